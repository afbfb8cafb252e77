// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.core.camera.client;

public interface RecordStatusListener {
    void onCameraRecordPrepared();

    void onCameraRecordStoped();

    void onCameraRecordError(int code);

    void onCameraRecordPaused();

    void onCameraRecordResume();
}
