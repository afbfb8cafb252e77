// Stand-in for the RTMP publisher library (no registry serves it). Nothing here opens a stream,
// so no publish is in progress: samples written meanwhile are dropped, as the library drops them
// before a publish has started.
package net.ossrs.yasea;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class SrsPublisher {
    private static SrsPublisher instance;
    private boolean publishing;

    public static synchronized SrsPublisher getInstance(Context context) {
        if (instance == null) instance = new SrsPublisher();
        return instance;
    }

    public boolean isNeedPublish() {
        return publishing;
    }

    public void writeH264SampleData(MediaFormat format, ByteBuffer data, MediaCodec.BufferInfo info) {
    }

    public void writeAACSampleData(MediaFormat format, ByteBuffer data, MediaCodec.BufferInfo info) {
    }

    public void stopPublish() {
        publishing = false;
    }
}
