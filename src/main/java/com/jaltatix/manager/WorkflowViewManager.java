/*
 * Hosts the workflow web page inside a WebView and bridges it to the native app. The constructor
 * builds the view and configures the WebView, but nothing is loaded until onOnline calls
 * loadUrl(), which picks the server address, and onOffline swaps in a bundled waiting page. Links,
 * file choosing, console output and history clearing go through the two client classes, and the
 * page calls back into native code through JavaInterface. Native code talks to the page by running
 * JavaScript functions such as zoom, notifyLocation and notifyMsg. One file-chooser callback is
 * shared between onShowFileChooser, onActivityResult and uploadFaceRecordVideo, and a flag pair
 * (needLoad, needClearHistory) orders loading and history resets across online and offline
 * transitions.
 */
package com.jaltatix.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.PictureCompressUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Owned by MainView, which must forward its lifecycle, activity results and back key here; every
 * public entry point checks for a null webView, because initView can finish without one.
 */
public class WorkflowViewManager {
    private static final String TAG = WorkflowViewManager.class.getSimpleName();
    private View view;
    private MainView mainView;
    private WebView webView;
    private ImageView ImageView_back;
    /**
     * Measured once after the first layout; setScreenOrientation uses width > 0 as a sign that
     * layout has happened before it rotates the screen.
     */
    private int width = 0, height = 0;
    /**
     * Orientation last requested by the page, 0 or 1; handleBackKey reads it to undo a request of
     * 1 before leaving the page.
     */
    private int lastScreenOrientation = 0;
    /**
     * Pending WebView file-chooser callback; it is set by onShowFileChooser and cleared after each
     * delivery in onActivityResult, so a stale callback is never answered twice.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Stays null until loadUrl() runs, so before that isServerUri returns false and every link is
     * sent to an external app.
     */
    private String serverUrl;

    /**
     * Starts true so the first onOnline loads the server page; loadUrl() clears it and onOffline
     * sets it again, so repeated online events do not reload the page.
     */
    private boolean needLoad = true;
    /**
     * Set just before a new top-level load; the next history update clears WebView history once,
     * so the back key cannot return to the waiting page or an older session.
     */
    public boolean needClearHistory = false;

    /**
     * Path and content Uri of the camera target file, prepared by onShowFileChooser and read back
     * by onActivityResult to tell a camera result from a picked file.
     */
    public String takePhotoFilePath;
    public Uri takePhotoFileUri;

    public WorkflowViewManager(MainView mainView) {
        this.mainView = mainView;
        initView();
    }

    private void initView() {
        Log.i(TAG, "initView");

        // Inflation can throw on devices without a usable WebView; in that case a plain text
        // layout is shown and webView stays null, which makes the rest of the class do nothing.
        try {
            view = mainView.getLayoutInflater().inflate(R.layout.workflow, null);
        } catch (Exception ex) {
            Log.i(TAG, "initView:Exception:" + ex.getMessage());
            view = new LinearLayout(mainView);
            TextView textView = new TextView(mainView);
            textView.setText("You device is not supported!");
            ((LinearLayout) view).addView(textView);
            return;
        }

        webView = view.findViewById(R.id.WebView_content);
        ImageView_back = view.findViewById(R.id.ImageView_back);

        // A layout without the WebView id leaves no page to configure, so setup stops here.
        if (webView == null) {
            return;
        }

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        // Settings are wrapped in a try so that a failing call leaves the WebView usable with the
        // settings applied up to that point.
        try {
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setJavaScriptEnabled(true);
            // Remote debugging is turned on only when the app is built as debuggable.
            WebView.setWebContentsDebuggingEnabled((mainView.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // The page sees this object as window.JavaInterface; its methods run on a WebView
        // background thread, not the UI thread.
        webView.addJavascriptInterface(new JavaInterface(), "JavaInterface");

        // A two-finger pinch asks the page to zoom in or out; a tap clears the workflow notification
        webView.setOnTouchListener(new View.OnTouchListener() {
            // Minimum change in finger spacing, in pixels, between the second finger going down
            // and coming up that counts as a zoom gesture.
            private static final float ZOOM_THRESHOLD = 400f;
            private float oldDistance = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking removes the pointer index bits, so POINTER_DOWN and POINTER_UP match
                // whichever finger triggered them.
                int actionAlone = event.getAction() & MotionEvent.ACTION_MASK;

                // Spacing is recorded when a second finger lands and compared only when a finger
                // lifts, so intermediate moves never trigger a zoom.
                if (actionAlone == MotionEvent.ACTION_POINTER_DOWN) {
                    oldDistance = getFingerDistance(event);
                    Log.i(TAG, "手势：第二个手指按下：oldDistance：" + oldDistance);
                } else if (actionAlone == MotionEvent.ACTION_POINTER_UP) {
                    Log.i(TAG, "手势：第二个手指抬起");
                    float newDistance = getFingerDistance(event);
                    Log.i(TAG, "手势：手指移动：newDistance：" + newDistance);

                    // Worked example: fingers land 300 px apart and lift 800 px apart, so zoom =
                    // 500 > 400 and the page gets zoom(1); lifting at 200 px gives -100, which is
                    // inside the threshold, so nothing is sent.
                    if (oldDistance > 0) {
                        float zoom = newDistance - oldDistance;

                        if (zoom > ZOOM_THRESHOLD) {
                            Log.i(TAG, "手势：放大");
                            webView.loadUrl("javascript:zoom(1)");
                        } else if (zoom < -ZOOM_THRESHOLD) {
                            Log.i(TAG, "手势：缩小");
                            webView.loadUrl("javascript:zoom(0)");
                        }
                    }

                    // Reset so a later lift without a fresh POINTER_DOWN cannot reuse an old
                    // spacing.
                    oldDistance = 0;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 2) {
                    float newDistance = getFingerDistance(event);
                    Log.i(TAG, "手势：手指移动：newDistance：" + newDistance);
                }

                // The final finger lifting counts as a tap on the page; it undoes what notifyMsg
                // set up by cancelling the workflow notification, clearing the red-dot preference
                // and redrawing the tabs.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.i(TAG, "手势：点击");
                    MyNotificationManager.getInstance(mainView.getService());
                    MyNotificationManager.CancelNotification(mainView, Constant.Notification_Workflow);
                    AndroidUtil.saveSharedPreferences(mainView, "NeedShowWorkflowRedDot", false);
                    mainView.getMainViewManager().resetTabView();
                }

                // Returning false lets the WebView still handle every touch, so scrolling and taps
                // inside the page keep working.
                return false;
            }

            // Distance between the first two pointers by index; with three fingers down, the third
            // finger is ignored.
            private float getFingerDistance(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }
        });

        // Runs after the WebView has been laid out, because its size is 0 before that.
        AndroidUtil.postAfterLayout(webView, new Runnable() {
            @Override
            public void run() {
                width = webView.getWidth();
                height = webView.getHeight();
                Log.i(TAG, "width:" + width);
                Log.i(TAG, "height:" + height);
            }
        });
    }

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

    public void onDestroy() {
        Log.i(TAG, "onDestroy");

        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Moves focus onto the back image in both normal and touch mode each time the workflow tab is
     * shown.
     */
    public void doOnShowWorkflow() {
        Log.i(TAG, "doOnShowWorkflow");

        if (ImageView_back != null) {
            ImageView_back.setFocusable(true);
            ImageView_back.setFocusableInTouchMode(true);
            ImageView_back.requestFocus();
            ImageView_back.requestFocusFromTouch();
        }
    }

    /**
     * Loads the server page only while needLoad is true, so it runs once per offline-to-online
     * cycle.
     */
    public void onOnline() {
        Log.i(TAG, "onOnline");
        Log.i(TAG, "onOnline:needLoad:" + needLoad);

        if (needLoad) {
            loadUrl();
        }
    }

    public View getView() {
        return view;
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Called after each navigation; when needClearHistory was set by loadUrl() or onOffline,
         * history is cleared once here, after the new page has an entry, and the flag is reset.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);

            Log.i(TAG, "doUpdateVisitedHistory:needClearHistory:" + needClearHistory);

            if (needClearHistory) {
                needClearHistory = false;
                webView.clearHistory();
            }
        }

        /**
         * Links on the workflow server load in this WebView; anything else is handed to an
         * external app. Returning true in both cases stops the WebView from loading the URL
         * itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.i(TAG, "shouldOverrideUrlLoading");
            Uri uri = request.getUrl();

            if (isServerUri(uri)) {
                view.loadUrl(uri.toString());
            } else {
                openExternally(uri);
            }
            return true;
        }

        /**
         * Matches scheme and host without regard to case, and port exactly. For example, a server
         * URL with port 8899 and a link to the same host with no explicit port compare 8899 with
         * -1, so the link goes to an external app.
         */
        private boolean isServerUri(Uri uri) {
            if (uri == null || serverUrl == null) {
                return false;
            }
            Uri server = Uri.parse(serverUrl);
            return server.getScheme() != null && server.getScheme().equalsIgnoreCase(uri.getScheme())
                    && server.getHost() != null && server.getHost().equalsIgnoreCase(uri.getHost())
                    && server.getPort() == uri.getPort();
        }

        /**
         * NEW_TASK is added so the activity can be started no matter which context state it is
         * called from; a missing handler only gets logged.
         */
        private void openExternally(Uri uri) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainView.startActivity(intent);
            } catch (Exception ex) {
                Log.i(TAG, "shouldOverrideUrlLoading:Exception:" + ex.getMessage());
            }
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.i(TAG, "WebView:log:" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * Returning true promises the WebView that mFilePathCallback will be answered later, by
         * onActivityResult or uploadFaceRecordVideo; the previous camera target is cleared first
         * so an old photo cannot be returned.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.i(TAG, "onShowFileChooser");
            mFilePathCallback = filePathCallback;

            takePhotoFileUri = null;
            takePhotoFilePath = null;

            boolean acceptVideo = false;
            boolean acceptAudio = false;
            boolean acceptImage = false;

            String[] acceptTypeList = fileChooserParams.getAcceptTypes();
            boolean acceptCustom = false;

            // Only exact wildcard types are recognised; a type like image/png or an empty entry
            // sets no flag and leaves just the generic picker.
            for (String acceptType : acceptTypeList) {
                Log.i(TAG, "onShowFileChooser:acceptType:" + acceptType);

                if (acceptType.equals("video/*")) {
                    acceptVideo = true;
                } else if (acceptType.equals("audio/*")) {
                    acceptAudio = true;
                } else if (acceptType.equals("image/*")) {
                    acceptImage = true;
                } else if (acceptType.equals("custom/*")) {
                    acceptCustom = true;
                }
            }

            if (acceptCustom) {
                return true;
            }

            Intent i = fileChooserParams.createIntent();

            ArrayList<Intent> extraIntents = new ArrayList<>();

            // At most one capture option is added, chosen in the order video, then audio, then
            // image; a page that accepts video and image gets only the video recorder.
            if (acceptVideo) {
                extraIntents.add(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
            } else if (acceptAudio) {
                extraIntents.add(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
            } else if (acceptImage) {
                try {
                    File takePhotoFile = AndroidUtil.getTakePictureFile(mainView);
                    Log.i(TAG, "onShowFileChooser:takePhotoFilePath:" + takePhotoFile.getAbsolutePath());

                    // A content Uri for the file is passed to the camera through EXTRA_OUTPUT,
                    // while the absolute path is kept so onActivityResult can check whether the
                    // camera wrote anything.
                    takePhotoFileUri = AndroidUtil.getUriFromFile(mainView, takePhotoFile);
                    takePhotoFilePath = takePhotoFile.getAbsolutePath();
                    Log.i(TAG, "onShowFileChooser:takePhotoFileUri:" + takePhotoFileUri);
                    final Intent getPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    getPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoFileUri);
                    extraIntents.add(getPhotoIntent);

                } catch (Exception e) {
                    Log.i(TAG, "onShowFileChooser:Exception:" + e.getMessage());
                }
            }

            // The WebView's own picker intent is the main target, and the capture intent appears
            // as an extra choice in the same dialog.
            Intent chooserIntent = Intent.createChooser(i, null);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Intent[extraIntents.size()]));

            try {
                // The request code must match the check in onActivityResult, or the callback is
                // never answered.
                mainView.startActivityForResult(chooserIntent, 1018);
                return true;
            } catch (Exception ex) {
                Log.i(TAG, "onShowFileChooser:Exception:" + ex.getMessage());
                // If no activity can be started, the stored callback is dropped and the default
                // handling is used, so the WebView is not left waiting.
                mFilePathCallback = null;
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        }
    }

    public class JavaInterface {
        @JavascriptInterface
        public String getAccount() {
            String account = mainView.getService().GetAccount();
            Log.i(TAG, "GetAccount:" + account);
            return account;
        }

        @JavascriptInterface
        public String getPassword() {
            String password = mainView.getService().GetPassword();
            Log.i(TAG, "GetPassword");
            return password;
        }

        @JavascriptInterface
        public long getId() {
            long wId = mainView.getService().getId();
            Log.i(TAG, "getId:" + wId);
            return wId;
        }

        @JavascriptInterface
        public String getName() {
            String name = mainView.getService().GetSelfName();
            Log.i(TAG, "GetSelfName:" + name);
            return name;
        }

        /**
         * Returns an empty string right away; the real answer comes later through the page's
         * notifyLocation function. The work is posted to the UI thread because WebView calls must
         * run there.
         */
        @JavascriptInterface
        public String getLocation() {
            mainView.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainView.getService().reverseGeoCode(new Runnable() {
                        @Override
                        public void run() {
                            // A fix newer than 60 seconds is reported with code 0 and its
                            // coordinates; otherwise the page gets code -1 if location is switched
                            // off, or a single new fix is requested.
                            if (System.currentTimeMillis() - mainView.getService().getLastGpsTime() < 60 * 1000) {
                                String address = mainView.getService().getAddressLine();
                                if (address == null) {
                                    address = "";
                                }

                                webView.loadUrl("javascript:notifyLocation('{\"code\":0,\"lat\":" + mainView.getService().getLastLat() + ",\"lng\":" + mainView.getService().getLastLng() + ",\"address\":\"" + address + "\"}')");
                            } else {
                                if (!AndroidUtil.isLocationEnabled(mainView)) {
                                    webView.loadUrl("javascript:notifyLocation('{\"code\":-1}')");
                                    AndroidUtil.alert(mainView, mainView.getString(R.string.LocationIsNotEnabled));

                                    return;
                                }

                                BaiduLocationManager.getInstance(mainView.getService()).requestOnceBaiduLocation();
                            }
                        }
                    });
                }
            });

            return "";
        }

        /**
         * The page sends 0 or 1 and native code maps them the other way round: 0 calls
         * setOrientation(1) and shows the bottom bar, while 1 calls setOrientation(0) and hides
         * it. Repeating the current value does nothing.
         */
        @JavascriptInterface
        public void setScreenOrientation(final int orientation) {
            Log.i(TAG, "setScreenOrientation:" + orientation);

            mainView.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (orientation == 0 && lastScreenOrientation != 0) {
                        // Before the first layout (width 0) the state is recorded but the screen
                        // is not rotated.
                        if (width > 0) {
                            AndroidUtil.setOrientation(mainView, 1);
                            mainView.getMainViewManager().hideBottom(false, TAG);
                        }

                        lastScreenOrientation = 0;
                    } else if (orientation == 1 && lastScreenOrientation != 1) {
                        if (width > 0) {
                            AndroidUtil.setOrientation(mainView, 0);
                            mainView.getMainViewManager().hideBottom(true, TAG);
                        }

                        lastScreenOrientation = 1;
                    }
                }
            });
        }

        /**
         * Opens a plain-text share chooser for the URL and adds, as extra choices, one VIEW intent
         * for each app that can open it.
         */
        @JavascriptInterface
        public void share(String url) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            shareIntent.setType("text/plain");

            Intent chooser = Intent.createChooser(shareIntent, null);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            ArrayList<Intent> targetIntentList = new ArrayList<Intent>();

            List<ResolveInfo> resInfo = mainView.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0);

            if (!resInfo.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfo) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    Intent targetedShareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    targetedShareIntent.setPackage(packageName);
                    targetIntentList.add(targetedShareIntent);
                }
            }

            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntentList.toArray(new Intent[targetIntentList.size()]));
            mainView.startActivity(chooser);
        }

        /**
         * The first app that can open the URL becomes the chooser's main target and the rest are
         * added as extra choices; when no app can open it, nothing is started.
         */
        @JavascriptInterface
        public void browser(String url) {
            ArrayList<Intent> targetIntentList = new ArrayList<Intent>();

            List<ResolveInfo> resInfo = mainView.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0);

            Intent intent = null;

            if (!resInfo.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfo) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    Intent targetedShareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    targetedShareIntent.setPackage(packageName);

                    if (intent == null) {
                        intent = Intent.createChooser(targetedShareIntent, null);
                    } else {
                        targetIntentList.add(targetedShareIntent);
                    }
                }
            }

            if (intent == null) {
                return;
            }

            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntentList.toArray(new Intent[targetIntentList.size()]));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            mainView.startActivity(intent);
        }

        @JavascriptInterface
        public void voiceBroadcastInfo(String text, boolean isParseEmoji) {
            Log.i(TAG, "voiceBroadcastInfo:" + text);
            mainView.getService().mustPlayInfo(text);
        }

        @JavascriptInterface
        public void faceVerify(String userId) {
            Log.i(TAG, "faceVerify:" + userId);
        }

        @JavascriptInterface
        public void NotifyAllUserEigenvalues(String allFaceData) {
            Log.i(TAG, "NotifyAllUserEigenvalues:" + allFaceData);
        }

        /**
         * Sends the end-face broadcast with result -1 so whatever is waiting on face verification
         * stops.
         */
        @JavascriptInterface
        public void faceVerifyTimeout() {
            AndroidUtil.sendBroadcast(mainView, "com.jaltatix.endface", "result", -1);
        }

        @JavascriptInterface
        public int getAppType() {
            return 0;
        }

        @JavascriptInterface
        public void deleteUserEigenvalue(long workflowUserId, long time) {
            Log.i(TAG, "deleteUserEigenvalue:" + workflowUserId + ":" + time);
        }

        /**
         * Example: a locale string of zh_CN_#Hans is cut to zh_CN, while en_US is kept as is, so
         * the page gets at most five characters.
         */
        @JavascriptInterface
        public String getAppLanguage() {
            String language = AndroidUtil.getLocale(mainView).toString();
            if (language.length() > 5) {
                language = language.substring(0, 5);
            }

            Log.i(TAG, "getAppLanguage:" + language);
            return language;
        }

        @JavascriptInterface
        public void logout() {
            mainView.logout(null);
        }

        /**
         * These getters read shared preferences by key and return the given default; the key names
         * are chosen by the page.
         */
        @JavascriptInterface
        public int getIntConfig(String key, int defaultValue) {
            return AndroidUtil.loadSharedPreferences(mainView, key, defaultValue);
        }

        @JavascriptInterface
        public String getStringConfig(String key, String defaultValue) {
            return AndroidUtil.loadSharedPreferences(mainView, key, defaultValue);
        }

        @JavascriptInterface
        public boolean getBooleanConfig(String key, boolean defaultValue) {
            return AndroidUtil.loadSharedPreferences(mainView, key, defaultValue);
        }

        @JavascriptInterface
        public float getFloatConfig(String key, float defaultValue) {
            return AndroidUtil.loadSharedPreferences(mainView, key, defaultValue);
        }

        @JavascriptInterface
        public long getFloatConfig(String key, long defaultValue) {
            return AndroidUtil.loadSharedPreferences(mainView, key, defaultValue);
        }
    }

    /**
     * Creates an empty MediaStore image entry on external storage when it is mounted, and in
     * internal storage otherwise.
     */
    private Uri createImageUri() {
        Uri imageFilePath = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            imageFilePath = mainView.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            imageFilePath = mainView.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
        return imageFilePath;
    }

    public void loadUrl(String url) {
        if (webView == null) {
            return;
        }
        Log.i(TAG, "loadUrl:" + url);
        webView.loadUrl(url);
    }

    private static final String Url_Workfolw_CN = "http://flow.cn-server.example:8899/";
    private static final String Url_Workfolw_EN = "http://flow.en-server.example:8899/";
    private static final String Url_Workfolw_TEST = "http://192.168.1.110:8899";

    /**
     * Answers the file chooser opened with request code 1018. A result other than OK passes null,
     * which the WebView treats as a cancelled choice.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "onActivityResult");

        if (requestCode == 1018) {
            Log.i(TAG, "onActivityResult:mFilePathCallback:" + mFilePathCallback);

            if (mFilePathCallback != null) {
                Uri[] results = null;

                Log.i(TAG, "onActivityResult:RESULT_OK:" + Activity.RESULT_OK);
                Log.i(TAG, "onActivityResult:resultCode:" + resultCode);
                Log.i(TAG, "onActivityResult:intent:" + intent);

                if (resultCode == Activity.RESULT_OK) {
                    Log.i(TAG, "onActivityResult:takePhotoFileUri:" + takePhotoFileUri);

                    File takePhotoFile = null;
                    // A camera result is recognised by the prepared file existing and being
                    // non-empty; a capture the user cancelled leaves an empty file, so the code
                    // falls through to the picked-file path.
                    if (takePhotoFilePath != null) {
                        takePhotoFile = new File(takePhotoFilePath);
                    }
                    Log.i(TAG, "onActivityResult:takePhotoFile:" + takePhotoFile);

                    if (takePhotoFile != null && takePhotoFile.exists() && takePhotoFile.length() > 0) {
                        try {
                            File compressPhotoFile = AndroidUtil.getTakePictureFile(mainView);
                            Log.i(TAG, "onActivityResult:compressPhotoFile:" + compressPhotoFile.getAbsolutePath());

                            Uri compressPhotoFileUri = AndroidUtil.getUriFromFile(mainView, compressPhotoFile);
                            // The photo is scaled down to fit 1080 by 1920 into a new file, and
                            // the compressed file's Uri replaces the camera Uri. If an IOException
                            // occurs, the original camera Uri is returned instead.
                            PictureCompressUtil.compressBySampleSize(takePhotoFile.getAbsolutePath(), compressPhotoFile.getAbsolutePath(), 1080, 1920, true);

                            Log.i(TAG, "onActivityResult:compressPhotoFileUri:" + compressPhotoFileUri);

                            takePhotoFileUri = compressPhotoFileUri;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        results = new Uri[]{takePhotoFileUri};
                    } else if (intent != null) {
                        Log.i(TAG, "onActivityResult:Action:" + intent.getAction());

                        String dataString = intent.getDataString();
                        Log.i(TAG, "onActivityResult:dataString:" + dataString);

                        ClipData clipData = intent.getClipData();

                        // Several files come back as ClipData items; a single data string, when
                        // present, then replaces that array, so the page gets one Uri.
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            Log.i(TAG, "onActivityResult:clipData.getItemCount:" + clipData.getItemCount());

                            for (int i = 0; i < clipData.getItemCount(); i++) {

                                ClipData.Item item = clipData.getItemAt(i);

                                Log.i(TAG, "onActivityResult:item.getUri:" + item.getUri());

                                results[i] = item.getUri();
                            }
                        }

                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }

                Log.i(TAG, "onActivityResult:onReceiveValue");
                // The callback is answered exactly once and then dropped, because WebView accepts
                // only one reply per chooser.
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            }
        }
    }

    /**
     * Goes back in page history first; at the start of history it undoes an orientation request of
     * 1, and only after that sends the app to the background.
     */
    public void handleBackKey() {
        if (webView == null) {
            return;
        }
        Log.i(TAG, "handleBackKey:canGoBack:" + webView.canGoBack());

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (lastScreenOrientation == 1) {
                AndroidUtil.setOrientation(mainView, 1);
                mainView.getMainViewManager().hideBottom(false, TAG);
                lastScreenOrientation = 0;
            } else {
                mainView.moveTaskToBack();
            }
        }
    }

    /**
     * Test builds use the test server; otherwise the server is chosen by whether the stored
     * country index is China. The page load starts before the map SDK is set up.
     */
    public void loadUrl() {
        if (webView == null) {
            return;
        }
        if (Config.IsVersionType(Config.VERSION_Normal_WorkFlowTEST)) {
            serverUrl = Url_Workfolw_TEST;
        } else {
            serverUrl = CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) ? Url_Workfolw_CN : Url_Workfolw_EN;
        }

        // Set before loading so the history left by the waiting page is cleared once the server
        // page records its first entry.
        needClearHistory = true;
        loadUrl(serverUrl);

        if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
            // For China, privacy consent is given to the Baidu map SDK before initialize is
            // called, and only when the config enables the map.
            if (Config.enableBaiduMap(mainView.getApplicationContext())) {
                SDKInitializer.setAgreePrivacy(mainView.getApplicationContext(), true);
                SDKInitializer.initialize(mainView.getApplicationContext());
            }
        }

        needLoad = false;
        Log.i(TAG, "doOnShowWorkflow:set needLoad false");
    }

    /**
     * Forwards a server message to the page and, for message types other than 2, raises the
     * workflow notification and red dot, which the tap handler clears later.
     */
    public void notifyMsg(String extraParamStr) {
        if (webView != null) {
            Log.i(TAG, "notifyMsg:" + extraParamStr);

            // Escape the message so it stays inside the single-quoted JavaScript string
            String jsArg = extraParamStr == null ? null : extraParamStr.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
            // A null message becomes the JavaScript text 'null'; the escaping keeps quotes and
            // line breaks from ending the string early.
            webView.loadUrl("javascript:notifyMsg('" + jsArg + "')");
            JSONObject msgJson = JSONObject.parseObject(extraParamStr);
            Log.i(TAG, "notifyMsg:msgJson：" + msgJson);

            if (msgJson != null) {
                // A missing type field reads as 0, so such a message still raises the
                // notification.
                int type = msgJson.getIntValue("type");
                Log.i(TAG, "type:" + type);

                if (type != 2) {
                    MyNotificationManager.getInstance(mainView.getService()).notifyWorkFlowNotification();
                    AndroidUtil.saveSharedPreferences(mainView, "NeedShowWorkflowRedDot", true);
                    mainView.getMainViewManager().resetTabView();
                }
            }
        }
    }

    /**
     * Sets needLoad so the next onOnline reloads the server page, and needClearHistory so the
     * waiting page is removed from history once it loads.
     */
    public void onOffline() {
        needLoad = true;
        needClearHistory = true;
        loadUrl("file:///android_asset/waiting.html");
        Log.i(TAG, "doOnShowWorkflow:set needLoad true");
    }

    public void uploadFaceRecordVideo(boolean isWorkflowFaceContinue, Uri[] results) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(results);

            if (isWorkflowFaceContinue) {
                mFilePathCallback = null;
            }
        }
    }
}
