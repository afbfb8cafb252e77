package com.jaltatix;

import pttstub.PttClient;

/**
 * The speech codec of the voice engine, used for the sound of video sessions. The engine's native
 * codec is not to be had; the engine stand-in's codec (G.711 mu-law, 8 kHz 16-bit PCM) takes its
 * place, so both ends of a session agree.
 */
public class SpeexCodec {
    public static byte[] Encode(byte[] pcm) {
        return pcm == null ? null : PttClient.encode(pcm, pcm.length);
    }

    public static byte[] Decode(byte[] coded) {
        return coded == null ? null : PttClient.decode(coded);
    }
}
