package com.jaltatix.mainview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.Member;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The settings, Wi-Fi, the app password gate, the app list and the workflow page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    /** Opens the settings with the home's settings icon. */
    private static View openSettings(MainView mv) {
        mv.getMainViewManager().getView().findViewById(R.id.ImageView_setting).performClick();
        AppHost.idle(200);
        assertTrue("the settings page is shown over the full tabs", mv.getContentView() == mv.getSettingManager().getView());
        return mv.getSettingManager().getView();
    }

    /** The codec switch saved before a start reaches the engine at that start: Speex off sends 4K frames. */
    @Test
    public void savedCodecSwitchAppliesAtStart() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        AndroidUtil.saveSharedPreferences(AppHost.app(), "Speex", false);
        MainView mv = AppHost.loginFromStart(2001);
        Member bob = Member.login("bob", 2001);
        bob.client.setAudioAdaptive(0);
        mv.getMainViewManager().getView().findViewById(R.id.Button_SpkBtn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHost.waitFor("alice's voice", 10000, () -> bob.voice.size() >= 2);
        assertEquals(800, bob.voice.get(1).length);
    }

    @Test
    public void settingChangedAndReadBack() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        MainView mv = AppHost.loginFromStart();
        View speak = mv.getMainViewManager().getView().findViewById(R.id.Button_SpkBtn);
        assertEquals(View.VISIBLE, speak.getVisibility());
        View settings = openSettings(mv);
        assertEquals("Alice", ((TextView) settings.findViewById(R.id.TextView_userName)).getText().toString());

        // Speex off (the 4K codec) and adaptive decoding off reach the engine; talk saving keeps what bob says.
        Member bob = Member.login("bob", 2001);
        bob.client.setAudioAdaptive(0);
        for (int id : new int[]{R.id.Switch_Speex, R.id.Switch_adaptiveDecoding, R.id.Switch_saveAudio}) settings.findViewById(id).performClick();
        settings.findViewById(R.id.ImageView_settingBack).performClick();
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHost.waitFor("alice's voice", 10000, () -> bob.voice.size() >= 2);
        assertEquals("bob, decoding at 8 kHz, hears half of each 1600-byte frame", 800, bob.voice.get(1).length);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        bob.await("onTalk 2001 1001 null false");
        bob.client.requestSpeak();
        AppHost.waitFor("bob speaking", 5000, () -> PocService.Self.getSpeakerIds().contains(1002L));
        for (int i = 0; i < 25; i++) bob.client.sendVoice(new byte[320], 320);
        AppHost.idle(300);
        bob.client.releaseSpeak();
        ArrayList<MyMessage> records = new ArrayList<>();
        AppHost.waitFor("bob's talk kept", 5000, () -> {
            records.clear();
            PocService.Self.getDataBaseManager().getVoiceMessages(records, 1001, "");
            return records.stream().anyMatch(r -> r.getType() == MyMessage.TYPE_RECEIVE);
        });
        // Alice decodes bob's 8 kHz frames in her own 4K format: twice the sound (less the 320 bytes cut and the 44-byte header).
        MyMessage heard = records.stream().filter(r -> r.getType() == MyMessage.TYPE_RECEIVE).findFirst().get();
        assertEquals(25 * 640 - 320 + 44, new File(heard.getUriString()).length());
        settings = openSettings(mv);

        settings.findViewById(R.id.Switch_displayPTT).performClick();
        assertEquals("the talk button follows the switch", View.GONE, speak.getVisibility());
        assertFalse(AndroidUtil.loadSharedPreferences(mv, "DisplayPTT", true));
        settings.findViewById(R.id.ImageView_settingBack).performClick();
        assertTrue(mv.getContentView() == mv.getMainViewManager().getView());
        assertFalse("read back", ((CompoundButton) openSettings(mv).findViewById(R.id.Switch_displayPTT)).isChecked());
    }

    @Test
    public void wifiScreenConnects() throws Exception {
        WifiManager wifi = (WifiManager) AppHost.app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Office", "[WPA2-PSK-CCMP][ESS]"), scan("Guest", "[ESS]")));
        AppHost.startPtt("alice", "alice-pass");
        MainView mv = AppHost.loginFromStart();
        openSettings(mv).findViewById(R.id.RelativeLayout_WifiManager).performClick();
        View page = mv.getWifiConnectManager().getView();
        assertTrue(mv.getContentView() == page);

        page.findViewById(R.id.RelativeLayout_NearbyAvailableNetworks).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.LinearLayout_WifiConnectList).getVisibility());
        Spinner list = page.findViewById(R.id.Spinner_wifiLists);
        assertEquals("Guest", list.getItemAtPosition(1));
        list.setSelection(0);
        AppHost.idle(100);
        ((EditText) page.findViewById(R.id.EditText_wifiPwd)).setText("secret");
        page.findViewById(R.id.Button_wifiConnect).performClick();

        WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Office\"", saved.SSID);
        assertEquals("\"secret\"", saved.preSharedKey);
        assertEquals(saved.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

        // back on the page, the nearby networks have changed: the list opened again offers them
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Guest", "[ESS]"), scan("Lab", "[ESS]")));
        mv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        page.findViewById(R.id.RelativeLayout_NearbyAvailableNetworks).performClick();
        assertEquals("Lab", list.getItemAtPosition(1));
        list.setSelection(1);
        AppHost.idle(100);
        page.findViewById(R.id.Button_wifiConnect).performClick();
        assertEquals("\"Lab\"", wifi.getConfiguredNetworks().get(1).SSID);
    }

    private static ScanResult scan(String ssid, String capabilities) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = capabilities;
        return r;
    }

    @Test
    public void appPasswordGate() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        AppHost.startPlatform();
        MainView mv = AppHost.loginFromStart();
        View settings = openSettings(mv);
        View group = settings.findViewById(R.id.LinearLayout_settingGroup);
        assertEquals(View.GONE, group.getVisibility());

        for (String password : new String[]{"0000", "1234"}) {
            ShadowDialog.reset();
            settings.findViewById(R.id.RelativeLayout_settingGroup).performClick();
            AppHost.waitFor("the password dialog", 10000, () -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.EditText_auth)).setText(password);
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            AppHost.idle(100);
            if (password.equals("0000")) {
                assertEquals(mv.getString(R.string.IncorrectPassword), ShadowToast.getTextOfLatestToast());
                assertEquals("a wrong password keeps the group closed", View.GONE, group.getVisibility());
            }
        }
        assertEquals(View.VISIBLE, group.getVisibility());
    }

    @Test
    public void workflowPage() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        MainView mv = AppHost.loginFromStart();
        ((View) mv.getMainViewManager().getTabTextView(MainViewManager.Page_Workflow).getParent()).performClick();
        AppHost.idle(200);
        assertTrue(mv.getMainViewManager().isShowingWorkflow());
        WebView web = mv.getWorkflowViewManager().getView().findViewById(R.id.WebView_content);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http"));

        Object js = shadowOf(web).getJavascriptInterface("JavaInterface");
        assertEquals("alice", js.getClass().getMethod("getAccount").invoke(js));
        assertEquals(PocService.Self.GetPassword(), js.getClass().getMethod("getPassword").invoke(js));
        Location fix = new Location("gps");
        fix.setLatitude(22.5431);
        fix.setLongitude(113.9508);
        fix.setTime(System.currentTimeMillis());
        PocService.Self.onReceiveLocation(fix);
        js.getClass().getMethod("getLocation").invoke(js);
        AppHost.waitFor("the location handed to the page", 5000,
                () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("notifyLocation"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("22.54"));
    }

    /** The body-camera builds (here the Fangyuan one) open the app list from their grid's eighth item. */
    @Test
    public void appListOnBodyCam() throws Exception {
        Config.VersionType = Config.VERSION_zfy_fangyuan;
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(notes, launcher);
        AppHost.startPtt("", "");
        MainView mv = AppHost.launchMainView();
        AdapterView<?> grid = mv.getContentView().findViewById(R.id.GridView_main);
        grid.performItemClick(null, 7, 7);
        assertTrue(mv.getContentView() == mv.getAppListManager().getView());

        AdapterView<?> apps = mv.getContentView().findViewById(R.id.GridView_main);
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);
        Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(notes, started.getComponent());
    }
}
