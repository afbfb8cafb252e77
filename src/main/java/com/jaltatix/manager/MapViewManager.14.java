package com.jaltatix.manager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.callback.ReverseGeoCodeCallback;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.GoogleGeoReverse;
import com.jaltatix.entity.ReverseResult;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MapViewManager {

	private static final String TAG;

	private MainView mainView;
	private BaiduMap baiduMap;
	private GoogleMap googleMap;
	private MapView MapView_mapbox;
	private MapboxMap mapboxMap;

	private Marker marker_start;
	private Marker marker_end;
	private BitmapDescriptor BitmapDescriptor_baidu_start;
	private BitmapDescriptor BitmapDescriptor_baidu_end;

	private TextView TextView_info_baidu;
	private TextView TextView_info_google;
	private TextView TextView_info_mapbox;

	private String address_google;
	private String mileage_google;
	private String address_mapbox;
	private String mileage_mapbox;

	private String track_startTitle;
	private String track_endTitle;
	private boolean needFocusOnFell=false;//坠落时是否需要CENTER地图位置

	private LinearLayout LinearLayout_mapMenu;
	/**
	 * -1 means no map is selected, so setMapType and setMapZoom only store or skip.
	 */
	private int currentMap=-1;

	private SimpleDateFormat trackDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	private MKOfflineMap mOfflineMap= new MKOfflineMap();
	private int mapType;
	private int fouceUserType;
	private float deviceWidth;

	private List<LatLng> lastTrackLatLngs = new ArrayList<>();
	private long lastBaiduMapShowInfoWindowTime;

	class BaiduOfflineMapListener implements MKOfflineMapListener
	{
		@Override
		public void onGetOfflineMapState(int type, int state) {
			Log.i(TAG,"onGetOfflineMapState:"+type+":"+state);
		}

	}

	// currentMap: 0 = Google, 1 = Mapbox, 2 = Baidu
	private void setMapType(int mapType) {
		this.mapType=mapType;
		// mapType is always stored, even when no map is active, and values other than 0 to 2 leave
		// the map unchanged. 0 is normal, 1 is satellite (hybrid on Google), and 2 is normal with
		// traffic.
		if(currentMap==2)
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
		else if(currentMap==0)
		{
			// Google map settings are only applied when Play Services are available.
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
		else if(currentMap==1)
		{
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
		double area = 0.0;//多边形面积
		double Gx = 0.0, Gy = 0.0;// 重心的x、y
		// Shoelace centroid: index i % size pairs the last point with the first, closing the
		// polygon. Orientation does not matter because the signed area cancels in the final
		// division. An empty list or collinear points leave area at 0, so the result is NaN.
		for (int i = 1; i <= mPoints.size(); i++) {
			double iLat = mPoints.get(i % mPoints.size()).latitude;
			double iLng = mPoints.get(i % mPoints.size()).longitude;
			double nextLat = mPoints.get(i - 1).latitude;
			double nextLng = mPoints.get(i - 1).longitude;
			double temp = (iLat * nextLng - iLng * nextLat) / 2.0;
			area += temp;
			// temp is half the cross product, so temp * sum / 3 equals cross * sum / 6. Dividing
			// by area then gives the usual centroid. For the square (0,0),(0,1),(1,1),(1,0) the
			// result is (0.5,0.5).
			Gx += temp * (iLat + nextLat) / 3.0;
			Gy += temp * (iLng + nextLng) / 3.0;
		}
		Gx = Gx / area;
		Gy = Gy / area;
		return new LatLng(Gx, Gy);
	}

	//计算质心   google
	public com.google.android.gms.maps.model.LatLng getCenterOfGravityPoint_google(List<com.google.android.gms.maps.model.LatLng> mPoints) {
		// This is a plain average of the points, not area weighted like the Baidu version. The
		// degree-to-radian conversion cancels out. (10,20) and (20,40) give (15,30); an empty list
		// gives NaN.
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

	public void getAddress(double latitude_org,double longitude_org,Marker marker)
	{
		// Marker positions are converted with bd2wgs before the reverse geocode lookup.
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

	public void getTrackMileage(long userId,ReverseGeoCodeCallback reverseGeoCodeCallback)
	{
		long currentTime=System.currentTimeMillis();
		String strStartTime=trackDateFormat.format(currentTime);
		// Outside China the start time is shifted by the configured server time zone, so the query
		// time matches the server's clock.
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
				// The track is "lat,lng" pairs joined by ';'. A reply without ';' counts as no
				// track, so a single point yields 0 km.
				if(trackList.contains(";"))
					hasTrack=true;

				if(hasTrack) {
					List<LatLng> latLngs = new ArrayList<>();
					String[] strPoints = trackList.split(";");
					for(int i = 0; i< strPoints.length; i++){
						String[] strLatLng = strPoints[i].split(",");
						double latitude = Double.parseDouble(strLatLng[0]);
						double longitude = Double.parseDouble(strLatLng[1]);
						// Points with both values below 0.1 are dropped, and they neither start
						// nor extend a segment.
						if(latitude<0.1&&longitude<0.1)
							continue;
						if(!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
							AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
							// Outside China the points are converted with wgs2bd before the Baidu
							// DistanceUtil measures them.
							double[] offsetPoint = CoordinateUtil.wgs2bd(latitude, longitude);
							latitude = offsetPoint[0];
							longitude = offsetPoint[1];
						}
						LatLng latLng = new LatLng(latitude, longitude);
						latLngs.add(latLng);
						// Distance in metres is summed only between consecutive kept points.
						if(latLngs.size()>1)
							distance+= DistanceUtil.getDistance(latLngs.get(latLngs.size()-2),latLngs.get(latLngs.size()-1));
					}
				}

				// The value is converted to km but not rounded, so 1234.5 m becomes "1.2345". A
				// failed request reports "0.00" instead.
				String mileage=""+distance/1000;
				reverseGeoCodeCallback.setMileage(mileage);
			}

			@Override
			public void onFailure(String errorInfo) {
				reverseGeoCodeCallback.setMileage("0.00");
			}
		});
	}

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

	private void updateTitle_Baidu(String strAppend,Marker marker)
	{
		CharSequence csString=TextView_info_baidu.getText();
		TextView_info_baidu.setText(csString+strAppend);
		TextView_info_baidu.setMaxWidth((int)deviceWidth);
		// Text is appended to whatever the window already shows, so address and mileage stack up
		// in the order they arrive. The negative icon height lifts the window above the marker
		// icon.
		InfoWindow mInfoWindow = new InfoWindow(TextView_info_baidu, marker.getPosition(), -marker.getIcon().getBitmap().getHeight());
		baiduMap.showInfoWindow(mInfoWindow);
		lastBaiduMapShowInfoWindowTime=System.currentTimeMillis();
	}

	private void updateTitle_Google(com.google.android.gms.maps.model.Marker marker)
	{
		if(TextView_info_google==null)
			TextView_info_google=(TextView)mainView.getLayoutInflater().inflate(R.layout.position_user,null);
		// Hiding and showing again forces the info window to redraw with the latest address and
		// mileage.
		marker.hideInfoWindow();
		marker.showInfoWindow();
		// Once both the address and the mileage have arrived, both are cleared so the next lookup
		// starts empty.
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
				// Only the first result is used. An empty result list leaves the window unchanged.
				if(results!=null&&results.size()>0)
				{
					String strAddress=null;
					strAddress="\n"+mainView.getString(R.string.GeographicLocation)+":"+results.get(0).getFormatted_address();
					address_google=strAddress;
					updateTitle_Google(marker);
				}
			}

			@Override
			public void onFailure(String errorInfo) {
				// On failure an empty address label is still stored, so the mileage can pair with
				// it.
				String strAddress="\n"+mainView.getString(R.string.GeographicLocation)+":";
				address_google=strAddress;
				updateTitle_Google(marker);
			}
		});
	}

	public void getAddressByMapBox(final com.mapbox.mapboxsdk.annotations.Marker marker)
	{
		final com.mapbox.mapboxsdk.geometry.LatLng position=marker.getPosition();
		// Mapbox markers also use the Google reverse geocode request, with a "lat,lng" query.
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
					String strAddress=null;
					strAddress="\n"+mainView.getString(R.string.GeographicLocation)+":"+results.get(0).getFormatted_address();
					address_mapbox =strAddress;
					updateTitle_MapBox(marker);
				}
			}

			@Override
			public void onFailure(String errorInfo) {
				String strAddress="\n"+mainView.getString(R.string.GeographicLocation)+":";
				address_mapbox =strAddress;
				updateTitle_MapBox(marker);
			}
		});
	}

	public void initOfflineMap()
	{
		mOfflineMap.init(new BaiduOfflineMapListener());
		// The offline city map is only downloaded when the app icon is wkdd_blue.
		if(AndroidUtil.getApplicationIconId(mainView)== AndroidUtil.getDrawableResourceId("wkdd_blue"))
			downloadOfflineMap("苏州");
	}

	public void downloadOfflineMap(String cityName)
	{
		if(mOfflineMap!=null)
		{
			int cityId=searchCityId(cityName);
			Log.i(TAG,"searchCityId:cityName:"+cityName+"-cityId:"+cityId);
			boolean result = mOfflineMap.start(cityId);
			Log.i(TAG,"downloadOfflineMap:"+result);
			if(AndroidUtil.getApplicationIconId(mainView)== AndroidUtil.getDrawableResourceId("wkdd_blue")) {
				// Toasts appear only for the wkdd_blue icon. A false result from start shows the
				// second message.
				if (result)
					AndroidUtil.showToast(mainView, "离线地图正在下载");
				else
					AndroidUtil.showToast(mainView, "离线地图初始化完成");
			}
		}
	}

	public int searchCityId(String cityName)
	{
		// The search returns 0 unless exactly one record matches the name.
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
		// lastTrackLatLngs must be non-empty. Otherwise get() throws and the exception is only
		// printed.
		try{
			MarkerOptions ooB = new MarkerOptions().zIndex(9);
			//start
			if(position==0) {
				ooB = ooB.icon(BitmapDescriptor_baidu_start).position(lastTrackLatLngs.get(0)).title("开始");
				// Each marker is created once. Later calls neither move it nor replace it.
				if(marker_start==null) {
					marker_start = (Marker) (baiduMap.addOverlay(ooB));
					// Markers grow from zero to full size over 1500 ms.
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
		int [] colors=new int[size];
		for(int i=0;i<size;i++)
		{
			// The first half is green and the rest red. With size 5, two entries are green and
			// three are red.
			if(i<(size/2))
				colors[i]=Color.GREEN;
			else
				colors[i]=Color.RED;
		}
		return colors;
	}

//设置地图缩放级别
public void setMapZoom(int level) {
	Log.e("setMapZoom", "zoom："+level);
	// Only the active map is zoomed, and errors there are only logged.
	if(currentMap==2&&baiduMap!=null) {
		try {
			baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(level));
		} catch (Exception e) {
			Log.e("mapZoom", e.getMessage() + "");
		}
	}
	if(currentMap==0&&googleMap!=null) {
		try {
			CameraUpdate update=CameraUpdateFactory.zoomTo(level);
			googleMap.animateCamera(update);
		} catch (Exception e) {
			Log.e("mapZoom", e.getMessage() + "");
		}
	}
	if(currentMap==1&&mapboxMap!=null) {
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

}
