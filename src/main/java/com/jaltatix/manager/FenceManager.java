package com.jaltatix.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.LatLng;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The account's fences ("Area" polygons) and mark points ("Mark", one point) with the in-use
 * subsets the map draws. They are kept as one JSON document in the package folder,
 * "<LastAccount>-data.json", which is also what is uploaded to and downloaded from the platform:
 * {"account": "...", "fences": [Fence, ...]}. The organisation's fences, fetched from the web API
 * (data.orgMapList, entries shaped as Fence), join the area list for drawing and alarms but are
 * never saved or uploaded with the account's own.
 */
public class FenceManager {
    private static final String TAG = FenceManager.class.getSimpleName();
    private static FenceManager instance;
    private final Context context;
    private final ArrayList<Fence> fenceAreaList = new ArrayList<>();
    private final ArrayList<Fence> inuseFenceAreaList = new ArrayList<>();
    private final ArrayList<Fence> fenceMarkList = new ArrayList<>();
    private final ArrayList<Fence> inuseFenceMarkList = new ArrayList<>();
    private final Set<Fence> orgFences = Collections.newSetFromMap(new IdentityHashMap<Fence, Boolean>());
    /** The colours a new fence can take, in the spinner's order. */
    private final List<Integer> fenceColorList = new ArrayList<>();

    private FenceManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (int color : new int[]{0xFFD81E06, 0xFFF4A300, 0xFFF4EA2A, 0xFF1AFA29, 0xFF1296DB, 0xFF8A2BE2}) {
            fenceColorList.add(color);
        }
        loadFence();
    }

    public static FenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new FenceManager(context);
        }
        return instance;
    }

    private String getFencePath() {
        String account = AndroidUtil.loadSharedPreferences(context, "LastAccount", (String) null);
        return AndroidUtil.getPackageDir(context) + account + "-data.json";
    }

    /** Rebuilds all lists from the account's file; a missing or unreadable file gives empty lists. */
    public void loadFence() {
        fenceAreaList.clear();
        fenceMarkList.clear();
        String content = CommonUtil.readFileContent(getFencePath());
        try {
            if (content != null && !content.trim().isEmpty()) {
                JsonObject object = JsonParser.parseString(content).getAsJsonObject();
                List<Fence> fences = new Gson().fromJson(object.get("fences"), new TypeToken<List<Fence>>() {
                }.getType());
                if (fences != null) {
                    for (Fence fence : fences) {
                        ("Mark".equals(fence.getType()) ? fenceMarkList : fenceAreaList).add(fence);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "loadFence:" + e.getMessage());
        }
        fenceAreaList.addAll(orgFences);
        updateAllfenceAreaList();
        updateInuseFenceMarkList();
        Log.i(TAG, "loadFence:areas:" + fenceAreaList.size() + ",marks:" + fenceMarkList.size());
        loadOrgFence();
    }

    /** Replaces the organisation's fences with the platform's list, when the service runs. */
    private void loadOrgFence() {
        final PocService service = PocService.Self;
        if (service == null) {
            return;
        }
        new Thread(() -> WebApiManager.getInstance(service).getOrgFence(new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JsonObject object = JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("data");
                    final List<Fence> fences = new Gson().fromJson(object.get("orgMapList"), new TypeToken<List<Fence>>() {
                    }.getType());
                    new Handler(Looper.getMainLooper()).post(() -> {
                        fenceAreaList.removeAll(orgFences);
                        orgFences.clear();
                        if (fences != null) {
                            orgFences.addAll(fences);
                            fenceAreaList.addAll(fences);
                        }
                        updateAllfenceAreaList();
                        Log.i(TAG, "loadOrgFence:" + orgFences.size());
                    });
                } catch (Exception e) {
                    Log.e(TAG, "loadOrgFence:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(String errorEvent) {
                Log.e(TAG, "loadOrgFence:onFailure:" + errorEvent);
            }
        })).start();
    }

    /** Writes all fences and marks to the account's file, after refreshing the in-use lists. */
    public void saveFence() {
        updateAllfenceAreaList();
        updateInuseFenceMarkList();
        CommonUtil.writeFileContent(getFencePath(), getAllFenceString(context,
                AndroidUtil.loadSharedPreferences(context, "LastAccount", (String) null)));
    }

    public String getAllFenceString(Context context, String account) {
        ArrayList<Fence> all = new ArrayList<>(fenceAreaList);
        all.removeAll(orgFences);
        all.addAll(fenceMarkList);
        JsonObject object = new JsonObject();
        object.addProperty("account", account);
        object.add("fences", new Gson().toJsonTree(all));
        return object.toString();
    }

    /** The in-use area list follows the full one: every area whose inuse is not false (unset counts as in use). */
    public void updateAllfenceAreaList() {
        inuseFenceAreaList.clear();
        for (Fence fence : fenceAreaList) {
            if (!Boolean.FALSE.equals(fence.getInuse())) {
                inuseFenceAreaList.add(fence);
            }
        }
    }

    private void updateInuseFenceMarkList() {
        inuseFenceMarkList.clear();
        for (Fence fence : fenceMarkList) {
            if (!Boolean.FALSE.equals(fence.getInuse())) {
                inuseFenceMarkList.add(fence);
            }
        }
    }

    public ArrayList<Fence> getFenceAreaList() {
        return fenceAreaList;
    }

    public ArrayList<Fence> getInuseFenceAreaList() {
        return inuseFenceAreaList;
    }

    public ArrayList<Fence> getFenceMarkList() {
        return fenceMarkList;
    }

    public ArrayList<Fence> getInuseFenceMarkList() {
        return inuseFenceMarkList;
    }

    public List<Integer> getFenceColorList() {
        return fenceColorList;
    }

    /** The in-use areas that alarm for the user. A fence carries no user list: all_alert covers everyone. */
    public ArrayList<Fence> getUserFence(String userId) {
        ArrayList<Fence> result = new ArrayList<>();
        for (Fence fence : inuseFenceAreaList) {
            if (fence.getAll_alert()) {
                result.add(fence);
            }
        }
        return result;
    }

    /** "Fence" plus the first number from 1 up that no area uses yet, e.g. "Fence3". */
    public String getIncreaseFenceName() {
        return getIncreaseName(context.getString(R.string.Fence), fenceAreaList);
    }

    public String getIncreaseMarkName() {
        return getIncreaseName(context.getString(R.string.MarkPoint), fenceMarkList);
    }

    private static String getIncreaseName(String prefix, List<Fence> fences) {
        for (int i = 1; ; i++) {
            boolean used = false;
            for (Fence fence : fences) {
                used |= (prefix + i).equals(fence.getName());
            }
            if (!used) {
                return prefix + i;
            }
        }
    }

    /**
     * The centroid of the polygon through the points (latitude and longitude taken as plane
     * coordinates); their mean when the polygon has no area.
     */
    public LatLng getCenterOfGravityPoint(List<LatLng> points) {
        double area = 0, lat = 0, lng = 0;
        for (int i = 0; i < points.size(); i++) {
            LatLng a = points.get(i), b = points.get((i + 1) % points.size());
            double cross = a.getLng() * b.getLat() - b.getLng() * a.getLat();
            area += cross;
            lng += (a.getLng() + b.getLng()) * cross;
            lat += (a.getLat() + b.getLat()) * cross;
        }
        if (Math.abs(area) < 1e-12) {
            lat = 0;
            lng = 0;
            for (LatLng p : points) {
                lat += p.getLat();
                lng += p.getLng();
            }
            return new LatLng(lat / points.size(), lng / points.size());
        }
        return new LatLng(lat / (3 * area), lng / (3 * area));
    }
}
