/*
 * Controls device hardware for the service (USB storage mode, laser, flashlight, night vision,
 * warning light, screen timeout and Wi-Fi) and answers questions about camera availability. Each
 * control method picks one hardware path by Build.MODEL, board or Config version type, and
 * otherwise falls back to the service's device handler; laser and flash also notify the zfy
 * executor when the new adapter version is active. Boolean fields record the last requested state,
 * and the switch methods toggle from these flags rather than reading the hardware back. There is
 * one instance per process, bound to the first PocService given.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.flyscale.MyFlyscaleManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.manager.zfyadapter.ZfyActiveSystemEventEnum;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceManager {
    private final static String TAG = DeviceManager.class.getSimpleName();
    private PocService service;
    private static DeviceManager instance;
    /**
     * isWarning starts true, so the first switchWarningLight turns the light on with 1;
     * hasSetNightVision makes sure the first setNightVision call always reaches the recorder.
     */
    private boolean isLaserOn = false;
    private boolean isFlashOn = false;
    private boolean isWarning = true;
    private boolean isNightVisionOpen;
    private boolean hasSetNightVision = false;
    private boolean isUsbStorageMode = false;
    private Timer closeFlashLedTimer;

    public static DeviceManager getInstance(PocService service) {
        if (instance == null) {
            instance = new DeviceManager(service);
        }
        return instance;
    }

    private DeviceManager(PocService service) {
        this.service = service;
        // The starting flag comes from the UDiskMode preference, not from the live sys.usb.config
        // property, which isUDiskMode reads instead.
        isUsbStorageMode = AndroidUtil.loadSharedPreferences(service, "UDiskMode", Constant.getDefaultUDiskMode());
    }

    public void setUsbStorageMode(final boolean open) {
        // The flag changes one second later on the service handler, so getUsbStorageMode still
        // returns the old value for about a second after this call.
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isUsbStorageMode = open;
            }
        }, 1000);

        Log.i(TAG, "setUsbStorageMode:" + open);

        // DSJ-S1 goes through its station manager, B350 skips the device handler, and every other
        // model uses the handler when one exists.
        if (Build.MODEL.equals("DSJ-S1")) {
            DSJS1StationServiceManager.getInstance(service).setUsbStorageMode(open);
        } else if (Build.MODEL.equals("B350")) {
            // B350不通过设备处理器设置U盘模式
        } else {
            if (service.getDeviceHandler() != null)
                service.getDeviceHandler().setUsbStorageMode(open ? 1 : 0);
        }
        if (Build.MODEL.equals("VT680Q") || Config.IsVersionType(Config.VERSION_Zfy_VT988E) || Config.IsVersionType(Config.VERSION_Zfy_VT200E)) {
            int DRAWABLE_NORMAL = AndroidUtil.getDrawableResourceId("normal");
            // On these models, when the app icon is the "normal" drawable and storage mode is
            // being closed, toggleAirplaneMode is called with false.
            if (AndroidUtil.getApplicationIconId(service) == DRAWABLE_NORMAL && !open) {
                AndroidUtil.toggleAirplaneMode(service, open);
            }
        }
        if (Config.IsVersionType(Config.Version_zfy_vt980M) || Build.MODEL.equals("VT980Q") || Config.IsVersionType(Config.VERSION_Zfy_VT988E) || Config.IsVersionType(Config.VERSION_Zfy_VT200E) || Build.MODEL.equals("VT680Q")) {
            // When opening on these models, the property is first reset to "none" before being set
            // to "mass_storage,adb", and the method returns early; closing falls through to the
            // general line below.
            if (open) {
                AndroidUtil.setSystemProperty("sys.usb.config", "none");
                AndroidUtil.setSystemProperty("sys.usb.config", "mass_storage,adb");
                return;
            }
        }
        // In the general case "mass_storage,adb" is written when opening and "adb" when closing.
        AndroidUtil.setSystemProperty("sys.usb.config", open ? "mass_storage,adb" : "adb");
    }

    public void switchLaser() {
        if (isLaserOn) {
            closeLaser();
        } else {
            openLaser();
        }
    }


    /**
     * Toggles the same way as switchLaser() and can also speak the new state.
     */
    public void switchLaser(boolean hasVoice) {
        if (isLaserOn) {
            closeLaser();
            if (hasVoice) {
                service.voice(service.getString(R.string.TurnOffLaser));
            }
        } else {
            openLaser();
            if (hasVoice) {
                service.voice(service.getString(R.string.TurnOnLaser));
            }
        }
    }

    public void openLaser() {
        // Only one hardware path runs: a sysfs enable file, a GPIO on ZW05, or the device handler;
        // with no handler nothing is touched, yet the flag is still set.
        if (Config.isTianlongDevice()) {
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/light_laser/enable");
        } else if (Build.MODEL.equals("ZW05")) {
            ZW05Manager.GpioSetValue(27, 1);
        } else if (service.getDeviceHandler() != null) {
            service.getDeviceHandler().setLaser(1);
        }
        if (VersionZfyAdapterFactory.isNewZfyAdapterVersion()) {
            service.getZfyExecute().handle(ZfyActiveSystemEventEnum.OPEN_LASER);
        }
        // The flag is set even when no hardware call ran, so the next switchLaser closes the
        // laser.
        isLaserOn = true;
    }

    public void closeLaser() {
        if (Config.isTianlongDevice()) {
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/light_laser/enable");
        } else if (Build.MODEL.equals("ZW05")) {
            ZW05Manager.GpioSetValue(27, 0);
        } else if (service.getDeviceHandler() != null) {
            service.getDeviceHandler().setLaser(0);
        }
        if (VersionZfyAdapterFactory.isNewZfyAdapterVersion()) {
            service.getZfyExecute().handle(ZfyActiveSystemEventEnum.CLOSE_LASER);
        }
        isLaserOn = false;
    }

    public boolean isLaserOn() {
        return isLaserOn;
    }

    /**
     * This only records the state without touching hardware; the next switchLaser decides its
     * direction from it.
     */
    public void setLaserOn(boolean laserOn) {
        isLaserOn = laserOn;
    }

    public boolean HasCamera() {
        // Checked in order: UAV version, T706 device, glasses device, connected UVC camera, and
        // finally the built-in camera count.
        if (Config.isUAVVersion()) {
            return true;
        }
        if (Config.isT706Device()) {
            return true;
        }
        if (service.getLLVisionManager() != null && service.getLLVisionManager().getGlass3Device() != null) {
            return true;
        }
        // 检测UVC相机
        if (service.getUVCCameraManager().isConnected()) {
            return true;
        }
        return AndroidUtil.getCameraCount() > 0;
    }

    public boolean isCameraUsable() {
        if (Config.isT706Device()) {
            return true;
        }
        boolean resultBoolean = false;
        if (service.getUVCCameraManager().isConnected()) {
            return true;
        }
        // Usability is probed by opening camera 0 and writing its own parameters back; any
        // exception counts as unusable and shows a toast, and the camera is released whenever the
        // open succeeded.
        if (CameraUtil.getNumberOfCameras() > 0) {
            resultBoolean = true;
            Camera camera = null;
            try {
                camera = Camera.open(0);
                camera.setParameters(camera.getParameters());
            } catch (Exception e) {
                Log.e("isCameraUsable", e.getMessage() + "");
                AndroidUtil.showToast(service, service.getString(R.string.RequestCameraInfo));
                resultBoolean = false;
            }
            if (camera != null) {
                camera.release();
            }
        }
        Log.e("isCameraUsable", resultBoolean + "");
        return resultBoolean;
    }

    public boolean hasUVCCamera() {
        if (service.getUVCCameraManager().isConnected()) {
            return true;
        }
        return false;
    }

    public boolean hasUSBCamera() {
        if (hasUVCCamera()) {
            return true;
        }
        return false;
    }


    /**
     * synchronized, so openFlash, closeFlash and the close-flash timer task cannot interleave on
     * this instance.
     */
    public synchronized boolean openFlash() {
        try {
            Log.e(TAG, "openFlash");
            if (Build.MODEL.equals("DSJ-HISZ2A1")) {
                CameraManager manager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
                manager.setTorchMode("1", true);
            } else if (Config.VersionType == Config.VERSION_zfy_klx || Config.VersionType == Config.VERSION_zfy_fl) {
                AndroidUtil.writeToDevice(1, "/sys/devices/platform/zzx-misc/flash_stats");
            } else if (Config.isZfyYiYun()) {
                AndroidUtil.writeToDevice("120", "/sys/class/leds/led:torch_0/brightness");
                AndroidUtil.writeToDevice("1", "/sys/class/leds/led:switch/brightness");
            } else {
                // Other devices try handler setFlash(1) and fall back to the video recorder's
                // standard flash when there is no handler or the call returns false.
                if (Config.VersionType == Config.VERSION_Flyscale)
                    MyFlyscaleManager.getInstance(service).setLightColor(3, 255);
                else if (service.getDeviceHandler() == null || !service.getDeviceHandler().setFlash(1))
                    openStandardFlash(true);
            }
            if (VersionZfyAdapterFactory.isNewZfyAdapterVersion()) {
                service.getZfyExecute().handle(ZfyActiveSystemEventEnum.OPEN_FLASH);
            }
            // The flag changes only after the hardware steps succeed; if one throws, the method
            // returns false and isFlashOn stays unchanged.
            isFlashOn = true;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "openFlash" + e.getMessage());
            return false;
        }
    }

    public synchronized boolean closeFlash() {
        try {
            Log.e(TAG, "closeFlash");
            if (Build.MODEL.equals("DSJ-HISZ2A1")) {
                CameraManager manager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
                manager.setTorchMode("1", false);
            } else if (Config.VersionType == Config.VERSION_zfy_klx || Config.VersionType == Config.VERSION_zfy_fl) {
                AndroidUtil.writeToDevice(0, "/sys/devices/platform/zzx-misc/flash_stats");
            } else if (Config.isZfyYiYun()) {
                // Only the switch file is written here; the torch brightness set by openFlash is
                // left as it is.
                AndroidUtil.writeToDevice("0", "/sys/class/leds/led:switch/brightness");
            } else {
                if (Config.VersionType == Config.VERSION_Flyscale)
                    MyFlyscaleManager.getInstance(service).turnOffLight(3);
                else if (service.getDeviceHandler() == null || !service.getDeviceHandler().setFlash(0))
                    openStandardFlash(false);
            }
            if (VersionZfyAdapterFactory.isNewZfyAdapterVersion()) {
                service.getZfyExecute().handle(ZfyActiveSystemEventEnum.CLOSE_FLASH);
            }
            isFlashOn = false;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "closeFlash:" + e.getMessage());
            return false;
        }
    }

    public void openStandardFlash(boolean open) {
        service.getVideoRecoderManager().openStandardFlash(open);
    }

    public boolean isFlashOn() {
        return isFlashOn;
    }

    public void switchFlash() {
        Log.e(TAG, "switchFlash");
        if (isFlashOn) {
            closeFlash();
        } else {
            openFlash();
        }
    }


    public void switchFlash(boolean hasVoice) {
        Log.e(TAG, "switchFlash");
        if (isFlashOn) {
            closeFlash();
            if (hasVoice) {
                service.voice(service.getString(R.string.TurnOffFlash));
            }
        } else {
            openFlash();
            if (hasVoice) {
                service.voice(service.getString(R.string.TurnOnFlash));
            }
        }
    }

    public boolean isNightVisionOpen() {
        return isNightVisionOpen;
    }

    public boolean setNightVision(boolean open) {
        Log.e(TAG, "setNightVision:" + open);
        // An unchanged state is refused without calling the recorder; for example, a successful
        // setNightVision(true) returns true, and a second setNightVision(true) returns false with
        // no call.
        if (hasSetNightVision && open == isNightVisionOpen)
            return false;

        // The flags are updated only when the recorder reports success, so a failed attempt can be
        // retried with the same value.
        if (service.getVideoRecoderManager().setNightVision(open)) {
            isNightVisionOpen = open;
            hasSetNightVision = true;
            return true;
        } else
            return false;
    }

    public boolean HasMoreThanOneCamera() {
        // A connected UVC camera adds one to the built-in count, so one built-in camera plus UVC
        // gives 2 and returns true; SDJW-F3 is forced to 1 and always returns false.
        int cameraCount = AndroidUtil.getCameraCount();
        if (hasUSBCamera()) {
            cameraCount++;
        }
        if (Build.MODEL.equals("SDJW-F3")) {
            cameraCount = 1;
        }
        Log.i(TAG, "HasMoreThanOneCamera:" + cameraCount);
        return cameraCount > 1;
    }

    public void setScreenOffTimeOut() {
        // Zero means the setting is left alone; the values are in milliseconds, and DJ033 uses
        // Integer.MAX_VALUE to keep the screen on as long as possible.
        int screenOffTime = 0;
        if (Config.IsPuxingVersion()) {
            screenOffTime = 20 * 1000;
        } else if (Build.BOARD.equals("DJ016")) {
            screenOffTime = 40 * 1000;
        } else if (Build.BOARD.equals("DJ033")) {
            screenOffTime = Integer.MAX_VALUE;
        }
        if (screenOffTime > 0) {
            try {
                Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTime);
                Log.e("setScreenOffTimeOut", "time:" + screenOffTime);
            } catch (Exception e) {
                Log.e("setScreenOffTimeOut", e.getMessage() + "");
            }
        }
    }

    public static boolean HasFlash(Context context) {
        boolean b = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        Log.i(TAG, "HasFlash:" + b);
        // The feature query is logged, but the listed models and version return false regardless
        // of it.
        if (Build.MODEL.equals("DATANG T32") || Build.MODEL.equals("V968S") || Config.VersionType == Config.VERSION_Q8A6_NotTouch) {
            return false;
        } else return b;
    }

    public void startCloseFlashLedTimer() {
        Log.e(TAG, "startCloseFlashLedTimer");
        // Only one timer is ever created; it runs immediately and then every 3 seconds, calling
        // closeFlash again whenever the flag says the flash is off, and nothing in this class
        // cancels it.
        if (closeFlashLedTimer == null) {
            closeFlashLedTimer = new Timer();
            closeFlashLedTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Holding the instance lock means the check and the close cannot run in the
                    // middle of openFlash or closeFlash.
                    synchronized (DeviceManager.this) {
                        if(!isFlashOn) {
                            Log.i(TAG, "CloseFlashLedTimer closeFlash");
                            closeFlash();
                        }
                    }
                }
            }, 0, 3000);
        }
    }

    public void setWifi(Context context, boolean isOpen) {
        // Uses the WifiManager of the given context rather than the service's.
        WifiManager wm = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        wm.setWifiEnabled(isOpen);
    }

    public boolean isUDiskMode() {
        String usbConfig = AndroidUtil.getProperties("sys.usb.config");
        Log.i(TAG, "isUDiskMode:usbConfig:" + usbConfig);
        boolean isUDiskMode = false;
        // Both parts must appear: "mass_storage,adb" gives true, while "adb" or a null property
        // gives false.
        if (usbConfig != null && usbConfig.contains("mass_storage") && usbConfig.contains("adb")) {
            isUDiskMode = true;
        }
        Log.i(TAG, "isUDiskMode:" + isUDiskMode);
        return isUDiskMode;
    }

    public void switchWarningLightTimer() {
        if (service.getDeviceHandler() != null)
            service.getDeviceHandler().switchWarningLightTimer();
    }

    public void switchWarningLight() {
        // Alternates between 1 and 0, starting with 1; without a device handler nothing is sent
        // and the flag does not flip.
        if (service.getDeviceHandler() != null) {
            if (isWarning) {
                service.getDeviceHandler().setRedBlueWarningLight(1);
                isWarning = false;
            } else {
                service.getDeviceHandler().setRedBlueWarningLight(0);
                isWarning = true;
            }
        }
    }

    public boolean getUsbStorageMode() {
        Log.i(TAG, "getUsbStorageMode:" + isUsbStorageMode);
        return isUsbStorageMode;
    }
}
