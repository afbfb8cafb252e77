/*
 * Answers camera questions for the app: which Android camera index is the first or second front or
 * back camera, how many cameras to report, whether an index supports night vision or flash, and
 * what rotation to apply to camera output. The index lookups walk indices 0 to count-1 from
 * AndroidUtil.getCameraCount and read each Camera.CameraInfo facing, returning the matching index
 * or a not-found value, while Config and Build.MODEL checks replace the result on specific
 * devices. The Is* predicates, the capability checks and the orientation methods call back into
 * these lookups, so each call enumerates the cameras again; nothing is cached and the class holds
 * no state besides its log tag.
 */
package com.jaltatix.util;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.jaltatix.common.Config;

public class CameraUtil {
    private static final String TAG = "CameraUtil";

    /**
     * Camera id 0 is accepted here and by IsFirstFrontCamera, while the IsSecond* checks below
     * treat 0 as never matching.
     */
    public static boolean IsFirstBackCamera(int cameraID) {
        if (cameraID < 0) {
            return false;
        }
        // Calls getFirstBackCameraId each time, so a device override there (a fixed 2 or 1)
        // decides the match even when the facing scan would find a different index.
        return (cameraID == CameraUtil.getFirstBackCameraId());
    }

    public static boolean IsFirstFrontCamera(int cameraID) {
        // Negative ids are rejected, so camera 0 can be reported as a first front camera.
        if (cameraID < 0) {
            return false;
        }
        // Under the first Config check in getFirstFrontCameraId the answer is a fixed 2 without
        // any scan, so only id 2 matches on that version.
        return (cameraID == CameraUtil.getFirstFrontCameraId());
    }

    public static boolean IsSecondFrontCamera(int cameraID) {
        // A second camera of either facing can never be index 0, because an earlier index must
        // already have matched the same facing, so ids of 0 and below are rejected without
        // enumerating.
        if (cameraID <= 0) {
            return false;
        }
        return (cameraID == CameraUtil.getSecondFrontCameraId());
    }

    public static boolean IsSecondBackCamera(int cameraID) {
        // This guard also keeps getSecondBackCameraId's not-found value of 0 from matching camera
        // 0.
        if (cameraID <= 0) {
            return false;
        }
        return (cameraID == CameraUtil.getSecondBackCameraId());
    }

    public static int getPriorityFrontCameraId() {
        int cameraId = getFirstFrontCameraId();
        // Falls back to the first back camera when no front camera is found; the result is still
        // -1 if neither lookup finds one. Example: a device with only back camera 0 and no
        // override yields 0.
        if (cameraId < 0) {
            cameraId = getFirstBackCameraId();
        }
        return cameraId;
    }

    //获取第一个前置摄像头
    public static int getFirstFrontCameraId() {
        try {
            int numberOfCameras = AndroidUtil.getCameraCount();
            Log.e("getFirstBackCameraId", "cameraCount:" + numberOfCameras);
            // The Config check runs after the count is read but before any scan, so on that
            // version the method returns 2 even if the device reports fewer cameras.
            if (Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
                return 2;
            }

            // Indices are scanned in order and the lowest front-facing index wins; with facings
            // [back, front, front] the result is 1.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    Log.e(TAG, "getFirstFrontCameraId:" + i);
                    return i;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception:" + ex.getMessage());
        }
        Log.e(TAG, "getFirstFrontCameraId:" + -1);
        return -1;
    }

    //获取第二个前置摄像头
    public static int getSecondFrontCameraId() {
        try {
            int numberOfCameras = AndroidUtil.getCameraCount();

            Log.e(TAG, "getSecondFrontCameraId,cameraCount:" + numberOfCameras);

            // Counts front-facing cameras seen so far; the index at which the count reaches 2 is
            // returned. With facings [front, back, front] that is index 2.
            int frontType = 0;
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontType += 1;
                    if (frontType == 2) {
                        Log.e(TAG, "getSecondFrontCameraId:" + i);
                        return i;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "getSecondFrontCameraId:" + ex.getMessage());
        }
        Log.e(TAG, "getSecondFrontCameraId:" + -1);
        return -1;
    }

    public static boolean HasFrontAndBackCamera() {
        // Each of the two lookups enumerates the cameras on its own; both must return an index of
        // 0 or more, and a fixed override value counts as found.
        if (getFirstFrontCameraId() >= 0 && getFirstBackCameraId() >= 0)
            return true;
        return false;
    }

    //获取第一个后置摄像头
    public static int getFirstBackCameraId() {
        try {
            int numberOfCameras = AndroidUtil.getCameraCount();
            Log.e("getFirstBackCameraId", "cameraCount:" + numberOfCameras);
            // The overrides run in order before the scan: the first Config check wins with 2, the
            // next group gets 1, and only other devices are scanned.
            if (Config.isZfyH6A1Device()) {
                return 2;
            }

            if (Config.IsVersionType(Config.VERSION_Normal_Camera) || Config.isSDJWF2SDevice()) {
                return 1;
            }
            // Lowest back-facing index wins; -1 comes back only when none is found or the query
            // throws.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    Log.e(TAG, "getFirstBackCameraId:" + i);
                    return i;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "getFirstBackCameraId:" + ex.getMessage());
        }
        Log.e(TAG, "getFirstBackCameraId:" + -1);
        return -1;
    }

    //获取第二个后置摄像头
    public static int getSecondBackCameraId() {
        // Unlike the other lookups this one has no try/catch, so an exception from the count or
        // from Camera.getCameraInfo reaches the caller.
        int numberOfCameras = AndroidUtil.getCameraCount();
        // Starts at 0 and stays 0 when fewer than two back-facing cameras exist, so 0 doubles as
        // not found. Example: facings [back, front, back] give 2, facings [back, front] give 0.
        int secondBackCameraId = 0;

        int backType = 0;
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backType += 1;
                if (backType == 2) {
                    secondBackCameraId = i;
                    break;
                }
            }
        }
        return secondBackCameraId;
    }

    public static boolean isFrontCamera(int camera) {
        // Any exception, including one for an id the platform rejects, is swallowed by the empty
        // catch, so such an id reads as not front-facing.
        try{
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(camera, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }

    public static boolean isBackCamera(int camera) {
        // Same pattern as isFrontCamera: any failure, including an id the platform rejects,
        // returns false.
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(camera, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }

    public static int getNumberOfCameras() {
        Log.i(TAG, "getNumberOfCameras begin");
        // Stays 0 unless a branch assigns it, so an Exception or Error thrown before assignment
        // reports zero cameras.
        int ret = 0;
        try{
            // Branches are tested top to bottom and the first match fixes the count; most give a
            // fixed number without asking the platform, some force 0, and only the TCLC8/TCLC9
            // branch and the final else call Camera.getNumberOfCameras. The index lookups above
            // count through AndroidUtil.getCameraCount rather than this method.
            if (Build.MODEL.equals("MPT320") || Build.MODEL.startsWith("AUTOID")) {//部分配备前后摄像头
                ret = 2;
            } else if (Config.isUAVVersion() || Config.VersionType == Config.VERSION_Flyscale) {
                ret = 0;
            } else if (Config.IsVersionType(Config.VERSION_Zfy_TCLC8) || Config.IsVersionType(Config.VERSION_Zfy_TCLC9)) {
                ret = Camera.getNumberOfCameras();
            } else if (Build.MODEL.equals("C71") || Build.MODEL.equals("X300") || Build.MODEL.equals("BSZ307") || Config.IsVersionType(Config.VERSION_Zfy_DSJF1E) || Config.IsVersionType(Config.VERSION_Q603) || Config.IsVersionType(Config.VERSION_Normal_Camera) || Build.MODEL.equals("T6")) {
                ret = 1;
            } else if (Build.MODEL.equals("ums9230_1h10_Natv")) {
                ret = 4;
            } else if (Build.MODEL.equals("ch004_ek") || Build.MODEL.equals("TELOX_M6L")) {
                ret = 0;
            } else if (Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
                ret = 3;
            } else {
                Log.i(TAG, "getNumberOfCameras");
                ret = Camera.getNumberOfCameras();
                Log.i(TAG, "getNumberOfCameras:" + ret);
            }
        }catch (Exception e){
            Log.i(TAG, "getNumberOfCameras:" + e.getMessage());
        }catch (Error e){
            Log.i(TAG, "getNumberOfCameras:" + e.getMessage());
        }
        Log.i(TAG, "getNumberOfCameras:" + ret);
        return ret;
    }

    public static void openShakeProof(Camera camera) {
        // A null camera is ignored. The value goes through a get, modify, set round trip because
        // Camera.Parameters is a copy that only takes effect through setParameters; if either call
        // throws, the error is only logged.
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.set("uv_vs", 1);
                camera.setParameters(parameters);
                Log.e(TAG, "openShakeProof");
            } catch (Exception ex) {
                Log.e(TAG, "openShakeProof:" + ex.getMessage());
            }
        }
    }

    public static boolean isSupportNightVision(int Id) {
        // The first matching device branch decides, so a model listed in two branches gets the
        // earlier rule. Unlisted devices fall back to IsFirstBackCamera, meaning only the first
        // back camera, including a Config override of that index. Example: on an unlisted device
        // with facings [back, front] and no override, id 0 gives true and id 1 false.
        boolean result = false;
        if (Build.MODEL.equals("T11")) {
            // For this model the answer comes from getSecondBackCameraId; ids of 0 and below are
            // always false.
            result = IsSecondBackCamera(Id);
        } else if (Build.MODEL.equals("X300") || Build.MODEL.equals("DSJ-TCLS2A1") || Config.isDSJV5TDevice()) {
            result = (Id == 2);
        } else if (Build.MODEL.equals("ums9230_1h10_Natv")) {
            result = (Id == 0 || Id == 2 || Id == 3);
        } else if (Build.MODEL.equals("DSJ-A1") || Config.isSDJWF2SDevice()) {
            result = (Id == 1);
        } else if (Build.MODEL.equals("PR6K8")) {
            result = (Id == 10);
        } else if (Config.VersionType == Config.VERSION_zfy_M520) {
            result = false;
        } else if (Build.MODEL.equals("DSJ-L1T")) {
            result = true;
        } else if (Build.BOARD.equals("Z20") || Build.BOARD.equals("Z7") || Build.MODEL.equals("DSJ-ZWAV5A1") || Build.MODEL.equals("DSJ-HIS50A1")
                || Build.MODEL.equals("DSJ-TCLS2A1") || Build.MODEL.equals("SDJW-F1S")) {
            result = (Id == 2 || Id == 0);
        }  else if (Config.isZfyH6A1Device()) {
            result = (Id == 3);
        } else {
            result = IsFirstBackCamera(Id);
        }
        Log.i(TAG, "isSupportNightVision:" + result);
        return result;
    }

    public static boolean isSupportFlash(int Id) {
        // Same first-match structure as isSupportNightVision with its own device lists; the
        // fallback isBackCamera accepts every back-facing index, not just the first. Example:
        // facings [back, front, back] give true for 0 and 2.
        boolean result = false;
        if (Build.MODEL.equals("T11")) {
            result = IsSecondBackCamera(Id);
        } else if (Build.MODEL.equals("X300")) {
            result = (Id == 2);
        } else if (Build.MODEL.equals("ums9230_1h10_Natv")) {
            result = (Id == 0 || Id == 2 || Id == 3);
        } else if (Build.MODEL.equals("PR6K8")) {
            result = (Id == 10);
        }  else if (Config.isZfyH6A1Device()) {
            result = (Id == 2 || Id == 3);
        } else if (Config.isSDJWF2SDevice()) {
            result = true;
        } else if (Config.VersionType == Config.VERSION_zfy_M520) {
            result = (Id == 10);
        } else if (Build.BOARD.equals("Z20") || Build.MODEL.equals("DSJ-HIS50A1") || Build.MODEL.equals("DSJ-TCLS2A1") || Build.BOARD.equals("Z7") || Build.MODEL.equals("SDJW-F1S")) {
            result = (Id == 2 || Id == 0);
        } else {
            result = CameraUtil.isBackCamera(Id);
        }
        Log.i(TAG, "isSupportFlash:" + result);
        return result;
    }

    public static int getCameraOrientation(Context ctx, int id) {
        Log.i(TAG, "getCameraOrientation:" + id);
        // Camera.getCameraInfo is not wrapped here, so an id the platform rejects throws to the
        // caller.
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(id, info);
        int degrees = AndroidUtil.getDisplayRotation(ctx);
        int orientation = info.orientation;
        int result;
        Log.i(TAG, "getCameraOrientation:degrees：" + degrees);
        Log.i(TAG, "getCameraOrientation:orientation：" + orientation);
        Log.i(TAG, "getCameraOrientation:facing：" + info.facing);
        // Front cameras add the display rotation and back cameras subtract it; the +360 keeps the
        // back result non-negative before the modulo. Example: back orientation 90 with rotation
        // 270 gives (90 - 270 + 360) % 360 = 180; front orientation 270 with rotation 90 gives
        // (270 + 90) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        // The model and version overrides are applied one after another, so when a device matches
        // several lines the last matching assignment wins. The lines that compare id with the
        // first front or first back lookup enumerate the cameras again.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = Build.MODEL.equals("DSJ-HISZ2A1") ? 180 : result;
            result = (Config.isKSDV2Device() || Build.MODEL.equals("N59A")) ? 270 : result;
            result = ((Config.isDSJT1Devices() || Build.MODEL.equals("B350")) && id != CameraUtil.getFirstFrontCameraId()) ? 270 : result;
            result = (Build.MODEL.equals("t6h") || Build.MODEL.equals("S3711") || Build.MODEL.equals("T780") || Config.VersionType == Config.VERSION_zfy_JYG6) ? 0 : result;
        } else {
            result = (Build.MODEL.equals("PTM9200") || Build.MODEL.equals("DSJ-HISZ2A1") || Build.MODEL.equals("5V")
                    || Config.VersionType == Config.VERSION_zfy_jy || Config.VersionType == Config.VERSION_zfy_jw || Config.VersionType == Config.VERSION_zfy_haixin || Build.MODEL.equals("DSJ-5S") || Config.VersionType == Config.VERSION_zfy_hda || Config.VersionType == Config.VERSION_zfy_aqy || Config.VersionType == Config.VERSION_zfy_gaoxinxing || Config.IsVersionType(Config.VERSION_zfy_BITI8A1) || Config.VersionType == Config.VERSION_zfy_JYG7 || Config.VersionType == Config.VERSION_zfy_JYG6 ||
                    Build.BOARD.equals("Z20") || Build.BOARD.equals("Z7") || Build.MODEL.equals("T780") || Build.MODEL.equals("N9S") || Build.MODEL.equals("T6") || Build.MODEL.equals("DSJ-ANDS1A1")) ? 0 : result;
            result = ((Config.isDSJT1Devices() || Build.MODEL.equals("B350")) && id == CameraUtil.getFirstBackCameraId()) ? 0 : result;
            result = (Build.MODEL.equals("T8L") || Build.MODEL.equals("T20")) ? 0 : result;
            result = Build.MODEL.equals("X8L") ? 270 : result;
            result = Build.MODEL.equals("N59A") ? 90 : result;
            result = (Build.MODEL.equals("t6h") || Build.MODEL.equals("S3711")) ? 0 : result;
            result = Build.MODEL.equals("T5G") ? 180 : result;
            result = (id == 1 && Build.MODEL.equals("EC800")) ? 180 : result;

        }
        // These overrides apply to both facings, after the facing-specific ones.
        result = Build.MODEL.equals("YT_7600") ? 0 : result;
        result = Config.IsVersionType(Config.VERSION_zfy_BITI8A1) || Config.IsVersionType(Config.VERSION_XinSheng_C3919) || Build.MODEL.equals("DSJ_Sphere") || Config.isDSJP2CModel() || Build.MODEL.equals("HISZ3A1")
                || Build.MODEL.equals("A8") ? 0 : result;
        // This early return takes priority over every override above and over the final
        // expression.
        if (Build.MODEL.equals("ET3") || Config.IsVersionType(Config.VERSION_Boxchip_Z1)) {
            return 270;
        }
        // Returns 0 for the first two models outright, and for the grouped devices only when the
        // model is not the one excluded by the negated check; every other device keeps the
        // computed result.
        return (Build.MODEL.equals("et922_lwctg_bsp1g") ||Build.MODEL.equals("DQSD-F1P") ||  (!Build.MODEL.equals("Q878") && (Build.MODEL.equals("T780") || Config.isJyZfyX6() || Build.MODEL.equals("PTMZ01")
                || Config.VersionType == Config.VERSION_zfy_fl || Config.VersionType == Config.VERSION_zfy_klx || Build.MODEL.equals("PNC380")
                || Build.MODEL.equals("DSJ-U2-LP") || Config.isKlxM9Device() || Config.VersionType == Config.VERSION_Bitexing_I8 ||
                Build.MODEL.equals("X300")))) ? 0 : result;
    }

    public static int getCameraDisplayOrientation(Context ctx, int id) {
        Log.i(TAG, "getCameraDisplayOrientation:" + id);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int degrees = AndroidUtil.getDisplayRotation(ctx);
        int result;
        Log.i(TAG, "getCameraDisplayOrientation:degrees:" + degrees);
        Log.i(TAG, "getCameraDisplayOrientation:orientation:" + info.orientation);
        Log.i(TAG, "getCameraDisplayOrientation:facing:" + info.facing);
        // Front example: orientation 270 at rotation 0 gives 270, and the mirror step turns it
        // into (360 - 270) % 360 = 90; orientation 90 gives 90, then 270. The outer % 360 maps 360
        // back to 0 when the first step yields 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
            result = Build.MODEL.equals("DSJ-HISZ2A1") ? 180 : result;
            result = (Config.IsVersionType(Config.VERSION_zfy_BITI8A1) || Build.MODEL.equals("S3711") || Build.MODEL.equals("T780") || Config.VersionType == Config.VERSION_zfy_JYG6 ||
                    Build.MODEL.equals("T6") || Build.MODEL.equals("N9S")) ? 0 :
                    result;
            // Compares id with getSecondFrontCameraId, so this applies only to the second front
            // camera and scans the cameras again.
            result = ((Config.isDSJT1Devices() || Build.MODEL.equals("B350")) && id == CameraUtil.getSecondFrontCameraId()) ? 90 : result;
            result = Build.MODEL.equals("t6h") ? 0 : result;
        } else { // back-facing
            // Back cameras use the same subtract-and-wrap formula as getCameraOrientation, without
            // mirroring; later override lines win over earlier ones.
            result = (info.orientation - degrees + 360) % 360;
            result = (Build.MODEL.equals("PTM9200") || Build.MODEL.equals("DSJ-HISZ2A1") || Build.MODEL.equals("5V") || Build.MODEL.equals("PTMZ01")
                    || Config.VersionType == Config.VERSION_zfy_jy || Config.VersionType == Config.VERSION_zfy_jw || Config.VersionType == Config.VERSION_zfy_haixin
                    || Build.MODEL.equals("DSJ-5S") || Config.VersionType == Config.VERSION_zfy_hda || Config.VersionType == Config.VERSION_zfy_aqy || Config.VersionType == Config.VERSION_zfy_gaoxinxing
                    || Config.VersionType == Config.VERSION_zfy_JYG7 || Config.VersionType == Config.VERSION_zfy_JYG6 || Build.MODEL.equals("S3711") || Build.BOARD.equals("Z20") || Build.BOARD.equals("Z7")
                    || Build.MODEL.equals("T780") || Build.MODEL.equals("N9S") || Build.MODEL.equals("T6") || Build.MODEL.equals("DSJ-ANDS1A1")) ? 0 : result;
            result = ((Config.isDSJT1Devices() || Build.MODEL.equals("B350")) && id == CameraUtil.getFirstBackCameraId()) ? 0 : result;
            result = (Build.MODEL.equals("t6h") || Build.MODEL.equals("A8")) ? 0 : result;
            result = (Build.MODEL.equals("T8L") || Build.MODEL.equals("T20") || Config.IsVersionType(Config.VERSION_zfy_BITI8A1)) ? 0 : result;
            result = Build.MODEL.equals("X8L") ? 270 : result;
            result = (id == 1 && Build.MODEL.equals("EC800")) ? 180 : result;
            result = Build.MODEL.equals("T5G") ? 180 : result;
        }
        result = Build.MODEL.equals("YT_7600") ? 0 : result;
        // This model returns 90 before every later rule and for both facings, whereas
        // getCameraOrientation gives it a different value per facing.
        if (Build.MODEL.equals("N59A")) {
            return 90;
        }
        // The chained conditional is evaluated in order: the 270 group first, then the group
        // forced to 0, then the grouped devices forced to 0 unless the model is the one excluded
        // by the negated check; otherwise the computed result is returned.
        return (Build.MODEL.equals("ET3") || Config.IsVersionType(Config.VERSION_Boxchip_Z1)) ? 270 :
                (Build.MODEL.equals("et922_lwctg_bsp1g") || Config.IsVersionType(Config.VERSION_XinSheng_C3919) || Build.MODEL.equals("DQSD-F1P") || Config.isDSJP2CModel() || Build.MODEL.equals("HISZ3A1")
                        || Build.MODEL.equals("DSJ_Sphere")) ? 0 :
                        (!Build.MODEL.equals("Q878") && (Build.MODEL.equals("T780") || Config.isJyZfyX6() || Config.VersionType == Config.VERSION_zfy_klx || Config.VersionType == Config.VERSION_zfy_fl || Build.MODEL.equals("PNC380") ||
                                Build.MODEL.equals("DSJ-U2-LP") || Config.VersionType == Config.VERSION_Bitexing_I8 || Config.isKlxM9Device() || Build.MODEL.equals("X300"))) ? 0 : result;
    }
}
