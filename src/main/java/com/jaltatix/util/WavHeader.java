package com.jaltatix.util;

import com.jaltatix.common.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 44-byte header of a 16-bit PCM WAV file at the app's audio format (Config.Frequency,
 * Config.ChannelCount). The sizes start at an empty data chunk; AndroidUtil.updateWavDataLength
 * patches them (offsets 4 and 40) once the length is known.
 */
public class WavHeader {
    private final int sampleRate;
    private final int channels;
    private final int bitsPerSample = 16;
    private final int dataLength = 0;

    public WavHeader() {
        this.sampleRate = Config.Frequency;
        this.channels = Config.ChannelCount;
    }

    public byte[] AsBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(new byte[]{'R', 'I', 'F', 'F'});
        buffer.putInt(dataLength + 36);
        buffer.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        buffer.putInt(16);
        buffer.putShort((short) 1);
        buffer.putShort((short) channels);
        buffer.putInt(sampleRate);
        buffer.putInt(sampleRate * channels * bitsPerSample / 8);
        buffer.putShort((short) (channels * bitsPerSample / 8));
        buffer.putShort((short) bitsPerSample);
        buffer.put(new byte[]{'d', 'a', 't', 'a'});
        buffer.putInt(dataLength);
        return buffer.array();
    }
}
