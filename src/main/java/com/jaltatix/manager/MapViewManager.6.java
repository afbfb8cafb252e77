package com.jaltatix.manager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ArrayUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the own-position marker and the other users' markers on either a Baidu or a Google map,
 * caches their icons, and holds the start and end times of the track query.
 */
public class MapViewManager {
    private static final String TAG;
    private GoogleMap googleMap;
    private BaiduMap baiduMap;
    private com.google.android.gms.maps.model.LatLng LatLng_google;
    private LatLng LatLng_baidu;
    public Marker showInfoWindowMarker_baidu;
    private com.baidu.mapapi.map.TextureMapView MapView_baidu;
    private BitmapDescriptor BitmapDescriptor_baidu_myPosition;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_myPosition;
    private BitmapDescriptor BitmapDescriptor_baidu_car;
    private BitmapDescriptor BitmapDescriptor_baidu_truck;
    private BitmapDescriptor BitmapDescriptor_baidu_car_offline;
    private BitmapDescriptor BitmapDescriptor_baidu_truck_offline;
    private Marker Marker_baidu_myPosition;
    private com.google.android.gms.maps.model.Marker Marker_google_myPosition;
    public View View_BaiduMap;
    private boolean hasInitBaiduMap = false;
    private HashMap<String, BitmapDescriptor> HashMap_bitmapDescriptor_baidu = new HashMap<String, BitmapDescriptor>();
    private HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor> HashMap_bitmapDescriptor_google = new HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor>();
    private Map<Long, Long> lastUserPositionTime = new HashMap<Long, Long>();
    private long selectedUserId;
    private int usertype_drawable_width;
    private int usertype_drawable_height;
    private TextView TextView_begin;
    private TextView TextView_end;
    private long Track_startTime;
    private long Track_endTime;
    private long lastTrackTimeDiffer;
    private String locationTime;
    private MainView mainView;
    private View View_fell;
    private View View_sos;
    protected long lastTouchMapTime;
    private LatLng lastCenterLatLng;
    private HashMap<String, LatLng> stations = new HashMap<String, LatLng>();
    private boolean lastShowNameOnMap = false;


    class BaiduPolylineClickListener implements BaiduMap.OnPolylineClickListener {
        @Override
        public boolean onPolylineClick(com.baidu.mapapi.map.Polyline polyline) {
            Log.i(TAG, "BaiduPolylineClickListener:onPolylineClick");
            return false;
        }
    }

    /**
     * Runs only once. The SDK must be initialized, with privacy consent set first, before the
     * layout holding the TextureMapView is inflated.
     */
    public void initBaiduMap() {
        if (hasInitBaiduMap) return;
        // Consent and initialization are skipped if another caller already initialized the SDK.
        if (!SDKInitializer.isInitialized()) {
            SDKInitializer.setAgreePrivacy(mainView.getApplicationContext(), true);
            SDKInitializer.initialize(mainView.getApplicationContext());
        }
        initOfflineMap();
        initBitmapDescriptor_baidu();
        View_BaiduMap = mainView.getLayoutInflater().inflate(R.layout.baidumap, null);
        MapView_baidu = (TextureMapView) View_BaiduMap.findViewById(R.id.bmapView);
        baiduMap = MapView_baidu.getMap();
        MapView_baidu.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
        baiduMap.setOnPolylineClickListener(new BaiduPolylineClickListener());
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Records every map touch in lastTouchMapTime.
                lastTouchMapTime = System.currentTimeMillis();
            }
        });
        hasInitBaiduMap = true;
        baiduMap.setOnMapClickListener(new BaiduMapClickListener());
        UiSettings settings = baiduMap.getUiSettings();
        settings.setRotateGesturesEnabled(false);


        // Fixed station coordinates, loaded only for this version type. Clearing the map first
        // stops entries from being duplicated or left stale.
        if (Config.IsVersionType(539)) {
            stations.clear();
            stations.put("淄博应急局", new LatLng(36.8538313, 118.0569499));
            stations.put("汇金大厦基站", new LatLng(36.8537491, 118.0674706));
            stations.put("望海楼基站", new LatLng(36.4878655, 117.851288));
            stations.put("太和水库基站", new LatLng(36.517537, 118.137915));
            stations.put("孤山西基站", new LatLng(36.6100607, 118.0631309));
            stations.put("师专北基站", new LatLng(36.6707024, 117.9068035));
            stations.put("高青县农业基站", new LatLng(37.1769914, 117.827377));
            stations.put("沂源鲁山基站", new LatLng(36.3020768, 118.06889467));

        }

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The first zoom is applied only once the map has loaded. It comes from the
                // "FirstZoom" preference, with Constant.getDefaultFirstZoom() as the default.
                int first_zoom = AndroidUtil.loadSharedPreferences(mainView, "FirstZoom", Constant.getDefaultFirstZoom()).intValue();
                setMapZoom(first_zoom);
            }
        });
    }

    public void setMyLocationData_baidu() {
        if (LatLng_baidu != null && baiduMap != null) {
            String text = mainView.getString(R.string.name) + ":" + mainView.getService().GetSelfName() + "\n" +
                    mainView.getString(R.string.Lng) + ":" + LatLng_baidu.longitude + "\n" +
                    mainView.getString(R.string.Lat) + ":" + LatLng_baidu.latitude + "\n" +
                    mainView.getString(R.string.Time) + ":" + locationTime;

            // The marker is created once and then only moved and retitled, so repeated fixes never
            // stack markers. Its zIndex of 0 puts it below all user markers.
            if (Marker_baidu_myPosition == null) {
                OverlayOptions overlayOptions_myPosition = new MarkerOptions()
                        .position(LatLng_baidu)
                        .title(text)
                        .zIndex(0)
                        .icon(BitmapDescriptor_baidu_myPosition);
                Marker_baidu_myPosition = (Marker) (baiduMap.addOverlay(overlayOptions_myPosition));
            } else {
                Marker_baidu_myPosition.setPosition(LatLng_baidu);
                Marker_baidu_myPosition.setTitle(text);
            }

            Log.i(TAG, "setMyLocationData_baidu");
        }
    }

    public void setMyLocationData_google() {
        // Unlike the Baidu version, this also checks the service for null, because the title needs
        // getService().getId().
        if (LatLng_google != null && googleMap != null && mainView.getService() != null) {
            String text = mainView.getString(R.string.name) + ":" + mainView.getService().GetSelfName() + "\n" +
                    mainView.getString(R.string.Lng) + ":" + LatLng_google.longitude + "\n" +
                    mainView.getString(R.string.Lat) + ":" + LatLng_google.latitude + "\n" +
                    mainView.getString(R.string.Time) + ":" + locationTime;

            if (Marker_google_myPosition == null) {
                com.google.android.gms.maps.model.MarkerOptions markerOptions_google_myPosition = new com.google.android.gms.maps.model.MarkerOptions()
                        .position(LatLng_google)
                        .title(mainView.getService().getId() + "")
                        .snippet(text)
                        .icon(BitmapDescriptor_google_myPosition);
                Marker_google_myPosition = googleMap.addMarker(markerOptions_google_myPosition);

            } else {
                Marker_google_myPosition.setPosition(LatLng_google);
                Marker_google_myPosition.setSnippet(text);
            }

        }
    }

    // A position counts as online if it is at most five minutes old
    protected boolean isOnlinePosition(long locationTime) {
        // Exactly 300000 ms still counts as online. A time in the future also counts as online.
        long nowTime = System.currentTimeMillis();
        if (nowTime - locationTime > 300000L) {
            return false;
        } else return true;
    }

    public void hideBaiduInfoWindow() {
        if (baiduMap != null) {
            Log.i(TAG, "hideBaiduInfoWindow");
            baiduMap.hideInfoWindow();
            // Cleared so that showInfoWindowMarker_baidu never names a marker whose window is
            // hidden.
            showInfoWindowMarker_baidu = null;
        }
    }

    public com.google.android.gms.maps.model.BitmapDescriptor getBitmapDescriptor_google(User user) {
        com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor = null;
        String name = user.getName();
        String saveName = "";
        long startTime = lastUserPositionTime.get(user.getId());
        int item = 0;
        int userType = user.getUserType();
        Log.i(TAG, "MapUserType:" + userType + ":" + user.getId());
        // Same priority order as the Baidu version.
        if (mainView.getService().getSpeakerIds().size() > 0 && mainView.getService().getSpeakerIds().contains(user.getId())) {
            item = 4;
            saveName = name + "_speaking";
        }else if (mainView.getService().getSOSUserIds().contains(user.getId())) {
            item = 5;
            saveName = name + "_sos";
        }else if (mainView.getService().getFellUserIds().contains(user.getId())) {
            item = 6;
            saveName = name + "_fell";
        }else if (user.getId() == selectedUserId) {
            item = 3;
            saveName = name + "_selected";
        } else if (user.getStatus() == 3) {
            item = 1;
            saveName = name + "_thisGroup";
        } else if (user.getStatus() == 2 || isOnlinePosition(startTime)) {
            item = 2;
            saveName = name + "_otherGroup";
        } else {
            item = 0;
            saveName = name + "_offLine";
        }

        Log.i(TAG, "saveName:" + saveName);
        Log.i(TAG, "item:" + item);

        // Here item 6 (fell) is not in the named-icon test, so a fell user gets a plain icon
        // unless names are shown.
        if (item == 5 || item == 4 || lastShowNameOnMap) {
            bitmapDescriptor = getGoogleBitmapDescriptorWithName(user, item);
        } else {
            bitmapDescriptor = getGoogleBitmapDescriptor(item, userType);
        }
        return bitmapDescriptor;
    }


    public BitmapDescriptor getBitmapDescriptor_baidu(User user) {
        BitmapDescriptor bitmapDescriptor = null;
        String name = user.getName();
        String saveName = "";
        long startTime = lastUserPositionTime.get(user.getId());
        int item = 0;
        int userType = user.getUserType();
        Log.i(TAG, "MapUserType:" + userType + ":" + user.getId());

        // Order sets priority: speaking, SOS, fell, selected, status 3, status 2 or a recent
        // position, then offline. The item value picks the icon. saveName is only logged.
        if (mainView.getService().getSpeakerIds().size() > 0 && mainView.getService().getSpeakerIds().contains(user.getId())) {
            item = 4;
            saveName = name + "_speaking";
        }else if (mainView.getService().getSOSUserIds().contains(user.getId())) {
            item = 5;
            saveName = name + "_sos";
        }else if (mainView.getService().getFellUserIds().contains(user.getId())) {
            item = 6;
            saveName = name + "_fell";
        }else if (user.getId() == selectedUserId) {
            item = 3;
            saveName = name + "_selected";
        }  else if (user.getStatus() == 3) {
            item = 1;
            saveName = name + "_thisGroup";
        } else if (user.getStatus() == 2 || isOnlinePosition(startTime)) {
            item = 2;
            saveName = name + "_otherGroup";
        } else {
            item = 0;
            saveName = name + "_offLine";
        }
        // This runs after the priority chain, so with this version type a user with status 1
        // always gets item 0, even when speaking or in SOS.
        if(Config.IsVersionType(601)){
            if(user.getStatus()==1){
                item =0;
            }
        }

        Log.i(TAG, "saveName:" + saveName);
        Log.i(TAG, "item:" + item);

        // Speaking, SOS and fell users always get an icon with their name, whatever
        // lastShowNameOnMap says.
        if (item == 5 || item == 4|| item == 6 || lastShowNameOnMap) {
            bitmapDescriptor = getBaiduBitmapDescriptorWithName(user, item);
        } else {
            bitmapDescriptor = getBaiduBitmapDescriptor(item, userType);
        }

        return bitmapDescriptor;
    }

    private BitmapDescriptor getBaiduBitmapDescriptor(int item, int userType) {
        // The key is item plus userType, so one scaled bitmap serves every user of that type and
        // state. The version-specific override below is applied only on a cache miss, and it
        // depends on the same two values.
        BitmapDescriptor bitmapDescriptor = HashMap_bitmapDescriptor_baidu.get(item + "_" + userType);
        if (bitmapDescriptor == null) {
            int drawable = ArrayUtil.getMapUserTypeIcon(userType, item);
            if (Config.IsVersionType(601)) {
                if (userType == 8) {
                    if (item == 0) {
                        drawable = AndroidUtil.getDrawableResourceId("truck_map_offline");
                    } else {
                        drawable = AndroidUtil.getDrawableResourceId("truck_map_blue");
                    }
                } else {
                    if (item == 0) {
                        drawable = AndroidUtil.getDrawableResourceId("car_offline");
                    } else {
                        drawable = AndroidUtil.getDrawableResourceId("car_red");
                    }
                }
            }
            Bitmap bitmap_icon = BitmapFactory.decodeResource(mainView.getResources(), drawable);
            // Icons are scaled to the width and height in usertype_drawable_width and
            // usertype_drawable_height before caching. Changing those fields later does not affect
            // icons that are already cached.
            bitmap_icon = AndroidUtil.zoomBitmap(bitmap_icon, usertype_drawable_width, usertype_drawable_height);
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap_icon);
            HashMap_bitmapDescriptor_baidu.put(item + "_" + userType, bitmapDescriptor);
        }
        return bitmapDescriptor;
    }

    private BitmapDescriptor getBaiduBitmapDescriptorWithName(User user, int item) {
        // The cache key includes the name, so each distinct name adds an entry. Nothing in this
        // class removes entries.
        BitmapDescriptor bitmapDescriptor = HashMap_bitmapDescriptor_baidu.get(item + "_" + user.getUserType() + "_" + user.getName());
        // With this version type, the cache lookup is replaced by the preloaded car and truck
        // descriptors. It falls through to building a new bitmap only if those are null.
        if (Config.IsVersionType(601)) {
            if (user.getUserType() == 8) {
                if (item == 0) {
                    bitmapDescriptor = BitmapDescriptor_baidu_truck_offline;
                } else {
                    bitmapDescriptor = BitmapDescriptor_baidu_truck;
                }
            } else {
                if (item == 0) {
                    bitmapDescriptor = BitmapDescriptor_baidu_car_offline;
                } else {
                    bitmapDescriptor = BitmapDescriptor_baidu_car;
                }
            }
        }
        Log.i(TAG, "bitmapDescriptor" + bitmapDescriptor);
        if (bitmapDescriptor == null) {
            View View_map_mark = null;
            // View_sos and View_fell are shared views. Their name label is overwritten on each
            // cache miss, so it holds the last user drawn.
            if (item == 5){
                View_map_mark = View_sos;
            }else if (item == 6){
                View_map_mark = View_fell;
            } else{
                View_map_mark = (LinearLayout) (mainView.getLayoutInflater().inflate(R.layout.map_mark, null));
                ImageView ImageView_icon = (ImageView) View_map_mark.findViewById(R.id.ImageView_icon);
                if (Config.IsVersionType(601)) {
                    ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("truck_blue"));
                } else {
                    ImageView_icon.setImageResource(ArrayUtil.getMapUserTypeIcon(user.getUserType(), item));
                }
            }
            TextView textView = (TextView) View_map_mark.findViewById(R.id.TextView_name);
            textView.setText(user.getName());
            Bitmap bitmap = AndroidUtil.convertViewToBitmap(View_map_mark);
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            HashMap_bitmapDescriptor_baidu.put(item + "_" + user.getUserType() + "_" + user.getName(), bitmapDescriptor);
        }

        return bitmapDescriptor;
    }

    private com.google.android.gms.maps.model.BitmapDescriptor getGoogleBitmapDescriptor(int item, int userType) {
        com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor = HashMap_bitmapDescriptor_google.get(item + "_" + userType);
        if (bitmapDescriptor == null) {
            Bitmap bitmap_icon = BitmapFactory.decodeResource(mainView.getResources(), ArrayUtil.getMapUserTypeIcon(userType, item));
            bitmap_icon = AndroidUtil.zoomBitmap(bitmap_icon, usertype_drawable_width, usertype_drawable_height);
            bitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap_icon);
            HashMap_bitmapDescriptor_google.put(item + "_" + userType, bitmapDescriptor);
        }
        return bitmapDescriptor;
    }

    private com.google.android.gms.maps.model.BitmapDescriptor getGoogleBitmapDescriptorWithName(User user, int item) {
        com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor = HashMap_bitmapDescriptor_google.get(item + "_" + user.getUserType() + "_" + user.getName());
        Log.i(TAG, "bitmapDescriptor" + bitmapDescriptor);
        if (bitmapDescriptor == null) {
            View View_map_mark = null;
            if (item == 5){
                View_map_mark = View_sos;
            }else if (item == 6){
                View_map_mark = View_fell;
            } else{
                View_map_mark = (LinearLayout) (mainView.getLayoutInflater().inflate(R.layout.map_mark, null));
                ImageView ImageView_icon = (ImageView) View_map_mark.findViewById(R.id.ImageView_icon);
                ImageView_icon.setImageResource(ArrayUtil.getMapUserTypeIcon(user.getUserType(), item));
            }
            TextView textView = (TextView) View_map_mark.findViewById(R.id.TextView_name);
            textView.setText(user.getName());
            Bitmap bitmap = AndroidUtil.convertViewToBitmap(View_map_mark);
            bitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);
            HashMap_bitmapDescriptor_google.put(item + "_" + user.getUserType() + "_" + user.getName(), bitmapDescriptor);
        }
        return bitmapDescriptor;
    }

    /**
     * Uses the same conditions as the icon choice, but the stacking differs: fell (8) draws above
     * speaking (7), SOS (6) and selected (5). Offline users get 1, so every user sits above the
     * own-position marker at zIndex 0.
     */
    public int getZIndex_AMap(User user) {
        int zIndex = 0;
        long startTime = lastUserPositionTime.get(user.getId());
        if (mainView.getService().getSpeakerIds().size() > 0 && mainView.getService().getSpeakerIds().contains(user.getId())) {
            zIndex = 7;
        }else if (mainView.getService().getSOSUserIds().contains(user.getId())) {
            zIndex = 6;
        } else if (mainView.getService().getFellUserIds().contains(user.getId())) {
            zIndex = 8;
        } else if (user.getId() == selectedUserId) {
            zIndex = 5;
        } else if (user.getStatus() == 3) {
            zIndex = 3;
        } else if (user.getStatus() == 2 || isOnlinePosition(startTime)) {
            zIndex = 2;
        } else {
            zIndex = 1;
        }
        return zIndex;
    }


    public void selectBegin() {
        showPickTimeDialog(1);
    }

    public void selectEnd() {
        showPickTimeDialog(2);
    }

    /**
     * type 1 edits the start time and any other value edits the end time. The pickers open on the
     * current value of that time.
     */
    public void showPickTimeDialog(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        final Calendar calendar = new GregorianCalendar();
        if (type == 1) {
            calendar.setTimeInMillis(Track_startTime);
            builder.setTitle(mainView.getString(R.string.pickStartTime));
        } else {
            calendar.setTimeInMillis(Track_endTime);
            builder.setTitle(mainView.getString(R.string.pickEndTime));
        }
        builder.setIcon(AndroidUtil.getDrawableResourceId("time"));
        final View dialog_pickTime = mainView.getLayoutInflater().inflate(R.layout.dialog_picktime, null);
        final DatePicker DatePicker_selecttime = (DatePicker) dialog_pickTime.findViewById(R.id.DatePicker_selecttime);
        final TimePicker TimePicker_selecttime = (TimePicker) dialog_pickTime.findViewById(R.id.TimePicker_selecttime);
        TimePicker_selecttime.setIs24HourView(true);
        // On these devices the date and time pickers are laid out side by side and resized to fit
        // the dialog.
        if (Config.isCtyonDevice()) {
            LinearLayout LinearLayout_timePicker = ((LinearLayout) dialog_pickTime);
            LinearLayout_timePicker.setOrientation(LinearLayout.HORIZONTAL);
            AndroidUtil.resizePikcer(mainView, DatePicker_selecttime, 0);
            AndroidUtil.resizePikcer(mainView, TimePicker_selecttime, 0);
        }

        if (Config.VersionType == 263 || Config.VersionType == 248) {
            LinearLayout LinearLayout_timePicker = ((LinearLayout) dialog_pickTime);
            LinearLayout_timePicker.setOrientation(LinearLayout.HORIZONTAL);
            AndroidUtil.resizePikcer(mainView, DatePicker_selecttime, 5);
            AndroidUtil.resizePikcer(mainView, TimePicker_selecttime, 5);
        }



        AndroidUtil.setPikcerMargin(DatePicker_selecttime, 0, 0, 0, 0);
        AndroidUtil.setPikcerMargin(TimePicker_selecttime, 0, 0, 0, 0);
        // DatePicker months are 0-based like Calendar.MONTH, so the value is passed through
        // unchanged. setTime gets the month in the same form.
        DatePicker_selecttime.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        TimePicker_selecttime.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        TimePicker_selecttime.setCurrentMinute(calendar.get(Calendar.MINUTE));
        builder.setView(dialog_pickTime);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = DatePicker_selecttime.getYear();
                int month = DatePicker_selecttime.getMonth();
                int dayOfMonth = DatePicker_selecttime.getDayOfMonth();
                int hour = TimePicker_selecttime.getCurrentHour();
                int minute = TimePicker_selecttime.getCurrentMinute();
                setTime(type, year, month, dayOfMonth, hour, minute);
            }

        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        AndroidUtil.setAlertDialogWindow(dialog);
        // getButton returns the dialog buttons only after show(), so the focus chain below has to
        // be built after this call.
        dialog.show();
        AndroidUtil.setAlertDialogButton(dialog, false);
        // Left/right focus runs through the number pickers, then Cancel, then OK.
        ArrayList<View> pickers = AndroidUtil.findNumberPicker((ViewGroup) dialog_pickTime);
        pickers.add(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        pickers.add(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        AndroidUtil.refreshNextFocusLeftRightId(pickers);
        for (View view : pickers) {
            view.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_border"));
        }

    }

    /**
     * Sets one end of the track range and moves the other end so the span stays within (0, 12 h].
     * A picked span that is within that range is kept. Otherwise the last accepted span is reused.
     * Example: start 08:00 and end 10:00, then start is set to 11:00. The new span is -3600 s, so
     * the last span is reused. If that was 7200 s, the end becomes 13:00. Before any span has been
     * accepted, lastTrackTimeDiffer is 0, so an out-of-range pick makes both ends equal.
     */
    public void setTime(int type, int year, int month, int day, int hour, int minute) {
        Calendar calendar = CommonUtil.getCalendar(year, month, day, hour, minute, 0);
        String selectedTime = CommonUtil.getTimeString("MM/dd HH:mm", calendar);
        if (type == 1) {
            TextView_begin.setText(selectedTime);
            Track_startTime = calendar.getTimeInMillis();
            try {
                String selectedTime_2;

                // 12 h in seconds (43200). The times are compared in whole seconds.
                long differ_limit = 12 * 3600;
                long differ = (Track_endTime / 1000 - Track_startTime / 1000);

                if (differ > differ_limit) {
                    differ = lastTrackTimeDiffer;
                } else if (differ <= 0) {
                    differ = lastTrackTimeDiffer;
                }
                lastTrackTimeDiffer = differ;
                // The int cast cannot overflow, because differ is at most 43200 or a span that was
                // accepted earlier.
                calendar.add(Calendar.SECOND, (int) differ);
                selectedTime_2 =
                        CommonUtil.getTimeString("MM/dd HH:mm", calendar);
                TextView_end.setText(selectedTime_2);
                Track_endTime = calendar.getTimeInMillis();
            } catch (Exception e) {

            }

        } else {
            TextView_end.setText(selectedTime);
            Track_endTime = calendar.getTimeInMillis();
            try {
                String selectedTime_2;

                long differ_limit = 12 * 3600;
                long differ = (Track_endTime / 1000 - Track_startTime / 1000);
                if (differ > differ_limit) {
                    differ = lastTrackTimeDiffer;
                } else if (differ <= 0) {
                    differ = lastTrackTimeDiffer;
                }
                lastTrackTimeDiffer = differ;

                // Mirror of the start branch. Here the start is moved back from the new end by the
                // kept span.
                calendar.add(Calendar.SECOND, -(int) differ);

                selectedTime_2 =
                        CommonUtil.getTimeString("MM/dd HH:mm", calendar);
                TextView_begin.setText(selectedTime_2);
                Track_startTime = calendar.getTimeInMillis();

            } catch (Exception e) {

            }

        }

    }

    /**
     * A null zoom keeps the current zoom and only moves the center. lastCenterLatLng is updated
     * even if the animation throws.
     */
    public void setCenter_baidu(LatLng center, Integer zoom) {
        if (center != null && baiduMap != null) {

            // Status 位置属性构造器
            MapStatus.Builder builder = new MapStatus.Builder();
            // 设置状态属性的中心点位置
            builder.target(center);
            // 设置 Status 中的缩放参数
            if (zoom != null) {
                builder.zoom(zoom);
            }

            try {
                // 根据 Status 更新当前地图
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            } catch (java.lang.Exception e) {
                Log.e("toPosition_baidu", e.getMessage() + "");
            }
            lastCenterLatLng = center;

        }

    }

}
