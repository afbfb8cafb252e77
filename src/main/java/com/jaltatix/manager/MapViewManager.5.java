package com.jaltatix.manager;

import android.os.Build;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.DimenUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.Polyline;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Shows one of three map providers and draws a user's track history on it. Track markers and lines
 * are kept per provider so that clearTrack can remove whatever is drawn.
 */
public class MapViewManager {

    private static final String TAG;
    private static final LatLng[] latlngs;

    public View View_Map;
    private MapboxMap mapboxMap;
    private boolean hasInitGoogleMap = false;
    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_points = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
    private com.mapbox.mapboxsdk.annotations.Polyline Track_mapbox;
    private int currentMap = -1;//0google map,1mapbox,2 baidu map
    private BaiduMap baiduMap;
    private ArrayList<Marker> Marker_baidu_points = new ArrayList<Marker>();
    private BitmapDescriptor BitmapDescriptor_baidu_end, BitmapDescriptor_baidu_start, BitmapDescriptor_baidu_point;
    private BitmapDescriptor BitmapDescriptor_baidu_truck_track, BitmapDescriptor_baidu_car_track;
    private Overlay Track_baidu;
    private Marker marker_start, marker_end;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_end, BitmapDescriptor_google_start, BitmapDescriptor_google_point;
    private GoogleMap googleMap;
    public View View_GoogleMap;
    private MapFragment MapFragment_google;
    private Polyline Track_google;
    private ArrayList<com.google.android.gms.maps.model.Marker> Marker_google_points;
    private int polylineWidth;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat trackDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private long Track_startTime, Track_endTime;
    private String track_startTitle, track_endTitle;
    private boolean CanGetTrack = true;
    private List<LatLng> lastTrackLatLngs = new ArrayList<LatLng>();
    private Spinner Spinner_user;
    private String lastUserSpinnerSelectedUserName;
    private MyAdapterViewSelectedListener myAdapterViewSelectedListener;
    private ArrayList<User> ActiveGroupOnlineUsers = new ArrayList<User>();
    private TraceOverlay myTraceOverlay;
    private MyTraceAnimationListener myTraceAnimationListener = new MyTraceAnimationListener();
    private MainView mainView;

    public View getView() {
        return View_Map;
    }


    public void getTrack() {
        int position = Spinner_user.getSelectedItemPosition();
        // Position 0 is the "Me" entry that updateSpinnerUser puts in front of the names, so every
        // other position is shifted by one before indexing UserList. The single "no user"
        // placeholder also sits at 0 and so requests this device's own track.
        if (position == 0) {
            ViewTrack(mainView.getService().getId());
        } else if (--position >= 0 && position < PocService.UserList.size()) {
            ViewTrack(PocService.UserList.get(position).getId());
        }
    }


    public void ViewTrack(long id) {
        // The checks run in this order: privilege 4096, then the throttle, then the id. A refused
        // privilege or throttle always shows a toast, while an id of zero or less returns
        // silently.
        if (!mainView.getService().hasPrivilege(4096)) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.noPrivilege));
            return;
        }
        if (!CanGetTrack) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.tooFrequentOperation));
            return;
        }
        if (id <= 0) {
            return;
        }
        // On this board the window is forced to the 12 hours before the end time (12 * 60 * 60 *
        // 1000 = 43,200,000 ms).
        if (Build.BOARD.equals("DJ016")) {
            Track_startTime = Track_endTime - 12 * 60 * 60 * 1000;
        }
        if (currentMap == 2) {
            getTrack_baidu(id);
        } else if (currentMap == 0) {
            if (AndroidUtil.GooglePlayServicesAvailable(mainView, true)) {
                getTrack_google(id);
            }
        } else if (currentMap == 1) {
            getTrack_mapbox(id);
        }
        // The throttle is armed even when no provider matches or the map is null, so any call
        // blocks further requests for 2000 ms.
        CanGetTrack = false;
        mainView.getHandler().postDelayed(new Runnable() {
            public void run() {
                CanGetTrack = true;
            }
        }, 2000);
    }

    public void getTrack_baidu(final long UserId) {
        if (baiduMap == null) return;

        String Track_StartTime = trackDateFormat.format(Track_startTime);
        String Track_EndTime = trackDateFormat.format(Track_endTime);
        // In China the local times are sent unchanged. Elsewhere they are shifted into the
        // configured server time zone (direction -1) before the request.
        if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
            int ServerTimeZone = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
            Calendar ca_startTime = CommonUtil.transTimeInMillis(ServerTimeZone, Track_startTime, -1);
            Track_StartTime = trackDateFormat.format(ca_startTime.getTime());
            Calendar ca_endTime = CommonUtil.transTimeInMillis(ServerTimeZone, Track_endTime, -1);
            Track_EndTime = trackDateFormat.format(ca_endTime.getTime());
        }
        AppAction.getInstance(mainView).GetTrack(UserId, Track_StartTime, Track_EndTime, new ActionCallbackListener<String>() {
            public void onSuccess(String result) {
                clearTrack();
                Log.i("getTrack_baidu", result);
                // A reply with no ';' counts as no track. Otherwise each record is "lat,lng,time",
                // and records of 10 characters or fewer are skipped.
                if (result.contains(";")) {
                    List<LatLng> points = new ArrayList<LatLng>();
                    String[] results = result.split(";");
                    String time = "";
                    for (int i = 0; i < results.length; i++) {
                        if (results[i].length() > 10) {
                            String[] str = results[i].split(",");
                            double Lat = Double.parseDouble(str[0]);
                            double Lng = Double.parseDouble(str[1]);
                            // Records where both values are under 0.1 are dropped as empty fixes.
                            // The index i still counts raw records, so dropping record 0 also
                            // drops the end marker and the initial centering.
                            if (Lat < 0.1 && Lng < 0.1) {
                                continue;
                            }
                            time = str[2];
                            // Outside China the server time is shifted back to local time
                            // (direction +1), and the coordinates are converted with wgs2bd before
                            // they are placed on the Baidu map.
                            if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
                                Calendar ca = CommonUtil.transTime(AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn()), time, 1);
                                time = dateFormat.format(ca.getTime());

                                double[] latAndLng = CoordinateUtil.wgs2bd(Lat, Lng);
                                Lat = latAndLng[0];
                                Lng = latAndLng[1];
                            }


                            LatLng point = new LatLng(Lat, Lng);
                            points.add(point);
                            // In this version type no per-point markers are added; only the start
                            // and end titles are kept. The end title uses the last raw record, not
                            // the second-to-last record used for the marker icon below.
                            if (Config.IsVersionType(601)) {
                                if (i == 0) {
                                    track_startTitle = mainView.getString(R.string.Lng) + ":" + Lng + "\n" + mainView.getString(R.string.Lat) + ":" + Lat + "\n" + mainView.getString(R.string.Time) + ":" + time;
                                } else if (i == results.length - 1 && i > 0) {
                                    track_endTitle = mainView.getString(R.string.Lng) + ":" + Lng + "\n" + mainView.getString(R.string.Lat) + ":" + Lat + "\n" + mainView.getString(R.string.Time) + ":" + time;
                                }
                            } else {
                                BitmapDescriptor bitmap = BitmapDescriptor_baidu_point;
                                // Raw record 0 gets the end icon and centers the map, so the first
                                // record is the end of the track. The start icon goes on the
                                // second-to-last raw record.
                                if (i == 0) {
                                    bitmap = BitmapDescriptor_baidu_end;
                                    setCenter_baidu(point, null);
                                } else if (i == results.length - 2 && i > 0) {
                                    bitmap = BitmapDescriptor_baidu_start;
                                }
                                String snippet = mainView.getString(R.string.Lng) + ":" + Lng + "\n" + mainView.getString(R.string.Lat) + ":" + Lat + "\n" + mainView.getString(R.string.Time) + ":" + time;
                                MarkerOptions ooZone = new MarkerOptions().position(point)
                                        .title(snippet).rotate(0).icon(bitmap).zIndex(4);
                                Marker marker = (Marker) (baiduMap.addOverlay(ooZone));
                                marker.setTitle(snippet);
                                Marker_baidu_points.add(marker);

                            }


                        }
                    }
                    // The list is reversed so the line and the trace animation run from the last
                    // record to the first.
                    Collections.reverse(points);
                    if (points.size() >= 2) {

                        if (Config.IsVersionType(601)) {

                            TraceOptions traceOptions = new TraceOptions();

                            // Tracks with more than 10 points animate over 15000 ms; shorter ones
                            // take 5000 ms.
                            traceOptions.animationTime(points.size() > 10 ? 15000 : 5000); // 轨迹动画总时间  
                            traceOptions.animate(true); // 是否开启动画效果
                            traceOptions.useColorArray(true);
                            traceOptions.animationType(TraceOptions.TraceAnimateType.TraceOverlayAnimationEasingCurveLinear);
                            traceOptions.colors(getTrackColor(points.size()));
                            traceOptions.width(10);
                            traceOptions.points(points); // 构造函数设置地图轨迹参数


                            int UserType = 0;
                            // The device's own track always uses the car icon, because UserType
                            // stays 0. UserType 8 selects the truck icon.
                            if (UserId != mainView.getService().getId() && PocService.UserMap.get(UserId) != null) {
                                UserType = PocService.UserMap.get(UserId).getUserType();
                            }
                            Log.i(TAG, "UserType:" + UserType);
                            if (UserType == 8) {
                                traceOptions.icon(BitmapDescriptor_baidu_truck_track).setPointMove(true);
                            } else {
                                traceOptions.icon(BitmapDescriptor_baidu_car_track).setPointMove(true); // 构造函数设置动态图标参数
                            }
                            myTraceOverlay = baiduMap.addTraceOverlay(traceOptions, myTraceAnimationListener);
                            // After the reversal, index 0 is the last raw record.
                            setCenter_baidu(points.get(0), 18);
                        } else {
                            PolylineOptions polyline = new PolylineOptions().width(DimenUtil.dip2px(mainView, 6f))
                                    .customTexture(BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Smooth.png"))
                                    .color(mainView.getResources().getColor(R.color.primary))
                                    .points(points).zIndex(4);
                            Track_baidu = baiduMap.addOverlay(polyline);

                        }


                        // Stores the reversed list, ordered from the last raw record to the first.
                        lastTrackLatLngs = points;
                    } else {
                        Marker_baidu_points.clear();
                    }
                    updateClearMarkerVisibility();
                } else
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.noTrack));
            }

            public void onFailure(String errorMsg) {
                AndroidUtil.showToast(mainView, errorMsg);
            }
        });

    }


    /**
     * Returns a new list holding the entries of the static latlngs array, so callers may change it
     * freely.
     */
    private List<LatLng> getTraceLocation() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (int i = 0; i < latlngs.length; i++) {
            LatLng latLng = latlngs[i];
            points.add(latLng);
        }
        return points;
    }


    public void getTrack_google(final long UserId) {
        if (googleMap == null) return;
        // Unlike Baidu, the Google path always converts times to the server zone, whatever the
        // country. The coordinates are used as received, with no conversion.
        int ServerTimeZone = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
        Calendar ca_startTime = CommonUtil.transTimeInMillis(ServerTimeZone, Track_startTime, -1);
        String Track_StartTime = trackDateFormat.format(ca_startTime.getTime());
        Calendar ca_endTime = CommonUtil.transTimeInMillis(ServerTimeZone, Track_endTime, -1);
        String Track_EndTime = trackDateFormat.format(ca_endTime.getTime());
        AppAction.getInstance(mainView).GetTrack(UserId, Track_StartTime, Track_EndTime, new ActionCallbackListener<String>() {
            public void onSuccess(String result) {
                clearTrack();
                Log.i("getTrack_google", result);
                if (result.contains(";")) {
                    List<com.google.android.gms.maps.model.LatLng> points = new ArrayList<com.google.android.gms.maps.model.LatLng>();
                    String[] results = result.split(";");
                    String time = "";
                    for (int i = 0; i < results.length; i++) {
                        if (results[i].length() > 10) {
                            String[] str = results[i].split(",");
                            double Lat = Double.parseDouble(str[0]);
                            double Lng = Double.parseDouble(str[1]);
                            if (Lat < 0.1 && Lng < 0.1) {
                                continue;
                            }
                            time = str[2];
                            Calendar ca = CommonUtil.transTime(ServerTimeZone, time, 1);
                            time = dateFormat.format(ca.getTime());
                            com.google.android.gms.maps.model.LatLng point = new com.google.android.gms.maps.model.LatLng(Lat, Lng);
                            points.add(point);
                            com.google.android.gms.maps.model.BitmapDescriptor bitmap = BitmapDescriptor_google_point;
                            if (i == 0) {
                                bitmap = BitmapDescriptor_google_end;
                                setCenter_google(point, null);
                            } else if (i == results.length - 2 && i > 0) {
                                bitmap = BitmapDescriptor_google_start;
                            }
                            String snippet = mainView.getString(R.string.Lng) + ":" + Lng + "\n" + mainView.getString(R.string.Lat) + ":" + Lat + "\n" + mainView.getString(R.string.Time) + ":" + time;
                            // The title is this device's own id, not UserId. updateGoogleMarker
                            // parses the title as a number, so it must stay numeric.
                            com.google.android.gms.maps.model.MarkerOptions ooZone = new com.google.android.gms.maps.model.MarkerOptions().position(point)
                                    .title("" + mainView.getService().getId()).snippet(snippet).icon(bitmap);
                            com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(ooZone);
                            Marker_google_points.add(marker);
                        }
                    }
                    // Google points are not reversed, so the line follows the raw record order.
                    if (points.size() >= 2) {
                        com.google.android.gms.maps.model.PolylineOptions polyline = new com.google.android.gms.maps.model.PolylineOptions().width(polylineWidth).zIndex(4)
                                .color(mainView.getResources().getColor(R.color.primary))
                                .addAll(points);
                        Track_google = googleMap.addPolyline(polyline);
                    } else {
                        Marker_google_points.clear();
                    }
                    updateClearMarkerVisibility();
                } else
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.noTrack));
            }

            public void onFailure(String errorMsg) {
                AndroidUtil.showToast(mainView, errorMsg);
            }
        });

    }

    /**
     * Removes the track overlays of all three providers, because any of them may have drawn the
     * current one. It is also called at the start of each track reply, so a new track replaces the
     * old.
     */
    public void clearTrack() {
        Log.i(TAG, "clearTrack:" + Track_baidu);
        for (Marker marker : Marker_baidu_points) {
            marker.remove();
        }
        Marker_baidu_points.clear();
        if (Track_baidu != null) {
            Track_baidu.remove();
        }
        if (myTraceOverlay != null) {
            myTraceOverlay.remove();
            myTraceOverlay = null;
        }
        if (marker_start != null) {
            marker_start.remove();
            marker_start = null;
        }
        if (marker_end != null) {
            marker_end.remove();
            marker_end = null;
        }
        // This list has no initializer, so it can be null.
        if (Marker_google_points != null) {
            for (com.google.android.gms.maps.model.Marker marker : Marker_google_points) {
                marker.remove();
            }
            Marker_google_points.clear();
        }
        if (Track_google != null) {
            Track_google.remove();
        }
        for (com.mapbox.mapboxsdk.annotations.Marker marker : Marker_mapbox_points) {
            // Each info window is hidden and the icon cleared before the marker is removed.
            marker.hideInfoWindow();
            marker.setIcon(null);
            marker.remove();
        }
        Marker_mapbox_points.clear();
        if (Track_mapbox != null) {
            Track_mapbox.remove();
        }

        updateClearMarkerVisibility();

    }


    public void initGoogleMap() throws Exception {
        // Runs once; the flag is set only after getMapAsync has been called. A failed initialize
        // is only logged, but the steps after it can still throw to the caller.
        if (hasInitGoogleMap) return;
        try {
            MapsInitializer.initialize(mainView.getApplicationContext());
        } catch (Exception error) {
            Log.e(TAG, "initGoogleMap:" + error.getMessage());
        }
        if (Config.VersionType == 438) {
            // This changes the default locale of the whole process, not just the map.
            Locale.setDefault(new Locale("pt"));
        }
        initBitmapDescriptor_google();
        View_GoogleMap = (RelativeLayout) mainView.getLayoutInflater().inflate(R.layout.googlemap, null);
        MapFragment_google = ((MapFragment) mainView.getFragmentManager().findFragmentById(R.id.gmapView));
        MapFragment_google.getMapAsync(new MyGoogleMapReadyCallback());
        hasInitGoogleMap = true;
    }

    public void updateGoogleMarker(com.google.android.gms.maps.model.Marker marker) {
        if (marker == null) return;
        // Long.valueOf never returns null; a title that is not numeric throws
        // NumberFormatException instead of reaching the null check.
        Long UserId = Long.valueOf(marker.getTitle());
        if (UserId == null) return;
        User user = mainView.getService().getActiveGroupUser(UserId);
        int UserType = PocService.UserMap.get(UserId).getUserType();
        if (user == null) return;
        user.setUserType(UserType);
        marker.setIcon(getBitmapDescriptor_google(user));
    }

    /**
     * Same rule as updateGoogleMarker: the marker title must be a numeric user id. updateMarker is
     * then needed to push the new icon to the map.
     */
    public void updateMapBoxMarker(com.mapbox.mapboxsdk.annotations.Marker marker) {
        if (marker == null) return;
        Long UserId = Long.valueOf(marker.getTitle());
        if (UserId == null) return;
        User user = mainView.getService().getActiveGroupUser(UserId);
        int UserType = PocService.UserMap.get(UserId).getUserType();
        if (user == null) return;
        user.setUserType(UserType);
        marker.setIcon(getIcon_mapbox(user));
        mapboxMap.updateMarker(marker);
    }


    private String[] getShowUserNames() {
        // This version type lists only the online users of the active group.
        if (Config.isVP760Version()) {
            return mainView.getService().getActiveGroupOnlineUserNames();
        } else
            return mainView.getService().getShowUserNames();
    }

    public void updateSpinnerUser() {
        // The listener is detached so that setAdapter and setSelection below do not fire a
        // selection that would start a track request.
        Spinner_user.setOnItemSelectedListener(null);

        ActiveGroupOnlineUsers = mainView.getService().getActiveGroupOnlineUsers();

        String str[] = getShowUserNames();
        if (str == null) {
            // The placeholder has no "Me" entry in front of it, so its position 0 maps to the
            // device's own id in getTrack.
            str = new String[]{"no user"};
        } else {
            List<String> strList = new ArrayList<String>(Arrays.asList(str));
            strList.add(0, mainView.getString(R.string.Me));
            str = strList.toArray(new String[strList.size()]);
        }

        ArrayAdapter<String> spinnerAdapter;
        if (Config.isTDPTTVersion()) {
            spinnerAdapter = new ArrayAdapter<String>(mainView, R.layout.simple_spinner_item_3dptt, str);
            spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_3dptt);
        } else {
            spinnerAdapter = new CustomArrayAdapter(mainView, R.layout.simple_spinner_item_custom, str);
            spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        }

        Spinner_user.setAdapter(spinnerAdapter);


        AndroidUtil.setDropDownWidth(mainView, Spinner_user, str);

        // Selection is restored by name rather than by index, because positions shift whenever
        // users join or leave.
        if (lastUserSpinnerSelectedUserName != null) {
            for (int i = 0; i < str.length; i++) {
                if (lastUserSpinnerSelectedUserName.equals(str[i])) {
                    Log.i("updateSpinnerUser", "setSelection:" + lastUserSpinnerSelectedUserName);
                    Spinner_user.setSelection(i, true);
                    break;
                }
            }
        }

        // Re-attach the listener after the selection above has been applied
        mainView.getHandler().post(new Runnable() {
            public void run() {
                Spinner_user.setOnItemSelectedListener(myAdapterViewSelectedListener);

            }
        });
    }


}
