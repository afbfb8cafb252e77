package com.jaltatix.entity;

import android.view.View;
import com.jaltatix.manager.DetailMessageViewManager;

/**
 * What a message row holds in its view tag.
 */
public class ListViewItem {
    public View contentView;
    public int position;
    public Object tag;
    public DetailMessageViewManager detailMessageViewManager;
}
