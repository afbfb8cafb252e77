package com.jaltatix.entity;

/**
 * A picture or text message of the platform's offline list, or a picture waiting to be uploaded. msgType 0 is a picture, 1 text; sendType 0 is private, else to a group.
 */
public class Message {
    private long id;
    private long userId;
    private long groupId;
    private long recvId;
    private long sqlId;
    private String url;
    private String fileName;
    private String uploadTime;
    private Integer size;
    private int sendType;
    private int msgType;
    private String text;
    private String remark;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getRecvId() {
        return recvId;
    }

    public void setRecvId(long recvId) {
        this.recvId = recvId;
    }

    public long getSqlId() {
        return sqlId;
    }

    public void setSqlId(long sqlId) {
        this.sqlId = sqlId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
