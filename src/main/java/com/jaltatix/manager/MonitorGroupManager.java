/*
 * Queues group ids and has one background thread hand them, one at a time, to the service's
 * realAddMonitorGroup, with a 2.1 s pause after each. It can also save the monitored groups per
 * account and restore them later. addMonitorGroupId enqueues an id and starts a worker if none is
 * running. The worker polls under the manager's lock; when the queue is empty or monitoring has
 * been stopped, it clears isMonitoring and its own reference so the next add starts a fresh
 * thread. saveMonitorGroupIds writes a comma-separated id string that autoMonitorGroup reads back
 * and enqueues.
 */
package com.jaltatix.manager;

import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MonitorGroupManager {
    private final static String TAG=MonitorGroupManager.class.getSimpleName();
    private PocService service;
    private MonitorGroupThread monitorGroupThread;
    /**
     * Unbounded and thread-safe, so cancelMonitorGroupId and getQueueSize use it without taking
     * the manager's lock.
     */
    private BlockingQueue<Long> groupIdQueue = new LinkedBlockingQueue<>();
    private static MonitorGroupManager instance;
    /**
     * Guarded by the manager's lock; true while a worker is expected to keep draining the queue.
     */
    private boolean isMonitoring=false;

    private MonitorGroupManager(PocService service){
        this.service=service;
    }

    /**
     * Lazily creates the single instance without locking; the service from the first call is kept
     * and later arguments are ignored.
     */
    public static MonitorGroupManager getInstance(PocService service) {
        if (instance == null) {
            instance = new MonitorGroupManager(service);
        }
        return instance;
    }

    /**
     * Marks the worker running and starts one only when none exists; a stopped worker still in its
     * pause carries on. The worker clears isMonitoring itself when the queue runs dry.
     */
    public synchronized void StartMonitorGroupThread(){
        if(isMonitoring==false) {
            Log.e(TAG,"StartMonitorGroupThread");
            isMonitoring = true;
            if (monitorGroupThread == null) {
                monitorGroupThread = new MonitorGroupThread();
                monitorGroupThread.setPriority(Thread.MAX_PRIORITY);
                monitorGroupThread.start();
            }
        }
    }

    public synchronized void StopMonitor(){
        // Clearing the queue and the flag together makes the worker's next poll yield null, so it
        // exits once any group it is adding and the pause after it are done.
        groupIdQueue.clear();
        isMonitoring=false;
    }

    public synchronized void addMonitorGroupId(Long groupId){
        try{
            Log.e(TAG, "addMonitorGroupId:" + groupId);
            // Enqueue before the start check so a newly started worker finds this id; a null id
            // makes add throw, and the exception is only logged.
            groupIdQueue.add(groupId);

            if(isMonitoring==false){
                StartMonitorGroupThread();
            }
        }catch(Exception e){
            Log.e(TAG, "addMonitorGroupId："+e.getMessage());
        }
    }

    public void cancelMonitorGroupId(long groupId){
        // The long is autoboxed to Long and one equal queued id is removed; an id the worker has
        // already taken is not affected.
        groupIdQueue.remove(groupId);
    }


    public int getQueueSize(){
        return groupIdQueue.size();
    }

    public void saveMonitorGroupIds(){
        StringBuffer stringBuffer=new StringBuffer();
        int groupCount=service.GroupCount();
        // Checks indices 1 through GroupCount()-1; each monitored group appends its id and a
        // comma, so ids 12 and 34 give "12,34,", and no monitored group stores an empty string
        // under account + "-MonitorGroupIds".
        for(int i=1;i<groupCount;i++){
            if(service.hasMonitorGroup(i)){
                stringBuffer.append(service.GetGroupId(i)+",");
            }
        }
        String groupIds=stringBuffer.toString();
        Log.e("saveMonitorGroupIds","groupIds:"+groupIds);
        AndroidUtil.saveSharedPreferences(service,service.GetAccount()+"-MonitorGroupIds",groupIds);
    }

    public void autoMonitorGroup(){
        //自动监听上次监听的群组
        String monitorGroupIds=AndroidUtil.loadSharedPreferences(service,service.GetAccount()+"-MonitorGroupIds","");
        Log.e("autoMonitorGroup","monitorGroupIds:"+monitorGroupIds);
        if(!TextUtils.isEmpty(monitorGroupIds)){
            // split drops the trailing empty piece left by the final comma; any other empty piece
            // is skipped just below.
            String[] groupIds=monitorGroupIds.split(",");
            for(String groupId:groupIds){
                if(!TextUtils.isEmpty(groupId)) {
                    // A piece that is not a number throws NumberFormatException and is skipped
                    // without logging.
                    try {
                        Long aLong = Long.valueOf(groupId);
                        aLong.longValue();
                        MonitorGroupManager.getInstance(service).addMonitorGroupId(aLong);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public class MonitorGroupThread extends Thread {

        @Override
        public void run() {
            Log.e(TAG,"MonitorGroupThread begin");
            while (true) {
                Log.d("MonitorGroupThread","run");
                try {
                    Log.e("MonitorGroupThread", "groupIdQueue size:" + groupIdQueue.size());
                    Long take;
                    // Polling and resetting the flag in one locked step matters: otherwise an
                    // addMonitorGroupId landing between an empty poll and the reset would see
                    // isMonitoring true, start nothing, and leave its id stranded.
                    synchronized (MonitorGroupManager.this) {
                        take = isMonitoring ? groupIdQueue.poll() : null;
                        if (take == null) {
                            isMonitoring = false;
                            monitorGroupThread = null;
                        }
                    }
                    if(take!=null){
                        Log.e(TAG, "monitor:" + take);
                        // The service call runs outside the lock so adds are not blocked; the 2100
                        // ms sleep spaces successive groups apart.
                        service.realAddMonitorGroup(take);
                        CommonUtil.sleep(2100);
                    }else{
                        break;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "MonitorGroupThread："+e.getMessage());
                }
            }
            Log.e(TAG,"MonitorGroupThread end");
        }
    }

}
