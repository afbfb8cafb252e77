/*
 * Uploads queued files one at a time in a background loop. Callers enqueue through addFile; every
 * two seconds, while the service is online, the loop takes an entry, marks its stored message as
 * in progress and starts an asynchronous upload through realSendFile. The volatile canSendNextFile
 * flag works as a one-upload gate: the loop closes it after a dispatch, and handleSendFileResult
 * or a throwing dispatch reopens it. A failed upload whose message is still in progress is re-sent
 * once, and a second failure marks it failed and raises failCount. Once no non-silent entries
 * remain queued, UploadEndCallback is posted to the service handler to announce the end and the
 * failure total.
 */
package com.jaltatix.util;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MyMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FileUploadThread extends Thread{
    private static final String TAG = "FileUploadThread";
    private PocService service;
    private DataBaseManager dataBaseManager;
    private long lastUploadTime;
    private AppAction appAction;
    private boolean uploading = true;
    private BlockingQueue<SendFile> dataQueue = new LinkedBlockingQueue <>();
    /**
     * Closed after a dispatch and reopened when that upload's result is handled; while it is
     * closed, run only sleeps and polls.
     */
    private volatile boolean canSendNextFile = true;
    private UploadEndCallback uploadEndCallback = new UploadEndCallback();
    private boolean needPostUploadEndCallback = false;
    private volatile int failCount;
    /**
     * Queue entry pairing a file with the database id of its message; silent entries neither arm
     * nor cancel the end announcement.
     */
    class SendFile{
        private File file;
        private long sqlid;
        private boolean silent = false;
        private boolean isAutoUpload = false;

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public long getSqlid() {
            return sqlid;
        }

        public void setSqlid(long sqlid) {
            this.sqlid = sqlid;
        }

        public boolean isSilent() {
            return silent;
        }

        public void setSilent(boolean silent) {
            this.silent = silent;
        }

        public boolean isAutoUpload() {
            return isAutoUpload;
        }

        public void setAutoUpload(boolean autoUpload) {
            isAutoUpload = autoUpload;
        }
    }
    public FileUploadThread(PocService service){
        this.service = service;
        dataBaseManager = DataBaseManager.getInstance(service);
        appAction=AppAction.getInstance(service);
    }
    @Override
    public void run() {
        while(uploading){
            Log.d(TAG, "run");
            try {
                // Failed uploads are re-queued only when the queue is empty and the
                // EnableForceUpload preference is on. Because take below blocks on an empty queue,
                // an empty queue with nothing to retry parks the thread until addFile supplies an
                // entry.
                if((dataQueue.size()==0) && (AndroidUtil.loadSharedPreferences(service,"EnableForceUpload",Constant.getDefaultEnableForceUpload()))){
                    retryUploadFailedFaile();
                }
                CommonUtil.sleep(2000);
                if(canSendNextFile){
                    if(service.isOnLine()){
                        Log.e(TAG,"lastUploadTime:"+lastUploadTime);
                        // The announcement is armed by a non-silent dispatch and is posted 3 s
                        // later only once no non-silent entry remains queued; a later non-silent
                        // dispatch removes it again before it runs.
                        if(needPostUploadEndCallback) {
                            if(getNotSilentSendFileCount()==0) {
                                needPostUploadEndCallback = false;
                                service.getHandler().postDelayed(uploadEndCallback,3000);
                            }
                        }
                        SendFile sendFile = dataQueue.take();
                        File file = sendFile.getFile();
                        long sqlId = sendFile.getSqlid();
                        boolean silent = sendFile.isSilent();
                        // The entry has already left the queue, so a missing file or an unknown
                        // message id simply drops it, and the open gate lets the next entry be
                        // taken on the following pass.
                        if(file!=null && file.exists()){
                            MyMessage message = dataBaseManager.getMessage(sqlId);
                            if(message!=null){
                                // Only messages still waiting for automatic upload are subject to
                                // the AutoUploadFile preference; any other message is uploaded at
                                // once.
                                if((message.getAutoUpload()==MyMessage.AUTOUPLOAD_WAITING)){
                                    int isAutoUploadFile = AndroidUtil.loadSharedPreferences(service,"AutoUploadFile",Constant.getDefaultAutoUploadFile());
                                    // With value 2 the entry is uploaded only on Wi-Fi and is
                                    // otherwise appended back at the tail for a later pass; with
                                    // value 0 it is dropped; any other value uploads it now.
                                    if(isAutoUploadFile==2){

                                        if(AndroidUtil.isWifiConnect(service)){

                                        }else {
                                            dataQueue.add(sendFile);
                                            continue;
                                        }
                                    }else if(isAutoUploadFile == 0){
                                        continue;
                                    }
                                }
                                message.setState(MyMessage.STATE_ING);
                                service.updateMessage(message);
                                realSendFile(file,sqlId);

                                Log.e(TAG,"sendFile:"+file.getName());
                                lastUploadTime = System.currentTimeMillis();
                                if(!silent) {
                                    needPostUploadEndCallback = true;
                                    service.getHandler().removeCallbacks(uploadEndCallback);
                                }

                                // Stops further takes until handleSendFileResult reports on this
                                // upload.
                                canSendNextFile = false;
                            }else {
                                Log.e(TAG,"message is null");
                            }
                        }
                    }
                }
            } catch (Exception e){
                Log.e(TAG,"SendFile:"+e.getMessage());
            }

        }
    }

    /**
     * Re-queues as silent entries every failed-upload message for this service's id whose file
     * still exists; addFile does not check whether the same id is already queued.
     */
    private void retryUploadFailedFaile() {
        ArrayList<MyMessage> messageArrayList = dataBaseManager.getFailedUploadMessages(service.getId());
        Log.e(TAG,"retryUploadFailedFaile:"+messageArrayList.size());
        for (MyMessage myMessage : messageArrayList) {
            File file = new File(myMessage.getUriString());
            if(file.exists()){
                Log.e(TAG,"retryUploadFailedFaile:"+ file.getAbsolutePath());
                this.addFile(file,myMessage.getId(),true);
            }
        }
    }

    /**
     * Runs 3 s after being posted and speaks only if the queue is still empty at that moment; it
     * then resets failCount to 0, whether or not anything failed.
     */
    class UploadEndCallback implements Runnable{

        @Override
        public void run() {
            Log.e(TAG,"dataQueue.size():"+dataQueue.size());
            if(dataQueue.size()==0) {
                service.voice(service.getString(R.string.UploadEnd),false);
                if(failCount>0){
                    service.voice(String.format(service.getString(R.string.FilesFailedUpload),failCount+""),false);
                }
                failCount = 0;
            }
        }
    }

    private int getNotSilentSendFileCount(){
        int count = 0;
        for (SendFile sendFile : dataQueue) {
            if(!sendFile.isSilent()){
                count++;
            }
        }
        Log.i(TAG,"getNotSilentSendFileCount:"+count);
        return count;
    }
    public void addFile(File file,long sqlid,boolean silent){
        SendFile sendFile = new SendFile();
        sendFile.setFile(file);
        sendFile.setSqlid(sqlid);
        sendFile.setSilent(silent);
        dataQueue.offer(sendFile);
        Log.e(TAG,"addFile:"+file.getName());
    }

    /**
     * Removes only the first queued entry with this id; an upload that has already been dispatched
     * is not affected, and false means no queued entry matched.
     */
    public boolean cancelSendFile(long sqlId){
        Log.e(TAG,"cancelSendFile:dataQueue:"+dataQueue.size());
        for (SendFile sendFile : dataQueue) {
            if(sendFile.getSqlid()==sqlId){
                dataQueue.remove(sendFile);
                Log.e(TAG,"cancelSendFile:sqlid:"+sqlId);
                return true;
            }
        }
        return false;
    }
    public void realSendFile(File file,long sqlid){
        try {
            // Files longer than Integer.MAX_VALUE bytes throw into the local catch, which reopens
            // the gate without calling handleSendFileResult, so the message keeps whatever state
            // is stored.
            if(file.length()>Integer.MAX_VALUE){
                Log.e(TAG,"realSendFile:FileSize too long");
                throw new IOException( "FileSize too long:"+file.getName());
            }
            appAction.UploadFile(service.getId(),file.getName(),2,file,sqlid,new ActionCallbackListener<String>() {

                @Override
                public void onSuccess(String data) {
                    Log.d(TAG,"realSendFile:"+data);
                    handleSendFileResult(1,sqlid);
                }

                @Override
                public void onFailure(String data) {
                    Log.d(TAG,"realSendFile:"+data);
                    handleSendFileResult(-1,sqlid);
                }
            });
        }
        catch (Exception e)
        {
            canSendNextFile = true;
            Log.d(TAG, "realSendFile:"+e.getMessage());
        }
    }

    /**
     * Code 1 marks success and turns a waiting auto-upload into uploaded. Code -1 on an
     * in-progress message marks it timed out and re-sends the file if it still exists, while -1 on
     * a timed-out message marks failure. Example: in progress, first failure gives timeout and a
     * re-send; a second failure gives failure, failCount goes from 0 to 1 and the gate reopens.
     */
    public void handleSendFileResult(int code,long sqlId){

        Log.e(TAG,"HandleSendFileToUser:"+sqlId+",code:"+code);
        try{
            MyMessage message = dataBaseManager.getMessage(sqlId);

            // An unknown id throws into the catch, which reopens the gate so the queue keeps
            // moving.
            if(message == null){
                Log.e(TAG,"HandleSendFileToUser:No message");
                throw new Exception("No message");
            }

            //给message状态值赋值
            if(code==1){
                message.setState(MyMessage.STATE_SUCCESS);
                if(message.getAutoUpload()==MyMessage.AUTOUPLOAD_WAITING){
                    message.setAutoUpload(MyMessage.AUTOUPLOAD_UPLOADED);
                }
                canSendNextFile = true;
                Log.e(TAG,"HandleSendFileToUser:STATE_SUCCESS");
            }else if(code == -1){
                if(message.getState()==MyMessage.STATE_ING){
                    message.setState(MyMessage.STATE_TIMEOUT);
                    Log.e(TAG,"HandleSendFileToUser:STATE_TIMEOUT");
                    File file = new File(message.getUriString());
                    if(file.exists()){
                        realSendFile(file,sqlId);
                        Log.e(TAG,"HandleSendFileToUser:realSendFile");
                    }else {
                        message.setState(MyMessage.STATE_FAILURE);
                        Log.e(TAG,"HandleSendFileToUser:STATE_FAILURE");
                        canSendNextFile = true;
                        failCount++;
                    }
                }else if(message.getState()==MyMessage.STATE_TIMEOUT){
                    message.setState(MyMessage.STATE_FAILURE);
                    Log.e(TAG,"HandleSendFileToUser:STATE_FAILURE");
                    canSendNextFile = true;
                    failCount++;
                }
            }
            // Saved after any re-send has been started, so during the retry the stored state is
            // timeout, which makes the next failure final.
            service.updateMessage(message);

        }catch (Exception e){
            canSendNextFile = true;
            Log.e(TAG,"HandleSendFileToUser: "+e.getMessage());
        }

    }
}
