package com.jaltatix.manager;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.GoogleGeoReverse;
import com.jaltatix.entity.ReverseResult;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows users, speakers, SOS and fall alerts on whichever engine is active: Baidu, Google or
 * Mapbox. Each engine keeps its own marker collections, and only the one matching currentMap is
 * refreshed.
 */
public class MapViewManager {
    private final static String TAG = MapViewManager.class.getSimpleName();

    public View View_BaiduMap;
    public View View_GoogleMap;
    public View View_Mapbox;

    private MainView mainView;

    private ArrayList<Marker> Marker_baidu_points = new ArrayList<>();
    /**
     * Markers of group members keyed by user id. Speaker, SOS, fall and selection highlighting all
     * look markers up here, so a user without an entry is never highlighted.
     */
    private Map<Long, Marker> Marker_baidu_users = new HashMap<>();
    private Marker speakerMarker_baidu;
    private Marker selectedMarker_baidu;

    /**
     * Left null until assigned elsewhere, unlike the Baidu and Mapbox lists, so readers must
     * null-check it.
     */
    private ArrayList<com.google.android.gms.maps.model.Marker> Marker_google_points;
    private Map<Long, com.google.android.gms.maps.model.Marker> Marker_google_users;
    private com.google.android.gms.maps.model.Marker selectedMarker_google;

    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_points = new ArrayList<>();
    private Map<Long, com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_users = new HashMap<>();
    private com.mapbox.mapboxsdk.annotations.Marker selectedMarker_mapbox;

    private long selectedUserId;
    private RelativeLayout RelativeLayout_mapContent;
    private TextView indoorMapButton;
    private TextView TextView_clearSOSMark;
    private TraceOverlay myTraceOverlay;

    /**
     * -1 means no map view is attached yet. 0 is Google, 1 is Mapbox and 2 is Baidu, matching the
     * views setMap adds. It is set only after the view is added, so a failed init leaves the old
     * value and the next call retries.
     */
    private int currentMap = -1;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private LatLng LatLng_baidu;
    private String locationTime;

    /**
     * Markers currently drawn in a highlighted state. updateSpeakerAndSOSMarker re-renders and
     * clears them before highlighting again, so stale highlights get reverted.
     */
    private ArrayList<Marker> sosMarkers_baidu = new ArrayList<>();
    private ArrayList<com.google.android.gms.maps.model.Marker> sosMarkers_google = new ArrayList<>();
    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> sosMarkers_mapbox = new ArrayList<>();

    private ArrayList<Marker> speakerList_baidu = new ArrayList<>();
    private ArrayList<com.google.android.gms.maps.model.Marker> speakerList_google = new ArrayList<>();
    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> speakerList_mapbox = new ArrayList<>();

    private int mapType = 0;

    /**
     * One-shot requests: the first matching marker found recentres the map and clears the flag.
     */
    private boolean needFocusOnSpeaker = false;
    private boolean needFocusOnSOS = false;
    private boolean needFocusOnFell = false;

    private ArrayList<Marker> fellMarkers_baidu = new ArrayList<>();
    private ArrayList<com.google.android.gms.maps.model.Marker> fellMarkers_google = new ArrayList<>();
    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> fellMarkers_mapbox = new ArrayList<>();

    private int fouceUserType = 0;

    /**
     * Filled asynchronously by getPlaceLinkByGoogle. A marker has no entry until its lookup
     * succeeds.
     */
    private HashMap<com.google.android.gms.maps.model.Marker, String> sos_Google_placeLink = new HashMap<>();

    /**
     * Picks the map engine from build config, country and saved preferences, then swaps the
     * matching view into the content layout. Nothing happens on screenless devices.
     */
    public void setMap() {
        if (Config.isNoScreenDevice())
            return;

        int map = 0;
        // 1 is the default when no login mode has been saved.
        int loginMode = AndroidUtil.loadSharedPreferences(mainView, "LoginMode", 1);
        if (Config.isTDPTTVersion()) {
            map = 0;
        } else if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))
                || Config.IsVersionType(514)
                || loginMode == 2) {
            // The user's own "Map" preference is honoured outside China, for version type 514, and
            // for login mode 2.
            map = AndroidUtil.loadSharedPreferences(mainView, "Map", Constant.getDefaultMap(mainView));
        } else {
            map = AndroidUtil.loadSharedPreferences(mainView, Constant.InternalMap, Constant.getDefaultMap(mainView));
            if (map!=2){ // inside China the internal map is always Baidu
                map=2;
            }
        }
        Log.i(TAG, "setMap:" + map);
        Log.i(TAG, "currentMap:" + currentMap);
        Log.i(TAG, "enableBaiduMap:" + Config.enableBaiduMap(mainView.getApplicationContext()));
        Log.i(TAG, "isPresentMapbox:" + AndroidUtil.isPresentMapbox(mainView));

        // Any failure while switching is logged and swallowed, so the previous map stays on
        // screen.
        try {
            // A saved value of 2 with Baidu disabled falls through to the Google branch below,
            // because the next condition accepts map > 1.
            if (Config.enableBaiduMap(mainView.getApplicationContext()) && map == 2) {
                // Each branch re-initialises only when the engine actually changes, so repeated
                // calls keep existing markers and camera.
                if (currentMap != 2) {
                    initBaiduMap();

                    RelativeLayout_mapContent.removeAllViews();
                    RelativeLayout_mapContent.addView(View_BaiduMap);
                    currentMap = 2;

                    if (LatLng_baidu == null) {
                        float lastLat = mainView.getService().getLastLat();
                        float lastLng = mainView.getService().getLastLng();
                        long lastGpsTime = mainView.getService().getLastGpsTime();
                        // -1 is the service's marker for "no fix yet". Without a fix the map
                        // centres on a user instead.
                        if (lastLat != -1 && lastLng != -1) {
                            LatLng_baidu = CoordinateUtil.wgs2bdLatLng(lastLat, lastLng);
                            // The GPS time is epoch milliseconds, formatted as "yyyy-MM-dd
                            // HH:mm:ss".
                            locationTime = dateFormat.format(lastGpsTime);
                        }
                    }
                    setMyLocationData_baidu();
                    if (LatLng_baidu != null) {
                        firstSetCenter_baidu();
                    } else {
                        // Falls back to the first user in the list and makes them the selection,
                        // so the map does not open on an empty area.
                        if (PocService.UserList.size() > 0) {
                            User user = PocService.UserList.get(0);
                            if (user != null) {
                                focusOnUser(user);
                                selectedUserId = user.getId();
                                Log.i(TAG, "onItemSelected:focusOnUser:" + user.getName());
                                updateSpeakerAndSOSMarker();
                            }
                        }
                    }
                }
            } else if (map == 0 || map > 1) {
                // Google is used only when the Play Services dex is present. Otherwise no view is
                // attached and currentMap is left unchanged.
                if (currentMap != 0 && DexUtil.isGooglePlayServiceDexExist()) {
                    initGoogleMap();

                    RelativeLayout_mapContent.removeAllViews();
                    RelativeLayout_mapContent.addView(View_GoogleMap);
                    currentMap = 0;

                    setMyLocationData_google();
                }
            } else if (map == 1) {
                if (currentMap != 1 && AndroidUtil.isPresentMapbox(mainView)) {
                    initMapboxMap();

                    RelativeLayout_mapContent.removeAllViews();
                    RelativeLayout_mapContent.addView(View_Mapbox);
                    currentMap = 1;
                    setMyLocationData_mapbox();
                }
            }
            // The saved map type is reapplied on every call, including when no engine switch
            // happened.
            setMapType(mapType);
            // Highlights are refreshed again 3 s later on the main view's handler. This runs
            // whether or not the engine changed.
            mainView.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateSpeakerAndSOSMarker();
                }
            }, 3000);
        } catch (Exception e) {
            Log.e("initGoogleMap", CommonUtil.getStackTrace(e));
        }


    }

    public void updateIndoorMapButton() {
        // The indoor map button is shown only when the own account has this privilege bit.
        // Otherwise it is GONE and takes no layout space.
        if (PocService.Self.hasLastPrivilege(262144)) {
            AndroidUtil.setViewVisibility(indoorMapButton, View.VISIBLE);
        } else {
            AndroidUtil.setViewVisibility(indoorMapButton, View.GONE);
        }
    }

    /**
     * The clear button appears when any engine holds SOS, fall or point markers, or when a trace
     * overlay exists.
     */
    public void updateClearMarkerVisibility() {
        boolean needShow = false;
        if (sosMarkers_baidu.size() > 0 || sosMarkers_google.size() > 0 || sosMarkers_mapbox.size() > 0) {
            needShow = true;
        }
        if (fellMarkers_baidu.size() > 0 || fellMarkers_google.size() > 0 || fellMarkers_mapbox.size() > 0) {
            needShow = true;
        }
        if (Marker_baidu_points.size() > 0 || (Marker_google_points != null && Marker_google_points.size() > 0) || Marker_mapbox_points.size() > 0) {
            needShow = true;
        }
        if (myTraceOverlay != null) {
            needShow = true;
        }
        if (needShow) {
            TextView_clearSOSMark.setVisibility(View.VISIBLE);
        } else {
            TextView_clearSOSMark.setVisibility(View.GONE);
        }
    }

    /**
     * Two passes. First every marker highlighted last time is re-rendered from current user state
     * and its list cleared. Then speakers, SOS users, fallen users and the selected user are
     * highlighted again on the active engine only.
     */
    public void updateSpeakerAndSOSMarker() {
        Log.i(TAG, "updateSpeakerAndSOSMarker");
        // Taken once so all branches work from the same speaker set.
        Log.i(TAG, "updateSpeakerAndSOSMarker:speakerMarker_baidu:" + speakerMarker_baidu);

        ArrayList<Long> speakerIds = mainView.getService().getSpeakerIds();
        if (speakerList_baidu.size() > 0) {
            for (Marker marker : speakerList_baidu) {
                updateBaiDuMarker(marker);
            }
            speakerList_baidu.clear();
        }
        if (speakerList_google.size() > 0) {
            for (com.google.android.gms.maps.model.Marker marker : speakerList_google) {
                updateGoogleMarker(marker);
            }
            speakerList_google.clear();
        }
        if (speakerList_mapbox.size() > 0) {
            for (com.mapbox.mapboxsdk.annotations.Marker marker : speakerList_mapbox) {
                updateMapBoxMarker(marker);
            }
            speakerList_mapbox.clear();
        }
        if (sosMarkers_baidu != null) {
            for (Marker marker : sosMarkers_baidu) {
                updateBaiDuMarker(marker);
            }
            sosMarkers_baidu.clear();
        }
        if (sosMarkers_google != null) {
            for (com.google.android.gms.maps.model.Marker marker : sosMarkers_google) {
                updateGoogleMarker(marker);
            }
            sosMarkers_google.clear();
        }
        if (sosMarkers_mapbox != null) {
            for (com.mapbox.mapboxsdk.annotations.Marker marker : sosMarkers_mapbox) {
                updateMapBoxMarker(marker);
            }
            sosMarkers_mapbox.clear();
        }
        if (fellMarkers_baidu != null) {
            for (Marker marker : fellMarkers_baidu) {
                updateBaiDuMarker(marker);
            }
            fellMarkers_baidu.clear();
        }
        if (fellMarkers_google != null) {
            for (com.google.android.gms.maps.model.Marker marker : fellMarkers_google) {
                updateGoogleMarker(marker);
            }
            fellMarkers_google.clear();
        }
        if (fellMarkers_mapbox != null) {
            for (com.mapbox.mapboxsdk.annotations.Marker marker : fellMarkers_mapbox) {
                updateMapBoxMarker(marker);
            }
            fellMarkers_mapbox.clear();
        }
        if (selectedMarker_baidu != null) {
            updateBaiDuMarker(selectedMarker_baidu);
            selectedMarker_baidu = null;
        }
        if (selectedMarker_google != null) {
            updateGoogleMarker(selectedMarker_google);
            selectedMarker_google = null;
        }
        if (selectedMarker_mapbox != null) {
            updateMapBoxMarker(selectedMarker_mapbox);
            selectedMarker_mapbox = null;
        }
        if (currentMap == 2) {
            Log.i(TAG, "updateSpeakerAndSOSMarker:speakerIds:" + speakerIds);
            if (speakerIds.size() > 0) {
                for (Long speakerId : speakerIds) {
                    // Speakers take precedence: SOS, fall and selection handling all skip ids
                    // already in speakerIds.
                    Marker marker_speaker = Marker_baidu_users.get(speakerId);
                    Log.i(TAG, "updateSpeakerAndSOSMarker:marker_speaker:" + marker_speaker);
                    if (marker_speaker != null) {
                        updateBaiDuMarker(marker_speaker);
                        // Version type 539 focuses a speaker only when fouceUserType is 1, and the
                        // own id is not excluded. Other builds never focus on themselves.
                        if (Config.IsVersionType(539)) {
                            if (fouceUserType == 1 && needFocusOnSpeaker) {
                                setCenter_baidu(marker_speaker.getPosition(), 20);
                                needFocusOnSpeaker = false;
                            }
                        } else {
                            if (needFocusOnSpeaker && speakerId.longValue() != mainView.getService().getId()) {
                                // Board DJ016 centres at zoom 18. All other boards use 20.
                                if (Build.BOARD.equals("DJ016")) {
                                    setCenter_baidu(marker_speaker.getPosition(), 18);
                                } else {
                                    setCenter_baidu(marker_speaker.getPosition(), 20);
                                }
                                needFocusOnSpeaker = false;
                            }
                        }

                        speakerList_baidu.add(marker_speaker);
                    }
                }
            }
            ArrayList<Long> sosUserIds = mainView.getService().getSOSUserIds();
            for (Long sosUserId : sosUserIds) {
                // A user who is both speaking and in SOS is handled once, as a speaker.
                if (!speakerIds.contains(sosUserId)) {
                    Marker marker_sos = Marker_baidu_users.get(sosUserId);
                    Log.i(TAG, "updateSpeakerAndSOSMarker:marker_sos:" + marker_sos);
                    if (marker_sos != null) {
                        Log.i(TAG, "updateSpeakerAndSOSMarker:updateBaiDuMarker");
                        updateBaiDuMarker(marker_sos);
                        sosMarkers_baidu.add(marker_sos);
                        if (needFocusOnSOS) {
                            if (Build.BOARD.equals("DJ016")) {
                                setCenter_baidu(marker_sos.getPosition(), 18);
                            } else {
                                setCenter_baidu(marker_sos.getPosition(), 20);
                            }
                            needFocusOnSOS = false;
                        }
                    }
                }
            }
            ArrayList<Long> fellUserIds = mainView.getService().getFellUserIds();
            for (Long userId_fell : fellUserIds) {
                if (!speakerIds.contains(userId_fell) && !sosMarkers_baidu.contains(userId_fell)) {
                    Marker marker_fell = Marker_baidu_users.get(userId_fell);
                    Log.i(TAG, "updateSpeakerAndfellMarker:marker_fell:" + marker_fell);
                    if (marker_fell != null) {
                        Log.i(TAG, "updateSpeakerAndfellMarker:updateBaiDuMarker");
                        updateBaiDuMarker(marker_fell);
                        fellMarkers_baidu.add(marker_fell);
                        if (needFocusOnFell) {
                            if (Build.BOARD.equals("DJ016")) {
                                setCenter_baidu(marker_fell.getPosition(), 18);
                            } else if (Build.MODEL.equals("D950")) {
                                // On model D950 the zoom argument is null, unlike every other
                                // case.
                                setCenter_baidu(marker_fell.getPosition(), null);
                            } else {
                                setCenter_baidu(marker_fell.getPosition(), 20);
                            }
                            needFocusOnFell = false;
                        }
                    }
                }
            }
            // A selectedUserId of 0 means nothing is selected. The selected marker is kept only
            // when it is not already highlighted as a speaker or SOS user.
            if (selectedUserId > 0 && !speakerIds.contains(selectedUserId) && !mainView.getService().getSOSUserIds().contains(selectedUserId)) {
                Marker marker_selected = Marker_baidu_users.get(selectedUserId);
                Log.i(TAG, "updateSpeakerAndSOSMarker:marker_selected:" + marker_selected);
                if (marker_selected != null) {
                    updateBaiDuMarker(marker_selected);
                    selectedMarker_baidu = marker_selected;
                }
            }
        } else if (currentMap == 0) {
            if (mainView.getService().getSpeakerIds().size() > 0) {
                for (Long speakerId : speakerIds) {
                    com.google.android.gms.maps.model.Marker marker_speaker = Marker_google_users.get(speakerId);
                    if (marker_speaker != null) {
                        updateGoogleMarker(marker_speaker);
                        if (needFocusOnSpeaker && speakerId.longValue() != mainView.getService().getId()) {
                            if (Build.BOARD.equals("DJ016")) {
                                setCenter_google(marker_speaker.getPosition(), 18.0F);
                            } else {
                                setCenter_google(marker_speaker.getPosition(), 20.0F);
                            }
                            needFocusOnSpeaker = false;
                        }
                        speakerList_google.add(marker_speaker);
                    }
                }
            }
            ArrayList<Long> sosUserIds = mainView.getService().getSOSUserIds();
            for (Long sosUserId : sosUserIds) {
                if (!speakerIds.contains(sosUserId)) {
                    com.google.android.gms.maps.model.Marker marker_sos = Marker_google_users.get(sosUserId);
                    if (marker_sos != null) {
                        updateGoogleMarker(marker_sos);
                        sosMarkers_google.add(marker_sos);
                        if (needFocusOnSOS) {
                            if (Build.BOARD.equals("DJ016")) {
                                setCenter_google(marker_sos.getPosition(), 18.0F);
                            } else {
                                setCenter_google(marker_sos.getPosition(), 20.0F);
                            }
                            needFocusOnSOS = false;
                        }
                    }
                }
            }
            ArrayList<Long> fellUserIds = mainView.getService().getFellUserIds();
            for (Long userId_fell : fellUserIds) {
                if (!speakerIds.contains(userId_fell) && !sosMarkers_google.contains(userId_fell)) {
                    com.google.android.gms.maps.model.Marker marker_fell = Marker_google_users.get(userId_fell);
                    Log.i(TAG, "updateSpeakerAndfellMarker:marker_fell:" + marker_fell);
                    if (marker_fell != null) {
                        Log.i(TAG, "updateSpeakerAndfellMarker:updategoogleMarker");
                        updateGoogleMarker(marker_fell);
                        fellMarkers_google.add(marker_fell);
                        if (needFocusOnFell) {
                            if (Build.BOARD.equals("DJ016")) {
                                setCenter_google(marker_fell.getPosition(), 18.0F);
                            } else {
                                setCenter_google(marker_fell.getPosition(), 20.0F);
                            }
                            needFocusOnFell = false;
                        }
                    }
                }
            }
            if (selectedUserId > 0 && !speakerIds.contains(selectedUserId) && !mainView.getService().getSOSUserIds().contains(selectedUserId)) {
                com.google.android.gms.maps.model.Marker marker_selected = Marker_google_users.get(selectedUserId);
                if (marker_selected != null) {
                    updateGoogleMarker(marker_selected);
                    selectedMarker_google = marker_selected;
                }
            }
        } else if (currentMap == 1 && AndroidUtil.isPresentMapbox(mainView)) {
            if (mainView.getService().getSpeakerIds().size() > 0) {
                for (Long speakerId : speakerIds) {
                    com.mapbox.mapboxsdk.annotations.Marker marker_speaker = Marker_mapbox_users.get(speakerId);
                    if (marker_speaker != null) {
                        updateMapBoxMarker(marker_speaker);
                        if (needFocusOnSpeaker && speakerId.longValue() != mainView.getService().getId()) {
                            if (Build.BOARD.equals("DJ016")) {
                                setCenter_mapbox(marker_speaker.getPosition(), 18.0F);
                            } else {
                                setCenter_mapbox(marker_speaker.getPosition(), 20.0F);
                            }
                            needFocusOnSpeaker = false;
                        }
                        speakerList_mapbox.add(marker_speaker);
                    }
                }
            }
            ArrayList<Long> sosUserIds = mainView.getService().getSOSUserIds();
            for (Long sosUserId : sosUserIds) {
                if (!speakerIds.contains(sosUserId)) {
                    com.mapbox.mapboxsdk.annotations.Marker marker_sos = Marker_mapbox_users.get(sosUserId);
                    if (marker_sos != null) {
                        updateMapBoxMarker(marker_sos);
                        sosMarkers_mapbox.add(marker_sos);
                        if (needFocusOnSOS) {
                            if (Build.BOARD.equals("DJ016")) {
                                setCenter_mapbox(marker_sos.getPosition(), 18.0F);
                            } else {
                                setCenter_mapbox(marker_sos.getPosition(), 20.0F);
                            }
                            needFocusOnSOS = false;
                        }
                    }
                }
            }
            ArrayList<Long> fellUserIds = mainView.getService().getFellUserIds();
            for (Long userId_fell : fellUserIds) {
                if (!speakerIds.contains(userId_fell) && !sosMarkers_mapbox.contains(userId_fell)) {
                    com.mapbox.mapboxsdk.annotations.Marker marker_fell = Marker_mapbox_users.get(userId_fell);
                    Log.i(TAG, "updateSpeakerAndfellMarker:marker_fell:" + marker_fell);
                    if (marker_fell != null) {
                        Log.i(TAG, "updateSpeakerAndfellMarker:updateMapboxMarker");
                        updateMapBoxMarker(marker_fell);
                        fellMarkers_mapbox.add(marker_fell);
                        if (needFocusOnFell) {
                            if (Build.BOARD.equals("DJ016")) {
                                setCenter_mapbox(marker_fell.getPosition(), 18.0F);
                            } else {
                                setCenter_mapbox(marker_fell.getPosition(), 20.0F);
                            }
                            needFocusOnFell = false;
                        }
                    }
                }
            }
            if (selectedUserId > 0 && !speakerIds.contains(selectedUserId) && !mainView.getService().getSOSUserIds().contains(selectedUserId)) {
                com.mapbox.mapboxsdk.annotations.Marker marker_selected = Marker_mapbox_users.get(selectedUserId);
                if (marker_selected != null) {
                    updateMapBoxMarker(marker_selected);
                    selectedMarker_mapbox = marker_selected;
                }
            }
        }

        // Runs last so the button reflects the lists just rebuilt.
        updateClearMarkerVisibility();
    }

    /**
     * Reverse-geocodes the marker position and stores a Google Maps search link for it in
     * sos_Google_placeLink. For example, 22.5, 114.0 gives a query of "22.5,114.0" and a link
     * ending "query=22.5%2C114.0&query_place_id=" plus the first result's place id. No link is
     * stored when the lookup fails or returns no results.
     */
    public void getPlaceLinkByGoogle(final com.google.android.gms.maps.model.Marker marker) {
        final com.google.android.gms.maps.model.LatLng latLng = marker.getPosition();
        AppAction.getInstance(mainView).getAddressByGoogle(latLng.latitude + "," + latLng.longitude, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                GoogleGeoReverse googleGeoReverse = gson.fromJson(data, new TypeToken<GoogleGeoReverse>() {
                }.getType());
                ArrayList<ReverseResult> results = googleGeoReverse.getResults();
                if (results != null && results.size() > 0) {
                    // %2C is the URL-encoded comma between latitude and longitude.
                    String ApiURL = "https://www.google.com/maps/search/?api=1&query=" + latLng.latitude + "%2C" + latLng.longitude + "&query_place_id=";
                    ApiURL += results.get(0).getPlace_id();
                    sos_Google_placeLink.put(marker, ApiURL);
                    Log.i(TAG, "getPlaceLinkByGoogle:" + ApiURL);
                }
            }

            @Override
            public void onFailure(String errEvent) {
                Log.i(TAG, "getPlaceLinkByGoogle:onFailure");
            }
        });
    }

    /**
     * Recomputes a Baidu marker's icon and z-order from the user stored under the "userId" extra.
     * Null markers, markers without a user id and users outside the active group are left as they
     * are.
     */
    public void updateBaiDuMarker(Marker marker) {
        if (marker != null) {
            Long userId = (Long) marker.getExtraInfo().get("userId");
            if (userId != null) {
                User user = mainView.getService().getActiveGroupUser(userId);
                // The type from the global UserMap is copied onto the group user before the icon
                // is chosen, so the icon follows the UserMap type.
                int userType = PocService.UserMap.get(userId).getUserType();
                if (user != null) {
                    user.setUserType(userType);
                    Log.i(TAG, "updateBaiDuMarker:" + user.getName());
                    marker.setIcon(getBitmapDescriptor_baidu(user));
                    marker.setZIndex(getZIndex_AMap(user));
                }
            }
        }
    }

}
