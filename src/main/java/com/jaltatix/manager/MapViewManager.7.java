package com.jaltatix.manager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws users, tracks and markers on whichever of the Baidu, Google or Mapbox maps is active, and
 * routes camera moves to it. currentMap selects the engine: 2 is Baidu, 0 is Google, 1 is Mapbox.
 * Any other value, such as the initial -1, makes the camera methods do nothing.
 */
public class MapViewManager {
    private static final String TAG;
    private MainView mainView;
    //baidu地图
    private BaiduMap baiduMap;
    //google地图
    private GoogleMap googleMap;
    //mapmox地图
    private MapboxMap mapboxMap;
    //轨迹经度线
    private com.mapbox.mapboxsdk.annotations.Polyline Track_mapbox;
    //用户mark
    private Map<Long, Marker> Marker_baidu_users = new HashMap<>();
    //用户mark
    private Map<Long, com.google.android.gms.maps.model.Marker> Marker_google_users;
    //用户mark
    private Map<Long, com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_users = new HashMap<>();
    //轨迹点mark
    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_points = new ArrayList<>();
    //轨迹开始时间
    private long Track_startTime;
    //轨迹结束时间
    private long Track_endTime;
    //经度线宽度
    private int polylineWidth;
    //标记图片宽度
    private int mark_drawable_width;
    //标记图片高度
    private int mark_drawable_height;
    //上一次选中的用户名
    private String lastUserSpinnerSelectedUserName;
    //上次Zoom时间
    private long iLastZoomTime;
    //间隔时间差
    private long lastTrackTimeDiffer;
    //mapbox 图标
    private Icon Icon_mapbox_myPosition;
    private Icon Icon_mapbox_thisGroup;
    private Icon Icon_mapbox_otherGroup;
    private Icon Icon_mapbox_offline;
    private Icon Icon_mapbox_selected;
    private Icon Icon_mapbox_point;
    private Icon Icon_mapbox_start;
    private Icon Icon_mapbox_end;
    private Icon Icon_mapbox_fence;
    private Icon Icon_mapbox_patrolpoint;

    private Icon Icon_mapbox_marker_1;
    private Icon Icon_mapbox_marker_2;
    private Icon Icon_mapbox_marker_3;
    private Icon Icon_mapbox_marker_busstop;
    private Icon Icon_mapbox_marker_school;
    private Icon Icon_mapbox_marker_hospital;
    private Icon Icon_mapbox_marker_park;
    private Icon Icon_mapbox_marker_scenic_spot;
    private Icon Icon_mapbox_marker_agricultural_market;
    private Icon Icon_mapbox_marker_commercial_complex;
    private Icon Icon_mapbox_marker_checking_point;
    //在线图片 离线图片
    private int drawable_id_online;
    private int drawable_id_offline;
    private int drawable_id_selected;
    private int drawable_id_othergroup;
    private int mark_drawable_online_width;
    private int mark_drawable_online_height;

    private int currentMap = -1;
    private LatLng LatLng_baidu;//当前位置 经纬度
    private com.google.android.gms.maps.model.LatLng LatLng_google;//当前位置 经纬度
    private com.mapbox.mapboxsdk.geometry.LatLng LatLng_mapbox;//当前位置 经纬度

    /**
     * dateFormat is used for point times shown to the user. trackDateFormat is used for the
     * request bounds sent to the server.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat trackDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");


    /**
     * A null zoom keeps the current zoom level and only moves the centre. A null position or a
     * missing map does nothing, and camera errors are only logged.
     */
    public void setCenter_google(com.google.android.gms.maps.model.LatLng latLng, Float zoom) {
        if (latLng == null || googleMap == null) {
            return;
        }
        try {
            CameraUpdate update;
            if (zoom == null) {
                update = CameraUpdateFactory.newLatLng(latLng);
            } else {
                update = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
            }
            googleMap.animateCamera(update);
        } catch (Exception e) {
            Log.e("toPosition_google", e.getMessage() + "");
        }
    }


    /**
     * Offsets are in screen pixels. Baidu and Google animate the move, while Mapbox jumps
     * immediately.
     */
    public void mapScrollBy(int scrollX, int scrollY) {
        if (currentMap == 2 && baiduMap != null) {
            try {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.scrollBy(scrollX, scrollY));
            } catch (Exception e) {
                Log.e("toPosition_baidu", e.getMessage() + "");
            }
        } else if (currentMap == 0 && googleMap != null) {
            try {
                CameraUpdate update = CameraUpdateFactory.scrollBy(scrollX, scrollY);
                googleMap.animateCamera(update);
            } catch (Exception e) {
                Log.e("toPosition_google", e.getMessage() + "");
            }
        } else if (currentMap == 1 && mapboxMap != null) {
            try {
                mapboxMap.scrollBy(scrollX, scrollY);
            } catch (Exception e) {
                Log.e("toPosition_mapbox", e.getMessage() + "");
            }
        }
    }


    public void mapZoomIn() {
        if (currentMap == 2 && baiduMap != null) {
            try {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
            } catch (Exception e) {
                Log.e("toPosition_baidu", e.getMessage() + "");
            }
            return;
        }
        // On the DJ016 board, zoom in and zoom out share iLastZoomTime, so at most one zoom is
        // accepted every 2000 ms. A rejected press does not restart the wait. Baidu has already
        // returned above, so it is never throttled.
        if (Build.BOARD.equals("DJ016")) {
            if ((System.currentTimeMillis() - iLastZoomTime) > 2000) {
                iLastZoomTime = System.currentTimeMillis();
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.tooFrequentOperation));
                return;
            }
        }
        if (currentMap == 0 && googleMap != null) {
            try {
                CameraUpdate update = CameraUpdateFactory.zoomIn();
                googleMap.animateCamera(update);
            } catch (Exception e) {
                Log.e("toPosition_google", e.getMessage() + "");
            }
        }
        if (currentMap == 1 && mapboxMap != null) {
            try {
                com.mapbox.mapboxsdk.camera.CameraUpdate update = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.zoomIn();
                mapboxMap.animateCamera(update);
            } catch (Exception e) {
                Log.e("toPosition_mapbox", e.getMessage() + "");
            }
        }
    }


    public void mapZoomOut() {
        if (currentMap == 2 && baiduMap != null) {
            try {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
            } catch (Exception e) {
                Log.e("toPosition_baidu", e.getMessage() + "");
            }
            return;
        }
        // Same 2000 ms throttle as mapZoomIn, sharing the same timestamp.
        if (Build.BOARD.equals("DJ016")) {
            if ((System.currentTimeMillis() - iLastZoomTime) > 2000) {
                iLastZoomTime = System.currentTimeMillis();
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.tooFrequentOperation));
                return;
            }
        }
        if (currentMap == 0 && googleMap != null) {
            try {
                CameraUpdate update = CameraUpdateFactory.zoomOut();
                googleMap.animateCamera(update);
            } catch (Exception e) {
                Log.e("toPosition_google", e.getMessage() + "");
            }
        }
        if (currentMap == 1 && mapboxMap != null) {
            try {
                com.mapbox.mapboxsdk.camera.CameraUpdate update = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.zoomOut();
                mapboxMap.animateCamera(update);
            } catch (Exception e) {
                Log.e("toPosition_mapbox", e.getMessage() + "");
            }
        }
    }

    /**
     * Centres the active map on the last known own position held for that engine.
     */
    public void toMyPosition() {
        if (currentMap == 2) {
            setCenter_baidu(LatLng_baidu, null);
        } else if (currentMap == 0) {
            setCenter_google(LatLng_google, null);
        } else if (currentMap == 1 && AndroidUtil.isPresentMapbox(mainView)) {
            setCenter_mapbox(LatLng_mapbox, null);
        }
    }

    /**
     * Centres the active map on the user's marker. Does nothing if that user has no marker on it.
     */
    public void focusOnUser(User user) {
        if (currentMap == 2) {
            Marker marker = Marker_baidu_users.get(user.getId());
            Log.i(TAG, "focusOnUser:" + marker);
            if (marker != null) {
                setCenter_baidu(marker.getPosition(), null);
            }
        } else if (currentMap == 0) {
            com.google.android.gms.maps.model.Marker marker = Marker_google_users.get(user.getId());
            if (marker != null) {
                // Version 537 also zooms Google to level 17. Otherwise the current zoom is kept.
                if (Config.VersionType == 537) {
                    setCenter_google(marker.getPosition(), 17f);
                } else {
                    setCenter_google(marker.getPosition(), null);
                }
            }
        } else if (currentMap == 1 && AndroidUtil.isPresentMapbox(mainView)) {
            com.mapbox.mapboxsdk.annotations.Marker marker = Marker_mapbox_users.get(user.getId());
            if (marker != null) {
                setCenter_mapbox(marker.getPosition(), null);
            }
        }
        // The name is recorded even when the user has no marker or no map is active.
        lastUserSpinnerSelectedUserName = user.getName();
    }

    /**
     * Asks for confirmation before clearing SOS marks. Cancel leaves everything as it was.
     */
    public void showCancelSOSMarkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.prompt));
        builder.setMessage(mainView.getString(R.string.cancelSOSMark));
        builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The SOS ids are cleared before the markers are redrawn, so the redraw no longer
                // shows them as SOS.
                mainView.getService().getSOSUserIds().clear();
                mainView.getMapManager().clearTrack();
                updateSpeakerAndSOSMarker();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        // Buttons of an AlertDialog exist only once it has been shown, so styling them has to come
        // after show().
        AndroidUtil.setAlertDialogButton(alertDialog);
        AndroidUtil.setAlertDialogTextSize(alertDialog);

    }


    public void resetTrackTime() {
        // The default track window is one hour: 3600, counted in seconds.
        lastTrackTimeDiffer = 1 * 60 * 60;
        Calendar calendar = new GregorianCalendar();
        // The end (slot 2) must be set before the calendar is moved back. Calendar.MONTH is
        // zero-based and passed as it is, and seconds are dropped.
        setTime(2, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        // Subtracting one hour rolls the day, month and year back as needed. For example, 00:30 on
        // the 1st becomes 23:30 on the last day of the previous month.
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        setTime(1, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));

    }


    /**
     * Builds every Mapbox icon. Call it only after drawable_id_* and the mark_drawable_* sizes are
     * set, because they are read here. The this-group icon uses the online size, and the other
     * user icons use the general size.
     */
    public void initBitmapDescriptor_mapbox() {
        IconFactory iconFactory = IconFactory.getInstance(mainView);
        Bitmap bitmap;

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId(("trackpoint")));
        // Track points are 15x15 dp. Start and end flags are 25x35 dp, and the own-position icon
        // is 25x25 dp.
        bitmap = AndroidUtil.zoomBitmap(bitmap, AndroidUtil.getDp(mainView, R.dimen.dp15), AndroidUtil.getDp(mainView, R.dimen.dp15));
        Icon_mapbox_point = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("start"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35));
        Icon_mapbox_start = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("end"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35));
        Icon_mapbox_end = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("position"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25));
        Icon_mapbox_myPosition = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), drawable_id_online);
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_online_width, mark_drawable_online_height);
        Icon_mapbox_thisGroup = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), drawable_id_othergroup);
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_otherGroup = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), drawable_id_offline);
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_offline = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), drawable_id_selected);
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_selected = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("fence_point"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_fence = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("patrol_blue"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_patrolpoint = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_1"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_marker_1 = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_2"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_marker_2 = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_3"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_marker_3 = iconFactory.fromBitmap(bitmap);


        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_busstop"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_marker_busstop = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_school"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_marker_school = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_hospital"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_marker_hospital = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_park"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_marker_park = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_scenic_spot"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_marker_scenic_spot = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_agricultural_market"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_marker_agricultural_market = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_commercial_complex"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_marker_commercial_complex = iconFactory.fromBitmap(bitmap);

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_checking_point"));
        bitmap = AndroidUtil.zoomBitmap(bitmap, mark_drawable_width, mark_drawable_height);
        Icon_mapbox_marker_checking_point = iconFactory.fromBitmap(bitmap);

    }

    /**
     * Requests the track for userId between Track_startTime and Track_endTime and draws it on
     * Mapbox. Does nothing if the Mapbox map is not ready.
     */
    public void getTrack_mapbox(long userId) {
        if (mapboxMap == null) {
            return;
        }
        int ServerTimeZoneEn = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
        // The query bounds are converted with -1 and each returned point time with 1, both using
        // the same ServerTimeZoneEn. Changing one direction without the other shifts the window or
        // the labels.
        Calendar calendar_start = CommonUtil.transTimeInMillis(ServerTimeZoneEn, Track_startTime, -1);
        String startTime = trackDateFormat.format(calendar_start.getTime());
        Calendar calendar_end = CommonUtil.transTimeInMillis(ServerTimeZoneEn, Track_endTime, -1);
        String endTime = trackDateFormat.format(calendar_end.getTime());
        AppAction.getInstance(mainView).GetTrack(userId, startTime, endTime, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String trackString) {
                // The previous track is removed before parsing. A reply with no track, or with too
                // few points, therefore also leaves the map without the old one.
                clearTrack();
                Log.i("getTrack_mapbox", trackString);
                // A reply with no ';' at all counts as no track, and the user gets a toast
                // instead.
                if (trackString.contains(";")) {
                    List<com.mapbox.mapboxsdk.geometry.LatLng> points = new ArrayList<>();
                    com.mapbox.mapboxsdk.geometry.LatLng latLng;
                    String[] tracks = trackString.split(";");
                    for (int i = 0; i < tracks.length; i++) {
                        // Records of 10 characters or fewer are ignored. The rest are read as
                        // "first,second,time", split on commas.
                        if (tracks[i].length() > 10) {
                            String[] track = tracks[i].split(",");
                            double lng = Double.parseDouble(track[0]);
                            double lat = Double.parseDouble(track[1]);
                            // A point with both coordinates below 0.1, such as 0,0, is dropped as
                            // having no fix.
                            if (lng < 0.1 && lat < 0.1) {
                                continue;
                            }
                            String date = track[2];
                            Calendar calendar = CommonUtil.transTime(ServerTimeZoneEn, date, 1);
                            date = dateFormat.format(calendar.getTime());
                            latLng = new com.mapbox.mapboxsdk.geometry.LatLng(lng, lat);
                            points.add(latLng);
                            Icon icon = Icon_mapbox_point;
                            // The first record is the newest position. It gets the end icon and
                            // the camera centres on it.
                            if (i == 0) {
                                icon = Icon_mapbox_end;
                                setCenter_mapbox(latLng, null);
                            } else if (i == tracks.length - 2 && i > 0) {
                                icon = Icon_mapbox_start;
                            }
                            String snippet = mainView.getString(R.string.Lng) + ":" + lat + "\n" +
                                    mainView.getString(R.string.Lat) + ":" + lng + "\n" +
                                    mainView.getString(R.string.Time) + ":" + date;
                            com.mapbox.mapboxsdk.annotations.MarkerOptions markerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(latLng).title(mainView.getService().getId() + "").snippet(snippet).icon(icon);
                            Marker_mapbox_points.add(mapboxMap.addMarker(markerOptions));
                        }
                    }


                    // A polyline needs at least two points. The width is half of polylineWidth
                    // using integer division, so 5 gives 2.
                    if (points.size() >= 2) {
                        com.mapbox.mapboxsdk.annotations.PolylineOptions polyLineOptions = new com.mapbox.mapboxsdk.annotations.PolylineOptions().width(polylineWidth / 2)
                                .color(mainView.getResources().getColor(R.color.primary)).addAll(points);
                        Track_mapbox = mapboxMap.addPolyline(polyLineOptions);
                    } else {
                        Marker_mapbox_points.clear();
                    }
                    updateClearMarkerVisibility();
                } else {
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.noTrack));
                }
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtil.showToast(mainView, msg);
            }
        });
    }

}
