/*
 * Mutable data holder for one channel's settings. Each private field has a getter and setter that
 * store and return the value unchanged, with no validation, so any int or long, including
 * negatives, is accepted. Frequencies are held as plain int counts. The only derived values are
 * the formatted receive frequency and the toString summary.
 */
package com.jaltatix.entity;

public class Channel {
    /**
     * Position of the channel; toString prints it first.
     */
    private int index;
    private String name;
    private int type;
    private long groupId;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    private int colorCode;

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    private int TimeSlot;

    public int getTimeSlot() {
        return TimeSlot;
    }

    public void setTimeSlot(int timeSlot) {
        TimeSlot = timeSlot;
    }

    private int BandWidth;

    public int getBandWidth() {
        return BandWidth;
    }

    public void setBandWidth(int bandWidth) {
        BandWidth = bandWidth;
    }

    private int TxCTDC;

    public int getTxCTDC() {
        return TxCTDC;
    }

    public void setTxCTDC(int txCTDC) {
        TxCTDC = txCTDC;
    }

    private int RxCTDCSS;
    public int getRxCTDCSS() {
        return RxCTDCSS;
    }

    public void setRxCTDCSS(int rxCTDCSS) {
        RxCTDCSS = rxCTDCSS;
    }

    private  int  E2EE;

    public int getE2EE() {
        return E2EE;
    }

    public void setE2EE(int e2ee) {
        E2EE = e2ee;
    }

    private  int  SQL;

    public int getSQL() {
        return SQL;
    }

    public void setSQL(int sql) {
        SQL = sql;
    }

    private int SendingFrequency;

    public int getSendingFrequency() {
        return SendingFrequency;
    }

    public void setSendingFrequency(int sendingFrequency) {
        SendingFrequency = sendingFrequency;
    }

    private int ReceivingFrequency;

    public int getReceivingFrequency() {
        return ReceivingFrequency;
    }

    public void setReceivingFrequency(int receivingFrequency) {
        ReceivingFrequency = receivingFrequency;
    }

    /**
     * Formats only ReceivingFrequency, divided by one million, with six decimals: 438500000
     * becomes "438.500000". String.format is called without a locale, so the default locale
     * decides the decimal separator, which may be a comma. Because the field is an int, it cannot
     * hold more than 2147483647.
     */
    public String getFrequency(){
        return String.format("%.6f", ReceivingFrequency/1000000.0);
    }

    @Override
    public String toString(){
        // The summary holds index, name, type and both raw frequencies. It leaves out the group,
        // color code, time slot and the other settings.
        return "Channel [index=" + index + ", name=" + name + ", type=" + type + ", SendingFrequency=" + SendingFrequency + ", ReceivingFrequency=" + ReceivingFrequency + "]";
    }
}
