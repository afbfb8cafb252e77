package com.jaltatix.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.AppHost;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.manager.MD9700DMRManager;
import com.jaltatix.smallactivity.SmallChannelActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The DMR channels and contacts of an MD9700 (version type 679), read from its radio module over the serial port. */
@RunWith(RobolectricTestRunner.class)
public class DmrChannelTest {
    private DmrModule module;

    @After
    public void tearDown() throws Exception {
        if (module != null) module.unplug();
        AppHost.stopAll();
    }

    private static String row(ListView list, int position) {
        ListAdapter a = list.getAdapter();
        return ((TextView) a.getView(position, null, list).findViewById(R.id.TextView_showname)).getText().toString();
    }

    private static boolean inUse(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.LinearLayout_InUse).getVisibility() == View.VISIBLE;
    }

    @Test
    public void channelsAndContactsFromTheChannelScreen() throws Exception {
        Config.VersionType = Config.VERSION_Simple_MD9700;
        // C3's name and group id make the +CHL reply 176 bytes, so its closing "\r\n" comes as an 11-byte read of its own
        module = new DmrModule(new String[][]{
                {"0", "0", "C1", "101", "438500000", "3", "100:G1,200:G2", "1001:U1,1002:U2"},
                {"1", "0", "C2", "102", "439125000", "5", "300:G3", "1003:U3"},
                {"2", "1", "C3a", "1003", "446006250", "1", "", ""}});
        AppHost.launchMainView();
        MD9700DMRManager dmr = MD9700DMRManager.getInstance(PocService.Self);
        AppHost.waitFor("channel table", 5000, () -> dmr.getChannelList().size() == 3 && dmr.getCurChannel() != null);

        Intent notify = new Intent("com.jaltatix.smallactivity.action");
        int receivers = shadowOf(AppHost.app()).getReceiversForIntent(notify).size();
        ActivityController<SmallChannelActivity> opened = Robolectric.buildActivity(SmallChannelActivity.class).setup();
        SmallChannelActivity screen = opened.get();
        ListView channels = screen.findViewById(R.id.ListView_channelList);
        assertEquals(3, channels.getAdapter().getCount());
        assertEquals("C1 C2 C3a", row(channels, 0) + " " + row(channels, 1) + " " + row(channels, 2));
        assertEquals(true, inUse(channels, 0));

        shadowOf(channels).performItemClick(1);
        AppHost.waitFor("channel 2 in use", 5000, () -> module.current == 1 && inUse(channels, 1) && !inUse(channels, 0));
        AppHost.waitFor("its contacts", 5000, () -> dmr.getGroupCallList().size() == 1 && dmr.getIndividualCallList().size() == 1);

        screen.findViewById(R.id.LinearLayout_CallContact).performClick();
        assertEquals("G3(300)", row(screen.findViewById(R.id.ListView_groupCallList), 0));
        assertEquals("U3(1003)", row(screen.findViewById(R.id.ListView_individualCallList), 0));

        // leaving the screen lets go of its receiver
        opened.pause().stop().destroy();
        assertEquals(receivers, shadowOf(AppHost.app()).getReceiversForIntent(notify).size());
    }

    /** Before the radio has reported a channel, the screen opens and so does its call-contact view. */
    @Test
    public void callContactsOpenBeforeAnyChannelIsKnown() throws Exception {
        Config.VersionType = Config.VERSION_Simple_MD9700;
        AppHost.launchMainView();
        SmallChannelActivity screen = Robolectric.buildActivity(SmallChannelActivity.class).setup().get();
        screen.findViewById(R.id.LinearLayout_CallContact).performClick();
        assertTrue(screen.findViewById(R.id.RelativeLayout_CallContact).isShown());
    }

    @Test
    public void contactsOfTheCurrentChannelAreReadAtStart() throws Exception {
        Config.VersionType = Config.VERSION_Simple_MD9700;
        module = new DmrModule(new String[][]{{"0", "0", "C1", "101", "438500000", "3", "100:G1,200:G2", "1001:U1,1002:U2"}});
        AppHost.launchMainView();
        MD9700DMRManager dmr = MD9700DMRManager.getInstance(PocService.Self);
        AppHost.waitFor("C1's contacts", 5000, () -> dmr.getGroupCallList().size() == 2 && dmr.getIndividualCallList().size() == 2);
    }
}
