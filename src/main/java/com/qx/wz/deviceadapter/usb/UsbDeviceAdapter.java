/*
 * Connects to a USB serial device and turns the bytes it sends into NMEA broadcasts and location
 * updates. init() registers a broadcast receiver for attach, detach and permission events.
 * reallyConnect() finds a serial port and blocks on a ConditionVariable until the permission
 * answer arrives. It then opens the device and opens the port on a separate thread, which it joins
 * before starting the UsbIOManager read loop. The receiver, the connecting thread and the
 * port-opening thread share mSPort, mConnection, mIsConnectPending and mDeviceState. An attach
 * event calls connect() again when an earlier attempt left a connection pending.
 */
package com.qx.wz.deviceadapter.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Message;
import android.util.Log;

import com.qx.wz.QxLocation;
import com.qx.wz.QxSdkStatus;
import com.qx.wz.deviceadapter.internal.AbDeviceAdapter;
import com.qx.wz.deviceadapter.usb.usbserial.driver.Command;
import com.qx.wz.deviceadapter.usb.usbserial.driver.UsbSerialDriver;
import com.qx.wz.deviceadapter.usb.usbserial.driver.UsbSerialPort;
import com.qx.wz.deviceadapter.usb.usbserial.driver.UsbSerialProber;
import com.qx.wz.deviceadapter.util.DeviceUtils;
import com.qx.wz.magic.StringUtil;
import com.qx.wz.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UsbDeviceAdapter extends AbDeviceAdapter {

    private String TAG = UsbDeviceAdapter.class.getSimpleName();
    private final Context mContext;
    private UsbManager mUsbManager = null;
    private UsbDeviceConnection mConnection;
    private UsbIOManager mSerialIoManager;

    /**
     * Blocks reallyConnect() while it waits for the permission answer. The receiver opens it on
     * grant or denial, and so do disconnect() and init().
     */
    private final ConditionVariable mUsbCond = new ConditionVariable();

    private UsbSerialPort mSPort = null;
    /**
     * When true, the next attach broadcast that yields a port calls connect(). It is set by failed
     * connection steps, and by a disconnect after the device was detached.
     */
    private boolean mIsConnectPending = false;

    private final int DEVICESTATE_NORMAL = 0;
    private final int DEVICESTATE_ATTACHED = 1;
    private final int DEVICESTATE_DETACHED = 2;
    private final int DEVICESTATE_PERMISSION_AUTHORITY = 3;

    /**
     * Set to attached or detached by the receiver and reset to normal in init().
     * reallyDisConnect() reads it to decide whether a reconnect stays pending.
     */
    private int mDeviceState = DEVICESTATE_NORMAL;

    /**
     * Guards against registering the receiver twice. It is cleared again on unregister.
     */
    private boolean mInit;
    /**
     * Set by disconnect() and cleared by connect(). sendCommandsForMC120M() checks it between
     * writes to stop early.
     */
    private boolean isInterrupted = false;
    private int mDataSource;

    public UsbDeviceOption mUsbDeviceOption;
    private OpenPortThread mOpenPortThread = null;
    /**
     * Opens the port on mConnection at the default baud rate with 8 data bits, 1 stop bit and
     * parity 0. It then may send setup commands and switch to the real baud rate. An IOException
     * closes the port, which nulls mSPort, and reallyConnect() checks for that after join().
     */
    private class OpenPortThread extends Thread {

        public OpenPortThread() {
        }

        @Override
        public void run() {
            if (mSPort != null && mConnection != null) {
                if (mUsbDeviceOption == null) {
                	// With no option there is no baud rate to use, so the attempt ends with
                	// nothing pending.
                	mIsConnectPending = false;
					Log.w(TAG,"reallyConnect fail, Because mUsbDeviceOption is null ！");
                    return;
                }
                try {
                	
                	if(mSPort != null){
                		mSPort.open(mConnection);
	                    if (mSPort != null) {
	                    mSPort.setParameters(mUsbDeviceOption.getDefaultBaudRate(), 8, 1, 0);
	                    }
	                    sendCommandsForMC120M();
	                    // For example, with a default of 9600 and a real rate of 115200, the
	                    // commands go out at 9600 and the port is then reset to 115200. When the
	                    // two rates are equal, the port stays at the first setting.
	                    if (mUsbDeviceOption.getDefaultBaudRate()!=mUsbDeviceOption.getRealBaudRate()) {
	                        if (mSPort != null) {
	                            mSPort.setParameters(mUsbDeviceOption.getRealBaudRate(), 8, 1, 0);
	                        } else {
	                        	mIsConnectPending = true;
							    Log.w(TAG,"reallyConnect fail2, Because mSPort is null ！");
	                        }
	                    }
                	}else{
					    Log.w(TAG,"reallyConnect fail3, Because mSPort is null ！");
                	}
                } catch (IOException e) {
                    e.printStackTrace();
                    closePort();
                	mIsConnectPending = true;
                }
            } else {
				// There is no port or connection to open, so no reconnect is queued.
				mIsConnectPending = false;
            	
			}

        }
    }


    public UsbDeviceAdapter(UsbDeviceOption userConfig) {
        super(userConfig);
        DEVICENAME = "magic_usb";
        mUsbDeviceOption = userConfig;
        mContext = mUsbDeviceOption.getContext();
        mDataSource = mUsbDeviceOption.getDataSource();
        if (mContext != null) {
            mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        }
    }

    /**
     * 当 device = null 时，遍历所有接口
     * @param device
     * @return
     */
    public UsbSerialPort findUsbDriver(UsbDevice device) {

        // With a null device, every driver the prober finds contributes its ports. With a device,
        // only that device is probed, and if no driver matches the list stays empty and null is
        // returned.
        UsbSerialPort port = null;

        List<UsbSerialPort> portList = new ArrayList<>();

        /**
         * 尝试查找驱动
         */
        if (device == null) {
            final List<UsbSerialDriver> drivers = UsbSerialProber.getDefaultProber().findAllDrivers(mUsbManager);
            for (final UsbSerialDriver driver : drivers) {
                final List<UsbSerialPort> ports = driver.getPorts();
                // Logs each driver with its port count, adding an "s" unless the count is 1.
                Logger.w(String.format("+ %s: %s port%s", driver, Integer.valueOf(ports.size()), ports.size() == 1 ? "" : "s"));
                portList.addAll(ports);
            }
        } else {
            final UsbSerialDriver driver = UsbSerialProber.getDefaultProber().probeDevice(device);
            if (driver != null) {
                portList = driver.getPorts();
            }
        }

        /**
         * 取第一个可用的Port
         */
        if (portList != null && portList.size() > 0) {
            port = portList.get(0);
        }

        Log.w("qxsdk", "findUsbDriver,sPort: " + port);

        return port;
    }

    @Override
    protected boolean reallyConnect() {
        // Reuses a port already chosen by an attach broadcast. Otherwise it searches all attached
        // devices.
        if (mSPort == null) {
            mSPort = findUsbDriver(null);
            if (mSPort == null) {
                mIsConnectPending = true;
				Log.w(TAG,"reallyConnect fail, Because mSPort is null ! ");
                return false;
            }
        }

        UsbDevice device = mSPort.getDriver().getDevice();
        if (device != null) {
            if (mUsbManager == null) {
                mIsConnectPending = true;
				Log.w(TAG,"reallyConnect fail,Because mUsbManager is null ! ");
                return false;
            }

            // requestPermiss() returns at once, so the cond is closed before block() to make the
            // wait last until the receiver, disconnect() or init() opens it again.
            if (!hasPermission(device)) {
                requestPermiss(device);
                if(mUsbCond != null){
                	  mUsbCond.close();
                      mUsbCond.block();
                }
              
                // Permission is checked again because the cond also opens on denial or disconnect,
                // not only on grant.
                if (!hasPermission(device)) {
                    mIsConnectPending = true;
                    mPendingReason = 101;
					Log.e(TAG,"reallyConnect fail！Because usb permission is not be granted!");
                    return false;
                }
            }
            mConnection = mUsbManager.openDevice(device);
            if (mConnection == null) {
				Log.w(TAG,"reallyConnect fail, mConnection is null ！");
                mIsConnectPending = true;
                return false;
            }
            // The port opens on its own thread, and join() waits for it. The thread is read into a
            // local first because destroy() may set the field to null meanwhile.
            openPort();
            OpenPortThread openThread = mOpenPortThread;
            try {
                if (openThread != null) {
                    openThread.join();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join() cleared, so callers can still see it.
                Thread.currentThread().interrupt();
            }
            // closePort() in OpenPortThread nulls mSPort when opening failed.
            if (mSPort == null) {
                Log.w(TAG,"reallyConnect fail, port could not be opened ！");
                return false;
            }
            startIoManager();
        }
        return true;
    }

    @Override
    protected boolean reallyDisConnect() {
        // The read loop is stopped before the port is closed. A reconnect stays pending only when
        // the device was detached, so plugging it back in reconnects.
        stopIoManager();
        closePort();
        if (mDeviceState == DEVICESTATE_DETACHED) {
            mIsConnectPending = true;
        } else {
            mIsConnectPending = false;
        }

        return true;
    }

    /**
     * Close errors are only logged. mSPort is nulled either way, so the next reallyConnect()
     * searches for a port again.
     */
    private void closePort(){
        if (mSPort != null) {
            try {
                mSPort.close();
            } catch (IOException e) {
                Logger.e("closePort Error : " + e.getMessage());
            }
            mSPort = null;
        }
    }

    @Override
    protected boolean reallyWriteData(byte[] bytes) {
        if (mSPort != null) {
            try {
                mSPort.write(bytes, 2000);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Runs only when isMC120M() is true, and reports status before and after. Five commands go out
     * with 500 ms pauses and 1000 ms after the last, about 3000 ms in all. If isInterrupted
     * becomes true between writes, it returns without the final status. An InterruptedException
     * skips the remaining writes but still reports the final status.
     */
    private void sendCommandsForMC120M(){
        if (isMC120M()) {
            onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_SENDING_COMMAND.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_SENDING_COMMAND.getMessage());

            try {
                reallyWriteData(StringUtil.Strings2Bytes(Command.cmd10_str));
                Thread.sleep(500);
                if(isInterrupted){
                    return;
                }
                reallyWriteData(StringUtil.Strings2Bytes(Command.cmd15_str));
                Thread.sleep(500);
                if (isInterrupted) {
                    return;
                }
                reallyWriteData(StringUtil.Strings2Bytes(Command.cmd22_str));
                Thread.sleep(500);
                if (isInterrupted) {
                    return;
                }
                reallyWriteData(StringUtil.Strings2Bytes(Command.cmd23_str));
                Thread.sleep(500);
                if (isInterrupted) {
                    return;
                }
                reallyWriteData(StringUtil.Strings2Bytes(Command.cmd13_str));
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_SENDED_COMMAND.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_SENDED_COMMAND.getMessage());
        }
    }

    /**
     * 注册Usb应用广播
     */
    private void registerUsbStateListener() {
        if (mInit) {
            return;
        }
        mInit = true;

        /** 注册USB抽插监听 */
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.qx.wz.com.qx.wz.locations.ACTION_USB_DEVICE_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        filter.addAction("com.qx.wz.com.qx.wz.locations.usb.UsbReceiver.USB_PERMISSION");
        filter.addAction("android.hardware.usb.action.USB_ACCESSORY_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_ACCESSORY_DETACHED");
        // From Android 13, the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mUsbStateListener, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mUsbStateListener, filter);
        }
    }

    private void unregisterUsbStateListener() {
        // Clearing the flag lets a later init() register the receiver again.
        mInit = false;
        mContext.unregisterReceiver(mUsbStateListener);
    }

    /** 监听Usb插拔及权限广播 */
    final BroadcastReceiver mUsbStateListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            final String action = intent.getAction();
            // Read before the action is checked, because both the attach and detach branches use
            // it.
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

            if (action.equals("com.qx.wz.com.qx.wz.locations.ACTION_USB_DEVICE_ATTACHED")
                    || action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {

                if (mSPort == null) {
                    mSPort = findUsbDriver(device);
                } else {
                    // With a port already held, a new attach replaces it only if the new device
                    // yields a port and the held port is not connected.
                    UsbSerialPort sPort = findUsbDriver(device);
                    if (sPort == null) {
                        return;
                    }
                    if (!isConnected()) {
                        mSPort = sPort;
                    }
                }

                // Status and state change only when a port is held. A pending reconnect is retried
                // right away.
                if (mSPort != null) {
                    onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_USB_DEVICE_ATTACHED.getCode(), QxSdkStatus.QXWZ_STATUS_USB_DEVICE_ATTACHED.getMessage());
                    mDeviceState = DEVICESTATE_ATTACHED;
                    if (mIsConnectPending) {
                        connect();
                    }
                }
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {

                // Acts only when the detached device has the same name as the held port's device.
                // Teardown runs only if the adapter counts as connected.
                if (device != null && mSPort != null) {
                    if (device.getDeviceName() != null &&
                            device.getDeviceName().equals(mSPort.getDriver().getDevice().getDeviceName())) {
                        onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_USB_DEVICE_DETACHED.getCode(), QxSdkStatus.QXWZ_STATUS_USB_DEVICE_DETACHED.getMessage());
                        mDeviceState = DEVICESTATE_DETACHED;

                        if(isConnected()){
                            deviceLoseConnect();
                            stopIoManager();
                            closePort();
                        }
                    }
                }
            } else if (action.equals("com.qx.wz.com.qx.wz.locations.usb.UsbReceiver.USB_PERMISSION")) {
                device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // The cond is opened on both grant and denial, so reallyConnect() always wakes and
                // decides by checking hasPermission() again.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if (mUsbCond != null) {
                        mUsbCond.open();
                    }
                } else {
                    onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_NO_USB_PERMISS.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_NO_USB_PERMISS.getMessage());
                    if (mUsbCond != null) {
                        mUsbCond.open();
                    }
                }
            }
        }
    };

    void requestPermiss(UsbDevice curDev) {
        Intent permissionIntent = new Intent("com.qx.wz.com.qx.wz.locations.usb.UsbReceiver.USB_PERMISSION");
        // Limits the permission broadcast to this app's package, which lets the non-exported
        // receiver get it.
        permissionIntent.setPackage(mContext.getPackageName());
        // From Android 12, a PendingIntent must declare its mutability. It is mutable so the
        // system can add the device and grant extras.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, permissionIntent, flags);
        mUsbManager.requestPermission(curDev, mPermissionIntent);
    }

    @Override
    protected void recieverMessage(Message msg) {
        super.recieverMessage(msg);
    }

    private boolean hasPermission(UsbDevice mDevice) {
       return mUsbManager.hasPermission(mDevice);
    }

    private void stopIoManager() {
        if (mSerialIoManager != null) {
            mSerialIoManager.stopLoop();
            mSerialIoManager = null;
        }
    }

    /**
     * Reuses an existing manager but rebinds its listener, port and callback to the current ones
     * before starting it.
     */
    private void startIoManager() {
    	
        if (mSerialIoManager == null) {
            mSerialIoManager = new UsbIOManager(mSPort, mListener);
        }
        mSerialIoManager.setListener(mListener);
        mSerialIoManager.setDriver(mSPort);
        mSerialIoManager.setCallback(this);
        mSerialIoManager.startLoop();
        mSerialIoManager.start();
    }

    @Override
    public void connect(){
        // The flag is cleared first, so the command sequence run during this connection is not
        // stopped by an earlier disconnect().
        isInterrupted = false;
        super.connect();
    }

    @Override
    public void disconnect(){
        // Sets the flag and opens the cond before the base disconnect, so a connect blocked on
        // permission wakes, checks permission again and, without it, fails.
        isInterrupted = true;
        //唤醒可能正在等待USB权限结果的连接流程
        if (mUsbCond != null)
            mUsbCond.open();

        super.disconnect();
    }

    @Override
    public void destroy() {
        // Interrupts the port-opening thread and releases the device connection after
        // unregistering the receiver. The cond is closed here.
        super.destroy();
        unregisterUsbStateListener();
        if (mOpenPortThread != null) {
            mOpenPortThread.interrupt();
            mOpenPortThread = null;
        }

        if(mUsbCond != null){
        	mUsbCond.close();
        }
        
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
        }
    }

    @Override
    public void init() {
        // Opens the cond so a later permission wait cannot remain blocked from an earlier close.
        registerUsbStateListener();
        mDeviceState = DEVICESTATE_NORMAL;
        mIsConnectPending = false;
        //重置等待标志，避免获取权限时一直等待
        if (mUsbCond != null) {
            mUsbCond.open();
        }
        onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_INITIAL.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_INITIAL.getMessage());
    }

    private void openPort() {
    	//在新线程中打开串口并发送初始化命令
        mOpenPortThread = new OpenPortThread();
        mOpenPortThread.start();
    }

    /**
     * Every NMEA sentence found is broadcast. A location is built only when the GGA/RMC sync
     * returns at least two sentences, and that list is cleared after use.
     */
    @Override
    public void parseRawData(byte[] buffer, int length) {
        //解析数据
        List<String> nmeas = DeviceUtils.splitToNmeaStrings(buffer);
        if(null != nmeas) {
            //广播各种nmea
            broadcastNmeas(nmeas, true);
            List<String> ggaAndRmcNmea = DeviceUtils.syncGgaAndRmc(nmeas);
            if(null != ggaAndRmcNmea && ggaAndRmcNmea.size() >= 2) {
                //解析位置
                QxLocation location = DeviceUtils.transferLocationFromNmeas(ggaAndRmcNmea);
                if (location != null) {
                    //广播定位
                    onLocationChanged(location);
                }
                ggaAndRmcNmea.clear();
            }
        }
    }

    /**
     * False when no option is set. Otherwise it compares the option's module string exactly,
     * including case.
     */
    public boolean isMC120M() {
        if (mUsbDeviceOption != null) {
            return "MC120M".equals(mUsbDeviceOption.getModule());
        }
        return false;
    }
}
