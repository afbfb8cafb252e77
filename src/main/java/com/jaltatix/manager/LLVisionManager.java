/*
 * Connects a PocService to an LLVision Glass 3 headset through its SDK: a lazily created singleton
 * initialises the SDK, and when the SDK reports a device connection it registers the key listener,
 * fetches the glass display, turns on audio echo cancellation and runs one camera open, stop and
 * close cycle. Camera state is shared across methods through iCameraDevice, surface and
 * isRecording, and openCamera depends on mCameraClient, which only getGlass3Device assigns. The
 * camera connection callback attaches the surface and frame callback and starts recording, and
 * while recording each camera frame goes to the service's video recorder manager. Most SDK entry
 * points are guarded by DexUtil.IsLLVisionLibraryExist, so without the library they do nothing and
 * return null or false.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.llvision.glass3.core.camera.client.CameraException;
import com.llvision.glass3.core.camera.client.CameraStatusListener;
import com.llvision.glass3.core.camera.client.ICameraClient;
import com.llvision.glass3.core.camera.client.ICameraDevice;
import com.llvision.glass3.core.camera.client.IFrameCallback;
import com.llvision.glass3.core.camera.client.RecordStatusListener;
import com.llvision.glass3.core.key.client.IGlassKeyEvent;
import com.llvision.glass3.core.key.client.IKeyEventClient;
import com.llvision.glass3.core.lcd.client.IGlassDisplay;
import com.llvision.glass3.core.lcd.client.ILCDClient;
import com.llvision.glass3.core.sensor.SensorEvent;
import com.llvision.glass3.core.sensor.client.IGlassSensor;
import com.llvision.glass3.core.sensor.client.ISensorClient;
import com.llvision.glass3.platform.ConnectionStatusListener;
import com.llvision.glass3.platform.GlassException;
import com.llvision.glass3.platform.IGlass3Device;
import com.llvision.glass3.platform.LLVisionGlass3SDK;
import com.llvision.glxss.common.exception.BaseException;
import com.llvision.glxss.common.utils.LogUtil;

import java.util.List;

public class LLVisionManager {
	private static final String TAG = "LLVisionManager";
    private IGlass3Device mGlass3Device;
    private ICameraClient mCameraClient;
    private ICameraDevice iCameraDevice;
    private MyCameraStatusListener myCameraStatusListener;
    private MyRecordStatusListener myRecordStatusListener;
    /**
     * Set through setSurface; it is attached only in onCameraConnected and detached in stopRecord,
     * and the field itself is kept so the same surface is reused on the next connection.
     */
    private Surface surface;
	/**
	 * Set to true only after startRecording returns without throwing and cleared in stopRecord;
	 * the frame callback reads it to decide whether frames are forwarded.
	 */
	private boolean isRecording=false;
	private PocService service;
	private IFrameCallback iFrameCallback;
	private ILCDClient mIlcdClient;
	private IGlassDisplay mGlassDisplay;
    private View mGlassOverlayView;
	private TextView TextView_resolution;
	private IGlassKeyEvent mKey;
	private IKeyEventClient mIKeyEventClient;
    private KeyEventListener keyEventListener;
    private SensorListener sensorListener;
    private ISensorClient mISensorClient;
	private IGlassSensor mSensor;
	
	private static LLVisionManager instance;
    private LLVisionManager(PocService service) {
    	this.service=service;
        init();
    }
	/**
	 * The service argument is used only on the first call; later calls return the existing
	 * instance and ignore whatever service they pass.
	 */
	public static LLVisionManager getInstance(PocService service) {
        if (instance == null) {
            instance = new LLVisionManager(service);
        }
        return instance;
    }
    /**
     * Listeners are created before the SDK init call so they already exist when the connection
     * callbacks fire.
     */
    public void init() {
        if (DexUtil.IsLLVisionLibraryExist()) {
        	try {
                Log.i(TAG, "init");
                myCameraStatusListener = new MyCameraStatusListener();
                myRecordStatusListener=new MyRecordStatusListener();
                keyEventListener=new KeyEventListener();
                sensorListener=new SensorListener();
                iFrameCallback=new LLVisionIFrameCallback();
                LLVisionGlass3SDK.getInstance().init(service, new ConnectionStatusListener() {
                    @Override
                    public void onServiceConnected(List<IGlass3Device> list) {
                        Log.i(TAG, "onServiceConnected");
                    }
                    @Override
                    public void onServiceDisconnected() {
                        Log.i(TAG, "onServiceDisconnected");
                    }
                    @Override
                    public void onDeviceConnect(IGlass3Device iGlass3Device) {
                    	Log.i(TAG, "onDeviceConnect");
                    	// The order matters: setAudioEchoCancelation calls getGlass3Device, which
                    	// assigns mGlass3Device and mCameraClient, and openOneCamera needs both,
                    	// so moving it earlier would leave openCamera with a null camera client on
                    	// the first connection.
                    	registerListener();
                    	getGlassDisplay();
                    	setAudioEchoCancelation();
                    	openOneCamera();
                    }
                    @Override
                    public void onDeviceDisconnect(IGlass3Device iGlass3Device) {
                    	Log.i(TAG, "onDeviceDisconnect");
                    	// Only the key and sensor listeners are removed here; the camera, display
                    	// and device fields keep their references.
                    	unregisterListener();
                    }
                    @Override
                    public void onError(int i, String s) {
                    	Log.i(TAG, "onError:"+s);
                    }
                });
        	}catch (Exception e) {
        		Log.i(TAG, "Exception:"+e.getMessage());
            }catch (Error e) {
            	Log.i(TAG, "Exception:"+e.getMessage());
            }
        }
    }
    // Opens the camera once, then stops recording and closes it again
    protected void openOneCamera() {
    	// When mCameraClient is null or openCamera throws, iCameraDevice keeps its earlier value,
    	// so the following stopRecord and closeCamera act on that earlier device, or do nothing if
    	// there is none.
    	openCamera();
    	stopRecord();
    	closeCamera();
	}
    public void destroy() {
        if (DexUtil.IsLLVisionLibraryExist()) {
        	Log.i(TAG, "destroy");
        	// Only the SDK is torn down; the singleton stays, so a later getInstance returns this
        	// object without running init again.
        	LLVisionGlass3SDK.getInstance().destroy();
        }
    }
    
    public IGlass3Device getGlass3Device() {
    	if (DexUtil.IsLLVisionLibraryExist()) {
	        try {
	            // Returns null when the service is not connected, the device list is empty or a
	            // GlassException is thrown; otherwise the first listed device wins, so with two
	            // headsets index 0 is used.
	            if(LLVisionGlass3SDK.getInstance().isServiceConnected()){
	                List<IGlass3Device> glass3DeviceList = LLVisionGlass3SDK.getInstance().getGlass3DeviceList();
	                Log.i(TAG, "glass3DeviceList:"+glass3DeviceList.size());
	                if (glass3DeviceList != null && glass3DeviceList.size() > 0) {
	                	mGlass3Device = glass3DeviceList.get(0);
	                    // client type 2: camera
	                    mCameraClient = (ICameraClient) LLVisionGlass3SDK.getInstance().getGlass3Client(2);
	                    Log.i(TAG, "getGlass3Device:"+mGlass3Device);
	                    return mGlass3Device;
	                }
	            }else{
	                LogUtil.e("服务尚未连接.");
	            }
	        } catch (GlassException e) {
	        	Log.i(TAG, "GlassException:"+e.getMessage());
	        }
    	}
    	return null;
    }
    public ICameraDevice openCamera() {
    	try {
            if (null != mCameraClient) {
            	// Passing myCameraStatusListener means the surface, frame callback and recording
            	// are set up later in onCameraConnected, not here.
            	iCameraDevice=mCameraClient.openCamera(mGlass3Device, myCameraStatusListener);
            	Log.i(TAG, "openCamera:"+iCameraDevice);
            	return iCameraDevice;
            }
        } catch (BaseException e) {
        	Log.i(TAG, "BaseException:"+e.getMessage());
        }
    	return null;
    }
    public void closeCamera() {
        try {
        	Log.i(TAG, "closeCamera");
            if (iCameraDevice!=null) {
            	// The device is disconnected before release, and iCameraDevice is not cleared, so
            	// getCameraDevice still returns the released device afterwards.
            	iCameraDevice.disconnect();
            	iCameraDevice.release();
            }
        } catch (CameraException e) {
        	Log.i(TAG, "CameraException:"+e.getMessage());
        }
    }
    
	public void startRecord() {
		try {
				// The isRecording guard turns repeated calls into no-ops, and because the flag is
				// set only after startRecording succeeds, a thrown CameraException leaves it false
				// so a later call can retry.
				if(iCameraDevice!=null&&!isRecording){
					Log.i(TAG, "startRecord");
					iCameraDevice.startRecording(myRecordStatusListener);
					isRecording=true;
				}
		} catch (CameraException e) {
			Log.i(TAG, "CameraException:"+e.getMessage());
		}
	}
	public void stopRecord() {
		try {
				if(iCameraDevice!=null){
					if(isRecording){
						Log.i(TAG, "stopRecord");
						iCameraDevice.stopRecording();
						isRecording=false;
					}
					// Surface removal runs even when nothing was recording, as in openOneCamera;
					// the inner catch keeps a removeSurface failure from reaching the outer
					// handler.
					Log.i(TAG, "stopRecord:removeSurface");
					try {
						if(surface!=null){
							iCameraDevice.removeSurface(surface);
						}	
					}catch (Exception e) {
						Log.i(TAG, "removeSurface:Exception:"+e.getMessage());
				    }
				    Log.i(TAG, "stopRecord:end");
				}
		} catch (CameraException e) {
			Log.i(TAG, "CameraException:"+e.getMessage());
		}
	}
	
	public boolean isRecording() {
		return isRecording;
	}
    /**
     * Takes effect only on the next onCameraConnected; a surface set while the camera is already
     * connected is not attached.
     */
    public void setSurface(Surface surface) {
		this.surface = surface;
	}

	public ICameraDevice getCameraDevice() {
		return iCameraDevice;
	}
	/**
	 * Because it goes through getGlass3Device, this also refreshes mGlass3Device and
	 * mCameraClient; it returns false when the library is absent, no device is found or a
	 * BaseException is thrown.
	 */
	public boolean setAudioEchoCancelation(){
		boolean result=false;
		if(DexUtil.IsLLVisionLibraryExist()){
	        try{
	        		IGlass3Device deivce=getGlass3Device();
	        		if(deivce!=null){
	        			result=deivce.setAudioEchoCancelation(true);
	        			Log.i(TAG, "setAudioEchoCancelation:"+result);
	        		}
	        }catch (BaseException e) {
	        	Log.i(TAG, "setAudioEchoCancelation:"+e.getMessage());
	        }
		}
		return  result;
	}
	
	/**
	 * 注册处理按键的回调方法：
	 * 回调中主要是一些按钮事件的监听，以及返回按键状态值（按下、点击 ） 和 按键值；
	 * 监听按键回调要先获取设备对象（mGlassDevice），然后通过IKeyEventClient设备客户端获取按键监听对象（mKey），使用registerKeyEventLister方法进行注册。
	 */
	public void registerListener() {
		if (DexUtil.IsLLVisionLibraryExist()) {
	        try{
	            List<IGlass3Device>  glass3DeviceList = LLVisionGlass3SDK.getInstance().getGlass3DeviceList();
		        // client type 5: key events
		        mIKeyEventClient = (IKeyEventClient) LLVisionGlass3SDK.getInstance().getGlass3Client(5);
		        if(glass3DeviceList.size()>0){
		        	IGlass3Device mGlassDevice =   glass3DeviceList.get(0);
			        // mKey is kept so unregisterListener can remove keyEventListener from the same
			        // key event object it was registered on.
			        mKey= mIKeyEventClient.getGlassKeyEvent(mGlassDevice);
			        mKey.registerKeyEventLister(keyEventListener);
			        Log.i(TAG, "registerKeyEventLister:"+mKey);
		        }
		        
		        // client type 4: sensors
		        mISensorClient = (ISensorClient) LLVisionGlass3SDK.getInstance().getGlass3Client(4);
		        if(glass3DeviceList.size()>0){
		        	IGlass3Device mGlassDevice =   glass3DeviceList.get(0);
			        Log.i(TAG, "registerSensorLister:"+mSensor);
		        }
	        }catch (BaseException e) {
	        	Log.i(TAG, "setAudioEchoCancelation:"+e.getMessage());
	        }
		}
	}
	/**
	 * The null checks let this run before any registration; mKey is not cleared, so a second call
	 * unregisters from the same object again.
	 */
	public void unregisterListener(){
		Log.i(TAG, "unregisterListener");
		if(mKey!=null){
			mKey.unregisterKeyEventListener(keyEventListener);
		}
		if(mSensor!=null){
			mSensor.unregisterSensorListener(sensorListener);
		}
	}
	
    /**
     * Stores the display of the first listed device; createCaptureScreen and stopCaptureScreen do
     * nothing until mGlassDisplay has been set here.
     */
    public void getGlassDisplay() {
    	if (DexUtil.IsLLVisionLibraryExist()) {
	        try{
	            List<IGlass3Device> glass3DeviceList = LLVisionGlass3SDK.getInstance().getGlass3DeviceList();
	            if(glass3DeviceList.size()>0){
	                IGlass3Device glassDevice = glass3DeviceList.get(0);
	                // client type 3: LCD
	                mIlcdClient = (ILCDClient) LLVisionGlass3SDK.getInstance().getGlass3Client(3);
	                mGlassDisplay = mIlcdClient.getGlassDisplay(glassDevice);
	                Log.i(TAG, "getGlassDisplay,mGlassDisplay:"+mGlassDisplay);
	            }
	        }catch (BaseException e){
	            Log.i(TAG, "getGlassDisplay:"+e.getMessage());
	        }
    	}
    }
    public void createCaptureScreen(Context context) {
        if(null != mGlassDisplay){
        	Log.i(TAG, "createCaptureScreen");
        	// The overlay is inflated once and reused, so TextView_resolution keeps pointing at
        	// the same view and the context from the first call is the one used for inflation.
        	if(mGlassOverlayView==null){
        		mGlassOverlayView = LayoutInflater.from(context).inflate(R.layout.layout_glass_screen, null);
            	TextView_resolution=(TextView)mGlassOverlayView.findViewById(R.id.tv_glass_resolution);
        	}
            mGlassDisplay.createCaptureScreen(context, mGlassOverlayView);
        }
    }
    public void updateCaptureScreenResolutionTextView(String str){
    	// Does nothing until createCaptureScreen has inflated the overlay while a display was
    	// available.
    	if(TextView_resolution!=null){
    		Log.i(TAG, "updateCaptureScreenResolutionTextView:"+str);
    		TextView_resolution.setText(str);
    	}
    }
    public void stopCaptureScreen() {
    	if(null != mGlassDisplay){
    		Log.i(TAG, "stopCaptureScreen");
    		mGlassDisplay.stopCaptureScreen();
    	}
    }
    class MyCameraStatusListener implements CameraStatusListener {
        @Override
        public void onCameraOpened() {
        	Log.i(TAG, "onCameraOpened");
        }
        @Override
        public void onCameraConnected() {
        	// The single catch covers both surface calls and startRecord, so a failure in
        	// addSurface or setFrameCallback also skips starting the recording.
        	Log.i(TAG, "onCameraConnected");
        	try {
				// Without a surface, recording still starts but no frame callback is installed, so
				// nothing reaches the video recorder manager.
				if(surface!=null){
					iCameraDevice.addSurface(surface, false);
					iCameraDevice.setFrameCallback(iFrameCallback, 5);
				}
				startRecord();
			}catch (Exception e) {
				Log.i(TAG, "onCameraConnected:Exception:"+e.getMessage());
		    }
        }
        @Override
        public void onCameraDisconnected() {
        	Log.i(TAG, "onCameraDisconnected");
        }
        @Override
        public void onCameraClosed() {
        	Log.i(TAG, "onCameraClosed");
        }
        @Override
        public void onError(int i) {
        	Log.i(TAG, "onError");
        }
    }
    class MyRecordStatusListener implements RecordStatusListener{
    	/**
    	 * Record status callbacks only log; isRecording is changed solely by startRecord and
    	 * stopRecord.
    	 */
    	@Override
        public void onCameraRecordPrepared() {
        	Log.i(TAG, "onCameraRecordPrepared");
        }
        @Override
        public void onCameraRecordStoped() {
        	Log.i(TAG, "onCameraRecordStoped");
        }
        @Override
        public void onCameraRecordError(int i) {
        	Log.i(TAG, "onCameraRecordError");
        }
        @Override
        public void onCameraRecordPaused() {
        	Log.i(TAG, "onCameraRecordPaused");
        }
        @Override
        public void onCameraRecordResume() {
        	Log.i(TAG, "onCameraRecordResume");
        }
    }
    /**
     * Key events are logged with their status and code and not acted on.
     */
    class KeyEventListener implements com.llvision.glass3.core.key.client.KeyEventListener {
        @Override
        public void onKeyChanged(int keyStatus, int keyCode) {
        	Log.e(TAG, "KeyEventListener,"+"keyCode:"+keyCode+",keyStatus:"+keyStatus);
        }
    }
    class SensorListener implements com.llvision.glass3.core.sensor.client.SensorListener {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
        	float[] values = sensorEvent.getValues();
        	// Only the sensor type reaches the log.
        	Log.i(TAG, "onSensorChanged,"+"SensorType:"+sensorEvent.getSensorType());
        	int type=sensorEvent.getSensorType();
        }
    }
    // Passes camera frames to the video recorder while recording
    class LLVisionIFrameCallback implements IFrameCallback {
    	@Override
    	public void onFrameAvailable(byte[] data) {
    		Log.i(TAG, "LLVisionIFrameCallback,data:"+data.length);
    		// Frames that arrive while not recording are dropped, and a recorder exception is
    		// logged so it is not thrown back into the SDK callback.
    		if(isRecording){
	    		try {
	    			service.getVideoRecoderManager().handlePreviewFrame(data);
				}catch (Exception e) {
					Log.i(TAG, "LLVisionIFrameCallback:"+e.getMessage());
			    }
    		}
    	}
    }
}
