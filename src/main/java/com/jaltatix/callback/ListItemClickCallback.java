package com.jaltatix.callback;

import com.jaltatix.entity.ListItem;

/**
 * What a list dialog runs when a row is clicked; the dialog sets the clicked item first.
 */
public abstract class ListItemClickCallback implements Runnable {
    private ListItem listItem;

    public void setListItem(ListItem listItem) {
        this.listItem = listItem;
    }

    public ListItem getListItem() {
        return listItem;
    }
}
