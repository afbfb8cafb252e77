// Stand-in for the vendor UVC camera library's decoder: not served by any registry. Only its
// photo callback type is used.
package com.camera.haisi;

public class VideoDecoder {
    public interface PictureCallback {
        void onPictureTaken(boolean result, String photoPath);
    }
}
