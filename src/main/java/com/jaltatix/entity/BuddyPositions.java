package com.jaltatix.entity;

import java.util.ArrayList;

/**
 * One page of buddy positions from the platform: data holds one entry per buddy.
 */
public class BuddyPositions {
    private ArrayList<BuddyData> data;

    /** A buddy's id and "time,latitude,longitude" (time in seconds). */
    public static class BuddyData {
        private long id;
        private String positionInfo;

        public long getId() {
            return id;
        }

        public String getPositionInfo() {
            return positionInfo;
        }

        @Override
        public String toString() {
            return id + ":" + positionInfo;
        }
    }

    public ArrayList<BuddyData> getData() {
        return data;
    }
}
