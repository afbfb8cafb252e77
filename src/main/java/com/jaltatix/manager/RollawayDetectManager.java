/*
 * Detects sustained acceleration along the third axis of a linear-acceleration sensor and reports
 * it as an alarm message and a photo. The baseline is taken while the device is still.
 * startDetectRolling registers the sensor listener, and the sensor feeds onSensorChanged. That
 * method keeps a sliding window, calibrates bias and threshold from still windows, and then
 * applies one of three detection methods picked by Rollaway_Method. An alarm goes through
 * triggerRollawayAlarm, is held while offline until onOnline, and leaves through sendDispatchMsg,
 * whose runnable repeats each message on the main handler. One shared instance comes from
 * getInstance, and the tuning values are filled from shared preferences.
 */
package com.jaltatix.manager;

import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class RollawayDetectManager {
    private static final String TAG = "RollawayDetectManager";
    private static RollawayDetectManager instance;
    /**
     * Tuning values are static, so initData on any instance overwrites them for all. They hold
     * these defaults only until it runs, and the sensor delay also changes at run time through
     * upSensorDelay and downSensorDelay.
     */
    private static int Rollaway_Alarm_Count = 3;
    private static int Rollaway_Alarm_Interval = 3000;
    private static float Rollaway_Threshold_Offset = 0f;
    private static float Rollaway_Min_Threshold = 0.03f;
    private static float Rollaway_Alpha = 0.8f;
    private static int Rollaway_Method = 1;
    /**
     * Holds an Android SensorManager delay constant; the default 3 is SENSOR_DELAY_NORMAL, the
     * slowest of the four rates stepped through below.
     */
    private static int Rollaway_Sensor_Delay = 3;
    private EndTakePhotoRunnable endTakePhotoRunnable;
    /**
     * Also loaded in initData: window length in samples, still-window std dev limit, method 3
     * rates, method 1 seconds and method 2 distance.
     */
    private int Rollaway_Win_Size = 50;
    private float Rollaway_Win_StdDev = 0.01f;
    private float Rollaway_Valid_Rate = 0.9f;
    private float Rollaway_Forward_Rate = 0.9f;
    private float Rollaway_Duration = 0.5f;
    private float Rollaway_Distance = 0.5f;
    private MainView mainView;
    private View view;
    private View buttonBackground;
    private TextView statusText;
    private TextView resultText;
    private TextView valueText1;
    private TextView valueText2;
    private TextView valueText3;
    private TextView valueText4;
    private TextView valueText5;
    /**
     * Previous raw, uncorrected third-axis sample, stored at the end of each processed event and
     * read by method 2.
     */
    private float prevAcc;
    /**
     * Nanosecond timestamp of the previous event; 0 means the next event only sets it and is
     * otherwise dropped.
     */
    private long lastUpdateTime = 0;
    private float currentValidRate = 0f;
    private float currentForwardRate = 0f;
    private float currentVelocity;
    private float totalDistance;
    private float totalDuration;
    /**
     * The first five inter-event intervals in seconds, averaged once to choose a faster or slower
     * sensor rate.
     */
    private final ArrayList<Float> sensorDelays = new ArrayList<>();
    /**
     * Direction memory for rate changes: positive counts speed-ups, negative counts slow-downs,
     * and a reversal sets 0. Neither method changes a 0 and reset does not clear it, so once 0 is
     * reached the rate is never adjusted again.
     */
    private Integer updateSensorDelayMark = null;
    private final Queue<Float> staticWin = new LinkedList<>();//静态的滑窗
    //用于计算需要实时计算,随着传感器数据的变化而变化
    float currentWinMean = 0f;
    float currentWinStdDev = 0f;
    private Float dynamicBias = null;//动态的偏移量,在运行过程中进行实时更新
    private float dynamicThreshold = 0;//动态的阀值,在运行过程中进行实时更新
    /**
     * Std dev of the latest still window that set dynamicBias; it feeds the threshold.
     */
    private float stationaryWinStdDev = 0f;
    /**
     * Last corrected sample that passed the threshold, kept only for display.
     */
    private Float lastValidAcc = null;
    private long lastTakePhotoTime;
    /**
     * Set when an alarm fires; it blocks further detection and rate updates until a still window
     * clears it.
     */
    private boolean hasRollaway;
    private boolean isDetecting = false;
    /**
     * Set when an alarm fires while offline; onOnline sends that alarm, and reset drops it.
     */
    private boolean needRollawayAlarmWhenOnline = false;
    /**
     * Time in ms of the last video start or stop; alarms within 10 s of it are held back.
     */
    private long lastCameraTime;
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Preferences are read before views are inflated, and the views exist before
     * startDetectRolling can register the sensor, since onSensorChanged writes to them.
     */
    public RollawayDetectManager(MainView mainView) {
        this.mainView = mainView;
        initData();
        initView();
    }

    public void initData() {
        Rollaway_Threshold_Offset = AndroidUtil.loadSharedPreferences(mainView, "Rollaway_Threshold_Offset", 0f);
        Rollaway_Min_Threshold = AndroidUtil.loadSharedPreferences(mainView, "Rollaway_Min_Threshold", 0.03f);
        Rollaway_Alpha = AndroidUtil.loadSharedPreferences(mainView, "Rollaway_Alpha", 0.8f);
        Rollaway_Alarm_Count = AndroidUtil.loadSharedPreferences(mainView, "Rollaway_Alarm_Count", 3);
        Rollaway_Alarm_Interval = AndroidUtil.loadSharedPreferences(mainView, "Rollaway_Alarm_Interval", 3000);
        Rollaway_Win_Size = AndroidUtil.loadSharedPreferences(mainView, "Rollaway_Win_Size", 50);
        Rollaway_Win_StdDev = AndroidUtil.loadSharedPreferences(mainView, "Rollaway_Win_StdDev", 0.01f);
        Rollaway_Valid_Rate = AndroidUtil.loadSharedPreferences(mainView, "Rollaway_Valid_Rate", 0.9f);
        Rollaway_Forward_Rate = AndroidUtil.loadSharedPreferences(mainView, "Rollaway_Forward_Rate", 0.9f);
        Rollaway_Duration = AndroidUtil.loadSharedPreferences(mainView, "Rollaway_Duration", 0.5f);
        Rollaway_Method = AndroidUtil.loadSharedPreferences(mainView, "Rollaway_Method", 1);
        Rollaway_Distance = AndroidUtil.loadSharedPreferences(mainView, "Rollaway_Distance", 0.5f);
        Rollaway_Sensor_Delay = AndroidUtil.loadSharedPreferences(mainView, "Rollaway_Sensor_Delay", 3);
    }

    /**
     * Creates the instance on the first call; later calls ignore mainView and return that first
     * instance. The no-argument overload returns null until this has run.
     */
    public static RollawayDetectManager getInstance(MainView mainView) {
        if (instance == null) {
            instance = new RollawayDetectManager(mainView);
        }
        return instance;
    }

    public static RollawayDetectManager getInstance() {
        return instance;
    }

    private void initView() {
        view = mainView.getLayoutInflater().inflate(AndroidUtil.getLayoutResourceId("rollaway_detect"), null);
        buttonBackground = view.findViewById(R.id.buttonBackground);
        statusText = view.findViewById(R.id.statusText);
        resultText = view.findViewById(R.id.resultText);
        valueText1 = view.findViewById(R.id.valueText1);
        valueText2 = view.findViewById(R.id.valueText2);
        valueText3 = view.findViewById(R.id.valueText3);
        valueText4 = view.findViewById(R.id.valueText4);
        valueText5 = view.findViewById(R.id.valueText5);
        view.findViewById(R.id.rollDetectionContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDetectionStatus();
            }
        });
        // The four debug readouts start hidden. The fifth shows a placement hint until method 1 or
        // a still window overwrites it.
        valueText1.setVisibility(View.INVISIBLE);
        valueText2.setVisibility(View.INVISIBLE);
        valueText3.setVisibility(View.INVISIBLE);
        valueText4.setVisibility(View.INVISIBLE);
        valueText5.setText("请确保机器竖直放置并面向溜车方向!");
    }

    /**
     * reset runs before registering, so the first event finds an empty window and no timestamp.
     * The status:1 message is sent even when already detecting, so repeated start requests are
     * also answered.
     */
    public void startDetectRolling() {
        if (!isDetecting) {
            Log.i(TAG, "startDetectRolling");
            reset();
            MySensorManager.getInstance(mainView.getService()).registerLinearAccSensorListener("RollawayDetect", Rollaway_Sensor_Delay);
            isDetecting = true;
            updateButtonUI();
        }
        sendDispatchMsg("type:detectRolling;status:1;");
    }

    /**
     * Like start, the status:0 message is sent whether or not detection was running; reset here
     * also drops any pending offline alarm.
     */
    public void stopDetectRolling() {
        if (isDetecting) {
            Log.i(TAG, "stopDetectRolling");
            MySensorManager.getInstance(mainView.getService()).unregisterLinearAccSensorListener("RollawayDetect");
            isDetecting = false;
            reset();
            updateButtonUI();
        }
        sendDispatchMsg("type:detectRolling;status:0;");
    }

    public void getDetectRolling() {
        sendDispatchMsg("type:detectRolling;status:" + (isDetecting ? "1" : "0") + ";");
    }


    public void onSensorChanged(float xAxis, float yAxis, float value3) {
        if (isDetecting) {
            Log.i(TAG, "onSensorChanged");
            long currentTime = System.nanoTime();
            // 计算时间间隔（秒）
            if (lastUpdateTime == 0) {
                lastUpdateTime = currentTime;
                return;
            }
            float time = (currentTime - lastUpdateTime) * 1e-9f;
            //记录传感器的刷新延时
            if (sensorDelays.size() < 5) {//排除开始的漂移值
                sensorDelays.add(time);
                if (sensorDelays.size() == 5) {
                    float sum = 0;
                    for (Float avgSensorDelay : sensorDelays) {
                        sum += avgSensorDelay;
                    }
                    float avgSensorDelay = sum / sensorDelays.size();
                    Log.i(TAG, "avgSensorDelay：" + avgSensorDelay);

                    if (avgSensorDelay <= 0.01f) {
                        downSensorDelay();
                    } else if (avgSensorDelay >= 0.03f) {
                        upSensorDelay();
                    }
                }
            }
            lastUpdateTime = currentTime;

            // The window holds the newest Rollaway_Win_Size raw samples; mean and std dev are
            // recomputed over the whole window on each event.
            staticWin.offer(value3);
            if (staticWin.size() > Rollaway_Win_Size) staticWin.poll();
            currentWinMean = winMean(); // 当前窗口均值
            currentWinStdDev = winStdDev(); // 当前窗口标准差
            //更新偏移量和当前静止窗口的标准值
            updateBias();
            // No full, still window has been seen yet, so there is no bias and no detection.
            if (dynamicBias == null) return;
            //动态偏移量和阀值初始化完成了再进行正式的算法
            float fixedCorrectedThird = value3 - dynamicBias;
            //设置算法阀值的参数
            dynamicThreshold = Math.max(Rollaway_Min_Threshold, (stationaryWinStdDev * 3 + Rollaway_Threshold_Offset));
            String message3 = "标准差: " + String.format("%+.2f", stationaryWinStdDev) + "\n当前差: " + String.format("%+.2f", currentWinStdDev) + "\n阈值: " + String.format("%+.2f", dynamicThreshold);
            valueText3.setText(message3);
            Log.i(TAG, "value3:" + message3);
            String message2 = "间隔：" + String.format("%+.2f", time) + "\n采样：" + String.format("%+.2f", value3) + "\n修正：" + String.format("%+.2f", fixedCorrectedThird);
            if (isValidAcc(fixedCorrectedThird)) {
                lastValidAcc = fixedCorrectedThird;
            }
            if (lastValidAcc != null)
                message2 += "\n有效：" + String.format("%+.2f", lastValidAcc);

            valueText2.setText(message2);
            Log.i(TAG, "value2:" + message2);
            // The rates freeze at their alarm-time values while hasRollaway is set.
            if (!hasRollaway) {
                currentValidRate = getValidRate();
                currentForwardRate = getForwardRate();
            }
            // A still window resets all method state and re-arms the alarm, so each motion episode
            // raises at most one alarm.
            if (!isStationary()) {
                if (Rollaway_Method == 1) {
                    // Method 1 counts seconds of consecutive samples that are both above threshold
                    // and negative. Any other sample zeroes the count, including the interval just
                    // added. At 0.02 s intervals and the 0.5 s default, 25 such samples in a row
                    // raise the alarm.
                    if (!hasRollaway) {
                        totalDuration += time;
                        if (fixedCorrectedThird > 0 || !isValidAcc(fixedCorrectedThird)) {
                            totalDuration = 0;
                        }
                        valueText5.setText("当前:" + String.format("%.2f", totalDuration));
                        if (totalDuration >= Rollaway_Duration) {
                            triggerRollawayAlarm();
                        }else{
                            resultText.setText("震动");
                        }
                    }
                } else if (Rollaway_Method == 2) {
                    if (!hasRollaway) {
                        // Method 2 restarts integration when the corrected sample turns negative
                        // while the previous raw sample was positive. Velocity integrates the
                        // negated corrected value, floored at 0, and distance integrates velocity.
                        // A steady −0.1 corrected value at 0.02 s steps adds 0.002 to velocity per
                        // step.
                        if (fixedCorrectedThird < 0 && prevAcc > 0) {
                            currentVelocity = 0;
                            totalDistance = 0;
                        }
                        //速度是没有方向的
                        currentVelocity = currentVelocity + (-1 * fixedCorrectedThird) * time;
                        if (currentVelocity < 0) currentVelocity = 0;
                        totalDistance = totalDistance + currentVelocity * time;
                        if (totalDistance >= Rollaway_Distance) {
                            triggerRollawayAlarm();
                        }else{
                            resultText.setText("震动");
                        }
                    }
                } else if (Rollaway_Method == 3) {
                    //检测有效率
                    if (!hasRollaway) {
                        // Method 3 needs more than Rollaway_Valid_Rate of the window above
                        // threshold, with those samples mostly one way. At 0.9 that means a
                        // forward share above 0.9 or below 0.1, so steady motion in either
                        // direction qualifies.
                        if (currentValidRate > Rollaway_Valid_Rate) {
                            //检测向前向后为有效值的比率
                            if (currentForwardRate > Rollaway_Forward_Rate || currentForwardRate < (1 - Rollaway_Forward_Rate)) {
                                triggerRollawayAlarm();
                            } else {
                                resultText.setText("震动");
                            }
                        } else {
                            resultText.setText("震动");
                        }
                    }
                }
            } else {
                hasRollaway = false;
                resultText.setText("静止");
                valueText5.setText("");
                currentVelocity = 0;
                totalDistance = 0;
                totalDuration = 0;
            }
            String message4 = "有效率:" + String.format("%+.2f", currentValidRate) + "\n向前率:" + String.format("%+.2f", currentForwardRate);
            valueText4.setText(message4);
            Log.i(TAG, "value4:" + message4);
            // prevAcc takes the raw sample, not the corrected one.
            prevAcc = value3;
            Log.i(TAG, "onSensorChanged end");
        }
    }

    /**
     * Runs when the first five intervals averaged 0.03 s or more. A null mark starts at 1 and a
     * positive mark grows, but a negative mark from an earlier slow-down becomes 0 and cancels
     * this change.
     */
    private void upSensorDelay() {
        Log.i(TAG, "upSensorDelay:updateSensorDelayMark:" + updateSensorDelayMark);
        if (updateSensorDelayMark == null) {
            updateSensorDelayMark = 1;
        } else if (updateSensorDelayMark > 0) {
            updateSensorDelayMark = updateSensorDelayMark + 1;
        } else if (updateSensorDelayMark < 0) {
            updateSensorDelayMark = 0;
        }

        if (updateSensorDelayMark != 0) {
            int newSensorDelay = -1;
            // This moves one step along NORMAL → UI → GAME → FASTEST. At FASTEST newSensorDelay
            // stays -1 and nothing restarts.
            if (Rollaway_Sensor_Delay == SensorManager.SENSOR_DELAY_NORMAL) {
                newSensorDelay = SensorManager.SENSOR_DELAY_UI;
            } else if (Rollaway_Sensor_Delay == SensorManager.SENSOR_DELAY_UI) {
                newSensorDelay = SensorManager.SENSOR_DELAY_GAME;

            } else if (Rollaway_Sensor_Delay == SensorManager.SENSOR_DELAY_GAME) {
                newSensorDelay = SensorManager.SENSOR_DELAY_FASTEST;
            }
            // Restarting through stop and start resets all detection state and sends status:0 and
            // then status:1, each with its repeats.
            if (newSensorDelay >= 0) {
                Rollaway_Sensor_Delay = newSensorDelay;
                Log.i(TAG, "upSensorDelay:newSensorDelay:" + newSensorDelay);
                stopDetectRolling();
                startDetectRolling();
            }

        }
    }

    /**
     * This mirrors upSensorDelay for an average of 0.01 s or less, stepping FASTEST → GAME →
     * UI → NORMAL. At NORMAL nothing changes.
     */
    private void downSensorDelay() {
        Log.i(TAG, "downSensorDelay:updateSensorDelayMark:" + updateSensorDelayMark);
        // A positive mark from an earlier speed-up turns to 0 here, so an up-then-down pair
        // settles the rate and stops further changes.
        if (updateSensorDelayMark == null) {
            updateSensorDelayMark = -1;
        } else if (updateSensorDelayMark < 0) {
            updateSensorDelayMark = updateSensorDelayMark - 1;
        } else if (updateSensorDelayMark > 0) {
            updateSensorDelayMark = 0;
        }
        if (updateSensorDelayMark != 0) {
            int newSensorDelay = -1;
            if (Rollaway_Sensor_Delay == SensorManager.SENSOR_DELAY_FASTEST) {
                newSensorDelay = SensorManager.SENSOR_DELAY_GAME;
            } else if (Rollaway_Sensor_Delay == SensorManager.SENSOR_DELAY_GAME) {
                newSensorDelay = SensorManager.SENSOR_DELAY_UI;
            } else if (Rollaway_Sensor_Delay == SensorManager.SENSOR_DELAY_UI) {
                newSensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
            }
            if (newSensorDelay >= 0) {
                Log.i(TAG, "downSensorDelay:newSensorDelay:" + newSensorDelay);
                Rollaway_Sensor_Delay = newSensorDelay;
                stopDetectRolling();
                startDetectRolling();
            }
        }
    }

    /**
     * Negative corrected values count as forward here, in getForwardRate, in method 1 and in
     * method 2's negated integration.
     */
    private boolean isForwardAcc(float value) {
        return isValidAcc(value) && value < 0;
    }

    //是否是有效的加速度
    private boolean isValidAcc(float value) {
        // The comparison is strict, so a value exactly at the threshold is not valid.
        return Math.abs(value) > dynamicThreshold;
    }

    /**
     * Share of the above-threshold window samples that are negative after bias correction; 45
     * negative of 48 valid gives 0.94. With no valid samples it returns 0. dynamicBias must be
     * non-null, which onSensorChanged ensures before calling.
     */
    private float getForwardRate() {
        int count = 0;
        int forwardCount = 0;
        for (float value : staticWin) {
            float fixedValue = value - dynamicBias;
            if (isValidAcc(fixedValue)) {
                count++;
                if (fixedValue < 0) {
                    forwardCount++;
                }
            }
        }
        if (count > 0) {
            return (float) forwardCount / count;
        } else {
            return 0;
        }

    }

    /**
     * Share of the whole window above threshold; 48 of 50 gives 0.96. The window is never empty
     * here because the current sample was just added.
     */
    private float getValidRate() {
        int count = staticWin.size();
        int validCount = 0;
        for (float value : staticWin) {
            if (isValidAcc(value - dynamicBias)) {
                validCount++;
            }
        }
        return (float) validCount / count;
    }

    /**
     * Bias updates only on a full, still window and is then refreshed on every still event, so it
     * follows slow drift. While the window fills or moves, only the status text changes and the
     * old bias stays.
     */
    private void updateBias() {
        String message1 = "";
        if (staticWin.size() == Rollaway_Win_Size) {
            if (isStationary()) {
                this.stationaryWinStdDev = currentWinStdDev;
                this.dynamicBias = currentWinMean;
                message1 = "基准：" + String.format("%+.2f", dynamicBias);
                valueText1.setText(message1);
            } else {
                resultText.setText("校准中，震动");
            }
        } else {
            resultText.setText("校准中，等待：" + staticWin.size());
        }
        Log.i(TAG, "value1:" + message1);
    }

    private float lowPass(float lastValue, float currentValue) {
        return Rollaway_Alpha * currentValue + (1 - Rollaway_Alpha) * lastValue;
    }

    /**
     * 判断静止的算法,如果当前窗口的标准差小于设定的静止标准差则标识当前是静止的
     */
    private boolean isStationary() {
        Log.i(TAG, "isStationary");
        // With the default 0.01, a window whose population std dev is below 0.01 counts as still.
        return currentWinStdDev < Rollaway_Win_StdDev;
    }

    /**
     * Population std dev, dividing by n rather than n−1, around currentWinMean, so winMean must
     * run first.
     */
    private float winStdDev() {
        Log.i(TAG, "winStdDev begin");
        float value = 0;
        for (float value3 : staticWin) {
            value += (value3 - currentWinMean) * (value3 - currentWinMean);
        }
        float stdDev = (float) Math.sqrt(value / staticWin.size());
        Log.i(TAG, "winStdDev end");
        return stdDev;
    }


    private float winMean() {
        Log.i(TAG, "winMean");
        float sum = 0;
        for (float value : staticWin) {
            sum += value;
        }
        return sum / staticWin.size();
    }

    /**
     * Clears per-run state, but updateSensorDelayMark, Rollaway_Sensor_Delay, lastCameraTime and
     * lastTakePhotoTime carry over between runs.
     */
    private void reset() {
        Log.i(TAG, "resetStatus");
        stationaryWinStdDev = 0f;
        dynamicBias = null;
        prevAcc = 0f;
        staticWin.clear();
        sensorDelays.clear();
        needRollawayAlarmWhenOnline = false;
        lastUpdateTime = 0;
        currentWinMean = 0f;
        currentWinStdDev = 0f;
        dynamicThreshold = 0f;
        hasRollaway = false;
        currentValidRate = 0f;
        currentForwardRate = 0f;
        currentVelocity = 0f;
        totalDistance = 0;
        totalDuration = 0;
    }

    /**
     * Within 10 s of the last recording start or stop, hasRollaway stays false, so later samples
     * retry the alarm once the hold ends.
     */
    private void triggerRollawayAlarm() {
        if (!hasRollaway) {
            //防止录像结束立刻触发该事件
            if (System.currentTimeMillis() - lastCameraTime < 10 * 1000) {
                resultText.setText("等待");
            } else {
                resultText.setText("溜车");
                hasRollaway = true;
                Log.i(TAG, "triggerRollawayAlarm");
                // Offline alarms are kept in a flag until onOnline.
                if (mainView.getService().isOnLine()) {
                    rollawayAlarm();
                } else {
                    needRollawayAlarmWhenOnline = true;
                }
            }
        }
    }

    /**
     * takePhoto is limited to one call per 10 s, but the status:2 message goes out on every alarm.
     */
    private void rollawayAlarm() {
        Log.i(TAG, "rollawayAlarm");
        takePhoto();
        sendDispatchMsg("type:detectRolling;status:2;");
    }

    /**
     * Each call posts a new runnable with its own counter, so messages repeat independently and
     * stopping does not cancel them.
     */
    public void sendDispatchMsg(String msg) {
        mainView.getHandler().post(new SendDispatchMsgRunnable(msg));
    }

    public void onOnline() {
        Log.i(TAG, "onOnline");
        if (needRollawayAlarmWhenOnline) {
            needRollawayAlarmWhenOnline = false;
            rollawayAlarm();
        }
    }

    private View getView() {
        return view;
    }

    public void showView() {
        Log.i(TAG, "showView");
        mainView.setContentView(view);
    }

    /**
     * Reports status:1, then schedules endTakePhoto 3000 ms later. Removing the previous callback
     * first means repeated calls push the end back to 3 s after the latest call.
     */
    public void handleTakePicture(String msg) {
        Log.i(TAG, "handleTakePicture");
        sendDispatchMsg("type:takePhoto;status:1;");
        mainView.getHandler().removeCallbacks(endTakePhotoRunnable);
        if (endTakePhotoRunnable == null) {
            endTakePhotoRunnable = new EndTakePhotoRunnable();
        }
        mainView.getHandler().postDelayed(endTakePhotoRunnable, 3000);
    }

    private void toggleDetectionStatus() {
        Log.i(TAG, "toggleDetectionStatus");
        if (!isDetecting) {
            startDetectRolling();
        } else {
            stopDetectRolling();
        }
    }

    private void updateButtonUI() {
        Log.i(TAG, "updateButtonUI");
        buttonBackground.setSelected(isDetecting);
        if (isDetecting) {
            statusText.setText("检测中");
        } else {
            statusText.setText("溜车检测");
            resultText.setText("");
            valueText1.setText("");
            valueText2.setText("");
            valueText3.setText("");
            valueText4.setText("");
            valueText5.setText("");
        }
    }

    public boolean isDetecting() {
        return isDetecting;
    }


    /**
     * Sends the message, then reposts itself every Rollaway_Alarm_Interval ms until it has sent
     * Rollaway_Alarm_Count times. The defaults send at 0, 3000 and 6000 ms, and a count of 1 or
     * less sends once.
     */
    class SendDispatchMsgRunnable implements Runnable {
        String msg;
        int sendDispatchMsgCount = 0;

        public SendDispatchMsgRunnable(String msg) {
            this.msg = msg;
        }


        @Override
        public void run() {
            Log.i(TAG, "SendDispatchMsgRunnable");
            mainView.getService().sendDispatchMsg(msg);
            sendDispatchMsgCount++;
            if (sendDispatchMsgCount < Rollaway_Alarm_Count) {
                mainView.getHandler().postDelayed(this, Rollaway_Alarm_Interval);
            }
        }
    }

    /**
     * A call within 10 s of the last photo is ignored; lastTakePhotoTime starts at 0, so the first
     * call passes.
     */
    public void takePhoto() {
        if (System.currentTimeMillis() - lastTakePhotoTime > 10 * 1000) {
            lastTakePhotoTime = System.currentTimeMillis();
            mainView.getService().getVideoSessionManager().takePhoto();
        }
    }

    /**
     * Both recording start and stop open the 10 s alarm hold used by triggerRollawayAlarm.
     */
    public void notifyStopRecordVideo() {
        lastCameraTime = System.currentTimeMillis();
    }

    public void notifyStartRecordVideo() {
        lastCameraTime = System.currentTimeMillis();
    }

    /**
     * Run by the delayed post in handleTakePicture to close the photo session.
     */
    class EndTakePhotoRunnable implements Runnable {

        @Override
        public void run() {
            Log.i(TAG, "EndTakePhotoRunnable");
            mainView.getService().getVideoSessionManager().endTakePhoto();
        }
    }
}
