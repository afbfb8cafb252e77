package com.jaltatix.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.Rows;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * What the conversation screen sends and receives, through PocService, the PTT and the
 * platform stand-ins. Bob is the app: alice holds every privilege, and with 134217728 MessageManager keeps only
 * SOS texts and call alerts.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private Member other;

    @Before
    public void setUp() throws Exception {
        AppHost.startPtt("bob", "bob-pass");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    /** Logs the app in as bob (the PTT stand-in runs from the test's start) and opens a conversation as the group or user menu does. */
    private MainView openConversation(MessageTag tag) {
        MainView mainView = AppHost.loginFromStart();
        mainView.openDetailMessage(tag);
        AppHost.idle(200);
        return mainView;
    }

    private static void type(MainView mainView, String text) {
        ((EditText) mainView.getContentView().findViewById(R.id.EditText_message)).setText(text);
        mainView.getContentView().findViewById(R.id.Button_sendMessage).performClick();
        AppHost.idle(300);
    }

    private static ArrayList<MyMessage> rows(MessageTag tag) {
        ArrayList<MyMessage> rows = new ArrayList<>();
        if (tag.getType() == 1) {
            PocService.Self.getDataBaseManager().getGroupMessages(rows, PocService.Self.getId(), tag.getId(), "");
        } else {
            PocService.Self.getDataBaseManager().getUserMessages(rows, PocService.Self.getId(), tag.getId(), "");
        }
        return rows;
    }

    @Test
    public void sendTextToGroup_emptyAndTooLongRefused() throws Exception {
        other = Member.login("alice");
        MessageTag teamA = new MessageTag(2001, 1);
        MainView mainView = openConversation(teamA);

        type(mainView, "");
        type(mainView, new String(new char[43]).replace('\0', '汉'));
        assertEquals(mainView.getString(R.string.msgTooLong), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(teamA).size());

        type(mainView, "hello team");
        other.await("onMessage 1002 Bob 2001 hello team");
        AppHost.waitFor("ack", 5000, () -> rows(teamA).size() == 1 && rows(teamA).get(0).getState() == MyMessage.STATE_SUCCESS);
        assertTrue(AppHost.visibleTexts(mainView.getContentView()).contains("hello team"));
        assertFalse(other.got("onMessage 1002 Bob 2001 汉"));
    }

    @Test
    public void failedUserTextIsSentAgainOnRetry() throws Exception {
        MessageTag carol = new MessageTag(1003, 0);
        MainView mainView = openConversation(carol);
        type(mainView, "are you there");
        AppHost.waitFor("failure", 5000, () -> rows(carol).size() == 1 && rows(carol).get(0).getState() == MyMessage.STATE_FAILURE);

        other = Member.login("carol");
        ListView list = mainView.getContentView().findViewById(R.id.ListView_detailMessageList);
        AppHost.waitFor("row", 5000, () -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        other.await("onMessage 1002 Bob 0 are you there");
        AppHost.waitFor("sent", 5000, () -> rows(carol).get(0).getState() == MyMessage.STATE_SUCCESS);
    }

    @Test
    public void receivedTextIsStoredShownAndSpoken() throws Exception {
        MessageTag alice = new MessageTag(1001, 0);
        MainView mainView = openConversation(alice);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        other = Member.login("alice");

        other.client.sendMessage(7, 0, 1002, "meet at gate 4");
        AppHost.waitFor("stored", 5000, () -> rows(alice).size() == 1);
        MyMessage row = rows(alice).get(0);
        assertEquals(MyMessage.TYPE_RECEIVE, row.getType());
        assertEquals("Alice", row.getOtherName());
        assertEquals("meet at gate 4", row.getMessage());
        AppHost.waitFor("spoken", 5000, () -> String.valueOf(shadowOf(tts).getLastSpokenText()).endsWith(":meet at gate 4"));
        assertTrue(AppHost.visibleTexts(mainView.getContentView()).contains("meet at gate 4"));
    }

    @Test
    public void dataCommandsAreAnsweredAndApplied() throws Exception {
        openConversation(new MessageTag(1001, 0));
        other = Member.login("alice");

        other.send(1002, "type:getkey;key:Account;keytype:2;");
        other.await("onData 1002 Bob 0 type:getkey;key:Account;keytype:2;value:bob;");
        other.send(1002, "type:setkey;key:MessageBroadcast;keytype:1;value:false;");
        AppHost.waitFor("setkey", 5000, () -> !AndroidUtil.loadSharedPreferences(AppHost.app(), "MessageBroadcast", true));
    }

    /** The photo icon opens the picker; the picked picture goes up to the platform and the group hears of it. */
    @Test
    public void pickedPictureIsUploadedAndAnnounced() throws Exception {
        AppHost.startPlatform();
        other = Member.login("alice");
        MessageTag teamA = new MessageTag(2001, 1);
        MainView mainView = openConversation(teamA);
        ComponentName gallery = new ComponentName("org.example.gallery", "org.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(mainView.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(mainView.getPackageManager()).addIntentFilterForActivity(gallery, filter);
        byte[] picture = "a picture of the gate".getBytes();
        File file = new File(mainView.getExternalFilesDir(null), "gate.jpg");
        Files.write(file.toPath(), picture);

        View screen = mainView.getContentView();
        screen.findViewById(R.id.ImageView_moreFunctions).performClick();
        screen.findViewById(R.id.ImageView_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(mainView).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(mainView).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        other.await("onData 1002 Bob 2001 type:newphoto;");
        assertArrayEquals(picture, AppHost.platform.file("picture-1"));
        AppHost.waitFor("sent", 5000, () -> rows(teamA).size() == 1 && rows(teamA).get(0).getState() == MyMessage.STATE_SUCCESS);
        assertEquals(MyMessage.CONTENT_TYPE_PICTURE, rows(teamA).get(0).getContentType());
    }

    /** The video and file icons open the camera and the picker, and what comes back goes to the group as a file; the card icon sends a member's card to the group. */
    @Test
    public void filmedVideoPickedFileAndCardAreSent() throws Exception {
        other = Member.login("alice");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ComponentName picker = new ComponentName("org.example.files", "org.example.files.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType("*/*");
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(picker, filter);
        MessageTag teamA = new MessageTag(2001, 1);
        MainView mainView = openConversation(teamA);
        File video = new File(mainView.getExternalFilesDir(null), "gate.mp4");
        File notes = new File(mainView.getExternalFilesDir(null), "notes.txt");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Files.write(notes.toPath(), "night notes".getBytes());

        View screen = mainView.getContentView();
        screen.findViewById(R.id.ImageView_moreFunctions).performClick();
        String[] actions = {MediaStore.ACTION_VIDEO_CAPTURE, Intent.ACTION_GET_CONTENT};
        int[] icons = {R.id.ImageView_filming, R.id.ImageView_file};
        File[] results = {video, notes};
        for (int i = 0; i < 2; i++) {
            assertTrue(screen.findViewById(icons[i]).isShown());
            screen.findViewById(icons[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(mainView).getNextStartedActivityForResult();
            assertEquals(actions[i], started.intent.getAction());
            shadowOf(mainView).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(results[i])));
        }
        AppHost.waitFor("files", 15000, () -> other.received("type:file;name:gate.mp4;\u0001\u0002\u0003") && other.received("type:file;name:notes.txt;night notes"));
        assertEquals(MyMessage.CONTENT_TYPE_VIDEO, rows(teamA).get(0).getContentType());

        assertTrue(screen.findViewById(R.id.ImageView_personal_card).isShown());
        screen.findViewById(R.id.ImageView_personal_card).performClick();
        AppHost.idle(200);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).clickFirstItemContainingText("Carol");
        other.await("onMessage 1002 Bob 2001 pttcmd:ShareFriend:{\"userName\":\"Carol\",\"userId\":\"1003\"}");
    }

    /** A GP700 keeps its own talk coded in the 4K codec, as it sends it; tapped in the conversation, the talk plays at its length. */
    @Test
    public void ownTalkKeptInTheFourKCodecPlaysAtItsLength() throws Exception {
        ShadowBuild.setModel("GP700");
        // a silent microphone at the pace of real time (8 kHz, 16 bits)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        MainView mainView = AppHost.loginFromStart(2001);
        View speak = mainView.getMainViewManager().getView().findViewById(R.id.Button_SpkBtn);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHost.idle(1500);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertKeptTalkPlaysAtItsLength(mainView);
    }

    /** A GP700 keeps another member's talk in the 4K codec as its frames came; tapped in the conversation, it plays at its length. */
    @Test
    public void othersTalkKeptInTheFourKCodecPlaysAtItsLength() throws Exception {
        ShadowBuild.setModel("GP700");
        other = Member.login("alice", 2001);
        MainView mainView = AppHost.loginFromStart(2001);
        other.client.setAudioFormat(1);
        other.client.requestSpeak();
        AppHost.waitFor("alice speaking", 5000, () -> PocService.Self.getSpeakerIds().contains(1001L));
        for (int i = 0; i < 25; i++) other.client.sendVoice(new byte[320], 320);
        AppHost.idle(300);
        other.client.releaseSpeak();
        assertKeptTalkPlaysAtItsLength(mainView);
    }

    /** The talk kept in Team-A is in the 4K codec and, tapped in the conversation, plays to its end: each coded byte two 8 kHz samples of 16 bits. */
    private static void assertKeptTalkPlaysAtItsLength(MainView mainView) {
        MessageTag teamA = new MessageTag(2001, 1);
        AppHost.waitFor("talk kept", 5000, () -> rows(teamA).size() == 1);
        MyMessage talk = rows(teamA).get(0);
        assertEquals(1, talk.getFormat());

        mainView.openDetailMessage(teamA);
        AppHost.idle(200);
        ListView list = mainView.getContentView().findViewById(R.id.ListView_detailMessageList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        String[] played = {null};
        AppHost.waitFor("played to the end", 5000, () -> {
            for (Intent i : shadowOf(AppHost.app()).getBroadcastIntents().toArray(new Intent[0])) {
                if (!String.valueOf(talk.getId()).equals(i.getStringExtra("flag"))) continue;
                if ("com.jaltatix.tts.progress".equals(i.getAction())) played[0] = i.getStringExtra("position");
                if ("com.jaltatix.tts.end".equals(i.getAction())) return true;
            }
            return false;
        });
        assertEquals(String.valueOf(talk.getData().length * 4), played[0]);
    }

    /** The user menu's call alarm reaches the user as a call alert text; one coming in shows the alarm here. */
    @Test
    public void callAlarmIsSentAndShown() throws Exception {
        other = Member.login("alice");
        MainView mainView = AppHost.loginFromStart();
        PocService.Self.changeShowType(2);
        AppHost.idle(300);
        Rows.longClick(mainView, 1001);
        Rows.popup(R.id.Button_usermenu_callAlarm).performClick();
        String alarm = mainView.getString(R.string.CallAlarmMessage);
        other.await("onMessage 1002 Bob 0 " + alarm);

        other.client.sendMessage(8, 0, 1002, alarm);
        AppHost.waitFor("alarm", 5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String shown = AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Alice:" + mainView.getString(R.string.CallAlarmContent)));
    }
}
