package com.jaltatix.manager;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.GpsPatrolPoint;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps patrol-point markers and the circle-select fence in step across the Baidu, Google and
 * Mapbox maps, picking the SDK from currentMap for each call.
 */
public class MapViewManager
{
	private static final String TAG;

	private MainView mainView;
	private BaiduMap baiduMap;
	private GoogleMap googleMap;
	private MapboxMap mapboxMap;
	/**
	 * 0 selects Google, 1 Mapbox and 2 Baidu; the initial -1 matches no branch, so show and fence
	 * calls do nothing until a map is chosen.
	 */
	private int currentMap = -1;

	private ArrayList<GpsPatrolPoint> gpsPatrolPoints = new ArrayList<GpsPatrolPoint>();

	private ArrayList<Overlay> gpsPatrolLatLngs_baidu = new ArrayList<Overlay>();
	private ArrayList<com.google.android.gms.maps.model.Marker> gpsPatrolLatLngs_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> gpsPatrolLatLngs_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();


	private BitmapDescriptor BitmapDescriptor_baidu_patrolpoint;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_patrolpoint;
	private com.mapbox.mapboxsdk.annotations.Icon Icon_mapbox_patrolpoint;
	private BitmapDescriptor BitmapDescriptor_baidu_fence;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_fence;
	private com.mapbox.mapboxsdk.annotations.Icon Icon_mapbox_fence;

	private ImageView ImageView_fence, ImageView_markerPoint, ImageView_circleSelect;
	private Overlay newFencePolygon_baidu;
	private Polygon newFencePolygon_google;
	private com.mapbox.mapboxsdk.annotations.Polygon newFencePolygon_mapbox;

	private ArrayList<LatLng> newFencePoints_baidu = new ArrayList<LatLng>();
	private ArrayList<Overlay> newFenceOverlays_baidu = new ArrayList<Overlay>();

	private boolean isStartCircleSelect = false;

	private ArrayList<com.google.android.gms.maps.model.Marker> newFenceOverMarkerslist_google = new ArrayList<com.google.android.gms.maps.model.Marker>();
	private ArrayList<com.google.android.gms.maps.model.LatLng> newFencePoints_google = new ArrayList<com.google.android.gms.maps.model.LatLng>();

	private ArrayList<com.mapbox.mapboxsdk.geometry.LatLng> newFencePoints_mapbox = new ArrayList<com.mapbox.mapboxsdk.geometry.LatLng>();
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> newFenceOverMarkerslist_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();

	private ArrayList<User> showMapUserList = new ArrayList<User>();
	private ArrayList<User> CircleSelectList = new ArrayList<User>();
	private ArrayList<Long> CallUserIdList = new ArrayList<Long>();
	/**
	 * A row click flips that row's checkbox, so tapping anywhere on the row behaves like tapping
	 * the box.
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
	private ArrayList<GpsPatrolPoint> lastGpsPatrolPoints = new ArrayList<GpsPatrolPoint>();
	public void updateShowPatrolPoint()
	{
		Boolean ShowPatrolPoint = (Boolean) AndroidUtil.loadSharedPreferences(mainView, Constant.ShowPatrolPoint, Constant.getDefaultShowPatrolPoint());
		Log.i(TAG, "ShowPatrolPoint:" + ShowPatrolPoint);
		if(ShowPatrolPoint && mainView.getService().hasPrivilege(32))
		{

			showPatrolPoint();
		}
		else
		{
			Log.i(TAG, "updateShowPatrolPoint:clearPatrolPointLatlng");
			// Passing false keeps the loaded patrol points and clears only markers and the drawn
			// snapshot, so turning the option back on can redraw them.
			clearPatrolPointLatlng(false);
		}
	}
	public void showPatrolPoint()
	{
		if(!Config.isTDPTTVersion())
		{
			if(Config.enableBaiduMap(mainView.getApplicationContext()) && currentMap == 2)
			{
				Log.i(TAG, "showPatrolPointMarking:baidumap");
				showPatrolPoint_baidu();
			}
			else if(currentMap == 0)
			{
				if(AndroidUtil.GooglePlayServicesAvailable(mainView, false))
				{
					Log.i(TAG, "showPatrolPointMarking:googlemap");
					showPatrolPoint_google();
				}
			}
			else if(currentMap == 1)
			{
				Log.i(TAG, "showPatrolPointMarking:mapboxmap");
				showPatrolPoint_mapbox();
			}
		}
	}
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
					// Only the Baidu path converts the point through CoordinateUtil.wgs2bd; the
					// Google and Mapbox markers use the stored lat/lng unchanged.
					double[] bd_loins = CoordinateUtil.wgs2bd(gpsPatrolPoint.getLat(), gpsPatrolPoint.getLng());
					LatLng latLng = new LatLng(bd_loins[0], bd_loins[1]);
					OverlayOptions overlayOptions = new MarkerOptions().position(latLng).title(snippet).icon(BitmapDescriptor_baidu_patrolpoint);
					Overlay overlay = baiduMap.addOverlay(overlayOptions);
					gpsPatrolLatLngs_baidu.add(overlay);
				}
				// Shallow snapshot of the list that was just drawn; clearPatrolPointLatlng empties
				// it together with the markers.
				lastGpsPatrolPoints = (ArrayList<GpsPatrolPoint>) gpsPatrolPoints.clone();
			}
		}
	}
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
	 * True also drops the loaded points; the drawn snapshot and the markers on all three maps are
	 * cleared either way.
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
			// The parsed list replaces the field with a new reference, so the show methods see it
			// as differing from the snapshot.
			gpsPatrolPoints = (ArrayList<GpsPatrolPoint>) AllPatrolPoint.clone();
			updateShowPatrolPoint();
		}
	}
	private int getNewFencePointSize()
	{
		// Baidu counts only when it is enabled and selected; Google falls through to 0 when Play
		// services are unavailable.
		if(Config.enableBaiduMap(mainView.getApplicationContext()) && currentMap == 2)
		{
			return newFencePoints_baidu.size();
		}
		else
		{
			if(currentMap == 0)
			{
				if(AndroidUtil.GooglePlayServicesAvailable(mainView, false))
				{
					return newFencePoints_google.size();
				}
			}
			else if(currentMap == 1)
			{
				return newFencePoints_mapbox.size();
			}
		}
		return 0;
	}
	public void switchCircleSelect()
	{
		// A null tag means the button has never been toggled, so it is treated as off.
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
		// The point is stored before the polygon is built, so the polygon always includes the
		// newest click.
		newFencePoints_baidu.add(circle_position);
		OverlayOptions overlayOptions = new MarkerOptions().position(circle_position).icon(BitmapDescriptor_baidu_fence);
		Overlay fenceOverlay = baiduMap.addOverlay(overlayOptions);
		newFenceOverlays_baidu.add(fenceOverlay);
		// Three points are the minimum for a polygon; with fewer, only the corner markers are
		// shown.
		if(newFencePoints_baidu.size() > 2)
		{
			if(newFencePolygon_baidu != null)
			{
				newFencePolygon_baidu.remove();
				// The polygon is also tracked in newFenceOverlays_baidu, so it leaves that list
				// together with the map; each click replaces it with one covering all points so
				// far.
				newFenceOverlays_baidu.remove(newFencePolygon_baidu);
				newFencePolygon_baidu = null;
			}
			// ARGB: alpha 0xAA is 170 of 255, roughly two-thirds opaque, over pure yellow; the
			// stroke uses the same colour.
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
			// The Google polygon is not stored in the marker list, so it is removed on its own
			// before being redrawn.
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
				newFencePolygon_google = null;
			}
			com.mapbox.mapboxsdk.annotations.PolygonOptions polygonOptions = new com.mapbox.mapboxsdk.annotations.PolygonOptions().addAll(newFencePoints_mapbox).fillColor(0xAAFFFF00).strokeColor(0xAAFFFF00);
			newFencePolygon_mapbox = mapboxMap.addPolygon(polygonOptions);
		}
		Log.i(TAG, "addFenceOverlay:success");
	}
	public void overCircleSelect()
	{

		if(currentMap == 2 && Config.enableBaiduMap(mainView.getApplicationContext()))
		{
			if(baiduMap != null)
			{
				Log.i(TAG, "newFencePoints_baidu:" + newFencePoints_baidu.size());
				// Under three points there is no area to test, so the partial fence is discarded
				// instead of searched.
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
		else if(currentMap == 0)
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
		else if(currentMap == 1)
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
		// Every map's points are carried in Baidu LatLng objects so that SpatialRelationUtil can
		// test them; for Google and Mapbox the values are copied without conversion.
		final ArrayList<LatLng> loinslist = new ArrayList<LatLng>();
		if(currentMap == 2)
		{
			loinslist.addAll(newFencePoints_baidu);
		}
		else if(currentMap == 0)
		{
			for(com.google.android.gms.maps.model.LatLng templatLng : newFencePoints_google)
			{
				LatLng bd_LatLng = new LatLng(templatLng.latitude, templatLng.longitude);
				loinslist.add(bd_LatLng);
			}
		}
		else if(currentMap == 1)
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
				// Users with status 1 are left out even when they lie inside the fence.
				if(circleSelect.getStatus() != 1)
				{
					CircleSelectList.add(circleSelect);
				}
			}
		}
		Log.i(TAG, "CircleSelectList:" + CircleSelectList.size());

		// Only the id list is reset here. CircleSelectList is emptied when the dialog is cancelled
		// or dismissed, so it must be empty on entry or users from an earlier selection stay in
		// it.
		CallUserIdList.clear();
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
				// The loop still walks the whole list, but ids are taken only for indexes 0 to 9.
				// With 15 users inside the fence, 10 ids are sent.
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
			// The neutral listener is set to null here and replaced after show(), because
			// getButton returns a button only once the dialog is shown. A listener attached that
			// way does not dismiss the dialog by itself, so the OK handler dismisses it
			// explicitly.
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
			// Runs on every dismissal, including after OK, so the fence is always cleared once the
			// dialog closes.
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
			alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Log.i(TAG, "CircleSelectCallUser:" + CallUserIdList);
					// Dismissing clears the fence and CircleSelectList but not CallUserIdList, so
					// the ids are still there for the call on the next line.
					AndroidUtil.dismissDialog(alertDialog);
					mainView.getService().CircleSelectCallUser(CallUserIdList);
				}
			});
		}
	}
	public void updateMapImageView()
	{
		// When fences are off, all three buttons are hidden and any fence is cleared. When they
		// are on, the marker-point and circle-select buttons appear only on large screens.
		if((boolean) AndroidUtil.loadSharedPreferences(mainView, Constant.EnableFence, Constant.getDefaultEnableFence(mainView)) && mainView.getService().hasPrivilege(4194304) && !Config.isTDPTTVersion() && !Config.IsVersionType(601))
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
	private CoordinateConverter bdConverter;
	/**
	 * The converter is created once and reused; from() and coord() are set again on every call, so
	 * nothing from an earlier conversion carries over.
	 */
	private LatLng other2baidu(CoordinateConverter.CoordType coordType, double latitude, double longitude)
	{
		if(bdConverter == null)
		{
			bdConverter = new CoordinateConverter();
		}
		bdConverter.from(coordType);
		bdConverter.coord(new LatLng(latitude, longitude));
		LatLng bLatLng = bdConverter.convert();
		return bLatLng;
	}
}
