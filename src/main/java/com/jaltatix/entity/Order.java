package com.jaltatix.entity;

/**
 * A car dispatch order. status: 0 new, 1 taken, 3 finished, 5 cancelled, 6 robbed by another driver, 8 complained (as the order screens read it). countDownTime -1 means not counted down yet.
 */
public class Order {
    private long id;
    private String src;
    private String des;
    private int type;
    private byte[] data;
    private String tel;
    private String time;
    private int status;
    private String url;
    private String robbedDriverInfo;
    private int supportMsg;
    private short fee;
    private short mile;
    private long imcomeTime;
    private int downloadStatus;
    private int playRemainTime;
    private int countDownTime = -1;
    private boolean alreadyPlayed;
    private boolean alreadyShowAsCurrentOrder;
    private boolean countdownEnded;
    private boolean hasPlay;
    private Passenger passenger = new Passenger();

    public boolean supportMsg() {
        return supportMsg == 1;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRobbedDriverInfo() {
        return robbedDriverInfo;
    }

    public void setRobbedDriverInfo(String robbedDriverInfo) {
        this.robbedDriverInfo = robbedDriverInfo;
    }

    public int getSupportMsg() {
        return supportMsg;
    }

    public void setSupportMsg(int supportMsg) {
        this.supportMsg = supportMsg;
    }

    public void setFee(short fee) {
        this.fee = fee;
    }

    public void setMile(short mile) {
        this.mile = mile;
    }

    public long getImcomeTime() {
        return imcomeTime;
    }

    public void setImcomeTime(long imcomeTime) {
        this.imcomeTime = imcomeTime;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getPlayRemainTime() {
        return playRemainTime;
    }

    public void setPlayRemainTime(int playRemainTime) {
        this.playRemainTime = playRemainTime;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public boolean isAlreadyPlayed() {
        return alreadyPlayed;
    }

    public void setAlreadyPlayed(boolean alreadyPlayed) {
        this.alreadyPlayed = alreadyPlayed;
    }

    public boolean isAlreadyShowAsCurrentOrder() {
        return alreadyShowAsCurrentOrder;
    }

    public void setAlreadyShowAsCurrentOrder(boolean alreadyShowAsCurrentOrder) {
        this.alreadyShowAsCurrentOrder = alreadyShowAsCurrentOrder;
    }

    public boolean isCountdownEnded() {
        return countdownEnded;
    }

    public void setCountdownEnded(boolean countdownEnded) {
        this.countdownEnded = countdownEnded;
    }

    public boolean isHasPlay() {
        return hasPlay;
    }

    public void setHasPlay(boolean hasPlay) {
        this.hasPlay = hasPlay;
    }

    public Passenger getPassenger() {
        return passenger;
    }
}
