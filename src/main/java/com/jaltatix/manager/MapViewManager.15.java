package com.jaltatix.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MySpinner;
import com.google.android.gms.maps.GoogleMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地图管理器
 *
 */
public class MapViewManager {
    private Spinner Spinner_focusOnUser, Spinner_mapMode, Spinner_user, Spinner_showType;
    private TextView TextView_info_baidu;
    private BaiduMap baiduMap;
    private GoogleMap googleMap;
    private long selectedUserId;
    private long lastBaiduMapShowInfoWindowTime;
    private static final String TAG;
    private String lastPositionData;
    public Marker showInfoWindowMarker_baidu;
    /**
     * Each user id maps to that user's current driving route overlay.
     */
    public HashMap<Long, DrivingRouteOverlay> drivingRouteOverlayMap = new HashMap<Long, DrivingRouteOverlay>();
    private MainView mainView;


    /**
     * These flags pick how map taps are handled. If more than one is set, fence wins, then marker
     * point, then circle select.
     */
    private boolean isStartFence = false, isStartMarkerPoint = false, isStartCircleSelect = false;
    /**
     * This is the time of the last added marker point, used for the 800 ms debounce.
     */
    private long lastaddMarkerPointTime = 0;
    private ArrayList<User> CircleSelectList = new ArrayList<User>();

    public boolean needZoomToSpanPaddingBounds = false;

    /**
     * This holds the focus-on-user spinner position, also saved in preferences.
     */
    private int fouceUserType = 0;

    public class MyAdapterViewSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            Log.i("onItemSelected", "id:" + parent.getId());
            if (parent.getId() == R.id.Spinner_mapMode) {
                setMapType(position);
            }
            if (parent.getId() == R.id.Spinner_user) {
                MySpinner mySpinner = (MySpinner) parent;
                if (mySpinner.isDropDownMenuShown()) {
                    // Entry 0 stands for the own position. Other positions index getSpinnerUsers()
                    // directly, so that list must follow the spinner's order.
                    if (position == 0) {
                        toMyPosition();
                    } else {
                        User user = getSpinnerUsers().get(position);
                        if (user != null) {
                            focusOnUser(user);
                            selectedUserId = user.getId();
                            Log.i(TAG, "onItemSelected:focusOnUser:" + user.getName());
                            updateSpeakerAndSOSMarker();
                        }
                    }
                    mySpinner.setDropDownMenuShown(false);
                }
            }
            if (parent.getId() == R.id.Spinner_showType) {
                AndroidUtil.saveSharedPreferences(mainView, "ShowType", position);
                if (mainView.getService() != null) {
                    if (mainView.getService().isTaskRun()) {
                        // The last position payload is replayed so the new show type takes effect
                        // at once. Without it, mainView is asked to fetch positions again. Nothing
                        // happens unless the service task is running.
                        if (lastPositionData != null) {
                            analyzeUserData(lastPositionData, false);
                        } else {
                            mainView.checkShowUsersPosition();
                        }
                    }
                }
            }
            if (parent.getId() == R.id.Spinner_focusOnUser) {
                AndroidUtil.saveSharedPreferences(mainView, Constant.FocusOnUser, position);
                fouceUserType = position;
                // Position 1 turns on focus on the speaker. Any exception from the lookup or from
                // focusing is only logged, and the saved preferences stay written.
                if (position == 1) {
                    try {
                        User user = PocService.UserList.get(position);
                        AndroidUtil.saveSharedPreferences(mainView, "FocusOnSpeaker", true);
                        if (user != null) {
                            focusOnUser(user);
                            selectedUserId = user.getId();
                            Log.i(TAG, "onItemSelected:focusOnUser:" + user.getName());
                            updateSpeakerAndSOSMarker();
                        }
                    } catch (Exception e) {
                        Log.i(TAG, e.getMessage());
                    }

                }
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    class MyGoogleMapReadyCallback implements com.google.android.gms.maps.OnMapReadyCallback {

        @Override
        public void onMapReady(GoogleMap map) {
            googleMap = map;
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.setMyLocationEnabled(false);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.setInfoWindowAdapter(new MyGoogleInfoWindowAdapter());
            googleMap.setOnMapClickListener(new GoogleMapClickListener());
            googleMap.setOnMarkerClickListener(new GoogleOnMarkerClickListener());
            googleMap.setOnInfoWindowClickListener(new MyGoogleInfoWindowClickAdapter());
            // Fences and patrol points can only be drawn once googleMap is set, so they are drawn
            // here.
            showFence();
            updateShowPatrolPoint();
            // The zoom is read from the saved "FirstZoom" preference, falling back to the default.
            int zoom = AndroidUtil.loadSharedPreferences(mainView, "FirstZoom",
                    Constant.getDefaultFirstZoom());
            setMapZoom(zoom);
        }
    }

    class MyOnMarkerClickListener implements BaiduMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Log.i(TAG, "onMarkerClick:" + marker.isVisible()
                    + ":" + marker.getTitle());
            // Hidden markers and markers without a title open no info window.
            if (marker.isVisible()) {
                if (marker.getTitle() != null) {
                    // The info view is inflated once and reused for every marker. Tapping it hides
                    // the window.
                    if (TextView_info_baidu == null) {
                        TextView_info_baidu = (TextView) mainView.getLayoutInflater().inflate(R.layout.position_user, null);
                        TextView_info_baidu.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                hideBaiduInfoWindow();
                            }
                        });
                    }
                    String text = marker.getTitle();
                    LatLng ptCenter = marker.getPosition();

                    TextView_info_baidu.setText(text);

                    if (Config.needShowAddressOnMap()) {
                        getAddress(ptCenter.latitude, ptCenter.longitude, marker);
                        // The marker's extra info must be a Bundle holding the long "userId".
                        getTrackMileage_Baidu(marker.getExtraInfo().getLong("userId"), marker);
                    }

                    // The negative offset of one icon height lifts the window above the icon. A 48
                    // px icon gives -48.
                    InfoWindow infoWindow = new InfoWindow(TextView_info_baidu, ptCenter, -marker.getIcon().getBitmap().getHeight());
                    Log.i(TAG, "onMarkerClick:infoWindow_baidu:" + infoWindow);
                    baiduMap.showInfoWindow(infoWindow);
                    lastBaiduMapShowInfoWindowTime = System.currentTimeMillis();
                    showInfoWindowMarker_baidu = marker;
                }
            }
            // Returning false lets the map carry on with its default marker handling.
            return false;
        }
    }

    class BaiduPolylineClickListener implements BaiduMap.OnPolylineClickListener {

        @Override
        public boolean onPolylineClick(com.baidu.mapapi.map.Polyline polyline) {
            Log.i(TAG, "BaiduPolylineClickListener:onPolylineClick");
            return false;
        }

    }

    private class GoogleMapClickListener implements GoogleMap.OnMapClickListener {
        // Time since the last marker point was added
        private long sum = System.currentTimeMillis() - lastaddMarkerPointTime;

        @Override
        public void onMapClick(com.google.android.gms.maps.model.LatLng point) {
            Log.i(TAG, "isStartFence:" + isStartFence);
            // Cached address and mileage are reset on every map tap, before any mode is handled.
            address_google = null;
            mileage_google = null;
            if (isStartFence) {
                addFenceOverlay_google(point);
            } else {
                sum = System.currentTimeMillis() - lastaddMarkerPointTime;
                // Clicks in marker mode are debounced to 800 ms. Clicks at 0 ms and 500 ms add one
                // point, and a click at 900 ms adds a second. A click inside the window falls
                // through to circle select if that mode is on.
                if (isStartMarkerPoint && sum > 800) {
                    lastaddMarkerPointTime = System.currentTimeMillis();
                    addMarkerPoint_google(point);
                } else if (isStartCircleSelect) {
                    addCircleSelect_google(point);
                }
            }
        }

    }

    private class BaiduMapClickListener implements BaiduMap.OnMapClickListener {
        // Time since the last marker point was added
        private long sum = System.currentTimeMillis() - lastaddMarkerPointTime;

        @Override
        public void onMapClick(LatLng point) {
            Log.i(TAG, "isStartCircleSelect:" + isStartCircleSelect);
            sum = System.currentTimeMillis() - lastaddMarkerPointTime;
            // Fence mode takes priority over marker points, and marker points take priority over
            // circle select.
            if (isStartFence) {
                addFenceOverlay_baidu(point);
            } else if (isStartMarkerPoint && sum > 800) {
                lastaddMarkerPointTime = System.currentTimeMillis();
                addMarkerPoint_baidu(point);
            } else if (isStartCircleSelect) {
                addCircleSelect_baidu(point);
            }
        }

        @Override
        public void onMapPoiClick(MapPoi poi) {
            // POI taps follow the same rules as plain map taps, using the POI's position.
            sum = System.currentTimeMillis() - lastaddMarkerPointTime;
            if (isStartFence) {
                addFenceOverlay_baidu(poi.getPosition());
            } else if (isStartMarkerPoint && sum > 800) {
                lastaddMarkerPointTime = System.currentTimeMillis();
                addMarkerPoint_baidu(poi.getPosition());
            } else if (isStartCircleSelect) {
                addCircleSelect_baidu(poi.getPosition());
            }
        }

    }

    private class MarkerIconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // This count must match cases 0 to 10 below. getItem also requires the fence mark list
            // to hold at least pos + 1 entries.
            return 11;
        }

        @Override
        public Object getItem(int pos) {
            return ((Fence) FenceManager.getInstance(mainView).getFenceMarkList().get(pos)).getExtra_data();
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewgroup) {
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(R.layout.spinner_img_item, null);
            }
            ImageView imageView = (ImageView) convertView;
            String drawableName;
            switch (pos) {
                case 0:
                    drawableName = "marker_1";
                    break;
                case 1:
                    drawableName = "marker_2";
                    break;
                case 2:
                    drawableName = "marker_3";
                    break;
                case 3:
                    drawableName = "marker_busstop";
                    break;
                case 4:
                    drawableName = "marker_school";
                    break;
                case 5:
                    drawableName = "marker_hospital";
                    break;
                case 6:
                    drawableName = "marker_park";
                    break;
                case 7:
                    drawableName = "marker_scenic_spot";
                    break;
                case 8:
                    drawableName = "marker_agricultural_market";
                    break;
                case 9:
                    drawableName = "marker_commercial_complex";
                    break;
                case 10:
                    drawableName = "marker_checking_point";
                    break;
                // Any position outside 0 to 10 returns the view without setting a background.
                default:
                    return convertView;
            }
            imageView.setBackground(AndroidUtil.getDrawableResource(mainView, drawableName));
            return convertView;
        }

    }

    private class FenceColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return FenceManager.getInstance(mainView).getFenceColorList().size();
        }

        @Override
        public Object getItem(int pos) {
            return FenceManager.getInstance(mainView).getFenceColorList().get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewgroup) {
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(R.layout.spinner_item, null);
            }
            TextView textView = (TextView) convertView;
            // The blank text gives the swatch its width. The background color is what shows.
            textView.setText("   ");
            textView.setTextColor(Color.WHITE);
            // The color list entries must be Integer color values, or this cast fails.
            textView.setBackgroundColor((Integer) FenceManager.getInstance(mainView).getFenceColorList().get(pos));
            return convertView;
        }

    }

    private class CircleSelectUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CircleSelectList.size();
        }

        @Override
        public Object getItem(int pos) {
            return CircleSelectList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewgroup) {
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(R.layout.fence_user_item, null);
            }
            ImageView ImageView_fence_user = (ImageView) convertView.findViewById(R.id.ImageView_fenceuser);
            MarqueeTextViewInterface TextView_one_fence_user = (MarqueeTextViewInterface) convertView.findViewById(R.id.TextView_onefenceuser);
            AndroidUtil.setViewMargin(ImageView_fence_user, AndroidUtil.getDp(mainView, R.dimen.dp20), 0, 0, 0);
            TextView_one_fence_user.setText(CircleSelectList.get(pos).getName());
            CheckBox CheckBox_fence_user_check = (CheckBox) convertView.findViewById(R.id.CheckBox_fenceusercheck);
            CheckBox_fence_user_check.setVisibility(View.VISIBLE);
            // The position is stored as the tag so the change listener can tell which user was
            // toggled.
            CheckBox_fence_user_check.setTag(pos);
            // The first ten users start checked.
            if (pos < 10) {
                CheckBox_fence_user_check.setChecked(true);
            }
            CheckBox_fence_user_check.setOnCheckedChangeListener(new CheckedChangeListener());
            convertView.setTag(CircleSelectList.get(pos));
            return convertView;
        }

    }

    private class CircleSelectItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long id) {
            // Tapping a row toggles its checkbox, which fires the checkbox's change listener.
            CheckBox CheckBox_fence_user_check = (CheckBox) view.findViewById(R.id.CheckBox_fenceusercheck);
            if (CheckBox_fence_user_check.isChecked()) {
                CheckBox_fence_user_check.setChecked(false);
            } else {
                CheckBox_fence_user_check.setChecked(true);
            }
        }
    }


    /**
     * The closed spinner uses the given layout and the drop-down uses the marquee layout. Both
     * must contain a TextView with id text1.
     */
    public class CustomArrayAdapter extends ArrayAdapter<String> {

        private int layoutResource;

        public CustomArrayAdapter(Context context, int textViewResourceId, String[] strings) {
            super(context, textViewResourceId, strings);
            layoutResource = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createDropDownView(position, convertView, parent);
        }

        private View createView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
            }
            String item = getItem(position);
            TextView textView = (TextView) convertView.findViewById(R.id.text1);
            textView.setText(item);
            return convertView;
        }

        private View createDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.simple_spinner_dropdown_item_marqee, parent, false);
            }
            String item = getItem(position);
            TextView textView = (TextView) convertView.findViewById(R.id.text1);
            textView.setText(item);
            return convertView;
        }
    }

    private class MyTraceAnimationListener implements TraceAnimationListener {

        @Override
        public void onTraceAnimationUpdate(int index) {
            Log.i(TAG, "onTraceAnimationUpdate:" + index);
            // Each animation step rebuilds the marker for the point index it reports.
            buildMarker(index);
        }

        @Override
        public void onTraceUpdatePosition(LatLng point) {
            Log.i(TAG, "onTraceUpdatePosition:" + point);
        }

        @Override
        public void onTraceAnimationFinish() {
            Log.i(TAG, "onTraceAnimationFinish");
        }

    }

    /**
     * One listener is made per request and keeps the user id that the resulting overlay is stored
     * under.
     */
    class BaiduOnGetRoutePlanResultListener implements OnGetRoutePlanResultListener {
        public static final int TYPE_START = 1, TYPE_END = 2;


        private long userId;
        private int type;

        public BaiduOnGetRoutePlanResultListener(long userId, int type) {
            this.userId = userId;
            this.type = type;
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult routeResult) {
            // Any failure while drawing is logged and swallowed. Steps done before the failure
            // stay applied.
            try {
                Log.i(TAG, "onGetDrivingRouteResult");
                if (baiduMap != null) {
                    DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
                    // An empty result leaves this user's previous overlay on the map.
                    if (routeResult.getRouteLines().size() > 0) {
                        // The old overlay is removed before the new one is stored, so the map
                        // keeps at most one driving overlay per user id.
                        removeRouteOverlay_baidu(userId);
                        DrivingRouteLine item = routeResult.getRouteLines().get(0);
                        overlay.setData(item);
                        overlay.addToMap();
                        drivingRouteOverlayMap.put(userId, overlay);
                        // This is a one-shot request. It is cleared by the first driving result
                        // that has a route, so later results keep the current zoom.
                        if(needZoomToSpanPaddingBounds){
                            needZoomToSpanPaddingBounds = false;
                            if(item.getAllStep()!=null&&item.getAllStep().size()>0){
                                List<DrivingRouteLine.DrivingStep> stepList = item.getAllStep();
                                int size = stepList.size();
                                List<LatLng> pointList = new ArrayList<LatLng>();
                                // Each step ends on the waypoint where the next step begins. Every
                                // step but the last drops its final point so shared points are not
                                // repeated. For example, [A,B,C] and [C,D] become A,B,C,D. A step
                                // with no waypoints makes subList(0, -1) throw, and the outer
                                // catch only logs it after the overlay is already on the map.
                                for(int i=0;i<size;i++){
                                    if(i==(size-1)){
                                        pointList.addAll(stepList.get(i).getWayPoints());
                                    }else{
                                        pointList.addAll(stepList.get(i).getWayPoints().subList(0, stepList.get(i).getWayPoints().size()-1));
                                    }
                                }
                                zoomToSpanPaddingBounds_baidu(pointList);
                            }
                        }
                        setMyLocation();
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "onGetDrivingRouteResult:" + e.getMessage());
            }

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult result) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {

        }

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult routeResult) {
            try {
                Log.i(TAG, "onGetWalkingRouteResult");
                if (baiduMap != null) {
                    WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
                    if (routeResult.getRouteLines().size() > 0) {
                        // Walking overlays are never stored in drivingRouteOverlayMap and are not
                        // removed before a new one is added.
                        overlay.setData((WalkingRouteLine) routeResult.getRouteLines().get(0));
                        overlay.addToMap();
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "onGetWalkingRouteResult:" + e.getMessage());
            }

        }

    }

    class MyGoogleInfoWindowClickAdapter implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {

        @Override
        public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
            // SOS place links are copied only for version type 560. The marker must be an SOS
            // marker and must have a stored link.
            if (Config.IsVersionType(560)) {
                if (sosMarkers_google.contains(marker) && sos_Google_placeLink.containsKey(marker)) {
                    AndroidUtil.copyToClipboard(mainView, sos_Google_placeLink.get(marker));
                }
            }

        }

    }

    public class GoogleOnMarkerClickListener implements GoogleMap.OnMarkerClickListener {

        @Override
        public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
            Log.i(TAG, "marker.getTitle:" + marker.getTitle());
            // An untitled marker consumes the click by returning true, so no info window or
            // default handling follows. Any other title must parse as a numeric user id, or
            // Long.valueOf throws.
            if (marker.getTitle() == null || marker.getTitle().equals("")) {
                marker.hideInfoWindow();
                return true;
            } else if (Config.needShowAddressOnMap()) {
                getTrackMileage_Google(Long.valueOf(marker.getTitle()), marker);
                getAddressByGoogle(marker);
            }
            return false;
        }

    }
}
