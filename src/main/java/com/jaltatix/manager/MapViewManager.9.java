package com.jaltatix.manager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.BuddyPositions;
import com.jaltatix.entity.BuddyPositions.BuddyData;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.MyPosition;
import com.jaltatix.entity.Placemark;
import com.jaltatix.entity.PlacemarkLineString;
import com.jaltatix.entity.PlacemarkPoint;
import com.jaltatix.entity.PlacemarkPolygon;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.ReadKml;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapViewManager {
	private static final String TAG;
    private int currentMap = -1;  //0:google,1:mapbox, 2:baidu;
	private Map<Long, Marker> Marker_baidu_users = new HashMap<Long, Marker>();
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private BaiduMap baiduMap;
	
	public HashMap<Long, DrivingRouteOverlay> drivingRouteOverlayMap = new HashMap<Long, DrivingRouteOverlay>();

	private int polylineWidth;
	private BitmapDescriptor BitmapDescriptor_baidu_point;
	private BitmapDescriptor BitmapDescriptor_baidu_station;
	
	private Marker Marker_baidu_myPosition;
	
	private Map<Long, Long> lastUserPositionTime = new HashMap<Long, Long>();
	
	private Map<Fence, ArrayList<Long>> alreadyFenceAlarmUserMap = new HashMap<Fence, ArrayList<Long>>();
	
	private ArrayList<User> showMapUserList = new ArrayList<User>();

	private HashMap<String, LatLng> stations = new HashMap<String, LatLng>();
	private Overlay station1;
	
	private ArrayList<String> realBuddyDatas = new ArrayList<String>();
	
	private boolean lastShowNameOnMap = false;
	
	private MainView mainView;
	
	/**
	 * Plans a route only on the Baidu map, and only when both this device's marker and the target
	 * user's marker exist. The route runs from this device to that user.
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
	 * Each call makes its own RoutePlanSearch. The listener gets route type 0 and the user id, so
	 * the result can be tied to that user's overlay.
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
	 * Same as drivingSearch, but the caller chooses the route type handed to the listener.
	 */
	public void walkingSearch(long MarkerUserId, int routeType, LatLng from, LatLng to) {
		try {
            Log.i(TAG, "routePlanSearch");
            // 创建路线规划浏览模块实例
            RoutePlanSearch mRoutePlanSearch = RoutePlanSearch.newInstance();
            // 设置路线规划结果监听
            mRoutePlanSearch.setOnGetRoutePlanResultListener(new BaiduOnGetRoutePlanResultListener(MarkerUserId, routeType));
            // 设置路线规划参数
            PlanNode slocation = PlanNode.withLocation(from);
            PlanNode elocation = PlanNode.withLocation(to);
            mRoutePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(slocation).to(elocation));
    
            // 销毁路线规划浏览模块实例
            mRoutePlanSearch.destroy();
        } catch (Exception e) {
            Log.i(TAG, "routePlanSearch:"+e.getMessage());
        }

	}

	private void removeRouteOverlay_baidu(long MarkerUserId) {
		try {
			Log.i(TAG, "removeRouteOverlay_baidu:" + MarkerUserId);
			if (drivingRouteOverlayMap != null) {
				DrivingRouteOverlay drivingRouteOverlay = drivingRouteOverlayMap.get(MarkerUserId);
				if (drivingRouteOverlay != null) {
					Log.i(TAG, "removeFromMap:" + MarkerUserId);
					drivingRouteOverlay.removeFromMap();
				}
				// The key is dropped even when no overlay was stored, so the map never keeps a
				// null entry for this user.
				drivingRouteOverlayMap.remove(MarkerUserId);
				Log.i(TAG, "removeRouteOverlay");
			}
			setMyLocation();
		} catch (Exception e) {
			Log.i(TAG, "removeRouteOverlay:"+e.getMessage());
		}

	}

	/**
	 * Removes only routes whose key is 10 or more, so entries keyed 0 to 9 stay on the map.
	 * iterator.remove() lets entries be deleted during the loop without a
	 * ConcurrentModificationException.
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
	
	public void zoomToSpanPaddingBounds_baidu(List<LatLng> latLngs) {
		try {
			// An empty list leaves the camera alone. A null list throws, and the catch below logs
			// it.
			if (baiduMap != null && latLngs.size() > 0) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (LatLng point : latLngs) {
					builder.include(point);
				}

				// Fits all points, with 50 of padding on each side.
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), 50, 50, 50, 50));
				Log.i(TAG, "zoomToSpanPaddingBounds_baidu");
			}

		} catch (Exception e) {
			Log.i(TAG, "zoomToSpanPaddingBounds_baidu:"+e.getMessage());
		}

	}
	
	/**
	 * KML overlays grouped by file name. Loading another file with the same name replaces its list
	 * in this map.
	 */
	private Map<String, ArrayList<Overlay>> marker_baidu_kmls;
	
	public void showKml(String filePath) {
		String message = "showKml:"+filePath;
		Log.i(TAG, message);
		
		File file = new File(filePath);
		// A missing file is ignored without any message.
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
					// KML coordinates are WGS-84 and must be converted before they are placed on
					// the Baidu map.
					LatLng latLng = CoordinateUtil.wgs2bdLatLng(placemarkPoint.getLat(), placemarkPoint.getLng());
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
					
					// Colours are ARGB with alpha 0xAA, so the fill and the stroke are partly
					// transparent.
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

	public void showUsersPosition() {
		// Throttle: positions are fetched at most every 20 s on VP760 builds and every 10 s
		// otherwise. With the last fetch 12 s ago, other builds fetch again and VP760 waits.
		int internal = Config.isVP760Version()?1000*20:1000*10;
		int getPositionInternal = System.currentTimeMillis()
				- mainView.getService().getLastGetUserLocationTime() > internal?0:1;
		
		if (getPositionInternal == 0) {
			
			if ((mainView.getCurrentStatus() == 2)) {
				// station1 holds the last station marker added. Once it is set, later ticks do not
				// add the stations a second time.
				if(Config.IsVersionType(539) && station1==null){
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
				
				if (mainView.getService().hasPrivilege(4096)) {
					lastShowNameOnMap = AndroidUtil.loadSharedPreferences(mainView, "ShowNameOnMap",
							Constant.getDefaultShowNameOnMap());
					// The timestamp is set before the requests go out, so the throttle counts from
					// the request, not from the reply.
					mainView.getService().setLastGetUserLocationTime();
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
			// Between fetches, only a change to ShowNameOnMap is acted on. Markers are redrawn
			// from cached data, with no network call.
			boolean showNameOnMap = AndroidUtil.loadSharedPreferences(mainView, "ShowNameOnMap", Constant.getDefaultShowNameOnMap());
			if(showNameOnMap != lastShowNameOnMap){
				lastShowNameOnMap = showNameOnMap;
				updatePositionState();
			}
		}
	}
	
	private String lastPositionData;
	
	/**
	 * Rebuilds the markers from the last responses. It picks the same source that
	 * showUsersPosition would have fetched from.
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

	private void getUsersPosition() {
		int id = mainView.getService().getId();
		String urlPath = "0";
		AppAction.getInstance(mainView).getUsersPosition(id, urlPath, new ActionCallbackListener<String>() {
			
			@Override
			public void onSuccess(String data) {
				Log.i(TAG, "getUsersPosition:"+data);
				if (data.length() == 0){
					return;
				}
				
				// Cached so that updatePositionState can redraw without refetching.
				lastPositionData = data;
				
				analyzeUserData(data, false);
			}

			@Override
			public void onFailure(String errorEvent) {
			}
		});
	}

	private void getOnLineUsersPosition() {
		ArrayList<Long> activeBuddyIds = mainView.getService().getActiveGroupOnlineUserIds();

		// Positions are requested in pages of 100 ids; the merge runs when the last page answers
		int listSum = activeBuddyIds.size() / 100 + (activeBuddyIds.size() % 100 > 0 ? 1 : 0);
		Log.i(TAG, "ListSum:" + listSum + ":" + activeBuddyIds.size());
		// Cleared before the first page is requested, so pages from an earlier round are not
		// merged in.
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
								if (listIndex == listSum - 1) {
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
	
	private void getBuddysPosition() {
		ArrayList<Long> activeBuddyIds = mainView.getService().getGroupUserIds(0);

		// Page count rounded up: 250 ids give 3 pages of 100, 100 and 50.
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
								// The merge uses whatever pages have been added when the reply for
								// the last page arrives. Pages with an empty reply are never
								// added.
								if (listIndex == listSum - 1) {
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
	 * Each page is a BuddyPositions JSON object. Their data lists are joined and written back out
	 * as one JSON array, the form analyzeUserData expects when isBuddyData is true.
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
	 * Returns the ids from showNum*index up to (index+1)*showNum, cut off at the list size. For
	 * example, index 2 with showNum 100 and 250 ids gives ids 200 to 249. An index past the end
	 * gives an empty list.
	 */
	public ArrayList<Long> getBuddysByIndex(ArrayList<Long> activeBuddyIds, int index, int showNum){
		ArrayList<Long> list = new ArrayList<Long>();
		for(int i = showNum*index;i<(index+1)*showNum &&i<activeBuddyIds.size();i++){
			list.add(activeBuddyIds.get(i));
		}
		return list;
	}
	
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
			
			// Drops alarm records for fences that are no longer in FenceManager's list. This keeps
			// the map from growing with deleted fences.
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
			
			int showType = AndroidUtil.loadSharedPreferences(mainView, "ShowType", 0);
			
			// VP760 builds always use showType 0, whatever the stored preference is.
			if(Config.isVP760Version()){
				showType = 0;
			}
			
			// The server time zone setting is chosen by whether the selected country is China.
			int serverTimeZone = CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))?
					AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneCn, Constant.getDefaultServerTimeZoneCn()):
					AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
			
			if(isBuddyData){
				type4BuddyData = new TypeToken<ArrayList<BuddyData>>() {
				}.getType();
				BuddyDatas = gson.fromJson(data, type4BuddyData);
				Log.i(TAG, "buddyDatas:"+ BuddyDatas);
				
				for(BuddyData BuddyData : BuddyDatas){
                    String positionInfo = BuddyData.getPositionInfo();
                    // positionInfo: time,latitude,longitude
                    datas = positionInfo.split(",");
                    // Entries with fewer than three fields are skipped.
                    if(datas.length<3)
                    	continue;
                    userId = BuddyData.getId();
                    latitude = datas[1];
                    longitude = datas[2];

                    // The first field is in seconds and is multiplied by 1000 to get milliseconds,
                    // so "1700000000" becomes 1700000000000. The value is then passed to
                    // CommonUtil.transTime along with serverTimeZone.
                    Calendar cal = CommonUtil.transTime(serverTimeZone, dateFormat.format(Long.parseLong(datas[0])*1000), 1);
                    time = dateFormat.format(cal.getTime());
                    // Stored in milliseconds, keyed by user id.
                    this.lastUserPositionTime.put(userId, cal.getTimeInMillis());
                    
					user = mainView.getService().getActiveGroupUser(userId);
					
					Log.i(TAG, "serverTimeZone:" + serverTimeZone + "time:" + time);
					Log.i(TAG, "getUsersPosition:" + userId + ":" + user);
					if(user!=null){
						user.setLatitude(latitude);
						user.setLongitude(longitude);
						user.setTime(time);
					}
					
					// Called even when the user is not in the active group, in which case user is
					// null.
					analyzeUserPosition(user, serverTimeZone, showType, cal, userList, BeyondFenceUsers, EnterFenceUsers);
				}
			}else{
				type = new TypeToken<ArrayList<MyPosition>>() {
				}.getType();
				MyPositions = new ArrayList<MyPosition>();
				MyPositions = gson.fromJson(data, type);
				// The parsed list is handed to the service before any marker is drawn.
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
			
			// Markers are drawn only while the map is showing. The Google map is drawn only when
			// Play Services is available.
			if(mainView.isShowingMap()){
				if(currentMap == 2){
					showUsersPosition_baidu(userList);
				}else if(currentMap == 0) {
					boolean has = AndroidUtil.GooglePlayServicesAvailable(mainView, false);
					if(has)
						showUsersPosition_google(userList);
				}else if(currentMap == 1) {
					showUsersPosition_mapbox(userList);
				}
				updateClearMarkerVisibility();
				Log.i(TAG, "currentMap"+currentMap);
			}
			
			// Replaced on every update, even when the map is hidden.
			showMapUserList = userList;
			
			Iterator<Map.Entry<Fence, ArrayList<String>>> BeyondFenceUsersEntries = BeyondFenceUsers.entrySet().iterator();
			Iterator<Map.Entry<Fence, ArrayList<String>>> EnterFenceUsersEntries = EnterFenceUsers.entrySet().iterator();
			
			String alarmString = "";
			while(EnterFenceUsersEntries.hasNext()){
				Map.Entry<Fence, ArrayList<String>> EnterFenceUsersEntry = EnterFenceUsersEntries.next();
				Fence enterFence = EnterFenceUsersEntry.getKey();
				
					// Entering a fence is reported only for fences with in_alert set. Leaving a
					// fence is always reported.
					if(enterFence.getIn_alert()){
						// From the second fence block onward, a blank line separates the blocks.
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
			// The sound and the dialog happen only when at least one fence block was written.
			if (alarmString!= "") {
				mainView.getService().getSoundPlayManager().play(6, 4);
				
				AndroidUtil.alert(mainView, mainView.getString(R.string.FenceAlerts), alarmString, R.string.ok, null, 0, null, 0, null, null);
			}
			
		} catch (Exception e) {
			
            Log.i(TAG, "showUsersPosition:Exception:"+CommonUtil.getStackTrace(e));
		}
	}
}
