package com.jaltatix.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltatix.AppHost;
import com.jaltatix.FenceEventActivity;
import com.jaltatix.KeepAliveUtil;
import com.jaltatix.MainView;
import com.jaltatix.MarkPointManagerActivity;
import com.jaltatix.Member;
import com.jaltatix.R;
import com.jaltatix.Rows;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.User;
import com.jaltatix.manager.FenceManager;
import com.jaltatix.manager.IndoorMapViewManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.OrgIconManager;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import dispatchstub.PlatformServer;

/** Report a GPS fix; members and a track on the map, the org's user icons; call the users in a circle; marks and a fence event; the indoor map. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private static final LatLng BOB = new LatLng(22.5502, 113.9601);

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
        IndoorMapViewManager.indoorMapData = "";
    }

    @Test
    public void gpsFixesAreReportedToTheServer() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        AppHost.loginFromStart();
        Member bob = Member.login("bob", 2001);
        AppHost.gpsFix(22.5466, 113.9477, 1);
        bob.client.queryPositions(new long[]{1001});
        bob.await("onPositions 1001:22.546");
        assertTrue(bob.events.toString(), bob.events.stream().anyMatch(e -> e.startsWith("onPositions 1001:22.546") && e.contains(":113.947")));

        // a fix answers one request; the alarm it sets for the report interval asks for the next
        ShadowAlarmManager alarms = shadowOf(AppHost.app().getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && KeepAliveUtil.Action_RequestLocationUpdates.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.fireAlarm(alarm);
            }
        }
        AppHost.idle(200);
        AppHost.gpsFix(22.5501, 113.9477, 2);
        bob.client.queryPositions(new long[]{1001});
        bob.await("onPositions 1001:22.550");
    }

    @Test
    public void mapShowsMembersAndTrack() throws Exception {
        MainView mainView = loginWithPlatform();
        // bob reports two fixes to the PTT stand-in: the platform gives them back as his position and track
        Member bob = Member.login("bob", 2001);
        bob.client.sendPosition(22.5480, 113.9560, 0, 0, 0);
        bob.client.sendPosition(22.5490, 113.9570, 0, 0, 0);
        bob.client.queryPositions(new long[]{1002});
        bob.await("onPositions 1002:22.549");
        MapboxMap map = showMap(mainView);
        AppHost.waitFor("member markers", 10000, () -> titles(map).contains("1002") && titles(map).contains("1004"));
        AppHost.waitFor("bob at his fix", 10000, () -> at(map, "1002", 22.5490, 113.9570));

        mainView.getMapManager().getView().findViewById(R.id.TextView_getTrack).performClick();
        AppHost.waitFor("track of three points", 10000, () -> count(titles(map), "1001") == 3);
        // the user spinner opened and its last user picked: the map centres on that user's marker
        Spinner spinner = mainView.getMapManager().getView().findViewById(R.id.Spinner_user);
        spinner.performClick();
        spinner.setSelection(spinner.getCount() - 1);
        AppHost.idle(300);
        assertEquals("Dave", spinner.getSelectedItem());
        assertTrue(at(map, "1004", map.getCameraPosition().target.getLatitude(), map.getCameraPosition().target.getLongitude()));
        // his track up to the next minute, as picked in the end time's dialog
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MINUTE, 1);
        View endLabel = mainView.getMapManager().getView().findViewById(R.id.TextView_end);
        assertTrue(endLabel.isShown());
        endLabel.performClick();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.DatePicker_selecttime)).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.findViewById(R.id.TimePicker_selecttime)).setCurrentHour(end.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) picker.findViewById(R.id.TimePicker_selecttime)).setCurrentMinute(end.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(2100);
        for (int i = 0; i < spinner.getCount(); i++) if ("Bob".equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        mainView.getMapManager().getView().findViewById(R.id.TextView_getTrack).performClick();
        AppHost.waitFor("bob's track", 10000, () -> count(titles(map), "1001") == 2 && at(map, "1001", 22.5480, 113.9560));

        // the organisation's own icon for Carol's user type 52, in the member list of Team-A
        mainView.getMainViewManager().setCurrentPage(MainViewManager.Page_Group);
        Rows.click(mainView, 2001);
        ListView users = Rows.list(mainView);
        OrgIconManager icons = OrgIconManager.getInstance(mainView.getService());
        AppHost.waitFor("the org icons", 10000, () -> icons.getGroupCustomUserTypeBitmap(52, 1) != null);
        AppHost.idle(300);
        boolean shown = false;
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            View row = users.getAdapter().getView(i, null, users);
            Drawable header = ((ImageView) row.findViewById(R.id.header)).getDrawable();
            shown |= row.getTag() instanceof User && ((User) row.getTag()).getId() == 1003 && header instanceof BitmapDrawable
                    && String.valueOf(shadowOf(((BitmapDrawable) header).getBitmap()).getCreatedFromPath()).endsWith("/icons/52/offline.png");
        }
        assertTrue(shown);
    }

    @Test
    public void circleSelectCallsTheUsersInside() throws Exception {
        MainView mainView = loginWithPlatform();
        Member bob = Member.login("bob", 2001);
        MapboxMap map = showMap(mainView);
        AppHost.waitFor("bob's marker", 10000, () -> titles(map).contains("1002"));

        View mapView = mainView.getMapManager().getView();
        mapView.findViewById(R.id.ImageView_circleSelect).performClick();
        double d = 0.003;
        tap(mainView, map, new LatLng(BOB.getLatitude() - d, BOB.getLongitude() - d));
        tap(mainView, map, new LatLng(BOB.getLatitude() - d, BOB.getLongitude() + d));
        tap(mainView, map, new LatLng(BOB.getLatitude() + d, BOB.getLongitude() + d));
        tap(mainView, map, new LatLng(BOB.getLatitude() + d, BOB.getLongitude() - d));
        mapView.findViewById(R.id.ImageView_circleSelect).performClick();

        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        bob.await("onTmpGroup 1001 [1001,1002]");
    }

    @Test
    public void marksGoUpAndDownAndFenceEventsAreKept() throws Exception {
        MainView mainView = loginWithPlatform();
        AppHost.waitFor("the organisation's fence", 10000, () -> FenceManager.getInstance(mainView).getInuseFenceAreaList().size() == 1);
        MapboxMap map = showMap(mainView);
        AppHost.waitFor("a fence event", 10000, () -> !DataBaseManager.getInstance(mainView).getFenceEvent(1001).isEmpty());

        FenceEventActivity events = Robolectric.buildActivity(FenceEventActivity.class).setup().get();
        ListView eventList = events.findViewById(R.id.ListView_fenceeventList);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < eventList.getAdapter().getCount(); i++) shown.append(AppHost.visibleTexts(row(eventList, i)));
        assertTrue(shown.toString(), shown.toString().contains("Harbour") && shown.toString().contains("Bob"));

        mainView.getMapManager().getView().findViewById(R.id.ImageView_markerPoint).performClick();
        tap(mainView, map, new LatLng(22.5450, 113.9450));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        String mark = FenceManager.getInstance(mainView).getFenceMarkList().get(0).getName();

        MarkPointManagerActivity marks = Robolectric.buildActivity(MarkPointManagerActivity.class).setup().get();
        click(marks.getWindow().getDecorView(), marks.getString(R.string.Upload));
        AppHost.waitFor("upload", 10000, () -> marks.getString(R.string.UploadSuccess).equals(ShadowToast.getTextOfLatestToast()));

        // a new install: the account's mark file is gone, the platform still has the upload
        File local = new File(com.jaltatix.util.AndroidUtil.getPackageDir(mainView) + "alice-data.json");
        assertTrue(local.delete());
        FenceManager.getInstance(mainView).loadFence();
        ListView markList = marks.findViewById(R.id.ListView_markPointList);
        assertEquals(0, markList.getAdapter().getCount());
        click(marks.getWindow().getDecorView(), "Download");
        AppHost.waitFor("download", 10000, () -> markList.getAdapter().getCount() == 1);
        assertTrue(AppHost.visibleTexts(row(markList, 0)).contains(mark));
    }

    @Test
    public void indoorMapShowsTheGroupByBeacons() throws Exception {
        MainView mainView = loginWithPlatform();
        Member.login("bob", 2001);
        mainView.getMapManager().getView().findViewById(R.id.btn_indoor_map).performClick();
        WebView web = mainView.getIndoorMapViewManager().getView().findViewById(R.id.WebView_content);
        AppHost.waitFor("the floor plans and beacons", 10000, () -> IndoorMapViewManager.indoorMapData.contains("\"devices\""));
        AppHost.waitFor("bob placed by his beacons", 10000, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("setGroupUserRssi"));
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.contains("Bob") && call.contains("10001") && call.contains("-58"));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs alice in with the platform serving fresh positions (server time, UTC-7), a track of the last hour and one org fence. */
    private static MainView loginWithPlatform() throws Exception {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(PlatformServer.DEFAULT_DATA.toPath()), StandardCharsets.UTF_8));
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        server.setTimeZone(TimeZone.getTimeZone("GMT-7"));
        long now = System.currentTimeMillis();
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getJSONObject("position") != null) user.getJSONObject("position").put("time", server.format(now - 60000));
            if (user.getLongValue("id") == 1001) {
                user.put("track", JSON.parseArray("[[\"" + server.format(now - 40 * 60000) + "\",22.5400,113.9400],[\""
                        + server.format(now - 20 * 60000) + "\",22.5415,113.9450],[\"" + server.format(now - 5 * 60000) + "\",22.5431,113.9508]]"));
            }
        }
        data.getJSONObject("orgMaps").put("0", JSON.parseArray("[{\"name\":\"Harbour\",\"type\":\"Area\",\"color\":\"#1296DB\",\"path\":[{\"lat\":22.540,\"lng\":113.940},"
                + "{\"lat\":22.540,\"lng\":113.955},{\"lat\":22.548,\"lng\":113.955},{\"lat\":22.548,\"lng\":113.940}],\"in_alert\":false,\"all_alert\":true,\"inuse\":true,\"time_limit\":\"\"}]"));
        File file = File.createTempFile("platform", ".json");
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        AppHost.startPtt("alice", "alice-pass");
        AppHost.startPlatform(file);
        return AppHost.loginFromStart();
    }

    private static MapboxMap showMap(MainView mainView) {
        mainView.getMainViewManager().setCurrentPage(MainViewManager.Page_Map);
        MapView view = mainView.getMapManager().getView().findViewById(R.id.mapboxView);
        MapboxMap[] map = new MapboxMap[1];
        view.getMapAsync(m -> map[0] = m);
        AppHost.waitFor("map", 5000, () -> map[0] != null);
        return map[0];
    }

    private static List<String> titles(MapboxMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) titles.add(m.getTitle());
        return titles;
    }

    private static boolean at(MapboxMap map, String title, double lat, double lng) {
        for (Marker m : map.getMarkers()) if (title.equals(m.getTitle()) && m.getPosition().getLatitude() == lat && m.getPosition().getLongitude() == lng) return true;
        return false;
    }

    private static int count(List<String> list, String value) {
        int n = 0;
        for (String s : list) if (value.equals(s)) n++;
        return n;
    }

    /** A finger tap on the map view at the point. */
    private static void tap(MainView mainView, MapboxMap map, LatLng point) {
        MapView view = mainView.getMapManager().getView().findViewById(R.id.mapboxView);
        float[] p = map.toScreen(point);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        AppHost.idle(100);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks the view under root showing the text. */
    private static boolean click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
