package com.jaltatix.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.VoiceRecordActivity;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.smallactivity.SmallMediaActivity;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** Another member's talk is kept as a voice record, which the record screens and the last-voice key play. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {
    private MyMessage record;
    private MainView mainView;

    /**
     * Bob (the app of the simple keypad build, with talk saving switched on, on a device with free storage) and alice are
     * in Team-A; alice talks for half a second.
     */
    @Before
    public void setUp() throws Exception {
        Config.VersionType = Config.VERSION_yl_simple;
        Config.ChildVersionType = Config.VERSION_Simple_VP760;
        AppHost.startPtt("bob", "bob-pass");
        AndroidUtil.saveSharedPreferences(AppHost.app(), Constant.SaveAudio, true);
        Member alice = Member.login("alice", 2001);
        mainView = AppHost.loginFromStart(2001);

        alice.client.requestSpeak();
        AppHost.waitFor("alice speaking", 5000, () -> PocService.Self.getSpeakerIds().contains(1001L));
        byte[] pcm = new byte[320];
        for (int i = 0; i < 25; i++) alice.client.sendVoice(pcm, pcm.length);
        AppHost.idle(300);
        alice.client.releaseSpeak();
        ArrayList<MyMessage> records = new ArrayList<>();
        AppHost.waitFor("voice record", 5000, () -> {
            records.clear();
            PocService.Self.getDataBaseManager().getVoiceMessages(records, 1002, "");
            return records.size() == 1;
        });
        record = records.get(0);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    /** True once the voice player started a voice with this flag. */
    private static boolean played(String flag) {
        for (Intent i : shadowOf(AppHost.app()).getBroadcastIntents().toArray(new Intent[0])) {
            if ("com.jaltatix.tts.start".equals(i.getAction()) && flag.equals(i.getStringExtra("flag"))) return true;
        }
        return false;
    }

    /** Taps the day, then the record in it, as on the record screens. */
    private static void tapDayThenRecord(Activity screen, int days, int records) {
        for (int id : new int[]{days, records}) {
            ListView list = screen.findViewById(id);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        }
    }

    @Test
    public void recordIsKeptAndPlaysFromTheRecordScreens() {
        assertEquals("Alice", record.getOtherName());
        assertEquals(MyMessage.TYPE_RECEIVE, record.getType());
        assertTrue(new File(record.getUriString()).length() > 44);

        // the OK key on the status screen opens the settings; their voice-records row opens the record screen
        mainView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        View row = mainView.getContentView().findViewById(R.id.RelativeLayout_VoiceRecords_simple);
        assertTrue(row.isShown());
        row.performClick();
        Intent opened = shadowOf(mainView).getNextStartedActivity();
        assertEquals(VoiceRecordActivity.class.getName(), opened.getComponent().getClassName());
        VoiceRecordActivity records = Robolectric.buildActivity(VoiceRecordActivity.class, opened).setup().get();
        tapDayThenRecord(records, R.id.ListView_voiceTime, R.id.ListView_voiceRecord);
        AppHost.waitFor("played", 5000, () -> played(String.valueOf(record.getId())));
        PocService.Self.stopPlayMessageData();
        shadowOf(AppHost.app()).clearBroadcastIntents();

        Intent small = new Intent(AppHost.app(), SmallMediaActivity.class).putExtra("MediaType", 0);
        SmallMediaActivity media = Robolectric.buildActivity(SmallMediaActivity.class, small).setup().get();
        tapDayThenRecord(media, R.id.ListView_showTime, R.id.ListView_showRecord);
        AppHost.waitFor("played on the small screen", 5000, () -> played(String.valueOf(record.getId())));
    }

    @Test
    public void lastVoiceKeyReplaysTheLatestRecord() {
        AppHost.app().sendBroadcast(new Intent("com.jaltatix.voice.last"));
        AppHost.waitFor("replayed", 5000, () -> played(Constant.VoiceFlag_None));
        // all the PCM after the WAV file's 44-byte header is played, and nothing more
        String[] position = {null};
        AppHost.waitFor("played to the end", 5000, () -> {
            for (Intent i : shadowOf(AppHost.app()).getBroadcastIntents().toArray(new Intent[0])) {
                if (!Constant.VoiceFlag_None.equals(i.getStringExtra("flag"))) continue;
                if ("com.jaltatix.tts.progress".equals(i.getAction())) position[0] = i.getStringExtra("position");
                if ("com.jaltatix.tts.end".equals(i.getAction())) return true;
            }
            return false;
        });
        assertEquals(String.valueOf(new File(record.getUriString()).length() - 44), position[0]);
    }
}
