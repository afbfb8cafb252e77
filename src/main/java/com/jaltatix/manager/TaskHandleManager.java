/*
 * Keeps an in-memory schedule of work tasks and drives timed voice and dialog alerts from it.
 * getTaskList fills the combined list asynchronously from the server response and then from a
 * per-account local JSON file. updateTaskInfo maps each task's clock times onto the current or
 * next occurrence and precomputes three lists of future alert instants. checkTaskList is meant to
 * be polled: it fires at most one alert per list per task per call and removes the point it fired.
 * The local-task methods edit localTaskList, which is shared with taskList, and rewrite the JSON
 * file after each change.
 */
package com.jaltatix.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.Task;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Set;

public class TaskHandleManager {

    private static final String TAG = TaskHandleManager.class.getSimpleName();

    /**
     * Supplies preferences, group data, speech and dialogs; it is the instance passed to the first
     * getInstance call.
     */
    private PocService service;

    /**
     * Created once by the first getInstance call; later calls return it and ignore their argument.
     */
    private static TaskHandleManager instance;

    /**
     * Online tasks that passed the group filter, followed by every local task; checkTaskList and
     * the voice methods read this list.
     */
    private ArrayList<Task> taskList = new ArrayList<>();

    //本地任务列表
    private ArrayList<Task> localTaskList = new ArrayList<>();

    //任务提醒弹窗列表
    private HashMap<String, MyAlertDialog> TaskReminderDialogHashMap = new HashMap<>();

    private Gson gson = new Gson();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Used to keep only the hour and minute of a stored millisecond time, so that updateTaskInfo
     * can place it on today's date.
     */
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");

    public static TaskHandleManager getInstance(PocService service) {
        if (instance == null)
            instance = new TaskHandleManager(service);

        return instance;
    }

    private TaskHandleManager(PocService service) {

        this.service = service;
    }

    /**
     * Returns before the data arrives; both lists are emptied at once, so until the callback runs
     * the manager has no tasks, and they stay empty if the request fails.
     */
    public void getTaskList() {

        final String account = AndroidUtil.loadSharedPreferences(service, "Account", null);
        taskList.clear();
        localTaskList.clear();
        //获取在线任务列表
        AppAction.getInstance(service).GetTaskListByAccount(account, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    if (!TextUtils.isEmpty(data)) {
                        // The response is expected to be a JSON object whose "groupTask" key holds
                        // the task array; a missing key is treated as an empty list.
                        Type type = new TypeToken<HashMap<String, ArrayList<Task>>>() {
                        }.getType();
                        //解析返回的json
                        HashMap<String, ArrayList<Task>> jsonToResult = gson.fromJson(data, type);
                        // Only tasks of groups the service currently knows are kept.
                        ArrayList<Long> groupIds = service.getAllGroupIds();
                        //在线任务列表
                        ArrayList<Task> groupTaskList = jsonToResult.get("groupTask");
                        //筛选当前权限可用的任务
                        for (Task t : groupTaskList == null ? new ArrayList<Task>() : groupTaskList) {
                            if (groupIds.contains(t.getGroupId())) {
                                taskList.add(t);
                            }
                        }
                        Log.i(TAG, "getTaskList:" + taskList);
                        // Iterates over a copy because tasks that fail to parse are removed from
                        // taskList inside the loop.
                        for (Task task : new ArrayList<>(taskList)) {
                            try {
                                // Server times arrive as "yyyy-MM-dd HH:mm:ss" text and are
                                // rewritten as millisecond strings, the form every other method
                                // parses with Long.parseLong.
                                task.setStartTime(timeFormat.parse(task.getStartTime()).getTime() + "");
                                task.setEndTime(timeFormat.parse(task.getEndTime()).getTime() + "");
                                // With timeout false, online tasks get their window moved to
                                // today's or tomorrow's occurrence and their alert lists built.
                                updateTaskInfo(task, false);
                            } catch (Exception e) {
                                // A task whose start or end text does not match timeFormat is
                                // dropped rather than kept with unusable times.
                                taskList.remove(task);
                                Log.i(TAG, "getTaskList:parse error/" + e.getMessage());
                            }
                        }
                    }
                    //获取本地任务列表
                    String fileName = AndroidUtil.getPackageDir(service) + account + "-task.json";
                    Gson gson = new Gson();
                    // The local file is read even when the server returned empty data; the account
                    // name comes from the "Account" preference.
                    String json = CommonUtil.readFileContent(fileName);
                    if (!TextUtils.isEmpty(json)) {
                        HashMap<String, ArrayList<Task>> groupTask = gson.fromJson(json, new TypeToken<HashMap<String, ArrayList<Task>>>() {
                        }.getType());
                        // Replaces the list object, so localTaskList and the tasks appended below
                        // are the same instances afterwards.
                        localTaskList = groupTask.get("groupTask");
                        Log.i(TAG, "getlocalTaskList:" + localTaskList);

                    }
                    taskList.addAll(localTaskList);
                    Log.i(TAG, "getAllTaskList:" + taskList);
                } catch (Exception e) {
                    Log.i(TAG, "getTaskList:error/" + e.getMessage());
                }
            }

            @Override
            public void onFailure(String e) {
                // Only logged; the lists stay empty after the earlier clear.
                Log.i(TAG, "getTaskList/onFailure" + e);
            }

        });
    }

    /***
     * 根据任务信息-计算出其今天生效的起始-结束时间、计算出任务提醒间隔时间和请及时联络间隔时间
     */
    private void updateTaskInfo(Task task, boolean timeout) {
        // Only the hour and minute of the stored start and end are used; the dates and seconds are
        // discarded and rebuilt around the current time.
        try {
            long currTime = System.currentTimeMillis();
            String startTimes = dateFormat.format(currTime) + " " + hourFormat.format(Long.parseLong(task.getStartTime())) + ":00";
            String endTimes = dateFormat.format(currTime) + " " + hourFormat.format(Long.parseLong(task.getEndTime())) + ":00";
            Calendar startCurrTime = new GregorianCalendar();
            startCurrTime.setTime(timeFormat.parse(startTimes));
            Calendar endCurrTime = new GregorianCalendar();
            endCurrTime.setTime(timeFormat.parse(endTimes));
            //计算生效起止时间
            if (!startCurrTime.before(endCurrTime)) {
                // A start not before the end means the window crosses midnight (or has zero
                // length). Example, 22:00 to 06:00: at 03:00 the start moves to yesterday 22:00;
                // at 23:00 the end moves to tomorrow 06:00.
                if (currTime < endCurrTime.getTime().getTime())
                    startCurrTime.add(Calendar.DATE, -1);
                else
                    endCurrTime.add(Calendar.DATE, 1);
            }
            // A window already over today is moved to tomorrow. Example, 08:00 to 12:00 at 14:00
            // becomes tomorrow 08:00 to 12:00.
            if (currTime > endCurrTime.getTime().getTime()) {
                startCurrTime.add(Calendar.DATE, 1);
                endCurrTime.add(Calendar.DATE, 1);
            }
            long startTime = startCurrTime.getTime().getTime();
            long endTime = endCurrTime.getTime().getTime();
            // Local tasks keep their stored times unless timeout is true, but their alert lists
            // are built from the computed window either way.
            if (!task.isLocal() || timeout) {
                task.setStartTime(startTime + "");
                task.setEndTime(endTime + "");
            }
            Log.i(TAG, "updateTaskInfo/startCurrTime:" + timeFormat.format(startTime));
            Log.i(TAG, "updateTaskInfo/endCurrTime:" + timeFormat.format(endTime));
            //设置默认数据
            int interval = 1;
            // Lower bounds: reminder and contact intervals at least 1 minute, advance notice at
            // least 10 seconds.
            if (task.getReminderInterval() < interval)
                task.setReminderInterval(interval);

            interval = 1;
            if (task.getContactInterval() < interval)
                task.setContactInterval(interval);

            interval = 10;
            if (task.getContactAdvanceReminder() < interval)
                task.setContactAdvanceReminder(interval);

            //计算提醒间隔时间列表
            long ReminderIntervalMs = 60000 * task.getReminderInterval();
            long startReminderTime = startTime + ReminderIntervalMs;//作业开始第一个提醒时间
            task.getReminderTimeList().clear();
            task.getContactAdvanceTimeList().clear();
            task.getContactTimeList().clear();
            //提前10秒常规提醒
            long endTimeTemp = endTime - 10000;
            Log.i(TAG, "updateTaskInfo/reminderBaseTime:" + hourFormat.format(startReminderTime) + "/" + hourFormat.format(endTimeTemp));
            // Reminder points run from start plus one interval while they are at most 10 seconds
            // before the end, keeping only future ones. Example, 08:00 to 10:00 every 30 minutes:
            // 08:30, 09:00, 09:30; 10:00 is past 09:59:50.
            while (endTimeTemp >= startReminderTime) {
                if (currTime < startReminderTime)
                    task.getReminderTimeList().add(startReminderTime);
                startReminderTime += ReminderIntervalMs;
            }
            Log.i(TAG, "updateTaskInfo/ReminderTimeList:" + task.getReminderTimeList());

            //计算请及时联络弹窗时间列表
            long ContactTimeIntervalMs = 60000 * task.getContactInterval();
            long startContactTime = startTime + ContactTimeIntervalMs;//作业开始第一个联络提醒时间
            //请及时联络提前提醒
            long advanceMs = task.getContactAdvanceReminder() * 1000;
            // Advance notice is stored in seconds; example with 30 seconds and start 08:00 gives a
            // pre-start alert at 07:59:30 if that is still ahead.
            long startAdvanceMs = startTime - advanceMs;

            if (startAdvanceMs > currTime) {
                task.getContactAdvanceTimeList().add(startAdvanceMs);
            }

            // Unlike the reminder loop this one stops strictly before end minus 10 seconds; each
            // future contact point also gets a matching advance point, e.g. contact 08:10 with 30
            // seconds notice adds 08:09:30.
            while (endTimeTemp > startContactTime) {
                if (currTime < startContactTime) {
                    task.getContactTimeList().add(startContactTime);
                    task.getContactAdvanceTimeList().add(startContactTime - advanceMs);
                }
                startContactTime += ContactTimeIntervalMs;
            }
        } catch (Exception e) {
            // A parse failure leaves the alert lists partly filled, since they were cleared before
            // the loops.
            Log.i(TAG, "updateTaskInfo:" + e.getMessage());
            return;
        }
    }

    /**
     * Matching is by distance from now, so a point fires only if a poll lands within its
     * tolerance; one that is missed stays in its list.
     */
    public void checkTaskList() {
        try {
            Log.i(TAG, "checkTaskList:" + taskList.size());
            if (taskList.size() > 0) {
                long currentTime = System.currentTimeMillis();
                Log.i(TAG, "checkTaskList/currentTime:" + currentTime);
                //遍历副本，过期的本地任务会在遍历中被删除
                for (Task task : new ArrayList<>(taskList)) {
                    Log.i(TAG, "checkTaskList/ContactTime:" + task.getContactTimeList());
                    // May delete an expired local task or roll an online one forward, which is why
                    // the loop runs over a copy.
                    if (isHandleTask(task)) {
                        // Reminder points match within 10 seconds either side of now.
                        for (Long ReminderTime : task.getReminderTimeList()) {
                            //任务提醒，10秒内满足条件后跳出
                            if (Math.abs(currentTime - ReminderTime) <= 10000) {
                                Log.i(TAG, "checkTaskList/Math.abs:" + (Math.abs(currentTime - ReminderTime) / 1000));
                                //计算作业情况/已工作 *小时 *分钟
                                long worked = currentTime - Long.parseLong(task.getStartTime());
                                // Example: 5,400,000 ms worked gives 1 hour 30 minutes; under one
                                // hour the hour part is left out of the message.
                                int hour = (int) (worked / 3600000);
                                int minute = (int) (worked % 3600000) / 60000;
                                String Reminder = "本次作业已进行" + hour + "小时" + minute + "分钟";
                                if (hour == 0)
                                    Reminder = "本次作业已进行" + minute + "分钟";
                                // The flag encodes the scheduled instant and text; it keys the
                                // dialog map and is passed to the service as the current speech
                                // flag.
                                String TTSFlag = "TaskReminderTimeAlarm:" + ReminderTime + ":" + Reminder;
                                loopVoice(Reminder, TTSFlag);
                                ShowTaskReminderDialog(Reminder, TTSFlag);
                                // The Long object selects remove(Object); breaking right after the
                                // removal keeps the for-each iterator from failing on the changed
                                // list.
                                task.getReminderTimeList().remove(ReminderTime);
                                break;
                            }
                        }

                        Log.i(TAG, "checkTaskList/2");
                        // Contact points use a tighter 8 second tolerance.
                        for (Long ContactTime : task.getContactTimeList()) {
                            //时间在8秒范围内跳出
                            if (Math.abs(currentTime - ContactTime) <= 8000) {
                                String Reminder = "请及时联络";
                                String TTSFlag = "TaskReminderTimeAlarm:" + ContactTime + ":" + Reminder;
                                loopVoice(Reminder, TTSFlag);
                                ShowTaskReminderDialog(Reminder, TTSFlag);
                                task.getContactTimeList().remove(ContactTime);
                                break;
                            }
                        }
                        Log.i(TAG, "checkTaskList/3");
                        for (Long ContactTime : task.getContactAdvanceTimeList()) {
                            //时间在10秒范围内跳出
                            if (Math.abs(currentTime - ContactTime) <= 10000) {
                                Log.i(TAG, "ContactTime:" + ContactTime + ":" + currentTime);
                                String timeDescription = "距离下次联络开始还有";
                                //提前
                                int minute = task.getContactAdvanceReminder() / 60;
                                // Advance notice in seconds is split for speech; 90 becomes 1
                                // minute 30 seconds, while 30 gives only 30 seconds.
                                int second = task.getContactAdvanceReminder();
                                if (minute > 0) {
                                    timeDescription = "距离下次联络开始还有" + minute + "分";
                                    //获取秒
                                    second = task.getContactAdvanceReminder() % 60;
                                }
                                String Reminder = timeDescription + second + "秒";
                                task.getContactAdvanceTimeList().remove(ContactTime);
                                String TTSFlag = "TaskReminderTimeAlarm:" + ContactTime + ":" + Reminder;
                                loopVoice(Reminder, TTSFlag);
                                ShowTaskReminderDialog(Reminder, TTSFlag);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure aborts the rest of this poll; the next call starts over.
            e.printStackTrace();
        }
    }

    //判断是否有任务在执行中。
    private boolean isTaskRunning() {
        // True when any task's window, ends included, contains the current time.
        boolean isTaskRuning = false;
        for (Task task : taskList) {
            if (System.currentTimeMillis() >= Long.parseLong(task.getStartTime())
                    && Long.parseLong(task.getEndTime()) >= System.currentTimeMillis()) {
                isTaskRuning = true;
                break;
            }
        }
        return isTaskRuning;
    }

    //判断是否处理当前任务
    private boolean isHandleTask(Task task) {
        // Returns true from start minus the advance notice (never under 10 seconds) until the end,
        // e.g. from 07:59:30 for an 08:00 start with 30 seconds notice. An expired local task is
        // deleted and returns false; an expired online task is rolled to its next window before
        // the check.
        long advanceMs = task.getContactAdvanceReminder() * 1000;
        //最小提前时间为10秒
        if (task.getContactAdvanceReminder() < 10) {
            advanceMs = 10000;
        }
        //系统时间大于作业结束时间
        if (System.currentTimeMillis() > Long.parseLong(task.getEndTime())) {
            //如果是本地数据 直接删除
            if (task.isLocal()) {
                // Also rewrites the local JSON file.
                deleteLocalTask(task);
                return false;
            } else {
                //如果是在线数据 顺延到下一次生效时间
                updateTaskInfo(task, false);
            }
        }
        //当前时间+提前时间>作业开始时间 && 作业结束时间>当前时间
        return System.currentTimeMillis() + advanceMs > Long.parseLong(task.getStartTime()) &&
                Long.parseLong(task.getEndTime()) > System.currentTimeMillis();
    }

    /**
     * Speaks only when the service reports no active speakers; the alert is not queued for later.
     */
    private void loopVoice(String info, String TTSFlag) {
        //无人说话时才播报
        if (service.getSpeakerIds().size() <= 0) {
            // Set before speaking so the service can tie the utterance to this alert.
            service.setNowTaskTTSFlag(TTSFlag);
            service.voice(info, false, true, true, true, TTSFlag);
        }
    }

    /**
     * Each dialog is stored under its speech flag so removeContactTime can dismiss every open
     * alert.
     */
    public void ShowTaskReminderDialog(String info, String TTSFlag) {
        Log.i(TAG, "ShowTaskReminderDialog:" + TTSFlag);
        MyAlertDialog TaskReminderDialog = AndroidUtil.alert(service.getMainView(), "作业提醒", info, service.getResources().getColor(R.color.danger),
                new TaskReminderDialogCallBack(info, TTSFlag), null,
                true, true, Constant.AlertDialogType_SOS);
        // When no dialog is returned a placeholder is stored, so the flag still counts as pending
        // in the map.
        if (TaskReminderDialog == null)
            TaskReminderDialogHashMap.put(TTSFlag, new MyAlertDialog(null, null, null));
        else
            TaskReminderDialogHashMap.put(TTSFlag, TaskReminderDialog);
        service.updateSpecialView(null);
    }

    /**
     * Holds the flag of one alert so closing its dialog removes exactly that map entry.
     */
    class TaskReminderDialogCallBack implements AndroidUtil.AlertCallBack {
        private String info;
        private String flag;

        public TaskReminderDialogCallBack(String info, String flag) {
            this.flag = flag;
            this.info = info;
        }

        @Override
        public void Callback() {
            // Clears the current speech flag and refreshes the special view after the entry is
            // removed.
            service.setNowTaskTTSFlag(null);
            TaskReminderDialogHashMap.remove(flag);
            service.updateSpecialView(null);
        }
    }

    /***
     * 移除已联络的时间点
     */
    public void removeContactTime(long inftime) {
        // The argument is only logged; the removal is driven by the current time.
        Log.i(TAG, "removeContactTime:" + inftime);
        long time = System.currentTimeMillis();
        Set<String> ReminderFlags = TaskReminderDialogHashMap.keySet();
        // Every pending alert dialog is dismissed, not only contact alerts.
        for (String ReminderFlag : ReminderFlags) {
            MyAlertDialog dialog = TaskReminderDialogHashMap.get(ReminderFlag);
            AndroidUtil.dismissMyAlertDialog(dialog);
        }
        // Speech started by an alert is no longer marked current.
        service.setNowTaskTTSFlag(null);
        //遍历副本，过期的本地任务会在遍历中被删除
        for (Task task : new ArrayList<>(taskList)) {
            // Same side effects as in checkTaskList, so the copy is needed here too.
            if (isHandleTask(task)) {
                //从后向前移除
                for(int i = task.getContactTimeList().size() -1 ; i >= 0; i--){
                    //暂存
                    Long contactTime = task.getContactTimeList().get(i);
                    Log.i(TAG, "removeContactTime/removeTime" + contactTime + ":" + (time + task.getContactInterval()));
                    // Scanning from the end finds the latest point before now plus one contact
                    // interval. Example, 08:05 with a 10 minute interval and points 08:10, 08:20,
                    // 08:30: the limit is 08:15, so 08:10 is removed and the scan stops.
                    if (contactTime < (time + task.getContactInterval() * 60000)) {
                        //在一个联络间隔内 进行移除
                        Log.i(TAG, "removeContactTime/realremoveTime" + contactTime);
                        // The boxed Long selects remove(Object), removing by value rather than by
                        // position.
                        task.getContactTimeList().remove(contactTime);
                        break;
                    }
                }
            }
        }
    }

    /***
     * 播放作业时间
     */
    public void voiceTaskTime() {
        // Speaks elapsed time for the first task whose window contains now with at least 10
        // seconds left; otherwise the no-task message.
        if (taskList.size() > 0) {
            long currentTime = System.currentTimeMillis();
            for (Task task : taskList) {
                // 当前时间          作业开始时间                                      作业结束时间
                // ================|--------------------------------------------------|================
                if (currentTime > Long.parseLong(task.getStartTime())
                        && currentTime + 10000 < Long.parseLong(task.getEndTime())) {
                    // Same hour and minute split as in checkTaskList.
                    long worked = currentTime - Long.parseLong(task.getStartTime());
                    int hour = (int) (worked / 3600000);
                    int minute = (int) (worked % 3600000) / 60000;
                    //计算 已工作 *小时 *分钟
                    String Reminder = "本次作业已进行" + hour + "小时" + minute + "分钟";
                    if (hour == 0)
                        Reminder = "本次作业已进行" + minute + "分钟";
                    service.voice(Reminder, true);
                    return;
                }
            }
            // Reached when no task is in progress.
            service.voice("无作业", true);
        } else {
            service.voice("无作业", true);
        }
    }

    /***
     * 广播距离下次联络开始时间
     */
    public void voiceContactTime() {
        // Uses the first future contact point of the first in-progress task; a running task with
        // no future point falls through to the next task and finally to the no-task message.
        if (taskList.size() > 0) {
            long currentTime = System.currentTimeMillis();
            for (Task task : taskList) {
                // 当前时间          作业开始时间                                      作业结束时间
                // ================|--------------------------------------------------|================
                if (currentTime > Long.parseLong(task.getStartTime())
                        && currentTime + 10000 < Long.parseLong(task.getEndTime())) {
                    //距离下次联络还有 * 分 * 秒
                    //作业中时，获取联络时间轴
                    //判断当前时间大于哪个时间轴，进行播放。
                    for (Long ContactTime : task.getContactTimeList()) {
                        if (currentTime < ContactTime) {
                            long continueTime = ContactTime - currentTime;
                            //获取分钟
                            int minute = (int) (continueTime / 60000);
                            //获取秒
                            int second = (int) (continueTime / 1000);
                            String timeDescription = "距下次联络开始还有";
                            // Example: 125,000 ms left is 2 minutes 5 seconds; 45,000 ms is spoken
                            // as 45 seconds only.
                            if (minute > 0) {
                                timeDescription = "距下次联络开始还有" + minute + "分";
                                //获取秒
                                second = (int) (continueTime % 60000) / 1000;
                            }
                            String Reminder = timeDescription + second + "秒";
                            service.voice(Reminder, true);
                            return;
                        }
                    }
                }
            }
            service.voice("无作业", true);
        } else {
            service.voice("无作业", true);
        }
    }

    /**
     * Returns the live list, so caller changes affect scheduling directly.
     */
    public ArrayList<Task> getAllTaskList() {
        return taskList;
    }

    /**
     * Removes the task from both lists and rewrites the file with the remaining local tasks.
     */
    public void deleteLocalTask(Task task) {
        if (task != null) {
            localTaskList.remove(task);
            taskList.remove(task);
            // The file name here uses the "LastAccount" preference.
            String lastAccount = AndroidUtil.loadSharedPreferences(service, "LastAccount", null);
            String fileName = AndroidUtil.getPackageDir(service) + lastAccount + "-task.json";
            Gson gson = new GsonBuilder().serializeNulls().create();
            // The ordered JSONObject wraps the list under "groupTask", the same shape getTaskList
            // parses back.
            JSONObject object = new JSONObject(true);
            object.put("groupTask", localTaskList);
            String jsonString = gson.toJson(object, HashMap.class);
            CommonUtil.writeFileContent(fileName, jsonString);
        }
    }

    /**
     * 添加本地模拟任务
     *
     * @param task
     */
    public void addLocalTask(Task task) {
        // The task name is replaced by its group's name.
        task.setName(service.GetGroupNameFromAllGroup(task.getGroupId()));
        // timeout true makes the computed window overwrite the given times before the task is
        // stored.
        updateTaskInfo(task, true);
        localTaskList.add(task);
        taskList.add(task);
        String lastAccount = AndroidUtil.loadSharedPreferences(service, "LastAccount", null);
        String fileName = AndroidUtil.getPackageDir(service) + lastAccount + "-task.json";
        Gson gson = new GsonBuilder().serializeNulls().create();
        JSONObject object = new JSONObject(true);
        object.put("groupTask", localTaskList);
        String jsonString = gson.toJson(object, HashMap.class);
        CommonUtil.writeFileContent(fileName, jsonString);
        AndroidUtil.showToast(service, "添加成功");
    }

    //获取最近未进行的任务索引。返回-1 时无
    public int getRecentTaskIndex() {
        // Index into localTaskList of the local task whose start is nearest in the future, or -1.
        long oldTaskTime = 0L;
        int taskIndex = -1;
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < localTaskList.size(); i++) {
            if (localTaskList.get(i).isLocal()) {
                long taskTime = Long.parseLong(localTaskList.get(i).getStartTime()) - currentTime;
                if (taskTime > 0) {
                    // Zero works as the not-yet-found marker because only strictly positive leads
                    // get here.
                    if (oldTaskTime == 0) {
                        oldTaskTime = taskTime;
                        taskIndex = i;
                    } else {
                        if (taskTime < oldTaskTime) {
                            oldTaskTime = taskTime;
                            taskIndex = i;
                        }
                    }
                }
            }
        }
        return taskIndex;
    }

    //获取正在进行的任务索引。返回-1 时无
    public int getCurrentTaskIndex() {
        // First local task whose start and end strictly enclose now; index into localTaskList, or
        // -1.
        int taskIndex = -1;
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < localTaskList.size(); i++) {
            if (localTaskList.get(i).isLocal()) {
                long startTaskTime = Long.parseLong(localTaskList.get(i).getStartTime());
                long endTaskTime = Long.parseLong(localTaskList.get(i).getEndTime());
                // A task starting or ending at exactly the current millisecond is not counted.
                if (currentTime > startTaskTime && currentTime < endTaskTime) {
                    taskIndex = i;
                    break;
                }
            }
        }
        return taskIndex;
    }

    /**
     * Applies only to the next upcoming local task; a running one is never changed.
     */
    public void setRecentTaskContactInterval(int interval) {
        int index = getRecentTaskIndex();
        //如果为-1时,提示
        if (index < 0) {
            //判断是否有作业在进行中
            if (isTaskRunning())
                service.voice("正在作业中，请作业结束后设置");
            else
                service.voice("无作业");
            return;
        }
        // The index comes from localTaskList, so the task is taken from that list, not from
        // taskList.
        Task task = localTaskList.get(index);
        //设置Task间隔
        task.setContactInterval(interval);
        //根据作业开始-结束时间，间隔，及时取消时间。获取下一个请及时取消的时间点。
        updateTaskInfo(task, true);
        // Saved immediately so the new interval survives the next getTaskList reload.
        String lastAccount = AndroidUtil.loadSharedPreferences(service, "LastAccount", null);
        String fileName = AndroidUtil.getPackageDir(service) + lastAccount + "-task.json";
        Gson gson = new GsonBuilder().serializeNulls().create();
        JSONObject object = new JSONObject(true);
        object.put("groupTask", localTaskList);
        String jsonString = gson.toJson(object, HashMap.class);
        CommonUtil.writeFileContent(fileName, jsonString);
        // Only the values 3 and 10 get a spoken confirmation.
        if (interval == 3)
            service.voice("已设置V型天窗联络间隔为 3分钟");
        else if (interval == 10)
            service.voice("已设置垂直天窗联络间隔为 10分钟");
    }

    /***
     * 开始执行作业
     */
    public void setRecentTaskStartTime() {
        // Moves the next upcoming local task's start to now and rebuilds its alert lists.
        try {
            int index = getRecentTaskIndex();
            //如果为-1时,提示
            if (index < 0) {
                //判断是否有作业在进行中
                if (isTaskRunning())
                    service.voice("正在作业中，请作业结束后设置");
                else
                    service.voice("无作业");
                return;
            }
            // updateTaskInfo keeps only the hour and minute, so a start at 08:07:42 is stored as
            // 08:07:00 today.
            long startTime = System.currentTimeMillis();
            Task task = localTaskList.get(index);
            //设置作业开始时间
            task.setStartTime(startTime + "");
            //根据作业开始-结束时间，间隔，及时取消时间。获取下一个请及时取消的时间点。
            updateTaskInfo(task, true);
            String lastAccount = AndroidUtil.loadSharedPreferences(service, "LastAccount", null);
            String fileName = AndroidUtil.getPackageDir(service) + lastAccount + "-task.json";
            Gson gson = new GsonBuilder().serializeNulls().create();
            JSONObject object = new JSONObject(true);
            object.put("groupTask", localTaskList);
            String jsonString = gson.toJson(object, HashMap.class);
            CommonUtil.writeFileContent(fileName, jsonString);
            // The spoken time is the hour and minute of the untruncated start.
            service.voice("作业开始，开始时间为" + hourFormat.format(startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 结束有效作业
     */
    public void setCurrentTaskEndTime() {
        // Ending a task deletes it from both lists and the file instead of storing an end time.
        try {
            int index = getCurrentTaskIndex();
            //如果为-1时,提示
            if (index < 0) {
                service.voice("无作业");
                return;
            }
            long endTime = System.currentTimeMillis();
            // The spoken end time is taken before the deletion, and the task is not kept.
            Task task = localTaskList.get(index);
            //结束时删除当前任务
            deleteLocalTask(task);
            service.voice("作业结束，作业结束为" + hourFormat.format(endTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
