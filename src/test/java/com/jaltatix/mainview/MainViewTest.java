package com.jaltatix.mainview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.manager.MainViewManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash, then the login screen, and the home with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainViewTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    @Test
    public void splashThenLoginScreen() throws Exception {
        AppHost.startPtt("", "");
        AppHost.prepareDevice();
        MainView mv = Robolectric.buildActivity(MainView.class).setup().get();
        assertSame("the splash shows first", mv.getWelcomeViewManager().getView(), mv.getContentView());
        AppHost.idle(1500);
        View login = mv.getContentView();
        assertSame("then the login screen", mv.getLoginManager().getView(), login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.EditText_account).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.LoginBtn).getVisibility());
        assertEquals(1, mv.getContentViewListSize());
    }

    @Test
    public void homeTabs() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        MainView mv = AppHost.loginFromStart();
        View home = mv.getContentView();
        assertSame(mv.getMainViewManager().getView(), home);
        String tabs = AppHost.visibleTexts(home.findViewById(R.id.LinearLayout_tab));
        for (int tab : new int[]{R.string.tab1, R.string.tab2, R.string.tab3, R.string.Workflow}) {
            assertTrue(tabs, tabs.contains(mv.getString(tab)));
        }
        assertEquals("settings take the icon when the tabs are full", View.VISIBLE, home.findViewById(R.id.ImageView_setting).getVisibility());
        assertTrue("the indoor map page (privilege 262144) has no tab", mv.getMainViewManager().getPagePosition(MainViewManager.Page_IndoorMap) > 3);
    }
}
