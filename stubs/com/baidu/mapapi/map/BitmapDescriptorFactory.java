// Stand-in for the Baidu map SDK (no registry serves it): makes icons from bitmaps and from the
// app's assets.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

import java.io.InputStream;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    /** Null when the SDK is not initialised or the asset is missing, as the SDK answers. */
    public static BitmapDescriptor fromAsset(String name) {
        if (SDKInitializer.getContext() == null) return null;
        try (InputStream in = SDKInitializer.getContext().getAssets().open(name)) {
            return fromBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return null;
        }
    }
}
