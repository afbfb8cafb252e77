/*
 * Connects over a reserved-namespace local socket to a serial link and lets a host read or write
 * the device's account, server, dealer credential, Wi-Fi and APN settings. openUartDevice
 * connects, sends a baud-rate index and starts DataReceiveThread, which polls the socket and posts
 * each chunk, in arrival order, to the service handler where a small state machine runs. A
 * two-byte handshake picks read or write mode and is answered with 'K' plus a 32-byte verify
 * block, or with 'N'. After the host answers 'O', read mode sends one length-prefixed text dump
 * built by readData, while write mode gathers a length-prefixed key=value payload, applies it and
 * sets Status_WriteEnd. Wi-Fi slots 0-4 are mirrored in wifiN.txt files and in wifiSsidMap, which
 * the constructor reloads from those files and reRemoveWifi uses to decide which networks to keep.
 */
package com.jaltatix.util;

import android.content.Intent;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.ApnNode;
import com.jaltatix.entity.UserPassword;
import com.jaltatix.entity.WifiData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class UartDevice {
    private final String TAG = "UartDevice";
    private PocService service;
    private WifiAdmin wifiAdmin;

    /**
     * Recreated after each failed connect attempt in openUartDevice and set to null by
     * closeUartDevice.
     */
    private LocalSocket client;
    private LocalSocketAddress address;
    /**
     * Name of the socket in the reserved namespace that openUartDevice connects to.
     */
    private final String SOCKET_NAME = "uartparadown";
    /**
     * States of the exchange held in currentStatus: the handshake result, then the host's verify
     * answer, then Status_WriteEnd once a written payload has been applied.
     */
    private final int Status_IDLE = 0;
    private final int Status_HandshakeSuccess = 1;
    private final int Status_HandshakeFailed = 2;
    private final int Status_VerifySuccess = 3;
    private final int Status_VerifyFailed = 4;
    private final int Status_WriteEnd = 5;
    /**
     * Mode picked by the handshake's second byte: 0x2 gives Type_Read and 0x3 gives Type_Write.
     */
    private final int Type_None = 0;
    private final int Type_Read = 1;
    private final int Type_Write = 2;

    private InputStream m_socketIn = null;
    private OutputStream m_socketOut = null;
    /**
     * Checked by the receive thread on every loop; openUartDevice sets it only after the baud byte
     * is written, and closeUartDevice clears it.
     */
    private boolean isConnected = false;
    /**
     * Number of the current connect attempt, counted from 1; openUartDevice gives up once it
     * passes 10.
     */
    private int connetTime = 1;
    /**
     * volatile so the receive thread sees closeUartDevice clearing it, or a newer thread replacing
     * it, and stops.
     */
    private volatile DataReceiveThread receiveThread;

    /**
     * Both are reset in openUartDevice and otherwise changed only inside the Runnables the receive
     * thread posts.
     */
    private int currentStatus;
    private int currentType;

    /**
     * Slot index 0-4 mapped to the SSID last saved for that slot, or null when the slot is empty;
     * reRemoveWifi keeps any network whose name is among these values.
     */
    private HashMap<Integer, String> wifiSsidMap = new HashMap<Integer, String>();
    /**
     * SSIDs replaced while applying one write payload, plus the SSID of the current network;
     * cleared at the start of each payload's Wi-Fi step.
     */
    private ArrayList<String> needRemoveSsids = new ArrayList<String>();


    public UartDevice(PocService service) {
        this.service = service;
        wifiAdmin = new WifiAdmin(service);

        // All five slots are seeded with null first, so a slot whose file is missing or has no
        // ssid key still maps to null before the files are read.
        wifiSsidMap.put(0, null);
        wifiSsidMap.put(1, null);
        wifiSsidMap.put(2, null);
        wifiSsidMap.put(3, null);
        wifiSsidMap.put(4, null);

        updateSsid("wifi0.txt");
        updateSsid("wifi1.txt");
        updateSsid("wifi2.txt");
        updateSsid("wifi3.txt");
        updateSsid("wifi4.txt");
    }

    /**
     * Reads one saved Wi-Fi file and records any ssidN value in slot N; keys are matched by
     * prefix, so the key and not the file name decides the slot, and empty content leaves the map
     * unchanged.
     */
    private void updateSsid(String wififile) {
        String content = CommonUtil.readFileContent(service.getFilesDir() + "/" + wififile);
        if (!TextUtils.isEmpty(content)) {
            String[] lines = content.split("\\r?\\n");
            for (String line : lines) {
                Log.e(TAG, "line: " + line.trim().split("=")[0]);
                line = line.trim();
                // The value is kept only when the split gives exactly two parts, so "ssid0=a=b"
                // stores an empty string for slot 0.
                String[] words = line.split("=");
                String key = words[0];
                String value = "";
                if (words.length == 2) {
                    value = words[1];
                }
                if (key.startsWith("ssid0")) {
                    wifiSsidMap.put(0, value);
                } else if (key.startsWith("ssid1")) {
                    wifiSsidMap.put(1, value);
                } else if (key.startsWith("ssid2")) {
                    wifiSsidMap.put(2, value);
                } else if (key.startsWith("ssid3")) {
                    wifiSsidMap.put(3, value);
                } else if (key.startsWith("ssid4")) {
                    wifiSsidMap.put(4, value);
                }
            }
        }
    }

    /**
     * 打开端口写入波特率
     *
     * @param baudRate: 波特率
     * @return true：打开端口和写波特率成功，false：打开端口或写波特率失败
     */
    public boolean openUartDevice(int baudRate) {
        // Each open starts a fresh exchange, so a status left from an earlier session cannot skip
        // the handshake.
        currentStatus = Status_IDLE;
        currentType = Type_None;

        client = new LocalSocket();
        address = new LocalSocketAddress(SOCKET_NAME, LocalSocketAddress.Namespace.RESERVED);

        // The device is sent the baud rate as a one-byte index into the table below, not the rate
        // itself; 115200 is sent as 6.
        byte[] buffer = new byte[1];
        byte index = 0;
        int[] baudrates = new int[]{2400, 4800, 9600, 19200, 38400, 57600, 115200, 230400, 460800, 921600};
        // If no entry matches, the loop ends with index equal to the table length, 10, which the
        // check below rejects.
        for (index = 0; index < baudrates.length; index++) {
            if (baudrates[index] == baudRate) {
                buffer[0] = index;
                break;
            }
        }


        isConnected = false;
        connetTime = 1;

        // 不支持的波特率
        if (index == baudrates.length) {
            // Returned before any connect attempt, although client and address have already been
            // created.
            return false;
        }

        // 打开端口
        while (!isConnected && connetTime <= 10) {
            try {
                Log.i(TAG, "Try to connect socket;ConnectTime:" + connetTime);
                client.connect(address);
                m_socketIn = client.getInputStream();
                m_socketOut = client.getOutputStream();
                m_socketOut.write(buffer);
                Log.i(TAG, "openUartDevice:write:" + buffer[0]);
                // Set before the thread starts, because the thread's loop exits at once while
                // isConnected is false.
                isConnected = true;

                // Each successful open starts a new thread; an older thread still running sees
                // receiveThread != this and stops.
                receiveThread = new DataReceiveThread();
                receiveThread.start();

                Log.i(TAG, "openUartDevice:success");
                break;
            } catch (Exception ex) {
                connetTime++;
                isConnected = false;
                Log.i(TAG, "openUartDevice:Connect fail：" + ex.getMessage());
                try {
                    // A LocalSocket is not reused after a failed connect: it is closed and
                    // replaced while attempts remain.
                    client.close();
                } catch (IOException e) {
                    Log.i(TAG, "openUartDevice:close:" + e.getMessage());
                }
                if (connetTime <= 10) {
                    client = new LocalSocket();
                }
            }
        }

        // True only when connect, stream setup and the baud byte write all succeeded within 10
        // attempts.
        return isConnected;
    }

    /**
     * 关闭端口
     */
    public void closeUartDevice() {
        // Both fields are cleared before the socket closes, so the receive thread's loop condition
        // fails on its next check, which may come up to one second later while it sleeps.
        isConnected = false;
        receiveThread = null;
        try {
            // Returns quietly when the device was never opened or is already closed.
            if (client == null) {
                return;
            }

            client.close();
            client = null;
        } catch (IOException ex) {
            Log.i(TAG, "closeUartDevice:" + ex.getMessage());
        }
    }

    /**
     * 写数据
     *
     * @param data: 写入的字节
     * @param len:  写入的长度
     * @return len: 已写入长度
     */
    public int writeUartDevice(byte[] data, int len) {
        int writeResult = -1;

        // Returns -1 without touching the stream when no connection is open.
        if (!isConnected) {
            return writeResult;
        }

        try {
            m_socketOut.write(data, 0, len);
            writeResult = data.length;

            Log.d(TAG, "writeUartDevice:socket msg send...");
        } catch (IOException ex) {
            Log.i(TAG, "writeUartDevice:" + ex.getMessage());
        }

        return writeResult;
    }

    /**
     * 读数据
     *
     * @param readBytes: 读取到的字节数组
     * @return 读取到的字节长度
     */
    public int readUartDevice(byte readBytes[]) {
        // The two failures are told apart: 0 when not connected and -1 when the read throws;
        // otherwise the result is the count InputStream.read returns, which is -1 at end of
        // stream.
        int readLen = 0; // 读取到的长度
        if (!isConnected) {
            return readLen;
        }

        readLen = -1;

        try {
            readLen = m_socketIn.read(readBytes);
            Log.i(TAG, "readUartDevice:" + readLen);
        } catch (IOException ex) {
            Log.i(TAG, "readUartDevice:" + ex.getMessage());
        }

        return readLen;
    }

    /**
     * 可读的数据长度
     *
     * @return 可读数据长度，-1代表失败
     */
    public int availableReadUartDevicedata() {
        int nAvailable = -1;

        try {
            // The receive thread uses this to poll without blocking; -1 on IOException is treated
            // there the same as no data.
            nAvailable = m_socketIn.available();
        } catch (IOException e) {
            Log.i(TAG, "IOException:" + e.getMessage());
        }

        return nAvailable;
    }

    /**
     * Positive handshake reply of one 'K' byte, followed in the receive thread by verify().
     */
    public void handshakeSuccess() {
        Log.e(TAG, "handshakeSuccess");
        byte[] bytes = new byte[1];
        bytes[0] = 'K';
        writeUartDevice(bytes, 1);
    }

    /**
     * Builds the read-mode reply: stored account, password, server URL, dealer credentials and
     * IMEI as key=value lines, then the raw contents of each non-empty wifiN.txt and of apn.txt,
     * which use the same keys that write mode parses.
     */
    public void readData() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("user=" + AndroidUtil.loadSharedPreferences(service, "Account", ""));
        buffer.append("\r\n");

        buffer.append("pwd=" + AndroidUtil.loadSharedPreferences(service, Constant.UnencryptedPassword, ""));
        buffer.append("\r\n");

        buffer.append("url=" + AndroidUtil.loadSharedPreferences(service, Constant.URL, ""));
        buffer.append("\r\n");

        buffer.append("dis_user=" + AndroidUtil.loadSharedPreferences(service, Constant.DisUser, ""));
        buffer.append("\r\n");

        buffer.append("dis_pwd=" + AndroidUtil.loadSharedPreferences(service, Constant.DisPwd, ""));
        buffer.append("\r\n");

        // Only the first entry of the array getIMEI returns is sent.
        buffer.append("IMEI=" + AndroidUtil.getIMEI(service)[0]);
        buffer.append("\r\n");


        String wifiInfo_0 = CommonUtil.readFileContent(service.getFilesDir() + "/wifi0.txt");
        if (!TextUtils.isEmpty(wifiInfo_0)) {
            buffer.append(wifiInfo_0);
            buffer.append("\r\n");
        }

        String wifiInfo_1 = CommonUtil.readFileContent(service.getFilesDir() + "/wifi1.txt");
        if (!TextUtils.isEmpty(wifiInfo_1)) {
            buffer.append(wifiInfo_1);
            buffer.append("\r\n");
        }

        String wifiInfo_2 = CommonUtil.readFileContent(service.getFilesDir() + "/wifi2.txt");
        if (!TextUtils.isEmpty(wifiInfo_2)) {
            buffer.append(wifiInfo_2);
            buffer.append("\r\n");
        }

        String wifiInfo_3 = CommonUtil.readFileContent(service.getFilesDir() + "/wifi3.txt");
        if (!TextUtils.isEmpty(wifiInfo_3)) {
            buffer.append(wifiInfo_3);
            buffer.append("\r\n");
        }

        String wifiInfo_4 = CommonUtil.readFileContent(service.getFilesDir() + "/wifi4.txt");
        if (!TextUtils.isEmpty(wifiInfo_4)) {
            buffer.append(wifiInfo_4);
            buffer.append("\r\n");
        }

        // apn.txt already ends each line with CRLF when saveApnFile wrote it, so no separator is
        // added after it.
        String apnInfo = CommonUtil.readFileContent(service.getFilesDir() + "/apn.txt");
        if (!TextUtils.isEmpty(apnInfo)) {
            buffer.append(apnInfo);
        }

        String content = buffer.toString();
        // The length prefix counts bytes in the platform default charset, not characters.
        byte[] bytes = content.getBytes();
        int len = bytes.length;
        // The frame is a 4-byte length from ByteUtil.int2Bytes followed by the text, so a 100-byte
        // body makes a 104-byte frame.
        byte[] data = new byte[len + 4];

        byte[] intbytes = ByteUtil.int2Bytes(len);
        System.arraycopy(intbytes, 0, data, 0, 4);

        System.arraycopy(bytes, 0, data, 4, bytes.length);
        Log.e(TAG, "readData:" + (len + 4));
        writeUartDevice(data, len + 4);
    }


    /**
     * Adds or updates a network through wifiAdmin and announces it by voice when the returned
     * netId is 0 or more; callers treat a negative netId as failure and then leave the slot
     * unsaved.
     */
    public int addWIFI(WifiData wifi) {
        int netId = wifiAdmin.addWifiInfo(wifi.getSsid(), wifi.getWifipwd(), wifi.getWificipther());
        Log.i(TAG, "addWIFI:netId:" + netId);

        if (netId >= 0) {
            service.voice("wi-fi " + wifi.getSsid() + " " + service.getString(R.string.SuccessfulSetup), false);
            Log.i(TAG, "wi-fi " + wifi.getSsid() + " " + service.getString(R.string.SuccessfulSetup));
        }

        return netId;
    }


    /**
     * Negative handshake reply of one 'N' byte; no verify block follows it.
     */
    public void handshakeFailed() {
        Log.e(TAG, "handshakeFailed");
        byte[] bytes = new byte[1];
        bytes[0] = 'N';
        writeUartDevice(bytes, 1);
    }

    /**
     * Sends the 32-byte verify block: bytes 0-15 hold the dealer user and bytes 16-31 the dealer
     * password, each loaded from preferences with defaults from Constant.
     */
    public void verify() {
        String disUser = AndroidUtil.loadSharedPreferences(service, Constant.DisUser, Constant.getDefaultDisUser());
        String disPwd = AndroidUtil.loadSharedPreferences(service, Constant.DisPwd, Constant.getDefaultDisPwd());
        Log.e(TAG, "DisUser:" + disUser);
        byte[] data = new byte[32];

        // An empty user fills its 16-byte half with four copies of ByteUtil.int2Bytes(-1).
        if (TextUtils.isEmpty(disUser)) {
            byte[] intbytes = ByteUtil.int2Bytes(-1);
            System.arraycopy(intbytes, 0, data, 0, 4);
            System.arraycopy(intbytes, 0, data, 4, 4);
            System.arraycopy(intbytes, 0, data, 8, 4);
            System.arraycopy(intbytes, 0, data, 12, 4);
        } else {
            // Longer values are cut to their first 16 bytes, which can split a multibyte
            // character; shorter ones are padded with 0xFF, so "abc" fills bytes 0-2 and 0xFF
            // fills bytes 3-15.
            int userLen = Math.min(disUser.getBytes().length, 16);
            System.arraycopy(disUser.getBytes(), 0, data, 0, userLen);
            int wLen = 16 - userLen;
            if (wLen > 0) {
                byte[] s = new byte[wLen];
                for (int i = 0; i < wLen; i++) {
                    s[i] = -1;
                }
                System.arraycopy(s, 0, data, userLen, wLen);
            }
        }

        if (TextUtils.isEmpty(disPwd)) {
            byte[] intbytes = ByteUtil.int2Bytes(-1);
            System.arraycopy(intbytes, 0, data, 16, 4);
            System.arraycopy(intbytes, 0, data, 20, 4);
            System.arraycopy(intbytes, 0, data, 24, 4);
            System.arraycopy(intbytes, 0, data, 28, 4);
        } else {
            // Same rule for the password half starting at byte 16: a 20-byte password keeps only
            // its first 16 bytes and gets no padding.
            int pwdLen = Math.min(disPwd.getBytes().length, 16);
            System.arraycopy(disPwd.getBytes(), 0, data, 16, pwdLen);
            int wLen = 16 - pwdLen;
            if (wLen > 0) {
                byte[] s = new byte[wLen];
                for (int i = 0; i < wLen; i++) {
                    s[i] = -1;
                }
                System.arraycopy(s, 0, data, 16 + pwdLen, wLen);
            }
        }


        writeUartDevice(data, 32);
    }


    /**
     * Polls the socket while its connection is current and hands each chunk to the service
     * handler, where the protocol state is read and changed.
     */
    class DataReceiveThread extends Thread {
        // a written configuration gathered across reads, fresh for each connection
        private final ByteArrayOutputStream writeReceived = new ByteArrayOutputStream();

        @Override
        public void run() {
            // Stops when closeUartDevice runs or when a later open installs another thread.
            while (isConnected && receiveThread == this) {
                try {
                    // Data is read only when available, so read does not block and the loop can
                    // notice a close.
                    if (availableReadUartDevicedata() > 0) {
                        // One read returns at most 1024 bytes, so a larger written payload arrives
                        // in several chunks and is reassembled below.
                        byte[] buffer = new byte[1024];
                        final int count = m_socketIn.read(buffer);
                        Log.e(TAG, "read: " + count);

                        // Copied into an exact-size array because the Runnable runs later on
                        // another thread and the count decides how the chunk is read.
                        final byte[] received = new byte[count];
                        System.arraycopy(buffer, 0, received, 0, count);

                        service.getHandler().post(new Runnable() {
                            @Override
                            public void run() {

                                // A 2-byte chunk arriving while nothing is buffered is always
                                // taken as a handshake, whatever the current status: 'Y' 0x2
                                // selects read mode, 'Y' 0x3 write mode, and anything else is
                                // refused.
                                if (count == 2 && writeReceived.size() == 0) {
                                    byte head1 = received[0];
                                    byte head2 = received[1];
                                    Log.e(TAG, "head1: " + head1);
                                    Log.e(TAG, "head2: " + head2);
                                    if ((head1 == 'Y') && (head2 == 0x2)) {
                                        // Reply order matters: 'K' goes out first, then the
                                        // 32-byte verify block, and the host then answers with 'O'
                                        // or 'E'.
                                        handshakeSuccess();
                                        verify();
                                        currentStatus = Status_HandshakeSuccess;
                                        currentType = Type_Read;
                                        Log.e(TAG, "Type_Read");
                                    } else if ((head1 == 'Y') && (head2 == 0x3)) {
                                        handshakeSuccess();
                                        verify();
                                        currentStatus = Status_HandshakeSuccess;
                                        currentType = Type_Write;
                                        Log.e(TAG, "Type_Write");
                                    } else {
                                        handshakeFailed();
                                        currentStatus = Status_HandshakeFailed;
                                    }
                                } else if (currentStatus == Status_HandshakeSuccess) {
                                    byte head1 = received[0];
                                    Log.e(TAG, "head1: " + head1);
                                    if (head1 == 'O') {
                                        currentStatus = Status_VerifySuccess;
                                        Log.e(TAG, "VerifySuccess");

                                        // In read mode a successful verify sends the settings dump
                                        // at once; write mode instead waits for the payload
                                        // handled below.
                                        if (currentType == Type_Read) {
                                            readData();
                                        }
                                    } else if (head1 == 'E') {
                                        currentStatus = Status_VerifyFailed;
                                        Log.e(TAG, "VerifyFailed");
                                    }
                                } else if ((currentStatus == Status_VerifySuccess) && (currentType == Type_Write)) {
                                    writeReceived.write(received, 0, count);
                                    byte[] all = writeReceived.toByteArray();
                                    // Waits until the 4-byte header and at least the announced
                                    // number of content bytes have arrived: a header announcing 10
                                    // with 6 bytes received returns here, and a second 8-byte
                                    // chunk makes 14 bytes, enough to continue.
                                    if (all.length < 4 || all.length - 4 < ByteUtil.bytes2Int(all, 0)) {
                                        return;
                                    }
                                    // The buffer is emptied before parsing, so the next 2-byte
                                    // chunk can be seen as a new handshake.
                                    writeReceived.reset();
                                    byte[] head = new byte[4];

                                    // Every byte after the header is parsed, including any beyond
                                    // the announced length.
                                    int contentLen = all.length - 4;
                                    byte[] content = new byte[contentLen];

                                    System.arraycopy(all, 0, head, 0, 4);
                                    System.arraycopy(all, 4, content, 0, contentLen);

                                    // paramSize is only logged.
                                    int paramSize = ByteUtil.bytes2Int(head, 0);
                                    // Decoded with the platform default charset.
                                    String params = new String(content);
                                    Log.e(TAG, "size: " + paramSize);


                                    String[] lines = params.split("\\r?\\n");
                                    // Fields start unset so the steps after the loop can tell
                                    // which keys the payload carried.
                                    UserPassword userPassword = new UserPassword();
                                    String url = null;
                                    String dis_user = null;
                                    String dis_pwd = null;
                                    WifiData wifi0 = new WifiData();
                                    WifiData wifi1 = new WifiData();
                                    WifiData wifi2 = new WifiData();
                                    WifiData wifi3 = new WifiData();
                                    WifiData wifi4 = new WifiData();
                                    TelephonyManager tm = (TelephonyManager) service.getSystemService("phone");
                                    ApnNode apnNode = new ApnNode("APN", tm.getSimOperator());

                                    for (String line : lines) {
                                        Log.e(TAG, "line: " + line.trim().split("=")[0]);
                                        line = line.trim();
                                        // Split on '='; a value is taken only when there are
                                        // exactly two parts, so "url=" and "pwd=a=b" both give an
                                        // empty string. Unknown keys are ignored, and a later
                                        // duplicate key overwrites an earlier one.
                                        String[] words = line.split("=");
                                        String key = words[0];
                                        String value = "";
                                        if (words.length == 2) {
                                            value = words[1];
                                        }

                                        if (key.equals("user")) {
                                            userPassword.setUser(value);
                                        } else if (key.equals("pwd")) {
                                            userPassword.setPwd(value);
                                        } else if (key.equals("url")) {
                                            url = value;
                                        } else if (key.equals("dis_user")) {
                                            dis_user = value;
                                        } else if (key.equals("dis_pwd")) {
                                            dis_pwd = value;
                                        } else if (key.equals("ssid0")) {
                                            wifi0.setSsid(value);
                                        } else if (key.equals("wifipwd0")) {
                                            wifi0.setWifipwd(value);
                                        } else if (key.equals("wificipther0")) {
                                            // A non-empty cipher value is parsed as a decimal
                                            // integer; an empty one leaves the WifiData value as
                                            // it was.
                                            if (!TextUtils.isEmpty(value)) {
                                                wifi0.setWificipther(Integer.valueOf(value));
                                            }
                                        } else if (key.equals("ssid1")) {
                                            wifi1.setSsid(value);
                                        } else if (key.equals("wifipwd1")) {
                                            wifi1.setWifipwd(value);
                                        } else if (key.equals("wificipther1")) {
                                            if (!TextUtils.isEmpty(value)) {
                                                wifi1.setWificipther(Integer.valueOf(value));
                                            }
                                        } else if (key.equals("ssid2")) {
                                            wifi2.setSsid(value);
                                        } else if (key.equals("wifipwd2")) {
                                            wifi2.setWifipwd(value);
                                        } else if (key.equals("wificipther2")) {
                                            if (!TextUtils.isEmpty(value)) {
                                                wifi2.setWificipther(Integer.valueOf(value));
                                            }
                                        } else if (key.equals("ssid3")) {
                                            wifi3.setSsid(value);
                                        } else if (key.equals("wifipwd3")) {
                                            wifi3.setWifipwd(value);
                                        } else if (key.equals("wificipther3")) {
                                            if (!TextUtils.isEmpty(value)) {
                                                wifi3.setWificipther(Integer.valueOf(value));
                                            }
                                        } else if (key.equals("ssid4")) {
                                            wifi4.setSsid(value);
                                        } else if (key.equals("wifipwd4")) {
                                            wifi4.setWifipwd(value);
                                        } else if (key.equals("wificipther4")) {
                                            if (!TextUtils.isEmpty(value)) {
                                                wifi4.setWificipther(Integer.valueOf(value));
                                            }
                                        } else if (key.equals("apn_apn")) {
                                            apnNode.setApn(value);
                                        } else if (key.equals("apn_proxy")) {
                                            apnNode.setProxy(value);
                                        } else if (key.equals("apn_port")) {
                                            apnNode.setPort(value);
                                        } else if (key.equals("apn_user")) {
                                            apnNode.setUser(value);
                                        } else if (key.equals("apn_server")) {
                                            apnNode.setServer(value);
                                        } else if (key.equals("apn_password")) {
                                            apnNode.setPassword(value);
                                        } else if (key.equals("apn_mmsc")) {
                                            apnNode.setMmsc(value);
                                        } else if (key.equals("apn_mmsproxy")) {
                                            apnNode.setMmsproxy(value);
                                        } else if (key.equals("apn_mmsport")) {
                                            apnNode.setMmsport(value);
                                        } else if (key.equals("apn_mcc")) {
                                            apnNode.setMcc(value);
                                        } else if (key.equals("apn_mnc")) {
                                            apnNode.setMnc(value);
                                        } else if (key.equals("apn_type")) {
                                            apnNode.setType(value);
                                        } else if (key.equals("apn_authtype")) {
                                            apnNode.setAuthtype(value);
                                        }
                                    }


                                    // Dealer user values longer than 16 characters are ignored; a
                                    // value is saved and announced only when it differs from the
                                    // stored one.
                                    if (dis_user != null && dis_user.length() <= 16) {
                                        String local_dis_user = AndroidUtil.loadSharedPreferences(service, Constant.DisUser, Constant.getDefaultDisUser());
                                        Log.i(TAG, "DisUser: " + local_dis_user + "dis_user: " + dis_user);
                                        if (local_dis_user == null || !local_dis_user.equals(dis_user)) {
                                            AndroidUtil.saveSharedPreferences(service, Constant.DisUser, dis_user);
                                            service.voice(service.getString(R.string.WritedDealerAccountSuccessfully), false);
                                        }
                                    }

                                    // Same length limit and change check as the dealer user,
                                    // applied to the dealer password.
                                    if (dis_pwd != null && dis_pwd.length() <= 16) {
                                        String local_dis_pwd = AndroidUtil.loadSharedPreferences(service, Constant.DisPwd, Constant.getDefaultDisPwd());
                                        if (local_dis_pwd == null || !local_dis_pwd.equals(dis_pwd)) {
                                            AndroidUtil.saveSharedPreferences(service, Constant.DisPwd, dis_pwd);
                                            service.voice(service.getString(R.string.WritedDealerPasswordSuccessfully), false);
                                        }
                                    }

                                    // For each slot, a present ssid is added as a network and,
                                    // only if that succeeds, written to wifiN.txt; an absent ssid
                                    // empties the slot and deletes its file. A failed add leaves
                                    // the slot's earlier SSID and file as they were.
                                    needRemoveSsids.clear();
                                    if (wifi0.getSsid() != null) {
                                        if (addWIFI(wifi0) >= 0) {
                                            saveWifiFile(0, wifi0);
                                        }
                                    }else{
                                        clearWifiFileInfo(0);
                                    }
                                    if (wifi1.getSsid() != null) {
                                        if (addWIFI(wifi1) >= 0) {
                                            saveWifiFile(1, wifi1);
                                        }
                                    }else{
                                        clearWifiFileInfo(1);
                                    }
                                    if (wifi2.getSsid() != null) {
                                        if (addWIFI(wifi2) >= 0) {
                                            saveWifiFile(2, wifi2);
                                        }
                                    }else{
                                        clearWifiFileInfo(2);
                                    }
                                    if (wifi3.getSsid() != null) {
                                        if (addWIFI(wifi3) >= 0) {
                                            saveWifiFile(3, wifi3);
                                        }
                                    }else{
                                        clearWifiFileInfo(3);
                                    }
                                    if (wifi4.getSsid() != null) {
                                        if (addWIFI(wifi4) >= 0) {
                                            saveWifiFile(4, wifi4);
                                        }
                                    }else{
                                        clearWifiFileInfo(4);
                                    }

                                    // Runs after all five slots are settled, so wifiSsidMap holds
                                    // the final set of SSIDs to keep.
                                    reRemoveWifi();

                                    // APN settings are applied and saved only when apn_apn was
                                    // given and a SIM card is present.
                                    if (apnNode.getApn() != null) {
                                        if (AndroidUtil.HasSimCard(service)) {
                                            setApn(apnNode);
                                            saveApnFile(apnNode);
                                        }
                                    }

                                    // Account and password go to service.setV2 when either is
                                    // non-empty, so one alone is still written.
                                    if (!TextUtils.isEmpty(userPassword.getUser()) || !TextUtils.isEmpty(userPassword.getPwd())) {
                                        Log.e(TAG, "write account password:" + userPassword.getUser());
                                        service.setV2(userPassword.getUser(), userPassword.getPwd(), null, 0);
                                    }

                                    // A new server URL is saved and announced, then
                                    // postCheckLoginCallback is called on the service.
                                    if (!TextUtils.isEmpty(url)) {
                                        AndroidUtil.saveSharedPreferences(service, Constant.URL, url);
                                        service.voice(service.getString(R.string.WritedServerAddressSuccessfully), false);
                                        service.postCheckLoginCallback();
                                    }

                                    // Marks the payload as applied; no reply is written back to
                                    // the host.
                                    currentStatus = Status_WriteEnd;
                                }
                            }
                        });
                    } else {
                        // No data yet, so the thread waits one second before polling again.
                        CommonUtil.sleep(1000);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "write account:" + e.getMessage());
                }
            }
        }
    }


    /**
     * Hands the APN to another app through a package-targeted broadcast with MsgID 0, adding an
     * extra only for each non-null field.
     */
    private void setApn(ApnNode apnNode) {
        Log.i(TAG, "SetApn：" + apnNode);
        TelephonyManager tm = (TelephonyManager) service.getSystemService("phone");
        String simOperator = tm.getSimOperator();
        Log.i(TAG, "SetApn：simOperator:" + simOperator);

        Intent intent = new Intent();
        intent.setPackage("com.anter.systembridge");
        intent.setAction("com.systembg.message");
        intent.putExtra("MsgID", 0);
        if (apnNode.getApn() != null) {
            intent.putExtra("apn", apnNode.getApn());
        }
        if (apnNode.getAuthtype() != null) {
            intent.putExtra("authtype", apnNode.getAuthtype());
        }
        // A missing mcc or mnc is taken from the SIM operator code: the first three characters are
        // the mcc and the rest the mnc, so "12345" gives "123" and "45". If the code is null or
        // too short, the call throws and that extra is left out.
        if (apnNode.getMcc() != null) {
            intent.putExtra("mcc", apnNode.getMcc());
        } else {
            try {
                intent.putExtra("mcc", simOperator.substring(0, 3));
            } catch (Exception e) {
            }
        }
        if (apnNode.getMmsc() != null) {
            intent.putExtra("mmsc", apnNode.getMmsc());
        }
        if (apnNode.getMmsport() != null) {
            intent.putExtra("mmsport", apnNode.getMmsport());
        }
        if (apnNode.getMmsproxy() != null) {
            intent.putExtra("mmsproxy", apnNode.getMmsproxy());
        }
        if (apnNode.getMnc() != null) {
            intent.putExtra("mnc", apnNode.getMnc());
        } else {
            try {
                intent.putExtra("mnc", simOperator.substring(3, simOperator.length()));
            } catch (Exception e) {
            }
        }
        if (apnNode.getName() != null) {
            intent.putExtra("name", apnNode.getName());
        }
        if (apnNode.getPassword() != null) {
            intent.putExtra("password", apnNode.getPassword());
        }
        if (apnNode.getPort() != null) {
            intent.putExtra("port", apnNode.getPort());
        }
        if (apnNode.getProxy() != null) {
            intent.putExtra("proxy", apnNode.getProxy());
        }
        if (apnNode.getServer() != null) {
            intent.putExtra("server", apnNode.getServer());
        }
        if (apnNode.getType() != null) {
            intent.putExtra("type", apnNode.getType());
        }
        if (apnNode.getUser() != null) {
            intent.putExtra("user", apnNode.getUser());
        }
        if (apnNode.getNumeric() != null) {
            intent.putExtra("numeric", apnNode.getNumeric());
        }

        service.sendBroadcast(intent);
    }

    /**
     * Writes the APN fields back as apn_* lines with the same keys the write-mode parser reads, so
     * readData can return them; name and numeric go out in setApn's broadcast but are not stored
     * here. apn.txt is overwritten on each call.
     */
    private void saveApnFile(ApnNode apnNode) {
        Log.i(TAG, "saveApnFile：" + apnNode);
        StringBuffer buffer = new StringBuffer();
        if (apnNode.getApn() != null) {
            buffer.append("apn_apn=" + apnNode.getApn());
            buffer.append("\r\n");
        }
        if (apnNode.getAuthtype() != null) {
            buffer.append("apn_authtype=" + apnNode.getAuthtype());
            buffer.append("\r\n");
        }
        if (apnNode.getMcc() != null) {
            buffer.append("apn_mcc=" + apnNode.getMcc());
            buffer.append("\r\n");
        }
        if (apnNode.getMmsc() != null) {
            buffer.append("apn_mmsc=" + apnNode.getMmsc());
            buffer.append("\r\n");
        }
        if (apnNode.getMmsport() != null) {
            buffer.append("apn_mmsport=" + apnNode.getMmsport());
            buffer.append("\r\n");
        }
        if (apnNode.getMmsproxy() != null) {
            buffer.append("apn_mmsproxy=" + apnNode.getMmsproxy());
            buffer.append("\r\n");
        }
        if (apnNode.getMnc() != null) {
            buffer.append("apn_mnc=" + apnNode.getMnc());
            buffer.append("\r\n");
        }
        if (apnNode.getPassword() != null) {
            buffer.append("apn_password=" + apnNode.getPassword());
            buffer.append("\r\n");
        }
        if (apnNode.getPort() != null) {
            buffer.append("apn_port=" + apnNode.getPort());
            buffer.append("\r\n");
        }
        if (apnNode.getProxy() != null) {
            buffer.append("apn_proxy=" + apnNode.getProxy());
            buffer.append("\r\n");
        }
        if (apnNode.getServer() != null) {
            buffer.append("apn_server=" + apnNode.getServer());
            buffer.append("\r\n");
        }
        if (apnNode.getType() != null) {
            buffer.append("apn_type=" + apnNode.getType());
            buffer.append("\r\n");
        }
        if (apnNode.getUser() != null) {
            buffer.append("apn_user=" + apnNode.getUser());
            buffer.append("\r\n");
        }

        CommonUtil.writeFileContent(service.getFilesDir() + "/apn.txt", buffer.toString());
    }

    /**
     * Stores a slot's settings in wifiN.txt with the keys write mode parses. The SSID the slot
     * held before is queued in needRemoveSsids before the map is updated, and reRemoveWifi keeps
     * it if another slot still names it.
     */
    private void saveWifiFile(int index, WifiData wifiData) {
        Log.i(TAG, "saveWifiFile：" + index + "," + wifiData.getSsid());
        StringBuffer buffer = new StringBuffer();
        if (wifiData.getSsid() != null) {
            needRemoveSsids.add(wifiSsidMap.get(index));
            wifiSsidMap.put(index, wifiData.getSsid());
            Log.i(TAG, "saveWifiFile:wifiSsidMap:" + wifiSsidMap);

            buffer.append("ssid" + index + "=" + wifiData.getSsid());
            buffer.append("\r\n");
        }
        if (wifiData.getWifipwd() != null) {
            buffer.append("wifipwd" + index + "=" + wifiData.getWifipwd());
            buffer.append("\r\n");
        }

        // wificipther is always written, even when the payload carried no value for it.
        buffer.append("wificipther" + index + "=" + wifiData.getWificipther());
        buffer.append("\r\n");

        CommonUtil.writeFileContent(service.getFilesDir() + "/wifi" + index + ".txt", buffer.toString());
    }

    /**
     * Queues the SSID of the connected network, with quotes stripped because Android reports UTF-8
     * SSIDs in double quotes, then overwrites each queued name that no slot still holds. Example:
     * slot 0 changes from A to B while the device is connected to A; A is queued twice, is not
     * among the slot values, and is overwritten, while B is kept.
     */
    private void reRemoveWifi() {
        WifiInfo wifiInfo = WifiUtil.getCurrentWifiInfo(service);
        String ssid = wifiInfo.getSSID().replace("\"", "");
        needRemoveSsids.add(ssid);

        Log.i(TAG, "reRemoveWifi:wifiSsidMap:" + wifiSsidMap + "list:" + needRemoveSsids);
        for (String wifiname : needRemoveSsids) {
            if (wifiname != null) {
                if (!wifiSsidMap.values().contains(wifiname)) {
                    // 用无效密码覆盖配置，使不再需要的网络无法连接
                    Log.i(TAG, "reRemoveWifi:" + wifiname);
                    wifiAdmin.addWifiInfo(wifiname, "@drawable/normal/placeholder!@#$", 1);
                }
            }
        }
    }

    /**
     * Forgets a slot's SSID and deletes its file without queuing the SSID, so that network is
     * overwritten only if reRemoveWifi queues it for another reason, such as being the current
     * network; exceptions are ignored.
     */
    private void clearWifiFileInfo(int index) {
        Log.i(TAG, "clearWifiFileInfo:" + index);
        try {
            wifiSsidMap.put(index, null);
            CommonUtil.deleteFile(service, new File(service.getFilesDir() + "/wifi" + index + ".txt"));
        } catch (Exception e) {

        }
    }
}
