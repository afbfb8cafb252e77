/*
 * Immutable record of a device's model, current hardware and software versions, available software
 * version, a force flag, an image size and an image CRC-32, delivered through
 * QxLocationListener.onBoardOta. All fields are public final and set once in the constructor; the
 * getters return them unchanged.
 */
package com.qx.wz.magic.location;

import java.io.Serializable;

/**
 * Device OTA Info
 */
public class QxDeviceAttr implements Serializable {

    /**
     * The fields are public and final, so callers can read them directly or through the getters,
     * and they cannot change after construction.
     */
    public final String model;
    public final String currHwVer;
    public final String currSwVer;
    public final String availSwVer;
    public final int forceFlag;
    public final int imageSize;
    /**
     * A Java int is signed, so a CRC-32 at or above 0x80000000 reads as negative; mask it with
     * 0xFFFFFFFFL before comparing it to an unsigned checksum.
     */
    public final int imageCrc32;

    public QxDeviceAttr(String model, String currHwVer, String currSwVer, String availSwVer, int forceFlag, int imageSize, int imageCrc32) {
        this.model = model;
        this.currHwVer = currHwVer;
        this.currSwVer = currSwVer;
        this.availSwVer = availSwVer;
        this.forceFlag = forceFlag;
        this.imageSize = imageSize;
        this.imageCrc32 = imageCrc32;
    }

    public String getModel() {
        return model;
    }

    public String getCurrHwVer() {
        return currHwVer;
    }

    public String getCurrSwVer() {
        return currSwVer;
    }

    public String getAvailSwVer() {
        return availSwVer;
    }

    public int getForceFlag() {
        return forceFlag;
    }

    public int getImageSize() {
        return imageSize;
    }

    public int getImageCrc32() {
        return imageCrc32;
    }

    @Override
    public String toString() {
        // The output is labelled QxOtaInfo, not the class name, so logs show that label for
        // instances of this class.
        return "QxOtaInfo{" +
                "model='" + model + '\'' +
                ", currHwVer='" + currHwVer + '\'' +
                ", currSwVer='" + currSwVer + '\'' +
                ", availSwVer='" + availSwVer + '\'' +
                ", forceFlag='" + forceFlag + '\'' +
                ", imageSize=" + imageSize +
                ", imageCrc32=" + imageCrc32 +
                '}';
    }
}
