// Stand-in for the car dispatch module's native voice codec (320-byte PCM frames to 10-byte
// frames), whose library no registry serves. Without the codec nothing is encoded: the output
// frame is left as it is and -1 reports the failure.
package com.jaltatix.car.audio;

public class Vocoder {
    public static int Encode(byte[] pcmFrame, byte[] encodedFrame) {
        return -1;
    }
}
