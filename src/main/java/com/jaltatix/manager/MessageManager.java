package com.jaltatix.manager;

import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.Message;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.User;
import com.jaltatix.sdk.PocApi;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;
import com.jaltatix.util.MediaFile;
import com.jaltatix.util.PictureCompressUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageManager {
    private static final String TAG = MessageManager.class.getSimpleName();
    private static MessageManager instance = null;
    private PocService service = null;
    private PlayMessageCallBack playMessageCallBack;
    private PlayVoiceCallBack playVoiceCallBack = new PlayVoiceCallBack();

    private HashMap<Long, MyAlertDialog> sosAlertDialogHashMap = new HashMap<Long, MyAlertDialog>();
    private MyAlertDialog myMessageAlertDialog;
    private MyAlertDialog lastMyMessageAlertDialog;

    private StopCallAlarmCallback stopCallAlarmCallback;


    private MyAlertDialog lastCallAlertDialog;

    private SpeakButtonTounchHandler speakButtonTounchHandler;

    private MessageManager(PocService service) {
        this.service = service;
    }

    /**
     * The first call fixes the service. Later calls return the same instance and ignore their
     * argument.
     */
    public static MessageManager getInstance(PocService service) {
        if (instance == null) {
            instance = new MessageManager(service);
        }
        return instance;

    }

    public void retrySendFile(int sqlId) {
        try {
            DataBaseManager dataBaseManager = service.getDataBaseManager();
            MyMessage message = dataBaseManager.getMessage(sqlId);
            if (message == null) {
                Log.e("retrySendFile", "no message");
                return;
            }

            // Rows in state 0 or 5 are not retried. Every other state is set to 6 before the file
            // is queued again.
            if (message.getState() == MyMessage.STATE_SUCCESS || message.getState() == MyMessage.STATE_UPLOADED) {
                Log.e("retrySendFile", "state:" + message.getState());
                return;
            }

            message.setState(MyMessage.STATE_WAITING);
            updateMessage(message);
            File file = new File(message.getUriString());
            if (file.exists()) {
                // An other id of 1 goes to the file upload thread. Every other id goes through the
                // send message queue, and cancelSendFile makes the same split.
                if (message.getOtherId() == 1) {
                    service.getFileUploadThread().addFile(file, sqlId, false);
                } else {
                    service.getSendMessageManager().addSendMsgId(sqlId);
                }
            }
        } catch (Exception e) {
            Log.e("retrySendFile", e.getMessage() + "");
        }
    }


    public void cancelSendFile(long sqlid) {
        try {
            DataBaseManager dataBaseManager = service.getDataBaseManager();
            MyMessage message = dataBaseManager.getMessage(sqlid);
            if (message == null) {
                Log.e("cancelSendFile", "no message");
                return;
            }

            // Only state 6 can be cancelled, and the row is deleted only when the queue confirms
            // the entry was removed.
            if (message.getState() != MyMessage.STATE_WAITING) {
                Log.e("cancelSendFile", "state:" + message.getState());
                return;
            }

            if (message.getOtherId() == 1) {
                if (service.getFileUploadThread().cancelSendFile(sqlid)) {
                    service.getDataBaseManager().deleteMessage(sqlid);
                    // For rows with auto upload 1, the auto upload records for this id are updated
                    // after the row is deleted.
                    if (message.getAutoUpload() == MyMessage.AUTOUPLOAD_WAITING) {
                        service.getDataBaseManager().updateAutoUploadMessages(sqlid);
                    }
                    if (service.getMainView() != null) {
                        service.getMainView().updateMessageList(message, false);
                    }

                    if (service.getSmallMainActivity() != null) {
                        AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "updateMessageList");
                    }
                }
            } else {
                if (service.getSendMessageManager().cancelSendMsgId(sqlid)) {
                    service.getDataBaseManager().deleteMessage(sqlid);
                    if (message.getAutoUpload() == MyMessage.AUTOUPLOAD_WAITING) {
                        service.getDataBaseManager().updateAutoUploadMessages(sqlid);
                    }
                    if (service.getMainView() != null) {
                        service.getMainView().updateMessageList(message, false);
                    }

                    if (service.getSmallMainActivity() != null) {
                        AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "updateMessageList");
                    }
                }
            }

        } catch (Exception e) {
            Log.e("cancelSendFile", e.getMessage() + "");
        }
    }

    public void sendFile(File file, long id, boolean isVideo) {
        service.getFileUploadThread().addFile(file, id, isVideo);
    }

    /**
     * The database write and both UI refreshes run together on the handler thread.
     */
    public void updateMessage(final MyMessage message) {
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                service.getDataBaseManager().updateMessage(message);
                if (service.getMainView() != null) {
                    service.getMainView().updateMessageList(message, false);
                }
                if (service.getSmallMainActivity() != null) {
                    AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "updateMessageList");
                }
            }
        });
    }

    /**
     * Contact type 1 raises the group counter, and any other type raises the user counter. The
     * total counter is raised in both cases.
     */
    public void updateUnreadMessageNumber(int contactType, long contactId) {
        if (contactType == 1) {
            updateUnreadGroupMessageNumber(contactId);
        } else {
            updateUnreadUserMessageNumber(contactId);
        }
        updateUnreadTotalMessageNumber();
    }

    public void updateUnreadUserMessageNumber(long userId) {
        // Counters live in shared preferences under "message_user_<id>", "message_group_<id>" and
        // "message_<own id>". A missing key starts at 0.
        int oldValue = AndroidUtil.loadSharedPreferences(service, "message_user_" + userId, 0);
        AndroidUtil.saveSharedPreferences(service, "message_user_" + userId, oldValue + 1);
    }

    public void updateUnreadGroupMessageNumber(long groupId) {
        int oldValue = AndroidUtil.loadSharedPreferences(service, "message_group_" + groupId, 0);
        AndroidUtil.saveSharedPreferences(service, "message_group_" + groupId, oldValue + 1);
    }

    public void updateUnreadTotalMessageNumber() {
        int oldValue = AndroidUtil.loadSharedPreferences(service, "message_" + service.getId(), 0);
        AndroidUtil.saveSharedPreferences(service, "message_" + service.getId(), oldValue + 1);
    }


    public void NotifyPhotoMsg(final long userId, final long groupid, final String url,
                               final byte[] data) {
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {

                    Log.d("NotifyPhotoMsg", "userId:" + userId + ",groupid :"
                            + groupid + ",url :" + url + ",data :" + data.length);
                    String path = url.trim();
                    // Everything after the last '/' becomes the file name, so "a/b/c.jpg" gives
                    // "c.jpg". A url with no '/' is used whole.
                    String filename = path.substring(path.lastIndexOf("/") + 1);
                    Log.d("NotifyPhotoMsg", "fileName:" + filename);
                    MyMessage message = new MyMessage();
                    message.setOtherId(userId);
                    message.setMyId(service.getId());
                    message.setData(ByteUtil.longToBytes(0));
                    // 4294967295 is 2^32 - 1, the value -1 takes when read as an unsigned 32-bit
                    // number, so both forms get the system name.
                    if (userId == -1 || userId == 4294967295L) {
                        message.setOtherName(service.getString(R.string.system));
                    } else {
                        message.setOtherName(service.getUserName(userId));
                    }
                    message.setTime(CommonUtil.getTimeString(
                            "yyyy-MM-dd HH:mm:ss",
                            Calendar.getInstance()));
                    // A sender id of 0 gives type 1, and any other id gives type 0.
                    // compressAndSendPicture also uses type 1 for its own outgoing rows.
                    if (userId == 0) {
                        message.setType(MyMessage.TYPE_SEND);
                    } else {
                        message.setType(MyMessage.TYPE_RECEIVE);
                    }
                    message.setGroupId(groupid);
                    message.setMessage(null);
                    message.setContentType(MyMessage.CONTENT_TYPE_PICTURE);
                    message.setGroupName(service.GetGroupName(service
                            .getGroupIdx(groupid)));
                    message.setSize(data.length);

                    // The row is added before the file is written, and its id is what
                    // HandleDownLowPhoto updates.
                    long id = service.getDataBaseManager().addMessage(message);
                    String parentPath = null;
                    if (groupid > 0) {
                        parentPath = AndroidUtil.getRecvPicturesDir(service,
                                service.GetAccount(), userId, 1, groupid)
                                .getAbsolutePath();
                    } else {
                        parentPath = AndroidUtil.getRecvPicturesDir(service,
                                service.GetAccount(), userId, 0, groupid)
                                .getAbsolutePath();
                    }
                    String filePath = parentPath + "/" + filename;
                    // The file name comes from the sender's url. A name such as "../../a.jpg"
                    // resolves outside the receive folder, so it is refused here before anything
                    // is written.
                    if (!isInsideDir(new File(parentPath), new File(filePath))) {
                        Log.e("NotifyPhotoMsg", "invalid fileName:" + filename);
                        return;
                    }
                    CommonUtil.writeFile(filePath, data, false);
                    // The bytes are already on disk, so the row goes straight to success with code
                    // 0.
                    HandleDownLowPhoto(0, id, filename, filePath);
                    // Only senders with an id above 0 sound the message tone, so system ids get
                    // none.
                    if (userId > 0) {
                        playVoice();
                    }
                    if (service.getMainView() != null) {
                        service.getMainView().UI_NotifyMsg(message);
                    }
                    if (service.getSmallMainActivity() != null) {
                        AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "updateMessageList");
                        service.getSmallMainActivity().NotifyMsg(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void uploadPicture(final long sqlId, final long myId,
                              final long recvId, final String FileName, final File file, final int sendType, final String remark) {
        Log.e("SendPhotoToUser", "sqlId:" + sqlId + ",id:"
                + service.getId() + ",RecvId:" + recvId + ",FileName:"
                + FileName + ",file:" + file + ",remark:" + remark);
        AppAction.getInstance(service).uploadPicture(myId, recvId, FileName, file, sendType, sqlId, remark, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                Log.e("uploadPicture", "onSuccess:" + data);
                // The row is marked sent before the receiver is notified.
                HandleSendFile(1, sqlId);
                if (Build.MODEL.equals("S3711")) {
                    service.voice(service.getString(R.string.UploadSuccess), false);
                }
                if (sendType == 0) {
                    service.NotifyPhotoToUser(recvId);
                } else {
                    service.NotifyPhotoToGroup(recvId);
                }
            }

            @Override
            public void onFailure(String errorEvent) {
                Log.e("uploadPicture", "onFailure:" + errorEvent);
                HandleSendFile(-1, sqlId);
                if (Build.MODEL.equals("S3711")) {
                    service.voice(service.getString(R.string.UploadFailed), false);
                }
            }
        });
    }

    public void downloadPicture(final long sqlId, final long picId, final long otherId,
                                final String FileName, final String url, final long groupId) {
        Log.e("downloadPicture", ",id:"
                + service.getId() + ",picId:" + picId
                + ",FileName:" + FileName);
        AppAction.getInstance(service).downloadPicture(service.getId(), picId, FileName, url, new ActionCallbackListener<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                int contactType = 0;
                if (groupId > 0) {
                    contactType = 1;
                }
                File dir = AndroidUtil.getRecvPicturesDir(service,
                        service.GetAccount(), otherId, contactType, groupId);
                String path = dir + "/" + FileName;
                // A rejected name is reported with code -1, so it goes through the same retry and
                // failure path as a failed download.
                if (!isInsideDir(dir, new File(path))) {
                    Log.e("downloadPicture", "invalid FileName:" + FileName);
                    HandleDownLowPhoto(-1, sqlId, FileName, null);
                    return;
                }
                CommonUtil.writeFile(path, data, false);
                HandleDownLowPhoto(0, sqlId, FileName, path);
            }

            @Override
            public void onFailure(String errorEvent) {
                HandleDownLowPhoto(-1, sqlId, FileName, null);
            }
        });
    }


    /**
     * Both paths are made canonical, so ".." parts and symlinks are resolved before comparing. The
     * separator is appended so that a dir "/x/pics" does not accept "/x/pics2/a.jpg", and the dir
     * itself is never accepted. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            return file.getCanonicalPath().startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs 500 ms later on the service handler. Code 0 marks the row state 0 and stores the path.
     * Any other code allows one retry: state 1 becomes 3 and the download starts again, state 3
     * becomes 4, and any other state is kept. For example, a first failure moves 1 to 3 and
     * retries, and a second failure moves 3 to 4.
     */
    public void HandleDownLowPhoto(final int code, final long sqlId,
                                   final String FileName, final String path) {
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "HandleDownLowPhoto  code" + code
                            + " sqlId:" + sqlId);
                    MyMessage message = service.getDataBaseManager().getMessage(
                            sqlId);
                    if (message == null) {
                        Log.e(TAG, "HandleDownLowPhoto message" + message);
                        return;
                    }

                    if (code == 0) {
                        message.setState(MyMessage.STATE_SUCCESS);
                        message.setUriString(path);
                        File file = new File(path);
                        if (file.exists()) {
                            message.setSize(file.length());
                        }
                        AndroidUtil.RefreshSystemAlbumFile(service, path);
                    } else {
                        if (message.getState() != MyMessage.STATE_ING) {
                            if (message.getState() == MyMessage.STATE_TIMEOUT) {
                                message.setState(MyMessage.STATE_FAILURE);
                            }
                        } else {
                            message.setState(MyMessage.STATE_TIMEOUT);
                            // The picture id is read back from the bytes that NotifyPhotoMsg
                            // stored with longToBytes. The url is read from the message text, so
                            // both setters must stay paired with these reads.
                            long picId = ByteUtil.bytes2Long(message.getData());
                            downloadPicture(sqlId, picId, message.getOtherId(), FileName, message.getMessage(), message.getGroupId());
                        }
                    }
                    service.getDataBaseManager().updateMessage(message);
                    if (service.getMainView() != null) {
                        service.getMainView().updateMessageList(message, false);
                    }
                    if (service.getSmallMainActivity() != null) {
                        AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "updateMessageList");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "HandleDownLowPhoto" + e.getMessage());
                }
            }
        }, 500);
    }

    public void NotifyUnAcceptPhoto(final String picUrl, final String pictureList) {
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<Message> unAcceptList = getPictureList(picUrl,
                            pictureList);
                    Log.d("NotifyUnAcceptPhoto", "size:" + unAcceptList.size());
                    for (Message pic : unAcceptList) {
                        // Items sent by this account are skipped, so they are not stored a second
                        // time as received.
                        if (pic.getUserId() == service.getId()) {//去除自己发的
                            continue;
                        }

                        if (pic.getMsgType() == 0) {
                            // The order here matches the picture overload (picId, otherId, url,
                            // file name, groupId), not the overload that takes raw bytes.
                            NotifyPhotoMsg(pic.getId(), pic.getUserId(),
                                    pic.getUrl(), pic.getFileName(),
                                    pic.getRecvId());

                        } else if (pic.getMsgType() == 1) {
                            NotifyMsg(pic.getText(), pic.getUserId(),
                                    service.getUserName(pic.getUserId()),
                                    pic.getRecvId(), null);
                        }

                    }
                } catch (Exception e) {
                    Log.e(TAG, "NotifyUnAcceptPhoto:" + e.getMessage());
                }
            }
        }, 500);

    }

    public void NotifyPhotoMsg(final long picId, final long otherId, final String url,
                               final String FileName, final long groupId) {

        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("NotifyPhotoMsg", "picId:" + picId
                            + ",fileName :" + FileName + ",url :" + url);
                    MyMessage message = new MyMessage();
                    message.setOtherId(otherId);
                    message.setMyId(service.getId());
                    // The picture id is stored as bytes so a failed download can be retried from
                    // the row alone (see HandleDownLowPhoto).
                    message.setData(ByteUtil.longToBytes(picId));
                    if (otherId == -1 || otherId == 4294967295L) {
                        message.setOtherName(service.getString(R.string.system));
                    } else {
                        message.setOtherName(service.getUserName(otherId));
                    }
                    message.setTime(CommonUtil.getTimeString(
                            "yyyy-MM-dd HH:mm:ss",
                            Calendar.getInstance()));
                    if (otherId == 0) {
                        message.setType(MyMessage.TYPE_SEND);
                    } else {
                        message.setType(MyMessage.TYPE_RECEIVE);
                    }
                    message.setGroupId(groupId);
                    // The download url is kept in the message text, and a retry reads it back from
                    // there.
                    message.setMessage(url);
                    message.setContentType(MyMessage.CONTENT_TYPE_PICTURE);
                    message.setGroupName(service.GetGroupName(service.getGroupIdx(groupId)));
                    final long sqlId = service.getDataBaseManager().addMessage(
                            message);
                    downloadPicture(sqlId, picId, otherId, FileName, url, message.getGroupId());

                    if (otherId > 0) {
                        playVoice();
                        // Unread counters are raised only when the main view is absent or the
                        // small activity is open. They use the same keys as the updateUnread
                        // methods, e.g. group 12 gives "message_group_12".
                        if (service.getMainView() == null || service.getSmallMainActivity() != null) {
                            if (message.getGroupId() > 0) {
                                int count = AndroidUtil.loadSharedPreferences(service, "message_group_" + message.getGroupId(), 0);
                                AndroidUtil.saveSharedPreferences(service, "message_group_" + message.getGroupId(), count + 1);
                            } else {
                                int count = AndroidUtil.loadSharedPreferences(service, "message_user_" + message.getOtherId(), 0);
                                AndroidUtil.saveSharedPreferences(service, "message_user_" + message.getOtherId(), count + 1);
                            }
                            int count = AndroidUtil.loadSharedPreferences(service, "message_" + service.getId(), 0);
                            AndroidUtil.saveSharedPreferences(service, "message_" + service.getId(), count + 1);
                        }
                    }
                    if (service.getMainView() != null) {
                        service.getMainView().UI_NotifyMsg(message);
                    }
                    if (service.getSmallMainActivity() != null) {
                        AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "updateMessageList");
                        service.getSmallMainActivity().NotifyMsg(message);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "NotifyPhotoMsg:" + e.getMessage());
                }
            }
        });

    }

    public void sendPhoto(final Message picture) {

        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                File file = new File(picture.getUrl());
                // A missing file sends nothing and leaves the row unchanged.
                if (file.exists()) {

                    // Send type 0 addresses the user id, and any other type addresses the group
                    // id. uploadPicture uses the same split to choose the notify call.
                    if (picture.getSendType() == 0) {
                        uploadPicture(picture.getSqlId(),
                                service.getId(), picture.getUserId(),
                                picture.getFileName(), file, picture.getSendType(), picture.getRemark());
                    } else {
                        uploadPicture(picture.getSqlId(),
                                service.getId(), picture.getGroupId(),
                                picture.getFileName(), file, picture.getSendType(), picture.getRemark());
                    }
                }
            }
        });
    }

    /**
     * Each line of the list is one record. A null url or a null list gives an empty list.
     */
    public ArrayList<Message> getPictureList(String url,
                                             String jsonPictureList) {
        ArrayList<Message> pictureList = new ArrayList<Message>();
        if (url != null && jsonPictureList != null) {
            String[] picList = jsonPictureList.split("\n");
            for (int i = 0; i < picList.length; i++) {
                pictureList.add(parseMessage(url, picList[i]));
            }
        }
        return pictureList;
    }

    /**
     * A record is "Key:Value" pairs joined by ','. Only the part between the first and second ':'
     * is kept, so a value must not contain ':' or ','. A key with no value throws, and the
     * caller's catch drops the rest of that batch.
     */
    public Message parseMessage(String baseurl, String jsonPicture) {
        Message picture = new Message();
        String[] infos = jsonPicture.split(",");
        for (int i = 0; i < infos.length; i++) {
            String[] pictureInfos = infos[i].split(":");
            if (pictureInfos[0].equals("Id")) {
                picture.setId(Long.parseLong(pictureInfos[1]));
            } else if (pictureInfos[0].equals("SenderId")) {
                picture.setUserId(Long.parseLong(pictureInfos[1]));
            } else if (pictureInfos[0].equals("Path")) {
                picture.setUrl(pictureInfos[1]);
            } else if (pictureInfos[0].equals("UploadTime")) {
                picture.setUploadTime(pictureInfos[1]);
            } else if (pictureInfos[0].equals("Size")) {
                picture.setSize(Integer.valueOf(pictureInfos[1]));
            } else if (pictureInfos[0].equals("SendType")) {
                picture.setSendType(Integer.valueOf(pictureInfos[1]));
            } else if (pictureInfos[0].equals("MsgType")) {
                picture.setMsgType(Integer.valueOf(pictureInfos[1]));
            } else if (pictureInfos[0].equals("RecvId")) {
                picture.setRecvId(Integer.valueOf(pictureInfos[1]));
            }
        }
        // For pictures, "Path:/a/b.jpg" gives the file name "b.jpg" and the url baseurl +
        // "/a/b.jpg". For text records, the Path value is the message text itself.
        if (picture.getMsgType() == 0) {
            String[] urls = picture.getUrl().split("/");
            picture.setFileName(urls[urls.length - 1]);
            picture.setUrl(baseurl + picture.getUrl());
        } else if (picture.getMsgType() == 1) {
            picture.setText(picture.getUrl());

        }

        // Receiver id 0 marks a private message. NotifyUnAcceptPhoto passes it on as the group id,
        // so private items end up with group 0.
        if (picture.getSendType() == 0) {//私信
            picture.setRecvId(0);
        }
        return picture;
    }

    public void retrySendPhoto(int sqlId) {
        try {
            DataBaseManager dataBaseManager = service.getDataBaseManager();
            MyMessage message = dataBaseManager.getMessage(sqlId);
            if (message == null) {
                Log.e("retrySendPhoto", "no message");
                return;
            }

            if (message.getState() == MyMessage.STATE_SUCCESS || message.getState() == MyMessage.STATE_UPLOADED) {
                Log.e("retrySendPhoto", "state:" + message.getState());
                return;
            }
            File file = new File(message.getUriString());
            if (file.exists()) {
                message.setState(MyMessage.STATE_ING);
                if (message.getGroupId() != 0) {
                    SendPhotoGroup(message.getGroupId(), file, sqlId, "");
                } else {
                    SendPhotoUser(message.getOtherId(), file, sqlId, "");
                }
                service.getDataBaseManager().updateMessage(message);
                if (service.getMainView() != null) {
                    service.getMainView().updateMessageList(message, false);
                }
                if (service.getSmallMainActivity() != null) {
                    AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "updateMessageList");
                }
            }
        } catch (Exception e) {
            Log.e("retrySendPhoto", e.getMessage() + "");
        }
    }


    /**
     * Runs 500 ms later on the handler. Codes 1 and 0 both mark state 0. Codes -1 and -3 resend
     * once from state 1 or 6 (state becomes 3), and fail from state 3 (state becomes 4). Code -2
     * fails at once. Every code still saves the row and forwards [code, id] to PocApi.
     */
    public void HandleSendFile(final int code, final long id) {
        service.getHandler().postDelayed(new Runnable() {
            public void run() {
                try {
                    Log.e("HandleSendFile", "code:" + code);
                    MyMessage message = service.getDataBaseManager().getMessage(
                            id);
                    Log.e("HandleSendFile", "message:" + message);
                    if (message == null) {
                        Log.e("HandleSendFile", "message is null");
                        return;
                    }
                    if (code == 1) {
                        message.setState(MyMessage.STATE_SUCCESS);
                    } else if (code == 0) {
                        message.setState(MyMessage.STATE_SUCCESS);
                    } else if (code == -1 || code == -3) {
                        // Only rows still in state 1 or 6 are resent. Because they move to 3
                        // first, a second failure for the same row lands in the branch below and
                        // stops with state 4.
                        if (message.getState() == MyMessage.STATE_ING || message.getState() == MyMessage.STATE_WAITING) {
                            Log.e("HandleSendFile", "timeout");
                            message.setState(MyMessage.STATE_TIMEOUT);
                            File file = new File(message.getUriString());
                            if (file.exists()) {
                                Log.e("HandleSendFile", "resend");
                                // Only images and videos are resent. Any other file keeps state 3
                                // with no new upload started.
                                if (MediaFile.isImageFileType(file.getAbsolutePath())) {
                                    if (message.getGroupId() != 0) {
                                        Log.e("HandleSendFile", "SendPhotoGroup");
                                        SendPhotoGroup(message.getGroupId(), file,
                                                id, "");
                                    } else {
                                        Log.e("HandleSendFile", "SendPhotoUser");
                                        SendPhotoUser(message.getOtherId(), file,
                                                id, "");
                                    }
                                } else if (MediaFile.isVideoFileType(file.getAbsolutePath())) {
                                    if (message.getGroupId() != 0) {
                                        service.realSendFile(file.getAbsolutePath(), message.getGroupId(), 1);
                                    } else {
                                        service.realSendFile(file.getAbsolutePath(), message.getOtherId(), 0);
                                    }
                                }

                            } else {
                                Log.e("HandleSendFile", "not exist");
                                message.setState(MyMessage.STATE_FAILURE);
                                service.playVoice(4);
                            }
                        } else if (message.getState() == MyMessage.STATE_TIMEOUT) {
                            Log.e("HandleSendFile", "failed");
                            message.setState(MyMessage.STATE_FAILURE);
                            // With forced upload enabled, the spoken failure notice is left out.
                            if (!(AndroidUtil.loadSharedPreferences(service, "EnableForceUpload", Constant.getDefaultEnableForceUpload()))) {
                                service.voice(service.getString(R.string.UploadFailed), true);
                            }
                        }
                    } else if (code == -2) {
                        message.setState(MyMessage.STATE_FAILURE);
                        service.playVoice(4);
                    }
                    service.getDataBaseManager().updateMessage(message);
                    ArrayList<Object> array = new ArrayList<Object>();
                    array.add(code);
                    array.add(id);
                    // The raw code goes out, not the state chosen above, so the listener sees -1
                    // and -3 separately.
                    PocApi.HandleSendPhoto(array);
                    if (service.getMainView() != null) {
                        service.getMainView().updateMessageList(message, false);
                    }
                    if (service.getSmallMainActivity() != null) {
                        AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "updateMessageList");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "HandleSendFile: " + e.getMessage());
                }
            }
        }, 500);

    }

    public void SendPhotoUser(final long userId, final File file,
                              final long sqlId, final String remark) {

        new Thread(new Runnable() {
            public void run() {
                try {
                    // Files larger than Integer.MAX_VALUE bytes (about 2 GiB) are skipped with no
                    // change to the row's state.
                    if (file.length() > Integer.MAX_VALUE) {
                        Log.e("SendPhotoUser", "fileSize too long");
                        return;
                    }
                    Log.e("SendPhotoUser", ",id:" + sqlId + "file:"
                            + file.toString());

                    Message picture = new Message();
                    picture.setSqlId(sqlId);
                    picture.setUrl(file.toString());
                    picture.setFileName(file.getName());
                    picture.setRemark(remark);
                    picture.setUserId(userId);
                    picture.setGroupId(-1);
                    picture.setSendType(0);
                    Log.i(TAG, "picture:" + picture.getFileName());

                    sendPhoto(picture);
                } catch (Exception Ex) {
                    Log.e("SendPhotoUser", Ex.toString());
                }

            }
        }).start();
    }

    public void SendPhotoGroup(final long groupId, final File file,
                               final long sqlId, final String remark) {
        Log.e(TAG, "SendPhotoGroup start");
        new Thread(new Runnable() {

            public void run() {
                try {
                    long fileSize = file.length();
                    Log.e(TAG, "SendPhotoGroup fileSize:" + fileSize);
                    if (fileSize > Integer.MAX_VALUE) {
                        Log.e("SendPhotoGroup", "fileSize too long");
                        return;
                    }
                    Log.e("SendPhotoGroup", ",id:" + sqlId + "file:"
                            + file.toString());
                    Message picture = new Message();
                    picture.setSqlId(sqlId);
                    picture.setUrl(file.toString());
                    picture.setFileName(file.getName());
                    picture.setUserId(-1);
                    picture.setGroupId(groupId);
                    picture.setSendType(1);
                    picture.setRemark(remark);
                    Log.e("SendPhotoGroup", "sendPhoto");
                    sendPhoto(picture);
                } catch (Exception Ex) {
                    Log.e("SendPhotoGroup", Ex.toString());
                }

            }
        }).start();
    }

    public void compressAndSendPicture(final File picFile, final long tagId, final int tagType, final boolean sendImmediately, final String remark) {
        if (picFile == null || !picFile.exists()) {
            return;
        }
        Log.i("PocService", "compressAndSendPicture:" + picFile.length() + " path:" + picFile + " size:" + AndroidUtil.formatFileSize(picFile.length()));

        File file = picFile;
        // Spaces are removed from the name by renaming the file on disk. Everything after this
        // works on the new path.
        if (picFile.getName().contains(" ")) {
            String newPathString = picFile.getParent() + "/" + picFile.getName().replace(" ", "");
            Log.i(TAG, "sendFile:" + "newPath" + newPathString);
            picFile.renameTo(new File(newPathString));
            file = new File(newPathString);
        }

        // Content types: 3 for images, 4 for video, 5 for anything else. Images start in state 1
        // and other files in state 6, which are the states that HandleSendFile resends from and
        // that cancelSendFile accepts.
        int contentType = 5;
        if (MediaFile.isImageFileType(file.getAbsolutePath())) {
            contentType = 3;

        } else if (MediaFile.isVideoFileType(file.getAbsolutePath())) {
            contentType = 4;
        }


        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        MyMessage message = new MyMessage();
        message.setMyId(service.getId());
        message.setTime(dateFormat.format(System.currentTimeMillis()));
        message.setType(MyMessage.TYPE_SEND);
        message.setContentType(contentType);
        message.setUriString(file.getPath());
        message.setSize(file.length());
        Log.i(TAG, "sendFile:" + "Size:" + file.length());
        if (MediaFile.isImageFileType(file.getAbsolutePath())) {
            message.setState(MyMessage.STATE_ING);
        } else {
            message.setState(MyMessage.STATE_WAITING);
        }
        // A remark is stored only with images.
        if (message.getContentType() == MyMessage.CONTENT_TYPE_PICTURE) {
            message.setMessage(remark);
        }

        DataBaseManager manager = service.getDataBaseManager();
        MessageTag messageTag = new MessageTag(tagId, tagType);
        long sqlid = 0;
        boolean hasSendMessage = false;

        if (messageTag.getType() == 1) {
            int groupIdx = service.getGroupIdx(messageTag.getId());
            // A group needs a positive group index. A user needs to be known, except id 1 under
            // version 588. If neither holds, no row is added and nothing is sent.
            if (groupIdx > 0) {
                message.setGroupId(messageTag.getId());
                message.setOtherId(0);
                message.setGroupName(service.GetGroupName(groupIdx));
                hasSendMessage = true;
            }
        } else {
            if (Config.IsVersionType(Config.VERSION_T570)) {
                if (messageTag.getId() == 1L) {
                    message.setOtherId(1L);
                    message.setGroupId(0);
                    hasSendMessage = true;
                }
            }
            if (!hasSendMessage) {
                User user = service.getUser(tagId);
                if (user != null) {
                    message.setGroupId(0);
                    message.setOtherId(tagId);
                    message.setOtherName(user.getName());
                    hasSendMessage = true;
                }
            }
        }

        Log.i(TAG, "sendFile:" + "hasSendMessage:" + hasSendMessage);

        if (hasSendMessage) {
            if (sendImmediately) {
                service.playVoice(5);
            }

            sqlid = manager.addMessage(message);

            service.checkNetWork(true);
            if (service.getMainView() != null) {
                service.getMainView().updateMessageByMessageTag(messageTag, true);
            }
            if (service.getSmallMainActivity() != null) {
                AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "updateMessageList");
            }
        }

        if (hasSendMessage) {
            // Pictures larger than 2 MB are compressed before sending
            if (file.length() / 1024 > 2048) {
                final String outPath = Config.getPicturePath(service) + "/" + file.getName() + Constant.Suffix_SendTmp_Picture;
                final String sourcePath = file.getAbsolutePath();
                final long id = sqlid;
                // Compression runs on its own thread, and sending goes back to the handler. If no
                // output file appears, nothing is sent and the row keeps its first state.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("compressAndSendPicture", "compressByQuality begin");
                            PictureCompressUtil.compressByQuality(sourcePath, outPath, 1024, false);
                            Log.i("compressAndSendPicture", "compressByQuality end");
                            service.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    File outFile = new File(outPath);
                                    if (outFile.exists()) {
                                        Log.i("compressAndSendPicture", "out size:" + AndroidUtil.formatFileSize(outFile.length()));
                                        service.sendFile(new File(outPath), messageTag, id, remark);
                                        AndroidUtil.RefreshSystemAlbumFile(service, outPath);
                                    }
                                }
                            });
                        } catch (IOException e) {
                            Log.i("compressAndSendPicture", "IOException:" + e.getMessage());
                            if (AndroidUtil.checkPermissionDeniedException(service, e)) {
                                service.ShowToast(service.getString(R.string.noPrivilege)); // 没有对sdcard写入权限
                            }
                        }

                    }
                };
                new Thread(runnable).start();
                // Returning here keeps the uncompressed original from being sent as well.
                return;
            }
            service.sendFile(file, messageTag, sqlid, remark);
            AndroidUtil.RefreshSystemAlbumFile(service, file.getAbsolutePath());
        }
    }


    public void NotifyMsg(final String message, final long otherId,
                          final String otherName, final long groupId, final String receiveTime) {

        // Messages for this group id are dropped before any work is posted to the handler.
        if (groupId == 4294967294L) {
            return;
        }
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                String msg = message;
                final boolean voiceBroadCast = (AndroidUtil.loadSharedPreferences(service, "MessageBroadcast",
                        Constant.getDefaultMessageBroadcast()));
                // Senders who are blocked or muted produce no row, no sound and no UI update.
                if (!BuddyManager.getInstance(service).isExistBlockContact(service.getId(), otherId) && !BuddyManager.getInstance(service).isExistMuteContact(service.getId(), otherId)) {
                    // Messages starting with "JTKD_ALARM" are handed to receiveJTKDAlarm and never
                    // stored or shown as messages.
                    if (msg.startsWith("JTKD_ALARM")) {
                        service.receiveJTKDAlarm(otherName, message);
                        return;
                    }

                    MyMessage myMessage = new MyMessage();
                    myMessage.setOtherId(otherId);
                    myMessage.setMyId(service.getId());
                    if (otherId == -1 || otherId == 4294967295L) {
                        myMessage.setOtherName(service.getString(R.string.system));
                    } else {
                        myMessage.setOtherName(otherName);
                    }
                    String timeString = receiveTime;
                    if (receiveTime == null) {
                        timeString = CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
                    }
                    myMessage.setTime(timeString);
                    if (otherId == 0) {
                        myMessage.setType(MyMessage.TYPE_SEND);
                    } else {
                        myMessage.setType(MyMessage.TYPE_RECEIVE);
                    }
                    myMessage.setGroupId(groupId);
                    myMessage.setData(null);
                    myMessage.setMessage(msg);
                    myMessage.setGroupName(service.GetGroupName(service
                            .getGroupIdx(groupId)));
                    myMessage.setContentType(MyMessage.CONTENT_TYPE_TEXT);
                    myMessage.setState(MyMessage.STATE_SUCCESS);

                    // The exact text "com.jaltatix.callalarm" is dropped entirely.
                    if (!myMessage.getMessage().equals("com.jaltatix.callalarm")) {
                        boolean needSaveMessage = true;
                        // With this privilege, only SOS and call alert texts go on, and neither is
                        // written to the database. needSaveMessage stays true, so they are still
                        // passed to the UI at the end.
                        if (service.hasPrivilege(134217728) || myMessage.getMessage().equals("com.jaltatix.callalarm")) {
                            if (!myMessage.getMessage().toUpperCase().startsWith("SOS")) {
                                if (myMessage.getMessage().equals("com.jaltatix.callalarm")
                                        || Config.isCallAlertMessage(myMessage.getMessage())) {
                                } else {
                                    return;
                                }
                            }
                        } else {
                            // Under version 566 without the privilege, call alerts are neither
                            // stored nor passed to the UI list.
                            if (Config.isCallAlertMessage(msg) && Config.IsVersionType(Config.VERSION_NEXL)) {
                                Log.i(TAG, "不需要保存呼叫提醒消息");
                                needSaveMessage = false;
                            }

                            if (needSaveMessage) {
                                service.getDataBaseManager().addMessage(myMessage);
                                if (Config.IsVersionType(Config.VERSION_NEXL)) {
                                    if (groupId > 0) {
                                        service.getMyNotificationManager().notifyNewMessageNotification(myMessage);
                                    } else {
                                        service.getMyNotificationManager().notifyNewMessageNotification(myMessage);
                                    }
                                }
                            }
                        }

                        // Alerts and tones only run for senders with an id above 0. Storing and
                        // the UI update below still run for other ids.
                        if (otherId > 0) {
                            // The SOS test ignores case, so "sos" and "Sos" match too.
                            if (myMessage.getMessage().toUpperCase()
                                    .startsWith("SOS")) {
                                AndroidUtil.ScreenOn(service);
                                AndroidUtil.sendBroadcast(service, "com.dfl.receive.on");

                                // Each SOS sender is recorded once, no matter how many SOS
                                // messages it sends.
                                if (!service.getSOSUserIds().contains(otherId)) {
                                    service.getSOSUserIds().add(otherId);
                                }
                                String word = getSOSMssage(otherId);

                                Log.i(TAG, "sosAlertDialogHashMap:" + sosAlertDialogHashMap.size());
                                // One dialog per sender. A repeat SOS while that sender is still
                                // in the map only logs. An unknown user gives no text, so no sound
                                // and no dialog.
                                if (word != null
                                        && sosAlertDialogHashMap.get(otherId) == null) {
                                    // Queued speech with the same text is removed first, so
                                    // repeated SOS messages do not stack the same announcement.
                                    service.removeSameTextPlayTTSCallback(AndroidUtil.getZhName(service, word));
                                    if (Build.MODEL.equals("T901")
                                            || Build.MODEL.equals("MEIZU 18")) {
                                        service.voice(AndroidUtil.getZhName(service, word), false, false, false);
                                    } else {
                                        service.voice(AndroidUtil.getZhName(service, word), false, false);
                                    }
                                    if (Config.VersionType == Config.VERSION_Sepura) {
                                        service.getSoundPlayManager().loopPlay(
                                                38,
                                                "LoopVoice_SOS", true);
                                    } else if (Build.MODEL.equals("T3801")) {
                                        service.getSoundPlayManager().play(
                                                6, 4);
                                        service.setSOSStatus(true);
                                    } else if (Config.IsVersionType(Config.Version_CommzPTTPro)) {
                                        service.getSoundPlayManager().loopPlay(
                                                43,
                                                "LoopVoice_SOS", true);
                                    } else {
                                        if (!Config.IsAAR) {
                                            service.getSoundPlayManager().loopPlay(
                                                    6,
                                                    "LoopVoice_SOS", true);
                                        }


                                    }

                                    String text = word
                                            + ","
                                            + service
                                            .getString(R.string.Time)
                                            + ":"
                                            + timeString;

                                    if (service.getMainView() != null) {
                                        showSOSDialog(text, otherId);
                                    } else {
                                        // With no main view yet, the dialog is retried on the
                                        // handler. The callback shows it once the main view has
                                        // been set up, then cancels the retries.
                                        HandlerPost handlerPost = new HandlerPost(service.getHandler(), 3000, 5);
                                        handlerPost.setHandlerCallBack(new ShowSOSDialogHandlerCallBack(handlerPost, text, otherId));
                                        handlerPost.postDelayed(3000);
                                    }
                                } else {
                                    Log.i(TAG, "sosAlertDialog already exist");
                                }
                                AndroidUtil.startMainActivity(service, service.getPackageName());
                            } else if (Config.isCallAlertMessage(msg)) {
                                // When alert dialogs are prohibited, these returns also skip the
                                // UI update at the end of this method.
                                if (Config.isProhibitAlertDialog()) {
                                    if (Config.isT199Device() && Config.IsVersionType(Config.VERSION_RedPTT)) {
                                        service.getSoundPlayManager().loopPlay(42, "LoopVoice_CallAlarm");
                                        return;
                                    }
                                    if (Config.IsVersionType(Config.Version_hearclearPTT)) {
                                        service.getSoundPlayManager().loopPlay(42, "LoopVoice_CallAlarm");
                                        service.setNowCallAlertId(otherId);
                                        Log.i(TAG, "hearclearPTTAlert2:" + otherId);
                                    }
                                    return;
                                }
                                AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
                                AndroidUtil.sendBroadcast(service, "com.dfl.receive.on");

                                if (Config.IsVersionType(Config.Version_hearclearPTT)) {
                                    service.getSoundPlayManager().loopPlay(42, "LoopVoice_CallAlarm");
                                    service.setNowCallAlertId(otherId);
                                    Log.i(TAG, "hearclearPTTAlert2:" + otherId);
                                } else if (Config.isNextelVersion() || Config.IsVersionType(Config.VERSION_Rammas)) {
                                    Log.i(TAG, "hearclearPTTAlert:" + otherId);
                                    service.getSoundPlayManager().loopPlay(42, "LoopVoice_CallAlarm");
                                    // Stop the looping call alarm after 30 seconds
                                    service.getHandler().removeCallbacks(stopCallAlarmCallback);
                                    if (stopCallAlarmCallback == null) {
                                        stopCallAlarmCallback = new StopCallAlarmCallback();
                                    }
                                    // The earlier stop callback is removed first, so a new alert
                                    // within 30 s restarts the full window. Otherwise an older
                                    // timer would cut the new loop short.
                                    service.getHandler().postDelayed(stopCallAlarmCallback, 30000);
                                } else {
                                    if (Config.IsVersionType(Config.VERSION_Prip)) {
                                        service.getSoundPlayManager().loopPlay(42, "LoopVoice_CallAlarm");
                                    } else {
                                        if (!Config.IsAAR) {
                                            if (AndroidUtil.isVibrateModeEnabled(service)) {
                                                if (Config.IsVersionType(Config.VERSION_NEXL)) {
                                                    AndroidUtil.VibratorLoop(service, 1400, 600, 30);
                                                } else {
                                                    AndroidUtil.VibratorOnce(service, 300);
                                                }
                                            } else {
                                                if (Config.IsVersionType(Config.VERSION_NEXL)) {
                                                    service.getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("nexrad_callalarm"), AndroidUtil.getRawResourceId("nexrad_callalarm"), 82,
                                                            1, 1, "LoopVoice_CallAlarm", true);
                                                } else {
                                                    service.getSoundPlayManager().play(24, 1);
                                                }


                                            }
                                        }
                                    }
                                }

                                String text = myMessage.getOtherName()
                                        + ":"
                                        + service
                                        .getString(R.string.CallAlarmContent)
                                        + "\n"
                                        + service.getString(R.string.Time)
                                        + ":"
                                        + timeString;

                                if (Config.IsVersionType(Config.VERSION_NEXL)) {
                                    text = "From:" + myMessage.getOtherName()
                                            + "\n"
                                            + service.getString(R.string.Time)
                                            + ":"
                                            + timeString;
                                }
                                if (Config.IsVersionType(Config.VERSION_Prip)) {
                                    text = myMessage.getOtherName()
                                            + ":"
                                            + service
                                            .getString(R.string.IncomingAlert)
                                            + "\n"
                                            + service.getString(R.string.Time)
                                            + ":"
                                            + timeString;
                                }
                                if (service.getMainView() != null) {
                                    if (Config.isSingCallModel()) {
                                        showReplyCallAlarmDialog(text, otherId);
                                    } else {
                                        showCallAlarmDialog(text);
                                    }

                                } else {
                                    HandlerPost handlerPost = new HandlerPost(service.getHandler(), 3000, 5);
                                    handlerPost.setHandlerCallBack(new ShowCallAlarmDialogHandlerCallBack(handlerPost, text));
                                    handlerPost.postDelayed(3000);
                                }
                            } else {
                                // "PrivateCallAlarm" returns here, so no sound plays and the UI
                                // update below is skipped.
                                if (myMessage.getMessage().equals("PrivateCallAlarm")) {
                                    return;
                                } else {
                                    // While someone is speaking, only the short tone plays, never
                                    // the spoken message.
                                    if (service.getSpeakerIds().size() > 0) {
                                        playVoice();
                                    } else {
                                        if (Config.IsVersionType(Config.VERSION_NEXL) && AndroidUtil.isVibrateModeEnabled(service)) {
                                            if (AndroidUtil.isVibrateModeEnabled(service)) {
                                                AndroidUtil.VibratorOnce(service, 300);
                                            }

                                        } else {
                                            if (Config.IsVersionType(Config.Version_HOMTRAK)) {
                                                String textString = myMessage.getOtherName() + ":" + msg;
                                                showMessageAlert(textString, timeString, voiceBroadCast);
                                            } else {

                                                if (voiceBroadCast) {
                                                    String text = String.format(service
                                                            .getString(R.string.ReceiveUserMessage), myMessage.getOtherName());
                                                    // The message text is added to the spoken line only
                                                    // when it is not a special message. Version 536
                                                    // speaks the bare text instead.
                                                    if (!AndroidUtil.isSpecialMessage(msg)) {
                                                        text = text + ":" + msg;
                                                    }
                                                    if (Config.IsVersionType(Config.Version_T100)) {
                                                        text = msg;
                                                    }
                                                    playMessage(text);
                                                } else {

                                                    playVoice();
                                                }
                                            }
                                        }

                                    }

                                }
                            }
                        }

                        Log.i(TAG, "isCallAlertMessage:" + Config.isCallAlertMessage(msg));
                        Log.i(TAG, "needSaveMessage:" + needSaveMessage);
                        if (needSaveMessage) {
                            if (service.getMainView() != null) {
                                service.getMainView().UI_NotifyMsg(myMessage);
                            }
                            if (service.getSmallMainActivity() != null) {
                                AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "updateMessageList");
                                service.getSmallMainActivity().NotifyMsg(myMessage);
                            }
                        }
                    }
                }
            }
        });
    }

    protected String getSOSMssage(long userId) {
        User user = service.getUser(userId);
        if (user != null) {
            String word = String.format(service
                    .getString(R.string.sendSOSToYou), user.getName());
            if (Config.VersionType == Config.VERSION_zfy_fl
                    || Config.VersionType == Config.VERSION_fl_spddt
                    || Config.VersionType == Config.Version_fl_spddt_bukongqiu
                    || Config.VersionType == Config.Version_fl_spddt_notautostart
                    || Config.VersionType == Config.VERSION_puxing_fl
                    || Config.VersionType == Config.VERSION_TYT98_FL
                    || Config.VersionType == Config.VERSION_zfy_klx_M9_fl) {
                word = String.format(service
                        .getString(R.string.SendAlarm), user
                        .getName());
            } else if (Build.MODEL.equals("T901")) {
                word = String.format(service
                        .getString(R.string.sendSecondSOSToYou), user
                        .getName());
            }
            return word;
        } else {
            return null;
        }
    }

    /**
     * 延迟播报消息内容
     */
    protected void playMessage(String msg) {
        // Only the latest message within 1 s is spoken. For example, with three messages 200 ms
        // apart, only the third is read out.
        service.getHandler().removeCallbacks(playMessageCallBack);
        playMessageCallBack = new PlayMessageCallBack(msg);
        service.getHandler().postDelayed(playMessageCallBack, 1000);
    }

    class PlayMessageCallBack implements Runnable {
        private String message;

        public PlayMessageCallBack(String msg) {
            message = msg;
        }

        @Override
        public void run() {
            if (Config.VersionType == Config.VERSION_GroupCall_LimitVoice) {

                if (AndroidUtil.loadSharedPreferences(service, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast())) {
                    service.TTSSpeak(message, true, true, false, null);
                }
            } else {
                if (Config.IsVersionType(Config.Version_HOMTRAK) || Config.IsVersionType(Config.Version_hearclearPTT)) {
                    service.voice(message, true, true, false);
                } else {
                    service.voice(message, true, true);
                }
            }
        }

    }

    /**
     * 播放声音
     */
    protected void playVoice() {
        Log.i(TAG, "playVoice");
        if (Config.VersionType == Config.VERSION_Datang_Prison) {
            return;
        }

        // A single shared callback is used, so a burst of messages within 2 s gives one tone.
        // Version 372 skips the tone when it is scheduled, and version 370 skips it when it runs.
        service.getHandler().removeCallbacks(playVoiceCallBack);
        service.getHandler().postDelayed(playVoiceCallBack, 2000);
    }

    class PlayVoiceCallBack implements Runnable {

        @Override
        public void run() {
            if (Config.VersionType == Config.VERSION_Undercover) {
                return;
            }

            service.playVoice(5);
        }

    }

    private void showMessageAlert(String message, String timeString, boolean voiceBroadCast) {
        // Only the previous message dialog is closed. The new one becomes "last" 200 ms later,
        // when the looping reminder also starts.
        if (lastMyMessageAlertDialog != null) {
            AndroidUtil.dismissMyAlertDialog(lastMyMessageAlertDialog);
        }

        if (service.getMainView() != null) {
            myMessageAlertDialog = AndroidUtil.alert(service.getMainView(), service.getString(R.string.Message), message + "\n" + service.getString(R.string.Time) + ":" + timeString, service.getResources().getColor(R.color.info), new ShowMessageAlertCallBack(), null, true, true, null);
        }

        if (voiceBroadCast) {
            playMessage(message);
        }
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The looping reminder starts only if nobody is speaking at that moment. It stops
                // when the dialog is answered or stopMessageLoopVoice runs.
                if (service.getSpeakerIds().size() == 0) {
                    service.loopPlayVoice(42,
                            "LoopVoice_MessageRemind");
                }
                lastMyMessageAlertDialog = myMessageAlertDialog;
                myMessageAlertDialog = null;
            }
        }, 200);
    }

    class ShowMessageAlertCallBack implements AndroidUtil.AlertCallBack {
        @Override
        public void Callback() {
            stopMessageLoopVoice();
        }
    }

    public void stopMessageLoopVoice() {
        // Clearing the reference means getLastMyMessageAlert returns null once the reminder is
        // stopped.
        lastMyMessageAlertDialog = null;
        service.stopLoopPlay(42,
                "LoopVoice_MessageRemind");
    }

    public MyAlertDialog getLastMyMessageAlert() {
        return lastMyMessageAlertDialog;
    }

    private void stopLoopAlertCallPlay() {
        service.stopLoopAlertCallPlay();
    }

    public void NotifyData(final byte[] data, final long otherId,
                           final String otherName, final int DataType, final String audioFilePath, final String audioUrl,
                           final int codeFormat, final long groupId) {

        service.getHandler().post(new Runnable() {
            @Override
            public void run() {

                Log.i(TAG, "NotifyData,id:" + otherId + ",name:"
                        + otherName);
                Log.i(TAG, "NotifyData,ActiveGroupId:"
                        + service.GetActiveGroupId());

                // Only data type 2 (audio) is handled, and every other type is ignored.
                if (DataType == 2) {
                    MyMessage message = new MyMessage();
                    message.setMyId(service.getId());
                    message.setTime(CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()));
                    if (otherId == 0) {
                        message.setType(MyMessage.TYPE_SEND);
                    } else {
                        message.setType(MyMessage.TYPE_RECEIVE);
                    }
                    message.setData(data);
                    message.setGroupId(groupId);
                    Log.i(TAG, "NotifyData,groupId:"
                            + groupId);
                    // For this group id and for temporary groups, the name is taken from the
                    // active group instead of a lookup by id.
                    if (groupId == 4294967295L
                            || service.IsTmpGroup(service.getGroupIdx(groupId)) == 1) {
                        message.setGroupName(service.GetActiveGroupName());
                    } else {
                        message.setGroupName(service.GetGroupNameFromAllGroup(groupId));
                    }

                    message.setOtherId(otherId);
                    message.setOtherName(otherName);
                    message.setContentType(MyMessage.CONTENT_TYPE_VOICE);
                    message.setUriString(audioFilePath);
                    message.setMessage(audioUrl);
                    message.setFormat(codeFormat);
                    message.setState(MyMessage.STATE_SUCCESS);
                    service.getDataBaseManager().addMessage(message);

                    AndroidUtil.sendBroadcast(service, "com.jaltatix.saveaudio");
                    if (service.getMainView() != null) {
                        service.getMainView().UI_NotifyData(message);
                    }
                    if (service.getSmallMainActivity() != null) {
                        AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "updateMessageList");
                        service.getSmallMainActivity().NotifyMsg(message);
                    }
                }
            }
        });
    }

    public void NotifyFileMsg(final long userId, final long groupid, final String path) {
        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {

                    Log.d("NotifyFileMsg", "userId:" + userId + ",groupid :"
                            + groupid + ",path :" + path);
                    MyMessage message = new MyMessage();
                    message.setOtherId(userId);
                    message.setMyId(service.getId());

                    if (userId == -1 || userId == 4294967295L) {
                        message.setOtherName(service.getString(R.string.system));
                    } else {
                        message.setOtherName(service.getUserName(userId));
                    }
                    message.setTime(CommonUtil.getTimeString(
                            "yyyy-MM-dd HH:mm:ss",
                            Calendar.getInstance()));
                    if (userId == 0) {
                        message.setType(MyMessage.TYPE_SEND);
                    } else {
                        message.setType(MyMessage.TYPE_RECEIVE);
                    }
                    message.setGroupId(groupid);
                    message.setMessage(null);
                    message.setGroupName(service.GetGroupName(service
                            .getGroupIdx(groupid)));
                    message.setState(MyMessage.STATE_SUCCESS);
                    message.setUriString(path);
                    File file = new File(path);
                    if (file.exists()) {
                        message.setSize(file.length());
                    }
                    // Files that are not video are stored with content type 5, never as pictures.
                    if (MediaFile.isVideoFileType(path)) {
                        message.setContentType(MyMessage.CONTENT_TYPE_VIDEO);
                    } else {
                        message.setContentType(MyMessage.CONTENT_TYPE_FILE);
                    }

                    service.getDataBaseManager().addMessage(message);
                    if (userId > 0) {
                        playVoice();
                    }

                    if (service.getMainView() != null) {
                        service.getMainView().UI_NotifyMsg(message);
                    }
                    if (service.getSmallMainActivity() != null) {
                        AndroidUtil.sendBroadcast(service, "com.jaltatix.smallactivity.action", "notify", "updateMessageList");
                        service.getSmallMainActivity().NotifyMsg(message);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "NotifyPhotoMsg:" + e.getMessage());
                }
            }
        });
    }

    public void dismissShowingSOSAlertDialog() {
        Log.i(TAG, "dismissShowingSOSAlertDialog:begin size:" + sosAlertDialogHashMap.size());
        // The iterator's remove is used because the map is changed while it is being walked.
        // Placeholders and dialogs that are not showing are kept.
        Iterator<Map.Entry<Long, MyAlertDialog>> iterable_element = sosAlertDialogHashMap.entrySet().iterator();
        while (iterable_element.hasNext()) {
            Map.Entry<Long, MyAlertDialog> entry = iterable_element.next();
            if (entry.getValue().getAlertDialog() != null && entry.getValue().getAlertDialog().isShowing()) {
                Log.e(TAG, "dismissShowingSOSAlertDialog:" + entry.getValue());
                AndroidUtil.dismissMyAlertDialog(entry.getValue());
                iterable_element.remove();
            }
        }
        service.updateSpecialView(null);
        Log.i(TAG, "dismissShowingSOSAlertDialog:end size:" + sosAlertDialogHashMap.size());
    }

    public void removeAllEmptySOSAlertDialog() {
        Log.i(TAG, "removeAllEmptySOSAlertDialog:begin size:" + sosAlertDialogHashMap.size());
        Iterator<Map.Entry<Long, MyAlertDialog>> iterable_element = sosAlertDialogHashMap.entrySet().iterator();
        while (iterable_element.hasNext()) {
            Map.Entry<Long, MyAlertDialog> entry = iterable_element.next();

            // Removes only the placeholders stored by showSOSDialog when no dialog could be made.
            if (entry.getValue().getAlertDialog() == null) {
                iterable_element.remove();
            }

        }
        service.updateSpecialView(null);
        Log.i(TAG, "removeAllEmptySOSAlertDialog:end size:" + sosAlertDialogHashMap.size());
    }

    public void removeAllSOSAlertDialog() {
        Log.i(TAG, "removeAllSOSAlertDialog:begin size:" + sosAlertDialogHashMap.size());
        for (Map.Entry<Long, MyAlertDialog> entry : sosAlertDialogHashMap.entrySet()) {
            if (entry.getValue().getAlertDialog() != null && entry.getValue().getAlertDialog().isShowing()) {
                AndroidUtil.dismissMyAlertDialog(entry.getValue());
            }
        }
        sosAlertDialogHashMap.clear();
        service.updateSpecialView(null);
        Log.i(TAG, "removeAllSOSAlertDialog:end size:" + sosAlertDialogHashMap.size());
    }

    public void removeSOSAlertDialog(long otherId) {
        Log.i(TAG, "removeAllSOSAlertDialog:begin size:" + sosAlertDialogHashMap.size());
        MyAlertDialog mySOSAlertDialog = sosAlertDialogHashMap.get(otherId);
        if (mySOSAlertDialog != null) {
            AndroidUtil.dismissMyAlertDialog(mySOSAlertDialog);
        }

        sosAlertDialogHashMap.remove(otherId);
        Log.i(TAG, "removeSOSAlertDialog size:" + sosAlertDialogHashMap.size());
    }

    public boolean containsSOSMessage(String text) {
        Log.i(TAG, "containsSOSMessage:" + text);
        boolean isContained = false;
        Iterator<Map.Entry<Long, MyAlertDialog>> iterable_element = sosAlertDialogHashMap.entrySet().iterator();
        while (iterable_element.hasNext()) {
            Map.Entry<Long, MyAlertDialog> entry = iterable_element.next();
            // The text is built again from the current user name and compared after getZhName, so
            // it must match the text NotifyMsg spoke.
            String msg = getSOSMssage(entry.getKey());
            String msgZh = AndroidUtil.getZhName(service, msg);
            if (msgZh != null && msgZh.equals(text)) {
                isContained = true;
                break;
            }
        }

        Log.i(TAG, "containsSOSMessage:" + isContained);
        return isContained;
    }

    public String getFirstSOSMessage() {
        Log.i(TAG, "getFirstSOSMessage");
        Iterator<Map.Entry<Long, MyAlertDialog>> iterable_element = sosAlertDialogHashMap.entrySet().iterator();
        // HashMap order is not defined, so which SOS counts as "first" is arbitrary.
        if (iterable_element.hasNext()) {
            return getSOSMssage(iterable_element.next().getKey());
        }
        return null;
    }

    public void showCallAlarmDialog(String text) {
        // Only one call alarm dialog is kept. A new alarm closes the previous one.
        if (lastCallAlertDialog != null) {
            AndroidUtil.dismissMyAlertDialog(lastCallAlertDialog);
        }

        // The checkbox is shown only when full alerts are disabled for call alarms.
        boolean hasCheckbox = !Config.enableFullAlert(service, Constant.AlertDialogType_CallAlarm);

        lastCallAlertDialog = AndroidUtil.alert(service.getMainView(), service.getString(R.string.callAlarm), text, service.getResources().getColor(R.color.info), new CallAlarmAlertDialogCallBack(), null, true,
                hasCheckbox, Constant.AlertDialogType_CallAlarm);
    }

    public void dismissCallAlarmDialog() {
        if (lastCallAlertDialog != null) {
            AndroidUtil.dismissMyAlertDialog(lastCallAlertDialog);
            lastCallAlertDialog = null;
        }
    }

    class CallAlarmAlertDialogCallBack implements AndroidUtil.AlertCallBack {

        @Override
        public void Callback() {
            stopLoopAlertCallPlay();
        }

    }

    private void showReplyCallAlarmDialog(String text, final long otherId) {
        if (service.getMainView() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(service.getMainView());
            builder.setTitle(service.getString(R.string.prompt));

            LayoutInflater factory = service.getMainView().getLayoutInflater();
            final View textEntryView = factory.inflate(R.layout.dialog_prompt,
                    null);
            builder.setView(textEntryView);
            builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
            builder.setNeutralButton(R.string.ok, null);
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    });
            // Every way of closing this dialog stops the looping call alert.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    stopLoopAlertCallPlay();
                }
            });
            ((TextView) textEntryView.findViewById(R.id.TextView_Prompt))
                    .setText(text);
            Button button_SpkBtn = (Button) textEntryView
                    .findViewById(R.id.Button_SpkBtn);
            final AlertDialog alertDialog = builder.create();
            AndroidUtil.setAlertDialogWindow(alertDialog);
            alertDialog.show();
            AndroidUtil.setAlertDialogButton(alertDialog, false);
            // Dialog buttons exist only after show(). Setting the neutral listener after show
            // replaces the default click, so the dialog closes only through the dismissDialog call
            // below.
            final Button button1 = alertDialog
                    .getButton(DialogInterface.BUTTON_NEUTRAL);

            final Button button2 = alertDialog
                    .getButton(DialogInterface.BUTTON_NEGATIVE);
            // Under version 593 the talk button replaces the cancel button, and the neutral button
            // keeps its default close action.
            if (Config.IsVersionType(Config.VERSION_Prip)) {
                speakButtonTounchHandler = new SpeakButtonTounchHandler(otherId);

                AndroidUtil.setViewVisibility(button_SpkBtn, View.VISIBLE);
                AndroidUtil.setViewVisibility(button2, View.GONE);
                button_SpkBtn
                        .setOnTouchListener(speakButtonTounchHandler);
            } else {
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AndroidUtil.dismissDialog(alertDialog);
                        // A single call starts only when no temporary group exists.
                        if (!service.HasTmpGroup()) {
                            service.singleCall(otherId);
                        }
                    }
                });
            }

        }
    }

    public class SpeakButtonTounchHandler implements View.OnTouchListener {
        private long userId;

        public SpeakButtonTounchHandler(long userId) {
            this.userId = userId;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On EDA52 only a press is handled, by sending the PTT switch broadcast.
            if (Build.MODEL.equals("EDA52")) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.switch");
                }
                return false;
            } else {
                stopMessageLoopVoice();
                // The first touch with no temporary group only sends the invite. Talking starts on
                // a later press once the group exists.
                if (!service.HasTmpGroup()) {
                    long[] userIds = new long[1];
                    userIds[0] = userId;
                    service.InviteTmpGroup(userIds);
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                    service.setIsTouchingPTT(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    service.OnEndPtt();
                    service.setIsTouchingPTT(false);
                }
                // Returning false leaves the touch unconsumed, so the button still gets its own
                // handling.
                return false;
            }
        }

    }

    public void showSOSDialog(String text, long otherId) {
        boolean hasCheckbox = !Config.enableFullAlert(service, Constant.AlertDialogType_SOS);
        MyAlertDialog alertDialog = AndroidUtil.alert(service.getMainView(), "SOS", text, service.getResources().getColor(R.color.danger), new SOSAlertDialogCallBack(otherId), null, true,
                hasCheckbox, Constant.AlertDialogType_SOS);
        // On these devices the dialog closes itself after 3 s.
        if (Constant.isSTDevice()) {
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.dismissMyAlertDialog(alertDialog);
                }
            }, 3000);
        }

        // When no dialog could be created, a placeholder with no dialog is stored. Repeat SOS
        // messages from that sender stay suppressed until removeAllEmptySOSAlertDialog drops it.
        if (alertDialog == null) {
            sosAlertDialogHashMap.put(otherId, new MyAlertDialog(null, null, null));
        } else {
            sosAlertDialogHashMap.put(otherId, alertDialog);
        }
        service.updateSpecialView(null);
    }

    class SOSAlertDialogCallBack implements AndroidUtil.AlertCallBack {
        private long userId;

        public SOSAlertDialogCallBack(long userId) {
            this.userId = userId;
        }

        @Override
        public void Callback() {
            service.stopSOSLoopPlay();
            // Closing the dialog also removes its sender, so that sender's next SOS shows a new
            // dialog.
            sosAlertDialogHashMap.remove(userId);
            Log.i(TAG, "SOSAlertDialogCallBack:size:" + sosAlertDialogHashMap.size());
            service.updateSpecialView(null);
        }

    }

    public HashMap<Long, MyAlertDialog> getSosAlertDialogHashMap() {
        return sosAlertDialogHashMap;
    }

    /**
     * This replaces the whole map, including entries that the dialog callbacks will later remove.
     */
    public void setSosAlertDialogHashMap(HashMap<Long, MyAlertDialog> sosAlertDialogHashMap) {
        this.sosAlertDialogHashMap = sosAlertDialogHashMap;
    }

    class StopCallAlarmCallback implements Runnable {

        @Override
        public void run() {
            service.getSoundPlayManager().stopLoopPlay(42, "LoopVoice_CallAlarm");
        }

    }

    class ShowSOSDialogHandlerCallBack implements HandlerPost.HandlerCallBack {
        private HandlerPost handlerPost;
        private String info;
        private long otherId;

        public ShowSOSDialogHandlerCallBack(HandlerPost handlerPost, String info, long otherId) {
            this.handlerPost = handlerPost;
            this.info = info;
            this.otherId = otherId;
        }

        @Override
        public void run() {
            if (service.getMainView() != null && service.getMainView().hasInit()) {
                handlerPost.cancel();
                showSOSDialog(info, otherId);
            }
        }

        @Override
        public void onEnd() {

        }

    }

    class ShowCallAlarmDialogHandlerCallBack implements HandlerPost.HandlerCallBack {
        private HandlerPost handlerPost;
        private String info;

        public ShowCallAlarmDialogHandlerCallBack(HandlerPost handlerPost, String info) {
            this.handlerPost = handlerPost;
            this.info = info;
        }

        @Override
        public void run() {
            if (service.getMainView() != null && service.getMainView().hasInit()) {
                handlerPost.cancel();
                showCallAlarmDialog(info);
            }
        }

        @Override
        public void onEnd() {

        }

    }

}
