package com.jaltatix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jaltatix.entity.Group;
import com.jaltatix.entity.User;

/** Taps and long presses on a row of the group screen's list, as a finger does. */
public final class Rows {
    private Rows() {
    }

    public static ListView list(MainView mv) {
        return mv.getGroupViewManager().getView().findViewById(R.id.UserListView);
    }

    /** The position of the row showing the group or user with this id. */
    private static int position(ListView list, long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Group ? ((Group) item).getGroupId() == id : ((User) item).getId() == id) return i;
        }
        throw new AssertionError("no row " + id);
    }

    public static void click(MainView mv, long id) {
        ListView list = list(mv);
        int p = position(list, id);
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
    }

    public static void longClick(MainView mv, long id) {
        ListView list = list(mv);
        int p = position(list, id);
        View row = list.getAdapter().getView(p, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, p, p);
    }

    /** The entry of the menu a press opened (the latest popup, shown). */
    public static View popup(int id) {
        PopupWindow menu = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView().findViewById(id);
    }
}
