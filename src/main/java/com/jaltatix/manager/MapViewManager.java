package com.jaltatix.manager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.jaltatix.MainView;
import com.jaltatix.callback.ReverseGeoCodeCallback;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.GpsPatrolPoint;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the state of several map SDKs side by side: Google, Mapbox and Baidu, plus a view for
 * Gaode. Markers, icons, fences, tracks and patrol points live in separate collections per SDK
 * because each SDK has its own marker and LatLng types.
 */
public class MapViewManager {

	/**
	 * Logs the Baidu trace animation progress and rebuilds the marker for each animation step.
	 */
	private class MyTraceAnimationListener implements TraceAnimationListener {
		@Override
		public void onTraceAnimationUpdate(int percent) {
			Log.i(MapViewManager.TAG, "onTraceAnimationUpdate:" + percent);
			// The percent is passed through unchanged, and the marker work runs once per animation
			// step, so its cost adds up over the whole animation.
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
	 * These three values must stay distinct from each other and from -1, which currentMap uses for
	 * none.
	 */
	private static final int Map_Google = 0;
	private static final int Map_Mapbox = 1;
	private static final int Map_Baidu = 2;
	private static final int Time_OperationInterval = 2000;
	/**
	 * Distinct tags for the two ends of a track time range; the chosen times are held in
	 * Track_startTime and Track_endTime.
	 */
	private static final int Type_Track_StartTime = 1;
	private static final int Type_Track_EndTime = 2;
	/**
	 * Sixteen fixed Baidu-type points. The first and last share latitude 40.055826 and differ only
	 * in longitude (116.307917 against 116.307697), so the path nearly closes on itself.
	 */
	private static final LatLng[] latlngs = {
			new LatLng(40.055826, 116.307917),new LatLng(40.055916, 116.308455), new LatLng(40.055967, 116.308549), new LatLng(40.056014, 116.308574),
			new LatLng(40.056440, 116.308485), new LatLng(40.056816, 116.308352), new LatLng(40.057997, 116.307725), new LatLng(40.058022, 116.307693),
		    new LatLng(40.058029, 116.307590),new LatLng(40.057913, 116.307119), new LatLng(40.057850, 116.306945), new LatLng(40.057756, 116.306915),
		    new LatLng(40.057225, 116.307164),new LatLng(40.056134, 116.307546), new LatLng(40.055879, 116.307636), new LatLng(40.055826, 116.307697)
	};

	/**
	 * Marker layers, where a higher value draws above a lower one. A fell marker (8) stays over
	 * speaker (7), SOS (6) and the rest, and the own position (0) sits lowest. New layers must
	 * keep this order.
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


	public View View_Map;
	public View View_GoogleMap;
	public View View_BaiduMap;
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
	private MapFragment MapFragment_google;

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
	private boolean needFocusOnSpeaker = false;



	/**
	 * Each map SDK has its own init flag, and all start false.
	 */
	private boolean hasInitBaiduMap = false;
	private boolean hasInitGaodeMap = false;
	private boolean hasInitGoogleMap = false;
	private boolean hasInitMapboxMap = false;


	private GoogleMap googleMap;
	private MapboxMap mapboxMap;


	private LatLng LatLng_baidu;
	private com.google.android.gms.maps.model.LatLng LatLng_google;

	private BaiduMap baiduMap;
	private CoordinateConverter bdConverter;

	private com.mapbox.mapboxsdk.geometry.LatLng LatLng_mapbox;

	private com.google.android.gms.maps.model.Marker Marker_google_myPosition;
	private Marker Marker_baidu_myPosition;
	private com.mapbox.mapboxsdk.annotations.Marker Marker_mapbox_myPosition;
	/**
	 * The Mapbox and Baidu containers start empty rather than null, so they can be used before any
	 * map is initialised.
	 */
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_points = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
	private Map<Long, com.mapbox.mapboxsdk.annotations.Marker> Marker_mapbox_users = new HashMap<Long, com.mapbox.mapboxsdk.annotations.Marker>();
	private HashMap<String, Icon> HashMap_mapbox_icon = new HashMap<String, Icon>();

	/**
	 * These Google containers stay null unless initData finds the Play Services classes, unlike
	 * the Mapbox and Baidu containers beside them. Every use needs a null check or the same
	 * availability test.
	 */
	private ArrayList<com.google.android.gms.maps.model.Marker> Marker_google_points;
	private Map<Long, com.google.android.gms.maps.model.Marker> Marker_google_users;
	private HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor> HashMap_google_bitmapDescriptor;

	private Marker Marker_baidu_testPosition;


	private boolean needFocusOnSOS = false;
	private boolean needFocusOnFell = false;
	/**
	 * One centring flag per map SDK, all starting false.
	 */
	private boolean HasSetCenter_google = false;
	private boolean HasSetCenter_baidu = false;
	private boolean HasSetCenter_gaode = false;
	private boolean HasSetCenter_mapbox = false;
	/**
	 * -1 matches none of Map_Google, Map_Mapbox or Map_Baidu, so it marks that no map has been
	 * chosen yet.
	 */
	private int currentMap = -1;

	private ReverseGeoCodeCallback reverseGeoCodeCallback;
	private String mileage_google;
	private String address_google;
	private String mileage_mapbox;
	private String address_mapbox;
	private ArrayList<Marker> Marker_baidu_points = new ArrayList<Marker>();
	private Map<Long, Marker> Marker_baidu_users = new HashMap<Long, Marker>();
	private Overlay station1;
	/**
	 * SimpleDateFormat is not thread-safe, so each instance here must be used from one thread at a
	 * time. The two patterns differ only in the date separator: dashes against slashes.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat trackDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private DataBaseManager dataBaseManager;
	private boolean CanGetTrack = true;

	private ArrayList<Marker> sosMarkers_baidu=new ArrayList<Marker>();
	private ArrayList<com.google.android.gms.maps.model.Marker> sosMarkers_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> sosMarkers_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();

	private long Track_startTime;
	private long Track_endTime;

	private HashMap<String, BitmapDescriptor> HashMap_bitmapDescriptor_baidu = new HashMap<String, BitmapDescriptor>();
	private HashMap<String, Icon> HashMap_icon_Mapbox = new HashMap<String, Icon>();
	private HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor> HashMap_bitmapDescriptor_google = new HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor>();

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


	private Icon Icon_mapbox_start;
	private Icon Icon_mapbox_end;
	private Icon Icon_mapbox_offline;
	private Icon Icon_mapbox_point;
	private Icon Icon_mapbox_otherGroup;
	private Icon Icon_mapbox_patrolpoint;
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

	public HashMap<Long, DrivingRouteOverlay> drivingRouteOverlayMap = new HashMap<Long, DrivingRouteOverlay>();

	private Map<Long, Long> lastUserPositionTime = new HashMap<Long, Long>();

	private int mark_drawable_width;
	private int mark_drawable_height;


	private boolean isStartFence = false;
	private ArrayList<com.google.android.gms.maps.model.LatLng> newFencePoints_google = new ArrayList<com.google.android.gms.maps.model.LatLng>();
	private Polygon newFencePolygon_google;
	private Polyline Track_google;
	private com.mapbox.mapboxsdk.annotations.Polyline Track_mapbox;
	private ArrayList<Polygon> allFencePolygon_google = new ArrayList<Polygon>();
	private Overlay Track_baidu;
	private ArrayList<Overlay> newFenceOverlays_baidu = new ArrayList<Overlay>();
	private ArrayList<Overlay> allFenceOverlays_baidu = new ArrayList<Overlay>();

	private ArrayList<LatLng> newFencePoints_baidu = new ArrayList<LatLng>();
	private Overlay newFencePolygon_baidu;
	private String lastUserSpinnerSelectedUserName;
	private boolean isStartMarkerPoint = false;
	private boolean isStartCircleSelect = false;

	/**
	 * Keyed by Fence instances, so lookups depend on Fence's equals and hashCode. Changing fields
	 * that feed them after insertion would lose the entry.
	 */
	private Map<Fence, ArrayList<Long>> alreadyFenceAlarmUserMap = new HashMap<Fence, ArrayList<Long>>();
	private int usertype_drawable_width;
	private int usertype_drawable_height;
	private float accuracy;
	private ArrayList<com.google.android.gms.maps.model.Marker> allFenceMarker_google = new ArrayList<com.google.android.gms.maps.model.Marker>();

	public View View_Mapbox;
	private String locationTime;
	private float orientation;
	private int drawable_id_online;
	private int drawable_id_offline;
	private int drawable_id_othergroup;
	private int drawable_id_selected;
	private int mark_drawable_online_width;
	private int mark_drawable_online_height;
	private View View_fell;
	private HashMap<String, View> View_member;

	private ArrayList<com.google.android.gms.maps.model.Marker> newFenceOverMarkerslist_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	public View View_GaodeMap;
	private ArrayList<com.mapbox.mapboxsdk.geometry.LatLng> newFencePoints_mapbox = new ArrayList<com.mapbox.mapboxsdk.geometry.LatLng>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> newFenceOverMarkerslist_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
	private com.mapbox.mapboxsdk.annotations.Polygon newFencePolygon_mapbox;
	private ArrayList<com.mapbox.mapboxsdk.annotations.Polygon> allFencePolygon_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Polygon>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> allFenceMarker_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
	private ArrayList<GpsPatrolPoint> gpsPatrolPoints = new ArrayList<GpsPatrolPoint>();

	private ArrayList<Overlay> gpsPatrolLatLngs_baidu = new ArrayList<Overlay>();
	private ArrayList<com.google.android.gms.maps.model.Marker> gpsPatrolLatLngs_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> gpsPatrolLatLngs_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
	private long lastaddMarkerPointTime = 0;
	private long iLastZoomTime;
	private long selectedUserId;
	private ArrayList<User> CircleSelectList = new ArrayList<User>();
	private ArrayList<Long> CallUserIdList = new ArrayList<Long>();
	private ArrayList<User> showMapUserList = new ArrayList<User>();
	private ArrayList<Marker> speakerList_baidu = new ArrayList<Marker>();
	private ArrayList<com.google.android.gms.maps.model.Marker> speakerList_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> speakerList_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
	private Marker selectedMarker_baidu;
	private Marker speakerMarker_baidu;
	private com.google.android.gms.maps.model.Marker selectedMarker_google;
	private com.google.android.gms.maps.model.Marker speakerMarker_google;
	private ArrayList<GpsPatrolPoint> lastGpsPatrolPoints = new ArrayList<GpsPatrolPoint>();
	private Map<String, ArrayList<Overlay>> marker_baidu_kmls;
	private int mark_drawable_speaking_width;
	private int mark_drawable_speaking_height;
	private int drawable_id_speaking;
	public boolean needZoomToSpanPaddingBounds = false;
	/**
	 * Created as a field initializer, so it exists before initData and initView run.
	 */
	private MKOfflineMap mOfflineMap = new MKOfflineMap();
	private TextView gdInfoWindow = null;
	private int mapType = 0;
	private com.mapbox.mapboxsdk.annotations.Marker selectedMarker_mapbox;
	private com.mapbox.mapboxsdk.annotations.Marker speakerMarker_mapbox;
	private float deviceWidth;
	private ArrayList<Marker> fellMarkers_baidu = new ArrayList<Marker>();
	private ArrayList<com.google.android.gms.maps.model.Marker> fellMarkers_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> fellMarkers_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();
	private double mapZoomFactor;
	private int polylineWidth;
	private long lastBaiduMapShowInfoWindowTime;
	public Marker showInfoWindowMarker_baidu;
	private HashMap<String, LatLng> stations = new HashMap<String, LatLng>();
	private int fouceUserType = 0;
	private ArrayList<String> realBuddyDatas = new ArrayList<String>();
	/**
	 * Keyed by the Google marker instance, so the map holds a reference to each marker until its
	 * entry is removed.
	 */
	private HashMap<com.google.android.gms.maps.model.Marker, String> sos_Google_placeLink = new HashMap<com.google.android.gms.maps.model.Marker, String>();
	private List<LatLng> lastTrackLatLngs = new ArrayList<LatLng>();
	private ArrayList<User> ActiveGroupOnlineUsers = new ArrayList<User>();
	private CompoundButton.OnCheckedChangeListener myCompondButtonCheckedChangeListener;
	private MyAdapterViewSelectedListener myAdapterViewSelectedListener;
	private TextView indoorMapButton;
	protected long lastTouchMapTime;
	private boolean lastShowNameOnMap = false;
	private TraceOverlay myTraceOverlay;
	/**
	 * One listener per manager. As an inner class it holds a reference to this manager.
	 */
	private MyTraceAnimationListener myTraceAnimationListener = new MyTraceAnimationListener();
	private Marker marker_start;
	private Marker marker_end;
	private String track_startTitle;
	private String track_endTitle;
	private long lastTrackTimeDiffer;
	private String lastPositionData;
	private LatLng lastCenterLatLng;
	private MainView mainView;


	/**
	 * initData runs before initView, so every field it assigns (listeners, database manager, focus
	 * type, device width) is already set when initView runs. Field initializers, including the
	 * offline map and the trace listener, run before both.
	 */
	public MapViewManager(MainView mainView) {
		this.mainView = mainView;
		initData();
		initView();
	}

	private void initData() {
		// Written on every construction, so a stored false is always overwritten with true here.
		AndroidUtil.saveSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, true);
		// The checkbox listener comes from MainView, so this manager shares MainView's handler
		// instead of owning one.
		myCompondButtonCheckedChangeListener = mainView.getCompondButtonCheckedChangeListener();
		// The spinner listener, by contrast, is a new instance owned by this manager.
		myAdapterViewSelectedListener = new MyAdapterViewSelectedListener();


		// Google map containers are only created when the Play Services classes are available
		if (DexUtil.isGooglePlayServiceDexExist()) {
			Marker_google_points = new ArrayList<com.google.android.gms.maps.model.Marker>();
			Marker_google_users = new HashMap<Long, com.google.android.gms.maps.model.Marker>();
			// This replaces the list already built by the field initializer with a new empty one.
			// Anything holding the earlier list keeps a separate instance.
			sosMarkers_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
			HashMap_google_bitmapDescriptor = new HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor>();
		}

		dataBaseManager = DataBaseManager.getInstance(mainView);

		// Falls back to 2 when nothing has been stored under FocusOnUser.
		fouceUserType = AndroidUtil.loadSharedPreferences(mainView, Constant.FocusOnUser, 2).intValue();
		// Captured once at construction, as a float copy of the pixel width.
		deviceWidth = mainView.getDisplayMetrics().widthPixels;

	}
}
