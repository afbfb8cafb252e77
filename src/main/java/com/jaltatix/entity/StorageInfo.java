package com.jaltatix.entity;

/**
 * A storage volume: its path, state and sizes.
 */
public class StorageInfo {
    public String path;
    public String state;
    public boolean isRemoveable;
    public String availableSize;
    public String totalSize;
    public long totalSizeMB;

    public boolean isMounted() {
        return "mounted".equals(state);
    }

    @Override
    public String toString() {
        return "StorageInfo{" + path + "," + state + "," + isRemoveable + "," + availableSize + "/" + totalSize + "}";
    }
}
