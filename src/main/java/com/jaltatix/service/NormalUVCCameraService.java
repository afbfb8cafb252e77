/*
 * Manages one USB UVC camera for the PocService. A USBMonitor reports attach, permission, connect,
 * disconnect and cancel events to the inner listener. The listener tracks each device's permission
 * state in usbDeviceStatusMap and, on connect, opens a UVCCamera with the delivered control block.
 * Once the camera is open, callers set a preview surface and call startPreview; each frame is
 * copied out of its ByteBuffer and handed to realIFrameCallback. The listener callbacks and the
 * public methods share the monitor, camera, control block and status fields, and mSync guards
 * camera and monitor access. realCloseCamera tears everything down by stopping preview and the
 * gain-polling timer before closing and destroying the native camera.
 */
package com.jaltatix.service;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Size;
import com.jaltatix.manager.VideoRecoderManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.hsj.camera.DeviceFilter;
import com.hsj.camera.IButtonCallback;
import com.hsj.camera.IFrameCallback;
import com.hsj.camera.IStatusCallback;
import com.hsj.camera.USBMonitor;
import com.hsj.camera.UVCCamera;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Instances are created only through getInstance, which keeps the first one built for the life of
 * the process.
 */
public class NormalUVCCameraService implements UVCCameraService {
    private static final String TAG = NormalUVCCameraService.class.getSimpleName();
    /**
     * Per-device permission states kept in usbDeviceStatusMap. A device moves from IDLE to
     * REQUESTED when permission is asked and to CONNECTED in onConnect; detach, disconnect and
     * cancel put it back to IDLE.
     */
    private static final int USB_DEVICE_STATUS_IDLE = 0;
    private static final int USB_DEVICE_STATUS_REQUESTED = 1;
    private static final int USB_DEVICE_STATUS_CONNECTED = 2;
    private static NormalUVCCameraService instance;
    /**
     * Set by startPreview and cleared by stopPreview; startPreview checks it so the native preview
     * is not started twice.
     */
    private boolean isPreviewing = false;
    private UVCCamera mUVCCamera;
    private USBMonitor mUSBMonitor;
    private PocService service;
    /**
     * Control block handed over by onConnect. realOpenCamera opens the camera with it, and
     * isConnected reports connected exactly while it is non-null.
     */
    private USBMonitor.UsbControlBlock ctrlBlock;
    /**
     * Static so other code can read the connected device. It is set in onConnect and cleared on a
     * detach, disconnect or cancel of the same device.
     */
    public static UsbDevice connectUsbDevice;
    private MyOnDeviceConnectListener onDeviceConnectListener = new MyOnDeviceConnectListener();
    /**
     * Set from outside through setHasPreviewData; stopPreview calls the native stopPreview only
     * while this is true.
     */
    private boolean hasPreviewData = false;
    /**
     * Static lock shared by camera open/close, preview, surface, name lookups, permission requests
     * and monitor unregister/destroy.
     */
    private static Object mSync = new Object();
    /**
     * Keyed by the UsbDevice object; a missing entry is treated the same as IDLE wherever the map
     * is read.
     */
    private HashMap<UsbDevice, Integer> usbDeviceStatusMap = new HashMap<>();
    private HashMap<UsbDevice, Integer> requestCountOnCancelMap = new HashMap<>();
    /**
     * Set by retryRequestPermission and read in onDisconnect, which asks for permission again when
     * it is true; both onConnect and onDisconnect reset it to false.
     */
    private boolean needRetryRequestPermission = false;
    private final Object mCamSync = new Object();
    /**
     * Non-null only while gain polling runs; startGetGainTimer and stopGetGainTimer use the null
     * check to start and stop it at most once.
     */
    private Timer getGainTimer;
    /**
     * filter picks candidate devices; llvisionFilter lists devices that isVideoUsbDevice must
     * reject even when filter also matches them.
     */
    private List<DeviceFilter> filter;
    private List<DeviceFilter> llvisionFilter;
    /**
     * Recorded when stopPreview is asked to re-request permission; on TM7 devices startPreview
     * refuses to start within 4000 ms of this time.
     */
    private long lastStartPreviewTime = 0;
    /**
     * Numeric state read through getStatus: 0 at start and after detach or disconnect, 1 after
     * connect, 2 after cancel, 3 while a permission request made in onAttach is pending.
     */
    private int status;

    /**
     * All USB objects are built only if the native uvc library loads. Otherwise mUSBMonitor stays
     * null: register, unregister and destroy then do nothing, and requestPermission,
     * isVideoUsbDevice and hasAudioUsbDevice never ask or return true.
     */
    private NormalUVCCameraService(PocService service) {
        this.service = service;
        if (AndroidUtil.loadLibrary("uvc")) {
            mUSBMonitor = new USBMonitor(service.getApplicationContext(), onDeviceConnectListener);
            filter = DeviceFilter.getDeviceFilters(service, R.xml.device_filter);
            llvisionFilter = DeviceFilter.getDeviceFilters(service, R.xml.llvision_device_filter);
            status = 0;
            // Tells the service about the initial status 0 so its display starts in a known state.
            service.updateUVCCameraStatus();
        }
    }

    /**
     * Lazily creates the single instance; the service passed on any later call is not used.
     */
    public static NormalUVCCameraService getInstance(PocService service) {
        if (instance == null) {
            instance = new NormalUVCCameraService(service);
        }
        return instance;
    }

    /**
     * Registers only when the monitor exists and is not yet registered. An exception from register
     * is logged and swallowed, which leaves the monitor unregistered so a later call can try
     * again.
     */
    public void register(Context context) {
        if (mUSBMonitor != null && !mUSBMonitor.isRegistered()) {
            Log.e(TAG, "register");
            try {
                mUSBMonitor.register();
            } catch (Exception e) {
                Log.e(TAG, "register:Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Unregisters under mSync so it cannot interleave with a permission request running on the
     * service handler.
     */
    public void unregister() {
        if (mUSBMonitor != null && mUSBMonitor.isRegistered()) {
            synchronized (mSync) {
                Log.e(TAG, "unregister");
                mUSBMonitor.unregister();
            }
        }
    }

    /**
     * After this, mUSBMonitor is null for good on this singleton, so register and permission
     * requests stop having any effect.
     */
    public void destroy() {
        if (mUSBMonitor != null) {
            synchronized (mSync) {
                Log.e(TAG, "destroy");
                mUSBMonitor.destroy();
                mUSBMonitor = null;
            }
        }
    }

    /**
     * Installs myIFrameCallback with the pixel format from shared preferences, falling back to
     * Constant.getDefaultUVCFormat(). It runs when the camera opens and again before every
     * startPreview, so a changed preference takes effect on the next start.
     */
    public void setIFrameCallback() {
        synchronized (mSync) {
            if (mUVCCamera != null) {
                Log.e(TAG, "SetMyIFrameCallback");
                int format = AndroidUtil.loadSharedPreferences(service, Constant.UVCFormat, Constant.getDefaultUVCFormat());
                mUVCCamera.setFrameCallback(myIFrameCallback, format);
                Log.e(TAG, "SetMyIFrameCallback:format:" + format);
            }
        }
    }

    /**
     * Returns the first device found in REQUESTED state, or null. HashMap order is unspecified, so
     * when several devices are requested, which one comes back is not fixed.
     */
    public UsbDevice getRequestedDevice() {
        for (Map.Entry<UsbDevice, Integer> entry : usbDeviceStatusMap.entrySet()) {
            if (entry.getValue() == USB_DEVICE_STATUS_REQUESTED)
                return entry.getKey();
        }
        return null;
    }

    /**
     * Only stops gain polling; the native camera is closed in realCloseCamera.
     * retryRequestPermission calls this.
     */
    public void closeCamera() {
        stopGetGainTimer();
    }

    public void openCamera() {
    }

    /**
     * Called from onConnect after ctrlBlock is stored. It returns at once when a camera is already
     * open, so a repeated connect does not open a second native handle. The camera is opened
     * first, then the callbacks are attached, then the format and size are set.
     */
    public void realOpenCamera() {
        synchronized (mSync) {
            Log.e(TAG, "OpenCamera");
            if (mUVCCamera != null) {
                return;
            }
            mUVCCamera = new UVCCamera();
            mUVCCamera.open(ctrlBlock);
            Log.e(TAG, "open:" + mUVCCamera);
            Log.e(TAG, "DeviceName:" + getDeviceName());
            Log.e(TAG, "ManufacturerName:" + getManufacturerName());
            mUVCCamera.setStatusCallback(new IStatusCallback() {
                public void onStatus(final int statusClass, final int event, final int selector,
                                     final int statusAttribute, final ByteBuffer data) {
                    Log.e(TAG, "onStatus(statusClass=" + statusClass
                            + "; " + "event=" + event + "; " + "selector=" + selector + "; "
                            + "statusAttribute=" + statusAttribute + "; " + ")");
                }
            });
            mUVCCamera.setButtonCallback(new IButtonCallback() {
                @Override
                public void onButton(final int button, final int state) {
                    Log.e(TAG, "onButton(button=" + button + "; " + "state=" + state + "; " + ")");
                }
            });
            // One vendor/product pair first gets a 384x292 preview size with this four-argument
            // call; the 640x480 setPreviewSize below still runs afterwards for every device.
            if (connectUsbDevice != null) {
                if (connectUsbDevice.getVendorId() == 5396 && connectUsbDevice.getProductId() == 1) {
                    mUVCCamera.setPreviewSize(384, 292, 0, 0);
                }
            }
            // setIFrameCallback and setPreviewSize lock mSync again, which works because Java
            // monitors are reentrant for the thread that already holds them.
            setIFrameCallback();
            setPreviewSize(640, 480);
            // Gain polling is started only for this one vendor/product pair; other cameras never
            // get the timer.
            if (connectUsbDevice != null)
                if (connectUsbDevice.getVendorId() == 7532 && connectUsbDevice.getProductId() == 259)
                    startGetGainTimer();
        }
    }

    /**
     * stopPreview(false) runs first so closing never triggers a permission retry. Exceptions from
     * close or destroy are logged, and mUVCCamera is still set to null so the next realOpenCamera
     * builds a fresh camera.
     */
    public void realCloseCamera() {
        stopPreview(false);
        stopGetGainTimer();
        synchronized (mSync) {
            if (mUVCCamera != null) {
                // Reads the supported size list before close, while the native camera can still
                // answer.
                Log.e(TAG, "CloseCamera:SupportedSizeList:" + mUVCCamera.getSupportedSizeList().size());
                Log.e(TAG, "CloseCamera");
                try {
                    mUVCCamera.setStatusCallback(null);
                    mUVCCamera.setButtonCallback(null);
                    mUVCCamera.close();
                    mUVCCamera.destroy();
                } catch (Exception e) {
                    Log.e(TAG, "CloseCamera:" + e.getMessage());
                }
                mUVCCamera = null;
            }
        }
    }

    /**
     * Polls every 100 ms, starting immediately. The Timer thread only posts to the service
     * handler, so the native gain calls, takePhoto and switchRecordVideo run on that handler's
     * thread. A call made while a timer already exists does nothing.
     */
    public void startGetGainTimer() {
        Log.i(TAG, "startGetGainTimer");
        if (getGainTimer == null) {
            getGainTimer = new Timer();
            getGainTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The null check covers ticks that are still queued on the handler
                                // after realCloseCamera has dropped the camera.
                                if (mUVCCamera != null) {
                                    // Gain 1 triggers a photo, gain 2 toggles video recording
                                    int result = mUVCCamera.nativeGetGain();
                                    if (result == 1) {
                                        // Resetting the gain to 0 before acting keeps the next
                                        // poll, 100 ms later, from firing the same action again.
                                        mUVCCamera.nativeSetGain(0);
                                        service.takePhoto();
                                    } else if (result == 2) {
                                        mUVCCamera.nativeSetGain(0);
                                        service.switchRecordVideo();
                                    }
                                }
                            } catch (Exception e) {
                                Log.i(TAG, "getGain:" + e.getMessage());
                            }
                        }
                    });
                }
            }, 0, 100);
        }
    }

    /**
     * Cancelling stops future ticks, but runnables already posted to the handler can still run;
     * they rely on the mUVCCamera null check.
     */
    public void stopGetGainTimer() {
        Log.i(TAG, "stopGetGainTimer");
        if (getGainTimer != null) {
            getGainTimer.cancel();
            getGainTimer = null;
        }
    }

    /**
     * Tries the frame format stored in preferences first. If the native call throws, it tries once
     * more with format 0, and a second failure is only logged. For example, realOpenCamera calls
     * it with 640x480.
     */
    public void setPreviewSize(int width, int height) {
        synchronized (mSync) {
            Log.e(TAG, "SetPreviewSize:mUVCCamera:" + mUVCCamera);
            if (mUVCCamera != null) {
                Log.e(TAG, "SetPreviewSize:width:" + width + ",height:" + height);
                try {
                    int uvcFormat = AndroidUtil.loadSharedPreferences(service, Constant.UvcFrameFormat, Constant.getDefaultUvcFrameFormat());
                    Log.e(TAG, "SetPreviewSize:uvcFormat:" + uvcFormat);
                    mUVCCamera.setPreviewSize(width, height, uvcFormat);
                } catch (Exception e) {
                    Log.e(TAG, "setPreviewSize:Exception:" + CommonUtil.getStackTrace(e));
                    try {
                        mUVCCamera.setPreviewSize(width, height, 0);
                    } catch (Exception e2) {
                        Log.e(TAG, "setPreviewSize:Exception:" + CommonUtil.getStackTrace(e2));
                    }
                }
            }
        }
    }

    /**
     * Uses the caller's format with a fixed 30 as the fourth argument. Unlike the two-argument
     * version, it has no fallback format: a failure is only logged.
     */
    public void setPreviewSize(int width, int height, int uvcFormat) {
        synchronized (mSync) {
            Log.e(TAG, "SetPreviewSize2:mUVCCamera:" + mUVCCamera);
            if (mUVCCamera != null) {
                Log.e(TAG, "SetPreviewSize2:width:" + width + ",height:" + height);
                Log.e(TAG, "SetPreviewSize2:uvcFormat:" + uvcFormat);
                try {
                    mUVCCamera.setPreviewSize(width, height, uvcFormat, 30);
                } catch (Exception e) {
                    Log.e(TAG, "setPreviewSize2:Exception:" + CommonUtil.getStackTrace(e));
                }
            }
        }
    }

    /**
     * Does nothing without an open camera or while already previewing. On TM7 devices, a start
     * within 4000 ms of the last permission-retry stop is dropped and isPreviewing stays false, so
     * a later call can still start. For example, after a stop at t=10000 ms, a call at 12500
     * returns early and a call at 14100 starts the preview.
     */
    public void startPreview() {
        synchronized (mSync) {
            if (mUVCCamera != null) {
                Log.e(TAG, "startPreview:isPreviewing:" + isPreviewing);
                if (!isPreviewing) {
                    if (Config.isTM7Device() && System.currentTimeMillis() - lastStartPreviewTime < 4000) {
                        return;
                    }
                    Log.e(TAG, "startPreview");
                    // Reinstalls the frame callback so the current format preference applies to
                    // this preview run.
                    setIFrameCallback();
                    mUVCCamera.startPreview();
                    isPreviewing = true;
                }
            }
        }
    }

    /**
     * The native stopPreview is called only when frames have been seen, but both flags are cleared
     * in every case. With needRequestPermission, the stop time is recorded for the TM7 guard and
     * the retry flow is armed.
     */
    public void stopPreview(boolean needRequestPermission) {
        Log.e(TAG, "stopPreview,isPreviewing:" + isPreviewing);
        Log.e(TAG, "stopPreview,hasPreviewData:" + hasPreviewData);
        synchronized (mSync) {
            if (mUVCCamera != null && hasPreviewData) {
                Log.e(TAG, "stopPreview");
                mUVCCamera.stopPreview();
                if (needRequestPermission) {
                    lastStartPreviewTime = System.currentTimeMillis();
                    retryRequestPermission();
                }
            }
            isPreviewing = false;
            hasPreviewData = false;
        }
    }

    /**
     * Connection is judged only by the control block, which onConnect sets and
     * onDetach/onDisconnect clear; an open camera is not required.
     */
    public boolean isConnected() {
        boolean isConnected = ctrlBlock != null;
        Log.e(TAG, "isConnected:" + isConnected);
        return isConnected;
    }

    public boolean isPreviewing() {
        Log.e(TAG, "isPreviewing:" + isPreviewing);
        return isPreviewing;
    }

    /**
     * Returns "" when nothing is connected or the lookup throws; Error is caught as well as
     * Exception, so a failing lookup never propagates.
     */
    public String getDeviceName() {
        String deviceName = "";
        synchronized (mSync) {
            if (ctrlBlock != null) {
                try {
                    deviceName = ctrlBlock.getDevice().getDeviceName();
                    Log.i(TAG, "getDeviceName:" + deviceName);
                } catch (Error e) {
                    Log.e(TAG, "getDeviceName:" + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "getDeviceName:" + e.getMessage());
                }
            }
        }
        return deviceName;
    }

    /**
     * Same pattern as getDeviceName. UsbDevice.getManufacturerName can itself return null, so
     * callers may get null as well as "".
     */
    public String getManufacturerName() {
        String name = "";
        synchronized (mSync) {
            if (ctrlBlock != null) {
                try {
                    name = ctrlBlock.getDevice().getManufacturerName();
                    Log.i(TAG, "getManufacturerName:" + name);
                } catch (Error e) {
                    Log.e(TAG, "getManufacturerName:" + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "getManufacturerName:" + e.getMessage());
                }
            }
        }
        return name;
    }

    /**
     * Ignored when no camera is open, and realCloseCamera discards the camera. The texture
     * therefore has to be set again after each reconnect.
     */
    public void setPreviewTexture(SurfaceTexture previewSurfaceTexture) {
        synchronized (mSync) {
            if (mUVCCamera != null) {
                Log.e(TAG, "setPreviewTexture:" + previewSurfaceTexture);
                mUVCCamera.setPreviewTexture(previewSurfaceTexture);
            }
        }
    }

    /**
     * Same rule as setPreviewTexture: without an open camera the surface is dropped, not stored
     * for later.
     */
    public void setPreviewDisplay(Surface previewSurface) {
        synchronized (mSync) {
            if (mUVCCamera != null) {
                Log.e(TAG, "setPreviewDisplay:" + previewSurface);
                mUVCCamera.setPreviewDisplay(previewSurface);
            }
        }
    }

    @Override
    public void setPreviewDisplay(SurfaceView surfaceView) {
        synchronized (mSync) {
            if (mUVCCamera != null) {
                Log.e(TAG, "setPreviewDisplay:" + surfaceView);
                mUVCCamera.setPreviewDisplay(surfaceView.getHolder());
            }
        }
    }

    /**
     * Returns null whenever no device is connected or the camera has been closed.
     */
    public UVCCamera getCamera() {
        return mUVCCamera;
    }

    @Override
    public List<Size> getSupportedPreviewSizes() {
        if (mUVCCamera != null) {
            return AndroidUtil.getMediacodecSupportedUVCPreviewSizes(mUVCCamera.getSupportedSizeList(), getUVCOrientation());
        }
        return null;
    }

    /**
     * The AlcorMicro check comes first, so a build whose version type is Fangzoushi but whose
     * child type is AlcorMicro gets 0, not 180. Every other build also gets 0.
     */
    public int getUVCOrientation() {
        if (Config.VersionType == Config.VERSION_AlcorMicro || Config.ChildVersionType == Config.VERSION_AlcorMicro) {
            return 0;
        } else if (Config.VersionType == Config.VERSION_Fangzoushi) {
            return 180;
        }
        return 0;
    }

    /**
     * Posted to the service handler and acts only while no device is connected. It walks the
     * attached devices and stops at the first video device. A device that is unseen, idle or still
     * requested is asked for permission and marked REQUESTED; a CONNECTED one ends the loop
     * without a request.
     */
    public void requestPermission() {
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSync) {
                    Log.e(TAG, "requestPermission:connectUsbDevice:" + (connectUsbDevice == null));
                    UsbManager usbManager = (UsbManager) service.getSystemService(Context.USB_SERVICE);
                    HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
                    if (connectUsbDevice == null) {
                        if (mUSBMonitor != null && devices != null && devices.size() > 0) {
                            Log.e(TAG, "requestPermission");
                            Log.e(TAG, "requestPermission:devices:" + devices.size());
                            for (UsbDevice device : devices.values()) {
                                try {
                                    // Non-video devices are skipped without ending the loop, and
                                    // an exception on one device is logged before the loop moves
                                    // on to the next.
                                    if (isVideoUsbDevice(device)) {
                                        // This local Integer shadows the status field, which this
                                        // method leaves unchanged.
                                        Integer status = usbDeviceStatusMap.get(device);
                                        Log.e(TAG, "requestPermission:status:" + status);
                                        // Including REQUESTED lets a retry ask again for a device
                                        // whose earlier request is still recorded as pending.
                                        if (status == null || status == USB_DEVICE_STATUS_IDLE || status == USB_DEVICE_STATUS_REQUESTED) {
                                            Log.e(TAG, "requestPermission:" + device.getDeviceName());
                                            mUSBMonitor.requestPermission(device);
                                            usbDeviceStatusMap.put(device, USB_DEVICE_STATUS_REQUESTED);
                                            break;
                                        } else {
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "requestPermission:Exception:" + e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fed from outside the class; it decides whether stopPreview actually calls the native
     * stopPreview.
     */
    public void setHasPreviewData(boolean hasPreviewData) {
        Log.i(TAG, "setHasPreviewData:" + hasPreviewData);
        this.hasPreviewData = hasPreviewData;
    }

    /**
     * Only arms the retry flag and, when the config asks for it, stops gain polling. The new
     * permission request is made later, in onDisconnect, when it sees the flag.
     */
    public void retryRequestPermission() {
        needRetryRequestPermission = true;
        if (Config.needCloseUVCCamera()) {
            Log.i(TAG, "retryRequestPermission");
            closeCamera();
        }
    }

    public int getStatus() {
        Log.i(TAG, "getStatus:" + status);
        return status;
    }

    /**
     * The handlers update connectUsbDevice, ctrlBlock, status and usbDeviceStatusMap, then tell
     * the service to refresh through updateUVCCameraStatus and notifyUvcCameraConnect.
     */
    class MyOnDeviceConnectListener implements USBMonitor.OnDeviceConnectListener {
        @Override
        public void onAttach(UsbDevice device) {
            Log.e(TAG, "onAttach:" + device.getDeviceName());
            try {
                int vendorId = device.getVendorId();
                int productId = device.getProductId();
                int class1 = device.getDeviceClass();
                int subclass = device.getDeviceSubclass();
                int deviceProtocol = device.getDeviceProtocol();
                String manufacturerName = device.getManufacturerName();
                // Devices with product id 10711 get no handling here, and onDetach also returns
                // early for them.
                if (productId != 10711) {
                    Log.e(TAG, "Class:" + class1);
                    Log.e(TAG, "Subclass:" + subclass);
                    Log.e(TAG, "Device:" + device);
                    Log.e(TAG, "manufacturerName:" + manufacturerName);
                    try {
                        Log.e(TAG, "getSerialNumber" + device.getSerialNumber());
                    } catch (Exception e) {
                        Log.e(TAG, "getSerialNumberException:" + e.getMessage());
                    }
                    Log.e(TAG, "connectUsbDevice:" + connectUsbDevice);
                    Log.e(TAG, "requestedDevice:" + getRequestedDevice());
                    Log.e(TAG, "isVideoUsbDevice:" + isVideoUsbDevice(device));
                    // If nothing is connected and no request is pending, permission is asked for a
                    // new or idle video device and status becomes 3. If a request is already
                    // pending, on API 31 and up this device is asked as well, without a map
                    // update. If a device is connected but has no video interface, the retry flag
                    // is armed instead.
                    if (isVideoUsbDevice(device)) {
                        if (connectUsbDevice == null) {
                            if (getRequestedDevice() == null) {
                                Integer state = usbDeviceStatusMap.get(device);
                                Log.e(TAG, "state:" + state);
                                if (state == null || state == USB_DEVICE_STATUS_IDLE) {
                                    status = 3;
                                    mUSBMonitor.requestPermission(device);
                                    usbDeviceStatusMap.put(device, USB_DEVICE_STATUS_REQUESTED);
                                }
                            } else if (Build.VERSION.SDK_INT >= 31) {
                                mUSBMonitor.requestPermission(device);
                            }
                        } else if (!hasVideoInterfaceClass(connectUsbDevice)) {
                            retryRequestPermission();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDetach(UsbDevice device) {
            // Unlike onDetach's own early return below, device.getDeviceName() here runs before
            // any null check.
            Log.e(TAG, "onDettach:" + device.getDeviceName() + ":" + device.getProductId());
            if (device.getProductId() == 10711) {
                return;
            }
            // Matches by vendor and product id, not by object identity, so a re-enumerated
            // instance of the same camera still clears connectUsbDevice.
            if (connectUsbDevice != null && device != null && connectUsbDevice.getProductId() == device.getProductId() && connectUsbDevice.getVendorId() == device.getVendorId())
                connectUsbDevice = null;
            usbDeviceStatusMap.put(device, USB_DEVICE_STATUS_IDLE);
            // When no cameras remain at all, the service ends any session that needs a camera
            // before the UVC camera is torn down.
            if (CameraUtil.getNumberOfCameras() == 0) {
                service.endVideoSessionNeedCamera();
            }
            // The control block is dropped before realCloseCamera, so isConnected already reports
            // false while the camera closes.
            ctrlBlock = null;
            realCloseCamera();
            service.notifyUvcCameraConnect(false);
            service.updateUVCCameraResolutionVisibility();
            status = 0;
            requestCountOnCancelMap.put(device, 0);
            service.updateUVCCameraStatus();
        }

        @Override
        public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            needRetryRequestPermission = false;
            Integer i = usbDeviceStatusMap.get(device);
            if (i == null || i != USB_DEVICE_STATUS_CONNECTED) {
                usbDeviceStatusMap.put(device, USB_DEVICE_STATUS_CONNECTED);
                try {
                    connectUsbDevice = device;
                    Log.e(TAG, "onConnect:" + device.getDeviceName());
                    Log.e(TAG, "onConnect:ctrlBlock:" + ctrlBlock);
                    NormalUVCCameraService.this.ctrlBlock = ctrlBlock;
                    realOpenCamera();
                    service.updateUVCCameraResolutionVisibility();
                    service.notifyUvcCameraConnect(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                status = 1;
                service.updateUVCCameraStatus();
            }
        }

        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            Log.e(TAG, "onDisconnect:" + device.getDeviceName());
            usbDeviceStatusMap.put(device, USB_DEVICE_STATUS_IDLE);
            if (connectUsbDevice != null && device != null && connectUsbDevice.getProductId() == device.getProductId() && connectUsbDevice.getVendorId() == device.getVendorId())
                connectUsbDevice = null;
            NormalUVCCameraService.this.ctrlBlock = null;
            service.notifyUvcCameraConnect(false);
            service.updateUVCCameraResolutionVisibility();
            Log.e(TAG, "onDisconnect:needRetryRequestPermission:" + needRetryRequestPermission);
            if (needRetryRequestPermission) {
                requestPermission();
            }
            needRetryRequestPermission = false;
            status = 0;
            service.updateUVCCameraStatus();
        }

        @Override
        public void onCancel(UsbDevice device) {
            Log.e(TAG, "onCancel:" + device);
            if (device != null) {
                Log.e(TAG, "onCancel:" + device.getDeviceName());
                usbDeviceStatusMap.put(device, USB_DEVICE_STATUS_IDLE);
                if (connectUsbDevice == device) {
                    connectUsbDevice = null;
                }
            }
            status = 2;
            service.updateUVCCameraStatus();
        }
    }

    /**
     * Any device matched by llvisionFilter is rejected first; if that list is null or empty,
     * getDeviceList returns every attached device, so every device is rejected. Otherwise the
     * device must pass the monitor's filter. It then counts as video if its manufacturer name
     * contains "video" or "camera" (any case), if its product id is 10711, or if any interface has
     * class 14, the USB Video class. For example, a filtered device from "HD Camera" returns true
     * without any interface scan.
     */
    public boolean isVideoUsbDevice(UsbDevice device) {
        if (getDeviceList(llvisionFilter).contains(device)) {
            return false;
        }
        if (mUSBMonitor != null && mUSBMonitor.getDeviceList(filter).contains(device)) {
            int deviceInterfaceNum = device.getInterfaceCount();
            String manufacturerName = device.getManufacturerName();
            if (manufacturerName != null) {
                if (manufacturerName.toLowerCase().contains("video") || manufacturerName.toLowerCase().contains("camera") || (device.getProductId() == 10711)) {
                    return true;
                }
            }
            for (int i = 0; i < deviceInterfaceNum; i++) {
                UsbInterface usbInterface = device.getInterface(i);
                Log.i(TAG, "usbInterface:" + usbInterface.getInterfaceClass());
                if (usbInterface != null && usbInterface.getInterfaceClass() == 14)
                    return true;
            }
        }
        return false;
    }

    /**
     * For each attached device, the first filter that matches decides: an exclude filter leaves
     * the device out, any other filter adds it. Devices that no filter matches are left out, and
     * the result follows HashMap iteration order.
     */
    public List<UsbDevice> getDeviceList(List<DeviceFilter> filters) throws IllegalStateException {
        final HashMap<String, UsbDevice> devices = ((UsbManager) service.getSystemService(Context.USB_SERVICE)).getDeviceList();
        final List<UsbDevice> result = new ArrayList<UsbDevice>();
        if (devices != null) {
            if ((filters == null) || filters.isEmpty()) {
                result.addAll(devices.values());	// 全てのデバイスが見つかったことにする
            } else {
                for (final UsbDevice device: devices.values()) {
                    for (final DeviceFilter filter: filters) {
                        if ((filter != null) && filter.matches(device)) {	// フィルターに一致した時
                            if (!filter.isExclude) {	// フィルターが除外設定じゃないときにだけ追加
                                result.add(device);
                            }
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Scans every attached device, not just filtered ones, and returns true at the first interface
     * with class 1, the USB Audio class. It also returns false when the uvc library failed and
     * mUSBMonitor is null.
     */
    public boolean hasAudioUsbDevice() {
        if (mUSBMonitor != null) {
            UsbManager usbManager = (UsbManager) service.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
            if (devices != null) {
                Log.i(TAG, "hasAudioUsbDevice:filterUsbDeviceSize:" + devices.size());
                for (UsbDevice device : devices.values()) {
                    Log.i(TAG, "hasAudioUsbDevice:filterUsbDevice:" + device.toString());
                    int deviceInterfaceNum = device.getInterfaceCount();
                    for (int i = 0; i < deviceInterfaceNum; i++) {
                        UsbInterface usbInterface = device.getInterface(i);
                        if (usbInterface != null && usbInterface.getInterfaceClass() == 1)
                            return true;
                    }
                }
            }
        }
        Log.i(TAG, "hasAudioUsbDevice:false");
        return false;
    }

    /**
     * Checks only interface class 14; onAttach uses it to arm a retry when the connected device
     * turns out to have no video interface.
     */
    public boolean hasVideoInterfaceClass(UsbDevice device) {
        int deviceInterfaceNum = device.getInterfaceCount();
        for (int i = 0; i < deviceInterfaceNum; i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface != null && usbInterface.getInterfaceClass() == 14)
                return true;
        }
        return false;
    }

    /**
     * Copies the remaining bytes into a new heap array so the receiver holds data independent of
     * the ByteBuffer, which is cleared right after. Frames arriving while realIFrameCallback is
     * null are dropped.
     */
    private IFrameCallback myIFrameCallback = new IFrameCallback() {
        @Override
        public void onFrame(ByteBuffer frame) {
            int len = frame.remaining();
            byte[] buf = new byte[len];
            frame.get(buf, 0, len);
            frame.clear();
            Log.i(TAG, "onFrame:" + len);
            if (realIFrameCallback != null)
                realIFrameCallback.onFrame(buf);
        }
    };

    /**
     * Receives the copied frames; it can be assigned directly or through setRealIFrameCallback,
     * and null means frames are discarded.
     */
    public VideoRecoderManager.IFrameCallback realIFrameCallback;

    public void setRealIFrameCallback(VideoRecoderManager.IFrameCallback realIFrameCallback) {
        this.realIFrameCallback = realIFrameCallback;
        Log.i(TAG, "setRealIFrameCallback:" + realIFrameCallback);
    }

    public void setBitrate(int bitrate) {
        Log.i(TAG, "setBitrate:" + bitrate);
    }
}
