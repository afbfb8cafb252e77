/*
 * Connects the PTT service to a peer on serial port /dev/ttyHS1 at 115200 baud, using
 * CRLF-terminated text lines. The constructor opens the port, starts a reader thread, forces the
 * sound-mode preferences and sends an initial signal level of 00. Requests of the form AT+REP=NN
 * go through processCode on the reader thread, which calls the service and answers with +REP:NN
 * lines. Service broadcasts in onReceive push the same +REP lines unprompted. Group names travel
 * as hex of their UTF-16LE bytes.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.aill.androidserialport.SerialPort;
import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class MD7500 extends DeviceHandler {

    private static final String TAG = "MD7500";

    /**
     * Each reply code matches the request that shares its number, so AT+REP=04 is answered with
     * "+REP:04" followed by the value. REP_ERROR answers any unknown request.
     */
    public static final String REP_ENTERPreGroup = "+REP:00";
    public static final String REP_ENTERNextGroup = "+REP:01";
    public static final String REP_SIGNALLEVEL = "+REP:02";
    public static final String REP_LOGINSTATUS = "+REP:03";
    public static final String REP_CURRENTGROUP = "+REP:04";
    public static final String REP_SIMCARD = "+REP:05";
    public static final String REP_PTTDOWN = "+REP:06";
    public static final String REP_PTTUP = "+REP:07";
    public static final String REP_RECAUOSTART = "+REP:08";
    public static final String REP_RECAUOEND = "+REP:09";
    public static final String REP_ERROR = "REP:error";

    private ListenerSerialPortThread listenerSerialPortThread;

    /**
     * The port is static so the static writeSerialPort can use it, and every instance shares it.
     * While it is null, writes are only logged and then dropped.
     */
    private static SerialPort serialPort;

    private String filePath = "";

    private int simLevel = 0;

    /**
     * Records whether the last serial group request was previous (00) or next (01), so the
     * group-change broadcast can answer with the matching code.
     */
    private String lastGroupAction = REP_ENTERPreGroup;

    public static boolean dmrDeviceIsIDLE;

    public MD7500(PocService service) {
        super(service);
        openSerialPort();
        startListenerSerialPort();
        AndroidUtil.saveSharedPreferences(service, "DisplaySoundMode", true);
        AndroidUtil.saveSharedPreferences(service, "SoundMode", 1);
        // "00" is sent before any real signal level is known.
        replyATData(REP_SIGNALLEVEL, "00");
    }

    @Override
    public String[] getActions() {
        return new String[]{"com.jaltatix.startPTT.result", "com.jaltatix.ptt.group",
                "com.jaltatix.phonestate.level", "android.ptt.online", "android.ptt.offline",
                Intent.ACTION_SIM_STATE_CHANGED, "android.ptt.recv.start", "android.ptt.recv.over",
                "android.ptt.send.over"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("com.jaltatix.startPTT.result")) {
            boolean result = intent.getBooleanExtra("result", true);
            replyATData(REP_PTTDOWN, result ? "01" : "00");
            return true;
        } else if (action.equals("com.jaltatix.ptt.group")) {
            // One group broadcast sends two lines, the last direction code and REP:04, and both
            // carry the hex-encoded name of the active group.
            replyATData(lastGroupAction, stringToUTF16LE(service.GetActiveGroupName()));
            replyATData(REP_CURRENTGROUP, stringToUTF16LE(service.GetActiveGroupName()));
            return true;
        } else if (action.equals("com.jaltatix.phonestate.level")) {
            simLevel = intent.getIntExtra("level", 0);
            // The level gets a leading zero, so level 3 is sent as "+REP:0203".
            replyATData(REP_SIGNALLEVEL, "0" + simLevel);
            return true;
        } else if (action.equals("android.ptt.online")) {
            replyATData(REP_LOGINSTATUS, "01");
            return true;
        } else if (action.equals("android.ptt.offline")) {
            replyATData(REP_LOGINSTATUS, "00");
            return true;
        } else if (action.equals(Intent.ACTION_SIM_STATE_CHANGED)) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int state = manager.getSimState();
            Log.e(TAG, "SIM_STATE_CHANGED:" + state);
            if (state == TelephonyManager.SIM_STATE_READY) {
                replyATData(REP_SIMCARD, "01");
            } else {
                replyATData(REP_SIMCARD, "00");
            }
            // The signal level is fetched from the service only when no level broadcast has set
            // simLevel yet.
            if (simLevel == 0) {
                simLevel = service.getCurrentSignalLevel();
                replyATData(REP_SIGNALLEVEL, "0" + simLevel);
            }
        } else if (action.equals("android.ptt.recv.start")) {
            replyATData(REP_RECAUOSTART, "");
            return true;
        } else if (action.equals("android.ptt.recv.over")) {
            replyATData(REP_RECAUOEND, "");
            return true;
        } else if (action.equals("android.ptt.send.over")) {
            replyATData(REP_PTTUP, "01");
            return true;
        }
        return false;
    }

    public void openSerialPort() {
        try {
            // chmodPath runs before the existence check, and the port is only created when the
            // device node exists. Any exception is logged and serialPort keeps its previous value.
            filePath = "/dev/ttyHS1";
            File device = new File(filePath);
            Log.i(TAG, "serialPort:" + device.exists());
            AndroidUtil.chmodPath(device.getAbsolutePath());
            if (device.exists()) {
                serialPort = new SerialPort(device, 115200, 0);
            }
            Log.i(TAG, "serialPort:" + serialPort);
        } catch (Exception e) {
            Log.i(TAG, "openSerialPort:" + CommonUtil.getStackTrace(e));
        }
    }

    private void processCode(String code) {
        Log.i(TAG, "code:" + code);
        // Prefix matching ignores anything after the two-digit code; the reader has already
        // trimmed whitespace and CRLF.
        if (code.startsWith("AT+REP=00")) {
            lastGroupAction = REP_ENTERPreGroup;
            service.enterPreviousGroup();
        } else if (code.startsWith("AT+REP=01")) {
            lastGroupAction = REP_ENTERNextGroup;
            service.enterNextGroup();
        } else if (code.startsWith("AT+REP=02")) {
            replyATData(REP_SIGNALLEVEL, "0" + service.getCurrentSignalLevel());
        } else if (code.startsWith("AT+REP=03")) {
            replyATData(REP_LOGINSTATUS, service.isOnLine() ? "01" : "00");
        } else if (code.startsWith("AT+REP=04")) {
            replyATData(REP_CURRENTGROUP, stringToUTF16LE(service.GetActiveGroupName()));
        } else if (code.startsWith("AT+REP=05")) {
            replyATData(REP_SIMCARD, AndroidUtil.getAvailableSimCardCount(service) > 0 ? "01" : "00");
        } else if (code.startsWith("AT+REP=06")) {
            // No reply is sent here; REP:06 goes out when the com.jaltatix.startPTT.result broadcast
            // arrives.
            service.OnStartPtt();
        } else if (code.startsWith("AT+REP=07")) {
            service.OnEndPtt();
            // PTT release is acknowledged at once with "01", unlike PTT press.
            replyATData(REP_PTTUP, "01");
        } else if (code.startsWith("AT+REP=08")) {
            replyATData(REP_RECAUOSTART, "");
        } else if (code.startsWith("AT+REP=09")) {
            replyATData(REP_RECAUOEND, "");
        } else {
            replyATData(REP_ERROR, "");
        }
    }

    public void replyATData(String type, String value) {
        String data = type + value;
        writeSerialPort(data);
    }

    public static void writeSerialPort(String text) {
        // Every outgoing message is terminated with CRLF, for example "+REP:0301\r\n".
        text = text + "\r\n";
        Log.i(TAG, "writeSerialPort:" + text);
        if (serialPort != null) {
            try {
                OutputStream outputStream = serialPort.getOutputStream();
                outputStream.write(text.getBytes());
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void startListenerSerialPort() {
        listenerSerialPortThread = new ListenerSerialPortThread();
        listenerSerialPortThread.start();
    }

    public class ListenerSerialPortThread extends Thread {
        @Override
        public void run() {
            // If the constructor failed to open the port, the thread tries once more; if it is
            // still null, the thread ends without reading.
            if (serialPort == null) {
                openSerialPort();
            }
            if (serialPort != null) {
                try {
                    // Each read of up to 11 bytes is handled as one whole command, and nothing is
                    // buffered across reads. "AT+REP=00\r\n" is exactly 11 bytes, so one request
                    // fits one read.
                    byte[] buffer = new byte[11];
                    InputStream inputStream = serialPort.getInputStream();
                    // The loop ends when reading throws or the stream ends. The thread then exits,
                    // and nothing restarts it.
                    while (true) {
                        int len = inputStream.read(buffer);
                        if (len < 0) {
                            break;
                        }
                        String str = new String(buffer, 0, len);
                        // processCode runs on this reader thread, so the service methods it calls
                        // are invoked off the main thread.
                        processCode(str.trim());
                    }
                } catch (Exception e) {
                    Log.i(TAG, "readSerialPort:" + e.getMessage());
                }
            }
        }
    }

    @Override
    public boolean setRedLed(int status) {
        if (status == 1) {
            // This writes the integer 1 or 0 to the value file for gpio954; setGreenLed does the
            // same with gpio955. Only status 1 writes 1.
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/soc/500000.pinctrl/gpiochip0/gpio/gpio954/value");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/soc/500000.pinctrl/gpiochip0/gpio/gpio954/value");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/soc/500000.pinctrl/gpiochip0/gpio/gpio955/value");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/soc/500000.pinctrl/gpiochip0/gpio/gpio955/value");
        }
        return true;
    }

    /**
     * Every UTF-16LE byte becomes two uppercase hex digits, so "A" (bytes 0x41 0x00) becomes
     * "4100" and an empty name becomes an empty string.
     */
    public static String stringToUTF16LE(String str) {
        StringBuilder hs = new StringBuilder();
        String stmp;
        byte[] byteArray = str.getBytes(StandardCharsets.UTF_16LE);
        for (byte b : byteArray) {
            stmp = String.format("%02X", b);
            hs.append(stmp);
        }
        return hs.toString();
    }

    @Override
    public boolean updateLed() {
        // The checks run in priority order: own speech gives setLed(2), another speaker gives
        // setLed(1), online gives LED timer 1, and offline gives LED timer 2.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else {
            if (service.getSpeakerIds().size() > 0) {
                Log.i(TAG, "updateLed:other talk");
                return setLed(1);
            } else {
                if (service.isOnLine()) {
                    Log.i(TAG, "updateLed:OnLine");
                    return startLedTimer(1);
                } else {
                    Log.i(TAG, "updateLed:OFF");
                    return startLedTimer(2);
                }
            }
        }
    }
}
