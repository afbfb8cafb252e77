/*
 * Connects this app to a separate DMR radio service through a bound AIDL interface and passes data
 * both ways. The constructor starts a background handler thread and binds the service using the
 * context saved by initial. Once connected, it registers mDataCallback, exchanges SDK versions,
 * pulls the current DMR talk info and broadcasts the power status. Incoming service callbacks go
 * out to every registered IDmrDataInfoCallback. Outgoing calls are forwarded to myAidlInterface
 * and return fixed defaults when unbound or when a RemoteException occurs. Cached talk state for
 * the POC and DMR sides drives idle/busy notices and forced idle resets in PocBridgeManager.
 */
package com.lordatia.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import com.external.pocdmr.ExDmrChannel;
import com.external.pocdmr.ExDmrContact;
import com.external.pocdmr.ExDmrInfo;
import com.external.pocdmr.ExDmrTalkInfo;
import com.external.pocdmr.ExDmrZone;
import com.external.pocdmr.ExPocInfo;
import com.external.pocdmr.ExPocTalkInfo;
import com.external.pocdmr.ExPowerType;
import com.external.pocdmr.IDmrActionInterface;
import com.external.pocdmr.IDmrDataCallback;
import com.external.pocdmr.bean.DmrContactType;
import com.external.pocdmr.bean.SMS_TYPE;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lazily created singleton. Every outgoing call is a no-op, or returns a default, until
 * onServiceConnected sets myAidlInterface and after unBindService clears it.
 */
public class DmrRemoteInterfaceManager {
    private static final String TAG = "DmrRemoteInterfacer";

    /**
     * Listener contract for local components. The notify methods call each registered listener in
     * order. getPocInfo and getPocTalkInfo are polled in registration order, and the first
     * non-null answer is returned to the remote DMR service.
     */
    public interface IDmrDataInfoCallback {
        /**
         * Dmr信息变更回调
         * @param info info
         */
        void onDmrInfoChanged(ExDmrInfo info);

        /**
         * Dmr工作状态变更回调
         * @param status status
         */
        void onDmrPowerStatusChanged(POWER_STATUS status);

        /**
         * Dmr当前Channel变更回调
         * @param info info
         */
        void onDmrChannelChanged(ExDmrChannel info);

        /**
         * DmrChannel列表变更回调
         * @param channels channels
         */
        void onDmrChannelListChanged(List<ExDmrChannel> channels);

        /**
         * Dmr当前分区变化回调
         * @param info info
         */
        void onDmrZoneChanged(ExDmrZone info);

        /**
         * Dmr分区列表变化回调.DMR能设置的分区列表信息
         * @param zones zones
         */
        void onDmrZoneListChanged(List<ExDmrZone> zones);

        /**
         * DMR联系人表变化回调.DMR能设置的联系人列表信息
         * @param contacts contacts
         */
        void onDmrContactListChanged(List<ExDmrContact> contacts);

        /**
         * dmr短息未读数量变化回调.
         * @param count count
         */
        void onDmrSmsUnreadCountChanged(int count);

        /**
         * dmr最新短息变化回调.
         * @param content content
         */
        void onDmrSmsNewContent(String content);

        /**
         * 外部查询当前Poc登陆参数信息
         * @return info
         */
        ExPocInfo getPocInfo();

        /**
         * 外部查询当前Poc对讲参数信息
         * @return info
         */
        ExPocTalkInfo getPocTalkInfo();

        /**
         * DMR对讲参数信息变化回调.
         * @param info info
         */
        void onDmrTalkInfoChanged(ExDmrTalkInfo info);

        /**
         * 主动查询到其他设备的gps回调.
         * @param targetId targetId
         * @param lat lat
         * @param lng lng
         */
        void onReceiveOtherDeviceGps(String targetId, long lat, long lng);

        /**
         * Dmr通过Poc这边进行转发的Bypass消息.
         * @param data data
         */
        void dmrToPocBypass(String data);
    }

    /**
     * Sent to the DMR service through setPocSdkVersion on every successful connection.
     */
    private static final int POC_SDK_VERSION = 1;
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile DmrRemoteInterfaceManager sInstance;
    /**
     * Must be set by initial before the first getInstance call, because the constructor binds the
     * service through this context.
     */
    private static Context mContext;
    private DemoServiceConnection mServiceConnection;
    /**
     * Null means not connected. Every outgoing call tests it first, and unBindService resets it.
     */
    private IDmrActionInterface myAidlInterface;
    /**
     * Kept only so isBind can report the connection. It is set and cleared together with
     * myAidlInterface.
     */
    private IBinder mIBinder;
    /**
     * Last value handed to setPocTalkInfo. A null value is read as idle by all the isPoc query
     * methods.
     */
    private ExPocTalkInfo mPocTalkInfo = null;
    /**
     * Filled by updateDmrTalkInfo. After the first fetch the same object is kept, and clone is
     * called on it with each new value, so listeners keep receiving that one reference.
     */
    private ExDmrTalkInfo mDmrTalkInfo = null;

    /**
     * DMR服务的回调
     */
    IDmrDataCallback mDataCallback = new IDmrDataCallback.Stub() {

        @Override
        public void onDmrInfoChanged(ExDmrInfo info) throws RemoteException {
            Log.i(TAG, "onDmrInfoChanged============" + info);
            notifyDmrInfoChanged(info);
        }

        @Override
        public void onDmrPowerStatusChanged(String status) throws RemoteException {
            Log.i(TAG, "onDmrPowerStatusChanged============" + status);
            // The remote status string must exactly match a POWER_STATUS constant name for valueOf
            // to map it.
            notifyDmrPowerStatusChanged(POWER_STATUS.valueOf(status));
        }

        @Override
        public void onDmrChannelChanged(ExDmrChannel info) throws RemoteException {
            Log.i(TAG, "onDmrChannelChanged============" + info);
            notifyDmrChannelChanged(info);
        }

        @Override
        public void onDmrChannelListChanged(List<ExDmrChannel> channels) throws RemoteException {
            notifyDmrChannelListChanged(channels);
        }

        @Override
        public void onDmrZoneChanged(ExDmrZone info) throws RemoteException {
            Log.i(TAG, "onDmrZoneChanged============" + info);
            notifyDmrZoneChanged(info);
        }

        @Override
        public void onDmrZoneListChanged(List<ExDmrZone> zones) throws RemoteException {
            notifyDmrZoneListChanged(zones);
        }

        @Override
        public void onDmrContactListChanged(List<ExDmrContact> contacts) throws RemoteException {
            notifyDmrContactListChanged(contacts);
        }

        @Override
        public void onDmrSmsUnreadCountChanged(int count) throws RemoteException {
            Log.i(TAG, "onDmrSmsUnreadCountChanged============" + count);
            notifyDmrSmsUnreadCountChanged(count);
        }

        @Override
        public void onDmrSmsNewContent(String content) throws RemoteException {
            Log.i(TAG, "onDmrSmsNewContent============" + content);
            notifyDmrSmsNewContent(content);
        }

        @Override
        public ExPocInfo getPocInfo() throws RemoteException {
            // Queries go back to the local listeners through the outer class helper, which returns
            // the first non-null answer or null.
            return DmrRemoteInterfaceManager.this.getPocInfo();
        }

        @Override
        public ExPocTalkInfo getPocTalkInfo() throws RemoteException {
            return DmrRemoteInterfaceManager.this.getPocTalkInfo();
        }

        @Override
        public void onDmrTalkInfoChanged(ExDmrTalkInfo info) throws RemoteException {
            Log.i(TAG, "onDmrTalkInfoChanged============" + info);
            // The info argument is not used. updateDmrTalkInfo fetches a fresh copy through
            // myAidlInterface and updates the cache and listeners from that.
            updateDmrTalkInfo();
        }

        @Override
        public int getActiveMode() throws RemoteException {
            // Only the ordinal crosses the process boundary, so both apps must declare ACTIVE_MODE
            // constants in the same order.
            return PocBridgeManager.getActiveMode().ordinal();
        }

        @Override
        public String getMasterMode() throws RemoteException {
            // Master mode is encoded as one of two fixed strings that the DMR side must recognise.
            return PocBridgeManager.isPocMaster() ? "master_poc" : "master_dmr";
        }

        @Override
        public void onRequestPocPtt(boolean down, String speakerId) throws RemoteException {
            Log.i(TAG, "onRequestPocPtt============isDown=" + down + " speakerId=" + speakerId);
            // PTT requests from the DMR side go directly to PocBridgeManager with the press state
            // and speaker id.
            PocBridgeManager.dispatcherPocPttRequest(down, speakerId);
        }

        @Override
        public void dmrToPocBypass(String data) throws RemoteException {
            Log.i(TAG, "dmrToPocBypass============" + data);
            DmrRemoteInterfaceManager.this.dmrToPocBypass(data);
        }

        @Override
        public boolean isRepeateMode() throws RemoteException {
            return PocBridgeManager.isRepeateMode();
        }

        @Override
        public boolean isDualTransmission() throws RemoteException {
            return PocBridgeManager.isDualTransmission();
        }

        @Override
        public boolean isFixedPTT() throws RemoteException {
            return PocBridgeManager.isFixedPTT();
        }

        @Override
        public void onReceiveOtherDeviceGps(String tarId, long lat, long lng) throws RemoteException {
            Log.i(TAG, "onReceiveOtherDeviceGps============tarId=" + tarId + " lat=" + lat + " lng=" + lng);
            notifyReceiveOtherDeviceGps(tarId, lat, lng);
        }
    };

    /**
     * Its handler is bound to the looper of mHandlerThread by the constructor.
     */
    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    }

    /**
     * Stays -1 until getDmrSdkVersion succeeds after a connection.
     */
    private int mDmrInterfaceVersion = -1;
    /**
     * Copy-on-write iteration lets the notify loops walk a snapshot while listeners are added or
     * removed from other threads.
     */
    private List<IDmrDataInfoCallback> mDmrDataInfoCallbackList = new CopyOnWriteArrayList<>();
    private HandlerThread mHandlerThread = null;
    private EventHandler mHandler;

    /**
     * The first check avoids locking once the instance exists. The second check, inside the lock,
     * stops two racing threads from each constructing one.
     */
    public static DmrRemoteInterfaceManager getInstance() {
        if (sInstance == null) {
            synchronized (DmrRemoteInterfaceManager.class) {
                if (sInstance == null) {
                    sInstance = new DmrRemoteInterfaceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The context is stored before getInstance so the constructor's bind can use it. Calling
     * initial again replaces the context but does not rebind an existing instance.
     */
    public static void initial(Context context) {
        mContext = context;
        getInstance();
    }

    /**
     * The handler thread is started before its looper is read, since getLooper needs a running
     * thread. Binding starts at once, and the connection arrives asynchronously.
     */
    private DmrRemoteInterfaceManager() {
        mHandlerThread = new HandlerThread("DmrRemoteInterface_Thread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mHandler = new EventHandler(mHandlerThread.getLooper());
        startBindInterface();
    }

    /**
     * Retries binding. It does nothing when the interface is already connected, because
     * startBindInterface only binds while myAidlInterface is null.
     */
    public void rcvDmrAppStart() {
        startBindInterface();
    }

    /**
     * 绑定DmrRemoteInterface数据调用的接口服务.
     * @return success
     */
    public boolean startBindInterface() {
        // A connection object left from an earlier bind attempt that never connected is unbound
        // first, so only one ServiceConnection is registered at a time.
        if (myAidlInterface == null) {
            Intent intent = new Intent();
            // Setting the package makes the intent explicit, which Android requires for
            // bindService. Only the service in that package that handles this action can match.
            intent.setAction("android.intent.action.Dmr_Data_Service");
            intent.setPackage("com.lordatia.dmr");
            if (mServiceConnection != null) {
                unBindService();
            }
            mServiceConnection = new DemoServiceConnection();
            // BIND_AUTO_CREATE starts the service if it is not running. A true result only means
            // the request was accepted; the binder arrives later in onServiceConnected.
            boolean bindResult = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            Log.i(TAG, "startBindInterface ---- bindResult=" + bindResult);
            return bindResult;
        }
        // False here means a connection already exists, not that binding failed.
        return false;
    }

    /**
     * Exceptions from unbindService, for example when the connection is no longer bound, are
     * printed and ignored. All three connection fields are cleared whether or not a connection
     * object existed.
     */
    private void unBindService() {
        if (mServiceConnection != null) {
            try {
                Log.i(TAG, "unBind Service");
                mContext.unbindService(mServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mServiceConnection = null;
        }
        myAidlInterface = null;
        mIBinder = null;
    }

    private class DemoServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected===========");
            // Wraps the raw binder in a proxy. Each later call on it is a blocking cross-process
            // transaction.
            myAidlInterface = IDmrActionInterface.Stub.asInterface(service);
            mIBinder = service;
            try {
                // If registration fails, the error is logged and the setup steps below still run,
                // so queries work but no push callbacks arrive.
                myAidlInterface.registerCallback(mDataCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                Log.e(TAG, "IllegalStateException during registerCallback", e);
            }

            // The steps run in this order: read the DMR version, announce the POC version, fetch
            // talk info (which notifies listeners and PocBridgeManager), then push the current
            // power status to listeners.
            getDmrSdkVersion();
            setPocSdkVersion(POC_SDK_VERSION);
            updateDmrTalkInfo();
            POWER_STATUS status = getDmrStatus();
            Log.i("ohq_test", "onServiceConnected---status=" + status);
            notifyDmrPowerStatusChanged(status);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceConnected===========");
            // Listeners hear OFF first. Through notifyDmrPowerStatusChanged this also calls
            // PocBridgeManager.setDmrAppClose.
            notifyDmrPowerStatusChanged(POWER_STATUS.OFF);
            if (myAidlInterface != null) {
                try {
                    // Unregistering on a dead process usually throws RemoteException. It is caught
                    // so the local cleanup below still runs.
                    myAidlInterface.unregisterCallback(mDataCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "IllegalStateException during registerCallback", e);
                }
            }
            // Clearing the interface here lets a later startBindInterface or rcvDmrAppStart create
            // a fresh connection.
            unBindService();
        }
    }

    /**
     * PoC是否处于对讲Busy状态
     * @return true Busy
     */
    public boolean isPocBusy() {
        if (mPocTalkInfo == null) {
            return false;
        }

        // A pttStatus of 0 means idle and any other value means busy, which keeps this the exact
        // opposite of isPocIdle when info is present.
        return mPocTalkInfo.getPttStatus() != 0;
    }

    /**
     * 当前POC是否正在讲话
     * @return true 说话
     */
    public boolean isPocTalking() {
        if (mPocTalkInfo == null) {
            return false;
        }

        // While busy, direction 0 counts as talking and 1 as listening. Any other direction value
        // makes both checks false.
        return isPocBusy() && mPocTalkInfo.getDirect() == 0;
    }

    /**
     * PoC当前是否正在Listening.
     * @return true 正在Listening
     */
    public boolean isPocListening() {
        if (mPocTalkInfo == null) {
            return false;
        }

        return isPocBusy() && mPocTalkInfo.getDirect() == 1;
    }

    /**
     * POC当前是否SOS报警模式
     * @return true
     */
    public boolean isPocSos() {
        if (mPocTalkInfo == null) {
            return false;
        }
        return mPocTalkInfo.isSosAlarm();
    }

    /**
     * PoC当前是否处于空闲模式
     * @return true 空闲
     */
    public boolean isPocIdle() {
        // With no info, this returns true while isPocBusy returns false, so the two methods never
        // agree.
        if (mPocTalkInfo == null) {
            return true;
        }

        return mPocTalkInfo.getPttStatus() == 0;
    }

    /**
     * DMR是否处于对讲Busy模式
     * @return true Busy模式
     */
    public boolean isDmrBusy() {
        // The local variable hides the field. It reads the same cached object through
        // getDmrTalkInfo.
        ExDmrTalkInfo mDmrTalkInfo = getDmrTalkInfo();
        if (mDmrTalkInfo == null) {
            return false;
        }

        return mDmrTalkInfo.getPttStatus() != 0;
    }

    /**
     * DMR是否正在接收listening模式
     * @return true 接收状态
     */
    public boolean isDmrListening() {
        // The field is tested for null first, and isDmrBusy then reads the same field again
        // through the getter.
        if (mDmrTalkInfo == null) {
            return false;
        }

        return isDmrBusy() && mDmrTalkInfo.getDirect() == 1;
    }

    /**
     * DMR当前是否处于讲话模式
     * @return true 讲话
     */
    public boolean isDmrTalking() {
        if (mDmrTalkInfo == null) {
            return false;
        }

        return isDmrBusy() && mDmrTalkInfo.getDirect() == 0;
    }

    /**
     * 获取Dmr那边透传来的Sdk版本,未获取时为-1
     * @return Sdk版本号
     */
    public int getDmrInterfaceVersion() {
        return mDmrInterfaceVersion;
    }

    /**
     * Runs only from onServiceConnected. On failure the version keeps its previous value, which is
     * -1 before any success.
     */
    private void getDmrSdkVersion() {
        if (myAidlInterface != null) {
            try {
                mDmrInterfaceVersion = myAidlInterface.getDmrInterfaceVersion();
                Log.i(TAG, "getDmrSdkVersion------------mDmrInterfaceVersion=" + mDmrInterfaceVersion);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True from onServiceConnected until unBindService, not from the moment bindService is called.
     */
    public boolean isBind() {
        return mIBinder != null;
    }

    /**
     * DMRAPP与PoCApp建立了通信后,对Poc的Sdk响应的版本进行通信
     * @param versionCode 版本
     */
    public void setPocSdkVersion(int versionCode) {
        if (myAidlInterface != null) {
            try {
                myAidlInterface.setPocSdkVersion(versionCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /***********************************************
     * DMR ptt抢麦脱麦操作
     ***********************************************/

    /**
     * dmr抢麦,进行按键抢麦响应.
     */
    public void dmrPttDown()  {
        if (myAidlInterface != null) {
            try {
                myAidlInterface.dmrPttDown();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * dmr脱麦,进行按键脱麦响应
     */
    public void dmrPttUp() {
        if (myAidlInterface != null) {
            try {
                myAidlInterface.dmrPttUp();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /***********************************************
     *  供DMR其他界面接口,可以按需调用
     */

    /**
     * 查询当前DMR的电源状态
     * @return 电源状态
     */
    public POWER_STATUS getDmrStatus() {
        // OFF is returned when unbound or when the remote call throws RemoteException.
        POWER_STATUS status = POWER_STATUS.OFF;
        if (myAidlInterface != null) {
            try {
                String statusStr = myAidlInterface.getDmrStatus();
                status = POWER_STATUS.valueOf(statusStr);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * 查询当前分区的信道列表.
     * @return channel
     */
    public List<ExDmrChannel> getCurrentZoneChannelList() {
        // The result is always a new local list, so callers get an empty list rather than null
        // when unbound and can change it without touching remote data.
        List<ExDmrChannel> channels = new ArrayList<>();
        if (myAidlInterface != null) {
            try {
                channels.addAll(myAidlInterface.getZoneChannelList());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return channels;
    }

    /**
     * 查询当前的Channel信道信息
     * @return channel
     */
    public ExDmrChannel getCurrentChannel() {
        if (myAidlInterface != null) {
            try {
                return myAidlInterface.getCurrentChannel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 查询当前DMR的分区列表.
     * @return zone
     */
    public List<ExDmrZone> getZoneList() {
        // Same pattern as the channel list: a fresh list that is empty when unbound or when the
        // call fails.
        List<ExDmrZone> zoneList = new ArrayList<>();
        if (myAidlInterface != null) {
            try {
                zoneList.addAll(myAidlInterface.getZoneList());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return zoneList;
    }

    /**
     * 查询当前的ZONE分区信息
     * @return zone
     */
    public ExDmrZone getCurrentZone() {
        if (myAidlInterface != null) {
            try {
                return myAidlInterface.getCurrentZone();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 设置当前DMR Channel
     * @param index index
     * @return -1 失败
     */
    public int setChannel(int index) {
        // The service's return value is passed through unchanged. -1 is reserved here for "not
        // connected" or "remote call failed".
        if (myAidlInterface != null) {
            try {
                return myAidlInterface.setChannel(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 设置当前DMR Zone
     * @param index index
     * @return -1 失败
     */
    public int setZone(int index) {
        if (myAidlInterface != null) {
            try {
                return myAidlInterface.setZone(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 设置当前Channel的输出功率
     * @param type 高低功率
     * @return -1 失败
     */
    public int setCurrentChPowerLevel(ExPowerType type) {
        if (myAidlInterface != null) {
            try {
                // The power type crosses the process boundary as its toString value, which the DMR
                // side must parse.
                return myAidlInterface.setPowerType(type.toString());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * DMR信息
     * @return info
     */
    public ExDmrInfo getDmrInfo() {
        if (myAidlInterface != null) {
            try {
                return myAidlInterface.getDmrInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取当前Dmr联系人列表
     * @return contact
     */
    public List<ExDmrContact> getDmrContactList() {
        List<ExDmrContact> dmrContacts = new ArrayList<>();
        if (myAidlInterface != null) {
            try {
                dmrContacts.addAll(myAidlInterface.getDmrContactList());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return dmrContacts;
    }

    /**
     * 根据联系人类型和ContactId查询联系人信息
     * @param type type
     * @param contactId contactId
     * @return 联系人
     */
    public ExDmrContact getContactById(DmrContactType type, String contactId) {
        if (myAidlInterface != null) {
            try {
                // The contact type is sent as its ordinal, so the enum order must match on both
                // sides.
                return myAidlInterface.getContactById(type.ordinal(), contactId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * DMR短息消息未读数量
     * @return count
     */
    public int getSmsUnreadCount() {
        // count never changes. The remote value is returned directly, and 0 covers the unbound and
        // failure cases.
        int count = 0;
        if (myAidlInterface != null) {
            try {
                return myAidlInterface.getSmsUnreadCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * DMR最新一条短息内容
     * @return content
     */
    public String getLatestSmsContent() {
        if (myAidlInterface != null) {
            try {
                return myAidlInterface.getLatestSmsContent();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // An empty string, not null, is returned when unbound or when the call fails.
        return "";
    }

    /**
     * 通过DMR发送短信
     * @param smsType type
     * @param remoteNumber number
     * @param content content
     * @return 发送结果,未连接或出错时为0
     */
    public int sendSms(SMS_TYPE smsType, String remoteNumber, String content) {
        int result = 0;
        if (myAidlInterface != null) {
            try {
                // Maps the SMS type to a numeric id: SINGLE_CALL gives 1, ALL_CALL gives 2, and
                // every other type gives 9. For example, sendSms(SMS_TYPE.ALL_CALL, "100", "hi")
                // sends id 2.
                int id = smsType == SMS_TYPE.SINGLE_CALL ? 0x01 : smsType == SMS_TYPE.ALL_CALL ? 0x02 : 0x09;
                return myAidlInterface.sendSms(id, remoteNumber, content);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /***********************************************
     *  向DMR同步Poc信息的接口
     */
    /**
     * 把Poc登陆信息传给DMR
     * @param info info
     */
    public void setPocInfo(ExPocInfo info) {
        if (myAidlInterface != null) {
            try {
                myAidlInterface.setPocInfo(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新Poc对讲信息并同步给DMR, 从本机讲话转为空闲时强制复位空闲状态
     * @param info info
     */
    public void setPocTalkInfo(ExPocTalkInfo info) {
        // Always updates the local cache, even when unbound. The remote push is skipped when
        // unbound, but the idle reset and status notice still run.
        Log.i(TAG, "setPocTalkInfo------------" + info);
        ExPocTalkInfo oldInfo = null;
        // A snapshot of the old state is taken before the field is overwritten, so the
        // talk-to-idle transition can be detected afterwards.
        if (mPocTalkInfo != null) {
            oldInfo = new ExPocTalkInfo();
            oldInfo.clone(mPocTalkInfo);
        }
        mPocTalkInfo = info;
        if (myAidlInterface != null) {
            try {
                myAidlInterface.setPocTalkInfo(mPocTalkInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // A forced reset happens only when the old state was busy in direction 0 (talking) and the
        // new state is idle or null. For example, old pttStatus 1 with direct 0, then new
        // pttStatus 0, triggers forceResetIdle; old direct 1 (listening) does not.
        if (oldInfo != null && oldInfo.getPttStatus() != 0 && oldInfo.getDirect() == 0) {
            if (mPocTalkInfo == null || mPocTalkInfo.getPttStatus() == 0) {
                PocBridgeManager.getInstance().forceResetIdle();
            }
        }
        // Null info or a pttStatus of 0 maps to IDLE, and anything else maps to BUSY. This is sent
        // on every call, even when the state has not changed.
        final PocBridgeManager.INTERCOM_STATUS status = (mPocTalkInfo == null || mPocTalkInfo.getPttStatus() == 0) ?
                PocBridgeManager.INTERCOM_STATUS.IDLE : PocBridgeManager.INTERCOM_STATUS.BUSY;
        PocBridgeManager.notifyPocStatus(status);
    }

    /**
     * 当前缓存的DMR对讲信息
     * @return info
     */
    public ExDmrTalkInfo getDmrTalkInfo() {
        return mDmrTalkInfo;
    }

    /**
     * Synchronized because it is called both from onServiceConnected and from the binder callback
     * onDmrTalkInfoChanged, which can run at the same time.
     */
    private synchronized void updateDmrTalkInfo() {
        // The snapshot is taken before the remote fetch so the old and new states can be compared.
        ExDmrTalkInfo oldInfo = null;
        if (mDmrTalkInfo != null) {
            oldInfo = new ExDmrTalkInfo();
            oldInfo.clone(mDmrTalkInfo);
        }

        if (myAidlInterface != null) {
            try {
                ExDmrTalkInfo newInfo = myAidlInterface.getDmrTalkInfo();
                // The first fetch stores the returned object. Later fetches call clone on the
                // existing object, so the cached reference stays the same.
                if (mDmrTalkInfo == null) {
                    mDmrTalkInfo = newInfo;
                }else {
                    mDmrTalkInfo.clone(newInfo);
                }
                Log.i(TAG, "updateDmrTalkInfo============" + mDmrTalkInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Same talking-to-idle rule as the POC side. mDmrTalkInfo is non-null here because oldInfo
        // exists only when the field was already set.
        if (oldInfo != null && oldInfo.getPttStatus() != 0 && oldInfo.getDirect() == 0) {
            if (mDmrTalkInfo.getPttStatus() == 0) {
                PocBridgeManager.getInstance().forceResetIdle();
            }
        }
        // Listeners are notified even when unbound or when the fetch failed, in which case they
        // receive the previous cached state, or null.
        notifyDmrTalkInfoChanged(mDmrTalkInfo);

        //发送DMR空闲/忙状态
        final PocBridgeManager.INTERCOM_STATUS status = (mDmrTalkInfo == null || mDmrTalkInfo.getPttStatus() == 0) ?
                    PocBridgeManager.INTERCOM_STATUS.IDLE : PocBridgeManager.INTERCOM_STATUS.BUSY;
        // The IDLE or BUSY name is handed to PocBridgeManager with message code 3 on every update,
        // including when the state has not changed.
        PocBridgeManager.getInstance().updateHandlerMsg(3, status.toString());
    }

    /**
     * 设置当前的对讲模式.
     * @param mode mode
     */
    public void setActiveMode(PocBridgeManager.ACTIVE_MODE mode) {
        if (myAidlInterface != null) {
            try {
                // The mode crosses processes as its ordinal, matching the ordinal that
                // getActiveMode in the callback returns.
                myAidlInterface.setActiveMode(mode.ordinal());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置当前的主控模式
     * @param mode mode
     */
    public void setMasterMode(String mode) {
        if (myAidlInterface != null) {
            try {
                myAidlInterface.setMasterMode(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * POC端,bypass透传消息到Dmr.
     * @param data 消息
     */
    public void pocToDmrBypass(String data) {
        if (myAidlInterface != null) {
            try {
                myAidlInterface.pocToDmrBypass(data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 进入双发模式
     */
    public void enterDualTransmission() {
        if (myAidlInterface != null) {
            try {
                myAidlInterface.enterDualTransmission();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出双发模式
     */
    public void exitDualTransmission() {
        if (myAidlInterface != null) {
            try {
                myAidlInterface.exitDualTransmission();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * DMR进入Repeater中继模式.
     */
    public void enterRepeateMode() {
        if (myAidlInterface != null) {
            try {
                myAidlInterface.enterRepeateMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counterpart of enterRepeateMode. It is silently ignored when unbound.
     */
    public void exitRepeateMode() {
        if (myAidlInterface != null) {
            try {
                myAidlInterface.exitRepeateMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置固定PTT
     */
    public void setFixedPTT(boolean openOrNot) {
        // The flag is forwarded as given. The remote side answers isFixedPTT queries through
        // PocBridgeManager, not through this value.
        if (myAidlInterface != null) {
            try {
                myAidlInterface.setFixedPTT(openOrNot);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求其他设备的位置信息
     * @param tarId 目标ID
     * @return -1表示请求发送失败
     */
    public int requestOtherDeviceGps(String tarId) {
        if (myAidlInterface != null) {
            try {
                return myAidlInterface.requestOtherDeviceGps(tarId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // -1 means not connected or the call threw. Any other value comes from the service, and
        // results arrive later through onReceiveOtherDeviceGps.
        return -1;
    }

    /**
     * 通知监听端DMR信息变化
     * @param dmrInfo info
     */
    private void notifyDmrInfoChanged(ExDmrInfo dmrInfo) {
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                callback.onDmrInfoChanged(dmrInfo);
            }
        }
    }

    /**
     * An OFF status, from the service or from a local disconnect, first marks the DMR app closed
     * in PocBridgeManager, and only then informs listeners.
     */
    private void notifyDmrPowerStatusChanged(POWER_STATUS status) {
        if (POWER_STATUS.OFF == status) {
            //dmr app被关闭
            PocBridgeManager.setDmrAppClose();
        }
        Log.i("ohq_test", "notifyDmrPowerStatusChanged----" + mDmrDataInfoCallbackList);
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                callback.onDmrPowerStatusChanged(status);
            }
        }
    }

    private void notifyDmrChannelChanged(ExDmrChannel info) {
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                callback.onDmrChannelChanged(info);
            }
        }
    }

    private void notifyDmrChannelListChanged(List<ExDmrChannel> channels) {
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                callback.onDmrChannelListChanged(channels);
            }
        }
    }

    private void notifyDmrZoneChanged(ExDmrZone info) {
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                callback.onDmrZoneChanged(info);
            }
        }
    }

    private void notifyDmrZoneListChanged(List<ExDmrZone> zones) {
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                callback.onDmrZoneListChanged(zones);
            }
        }
    }

    private void notifyDmrContactListChanged(List<ExDmrContact> dmrContacts) {
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                callback.onDmrContactListChanged(dmrContacts);
            }
        }
    }

    private void notifyDmrSmsUnreadCountChanged(int count) {
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                callback.onDmrSmsUnreadCountChanged(count);
            }
        }
    }

    private void notifyDmrSmsNewContent(String content) {
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                callback.onDmrSmsNewContent(content);
            }
        }
    }

    /**
     * Listeners are asked in registration order, and the first non-null info wins. If no listener
     * is registered, or all return null, the DMR service receives null.
     */
    private ExPocInfo getPocInfo() {
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                ExPocInfo info = callback.getPocInfo();
                if (info != null) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Same first-non-null polling as getPocInfo, used when the DMR service asks for the current
     * POC talk state.
     */
    private ExPocTalkInfo getPocTalkInfo() {
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                ExPocTalkInfo info = callback.getPocTalkInfo();
                if (info != null) {
                    return info;
                }
            }
        }
        return null;
    }

    private void notifyDmrTalkInfoChanged(ExDmrTalkInfo talkInfo) {
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                callback.onDmrTalkInfoChanged(talkInfo);
            }
        }
    }

    private void notifyReceiveOtherDeviceGps(String tarId, long lat, long lng) {
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                callback.onReceiveOtherDeviceGps(tarId, lat, lng);
            }
        }
    }

    /**
     * Each listener receives the same bypass payload unchanged.
     */
    private void dmrToPocBypass(String data) {
        if (mDmrDataInfoCallbackList != null) {
            for (IDmrDataInfoCallback callback : mDmrDataInfoCallbackList) {
                callback.dmrToPocBypass(data);
            }
        }
    }

    /**
     * Duplicates are skipped through a contains check, so adding the same callback again does not
     * cause double notifications.
     */
    public void addDmrDataInfoCallback(IDmrDataInfoCallback callback) {
        if (!mDmrDataInfoCallbackList.contains(callback)) {
            synchronized (mDmrDataInfoCallbackList) {
                mDmrDataInfoCallbackList.add(callback);
            }
        }
    }

    /**
     * Removing a callback that was never added does nothing. Notify loops already running keep
     * their snapshot and may still call it once.
     */
    public void removeDmrDataInfoCallback(IDmrDataInfoCallback callback) {
        if (mDmrDataInfoCallbackList.contains(callback)) {
            synchronized (mDmrDataInfoCallbackList) {
                mDmrDataInfoCallbackList.remove(callback);
            }
        }
    }
}
