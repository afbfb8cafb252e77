/*
 * Wraps QXSdkInterface to receive RTK positions. Construction deletes the previous raw-report file
 * and builds one Options object bound to a MyQxLocationListener. initOption loads the app key and
 * secret from shared preferences, uses the Android ID as device id and initializes the SDK. The
 * IsStartReceive flag guards start and stop, and reStartRTKReceive runs stop, cleanup, init and
 * start in that order so new credentials take effect. The listener passes positions to
 * service.SetGps and the main view, and status codes to settings text through RTKCodes. It also
 * appends raw reports to a file and forwards them over Bluetooth SPP, while injectGnssData feeds
 * receiver bytes back into the SDK.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.engine.MyBluetoothSPPManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.qx.wz.magic.QXSdkInterface;
import com.qx.wz.magic.bean.QxGnssLocation;
import com.qx.wz.magic.callback.QxLocationListener;
import com.qx.wz.magic.location.Options;
import com.qx.wz.magic.location.QxDeviceAttr;
import com.qx.wz.magic.location.QxSvStatus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class XchipRTKLocationManager {
    private static final String TAG = "XchipRTKLocationManager";
    private PocService service;
    /**
     * True between a startRTKReceive and the next stopRTKreceive; it keeps start and stop from
     * reaching the SDK twice in a row.
     */
    private boolean IsStartReceive = false;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private QXSdkInterface qxSdkInterface;
    private Options options;
    private MyQxLocationListener myQxLocationListener;
    byte[] rtcmArray;

    /**
     * Maps the status integers delivered to onStatusChanged to display text; a code missing from
     * the table yields null, which is passed on as is.
     */
    public static HashMap<Integer, String> RTKCodes = new HashMap<>();

    static {

        RTKCodes.put(1001, "系统不正常");
        RTKCodes.put(1002, "网络不可用");
        RTKCodes.put(1003, "网络无权限");
        RTKCodes.put(1004, "配置错误");
        RTKCodes.put(1005, "无效参数");
        RTKCodes.put(1006, "未知appkey");
        RTKCodes.put(1007, "无法访问");
        RTKCodes.put(1008, "服务废弃");
        RTKCodes.put(1009, "http请求错误");

        RTKCodes.put(2000, "初始化成功");
        RTKCodes.put(2001, "初始化失败");
        RTKCodes.put(2002, "开始成功");
        RTKCodes.put(2003, "开始失败");
        RTKCodes.put(2004, "停止成功");
        RTKCodes.put(2005, "停止失败");
        RTKCodes.put(2006, "关闭成功");
        RTKCodes.put(2007, "关闭失败");

        RTKCodes.put(3000, "GNSS运⾏错误");
        RTKCodes.put(3001, "GNSS未定位");
        RTKCodes.put(3002, "GNSS定位成功");

        RTKCodes.put(4000, "账号错误");
        RTKCodes.put(4001, "账号不存在");
        RTKCodes.put(4002, "账号未激活");
        RTKCodes.put(4003, "账号不可用");
        RTKCodes.put(4004, "账号过期");
        RTKCodes.put(4005, "账号即将过期");
        RTKCodes.put(4006, "账号需要绑定");
        RTKCodes.put(4007, "无VDR权限");
        RTKCodes.put(4008, "无PDR权限");
        RTKCodes.put(4009, "无AGNSS权限");
        RTKCodes.put(4010, "无RTK权限");
        RTKCodes.put(4011, "鉴权成功");
        RTKCodes.put(4012, "需要⼿动激活");
        RTKCodes.put(4013, "需要终端激活");
        RTKCodes.put(4014, "账号正在处理中");
        RTKCodes.put(4015, "账号被禁用");
        RTKCodes.put(4016, "PARTIAL");
        RTKCodes.put(4017, "NO");
        RTKCodes.put(4018, "没有supl权限");
        RTKCodes.put(4019, "没有EPH权限");
        RTKCodes.put(4020, "没有NOSR权限");
        RTKCodes.put(4021, "无效DGK");
        RTKCodes.put(4022, "无DSK可用");
        RTKCodes.put(4023, "DGK系统错误");
        RTKCodes.put(4024, "DGK无效参数");
        RTKCodes.put(4050, "开发账户ＩＤ类型不匹配");
        RTKCodes.put(4500, "NTRIP用户身份识别成功");

        RTKCodes.put(5000, "OSS连接成功");
        RTKCodes.put(5001, "OSS连接失败");
        RTKCodes.put(5002, "OSS连接超时");
        RTKCodes.put(5003, "OSS重连中");
        RTKCodes.put(5004, "OSS断开连接成功");
        RTKCodes.put(5005, "OSS断开连接失败");
        RTKCodes.put(5006, "OSS连接断开");

        RTKCodes.put(6000, "RTK请求成功");
        RTKCodes.put(6001, "RTK请求失败");
        RTKCodes.put(6002, "关闭RTK成功");
        RTKCodes.put(6003, "关闭RTK失败");
        RTKCodes.put(6004, "RTK不可用");
        RTKCodes.put(6005, "GGA不在服务范围内");
        RTKCodes.put(6006, "无效GGA");
        RTKCodes.put(6007, "NOSR断开");

        RTKCodes.put(7000, "IAP成功");
        RTKCodes.put(7001, "IAP失败");
        RTKCodes.put(7002, "IAP更新中");
        RTKCodes.put(7003, "IAP超时");

        RTKCodes.put(8000, "FOTA成功");
        RTKCodes.put(8001, "FOTA等待镜像");
        RTKCodes.put(8002, "FOTA数据流错误");
        RTKCodes.put(8003, "FOTA镜像错误");
        RTKCodes.put(8004, "FOTA内存错误");
        RTKCodes.put(8005, "FOTA恢复");
        RTKCodes.put(8006, "FOTA⼀般错误");
        RTKCodes.put(8007, "FOTA设备错误");
        RTKCodes.put(8008, "FOTA设备升级错误");
        RTKCodes.put(8009, "FOTA重启错误");
        RTKCodes.put(8010, "FOTA连接错误");

        RTKCodes.put(9000, "AGNSS下载成功");
        RTKCodes.put(9001, "AGNSS下载结束");
        RTKCodes.put(9002, "AGNSS下载失败");
        RTKCodes.put(9003, "AGNSS下载账号过期");
    }


    /**
     * Initializing the SDK in the constructor means the SDK is set up as soon as getInstance first
     * runs.
     */
    private XchipRTKLocationManager(PocService service) {
        this.service = service;
        initData();
    }

    /**
     * The service argument is used only when the instance is first created.
     */
    public static XchipRTKLocationManager getInstance(PocService service) {
        if (instance == null) {
            instance = new XchipRTKLocationManager(service);
        }
        return instance;
    }

    private void initData() {
        if(myQxLocationListener==null) myQxLocationListener = new MyQxLocationListener();

        // The old report file is deleted once per process because onReportRaw keeps appending to
        // it.
        String ReportRawDataFilePath = AndroidUtil.getPackageDir(service) + "ReportRawData.txt";
        File ReportRawDataFile = new File(ReportRawDataFilePath);
        CommonUtil.deleteFile(service,ReportRawDataFile);

        // Options is built only once; initOption later changes just the device id, key and secret
        // on this same object, so the listener, device type and log path stay fixed.
        options = new Options.Builder()
            .context(service)
            .deviceType("QXWZ_DEV_TYPE_MC280M")
            .devType(12)
            .authMode(0)
            .LocationListener(myQxLocationListener)
            .isDebug(true)
            .logPath(AndroidUtil.getPackageDir(service) + "location_data").build();

        initOption();

    }

    public void initOption(){

        // Receiving is stopped before init runs again on a started SDK.
        if(IsStartReceive) stopRTKreceive();

        // Credentials come from the "QxAppKey" and "QxAppSecret" preferences, with fixed defaults
        // when those are not saved.
        String appkey = AndroidUtil.loadSharedPreferences(service,"QxAppKey","YOUR_QX_APP_KEY");
        String appSecret = AndroidUtil.loadSharedPreferences(service,"QxAppSecret","YOUR_QX_APP_SECRET");
        String deviceId = AndroidUtil.getAndroidId(service);
        Log.i(TAG,"initOption:"+deviceId);
        options.setDeviceId(deviceId);
        options.setAppKey(appkey);
        options.setAppSecret(appSecret);

        qxSdkInterface = QXSdkInterface.getInstance();
        qxSdkInterface.init(options);
    }

    /**
     * After cleanup the handle is null, so start and stop skip the SDK until initOption assigns it
     * again.
     */
    private void interfaceCleanUp() {
        if (qxSdkInterface != null) {
            qxSdkInterface.cleanUp();
        }
        qxSdkInterface = null;
    }

    /**
     * Stop must run first, while the handle still exists and the flag is set; it also clears the
     * flag, which lets the final start reach the SDK.
     */
    public void reStartRTKReceive(){
        stopRTKreceive();
        interfaceCleanUp();
        initOption();
        startRTKReceive();
    }

    public void startRTKReceive(){
        Log.i(TAG,"startRTKReceive");
        if(!IsStartReceive){
            IsStartReceive = true;
            // The flag is set even when no SDK handle exists.
            if(qxSdkInterface!=null) qxSdkInterface.start();
        }
    }

    public void stopRTKreceive(){
        Log.i(TAG,"stopRTKreceive");
        // The flag is cleared whether or not the SDK was called.
        if(IsStartReceive && qxSdkInterface!=null) qxSdkInterface.stop();
        IsStartReceive = false;
    }

    /**
     * Only the first len bytes go to the SDK, while the log line decodes the whole buffer with the
     * default charset.
     */
    public void injectGnssData(byte[] buff, int len){
        String result = new String(buff);
        Log.i(TAG,"injectGnssData:"+result);
        if(buff!=null) qxSdkInterface.injectGnssData(buff, len);
    }

    private static XchipRTKLocationManager instance = null;
    /**
     * Coordinates arrive as strings made from doubles and are parsed back. A parse failure is
     * caught and printed, so neither SetGps nor the view is updated. Latitude and longitude are
     * narrowed to float, and altitude stays double.
     */
    private void onReceiveLocation(String latitude,String longitude,double altitude,float bearing,float speed)
    {
        double lat = 0, lon = 0;
        long currentTime = System.currentTimeMillis();
        long lastTime = service.getLastGpsTime();
        try {
            lat = Double.valueOf(latitude);
            lon = Double.valueOf(longitude);

            Log.i(TAG,"onReceiveLocation:"+lat+":"+lon+":"+altitude+":"+bearing+":"+speed);

            service.SetGps((float)lat, (float)lon, altitude, bearing, speed ,0);
            if(service.getMainView() != null)
            {
                service.getMainView().onReceiveLocation((float)lat,(float)lon,0);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }


    public class MyQxLocationListener implements QxLocationListener{
        //开发者权限错误码
        @Override
        public void onStatusChanged(int status) {
            Log.i(TAG, "onStatusChanged:" + status);
            try {
                // Exceptions from the view chain are caught, so a status update can never end the
                // callback abnormally.
                if(service.getMainView()!=null) service.getMainView().getSettingManager().updateRTKQxStatus(RTKCodes.get(status));
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        public void onSvStatusChanged(QxSvStatus svStatus) {
            Log.i(TAG, "onSatelliteStatusChanged:" + svStatus);
        }

        @Override
        public void onNmeaChanged(String s) {
            Log.i(TAG, "onNmeaReceived:" + s);
        }

        @Override
        public void onLocationChanged(QxGnssLocation qxGnssLocation) {
            Log.i(TAG, "onLocationChanged:" + qxGnssLocation);
            double altitude = qxGnssLocation.getAltitude();
            float bearing = qxGnssLocation.getBearing();
            double latitude = qxGnssLocation.getLatitude();
            double longitude = qxGnssLocation.getLongitude();
            double accuracy = qxGnssLocation.getAccuracy();
            float speed = qxGnssLocation.getSpeed();

            // A fix at exactly (0, 0) is treated as no position and dropped.
            if(latitude == 0.0 && longitude == 0.0) return;
            onReceiveLocation(""+latitude,""+longitude,altitude,bearing,speed);
        }

        @Override
        public void onReportRaw(byte[] out) {
            String result = new String(out);
            Log.e(TAG, "onReportRaw:"+result);

            // The report is appended to the file as text, then the same raw bytes, at full length,
            // are sent over Bluetooth SPP.
            CommonUtil.writeFileContent(AndroidUtil.getPackageDir(service)+"ReportRawData.txt",result,true);

            MyBluetoothSPPManager.getInstance(service).sendRTKData(out, out.length);

        }

        @Override
        public void onBoardOta(QxDeviceAttr qxDeviceAttr) {
            Log.i(TAG, "onBoardOta:" + qxDeviceAttr);
        }

    }

}
