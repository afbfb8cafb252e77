package com.jaltatix.manager;
import android.graphics.BitmapFactory;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;

// Holds the marker bitmap descriptors and builds them for Baidu and Google maps.
public class MapViewManager {
    /**
     * Supplies the resources and dimensions for every decode, so it must be set before either init
     * method is called.
     */
    private MainView mainView;

    /**
     * Baidu descriptors. Each is null until initBitmapDescriptor_baidu has run.
     */
    private BitmapDescriptor BitmapDescriptor_baidu_point;
    private BitmapDescriptor BitmapDescriptor_baidu_start;
    private BitmapDescriptor BitmapDescriptor_baidu_end;
    private BitmapDescriptor BitmapDescriptor_baidu_myPosition;
    private BitmapDescriptor BitmapDescriptor_baidu_thisGroup;
    private BitmapDescriptor BitmapDescriptor_baidu_otherGroup;
    private BitmapDescriptor BitmapDescriptor_baidu_offLine;
    private BitmapDescriptor BitmapDescriptor_baidu_fence;
    private BitmapDescriptor BitmapDescriptor_baidu_station;
    private BitmapDescriptor BitmapDescriptor_baidu_patrolpoint;
    private BitmapDescriptor BitmapDescriptor_baidu_selected;
    private BitmapDescriptor BitmapDescriptor_baidu_truck;
    private BitmapDescriptor BitmapDescriptor_baidu_truck_track;
    private BitmapDescriptor BitmapDescriptor_baidu_truck_offline;
    private BitmapDescriptor BitmapDescriptor_baidu_car;
    private BitmapDescriptor BitmapDescriptor_baidu_car_offline;
    private BitmapDescriptor BitmapDescriptor_baidu_car_track;

    private BitmapDescriptor BitmapDescriptor_baidu_marker_1;
    private BitmapDescriptor BitmapDescriptor_baidu_marker_2;
    private BitmapDescriptor BitmapDescriptor_baidu_marker_3;
    private BitmapDescriptor BitmapDescriptor_baidu_marker_school;
    private BitmapDescriptor BitmapDescriptor_baidu_marker_hospital;
    private BitmapDescriptor BitmapDescriptor_baidu_marker_scenic_spot;
    private BitmapDescriptor BitmapDescriptor_baidu_marker_park;
    private BitmapDescriptor BitmapDescriptor_baidu_marker_busstop;
    private BitmapDescriptor BitmapDescriptor_baidu_marker_agricultural_market;
    private BitmapDescriptor BitmapDescriptor_baidu_marker_commercial_complex;
    private BitmapDescriptor BitmapDescriptor_baidu_marker_checking_point;

    /**
     * Google descriptors. Each stays null if initBitmapDescriptor_google has not run or has
     * returned early.
     */
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_point;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_start;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_end;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_myPosition;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_thisGroup;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_otherGroup;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_offLine;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_fence;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_patrolpoint;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_selected;

    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_1;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_2;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_3;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_school;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_hospital;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_scenic_spot;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_park;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_busstop;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_agricultural_market;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_commercial_complex;
    private com.google.android.gms.maps.model.BitmapDescriptor BitmapDescriptor_google_marker_checking_point;

    /**
     * Target size for most marker icons, shared by both map types. Only the this-group icon uses
     * the online pair.
     */
    private int mark_drawable_width;
    private int mark_drawable_height;
    private int mark_drawable_online_height;
    private int mark_drawable_online_width;

    /**
     * Resource ids chosen at runtime rather than looked up by name. The same field feeds both the
     * Baidu and the Google builder, so one assignment changes both maps.
     */
    private int drawable_id_othergroup;
    private int drawable_id_selected;
    private int drawable_id_offline;
    private int drawable_id_online;

    /**
     * Decodes each drawable, scales it and wraps it as a Baidu descriptor. The four size fields
     * and the drawable_id_ fields are read here, so they must be assigned before this runs. Left
     * unset they are 0, which gives a zero target size or a resource id of 0. Calling this again
     * decodes fresh bitmaps and replaces every descriptor.
     */
    public void initBitmapDescriptor_baidu() {
        // Drawables here are looked up by a name string, so renaming a drawable file is not caught
        // at compile time; the mistake only shows when this method runs. Track points use dp15 for
        // both sides, giving a square icon smaller than the other markers.
        BitmapDescriptor_baidu_point = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("trackpoint")),
                        AndroidUtil.getDp(mainView, R.dimen.dp15), AndroidUtil.getDp(mainView, R.dimen.dp15)));
        // Start and end flags use dp25 for width and dp35 for height, so they are taller than they
        // are wide. The Google versions use the same dimensions, and both must change together to
        // keep the two maps alike.
        BitmapDescriptor_baidu_start = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("start")),
                        AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
        BitmapDescriptor_baidu_end = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("end")),
                        AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
        // The own-position icon is square, at dp25 on each side.
        BitmapDescriptor_baidu_myPosition = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("position")),
                        AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25)));
        // The this-group icon is decoded from the resource named "normal_online", not from
        // drawable_id_online as in the Google method. Changing drawable_id_online therefore alters
        // only the Google marker. This icon is scaled to the online width and height rather than
        // the shared marker size.
        BitmapDescriptor_baidu_thisGroup = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("normal_online")),
                        mark_drawable_online_width, mark_drawable_online_height));
        BitmapDescriptor_baidu_otherGroup = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), drawable_id_othergroup),
                        mark_drawable_width, mark_drawable_height));
        // The other-group, offline and selected icons all share the common marker size. Switching
        // a marker between these states changes its image but not its footprint.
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
        // The station icon exists only for Baidu; the Google method builds no station descriptor.
        BitmapDescriptor_baidu_station = com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromBitmap(AndroidUtil.zoomBitmap(
                        BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("station")),
                        mark_drawable_width, mark_drawable_height));

        // Truck and car icons each have separate offline and track variants, and all of them exist
        // only for Baidu.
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

        // Numbered and place-category markers are built again from the same eleven resource names
        // in the Google method. Adding a category means adding a field and a build step on both
        // sides.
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
     * Builds the Google descriptors from the same resources and sizes as the Baidu set. There are
     * no Google counterparts for the station, truck or car icons; only the Baidu map gets those.
     */
    public void initBitmapDescriptor_google() {
        // When Google Play services are reported unavailable, the method returns before assigning
        // anything. Every Google descriptor then stays null, so code placing Google markers must
        // check for that.
        if (!AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
            return;
        }

        // These sizes mirror the Baidu track point, start, end and position icons so that both
        // maps draw them alike.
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
        // This uses drawable_id_online, whereas the Baidu this-group icon is fixed to
        // "normal_online". The two maps show the same image only when that id points to the same
        // drawable.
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
        // This block must stay in step with the Baidu marker block. A resource name missing on one
        // side leaves that map's descriptor null.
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
}
