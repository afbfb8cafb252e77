/*
 * Turns a running step count into step increments that are uploaded to the service during two
 * daily time windows. setStepCount stores each sensor reading and calls uploadStepCountTimed at
 * once, and a timed task can also call that method. Inside a window, the first reading becomes the
 * baseline and later readings upload the rise since the last upload. Outside both windows the
 * baseline is dropped, so each window starts afresh. The count, the baseline and the last send
 * time are shared by all calls on the one instance.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.time.Duration;
import java.time.LocalTime;

public class StepManager {
    private static final String TAG = StepManager.class.getSimpleName();

    private static StepManager instance;
    private PocService service;
    /**
     * Stays -1 until the first setStepCount, and while it is negative uploadStepCountTimed does
     * nothing.
     */
    private int stepCount = -1;
    private int previouStepCount = -1;
    /**
     * Starts at 0, so the first throttle check sees a huge interval and lets the upload through.
     */
    private long lastSendStepCountTime;

    /**
     * Creates the instance on the first call; the service passed on any later call is ignored.
     */
    public static StepManager getInstance(PocService service) {
        if (instance == null) {
            instance = new StepManager(service);
        }
        return instance;
    }

    private StepManager(PocService service) {
        this.service = service;
    }

    /**
     * When isExecTimedTask is true, the 10-second throttle below is skipped; when it is false, as
     * from setStepCount, the throttle applies.
     */
    public void uploadStepCountTimed(final boolean isExecTimedTask) {
        Log.i(TAG, "uploadStepCountTimed:步数值: " + stepCount);

        // 计算需要回传的步数
        if (stepCount >= 0) {
            // 每天时间段内开始上传步数值
            int stepStart1 = AndroidUtil.loadSharedPreferences(service, "StepStart1", Constant.getDefaultStepStart1());
            int stepEnd1  = AndroidUtil.loadSharedPreferences(service, "StepEnd1", Constant.getDefaultStepEnd1());
            int stepStart2 = AndroidUtil.loadSharedPreferences(service, "StepStart2", 822);
            int stepEnd2 = AndroidUtil.loadSharedPreferences(service, "StepEnd2", Constant.getDefaultStepEnd2());
            Log.i(TAG, "uploadStepCountTimed:开始时间1: " + stepStart1);
            Log.i(TAG, "uploadStepCountTimed:结束时间1: " + stepEnd1);
            Log.i(TAG, "uploadStepCountTimed:开始时间2: " + stepStart2);
            Log.i(TAG, "uploadStepCountTimed:结束时间2: " + stepEnd2);

            LocalTime now = LocalTime.now();
            LocalTime startOfDay = LocalTime.of(0,  0);
            // 计算Duration
            Duration duration = Duration.between(startOfDay, now);
            // 获取分钟数
            long minutesSinceStartOfDay = duration.toMinutes();
            Log.i(TAG, "uploadStepCountTimed:当前分钟: " + minutesSinceStartOfDay);
            // 检查时间范围并执行回传
            if (minutesSinceStartOfDay < stepStart1) {
                previouStepCount = -1;
                Log.i(TAG, "uploadStepCountTimed:不在时间范围内，重置基准步数");
                return;
            } else if (minutesSinceStartOfDay >= stepStart1 && minutesSinceStartOfDay <= stepEnd1) {
                // 记录上传开始时的步数作为基准
                if(previouStepCount == -1){
                    previouStepCount = stepCount;
                    Log.i(TAG, "uploadStepCountTimed:基准步数：" + previouStepCount);
                    return;
                }
            } else if(minutesSinceStartOfDay > stepEnd1 && minutesSinceStartOfDay < stepStart2){
                previouStepCount = -1;
                Log.i(TAG, "uploadStepCountTimed:不在时间范围内，重置基准步数");
                return;
            } else if(minutesSinceStartOfDay >= stepStart2 && minutesSinceStartOfDay <= stepEnd2){
                if(previouStepCount == -1){
                    previouStepCount = stepCount;
                    Log.i(TAG, "uploadStepCountTimed:基准步数：" + previouStepCount);
                    return;
                }
            } else {
                previouStepCount = -1;
                Log.i(TAG, "uploadStepCountTimed:不在时间范围内，重置基准步数");
                return;
            }

            long currentInterval = System.currentTimeMillis() - lastSendStepCountTime;
            Log.e(TAG, "execTimedTask:uploadStepCount:当前间隔（ms）：" + currentInterval);
            Log.e(TAG, "execTimedTask:uploadStepCount:发送间隔（分钟）:" + AndroidUtil.loadSharedPreferences(service, "SendStepCountInterval", Constant.getDefaultSendStepCountInterval()));

            if((stepEnd1 > minutesSinceStartOfDay && stepEnd1 - minutesSinceStartOfDay < 3) ||
                    (stepEnd2 > minutesSinceStartOfDay && stepEnd2 - minutesSinceStartOfDay < 3)){
                Log.e(TAG, "execTimedTask:uploadStepCount:结束时间之前3分钟内，改为间隔1分钟");
            }
            // Sensor-driven calls within 10000 ms of the last successful send stop here. The
            // baseline is kept, so those steps go out in a later delta.
            if (currentInterval <= 10000 && !isExecTimedTask) {
                return;
            }

            // 计算需要上报的步数
            int delta = stepCount - previouStepCount;
            if (delta > 0) {
                Log.i(TAG, "uploadStepCountTimed:上传步数：" + delta);
                try {
                    int time = (int) (System.currentTimeMillis() / 1000);
                    Log.e(TAG, "uploadStepCountTimed:上传步数:time:" + time);
                    // The payload is 8 bytes, big-endian as DataOutputStream writes them: epoch
                    // seconds as an int, then the delta as an int, passed to UserUploadMsgEx with
                    // 5.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    dos.writeInt(time);
                    dos.writeInt(delta);
                    service.UserUploadMsgEx(5, baos.toByteArray());
                    lastSendStepCountTime = System.currentTimeMillis();
                } catch (Exception e) {
                    Log.e(TAG, "uploadStepCountTimed:Exception:" + e.getMessage());
                }
                // The baseline advances after the attempt whether or not the send threw.
                previouStepCount = stepCount;
                Log.i(TAG, "uploadStepCountTimed:更新上一次步数：" + previouStepCount);
            } else {
                // 步数无变化不进行上传
                Log.i(TAG, "uploadStepCountTimed:步数无变化");
            }
        }
    }

    /**
     * Each sensor update triggers an upload attempt that is subject to the throttle.
     */
    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        Log.i(TAG, "setStepCount:步数监听：" + stepCount);
        uploadStepCountTimed(false);
    }
}
