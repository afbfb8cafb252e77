package com.jaltatix.manager;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.Fence;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws fence polygons, fence markers and fence name labels on the Baidu, Google and Mapbox maps,
 * and removes them again.
 */
public class MapViewManager {

	private static final String TAG;

	private MainView mainView;

	private BaiduMap baiduMap;
	private GoogleMap googleMap;
	private MapboxMap mapboxMap;

	/**
	 * Holds every Baidu fence overlay: polygons, text labels and mark markers.
	 */
	private ArrayList<Overlay> allFenceOverlays_baidu = new ArrayList<Overlay>();

	private ArrayList<Polygon> allFencePolygon_google = new ArrayList<Polygon>();
	/**
	 * Holds both the area-name label markers and the mark-fence markers for Google.
	 */
	private ArrayList<com.google.android.gms.maps.model.Marker> allFenceMarker_google = new ArrayList<com.google.android.gms.maps.model.Marker>();

	private ArrayList<com.mapbox.mapboxsdk.annotations.Polygon> allFencePolygon_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Polygon>();
	/**
	 * Holds both the area-name label markers and the mark-fence markers for Mapbox.
	 */
	private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> allFenceMarker_mapbox = new ArrayList<com.mapbox.mapboxsdk.annotations.Marker>();


	private BitmapDescriptor BitmapDescriptor_baidu_marker_1;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_2;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_3;

	private BitmapDescriptor BitmapDescriptor_baidu_marker_busstop;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_school;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_hospital;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_park;

	private BitmapDescriptor BitmapDescriptor_baidu_marker_scenic_spot;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_agricultural_market;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_commercial_complex;
	private BitmapDescriptor BitmapDescriptor_baidu_marker_checking_point;


	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_1;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_2;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_3;

	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_busstop;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_school;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_hospital;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_park;

	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_scenic_spot;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_agricultural_market;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_commercial_complex;
	private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_checking_point;


	private Icon Icon_mapbox_marker_1;
	private Icon Icon_mapbox_marker_2;
	private Icon Icon_mapbox_marker_3;

	private Icon Icon_mapbox_marker_busstop;
	private Icon Icon_mapbox_marker_school;
	private Icon Icon_mapbox_marker_hospital;
	private Icon Icon_mapbox_marker_park;

	private Icon Icon_mapbox_marker_scenic_spot;
	private Icon Icon_mapbox_marker_agricultural_market;
	private Icon Icon_mapbox_marker_commercial_complex;
	private Icon Icon_mapbox_marker_checking_point;

	// ======================================================= fence ==========================================================

	private boolean showFence_mapbox()
	{
		// Old fence annotations are removed before the null check. With no map, the tracking lists
		// still end up empty and the method returns false.
		clearFenceShow_mapbox();
		if(mapboxMap == null)
			return false;

		Log.i(TAG, "showFence_mapbox:getInuseFenceAreaList:" + FenceManager.getInstance(mainView).getInuseFenceAreaList().size());

		// The list size is read again on each pass through FenceManager.getInstance.
		for (int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceAreaList().size(); i++)
		{
			List<com.jaltatix.entity.LatLng> aLatLnList = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getPath();

			List<com.mapbox.mapboxsdk.geometry.LatLng> aLatLnList_mapbox = new ArrayList<com.mapbox.mapboxsdk.geometry.LatLng>();
			for (com.jaltatix.entity.LatLng latLng : aLatLnList)
			{
				aLatLnList_mapbox.add(new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng()));
			}
			Log.i(TAG, "showFence_mapbox:aLatLngList:" + aLatLnList_mapbox.size());

			String strColor = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i).getColor();
			if(strColor == null)
				strColor = AndroidUtil.loadSharedPreferences(mainView, Constant.FenceColor, Constant.getDefaultFenceColor());

			// An area fence with no points draws neither a polygon nor a name label.
			if (aLatLnList_mapbox.size() > 0)
			{
				// The fence colour must be "#RRGGBB". Inserting an alpha byte after the '#' gives
				// "#AARRGGBB": "#FF0000" becomes "#8CFF0000" for the fill (0x8C = 140/255, about
				// 55% opaque) and "#B3FF0000" for the stroke (0xB3 = 179/255, about 70%). A colour
				// that already has an alpha byte would end up with ten hex digits, and
				// Color.parseColor rejects that.
				com.mapbox.mapboxsdk.annotations.PolygonOptions polygon = new com.mapbox.mapboxsdk.annotations.PolygonOptions().addAll(aLatLnList_mapbox)
						.fillColor(Color.parseColor(new StringBuffer(strColor).insert(1, "8C").toString()))
						.strokeColor(Color.parseColor(new StringBuffer(strColor).insert(1, "B3").toString()));

				com.mapbox.mapboxsdk.annotations.Polygon polygon_final = mapboxMap.addPolygon(polygon);
				allFencePolygon_mapbox.add(polygon_final);

				//centerOfGravityMarker
				com.jaltatix.entity.LatLng centerOfGravityPoint = FenceManager.getInstance(mainView).getCenterOfGravityPoint(aLatLnList);
				com.mapbox.mapboxsdk.geometry.LatLng centerOfGravityPoint_Latlng = new com.mapbox.mapboxsdk.geometry.LatLng(centerOfGravityPoint.getLat(), centerOfGravityPoint.getLng());
				IconFactory iconFactory = IconFactory.getInstance(mainView);
				// The name label is drawn by inflating a layout, rendering it to a bitmap and
				// using that as a marker icon. It goes in the same list as the mark markers, so
				// one clear removes both.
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
			// Icon ids 1 to 11 choose a specific icon. A null or unknown id falls back to icon 1.
			Icon Icon = null;
			// A missing or out-of-range id is written back as 1 on the shared FenceManager entry.
			// Later draws on any map then read 1.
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
			// Only the first path point is used for a mark fence. An empty path draws nothing, but
			// its icon id may already have been normalised above.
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
		// Old fence shapes are cleared before the null check, so a missing map leaves nothing
		// tracked and returns false.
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
				// Same alpha insertion as the Mapbox path: 8C for the fill, B3 for the stroke, so
				// the stored colour has to be "#RRGGBB".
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
			// Same fallback as the Mapbox path: a null id is stored back as 1.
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
			// A mark fence is drawn at its first path point only. An empty path is skipped.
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
		// Clearing comes before the null check, so previous overlays are dropped even when the
		// method returns false.
		clearFenceShow_baidu();
		if(baiduMap == null)
			return false;

		for(int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceAreaList().size(); i ++){
			Fence fence = FenceManager.getInstance(mainView).getInuseFenceAreaList().get(i);
			List<com.jaltatix.entity.LatLng> aLatLnList = fence.getPath();

			List<LatLng> aLatLnList_baidu = new ArrayList<LatLng>();
			for(com.jaltatix.entity.LatLng latLng : aLatLnList){
				// Baidu needs its own coordinates. Outside China, each stored WGS-84 point goes
				// through wgs2bd, which returns {lat, lng}. In China the stored values are used as
				// they are.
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
				// Same alpha insertion as the other maps. The stroke width of 4 matches the Google
				// path.
				PolygonOptions polygonOptions = new PolygonOptions()
						.points(aLatLnList_baidu)
						.fillColor(Color.parseColor(new StringBuffer(strColor).insert(1, "8C").toString()))
						.stroke(new Stroke(4, Color.parseColor(new StringBuffer(strColor).insert(1, "B3").toString())));
				Overlay overlay_Polygon = baiduMap.addOverlay(polygonOptions);

				//centerOfGravityMarker
				LatLng centerOfGravityPoint_baidu = getCenterOfGravityPoint_baidu(aLatLnList_baidu);
				// Baidu uses a text overlay instead of a rendered bitmap. The font size is 2 * 12
				// = 24.
				TextOptions textOptions = new TextOptions()
						.text(fence.getName()).fontSize(2 * 12)
						.fontColor(mainView.getResources().getColor(R.color.black))
						.position(centerOfGravityPoint_baidu);

				Overlay infoWindow_SimpleCluster_marker_baidu = baiduMap.addOverlay(textOptions);
				// The label, the polygon and the mark markers all share one list. Clearing removes
				// every entry whatever its kind.
				allFenceOverlays_baidu.add(infoWindow_SimpleCluster_marker_baidu);
				allFenceOverlays_baidu.add(overlay_Polygon);
			}
		}

		for(int i = 0; i < FenceManager.getInstance(mainView).getInuseFenceMarkList().size(); i ++){
			List<com.jaltatix.entity.LatLng> aLatLnList = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getPath();
			Integer iIconId = FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getExtra_data();
			BitmapDescriptor marker_person_BitmapDescriptor = null;
			// A null icon id falls back to icon 1 and is stored back as 1 on the fence.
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
			// Only the first point is used. An empty path adds no overlay.
			if (aLatLnList.size() > 0)
			{
				LatLng latLng;
				// The mark point is converted the same way as the polygon points so it lines up
				// with the fence areas on the Baidu map.
				if(CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)))
					latLng = new LatLng(aLatLnList.get(0).getLat(), aLatLnList.get(0).getLng());
				else {
					double[] coordinate_baidu = CoordinateUtil.wgs2bd(aLatLnList.get(0).getLat(), aLatLnList.get(0).getLng());
					latLng = new LatLng(coordinate_baidu[0] , coordinate_baidu[1]);
				}
				// Baidu shows the details in the title. The Lng/Lat printed here are the converted
				// Baidu values, not the stored ones, whenever the country is not China.
				MarkerOptions markerOptions = new MarkerOptions().position(latLng)
						.title(mainView.getString(R.string.name) + ":" + FenceManager.getInstance(mainView).getInuseFenceMarkList().get(i).getName() + "\n" + mainView.getString(R.string.Lng) + ":" + latLng.longitude + "\n" + mainView.getString(R.string.Lat) + ":" + latLng.latitude).icon(marker_person_BitmapDescriptor);
				Overlay marker_person = baiduMap.addOverlay(markerOptions);
				allFenceOverlays_baidu.add(marker_person);
			}
		}
		return true;
	}

	public void clearFenceShow_baidu()
	{
		// Each overlay is removed from the map first, then the list is cleared so a later redraw
		// starts from an empty list.
		if(allFenceOverlays_baidu.size() > 0){
			for(Overlay overlay : allFenceOverlays_baidu){
				overlay.remove();
			}
			allFenceOverlays_baidu.clear();
		}
	}

	public void clearFenceShow_google()
	{
		// Both lists are emptied when either one has entries. Each Google shape is removed from
		// the map before the list is cleared.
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
		// Both lists are emptied when either one has entries. Each annotation is removed from the
		// map before its list is cleared.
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
	 * The new-fence state is cleared first, then the drawn fences on all three maps.
	 */
	public void clearFence() {
		clearNewFence();
		clearFenceShow();
	}

	private void clearFenceShow() {
		clearFenceShow_baidu();
		clearFenceShow_google();
		clearFenceShow_mapbox();
		// After clearing, the NeedLoadFenceOnMap preference is set to true.
		AndroidUtil.saveSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, true);
	}
}
