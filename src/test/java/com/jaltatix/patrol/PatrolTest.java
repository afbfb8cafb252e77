package com.jaltatix.patrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.NfcActivity;
import com.jaltatix.PatrolEventActivity;
import com.jaltatix.PatrolPointActivity;
import com.jaltatix.PatrolRecordActivity;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.manager.mqtt.MqttManager;
import com.jaltatix.patrol2.PatrolUploadResult;
import com.jaltatix.util.AndroidUtil;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Check in by NFC tag, GPS and BLE beacon (each result published over MQTT and seen by
 * a subscriber), a patrol event with a photo, and patrol reminders and history. The build is the
 * MQTT variant (ChildVersionType 440); the broker is moquette on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolTest {
    private final List<String> published = new CopyOnWriteArrayList<>();
    private MqttClient desk;

    @Before
    public void mqttBuild() throws Exception {
        Config.ChildVersionType = Config.VERSION_Mqtt;
        // with no setting the build's own broker (never reached here: the setting names the local one)
        assertEquals(Constant.getDefaultMqttUrl(), MqttManager.getUrl(AppHost.app()));
        AppHost.startMqtt();
        desk = new MqttClient(AndroidUtil.loadSharedPreferences(AppHost.app(), "MqttUrl", ""), "dispatch-desk", new MemoryPersistence());
        desk.connect();
        desk.subscribe("com/jaltatix/mqtt/topic/#", (topic, message) -> published.add(topic + " " + new String(message.getPayload(), StandardCharsets.UTF_8)));
    }

    @After
    public void tearDown() throws Exception {
        desk.disconnect();
        desk.close();
        AppHost.stopAll();
    }

    @Test
    public void nfcTagChecksInAndAnUnknownTagIsRefused() throws Exception {
        MainView mainView = login();
        tapTag("04A1B2C3");
        awaitPublished("\"nfcName\":\"North gate\"");
        assertTrue(published.get(0).contains("\"nfcId\":\"04A1B2C3\"") && published.get(0).startsWith("com/jaltatix/mqtt/topic/nfc "));
        assertEquals(mainView.getPatrolManager().getView(), mainView.getContentView());

        Thread.sleep(2100); // check-ins closer than 2 s are refused
        tapTag("04FFFFFF");
        AppHost.waitFor("card refused", 5000, () -> dialogText().contains(mainView.getString(R.string.patrolErrorCardIdNotMatched)));
        assertEquals(1, published.size());
    }

    @Test
    public void gpsFixChecksInAtTheSiteButNotAKilometreAway() throws Exception {
        MainView mainView = login();
        mainView.openSettings(null);
        View checkIn = mainView.getContentView().findViewById(R.id.checkIn);
        AppHost.gpsFix(22.5520, 113.9510, 1);
        checkIn.performClick();
        AppHost.waitFor("out of range", 5000, () -> dialogText().contains(mainView.getString(R.string.patrolErrorGPSOutRange)));

        checkInAtTheCarPark(checkIn);
        assertEquals(1, published.size());
    }

    /** Two GPS sites in their hours: a fix 3 km from both checks in at neither, one at a site there alone. */
    @Test
    public void twoGpsSitesCheckInOnlyWhereTheFixIs() throws Exception {
        MainView mainView = login(withRule("{\"rule_id\":7,\"rule_name\":\"Night round\",\"site_id\":5,\"site_name\":\"Pier\",\"site_type\":2,"
                + "\"site_value\":\"22.5431,113.9800\",\"start_time\":\"00:00:00\",\"end_time\":\"23:59:59\",\"event_json\":\"[]\"}"));
        mainView.openSettings(null);
        View checkIn = mainView.getContentView().findViewById(R.id.checkIn);
        AppHost.gpsFix(22.5701, 113.9508, 1); // 3 km north of the car park, 4 km from the pier
        checkIn.performClick();
        AppHost.idle(1500);
        assertEquals(0, published.size());

        checkInAtTheCarPark(checkIn);
        AppHost.idle(1500);
        assertEquals(1, published.size());
    }

    @Test
    public void beaconChecksIn() throws Exception {
        MainView mainView = login();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        // the radio hears an iBeacon during the scan, major 10001 minor 2
        byte[] adv = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, adv, 0, head.length);
        adv[25] = 0x27;
        adv[26] = 0x11;
        adv[28] = 0x02;
        mainView.openSettings(null);
        mainView.getContentView().findViewById(R.id.checkInBluetooth).performClick();
        ScanResult heard = new ScanResult(adapter.getRemoteDevice("C0:FF:EE:00:00:02"), ScanRecord.parseFromBytes(adv), -60, System.nanoTime());
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, heard);
        }
        awaitPublished("\"nfcName\":\"Store room\"");
    }

    @Test
    public void patrolEventWithAPhotoIsReported() throws Exception {
        MainView mainView = login();
        tapTag("04A1B2C3");
        awaitPublished("North gate");
        View check = mainView.getPatrolManager().getView();
        ListView list = check.findViewById(R.id.ListView_check);
        // the event "Gate", then its result "Locked"
        clickRow(list, 0);
        clickRow(list, 0);

        File photo = new File(mainView.getFilesDir(), "gate.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        addGallery(mainView, pick);
        check.findViewById(R.id.Button_checkLocalFile).performClick();
        shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.TextView_Bottom_One).performClick();
        Intent started = shadowOf(mainView).getNextStartedActivityForResult().intent;
        shadowOf(mainView).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        check.findViewById(R.id.TextView_ok).performClick();

        AppHost.waitFor("both events reported", 15000, () -> !DataBaseManager.getInstance(mainView).getPatrolRecord(1001).isEmpty()
                && DataBaseManager.getInstance(mainView).getPatrolEvent(DataBaseManager.getInstance(mainView).getPatrolRecord(1001).get(0).getId()).size() == 2);
        // the photo itself went up to the platform, its row (the first sent) at 100 %
        assertArrayEquals(Files.readAllBytes(photo.toPath()), AppHost.platform.file("gate.jpg"));
        assertEquals(100, ((PatrolUploadResult) list.getAdapter().getItem(list.getHeaderViewsCount())).getProgress());
        PatrolRecordActivity records = Robolectric.buildActivity(PatrolRecordActivity.class).setup().get();
        ListView recordList = records.findViewById(R.id.ListView_patrolRecord);
        recordList.performItemClick(recordList.getAdapter().getView(0, null, recordList), 0, 0);
        PatrolEventActivity events = Robolectric.buildActivity(PatrolEventActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        String shown = AppHost.visibleTexts(events.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Gate -> Locked") && shown.contains("gate.jpg"));
    }

    /** The video picker opens the gallery's videos. */
    @Test
    public void patrolEventVideoIsPickedFromTheVideos() throws Exception {
        MainView mainView = login();
        tapTag("04A1B2C3");
        awaitPublished("North gate");
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        addGallery(mainView, pick);
        mainView.getPatrolManager().getView().findViewById(R.id.Button_checkLocalFile).performClick();
        View video = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.TextView_Bottom_Three);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, shadowOf(mainView).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void reminderComesAtTheRuleTimeAndPointsAreListed() throws Exception {
        AndroidUtil.saveSharedPreferences(AppHost.app(), "PatrolReminder", true);
        MainView mainView = login();
        // the server moves (a new port) with a rule whose time comes in a few seconds; the app logs in again when it wakes up
        String start = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + 8000));
        File data = withRule("{\"rule_id\":6,\"rule_name\":\"Early round\",\"site_id\":4,\"site_name\":\"East door\",\"site_type\":1,\"site_value\":\"04EEEEEE\","
                + "\"start_time\":\"" + start + "\",\"end_time\":\"23:59:59\",\"event_json\":\"[]\"}");
        pttstub.PttServer old = AppHost.ptt;
        AppHost.ptt = pttstub.PttServer.start(0, data);
        AndroidUtil.saveSharedPreferences(AppHost.app(), "PttPort", AppHost.ptt.getPort());
        old.close();
        AppHost.idle(500);
        // the wake-up alarm: the first lets the idle CPU sleep, the next wakes it to log in again
        AppHost.app().sendBroadcast(new Intent(com.jaltatix.KeepAliveUtil.Action_WakeUp));
        AppHost.idle(200);
        AppHost.app().sendBroadcast(new Intent(com.jaltatix.KeepAliveUtil.Action_WakeUp));
        AppHost.waitFor("the new rule", 15000, () -> mainView.getPatrolManager().getRules().size() == 4);
        AppHost.waitFor("the reminder", 15000, () -> dialogText().contains("East door"));
        assertTrue(dialogText().contains(mainView.getString(R.string.TimeToPatrol)));

        PatrolPointActivity points = Robolectric.buildActivity(PatrolPointActivity.class).setup().get();
        ListView list = points.findViewById(R.id.ListView_patrolRecord);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.append(AppHost.visibleTexts(list.getAdapter().getView(i, null, list)));
        assertTrue(shown.toString(), shown.toString().contains("North gate") && shown.toString().contains("Car park")
                && shown.toString().contains("Store room") && shown.toString().contains("East door"));
    }

    // ------------------------------------------------------------------ helpers

    private MainView login() throws Exception {
        return login(null);
    }

    /** Logs in from the start, the PTT stand-in serving this data file (null: its own). */
    private MainView login(File data) throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        if (data != null) {
            AppHost.ptt.close();
            AppHost.ptt = pttstub.PttServer.start(0, data);
            AndroidUtil.saveSharedPreferences(AppHost.app(), "PttPort", AppHost.ptt.getPort());
        }
        AppHost.startPlatform();
        MainView mainView = AppHost.loginFromStart();
        AppHost.waitFor("the patrol rules", 5000, () -> mainView.getPatrolManager().getRules().size() > 0);
        return mainView;
    }

    /** Over 2 s later (closer check-ins are refused) the alarm for the next position request goes off; a fix at the car park checks in there. */
    private void checkInAtTheCarPark(View checkIn) throws Exception {
        Thread.sleep(2100);
        AppHost.app().sendBroadcast(new Intent(com.jaltatix.KeepAliveUtil.Action_RequestLocationUpdates));
        AppHost.idle(200);
        AppHost.gpsFix(22.5433, 113.9510, 2);
        checkIn.performClick();
        awaitPublished("\"nfcName\":\"Car park\"");
    }

    /** The PTT stand-in's data file with one more patrol rule. */
    private static File withRule(String rule) throws Exception {
        File data = File.createTempFile("ptt", ".txt");
        Files.write(data.toPath(), (new String(Files.readAllBytes(new File("stubs/pttstub/ptt-data.txt").toPath()), StandardCharsets.UTF_8)
                + "patrol " + rule + "\n").getBytes(StandardCharsets.UTF_8));
        return data;
    }

    /** The phone meets a tag: the system starts NfcActivity with the tag's id. */
    private static void tapTag(String id) {
        byte[] bytes = new byte[id.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
        Robolectric.buildActivity(NfcActivity.class, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, bytes)).setup();
        AppHost.idle(300);
    }

    private void awaitPublished(String text) {
        AppHost.waitFor(text + " published in " + published, 15000, () -> published.stream().anyMatch(m -> m.contains(text)));
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : AppHost.visibleTexts(d.getWindow().getDecorView());
    }

    private static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        list.performItemClick(row, position + list.getHeaderViewsCount(), 0);
    }

    /** A gallery app that answers the pick intent. */
    private static void addGallery(MainView mainView, Intent pick) {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "org.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(mainView.getPackageManager()).addResolveInfoForIntent(pick, gallery);
    }
}
