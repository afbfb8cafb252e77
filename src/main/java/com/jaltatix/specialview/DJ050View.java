/*
 * Draws a 128x69 one-bit status screen and pushes it to the ISubLcdService obtained from
 * ServiceManager. Callers feed it through updateStatusBarView and updateContentView, which fill
 * the shared PanelInfoMessage from PocService and device helpers and then post a handler message.
 * RefreshHandler wakes the screen and invalidates Panel, whose onDraw paints a status bar and two
 * text lines into an offscreen bitmap. LCDdummy writes that bitmap to a file on external storage
 * as one bit per pixel, reads the pixel bytes back and hands them to the service. Text wider than
 * the bitmap scrolls four characters per redraw, and drawText schedules each next frame itself.
 */
package com.jaltatix.specialview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.ISubLcdService;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DJ050View extends AppCompatActivity {
    private static String TAG = "DJ050View";
    /**
     * Size in pixels of the offscreen bitmap built on every redraw; drawText also uses width as
     * the overflow limit for scrolling and as the length of the separator lines.
     */
    private int width = 128;
    private int height = 69;
    private MainView mainView;
    private View view;
    private LCDdummy lcd;
    private Handler handler;
    private PanelInfoMessage panelInfoMessage;
    private AssetManager assetManager;
    private Typeface typeFace;

    /**
     * All setup happens in init, so the view, handler and LCD link exist as soon as the
     * constructor returns.
     */
    public DJ050View(MainView mainView) {
        this.mainView = mainView;
        init();
    }


    /**
     * Returns true for every key without acting on it, so key events stop here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return true;
    }

    /**
     * Panel is built before RefreshHandler because the handler keeps a reference to it for
     * invalidate. PanelInfoMessage's constructor calls the getReal* helpers, which need only
     * mainView, so it can be created before assetManager and typeFace are set; both are read only
     * once drawing starts.
     */
    private void init() {
        view = new Panel(mainView);
        handler = new RefreshHandler((Panel) view);
        lcd = new LCDdummy();
        lcd.init();
        panelInfoMessage = new PanelInfoMessage();
        assetManager = mainView.getAssets();
        typeFace = Typeface.SERIF;
    }

    public View getView() {
        return view;
    }


    /**
     * Refreshes every status field from live sources and asks for an immediate redraw; the scroll
     * offsets are left as they are.
     */
    public void updateStatusBarView() {
        Log.d(TAG, "updateStatusBarView");
        panelInfoMessage.setBatteryLevel(getRealBatteryLevel());
        panelInfoMessage.setGpsStatus(getRealGpsStatus());
        panelInfoMessage.setNetWorkStatus(getRealNetWorkStatus());
        panelInfoMessage.setSingalLevel(getRealSingalLevel());
        panelInfoMessage.setTime(getRealTime());
        panelInfoMessage.setWifiLevel(getRealWifiLevel());
        // postMessage drops any pending redraw with code 0 first, so many updates in a row still
        // lead to one redraw.
        postMessage(0, 0);
    }

    /**
     * The message is shown only while the service is offline (see doDrawText2). Nothing happens
     * when the service is null, because both text builders dereference it without checking.
     */
    public void updateContentView(String message) {
        Log.d(TAG, "updateContentView：" + message);
        PocService pocService = mainView.getService();
        if (pocService != null) {
            String text1 = doDrawText1();
            String text2 = doDrawText2(message);
            Log.d(TAG, "updateContentView：" + text1 + text2);
            panelInfoMessage.setGroupText(text1);
            panelInfoMessage.setMessageText(text2);
            postMessage(0, 0);
        }
    }

    /**
     * Builds the upper text line. It starts from the group label plus the not-in-group string, and
     * that default is kept when the service is offline or not in a group.
     */
    private String doDrawText1() {
        PocService pocService = mainView.getService();
        String text = mainView.getString(R.string.group) + ":" + pocService.getString(R.string.notInGroup);
        if (pocService.isOnLine()) {
            // With ShowType 1 or a temporary group, the line shows the active group name.
            // Otherwise the device is in user-selection mode, and the line asks the user to pick
            // someone, adding the current filter in parentheses when it is not empty.
            if (PocService.ShowType == 1 || pocService.HasTmpGroup()) {
                if (pocService.isInGroup()) {
                    text = mainView.getString(R.string.group) + ":" + pocService.GetActiveGroupName();
                }
            } else {
                if (pocService.isInGroup()) {
                    if (pocService.getUserFilter().length() > 0) {
                        text = pocService.getString(R.string.PleaseSelectUser) + "(" + pocService.getUserFilter() + ")";
                    } else {
                        text = pocService.getString(R.string.PleaseSelectUser);
                    }
                }
            }
        }

        return text;
    }

    /**
     * Builds the lower text line. Every branch assigns a string taken from the service, a resource
     * or a non-null argument, so drawText gets a non-null value to measure.
     */
    private String doDrawText2(String message) {
        String text2 = null;
        PocService pocService = mainView.getService();
        if (pocService.isOnLine()) {
            // Talk info takes priority over every other online case.
            if (pocService.getTalkInfo() != null) {
                text2 = pocService.getTalkInfo();
            } else if (!(PocService.ShowType == 1 || pocService.HasTmpGroup())) {
                if (pocService.getOnlineUserCount(pocService.getShowGroupIdx()) > 0) {
                    if (pocService.getSelectedUserId() > 0) {
                        User user = pocService.getUser(pocService.getSelectedUserId());
                        if (user != null) {
                            text2 = mainView.getString(R.string.User) + ":" + user.getName();
                        } else {
                            text2 = pocService.getString(R.string.FreeRightOfSpeech);
                        }
                    } else {
                        text2 = pocService.getString(R.string.FreeRightOfSpeech);
                    }
                } else {
                    text2 = pocService.getString(R.string.NoOnlineUser);
                }
            } else {
                text2 = pocService.getString(R.string.FreeRightOfSpeech);
            }
        } else {
            // Offline: the caller's message wins, and a null message falls back to the
            // not-logged-in string.
            if (message != null) {
                text2 = message;
            } else {
                text2 = pocService.getString(R.string.nowIsNotLogged);
            }
        }
        return text2;
    }

    /**
     * Maps the ten digit key codes to their digit strings; any other code returns null.
     */
    public String getKeyboardChar(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_0) {
            return "0";
        } else if (keyCode == KeyEvent.KEYCODE_1) {
            return "1";
        } else if (keyCode == KeyEvent.KEYCODE_2) {
            return "2";
        } else if (keyCode == KeyEvent.KEYCODE_3) {
            return "3";
        } else if (keyCode == KeyEvent.KEYCODE_4) {
            return "4";
        } else if (keyCode == KeyEvent.KEYCODE_5) {
            return "5";
        } else if (keyCode == KeyEvent.KEYCODE_6) {
            return "6";
        } else if (keyCode == KeyEvent.KEYCODE_7) {
            return "7";
        } else if (keyCode == KeyEvent.KEYCODE_8) {
            return "8";
        } else if (keyCode == KeyEvent.KEYCODE_9) {
            return "9";
        }
        return null;
    }

    /**
     * Formats the current time with a new SimpleDateFormat on every call; the result goes into
     * PanelInfoMessage and is drawn at x=70 in the status bar.
     */
    public String getRealTime() {
        String time = new SimpleDateFormat("").format(System.currentTimeMillis());
        Log.i(TAG, "updateTime:" + time);
        return time;
    }

    public int getRealWifiLevel() {
        int wifiState = AndroidUtil.getWifiState(mainView);
        Log.i(TAG, "getWifiLevel:" + wifiState);

        return wifiState;
    }

    public boolean getRealGpsStatus() {
        boolean flag = false;
        PocService pocService = mainView.getService();
        if (pocService != null) {
            flag = pocService.isGpsGetLocation();
            Log.i(TAG, "updateGpsStatus:" + flag);
        }
        return flag;
    }

    public String getRealNetWorkStatus() {
        String netWorkString = NetworkUtils.getNetWorkString(mainView);
        Log.i(TAG, "getNetWorkStatus:" + netWorkString);
        return netWorkString;
    }


    public int getRealSingalLevel() {
        int signalLevel = StatusBarInfo.getSignalLevel();
        Log.i(TAG, "SingalLevel:" + signalLevel);
        return signalLevel;
    }

    /**
     * While charging this returns 6 instead of the real level. drawStatusBar checks
     * StatusBarInfo.isIsCharging itself and draws the charging icon then, so the 6 is never used
     * to pick a battery icon.
     */
    public int getRealBatteryLevel() {
        int level = 0;
        Log.i(TAG, "getBatteryLevel:" + "isIsCharging:" + StatusBarInfo.isIsCharging());
        if (StatusBarInfo.isIsCharging()) {
            level = 6;

        } else {
            level = StatusBarInfo.getBatteryLevel();
            Log.i(TAG, "getBatteryLevel:" + "BatteryLevel:" + level);
        }
        return level;

    }

    /**
     * Decodes an asset into a Bitmap. It returns null when the asset cannot be opened, and the
     * stream is closed only on the success path.
     */
    public Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        InputStream is = null;
        try {
            is = assetManager.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Returns count spaces, for example 3 gives "   "; zero or a negative count gives an empty
     * string.
     */
    public String buildNullStr(int count) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Cuts the string into pieces of partionCount characters, with a shorter last piece; "abcdefg"
     * with 3 gives ["abc","def","g"]. Null or empty input returns null, not an empty list.
     * partionCount must be above zero, since with zero the index never advances.
     */
    public List<String> getPartitionListString(String string, int partionCount) {
        if (string == null || string.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<>();
        int index = 0;
        while (index != string.length()) {
            if (index + partionCount > string.length()) {
                list.add(string.substring(index));
                index = string.length();
            } else {
                list.add(string.substring(index, index + partionCount));
                index = index + partionCount;
            }
        }
        return list;
    }

    /**
     * Joins the first index pieces of the list, so ["abc","def","g"] with 2 gives "abcdef". A null
     * or empty list gives "", and an index larger than the list size throws.
     */
    public String getTempStrByIndexInList(int index, List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < index; i++) {
                stringBuilder.append(list.get(i));
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Keeps at most one pending message per code: an earlier one with the same code is removed
     * before the new one is queued. The scroll logic depends on this, because both text lines
     * reschedule with code 0 and the later call replaces the earlier delay.
     */
    public void postMessage(final int what, int delayMillis) {
        if (handler != null) {
            if (handler.hasMessages(what)) {
                handler.removeMessages(what);
            }
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * Never paints on the canvas it is given; each onDraw builds a fresh bitmap and sends it to
     * the LCD instead.
     */
    class Panel extends View {
        public Panel(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            try {
                Log.e(TAG, "start draw");
                // A new 128x69 bitmap per frame starts fully transparent, and RGB2Gray turns those
                // zero pixels into set bits wherever nothing is drawn.
                final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas myCanvas = new Canvas(bitmap);
                drawStatusBar(myCanvas);
                drawText(myCanvas);
                // The status bar and the text must be painted into the bitmap before drawLcd,
                // which saves and sends it. Any exception ends the frame with a log entry, so the
                // handler keeps working.
                drawLcd(bitmap);
                Log.e(TAG, "end draw" + panelInfoMessage.toString());
            } catch (Exception e) {
                Log.e(TAG, "errorMessage" + e.getMessage());
            }
        }

        private void drawLcd(Bitmap bitmap) {
            // The bitmap travels to the LCD through this file: saveBmp must finish writing it
            // before image2Bytes reads it back.
            String bmpPath = Environment.getExternalStorageDirectory() + File.separator + "temp.bmp";
            lcd.saveBmp(bitmap, bmpPath);
            byte[] bytes = lcd.image2Bytes(bmpPath);
            lcd.draw(bytes);
        }

        /**
         * Lays out the status row at fixed offsets: signal or wifi icon at (2,10), network text
         * baseline at (18,21), GPS icon at (52,10), time at (70,21) and battery at (110,9). One
         * catch covers the whole row, so a failure in any item skips all the items after it.
         */
        private void drawStatusBar(Canvas canvas) throws IOException {
            try {
                Paint paint = new Paint();
                paint.setTypeface(typeFace);
                paint.setTextSize(14);
                paint.setColor(Color.WHITE);

                // Without wifi, the mobile signal icon is shown. Its level is clamped to at least
                // 0 to form the asset name, for example level 3 loads signal_9x12_3.bmp.
                if (!AndroidUtil.isWifiConnect(mainView)) {
                    canvas.save();
                    canvas.translate(2, 10);
                    int singalLevel = panelInfoMessage.getSingalLevel();
                    if (singalLevel < 0) singalLevel = 0;
                    canvas.drawBitmap(getImageFromAssetsFile("IconImage/DJ050/signal_9x12_" + singalLevel + ".bmp"), 0, 0, null);
                    canvas.restore();
                } else {
                    int wifiLevel = panelInfoMessage.getWifiLevel();
                    // The wifi icon is drawn only for a level above 0, so level 0 leaves the slot
                    // empty.
                    if (wifiLevel > 0) {
                        canvas.save();
                        canvas.translate(2, 10);
                        canvas.drawBitmap(getImageFromAssetsFile("IconImage/DJ050/wifi_12x12_" + wifiLevel + ".bmp"), 0, 0, null);
                        canvas.restore();
                    }
                }

                canvas.save();
                canvas.translate(18, 21);
                canvas.drawText(panelInfoMessage.getNetWorkStatus(), 0, 0, paint);
                canvas.restore();

                if (panelInfoMessage.getGpsStatus()) {
                    canvas.save();
                    canvas.translate(52, 10);
                    canvas.drawBitmap(getImageFromAssetsFile("IconImage/DJ050/gps_10x12.bmp"), 0, 0, null);
                    canvas.restore();
                }

                canvas.save();
                canvas.translate(70, 21);
                canvas.drawText(panelInfoMessage.getTime(), 0, 0, paint);
                canvas.restore();

                canvas.save();
                canvas.translate(110, 9);
                // The charging state is read live from StatusBarInfo, not from the stored battery
                // level.
                if (StatusBarInfo.isIsCharging()) {
                    canvas.drawBitmap(getImageFromAssetsFile("IconImage/DJ050/charging.bmp"), 0, 0, null);
                } else {
                    int batteryLevel = panelInfoMessage.getBatteryLevel();
                    // Levels 5 and 4 share the _4 icon, and negative levels become 0; other values
                    // are used as they are, for example 2 loads power_8x12_2.bmp.
                    if (batteryLevel == 5 || batteryLevel == 4) {
                        batteryLevel = 4;
                    } else {
                        if (batteryLevel < 0) batteryLevel = 0;
                    }
                    canvas.drawBitmap(getImageFromAssetsFile("IconImage/DJ050/power_8x12_" + batteryLevel + ".bmp"), 0, 0, null);
                }
                canvas.restore();
            } catch (Exception e) {
                Log.e(TAG, "drawError" + e.getMessage());
            }
        }


        /**
         * Draws two separator lines at y=26 and y=29 and then two text lines with baselines at
         * y=44 (group) and y=64 (message). Both texts start as empty strings in PanelInfoMessage,
         * so getTextBounds has a string before the first updateContentView.
         */
        private void drawText(Canvas canvas) throws InterruptedException {
            try {
                Paint paint = new Paint();
                paint.setTypeface(typeFace);
                paint.setTextSize(14);
                paint.setColor(Color.WHITE);

                canvas.save();
                canvas.translate(0, 26);
                canvas.drawLine(0, 0, width, 0, paint);
                canvas.restore();

                canvas.save();
                canvas.translate(0, 29);
                canvas.drawLine(0, 0, width, 0, paint);
                canvas.restore();

                canvas.save();
                canvas.translate(2, 44);
                String text = panelInfoMessage.getGroupText();
                Rect rect = new Rect();
                paint.getTextBounds(text, 0, text.length(), rect);
                Log.i(TAG, "群组字符的宽度和高度" + rect.width() + ":" + rect.height());
                // Only text wider than 128 pixels scrolls; shorter text is drawn whole and does
                // not reschedule.
                if (rect.width() > width) {
                    int indexCurrentGroup = panelInfoMessage.getIndexCurrentGroup();
                    String tempString = "";
                    // Offset 0 shows the whole text and holds it for 3000 ms. Later offsets show
                    // the text from that character onward and advance every 1500 ms.
                    if (indexCurrentGroup == 0) {
                        canvas.drawText(panelInfoMessage.getGroupText(), 0, 0, paint);
                        postMessage(0, 3000);
                    } else {
                        tempString = indexCurrentGroup > text.length() ? "" : text.substring(indexCurrentGroup);
                        canvas.drawText(tempString, 0, 0, paint);
                        postMessage(0, 1500);
                    }
                    // Trace for a 10-character text: offset 0 draws it all and moves to 4, and the
                    // blank check does not reset it because the offset is exactly 4. Offsets 4 and
                    // 8 draw the tail. At 12 the substring is empty, the offset moves to 16 and is
                    // then reset to 0, so the cycle starts over after one blank frame.
                    indexCurrentGroup += 4;
                    panelInfoMessage.setIndexCurrentGroup(indexCurrentGroup);
                    if (tempString.trim().equals("")) {
                        if (indexCurrentGroup != 4) {
                            panelInfoMessage.setIndexCurrentGroup(0);
                        }
                    }
                } else {
                    canvas.drawText(panelInfoMessage.getGroupText(), 0, 0, paint);
                }
                canvas.restore();

                canvas.save();
                canvas.translate(2, 64);
                String text2 = panelInfoMessage.getMessageText();
                Rect rect2 = new Rect();
                paint.getTextBounds(text2, 0, text2.length(), rect2);
                Log.i(TAG, "群组字符的宽度和高度" + rect.width() + ":" + rect.height());
                // Same scrolling scheme as the group line, with its own offset. Both lines post
                // code 0, so when both scroll, this line's delay replaces the group line's.
                if (rect2.width() > width) {
                    int indexCurrentMessage = panelInfoMessage.getIndexCurrentMessage();
                    String tempString = "";
                    if (indexCurrentMessage == 0) {
                        canvas.drawText(panelInfoMessage.getMessageText(), 0, 0, paint);
                        postMessage(0, 3000);
                    } else {
                        tempString = indexCurrentMessage > text2.length() ? "" : text2.substring(indexCurrentMessage);
                        canvas.drawText(tempString, 0, 0, paint);
                        postMessage(0, 1500);
                    }
                    indexCurrentMessage += 4;
                    panelInfoMessage.setIndexCurrentMessage(indexCurrentMessage);
                    if (tempString.trim().equals("")) {
                        if (indexCurrentMessage != 4) {
                            panelInfoMessage.setIndexCurrentMessage(0);
                        }
                    }
                } else {
                    canvas.drawText(panelInfoMessage.getMessageText(), 0, 0, paint);
                }
                canvas.restore();
            } catch (Exception e) {
                Log.e(TAG, "drawError" + e.getMessage());
            }
        }


    }

    /**
     * Holds the state shared between the update methods (writers) and Panel's drawing (reader),
     * plus the two scroll offsets that drawText advances between frames.
     */
    class PanelInfoMessage {
        private String groupText;
        private String messageText;
        private String netWorkStatus;
        private boolean GpsStatus;
        private String time;
        private int batteryLevel;
        private int singalLevel;
        private int wifiLevel;
        /**
         * Character offsets into groupText and messageText where the next frame starts drawing;
         * they grow by 4 per scrolled frame and return to 0 once the visible tail is blank.
         */
        private int indexCurrentGroup;
        private int indexCurrentMessage;

        public PanelInfoMessage(String groupText, String messageText, String netWorkStatus, boolean gpsStatus, String time, int batteryLevel, int singalLevel, int wifiLevel) {
            this.groupText = groupText;
            this.messageText = messageText;
            this.netWorkStatus = netWorkStatus;
            GpsStatus = gpsStatus;
            this.time = time;
            this.batteryLevel = batteryLevel;
            this.singalLevel = singalLevel;
            this.wifiLevel = wifiLevel;
            this.indexCurrentGroup = 0;
            this.indexCurrentMessage = 0;
        }

        /**
         * Seeds the status fields from the live getReal* helpers and both texts with empty
         * strings, so the first frame has values even before any update call.
         */
        public PanelInfoMessage() {
            this("", "", getRealNetWorkStatus(), getRealGpsStatus(), getRealTime(), getRealBatteryLevel(), getRealSingalLevel(), getRealWifiLevel());
        }


        public String getGroupText() {
            return groupText;
        }

        public void setGroupText(String groupText) {
            this.groupText = groupText;
        }

        public String getMessageText() {
            return messageText;
        }

        public void setMessageText(String messageText) {
            this.messageText = messageText;
        }

        public String getNetWorkStatus() {
            return netWorkStatus;
        }

        public void setNetWorkStatus(String netWorkStatus) {
            this.netWorkStatus = netWorkStatus;
        }

        public boolean getGpsStatus() {
            return GpsStatus;
        }

        public void setGpsStatus(boolean gpsStatus) {
            GpsStatus = gpsStatus;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getBatteryLevel() {
            return batteryLevel;
        }

        public void setBatteryLevel(int batteryLevel) {
            this.batteryLevel = batteryLevel;
        }

        public int getSingalLevel() {
            return singalLevel;
        }

        public void setSingalLevel(int singalLevel) {
            this.singalLevel = singalLevel;
        }

        public int getWifiLevel() {
            return wifiLevel;
        }

        public void setWifiLevel(int wifiLevel) {
            this.wifiLevel = wifiLevel;
        }

        public int getIndexCurrentGroup() {
            return indexCurrentGroup;
        }

        public void setIndexCurrentGroup(int indexCurrentGroup) {
            this.indexCurrentGroup = indexCurrentGroup;
        }

        public int getIndexCurrentMessage() {
            return indexCurrentMessage;
        }

        public void setIndexCurrentMessage(int indexCurrentMessage) {
            this.indexCurrentMessage = indexCurrentMessage;
        }

        @Override
        public String toString() {
            return "PanelInfoMessage [groupText=" + groupText + ", messageText=" + messageText + ", netWorkStatus="
                    + netWorkStatus + ", GpsStatus=" + GpsStatus + ", time=" + time + ", batteryLevel=" + batteryLevel
                    + ", singalLevel=" + singalLevel + ", wifiLevel=" + wifiLevel + ", indexCurrentGroup="
                    + indexCurrentGroup + ", indexCurrentMessage=" + indexCurrentMessage + "]";
        }

    }

    /**
     * Connects the view to the ISubLcdService. open, close, setBacklight and refresh use the
     * service fetched by init, so init must run first; draw looks the service up again on every
     * call and does not depend on init.
     */
    public class LCDdummy {

        private final String TAG = "LCDdummy";
        private ISubLcdService subLcdService = null;
        private ByteBuffer frameByteBuffer = null;
        private byte[] frameBuffer = null;
        Context _context = null;
        private boolean initFlag = false;

        /**
         * The direct ByteBuffer holds 10240 bytes and the frame array 1024.
         */
        public LCDdummy() {
            frameByteBuffer = ByteBuffer.allocateDirect(1024 * 10);
            frameBuffer = new byte[1024];
        }

        /**
         * Runs only once; initFlag makes later calls return early.
         */
        public void init() {
            if (initFlag)
                return;

            subLcdService = ISubLcdService.Stub
                    .asInterface(ServiceManager.getService(""));
            initFlag = true;
        }

        public void setFrameBuffer(byte[] buf) {
            frameBuffer = buf;
        }

        /**
         * Copies frameBuffer.length bytes out of frameByteBuffer, so a buffer set through
         * setFrameBuffer must not be longer than the 10240 bytes remaining. The rewind afterwards
         * makes the next refresh read from the start again.
         */
        public void refresh() {
            frameByteBuffer.get(frameBuffer);
            try {
                if (frameBuffer != null)
                    subLcdService.refresh(frameBuffer);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.i(TAG, "refresh fail");
            }
            frameByteBuffer.rewind();
        }

        public void open() {
            try {
                subLcdService.openLcd();
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.i(TAG, "open lcd fail");
            }
        }

        public void close() {
            try {
                subLcdService.closeLcd();
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.i(TAG, "close lcd fail");
            }
        }

        public void setBacklight(int num) {
            try {
                subLcdService.setBacklight(num);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.i(TAG, "set backlight fail");
            }
        }

        /**
         * A null buffer is not sent, and a RemoteException is only logged, so a failed frame
         * leaves the panel showing what it had before.
         */
        public void draw(final byte[] buf) {
            ISubLcdService subLcdService = ISubLcdService.Stub
                    .asInterface(ServiceManager.getService(""));
            try {
                if (buf != null)
                    subLcdService.draw_bmp(buf);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.d("LCDdummy", "refresh fail");
            }
        }

        /**
         * Writes the bitmap to filepath with one bit per pixel; a null bitmap writes nothing. The
         * row packing uses width/8 bytes per row, so the width must be a multiple of 8, as 128 is.
         */
        public void saveBmp(Bitmap bitmap, String filepath) {
            if (bitmap == null)
                return;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int pixelCount = width * height;
            // For 128x69: 8832 pixels / 8 = 1104 pixel bytes, plus the 62 added below gives a
            // fileSize of 1166.
            int fileSize = pixelCount / 8;
            try {
                File file = new File(filepath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream stream = new FileOutputStream(filepath);
                fileSize += 62;
                // BMP file header
                writeWord(stream, 19778);
                writeDword(stream, fileSize);
                writeWord(stream, 0);
                writeWord(stream, 0);
                writeDword(stream, 54);
                // bitmap info header
                writeDword(stream, 40);
                writeLong(stream, width);
                writeLong(stream, height);
                writeWord(stream, 1);
                writeWord(stream, 1);
                writeDword(stream, 0);
                writeDword(stream, 0);
                writeLong(stream, 0);
                writeLong(stream, 0);
                writeDword(stream, 0);
                writeDword(stream, 0);
                stream.write(new byte[]{});

                byte[] bmpData = new byte[width / 8 * height];
                int[] pixels = new int[pixelCount];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                // one bit per pixel, rows stored bottom-up
                int outRow = 0;
                // outRow counts the rows written so far, so source row 68 lands at outRow 0 and
                // row 0 at outRow 68.
                for (int row = height - 1; row >= 0; row--) {
                    for (int col = 0; col < width; col++) {
                        int pixel = pixels[width * row + col];
                        byte gray = RGB2Gray((pixel & 0xff0000) >> 16, (pixel & 0xff00) >> 8, pixel & 0xff);
                        int bitIndex = width * outRow + col;
                        // Bits are packed high bit first: col 9 of outRow 0 gives bitIndex 9, so
                        // byte 1, shifted by 7 - 1 = 6. The OR keeps the bits already set in that
                        // byte, and gray is always 0 or 1.
                        bmpData[bitIndex / 8] = (byte) ((gray << (7 - bitIndex % 8)) | bmpData[bitIndex / 8]);
                    }
                    outRow++;
                }
                stream.write(bmpData);
                stream.flush();
                stream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        protected void writeWord(FileOutputStream stream, int value) throws IOException {
            byte[] b = new byte[]{};

            stream.write(b);
        }



        /**
         * Skips the first 62 bytes, the same count saveBmp adds to fileSize, and returns the rest
         * of the file; data stays null if opening or reading throws.
         */
        public byte[] image2Bytes(String imagePath) {
            byte[] data = null;
            FileInputStream input = null;
            try {
                input = new FileInputStream(new File(imagePath));
                BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                bufferedInputStream.skip(62);
                data = new byte[bufferedInputStream.available()];
                input.read(data);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        protected void writeDword(FileOutputStream stream, long value) throws IOException {
            byte[] b = new byte[]{};
            stream.write(b);
        }

        protected void writeLong(FileOutputStream stream, long value) throws IOException {
            byte[] b = new byte[]{};
            stream.write(b);
        }

        /**
         * Uses the standard 0.299/0.587/0.114 luma weights and a threshold of 200: black (0,0,0)
         * gives 0 and a set bit, white gives 255 and a clear bit, (220,210,200) gives 211 and a
         * clear bit, and mid gray (128,128,128) gives a set bit.
         */
        private byte RGB2Gray(int r, int g, int b) {
            int i = (int) (0.299 * r + 0.587 * g + 0.114 * b);
            return (i < 200) ? ((byte) 1) : ((byte) 0);
        }
    }

    /**
     * Every message redraws, whatever its code; postMessage decides the timing by replacing
     * pending messages.
     */
    private class RefreshHandler extends Handler {
        private Panel panel;

        public RefreshHandler(Panel panel) {
            this.panel = panel;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "");
            // The screen is turned on before invalidate, so each scheduled frame, including every
            // scroll step, also wakes the display.
            AndroidUtil.ScreenOn(mainView, true);
            panel.invalidate();
        }
    }
}
