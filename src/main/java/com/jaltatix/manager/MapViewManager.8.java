package com.jaltatix.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ArrayUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin;
import com.mapbox.mapboxsdk.plugins.localization.MapLocale;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapViewManager {

	private static final String TAG = MapViewManager.class.getSimpleName();
	private MainView mainView;
	public View View_Mapbox;

	private TextureMapView MapView_baidu;
	private MapFragment MapFragment_google;
	private MapView MapView_mapbox;
	private BaiduMap baiduMap;
	private GoogleMap googleMap;
	private MapboxMap mapboxMap;

	private BitmapDescriptor BitmapDescriptor_baidu_fence;
	private Marker Marker_baidu_testPosition;

	private Icon Icon_mapbox_myPosition;
	private com.mapbox.mapboxsdk.annotations.Marker Marker_mapbox_myPosition;
	private TextView TextView_info_mapbox;
    private String address_mapbox;
	private String mileage_mapbox;

	private float accuracy;
	private String locationTime;

	private int usertype_drawable_width;
	private int usertype_drawable_height;
	private boolean needFocusOnSpeaker = false;
	private boolean needFocusOnSOS = false;
	private boolean hasInitMapboxMap = false;
	private boolean HasSetCenter_google = false;
	private boolean HasSetCenter_baidu = false;
	private boolean HasSetCenter_mapbox = false;
	private int currentMap = -1;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private HashMap<String, Icon> HashMap_icon_Mapbox = new HashMap<String, Icon>();

	private LatLng LatLng_baidu;
	private com.google.android.gms.maps.model.LatLng LatLng_google;
	private com.mapbox.mapboxsdk.geometry.LatLng LatLng_mapbox;
	private Spinner Spinner_showType;
	private Map<Long, Long> lastUserPositionTime = new HashMap<Long, Long>();
	private Spinner Spinner_user;
	private View View_fell;  //摔倒
	private View View_sos; //呼救
	private ArrayList<User> ActiveGroupOnlineUsers = new ArrayList<User>();
	private long selectedUserId;
	private boolean lastShowNameOnMap = false;

	private class MapboxClickListener implements MapboxMap.OnMapClickListener {
		/**
		 * Starts as the gap since the last accepted marker point at construction; each click
		 * recomputes it before it is used.
		 */
		private long sum = System.currentTimeMillis() - lastaddMarkerPointTime;

        @Override
        public boolean onMapClick(com.mapbox.mapboxsdk.geometry.LatLng point) {
            // Clears the previous marker's address and mileage so the next info window does not
            // show them until they are fetched again.
            address_mapbox = null;
            mileage_mapbox = null;
            // time since the last marker point was added, to ignore repeated clicks
            sum = System.currentTimeMillis() - lastaddMarkerPointTime;
            // Fence drawing takes priority over marker points and circle selection; only one mode
            // handles a click.
            if (isStartFence) {
                addFenceOverlay_mapbox(point);
            } else if (isStartMarkerPoint && sum > 800) {
                // The timestamp moves only when a point is accepted, so rejected clicks do not
                // extend the wait.
                lastaddMarkerPointTime = System.currentTimeMillis();
                addMarkerPoint_mapbox(point);
            } else if (isStartCircleSelect) {
                addCircleSelect_mapbox(point);
            }
            // Returning true consumes every map click, whatever mode is active.
            return true;
        }
    }

	public class MapboxOnMarkerClickListener implements MapboxMap.OnMarkerClickListener {
		@Override
		public boolean onMarkerClick(com.mapbox.mapboxsdk.annotations.Marker marker) {
			Log.i(TAG,"marker.getTitle:" + marker.getTitle());
			// Markers without a title are not user markers; returning true consumes the click with
			// no further handling.
			if (marker.getTitle() == null || marker.getTitle().equals(""))
				return true;
			if (Config.needShowAddressOnMap()){
				// The title must hold a numeric user id; Long.valueOf throws NumberFormatException
				// otherwise.
				getTrackMileage_MapBox(Long.valueOf(marker.getTitle()),marker);
				getAddressByMapBox(marker);
			}
			return false;
		}
	}

	public void initMapboxMap() throws Exception {
		// The flag is set right after getMapAsync rather than in onMapReady, so a second call
		// before the map is ready still does nothing.
		if (!hasInitMapboxMap) {
			Mapbox.getInstance(mainView.getApplicationContext(), "YOUR_MAPBOX_ACCESS_TOKEN");
			initBitmapDescriptor_mapbox();

			View_Mapbox = mainView.getLayoutInflater().inflate(R.layout.mapbox, null);
			MapView_mapbox = View_Mapbox.findViewById(R.id.mapboxView);
			MapView_mapbox.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(MapboxMap mapboxMap) {
					MapViewManager.this.mapboxMap = mapboxMap;
					MapViewManager.this.mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {

						@Override
						public View getInfoWindow(com.mapbox.mapboxsdk.annotations.Marker marker) {
							// One info view is inflated once and reused for every marker; its text
							// is replaced on each call.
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

					mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11",
						new Style.OnStyleLoaded() {
							@Override
							public void onStyleLoaded(Style style) {
								LocalizationPlugin localizationPlugin = new LocalizationPlugin(MapView_mapbox, mapboxMap, style);
								try {
									// Version 438 always uses Portuguese labels; other versions
									// follow the device language. A RuntimeException leaves the
									// style's own labels.
									if (Config.VersionType == 438){
										localizationPlugin.setMapLanguage(MapLocale.PORTUGAL);
										return;
									}
									localizationPlugin.matchMapLanguageWithDeviceDefault();
								} catch (RuntimeException exception) {
									Log.d(TAG, exception.toString());
								}
							}
						});
					showFence();
					updateShowPatrolPoint();
					// Applies the stored first zoom after the center is set, so it overrides the
					// zoom of 7 used there.
					int FirstZoom = AndroidUtil.loadSharedPreferences(mainView, "FirstZoom", Constant.getDefaultFirstZoom());
					setMapZoom(FirstZoom);
				}
			});
			hasInitMapboxMap = true;
		}
	}

	/**
	 * Needs a location fix, a ready map and a running service; otherwise nothing is drawn.
	 */
	public void setMyLocationData_mapbox() {
		if (LatLng_mapbox == null || mapboxMap == null || mainView.getService() == null)
			return;

		String info = "";
		info += mainView.getString(R.string.name) + ":" + mainView.getService().GetSelfName() + "\n";
		info += mainView.getString(R.string.Lng) + ":" + LatLng_mapbox.getLongitude() + "\n";
		info += mainView.getString(R.string.Lat) + ":" + LatLng_mapbox.getLatitude() + "\n";
		info += mainView.getString(R.string.Time) + ":" + locationTime;
		// The own marker is created once and then only moved, and its text replaced.
		if (Marker_mapbox_myPosition == null) {
			// The title holds the own user id so that marker clicks can parse it like any other
			// user marker.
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
	 * Icon priority: speaking, then SOS, then fell, then selected, then this group (status 3),
	 * then other group (status 2 or a recent position), else offline. A selected user keeps item
	 * 3.
	 */
	public Icon getIcon_mapbox(User user) {
		IconFactory.getInstance(mainView);
		String saveName = user.getName();
		int item = 3;
		// The user must have an entry in lastUserPositionTime; unboxing a missing entry throws
		// NullPointerException.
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
		// Speaking, SOS and fell icons always carry the name; others do only when names are shown
		// on the map.
		if (item == 5 || item == 4 || item == 6 || lastShowNameOnMap)
			return getMapboxIconWithName(user, item);
		else
			return getMapboxIcon(item, userType);
	}

	private Icon getMapboxIcon(int item, int userType) {
		// Cache key is item and user type, e.g. item 2 and type 5 give "2_5".
		Icon icon = HashMap_icon_Mapbox.get(item + "_" + userType);
		if (icon == null) {
			Bitmap bm = BitmapFactory.decodeResource(mainView.getResources(), ArrayUtil.getMapUserTypeIcon(userType, item));
			Bitmap bm2 = AndroidUtil.zoomBitmap(bm, usertype_drawable_width, usertype_drawable_height);
			icon = IconFactory.getInstance(mainView).fromBitmap(bm2);
			HashMap_icon_Mapbox.put(item + "_" + userType, icon);
		}
		return icon;
	}

	private Icon getMapboxIconWithName(User user, int item) {
		// Named icons add the name to the key, e.g. item 4, type 1, name "A" give "4_1_A", so each
		// name is rendered once.
		Icon icon = HashMap_icon_Mapbox.get(item + "_" + user.getUserType() + "_" + user.getName());
		Log.i(TAG, "getMapboxIconWithName" + icon);
		if (icon == null) {
			View markView;
			// SOS and fell share one view each; the name is set and the bitmap captured before the
			// next use, so reusing the view is harmless.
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
	 * A null zoom keeps the current zoom. Camera errors are logged, not thrown.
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

	public void pauseMap() {
		Log.i(TAG, "pauseMap");
		// Each map is paused in its own try so a failure in one does not skip the others.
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
	 * Version 621 lists only online users of the active group; others use the full user list.
	 */
	private List<User> getSpinnerUsers() {
		if (Config.IsVersionType(621)) {
			return ActiveGroupOnlineUsers;
		} else
			return PocService.UserList;
	}

	/**
	 * currentMap codes: 0 Google, 1 Mapbox, 2 Baidu. Only the active map's coordinate is updated
	 * from this fix.
	 */
	public void onReceiveLocation(float latitude,float longitude, float accuracy) {
		Log.i(TAG, "onReceiveLocation:" + latitude + ",lng:" + longitude);
		locationTime = dateFormat.format(System.currentTimeMillis());
		this.accuracy = accuracy;
		if (currentMap==2) {
			LatLng_baidu = CoordinateUtil.wgs2bdLatLng(latitude, longitude);
			Log.i(TAG, "onReceiveLocation:Baidu:lat:" + LatLng_baidu.latitude + ",lng:" + LatLng_baidu.longitude);
			setMyLocationData_baidu();
			firstSetCenter_baidu();
		} //globalMap
		else if (currentMap==0){
			LatLng_google = CoordinateUtil.wgs2ggLatLng(latitude, longitude);
		}//mapboxMap
		else if (currentMap==1){
			if (AndroidUtil.isPresentMapbox(mainView))
				LatLng_mapbox = new com.mapbox.mapboxsdk.geometry.LatLng(latitude, longitude);
		}
		setMyLocation();
	}

	public void onReceiveBaiduLocation(BDLocation mapLocation) {
		int LocationType = mapLocation.getLocationWhere();
		accuracy = (float) mapLocation.getRadius();
		// Type 0 coordinates are converted to Baidu coordinates; other types are taken as Baidu
		// coordinates and converted back for Google and Mapbox.
		if (LocationType == 0) {
			double bd[] = CoordinateUtil.wgs2bd(mapLocation.getLatitude(), mapLocation.getLongitude());
			LatLng_baidu = new LatLng(bd[0], bd[1]);
			// Google and Mapbox coordinates are kept only when those libraries are present.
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

	private void setMyLocation() {
		if (currentMap==2) {
			setMyLocationData_baidu();
			firstSetCenter_baidu();
		} else if (currentMap==0){
			setMyLocationData_google();
			firstSetCenter_google();
		}else if (currentMap==1) {
			setMyLocationData_mapbox();
			firstSetCenter_mapbox();
		}
	}

	public void firstSetCenter_baidu() {
		if (!HasSetCenter_baidu && baiduMap != null) {
			Integer FirstZoom = AndroidUtil.loadSharedPreferences(mainView, "FirstZoom", Constant.getDefaultFirstZoom());
			// Version 539 always centers on a fixed point at zoom 11, with or without a fix.
			if (Config.IsVersionType(539))
				setCenter_baidu(new LatLng(36.8190848, 118.0614545), 11);
			else if (LatLng_baidu != null)
				setCenter_baidu(LatLng_baidu, FirstZoom);
			else {
				return;//避免首次设置位置后,位置信息一直拿不到,无法设置地相中心点
			}
			// Set only after a center was applied, so later fixes never move the camera again.
			HasSetCenter_baidu = true;
		}
	}

	public void firstSetCenter_google() {
		if (!HasSetCenter_google && googleMap != null) {
			setCenter_google(LatLng_google, 7f);
			HasSetCenter_google = true;
		}
	}

	public void firstSetCenter() {
		if (currentMap==2){
			firstSetCenter_baidu();
		}else if (currentMap==0){
			firstSetCenter_google();
		}else if (currentMap==1){
			firstSetCenter_mapbox();
		}
	}

	private boolean currentUseBaiduMap() {
		return getSelectUseMap() == 2;
	}

	private int getSelectUseMap(){
		if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) && !Config.IsVersionType(514)) {
			// In China, outside version 514, the stored choice is raised to at least 2, e.g. a
			// stored 0 gives 2 (Baidu).
			int InternalMap = AndroidUtil.loadSharedPreferences(mainView, Constant.InternalMap, Constant.getDefaultMap(mainView));
			if (InternalMap < 2)
				InternalMap = 2;
			return InternalMap;
		}
		int Map = AndroidUtil.loadSharedPreferences(mainView, "Map", Constant.getDefaultMap(mainView));
		return Map;
	}

	private boolean currentUseChinaMap() {
		int Map = AndroidUtil.loadSharedPreferences(mainView, "Map", Constant.getDefaultMap(mainView));
		// && binds tighter than ||, so this is true in China outside version 514, or whenever the
		// stored map is 2.
		if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) && !Config.IsVersionType(514)|| Map==2)
			return true;
		return false;
	}

	public void firstSetCenter_mapbox() {
		if (!HasSetCenter_mapbox && mapboxMap != null) {
			setCenter_mapbox(LatLng_mapbox, 7f);
			HasSetCenter_mapbox = true;
		}
	}

	public void getUserTrack(long userId) {
		int showUserItemIdx = mainView.getService().getShowUserItemIdx(userId);
		// Spinner positions are one past the service's item index; a negative index leaves the
		// selection as is, but the track is still requested.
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
}
