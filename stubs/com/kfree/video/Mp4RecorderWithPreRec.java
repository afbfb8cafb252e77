// Stand-in for the vendor video library's pre-recording MP4 recorder: not served by any registry.
// Only its frame callback type is used.
package com.kfree.video;

public class Mp4RecorderWithPreRec {
    public interface PreviewEncodeFrameCallback {
    }
}
