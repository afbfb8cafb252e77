/*
 * Drives a radio module over a serial line with text AT commands and ties its call events to the
 * service's PoC audio. Commands pass through a queue, and only one is written at a time. The
 * isReceiveATCmdDone flag stays false until a reply releases it, and checkCommandQueue then writes
 * the next command. A listener thread reads small chunks and hands each to receiveSerialPort,
 * which matches the chunk by its prefix. Call events are posted to the service handler, status
 * values are stored, and list replies are gathered in MultipleLinesData until
 * isMultipleLinesDataEnd reports the end, then parsed into channels or contacts. The working mode
 * stored in shared preferences decides how DMR and PoC receive and transmit events set audio
 * parameters, recording and playback, so openSerialPort and startListenerSerialPort must run
 * before init's queries can be answered.
 */
package com.jaltatix.manager;

import android.content.Intent;
import android.media.AudioManager;

import com.aill.androidserialport.SerialPort;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CallContact;
import com.jaltatix.entity.Channel;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Single shared instance per process, reached through getInstance; all state below lives on that
 * one object and is touched both by the listener thread and by the service handler.
 */
public class MD9700DMRManager {
    public PocService service;
    private String filePath = "";
    private ArrayList<Channel> channelList = new ArrayList<>();
    private Channel curChannel;

    /*串口*/
    private static SerialPort serialPort;
    /**
     * Replaced on every startListenerSerialPort call; only the newest thread is referenced here.
     */
    private ListenerSerialPortThread listenerSerialPortThread;
    /**
     * Commands waiting to be written; the head leaves only when isReceiveATCmdDone is true and
     * checkCommandQueue runs.
     */
    private BlockingQueue<String> CommandQueue = new LinkedBlockingQueue<>();
    /**
     * Text of the multi-line reply being assembled; receiveDataDone and the +CSCH, +GRPL and
     * +INDVL header branches reset it to empty, while the +CHL branch appends to whatever it
     * holds.
     */
    private String MultipleLinesData;
    /**
     * Prefix of the reply still being assembled; while non-null, chunks without a known prefix are
     * appended to MultipleLinesData, and while null such chunks only release the queue.
     */
    private String lastMultipleLinesCommand;

    /*通话和联系人*/
    private ArrayList<CallContact> groupCallList = new ArrayList<>();
    private ArrayList<CallContact> individualCallList = new ArrayList<>();
    private int targetId;
    private boolean isDMRReceiving = false;
    private boolean isDMRStarted = false;
    /**
     * Length the gathered +CHL text must exceed before it can end; a header chunk "+CHL:3,..." has
     * '3' at index 5, giving 3 * 40 = 120.
     */
    private int minLength = 40;//最小的数据长度
    /**
     * Volatile because the listener thread writes it while other threads read it in
     * checkCommandQueue.
     */
    private volatile boolean isReceiveATCmdDone = true;//发送的指令是否接收完，只有完成了才可以发送下一条指令
    /**
     * Maps a channel index to an encoded call choice: the thousands give the call type (1
     * individual, 0 group) and the remainder an index into that list, so 1002 means entry 2 of
     * individualCallList.
     */
    private HashMap<Integer, Integer> DMOCallIdMap = new HashMap<>();

    /**
     * Set from the raw chunk before newlines are stripped, because the stripped text no longer
     * shows where a line ended.
     */
    private boolean isReplyHasLine = false;//返回来的字符串是否有换行
    private int curWorkMode;//当前的业务模式
    private int firstReceiveNet;//0表示空闲；1表示PoC接收 ；2表示DMR接收
    /**
     * Reloaded from preferences on each checkReceivingPriority call in mode 2; values 0, 1 and 2
     * select the rules there.
     */
    private int curReceivingPriority;
    /**
     * Power reading from the last +PWR reply divided by 10.
     */
    private int curPowerLevel;
    private int curSQL;

    /*命令*/
    //AT命令开始字符串
    public static final String ATCommand_SelectChannel = "AT+CHL?";
    public static final String ATCommand_SetChannel = "AT+CSCH";
    public static final String ATCommand_SelectGroupCall = "AT+GRPL?";
    public static final String ATCommand_SelectIndividualCall = "AT+INDVL?";
    public static final String ATCommand_SetCALLPRIO = "AT+CALLPRIO";
    public static final String ATCommand_SetRXGRPL = "AT+RXGRPL";
    public static final String ATCommand_SetPWR = "AT+PWR";
    public static final String ATCommand_SetSquelch = "AT+SQL";
    public static final String ATCommand_SetRECORD = "AT+RECORD";

    public static final String ATCommand_SetCurrnetFre = "AT+FRQ=";

    public static final String ATCommand_SetDMOCHAN = "AT+DMOCHANSET";
    public static final String ATCommand_DMO_CTICN = "+DMO_CTICN";
    public static final String ATCommand_DMO_CTCR = "+DMO_CTCR";
    public static final String ATCommand_SetANACHAN = "AT+ANACHANSET";
    public static final String ATCommand_ANA_CTICN = "+ANA_CTICN";
    public static final String ATCommand_ANA_CTCR = "+ANA_CTCR";
    public static final String ATCommand_ATCALL = "AT+CALL";
    public static final String ATCommand_ATD = "ATD";
    public static final String ATCommand_ATH = "ATH";
    public static final String ATCommand_ATA = "ATA";
    public static final String ATCommand_ANA_CALL = "AT+ANA_CALL";

    /*灯*/
    private static final String TAG = "MD9700DMRManager";
    /**
     * Ids accepted by controlLedBroadcast, each mapped there to one LED device path.
     */
    private static final int LedSet_ipLed = 0;
    private static final int LedSet_dataLed = 1;
    private static final int LedSet_txaLed = 2;
    private static final int LedSet_txbLed = 3;
    private static final int LedSet_rxaLed = 4;
    private static final int LedSet_rxbLed = 5;

    /**
     * Created on the first getInstance call; the service given then is kept for the life of the
     * instance.
     */
    public static MD9700DMRManager instance;

    /**
     * Later calls ignore their argument and return the existing instance.
     */
    public static MD9700DMRManager getInstance(PocService service) {
        if (instance == null) {
            instance = new MD9700DMRManager(service);
        }
        return instance;
    }

    private MD9700DMRManager(PocService service) {
        this.service = service;
    }

    /**
     * Opens the device at 115200 baud with flags 0 after changing its permissions; if the device
     * does not exist serialPort keeps its old value, and any exception is only logged.
     */
    public void openSerialPort() {
        try {
            filePath = "/dev/ttyHS3";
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

    /**
     * Each command is terminated with CR LF; with no open port the text is dropped, although
     * checkCommandQueue has already marked the channel busy, so the queue then waits for a later
     * release such as receiveDataDone.
     */
    private void writeSerialPort(String command) {
        command += "\r\n";
        Log.i(TAG, "writeSerialPort:" + command);
        if (serialPort != null) {
            try {
                OutputStream outputStream = serialPort.getOutputStream();
                outputStream.write((command).getBytes());
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds at the tail and then tries to send; if a reply is still pending the command just waits
     * in the queue.
     */
    public void addCommadToQueue(String command) {
        CommandQueue.add(command);
        checkCommandQueue();
    }

    /**
     * Synchronized so two threads cannot both see the channel free and write two commands; poll
     * returns null on an empty queue and nothing is sent.
     */
    public synchronized void checkCommandQueue() {
        Log.i(TAG, "checkCommandQueue:" + isReceiveATCmdDone + ":" + CommandQueue);
        if (isReceiveATCmdDone) {
            String command = CommandQueue.poll();//队列上没了就不取
            if (command != null) {
                isReceiveATCmdDone = false;
                writeSerialPort(command);
            }
        }
    }

    /**
     * Opens the port lazily, then reads forever, passing each chunk to receiveSerialPort; a parse
     * exception clears the multi-line state and releases the queue so one bad reply does not block
     * later commands.
     */
    public class ListenerSerialPortThread extends Thread {
        @Override
        public void run() {
            if (serialPort == null) {
                openSerialPort();
            }
            if (serialPort != null) {
                try {
                    // At most 11 bytes per read, so one reply line usually arrives over several
                    // receiveSerialPort calls, e.g. a 40-byte line takes at least four.
                    byte[] buffer = new byte[11];
                    InputStream inputStream = serialPort.getInputStream();
                    while (true) {
                        int len = inputStream.read(buffer);
                        if (len > 0) {
                            String s = new String(buffer, 0, len);
                            try {
                                receiveSerialPort(s);
                            } catch (Exception e) {
                                e.printStackTrace();
                                lastMultipleLinesCommand = null;
                                receiveDataDone();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A read failure ends the loop and the thread; no new listener is started from
                    // here.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each call starts another reader on the same port.
     */
    public void startListenerSerialPort() {
        listenerSerialPortThread = new ListenerSerialPortThread();
        listenerSerialPortThread.start();
    }

    /**
     * Queues three queries in order: channel list, current channel, squelch; only the first goes
     * out at once, each later one after the previous reply releases the queue.
     */
    public void init() {
        addCommadToQueue(ATCommand_SelectChannel);
        addCommadToQueue(ATCommand_SetChannel + "?");
        addCommadToQueue(ATCommand_SetSquelch + "?");
    }

    /**
     * Marks the channel busy first, then matches the trimmed chunk by prefix: call events release
     * the flag and post to the handler, +PWR, +SQL and OK release and send the next command, list
     * headers open an accumulation, and other chunks continue an open list.
     */
    public void receiveSerialPort(String reply) {
        isReceiveATCmdDone = false;
        // Must be recorded before the trim below removes the line ends.
        isReplyHasLine = reply.contains("\n");
        reply = reply.trim().replace("\n", "").replace("\r", "");
        Log.i(TAG, "receiveSerialPort:reply:" + reply);

        // The call-state branches set the flag but do not poll the queue, so a waiting command is
        // sent on the next trigger.
        if (reply.startsWith("NA_CTICNA")) {//模拟通话进入
            isReceiveATCmdDone = true;
            notifyDMRReceiveStart();
        } else if (reply.startsWith("NA_CTCR+A")) {//模拟通话退出
            isReceiveATCmdDone = true;
            notifyDMRReceiveEnd();
        } else if (reply.startsWith("MO_CTICN")) {//数字通话进入
            isReceiveATCmdDone = true;
            notifyDMRReceiveStart();
        } else if (reply.startsWith("MO_CTCR")) {//数字通话退出
            isReceiveATCmdDone = true;
            notifyDMRReceiveEnd();
        } else if (reply.startsWith("+ANA_CTCC")) {//主动开启模拟通话
            isReceiveATCmdDone = true;
            notifyDMRStartPTT();
        } else if (reply.startsWith("+ANA_CTCR")) {//主动关闭模拟通话
            isReceiveATCmdDone = true;
            notifyDMREndPTT();
        } else if (reply.startsWith("+DMO_CTCC")) {//主动开启数字通话
            isReceiveATCmdDone = true;
            notifyDMRStartPTT();
        } else if (reply.startsWith("+DMO_CTCR")) {//主动关闭数字通话
            isReceiveATCmdDone = true;
            notifyDMREndPTT();
        } else if (reply.startsWith("+PWR")) {//设置和查询输出功率成功
            // "+PWR:50" splits into "+PWR" and "50" and stores 5; a non-numeric value throws, and
            // the listener thread's catch resets the state.
            String[] powerSplit = reply.split(":");
            if (powerSplit.length > 1) {
                curPowerLevel = Integer.parseInt(powerSplit[1]) / 10;
            }
            if (service.getSmallMainActivity() != null) {
                service.getSmallMainActivity().updatePowerModeDisplay();
            }
            AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "PowerModeSetSuccess");
            isReceiveATCmdDone = true;
            checkCommandQueue();
            return;
        } else if (reply.startsWith("+SQL")) {//设置和查询静噪成功
            String[] array = reply.split(":");
            if (array.length > 1) {
                // "+SQL:3" stores 3.
                curSQL = Integer.parseInt(array[1]);
            }
            isReceiveATCmdDone = true;
            checkCommandQueue();
            return;
        } else if (reply.startsWith("+CHL")) {
            lastMultipleLinesCommand = "+CHL";
            // Index 5 is the first character after "+CHL:"; a header chunk shorter than six
            // characters throws, which the listener thread catches.
            char char2 = reply.charAt(5);
            // A non-digit leaves minLength at its previous value, 40 at start.
            if (Character.isDigit(char2)) {
                int number = Character.getNumericValue(char2);
                minLength = number * 40;
            }
            MultipleLinesData += reply;
            if (isMultipleLinesDataEnd(reply, minLength)) {
                parseCHLData(MultipleLinesData);
            }
        } else if (reply.startsWith("+CSCH")) {//获取当前选中通道
            lastMultipleLinesCommand = "+CSCH";
            // A new header discards any earlier partial text.
            MultipleLinesData = "";
            MultipleLinesData += reply;
            // With reads of at most 11 bytes a header chunk alone never exceeds 40 or 45
            // characters, so these lists end in the continuation branch below.
            if (isMultipleLinesDataEnd(reply, 40)) {
                updateCurChannel(MultipleLinesData);
            }
        } else if (reply.startsWith("+GRPL")) {//获取组呼列表
            lastMultipleLinesCommand = "+GRPL";
            MultipleLinesData = "";
            MultipleLinesData += reply;
            if (isMultipleLinesDataEnd(reply, 45)) {
                updateCallContact(MultipleLinesData, true);
            }
        } else if (reply.startsWith("+INDVL")) {//获取个呼列表
            lastMultipleLinesCommand = "+INDVL";
            MultipleLinesData = "";
            MultipleLinesData += reply;
            if (isMultipleLinesDataEnd(reply, 45)) {
                updateCallContact(MultipleLinesData, false);
            }
        } else if (reply.startsWith("OK")) {
            isReceiveATCmdDone = true;
            checkCommandQueue();
            return;
        } else {//说明是多行数据
            //得出数据的结尾
            if (lastMultipleLinesCommand != null) {//说明有需要拼接的数据
                if (lastMultipleLinesCommand.equals("+CHL")) {
                    MultipleLinesData += reply;
                    if (isMultipleLinesDataEnd(reply, minLength)) {
                        parseCHLData(MultipleLinesData);
                        lastMultipleLinesCommand = null;
                    }
                } else if (lastMultipleLinesCommand.equals("+CSCH")) {
                    MultipleLinesData += reply;
                    if (isMultipleLinesDataEnd(reply, 40)) {
                        updateCurChannel(MultipleLinesData);
                        lastMultipleLinesCommand = null;
                    }
                } else if (lastMultipleLinesCommand.equals("+GRPL")) {
                    MultipleLinesData += reply;
                    if (isMultipleLinesDataEnd(reply, 20)) {
                        updateCallContact(MultipleLinesData, true);
                        lastMultipleLinesCommand = null;
                    }
                } else if (lastMultipleLinesCommand.equals("+INDVL")) {
                    MultipleLinesData += reply;
                    if (isMultipleLinesDataEnd(reply, 20)) {
                        updateCallContact(MultipleLinesData, false);
                        lastMultipleLinesCommand = null;
                    }
                }
            } else {
                // Stray chunk with no open list: only the flag is released.
                isReceiveATCmdDone = true;
            }
        }
        // While a multi-line reply is open, the channel stays busy so no queued command is written
        // into the middle of it. Releasing here does not poll the queue; the next command goes out
        // on the next addCommadToQueue, receiveDataDone or +PWR, +SQL or OK reply.
        if (lastMultipleLinesCommand == null) {
            isReceiveATCmdDone = true;
        }
    }

    /**
     * A multi-line reply counts as finished only when all three hold: this chunk contained a
     * newline, the accumulated text is longer than minLength, and the trimmed chunk is empty (a
     * lone line end) or ends in a digit.
     */
    private boolean isMultipleLinesDataEnd(String reply, int minLength) {
        if (reply == null) {
            return false;
        }
        if (!isReplyHasLine) {
            return false;
        }
        if (MultipleLinesData.length() <= minLength) {
            return false;
        }
        // A chunk "0,1\r\n" has a line end and trims to "0,1", ending in a digit; a chunk of only
        // "\r\n" trims to empty; either ends the reply if the total is past minLength.
        return reply.isEmpty() || Character.isDigit(reply.charAt(reply.length() - 1));
    }

    /**
     * An unknown id leaves the path empty; the broadcast asks for a steady light, on for 5000 and
     * off for 0.
     */
    private void controlLedBroadcast(int id, int color) {
        String filepath = "";
        if (id == LedSet_ipLed) {
            filepath = "sys/devices/platform/soc/soc:qcom,dsi-display-primary/ip_led";
        } else if (id == LedSet_dataLed) {
            filepath = "sys/devices/platform/soc/soc:qcom,dsi-display-primary/data_led";
        } else if (id == LedSet_txaLed) {
            filepath = "sys/devices/platform/soc/soc:qcom,dsi-display-primary/txa_led";
        } else if (id == LedSet_txbLed) {
            filepath = "sys/devices/platform/soc/soc:qcom,dsi-display-primary/txb_led";
        } else if (id == LedSet_rxaLed) {
            filepath = "sys/devices/platform/soc/soc:qcom,dsi-display-primary/rxa_led";
        } else if (id == LedSet_rxbLed) {
            filepath = "sys/devices/platform/soc/soc:qcom,dsi-display-primary/rxb_led";
        }

        Intent intent = new Intent("unipro.led.set");
        intent.putExtra("color", color);
        //当前灯的路径
        intent.putExtra("device_path", filepath);
        //是否闪烁
        intent.putExtra("flicker", false);
        //亮灯时间
        intent.putExtra("delay_on", 5000);
        //灭灯时间
        intent.putExtra("delay_off", 0);
        service.sendBroadcast(intent);
    }

    /**
     * Clears the list first, so a parse error part way leaves only the channels read so far; the
     * text is cut at each "+CHL:" marker and each record needs at least 14 comma fields, of which
     * field 0 is skipped.
     */
    public void parseCHLData(String data) {
        channelList.clear();
        data = data.trim().replace("\n", "").replace("\r", "");
        String[] array = data.split("\\+CHL:");
        for (String str : array
        ) {
            if (!str.isEmpty()) {
                String[] array2 = str.split(",");
                if (array2.length >= 14) {
                    Channel channel = new Channel();
                    channel.setIndex(Integer.parseInt(array2[1]));
                    channel.setType(Integer.parseInt(array2[2]));
                    String hexString = array2[3];
                    // The name field arrives hex-encoded and is decoded before storing.
                    hexString = CommonUtil.hexToUnicode(hexString);
                    channel.setName(hexString);
                    channel.setGroupId(Integer.parseInt(array2[4]));
                    channel.setSendingFrequency(Integer.parseInt(array2[5]));
                    channel.setReceivingFrequency(Integer.parseInt(array2[6]));
                    channel.setColorCode(Integer.parseInt(array2[7]));
                    channel.setTimeSlot(Integer.parseInt(array2[8]));
                    channel.setBandWidth(Integer.parseInt(array2[9]));
                    channel.setTxCTDC(Integer.parseInt(array2[10]));
                    channel.setRxCTDCSS(Integer.parseInt(array2[11]));
                    channel.setE2EE(Integer.parseInt(array2[12]));
                    channel.setSQL(Integer.parseInt(array2[13]));
                    channelList.add(channel);
                }
            }
        }
        // Releases the queue so the next command goes out once the list is stored.
        receiveDataDone();
        Log.i(TAG, "channelList:" + channelList);
    }

    /**
     * Uses the text after the first "+CSCH:" marker, whose fields start at the index, one position
     * earlier than in a +CHL record; fewer than 13 fields throws and the listener thread resets
     * the state.
     */
    public void updateCurChannel(String str) {
        str = str.trim().replace("\n", "").replace("\r", "");
        String[] arrayFirst = str.split("\\+CSCH:");
        String[] array = arrayFirst[1].split(",");
        curChannel = new Channel();
        curChannel.setIndex(Integer.parseInt(array[0]));
        curChannel.setType(Integer.parseInt(array[1]));
        String nameStr = array[2];
        nameStr = CommonUtil.hexToUnicode(nameStr);
        curChannel.setName(nameStr);
        curChannel.setGroupId(Integer.parseInt(array[3]));
        curChannel.setSendingFrequency(Integer.parseInt(array[4]));
        curChannel.setReceivingFrequency(Integer.parseInt(array[5]));
        curChannel.setColorCode(Integer.parseInt(array[6]));
        curChannel.setTimeSlot(Integer.parseInt(array[7]));
        curChannel.setBandWidth(Integer.parseInt(array[8]));
        curChannel.setTxCTDC(Integer.parseInt(array[9]));
        curChannel.setRxCTDCSS(Integer.parseInt(array[10]));
        curChannel.setE2EE(Integer.parseInt(array[11]));
        Log.i(TAG, "updateCurChannel:parts[12]:" + array[12].length() + ":" + Arrays.toString(array[12].getBytes()));
        curChannel.setSQL(Integer.parseInt(array[12]));
        Log.i(TAG, "updateCurChannel:" + nameStr);
        AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "updateCurChannel");
        // The queue is released before contact queries are added, so any already queued command is
        // sent first and the two contact queries follow it.
        receiveDataDone();
        if (curChannel.getType() == 0) {//数字
            SelectCallContact();
        }
    }

    /**
     * Does not clear lastMultipleLinesCommand; callers that finish a list clear it themselves.
     */
    private void receiveDataDone() {
        MultipleLinesData = "";
        isReceiveATCmdDone = true;
        checkCommandQueue();
    }

    /**
     * Only digital channels (type 0) have contacts; the individual list is queried before the
     * group list.
     */
    public void SelectCallContact() {
        if (curChannel != null && curChannel.getType() == 0) {
            addCommadToQueue(ATCommand_SelectIndividualCall);
            addCommadToQueue(ATCommand_SelectGroupCall);
        }
    }

    /**
     * Synchronized on this instance, the same lock as onDMRStartPTT, so a PTT never reads a list
     * half rebuilt by this method.
     */
    public synchronized void updateCallContact(String data, boolean isGroupCall) {
        data = data.trim().replace("\n", "").replace("\r", "");
        if (isGroupCall) {
            groupCallList.clear();
            String[] array = data.split("\\+GRPL:");
            for (String str : array
            ) {
                if (!str.isEmpty()) {
                    String[] array2 = str.split(",");
                    // Group records use field 1 as index, 3 as target id and 4 as the hex name; a
                    // record with too few fields throws after the list was cleared.
                    CallContact contact = new CallContact();
                    contact.setIndex(Integer.parseInt(array2[1]));
                    contact.setTargetId(Integer.parseInt(array2[3]));
                    String name = array2[4];
                    name = CommonUtil.hexToUnicode(name);
                    contact.setName(name);
                    groupCallList.add(contact);
                }
            }
            Log.i(TAG, "groupCallList:" + groupCallList);
        } else {
            individualCallList.clear();
            String[] array = data.split("\\+INDVL:");
            for (String str : array
            ) {
                if (!str.isEmpty()) {
                    String[] array2 = str.split(",");
                    // Individual records use field 1 as index, 2 as target id and 3 as the hex
                    // name, one position earlier than group records.
                    CallContact contact = new CallContact();
                    contact.setIndex(Integer.parseInt(array2[1]));
                    contact.setTargetId(Integer.parseInt(array2[2]));
                    String name = array2[3];
                    name = CommonUtil.hexToUnicode(name);
                    contact.setName(name);
                    individualCallList.add(contact);
                }
            }
            Log.i(TAG, "individualCallList:" + individualCallList);
        }
        receiveDataDone();
    }

    /**
     * Builds set commands, e.g. ("AT+PWR", 50) gives "AT+PWR=50".
     */
    public void Commnd_Set(String command, int data) {
        String cmd = command + "=" + data;
        addCommadToQueue(cmd);
    }

    /**
     * Builds queries, e.g. "AT+SQL" gives "AT+SQL?".
     */
    public void Commnd_Select(String command) {
        String cmd = command + "?";
        addCommadToQueue(cmd);
    }

    /**
     * Reloads the working mode; in mode 3 a PoC receive keys a DMR transmit, and PoC is marked
     * first receiver when neither network was receiving.
     */
    public void onPocReceiveStart() {
        curWorkMode = AndroidUtil.loadSharedPreferences(service, "WorkingMode", Constant.getDefaultWorkingMode());
        if (curWorkMode == 3) {
            onDMRStartPTT();
        }
        onChangeFirstReceiveNet(true, true);
        if (curWorkMode == 2) {
            checkReceivingPriority();
        }
    }

    /**
     * Uses the mode cached at the last reload rather than reading preferences again.
     */
    public void onPocReceiveEnd() {
        if (curWorkMode == 3) {
            onDMREndPTT();
        }
        onChangeFirstReceiveNet(false, true);
        if (curWorkMode == 2) {
            checkReceivingPriority();
        }
    }

    /**
     * Analog channels (type 1) use the analog call command; digital channels decode the stored
     * call choice: 1002 calls individual entry 2, and a channel with no entry gives 0, meaning
     * group entry 0, or ATD if the group list is empty or the index is out of range.
     */
    public synchronized void onDMRStartPTT() {
        if (curChannel != null) {
            if (curChannel.getType() == 1) {//模拟
                addCommadToQueue(ATCommand_ANA_CALL);
            } else if (curChannel.getType() == 0) {//数字
                int callId = 0;
                if (DMOCallIdMap.containsKey(curChannel.getIndex())) {
                    callId = DMOCallIdMap.get(curChannel.getIndex());
                }
                int callType = callId / 1000;
                int index = callId % 1000;
                if (callType == 1 && index < individualCallList.size()) {
                    addCommadToQueue(ATCommand_ATCALL + "=0,0,0,0,0,0,0,0,0,0," + individualCallList.get(index).getTargetId());
                } else if (callType == 0 && index < groupCallList.size()) {
                    addCommadToQueue(ATCommand_ATCALL + "=0,0,1,0,0,1,0,0,0,0," + groupCallList.get(index).getTargetId());
                } else {
                    addCommadToQueue(ATCommand_ATD);
                }
            }
        }
    }

    /**
     * Hang-up is sent for either channel type, but only once a current channel is known.
     */
    public void onDMREndPTT() {
        if (curChannel != null) {
            addCommadToQueue(ATCommand_ATH);
        }
    }

    public ArrayList<Channel> getChannelList() {
        return channelList;
    }

    public Channel getCurChannel() {
        return curChannel;
    }

    /**
     * Posted to the service handler so state and UI change on its thread rather than the listener
     * thread; the flag is set even in modes outside 1 to 3.
     */
    public void notifyDMRStartPTT() {
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                isDMRStarted = true;
                curWorkMode = AndroidUtil.loadSharedPreferences(service, "WorkingMode", Constant.getDefaultWorkingMode());
                if (curWorkMode != 1 && curWorkMode != 2 && curWorkMode != 3) {
                    return;
                }
                if (service.getSmallMainActivity() != null) {
                    service.getSmallMainActivity().setTalker(service.getString(R.string.FreeRightOfSpeech));
                }
                checkRecordPriority();
            }
        });
    }

    /**
     * Uses the cached mode, so a mode change since the start event is not seen here.
     */
    public void notifyDMREndPTT() {
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                isDMRStarted = false;
                if (curWorkMode != 1 && curWorkMode != 2 && curWorkMode != 3) {
                    return;
                }
                if (service.getSmallMainActivity() != null) {
                    service.getSmallMainActivity().setTalker(null);
                }
                checkRecordPriority();
            }
        });
    }

    /**
     * The talker shown is the current channel's name, or the Unknown string before any channel is
     * read; in mode 3 the DMR receive starts a PoC PTT and skips the priority check.
     */
    public void notifyDMRReceiveStart() {
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                isDMRReceiving = true;
                curWorkMode = AndroidUtil.loadSharedPreferences(service, "WorkingMode", Constant.getDefaultWorkingMode());
                if ((curWorkMode == 1 || curWorkMode == 2 || curWorkMode == 3)
                        && service.getSmallMainActivity() != null) {
                    String talker = service.getString(R.string.Unknown);
                    if (curChannel != null) {
                        talker = curChannel.getName();
                    }
                    service.getSmallMainActivity().setTalker(talker);
                }
                onChangeFirstReceiveNet(true, false);
                if (curWorkMode == 3) {
                    service.OnStartPtt();
                    return;
                }
                if (curWorkMode == 1 || curWorkMode == 2) {
                    checkReceivingPriority();
                }
            }
        });
    }

    /**
     * In mode 3 the PoC PTT ends with the DMR receive.
     */
    public void notifyDMRReceiveEnd() {
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                isDMRReceiving = false;
                if ((curWorkMode == 1 || curWorkMode == 2 || curWorkMode == 3)
                        && service.getSmallMainActivity() != null) {
                    service.getSmallMainActivity().setTalker(null);
                }
                onChangeFirstReceiveNet(false, false);
                if (curWorkMode == 3) {
                    service.OnEndPtt();
                    return;
                }
                if (curWorkMode == 1 || curWorkMode == 2) {
                    checkReceivingPriority();
                }
            }
        });
    }

    /**
     * First-come latch: it is set only from idle (0) and cleared only by the network that set it;
     * e.g. PoC starts (0 to 1), DMR starts (stays 1), PoC ends (1 to 0), and DMR is not latched
     * until its next start.
     */
    private void onChangeFirstReceiveNet(boolean isStart, boolean isPoc) {
        if (isPoc) {
            if (firstReceiveNet == 0 && isStart) {
                firstReceiveNet = 1;
            } else if (firstReceiveNet == 1 && !isStart) {
                firstReceiveNet = 0;
            }
        } else {
            if (firstReceiveNet == 0 && isStart) {
                firstReceiveNet = 2;
            } else if (firstReceiveNet == 2 && !isStart) {
                firstReceiveNet = 0;
            }
        }
    }

    /**
     * Returns 2 when the own DMR transmit is active in mode 1 or 2, else 0; mode 2 also starts
     * recording whenever the service is offline, and modes outside 1 and 2 change nothing.
     */
    public int checkRecordPriority() {
        int type = 0;//0表示关闭
        if (curWorkMode == 1) {
            if (needRecordDMRVoice()) {
                type = 2;//Voice
                if (!PocRecordManager.getInstance(service).isRecording) {
                    PocRecordManager.getInstance(service).StartRecord();
                }
            } else {//不需要开录音，重置状态
                setAudioParameters(4);
            }
        } else if (curWorkMode == 2) {
            if (needRecordDMRVoice()) {
                type = 2;
            }
            if (!service.isOnLine() && !PocRecordManager.getInstance(service).isRecording) {
                PocRecordManager.getInstance(service).StartRecord();
            }
        }
        if (type == 2) {//Voice
            setAudioParameters(3);
        }
        return type;
    }

    /**
     * Chooses 0 off, 1 tone or 2 voice: in mode 2 priority 0 gives tone when both networks are
     * active, priority 1 gives voice in that case, and priority 2 gives voice only when DMR was
     * the first receiver.
     */
    public int checkReceivingPriority() {
        int type = 0;//0表示关闭
        if (curWorkMode == 1) {
            if (needPlayDMRVoice()) {
                type = 2;//Voice
            }
        } else if (curWorkMode == 2) {
            curReceivingPriority = AndroidUtil.loadSharedPreferences(service, "ReceivingPriority", Constant.getDefaultReceivingPriority());
            if (curReceivingPriority == 0) {
                if (needPlayDMRVoice()) {
                    if (service.hasOtherUserSpeaker()) {//有其他人接收
                        type = 1;//Tone
                    } else {
                        type = 2;//Voice
                    }
                } else {
                    if (service.hasOtherUserSpeaker()) {//有其他人接收
                        type = 1;//Tone
                    } else {
                        type = 0;//关闭
                    }
                }
            } else if (curReceivingPriority == 1) {
                if (service.hasOtherUserSpeaker()) {//有其他人接收
                    if (needPlayDMRVoice()) {
                        type = 2;//Voice
                    } else {
                        type = 1;//Tone
                    }
                } else {
                    if (needPlayDMRVoice()) {
                        type = 2;//Voice
                    } else {
                        type = 0;//关闭
                    }
                }
            } else if (curReceivingPriority == 2) {
                if (firstReceiveNet == 1) {//PoC先接收
                    type = 1;//Tone
                } else if (firstReceiveNet == 2) {//DMR先接收
                    type = 2;//Voice
                } else {
                    type = 0;//关闭
                }
            }
        }
        // Off and tone stop recording and set level 4 in mode 1 or level 1 otherwise; voice sets
        // level 4 and starts recording if it is not already running.
        if (type == 0 || type == 1) {//0表示关闭，1表示Tone
            PocRecordManager.getInstance(service).StopRecord();
            if (curWorkMode == 1) {
                setAudioParameters(4);
            } else {
                setAudioParameters(1);
            }
        } else if (type == 2) {//2表示Voice
            setAudioParameters(4);
            if (!PocRecordManager.getInstance(service).isRecording) {
                PocRecordManager.getInstance(service).StartRecord();
            }
        }
        Log.i(TAG, "playDir:" + type);
        return type;
    }

    public boolean IsDMRReceiving() {
        return isDMRReceiving;
    }

    public ArrayList<CallContact> getGroupCallList() {
        return groupCallList;
    }

    /**
     * Replaces the list reference; the next group reply clears and refills this new list.
     */
    public void setGroupCallList(ArrayList<CallContact> groupCallList) {
        this.groupCallList = groupCallList;
    }

    public ArrayList<CallContact> getIndividualCallList() {
        return individualCallList;
    }

    public HashMap<Integer, Integer> getDMOCallIdMap() {
        return DMOCallIdMap;
    }

    /**
     * callIndex uses the encoding described at DMOCallIdMap, e.g. 5 for group entry 5.
     */
    public void putDMOCallId(int channelIndex, int callIndex) {
        DMOCallIdMap.put(channelIndex, callIndex);
    }

    /**
     * Only modes 1 and 2 open and start playback; the mode is reloaded first, while the stop and
     * data methods below use the cached value.
     */
    public void onPocStartRecord() {
        curWorkMode = AndroidUtil.loadSharedPreferences(service, "WorkingMode", Constant.getDefaultWorkingMode());
        if (curWorkMode != 1 && curWorkMode != 2) {
            return;
        }
        PocPlayManager.getInstance(service).OpenPlay();
        PocPlayManager.getInstance(service).startPlay();
    }

    public void onPocStopRecord() {
        if (curWorkMode != 1 && curWorkMode != 2) {
            return;
        }
        PocPlayManager.getInstance(service).stopPlay();
    }

    public void onReceiveRecordData(byte[] buffer, int len) {
        if (curWorkMode != 1 && curWorkMode != 2) {
            return;
        }
        PocPlayManager.getInstance(service).PlayData(buffer);
    }

    /**
     * Has an effect only on the simple MD9700 build; levels 1 to 3 map to their own TYPE value,
     * and any other level, 4 included, sends TYPE=4.
     */
    public void setAudioParameters(int level) {
        Log.i(TAG, "setAudioParameters:" + level);
        if (Config.IsVersionType(Config.VERSION_Simple_MD9700)) {
            AudioManager audioManager = (AudioManager) service.getSystemService("audio");
            if (level == 1) {//1-TONE
                audioManager.setParameters("TYPE=1");
            } else if (level == 2) {//2-不关
                audioManager.setParameters("TYPE=2");
            } else if (level == 3) {//TONE+DAT
                audioManager.setParameters("TYPE=3");
            } else {//4-都接收
                audioManager.setParameters("TYPE=4");
            }
        }
    }

    /**
     * Also refreshes curWorkMode from preferences as a side effect, which later cached-mode checks
     * then see.
     */
    public boolean needPlayDMRVoice() {
        if (isDMRReceiving) {
            curWorkMode = AndroidUtil.loadSharedPreferences(service, "WorkingMode", Constant.getDefaultWorkingMode());
            if (curWorkMode == 1 || curWorkMode == 2) {
                return true;
            }
        }
        return false;
    }

    public boolean needRecordDMRVoice() {
        if (isDMRStarted) {
            curWorkMode = AndroidUtil.loadSharedPreferences(service, "WorkingMode", Constant.getDefaultWorkingMode());
            if (curWorkMode == 1 || curWorkMode == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uplink counts 2 and downlink 1, so both on sends AUDIO=3 and both off sends AUDIO=0.
     */
    public void updateNoiseReduction() {
        boolean uplinkNoiseReduction = AndroidUtil.loadSharedPreferences(service, "UplinkNoiseReduction", Constant.getDefaultUplinkNoiseReduction());
        boolean downlinkNoiseReduction = AndroidUtil.loadSharedPreferences(service, "DownlinkNoiseReduction", Constant.getDefaultDownlinkNoiseReduction());
        AudioManager audioManager = (AudioManager) service.getSystemService("audio");
        if (uplinkNoiseReduction && downlinkNoiseReduction) {
            audioManager.setParameters("AUDIO=3");
        } else if (uplinkNoiseReduction && !downlinkNoiseReduction) {
            audioManager.setParameters("AUDIO=2");
        } else if (!uplinkNoiseReduction && downlinkNoiseReduction) {
            audioManager.setParameters("AUDIO=1");
        } else {
            audioManager.setParameters("AUDIO=0");
        }
    }

    /**
     * Turning on sets the property before queuing the commands; turning off queues them before
     * clearing it, though queued commands may still be waiting when the property changes, and then
     * restores the USB disk mode.
     */
    public void updateWritePrivateNetWork(boolean isOn) {
        if (isOn) {
            AndroidUtil.setSystemProperty("vendor.uart.dmr", "1");
            addCommadToQueue("AT0");
            addCommadToQueue("AT1");
        } else {
            addCommadToQueue("AT0");
            addCommadToQueue("AT1");
            AndroidUtil.setSystemProperty("vendor.uart.dmr", "0");
            updateUDiskMode();
        }
    }

    /**
     * While the upgrade runs USB storage is forced off; ending it restores the stored preference.
     */
    public void updateNoiseReductionChipUpgrade(boolean isOn) {//降噪芯片升级
        if (isOn) {
            AndroidUtil.setSystemProperty("vendor.wt3132.upgrade", "1");
            setUsbStorageMode(0);
        } else {
            AndroidUtil.setSystemProperty("vendor.wt3132.upgrade", "0");
            updateUDiskMode();
        }
    }

    /**
     * Any mode other than 1 writes "0"; the result is true on every path.
     */
    public boolean setUsbStorageMode(int mode) {
        if (mode == 1) {
            AndroidUtil.setSystemProperty("vendor.usb.disk", "1");
        } else {
            AndroidUtil.setSystemProperty("vendor.usb.disk", "0");
        }
        return true;
    }

    /**
     * Routes the UART to the module and cuts its power, then the handler restores power after 5000
     * ms, with a broadcast for each step.
     */
    public void startDMRBurn() {
        AndroidUtil.setSystemProperty("vendor.uart.dmr", "1");
        AndroidUtil.setSystemProperty("vendor.dmr.power", "0");
        AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "DMRBurnPowerClose");
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtil.setSystemProperty("vendor.dmr.power", "1");
                AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "DMRBurnPowerOpen");
            }
        }, 5000);
    }

    public void endDMRBurn() {
        AndroidUtil.setSystemProperty("vendor.uart.dmr", 0);
        updateUDiskMode();
    }

    /**
     * Reapplies the stored USB disk preference through the service; the burn, write and upgrade
     * paths call it when they end.
     */
    public void updateUDiskMode() {
        boolean UDiskMode = AndroidUtil.loadSharedPreferences(service, "UDiskMode", Constant.getDefaultUDiskMode());
        service.setUsbStorageMode(UDiskMode);
    }

    public int getCurPowerLevel() {
        return curPowerLevel;
    }

    public int getCurSQL() {
        return curSQL;
    }
}
