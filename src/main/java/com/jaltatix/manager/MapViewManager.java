/*
 * Runs the map screen of the app. It builds one view per map engine and puts only the engine
 * chosen in setMap into RelativeLayout_mapContent; currentMap then routes every later call to that
 * engine's methods and collections. Positions come from a timed poll: showUsersPosition fetches
 * them, analyzeUserData parses the reply and analyzeUserPosition filters each user and checks
 * fences, then showUsersPosition_baidu, _google or _mapbox draws the markers. Track queries go
 * from getTrack or getUserTrack through ViewTrack to the engine's getTrack_ method. Fence,
 * marker-point and circle-select drafts are collected by the map click listeners while their flags
 * are set, and finished through dialogs that save to FenceManager. The constructor must run
 * initData, initView and setMap in that order, because each step reads fields the one before it
 * fills.
 */
package com.jaltatix.manager;
import android.view.View;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.app.AlertDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.callback.ReverseGeoCodeCallback;
import com.jaltatix.common.Constant;
import com.jaltatix.common.Config;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.BuddyPositions.BuddyData;
import com.jaltatix.entity.BuddyPositions;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.FenceEvent;
import com.jaltatix.entity.GoogleGeoReverse;
import com.jaltatix.entity.GpsPatrolPoint;
import com.jaltatix.entity.MyPosition;
import com.jaltatix.entity.Placemark;
import com.jaltatix.entity.PlacemarkLineString;
import com.jaltatix.entity.PlacemarkPoint;
import com.jaltatix.entity.PlacemarkPolygon;
import com.jaltatix.entity.ReverseResult;
import com.jaltatix.entity.User;
import com.jaltatix.listener.EditTextOnClickListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ArrayUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.DimenUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.ReadKml;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MySpinner;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin;
import com.mapbox.mapboxsdk.plugins.localization.MapLocale;
import java.text.SimpleDateFormat;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the state of several map SDKs side by side: Google, Mapbox and Baidu, plus a view for
 * Gaode. Markers, icons, fences, tracks and patrol points live in separate collections per SDK
 * because each SDK has its own marker and LatLng types.
 *
 * Shows users, speakers, SOS and fall alerts on whichever engine is active: Baidu, Google or
 * Mapbox. Each engine keeps its own marker collections, and only the one matching currentMap is
 * refreshed.
 *
 * Shows one of three map providers and draws a user's track history on it. Track markers and lines
 * are kept per provider so that clearTrack can remove whatever is drawn.
 *
 * Keeps the own-position marker and the other users' markers on either a Baidu or a Google map,
 * caches their icons, and holds the start and end times of the track query.
 *
 * Draws users, tracks and markers on whichever of the Baidu, Google or Mapbox maps is active, and
 * routes camera moves to it. currentMap selects the engine: 2 is Baidu, 0 is Google, 1 is Mapbox.
 * Any other value, such as the initial -1, makes the camera methods do nothing.
 *
 * Drives fence and marker-point drawing on whichever of the three map SDKs is active, turns the
 * drafted points into Fence entries, and hands them to FenceManager to store.
 *
 * Draws fence polygons, fence markers and fence name labels on the Baidu, Google and Mapbox maps,
 * and removes them again.
 *
 * Keeps patrol-point markers and the circle-select fence in step across the Baidu, Google and
 * Mapbox maps, picking the SDK from currentMap for each call.
 *
 * 地图管理器
 */
// Holds the marker bitmap descriptors and builds them for Baidu and Google maps.
public class MapViewManager {

	/**
	 * Logs the Baidu trace animation progress and rebuilds the marker for each animation step.
	 */
	private class MyTraceAnimationListener implements TraceAnimationListener {
		/**
		 * Receives the animation progress of the Baidu trace overlay created in getTrack_baidu.
		 * buildMarker only reacts to 0 and 100, so the start marker appears when the animation
		 * begins and the end marker when it completes; every other percentage is only logged.
		 */
		@Override
		public void onTraceAnimationUpdate(int percent) {
			Log.i(MapViewManager.TAG, "onTraceAnimationUpdate:" + percent);
			MapViewManager.this.buildMarker(percent);
		}

		@Override
		public void onTraceUpdatePosition(LatLng position) {
			Log.i(MapViewManager.TAG, "onTraceUpdatePosition:" + position);
		}

		@Override
		public void onTraceAnimationFinish() {
			Log.i(MapViewManager.TAG, "onTraceAnimationFinish");
		}
	}

	private static final String TAG = "MapViewManager";

	/**
	 * Values stored in currentMap. The "Map" and InternalMap preferences read in setMap and
	 * getSelectUseMap use the same numbering, so a stored 2 selects Baidu when it is enabled.
	 */
	private static final int Map_Google = 0;
	private static final int Map_Mapbox = 1;
	private static final int Map_Baidu = 2;
	private static final int Time_OperationInterval = 2000;
	/**
	 * Same values as the type argument of showPickTimeDialog and setTime, where 1 edits the start
	 * and 2 the end of the track window; those methods take the literals rather than these
	 * constants.
	 */
	private static final int Type_Track_StartTime = 1;
	private static final int Type_Track_EndTime = 2;
	/**
	 * Sixteen fixed coordinates in Baidu's LatLng type; getTraceLocation returns them as a new
	 * list.
	 */
	private static final LatLng[] latlngs = {
			new LatLng(40.055826, 116.307917),new LatLng(40.055916, 116.308455), new LatLng(40.055967, 116.308549), new LatLng(40.056014, 116.308574),
			new LatLng(40.056440, 116.308485), new LatLng(40.056816, 116.308352), new LatLng(40.057997, 116.307725), new LatLng(40.058022, 116.307693),
		    new LatLng(40.058029, 116.307590),new LatLng(40.057913, 116.307119), new LatLng(40.057850, 116.306945), new LatLng(40.057756, 116.306915),
		    new LatLng(40.057225, 116.307164),new LatLng(40.056134, 116.307546), new LatLng(40.055879, 116.307636), new LatLng(40.055826, 116.307697)
	};

	/**
	 * Draw order for Baidu markers, higher values on top. getZIndex_AMap returns the same numbers
	 * as literals, the own-position marker is added with zIndex 0, track point markers with 4, and
	 * buildMarker uses 9 to sit above all of them.
	 */
	private static final int zIndex_MyPosition = 0;
	private static final int zIndex_Offline = 1;
	private static final int zIndex_OtherGroup = 2;
	private static final int zIndex_Online = 3;
	private static final int zIndex_Track = 4;
	private static final int zIndex_Selected = 5;
	private static final int zIndex_SOS = 6;
	private static final int zIndex_Speaker = 7;
	private static final int zIndex_Fell = 8;


	/**
	 * Root view handed out by getView. initView inflates one of three layouts for it depending on
	 * the version and device model.
	 */
	public View View_Map;
	public View View_GoogleMap;
	public View View_BaiduMap;
	/**
	 * Template view for SOS markers. getBaiduBitmapDescriptorWithName,
	 * getGoogleBitmapDescriptorWithName and getMapboxIconWithName set its name text and render it
	 * into a bitmap, so the view is shared by all engines and keeps the last name drawn.
	 */
	private View View_sos;


	private ImageView ImageView_down;
	private ImageView ImageView_left;
	private ImageView ImageView_right;
	private ImageView ImageView_up;
	private TextView TextView_end;
	private TextView TextView_begin;
	private ImageView ImageView_fence;
	private ImageView ImageView_zoomOut;
	private ImageView ImageView_mapBack;
	private ImageView ImageView_zoomin;
	private ImageView ImageView_myPos;
	private ImageView ImageView_markerPoint;
	private ImageView ImageView_circleSelect;


	private Spinner Spinner_showType;
	private RelativeLayout RelativeLayout_mapMode;
	private RelativeLayout RelativeLayout_mapContent;
	private RelativeLayout RelativeLayout_title;
	/**
	 * Found in the activity's fragment manager under gmapView after googlemap is inflated;
	 * pauseMap, resumeMap and destroyMap forward the lifecycle to it.
	 */
	private MapFragment MapFragment_google;

	/**
	 * Inflated only for 3D PTT versions, where the user spinner and the time fields live in this
	 * popup instead of View_Map; in every other version it stays null.
	 */
	private LinearLayout LinearLayout_mapMenu;
	private LinearLayout LinearLayout_time;
	private Spinner Spinner_user;
	private TextureMapView MapView_baidu;
	private Spinner Spinner_focusOnUser;
	private MapView MapView_mapbox;
	private TextView TextView_info_google;
	private TextView TextView_info_mapbox;
	private TextView TextView_info_baidu;
	private TextView TextView_info_gaode;
	private Spinner Spinner_mapMode;
	private TextView TextView_clearSOSMark;
	private TextView TextView_getTrack;
	private CheckBox CheckBox_focusOnSpeaker;
	/**
	 * One-shot request: updateSpeakerAndSOSMarker centers on the next speaker marker it finds and
	 * then clears the flag, so another center needs setNeedFocusOnSpeaker(true) again.
	 */
	private boolean needFocusOnSpeaker = false;



	/**
	 * Each flag lets its init method build the SDK view once; switching engines later reuses the
	 * view already built instead of inflating a new one.
	 */
	private boolean hasInitBaiduMap = false;
	private boolean hasInitGaodeMap = false;
	private boolean hasInitGoogleMap = false;
	private boolean hasInitMapboxMap = false;


    //google地图
	private GoogleMap googleMap;
    //mapmox地图
	private MapboxMap mapboxMap;


	/**
	 * Own position in Baidu coordinates. It is filled by onReceiveLocation,
	 * onReceiveBaiduLocation, or by setMap from the service's last stored fix when the Baidu
	 * engine is first shown.
	 */
	private LatLng LatLng_baidu;
	private com.google.android.gms.maps.model.LatLng LatLng_google;

    //baidu地图
	private BaiduMap baiduMap;
	/**
	 * Created on the first call of other2baidu and reused; each call resets its source type and
	 * coordinate before converting.
	 */
	private CoordinateConverter bdConverter;

	private com.mapbox.mapboxsdk.geometry.LatLng LatLng_mapbox;

	/**
	 * Own-position markers, one per engine. The setMyLocationData_ methods add them on the first
	 * known fix and only move them and update their text afterwards.
	 */
	private com.google.android.gms.maps.model.Marker Marker_google_myPosition;
	private Marker Marker_baidu_myPosition;
	private com.mapbox.mapboxsdk.annotations.Marker Marker_mapbox_myPosition;
	/**
	 * Markers of the last queried track on Mapbox. clearTrack empties it, and
	 * updateClearMarkerVisibility counts it when deciding whether the clear button is shown.
	 */
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_points = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
    //用户mark
	private Map<Long, com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_users = new HashMap<Long, com.mapbox.mapboxsdk.annotations.Marker>();
	private HashMap<String, Icon> HashMap_mapbox_icon = new HashMap<String, Icon>();

	/**
	 * Created in initData only when the Play Services classes exist, so it can be null; clearTrack
	 * and updateClearMarkerVisibility check for that before touching it.
	 */
	private ArrayList<com.google.android.gms.maps.model.Marker> Marker_google_points;
    //用户mark
	private Map<Long, com.google.android.gms.maps.model.Marker> Marker_google_users;
	private HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor> HashMap_google_bitmapDescriptor;

	/**
	 * Own marker used only by testSetLocation, drawn with the fence-point icon.
	 */
	private Marker Marker_baidu_testPosition;


	/**
	 * One-shot focus requests for SOS and fell users, consumed the same way as needFocusOnSpeaker.
	 */
	private boolean needFocusOnSOS = false;
	private boolean needFocusOnFell = false;
	/**
	 * First-center flags. Once a firstSetCenter_ method has set its flag, later position updates
	 * only move the own marker and leave the camera where the user put it.
	 */
	private boolean HasSetCenter_google = false;
	private boolean HasSetCenter_baidu = false;
	private boolean HasSetCenter_gaode = false;
	private boolean HasSetCenter_mapbox = false;
	/**
	 * Starts at -1, which matches no engine, so camera and drawing methods that switch on it do
	 * nothing until setMap picks an engine.
	 */
	private int currentMap = -1;

	private ReverseGeoCodeCallback reverseGeoCodeCallback;
	/**
	 * Extra lines appended to the Google info window. GoogleMapClickListener resets both to null
	 * on every map click and updateTitle_Google resets them once both have arrived.
	 */
	private String mileage_google;
	private String address_google;
	private String mileage_mapbox;
	private String address_mapbox;
	/**
	 * Baidu track point markers added by getTrack_baidu; clearTrack removes them from the map and
	 * empties the list.
	 */
	private ArrayList<Marker> Marker_baidu_points = new ArrayList<Marker>();
	private Map<Long, Marker> Marker_baidu_users = new HashMap<Long, Marker>();
	/**
	 * Set when the station markers are drawn in showUsersPosition; while it is non-null the
	 * stations are not drawn again. It holds only the last station marker added.
	 */
	private Overlay station1;
	/**
	 * dateFormat formats times shown to the user and parses user times; trackDateFormat formats
	 * the start and end strings sent with track queries.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat trackDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private DataBaseManager dataBaseManager;
	/**
	 * Cleared by ViewTrack for 2000 ms after each request, so a second request inside that time
	 * only shows the too-frequent toast.
	 */
	private boolean CanGetTrack = true;

	/**
	 * SOS markers currently drawn with the SOS icon on each engine; updateSpeakerAndSOSMarker
	 * recomputes their icons and empties the lists before marking the current SOS users.
	 */
	private ArrayList<Marker> sosMarkers_baidu=new ArrayList<Marker>();
	private ArrayList<com.google.android.gms.maps.model.Marker> sosMarkers_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> sosMarkers_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();

    //轨迹开始时间
	private long Track_startTime;
    //轨迹结束时间
	private long Track_endTime;

	/**
	 * Icon caches keyed by strings built from the icon state, user type and, for labelled icons,
	 * the user name; entries are never evicted.
	 */
	private HashMap<String, BitmapDescriptor> HashMap_bitmapDescriptor_baidu = new HashMap<String, BitmapDescriptor>();
	private HashMap<String, Icon> HashMap_icon_Mapbox = new HashMap<String, Icon>();
	private HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor> HashMap_bitmapDescriptor_google = new HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor>();

	/**
	 * Fixed Baidu icons built once by initBitmapDescriptor_baidu and reused for track points,
	 * fences, patrol points, stations and mark fences.
	 */
	private BitmapDescriptor BitmapDescriptor_baidu_start;
	private BitmapDescriptor BitmapDescriptor_baidu_end;
	private BitmapDescriptor BitmapDescriptor_baidu_offLine;
	private BitmapDescriptor BitmapDescriptor_baidu_point;
	private BitmapDescriptor BitmapDescriptor_baidu_otherGroup;
	private BitmapDescriptor BitmapDescriptor_baidu_patrolpoint;
	private BitmapDescriptor BitmapDescriptor_baidu_station;
	private BitmapDescriptor BitmapDescriptor_baidu_myPosition;
	private BitmapDescriptor BitmapDescriptor_baidu_truck;
	private BitmapDescriptor BitmapDescriptor_baidu_truck_offline;
	private BitmapDescriptor BitmapDescriptor_baidu_car_offline;
	private BitmapDescriptor BitmapDescriptor_baidu_truck_track;
	private BitmapDescriptor BitmapDescriptor_baidu_car_track;
	private BitmapDescriptor BitmapDescriptor_baidu_car;
	private BitmapDescriptor BitmapDescriptor_baidu_thisGroup;
	private BitmapDescriptor BitmapDescriptor_baidu_selected;
	private BitmapDescriptor BitmapDescriptor_baidu_fence;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_1;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_2;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_3;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_agricultural_market;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_busstop;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_checking_point;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_commercial_complex;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_hospital;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_park;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_scenic_spot;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_school;



	/**
	 * Fixed Google icons built by initBitmapDescriptor_google; they stay null when Play Services
	 * is reported unavailable.
	 */
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_start;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_end;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_offLine;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_point;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_otherGroup;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_patrolpoint;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_myPosition;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_thisGroup;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_selected;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_fence;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_1;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_2;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_3;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_agricultural_market;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_busstop;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_checking_point;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_commercial_complex;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_hospital;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_park;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_scenic_spot;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_school;


	/**
	 * Fixed Mapbox icons built by initBitmapDescriptor_mapbox during initMapboxMap.
	 */
	private Icon Icon_mapbox_start;
	private Icon Icon_mapbox_end;
	private Icon Icon_mapbox_offline;
	private Icon Icon_mapbox_point;
	private Icon Icon_mapbox_otherGroup;
	private Icon Icon_mapbox_patrolpoint;
    //mapbox 图标
	private Icon Icon_mapbox_myPosition;
	private Icon Icon_mapbox_thisGroup;
	private Icon Icon_mapbox_selected;
	private Icon Icon_mapbox_fence;
	private Icon Icon_mapbox_marker_1;
	private Icon Icon_mapbox_marker_2;
	private Icon Icon_mapbox_marker_3;
	private Icon Icon_mapbox_marker_agricultural_market;
	private Icon Icon_mapbox_marker_busstop;
	private Icon Icon_mapbox_marker_checking_point;
	private Icon Icon_mapbox_marker_commercial_complex;
	private Icon Icon_mapbox_marker_hospital;
	private Icon Icon_mapbox_marker_park;
	private Icon Icon_mapbox_marker_scenic_spot;
	private Icon Icon_mapbox_marker_school;

	/**
	 * Driving route overlays keyed by user id. A new route result for a user replaces the previous
	 * overlay, and clearRouteOverlay removes only entries whose key is at least 10.
	 */
	public HashMap<Long, DrivingRouteOverlay> drivingRouteOverlayMap = new HashMap<Long, DrivingRouteOverlay>();

	/**
	 * Latest fix time of each user in epoch milliseconds, written by analyzeUserData. Icon and
	 * z-index lookups unbox the entry to long, so a user must have an entry before those methods
	 * are called for it.
	 */
	private Map<Long, Long> lastUserPositionTime = new HashMap<Long, Long>();

	/**
	 * Marker icon sizes in pixels, set in initView; some versions replace the defaults with larger
	 * or non-square sizes.
	 */
	private int mark_drawable_width;
    //标记图片高度
	private int mark_drawable_height;


	/**
	 * Drawing modes chosen by switchFence, switchMarkerPoint and switchCircleSelect. Each map
	 * click listener checks fence first, then marker point, then circle select, so fence drawing
	 * wins if more than one is set.
	 */
	private boolean isStartFence = false;
	/**
	 * Points of the Google polygon being drafted; fence drawing and circle select both append
	 * here.
	 */
	private ArrayList<com.google.android.gms.maps.model.LatLng> newFencePoints_google = new ArrayList<com.google.android.gms.maps.model.LatLng>();
	private Polygon newFencePolygon_google;
	private Polyline Track_google;
    //轨迹经度线
	private com.mapbox.mapboxsdk.annotations.Polyline Track_mapbox;
	/**
	 * Fence polygons currently shown on Google, removed by clearFenceShow_google.
	 */
	private ArrayList<Polygon> allFencePolygon_google = new ArrayList<Polygon>();
	private Overlay Track_baidu;
	/**
	 * Baidu draft markers plus the current draft polygon. The polygon is stored here too, so
	 * clearNewFence_baidu removes it together with the point markers.
	 */
	private ArrayList<Overlay> newFenceOverlays_baidu = new ArrayList<Overlay>();
	private ArrayList<Overlay> allFenceOverlays_baidu = new ArrayList<Overlay>();

	private ArrayList<LatLng> newFencePoints_baidu = new ArrayList<LatLng>();
	private Overlay newFencePolygon_baidu;
    //上一次选中的用户名
	private String lastUserSpinnerSelectedUserName;
	private boolean isStartMarkerPoint = false;
	private boolean isStartCircleSelect = false;

	/**
	 * For each fence, ids of users last seen outside it. analyzeUserPosition adds an id when it
	 * raises a leave alarm and removes it when the user is found inside again, and analyzeUserData
	 * drops fences no longer in FenceManager's area list.
	 */
	private Map<Fence, ArrayList<Long>> alreadyFenceAlarmUserMap = new HashMap<Fence, ArrayList<Long>>();
	private int usertype_drawable_width;
	private int usertype_drawable_height;
	/**
	 * Radius of the last location fix, stored by both location callbacks.
	 */
	private float accuracy;
	private ArrayList<com.google.android.gms.maps.model.Marker> allFenceMarker_google = new ArrayList<com.google.android.gms.maps.model.Marker>();

	public View View_Mapbox;
	private String locationTime;
	private float orientation;
    //在线图片 离线图片
	private int drawable_id_online;
	/**
	 * Drawable resource ids for user markers by state, set in initView and overridden for some
	 * versions.
	 */
	private int drawable_id_offline;
	private int drawable_id_othergroup;
	private int drawable_id_selected;
	private int mark_drawable_online_width;
	private int mark_drawable_online_height;
	private View View_fell;
	/**
	 * Declared but never filled in the shown code.
	 */
	private HashMap<String, View> View_member;

	private ArrayList<com.google.android.gms.maps.model.Marker> newFenceOverMarkerslist_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	public View View_GaodeMap;
	private ArrayList<com.mapbox.mapboxsdk.geometry.LatLng> newFencePoints_mapbox = new ArrayList<com.mapbox.mapboxsdk.geometry.LatLng>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> newFenceOverMarkerslist_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
	private com.mapbox.mapboxsdk.annotations.Polygon newFencePolygon_mapbox;
	private ArrayList<com.mapbox.mapboxsdk.annotations.Polygon> allFencePolygon_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Polygon>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> allFenceMarker_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
	/**
	 * Patrol points last delivered by setAllGpsPatrolPoint.
	 */
	private ArrayList<GpsPatrolPoint> gpsPatrolPoints = new ArrayList<GpsPatrolPoint>();

	/**
	 * Patrol point markers drawn on each engine, removed by the clearPatrolPoint_ methods.
	 */
	private ArrayList<Overlay> gpsPatrolLatLngs_baidu = new ArrayList<Overlay>();
	private ArrayList<com.google.android.gms.maps.model.Marker> gpsPatrolLatLngs_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> gpsPatrolLatLngs_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
	/**
	 * Time of the last marker point added; the click listeners ignore marker-point clicks that
	 * come within 800 ms of it.
	 */
	private long lastaddMarkerPointTime = 0;
    //上次Zoom时间
	private long iLastZoomTime;
	/**
	 * Id of the user chosen in the spinner or focused on; its marker gets the selected icon unless
	 * the user is speaking or in SOS.
	 */
	private long selectedUserId;
	/**
	 * Users found inside the circle-select polygon, listed in the call dialog and emptied when
	 * that dialog closes.
	 */
	private ArrayList<User> CircleSelectList = new ArrayList<User>();
	/**
	 * Ids checked for the circle-select call, capped at ten by CheckedChangeListener.
	 */
	private ArrayList<Long> CallUserIdList = new ArrayList<Long>();
	/**
	 * Users drawn in the last analyzeUserData pass; startSelectCallUser tests their positions
	 * against the circle-select polygon.
	 */
	private ArrayList<User> showMapUserList = new ArrayList<User>();
	/**
	 * Markers currently drawn with the speaking icon on each engine, reset at the start of every
	 * updateSpeakerAndSOSMarker.
	 */
	private ArrayList<Marker> speakerList_baidu = new ArrayList<Marker>();
	private ArrayList<com.google.android.gms.maps.model.Marker> speakerList_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> speakerList_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
	/**
	 * Markers currently drawn with the selected icon; updateSpeakerAndSOSMarker resets them to
	 * their normal icon before choosing the new one.
	 */
	private Marker selectedMarker_baidu;
	private Marker speakerMarker_baidu;
	private com.google.android.gms.maps.model.Marker selectedMarker_google;
	private com.google.android.gms.maps.model.Marker speakerMarker_google;
	/**
	 * Copy of gpsPatrolPoints taken after the last drawing; clearPatrolPointLatlng empties it.
	 */
	private ArrayList<GpsPatrolPoint> lastGpsPatrolPoints = new ArrayList<GpsPatrolPoint>();
	/**
	 * KML overlays keyed by file name; created on the first showKml call.
	 */
	private Map<String, ArrayList<Overlay>> marker_baidu_kmls;
	private int mark_drawable_speaking_width;
	private int mark_drawable_speaking_height;
	private int drawable_id_speaking;
	/**
	 * Set by callers before a route search; the next driving result fits the camera to the route
	 * once and clears it.
	 */
	public boolean needZoomToSpanPaddingBounds = false;
	private MKOfflineMap mOfflineMap = new MKOfflineMap();
	private TextView gdInfoWindow = null;
	/**
	 * Last map style chosen: 0 normal, 1 satellite or hybrid, 2 normal with traffic. setMap
	 * reapplies it after every engine switch.
	 */
	private int mapType = 0;
	private com.mapbox.mapboxsdk.annotations.Marker selectedMarker_mapbox;
	private com.mapbox.mapboxsdk.annotations.Marker speakerMarker_mapbox;
	/**
	 * Screen width in pixels, used as the maximum width of the Baidu info window text.
	 */
	private float deviceWidth;
	private ArrayList<Marker> fellMarkers_baidu = new ArrayList<Marker>();
	private ArrayList<com.google.android.gms.maps.model.Marker> fellMarkers_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> fellMarkers_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
	private double mapZoomFactor;
    //经度线宽度
	private int polylineWidth;
	/**
	 * When the Baidu info window was last shown; showUsersPosition_baidu hides it once it is more
	 * than 10 seconds old.
	 */
	private long lastBaiduMapShowInfoWindowTime;
	public Marker showInfoWindowMarker_baidu;
	/**
	 * Fixed station names and positions, filled in initBaiduMap only for the zbyj version and
	 * drawn once by showUsersPosition.
	 */
	private HashMap<String, LatLng> stations = new HashMap<String, LatLng>();
	/**
	 * Focus mode matching the Spinner_focusOnUser entries: 0 centers manually, 1 follows the
	 * speaker, 2 follows the user with the latest fix. initData loads it with 2 as the default.
	 */
	private int fouceUserType = 0;
	/**
	 * Raw replies of the paged position requests; the merge runs when it holds as many entries as
	 * there are pages.
	 */
	private ArrayList<String> realBuddyDatas = new ArrayList<String>();
	/**
	 * Place search links fetched by getPlaceLinkByGoogle, keyed by SOS marker and copied by
	 * MyGoogleInfoWindowClickAdapter.
	 */
	private HashMap<com.google.android.gms.maps.model.Marker, String> sos_Google_placeLink = new HashMap<com.google.android.gms.maps.model.Marker, String>();
	/**
	 * Points of the last Baidu track in drawing order; buildMarker places the start marker at its
	 * first and the end marker at its last entry.
	 */
	private List<LatLng> lastTrackLatLngs = new ArrayList<LatLng>();
	/**
	 * Snapshot of the active group's online users taken in updateSpinnerUser; getSpinnerUsers
	 * returns it for VP760 so spinner positions line up with the names shown.
	 */
	private ArrayList<User> ActiveGroupOnlineUsers = new ArrayList<User>();
	private CompoundButton.OnCheckedChangeListener myCompondButtonCheckedChangeListener;
	private MyAdapterViewSelectedListener myAdapterViewSelectedListener;
	private TextView indoorMapButton;
	/**
	 * Time of the last touch on the Baidu map, written by the touch listener.
	 */
	protected long lastTouchMapTime;
	/**
	 * Name-labelling setting as last applied; showUsersPosition compares the stored preference
	 * with it to redraw markers when the setting changes.
	 */
	private boolean lastShowNameOnMap = false;
	/**
	 * Animated Baidu track; non-null means a trace is shown, which also keeps the clear button
	 * visible.
	 */
	private TraceOverlay myTraceOverlay;
	private MyTraceAnimationListener myTraceAnimationListener = new MyTraceAnimationListener();
	/**
	 * Start and end markers of the animated track, added once each by buildMarker and removed by
	 * clearTrack.
	 */
	private Marker marker_start;
	private Marker marker_end;
	/**
	 * Info texts for those two markers, built in getTrack_baidu in the track-query version.
	 */
	private String track_startTitle;
	private String track_endTitle;
    //间隔时间差
	private long lastTrackTimeDiffer;
	/**
	 * Raw JSON of the last getUsersPosition reply, parsed again when the show type or the name
	 * setting changes without a new request.
	 */
	private String lastPositionData;
	/**
	 * Last center set on the Baidu map; while it is null, showUsersPosition_baidu focuses on the
	 * first user.
	 */
	private LatLng lastCenterLatLng;
	private MainView mainView;


	/**
	 * initData must come first because initView attaches the listeners it creates, and setMap
	 * needs the views initView inflates.
	 */
	public MapViewManager(MainView mainView) {
		this.mainView = mainView;
		initData();
		initView();
		setMap();
	}

	/**
	 * Prepares state that does not depend on views: the fence redraw flag, the listeners, the
	 * Google collections when Play Services classes exist, the database and the saved focus mode.
	 */
	private void initData() {
		// Forces showFence to draw fences on the first engine ready after start-up; showFence sets
		// it back to false after a successful draw.
		AndroidUtil.saveSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, true);
		myCompondButtonCheckedChangeListener = mainView.getCompondButtonCheckedChangeListener();
		myAdapterViewSelectedListener = new MyAdapterViewSelectedListener();


		// Google map containers are only created when the Play Services classes are available
		if (DexUtil.isGooglePlayServiceDexExist()) {
			Marker_google_points = new ArrayList<com.google.android.gms.maps.model.Marker>();
			Marker_google_users = new HashMap<Long, com.google.android.gms.maps.model.Marker>();
			sosMarkers_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
			HashMap_google_bitmapDescriptor = new HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor>();
		}

		dataBaseManager = DataBaseManager.getInstance(mainView);

		// Falls back to 2, following the user with the latest fix, when nothing is stored.
		fouceUserType = AndroidUtil.loadSharedPreferences(mainView, Constant.FocusOnUser, 2).intValue();
		deviceWidth = mainView.getDisplayMetrics().widthPixels;

	}

	/**
	 * Drawable ids and sizes are chosen before initMapTextView runs, because that method uses
	 * drawable_id_online and mark_drawable_online_width; the rest inflates the layout, finds the
	 * controls, wires listeners and applies version and device adjustments.
	 */
	public void initView() {
		drawable_id_online = AndroidUtil.getDrawableResourceId("insession");
		drawable_id_offline = AndroidUtil.getDrawableResourceId("offline");
		drawable_id_othergroup = AndroidUtil.getDrawableResourceId("online");
		drawable_id_speaking = AndroidUtil.getDrawableResourceId("insession_spk");
		drawable_id_selected = AndroidUtil.getDrawableResourceId("insession_selected");
		mark_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		usertype_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		usertype_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_online_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_online_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_speaking_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_speaking_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		// These versions use one icon for every state except offline and 30 dp markers.
		if (Config.VersionType == Config.VERSION_fl_spddt||Config.VersionType == Config.Version_fl_spddt_notautostart||Config.VersionType == Config.VERSION_TYT98_FL||Config.VersionType == Config.VERSION_zfy_fl||Config.VersionType == Config.VERSION_puxing_fl||Config.VersionType == Config.VERSION_zfy_klx_M9_fl) {
			drawable_id_online=AndroidUtil.getDrawableResourceId("jingcha_online");
			drawable_id_offline=AndroidUtil.getDrawableResourceId("jingcha_offline");
			drawable_id_othergroup=AndroidUtil.getDrawableResourceId("jingcha_online");
			drawable_id_speaking=AndroidUtil.getDrawableResourceId("jingcha_online");
			drawable_id_selected=AndroidUtil.getDrawableResourceId("jingcha_online");
			mark_drawable_width=AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_height=AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_online_width=AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_online_height=AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_speaking_width=AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_speaking_height=AndroidUtil.getDp(mainView, R.dimen.dp30);
		}else if(Config.VersionType == Config.Version_fl_spddt_bukongqiu){
			drawable_id_online=AndroidUtil.getDrawableResourceId("wujing_online");
			drawable_id_offline=AndroidUtil.getDrawableResourceId("wujing_offline");
			drawable_id_othergroup=AndroidUtil.getDrawableResourceId("wujing_othergroup");
			drawable_id_speaking=AndroidUtil.getDrawableResourceId("wujing_speaking");
			drawable_id_selected=AndroidUtil.getDrawableResourceId("wujing_speaking");
			mark_drawable_width=DimenUtil.dip2px(mainView, 20);
			mark_drawable_height=DimenUtil.dip2px(mainView, 34);
			mark_drawable_online_width=AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_online_height=AndroidUtil.getDp(mainView, R.dimen.dp40);
			mark_drawable_speaking_width=DimenUtil.dip2px(mainView, 30);
			mark_drawable_speaking_height=DimenUtil.dip2px(mainView, 40);
		}else if (Config.IsVersionType(Config.VERSION_TrackQuery)) {
			mark_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
			mark_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
			usertype_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp30);
			usertype_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp30);
		}
        // Must follow the size assignments above, which it reads.
        initMapTextView();
		if (Config.isTDPTTVersion()) {
			View_Map = mainView.getLayoutInflater().inflate(R.layout.map_3dptt, null);
		} else if (Build.MODEL.equals("MEIZU 18") || Build.MODEL.equals("S200")) {
			View_Map = mainView.getLayoutInflater().inflate(R.layout.map_bigbutton, null);
		} else {
			View_Map = mainView.getLayoutInflater().inflate(R.layout.map, null);
		}
		// Opens the indoor map page (page 7) in place of the current content;
		// updateIndoorMapButton decides whether the button is visible.
		indoorMapButton = (TextView) View_Map.findViewById(R.id.btn_indoor_map);
		indoorMapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainView.getMainViewManager().setCurrentPage(7);
				mainView.setContentView(mainView.getIndoorMapViewManager().getView());
			}
		});
		Spinner_showType = (Spinner) View_Map.findViewById(R.id.Spinner_showType);
 		// In 3D PTT versions the user spinner and time fields come from the popup menu and the map
 		// mode is toggled by RelativeLayout_mapMode.
 		if (Config.isTDPTTVersion() ) {
			LinearLayout_mapMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_map_menu_3dptt, null);
			Spinner_user = (Spinner) LinearLayout_mapMenu.findViewById(R.id.Spinner_user);
			TextView_begin = (TextView) LinearLayout_mapMenu.findViewById(R.id.TextView_begin);
			TextView_end = (TextView) LinearLayout_mapMenu.findViewById(R.id.TextView_end);
			RelativeLayout_mapMode = (RelativeLayout) View_Map.findViewById(R.id.RelativeLayout_mapMode);
		} else {
			Spinner_user = (Spinner) View_Map.findViewById(R.id.Spinner_user);
			TextView_begin = (TextView) View_Map.findViewById(R.id.TextView_begin);
			TextView_end = (TextView) View_Map.findViewById(R.id.TextView_end);
		}
		CheckBox_focusOnSpeaker = (CheckBox) View_Map.findViewById(R.id.CheckBox_focusOnSpeaker);
		RelativeLayout_mapContent = (RelativeLayout) View_Map.findViewById(R.id.RelativeLayout_mapContent);
		Spinner_mapMode = (Spinner) View_Map.findViewById(R.id.Spinner_mapMode);
		Spinner_focusOnUser = (Spinner) View_Map.findViewById(R.id.Spinner_focusOnUser);
		TextView_clearSOSMark = (TextView) View_Map.findViewById(R.id.TextView_clearSOS);
		LinearLayout_time = (LinearLayout) View_Map.findViewById(R.id.LinearLayout_time);
		TextView_getTrack = (TextView) View_Map.findViewById(R.id.TextView_getTrack);
		ImageView_up = (ImageView) View_Map.findViewById(R.id.ImageView_up);
		ImageView_down = (ImageView) View_Map.findViewById(R.id.ImageView_down);
		ImageView_left = (ImageView) View_Map.findViewById(R.id.ImageView_left);
		ImageView_right = (ImageView) View_Map.findViewById(R.id.ImageView_right);
		RelativeLayout_title = (RelativeLayout) View_Map.findViewById(R.id.RelativeLayout_title);
		ImageView_mapBack = (ImageView) View_Map.findViewById(R.id.ImageView_mapBack);
		ImageView_fence = (ImageView) View_Map.findViewById(R.id.ImageView_fence);
		ImageView_markerPoint = (ImageView) View_Map.findViewById(R.id.ImageView_markerPoint);
		ImageView_zoomin = (ImageView) View_Map.findViewById(R.id.ImageView_zoomin);
		ImageView_zoomOut = (ImageView) View_Map.findViewById(R.id.ImageView_zoomOut);
		ImageView_myPos = (ImageView) View_Map.findViewById(R.id.ImageView_myPos);
		ImageView_circleSelect = (ImageView) View_Map.findViewById(R.id.ImageView_circleSelect);
		// Buttons start the track query, the three drawing tools and the time pickers.
		TextView_getTrack.setOnClickListener(v -> getTrack());
		ImageView_fence.setOnClickListener(v -> switchFence());
		ImageView_markerPoint.setOnClickListener(v -> switchMarkerPoint());
		ImageView_circleSelect.setOnClickListener(v -> switchCircleSelect());
		TextView_begin.setOnClickListener(v -> selectBegin());
		TextView_end.setOnClickListener(v -> selectEnd());
		// Fence tools need the fence setting, privilege bit 4194304 and a version other than track
		// query; marker point and circle select are shown only on large screens.
		if (AndroidUtil.loadSharedPreferences(mainView,Constant.EnableFence,Constant.getDefaultEnableFence(mainView))) {
			if(mainView.getService().hasPrivilege(4194304)&&!Config.IsVersionType(Config.VERSION_TrackQuery)){
				AndroidUtil.setViewVisibility(ImageView_fence, View.VISIBLE);
				if(AndroidUtil.isLargeBigScreen(mainView)){
					AndroidUtil.setViewVisibility(ImageView_markerPoint, View.VISIBLE);
					AndroidUtil.setViewVisibility(ImageView_circleSelect, View.VISIBLE);
				}
			}
		}
		// These boards and versions hide the time selection, so track queries use the default
		// one-hour window.
		if (Build.BOARD.equals("DJ016")) {
			LinearLayout_time.setVisibility(View.GONE);
		}
		if (Config.VersionType == Config.VERSION_kirisun_M50) {
			LinearLayout_time.setVisibility(View.GONE);
		}
		if (Config.VersionType == Config.VERSION_nanfeng) {
			LinearLayout_time.setVisibility(View.GONE);
		}
		if(Config.needShowMapDirectionButton()){
			ImageView_up.setVisibility(View.VISIBLE);
			ImageView_down.setVisibility(View.VISIBLE);
			ImageView_left.setVisibility(View.VISIBLE);
			ImageView_right.setVisibility(View.VISIBLE);
		}
		if(Config.IsSimplePTTViewVersion() || Build.MODEL.equals("DSJ-ANDS8A1")){
			ImageView_mapBack.setVisibility(View.VISIBLE);
		}
		if(Config.IsVersionType(Config.VERSION_T570)){
			AndroidUtil.setViewVisibility(ImageView_myPos, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_zoomin, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_zoomOut, View.GONE);
		}
		// Gives the speaking icon a 30 dp square bound so it can be drawn beside the checkbox
		// text.
		Drawable status_speaking = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("status_speaking"));
		status_speaking.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp30), AndroidUtil.getDp(mainView, R.dimen.dp30));// 设置边界
		CheckBox_focusOnSpeaker.setCompoundDrawables(null, null, status_speaking, null);
		CheckBox_focusOnSpeaker.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
 		// Restores the checkbox from the saved "FocusOnSpeaker" preference; the listener attached
 		// just before receives that change.
 		Boolean FocusOnSpeaker = AndroidUtil.loadSharedPreferences(mainView, "FocusOnSpeaker", false);
		CheckBox_focusOnSpeaker.setChecked(FocusOnSpeaker);
		Drawable clean = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("clean"));
		clean.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp30), AndroidUtil.getDp(mainView, R.dimen.dp30));// 设置边界
		TextView_clearSOSMark.setCompoundDrawables(null, clean, null, null);
		// The selected position of this spinner goes to setMapType, so the array order must match
		// mapType values 0, 1 and 2.
		String[] mapMode = mainView.getResources().getStringArray(R.array.mapMode);

		ArrayAdapter<String> aspinneradapter = new ArrayAdapter<String>(mainView, R.layout.spinner_item_switch, mapMode);
		aspinneradapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

		Spinner_mapMode.setAdapter(aspinneradapter);
		Spinner_mapMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
		((MySpinner) Spinner_user).setRepeatMonitor(true);
		Spinner_user.setOnItemSelectedListener(myAdapterViewSelectedListener);
		// Option order defines fouceUserType: 0 manual, 1 speaker, 2 latest user.
		String[] focusOnUserOptions = new String[] { mainView.getString(R.string.CenterManually), mainView.getString(R.string.focusOnSpeaker), mainView.getString(R.string.focusOnLatestUser) };
		ArrayAdapter<String> focusOnUserAdapter = new ArrayAdapter<String>(mainView, R.layout.spinner_item_switch, focusOnUserOptions);
		focusOnUserAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		Spinner_focusOnUser.setAdapter(focusOnUserAdapter);
		Spinner_focusOnUser.setOnItemSelectedListener(myAdapterViewSelectedListener);
		((MySpinner) Spinner_focusOnUser).setRepeatMonitor(true);
		Spinner_focusOnUser.setOnItemSelectedListener(myAdapterViewSelectedListener);
		String[] showTypes = mainView.getResources().getStringArray(R.array.showType);
		ArrayAdapter<String> showTypeAdapter = new ArrayAdapter<String>(mainView, R.layout.spinner_item_switch, showTypes);
		showTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		Spinner_showType.setAdapter(showTypeAdapter);
		Spinner_showType.setOnItemSelectedListener(myAdapterViewSelectedListener);
		// Clamps a stored show type that is out of range, for example 5 with four entries becomes
		// 3 and is saved back.
		int selectLastShowType = AndroidUtil.loadSharedPreferences(mainView, "ShowType", 0);
		if (selectLastShowType >= showTypes.length) {
			selectLastShowType = showTypes.length - 1;
			AndroidUtil.saveSharedPreferences(mainView, "ShowType", selectLastShowType);
		}
		Spinner_showType.setSelection(selectLastShowType, true);
		if (Constant.isSTDevice()) {
			LinearLayout_time.setVisibility(View.GONE);
			TextView_getTrack.setVisibility(View.GONE);
		}
		// These versions lay the time fields out side by side with a green start and a red end.
		if (Config.VersionType == Config.VERSION_iptalkie||Config.VersionType == Config.Version_SIYABUSA) {
			LinearLayout_time.setOrientation(LinearLayout.HORIZONTAL);
			TextView_begin.setWidth(AndroidUtil.getDp(mainView, R.dimen.dp70));
			TextView_end.setWidth(AndroidUtil.getDp(mainView, R.dimen.dp70));
			TextView_begin.setCompoundDrawables(null, null, null, null);
			TextView_end.setCompoundDrawables(null, null, null, null);
			TextView_begin.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_whiteborder"));
			TextView_end.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_whiteborder"));
			TextView_begin.setTextColor(Color.GREEN);
			TextView_end.setTextColor(Color.RED);
			LinearLayout.MarginLayoutParams linearParams = (LinearLayout.MarginLayoutParams) TextView_begin.getLayoutParams();
			linearParams.rightMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			linearParams.topMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			linearParams.bottomMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			TextView_begin.setLayoutParams(linearParams);
			LinearLayout.MarginLayoutParams linearParams1 = (LinearLayout.MarginLayoutParams) TextView_end.getLayoutParams();
			linearParams1.leftMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			linearParams1.topMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			linearParams1.bottomMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			TextView_end.setLayoutParams(linearParams1);
		}
		if (Config.hideMapTitle()) {
			RelativeLayout_title.setVisibility(View.GONE);
		}
		if (Build.MODEL.equals("S200")) {
			int bigPadding = AndroidUtil.getDp(mainView, R.dimen.dp15);
			int smlPadding = AndroidUtil.getDp(mainView, R.dimen.dp10);
			int dp17 = AndroidUtil.getDp(mainView, R.dimen.dp17);
			int dp5 = AndroidUtil.getDp(mainView, R.dimen.dp5);
			TextView_begin.setTextSize(dp17);
			TextView_begin.setPadding(dp5, bigPadding, dp5, bigPadding);
			TextView_end.setPadding(dp5, bigPadding, dp5, bigPadding);
			TextView_end.setTextSize(dp17);
			TextView_getTrack.setTextSize(dp17);
			TextView_getTrack.setPadding(dp5, dp5, dp5, dp5);
			Spinner_user.setPadding(dp5, dp5, dp5, dp5);
			ViewGroup.MarginLayoutParams frameParams = (ViewGroup.MarginLayoutParams) TextView_getTrack.getLayoutParams();
			frameParams.topMargin = smlPadding;
			frameParams.bottomMargin = smlPadding;
			TextView_getTrack.setLayoutParams(frameParams);
			frameParams = (ViewGroup.MarginLayoutParams) Spinner_user.getLayoutParams();
			frameParams.topMargin = smlPadding;
			frameParams.bottomMargin = smlPadding;
			Spinner_user.setLayoutParams(frameParams);
		}
		if(Build.MODEL.equals("PNC 370")||Build.MODEL.equals("PNC380")){
			int dp25 = AndroidUtil.getDp(mainView, R.dimen.dp25);
			AndroidUtil.updateViewSize(ImageView_up, dp25, dp25);
			AndroidUtil.updateViewSize(ImageView_down, dp25, dp25);
			AndroidUtil.updateViewSize(ImageView_left, dp25, dp25);
			AndroidUtil.updateViewSize(ImageView_right, dp25, dp25);
		}
		AndroidUtil.setViewVisibility(Spinner_mapMode, View.VISIBLE);
		// 3D PTT versions hide the spinners and toggle only between normal (0) and satellite (1)
		// by tapping the map mode area.
		if (Config.isTDPTTVersion()) {
			Spinner_showType.setVisibility(View.GONE);
			Spinner_mapMode.setVisibility(View.GONE);
			CheckBox_focusOnSpeaker.setVisibility(View.GONE);
			RelativeLayout_mapMode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mapType == 0) {
						setMapType(1);
					} else {
						setMapType(0);
					}
				}
			});
		}
		if (Config.isVP760Version()) {
			Spinner_showType.setVisibility(View.GONE);
		}
		if (Config.IsVersionType(Config.VERSION_TrackQuery)) {
			CheckBox_focusOnSpeaker.setVisibility(View.GONE);
		}
		// Track and KML line width: 4 dp, or 2 dp on big screens.
		polylineWidth = DimenUtil.dip2px(mainView, 4f);
		if (AndroidUtil.isBigScreen(mainView)) {
			polylineWidth = DimenUtil.dip2px(mainView, 2f);
		}
		if (Build.MODEL.equals("SHX9400") && !AndroidUtil.getSyatemTouchUI().equals("1")) {
			LinearLayout_time.setVisibility(View.GONE);//隐藏时间输入框
		}
		if (Config.VersionType == Config.VERSION_Ctyon_GT) {
			LinearLayout_time.setVisibility(View.GONE);//隐藏时间输入框
		}
		// zbyj replaces the speaker checkbox with the focus spinner and restores its saved
		// position, default 2.
		if (Config.IsVersionType(Config.Version_zbyj)) {
			AndroidUtil.setViewVisibility(CheckBox_focusOnSpeaker, View.GONE);//隐藏说话人追踪
			AndroidUtil.setViewVisibility(Spinner_focusOnUser, View.VISIBLE);
			int FocusOnUser = AndroidUtil.loadSharedPreferences(mainView, Constant.FocusOnUser, 2);//缺省选择“关注最新用户”
			Spinner_focusOnUser.setSelection(FocusOnUser, true);
		}else{
			AndroidUtil.setViewVisibility(Spinner_focusOnUser, View.GONE);
		}
		// Sets a one-hour window ending now, so the time fields show a range before the user picks
		// one.
		resetTrackTime();
	}

    /**
     * Prepares the shared SOS and fell templates with the online icon; the SOS image is one and a
     * half times the online marker width, for example 30 px becomes 45 px.
     */
    public void initMapTextView() {
        View_sos = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_mark_sos, null);
        View_fell = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_mark_fell, null);
        ImageView ImageView_icon = (ImageView) View_sos.findViewById(R.id.ImageView_icon);
        ImageView ImageView_sos = (ImageView) View_sos.findViewById(R.id.ImageView_sos);
        ImageView ImageView_fellIcon = (ImageView) View_fell.findViewById(R.id.ImageView_fellIcon);
        ImageView ImageView_fell = (ImageView) View_fell.findViewById(R.id.ImageView_fell);
		ImageView_icon.setImageResource(drawable_id_online);
		ImageView_fellIcon.setImageResource(drawable_id_online);
		int dpWidth = mark_drawable_online_width*3/2;
		AndroidUtil.updateViewSize(ImageView_sos,  dpWidth,dpWidth);
		AndroidUtil.updateViewSize(ImageView_fell,  mark_drawable_online_width,mark_drawable_online_width);
    }

    /**
     * Builds every fixed Baidu icon from drawables scaled to the sizes chosen in initView; it has
     * to run before any Baidu marker is drawn and is called from initBaiduMap.
     */
    public void initBitmapDescriptor_baidu() {
        BitmapDescriptor_baidu_point = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("trackpoint")),
                        AndroidUtil.getDp(mainView, R.dimen.dp15), AndroidUtil.getDp(mainView, R.dimen.dp15)));
        BitmapDescriptor_baidu_start = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("start")),
                        AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
        BitmapDescriptor_baidu_end = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("end")),
                        AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
        BitmapDescriptor_baidu_myPosition = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("position")),
                        AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25)));
        // The same-group icon here comes from the normal_online drawable, while the Google and
        // Mapbox versions use drawable_id_online.
        BitmapDescriptor_baidu_thisGroup = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("normal_online")),
                        mark_drawable_online_width, mark_drawable_online_height));
        BitmapDescriptor_baidu_otherGroup = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), drawable_id_othergroup),
                        mark_drawable_width, mark_drawable_height));
        BitmapDescriptor_baidu_offLine = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), drawable_id_offline),
                        mark_drawable_width, mark_drawable_height));
        BitmapDescriptor_baidu_selected = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), drawable_id_selected),
                        mark_drawable_width, mark_drawable_height));
        BitmapDescriptor_baidu_fence = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("fence_point")),
                        mark_drawable_width, mark_drawable_height));
        BitmapDescriptor_baidu_patrolpoint = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("patrol_blue")),
                        mark_drawable_width, mark_drawable_height));
        BitmapDescriptor_baidu_station = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("station")),
                        mark_drawable_width, mark_drawable_height));

        // Truck and car icons are used in the track-query version for user markers and the
        // animated track.
        BitmapDescriptor_baidu_truck = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("truck_map_blue")),
                        mark_drawable_width, mark_drawable_height));
        BitmapDescriptor_baidu_truck_offline = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("truck_map_offline")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_truck_track = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("truck_track_blue")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_car = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("car_red")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_car_offline = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("car_offline")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_car_track = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("car_track_red")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_marker_1 = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_1")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_marker_2 = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_2")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_marker_3 = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_3")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_marker_busstop = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_busstop")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_marker_school = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_school")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_marker_hospital = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_hospital")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_marker_park = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_park")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_marker_scenic_spot = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_scenic_spot")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_marker_agricultural_market = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_agricultural_market")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_marker_commercial_complex = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_commercial_complex")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_baidu_marker_checking_point = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_checking_point")),
                        mark_drawable_width, mark_drawable_height));
    }

    /**
     * Returns without building anything when Play Services is reported unavailable, leaving every
     * Google icon field null.
     */
    public void initBitmapDescriptor_google() {
        if (!AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
            return;
        }

        BitmapDescriptor_google_point = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("trackpoint")),
                        AndroidUtil.getDp(mainView, R.dimen.dp15), AndroidUtil.getDp(mainView, R.dimen.dp15)));
        BitmapDescriptor_google_start = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("start")),
                        AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
        BitmapDescriptor_google_end = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("end")),
                        AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
        BitmapDescriptor_google_myPosition = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("position")),
                        AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25)));
        BitmapDescriptor_google_thisGroup = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), drawable_id_online),
                        mark_drawable_online_width, mark_drawable_online_height));
        BitmapDescriptor_google_otherGroup = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), drawable_id_othergroup),
                        mark_drawable_width, mark_drawable_height));
        BitmapDescriptor_google_offLine = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), drawable_id_offline),
                        mark_drawable_width, mark_drawable_height));
        BitmapDescriptor_google_selected = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), drawable_id_selected),
                        mark_drawable_width, mark_drawable_height));
        BitmapDescriptor_google_fence = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("fence_point")),
                        mark_drawable_width, mark_drawable_height));
        BitmapDescriptor_google_patrolpoint = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("patrol_blue")),
                        mark_drawable_width, mark_drawable_height));
        BitmapDescriptor_google_marker_1 = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_1")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_google_marker_2 = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_2")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_google_marker_3 = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_3")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_google_marker_busstop = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_busstop")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_google_marker_school = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_school")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_google_marker_hospital = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_hospital")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_google_marker_park = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_park")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_google_marker_scenic_spot = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_scenic_spot")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_google_marker_agricultural_market = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_agricultural_market")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_google_marker_commercial_complex = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_commercial_complex")),
                        mark_drawable_width, mark_drawable_height));

        BitmapDescriptor_google_marker_checking_point = com.google.android.gms.maps.model.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("marker_checking_point")),
                        mark_drawable_width, mark_drawable_height));
    }

    /**
     * Chooses the engine and swaps its view into RelativeLayout_mapContent. A map value of 2 shows
     * Baidu when Baidu is enabled; 0, or any value above 1 when Baidu is not used, shows Google; 1
     * shows Mapbox. Each branch does nothing when that engine is already current. Devices without
     * a screen return at once.
     */
    public void setMap() {
        if (Config.isNoScreenDevice())
            return;

        int map = 0;
        int loginMode = AndroidUtil.loadSharedPreferences(mainView, "LoginMode", Constant.LoginMode_County);
        // 3D PTT forces 0. Outside China, in the switch-map version or with a custom login, the
        // user's "Map" preference decides; otherwise the internal-map preference is read and any
        // value other than 2 becomes 2.
        if (Config.isTDPTTVersion()) {
            map = 0;
        } else if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))
                || Config.IsVersionType(Config.Version_SwitchMap)
                || loginMode == Constant.LoginMode_Custom) {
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

        try {
            // Example: in China with Baidu enabled the stored value becomes 2 and this branch
            // runs; if Baidu is disabled the same 2 falls to the Google branch below.
            if (Config.enableBaiduMap(mainView.getApplicationContext()) && map == 2) {
                if (currentMap != Map_Baidu) {
                    initBaiduMap();

                    RelativeLayout_mapContent.removeAllViews();
                    RelativeLayout_mapContent.addView(View_BaiduMap);
                    currentMap = Map_Baidu;

                    // Seeds the own position from the service's last stored GPS fix, where -1 in
                    // either coordinate means none is stored.
                    if (LatLng_baidu == null) {
                        float lastLat = mainView.getService().getLastLat();
                        float lastLng = mainView.getService().getLastLng();
                        long lastGpsTime = mainView.getService().getLastGpsTime();
                        if (lastLat != -1 && lastLng != -1) {
                            LatLng_baidu = CoordinateUtil.wgs2bdLatLng(lastLat, lastLng);
                            locationTime = dateFormat.format(lastGpsTime);
                        }
                    }
                    setMyLocationData_baidu();
                    if (LatLng_baidu != null) {
                        firstSetCenter_baidu();
                    } else {
                        // Without an own position the camera goes to the first user in
                        // PocService.UserList, and that user becomes the selected one.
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
                // Google is shown only when the Play Services classes exist; otherwise nothing
                // changes and currentMap keeps its old value.
                if (currentMap != Map_Google && DexUtil.isGooglePlayServiceDexExist()) {
                    initGoogleMap();

                    RelativeLayout_mapContent.removeAllViews();
                    RelativeLayout_mapContent.addView(View_GoogleMap);
                    currentMap = Map_Google;

                    setMyLocationData_google();
                }
            } else if (map == 1) {
                if (currentMap != Map_Mapbox && AndroidUtil.isPresentMapbox(mainView)) {
                    initMapboxMap();

                    RelativeLayout_mapContent.removeAllViews();
                    RelativeLayout_mapContent.addView(View_Mapbox);
                    currentMap = Map_Mapbox;
                    setMyLocationData_mapbox();
                }
            }
            // Reapplies the last map style to the engine now current.
            setMapType(mapType);
            // Refreshes speaker and SOS icons three seconds later, giving the engine time to
            // become ready and the markers to be drawn.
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

    /**
     * Shows the indoor map button only when the own user has privilege bit 262144.
     */
    public void updateIndoorMapButton() {
        if (PocService.Self.hasLastPrivilege(262144)) {
            AndroidUtil.setViewVisibility(indoorMapButton, View.VISIBLE);
        } else {
            AndroidUtil.setViewVisibility(indoorMapButton, View.GONE);
        }
    }

    /**
     * The clear button stays visible while any engine has SOS, fell or track markers, or a trace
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
     * First resets every marker currently drawn as speaker, SOS, fell or selected by recomputing
     * its icon, which now reflects the user's present state, and empties those lists. Then, for
     * the current engine only, it marks today's speakers, SOS users, fell users and the selected
     * user and remembers their markers for the next reset. A user counts only once, in the order
     * speaker, SOS, fell; the selected user is skipped if speaking or in SOS.
     */
    public void updateSpeakerAndSOSMarker() {
        Log.i(TAG, "updateSpeakerAndSOSMarker");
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
        if (currentMap == Map_Baidu) {
            Log.i(TAG, "updateSpeakerAndSOSMarker:speakerIds:" + speakerIds);
            // In zbyj the camera follows a speaker only when the focus mode is 1; in other
            // versions it follows any speaker but the own user. Board DJ016 uses zoom 18, others
            // 20, and the request is consumed after the first match.
            if (speakerIds.size() > 0) {
                for (Long speakerId : speakerIds) {
                    Marker marker_speaker = Marker_baidu_users.get(speakerId);
                    Log.i(TAG, "updateSpeakerAndSOSMarker:marker_speaker:" + marker_speaker);
                    if (marker_speaker != null) {
                        updateBaiDuMarker(marker_speaker);
                        if (Config.IsVersionType(Config.Version_zbyj)) {
                            if (fouceUserType == 1 && needFocusOnSpeaker) {
                                setCenter_baidu(marker_speaker.getPosition(), 20);
                                needFocusOnSpeaker = false;
                            }
                        } else {
                            if (needFocusOnSpeaker && speakerId.longValue() != mainView.getService().getId()) {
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
            // SOS users who are also speaking were already handled above.
            ArrayList<Long> sosUserIds = mainView.getService().getSOSUserIds();
            for (Long sosUserId : sosUserIds) {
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
            // Fell users also in the speaker or SOS lists are skipped. On model D950 the camera
            // moves without changing zoom.
            ArrayList<Long> fellUserIds = mainView.getService().getFellUserIds();
            for (Long userId_fell : fellUserIds) {
                if (!speakerIds.contains(userId_fell) && !sosUserIds.contains(userId_fell)) {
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
                                setCenter_baidu(marker_fell.getPosition(), null);
                            } else {
                                setCenter_baidu(marker_fell.getPosition(), 20);
                            }
                            needFocusOnFell = false;
                        }
                    }
                }
            }
            // The selected user keeps the selected icon only when not speaking or in SOS; a fell
            // user can still be marked here as selected.
            if (selectedUserId > 0 && !speakerIds.contains(selectedUserId) && !mainView.getService().getSOSUserIds().contains(selectedUserId)) {
                Marker marker_selected = Marker_baidu_users.get(selectedUserId);
                Log.i(TAG, "updateSpeakerAndSOSMarker:marker_selected:" + marker_selected);
                if (marker_selected != null) {
                    updateBaiDuMarker(marker_selected);
                    selectedMarker_baidu = marker_selected;
                }
            }
        } else if (currentMap == Map_Google) {
            // Same as the Baidu branch, without the zbyj focus-mode rule.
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
                if (!speakerIds.contains(userId_fell) && !sosUserIds.contains(userId_fell)) {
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
        } else if (currentMap == Map_Mapbox && AndroidUtil.isPresentMapbox(mainView)) {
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
                if (!speakerIds.contains(userId_fell) && !sosUserIds.contains(userId_fell)) {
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

        updateClearMarkerVisibility();
    }

    /**
     * Reverse-geocodes the marker position and keeps a map search link built from the first
     * result's place id under that marker; nothing is stored when there are no results.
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
     * Finds the user through the "userId" extra that showUsersPosition_baidu puts on every user
     * marker, copies the user type from PocService.UserMap onto the active-group user and sets
     * icon and z-index from that state. The id must be present in UserMap, because its user type
     * is read before the active-group user is checked.
     */
    public void updateBaiDuMarker(Marker marker) {
        if (marker != null) {
            Long userId = (Long) marker.getExtraInfo().get("userId");
            if (userId != null) {
                User user = mainView.getService().getActiveGroupUser(userId);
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

    /**
     * Root view to place in the activity; built in initView.
     */
    public View getView() {
        return View_Map;
    }


    /**
     * Starts a track query for the spinner's selected entry.
     */
    public void getTrack() {
        int position = Spinner_user.getSelectedItemPosition();
        // Position 0 is the "Me" entry that updateSpinnerUser puts in front of the names, so every
        // other position is shifted by one before indexing getSpinnerUsers(). The single "no user"
        // placeholder also sits at 0 and so requests this device's own track.
        if (position == 0) {
            ViewTrack(mainView.getService().getId());
        } else if (--position >= 0 && position < getSpinnerUsers().size()) {
            // position has already been decremented in the condition: with entries [Me, A, B],
            // choosing 2 reads index 1, which is B.
            ViewTrack(getSpinnerUsers().get(position).getId());
        }
    }


    /**
     * Checks privilege bit 4096, the 2 s throttle and a positive id before asking the current
     * engine for the track. The throttle is armed even when no engine matches.
     */
    public void ViewTrack(long id) {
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
        if (Build.BOARD.equals("DJ016")) {
            // On board DJ016 the window is always the 12 hours before the chosen end, whatever
            // start was picked.
            Track_startTime = Track_endTime - 12 * 60 * 60 * 1000;
        }
        if (currentMap == Map_Baidu) {
            getTrack_baidu(id);
        } else if (currentMap == Map_Google) {
            if (AndroidUtil.GooglePlayServicesAvailable(mainView, true)) {
                getTrack_google(id);
            }
        } else if (currentMap == Map_Mapbox) {
            getTrack_mapbox(id);
        }
        CanGetTrack = false;
        mainView.getHandler().postDelayed(new Runnable() {
            public void run() {
                CanGetTrack = true;
            }
        }, 2000);
    }

    /**
     * Asks the server for the user's fixes between the start and end times and draws them. The
     * reply is "lat,lng,time" records separated by ";", and records of 10 characters or fewer are
     * skipped. Every successful reply first removes the previous track.
     */
    public void getTrack_baidu(final long UserId) {
        if (baiduMap == null) return;

        String Track_StartTime = trackDateFormat.format(Track_startTime);
        String Track_EndTime = trackDateFormat.format(Track_endTime);
        // Outside China the times are shifted into the server time zone before sending; inside
        // China they are sent as local times.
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
                if (result.contains(";")) {
                    List<LatLng> points = new ArrayList<LatLng>();
                    String[] results = result.split(";");
                    String time = "";
                    for (int i = 0; i < results.length; i++) {
                        if (results[i].length() > 10) {
                            String[] str = results[i].split(",");
                            double Lat = Double.parseDouble(str[0]);
                            double Lng = Double.parseDouble(str[1]);
                            // Records with both coordinates below 0.1 are treated as having no fix
                            // and skipped.
                            if (Lat < 0.1 && Lng < 0.1) {
                                continue;
                            }
                            time = str[2];
                            // Outside China each record's time is shifted back to local time and
                            // the WGS84 point converted to Baidu coordinates; inside China the
                            // values are used as received.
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
                            // and end titles are kept. The first raw record gives the end title and
                            // the last raw record the start title, not the second-to-last record
                            // used for the marker icon below.
                            if (Config.IsVersionType(Config.VERSION_TrackQuery)) {
                                // i counts raw records, skipped ones included, so these titles
                                // come from the first and last raw records even when those were
                                // skipped for their coordinates.
                                if (i == 0) {
                                    track_endTitle = mainView.getString(R.string.Lng) + ":" + Lng + "\n" + mainView.getString(R.string.Lat) + ":" + Lat + "\n" + mainView.getString(R.string.Time) + ":" + time;
                                } else if (i == results.length - 1 && i > 0) {
                                    track_startTitle = mainView.getString(R.string.Lng) + ":" + Lng + "\n" + mainView.getString(R.string.Lat) + ":" + Lat + "\n" + mainView.getString(R.string.Time) + ":" + time;
                                }
                            } else {
                                BitmapDescriptor bitmap = BitmapDescriptor_baidu_point;
                                // The first record gets the end icon and the camera, and the
                                // record at index length − 2 gets the start icon; all others get
                                // the small point icon.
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
                    // Reversed so the line runs from the last record to the first; points.get(0)
                    // is then where buildMarker puts the start marker.
                    Collections.reverse(points);
                    if (points.size() >= 2) {

                        if (Config.IsVersionType(Config.VERSION_TrackQuery)) {

                            // The animated trace takes 15 s for more than 10 points and 5 s
                            // otherwise. getTrackColor colors the first half green and the rest
                            // red; for example 7 points give 3 green and 4 red.
                            TraceOptions traceOptions = new TraceOptions();

                            traceOptions.animationTime(points.size() > 10 ? 15000 : 5000); // 轨迹动画总时间  
                            traceOptions.animate(true); // 是否开启动画效果
                            traceOptions.useColorArray(true);
                            traceOptions.animationType(TraceOptions.TraceAnimateType.TraceOverlayAnimationEasingCurveLinear);
                            traceOptions.colors(getTrackColor(points.size()));
                            traceOptions.width(10);
                            traceOptions.points(points); // 构造函数设置地图轨迹参数


                            // The own track uses type 0; another user's type comes from
                            // PocService.UserMap when present, and type 8 draws the truck icon
                            // instead of the car.
                            int UserType = 0;
                            if (UserId != mainView.getService().getId() && PocService.UserMap.get(UserId) != null) {
                                UserType = PocService.UserMap.get(UserId).getUserType();
                            }
                            Log.i(TAG, "UserType:" + UserType);
                            if (UserType == 8) {
                                traceOptions.icon(BitmapDescriptor_baidu_truck_track).setPointMove(true);
                            } else {
                                traceOptions.icon(BitmapDescriptor_baidu_car_track).setPointMove(true); // 构造函数设置动态图标参数
                            }
                            // Progress callbacks go to myTraceAnimationListener, which adds the
                            // start and end markers at 0 and 100 percent.
                            myTraceOverlay = baiduMap.addTraceOverlay(traceOptions, myTraceAnimationListener);
                            setCenter_baidu(points.get(0), 18);
                        } else {
                            // Other versions draw a plain textured polyline at z-index 4, level
                            // with the point markers.
                            PolylineOptions polyline = new PolylineOptions().width(DimenUtil.dip2px(mainView, 6f))
                                    .customTexture(BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Smooth.png"))
                                    .color(mainView.getResources().getColor(R.color.primary))
                                    .points(points).zIndex(4);
                            Track_baidu = baiduMap.addOverlay(polyline);

                        }


                        // Kept for buildMarker, which reads the start and end points from it.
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
     * Returns the fixed latlngs as a new list.
     */
    private List<LatLng> getTraceLocation() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (int i = 0; i < latlngs.length; i++) {
            points.add(latlngs[i]);
        }
        return points;
    }


    /**
     * Same request and parsing as getTrack_baidu, but times are always shifted to the server time
     * zone and the points are drawn as received. Every point marker's title is the own id so the
     * marker click listener can parse it as a number.
     */
    public void getTrack_google(final long UserId) {
        if (googleMap == null) return;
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
                            com.google.android.gms.maps.model.MarkerOptions ooZone = new com.google.android.gms.maps.model.MarkerOptions().position(point)
                                    .title("" + mainView.getService().getId()).snippet(snippet).icon(bitmap);
                            com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(ooZone);
                            Marker_google_points.add(marker);
                        }
                    }
                    // A line needs at least two points; with fewer only the markers already added
                    // remain.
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
     * Removes the track items of all three engines, whichever is current, so a switch between
     * engines leaves no old track behind.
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
        if (Marker_google_points != null) {
            for (com.google.android.gms.maps.model.Marker marker : Marker_google_points) {
                marker.remove();
            }
            Marker_google_points.clear();
        }
        if (Track_google != null) {
            Track_google.remove();
        }
        // Mapbox markers have their info window closed and icon released before removal.
        for (com.mapbox.mapboxsdk.annotations.Marker marker : Marker_mapbox_points) {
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


    /**
     * Initializes the Maps SDK, builds the icons and asks the fragment for its map. googleMap
     * stays null until MyGoogleMapReadyCallback runs, and every Google method returns early until
     * then.
     */
    public void initGoogleMap() throws Exception {
        if (hasInitGoogleMap) return;
        try {
            MapsInitializer.initialize(mainView.getApplicationContext());
        } catch (Exception error) {
            Log.e(TAG, "initGoogleMap:" + error.getMessage());
        }
        // This version also sets the default locale to Portuguese before the map view is inflated.
        if (Config.VersionType == Config.VERSION_Lidercom_pt) {
            Locale.setDefault(new Locale("pt"));
        }
        initBitmapDescriptor_google();
        View_GoogleMap = (RelativeLayout) mainView.getLayoutInflater().inflate(R.layout.googlemap, null);
        MapFragment_google = ((MapFragment) mainView.getFragmentManager().findFragmentById(R.id.gmapView));
        MapFragment_google.getMapAsync(new MyGoogleMapReadyCallback());
        hasInitGoogleMap = true;
    }

    /**
     * The marker title holds the user id as text, as set in showUsersPosition_google; a title that
     * is not a number makes Long.valueOf throw. The id must also be in PocService.UserMap.
     */
    public void updateGoogleMarker(com.google.android.gms.maps.model.Marker marker) {
        if (marker == null) return;
        Long UserId = Long.valueOf(marker.getTitle());
        if (UserId == null) return;
        User user = mainView.getService().getActiveGroupUser(UserId);
        int UserType = PocService.UserMap.get(UserId).getUserType();
        if (user == null) return;
        user.setUserType(UserType);
        marker.setIcon(getBitmapDescriptor_google(user));
    }

    /**
     * Same lookup as updateGoogleMarker; Mapbox also needs updateMarker so the new icon is drawn.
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


    /**
     * VP760 lists only the active group's online users; other versions take the service's names to
     * show.
     */
    private String[] getShowUserNames() {
        if (Config.isVP760Version()) {
            return mainView.getService().getActiveGroupOnlineUserNames();
        } else
            return mainView.getService().getShowUserNames();
    }

    /**
     * Rebuilds the user spinner, with "Me" in front of the service's names, or a single "no user"
     * entry when there are none. The listener is detached first so the adapter change and the
     * restored selection do not move the camera, and put back on a later main-loop turn.
     */
    public void updateSpinnerUser() {
        Spinner_user.setOnItemSelectedListener(null);

        ActiveGroupOnlineUsers = mainView.getService().getActiveGroupOnlineUsers();

        String str[] = getShowUserNames();
        if (str == null) {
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

        // Restores the previous choice by name, so a user moved to another position stays
        // selected.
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


    /**
     * Only logs; returning false leaves the click to the SDK.
     */
    class BaiduPolylineClickListener implements BaiduMap.OnPolylineClickListener {
        @Override
        public boolean onPolylineClick(com.baidu.mapapi.map.Polyline polyline) {
            Log.i(TAG, "BaiduPolylineClickListener:onPolylineClick");
            return false;
        }
    }

    /**
     * Builds the Baidu view once: initializes the SDK after agreeing to its privacy terms if
     * needed, starts offline maps, builds the icons, then wires the marker, line, touch and click
     * listeners. Rotation gestures are turned off.
     */
    public void initBaiduMap() {
        if (hasInitBaiduMap) return;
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
                lastTouchMapTime = System.currentTimeMillis();
            }
        });
        hasInitBaiduMap = true;
        baiduMap.setOnMapClickListener(new BaiduMapClickListener());
        UiSettings settings = baiduMap.getUiSettings();
        settings.setRotateGesturesEnabled(false);


        // Station names and positions used only by the zbyj version.
        if (Config.IsVersionType(Config.Version_zbyj)) {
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

        // Applies the saved first zoom once the map has loaded; setMapZoom acts only when
        // currentMap is already Baidu, which setMap sets right after this method returns.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                int first_zoom = AndroidUtil.loadSharedPreferences(mainView, "FirstZoom", Constant.getDefaultFirstZoom()).intValue();
                setMapZoom(first_zoom);
            }
        });
    }

    /**
     * Adds the own marker at z-index 0 on the first fix and afterwards only moves it and updates
     * its text; nothing happens without a fix or a map.
     */
    public void setMyLocationData_baidu() {
        if (LatLng_baidu != null && baiduMap != null) {
            String text = mainView.getString(R.string.name) + ":" + mainView.getService().GetSelfName() + "\n" +
                    mainView.getString(R.string.Lng) + ":" + LatLng_baidu.longitude + "\n" +
                    mainView.getString(R.string.Lat) + ":" + LatLng_baidu.latitude + "\n" +
                    mainView.getString(R.string.Time) + ":" + locationTime;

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

    /**
     * The title holds the own id so the Google marker click listener can parse it; the readable
     * text goes into the snippet.
     */
    public void setMyLocationData_google() {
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
        // Example: a fix taken four minutes ago is online, one taken six minutes ago is not; a
        // time in the future also counts as online.
        long nowTime = System.currentTimeMillis();
        if (nowTime - locationTime > 300000L) {
            return false;
        } else return true;
    }

    /**
     * Clears showInfoWindowMarker_baidu as well, so later hides in showUsersPosition_baidu do not
     * match an old marker.
     */
    public void hideBaiduInfoWindow() {
        if (baiduMap != null) {
            Log.i(TAG, "hideBaiduInfoWindow");
            baiduMap.hideInfoWindow();
            showInfoWindowMarker_baidu = null;
        }
    }

    /**
     * Picks an icon state in priority order: 4 speaking, 5 SOS, 6 fell, 3 selected, 1 status 3, 2
     * status 2 or a fix younger than five minutes, else 0 offline. saveName is only logged. The
     * user must have an entry in lastUserPositionTime.
     */
    public com.google.android.gms.maps.model.BitmapDescriptor getBitmapDescriptor_google(User user) {
        com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor = null;
        String name = user.getName();
        String saveName = "";
        long startTime = lastUserPositionTime.get(user.getId());
        int item = 0;
        int userType = user.getUserType();
        Log.i(TAG, "MapUserType:" + userType + ":" + user.getId());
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

        // Speaking, SOS and fell users always get an icon with their name, as on Baidu and
        // Mapbox.
        if (item == 5 || item == 4 || item == 6 || lastShowNameOnMap) {
            // Labelled icons are also used for every state while the show-name setting is on.
            bitmapDescriptor = getGoogleBitmapDescriptorWithName(user, item);
        } else {
            bitmapDescriptor = getGoogleBitmapDescriptor(item, userType);
        }
        return bitmapDescriptor;
    }


    /**
     * Same state choice as getBitmapDescriptor_google; in the track-query version a user with
     * status 1 is shown as offline whatever was chosen above.
     */
    public BitmapDescriptor getBitmapDescriptor_baidu(User user) {
        BitmapDescriptor bitmapDescriptor = null;
        String name = user.getName();
        String saveName = "";
        long startTime = lastUserPositionTime.get(user.getId());
        int item = 0;
        int userType = user.getUserType();
        Log.i(TAG, "MapUserType:" + userType + ":" + user.getId());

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
        if(Config.IsVersionType(Config.VERSION_TrackQuery)){
            if(user.getStatus()==1){
                item =0;
            }
        }

        Log.i(TAG, "saveName:" + saveName);
        Log.i(TAG, "item:" + item);

        if (item == 5 || item == 4|| item == 6 || lastShowNameOnMap) {
            bitmapDescriptor = getBaiduBitmapDescriptorWithName(user, item);
        } else {
            bitmapDescriptor = getBaiduBitmapDescriptor(item, userType);
        }

        return bitmapDescriptor;
    }

    /**
     * Cached per state and user type, for example key "2_8" for state 2 and type 8. The
     * track-query version replaces the drawable with truck or car icons but stores them under the
     * same key.
     */
    private BitmapDescriptor getBaiduBitmapDescriptor(int item, int userType) {
        BitmapDescriptor bitmapDescriptor = HashMap_bitmapDescriptor_baidu.get(item + "_" + userType);
        if (bitmapDescriptor == null) {
            int drawable = ArrayUtil.getMapUserTypeIcon(userType, item);
            if (Config.IsVersionType(Config.VERSION_TrackQuery)) {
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
            bitmap_icon = AndroidUtil.zoomBitmap(bitmap_icon, usertype_drawable_width, usertype_drawable_height);
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap_icon);
            HashMap_bitmapDescriptor_baidu.put(item + "_" + userType, bitmapDescriptor);
        }
        return bitmapDescriptor;
    }

    /**
     * Cached under "state_type_name". The track-query version returns the fixed truck or car icon
     * and skips the cache, so no name is drawn there.
     */
    private BitmapDescriptor getBaiduBitmapDescriptorWithName(User user, int item) {
        BitmapDescriptor bitmapDescriptor = HashMap_bitmapDescriptor_baidu.get(item + "_" + user.getUserType() + "_" + user.getName());
        if (Config.IsVersionType(Config.VERSION_TrackQuery)) {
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
            // SOS and fell use the shared templates, whose text is overwritten for each user
            // before rendering; other states inflate a fresh map_mark view.
            if (item == 5){
                View_map_mark = View_sos;
            }else if (item == 6){
                View_map_mark = View_fell;
            } else{
                View_map_mark = (LinearLayout) (mainView.getLayoutInflater().inflate(R.layout.map_mark, null));
                ImageView ImageView_icon = (ImageView) View_map_mark.findViewById(R.id.ImageView_icon);
                if (Config.IsVersionType(Config.VERSION_TrackQuery)) {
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

    /**
     * Unlabelled Google icon cached per state and user type.
     */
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

    /**
     * Labelled Google icon, built the same way as the Baidu version and cached under
     * "state_type_name".
     */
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
     * Returns the Baidu z-index for the user's state: fell 8 is drawn above speaker 7, then SOS 6,
     * selected 5, status 3 at 3, status 2 or a recent fix at 2, everything else 1. The checks run
     * in the same order as the icon choice, so a speaking user who also fell gets 7.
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
     * Opens a date and time picker preset to the current start (type 1) or end (any other type)
     * and passes the chosen minute to setTime. After show, the pickers and both buttons are linked
     * for left and right focus movement.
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
        // Ctyon devices and the anxun versions lay the pickers out horizontally and shrink them.
        if (Config.isCtyonDevice()) {
            LinearLayout LinearLayout_timePicker = ((LinearLayout) dialog_pickTime);
            LinearLayout_timePicker.setOrientation(LinearLayout.HORIZONTAL);
            AndroidUtil.resizePikcer(mainView, DatePicker_selecttime, 0);
            AndroidUtil.resizePikcer(mainView, TimePicker_selecttime, 0);
        }

        if (Config.VersionType == Config.VERSION_anxun_home || Config.VersionType == Config.VERSION_anxun) {
            LinearLayout LinearLayout_timePicker = ((LinearLayout) dialog_pickTime);
            LinearLayout_timePicker.setOrientation(LinearLayout.HORIZONTAL);
            AndroidUtil.resizePikcer(mainView, DatePicker_selecttime, 5);
            AndroidUtil.resizePikcer(mainView, TimePicker_selecttime, 5);
        }



        AndroidUtil.setPikcerMargin(DatePicker_selecttime, 0, 0, 0, 0);
        AndroidUtil.setPikcerMargin(TimePicker_selecttime, 0, 0, 0, 0);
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
        dialog.show();
        AndroidUtil.setAlertDialogButton(dialog, false);
        ArrayList<View> pickers = AndroidUtil.findNumberPicker((ViewGroup) dialog_pickTime);
        pickers.add(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        pickers.add(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        AndroidUtil.refreshNextFocusLeftRightId(pickers);
        for (View view : pickers) {
            view.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_border"));
        }

    }

    /**
     * Sets one end of the window and moves the other so the length stays between 0 and 12 hours.
     * Example with end 10:00 and a remembered length of 3600 s: picking start 09:30 gives 1800 s,
     * which is kept, so the end stays 10:00; picking start 11:00 gives −3600 s, so the remembered
     * 3600 s is used and the end becomes 12:00.
     */
    public void setTime(int type, int year, int month, int day, int hour, int minute) {
        Calendar calendar = CommonUtil.getCalendar(year, month, day, hour, minute, 0);
        String selectedTime = CommonUtil.getTimeString("MM/dd HH:mm", calendar);
        if (type == 1) {
            TextView_begin.setText(selectedTime);
            Track_startTime = calendar.getTimeInMillis();
            try {
                String selectedTime_2;

                // 12 × 3600 = 43200 seconds; a longer window, or one that is empty or reversed,
                // falls back to lastTrackTimeDiffer.
                long differ_limit = 12 * 3600;
                long differ = (Track_endTime / 1000 - Track_startTime / 1000);

                if (differ > differ_limit) {
                    differ = lastTrackTimeDiffer;
                } else if (differ <= 0) {
                    differ = lastTrackTimeDiffer;
                }
                lastTrackTimeDiffer = differ;
                // Moves the same calendar forward by the length, so the end is computed from the
                // new start.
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

                // Moves the calendar back by the length, so the start is computed from the new
                // end.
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
     * Animates the Baidu camera to center; a null zoom keeps the current level. lastCenterLatLng
     * is updated even when the animation throws.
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


    /**
     * Animates the Google camera; a null zoom keeps the current level.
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
     * Scrolls the current map by a pixel offset, used by the direction buttons.
     */
    public void mapScrollBy(int scrollX, int scrollY) {
        if (currentMap == Map_Baidu && baiduMap != null) {
            try {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.scrollBy(scrollX, scrollY));
            } catch (Exception e) {
                Log.e("toPosition_baidu", e.getMessage() + "");
            }
        } else if (currentMap == Map_Google && googleMap != null) {
            try {
                CameraUpdate update = CameraUpdateFactory.scrollBy(scrollX, scrollY);
                googleMap.animateCamera(update);
            } catch (Exception e) {
                Log.e("toPosition_google", e.getMessage() + "");
            }
        } else if (currentMap == Map_Mapbox && mapboxMap != null) {
            try {
                mapboxMap.scrollBy(scrollX, scrollY);
            } catch (Exception e) {
                Log.e("toPosition_mapbox", e.getMessage() + "");
            }
        }
    }


    /**
     * Baidu zooms and returns at once, so the DJ016 two-second limit applies only to the Google
     * and Mapbox zoom.
     */
    public void mapZoomIn() {
        if (currentMap == Map_Baidu && baiduMap != null) {
            try {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
            } catch (Exception e) {
                Log.e("toPosition_baidu", e.getMessage() + "");
            }
            return;
        }
        if (Build.BOARD.equals("DJ016")) {
            if ((System.currentTimeMillis() - iLastZoomTime) > 2000) {
                iLastZoomTime = System.currentTimeMillis();
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.tooFrequentOperation));
                return;
            }
        }
        if (currentMap == Map_Google && googleMap != null) {
            try {
                CameraUpdate update = CameraUpdateFactory.zoomIn();
                googleMap.animateCamera(update);
            } catch (Exception e) {
                Log.e("toPosition_google", e.getMessage() + "");
            }
        }
        if (currentMap == Map_Mapbox && mapboxMap != null) {
            try {
                com.mapbox.mapboxsdk.camera.CameraUpdate update = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.zoomIn();
                mapboxMap.animateCamera(update);
            } catch (Exception e) {
                Log.e("toPosition_mapbox", e.getMessage() + "");
            }
        }
    }


    /**
     * Same structure as mapZoomIn, zooming out.
     */
    public void mapZoomOut() {
        if (currentMap == Map_Baidu && baiduMap != null) {
            try {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
            } catch (Exception e) {
                Log.e("toPosition_baidu", e.getMessage() + "");
            }
            return;
        }
        if (Build.BOARD.equals("DJ016")) {
            if ((System.currentTimeMillis() - iLastZoomTime) > 2000) {
                iLastZoomTime = System.currentTimeMillis();
            } else {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.tooFrequentOperation));
                return;
            }
        }
        if (currentMap == Map_Google && googleMap != null) {
            try {
                CameraUpdate update = CameraUpdateFactory.zoomOut();
                googleMap.animateCamera(update);
            } catch (Exception e) {
                Log.e("toPosition_google", e.getMessage() + "");
            }
        }
        if (currentMap == Map_Mapbox && mapboxMap != null) {
            try {
                com.mapbox.mapboxsdk.camera.CameraUpdate update = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.zoomOut();
                mapboxMap.animateCamera(update);
            } catch (Exception e) {
                Log.e("toPosition_mapbox", e.getMessage() + "");
            }
        }
    }

    /**
     * Centers the current engine on the own position; nothing moves while that engine has no fix.
     */
    public void toMyPosition() {
        if (currentMap == Map_Baidu) {
            setCenter_baidu(LatLng_baidu, null);
        } else if (currentMap == Map_Google) {
            setCenter_google(LatLng_google, null);
        } else if (currentMap == Map_Mapbox && AndroidUtil.isPresentMapbox(mainView)) {
            setCenter_mapbox(LatLng_mapbox, null);
        }
    }

    /**
     * Centers the current engine on the user's marker when it exists, keeping the zoom except in
     * 3D PTT normal on Google, which uses 17. The name is always kept so updateSpinnerUser can
     * restore the choice.
     */
    public void focusOnUser(User user) {
        if (currentMap == Map_Baidu) {
            Marker marker = Marker_baidu_users.get(user.getId());
            Log.i(TAG, "focusOnUser:" + marker);
            if (marker != null) {
                setCenter_baidu(marker.getPosition(), null);
            }
        } else if (currentMap == Map_Google) {
            com.google.android.gms.maps.model.Marker marker = Marker_google_users.get(user.getId());
            if (marker != null) {
                if (Config.VersionType == Config.Version_3DPTT_Normal) {
                    setCenter_google(marker.getPosition(), 17f);
                } else {
                    setCenter_google(marker.getPosition(), null);
                }
            }
        } else if (currentMap == Map_Mapbox && AndroidUtil.isPresentMapbox(mainView)) {
            com.mapbox.mapboxsdk.annotations.Marker marker = Marker_mapbox_users.get(user.getId());
            if (marker != null) {
                setCenter_mapbox(marker.getPosition(), null);
            }
        }
        lastUserSpinnerSelectedUserName = user.getName();
    }

    /**
     * On confirmation empties the service's SOS id list in place, clears the track and refreshes
     * the marker icons so former SOS markers return to normal.
     */
    public void showCancelSOSMarkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.prompt));
        builder.setMessage(mainView.getString(R.string.cancelSOSMark));
        builder.setIcon(AndroidUtil.getDrawableResourceId("question"));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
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
        AndroidUtil.setAlertDialogButton(alertDialog);
        AndroidUtil.setAlertDialogTextSize(alertDialog);

    }


    /**
     * Sets the window to the last hour. On the first call the end is set to now; its distance from
     * a start of 0 is over 12 hours, so 3600 s is used and the start becomes one hour earlier; the
     * second call then sets that same start and the 3600 s length keeps the end. Example at 14:25:
     * 13:25 to 14:25.
     */
    public void resetTrackTime() {
        lastTrackTimeDiffer = 1 * 60 * 60;
        Calendar calendar = new GregorianCalendar();
        setTime(2, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        setTime(1, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));

    }


    /**
     * Builds the fixed Mapbox icons from the same drawables and sizes as the Baidu and Google
     * sets.
     */
    public void initBitmapDescriptor_mapbox() {
        IconFactory iconFactory = IconFactory.getInstance(mainView);
        Bitmap bitmap;

        bitmap = BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId(("trackpoint")));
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
     * Same request as getTrack_google. The first field of each record is read into lng and the
     * second into lat, and LatLng(lng, lat) passes them as latitude and longitude, so points keep
     * the field order of the other engines; the snippet swaps the labels back to match. The line
     * is drawn at half the Google width.
     */
    public void getTrack_mapbox(long userId) {
        if (mapboxMap == null) {
            return;
        }
        int ServerTimeZoneEn = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
        Calendar calendar_start = CommonUtil.transTimeInMillis(ServerTimeZoneEn, Track_startTime, -1);
        String startTime = trackDateFormat.format(calendar_start.getTime());
        Calendar calendar_end = CommonUtil.transTimeInMillis(ServerTimeZoneEn, Track_endTime, -1);
        String endTime = trackDateFormat.format(calendar_end.getTime());
        AppAction.getInstance(mainView).GetTrack(userId, startTime, endTime, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String trackString) {
                clearTrack();
                Log.i("getTrack_mapbox", trackString);
                if (trackString.contains(";")) {
                    List<com.mapbox.mapboxsdk.geometry.LatLng> points = new ArrayList<>();
                    com.mapbox.mapboxsdk.geometry.LatLng latLng;
                    String[] tracks = trackString.split(";");
                    for (int i = 0; i < tracks.length; i++) {
                        if (tracks[i].length() > 10) {
                            String[] track = tracks[i].split(",");
                            double lng = Double.parseDouble(track[0]);
                            double lat = Double.parseDouble(track[1]);
                            if (lng < 0.1 && lat < 0.1) {
                                continue;
                            }
                            String date = track[2];
                            Calendar calendar = CommonUtil.transTime(ServerTimeZoneEn, date, 1);
                            date = dateFormat.format(calendar.getTime());
                            latLng = new com.mapbox.mapboxsdk.geometry.LatLng(lng, lat);
                            points.add(latLng);
                            Icon icon = Icon_mapbox_point;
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

	/**
	 * Dispatches map clicks to the active drawing tool; sum is recomputed on each click, so the
	 * value set at construction is never read.
	 */
	private class MapboxClickListener implements MapboxMap.OnMapClickListener {
		private long sum = System.currentTimeMillis() - lastaddMarkerPointTime;

        @Override
        public boolean onMapClick(com.mapbox.mapboxsdk.geometry.LatLng point) {
            address_mapbox = null;
            mileage_mapbox = null;
            // time since the last marker point was added, to ignore repeated clicks
            sum = System.currentTimeMillis() - lastaddMarkerPointTime;
            if (isStartFence) {
                addFenceOverlay_mapbox(point);
            } else if (isStartMarkerPoint && sum > 800) {
                lastaddMarkerPointTime = System.currentTimeMillis();
                addMarkerPoint_mapbox(point);
            } else if (isStartCircleSelect) {
                addCircleSelect_mapbox(point);
            }
            return true;
        }
    }

	/**
	 * Markers with no title, such as fence labels and draft markers, consume the click and show
	 * nothing. Other titles are parsed as user ids to fetch mileage and address when the version
	 * shows addresses, and false lets the SDK show the info window.
	 */
	public class MapboxOnMarkerClickListener implements MapboxMap.OnMarkerClickListener {
		@Override
		public boolean onMarkerClick(com.mapbox.mapboxsdk.annotations.Marker marker) {
			Log.i(TAG,"marker.getTitle:" + marker.getTitle());
			if (marker.getTitle() == null || marker.getTitle().equals(""))
				return true;
			if (Config.needShowAddressOnMap()){
				getTrackMileage_MapBox(Long.valueOf(marker.getTitle()),marker);
				getAddressByMapBox(marker);
			}
			return false;
		}
	}

	/**
	 * Builds the Mapbox view once; the SDK is initialized before the view is inflated, and
	 * everything that needs the map runs in onMapReady.
	 */
	public void initMapboxMap() throws Exception {
		if (!hasInitMapboxMap) {
			Mapbox.getInstance(mainView.getApplicationContext(), "YOUR_MAPBOX_ACCESS_TOKEN");
			initBitmapDescriptor_mapbox();

			View_Mapbox = mainView.getLayoutInflater().inflate(R.layout.mapbox, null);
			MapView_mapbox = View_Mapbox.findViewById(R.id.mapboxView);
			MapView_mapbox.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(MapboxMap mapboxMap) {
					MapViewManager.this.mapboxMap = mapboxMap;
					// The info window shows the snippet followed by the address and the mileage
					// fetched after the last marker click.
					MapViewManager.this.mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {

						@Override
						public View getInfoWindow(com.mapbox.mapboxsdk.annotations.Marker marker) {
							if (TextView_info_mapbox == null)
								TextView_info_mapbox = (TextView) mainView.getLayoutInflater().inflate(R.layout.position_user, null);
							String infoString = marker.getSnippet();
							if (address_mapbox!=null)
								infoString += address_mapbox;
							if (mileage_mapbox!=null)
								infoString += mileage_mapbox;
							TextView_info_mapbox.setText(infoString);
							return TextView_info_mapbox;
						}

					});
					mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
					mapboxMap.addOnMapClickListener(new MapboxClickListener());
					mapboxMap.setOnMarkerClickListener(new MapboxOnMarkerClickListener());
					firstSetCenter_mapbox();

					// Loads the streets style and then switches labels to the device language, or
					// to Portuguese in one version; a failure of the plugin is only logged.
					mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11",
						new Style.OnStyleLoaded() {
							@Override
							public void onStyleLoaded(Style style) {
								LocalizationPlugin localizationPlugin = new LocalizationPlugin(MapView_mapbox, mapboxMap, style);
								try {
									if (Config.VersionType == Config.VERSION_Lidercom_pt){
										localizationPlugin.setMapLanguage(MapLocale.PORTUGAL);
										return;
									}
									localizationPlugin.matchMapLanguageWithDeviceDefault();
								} catch (RuntimeException exception) {
									Log.d(TAG, exception.toString());
								}
							}
						});
					// Fences, patrol points and the first zoom are applied only once the map
					// object exists.
					showFence();
					updateShowPatrolPoint();
					int FirstZoom = AndroidUtil.loadSharedPreferences(mainView, "FirstZoom", Constant.getDefaultFirstZoom());
					setMapZoom(FirstZoom);
				}
			});
			hasInitMapboxMap = true;
		}
	}

	/**
	 * Same pattern as the Baidu version; the title holds the own id and the text goes into the
	 * snippet.
	 */
	public void setMyLocationData_mapbox() {
		if (LatLng_mapbox == null || mapboxMap == null || mainView.getService() == null)
			return;

		String info = "";
		info += mainView.getString(R.string.name) + ":" + mainView.getService().GetSelfName() + "\n";
		info += mainView.getString(R.string.Lng) + ":" + LatLng_mapbox.getLongitude() + "\n";
		info += mainView.getString(R.string.Lat) + ":" + LatLng_mapbox.getLatitude() + "\n";
		info += mainView.getString(R.string.Time) + ":" + locationTime;
		if (Marker_mapbox_myPosition == null) {
			com.mapbox.mapboxsdk.annotations.MarkerOptions options = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(LatLng_mapbox)
				.title(mainView.getService().getId()+"")
				.snippet(info)
				.icon(Icon_mapbox_myPosition);
			Marker_mapbox_myPosition = mapboxMap.addMarker(options);
		} else {
			Marker_mapbox_myPosition.setPosition(LatLng_mapbox);
			Marker_mapbox_myPosition.setSnippet(info);
		}
	}

	/**
	 * Same state priority as the other engines; item starts at 3, so the selected state keeps 3
	 * without assigning it.
	 */
	public Icon getIcon_mapbox(User user) {
		IconFactory.getInstance(mainView);
		String saveName = user.getName();
		int item = 3;
		long lastUserPosition = lastUserPositionTime.get(user.getId());
		int userType = user.getUserType();
		Log.i(TAG, "MapUserType:" + userType + ":" + user.getId());
		if (mainView.getService().getSpeakerIds().size() > 0 && mainView.getService().getSpeakerIds().contains(user.getId())) {
			//MapUserType_speaking
			item = 4;
			saveName += "_speaking";
		} else if (mainView.getService().getSOSUserIds().contains(user.getId())) {
			item = 5;
			saveName += "_sos";
		} else if (mainView.getService().getFellUserIds().contains(user.getId())) {
			item = 6;
			saveName += "_fell";
		} else if (user.getId() == selectedUserId) {
			//MapUserType_selected
			saveName += "_selected";
		}else if (user.getStatus() == 3) {
			item = 1;
			saveName += "_thisGroup";
		} else if ((user.getStatus() == 2) || (isOnlinePosition(lastUserPosition))) {
			//Type_lastGroup
			item = 2;
			saveName += "_otherGroup";
		} else {
			item = 0;
			saveName += "_offLine";
		}
		Log.i(TAG, "saveName:" + saveName);
		Log.i(TAG, "item:" + item);
		if (item == 5 || item == 4 || item == 6 || lastShowNameOnMap)
			return getMapboxIconWithName(user, item);
		else
			return getMapboxIcon(item, userType);
	}

	/**
	 * Unlabelled Mapbox icon cached per state and user type.
	 */
	private Icon getMapboxIcon(int item, int userType) {
		Icon icon = HashMap_icon_Mapbox.get(item + "_" + userType);
		if (icon == null) {
			Bitmap bm = BitmapFactory.decodeResource(mainView.getResources(), ArrayUtil.getMapUserTypeIcon(userType, item));
			Bitmap bm2 = AndroidUtil.zoomBitmap(bm, usertype_drawable_width, usertype_drawable_height);
			icon = IconFactory.getInstance(mainView).fromBitmap(bm2);
			HashMap_icon_Mapbox.put(item + "_" + userType, icon);
		}
		return icon;
	}

	/**
	 * Labelled Mapbox icon, rendered from the shared SOS or fell template or a fresh map_mark view
	 * and cached under "state_type_name".
	 */
	private Icon getMapboxIconWithName(User user, int item) {
		Icon icon = HashMap_icon_Mapbox.get(item + "_" + user.getUserType() + "_" + user.getName());
		Log.i(TAG, "getMapboxIconWithName" + icon);
		if (icon == null) {
			View markView;
			if (item == 5)
				markView = View_sos;
			else if (item == 6)
				markView = View_fell;
			else {
				markView = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_mark, null);
				ImageView iv = markView.findViewById(R.id.ImageView_icon);
				iv.setImageResource(ArrayUtil.getMapUserTypeIcon(user.getUserType(), item));
			}
			TextView textView = markView.findViewById(R.id.TextView_name);
			textView.setText(user.getName());

			Bitmap bm = AndroidUtil.convertViewToBitmap(markView);
			icon = IconFactory.getInstance(mainView).fromBitmap(bm);
			HashMap_icon_Mapbox.put(item + "_" + user.getUserType() + "_" + user.getName(), icon);
		}
		return icon;
	}

	/**
	 * Animates the Mapbox camera; a null zoom keeps the current level.
	 */
	public void setCenter_mapbox(com.mapbox.mapboxsdk.geometry.LatLng lastCenterLatLng, Float zoomLevel) {
		if (lastCenterLatLng == null || mapboxMap == null)
			return;
		try {
			com.mapbox.mapboxsdk.camera.CameraUpdate u = null;
			if (zoomLevel == null)
				u = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLng(lastCenterLatLng);
			else
				u = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(lastCenterLatLng, zoomLevel);
			mapboxMap.animateCamera(u);
		} catch (Exception e) {
			Log.e("toPosition_mapbox", "" + e.getMessage());
		}
	}

	/**
	 * Forwards the pause to every engine view built so far; each call is guarded separately so one
	 * failure does not skip the others.
	 */
	public void pauseMap() {
		Log.i(TAG, "pauseMap");
		try {
			if (MapView_baidu != null)
				MapView_baidu.onPause();
		}catch(Exception e){
			Log.i(TAG, "pauseMap:" + e.getMessage());
		}
		//MapFragment_google
		try {
			if (MapFragment_google != null)
				MapFragment_google.onPause();
		}catch(Exception e){
			Log.i(TAG, "pauseMap:" + e.getMessage());
		}
		try {
			if (MapView_mapbox != null)
				MapView_mapbox.onPause();
		}catch(Exception e){
			Log.i(TAG, "pauseMap:" + e.getMessage());
		}
	}

	/**
	 * The Baidu and Mapbox views are destroyed without a guard; only the Google fragment call is
	 * wrapped.
	 */
	public void destroyMap() {
		Log.i(TAG, "destroyMap");
		if (MapView_baidu != null)
			MapView_baidu.onDestroy();
		//MapFragment_google
		try {
			if (MapFragment_google != null)
				MapFragment_google.onDestroy();
		}catch(Exception e){
			Log.e("mapFragment_google.onDestroy", "" + e.getMessage());
		}
		if (MapView_mapbox != null)
			MapView_mapbox.onDestroy();
	}

	/**
	 * Resume errors are ignored silently.
	 */
	public void resumeMap() {
		Log.i(TAG, "resumeMap");
		try {
			if (MapView_baidu != null)
				MapView_baidu.onResume();
		}catch(Exception e){
		}
		try {
			if (MapFragment_google != null)
				MapFragment_google.onResume();
		}catch(Exception e){
		}
		try {
			if (MapView_mapbox != null)
				MapView_mapbox.onResume();
		}catch(Exception e){
		}
	}

	/**
	 * VP760 uses the snapshot from updateSpinnerUser so positions match the names shown; other
	 * versions use the service's full user list.
	 */
	private List<User> getSpinnerUsers() {
		if (Config.IsVersionType(Config.VERSION_VP760)) {
			return ActiveGroupOnlineUsers;
		} else
			return PocService.UserList;
	}

	/**
	 * Handles a plain WGS84 fix. Only the current engine's position is converted and stored, then
	 * the own marker and first center are updated.
	 */
	public void onReceiveLocation(float latitude,float longitude, float accuracy) {
		Log.i(TAG, "onReceiveLocation:" + latitude + ",lng:" + longitude);
		locationTime = dateFormat.format(System.currentTimeMillis());
		this.accuracy = accuracy;
		if (currentMap==Map_Baidu) {
			LatLng_baidu = CoordinateUtil.wgs2bdLatLng(latitude, longitude);
			Log.i(TAG, "onReceiveLocation:Baidu:lat:" + LatLng_baidu.latitude + ",lng:" + LatLng_baidu.longitude);
			setMyLocationData_baidu();
			firstSetCenter_baidu();
		} //globalMap
		else if (currentMap==Map_Google){
			LatLng_google = CoordinateUtil.wgs2ggLatLng(latitude, longitude);
		}//mapboxMap
		else if (currentMap==Map_Mapbox){
			if (AndroidUtil.isPresentMapbox(mainView))
				LatLng_mapbox = new com.mapbox.mapboxsdk.geometry.LatLng(latitude, longitude);
		}
		setMyLocation();
	}

	/**
	 * Handles a Baidu SDK fix and updates all three engine positions. When getLocationWhere is 0
	 * the coordinates are treated as WGS84 and converted to Baidu; otherwise they are already
	 * Baidu and are converted back to WGS84 for Google and Mapbox.
	 */
	public void onReceiveBaiduLocation(BDLocation mapLocation) {
		int LocationType = mapLocation.getLocationWhere();
		accuracy = mapLocation.getRadius();
		if (LocationType == 0) {
			double bd[] = CoordinateUtil.wgs2bd(mapLocation.getLatitude(), mapLocation.getLongitude());
			LatLng_baidu = new LatLng(bd[0], bd[1]);
			if (DexUtil.isGooglePlayServiceDexExist())
				LatLng_google = CoordinateUtil.wgs2ggLatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
			if (AndroidUtil.isPresentMapbox(mainView))
				LatLng_mapbox = new com.mapbox.mapboxsdk.geometry.LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
		} else {
			LatLng_baidu = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
			double wgs[] = CoordinateUtil.bd2wgs(mapLocation.getLatitude(), mapLocation.getLongitude());
			if (DexUtil.isGooglePlayServiceDexExist())
			LatLng_google = CoordinateUtil.wgs2ggLatLng(wgs[0], wgs[1]);
			if (AndroidUtil.isPresentMapbox(mainView))
				LatLng_mapbox = new com.mapbox.mapboxsdk.geometry.LatLng(wgs[0], wgs[1]);
		}
		locationTime = dateFormat.format(System.currentTimeMillis());
		setMyLocation();
	}

	/**
	 * Draws the raw fix with its radius as name, using a separate marker and the fence-point icon.
	 */
	private void testSetLocation(BDLocation mapLocation) {
		LatLng latLng = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
		if (baiduMap == null)
			return;
		String info = "";
		info += mainView.getString(R.string.name) + ":" + mapLocation.getRadius() + "\n";
		info += mainView.getString(R.string.Lng) + ":" + latLng.longitude + "\n";
		info += mainView.getString(R.string.Lat) + ":" + latLng.latitude + "\n";
		info += mainView.getString(R.string.Time) + ":" + dateFormat.format(System.currentTimeMillis());
		if (Marker_baidu_testPosition == null) {
			MarkerOptions option = new MarkerOptions().position(latLng).title(info).zIndex(0).icon(BitmapDescriptor_baidu_fence);
			Marker_baidu_testPosition = (Marker) baiduMap.addOverlay(option);
		} else {
			Marker_baidu_testPosition.setPosition(latLng);
			Marker_baidu_testPosition.setTitle(info);
		}
		Log.i(TAG, "setMyLocationData_baidu");
	}

	/**
	 * Updates the own marker and first center of the current engine only.
	 */
	private void setMyLocation() {
		if (currentMap==Map_Baidu) {
			setMyLocationData_baidu();
			firstSetCenter_baidu();
		} else if (currentMap==Map_Google){
			setMyLocationData_google();
			firstSetCenter_google();
		}else if (currentMap==Map_Mapbox) {
			setMyLocationData_mapbox();
			firstSetCenter_mapbox();
		}
	}

	/**
	 * zbyj always starts on a fixed center at zoom 11; other versions use the own position at the
	 * saved first zoom. Without a position the flag stays unset so a later fix can still center.
	 */
	public void firstSetCenter_baidu() {
		if (!HasSetCenter_baidu && baiduMap != null) {
			Integer FirstZoom = AndroidUtil.loadSharedPreferences(mainView, "FirstZoom", Constant.getDefaultFirstZoom());
			if (Config.IsVersionType(Config.Version_zbyj))
				setCenter_baidu(new LatLng(36.8190848, 118.0614545), 11);
			else if (LatLng_baidu != null)
				setCenter_baidu(LatLng_baidu, FirstZoom);
			else {
				return;//避免首次设置位置后,位置信息一直拿不到,无法设置地相中心点
			}
			HasSetCenter_baidu = true;
		}
	}

	/**
	 * The flag is set whether or not LatLng_google exists; setCenter_google does nothing for a
	 * null position.
	 */
	public void firstSetCenter_google() {
		if (!HasSetCenter_google && googleMap != null) {
			setCenter_google(LatLng_google, 7f);
			HasSetCenter_google = true;
		}
	}

	public void firstSetCenter() {
		if (currentMap==Map_Baidu){
			firstSetCenter_baidu();
		}else if (currentMap==Map_Google){
			firstSetCenter_google();
		}else if (currentMap==Map_Mapbox){
			firstSetCenter_mapbox();
		}
	}

	/**
	 * True when getSelectUseMap yields 2.
	 */
	private boolean currentUseBaiduMap() {
		return getSelectUseMap() == 2;
	}

	/**
	 * In China, except the switch-map version, the internal map is used and values below 2 become
	 * 2, for example 0 becomes 2 and 3 stays 3; elsewhere the "Map" preference is returned.
	 */
	private int getSelectUseMap(){
		if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) && !Config.IsVersionType(Config.Version_SwitchMap)) {
			int InternalMap = AndroidUtil.loadSharedPreferences(mainView, Constant.InternalMap, Constant.getDefaultMap(mainView));
			if (InternalMap < 2)
				InternalMap = 2;
			return InternalMap;
		}
		return AndroidUtil.loadSharedPreferences(mainView, "Map", Constant.getDefaultMap(mainView));
	}

	/**
	 * Parsed as (in China and not switch-map version) or Map == 2.
	 */
	private boolean currentUseChinaMap() {
		int Map = AndroidUtil.loadSharedPreferences(mainView, "Map", Constant.getDefaultMap(mainView));
		if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) && !Config.IsVersionType(Config.Version_SwitchMap)|| Map==2)
			return true;
		return false;
	}

	public void firstSetCenter_mapbox() {
		if (!HasSetCenter_mapbox && mapboxMap != null) {
			setCenter_mapbox(LatLng_mapbox, 7f);
			HasSetCenter_mapbox = true;
		}
	}

	/**
	 * Selects the user's row (shifted by one for the "Me" entry) and requests the track directly.
	 */
	public void getUserTrack(long userId) {
		int showUserItemIdx = mainView.getService().getShowUserItemIdx(userId);
		if (showUserItemIdx >= 0)
			Spinner_user.setSelection(showUserItemIdx + 1, true);
		ViewTrack(userId);
	}

	public boolean isNeedFocusOnSpeaker() {
		return needFocusOnSpeaker;
	}

	public void setNeedFocusOnSpeaker(boolean needFocusOnSpeaker) {
		this.needFocusOnSpeaker = needFocusOnSpeaker;
	}

	public boolean isNeedFocusOnSOS() {
		return needFocusOnSOS;
	}

	public void setNeedFocusOnSOS(boolean needFocusOnSOS) {
		this.needFocusOnSOS = needFocusOnSOS;
	}

	public void updateShowType(int ShowType) {
		Spinner_showType.setSelection(ShowType);
	}

	
	/**
	 * Requests a driving route from the own Baidu marker to the user's marker; nothing happens
	 * unless Baidu is the selected engine and both markers exist.
	 */
	public void routePlanSearch(long MarkerUserId){
		try {
			if(!currentUseBaiduMap())
				return;
			
			String message = "routePlanSearch:"+MarkerUserId;
            Log.i(TAG, message);
			
			Marker currentMarker = Marker_baidu_myPosition;
			Marker marker = Marker_baidu_users.get(MarkerUserId);
			Log.i(TAG, "routePlanSearch:marker:"+marker);
			Log.i(TAG, "routePlanSearch:Marker_baidu_myPosition:"+currentMarker);
			if(marker!=null && currentMarker!=null)
				drivingSearch(MarkerUserId, currentMarker.getPosition(), marker.getPosition());
		} catch (Exception e) {
			Log.i(TAG, "routePlanSearch:"+e.getMessage());
		}
	}
	
	
	/**
	 * The search instance is destroyed right after the request is issued, whereas walkingSearch
	 * destroys it inside its result callback.
	 */
	public void drivingSearch(long MarkerUserId, LatLng from, LatLng to) {
		try {
			Log.i(TAG, "routePlanSearch");
			// 创建路线规划浏览模块实例
			RoutePlanSearch mRoutePlanSearch = RoutePlanSearch.newInstance();
			// 设置路线规划结果监听
			mRoutePlanSearch.setOnGetRoutePlanResultListener(new BaiduOnGetRoutePlanResultListener(MarkerUserId, 0));
			// 设置路线规划参数
			PlanNode slocation = PlanNode.withLocation(from);
			PlanNode elocation = PlanNode.withLocation(to);
			mRoutePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(slocation).to(elocation));
			// 销毁路线规划浏览模块实例
			mRoutePlanSearch.destroy();
		} catch (Exception e) {
			Log.i(TAG, "routePlanSearch:"+e.getMessage());
		}

	}
	
	/**
	 * The anonymous subclass destroys the search instance once the walking result has been
	 * handled.
	 */
	public void walkingSearch(long MarkerUserId, int routeType, LatLng from, LatLng to) {
		try {
            Log.i(TAG, "routePlanSearch");
            // 创建路线规划浏览模块实例
            final RoutePlanSearch mRoutePlanSearch = RoutePlanSearch.newInstance();
            // 设置路线规划结果监听
            mRoutePlanSearch.setOnGetRoutePlanResultListener(new BaiduOnGetRoutePlanResultListener(MarkerUserId, routeType) {
                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult routeResult) {
                    super.onGetWalkingRouteResult(routeResult);
                    // 销毁路线规划浏览模块实例
                    mRoutePlanSearch.destroy();
                }
            });
            // 设置路线规划参数
            PlanNode slocation = PlanNode.withLocation(from);
            PlanNode elocation = PlanNode.withLocation(to);
            mRoutePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(slocation).to(elocation));
    
        } catch (Exception e) {
            Log.i(TAG, "routePlanSearch:"+e.getMessage());
        }

	}

	/**
	 * Removes the user's route overlay and its map entry, then redraws the own marker.
	 */
	private void removeRouteOverlay_baidu(long MarkerUserId) {
		try {
			Log.i(TAG, "removeRouteOverlay_baidu:" + MarkerUserId);
			if (drivingRouteOverlayMap != null) {
				DrivingRouteOverlay drivingRouteOverlay = drivingRouteOverlayMap.get(MarkerUserId);
				if (drivingRouteOverlay != null) {
					Log.i(TAG, "removeFromMap:" + MarkerUserId);
					drivingRouteOverlay.removeFromMap();
				}
				drivingRouteOverlayMap.remove(MarkerUserId);
				Log.i(TAG, "removeRouteOverlay");
			}
			setMyLocation();
		} catch (Exception e) {
			Log.i(TAG, "removeRouteOverlay:"+e.getMessage());
		}

	}

	/**
	 * Removes and drops only entries whose key is 10 or more; smaller keys stay on the map.
	 */
	public void clearRouteOverlay() {
		try {
			if (drivingRouteOverlayMap != null) {
				Iterator<Map.Entry<Long, DrivingRouteOverlay>> iterator = drivingRouteOverlayMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<Long, DrivingRouteOverlay> next = iterator.next();
					if(next.getKey()>=10){
						DrivingRouteOverlay overlay = next.getValue();
						overlay.removeFromMap();
					    iterator.remove();
					}
				}
				
				Log.i(TAG, "clearRouteOverlay");
			}
		} catch (Exception e) {
			Log.i(TAG, "clearRouteOverlay:"+e.getMessage());
		}

	}
	
	/**
	 * Fits the Baidu camera to all points with 50 px padding on each side; an empty list does
	 * nothing.
	 */
	public void zoomToSpanPaddingBounds_baidu(List<LatLng> latLngs) {
		try {
			if (baiduMap != null && latLngs.size() > 0) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (LatLng point : latLngs) {
					builder.include(point);
				}

				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), 50, 50, 50, 50));
				Log.i(TAG, "zoomToSpanPaddingBounds_baidu");
			}

		} catch (Exception e) {
			Log.i(TAG, "zoomToSpanPaddingBounds_baidu:"+e.getMessage());
		}

	}
	
	/**
	 * Draws a KML file on the Baidu map: points, polygons and lines are converted from WGS84 to
	 * Baidu coordinates, and all overlays are kept under the file name, replacing any entry of the
	 * same name. A missing file does nothing.
	 */
	public void showKml(String filePath) {
		String message = "showKml:"+filePath;
		Log.i(TAG, message);
		
		File file = new File(filePath);
		if(!file.exists())
			return;
		
		if (marker_baidu_kmls == null) {
			marker_baidu_kmls = new HashMap<String, ArrayList<Overlay>>();
		}
		
		ArrayList<Placemark> placemarks;
		
		ArrayList<Overlay> overlays = new ArrayList<Overlay>();
		
		Log.i(TAG, "showKml:parseKml");
		placemarks = ReadKml.parseKml(filePath); 
		Log.i(TAG, "showKml:placemarks:"+placemarks.size());
		
		if(placemarks!=null){
			for(Placemark placemark:placemarks){
				for(PlacemarkPoint placemarkPoint:placemark.getPlacemarkPoints()){
					LatLng latLng = CoordinateUtil.wgs2bdLatLng(placemarkPoint.getLat(), placemarkPoint.getLng());
					// title is set twice; the second call wins, using the placemark name when the
					// point has none.
					MarkerOptions options = new MarkerOptions()
		            .position(latLng)
		            .title(placemarkPoint.getName())
		            .icon(BitmapDescriptor_baidu_point)
		            .title(placemarkPoint.getName()==null?placemark.getName():placemarkPoint.getName())
		            .zIndex(4);
					overlays.add(baiduMap.addOverlay(options));
				}
				
				for(PlacemarkPolygon placemarkPolygon:placemark.getPlacemarkPolygons()){
					Log.i(TAG, "showKml:polygons:"+placemarkPolygon.getName());
		            
					List<LatLng> latLngs = new ArrayList<LatLng>();
					for(com.jaltatix.entity.LatLng latLng:placemarkPolygon.getLatLngs()){
						latLngs.add(CoordinateUtil.wgs2bdLatLng(latLng.getLat(), latLng.getLng()));
					}
					
					PolygonOptions polygonOption = new PolygonOptions()
					.fillColor(0xAAFFFF00)
					.stroke(new Stroke(5, 0xAA00FF00))
					.zIndex(4)
					.points(latLngs);
					overlays.add(baiduMap.addOverlay(polygonOption));
				}
				
				for(PlacemarkLineString placemarkLineString:placemark.getPlacemarkLineStrings()){
					Log.i(TAG, "showKml:lineString:"+placemarkLineString.getName());
		            
					List<LatLng> latLngs = new ArrayList<LatLng>();
					for(com.jaltatix.entity.LatLng latLng:placemarkLineString.getLatLngs()){
						latLngs.add(CoordinateUtil.wgs2bdLatLng(latLng.getLat(), latLng.getLng()));
					}
					
					PolylineOptions lineOption  = new PolylineOptions()
					.points(latLngs)
					.zIndex(4)
					.width(polylineWidth).color(mainView.getResources().getColor(R.color.primary));
					overlays.add(baiduMap.addOverlay(lineOption));
				}
			}
			
			marker_baidu_kmls.put(file.getName(), overlays);
		}
	}

	/**
	 * Called repeatedly; fetches positions at most every 20 s on VP760 and 10 s elsewhere,
	 * measured from the service's last fetch time. Between fetches it only checks whether the
	 * show-name setting changed and redraws from cached data.
	 */
	public void showUsersPosition() {
		int internal = Config.isVP760Version()?1000*20:1000*10;
		int getPositionInternal = System.currentTimeMillis()
				- mainView.getService().getLastGetUserLocationTime() > internal?0:1;
		
		if (getPositionInternal == 0) {
			
			// Positions are fetched only while the main view's status is 2.
			if ((mainView.getCurrentStatus() == 2)) {
				// Station markers are drawn once for zbyj; station1 stays non-null afterwards.
				if(Config.IsVersionType(Config.Version_zbyj) && station1==null){
					for(String name:stations.keySet()){
						LatLng latLng = stations.get(name);
						String title = mainView.getString(R.string.name)+":"+  name  +"\n"+
								   mainView.getString(R.string.Lng)+":"+latLng.longitude+"\n"+
								   mainView.getString(R.string.Lat)+":"+latLng.latitude;
			            MarkerOptions markerOption = new MarkerOptions()
			            .position(latLng)
			            .title(title)
			            .icon(BitmapDescriptor_baidu_station);
			            
			            station1 = (Marker) baiduMap.addOverlay(markerOption);
					}
				}
				
				// Requires privilege bit 4096. The fetch time is stored before the request so the
				// next interval starts now.
				if (mainView.getService().hasPrivilege(4096)) {
					lastShowNameOnMap = AndroidUtil.loadSharedPreferences(mainView, "ShowNameOnMap",
							Constant.getDefaultShowNameOnMap());
					mainView.getService().setLastGetUserLocationTime();
					// Show type 3 or not being in a group fetches group 0's buddy positions
					// instead of the group users.
					if(PocService.ShowType!=3 && mainView.getService().isInGroup()){
						if(Config.isVP760Version()){
							getOnLineUsersPosition();
						}else{
							getUsersPosition();
						}
					}else{
						getBuddysPosition();
					}
				}
			}
		} else {
			// Between fetches a change of the name setting redraws the markers from the last data.
			boolean showNameOnMap = AndroidUtil.loadSharedPreferences(mainView, "ShowNameOnMap", Constant.getDefaultShowNameOnMap());
			if(showNameOnMap != lastShowNameOnMap){
				lastShowNameOnMap = showNameOnMap;
				updatePositionState();
			}
		}
	}
	
	/**
	 * Redraws from cached data: VP760 and buddy mode re-merge realBuddyDatas, other cases re-parse
	 * lastPositionData.
	 */
	private void updatePositionState() {
		int currentStatus = mainView.getCurrentStatus();
		if ((currentStatus == 2)) {
			if (mainView.getService().hasPrivilege(4096)) {
				if(PocService.ShowType!=3 && mainView.getService().isInGroup()){
					if(Config.isVP760Version()){
						mergeBuddyPosition();
					}else{
						analyzeUserData(lastPositionData, false);
					}
				}else{
					mergeBuddyPosition();
				}
			}
		}
	}

	/**
	 * An empty reply is ignored and leaves the last data and markers in place.
	 */
	private void getUsersPosition() {
		int id = (int) mainView.getService().getId();
		String urlPath = "0";
		AppAction.getInstance(mainView).getUsersPosition(id, urlPath, new ActionCallbackListener<String>() {
			
			@Override
			public void onSuccess(String data) {
				Log.i(TAG, "getUsersPosition:"+data);
				if (data.length() == 0){
					return;
				}
				
				lastPositionData = data;
				
				analyzeUserData(data, false);
			}

			@Override
			public void onFailure(String errorEvent) {
			}
		});
	}

	/**
	 * Fetches the active group's online users in pages. Example: 250 ids give 3 pages of 100, 100
	 * and 50, and the merge runs when the third reply arrives.
	 */
	private void getOnLineUsersPosition() {
		ArrayList<Long> activeBuddyIds = mainView.getService().getActiveGroupOnlineUserIds();

		// Positions are requested in pages of 100 ids; the merge runs once every page has answered
		int listSum = activeBuddyIds.size() / 100 + (activeBuddyIds.size() % 100 > 0 ? 1 : 0);
		Log.i(TAG, "ListSum:" + listSum + ":" + activeBuddyIds.size());
		this.realBuddyDatas.clear();
		if (activeBuddyIds.size() > 0) {
			for (int page = 0; page < listSum; page++) {
				ArrayList<Long> Ids = getBuddysByIndex(activeBuddyIds, page, 100);
				Log.i(TAG, "BuddysPosition" + page + ":" + Ids.size());
				final int listIndex = page;
				AppAction.getInstance(mainView).getBuddysPosition(mainView.getService().getId(), Ids, "0",
						new ActionCallbackListener<String>() {

							@Override
							public void onSuccess(String data) {
								Log.i(TAG, "getUsersPosition:" + data);
								if (data.length() == 0) {
									return;
								}

								// Empty replies are not added, so if any page answers empty the
								// count never reaches listSum and no merge happens for this round.
								realBuddyDatas.add(data);
								if (realBuddyDatas.size() == listSum) {
									mergeBuddyPosition();
								}
							}

							@Override
							public void onFailure(String errorEvent) {
							}
						});
			}
		}
	}
	
	/**
	 * Same paging as getOnLineUsersPosition, over the ids of group 0.
	 */
	private void getBuddysPosition() {
		ArrayList<Long> activeBuddyIds = mainView.getService().getGroupUserIds(0);

		int listSum = activeBuddyIds.size() / 100 + (activeBuddyIds.size() % 100 > 0 ? 1 : 0);
		Log.i(TAG, "ListSum:" + listSum + ":" + activeBuddyIds.size());
		this.realBuddyDatas.clear();
		if (activeBuddyIds.size() > 0) {
			for (int page = 0; page < listSum; page++) {
				ArrayList<Long> Ids = getBuddysByIndex(activeBuddyIds, page, 100);
				Log.i(TAG, "BuddysPosition" + page + ":" + Ids.size());
				final int listIndex = page;
				AppAction.getInstance(mainView).getBuddysPosition(mainView.getService().getId(), Ids, "0",
						new ActionCallbackListener<String>() {

							@Override
							public void onSuccess(String data) {
								Log.i(TAG, "getUsersPosition:" + data);
								if (data.length() == 0) {
									return;
								}

								realBuddyDatas.add(data);
								// The merge runs once every page has been added, whatever the
								// order of the replies. Pages with an empty reply are never
								// added.
								if (realBuddyDatas.size() == listSum) {
									mergeBuddyPosition();
								}
							}

							@Override
							public void onFailure(String errorEvent) {
							}
						});
			}
		}
	}

	/**
	 * Joins the data of every page reply into one list and passes it to analyzeUserData as buddy
	 * JSON.
	 */
	private void mergeBuddyPosition() {
		ArrayList<BuddyData> datas = new ArrayList<BuddyData>();
		Gson gson = new Gson();
		Type type = new TypeToken<BuddyPositions>() {
		}.getType();
		BuddyPositions buddyPositions;
		for (String realBuddyData : realBuddyDatas) {
			buddyPositions = gson.fromJson(realBuddyData, type);
			datas.addAll(buddyPositions.getData());
		}
		
		Log.i(TAG, "mergeBuddyPosition:"+datas);

		analyzeUserData(gson.toJson(datas, ArrayList.class), true);
	}
	
	/**
	 * Returns the ids of one page. Example: index 2 and showNum 100 on 250 ids gives entries 200
	 * to 249; a page past the end is empty.
	 */
	public ArrayList<Long> getBuddysByIndex(ArrayList<Long> activeBuddyIds, int index, int showNum){
		ArrayList<Long> list = new ArrayList<Long>();
		for(int i = showNum*index;i<(index+1)*showNum &&i<activeBuddyIds.size();i++){
			list.add(activeBuddyIds.get(i));
		}
		return list;
	}
	
	/**
	 * Parses position data, updates each active-group user, filters and checks fences through
	 * analyzeUserPosition, draws the result on the current engine if the map is showing, and
	 * raises one combined alert for fence events. Any exception stops the pass and is only logged.
	 */
	private void analyzeUserData(String data, boolean isBuddyData) {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<MyPosition>>() {
			}.getType();
			Type type4BuddyData;
	        
			ArrayList<MyPosition> MyPositions = new ArrayList<MyPosition>();
			ArrayList<BuddyData> BuddyDatas;
			MyPosition MyPosition;
			
			String[] datas;

			String latitude;
			String longitude;
			
			long userId;
			
			double direction;
			
			String time;
			String speed;

			ArrayList<User> userList = new ArrayList<User>();
			
			User user;
			
			double tmpVar;
			
			Map<Fence, ArrayList<String>> BeyondFenceUsers = new HashMap<Fence, ArrayList<String>>();
			Map<Fence, ArrayList<String>> EnterFenceUsers = new HashMap<Fence, ArrayList<String>>();
			
			// Drops alarm state for fences that no longer exist, so a fence created again starts
			// clean.
			Iterator<Map.Entry<Fence, ArrayList<Long>>> iterator = alreadyFenceAlarmUserMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Fence, ArrayList<Long>> next = iterator.next();
				Fence key = next.getKey();
				if(!FenceManager.getInstance(mainView).getFenceAreaList().contains(key)){
					iterator.remove();
				}else{
	                Log.i(TAG, "showUsersPosition:alreadyFenceAlarmUserMap:"+key.getName()+":"+next.getValue());
				}
			}
			
			// VP760 always shows all users.
			int showType = AndroidUtil.loadSharedPreferences(mainView, "ShowType", 0);
			
			if(Config.isVP760Version()){
				showType = 0;
			}
			
			// Server time zone differs by country; every time received is shifted from it to local
			// time.
			int serverTimeZone = CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))?
					AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneCn, Constant.getDefaultServerTimeZoneCn()):
					AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
			
			if(isBuddyData){
				type4BuddyData = new TypeToken<ArrayList<BuddyData>>() {
				}.getType();
				BuddyDatas = gson.fromJson(data, type4BuddyData);
				Log.i(TAG, "buddyDatas:"+ BuddyDatas);
				
				// Buddy data carries "seconds,latitude,longitude"; entries with fewer than three
				// fields are skipped.
				for(BuddyData BuddyData : BuddyDatas){
                    String positionInfo = BuddyData.getPositionInfo();
                    // positionInfo: time,latitude,longitude
                    datas = positionInfo.split(",");
                    if(datas.length<3)
                    	continue;
                    userId = BuddyData.getId();
                    latitude = datas[1];
                    longitude = datas[2];

                    // Seconds become milliseconds, are formatted and then shifted from server time
                    // to local time; the shifted time is stored as the user's last fix.
                    Calendar cal = CommonUtil.transTime(serverTimeZone, dateFormat.format(Long.parseLong(datas[0])*1000), 1);
                    time = dateFormat.format(cal.getTime());
                    this.lastUserPositionTime.put(userId, cal.getTimeInMillis());
                    
					user = mainView.getService().getActiveGroupUser(userId);
					
					Log.i(TAG, "serverTimeZone:" + serverTimeZone + "time:" + time);
					Log.i(TAG, "getUsersPosition:" + userId + ":" + user);
					if(user!=null){
						user.setLatitude(latitude);
						user.setLongitude(longitude);
						user.setTime(time);
					}
					
					analyzeUserPosition(user, serverTimeZone, showType, cal, userList, BeyondFenceUsers, EnterFenceUsers);
				}
			}else{
				// Plain user data is a JSON list of MyPosition entries, which is also handed to
				// the service.
				type = new TypeToken<ArrayList<MyPosition>>() {
				}.getType();
				MyPositions = new ArrayList<MyPosition>();
				MyPositions = gson.fromJson(data, type);
				mainView.getService().setMyPositionList(MyPositions);
				
				
				Log.i(TAG, "myPositionList:"+ MyPositions);
				for(int i = 0; i<MyPositions.size(); i++){
					MyPosition = MyPositions.get(i);  	                    	
					latitude = "" + MyPosition.getLat();
					longitude = "" + MyPosition.getLng();
					userId = MyPosition.getUserId();
					tmpVar = MyPosition.getDirection();
                    Log.i(TAG, "direction:"+userId+":"+tmpVar);
					direction = tmpVar;
                    
                    time = MyPosition.getUploadTime();
                    Calendar cal = CommonUtil.transTime(serverTimeZone, time, 1);
                    time = dateFormat.format(cal.getTime());
                    this.lastUserPositionTime.put(userId, cal.getTimeInMillis());
					user = mainView.getService().getActiveGroupUser(userId);
					speed = "" + MyPosition.getSpeed();
					
					Log.i(TAG, "serverTimeZone:" + serverTimeZone + "time:" + time);
					Log.i(TAG, "getUsersPosition:" + userId + ":" + user);
					if(user!=null){
						user.setLatitude(latitude);
						user.setLongitude(longitude);
						user.setTime(time);
						user.setSpeed(speed);
						user.setBearing(direction);
					}
					
					analyzeUserPosition(user, serverTimeZone, showType, cal, userList, BeyondFenceUsers, EnterFenceUsers);
				}
			}
			
			// Drawing happens only while the map is visible, but fence checks above run either
			// way.
			if(mainView.isShowingMap()){
				if(currentMap == Map_Baidu){
					showUsersPosition_baidu(userList);
				}else if(currentMap == Map_Google) {
					boolean has = AndroidUtil.GooglePlayServicesAvailable(mainView, false);
					if(has)
						showUsersPosition_google(userList);
				}else if(currentMap == Map_Mapbox) {
					showUsersPosition_mapbox(userList);
				}
				updateClearMarkerVisibility();
				Log.i(TAG, "currentMap"+currentMap);
			}
			
			// Kept for circle select, which tests these users' positions.
			showMapUserList = userList;
			
			Iterator<Map.Entry<Fence, ArrayList<String>>> BeyondFenceUsersEntries = BeyondFenceUsers.entrySet().iterator();
			Iterator<Map.Entry<Fence, ArrayList<String>>> EnterFenceUsersEntries = EnterFenceUsers.entrySet().iterator();
			
			String alarmString = "";
			// Entering a fence is reported only for fences with in-alert set; leaving is reported
			// for every fence.
			while(EnterFenceUsersEntries.hasNext()){
				Map.Entry<Fence, ArrayList<String>> EnterFenceUsersEntry = EnterFenceUsersEntries.next();
				Fence enterFence = EnterFenceUsersEntry.getKey();
				
					if(enterFence.getIn_alert()){
						// Compares references with the literal; only the initial value is that
						// literal, so a separator is added before every entry after the first.
						if(alarmString!="")
							alarmString+="\n";
						alarmString += mainView.getString(R.string.Fence)+":"+ enterFence.getName()  ;
						alarmString += "\n";
						
						alarmString += mainView.getString(R.string.EnterTheFence)+":";
						alarmString += EnterFenceUsersEntry.getValue().toString();
						alarmString += "\n";
					}
			}

			
			while(BeyondFenceUsersEntries.hasNext()){
				Map.Entry<Fence, ArrayList<String>> BeyondFenceUsersEntry = BeyondFenceUsersEntries.next();
				Fence beyondFence = BeyondFenceUsersEntry.getKey();
				
				if(alarmString!="")
					alarmString+="\n";
				alarmString += mainView.getString(R.string.Fence)+":"+ beyondFence.getName()  ;
				alarmString += "\n";
				
				alarmString += mainView.getString(R.string.BeyondFence)+":";
				alarmString += BeyondFenceUsersEntry.getValue().toString();
				alarmString += "\n";
			}
			
			Log.i(TAG, "showUsersPosition:alarmString:"+ alarmString);
			// Plays sound 6 and shows one dialog listing every fence event of this pass.
			if (alarmString!= "") {
				mainView.getService().getSoundPlayManager().play(6, 4);
				
				AndroidUtil.alert(mainView, mainView.getString(R.string.FenceAlerts), alarmString, R.string.ok, null, 0, null, 0, null, null);
			}
			
		} catch (Exception e) {
			
            Log.i(TAG, "showUsersPosition:Exception:"+CommonUtil.getStackTrace(e));
		}
	}

    /**
     * Adds the user to showUserList when the show type allows, and checks fences for recent fixes.
     * The second argument receives the server time zone, alarmedFenceList collects leave events
     * and nowInAlarmFenceList enter events.
     */
    private void analyzeUserPosition(User user, int listType,int showType,Calendar statustime,
                                     ArrayList<User> showUserList,
                                     Map<Fence,ArrayList<String>> alarmedFenceList,
                                     Map<Fence,ArrayList<String>> nowInAlarmFenceList
    ) {
        if (user != null) {
            // The user type is refreshed from PocService.UserMap, which must contain the user.
            int nowUserType = PocService.UserMap.get(user.getId()).getUserType();
            user.setUserType(nowUserType);
            Log.i(TAG, "showUsersPosition:userItem:" + user.getStatus() + ":" + user.getName() + ":" + nowUserType);
            boolean needShow = true;
            // Show type 3 hides fixes older than 15 minutes (900000 ms); 2 hides status-1 users
            // whose fix is older than five minutes; 1 shows only those users; 0 shows everyone.
            if (showType == 3) {
                boolean outOfTime = (System.currentTimeMillis() - statustime.getTimeInMillis() > 900000);
                needShow = !outOfTime;
                Log.i(TAG, "showUsersPosition:outOfTime:" + outOfTime);
            } else if (showType == 2) {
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
            // Fence checks only use fixes younger than five minutes.
            if (isOnlinePosition(statustime.getTimeInMillis())) {
                Log.i(TAG, "showUsersPosition:checkFence begin");
                ArrayList<Fence> fenceList = FenceManager.getInstance(mainView).getUserFence(user.getId() + "");
                Date toDay = new Date();
                // Time of day as HHMM, for example 14:05 becomes 1405, for the fence's time
                // window; fences outside their window are skipped.
                int now = toDay.getHours() * 100 + toDay.getMinutes();
                for (Fence fence : fenceList) {
                    if(!fence.nowIsTimeLimit(now)) {
                        continue;
                    }
                    com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(
                            Double.valueOf(user.getLatitude()), Double.valueOf(user.getLongitude()));
                    ArrayList<com.baidu.mapapi.model.LatLng> polygon = new ArrayList<com.baidu.mapapi.model.LatLng>();
                    for (com.jaltatix.entity.LatLng pathLatLng : fence.getPath()) {
                        polygon.add(new com.baidu.mapapi.model.LatLng(pathLatLng.getLat(), pathLatLng.getLng()));
                    }
                    // Tests the user's stored latitude and longitude against the fence path with
                    // Baidu's polygon test.
                    boolean userIsInFence = SpatialRelationUtil.isPolygonContainsPoint(polygon, latLng);
                    Log.i(TAG, "userIsInFence:" + userIsInFence);
                    //alreadyFenceAlarmUserMap 上次判断结果
                    //userIsInFence 现在判断结果
                    if (alreadyFenceAlarmUserMap.get(fence) != null
                            && alreadyFenceAlarmUserMap.get(fence).contains(user.getId())) {
                        // A user marked as outside who is now inside records an enter event (0),
                        // is unmarked, and is reported if the fence alerts on entry.
                        if (userIsInFence) {
                            FenceEvent fenceEvent = new FenceEvent();
                            fenceEvent.setEvent(0);
                            fenceEvent.setFenceUserId(mainView.getService().getId());
                            fenceEvent.setFenceName(fence.getName());
                            fenceEvent.setWarnUserName(user.getName());
                            fenceEvent.setPositionTime(dateFormat.format(new Date()));
                            dataBaseManager.addFenceEvent(fenceEvent);
                            alreadyFenceAlarmUserMap.get(fence).remove(user.getId());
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
                        // A user not marked and now outside is marked, reported as leaving and
                        // recorded with event 1. Trace: first check outside gives a leave alarm;
                        // later checks outside give nothing; moving inside gives an enter event
                        // and unmarks the user.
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

    /**
     * Updates or adds a marker per user and hides markers of users not in the list, so they
     * reappear in place when the user returns. Errors are swallowed.
     */
    public void showUsersPosition_google(ArrayList<User> userList) {
        if (googleMap == null) {
            return;
        }
        try {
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

    /**
     * Same update-or-add scheme as Google, plus z-index and the "userId" extra that
     * updateBaiDuMarker and the click listener read. Markers of absent users are hidden and their
     * info window closed.
     */
    public void showUsersPosition_baidu(ArrayList<User> userList) {
        if (baiduMap == null) {
            return;
        }
        try {
            // An info window open for over 10 s is closed at the next redraw.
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
                // Outside China the user's coordinates are converted to Baidu and written back
                // into the User object, so they stay in Baidu form until the next fetch.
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

                // zbyj following the latest user: among users not offline and when show type is
                // not 1, the one whose time string parses latest becomes the center.
                if (Config.IsVersionType(Config.Version_zbyj)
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
                    Marker.setTitle(snippet);
                    Marker.setExtraInfo(extraInfo);
                    Marker.setZIndex(zIndex);
                    Marker.setVisible(true);
                    if (Config.IsVersionType(Config.VERSION_TrackQuery)) {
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
            // Otherwise, while the Baidu map has never been centered, the first user is focused
            // and selected.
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
                if (marker == showInfoWindowMarker_baidu) {
                    hideBaiduInfoWindow();
                }
            }
            Log.i(TAG, "showUsersPosition_baidu:Marker_baidu_users:" + Marker_baidu_users.size());
        } catch (Exception e) {
            Log.i(TAG, "showUsersPosition_baidu:Exception:" + e.getMessage());
        }
    }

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
            // Mapbox removes the markers of absent users instead of hiding them, so returning
            // users get new markers.
            Iterator<Map.Entry<Long, com.mapbox.mapboxsdk.annotations.Marker>> iterator
                    = Markers_need_Hide.entrySet().iterator();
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
     * Adds a draft point. From the third point on, the previous draft polygon is removed and a new
     * one is built over all points. Example: two clicks give two markers; the third adds a
     * triangle; the fourth swaps it for a quadrilateral.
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
            PolygonOptions mOverlayOptions = new PolygonOptions().points(newFencePoints_baidu).fillColor(0xAAFFFF00).stroke(new Stroke(2, 0xAAFFFF00));
            newFencePolygon_baidu = baiduMap.addOverlay(mOverlayOptions);
            newFenceOverlays_baidu.add(newFencePolygon_baidu);
        }
        Log.i(TAG, "addFenceOverlaysize:" + newFenceOverlays_baidu.size());
    }

    /**
     * Same as the Baidu version; the polygon is kept only in newFencePolygon_google, and
     * clearNewFence_google removes it.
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
     * Same as the Google version for Mapbox.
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
     * The marker shown while the dialog opens is removed right after it is shown, because the
     * dialog does not block; the saved mark is drawn by showFence. 2 tells overAddMarkerPoint the
     * point is in Baidu coordinates.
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

    /**
     * Asks for a name and icon and stores the point as a mark fence. maptype uses the engine
     * numbering 0 Google, 1 Mapbox, 2 Baidu.
     */
    public void overAddMarkerPoint(com.jaltatix.entity.LatLng markerPoint, int maptype) {
        MarkerIconAdapter adapter = new MarkerIconAdapter();
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.AddMarkerPoint));
        View view = mainView.getLayoutInflater().inflate(R.layout.dialog_createfence, null);

        builder.setView(view);
        builder.setIcon(AndroidUtil.getDrawableResourceId("markerpoint_blue"));
        // The OK button is neutral with no listener here; its real handler is attached after show
        // so a repeated name can keep the dialog open.
        builder.setNeutralButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        final EditText EditText_fenceName = (EditText) view.findViewById(R.id.EditText_fenceName);
        final TextView TextView_fenceNameRepeat = (TextView) view.findViewById(R.id.TextView_fenceNameRepeat);
        final Spinner Spinner_markerIconselect = (Spinner) view.findViewById(R.id.Spinner_markerIconselect);
        LinearLayout LinearLayout_markerIcon = (LinearLayout) view.findViewById(R.id.LinearLayout_markerIcon);
        mainView.getSettingManager().setVisibility(LinearLayout_markerIcon, View.VISIBLE);

        // Proposes the next automatic mark name from FenceManager and puts the cursor at its end.
        EditText_fenceName.setText(FenceManager.getInstance(mainView).getIncreaseMarkName());
        EditText_fenceName.setSelection(FenceManager.getInstance(mainView).getIncreaseMarkName().length());
        EditText_fenceName.setOnClickListener(new EditTextOnClickListener(mainView));

        Spinner_markerIconselect.setAdapter(adapter);
        Spinner_markerIconselect.setTag(0);

        Spinner_markerIconselect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner_markerIconselect.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Shows the repeat warning when the proposed name already exists.
        for (int i = 0; i < FenceManager.getInstance(mainView).getFenceMarkList().size(); i++) {
            if (EditText_fenceName.getText().toString().equals(FenceManager.getInstance(mainView).getFenceMarkList().get(i).getName())) {
                TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
            }
        }
        EditText_fenceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rechecks on each edit: the warning is hidden for each non-matching name and
                // shown on the first match; with no marks at all it keeps its previous state.
                for (int i = 0; i < FenceManager.getInstance(mainView).getFenceMarkList().size(); i++) {
                    if (EditText_fenceName.getText().toString().equals(FenceManager.getInstance(mainView).getFenceMarkList().get(i).getName())) {
                        TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        TextView_fenceNameRepeat.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // -3 is the neutral button. An empty name becomes the Unnamed text; a visible repeat
        // warning cancels the save.
        alertDialog.getButton(-3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = EditText_fenceName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    name = mainView.getString(R.string.Unnamed);
                }
                if (TextView_fenceNameRepeat.getVisibility() == View.VISIBLE) {
                    return;
                }
                ArrayList<com.jaltatix.entity.LatLng> path = new ArrayList<>();

                // Baidu points are kept as is in China and converted to WGS84 elsewhere; Google
                // and Mapbox points are stored as received.
                if (maptype == 2) {
                    if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
                        path.add(markerPoint);

                    } else {
                        double[] wgs84Pos = CoordinateUtil.bd2wgs(markerPoint.getLat(), markerPoint.getLng());
                        com.jaltatix.entity.LatLng wgs84MarkerPoint = new com.jaltatix.entity.LatLng(wgs84Pos[0], wgs84Pos[1]);
                        path.add(wgs84MarkerPoint);

                    }
                } else if (maptype == 0) {
                    path.add(markerPoint);

                } else if (maptype == 1) {
                    path.add(markerPoint);

                }
                Fence fence = new Fence();
                fence.setName(name);
                fence.setPath(path);
                fence.setType("Mark");
                fence.setAll_alert(true);
                // Spinner position 0 to 10 becomes extra_data 1 to 11, which showFence_ maps back
                // to the same icon.
                fence.setExtra_data(((Integer) (Spinner_markerIconselect.getTag())) + 1);
                fence.setInuse(true);
                FenceManager.getInstance(mainView).getFenceMarkList().add(fence);
                FenceManager.getInstance(mainView).getInuseFenceMarkList().add(fence);
                FenceManager.getInstance(mainView).saveFence();
                AndroidUtil.dismissDialog(alertDialog);
                showFence();
            }
        });

        Log.i(TAG, "addFenceOverlaysize:" + newFenceOverlays_baidu.size());
    }

    /**
     * The tag holds whether drawing is on. Turning it on blocks the other two tools; turning it
     * off restores them and finishes the polygon through overFence.
     */
    public void switchFence() {
        if (ImageView_fence.getTag() == null || !(Boolean) ImageView_fence.getTag()) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.StartDrawFence));
            ImageView_fence.setTag(true);
            ImageView_fence.setImageResource(AndroidUtil.getDrawableResourceId("fence_blue"));
            ImageView_markerPoint.setClickable(false);
            ImageView_circleSelect.setClickable(false);
            startFence();
        } else {
            ImageView_fence.setTag(false);
            ImageView_fence.setImageResource(AndroidUtil.getDrawableResourceId("fence"));
            ImageView_markerPoint.setClickable(true);
            ImageView_circleSelect.setClickable(true);
            overFence();
        }
    }

    /**
     * Toggles marker-point mode and blocks the other two tools while it is on.
     */
    public void switchMarkerPoint() {
        if (ImageView_markerPoint.getTag() == null || !(Boolean) ImageView_markerPoint.getTag()) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.StartDrawMarkPoint));
            ImageView_markerPoint.setTag(true);
            ImageView_markerPoint.setImageResource(AndroidUtil.getDrawableResourceId("markerpoint_blue"));
            ImageView_fence.setClickable(false);
            ImageView_circleSelect.setClickable(false);
            isStartMarkerPoint = true;
        } else {
            ImageView_markerPoint.setTag(false);
            ImageView_markerPoint.setImageResource(AndroidUtil.getDrawableResourceId("markerpoint"));
            ImageView_fence.setClickable(true);
            ImageView_circleSelect.setClickable(true);
            isStartMarkerPoint = false;
        }
    }

    private void startFence() {
        isStartFence = true;
    }

    /**
     * Ends fence drawing and passes the draft of the current engine on for saving.
     */
    public void overFence() {
        isStartFence = false;
        if (currentMap == Map_Baidu && Config.enableBaiduMap(mainView.getApplicationContext())) {
            overFence_baidu();
        } else if (currentMap == Map_Google) {
            if (AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
                overFence_google();
            }
        } else if (currentMap == Map_Mapbox) {
            overFence_mapbox();
        }
    }

    /**
     * Removes the Baidu draft markers and polygon and empties the point list.
     */
    public void clearNewFence_baidu() {
        for (Overlay overlay : newFenceOverlays_baidu) {
            overlay.remove();
        }
        newFenceOverlays_baidu.clear();
        newFencePoints_baidu.clear();
    }

    public void clearNewFence_google() {
        for (com.google.android.gms.maps.model.Marker marker : newFenceOverMarkerslist_google) {
            marker.remove();
        }
        newFenceOverMarkerslist_google.clear();
        newFencePoints_google.clear();
        if (newFencePolygon_google != null) {
            newFencePolygon_google.remove();
        }

    }

    public void clearNewFence_mapbox() {
        for (com.mapbox.mapboxsdk.annotations.Marker marker : newFenceOverMarkerslist_mapbox) {
            marker.remove();
        }
        newFenceOverMarkerslist_mapbox.clear();
        newFencePoints_mapbox.clear();
        if (newFencePolygon_mapbox != null) {
            newFencePolygon_mapbox.remove();
        }
    }

    /**
     * Fewer than three points cannot form an area, so the draft is discarded with a warning.
     */
    public void overFence_baidu() {
        if (baiduMap == null) return;
        if (newFencePoints_baidu.size() < 3) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.FenceWarning));
            clearNewFence_baidu();
            return;
        }
        overDrawFence(2);
    }

    public void overFence_google() {
        if (googleMap == null) return;
        if (newFencePoints_google.size() < 3) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.FenceWarning));
            clearNewFence_google();
        } else {
            overDrawFence(0);
        }

    }

    public void overFence_mapbox() {
        if (mapboxMap == null) return;
        if (newFencePoints_mapbox.size() < 3) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.FenceWarning));
            clearNewFence_mapbox();
        } else {
            overDrawFence(1);
        }
    }

    /**
     * Lists FenceManager's colors as blank rows painted in each color.
     */
    private class FenceColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return FenceManager.getInstance(mainView).getFenceColorList().size();
        }

        @Override
        public Object getItem(int position) {
            return FenceManager.getInstance(mainView).getFenceColorList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(R.layout.spinner_item, null);
            }
            TextView textView = (TextView) convertView;
            textView.setText("   ");
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(FenceManager.getInstance(mainView).getFenceColorList().get(position));
            return convertView;
        }

    }

    /**
     * Asks for name, color and entry alert and saves the current draft as an area fence. Cancel or
     * any dismissal clears the draft, including the dismissal after saving, when showFence redraws
     * the stored fence.
     */
    public void overDrawFence(final int maptype) {

        FenceColorAdapter adapter = new FenceColorAdapter();
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.CreateFence));
        View view = mainView.getLayoutInflater().inflate(R.layout.dialog_createfence, null);

        builder.setView(view);
        builder.setIcon(AndroidUtil.getDrawableResourceId("fence_blue"));
        builder.setNeutralButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearNewFence();
            }
        });
        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearNewFence();
            }
        });

        final EditText EditText_fenceName = (EditText) view.findViewById(R.id.EditText_fenceName);
        final TextView TextView_fenceNameRepeat = (TextView) view.findViewById(R.id.TextView_fenceNameRepeat);
        final Spinner Spinner_fenceColorselect = (Spinner) view.findViewById(R.id.Spinner_fenceColorselect);
        final CheckBox Check_InAlert = (CheckBox) view.findViewById(R.id.Check_InAlert);
        LinearLayout LinearLayout_fenceColor = (LinearLayout) view.findViewById(R.id.LinearLayout_fenceColor);
        // The color and name section is filled only for a complete polygon; overFence_ methods
        // reach here only with three or more points.
        if (getNewFencePointSize() >= 3) {
            mainView.getSettingManager().setVisibility(LinearLayout_fenceColor, View.VISIBLE);

            Spinner_fenceColorselect.setAdapter(adapter);
            Spinner_fenceColorselect.setTag(0);

            Spinner_fenceColorselect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Spinner_fenceColorselect.setTag(position);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            EditText_fenceName.setText(FenceManager.getInstance(mainView).getIncreaseFenceName());
            EditText_fenceName.setSelection(FenceManager.getInstance(mainView).getIncreaseFenceName().length());
            for (int i = 0; i < FenceManager.getInstance(mainView).getFenceAreaList().size(); i++) {
                if (EditText_fenceName.getText().toString().equals(FenceManager.getInstance(mainView).getFenceAreaList().get(i).getName())) {
                    TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        EditText_fenceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (int i = 0; i < FenceManager.getInstance(mainView).getFenceAreaList().size(); i++) {
                    if (EditText_fenceName.getText().toString().equals(FenceManager.getInstance(mainView).getFenceAreaList().get(i).getName())) {
                        TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        TextView_fenceNameRepeat.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        alertDialog.getButton(-3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = EditText_fenceName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    name = mainView.getString(R.string.Unnamed);
                }
                if (TextView_fenceNameRepeat.getVisibility() == View.VISIBLE) {
                    return;
                }
                ArrayList<com.jaltatix.entity.LatLng> path = new ArrayList<>();
                if (maptype == 2) {
                    for (LatLng latLng : newFencePoints_baidu) {
                        if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
                            path.add(new com.jaltatix.entity.LatLng(latLng.latitude, latLng.longitude));
                        } else {
                            double[] wgs84Pos = CoordinateUtil.bd2wgs(latLng.latitude, latLng.longitude);
                            com.jaltatix.entity.LatLng wgs84MarkerPoint = new com.jaltatix.entity.LatLng(wgs84Pos[0], wgs84Pos[1]);
                            path.add(wgs84MarkerPoint);

                        }
                    }
                } else if (maptype == 0) {
                    for (com.google.android.gms.maps.model.LatLng latLng : newFencePoints_google) {
                        path.add(new com.jaltatix.entity.LatLng(latLng.latitude, latLng.longitude));
                    }
                } else if (maptype == 1) {
                    for (com.mapbox.mapboxsdk.geometry.LatLng latLng : newFencePoints_mapbox) {
                        path.add(new com.jaltatix.entity.LatLng(latLng.getLatitude(), latLng.getLongitude()));

                    }
                }
                Fence fence = new Fence();
                fence.setName(name);
                fence.setPath(path);
                fence.setType("Area");
                fence.setAll_alert(true);
                fence.setExtra_data(null);
                fence.setInuse(true);
                fence.setIn_alert(Check_InAlert.isChecked());
                // The color is masked to its 24 RGB bits and written as six hex digits, for
                // example 0xFF00FF00 becomes "#00FF00"; showFence_ later inserts an alpha after
                // the '#'.
                fence.setColor(String.format("#%06X", (0xFFFFFF & FenceManager.getInstance(mainView).getFenceColorList().get((Integer) (Spinner_fenceColorselect.getTag())))));
                FenceManager.getInstance(mainView).getFenceAreaList().add(fence);
                FenceManager.getInstance(mainView).getInuseFenceAreaList().add(fence);
                FenceManager.getInstance(mainView).updateAllfenceAreaList();
                FenceManager.getInstance(mainView).saveFence();
                AndroidUtil.dismissDialog(alertDialog);
                showFence();
            }
        });
    }

    /**
     * Skips the fetch only when the map is hidden and no fence is in use, since fence alarms need
     * positions even without the map.
     */
    public void checkShowUsersPosition() {
        if (!mainView.isShowingMap() && FenceManager.getInstance(mainView).getInuseFenceAreaList().size() <= 0) {
            return;
        }
        Log.e(TAG, "checkShowUsersPosition");
        showUsersPosition();

    }

    /**
     * Removes drafts on every engine and resets the fence and marker-point buttons to their off
     * icons.
     */
    public void clearNewFence() {
        clearNewFence_baidu();
        clearNewFence_google();
        clearNewFence_mapbox();
        ImageView_fence.setTag(false);
        ImageView_fence.setImageResource(AndroidUtil.getDrawableResourceId("fence"));
        ImageView_markerPoint.setTag(false);
        ImageView_markerPoint.setImageResource(AndroidUtil.getDrawableResourceId("markerpoint"));
    }

    /**
     * Redraws fences only while NeedLoadFenceOnMap is true and privilege bit 4194304 is held; a
     * successful draw sets the preference to false, and clearFenceShow sets it back to true.
     */
    public void showFence() {
        boolean result = false;
        boolean needLoadFenceOnMap = AndroidUtil.loadSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, true);
        Log.i(TAG, "needLoadFenceOnMap:" + needLoadFenceOnMap);
        if (needLoadFenceOnMap && mainView.getService().hasPrivilege(4194304)) {
            if (Config.enableBaiduMap(mainView.getApplicationContext()) && currentMap == Map_Baidu) {
                Log.i(TAG, "showFence:baidumap");
                result = showFence_baidu();
            } else if (currentMap == Map_Google) {
                if (AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
                    Log.i(TAG, "showFence:googlemap");
                    result = showFence_google();
                }
            } else if (currentMap == Map_Mapbox) {
                Log.i(TAG, "showFence:mapboxmap");
                result = showFence_mapbox();
            }
        }
        if (result) {
            AndroidUtil.saveSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, false);
        }
    }

	// ======================================================= fence ==========================================================

	private boolean showFence_mapbox()
	{
		// Existing fence drawings are removed before the null check, so a call before the map is
		// ready still clears them.
		clearFenceShow_mapbox();
		if(mapboxMap == null)
			return false;

		Log.i(TAG, "showFence_mapbox:getInuseFenceAreaList:" + FenceManager.getInstance(mainView).getInuseFenceAreaList().size());

		for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceAreaList().size(); i++)
		{
			List<com.jaltatix.entity.LatLng> aLatLnList = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getPath();

			List<com.mapbox.mapboxsdk.geometry.LatLng> aLatLnList_mapbox = new ArrayList<com.mapbox.mapboxsdk.geometry.LatLng>();
			for (com.jaltatix.entity.LatLng latLng : aLatLnList)
			{
				aLatLnList_mapbox.add(new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng()));
			}
			Log.i(TAG, "showFence_mapbox:aLatLngList:" + aLatLnList_mapbox.size());

			// Fences without their own color use the saved default.
			String strColor = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getColor();
			if(strColor == null)
				strColor = AndroidUtil.loadSharedPreferences(mainView, Constant.FenceColor, Constant.getDefaultFenceColor());

			if (aLatLnList_mapbox.size() > 0)
			{
				// Inserting after the '#' turns "#RRGGBB" into "#AARRGGBB", giving the fill and
				// stroke their alpha for Color.parseColor.
				com.mapbox.mapboxsdk.annotations.PolygonOptions polygon = new com.mapbox.mapboxsdk.annotations.PolygonOptions().addAll(aLatLnList_mapbox)
						.fillColor(Color.parseColor(new StringBuffer(strColor).insert(1, "8C").toString()))
						.strokeColor(Color.parseColor(new StringBuffer(strColor).insert(1, "B3").toString()));

				com.mapbox.mapboxsdk.annotations.Polygon polygon_final = mapboxMap.addPolygon(polygon);
				allFencePolygon_mapbox.add(polygon_final);

				//centerOfGravityMarker
				com.jaltatix.entity.LatLng centerOfGravityPoint = FenceManager.getInstance(mainView).getCenterOfGravityPoint(aLatLnList);
				// The fence name is drawn as a marker at the centroid FenceManager computes from
				// the stored path.
				com.mapbox.mapboxsdk.geometry.LatLng centerOfGravityPoint_Latlng = new com.mapbox.mapboxsdk.geometry.LatLng(centerOfGravityPoint.getLat(), centerOfGravityPoint.getLng());
				IconFactory iconFactory = IconFactory.getInstance(mainView);
				LinearLayout linearLayout = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_fencename, null);
				TextView textView = (TextView) linearLayout.findViewById(R.id.TextView_fencename);
				textView.setText(FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getName());
				Icon iconMap = iconFactory.fromBitmap(AndroidUtil.convertViewToBitmap(linearLayout));
				com.mapbox.mapboxsdk.annotations.MarkerOptions markerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(centerOfGravityPoint_Latlng).icon(iconMap);
				com.mapbox.mapboxsdk.annotations.Marker infoWindow_SimpleCluster_marker = mapboxMap.addMarker(markerOptions);
				allFenceMarker_mapbox.add(infoWindow_SimpleCluster_marker);
			}
		}

		for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceMarkList().size(); i++)
		{
			List<com.jaltatix.entity.LatLng> aLatLnList = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getPath();
			Integer iIconId = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getExtra_data();
			// extra_data 1 to 11 picks the mark icon in the order of MarkerIconAdapter; null or
			// any other value uses marker_1 and sets extra_data to 1 in memory.
			Icon Icon = null;
			if (iIconId == null)
			{
				Icon = Icon_mapbox_marker_1;
				FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
			}
			else if(iIconId == 1){
				Icon = Icon_mapbox_marker_1;
			}
			else if(iIconId == 2){
				Icon = Icon_mapbox_marker_2;
			}
			else if(iIconId == 3){
				Icon = Icon_mapbox_marker_3;
			}

			else if(iIconId == 4){
				Icon = Icon_mapbox_marker_busstop;
			}
			else if(iIconId == 5){
				Icon = Icon_mapbox_marker_school;
			}
			else if(iIconId == 6){
				Icon = Icon_mapbox_marker_hospital;
			}
			else if(iIconId == 7){
				Icon = Icon_mapbox_marker_park;
			}

			else if(iIconId == 8){
				Icon = Icon_mapbox_marker_scenic_spot;
			}
			else if(iIconId == 9){
				Icon = Icon_mapbox_marker_agricultural_market;
			}
			else if(iIconId == 10){
				Icon = Icon_mapbox_marker_commercial_complex;
			}
			else if(iIconId == 11){
				Icon = Icon_mapbox_marker_checking_point;
			}

			else{
				Icon = Icon_mapbox_marker_1;
				FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
			}
			// Marks are drawn at the first point of their path.
			if (aLatLnList.size() > 0)
			{
				com.mapbox.mapboxsdk.geometry.LatLng latLng = new com.mapbox.mapboxsdk.geometry.LatLng(aLatLnList.get(0).getLat(), aLatLnList.get(0).getLng());
				com.mapbox.mapboxsdk.annotations.MarkerOptions markerOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(latLng).title(FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName())
						.snippet(mainView.getString(R.string.name) + ":" + FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName() + "\n" + mainView.getString(R.string.Lng) + ":" + latLng.getLongitude() + "\n" + mainView.getString(R.string.Lat) + ":" + latLng.getLatitude()).icon(Icon);
				com.mapbox.mapboxsdk.annotations.Marker marker_person = mapboxMap.addMarker(markerOptions);
				allFenceMarker_mapbox.add(marker_person);
			}
		}
		return true;
	}


	private boolean showFence_google()
	{
		// Same structure as showFence_mapbox; the label position comes from
		// getCenterOfGravityPoint_google.
		clearFenceShow_google();
		if(googleMap == null)
			return false;

		for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceAreaList().size(); i++)
		{
			List<com.jaltatix.entity.LatLng> aLatLnList = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getPath();

			List<com.google.android.gms.maps.model.LatLng> aLatLnList_google = new ArrayList<com.google.android.gms.maps.model.LatLng>();
			for (com.jaltatix.entity.LatLng latLng : aLatLnList)
			{
				aLatLnList_google.add(new com.google.android.gms.maps.model.LatLng(latLng.getLat(), latLng.getLng()));
			}

			String strColor = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getColor();
			if(strColor == null)
				strColor = AndroidUtil.loadSharedPreferences(mainView, Constant.FenceColor, Constant.getDefaultFenceColor());

			Log.i(TAG, "showFence_google:aLatLngList:" + aLatLnList_google.size());

			if (aLatLnList_google.size() > 0)
			{
				com.google.android.gms.maps.model.PolygonOptions polygonOptions = new com.google.android.gms.maps.model.PolygonOptions().addAll(aLatLnList_google)
						.fillColor(Color.parseColor(new StringBuffer(strColor).insert(1, "8C").toString()))
						.strokeColor(Color.parseColor(new StringBuffer(strColor).insert(1, "B3").toString()))
						.strokeWidth(4);
				Polygon polygon = googleMap.addPolygon(polygonOptions);
				allFencePolygon_google.add(polygon);

				//centerOfGravityMarker
				com.google.android.gms.maps.model.LatLng centerOfGravityPoint_google = getCenterOfGravityPoint_google(aLatLnList_google);
				LinearLayout linearLayout = (LinearLayout)mainView.getLayoutInflater().inflate(R.layout.map_fencename, null);
				TextView textView = (TextView) linearLayout.findViewById(R.id.TextView_fencename);
				textView.setText(FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getName());
				com.google.android.gms.maps.model.BitmapDescriptor bd = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(AndroidUtil.convertViewToBitmap(linearLayout));
				com.google.android.gms.maps.model.MarkerOptions markerOptions_google = new com.google.android.gms.maps.model.MarkerOptions().position(centerOfGravityPoint_google).icon(bd);
				com.google.android.gms.maps.model.Marker infoWindow_SimpleCluster_marker_google = googleMap.addMarker(markerOptions_google);
				allFenceMarker_google.add(infoWindow_SimpleCluster_marker_google);
			}
		}

		for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceMarkList().size(); i++)
		{
			List<com.jaltatix.entity.LatLng> aLatLnList = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getPath();
			Integer iIconId = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getExtra_data();
			com.google.android.gms.maps.model.BitmapDescriptor bd = null;
			// Same extra_data mapping as the Mapbox version.
			if (iIconId == null)
			{
				bd = BitmapDescriptor_google_marker_1;
				FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
			}
			else if(iIconId == 1){
				bd = BitmapDescriptor_google_marker_1;
			}
			else if(iIconId == 2){
				bd = BitmapDescriptor_google_marker_2;
			}
			else if(iIconId == 3){
				bd = BitmapDescriptor_google_marker_3;
			}

			else if(iIconId == 4){
				bd = BitmapDescriptor_google_marker_busstop;
			}
			else if(iIconId == 5){
				bd = BitmapDescriptor_google_marker_school;
			}
			else if(iIconId == 6){
				bd = BitmapDescriptor_google_marker_hospital;
			}
			else if(iIconId == 7){
				bd = BitmapDescriptor_google_marker_park;
			}

			else if(iIconId == 8){
				bd = BitmapDescriptor_google_marker_scenic_spot;
			}
			else if(iIconId == 9){
				bd = BitmapDescriptor_google_marker_agricultural_market;
			}
			else if(iIconId == 10){
				bd = BitmapDescriptor_google_marker_commercial_complex;
			}
			else if(iIconId == 11){
				bd = BitmapDescriptor_google_marker_checking_point;
			}

			else{
				bd = BitmapDescriptor_google_marker_1;
				FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
			}
			if (aLatLnList.size() > 0)
			{
				com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(aLatLnList.get(0).getLat(), aLatLnList.get(0).getLng());
				com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).title(FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName())
						.snippet(mainView.getString(R.string.name) + ":" + FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName() + "\n" + mainView.getString(R.string.Lng) + ":" + latLng.longitude + "\n" + mainView.getString(R.string.Lat) + ":" + latLng.latitude).icon(bd);
				com.google.android.gms.maps.model.Marker marker_person = googleMap.addMarker(markerOptions);
				allFenceMarker_google.add(marker_person);
			}
		}
		return true;
	}

	public boolean showFence_baidu()
	{
		// Same structure for Baidu; paths are converted to Baidu coordinates outside China and
		// used as stored in China.
		clearFenceShow_baidu();
		if(baiduMap == null)
			return false;

		for(int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceAreaList().size(); i ++){
			Fence fence = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i);
			List<com.jaltatix.entity.LatLng> aLatLnList = fence.getPath();

			List<LatLng> aLatLnList_baidu = new ArrayList<LatLng>();
			for(com.jaltatix.entity.LatLng latLng : aLatLnList){
				if(CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)))
					aLatLnList_baidu.add(new LatLng(latLng.getLat(), latLng.getLng()));
				else {
					double[] coordinate_baidu = CoordinateUtil.wgs2bd(latLng.getLat(), latLng.getLng());
					aLatLnList_baidu.add(new LatLng(coordinate_baidu[0], coordinate_baidu[1]));
				}
			}

			String strColor = fence.getColor();
			if(strColor == null)
				strColor = AndroidUtil.loadSharedPreferences(mainView, Constant.FenceColor, Constant.getDefaultFenceColor());

			Log.i(TAG, "showFence_baidu:aLatLngList:" + aLatLnList_baidu.size());

			if (aLatLnList_baidu.size() > 0)
			{
				// Stroke width 4 with the same alpha insertion as the other engines.
				PolygonOptions polygonOptions = new PolygonOptions()
						.points(aLatLnList_baidu)
						.fillColor(Color.parseColor(new StringBuffer(strColor).insert(1, "8C").toString()))
						.stroke(new Stroke(4, Color.parseColor(new StringBuffer(strColor).insert(1, "B3").toString())));
				Overlay overlay_Polygon = baiduMap.addOverlay(polygonOptions);

				//centerOfGravityMarker
				LatLng centerOfGravityPoint_baidu = getCenterOfGravityPoint_baidu(aLatLnList_baidu);
				// The name is a text overlay at the polygon centroid from
				// getCenterOfGravityPoint_baidu.
				TextOptions textOptions = new TextOptions()
						.text(fence.getName()).fontSize(2 * 12)
						.fontColor(mainView.getResources().getColor(R.color.black))
						.position(centerOfGravityPoint_baidu);

				Overlay infoWindow_SimpleCluster_marker_baidu = baiduMap.addOverlay(textOptions);
				allFenceOverlays_baidu.add(infoWindow_SimpleCluster_marker_baidu);
				allFenceOverlays_baidu.add(overlay_Polygon);
			}
		}

		for(int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceMarkList().size(); i ++){
			List<com.jaltatix.entity.LatLng> aLatLnList = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getPath();
			Integer iIconId = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getExtra_data();
			BitmapDescriptor marker_person_BitmapDescriptor = null;
			// Same extra_data mapping as the other engines.
			if(iIconId == null){
				marker_person_BitmapDescriptor = BitmapDescriptor_baidu_marker_1;
				FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
			}
			else if(iIconId == 1){
				marker_person_BitmapDescriptor = BitmapDescriptor_baidu_marker_1;
			}
			else if(iIconId == 2){
				marker_person_BitmapDescriptor = BitmapDescriptor_baidu_marker_2;
			}
			else if(iIconId == 3){
				marker_person_BitmapDescriptor = BitmapDescriptor_baidu_marker_3;
			}

			else if(iIconId == 4){
				marker_person_BitmapDescriptor = BitmapDescriptor_baidu_marker_busstop;
			}
			else if(iIconId == 5){
				marker_person_BitmapDescriptor = BitmapDescriptor_baidu_marker_school;
			}
			else if(iIconId == 6){
				marker_person_BitmapDescriptor = BitmapDescriptor_baidu_marker_hospital;
			}
			else if(iIconId == 7){
				marker_person_BitmapDescriptor = BitmapDescriptor_baidu_marker_park;
			}

			else if(iIconId == 8){
				marker_person_BitmapDescriptor = BitmapDescriptor_baidu_marker_scenic_spot;
			}
			else if(iIconId == 9){
				marker_person_BitmapDescriptor = BitmapDescriptor_baidu_marker_agricultural_market;
			}
			else if(iIconId == 10){
				marker_person_BitmapDescriptor = BitmapDescriptor_baidu_marker_commercial_complex;
			}
			else if(iIconId == 11){
				marker_person_BitmapDescriptor = BitmapDescriptor_baidu_marker_checking_point;
			}

			else{
				marker_person_BitmapDescriptor = BitmapDescriptor_baidu_marker_1;
				FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).setExtra_data(1);
			}
			if (aLatLnList.size() > 0)
			{
				LatLng latLng;
				if(CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)))
					latLng = new LatLng(aLatLnList.get(0).getLat(), aLatLnList.get(0).getLng());
				else {
					double[] coordinate_baidu = CoordinateUtil.wgs2bd(aLatLnList.get(0).getLat(), aLatLnList.get(0).getLng());
					latLng = new LatLng(coordinate_baidu[0] , coordinate_baidu[1]);
				}
				MarkerOptions markerOptions = new MarkerOptions().position(latLng)
						.title(mainView.getString(R.string.name) + ":" + FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName() + "\n" + mainView.getString(R.string.Lng) + ":" + latLng.longitude + "\n" + mainView.getString(R.string.Lat) + ":" + latLng.latitude).icon(marker_person_BitmapDescriptor);
				Overlay marker_person = baiduMap.addOverlay(markerOptions);
				allFenceOverlays_baidu.add(marker_person);
			}
		}
		return true;
	}

	/**
	 * Removes the Baidu fence polygons, labels and marks.
	 */
	public void clearFenceShow_baidu()
	{
		if(allFenceOverlays_baidu.size() > 0){
			for(Overlay overlay : allFenceOverlays_baidu){
				overlay.remove();
			}
			allFenceOverlays_baidu.clear();
		}
	}

	public void clearFenceShow_google()
	{
		if(allFencePolygon_google.size() > 0 || allFenceMarker_google.size() > 0){
			for(Polygon overlay : allFencePolygon_google){
				overlay.remove();
			}
			allFencePolygon_google.clear();

			for(com.google.android.gms.maps.model.Marker overlay : allFenceMarker_google){
				overlay.remove();
			}
			allFenceMarker_google.clear();
		}
	}

	public void clearFenceShow_mapbox()
	{
		if(allFencePolygon_mapbox.size() > 0 || allFenceMarker_mapbox.size() > 0){
			for(com.mapbox.mapboxsdk.annotations.Polygon overlay : allFencePolygon_mapbox){
				overlay.remove();
			}
			allFencePolygon_mapbox.clear();

			for(com.mapbox.mapboxsdk.annotations.Marker overlay : allFenceMarker_mapbox){
				overlay.remove();
			}
			allFenceMarker_mapbox.clear();
		}
	}

	/**
	 * Removes drafts and shown fences and marks fences for redraw on the next showFence.
	 */
	public void clearFence() {
		clearNewFence();
		clearFenceShow();
	}

	private void clearFenceShow() {
		clearFenceShow_baidu();
		clearFenceShow_google();
		clearFenceShow_mapbox();
		AndroidUtil.saveSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, true);
	}

	/**
	 * Tapping a row toggles its checkbox, which runs CheckedChangeListener.
	 */
	private class CircleSelectItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id)
		{
			CheckBox mCheckBox = (CheckBox) v.findViewById(R.id.CheckBox_fenceusercheck);
			if(mCheckBox.isChecked())
			{
				mCheckBox.setChecked(false);
			}
			else
			{
				mCheckBox.setChecked(true);
			}
		}
	}
	/**
	 * Patrol points are shown when the setting is on and privilege bit 32 is held; otherwise their
	 * markers are removed but the point list is kept.
	 */
	public void updateShowPatrolPoint()
	{
		Boolean ShowPatrolPoint = AndroidUtil.loadSharedPreferences(mainView, Constant.ShowPatrolPoint, Constant.getDefaultShowPatrolPoint());
		Log.i(TAG, "ShowPatrolPoint:" + ShowPatrolPoint);
		if(ShowPatrolPoint && mainView.getService().hasPrivilege(32))
		{

			showPatrolPoint();
		}
		else
		{
			Log.i(TAG, "updateShowPatrolPoint:clearPatrolPointLatlng");
			clearPatrolPointLatlng(false);
		}
	}
	/**
	 * Not shown in 3D PTT versions.
	 */
	public void showPatrolPoint()
	{
		if(!Config.isTDPTTVersion())
		{
			if(Config.enableBaiduMap(mainView.getApplicationContext()) && currentMap == Map_Baidu)
			{
				Log.i(TAG, "showPatrolPointMarking:baidumap");
				showPatrolPoint_baidu();
			}
			else if(currentMap == Map_Google)
			{
				if(AndroidUtil.GooglePlayServicesAvailable(mainView, false))
				{
					Log.i(TAG, "showPatrolPointMarking:googlemap");
					showPatrolPoint_google();
				}
			}
			else if(currentMap == Map_Mapbox)
			{
				Log.i(TAG, "showPatrolPointMarking:mapboxmap");
				showPatrolPoint_mapbox();
			}
		}
	}
	/**
	 * Draws each patrol point converted from WGS84 to Baidu coordinates, then stores a copy of the
	 * list in lastGpsPatrolPoints.
	 */
	public void showPatrolPoint_baidu()
	{
		Log.i(TAG, "lastGpsPatrolPoints:" + lastGpsPatrolPoints + ":" + gpsPatrolPoints);
		if(baiduMap != null)
		{
			if(lastGpsPatrolPoints != gpsPatrolPoints)
			{
				for(GpsPatrolPoint gpsPatrolPoint : gpsPatrolPoints)
				{
					Log.i(TAG, "gpsPatrolPoint:" + gpsPatrolPoint.toString());
					String snippet = mainView.getString(R.string.PatrolPointName) + ":" + gpsPatrolPoint.getName() + "\n" + mainView.getString(R.string.Lng) + ":" + gpsPatrolPoint.getLng() + "\n" + mainView.getString(R.string.Lat) + ":" + gpsPatrolPoint.getLat();
					double[] bd_loins = CoordinateUtil.wgs2bd(gpsPatrolPoint.getLat(), gpsPatrolPoint.getLng());
					LatLng latLng = new LatLng(bd_loins[0], bd_loins[1]);
					OverlayOptions overlayOptions = new MarkerOptions().position(latLng).title(snippet).icon(BitmapDescriptor_baidu_patrolpoint);
					Overlay overlay = baiduMap.addOverlay(overlayOptions);
					gpsPatrolLatLngs_baidu.add(overlay);
				}
				lastGpsPatrolPoints = (ArrayList<GpsPatrolPoint>) gpsPatrolPoints.clone();
			}
		}
	}
	/**
	 * Google points are drawn with the coordinates as received.
	 */
	public void showPatrolPoint_google()
	{
		if(googleMap != null)
		{
			if(lastGpsPatrolPoints != gpsPatrolPoints)
			{
				for(GpsPatrolPoint gpsPatrolPoint : gpsPatrolPoints)
				{
					Log.i(TAG, "gpsPatrolPoint:" + gpsPatrolPoint.toString());
					String snippet = mainView.getString(R.string.PatrolPointName) + ":" + gpsPatrolPoint.getName() + "\n" + mainView.getString(R.string.Lng) + ":" + gpsPatrolPoint.getLng() + "\n" + mainView.getString(R.string.Lat) + ":" + gpsPatrolPoint.getLat();
					com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(gpsPatrolPoint.getLat(), gpsPatrolPoint.getLng());
					com.google.android.gms.maps.model.MarkerOptions overlayOptions = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).title(snippet).snippet(snippet).icon(BitmapDescriptor_google_patrolpoint);
					com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(overlayOptions);
					gpsPatrolLatLngs_google.add(marker);
				}
				lastGpsPatrolPoints = (ArrayList<GpsPatrolPoint>) gpsPatrolPoints.clone();
			}
		}
	}
	/**
	 * Mapbox points are drawn with the coordinates as received.
	 */
	public void showPatrolPoint_mapbox()
	{
		if(mapboxMap != null)
		{
			if(lastGpsPatrolPoints != gpsPatrolPoints)
			{
				for(GpsPatrolPoint gpsPatrolPoint : gpsPatrolPoints)
				{
					Log.i(TAG, "gpsPatrolPoint:" + gpsPatrolPoint.toString());
					String snippet = mainView.getString(R.string.PatrolPointName) + ":" + gpsPatrolPoint.getName() + "\n" + mainView.getString(R.string.Lng) + ":" + gpsPatrolPoint.getLng() + "\n" + mainView.getString(R.string.Lat) + ":" + gpsPatrolPoint.getLat();
					com.mapbox.mapboxsdk.geometry.LatLng latLng = new com.mapbox.mapboxsdk.geometry.LatLng(gpsPatrolPoint.getLat(), gpsPatrolPoint.getLng());
					com.mapbox.mapboxsdk.annotations.MarkerOptions overlayOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(latLng).title(snippet).snippet(snippet).icon(Icon_mapbox_patrolpoint);
					com.mapbox.mapboxsdk.annotations.Marker marker = mapboxMap.addMarker(overlayOptions);
					gpsPatrolLatLngs_mapbox.add(marker);
				}
				lastGpsPatrolPoints = (ArrayList<GpsPatrolPoint>) gpsPatrolPoints.clone();
			}
		}
	}
	/**
	 * true also forgets the point list; false only removes markers so they can be drawn again.
	 */
	public void clearPatrolPointLatlng(boolean clearallPatrol)
	{
		if(clearallPatrol)
		{
			gpsPatrolPoints.clear();
		}
		lastGpsPatrolPoints.clear();
		clearPatrolPoint_baidu();
		clearPatrolPoint_google();
		clearPatrolPoint_mapbox();
	}
	private void clearPatrolPoint_mapbox()
	{
		if(gpsPatrolLatLngs_mapbox.size() > 0)
		{
			for(com.mapbox.mapboxsdk.annotations.Marker marker : gpsPatrolLatLngs_mapbox)
			{
				marker.remove();
			}
			gpsPatrolLatLngs_mapbox.clear();
		}
	}
	private void clearPatrolPoint_google()
	{
		if(gpsPatrolLatLngs_google.size() > 0)
		{
			for(com.google.android.gms.maps.model.Marker overlay : gpsPatrolLatLngs_google)
			{
				overlay.remove();
			}
			gpsPatrolLatLngs_google.clear();
		}
	}
	private void clearPatrolPoint_baidu()
	{
		Log.i(TAG, "clearPatrolPoint_baidu:" + gpsPatrolLatLngs_baidu.size());
		if(gpsPatrolLatLngs_baidu.size() > 0)
		{
			for(Overlay overlay : gpsPatrolLatLngs_baidu)
			{
				overlay.remove();
			}
			gpsPatrolLatLngs_baidu.clear();
		}
	}
	/**
	 * An empty reply only empties gpsPatrolPoints; markers already drawn remain until
	 * clearPatrolPointLatlng runs. A non-empty reply replaces the list and redraws.
	 */
	public void setAllGpsPatrolPoint(String webMsg)
	{
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<GpsPatrolPoint>>()
		{

		}.getType();
		ArrayList<GpsPatrolPoint> AllPatrolPoint = gson.fromJson(webMsg, type);
		if(AllPatrolPoint.size() == 0)
		{
			gpsPatrolPoints.clear();
		}
		else
		{
			gpsPatrolPoints = (ArrayList<GpsPatrolPoint>) AllPatrolPoint.clone();
			updateShowPatrolPoint();
		}
	}
	/**
	 * Draft point count of the current engine, 0 when none applies.
	 */
	private int getNewFencePointSize()
	{
		if(Config.enableBaiduMap(mainView.getApplicationContext()) && currentMap == Map_Baidu)
		{
			return newFencePoints_baidu.size();
		}
		else
		{
			if(currentMap == Map_Google)
			{
				if(AndroidUtil.GooglePlayServicesAvailable(mainView, false))
				{
					return newFencePoints_google.size();
				}
			}
			else if(currentMap == Map_Mapbox)
			{
				return newFencePoints_mapbox.size();
			}
		}
		return 0;
	}
	/**
	 * The tag holds whether circle select is on; turning it off restores the other tools and
	 * evaluates the drawn polygon.
	 */
	public void switchCircleSelect()
	{
		if(ImageView_circleSelect.getTag() != null && (boolean) ImageView_circleSelect.getTag())
		{
			ImageView_circleSelect.setTag(false);
			ImageView_circleSelect.setImageResource(AndroidUtil.getDrawableResourceId("circleselect"));
			ImageView_fence.setClickable(true);
			ImageView_markerPoint.setClickable(true);
			isStartCircleSelect = false;
			overCircleSelect();
		}
		else
		{
			AndroidUtil.showToast(mainView, mainView.getString(R.string.StartCircleSelect));
			ImageView_circleSelect.setTag(true);
			ImageView_circleSelect.setImageResource(AndroidUtil.getDrawableResourceId("circleselect_blue"));
			ImageView_fence.setClickable(false);
			ImageView_markerPoint.setClickable(false);
			isStartCircleSelect = true;
		}
	}
	// 百度 添加电子围栏
	public void addCircleSelect_baidu(LatLng circle_position)
	{
		// Circle select shares the fence draft lists, so the same clear methods remove both kinds
		// of draft.
		newFencePoints_baidu.add(circle_position);
		OverlayOptions overlayOptions = new MarkerOptions().position(circle_position).icon(BitmapDescriptor_baidu_fence);
		Overlay fenceOverlay = baiduMap.addOverlay(overlayOptions);
		newFenceOverlays_baidu.add(fenceOverlay);
		if(newFencePoints_baidu.size() > 2)
		{
			if(newFencePolygon_baidu != null)
			{
				newFencePolygon_baidu.remove();
				newFenceOverlays_baidu.remove(newFencePolygon_baidu);
				newFencePolygon_baidu = null;
			}
			int fillColor = 0xAAFFFF00;
			PolygonOptions polygonOption = new PolygonOptions().points(newFencePoints_baidu).fillColor(fillColor).stroke(new Stroke(2, fillColor));
			newFencePolygon_baidu = baiduMap.addOverlay(polygonOption);
			newFenceOverlays_baidu.add(newFencePolygon_baidu);
		}
		Log.i(TAG, "addFenceOverlaysize:" + newFenceOverlays_baidu.size());

	}
	// google 添加电子围栏
	public void addCircleSelect_google(com.google.android.gms.maps.model.LatLng latLng)
	{
		newFencePoints_google.add(latLng);
		com.google.android.gms.maps.model.MarkerOptions overlayOptions = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).icon(BitmapDescriptor_google_fence);
		com.google.android.gms.maps.model.Marker fenceOverlay = googleMap.addMarker(overlayOptions);
		newFenceOverMarkerslist_google.add(fenceOverlay);
		Log.i(TAG, "addFenceOverlay_google:newFencePoints_google:size" + newFencePoints_google.size());

		if(newFencePoints_google.size() > 2)
		{
			if(newFencePolygon_google != null)
			{
				newFencePolygon_google.remove();
				newFencePolygon_google = null;
			}
			com.google.android.gms.maps.model.PolygonOptions polygonOptions = new com.google.android.gms.maps.model.PolygonOptions().addAll(newFencePoints_google).fillColor(0xAAFFFF00).strokeColor(0xAAFFFF00).strokeWidth(2);
			newFencePolygon_google = googleMap.addPolygon(polygonOptions);
		}
		Log.i(TAG, "addFenceOverlaysize:" + newFenceOverMarkerslist_google.size());
	}
	// mapbox 添加电子围栏
	public void addCircleSelect_mapbox(com.mapbox.mapboxsdk.geometry.LatLng latLng)
	{
		newFencePoints_mapbox.add(latLng);
		com.mapbox.mapboxsdk.annotations.MarkerOptions overlayOptions = new com.mapbox.mapboxsdk.annotations.MarkerOptions().position(latLng).icon(Icon_mapbox_fence);
		com.mapbox.mapboxsdk.annotations.Marker fenceOverlay = mapboxMap.addMarker(overlayOptions);
		newFenceOverMarkerslist_mapbox.add(fenceOverlay);
		if(newFencePoints_mapbox.size() > 2)
		{
			if(newFencePolygon_mapbox != null)
			{
				newFencePolygon_mapbox.remove();
				newFencePolygon_mapbox = null;
			}
			com.mapbox.mapboxsdk.annotations.PolygonOptions polygonOptions = new com.mapbox.mapboxsdk.annotations.PolygonOptions().addAll(newFencePoints_mapbox).fillColor(0xAAFFFF00).strokeColor(0xAAFFFF00);
			newFencePolygon_mapbox = mapboxMap.addPolygon(polygonOptions);
		}
		Log.i(TAG, "addFenceOverlay:success");
	}
	/**
	 * With fewer than three points the draft is discarded and the empty-selection message shown;
	 * otherwise users inside are offered for a call.
	 */
	public void overCircleSelect()
	{

		if(currentMap == Map_Baidu && Config.enableBaiduMap(mainView.getApplicationContext()))
		{
			if(baiduMap != null)
			{
				Log.i(TAG, "newFencePoints_baidu:" + newFencePoints_baidu.size());
				if(newFencePoints_baidu.size() < 3)
				{
					clearNewFence_baidu();
					AndroidUtil.alert(mainView, mainView.getString(R.string.CircleRangeNotUser));
				}
				else
				{
					startSelectCallUser(currentMap);
				}
			}
		}
		else if(currentMap == Map_Google)
		{
			if(AndroidUtil.GooglePlayServicesAvailable(mainView, false))
			{
				if(googleMap != null)
				{
					if(newFencePoints_google.size() < 3)
					{

						AndroidUtil.showToast(mainView, mainView.getString(R.string.CircleRangeNotUser));
						clearNewFence_google();
					}
					else
					{
						startSelectCallUser(currentMap);
					}
				}
			}
		}
		else if(currentMap == Map_Mapbox)
		{
			if(mapboxMap != null)
			{
				if(newFencePoints_mapbox.size() < 3)
				{

					AndroidUtil.showToast(mainView, mainView.getString(R.string.CircleRangeNotUser));
					clearNewFence_mapbox();
				}
				else
				{
					startSelectCallUser(currentMap);
				}
			}
		}
	}
	public void startSelectCallUser(int currentMap)
	{
		// Collects the polygon in Baidu's LatLng type for the containment test; Google and Mapbox
		// points are copied without coordinate conversion.
		final ArrayList<LatLng> loinslist = new ArrayList<LatLng>();
		if(currentMap == Map_Baidu)
		{
			loinslist.addAll(newFencePoints_baidu);
		}
		else if(currentMap == Map_Google)
		{
			for(com.google.android.gms.maps.model.LatLng templatLng : newFencePoints_google)
			{
				LatLng bd_LatLng = new LatLng(templatLng.latitude, templatLng.longitude);
				loinslist.add(bd_LatLng);
			}
		}
		else if(currentMap == Map_Mapbox)
		{
			for(com.mapbox.mapboxsdk.geometry.LatLng templatLng : newFencePoints_mapbox)
			{
				LatLng bd_LatLng = new LatLng(templatLng.getLatitude(), templatLng.getLongitude());
				loinslist.add(bd_LatLng);
			}
		}

		for(User circleSelect : showMapUserList)
		{
			boolean conatin = SpatialRelationUtil.isPolygonContainsPoint(loinslist, new LatLng(Double.valueOf(circleSelect.getLatitude()), Double.valueOf(circleSelect.getLongitude())));
			if(conatin)
			{
				// Users with status 1 are not offered.
				if(circleSelect.getStatus() != 1)
				{
					CircleSelectList.add(circleSelect);
				}
			}
		}
		Log.i(TAG, "CircleSelectList:" + CircleSelectList.size());

		CallUserIdList.clear();
		// No user inside clears the drawing and tells the user.
		if(CircleSelectList.size() == 0)
		{
			clearNewFence();
			AndroidUtil.alert(mainView, mainView.getString(R.string.CircleRangeNotUser));
		}
		else
		{
			// only the first 10 users are preselected for the call
			for(int i = 0; i < CircleSelectList.size(); i++)
			{
				// Only the first ten users start checked; CircleSelectUserAdapter checks the same
				// rows.
				if(i < 10)
				{
					CallUserIdList.add(Long.valueOf(CircleSelectList.get(i).getId()));
				}
			}
			Log.i(TAG, "CircleSelectCallUser:" + CallUserIdList);
			AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
			builder.setTitle(mainView.getString(R.string.CircleSelectSingleCall));
			View view = mainView.getLayoutInflater().inflate(R.layout.dialog_listview, null);
			AndroidUtil.setViewMargin(view, AndroidUtil.getDp(mainView, R.dimen.dp10), 0, AndroidUtil.getDp(mainView, R.dimen.dp10), 0);
			builder.setView(view);
			builder.setIcon(AndroidUtil.getDrawableResourceId("circleselect_blue"));
			builder.setNeutralButton(R.string.ok, null);
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					clearNewFence();
					CircleSelectList.clear();
				}
			});
			final AlertDialog alertDialog = builder.create();
			AndroidUtil.setAlertDialogWindow(alertDialog);
			alertDialog.show();
			AndroidUtil.setAlertDialogButton(alertDialog, false);
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					clearNewFence();
					CircleSelectList.clear();
				}
			});
			ListView ListView_content = (ListView) view.findViewById(R.id.ListView_content);
			ListView_content.setAdapter(new CircleSelectUserAdapter());
			ListView_content.setOnItemClickListener(new CircleSelectItemClickListener());
			// Calls the checked users; dismissing the dialog then clears the drawing and the list
			// through onDismiss.
			alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Log.i(TAG, "CircleSelectCallUser:" + CallUserIdList);
					AndroidUtil.dismissDialog(alertDialog);
					mainView.getService().CircleSelectCallUser(CallUserIdList);
				}
			});
		}
	}
	/**
	 * Shows the drawing tools under the same conditions as initView and removes every fence
	 * drawing when they are hidden.
	 */
	public void updateMapImageView()
	{
		if((boolean) AndroidUtil.loadSharedPreferences(mainView, Constant.EnableFence, Constant.getDefaultEnableFence(mainView)) && mainView.getService().hasPrivilege(4194304) && !Config.isTDPTTVersion() && !Config.IsVersionType(Config.VERSION_TrackQuery))
		{
			AndroidUtil.setViewVisibility(ImageView_fence, View.VISIBLE);
			if(AndroidUtil.isLargeBigScreen(mainView))
			{
				AndroidUtil.setViewVisibility(ImageView_markerPoint, View.VISIBLE);
				AndroidUtil.setViewVisibility(ImageView_circleSelect, View.VISIBLE);
			}
		}
		else
		{
			AndroidUtil.setViewVisibility(ImageView_fence, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_markerPoint, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_circleSelect, View.GONE);
			clearFence();
		}
	}
	/**
	 * Converts a coordinate of the given type to Baidu coordinates with the shared converter.
	 */
	private LatLng other2baidu(CoordinateConverter.CoordType coordType, double latitude, double longitude)
	{
		if(bdConverter == null)
		{
			bdConverter = new CoordinateConverter();
		}
		bdConverter.from(coordType);
		bdConverter.coord(new LatLng(latitude, longitude));
		return bdConverter.convert();
	}

	/**
	 * Only logs offline map state changes.
	 */
	class BaiduOfflineMapListener implements MKOfflineMapListener
	{
		@Override
		public void onGetOfflineMapState(int type, int state) {
			Log.i(TAG,"onGetOfflineMapState:"+type+":"+state);
		}

	}

	// currentMap: 0 = Google, 1 = Mapbox, 2 = Baidu
	private void setMapType(int mapType) {
		// Stored before any engine check, so setMap can reapply it when the engine becomes ready.
		// The Baidu branch assumes baiduMap exists whenever Baidu is current.
		this.mapType=mapType;
		if(currentMap==Map_Baidu)
		{
			if(mapType==0) {
				baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				baiduMap.setTrafficEnabled(false);
			}
			else if(mapType==1)
            {
				baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				baiduMap.setTrafficEnabled(false);
			}
			else if(mapType==2)
            {
				baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				baiduMap.setTrafficEnabled(true);
			}
		}
		else if(currentMap==Map_Google)
		{
			// Google shows satellite as hybrid, with labels.
			if(googleMap!=null&& AndroidUtil.GooglePlayServicesAvailable(mainView,false)) {
				if (mapType == 0) {
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					googleMap.setTrafficEnabled(false);
				} else if (mapType == 1) {
					googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					googleMap.setTrafficEnabled(false);
				} else if (mapType == 2) {
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					googleMap.setTrafficEnabled(true);
				}
			}
		}
		else if(currentMap==Map_Mapbox)
		{
			// Mapbox switches whole styles for each type.
			if(mapboxMap!=null) {
				if (mapType == 0) {
					mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11");
				} else if (mapType == 1) {
					mapboxMap.setStyle("mapbox://styles/mapbox/satellite-v9");
				} else if (mapType == 2) {
					mapboxMap.setStyle("mapbox://styles/mapbox/traffic-day-v2");
				}
			}
		}
	}

	//计算质心  baidu
	public LatLng getCenterOfGravityPoint_baidu(List<LatLng> mPoints) {
		// Area-weighted centroid: each edge adds half its cross product, and the vertices are
		// weighted by it. Example (0,0), (0,2), (2,0) gives area 2 and centroid (0.667, 0.667).
		// The sign of the area cancels, but collinear points give 0/0, which is NaN.
		double area = 0.0;//多边形面积
		double Gx = 0.0, Gy = 0.0;// 重心的x、y
		for (int i = 1; i <= mPoints.size(); i++) {
			double iLat = mPoints.get(i % mPoints.size()).latitude;
			double iLng = mPoints.get(i % mPoints.size()).longitude;
			double nextLat = mPoints.get(i - 1).latitude;
			double nextLng = mPoints.get(i - 1).longitude;
			double temp = (iLat * nextLng - iLng * nextLat) / 2.0;
			area += temp;
			Gx += temp * (iLat + nextLat) / 3.0;
			Gy += temp * (iLng + nextLng) / 3.0;
		}
		Gx = Gx / area;
		Gy = Gy / area;
		return new LatLng(Gx, Gy);
	}

	//计算质心   google
	public com.google.android.gms.maps.model.LatLng getCenterOfGravityPoint_google(List<com.google.android.gms.maps.model.LatLng> mPoints) {
		// Plain average of the vertices; the degree-to-radian factors cancel. Example (0,0),
		// (0,2), (2,0) gives (0.667, 0.667). An empty list divides by zero and gives NaN.
		int total = mPoints.size();
		double lat = 0, lon = 0;
		for (com.google.android.gms.maps.model.LatLng g : mPoints) {
			lat += g.latitude * Math.PI / 180;
			lon += g.longitude * Math.PI / 180;
		}

		return new com.google.android.gms.maps.model.LatLng(lat / total * 180 / Math.PI, lon / total * 180 / Math.PI);
	}

	public boolean isNeedFocusOnFell() {
		return needFocusOnFell;
	}

	public void setNeedFocusOnFell(boolean needFocusOnFell) {
		this.needFocusOnFell = needFocusOnFell;
	}

	public int getFouceUserType() {
		return fouceUserType;
	}

	public void setFouceUserType(int fouceUserType) {
		this.fouceUserType = fouceUserType;
	}

	public LinearLayout getLinearLayout_mapMenu() {
		return LinearLayout_mapMenu;
	}

	/**
	 * Converts the Baidu point to WGS84 for the service's reverse geocoder and appends the address
	 * to the open Baidu info window.
	 */
	public void getAddress(double latitude_org,double longitude_org,Marker marker)
	{
		double [] result=CoordinateUtil.bd2wgs(latitude_org,longitude_org);
		mainView.getService().getLocationManager().reverseGeoCode((float)result[0],(float)result[1],new ReverseGeoCodeCallback() {
			@Override
			public void setAddress(String address) {
				Log.i(TAG,"setAddress:"+address.length());
				String strFullAddress="\n"+mainView.getString(R.string.GeographicLocation)+":"+address;
				updateTitle_Baidu(strFullAddress,marker);
			}

			@Override
			public void setMileage(String mileage) {

			}
		});
	}

	/**
	 * Sums the distances between consecutive fixes from the start of the record up to now and
	 * passes kilometres to the callback as unrounded text, for example 1234.5 m becomes "1.2345";
	 * a failure passes "0.00".
	 */
	public void getTrackMileage(long userId,ReverseGeoCodeCallback reverseGeoCodeCallback)
	{
		long currentTime=System.currentTimeMillis();
		String strStartTime=trackDateFormat.format(currentTime);
		if(!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)))
		{
			int intTimezone = AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
			Calendar calendar = CommonUtil.transTimeInMillis(intTimezone,currentTime,-1);
			strStartTime=trackDateFormat.format(calendar.getTime());
		}

		AppAction.getInstance(mainView).GetTrack(userId, null, strStartTime, new ActionCallbackListener<String>() {
			@Override
			public void onSuccess(String trackList) {
				Log.i("getTrack_baidu",trackList);
				double distance=0;
				boolean hasTrack=false;
				if(trackList.contains(";"))
					hasTrack=true;

				if(hasTrack) {
					List<LatLng> latLngs = new ArrayList<>();
					String[] strPoints = trackList.split(";");
					// Unlike the drawing methods, every record is parsed here with no length
					// check; near-zero fixes are skipped and, outside China, points are converted
					// to Baidu before measuring.
					for(int i = 0; i< strPoints.length; i++){
						String[] strLatLng = strPoints[i].split(",");
						double latitude = Double.parseDouble(strLatLng[0]);
						double longitude = Double.parseDouble(strLatLng[1]);
						if(latitude<0.1&&longitude<0.1)
							continue;
						if(!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
							AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
							double[] offsetPoint = CoordinateUtil.wgs2bd(latitude, longitude);
							latitude = offsetPoint[0];
							longitude = offsetPoint[1];
						}
						LatLng latLng = new LatLng(latitude, longitude);
						latLngs.add(latLng);
						if(latLngs.size()>1)
							distance+= DistanceUtil.getDistance(latLngs.get(latLngs.size()-2),latLngs.get(latLngs.size()-1));
					}
				}

				String mileage=""+distance/1000;
				reverseGeoCodeCallback.setMileage(mileage);
			}

			@Override
			public void onFailure(String errorInfo) {
				reverseGeoCodeCallback.setMileage("0.00");
			}
		});
	}

	/**
	 * Appends the mileage to the open Baidu info window.
	 */
	public void getTrackMileage_Baidu(long userId, Marker marker)
	{
		getTrackMileage(userId, new ReverseGeoCodeCallback() {
			@Override
			public void setMileage(String mileage) {
				String strMileage="\n"+mainView.getString(R.string.Mileage)+":"+mileage+"km";
				Log.i(TAG,"getTrackMileage:"+mileage);
				updateTitle_Baidu(strMileage,marker);
			}

			@Override
			public void setAddress(String address) {

			}
		});
	}

	/**
	 * Stores the mileage line and re-shows the Google window so the adapter includes it.
	 */
	public void getTrackMileage_Google(long userId, com.google.android.gms.maps.model.Marker marker)
	{
		getTrackMileage(userId, new ReverseGeoCodeCallback() {
			@Override
			public void setMileage(String mileage) {

				String strMileage="\n"+mainView.getString(R.string.Mileage)+":"+mileage+"km";
				Log.i(TAG,"getTrackMileage:"+mileage);
				mileage_google=strMileage;
				updateTitle_Google(marker);
			}

			@Override
			public void setAddress(String address) {

			}
		});
	}

	/**
	 * Stores the mileage line and re-shows the Mapbox window.
	 */
	public void getTrackMileage_MapBox(long userId, com.mapbox.mapboxsdk.annotations.Marker marker)
	{
		getTrackMileage(userId, new ReverseGeoCodeCallback() {
			@Override
			public void setMileage(String mileage) {

				String strMileage="\n"+mainView.getString(R.string.Mileage)+":"+mileage+"km";
				Log.i(TAG,"getTrackMileage:"+mileage);
				mileage_mapbox=strMileage;
				updateTitle_MapBox(marker);
			}

			@Override
			public void setAddress(String address) {

			}
		});
	}

	/**
	 * Appends to the text already shown, so address and mileage add up in whichever order they
	 * arrive. TextView_info_baidu is created by the marker click listener, which must have run
	 * first.
	 */
	private void updateTitle_Baidu(String strAppend,Marker marker)
	{
		CharSequence csString=TextView_info_baidu.getText();
		TextView_info_baidu.setText(csString+strAppend);
		TextView_info_baidu.setMaxWidth((int)deviceWidth);
		InfoWindow mInfoWindow = new InfoWindow(TextView_info_baidu, marker.getPosition(), -marker.getIcon().getBitmap().getHeight());
		baiduMap.showInfoWindow(mInfoWindow);
		lastBaiduMapShowInfoWindowTime=System.currentTimeMillis();
	}

	/**
	 * Hiding and showing the window makes the adapter render it again with the new lines; once
	 * both lines are present they are reset, so a later re-render shows only the snippet.
	 */
	private void updateTitle_Google(com.google.android.gms.maps.model.Marker marker)
	{
		if(TextView_info_google==null)
			TextView_info_google=(TextView)mainView.getLayoutInflater().inflate(R.layout.position_user,null);
		marker.hideInfoWindow();
		marker.showInfoWindow();
		if(address_google!=null&&mileage_google!=null) {
			address_google=mileage_google=null;
		}
	}

	private void updateTitle_MapBox(com.mapbox.mapboxsdk.annotations.Marker marker)
	{
		if(TextView_info_mapbox ==null)
			TextView_info_mapbox =(TextView)mainView.getLayoutInflater().inflate(R.layout.position_user,null);
		marker.hideInfoWindow();
		marker.showInfoWindow(mapboxMap,MapView_mapbox);
		if(address_mapbox!=null&&mileage_mapbox!=null)
			address_mapbox=mileage_mapbox=null;
	}

	/**
	 * Reverse-geocodes through the Google service and shows the first formatted address; a failure
	 * shows the label with an empty address.
	 */
	public void getAddressByGoogle(final com.google.android.gms.maps.model.Marker marker)
	{
		final com.google.android.gms.maps.model.LatLng position=marker.getPosition();
		AppAction.getInstance(mainView).getAddressByGoogle(position.latitude+","+position.longitude, new ActionCallbackListener<String>() {
			@Override
			public void onSuccess(String resultStr) {
				Log.i(TAG,"getAddressByGoogle:"+resultStr);
				Gson gson=new Gson();
				GoogleGeoReverse reverse=gson.fromJson(resultStr,new TypeToken<GoogleGeoReverse>(){}.getType());
				Log.i(TAG,"getAddressByGoogle:state:"+reverse.getStatus());
				ArrayList<ReverseResult> results=reverse.getResults();
				if(results!=null&&results.size()>0)
				{
					address_google="\n"+mainView.getString(R.string.GeographicLocation)+":"+results.get(0).getFormatted_address();
					updateTitle_Google(marker);
				}
			}

			@Override
			public void onFailure(String errorInfo) {
				address_google="\n"+mainView.getString(R.string.GeographicLocation)+":";
				updateTitle_Google(marker);
			}
		});
	}

	/**
	 * Mapbox markers use the same Google geocoding request.
	 */
	public void getAddressByMapBox(final com.mapbox.mapboxsdk.annotations.Marker marker)
	{
		final com.mapbox.mapboxsdk.geometry.LatLng position=marker.getPosition();
		AppAction.getInstance(mainView).getAddressByGoogle(position.getLatitude()+","+position.getLongitude(), new ActionCallbackListener<String>() {
			@Override
			public void onSuccess(String resultStr) {
				Log.i(TAG,"getAddressByGoogle:"+resultStr);
				Gson gson=new Gson();
				GoogleGeoReverse reverse=gson.fromJson(resultStr,new TypeToken<GoogleGeoReverse>(){}.getType());
				Log.i(TAG,"getAddressByGoogle:state:"+reverse.getStatus());
				ArrayList<ReverseResult> results=reverse.getResults();
				if(results!=null&&results.size()>0)
				{
					address_mapbox ="\n"+mainView.getString(R.string.GeographicLocation)+":"+results.get(0).getFormatted_address();
					updateTitle_MapBox(marker);
				}
			}

			@Override
			public void onFailure(String errorInfo) {
				address_mapbox ="\n"+mainView.getString(R.string.GeographicLocation)+":";
				updateTitle_MapBox(marker);
			}
		});
	}

	/**
	 * Downloads a fixed city's offline map only when the app icon is the wkdd_blue drawable.
	 */
	public void initOfflineMap()
	{
		mOfflineMap.init(new BaiduOfflineMapListener());
		if(AndroidUtil.getApplicationIconId(mainView)== AndroidUtil.getDrawableResourceId("wkdd_blue"))
			downloadOfflineMap("苏州");
	}

	/**
	 * Starts the offline download for the city id found; the toasts appear only for the same app
	 * icon.
	 */
	public void downloadOfflineMap(String cityName)
	{
		if(mOfflineMap!=null)
		{
			int cityId=searchCityId(cityName);
			Log.i(TAG,"searchCityId:cityName:"+cityName+"-cityId:"+cityId);
			boolean result = mOfflineMap.start(cityId);
			Log.i(TAG,"downloadOfflineMap:"+result);
			if(AndroidUtil.getApplicationIconId(mainView)== AndroidUtil.getDrawableResourceId("wkdd_blue")) {
				if (result)
					AndroidUtil.showToast(mainView, "离线地图正在下载");
				else
					AndroidUtil.showToast(mainView, "离线地图初始化完成");
			}
		}
	}

	/**
	 * Returns 0 unless the search finds exactly one city.
	 */
	public int searchCityId(String cityName)
	{
		int cityId=0;
		ArrayList<MKOLSearchRecord> records = mOfflineMap.searchCity(cityName);
		if (records != null)
		{
			if(records.size()==1)
				cityId=records.get(0).cityID;
		}
		return cityId;
	}

	public void updateOfflineMap(int cityId)
	{
		mOfflineMap.update(cityId);
	}

	public void removeOfflineMapByCity(int cityId)
	{
		mOfflineMap.remove(cityId);
	}

	// position: 0 builds the start marker, 100 the end marker
	public void buildMarker(int position)
	{
		try{
			// zIndex 9 keeps the start and end markers above every other Baidu marker. Each is
			// added only once per track; clearTrack resets them.
			MarkerOptions ooB = new MarkerOptions().zIndex(9);
			//start
			if(position==0) {
				// Start sits at the first point of the reversed track, the earliest position
				// drawn.
				ooB = ooB.icon(BitmapDescriptor_baidu_start).position(lastTrackLatLngs.get(0)).title("开始");
				if(marker_start==null) {
					marker_start = (Marker) (baiduMap.addOverlay(ooB));
					ScaleAnimation animation = new ScaleAnimation(0.0f, 1f);
					animation.setDuration(1500);
					if (marker_start != null) {
						marker_start.setAnimation(animation);
						marker_start.startAnimation();
						marker_start.setTitle(track_startTitle);
					}
				}
			}
			else if(position==100) {
				// End sits at the last point, the latest position drawn.
				ooB = ooB.icon(BitmapDescriptor_baidu_end).position(lastTrackLatLngs.get(lastTrackLatLngs.size() - 1)).title("结束");
				if(marker_end==null) {
					marker_end = (Marker) (baiduMap.addOverlay(ooB));
					ScaleAnimation animation = new ScaleAnimation(0.0f, 1f);
					animation.setDuration(1500);
					if (marker_end != null) {
						marker_end.setAnimation(animation);
						marker_end.startAnimation();
						marker_end.setTitle(track_endTitle);
					}
				}
			}

		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private int [] getTrackColor(int size)
	{
		// Example size 5: 5 / 2 = 2, so colors 0 and 1 are green and 2 to 4 red.
		int [] colors=new int[size];
		for(int i=0;i<size;i++)
		{
			if(i<(size/2))
				colors[i]=Color.GREEN;
			else
				colors[i]=Color.RED;
		}
		return colors;
	}

//设置地图缩放级别
public void setMapZoom(int level) {
	// Zooms the current engine to the level; an engine not ready yet is skipped.
	Log.e("setMapZoom", "zoom："+level);
	if(currentMap==Map_Baidu&&baiduMap!=null) {
		try {
			baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(level));
		} catch (Exception e) {
			Log.e("mapZoom", e.getMessage() + "");
		}
	}
	if(currentMap==Map_Google&&googleMap!=null) {
		try {
			CameraUpdate update=CameraUpdateFactory.zoomTo(level);
			googleMap.animateCamera(update);
		} catch (Exception e) {
			Log.e("mapZoom", e.getMessage() + "");
		}
	}
	if(currentMap==Map_Mapbox&&mapboxMap!=null) {
		try {
			com.mapbox.mapboxsdk.camera.CameraUpdate update=com.mapbox.mapboxsdk.camera.CameraUpdateFactory.zoomTo(level);
			mapboxMap.animateCamera(update);
		} catch (Exception e) {
			Log.e("mapZoom", e.getMessage() + "");
		}
	}
}

public void onSaveInstanceState(Bundle outState) {

	}

    /**
     * Handles the four spinners by view id.
     */
    public class MyAdapterViewSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            Log.i("onItemSelected", "id:" + parent.getId());
            if (parent.getId() == R.id.Spinner_mapMode) {
                setMapType(position);
            }
            if (parent.getId() == R.id.Spinner_user) {
                MySpinner mySpinner = (MySpinner) parent;
                // The user spinner acts only when MySpinner reports its drop-down as shown, and
                // resets that state after handling.
                if (mySpinner.isDropDownMenuShown()) {
                    // Entry 0 stands for the own position. Other positions are shifted by one for
                    // the "Me" entry before indexing getSpinnerUsers(), as in getTrack.
                    if (position == 0) {
                        toMyPosition();
                    } else {
                        User user = getSpinnerUsers().get(position - 1);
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
            // Saves the show type and redraws from cached data when the service task runs, or asks
            // the main view to fetch.
            if (parent.getId() == R.id.Spinner_showType) {
                AndroidUtil.saveSharedPreferences(mainView, "ShowType", position);
                if (mainView.getService() != null) {
                    if (mainView.getService().isTaskRun()) {
                        if (lastPositionData != null) {
                            analyzeUserData(lastPositionData, false);
                        } else {
                            mainView.checkShowUsersPosition();
                        }
                    }
                }
            }
            // Option 1 also saves FocusOnSpeaker and focuses the first current speaker, if any.
            if (parent.getId() == R.id.Spinner_focusOnUser) {
                AndroidUtil.saveSharedPreferences(mainView, Constant.FocusOnUser, position);
                fouceUserType = position;
                if (position == 1) {
                    try {
                        ArrayList<Long> speakerIds = mainView.getService().getSpeakerIds();
                        User user = speakerIds.isEmpty() ? null : mainView.getService().getActiveGroupUser(speakerIds.get(0));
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
            // Takes the map, disables its own controls and location layer, and attaches adapters
            // and listeners before drawing fences, patrol points and the first zoom.
            googleMap = map;
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.setMyLocationEnabled(false);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.setInfoWindowAdapter(new MyGoogleInfoWindowAdapter());
            googleMap.setOnMapClickListener(new GoogleMapClickListener());
            googleMap.setOnMarkerClickListener(new GoogleOnMarkerClickListener());
            googleMap.setOnInfoWindowClickListener(new MyGoogleInfoWindowClickAdapter());
            showFence();
            updateShowPatrolPoint();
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
            // Hidden markers and markers without a title show nothing; false lets the SDK continue
            // its own handling.
            if (marker.isVisible()) {
                if (marker.getTitle() != null) {
                    // The info view is created once and reused; tapping it closes the window.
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

                    // When addresses are shown, address and mileage are fetched and appended
                    // later; the mileage uses the "userId" extra of user markers.
                    if (Config.needShowAddressOnMap()) {
                        getAddress(ptCenter.latitude, ptCenter.longitude, marker);
                        getTrackMileage_Baidu(marker.getExtraInfo().getLong("userId"), marker);
                    }

                    // The window sits above the marker by the icon's height.
                    InfoWindow infoWindow = new InfoWindow(TextView_info_baidu, ptCenter, -marker.getIcon().getBitmap().getHeight());
                    Log.i(TAG, "onMarkerClick:infoWindow_baidu:" + infoWindow);
                    baiduMap.showInfoWindow(infoWindow);
                    lastBaiduMapShowInfoWindowTime = System.currentTimeMillis();
                    showInfoWindowMarker_baidu = marker;
                }
            }
            return false;
        }
    }

    private class GoogleMapClickListener implements GoogleMap.OnMapClickListener {
        // Time since the last marker point was added
        private long sum = System.currentTimeMillis() - lastaddMarkerPointTime;

        @Override
        public void onMapClick(com.google.android.gms.maps.model.LatLng point) {
            Log.i(TAG, "isStartFence:" + isStartFence);
            address_google = null;
            mileage_google = null;
            // Fence drawing takes every click; marker points need 800 ms since the last one.
            if (isStartFence) {
                addFenceOverlay_google(point);
            } else {
                sum = System.currentTimeMillis() - lastaddMarkerPointTime;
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
            // Same order as the Google listener.
            sum = System.currentTimeMillis() - lastaddMarkerPointTime;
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
            // POI clicks are handled like map clicks at the POI's position.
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
            // Eleven icons; position p stands for extra_data p + 1 in the showFence_ methods, for
            // example 3 is the bus stop with extra_data 4.
            return 11;
        }

        @Override
        public Object getItem(int pos) {
            return FenceManager.getInstance(mainView).getFenceMarkList().get(pos).getExtra_data();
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
                default:
                    return convertView;
            }
            imageView.setBackground(AndroidUtil.getDrawableResource(mainView, drawableName));
            return convertView;
        }

    }

    private class CircleSelectUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per user found inside the circle-select polygon.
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
            CheckBox_fence_user_check.setTag(pos);
            // The first ten rows start checked, matching the ids preselected in
            // startSelectCallUser.
            if (pos < 10) {
                CheckBox_fence_user_check.setChecked(true);
            }
            // The listener is attached after the initial check, so that check does not add ids
            // again.
            CheckBox_fence_user_check.setOnCheckedChangeListener(new CheckedChangeListener());
            convertView.setTag(CircleSelectList.get(pos));
            return convertView;
        }

    }


    public class CustomArrayAdapter extends ArrayAdapter<String> {

        private int layoutResource;

        /**
         * The item layout must contain a TextView with the id text1.
         */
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
                // The drop-down uses its own marquee layout, also with a text1 view.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.simple_spinner_dropdown_item_marqee, parent, false);
            }
            String item = getItem(position);
            TextView textView = (TextView) convertView.findViewById(R.id.text1);
            textView.setText(item);
            return convertView;
        }
    }

    class BaiduOnGetRoutePlanResultListener implements OnGetRoutePlanResultListener {
        /**
         * Constants for the route type argument; drivingSearch passes 0.
         */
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
            try {
                Log.i(TAG, "onGetDrivingRouteResult");
                if (baiduMap != null) {
                    DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
                    // Only a result with at least one route replaces the user's previous overlay;
                    // the first route is drawn and stored under the user id.
                    if (routeResult.getRouteLines().size() > 0) {
                        removeRouteOverlay_baidu(userId);
                        DrivingRouteLine item = routeResult.getRouteLines().get(0);
                        overlay.setData(item);
                        overlay.addToMap();
                        drivingRouteOverlayMap.put(userId, overlay);
                        if(needZoomToSpanPaddingBounds){
                            needZoomToSpanPaddingBounds = false;
                            // Joins all step waypoints, dropping the last waypoint of every step
                            // but the final one, and fits the camera to them.
                            if(item.getAllStep()!=null&&item.getAllStep().size()>0){
                                List<DrivingRouteLine.DrivingStep> stepList = item.getAllStep();
                                int size = stepList.size();
                                List<LatLng> pointList = new ArrayList<LatLng>();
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
                    // The walking route is drawn but not stored, so removeRouteOverlay_baidu and
                    // clearRouteOverlay do not remove it.
                    WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
                    if (routeResult.getRouteLines().size() > 0) {
                        overlay.setData(routeResult.getRouteLines().get(0));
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
            // In EasyPTT, tapping an SOS marker's window copies its place link once it has been
            // fetched.
            if (Config.IsVersionType(Config.VERSION_EasyPTT)) {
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
            // Markers without a title close their window and consume the click; others fetch
            // mileage and address when the version shows addresses.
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

	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
			// The tag holds the row position set by CircleSelectUserAdapter.
			int position = (Integer) compoundButton.getTag();
			Log.i(TAG, "CircleSelectCallUser:" + CallUserIdList);
			// At most 10 users can be selected for a call
			if(CallUserIdList.size() >= 10){
				// With ten ids already selected, an uncheck still removes its id, any change
				// leaves the box unchecked and a limit toast is shown.
				if(!b){
					CallUserIdList.remove(Long.valueOf(CircleSelectList.get(position).getId()));
				}
				compoundButton.setChecked(false);
				AndroidUtil.showToast(mainView, mainView.getString(R.string.SingleCallSelectNoMornThan));
				return;
			}
			// Below the limit a check adds the id and an uncheck removes it.
			if(b){
				CallUserIdList.add(Long.valueOf(CircleSelectList.get(position).getId()));
			}
			else{
				CallUserIdList.remove(Long.valueOf(CircleSelectList.get(position).getId()));
			}
		}
	}

	class MyGoogleInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		@Override
		public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
			if (TextView_info_google == null) {
				TextView_info_google =  (TextView) mainView.getLayoutInflater()
						.inflate(R.layout.position_user, null);
			}
			// The Google window shows the snippet, then the mileage and the address fetched after
			// the last click.
			String title = marker.getSnippet();
			if(mileage_google != null) {
				title += mileage_google;
			}

			if(address_google != null) {
				title += address_google;
			}

			// EasyPTT SOS markers add a line telling the user the link can be copied by tapping.
			if(Config.IsVersionType(Config.VERSION_EasyPTT) && sosMarkers_google.contains(marker)) {
				title += "\n" + mainView.getString(R.string.Link) + ":" + mainView.getString(R.string.ClickTextTip);
			}

			TextView_info_google.setText(title);
			return TextView_info_google;
		}

		@Override
		public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
			return null;
		}
	}
}
