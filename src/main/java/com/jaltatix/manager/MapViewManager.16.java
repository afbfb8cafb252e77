package com.jaltatix.manager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.util.ArrayList;
import java.util.HashMap;

public class MapViewManager{
	private static final String TAG;
	private MainView mainView;
	private TextView TextView_info_google;
	private String address_google;
	private String address_mapbox;
	private String mileage_google;
	private String mileage_mapbox;

	private ArrayList<com.google.android.gms.maps.model.Marker> sosMarkers_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	
	private boolean isStartFence = false;
	private boolean isStartMarkerPoint = false;
	private boolean isStartCircleSelect = false;
	private long lastaddMarkerPointTime = 0;
	private ArrayList<User> CircleSelectList = new ArrayList<User>();
	private ArrayList<Long> CallUserIdList = new ArrayList<Long>();

	private HashMap<com.google.android.gms.maps.model.Marker, String> sos_Google_placeLink = new HashMap<com.google.android.gms.maps.model.Marker, String>();
	
	public class GoogleOnMarkerClickListener implements GoogleMap.OnMarkerClickListener {
		@Override
		public boolean onMarkerClick(com.google.android.gms.maps.model.Marker googleMarker) {
			Log.i(TAG, "marker.getTitle:" + googleMarker.getTitle());
			if(googleMarker.getTitle() != null && !googleMarker.getTitle().equals("")){
				if(Config.needShowAddressOnMap()){
					// The title must be a numeric user id, or Long.valueOf throws
					// NumberFormatException.
					getTrackMileage_Google(Long.valueOf(googleMarker.getTitle()), googleMarker);
					getAddressByGoogle(googleMarker);
				}
				// Returning false lets the map run its default handling, so the info window opens
				// with the text built by the adapter.
				return false;
			}
			// A marker with no title gets no info window, and returning true consumes the click.
			googleMarker.hideInfoWindow();
			return true;
		}
	}
	
	private class MapboxClickListener implements MapboxMap.OnMapClickListener {
		private long sum = System.currentTimeMillis() - lastaddMarkerPointTime;
		@Override
		public boolean onMapClick(com.mapbox.mapboxsdk.geometry.LatLng point) {
			// Time since the last marker point, so quick repeated clicks add only one
			sum = System.currentTimeMillis() - lastaddMarkerPointTime;
			address_mapbox = null;
			mileage_mapbox = null;
			// Modes are checked in order: fence, then marker point, then circle select, and only
			// the first that applies handles the click. A marker-point click within 800 ms falls
			// through to circle select if that is on.
			if (isStartFence){
				addFenceOverlay_mapbox(point);
			}
			else if (isStartMarkerPoint && sum > 800){
				lastaddMarkerPointTime = System.currentTimeMillis();
				addMarkerPoint_mapbox(point);
			}
			else if (isStartCircleSelect){
				addCircleSelect_mapbox(point);
			}
			return true;
		}
	}
	
	private class GoogleMapClickListener implements GoogleMap.OnMapClickListener {
		private long sum = System.currentTimeMillis() - lastaddMarkerPointTime;

		@Override
		public void onMapClick(com.google.android.gms.maps.model.LatLng point) {	
			// Time since the last marker point, so quick repeated clicks add only one
			sum = System.currentTimeMillis() - lastaddMarkerPointTime;
			Log.i(TAG, "isStartFence:" + isStartFence);
			// Cleared on every click so the info window does not show text from an earlier lookup.
			address_google = null;
			mileage_google = null;
			if (isStartFence){
				addFenceOverlay_google(point);
			}
			else if (isStartMarkerPoint && sum > 800){
				lastaddMarkerPointTime = System.currentTimeMillis();
				addMarkerPoint_google(point);
			}
			else if (isStartCircleSelect){
				addCircleSelect_google(point);
			}
		}
	}

	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
			// The tag must be an Integer index into CircleSelectList.
			int position = (Integer) compoundButton.getTag();
			Log.i(TAG, "CircleSelectCallUser:" + CallUserIdList);
			// At most 10 users can be selected for a call
			if(CallUserIdList.size() >= 10){
				if(!b){
					// Long.valueOf selects remove(Object), not remove(int index), so the id is
					// removed rather than the element at that position.
					CallUserIdList.remove(Long.valueOf(CircleSelectList.get(position).getId()));
				}
				compoundButton.setChecked(false);
				AndroidUtil.showToast(mainView, mainView.getString(R.string.SingleCallSelectNoMornThan));
				return;
			}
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
			// Inflated once and reused for every marker.
			if (TextView_info_google == null) {
				TextView_info_google =  (TextView) mainView.getLayoutInflater()
						.inflate(R.layout.position_user, null);
			}
			String title = marker.getSnippet();
			if(mileage_google != null) {
				title += mileage_google;
			}

			if(address_google != null) {
				title += address_google;
			}

			if(Config.IsVersionType(560) && sosMarkers_google.contains(marker)) {
				title += "\n" + mainView.getString(R.string.Link) + ":" + mainView.getString(R.string.ClickTextTip);
			}

			TextView_info_google.setText(title);
			return TextView_info_google;
		}

		@Override
		public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
			// Never used, because getInfoWindow always returns a view.
			return null;
		}
	}

	class MyGoogleInfoWindowClickAdapter implements GoogleMap.OnInfoWindowClickListener {

		@Override
		public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
			// Only SOS markers with a stored link copy it to the clipboard.
			if(Config.IsVersionType(560) && sosMarkers_google.contains(marker) && sos_Google_placeLink.containsKey(marker)){
				AndroidUtil.copyToClipboard(mainView, sos_Google_placeLink.get(marker));
			}
		}
	}

	public class MapboxOnMarkerClickListener implements MapboxMap.OnMarkerClickListener {
		@Override
		public boolean onMarkerClick(com.mapbox.mapboxsdk.annotations.Marker marker) {
			Log.i(TAG, "marker.getTitle:" + marker.getTitle());
			if(marker.getTitle() != null && !marker.getTitle().equals("")){
				if(Config.needShowAddressOnMap()){
					getTrackMileage_MapBox(Long.valueOf(marker.getTitle()), marker);
					getAddressByMapBox(marker);
				}

				// Returning false keeps the map's default marker behaviour, while titleless
				// markers are consumed below.
				return false;
			}
			return true;
		}
	}
	
	class BaiduOfflineMapListener implements MKOfflineMapListener{
		@Override
		public void onGetOfflineMapState(int type, int state) {
			Log.i(TAG, "onGetOfflineMapState:" + type + ":" + state);
		}
	}
}
