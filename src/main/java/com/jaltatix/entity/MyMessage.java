/*
 * Serializable chat message record holding ids, names, a time string, direction, content type,
 * delivery state and a payload, which is text, voice bytes or a file path. It also carries
 * progress and size for file transfers. Its int fields take codes from the constants declared at
 * the top, but the setters store any value without checking it against them. A new message starts
 * with state STATE_SUCCESS and autoUpload AUTOUPLOAD_NOUPLOAD.
 */
package com.jaltatix.entity;

import java.io.Serializable;

public class MyMessage implements Serializable {

    /**
     * Delivery states 0 to 6, stored in state. A new message already reads STATE_SUCCESS, so a
     * pending or in-progress send has to be set explicitly.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_ING = 1;
    public static final int STATE_NOPRIVILEGE = 2;
    public static final int STATE_TIMEOUT = 3;
    public static final int STATE_FAILURE = 4;
    public static final int STATE_UPLOADED = 5;
    public static final int STATE_WAITING = 6;

    /**
     * Auto-upload codes 0 to 2 for autoUpload; NOUPLOAD is also the field's default.
     */
    public static final int AUTOUPLOAD_NOUPLOAD = 0;
    public static final int AUTOUPLOAD_WAITING = 1;
    public static final int AUTOUPLOAD_UPLOADED = 2;

    /**
     * Content types start at 1, so a contentType that was never set reads 0 and matches none of
     * them.
     */
    public static final int CONTENT_TYPE_TEXT = 0x01;
    public static final int CONTENT_TYPE_VOICE = 0x02;
    public static final int CONTENT_TYPE_PICTURE = 0x03;
    public static final int CONTENT_TYPE_VIDEO = 0x04;
    public static final int CONTENT_TYPE_FILE = 0x05;

    /**
     * Direction codes for type; a type that was never set reads 0 and so counts as received.
     */
    public static final int TYPE_RECEIVE = 0;
    public static final int TYPE_SEND = 1;

    public static final String SOS = "SOS";// sos
    public static final String CallAlarm = "com.jaltatix.callalarm";

    /**
     * 记录在数据库中的id
     */
    private int id;

    /**
     * 语音文件的语音格式
     */
    private int format;

    /**
     * 消息的另一方的用户ID，单呼时为对方ID，群呼是为群主ID
     */
    private long otherId;

    /**
     * 我的ID
     */
    private long myId;

    /**
     * 群组的ID，单呼时为0
     */
    private long groupId;

    /**
     * 消息输出或输入，0为收到消息，1为发出消息
     */
    private int type;

    /**
     * 接收时间或发送时间
     */
    private String time;

    /**
     * 群组的名称，只有是群呼时才显示
     */
    private String groupName;

    /**
     * 对方的名字，显示在消息上
     */
    private String otherName;

    private int contentType;// 类型分为 MyMessage.CONTENT_TYPE_TEXT、MyMessage.CONTENT_TYPE_VOICE、MyMessage.CONTENT_TYPE_PICTURE、MyMessage.CONTENT_TYPE_VIDEO、MyMessage.CONTENT_TYPE_FILE

    /**
     * 消息内容，文本消息/视频消息/图片消息时有内容
     */
    private String message;

    /**
     * 消息发送状态
     */
    private int state = STATE_SUCCESS;

    /**
     * 语音消息时，语音数据存在这里
     */
    private byte[] data;

    /**
     * 录音文件路径 图片，视频，文件 的路径
     */
    private String uriString;

    /**
     * 用于文件收发过程的百分比显示
     */
    private int process;

    /**
     * 用于文件收发过程中，发送或接收文件的大小
     */
    private long size;

    /**
     * 用于设置是否自动上传资源到服务器
     */
    private int autoUpload = AUTOUPLOAD_NOUPLOAD;

    /**
     * Database row id; it reads 0 until set, as does every numeric field here, since the default
     * state and autoUpload codes are also 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getOtherId() {
        return otherId;
    }

    public void setOtherId(long otherId) {
        this.otherId = otherId;
    }

    public long getMyId() {
        return myId;
    }

    public void setMyId(long myId) {
        this.myId = myId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored array itself, and setData keeps the caller's array, so later changes to
     * it alter this message.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getUriString() {
        return uriString;
    }

    public void setUriString(String uriString) {
        this.uriString = uriString;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getProcess() {
        return process;
    }

    /**
     * Neither process nor size is bounded here, so a percentage outside 0 to 100 is kept as given.
     */
    public void setProcess(int process) {
        this.process = process;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getAutoUpload() {
        return autoUpload;
    }

    public void setAutoUpload(int autoUpload) {
        this.autoUpload = autoUpload;
    }

    @Override
    public String toString() {
        // Leaves out data, uriString, state, format, process, size and autoUpload, so logged
        // messages never print voice bytes or transfer progress.
        return "MyMessage [id=" + id + ", otherId=" + otherId + ", myId="
                + myId + ", groupId=" + groupId + ", type=" + type + ", time="
                + time + ", otherName=" + otherName + ", groupName="
                + groupName + ", message=" + message + ", contentType="
                + contentType + "]";
    }

}
