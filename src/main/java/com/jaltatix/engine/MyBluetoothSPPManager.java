/*
 * Manages serial-port (RFCOMM) links from the service to Bluetooth accessories, mainly for
 * push-to-talk keys, and carries framed RTK correction data both ways. An ACL-connected broadcast
 * or a tryConnectDevice call leads to connectedDevice, which opens a socket on a ConnectThread; on
 * success a ReadThread per link decodes incoming bytes in one of several formats, chosen by device
 * name, build model or version type, and turns them into service calls or broadcasts. The manager
 * is a per-service singleton whose shared state is the last connected socket, the two name lists,
 * the fallback channel counter mPortvalue and the frame counter GGADataSendSum. Outbound
 * sendRTKData and sendCommand write to whichever socket connected last. release must run when the
 * service is destroyed so that the receiver and A2DP proxy registered by init are undone.
 */
package com.jaltatix.engine;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.XchipRTKLocationManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyBluetoothSPPManager {
    private static final String TAG = "MyBluetoothSPPManager";
    private PocService service;
    private BluetoothSocket socket;
    private static MyBluetoothSPPManager instance;
    /**
     * Names with a connect attempt started or a link open; guarded by synchronizing on the list
     * itself, and checked by the receiver so that repeated ACL events for one device do not open a
     * second socket.
     */
    private ArrayList<String> alreadyConnectNames = new ArrayList<>();
    /**
     * Names whose socket actually connected, added by ConnectThread and removed on connect or read
     * failure.
     */
    private ArrayList<String> alreadyConnectedNames = new ArrayList<>();
    /**
     * Restored from shared preferences in init and updated on each successful connect, so
     * tryConnectDevice can reach the previous accessory after a restart.
     */
    private BluetoothDevice lastConnectedBlueToothDevice;
    private BluetoothDevice lastConnectingBlueToothDevice;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    /**
     * RFCOMM channel for the next fallback attempt after a failed connect; it climbs by one per
     * failure and is reset to 1 when a new attempt or a successful connect starts.
     */
    private int mPortvalue = 1;

    private BluetoothA2dp mA2dp;
    private Gson gson = new Gson();

    /**
     * Frame counter written into every RTK frame sent; it is a byte, so it wraps from 127 to -128,
     * and it restarts at 0 on each successful connect.
     */
    private byte GGADataSendSum = 0;



    private MyBluetoothSPPManager(PocService service) {
        this.service = service;
        init();
    }

    /**
     * The service argument is used only on the first call; later calls return the existing
     * instance unchanged until release drops it at the service's destroy.
     */
    public static MyBluetoothSPPManager getInstance(PocService service) {
        if (instance == null) {
            instance = new MyBluetoothSPPManager(service);
        }
        return instance;
    }

    /**
     * Called at the service's destroy: unregisters what init registered and closes the A2DP proxy,
     * so the next getInstance registers with the new service.
     */
    public static void release() {
        if (instance != null) {
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                instance.service.unregisterReceiver(instance.receiver);
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.A2DP, instance.mA2dp);
            }
            instance = null;
        }
    }

    /**
     * With no Bluetooth adapter nothing is registered, and release skips unregistering for the
     * same reason, so the two stay paired.
     */
    private void init() {

        if (BluetoothAdapter.getDefaultAdapter() == null){
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);//音频服务状态
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);//音频播放状态
        filter.addAction(BluetoothDevice.ACTION_UUID);
        // Maximum priority so this receiver sees the ordered broadcasts among these actions ahead
        // of other receivers.
        filter.setPriority(Integer.MAX_VALUE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            service.registerReceiver(receiver, filter, Config.RECEIVER_TYPE);
        } else {
            service.registerReceiver(receiver, filter);
        }
        // Only the address is persisted; BluetoothUtil turns it back into a device object.
        String lastConnectedBluetoothDeviceAddress = AndroidUtil.loadSharedPreferences(service, Constant.LastConnectedBlueToothDevice, null);
        if (lastConnectedBluetoothDeviceAddress != null) {
            lastConnectedBlueToothDevice = BluetoothUtil.getLastConnecteDevice(lastConnectedBluetoothDeviceAddress);
        }

        // The proxy arrives asynchronously through bluetoothProfileListener, so mA2dp stays null
        // until then and the A2DP methods return early.
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(service, bluetoothProfileListener, BluetoothProfile.A2DP);//获取音频服务代理
    }



    /**
     * Every action is logged, but only ACL-connected leads to a connection; the A2DP actions are
     * just logged and the discovery, found and UUID actions have no branch of their own.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.d(TAG, "onReceive:" + action);
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE);
                if (device == null || device.getName() == null) {
                    return;
                }
                String devicesName = device.getName();
                Log.d(TAG, "Connected Device:" + devicesName + "|" + device.getAddress());
                // A name already in alreadyConnectNames has an attempt or link in progress, so the
                // event is ignored.
                if (isConnectName(devicesName)) {
                    return;
                }
                // TID devices, and any device while mPortvalue is 3, are not connected directly:
                // after 3 seconds the conditions are checked again and tryConnectDevice picks its
                // own target, which need not be this device.
                if (isTIDBluetoothDevices(devicesName) || mPortvalue == 3) {
                    service.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ((mPortvalue == 3 || isTIDBluetoothDevices(devicesName)) && !isConnectName(devicesName)) {
                                tryConnectDevice();
                            }
                        }
                    }, 3000);
                } else {
                    connectedDevice(device);
                }
            } else if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                Log.i(TAG, "a2dp state:" + state);
            } else if (action.equals(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothA2dp.STATE_NOT_PLAYING);
                Log.i(TAG, "a2dp play state:" + state);
            }
        }
    };

    private BluetoothProfile.ServiceListener bluetoothProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceDisconnected(int profile) {
            Log.i(TAG, "onServiceDisconnected profile=" + profile);
            if (profile == BluetoothProfile.A2DP) {
                mA2dp = null;
            }
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.i(TAG, "onServiceConnected profile=" + profile);
            if (profile == BluetoothProfile.A2DP) {
                mA2dp = (BluetoothA2dp) proxy;
            }

        }

    };

    /**
     * Picks one device in fixed order: the device BluetoothUtil reports as connected, then the
     * last successfully connected, then the last one attempted, then a connected device found by a
     * fixed name; if none exists nothing happens.
     */
    public void tryConnectDevice() {

        if (BluetoothAdapter.getDefaultAdapter() == null ||
                !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            return;
        }

        BluetoothDevice device = BluetoothUtil.getConnecteDevice();
        BluetoothDevice deviceDellking = BluetoothUtil.getConnectedDeviceByName("Dellking");
        if (device != null) {
            connectedDevice(device);
        } else if (lastConnectedBlueToothDevice != null) {
            connectedDevice(lastConnectedBlueToothDevice);
        } else if (lastConnectingBlueToothDevice != null) {
            connectedDevice(lastConnectingBlueToothDevice);
        } else if (deviceDellking != null) {
            connectedDevice(deviceDellking);
        }

    }

    /**
     * Callers must pass a device with a non-null name, since the name is used for the filters, the
     * name list and the thread.
     */
    private void connectedDevice(BluetoothDevice device) {
        Log.d(TAG, "connectedDevice:" + device.getName());
        // Recorded before the filters below, so even a skipped device becomes a fallback for
        // tryConnectDevice.
        lastConnectingBlueToothDevice = device;
        logDeviceType(device);

        // These device names and this build model never get an SPP link from here.
        if (device.getName().equals("NJX A8") || Build.MODEL.equals("F2-4")
                || device.getName().startsWith("DellKing PTT Mic Super Loud")) {
            return;
        }

        // TID devices are only connected over SPP once Bluetooth audio is connected
        if (isTIDBluetoothDevices(device.getName())) {
            if (!BluetoothUtil.isBluetoothConnected(service)) {
                return;
            }
        }



        // A fresh attempt restarts the fallback channel sequence used by ConnectThread on failure.
        mPortvalue = 1;

        // Added before the socket is created so the receiver treats the device as busy while the
        // connect blocks; a failure to create the socket removes it again.
        addConnectName(device.getName());
        try {
            // The insecure variant is looked up by reflection and given the standard Serial Port
            // Profile UUID, so no pairing prompt is forced for the link.
            Method method = device.getClass()
                    .getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class);
            BluetoothSocket socket = (BluetoothSocket) method.invoke(device, UUID.fromString(SPP_UUID));

            ConnectThread connectThread = new ConnectThread(device.getName(), socket, device);
            connectThread.start();
        } catch (Exception e) {
            Log.d(TAG, "获取Socket失败:" + device.getName() + "," + e.getMessage());
            removeConnectName(device.getName());
        }
    }


    public void closeInputStream(InputStream inputStream, String deviceName) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException exception) {
            Log.d(TAG, "异常:" + deviceName + "," + exception.getMessage());
        }
    }

    public void closeSocket(BluetoothSocket socket, String deviceName) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException exception) {
            Log.d(TAG, "异常:" + deviceName + "," + exception.getMessage());
        }
    }

    /**
     * The list allows duplicates, and removeConnectName removes one entry per call.
     */
    public void addConnectName(String name) {
        synchronized (alreadyConnectNames) {
            alreadyConnectNames.add(name);
        }
        service.notifyBluetoothSppConnecting(name);
    }

    private boolean isConnectName(String name) {
        synchronized (alreadyConnectNames) {
            return alreadyConnectNames.contains(name);
        }
    }

    /**
     * The service hears about a disconnect only when the last attempt or link is gone, so with two
     * devices losing one sends no notification.
     */
    public void removeConnectName(String name) {

        try {
            boolean empty;
            synchronized (alreadyConnectNames) {
                alreadyConnectNames.remove(name);
                empty = alreadyConnectNames.size() == 0;
            }
            if (empty) {
                service.notifyBluetoothSppDisConnected();
            }
        } catch (Exception e) {
            Log.d(TAG, "removeConnectName:" + e.getMessage());
        }


    }


    /**
     * Returns the live list rather than a copy; the class itself guards it by synchronizing on it.
     */
    public ArrayList<String> getAlreadyConnectNames() {
        return alreadyConnectNames;
    }

    public ArrayList<String> getAlreadyConnectedNames() {
        return alreadyConnectedNames;
    }


    /**
     * Raises the device's A2DP priority to 100 and then calls the connect method through
     * reflection; with no proxy yet it does nothing.
     */
    public void connectA2dp(BluetoothDevice device) {
        if (mA2dp == null) {
            return;
        }
        Log.i(TAG, "connectA2dp:" + device);
        setPriority(device, 100);
        try {
            Method connect = BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class);
            connect.invoke(mA2dp, device);
        } catch (Exception e) {
            Log.i(TAG, "connectA2dp:" + e.getMessage());
        }
    }

    /**
     * Acts on the device BluetoothUtil reports as connected, first dropping its priority to 0 and
     * then calling disconnect through reflection.
     */
    public void disConnectA2dp() {
        if (mA2dp == null) {
            return;
        }
        BluetoothDevice device = BluetoothUtil.getConnecteDevice();
        setPriority(device, 0);
        try {
            Method disconnect = BluetoothA2dp.class.getMethod("disconnect", BluetoothDevice.class);
            disconnect.invoke(mA2dp, device);
        } catch (Exception e) {
            Log.i(TAG, "disConnectA2dp:" + e.getMessage());
        }
    }


    /**
     * Runs the blocking socket connect off the calling thread; each attempt, including each
     * fallback retry, gets its own ConnectThread.
     */
    class ConnectThread extends Thread {

        private String name;

        private BluetoothSocket socket;

        private BluetoothDevice device;

        public ConnectThread(String name, BluetoothSocket socket, BluetoothDevice device) {
            this.name = name;
            // The socket is kept by this thread and handed to its ReadThread. Once connected it is
            // also stored in the shared field, which sendRTKData and sendCommand use.
            this.socket = socket;
            this.device = device;
        }

        @Override
        public void run() {
            try {
                Log.d("ConnectThread", "run");

                socket.connect();
                // Stored before ReadThread starts, because ReadThread may call sendCommand at once
                // and that writes to this field.
                MyBluetoothSPPManager.this.socket = socket;
                Log.d(TAG, "连接成功:" + name);
                alreadyConnectedNames.add(name);
                service.notifyBluetoothSppConnected(name);

                // Saved so that init can restore this device as lastConnectedBlueToothDevice next
                // time the manager is created.
                AndroidUtil.saveSharedPreferences(MyBluetoothSPPManager.this.service, Constant.LastConnectedBlueToothDevice, device.getAddress());

                lastConnectedBlueToothDevice = device;
                Log.i(TAG, "lastConnectedBlueToothDevice:" + device);


                ReadThread readThread = new ReadThread(name);
                readThread.socket = socket;
                readThread.start();

                // The frame counter restarts for each new link, so the first frame sent after
                // connecting carries 1.
                MyBluetoothSPPManager.this.GGADataSendSum = 0;

                mPortvalue = 1;
            } catch (IOException exception) {
                Log.d(TAG, "连接失败:" + name + "," + exception.getMessage());
                closeSocket(socket, name);
                removeConnectName(name);
                // The retry runs on channel mPortvalue before the increment: the UUID attempt
                // failing retries channel 1, that failing retries channel 2, and after that
                // reConnectBluetoothDevice refuses index 3, so at most two retries follow one
                // attempt.
                reConnectBluetoothDevice(device, mPortvalue);
                mPortvalue += 1;


                alreadyConnectedNames.remove(name);
            }

        }
    }

    /**
     * Reads one socket until an IO error, parsing with scanStream, dataSplitting or the text path
     * depending on device name, build model and version type.
     */
    class ReadThread extends Thread {

        private String name;


        private BluetoothSocket socket;

        /**
         * Buffer and state for scanStream; they are fields so that a packet split over several
         * reads is put back together.
         */
        byte[] packet = new byte[270];
        int flags;
        int expected;
        int packetLength = 0;

        private byte[] cacheData = null; //分包到达时缓存的数据
        private int cacheDataLength = 0; //缓存的长度


        public ReadThread(String name) {
            this.name = name;
        }


        @Override
        public void run() {

            InputStream inputStream;
            try {
                inputStream = socket.getInputStream();
            } catch (Exception e) {
                Log.e(TAG, "获取输入流失败:" + name + "," + e.getMessage());
                closeSocket(socket, name);
                removeConnectName(name);
                alreadyConnectedNames.remove(name);
                return;
            }
            // Devices with this name prefix are sent command 16385 carrying the USER_ACTION
            // ordinal before any reading begins.
            if (name.startsWith("E2_E_")) {
                sendCommand(16385, new byte[]{(byte) Gaia.EventId.USER_ACTION.ordinal()});
            }
            Log.i(TAG, "ReadThread:isRunning");

            byte[] data = new byte[1024];
            // The loop ends only through an IO error, which also tears down the socket and clears
            // the name from both lists.
            while (true) {
                Log.d("ReadThread", "run");
                int length;
                try {
                    length = inputStream.read(data);
                    // scanStream output does not end the iteration: the same bytes also fall
                    // through to the text path below, while dataSplitting ends it with continue.
                    if (name.startsWith("E2_E_") || Build.MODEL.equals("MEIZU 18")) {
                        scanStream(data, length);
                    } else if (Config.IsVersionType(Config.VERSION_RTKLocation) || name.startsWith("WW_TB103_")) {
                        dataSplitting(data, length);
                        continue;
                    }


                    // Logs each received byte as a signed decimal, so 0xff shows as -1.
                    List<String> list = new ArrayList<>();
                    for (int j = 0; j < length; j++) {
                        list.add(data[j] + "");
                    }
                    Log.i(TAG, "data:" + list);

                    String str = new String(data, 0, length);
                    if (name.startsWith("HWN001") || Build.MODEL.equals("PR6K8")) {
                        // For these devices the message is the first four bytes read as a
                        // big-endian int in decimal, whatever the read length; handleMsg compares
                        // those decimal strings.
                        str = ByteBuffer.wrap(data).getInt() + "";
                    }
                    Log.d(TAG, "读取:" + name + "," + str + ":" + length);
                    handleMsg(str);

                    // A 10 ms pause between reads.
                    CommonUtil.sleep(10);


                } catch (IOException exception) {
                    Log.d(TAG, "读取异常:" + name + "," + exception.getMessage());
                    closeInputStream(inputStream, name);
                    closeSocket(socket, name);
                    removeConnectName(name);
                    alreadyConnectedNames.remove(name);
                    return;
                }
            }
        }


        /**
         * A packet begins at a 0xff byte; byte 2 supplies flags and byte 3 a payload length,
         * giving expected = 8 + length + (flags & 1). For example a length byte of 2 with flags
         * bit 0 clear gives 10, so the packet is handed to handCommand once packetLength reaches
         * 10.
         */
        private void scanStream(byte[] data, int length) {
            for (int i = 0; i < length; i++) {

                // packetLength 0 means no packet is open; the 270 bound keeps writes inside the
                // packet buffer.
                if (packetLength > 0 && packetLength < 270) { // collect packet
                    packet[packetLength] = data[i];

                    if (packetLength == 2) {
                        flags = data[i];
                    } else if (packetLength == 3) {
                        expected = 8 + (data[i] & 0xff) + (0x01 & flags);
                    }

                    packetLength++;

                    if (packetLength == expected) {

                        handCommand(new GaiaCommand(packet, packetLength));

                        packetLength = 0;

                        // Reset after each packet so the 0 left by the initial field value cannot
                        // match early in the next packet.
                        expected = 254;
                    }
                } else if (data[i] == (byte) 0xff) {
                    packetLength = 1;
                }
            }
        }


        /**
         * Frames start with a two-byte type and a two-byte payload length, both decoded by
         * ByteUtil, followed by the payload from offset 4; type 170 carries AT text, type 187
         * carries GNSS data, and other reads continue a cached type-187 frame.
         */
        private void dataSplitting(byte[] recData, int length) {
            try {
                if (recData.length > 0) {

                    String str = new String(recData, 0, length);
                    Log.d(TAG, "dataSplitting:original:" + str + ":" + length);
                    short type = ByteUtil.bytes2ShortReverse(recData, 0);

                    short byte2Value = ByteUtil.bytes2ShortReverse(recData, 2);

                    Log.i(TAG, "dataSplitting:type:" + type + ":" + byte2Value + ":" + name);

                    short dataLength = byte2Value;
                    // When the header claims more than the read can hold after the 7 framing
                    // bytes, the copy is cut to the bytes after the header: with length 20 and a
                    // header of 30, dataLength becomes 16, while a header of 13 keeps 13.
                    if (byte2Value > length - 7) {
                        dataLength = (short) (length - 4);
                    }
                    // Clamps into 0..header value, so a negative header value copies nothing.
                    dataLength = (short) Math.max(0, Math.min(dataLength, byte2Value));
                    byte[] data = new byte[dataLength];
                    System.arraycopy(recData, 4, data, 0, dataLength);


                    String dataStr = new String(data, 0, dataLength);

                    if (type == 170) {
                        // CRLF is stripped so the exact comparisons below match.
                        String textMsg = dataStr.replace("\r\n", "");
                        Log.d(TAG, "dataSplitting:STR:" + textMsg + ":" + dataLength);

                        if (textMsg.equals("AT+PTT=1")) {
                            service.OnStartPtt();
                        } else if (textMsg.equals("AT+PTT=0")) {
                            service.OnEndPtt();
                        } else if (textMsg.equals("AT+SOS=1")) {
                            service.sendSOSData();
                        } else if (textMsg.startsWith("AT+BATTERY=") && service.getMainView() != null) {
                            // Only the leading digits after "=" are kept, so "AT+BATTERY=85"
                            // gives "85" and "AT+BATTERY=100" gives "100".
                            String battery = textMsg.split("=")[1].replaceAll("\\D.*", "");
                            service.getMainView().getSettingManager().notifyBluetoothSppBattery(name, battery);
                        }
                    } else if (type == 187) {

                        // Whole frame size: 4 header bytes, the payload and the 3 trailer bytes.
                        short totalLength = (short) (ByteUtil.bytes2ShortReverse(recData, 2) + 7);
                        // A header value that reads as negative resets any partial frame and drops
                        // this read.
                        if (byte2Value < 0 || totalLength < 0) {
                            cacheData = null;
                            cacheDataLength = 0;
                            return;
                        }
                        // The frame is longer than this read, so a buffer of the full size is
                        // started and later reads fill it in the cache branch.
                        if (totalLength > length) {
                            cacheDataLength = 0;
                            cacheData = new byte[totalLength];
                            System.arraycopy(recData, 0, cacheData, 0, length);
                            cacheDataLength += length;
                        } else {


                            // Trailer layout matches getRTKData: counter byte, then the two-byte
                            // checksum; both are logged here.
                            byte[] dataCheckSum = new byte[3];
                            System.arraycopy(recData, length - 3, dataCheckSum, 0, 3);

                            Log.d(TAG, "GGAData:receive:" + dataStr + ":" + dataLength);

                            byte GGADataRecSum = dataCheckSum[0];
                            short checkSum = ByteUtil.bytes2ShortReverse(dataCheckSum, 1);

                            Log.d(TAG, "GGAData:GGADataRecSum:" + GGADataRecSum + ",checkSum:" + checkSum);


                            // The payload goes to the location manager's injectGnssData with the
                            // header's length.
                            XchipRTKLocationManager.getInstance(service).injectGnssData(data, byte2Value);
                        }
                    } else if (cacheData != null) {
                        // A read that would overflow the buffer, or a negative length, drops the
                        // partial frame.
                        if (length < 0 || cacheDataLength + length > cacheData.length) {
                            cacheData = null;
                            cacheDataLength = 0;
                            return;
                        }
                        System.arraycopy(recData, 0, cacheData, cacheDataLength, length);
                        cacheDataLength += length;

                        Log.i(TAG, "cacheDataLength:" + cacheDataLength + ":" + cacheData.length);

                        // Once the buffer is exactly full it is parsed again as one complete
                        // type-187 frame, then cleared.
                        if (cacheDataLength == cacheData.length) {
                            dataSplitting(cacheData, cacheDataLength);
                            cacheData = null;
                            cacheDataLength = 0;
                        } else if (cacheDataLength > cacheData.length) {
                            cacheData = null;
                            cacheDataLength = 0;
                        }
                    }


                    CommonUtil.sleep(10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Only command 16387 with the USER_ACTION event is handled; the short at index 1 is
         * formatted as four upper-case hex digits, so 0x60C0 gives "60C0" and starts PTT while
         * "60C1" ends it.
         */
        private void handCommand(GaiaCommand command) {

            if (command.getCommandId() == 16387) {
                if (command.getEventId().ordinal() == Gaia.EventId.USER_ACTION.ordinal()) {
                    String keyString = String.format("%04X", command.getShort(1));
                    if (keyString.equals("60C0")) {
                        service.OnStartPtt();
                    } else if (keyString.equals("60C1")) {
                        service.OnEndPtt();
                    }
                    Log.i(TAG, "handCommand:" + keyString);
                }
            }
        }


        /**
         * Branch order matters: "AT+SOS" must be tested before "AT+S", since "AT+SOS" also begins
         * with "AT+S" and would otherwise take a photo.
         */
        private void handleMsg(String str) {

            String deviceName = BluetoothUtil.getConnecteDeviceName();

            if (str.startsWith("C:SOS*")) {
                AndroidUtil.sendBroadcast(service, "android.intent.action.sos");
            } else if (str.startsWith("C:VM*")) {
                AndroidUtil.sendBroadcast(service, "com.jaltatix.group.previous");
            } else if (str.startsWith("C:VP*")) {
                AndroidUtil.sendBroadcast(service, "com.jaltatix.group.next");
            } else if (str.startsWith("C:BRGIN*") || (str.startsWith("C:BEGIN*")) || str.contains("+PTT=P") || str.equals("AT+P=P") || str.contains("+SPP=P")) {

                // PTT-down broadcasts are suppressed for this board, this model and these
                // connected device names.
                if (!Build.BOARD.equals("DJ027") && !Build.MODEL.equals("T3 4L") && !deviceName.startsWith("DellKing E0 Music") && !"M8".equals(deviceName)) {
                    if ("YY-BT-01P".equals(deviceName)) {
                        // For this device a mute voice is played first and the PTT-down broadcast
                        // follows 300 ms later.
                        service.playMuteVoice();
                        service.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.down");
                            }
                        }, 300);
                    } else {
                        AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.down");
                    }
                }

            } else if (str.equals("C:END*") || str.contains("+PTT=R") || str.equals("AT+R=R") || str.contains("+SPP=R")) {

                if (!Build.BOARD.equals("DJ027") && !Build.MODEL.equals("T3 4L") && !deviceName.startsWith("DellKing E0 Music") && !"M8".equals(deviceName)) {
                    AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.up");
                }
            } else if (str.startsWith("AT+CKPD")) {
                // This key toggles: it ends PTT while the user is speaking and starts it
                // otherwise.
                if (service.isSelfSpeaking()) {
                    service.OnEndPtt();
                } else {
                    service.OnStartPtt();
                }
            } else if (str.startsWith("AT+SOS")) {
                service.sendSOSData();
            } else if (str.startsWith("AT+S")) {
                service.takePhoto(true);
            } else if (str.startsWith("AT+LH")) {
                service.switchRecordVideo();
            } else if ("HWN001".equals(deviceName)) {
                if (str.equals("1392556672")) {
                    service.OnStartPtt();
                } else if (str.equals("1392622208")) {
                    service.OnEndPtt();
                } else if (str.equals("1392508928")) {
                    service.OnStartPtt();
                } else if (str.equals("1392574464")) {
                    service.OnEndPtt();
                }
            } else if (Build.MODEL.equals("PR6K8")) {
                if (str.equals("1392508928")) {
                    service.OnStartPtt();
                } else if (str.equals("1392574464")) {
                    service.OnEndPtt();
                }
            } else if (str.startsWith("+PTTE=P")) {
                service.getSOSManager().post();
            } else if (str.startsWith("+PTTE=R")) {
                service.getSOSManager().remove();
            } else if (str.startsWith("+PTTB1=P")) {
                // the group is switched on release
            } else if (str.startsWith("+PTTB1=R")) {
                service.enterPreviousGroup();
            } else if (str.startsWith("+PTTB2=P")) {
                // the group is switched on release
            } else if (str.startsWith("+PTTB2=R")) {
                service.enterNextGroup();
            } else if (str.startsWith("+PTTS=P")) {
                service.OnStartPtt();
            } else if (str.startsWith("+PTTS=R")) {
                service.OnEndPtt();
            }

        }


    }




    /**
     * Retries on an explicit RFCOMM channel through the reflected createRfcommSocket; only indexes
     * below 3 are tried, and the new ConnectThread does not add the name to alreadyConnectNames
     * again.
     */
    private void reConnectBluetoothDevice(BluetoothDevice device, int index) {


        try {
            Log.i(TAG, "reConnectBluetoothDevice:" + index + ":" + device);
            if (index < 3) {
                Method method = device.getClass().getMethod("createRfcommSocket", Integer.TYPE);
                BluetoothSocket socket = (BluetoothSocket) method.invoke(device, index);
                ConnectThread connectThread = new ConnectThread(device.getName(), socket, device);
                connectThread.start();
            }

        } catch (Exception e) {
            Log.i(TAG, "reConnectBluetoothDevice:" + e.getMessage());
        }
    }


    /**
     * Sends a ramp of bytes 0, 1, 2 … wrapping every 256; a length of 1000 goes out as frames
     * carrying 793 and 207 bytes.
     */
    public void testRTKData(int length) {
        try {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                data[i] = (byte) i;
            }
            sendRTKData(data, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the socket of the last successful connect.
     */
    public void sendRTKData(byte[] data, int length) {
        try {
            Log.i(TAG, "sendRTKData:isConnected:" + socket.isConnected() + ":" + length);
            // Lengths of 2 or less are not sent. Before the first connection the socket is null,
            // which throws and is caught below.
            if (socket.isConnected() && length > 2) {


                // Frames are at most 800 bytes, leaving 793 for payload after the 7 framing bytes.
                // Length 2000 gives total 2 plus 1 for the remainder 414, so three frames carry
                // 793, 793 and 414 bytes; length 500 fits one 507-byte frame.
                int maxLength = 800;
                int validLength = maxLength - 7;
                if (length + 7 > maxLength) {
                    int total = length / validLength;
                    if (length % validLength > 0) {
                        total++;
                    }
                    for (int i = 0; i < total; i++) {
                        // The full 800-byte buffer is allocated, but getRTKData copies only
                        // saveLength bytes from it, so each frame is 7 + saveLength bytes long.
                        byte[] rtkData = new byte[maxLength];
                        int start = i * validLength;
                        int remain = length - start;
                        int saveLength = Math.abs(remain);
                        if (Math.abs(remain) < validLength) {
                            saveLength = Math.abs(remain);
                        } else {
                            saveLength = validLength;
                        }
                        System.arraycopy(data, start, rtkData, 0, saveLength);
                        byte[] dataGGA = getRTKData(rtkData, saveLength);

                        Log.i(TAG, "GGAData:GGADataSendSum:" + GGADataSendSum + ",checkSum1:" + ByteUtil.bytes2ShortReverse(dataGGA, dataGGA.length - 2));
                        Log.i(TAG, "sendRTKData:Send:" + saveLength + ",RTKData1:" + dataGGA.length);
                        socket.getOutputStream().write(dataGGA);

                    }

                } else {
                    byte[] rtkData = getRTKData(data, length);
                    Log.i(TAG, "GGAData:GGADataSendSum:" + GGADataSendSum + ",checkSum:" + ByteUtil.bytes2ShortReverse(rtkData, length + 5));
                    Log.i(TAG, "sendRTKData:Send:" + length + ":" + rtkData.length);
                    socket.getOutputStream().write(rtkData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Frame layout: 0xbb, 0x01, payload length low byte then high byte, payload, counter byte,
     * two-byte checksum low byte first. A length of 300 stores low 44 and high 1; a length of 255
     * or less leaves byte 3 at 0.
     */
    private byte[] getRTKData(byte[] data, int dataLength) {
        byte[] rtkData = new byte[7 + dataLength];
        rtkData[0] = (byte) 0xbb;
        rtkData[1] = 0x01;
        if (dataLength > 255) {
            int high = dataLength / 256;
            int low = dataLength % 256;
            rtkData[2] = (byte) low;
            rtkData[3] = (byte) high;
        } else {
            rtkData[2] = (byte) dataLength;
        }
        System.arraycopy(data, 0, rtkData, 4, dataLength);
        // The counter is incremented before use, so every frame, including each chunk of a split
        // message, carries a new value.
        GGADataSendSum += 1;
        rtkData[4 + dataLength] = GGADataSendSum;
        // The checksum covers header, payload and counter. For a one-byte payload 0x10 with
        // counter 1 the sum is 187+1+1+0+16+1 = 206, stored as 0xCE, 0x00.
        int checkSum = getCheckSum(rtkData, 5 + dataLength);
        rtkData[5 + dataLength] = (byte) checkSum;
        rtkData[6 + dataLength] = (byte) (checkSum >> 8);
        return rtkData;
    }

    /**
     * Sums the first length bytes as unsigned values into an int.
     */
    private int getCheckSum(byte[] data, int length) {
        int len = 0;
        int check = 0;
        while (len++ < length) {
            check = check + (data[len - 1] & 0xff);
        }
        return check;
    }


    /**
     * The frame is built by Gaia.frame with 10 and the command id, then written to the last
     * connected socket; a null socket or write error is caught and printed.
     */
    public void sendCommand(int commandId, byte[] payload) {
        try {
            byte[] sendCommand = Gaia.frame(10, commandId,
                    payload);

            socket.getOutputStream().write(sendCommand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls the A2DP setPriority method through reflection; connectA2dp uses 100 and
     * disConnectA2dp uses 0.
     */
    public void setPriority(BluetoothDevice device, int priority) {

        if (mA2dp == null) {
            return;
        }
        try {
            Method connect = BluetoothA2dp.class.getMethod("setPriority", BluetoothDevice.class, Integer.TYPE);
            connect.invoke(mA2dp, device, priority);
        } catch (Exception e) {
            Log.i(TAG, "setPriority:" + e.getMessage());
        }

    }


    /**
     * Only logs the device name and its major class, naming computers and phones separately.
     */
    public void logDeviceType(BluetoothDevice device) {
        int bluetoothClass = device.getBluetoothClass().getMajorDeviceClass();
        Log.i(TAG, "name:" + device.getName());
        Log.i(TAG, "type:" + bluetoothClass);
        switch (bluetoothClass) {
            case BluetoothClass.Device.Major.COMPUTER:
                Log.i(TAG, "type:" + "平板电脑");
                break;
            case BluetoothClass.Device.Major.PHONE:
                Log.i(TAG, "type:" + "手机");
                break;
            default:
                Log.i(TAG, "type:" + "其他类型");
                break;
        }
    }


    /**
     * True for any name beginning "TID-"; null gives false.
     */
    private boolean isTIDBluetoothDevices(String name) {
        if (name == null) {
            return false;
        }
        return name.startsWith("TID-PTT") || name.startsWith("TID-");
    }


    /**
     * Any running discovery is cancelled first so a fresh one starts; found devices reach the
     * receiver only as logged actions.
     */
    public void SPPscan() {
        if (bluetoothAdapter.isEnabled()) {
            cancelSPPScan();
            bluetoothAdapter.startDiscovery();
        }
    }


    public void cancelSPPScan() {
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

}
