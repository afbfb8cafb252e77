package com.jaltatix.manager;

import android.hardware.Camera;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.ParcelFileDescriptor;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.jaltatix.util.Log;
import com.jaltatix.view.TextureViewInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Video from the camera through the system MediaRecorder, for cameras whose preview frames cannot
 * be used. The recorder writes an MPEG-2 transport stream into a pipe; a reader thread takes the
 * H.264 access units out of its video PES packets and hands them to
 * VideoRecoderManager.handleH264Frame, as if an encoder had produced them.
 */
public class MediaRecorderManager {
    private static final String TAG = MediaRecorderManager.class.getSimpleName();
    private static final int TS_PACKET = 188;
    private final VideoRecoderManager videoRecoderManager;
    private MediaRecorder mediaRecorder;
    private Camera camera;
    private Surface previewSurface;
    private ParcelFileDescriptor[] pipe;
    private Thread readThread;
    private volatile boolean isRecording;

    public MediaRecorderManager(VideoRecoderManager videoRecoderManager) {
        this.videoRecoderManager = videoRecoderManager;
    }

    public void startRecordVideo(TextureViewInterface preview, final int width, final int height, Camera camera, int bitrate, final int orientation) {
        stopVideoRecord();
        try {
            Log.i(TAG, "startRecordVideo:" + width + "x" + height + ",bitrate:" + bitrate + ",orientation:" + orientation);
            pipe = ParcelFileDescriptor.createPipe();
            this.camera = camera;
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_2_TS);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoEncodingBitRate(bitrate);
            mediaRecorder.setOrientationHint(orientation);
            if (preview instanceof SurfaceView) {
                mediaRecorder.setPreviewDisplay(((SurfaceView) preview).getHolder().getSurface());
            } else if (preview instanceof TextureView && ((TextureView) preview).getSurfaceTexture() != null) {
                previewSurface = new Surface(((TextureView) preview).getSurfaceTexture());
                mediaRecorder.setPreviewDisplay(previewSurface);
            }
            mediaRecorder.setOutputFile(pipe[1].getFileDescriptor());
            mediaRecorder.prepare();
            mediaRecorder.start();
            isRecording = true;
            final InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(pipe[0]);
            readThread = new Thread(() -> readTransportStream(in, width, height, orientation), TAG);
            readThread.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecordVideo:" + e.getMessage());
            stopVideoRecord();
        }
    }

    public void stopVideoRecord() {
        isRecording = false;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                Log.e(TAG, "stop:" + e.getMessage());
            }
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            Log.i(TAG, "stopVideoRecord");
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (Exception e) {
                Log.e(TAG, "lock:" + e.getMessage());
            }
            camera = null;
        }
        if (pipe != null) {
            for (ParcelFileDescriptor fd : pipe) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
            pipe = null;
        }
        readThread = null;
    }

    /** Collects the payload of the video PES packets; each finished PES is one access unit. */
    private void readTransportStream(InputStream in, int width, int height, int orientation) {
        byte[] packet = new byte[TS_PACKET];
        ByteArrayOutputStream pes = new ByteArrayOutputStream();
        int videoPid = -1;
        try {
            while (isRecording && readFully(in, packet)) {
                if (packet[0] != 0x47) {
                    continue;
                }
                boolean unitStart = (packet[1] & 0x40) != 0;
                int pid = ((packet[1] & 0x1f) << 8) | (packet[2] & 0xff);
                int adaptation = (packet[3] >> 4) & 3;
                int offset = adaptation == 3 ? 5 + (packet[4] & 0xff) : 4;
                if (adaptation == 2 || offset >= TS_PACKET) {
                    continue;
                }
                boolean videoPesStart = unitStart && packet[offset] == 0 && packet[offset + 1] == 0 && packet[offset + 2] == 1
                        && (packet[offset + 3] & 0xf0) == 0xe0;
                if (videoPesStart) {
                    if (videoPid == pid) {
                        deliverPes(pes.toByteArray(), width, height, orientation);
                    }
                    videoPid = pid;
                    pes.reset();
                }
                if (pid == videoPid) {
                    pes.write(packet, offset, TS_PACKET - offset);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "readTransportStream:" + e.getMessage());
        }
        Log.i(TAG, "readTransportStream end");
    }

    private void deliverPes(byte[] pes, int width, int height, int orientation) {
        if (pes.length < 9) {
            return;
        }
        int headerEnd = 9 + (pes[8] & 0xff);
        long ptsUs = 0;
        if ((pes[7] & 0x80) != 0 && pes.length >= 14) {
            long pts = ((long) (pes[9] >> 1) & 0x07) << 30 | (pes[10] & 0xffL) << 22 | ((pes[11] & 0xffL) >> 1) << 15
                    | (pes[12] & 0xffL) << 7 | (pes[13] & 0xffL) >> 1;
            ptsUs = pts * 100 / 9;
        }
        if (headerEnd >= pes.length) {
            return;
        }
        byte[] accessUnit = new byte[pes.length - headerEnd];
        System.arraycopy(pes, headerEnd, accessUnit, 0, accessUnit.length);
        videoRecoderManager.handleH264Frame(accessUnit, ptsUs, orientation, width, height, MediaFormat.MIMETYPE_VIDEO_AVC);
    }

    private static boolean readFully(InputStream in, byte[] buffer) throws IOException {
        int read = 0;
        while (read < buffer.length) {
            int n = in.read(buffer, read, buffer.length - read);
            if (n < 0) {
                return false;
            }
            read += n;
        }
        return true;
    }
}
