package com.jaltatix.entity;

/**
 * A group of the PTT engine. groupTopIndex orders pinned groups first (MyGroupComparator); it mirrors the "GroupTopIndex-<id>" preference.
 */
public class Group {
    private long groupId;
    private String groupName;
    private int groupTopIndex;

    public Group() {
    }

    public Group(long groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public String toString() {
        return "Group{" + groupId + "," + groupName + "}";
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupTopIndex() {
        return groupTopIndex;
    }

    public void setGroupTopIndex(int groupTopIndex) {
        this.groupTopIndex = groupTopIndex;
    }
}
