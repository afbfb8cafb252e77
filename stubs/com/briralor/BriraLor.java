// Stand-in for the native noise-suppression engine (no registry serves it). Without the engine a
// frame of 480 samples passes through unchanged; the stand-in holds no state.
package com.briralor;

public class BriraLor {
    private static final int FRAME_SIZE = 480;

    public void create() {
    }

    public void init() {
    }

    public int getFrameSize() {
        return FRAME_SIZE;
    }

    /** Bytes of engine state: none. */
    public int getSize() {
        return 0;
    }

    public void processFrame(float[] out, float[] in) {
        System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
    }

    public void destroy() {
    }
}
