package com.jaltatix.manager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.Fence;
import com.jaltatix.listener.EditTextOnClickListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.util.ArrayList;

/**
 * Drives fence and marker-point drawing on whichever of the three map SDKs is active, turns the
 * drafted points into Fence entries, and hands them to FenceManager to store.
 */
public class MapViewManager {

    private static final String TAG;

    private MainView mainView;

    private ImageView ImageView_fence;
    private ImageView ImageView_markerPoint;

    /**
     * Map code shared with the maptype argument: 2 is Baidu, 0 is Google, 1 is Mapbox. The
     * starting value -1 matches no branch, so overFence and showFence do nothing until a map is
     * set.
     */
    private int currentMap = -1;

    //baidumap
    private BaiduMap baiduMap;

    private ArrayList<LatLng> newFencePoints_baidu = new ArrayList<>();
    private ArrayList<Overlay> newFenceOverlays_baidu = new ArrayList<>();

    private boolean isStartFence = false;
    private boolean isStartMarkerPoint = false;

    //googlemap
    private GoogleMap googleMap;
    private ArrayList<com.google.android.gms.maps.model.Marker> newFenceOverMarkerslist_google = new ArrayList<>();
    private ArrayList<com.google.android.gms.maps.model.LatLng> newFencePoints_google = new ArrayList<>();
    private Polygon newFencePolygon_google;

    //mapboxmap
    private MapboxMap mapboxMap;
    private ArrayList<com.mapbox.mapboxsdk.geometry.LatLng> newFencePoints_mapbox = new ArrayList<>();
    private ArrayList<com.mapbox.mapboxsdk.annotations.Marker> newFenceOverMarkerslist_mapbox = new ArrayList<>();
    private com.mapbox.mapboxsdk.annotations.Polygon newFencePolygon_mapbox;

    private ImageView ImageView_circleSelect;

    /**
     * Opens the dialog that names a single marker point and picks its icon, then stores it as a
     * "Mark" fence whose path holds that one point.
     */
    public void overAddMarkerPoint(com.jaltatix.entity.LatLng markerPoint, int maptype) {
        MarkerIconAdapter adapter = new MarkerIconAdapter();
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.AddMarkerPoint));
        View view = mainView.getLayoutInflater().inflate(R.layout.dialog_createfence, null);

        builder.setView(view);
        builder.setIcon(AndroidUtil.getDrawableResourceId("markerpoint_blue"));
        // OK is the neutral button with no listener here. The real handler is attached after
        // show(), so an early return leaves the dialog open instead of closing it.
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

        EditText_fenceName.setText(FenceManager.getInstance(mainView).getIncreaseMarkName());
        EditText_fenceName.setSelection(FenceManager.getInstance(mainView).getIncreaseMarkName().length());
        EditText_fenceName.setOnClickListener(new EditTextOnClickListener(mainView));

        Spinner_markerIconselect.setAdapter(adapter);
        // The tag holds the selected icon position. It starts at 0 so OK still works if no
        // selection event ever arrives.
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

        // The suggested name is checked once against existing marker names, so a clash is flagged
        // before the user types anything.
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
                // A match shows the warning and stops. Each non-matching entry before it hides the
                // warning, so only a match in the list keeps it visible.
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
        // -3 is DialogInterface.BUTTON_NEUTRAL. getButton only returns it once the dialog has been
        // shown.
        alertDialog.getButton(-3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = EditText_fenceName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    name = mainView.getString(R.string.Unnamed);
                }
                // A visible duplicate warning blocks saving. An empty name has already been
                // replaced by the "Unnamed" string at this point.
                if (TextView_fenceNameRepeat.getVisibility() == View.VISIBLE) {
                    return;
                }
                ArrayList<com.jaltatix.entity.LatLng> path = new ArrayList<>();

                // Baidu points are stored unchanged only when the country index is China.
                // Otherwise they go through bd2wgs and are stored as WGS84. Google and Mapbox
                // points are stored as given.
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
                // The stored icon index is one-based: spinner position 0 is saved as 1.
                fence.setExtra_data(((Integer) (Spinner_markerIconselect.getTag())) + 1);
                fence.setInuse(true);
                // The fence goes into both the full list and the in-use list before saving, so
                // showFence draws it right away.
                FenceManager.getInstance(mainView).getFenceMarkList().add(fence);
                FenceManager.getInstance(mainView).getInuseFenceMarkList().add(fence);
                FenceManager.getInstance(mainView).saveFence();
                AndroidUtil.dismissDialog(alertDialog);
                showFence();
            }
        });

        Log.i(TAG, "addFenceOverlaysize:" + newFenceOverlays_baidu.size());
    }

    public void switchFence() {
        // A null tag counts as off, so the first tap always starts drawing.
        if (ImageView_fence.getTag() == null || !(Boolean) ImageView_fence.getTag()) {
            AndroidUtil.showToast(mainView, mainView.getString(R.string.StartDrawFence));
            ImageView_fence.setTag(true);
            ImageView_fence.setImageResource(AndroidUtil.getDrawableResourceId("fence_blue"));
            // While fence drawing is on, the other two tools cannot be clicked, so only one
            // drawing mode is active at a time.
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

    public void overFence() {
        isStartFence = false;
        // Baidu is used only when it is enabled in Config, and Google only when Play services are
        // available. For any other combination the drafted points are left as they are.
        if (currentMap == 2 && Config.enableBaiduMap(mainView.getApplicationContext())) {
            overFence_baidu();
        } else if (currentMap == 0) {
            if (AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
                overFence_google();
            }
        } else if (currentMap == 1) {
            overFence_mapbox();
        }
    }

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

    public void overFence_baidu() {
        if (baiduMap == null) return;
        // A polygon needs at least three vertices. With fewer, the user is warned and the draft is
        // thrown away instead of opening the dialog.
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
     * Spinner adapter over FenceManager's color list. Each row is a blank swatch painted in that
     * color, and the item id is simply the position.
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
            // The blank text gives the row a size so the background color shows as a swatch.
            textView.setText("   ");
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(FenceManager.getInstance(mainView).getFenceColorList().get(position));
            return convertView;
        }

    }

    /**
     * Opens the dialog that names a drafted polygon, sets its color and in-alert flag, and stores
     * it as an "Area" fence built from the current map's draft points.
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
                // Dismissing the dialog runs clearNewFence again after this. The lists are already
                // empty by then, so the second call has no markers left to remove.
                clearNewFence();
            }
        });
        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);
        // Runs on every dismissal, including the one after a successful save. The draft overlays
        // are therefore always removed and both tool icons are reset to off.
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
        // The color picker, the suggested name and the first duplicate check are set up only when
        // the draft has at least three points.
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
                // Alpha is masked off and six hex digits are kept, e.g. 0xFFFF0000 becomes
                // "#FF0000".
                fence.setColor(String.format("#%06X", (0xFFFFFF & FenceManager.getInstance(mainView).getFenceColorList().get((Integer) (Spinner_fenceColorselect.getTag())))));
                FenceManager.getInstance(mainView).getFenceAreaList().add(fence);
                FenceManager.getInstance(mainView).getInuseFenceAreaList().add(fence);
                // The combined area list is refreshed before saving, so the saved data includes
                // the new fence.
                FenceManager.getInstance(mainView).updateAllfenceAreaList();
                FenceManager.getInstance(mainView).saveFence();
                AndroidUtil.dismissDialog(alertDialog);
                showFence();
            }
        });
    }

    public void checkShowUsersPosition() {
        // Skips only when the map is hidden and no area fence is in use. In-use fences still need
        // positions even without the map.
        if (!mainView.isShowingMap() && FenceManager.getInstance(mainView).getInuseFenceAreaList().size() <= 0) {
            return;
        }
        Log.e(TAG, "checkShowUsersPosition");
        showUsersPosition();

    }

    /**
     * Clears the drafts of all three maps, whichever one is current, and sets both tool tags and
     * icons back to off. Click states and the drawing flags are left untouched.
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
     * Draws the stored fences on the current map when the load flag is set and the privilege check
     * passes.
     */
    public void showFence() {
        boolean result = false;
        boolean needLoadFenceOnMap = AndroidUtil.loadSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, true);
        Log.i(TAG, "needLoadFenceOnMap:" + needLoadFenceOnMap);
        if (needLoadFenceOnMap && mainView.getService().hasPrivilege(4194304)) {
            if (Config.enableBaiduMap(mainView.getApplicationContext()) && currentMap == 2) {
                Log.i(TAG, "showFence:baidumap");
                result = showFence_baidu();
            } else if (currentMap == 0) {
                if (AndroidUtil.GooglePlayServicesAvailable(mainView, false)) {
                    Log.i(TAG, "showFence:googlemap");
                    result = showFence_google();
                }
            } else if (currentMap == 1) {
                Log.i(TAG, "showFence:mapboxmap");
                result = showFence_mapbox();
            }
        }
        // Clearing the flag after a successful draw keeps later calls from drawing again until
        // something sets the flag back to true.
        if (result) {
            AndroidUtil.saveSharedPreferences(mainView, Constant.NeedLoadFenceOnMap, false);
        }
    }

}
