package com.jaltatix.smallactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.jaltatix.AppHost;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The keypad screens of the small builds, from SmallMainActivity, driven by keys. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void menuKeysOpenGroupsMessagesMediaAndSettings() throws Exception {
        AppHost.startPtt("bob", "bob-pass");
        SmallMainActivity main = launch();
        Member carol = Member.login("carol");
        AppHost.idle(500);
        carol.client.sendMessage(7, 0, 1002, "hello from carol");

        key(main, KeyEvent.KEYCODE_MENU);
        assertTrue(main.findViewById(R.id.RelativeLayout_menulist).isShown());
        key(main, KeyEvent.KEYCODE_ENTER);
        Activity groups = open(main, SmallGroupActivity.class);
        ListView list = groups.findViewById(R.id.ListView_groupList);
        key(groups, KeyEvent.KEYCODE_DPAD_DOWN);
        while (!"Team-B".equals(PocService.FilterGroupList.get(list.getSelectedItemPosition()).getGroupName())) {
            key(groups, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        key(groups, KeyEvent.KEYCODE_ENTER);
        key(groups, KeyEvent.KEYCODE_ENTER);
        AppHost.waitFor("Team-B entered", 5000, () -> PocService.Self.GetActiveGroupId() == 2002);
        key(groups, KeyEvent.KEYCODE_BACK);
        assertTrue(groups.isFinishing());

        Activity messages = next(main, 2, SmallMessageActivity.class);
        String texts = AppHost.visibleTexts(messages.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Carol") && texts.contains("hello from carol"));
        key(messages, KeyEvent.KEYCODE_BACK);

        Activity media = next(main, 1, SmallMediaActivity.class);
        texts = AppHost.visibleTexts(media.getWindow().getDecorView());
        assertTrue(texts, texts.contains(media.getString(R.string.Multimedia)) && texts.contains(media.getString(R.string.Picture)));
        key(media, KeyEvent.KEYCODE_BACK);

        Activity settings = next(main, 1, SmallSettingActivity.class);
        boolean saveAudio = AndroidUtil.loadSharedPreferences(settings, "RecordAudio", com.jaltatix.common.Constant.getDefaultSaveAudio());
        key(settings, KeyEvent.KEYCODE_ENTER);
        assertEquals(!saveAudio, AndroidUtil.loadSharedPreferences(settings, "RecordAudio", saveAudio));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = AppHost.DeviceAudioManager.class)
    public void channelBuildOpensTheChannelListWithTheRightKey() throws Exception {
        Config.ChildVersionType = Config.VERSION_Simple_MD9700;
        AndroidUtil.saveSharedPreferences(AppHost.app(), "WorkingMode", 1);
        AppHost.startPtt("bob", "bob-pass");
        SmallMainActivity main = launch();
        key(main, KeyEvent.KEYCODE_BACK);
        started(main, SmallChannelActivity.class);
    }

    /** The full-screen build (49) starts; the right soft key opens the camera menu and closes it again. */
    @Test
    public void fullScreenBuildStartsAndTheCameraMenuCloses() throws Exception {
        Config.VersionType = Config.VERSION_L5;
        AppHost.startPtt("bob", "bob-pass");
        SmallMainActivity main = launch();
        key(main, KeyEvent.KEYCODE_BACK);
        assertTrue(main.findViewById(R.id.LinearLayout_cameraMenu).isShown());
        key(main, KeyEvent.KEYCODE_BACK);
        assertFalse(main.findViewById(R.id.LinearLayout_cameraMenu).isShown());
    }

    private static SmallMainActivity launch() {
        AppHost.prepareDevice();
        AppHost.createPocService();
        SmallMainActivity main = Robolectric.buildActivity(SmallMainActivity.class).setup().windowFocusChanged(true).get();
        AppHost.waitFor("login", 15000, () -> PocService.Self.isOnLine());
        AppHost.idle(500);
        return main;
    }

    /** Moves down the menu list and opens the item with the enter key (the menu takes one key a second). */
    private static <T extends Activity> T next(Activity main, int down, Class<T> screen) {
        AppHost.idle(1000);
        for (int i = 0; i < down; i++) key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        key(main, KeyEvent.KEYCODE_ENTER);
        return open(main, screen);
    }

    /** Creates the screen the activity started, as the system would, with the window's focus. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        T a = Robolectric.buildActivity(screen, started(from, screen)).setup().windowFocusChanged(true).get();
        AppHost.idle(300);
        return a;
    }

    private static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        throw new AssertionError("not started: " + screen.getSimpleName());
    }

    /** A key press through the window, as the keypad gives it. */
    private static void key(Activity a, int code) {
        a.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        AppHost.idle(300);
    }
}
