/*
 * Shows an indoor map page, bundled with the app's assets, in a WebView and links it to Java code
 * in both directions. The page calls the JavaInterface bridge to read the cached map JSON and to
 * report its position and whether it has initialised. Java drives the page by loading
 * "javascript:" URLs that call page functions. getOrgIndoorMap fetches map data on a background
 * thread, stores it in the static indoorMapData, tells the page with notifyDataReady and parses
 * the floors into floorList for the floor dialog. While the map is shown, a Handler loop keeps
 * fetching group users' signal readings and passing them to the page.
 */
package com.jaltatix.manager;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndoorMapViewManager {
    private static final String TAG = IndoorMapViewManager.class.getSimpleName();
    private MainView mainView;
    private View view;
    private WebView webView;
    private ImageView ImageView_indoorMapBack;
    private String serverUrl;
    private int width = 0;
    private int height = 0;
    /**
     * Only handleBackKey compares this with ORIENTATION_PORTRAIT and resets it; 0 is
     * Configuration.ORIENTATION_UNDEFINED, so with no page history the back key then moves the
     * task to the background.
     */
    private int lastScreenOrientation = 0;
    /**
     * True until loadUrl() has loaded the map page; onOffline sets it again so that the next
     * onOnline reloads the map over the waiting page.
     */
    private boolean needLoad = true;
    /**
     * Set by loadUrl() and onOffline() each time the WebView is sent to a new page.
     */
    public boolean needClearHistory = false;
    /**
     * Set by the page through the bridge; doOnShowIndoorMap fetches map data only while it is
     * still 0.
     */
    public int isInitIndoorMapData = 0;
    /**
     * Raw text from the page, put unquoted into toMyPosition(...), so it must be a valid
     * JavaScript expression.
     */
    public String myPosition = "";
    /**
     * Static and shared by all instances: written by the fetch callback and read by the bridge on
     * the WebView's JavaScript thread.
     */
    public static String indoorMapData = "";
    /**
     * Refilled by parseFloorData and read by the floor dialog; an empty list means the dialog is
     * not shown.
     */
    private List<FloorInfo> floorList = new ArrayList<>();
    private Handler handler;
    private Runnable periodicUpdate;
    private boolean isPeriodicUpdateRunning = false;
    private static final long UPDATE_INTERVAL = 5000;//5秒

    public IndoorMapViewManager(MainView mainView) {
        this.mainView = mainView;
        initView();
    }

    /**
     * If inflation throws, the view becomes a plain message layout and webView stays null, which
     * the null checks in later methods handle.
     */
    private void initView() {
        Log.i(TAG, "IndoorMapManager initView");
        try {
            this.view = mainView.getLayoutInflater().inflate(R.layout.indoor_map, null);
        } catch (Exception e) {
            Log.i(TAG, "initView:Exception:" + e.getMessage());
            this.view = new LinearLayout(mainView);
            TextView textView = new TextView(mainView);
            textView.setText("You device is not supported!");
            ((LinearLayout) this.view).addView(textView);
            return;
        }

        this.webView = (WebView) view.findViewById(R.id.WebView_content);
        this.ImageView_indoorMapBack = view.findViewById(R.id.ImageView_indoorMapBack);

        // The layout may lack the WebView; setup then stops and webView stays null.
        if (this.webView == null) {
            return;
        }

        this.webView.setFocusable(true);
        this.webView.setFocusableInTouchMode(true);

        try {
            // These settings let the asset page use DOM storage, load mixed content and reach file
            // and content URLs; JavaScript must be on for the bridge and the javascript: calls to
            // work.
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            this.webView.getSettings().setAllowFileAccessFromFileURLs(true);
            this.webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            this.webView.getSettings().setAllowFileAccess(true);
            this.webView.getSettings().setAllowContentAccess(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            //打开webview调试
            WebView.setWebContentsDebuggingEnabled((mainView.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true cancels the navigation, so the page can move only to file
                    // URLs under /android_asset/; any other link is dropped rather than opened
                    // elsewhere.
                    return !isAssetUrl(url);
                }
            });
        } catch (Exception e) {
            // A failure in the settings is only printed; the bridge, the size capture and the page
            // load below still run.
            e.printStackTrace();
        }

        //创建接口组件JavaInterface，使得javascript可以调用你注册到JavaInterface类里面指定标注@JavascriptInterface的方法
        this.webView.addJavascriptInterface(new JavaInterface(), "JavaInterface");

        //获取webView宽高
        AndroidUtil.postAfterLayout(webView, new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when the WebView has real dimensions; until then width and
                // height stay 0.
                width = webView.getWidth();
                height = webView.getHeight();
                Log.i(TAG, "width:" + width);
                Log.i(TAG, "height:" + height);
            }
        });

        this.webView.setWebChromeClient(new WebChromeClient());

        loadUrl();
    }

    private static boolean isAssetUrl(String url) {
        if (url == null) {
            return false;
        }
        android.net.Uri uri = android.net.Uri.parse(url);
        String path = uri.getPath();
        return "file".equalsIgnoreCase(uri.getScheme())
                && (uri.getAuthority() == null || uri.getAuthority().isEmpty())
                && path != null
                && path.startsWith("/android_asset/")
                && !path.contains("..");
    }

    /**
     * Passes the host's pause to the WebView.
     */
    public void onPause() {
        Log.i(TAG, "onPause");
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onResume() {
        Log.i(TAG, "onResume");
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Releases the WebView; call this last, after the other lifecycle methods.
     */
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * With the default empty myPosition, the call becomes toMyPosition() with no argument.
     */
    public void toIndoorMapMyPosition() {
        Log.i(TAG, "toIndoorMapMyPosition myPosition" + myPosition);
        webView.loadUrl("javascript:toMyPosition(" + myPosition + ")");
    }

    /**
     * Points the WebView at the bundled map page and clears needLoad so that onOnline does not
     * load it again; does nothing without a WebView.
     */
    public void loadUrl() {
        if (webView == null) {
            return;
        }
        this.needClearHistory = true;
        final String url = "file:///android_asset/indoor_map.html";
        Log.i(TAG, "Loading URL: " + url);
        webView.loadUrl(url);
        this.needLoad = false;
        Log.i(TAG, "loadUrl needLoad false");
    }

    /**
     * Loads the URL as given; a "javascript:" URL runs in the current page instead of replacing
     * it.
     */
    public void loadUrl(String url) {
        if (webView == null) {
            return;
        }
        Log.i(TAG, "loadUrl:" + url);
        webView.loadUrl(url);
    }

    public class JavaInterface {
        @JavascriptInterface
        public String getIndoorMapData() {
            Log.i(TAG, "getOrgIndoorMap indoorMapData:" + indoorMapData);
            // Returns the last server response, or the empty string if no fetch has succeeded yet.
            return indoorMapData;
        }

        @JavascriptInterface
        public void jsSetMyPosition(String myPos) {
            Log.i(TAG, "jsSetMyPosition myPos:" + myPos);
            setMyPosition(myPos);
        }

        @JavascriptInterface
        public void setInitIndoorMapData(int res) {
            Log.i(TAG, "setInitIndoorMapData res:" + res);
            // Any nonzero value stops doOnShowIndoorMap from fetching the map again.
            isInitIndoorMapData = res;
        }
    }

    public void onOnline() {
        Log.i(TAG, "onOnline");
        Log.i(TAG, "onOnline:needLoad:" + needLoad);
        if (needLoad) {
            loadUrl();
        }
    }

    public void setMyPosition(String myPos) {
        {
            Log.i(TAG, "myPos" + myPos);
        }
        // Stored without checks; toIndoorMapMyPosition later puts it into JavaScript as it is.
        myPosition = myPos;
    }

    /**
     * Fetches map data only if the page has not reported initialisation, then starts the signal
     * loop; its running flag keeps it to a single loop.
     */
    public void doOnShowIndoorMap() {
        Log.i(TAG, "doOnShowIndoorMap");
        if (isInitIndoorMapData == 0) {
            getOrgIndoorMap();
        }
        startPeriodicUpdate();
    }

    public View getView() {
        return view;
    }

    /**
     * The page's own history comes first; next a saved portrait orientation is restored with the
     * bottom bar shown; otherwise the app goes to the background.
     */
    public void handleBackKey() {
        if (webView == null) {
            return;
        }
        Log.i(TAG, "handleBackKey:canGoBack:" + webView.canGoBack());
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (lastScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                AndroidUtil.setOrientation(mainView, Configuration.ORIENTATION_PORTRAIT);
                mainView.getMainViewManager().hideBottom(false, TAG);
                // Cleared so that the next back press with no history moves the task back instead
                // of applying portrait again.
                lastScreenOrientation = 0;
            } else {
                mainView.moveTaskToBack();
            }
        }
    }

    public void onOffline() {
        // Setting needLoad here makes the next onOnline replace the waiting page with the map
        // page.
        this.needLoad = true;
        this.needClearHistory = true;
        loadUrl("file:///android_asset/waiting.html");
        Log.i(TAG, "onOffline:set needLoad true");
    }

    public void setMySelfRssis(String userRssi) {
        Log.i(TAG, "setUserRssi userRssi:" + userRssi);
        // userRssi is put unquoted into the call, so the caller must pass JavaScript literal text.
        webView.loadUrl("javascript:setMySelfRssis(" + userRssi + ")");
    }

    public void updatePrivilege() {
        // Fetches again whatever isInitIndoorMapData holds.
        getOrgIndoorMap();
    }

    public void cleanAll() {
        Log.i(TAG, "cleanAll");
        if (webView != null) {
            webView.loadUrl("javascript:cleanAll()");
        }
    }

    /**
     * One entry of orgIndoorMap.maps, kept as parsed and sent back to the page by moveToFloor.
     */
    public static class FloorInfo {
        public String name;
        public String image;
        public int x;
        public int y;
        public int width;
        public int height;

        public FloorInfo(String name, String image, int x, int y, int width, int height) {
            this.name = name;
            this.image = image;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 解析楼层数据
     */
    private void parseFloorData(String indoorMapData) {
        // Expects {"code":0,"data":{"orgIndoorMap":{"maps":[{name,image,x,y,width,height},...]}}};
        // a nonzero code leaves floorList unchanged.
        try {
            JSONObject indoorMapObject = new JSONObject(indoorMapData);
            int code = indoorMapObject.getInt("code");
            if (code == 0) {
                JSONObject dataObject = indoorMapObject.getJSONObject("data");
                JSONObject orgIndoorMapObject = dataObject.getJSONObject("orgIndoorMap");
                JSONArray mapsArray = orgIndoorMapObject.getJSONArray("maps");
                // Cleared only after the maps array is found, so a response that fails before this
                // keeps the old floors; a failure inside the loop leaves only the floors added
                // before it.
                floorList.clear();
                for (int i = 0; i < mapsArray.length(); i++) {
                    JSONObject floorObject = mapsArray.getJSONObject(i);
                    String floorName = floorObject.getString("name");
                    String mapImage = floorObject.getString("image");
                    int mapX = floorObject.getInt("x");
                    int mapY = floorObject.getInt("y");
                    int mapWidth = floorObject.getInt("width");
                    int mapHeight = floorObject.getInt("height");
                    FloorInfo floorInfo = new FloorInfo(floorName, mapImage, mapX, mapY, mapWidth, mapHeight);
                    floorList.add(floorInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示楼层选择对话框
     */
    public void showFloorSelectorDialog() {
        // Nothing to show until a fetch has parsed at least one floor.
        if (floorList.isEmpty()) {
            return;
        }
        String[] floorNames = new String[floorList.size()];
        for (int i = 0; i < floorList.size(); i++) {
            floorNames[i] = floorList.get(i).name;
        }
        //分配动态视图
        LinearLayout linearLayout = new LinearLayout(mainView);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20, 15, 20, 15);
        //列表视图
        ListView listView = new ListView(mainView);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mainView, android.R.layout.simple_list_item_1, floorNames);
        listView.setAdapter(adapter);
        // A fixed 500-pixel height, so a long floor list scrolls inside the dialog.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                500
        );
        listView.setLayoutParams(layoutParams);
        linearLayout.addView(listView);
        AlertDialog dialog = new AlertDialog.Builder(mainView)
                .setTitle(PocService.Self.getString(R.string.Floor))
                .setView(linearLayout)
                .setNegativeButton(PocService.Self.getString(R.string.cancel), null)
                .create();
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes floorList directly, because floorNames was built from it in
                // the same order.
                FloorInfo selectedFloor = floorList.get(position);
                moveToFloor(selectedFloor);
                dialog.dismiss();
            }
        });
    }

    /**
     * 发送楼层数据到 WebView，moveToFloor
     */
    private void moveToFloor(FloorInfo floorInfo) {
        if (webView != null) {
            // Builds the JSON by hand and passes it unquoted, so the page gets an object. A floor
            // named Floor "1" becomes {"name":"Floor \"1\"",...} with the numbers written by %d.
            String floorData = String.format(
                    "{\"name\":\"%s\",\"image\":\"%s\",\"x\":%d,\"y\":%d,\"width\":%d,\"height\":%d}",
                    escapeJsonString(floorInfo.name),
                    escapeJsonString(floorInfo.image),
                    floorInfo.x,
                    floorInfo.y,
                    floorInfo.width,
                    floorInfo.height
            );
            Log.i(TAG, "floorData:" + floorData);
            webView.loadUrl("javascript:moveToFloor(" + floorData + ")");
        }
    }

    /**
     * Backslashes are replaced first; otherwise the backslashes added for quotes and control
     * characters would be doubled. For example, a"b becomes a\"b. Null gives an empty string.
     */
    private String escapeJsonString(String str) {
        if (str == null) return "";
        return str.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }

    public void getOrgIndoorMap() {
        // Each call starts a new thread; a failure is only logged and the cached indoorMapData is
        // kept.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebApiManager.getInstance(PocService.Self).getOrgIndoorMap(new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.i(TAG, "getOrgIndoorMap data" + data);
                        // Set before the switch to the UI thread, so when the page responds to
                        // notifyDataReady, getIndoorMapData already returns the new text.
                        indoorMapData = data;
                        mainView.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Without a WebView the floors are not parsed either, so floorList
                                // stays as it was.
                                if (webView != null) {
                                    webView.loadUrl("javascript:notifyDataReady()");
                                    //服务器地图数据解析
                                    parseFloorData(indoorMapData);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorEvent) {
                        Log.e(TAG, "getOrgIndoorMap error: " + errorEvent);
                    }
                });
            }
        }).start();
    }

    /**
     * 获取最新的信号强度
     */
    public void postData(long groupId) {
        // Turns the server's list into an array for the page. It skips the user's own entry, users
        // that getUser cannot find, users with status 1 and names equal to "未知". Positioning
        // "1,2,-60;3,4" gives one reading {major:1,minor:2,dbm:-60}; "3,4" is dropped because it
        // does not have three parts.
        AppAction.getInstance(mainView).getBluetoothUsersRssis(groupId, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "getBluetoothUsersRssis:" + data);
                // An empty response sends nothing to the page.
                if (data.length() != 0) {
                    {
                        JSONArray jsonArray = new JSONArray();
                        try {
                            JSONArray jsonObjectData = new JSONArray(data);
                            for (int i = 0; i < jsonObjectData.length(); i++) {
                                // A JSONException in one item skips only that item.
                                try {
                                JSONObject jsonObject = jsonObjectData.getJSONObject(i);
                                String id = jsonObject.getString("id");
                                long userId = Long.valueOf(id);
                                User user = PocService.Self.getUser(userId);
                                if (userId != PocService.Self.getId()
                                        && user != null && (user == null || user.getStatus() != 1)) {
                                    String Positioning = jsonObject.getString("Positioning");
                                    String time = jsonObject.getString("time");
                                    JSONObject jsonObject2 = new JSONObject();
                                    String userName = PocService.Self.getUserName(Long.valueOf(id));
                                    if (!userName.equals("未知")) {
                                        jsonObject2.put("id", id);
                                        jsonObject2.put("name", userName);
                                        jsonObject2.put("time", time);
                                        JSONArray rssis = new JSONArray();
                                        String[] entries = Positioning.split(";");
                                        for (String entry : entries) {
                                            String[] values = entry.split(",");
                                            if (values.length == 3) {
                                                JSONObject rssiObject = new JSONObject();
                                                rssiObject.put("major", Integer.parseInt(values[0]));
                                                rssiObject.put("minor", Integer.parseInt(values[1]));
                                                rssiObject.put("dbm", Integer.parseInt(values[2]));
                                                rssis.put(rssiObject);
                                            }
                                        }
                                        jsonObject2.put("rssis", rssis);
                                        jsonArray.put(jsonObject2);
                                    }
                                }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            // If data is not a JSON array, the empty array is still sent.
                            e.printStackTrace();
                        }
                        // JSONObject.quote turns the array text into a JavaScript string literal,
                        // so the page receives text to parse, e.g. setGroupUserRssi("[]") when no
                        // user is kept.
                        if (webView != null) {
                            // pass the JSON text as a properly quoted JS string literal
                            webView.loadUrl("javascript:setGroupUserRssi(" + JSONObject.quote(jsonArray.toString()) + ")");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent) {
            }
        });
    }

    /**
     * 停止获取最新的信号强度
     */
    public void stopPeriodicUpdate() {
        // Does nothing if the loop never started; clearing the flag lets startPeriodicUpdate begin
        // a new loop.
        if (handler != null && periodicUpdate != null) {
            handler.removeCallbacks(periodicUpdate);
            isPeriodicUpdateRunning = false;
        }
    }


    /**
     * 每隔几秒获取最新的信号强度
     */
    public void startPeriodicUpdate() {
        // The guard allows only one loop. new Handler() binds to the calling thread's Looper, so
        // this must run on a thread that has one, such as the main thread.
        if (isPeriodicUpdateRunning) {
            return;
        }
        handler = new Handler();
        periodicUpdate = new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The network call runs on its own thread so the Handler's thread is not
                        // blocked.
                        postData(mainView.getService().GetActiveGroupId());
                    }
                }).start();
                // The delay is read again on every tick, so a changed preference applies from the
                // next tick; postDelayed treats it as milliseconds.
                long updateInterval = AndroidUtil.loadSharedPreferences(mainView.getService(), "IndoorMapGroupUserRssisInterval", Constant.getDefaultIndoorMapGroupUserRssisInterval());
                handler.postDelayed(this, updateInterval);
            }
        };
        // post runs the first tick at once instead of after a delay.
        handler.post(periodicUpdate);
        isPeriodicUpdateRunning = true;
    }

}
