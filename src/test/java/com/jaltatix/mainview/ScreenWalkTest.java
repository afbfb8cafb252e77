package com.jaltatix.mainview;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp, walked by touches at
 * the place of each control: every control and text that the code uses and shows has a size, lies on
 * the screen (a scrolling parent brought to it) and takes the touch at its middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void everyControlFromTheStartIsOnTheScreenAndTakesATouch() throws Exception {
        AppHost.startPtt("", "");
        AppHost.startPlatform();
        MainView mv = AppHost.launchMainView();
        AppHost.waitFor("the login screen", 5000, () -> mv.getContentView().findViewById(R.id.LoginBtn) != null);
        View login = mv.getContentView();
        assertUsable("login", login);
        tap(login.findViewById(R.id.EditText_account));
        ((EditText) login.findViewById(R.id.EditText_account)).setText("alice");
        tap(login.findViewById(R.id.EditText_password));
        ((EditText) login.findViewById(R.id.EditText_password)).setText("alice-pass");
        tap(login.findViewById(R.id.LoginBtn));
        AppHost.waitFor("login", 20000, () -> PocService.Self != null && PocService.Self.isOnLine());
        AppHost.idle(1000);

        View home = mv.getContentView();
        assertUsable("groups", home);
        int[] tabs = {R.id.LinearLayout_tab2, R.id.LinearLayout_tab3, R.id.LinearLayout_tab4, R.id.LinearLayout_tab1};
        for (int tab : tabs) {
            tap(home.findViewById(tab));
            AppHost.idle(500);
            assertUsable(home.getResources().getResourceEntryName(tab), home);
        }

        tap(row(home, "Team-A"));
        AppHost.idle(500);
        assertUsable("Team-A", home);
        longPress(row(home, "Bob"));
        PopupWindow menu = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue("the user menu opens", menu != null && menu.isShowing());
        assertUsable("user menu", menu.getContentView());
        menu.dismiss();

        tap(home.findViewById(R.id.ImageView_setting));
        AppHost.idle(500);
        View settings = mv.getContentView();
        assertTrue("the settings open", settings != home);
        assertUsable("settings", settings);
        tap(settings.findViewById(R.id.ImageView_settingBack));
        AppHost.idle(500);
        assertTrue("back at the home", mv.getContentView() == home);
    }

    /** The row of the group page's list that shows the text. */
    private static View row(View home, String text) {
        ViewGroup list = home.findViewById(R.id.UserListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ":\n" + AppHost.visibleTexts(list));
    }

    /** A finger's tap at the middle of the view, sent to its window as the screen would. */
    private static void tap(View v) {
        press(v, 50);
    }

    private static void longPress(View v) {
        press(v, 800);
    }

    private static void press(View v, long millis) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        AppHost.idle(millis);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        AppHost.idle(300);
    }

    private static void assertUsable(String screen, View root) {
        List<String> faults = new ArrayList<>();
        check(root, root.getRootView(), faults);
        if (!faults.isEmpty()) {
            fail(screen + ": " + String.join("\n  ", faults));
        }
    }

    private static void check(View v, View window, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE || !onCurrentPage(v)) {
            return;
        }
        if (v instanceof ViewGroup && !(v instanceof AbsListView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                check(g.getChildAt(i), window, faults);
            }
        }
        if (!isUsedControl(v)) {
            return;
        }
        String name = v.getResources().getResourceEntryName(v.getId());
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            // An empty list has no rows to give it a size.
            if (!(v instanceof AdapterView && ((AdapterView<?>) v).getCount() == 0)) {
                faults.add(name + " is 0 px");
            }
            return;
        }
        if (v.isClickable() && v instanceof TextView && ((TextView) v).getText().length() == 0 && v.getBackground() == null
                && !(v instanceof EditText) || v.isClickable() && v instanceof ImageView && ((ImageView) v).getDrawable() == null && v.getBackground() == null) {
            faults.add(name + " has no word or picture");
        }
        ScrollView scroll = ancestor(v, ScrollView.class);
        if (scroll != null) {
            scroll.scrollTo(0, topIn(v, scroll) - (scroll.getHeight() - v.getHeight()) / 2);
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int cx = at[0] + v.getWidth() / 2, cy = at[1] + v.getHeight() / 2;
        Rect shown = new Rect();
        if (!v.getGlobalVisibleRect(shown) || !shown.contains(cx, cy) || cx >= window.getWidth() || cy >= window.getHeight()) {
            if (ancestor(v, AbsListView.class) == null) {
                faults.add(name + " is off the screen at " + cx + "," + cy);
            }
            return;
        }
        View target = touchTarget(window, cx, cy);
        if (target != null && !related(target, v)) {
            faults.add(name + " is covered: a touch at " + cx + "," + cy + " reaches " + describe(target));
        }
    }

    /** A control the code looks up (an id of the app's own) that a user sees or touches. */
    private static boolean isUsedControl(View v) {
        try {
            if (v.getId() == View.NO_ID || !v.getResources().getResourcePackageName(v.getId()).startsWith("com.jaltatix")) {
                return false;
            }
        } catch (android.content.res.Resources.NotFoundException e) {
            return false; // an id made at run time
        }
        if (v.isClickable() || v instanceof EditText || v instanceof AbsListView || v.getClass().getSimpleName().endsWith("MapView")) {
            return true;
        }
        return v instanceof TextView && ((TextView) v).getText().length() > 0;
    }

    /** A view on a pager page other than the one shown is not on the screen now. */
    private static boolean onCurrentPage(View v) {
        View child = v;
        for (View p = v.getParent() instanceof View ? (View) v.getParent() : null; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p instanceof ViewPager && child.getLeft() != p.getScrollX()) {
                return false;
            }
            child = p;
        }
        return true;
    }

    /** The view a touch at the point reaches, as the framework dispatches it: children on top first, the first that takes it. */
    private static View touchTarget(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < g.getChildCount(); i++) {
                children.add(0, g.getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(b.getZ(), a.getZ()));
            for (View child : children) {
                View t = touchTarget(child, x, y);
                if (t != null) {
                    return t;
                }
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean related(View a, View b) {
        return a == b || isAncestor(a, b) || isAncestor(b, a);
    }

    private static boolean isAncestor(View ancestor, View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static <T> T ancestor(View v, Class<T> type) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (type.isInstance(p)) {
                return type.cast(p);
            }
        }
        return null;
    }

    private static int topIn(View v, View ancestor) {
        int top = 0;
        for (View p = v; p != ancestor; p = (View) p.getParent()) {
            top += p.getTop();
        }
        return top;
    }

    private static String describe(View v) {
        return v.getClass().getSimpleName() + (v.getId() == View.NO_ID ? "" : " " + v.getResources().getResourceEntryName(v.getId()));
    }
}
