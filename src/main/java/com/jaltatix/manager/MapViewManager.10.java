package com.jaltatix.manager;

import android.os.Bundle;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.FenceEvent;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapViewManager {
    private static final String TAG;
    private MainView mainView;
    private BaiduMap baiduMap;
    private MapboxMap mapboxMap;
    private GoogleMap googleMap;
    public Marker showInfoWindowMarker_baidu;
    private LatLng lastCenterLatLng;
    private long lastBaiduMapShowInfoWindowTime;

    private BitmapDescriptor BitmapDescriptor_baidu_fence;
    private Overlay newFencePolygon_baidu;

    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_fence;
    private Polygon newFencePolygon_google;

    private Icon Icon_mapbox_fence;
    private com.mapbox.mapboxsdk.annotations.Polygon newFencePolygon_mapbox;

    /**
     * One formatter serves two jobs: it stamps fence event times and parses User.getTime() in the
     * Baidu view, so its pattern must match the user time strings. SimpleDateFormat keeps internal
     * state, so calls must stay on one thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private ArrayList<LatLng> newFencePoints_baidu = new ArrayList<>();
    private ArrayList<Overlay> newFenceOverlays_baidu = new ArrayList<>();
    private DataBaseManager dataBaseManager;
    /**
     * Per fence, the ids of users found outside it at their last check. An id is added when the
     * user leaves and removed when they come back, so each exit and each return is logged once
     * rather than on every update.
     */
    private Map<Fence, ArrayList<Long>> alreadyFenceAlarmUserMap = new HashMap<>();

    private ArrayList<com.google.android.gms.maps.model.Marker> newFenceOverMarkerslist_google
            = new ArrayList<>();
    private ArrayList<com.google.android.gms.maps.model.LatLng> newFencePoints_google
            = new ArrayList<>();

    private ArrayList<com.mapbox.mapboxsdk.geometry.LatLng> newFencePoints_mapbox
            = new ArrayList<>();
    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> newFenceOverMarkerslist_mapbox
            = new ArrayList<>();

    /**
     * Adds the user to showUserList according to showType. When isOnlinePosition accepts the
     * status time, it also checks every fence active now for an exit or a return, stores a
     * FenceEvent row, and appends the user's name to alarmedFenceList on exit or
     * nowInAlarmFenceList on return. A null user is ignored; otherwise the user's id must be a key
     * in PocService.UserMap.
     */
    private void analyzeUserPosition(User user, int listType,int showType,Calendar statustime,
                                     ArrayList<User> showUserList,
                                     Map<Fence,ArrayList<String>> alarmedFenceList,
                                     Map<Fence,ArrayList<String>> nowInAlarmFenceList
    ) {
        if (user != null) {
            int nowUserType = PocService.UserMap.get(user.getId()).getUserType();
            user.setUserType(nowUserType);
            Log.i(TAG, "showUsersPosition:userItem:" + user.getStatus() + ":" + user.getName() + ":" + nowUserType);
            boolean needShow = true;
            // showType 3 shows the user only if statustime is at most 900000 ms (15 minutes) old.
            // Values other than 1, 2 and 3 show everyone.
            if (showType == 3) {
                boolean outOfTime = (System.currentTimeMillis() - statustime.getTimeInMillis() > 900000);
                needShow = !outOfTime;
                Log.i(TAG, "showUsersPosition:outOfTime:" + outOfTime);
            } else if (showType == 2) {
                // showType 2 hides status-1 users whose position is not online; showType 1 below
                // keeps exactly those users.
                if (user.getStatus() == 1 && !isOnlinePosition(statustime.getTimeInMillis())) {
                    needShow = false;
                } else {
                    needShow = true;
                }
            } else if (showType == 1) {
                if (user.getStatus() != 1 || isOnlinePosition(statustime.getTimeInMillis())) {
                    needShow = false;
                } else {
                    needShow = true;
                }
            }
            Log.i(TAG, "showUsersPosition:needShow:" + needShow);
            if (needShow) {
                showUserList.add(user);
            }
            if (isOnlinePosition(statustime.getTimeInMillis())) {
                Log.i(TAG, "showUsersPosition:checkFence begin");
                ArrayList<Fence> fenceList = FenceManager.getInstance(mainView).getUserFence(user.getId() + "");
                Date toDay = new Date();
                // Clock time as HHMM, the form nowIsTimeLimit takes: 14:05 gives 14 * 100 + 5 =
                // 1405.
                int now = toDay.getHours() * 100 + toDay.getMinutes();
                for (Fence fence : fenceList) {
                    if(!fence.nowIsTimeLimit(now)) {
                        continue;
                    }
                    // Latitude and longitude are held as strings; a non-numeric value throws
                    // NumberFormatException out of this method.
                    com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(
                            Double.valueOf(user.getLatitude()), Double.valueOf(user.getLongitude()));
                    ArrayList<com.baidu.mapapi.model.LatLng> polygon = new ArrayList<com.baidu.mapapi.model.LatLng>();
                    for (com.jaltatix.entity.LatLng pathLatLng : fence.getPath()) {
                        polygon.add(new com.baidu.mapapi.model.LatLng(pathLatLng.getLat(), pathLatLng.getLng()));
                    }
                    boolean userIsInFence = SpatialRelationUtil.isPolygonContainsPoint(polygon, latLng);
                    Log.i(TAG, "userIsInFence:" + userIsInFence);
                    //alreadyFenceAlarmUserMap 上次判断结果
                    //userIsInFence 现在判断结果
                    if (alreadyFenceAlarmUserMap.get(fence) != null
                            && alreadyFenceAlarmUserMap.get(fence).contains(user.getId())) {
                        if (userIsInFence) {
                            FenceEvent fenceEvent = new FenceEvent();
                            // Event 0 marks a return; event 1 below marks an exit.
                            fenceEvent.setEvent(0);
                            fenceEvent.setFenceUserId(mainView.getService().getId());
                            fenceEvent.setFenceName(fence.getName());
                            fenceEvent.setWarnUserName(user.getName());
                            fenceEvent.setPositionTime(dateFormat.format(new Date()));
                            dataBaseManager.addFenceEvent(fenceEvent);
                            alreadyFenceAlarmUserMap.get(fence).remove(user.getId());
                            // The event row is stored for every return, but only fences with
                            // in-alert set report the return to the caller.
                            if(fence.getIn_alert()) {
                                if(!nowInAlarmFenceList.containsKey(fence)) {
                                    nowInAlarmFenceList.put(fence,new ArrayList<String>());
                                }
                                nowInAlarmFenceList.get(fence).add(user.getName());
                            }
                        }
                    } else if ((alreadyFenceAlarmUserMap.get(fence) == null
                            || !alreadyFenceAlarmUserMap.get(fence).contains(user.getId()))
                            && !userIsInFence) {
                        if (alreadyFenceAlarmUserMap.get(fence) == null) {
                            alreadyFenceAlarmUserMap.put(fence, new ArrayList<Long>());
                        }
                        alreadyFenceAlarmUserMap.get(fence).add(user.getId());
                        if(!alarmedFenceList.containsKey(fence)) {
                            alarmedFenceList.put(fence, new ArrayList<String>());
                        }
                        alarmedFenceList.get(fence).add(user.getName());
                        FenceEvent fenceEvent = new FenceEvent();
                        fenceEvent.setEvent(1);
                        fenceEvent.setFenceUserId(mainView.getService().getId());
                        fenceEvent.setFenceName(fence.getName());
                        fenceEvent.setWarnUserName(user.getName());
                        fenceEvent.setPositionTime(dateFormat.format(new Date()));
                        dataBaseManager.addFenceEvent(fenceEvent);
                    }
                }
                Log.i(TAG, "showUsersPosition:checkFence end");
            }
        }
    }

    private Map<Long, com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_users = new HashMap<>();

    private Map<Long, com.google.android.gms.maps.model.Marker> Marker_google_users;

    private Map<Long, Marker> Marker_baidu_users = new HashMap<>();

    /**
     * Brings the Google markers in line with userList. Existing markers are moved and refreshed,
     * and new users get a marker. Markers for users no longer in the list are hidden, not removed,
     * so they can be shown again later. Does nothing until googleMap is set, and any exception
     * ends the update without a log line.
     */
    public void showUsersPosition_google(ArrayList<User> userList) {
        if (googleMap == null) {
            return;
        }
        try {
            // Starts as a copy of every known marker; each user in the list takes its id out, so
            // only markers for absent users are left to hide.
            HashMap<Long, com.google.android.gms.maps.model.Marker> Markers_need_Hide = new HashMap<>();
            Markers_need_Hide.putAll(Marker_google_users);
            for (User userItem : userList) {
                com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(Double.valueOf(userItem.getLatitude()), Double.valueOf(userItem.getLongitude()));
                com.google.android.gms.maps.model.BitmapDescriptor bitmap = getBitmapDescriptor_google(userItem);
                String snippet = mainView.getString(R.string.name) + ":" + userItem.getName() + "\n"
                        + mainView.getString(R.string.Lng) + ":" + userItem.getLongitude() + "\n" +
                        mainView.getString(R.string.Lat) + ":" + userItem.getLatitude() + "\n" +
                        mainView.getString(R.string.Status) + ":" + userItem.getStatusName(mainView) + "\n" +
                        mainView.getString(R.string.MovingSpeed) + ":"
                        + userItem.getSpeed() + "m/s\n" +
                        mainView.getString(R.string.Time) + ":" + userItem.getTime();
                com.google.android.gms.maps.model.Marker Marker = Marker_google_users.get(userItem.getId());
                if (Marker != null) {
                    Marker.setIcon(bitmap);
                    Marker.setPosition(latLng);
                    // The Google title holds the user id as a string.
                    Marker.setTitle(userItem.getId() + "");
                    Marker.setSnippet(snippet);
                    Marker.setVisible(true);
                    Log.i("showUsersPosition_google", "setVisible:" + userItem.getId());
                    Markers_need_Hide.remove(userItem.getId());
                } else {
                    com.google.android.gms.maps.model.MarkerOptions Options = new com.google.android.gms.maps.model.MarkerOptions()
                            .position(latLng).title(userItem.getId() + "").snippet(snippet).icon(bitmap);
                    Marker_google_users.put(userItem.getId(), googleMap.addMarker(Options));
                    Log.i("showUsersPosition_google", "addMarker:" + userItem.getId());
                }
            }
            Log.i("showUsersPosition_google", "hideMarkers:" + Markers_need_Hide.size());
            for (com.google.android.gms.maps.model.Marker marker : Markers_need_Hide.values()) {
                marker.setVisible(false);
            }
            Log.i("showUsersPosition_google", "" + Marker_google_users.size());
        } catch (Exception e) {

        }
    }

    private int fouceUserType = 0;
    private long selectedUserId;

    /**
     * Baidu version of the marker sync. It can also follow the newest location, or focus once on
     * the first user in PocService.UserList. Any exception, including a user time that does not
     * parse, stops the rest of the update.
     */
    public void showUsersPosition_baidu(ArrayList<User> userList) {
        if (baiduMap == null) {
            return;
        }
        try {
            // An info window that has been open more than 10000 ms (10 seconds) since it was last
            // shown is closed before the refresh.
            if ((System.currentTimeMillis() - lastBaiduMapShowInfoWindowTime) > 10000) {
                hideBaiduInfoWindow();
            }
            HashMap<Long, Marker> Markers_need_Hide = new HashMap<>();
            Markers_need_Hide.putAll(Marker_baidu_users);
            int type = AndroidUtil.loadSharedPreferences(mainView, "ShowType", 0);
            if (Config.isVP760Version()) {
                type = 0;
            }
            LatLng latLng_last_location = null;
            long last_time_mills = 0;
            for (User userItem : userList) {
                // Outside China the coordinates are converted with CoordinateUtil.wgs2bd and
                // written back into the User, so the snippet and every later reader of this User
                // see the converted values.
                if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
                    double[] bds = CoordinateUtil.wgs2bd(Double.valueOf(userItem.getLatitude()), Double.valueOf(userItem.getLongitude()));
                    userItem.setLatitude(bds[0] + "");
                    userItem.setLongitude(bds[1] + "");
                }

                LatLng latLng = new LatLng(Double.valueOf(userItem.getLatitude()), Double.valueOf(userItem.getLongitude()));
                BitmapDescriptor bitmap = getBitmapDescriptor_baidu(userItem);
                int zIndex = getZIndex_AMap(userItem);
                Bundle extraInfo = new Bundle();
                extraInfo.putLong("userId", userItem.getId());
                String snippet = mainView.getString(R.string.name) + ":" + userItem.getName() + "\n"
                        + mainView.getString(R.string.Lng) + ":" + userItem.getLongitude() + "\n" +
                        mainView.getString(R.string.Lat) + ":" + userItem.getLatitude() + "\n" +
                        mainView.getString(R.string.Status) + ":" + userItem.getStatusName(mainView) + "\n" +
                        mainView.getString(R.string.MovingSpeed) + ":"
                        + userItem.getSpeed() + "m/s\n" +
                        mainView.getString(R.string.Time) + ":" + userItem.getTime();

                // In build type 539 with fouceUserType 2, keeps the position of the user with the
                // latest time among those whose status is not 1. A ShowType of 1 turns this off.
                if (Config.IsVersionType(539)
                        && type != 1 && userItem.getStatus() != 1
                        && fouceUserType == 2) {
                    long last_location_time_mills = dateFormat.parse(userItem.getTime()).getTime();
                    if (last_location_time_mills > last_time_mills) {
                        last_time_mills = last_location_time_mills;
                        latLng_last_location = latLng;
                    }
                }
                Marker Marker = Marker_baidu_users.get(userItem.getId());
                if (Marker != null) {
                    Marker.setIcon(bitmap);
                    Marker.setPosition(latLng);
                    // Unlike the Google and Mapbox markers, the Baidu title carries the full
                    // snippet; the user id travels in extraInfo under "userId".
                    Marker.setTitle(snippet);
                    Marker.setExtraInfo(extraInfo);
                    Marker.setZIndex(zIndex);
                    Marker.setVisible(true);
                    if (Config.IsVersionType(601)) {
                        Marker.setRotate((float) userItem.getBearing());
                    }
                    Markers_need_Hide.remove(userItem.getId());
                    Log.i(TAG, "showUsersPosition_baidu:updateMarker:" + userItem.getId());
                } else {
                    MarkerOptions Options = new MarkerOptions()
                            .position(latLng).title(snippet)
                            .extraInfo(extraInfo)
                            .icon(bitmap)
                            .zIndex(zIndex);
                    Marker_baidu_users.put(userItem.getId(), (Marker) baiduMap.addOverlay(Options));
                    Log.i(TAG, "showUsersPosition_baidu:addOverlay:" + userItem.getId());
                }

            }
            // Following the newest location takes priority. Otherwise the first user is focused
            // only while no center has been recorded.
            if ((latLng_last_location != null) && (fouceUserType == 2)) {
                setCenter_baidu(latLng_last_location, null);
            } else if (lastCenterLatLng == null) {
                if (PocService.UserList.size() > 0) {
                    User user = PocService.UserList.get(0);
                    Log.i("showUsersPosition", "lastCenterLatLng:" + lastCenterLatLng);
                    if (user != null) {
                        focusOnUser(user);
                        selectedUserId = user.getId();
                        Log.i(TAG, "onItemSelected:focusOnUser:" + user.getName());
                        updateSpeakerAndSOSMarker();
                    }
                }
            }
            Log.i("showUsersPosition", "hideMarkers:" + Markers_need_Hide.keySet());
            for (Marker marker : Markers_need_Hide.values()) {
                marker.setVisible(false);
                // The open info window belongs to this marker, so it is closed along with it.
                if (marker == showInfoWindowMarker_baidu) {
                    hideBaiduInfoWindow();
                }
            }
            Log.i(TAG, "showUsersPosition_baidu:Marker_baidu_users:" + Marker_baidu_users.size());
        } catch (Exception e) {
            Log.i(TAG, "showUsersPosition_baidu:Exception:" + e.getMessage());
        }
    }

    /**
     * Mapbox version of the sync. Markers for users not in the list are removed from the map and
     * from Marker_mapbox_users, not hidden, so a user who comes back gets a new marker.
     */
    public void showUsersPosition_mapbox(ArrayList<User> userList) {
        if (mapboxMap == null) {
            return;
        }
        try {
            HashMap<Long, com.mapbox.mapboxsdk.annotations.Marker> Markers_need_Hide = new HashMap<>();
            Markers_need_Hide.putAll(Marker_mapbox_users);
            for (User userItem : userList) {
                com.mapbox.mapboxsdk.geometry.LatLng latLng = new com.mapbox.mapboxsdk.geometry.LatLng(Double.valueOf(userItem.getLatitude()), Double.valueOf(userItem.getLongitude()));
                Icon icon = getIcon_mapbox(userItem);
                String snippet = mainView.getString(R.string.name) + ":" + userItem.getName() + "\n"
                        + mainView.getString(R.string.Lng) + ":" + userItem.getLongitude() + "\n" +
                        mainView.getString(R.string.Lat) + ":" + userItem.getLatitude() + "\n" +
                        mainView.getString(R.string.Status) + ":" + userItem.getStatusName(mainView) + "\n" +
                        mainView.getString(R.string.MovingSpeed) + ":"
                        + userItem.getSpeed() + "m/s\n" +
                        mainView.getString(R.string.Time) + ":" + userItem.getTime();
                com.mapbox.mapboxsdk.annotations.Marker Marker = Marker_mapbox_users.get(userItem.getId());
                if (Marker != null) {
                    Marker.setPosition(latLng);
                    Marker.setTitle(userItem.getId() + "");
                    Marker.setSnippet(snippet);
                    Marker.setIcon(icon);
                    // Changes to an existing Mapbox marker reach the map through updateMarker.
                    mapboxMap.updateMarker(Marker);
                    Markers_need_Hide.remove(userItem.getId());
                    Log.i("showUsersPosition_mapbox", "updateMarker:" + userItem.getId());
                } else {
                    com.mapbox.mapboxsdk.annotations.MarkerOptions Options = new com.mapbox.mapboxsdk.annotations.MarkerOptions()
                            .position(latLng).title(userItem.getId() + "").snippet(snippet).icon(icon);
                    com.mapbox.mapboxsdk.annotations.Marker marker = mapboxMap.addMarker(Options);
                    Marker_mapbox_users.put(userItem.getId(), marker);
                    Log.i("showUsersPosition_mapbox", "addMarker:" + userItem.getId());
                }
            }
            Log.i("showUsersPosition_mapbox", "hideMarkers:" + Markers_need_Hide.size());
            Iterator<Map.Entry<Long, com.mapbox.mapboxsdk.annotations.Marker>> iterator
                    = Markers_need_Hide.entrySet().iterator();
            // iterator.remove drops the entry from the working copy, while the shared map loses it
            // by key.
            while (iterator.hasNext()) {
                Map.Entry<Long, com.mapbox.mapboxsdk.annotations.Marker> next = iterator.next();
                Marker_mapbox_users.remove(next.getKey());
                mapboxMap.removeMarker(next.getValue());
                next.getValue().hideInfoWindow();
                next.getValue().setIcon(null);
                next.getValue().remove();
                iterator.remove();
            }
        } catch (Exception e) {
            Log.i("showUsersPosition_mapbox", "Exception:" + e.getMessage());
        }
    }

    /**
     * Adds one corner of the fence being drawn. From the third point on, the polygon is redrawn
     * over all points and replaces the previous one. newFenceOverlays_baidu therefore holds every
     * corner marker plus at most one polygon.
     */
    public void addFenceOverlay_baidu(LatLng latLng) {
        newFencePoints_baidu.add(latLng);
        MarkerOptions ooA = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptor_baidu_fence);
        Overlay marker = baiduMap.addOverlay(ooA);
        newFenceOverlays_baidu.add(marker);
        if (newFencePoints_baidu.size() > 2) {
            if (newFencePolygon_baidu != null) {
                newFencePolygon_baidu.remove();
                newFenceOverlays_baidu.remove(newFencePolygon_baidu);
                newFencePolygon_baidu = null;
            }
            // 0xAAFFFF00 is ARGB: yellow at alpha 0xAA (170 of 255). The same colour is used for
            // the fill and the width-2 stroke.
            PolygonOptions mOverlayOptions = new PolygonOptions().points(newFencePoints_baidu).fillColor(0xAAFFFF00).stroke(new Stroke(2, 0xAAFFFF00));
            newFencePolygon_baidu = baiduMap.addOverlay(mOverlayOptions);
            newFenceOverlays_baidu.add(newFencePolygon_baidu);
        }
        Log.i(TAG, "addFenceOverlaysize:" + newFenceOverlays_baidu.size());
    }

    /**
     * Works like the Baidu version. Corner markers go to newFenceOverMarkerslist_google, and the
     * polygon is kept only in newFencePolygon_google.
     */
    public void addFenceOverlay_google(com.google.android.gms.maps.model.LatLng latLng) {
        newFencePoints_google.add(latLng);
        com.google.android.gms.maps.model.MarkerOptions ooA = new com.google.android.gms.maps.model.MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptor_google_fence);
        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(ooA);
        newFenceOverMarkerslist_google.add(marker);
        Log.i(TAG, "addFenceOverlay_google:newFencePoints_google:size" + newFencePoints_google.size());
        if (newFencePoints_google.size() > 2) {
            if (newFencePolygon_google != null) {
                newFencePolygon_google.remove();
                newFencePolygon_google = null;
            }
            com.google.android.gms.maps.model.PolygonOptions mOverlayOptions = new com.google.android.gms.maps.model.PolygonOptions().addAll
                    (newFencePoints_google).fillColor(0xAAFFFF00).strokeColor(0xAAFFFF00).strokeWidth(2);
            newFencePolygon_google = googleMap.addPolygon(mOverlayOptions);
        }
        Log.i(TAG, "addFenceOverlay:success");
    }

    /**
     * Works like the Baidu version; the Mapbox polygon has no stroke width set.
     */
    public void addFenceOverlay_mapbox(com.mapbox.mapboxsdk.geometry.LatLng latLng) {
        newFencePoints_mapbox.add(latLng);
        com.mapbox.mapboxsdk.annotations.MarkerOptions ooA = new com.mapbox.mapboxsdk.annotations.MarkerOptions()
                .position(latLng)
                .icon(Icon_mapbox_fence);

        com.mapbox.mapboxsdk.annotations.Marker marker = mapboxMap.addMarker(ooA);
        newFenceOverMarkerslist_mapbox.add(marker);
        if (newFencePoints_mapbox.size() > 2) {
            if (newFencePolygon_mapbox != null) {
                newFencePolygon_mapbox.remove();
                newFencePolygon_mapbox = null;
            }
            com.mapbox.mapboxsdk.annotations.PolygonOptions mOverlayOptions = new com.mapbox.mapboxsdk.annotations.PolygonOptions().addAll
                    (newFencePoints_mapbox).fillColor(0xAAFFFF00).strokeColor(0xAAFFFF00);
            newFencePolygon_mapbox = mapboxMap.addPolygon(mOverlayOptions);
        }
        Log.i(TAG, "addFenceOverlay:success");
    }

    /**
     * The marker exists only for the duration of the overAddMarkerPoint call and is removed right
     * after. The second argument says which map the point came from: 2 here, 0 for Google, 1 for
     * Mapbox.
     */
    public void addMarkerPoint_baidu(LatLng latLng) {
        MarkerOptions ooA = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptor_baidu_fence);
        Overlay marker = baiduMap.addOverlay(ooA);
        overAddMarkerPoint(new com.jaltatix.entity.LatLng(latLng.latitude, latLng.longitude),
                2);
        marker.remove();
    }

    public void addMarkerPoint_google(com.google.android.gms.maps.model.LatLng latLng) {
        com.google.android.gms.maps.model.MarkerOptions ooA = new com.google.android.gms.maps.model.MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptor_google_fence);
        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(ooA);
        overAddMarkerPoint(new com.jaltatix.entity.LatLng(latLng.latitude, latLng.longitude),
                0);
        marker.remove();
    }

    public void addMarkerPoint_mapbox(com.mapbox.mapboxsdk.geometry.LatLng latLng) {
        com.mapbox.mapboxsdk.annotations.MarkerOptions ooA = new com.mapbox.mapboxsdk.annotations.MarkerOptions()
                .position(latLng)
                .icon(Icon_mapbox_fence);
        com.mapbox.mapboxsdk.annotations.Marker marker = mapboxMap.addMarker(ooA);
        overAddMarkerPoint(new com.jaltatix.entity.LatLng(latLng.getLatitude(), latLng.getLongitude()),
                1);
        marker.remove();
    }

}
