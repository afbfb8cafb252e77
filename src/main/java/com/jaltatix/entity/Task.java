package com.jaltatix.entity;

import java.util.ArrayList;

/**
 * A duty task of a group. The platform sends startTime/endTime as "yyyy-MM-dd HH:mm:ss"; TaskHandleManager keeps them as epoch milliseconds in text. Intervals are in minutes, contactAdvanceReminder in seconds. Local tasks are the ones the user added on this device.
 */
public class Task {
    private long groupId;
    private String name;
    private String startTime;
    private String endTime;
    private int reminderInterval;
    private int contactInterval;
    private int contactAdvanceReminder;
    private boolean local;
    private ArrayList<Long> reminderTimeList = new ArrayList<Long>();
    private ArrayList<Long> contactTimeList = new ArrayList<Long>();
    private ArrayList<Long> contactAdvanceTimeList = new ArrayList<Long>();

    @Override
    public String toString() {
        return "Task{" + groupId + "," + name + "," + startTime + "-" + endTime + ",local:" + local + "}";
    }

    public long getGroupId() {
        return groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getReminderInterval() {
        return reminderInterval;
    }

    public void setReminderInterval(int reminderInterval) {
        this.reminderInterval = reminderInterval;
    }

    public int getContactInterval() {
        return contactInterval;
    }

    public void setContactInterval(int contactInterval) {
        this.contactInterval = contactInterval;
    }

    public int getContactAdvanceReminder() {
        return contactAdvanceReminder;
    }

    public void setContactAdvanceReminder(int contactAdvanceReminder) {
        this.contactAdvanceReminder = contactAdvanceReminder;
    }

    public boolean isLocal() {
        return local;
    }

    public ArrayList<Long> getReminderTimeList() {
        return reminderTimeList;
    }

    public ArrayList<Long> getContactTimeList() {
        return contactTimeList;
    }

    public ArrayList<Long> getContactAdvanceTimeList() {
        return contactAdvanceTimeList;
    }
}
