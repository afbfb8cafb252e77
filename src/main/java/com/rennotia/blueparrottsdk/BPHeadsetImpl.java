/*
 * Connects to a Bluetooth headset over either the classic hands-free link or BLE, and relays its
 * button presses, connection progress and mode settings to registered listeners by posting to
 * listenerHandler. The classic path takes the HEADSET profile proxy, registers BTReceiver for
 * vendor-specific AT events, sends BP,INIT and treats the ENDINIT reply as connected. If no reply
 * comes within 2000 ms, a timer tears the session down and, for connect method 0, falls back to
 * BLE. The BLE path finds the hands-free device, reuses its GATT link or scans for it, then runs
 * queued GATT operations one at a time through handleNext, with each completion callback starting
 * the next, all under a 17000 ms kill timer. usingBLE is set by the last connect and decides which
 * transport disconnect and the dispatching mode setters use.
 */
package com.rennotia.blueparrottsdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.vxisdk.blueparrottsdk.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    * Actual implementation of BPHeadset. This class is not visible to the public using the SDK.
    */
class BPHeadsetImpl implements BPHeadsetInt, BPHeadset {

    /**
     * Button status codes passed to handleButtonEvent. The classic receiver maps the event letters
     * p, r, t, d and l onto them. The BLE path passes the raw byte of the button-event
     * characteristic straight through, so a notified byte of 3 becomes BUTTON_DOUBLE_TAP, and any
     * byte outside 0 to 4 only reaches the default log branch.
     */
    protected static final int BUTTON_UP = 0;
    protected static final int BUTTON_DOWN = 1;
    protected static final int BUTTON_TAP = 2;
    protected static final int BUTTON_DOUBLE_TAP = 3;
    protected static final int BUTTON_LONG_PRESS = 4;

    /**
     * Keys in the default SharedPreferences. The first holds the name shown for launch-app mode 3.
     * The second holds a JSON array of objects with "mode" and "name", used to caption any mode
     * outside 0 to 3.
     */
    protected static final String PREF_KEY_VXI_LAUNCH_APP_NAME = "pref_key_vxi_launch_app_name";
    public static final String PREF_KEY_VXI_MORE_FEATURES = "pref_key_vxi_more_features";

    /**
     * Prefix that the firmware version read over BLE must start with; onCharacteristicRead rejects
     * any other version with connect failure 8.
     */
    protected static final String MAJOR_FIRMWARE_PARROTT_BUTTON_VERSION_SUPPORTED = "2";

    protected static final String TAG = BPHeadsetImpl.class.getName();
    /**
     * Lazily created single instance; see getInstance.
     */
    protected static BPHeadsetInt instance;
    List<BPHeadsetListener> headsetListeners;
    protected Handler listenerHandler;
    /**
     * 0 means not connected, 1 is set while connectBLE is locating the device, and 2 means
     * connected, which is the value connected() tests for.
     */
    protected int connectedState = 0;
    /**
     * Last method passed to connect: 0 is classic with BLE fallback, 1 is classic only and 2 is
     * BLE. The classic timeout reads it to decide whether to fall back.
     */
    protected int connectMethod = 0;
    protected String macAddress;
    /**
     * Current button mode, filled from the MODE vendor event on classic or from the first byte of
     * the mode characteristic on BLE. The caption switches treat 0 as mute, 1 as speed dial, 2 as
     * partner app and 3 as launch app; any other value is looked up in the extra-features
     * preference.
     */
    protected int mode;
    protected String speedDialNumber;
    protected String partnerAppName;
    protected String headsetModel;
    protected String headsetPBVersion;
    /**
     * Null until the headset reports a key; sdkModeEnabled and getPartnerAppKey both handle that
     * null.
     */
    protected String partnerAppKey;
    /**
     * connectClassic clears it and connectBLE() sets it. disconnect, enableSDKMode,
     * disableSDKMode, setMuteMode and setPartnerAppMode branch on it, so calling them before any
     * connect takes the classic branch.
     */
    protected boolean usingBLE = false;
    protected Context mContext;

    private IntentFilter btIntentFilter;


    /**
     * Set by the mode setters and cleared only by connectClassic and connectBLE(). Both kill
     * timers use it to report onModeUpdateFailure(3) instead of onConnectFailure(10), and the
     * classic timer skips the BLE fallback while it is set.
     */
    boolean mUpdating;

    /**
     * Open HEADSET profile proxy kept by connectClassic. The classic setters send vendor-specific
     * result codes through it, and disconnectClassic closes it.
     */
    BluetoothHeadset mBluetoothHeadset = null;


    /**
     * new Handler() binds listenerHandler to the calling thread's Looper, so the object must be
     * built on a thread that has one, and every listener callback later runs on that thread. The
     * two kill-timer handlers, created by field initializers during the same construction, bind to
     * that thread too.
     */
    protected BPHeadsetImpl(Context _context) {
        Log.d(TAG, "Creating headset object");

        mContext = _context;
        connectedState = 0;
        headsetListeners = new ArrayList<BPHeadsetListener>();
        listenerHandler = new Handler();
        usingBLE = false;

    }

    /**
     * Synchronized so that two threads cannot create two instances. Once the instance exists, the
     * context passed to later calls is ignored and the first one is kept.
     */
    static synchronized BPHeadsetInt getInstance(Context context) {
        if (instance == null) {
            instance = new BPHeadsetImpl(context);
        }
        return instance;
    }

    private static String getStringPref(Context context, String key, String def) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(key, def);
    }

    private static String getVXLaunchAppName(Context context) {
        return getStringPref(context, PREF_KEY_VXI_LAUNCH_APP_NAME, "");
    }

    /**
     * Walks the JSON array and returns the "name" of the first object whose "mode" equals the
     * given mode. With the preference [{"mode":5,"name":"Dictate"}], mode 5 gives "Dictate" and
     * mode 6 gives "Unknown". An empty preference or text that fails to parse also gives
     * "Unknown", and an object without "mode" is read as -1.
     */
    private static String getVXMoreFeatureName(Context context, int mode) {
        String jsonString = getStringPref(context, PREF_KEY_VXI_MORE_FEATURES, "");
        if (!jsonString.equals("")) {
            try {
                JSONArray featuresArray = new JSONArray(jsonString);
                for (int i = 0; i < featuresArray.length(); i++) {
                    JSONObject jsonObject = featuresArray.getJSONObject(i);
                    if (jsonObject.optInt("mode", -1) == mode) {
                        return jsonObject.optString("name");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "Unknown";
    }


    /**
     * Set only when a GATT link connects, so it stays null after a classic-only session.
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * contains compares with equals, so a listener already present is not added twice and receives
     * each event only once.
     */
    public void addListener(BPHeadsetListener l) {
        if (headsetListeners.contains(l)) {
            Log.d(TAG, "addListener called but listener already present - has not been added ");
        } else {
            headsetListeners.add(l);
            Log.d(TAG, "addListener - new listener added");
        }
    }

    /**
     * Removes the matching entry; a listener that is not registered is only logged.
     */
    public void removeListener(BPHeadsetListener l) {
        if (headsetListeners.contains(l)) {
            headsetListeners.remove(l);
            Log.d(TAG, "removeListener called - listener removed");
        } else {
            Log.d(TAG, "removeListener called but listener not found - could not be removed");
        }
    }


    /**
     * Indicates whether SDK mode is enabled: the headset is in partner app mode (2)
     * and the partner app key is "sdk".
     */
    public boolean sdkModeEnabled() {
        // A key that was never read yields false here instead of failing in the equals call below.
        if (partnerAppKey == null) {
            return false;
        }
        boolean enabled = (mode == 2 && partnerAppKey.equals("sdk"));
        Log.d(TAG, "sdkModeEnabled called - returning " + enabled);
        return enabled;
    }

    /**
     * Returns the current connected state of the object.
     */
    public int getConnectedState() {
        return connectedState;
    }

    /**
     * Changes the connected state of the BPHeadsetImpl.
     */
    synchronized protected void setConnectedState(int state) {
        connectedState = state;

        Log.d(TAG, "setConnectedState set to " + state);
    }

    /**
     * Indicates whether the current connectedState indicates a connection to a BP
     * headset exists.
     */
    public boolean connected() {
        return connectedState == 2;
    }

    /**
     * Returns the speed dial number.
     */
    public String getSpeedDialNumber() {
        return speedDialNumber;
    }

    /**
     * Returns the partner application key.
     */
    public String getPartnerAppKey() {
        return (partnerAppKey == null) ? "" : partnerAppKey;
    }

    /**
     * Returns the partner application name.
     */
    public String getPartnerAppName() {
        return partnerAppName;
    }

    /**
     * Returns the headset model
     */
    public String getHeadsetModel() {
        return headsetModel;
    }

    /**
     * Returns the headset PB version
     */
    public String getHeadsetPBVersion() {
        return headsetPBVersion;
    }

    /**
     * A centralized method for sending out button callbacks to the registered listeners.
     * Listeners receive callbacks through the listener handler.
     */
    protected void handleButtonEvent(final int status) {
        Log.d(TAG, "handleButtonEvent called - status " + status);
        listenerHandler.post(new Runnable() {
            @Override
            public void run() {
                // The status is checked inside the loop, so each listener receives the matching
                // callback with a count of 1. An unknown status is logged once per listener, and
                // with no listeners nothing happens.
                for (BPHeadsetListener l : headsetListeners) {
                    switch (status) {
                        case BUTTON_DOWN:
                            l.onButtonDown(1);
                            break;
                        case BUTTON_UP:
                            l.onButtonUp(1);
                            break;
                        case BUTTON_TAP:
                            l.onTap(1);
                            break;
                        case BUTTON_DOUBLE_TAP:
                            l.onDoubleTap(1);
                            break;
                        case BUTTON_LONG_PRESS:
                            l.onLongPress(1);
                            break;
                        default:
                            Log.d(TAG, "Unknown button status " + status);
                    }
                }
            }
        });
    }

    /**
     * Posts a JSON body to the stats endpoint with the headset address, the current mode,
     * "android" and an app id of "sdk:" plus the argument. An empty argument gives "sdk:", and a
     * package name p gives "sdk:p". Success and error responses are both ignored. It runs as the
     * UPDATE_SERVER step of a BLE operation chain.
     */
    protected void updateServerNew(String _appID) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bdaddr", macAddress);
        map.put("mode", getMode() + "");
        map.put("platform", "android");
        String fullAppId = "sdk" + ":" + _appID;
        map.put("app_id", fullAppId);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                API_VXI_ADD_STAT,
                new JSONObject(map),

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );

        // One Volley queue is created on first use and reused for later calls.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        mRequestQueue.add(jsonObjectRequest);
        // The chain moves on without waiting for the HTTP reply, because UPDATE_SERVER yields no
        // GATT callback. Without this call the queue would stall until the 17000 ms kill timer
        // reported a failure.
        handleNext("updateServer");
    }

    protected static final String API_VXI_ADD_STAT = "https://api.stats.example/api/add_vxi_stat";

    private RequestQueue mRequestQueue;


    /**
     * Maps the mode to a localized caption; any mode outside 0 to 3 gets a fixed caption.
     */
    public String getModeCaption() {
        switch (mode) {
            case 2:
                return mContext.getResources().getString(R.string.parrott_button_caption_third_party_application);
            case 3:
                return mContext.getResources().getString(R.string.parrott_button_caption_launch_an_application);
            case 0:
                return mContext.getResources().getString(R.string.parrott_button_caption_mute);
            case 1:
                return mContext.getResources().getString(R.string.parrott_button_caption_speed_dial);
            default:
                return "Firmware Feature Enabled";
        }
    }

    /**
     * Modes 2 and 3 share the same app description, and unknown modes fall back to a fixed string.
     */
    String getModeDescription() {
        switch (mode) {
            case 2:
                return mContext.getResources().getString(R.string.parrott_menu_option_description_apps);
            case 3:
                return mContext.getResources().getString(R.string.parrott_menu_option_description_apps);
            case 0:
                return mContext.getResources().getString(R.string.parrott_menu_option_description_mute);
            case 1:
                return mContext.getResources().getString(R.string.parrott_menu_option_description_speed_dial);
            default:
                return "More ";
        }
    }

    /**
     * Fills the selected-option text with the live value for the mode: the partner app name for 2,
     * the stored launch-app name for 3 and the speed-dial number for 1. Other modes use the name
     * from the extra-features preference, or "Unknown".
     */
    public String getSelectedDescription() {
        switch (mode) {
            case 2:
                return mContext.getResources().getString(R.string.parrott_menu_option_selected_app, getPartnerAppName());
            case 3:
                return mContext.getResources().getString(R.string.parrott_menu_option_selected_app, getVXLaunchAppName(mContext));
            case 0:
                return mContext.getResources().getString(R.string.parrott_menu_option_selected_mute);
            case 1:
                return mContext.getResources().getString(R.string.parrott_menu_option_selected_speed_dial, getSpeedDialNumber());
            default:
                return getVXMoreFeatureName(mContext, mode);
        }
    }


    public void connect() {
        connect(0);
    }

    /**
     * Records the method first, because the classic timeout reads connectMethod later to decide on
     * the BLE fallback. A method other than 0, 1 or 2 is recorded but starts nothing.
     */
    public void connect(int method) {
        connectMethod = method;
        Log.d(TAG, "connect called with connectMethod " + method);

        // 0 = normal (classic first, BLE on timeout), 1 = classic, 2 = BLE
        if (method == 1 || method == 0) {
            connectClassic();
        } else if (method == 2) {
            connectBLE();
        }

    }

    /**
     * Follows the transport chosen by the last connect call, not whichever link is actually up.
     */
    public void disconnect() {
        if (usingBLE) {
            disconnectBLE();
        } else {
            disconnectClassic();
        }
    }




    /**
     * Puts the Parrott Button in SDK mode over Bluetooth
     */
    public void enableSDKMode() {
        if (usingBLE) {
            enableSDKModeBLE();
        } else {
            enableSDKModeClassic();
        }
    }

    /**
     * Takes the Parrott Button out of SDK mode by setting it to mute mode
     */
    public void disableSDKMode() {
        if (usingBLE) {
            setMuteModeBLE();
        } else {
            setMuteModeClassic();
        }
    }

    /**
     * Sets the current BPHeadset mode to mute.
     */

    public void setMuteMode() {
        if (usingBLE) {
            setMuteModeBLE();
        } else {
            setMuteModeClassic();
        }
    }

    /**
     * setPartnerAppMode Methods
     */

    public void setPartnerAppMode(String partnerAppKey, String partnerAppLabel, String appname) {
        if (usingBLE) {
            setPartnerAppModeBLE(partnerAppKey, partnerAppLabel, appname);
        } else {
            setPartnerAppModeClassic(partnerAppKey, partnerAppLabel, appname);
        }
    }

    /**
     * A centralized method for sending out progress callbacks to the registered listeners.
     * Listeners receive callbacks through the listener handler.
     */
    public void statusUpdate(final int progressCode) {
        // Progress codes posted in this class: 1 when a BLE connect starts, 2 when a hands-free
        // device is found, 3 when an existing GATT link is reused, 4 when a scan starts, 5 when
        // the service is seen in a scan result, 6 when a GATT connect is requested, 7 when GATT is
        // connected and 8 just before the classic init is sent.
        listenerHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BPHeadsetListener l : headsetListeners) {
                    l.onConnectProgress(progressCode);
                }

            }
        });
    }


    /**
     * Shows the progress text as a short Toast on the stored context.
     */
    public void whatsHappening(String progressString) {
        Toast.makeText(mContext, progressString, Toast.LENGTH_SHORT).show();
    }


    public int getMode() {

        return mode;
    }


    /**
     * Receives the vendor-specific headset events and ACL disconnects registered by initClassic.
     * An event's arguments are read as qualifier, event name and data, each left empty when
     * absent. For example, the arguments BP, PTT, P give data "p", which is handled as
     * BUTTON_DOWN.
     */
    public class BTReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Any ACL disconnect delivered here tears down the classic session, which also
            // unregisters this receiver.
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                Log.d(TAG, "ACL_DISCONNECTED doing a discconnectClassic");
                disconnectClassic();
            } else if (BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(action)) {
                Bundle extras = intent.getExtras();


                Object[] arguments = (Object[]) extras
                        .get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);


                String q = "";
                if (arguments.length >= 1) {
                    q = q + arguments[0];
                }
                String e = "";
                if (arguments.length >= 2) {
                    e = e + arguments[1];
                }

                String d = "";
                if (arguments.length >= 3) {
                    d = d + arguments[2];
                }
                // Lower-casing also applies to every stored value, so an APPNAME of MyApp is kept
                // as "myapp".
                d = d.toLowerCase();


                Log.d(TAG, "q:" + q + 
                        ":e:" + e + 
                        ":d:" + d);

                if (!q.equals("BP")) {
                    Log.w(TAG, "Unknown Qualifier :" + q);
                } else {


                    if (e.equals("PTT")) {
                        if (d.equals("p")) {
                            handleButtonEvent(BUTTON_DOWN);
                        } else if (d.equals("r")) {
                            handleButtonEvent(BUTTON_UP);
                        } else if (d.equals("d")) {
                            handleButtonEvent(BUTTON_DOUBLE_TAP);
                        } else if (d.equals("l")) {
                            handleButtonEvent(BUTTON_LONG_PRESS);
                        } else if (d.equals("t")) {
                            handleButtonEvent(BUTTON_TAP);
                        }
                    } else if (e.equals("ENDINIT")) {
                        cancelClassicTimeout();
                        setConnectedState(2);
                        listenerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (BPHeadsetListener l : headsetListeners) {
                                    l.onConnect();

                                }
                            }
                        });

                    } else if (e.equals("ENDSTATE")) {
                        cancelClassicTimeout();
                        setConnectedState(2);
                        listenerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (BPHeadsetListener l : headsetListeners) {
                                    l.onModeUpdate();

                                }
                            }
                        });

                    } else if (e.equals("MODE")) {
                        // Takes the third argument as delivered and casts it to Integer, rather
                        // than using the lower-cased string d.
                        mode = (Integer) arguments[2];
                    } else if (e.equals("SPEEDDIAL")) {
                        speedDialNumber = d;
                    } else if (e.equals("APPNAME")) {
                        partnerAppName = d;
                    } else if (e.equals("APPKEY")) {
                        partnerAppKey = d;
                    } else if (e.equals("MODEL")) {
                        headsetModel = d;
                    } else if (e.equals("PBVERSION")) {
                        headsetPBVersion = d;
                    }

                }

            }
        }
    }


    /**************** Start Bluetooth Classic Methods *******************/
    private BluetoothDevice hfpDevice;


    private BroadcastReceiver btReceiver;
    /**
     * Time allowed for the headset to answer a classic command with ENDINIT or ENDSTATE before
     * mClassicKillOperations runs.
     */
    private static final int CLASSIC_CONNECT_CYCLE_TIMEOUT = 2000;
    private Handler mClassicKillOperationsHandler = new Handler();


    /**
     * Starts an asynchronous classic connect. If the adapter is missing or off, it fails at once
     * with failure 2; otherwise onServiceConnected below continues once the HEADSET proxy arrives.
     */
    public void connectClassic() {
        usingBLE = false;
        mUpdating = false;
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if ((mBluetoothAdapter == null) || (!mBluetoothAdapter.isEnabled())) {
            setConnectedState(0);
            listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BPHeadsetListener l : headsetListeners) {
                        l.onConnectFailure(2);

                    }
                }
            });
        } else {


            // When a headset is found, the HEADSET proxy is kept in mBluetoothHeadset rather than
            // closed here, because the classic setters send through it. disconnectClassic closes it.
            BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
                // Loss of the HEADSET profile service resets the state to 0 and reports failure 9.
                public void onServiceDisconnected(int profile) {
                    setConnectedState(0);
                    listenerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (BPHeadsetListener l : headsetListeners) {
                                l.onConnectFailure(9);

                            }
                        }
                    });
                }

                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    // A previous proxy that differs from the new one is closed first, so only one
                    // HEADSET proxy stays open.
                    if (mBluetoothHeadset != null && mBluetoothHeadset != proxy) {
                        mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
                    }
                    mBluetoothHeadset = null;
                    List<BluetoothDevice> devices = proxy.getConnectedDevices();

                    // Only the first connected device is used, because both branches inside end
                    // with return. With no connected device the loop is skipped and failure 5
                    // follows.
                    for (BluetoothDevice d : devices) {
                        if (profile == BluetoothProfile.HEADSET) {
                            statusUpdate(2);
                            hfpDevice = d;
                            mBluetoothHeadset = (BluetoothHeadset) proxy;
                            final ArrayList<String> problemProducts = new ArrayList<String>();
                                    problemProducts.add("Vxi Redline");
                                    problemProducts.add("Redline");
                                    problemProducts.add("VXi B350-XT ver. 1.0");
                                    problemProducts.add("VXi B350-XT ver. X801p");
                                    problemProducts.add("VXi B350-XT ver. 2.0");
                                    problemProducts.add("VXi B350-XT ver. 2.1");
                                    problemProducts.add("VXi B350-XT ver. 2.2");
                                    problemProducts.add("B350v23");
                                    problemProducts.add("B350v24");
                                    problemProducts.add("B350v25");
                                    problemProducts.add("B350v26");
                                    problemProducts.add("B350v27");
                                    problemProducts.add("B350v28");
                                    problemProducts.add("B350v29");
                            // Device names in this list are matched exactly and refused with
                            // failure 7, with a log that the headset needs new firmware; any other
                            // name continues.
                            if (problemProducts.contains(hfpDevice.getName())) {
                                Log.d(TAG, "Headset needs new firmware");
                                setConnectedState(0);
                                listenerHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (BPHeadsetListener l : headsetListeners) {
                                            l.onConnectFailure(7);

                                        }
                                    }
                                });
                            } else {

                                Log.d(TAG, "About to connect using classic");
                                statusUpdate(8);

                                // The receiver is registered and the timer armed before BP,INIT
                                // goes out. This way a fast ENDINIT reply is neither missed nor
                                // left without a pending timer to cancel.
                                initClassic();

                                setClassicTimeout();
                                Boolean b = mBluetoothHeadset.sendVendorSpecificResultCode(hfpDevice, "+ANDROID", "BP,INIT");
                                Log.d(TAG, "VSP init Sent = " + b);
                            }
                            return;
                        }
                    }

                    // No hands-free device is connected, so the proxy is released because nothing
                    // will send through it, and failure 5 is reported.
                    mBluetoothAdapter.closeProfileProxy(profile, proxy);
                    setConnectedState(0);
                    listenerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (BPHeadsetListener l : headsetListeners) {
                                l.onConnectFailure(5);

                            }
                        }
                    });
                }
            };
            mBluetoothAdapter.getProfileProxy(mContext, mProfileListener, BluetoothProfile.HEADSET);
        }

    }

    /**
     * exitClassic runs first so that no further vendor events arrive; then listeners get
     * onDisconnect and the HEADSET proxy is closed. It is reached from disconnect, from an ACL
     * disconnect in BTReceiver and from the classic timeout.
     */
    public void disconnectClassic() {
        exitClassic();

        Log.d(TAG, "About to disconnect from classic");
        setConnectedState(0);
        listenerHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BPHeadsetListener l : headsetListeners) {
                    l.onDisconnect();
                }
            }
        });
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


        mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
    }

    /**
     * Refuses with onModeUpdateFailure(1) unless connected. Otherwise it writes key "sdk" and
     * label "sdk" through setPartnerAppMode, which picks the transport from usingBLE.
     */
    public void enableSDKModeClassic() {
        mUpdating = true;
        if (!connected()) {
            listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BPHeadsetListener l : headsetListeners) {
                        l.onModeUpdateFailure(1);
                    }
                }
            });
        } else {
            setPartnerAppMode("sdk", "sdk", mContext.getApplicationContext().getPackageName());
        }
    }

    /**
     * Each setter arms the timer again. removeCallbacks in cancelClassicTimeout drops every
     * pending post of the same Runnable, so a single ENDINIT or ENDSTATE cancels them all.
     */
    private void setClassicTimeout() {
        mClassicKillOperationsHandler.postDelayed(mClassicKillOperations,
                CLASSIC_CONNECT_CYCLE_TIMEOUT);
    }

    private void cancelClassicTimeout() {
        mClassicKillOperationsHandler.removeCallbacks(mClassicKillOperations);
    }

    /**
     * Runs when ENDINIT or ENDSTATE does not arrive within 2000 ms. For connect() with method 0
     * and no mode change in flight, the trace is: no ENDINIT within 2000 ms, then disconnect, then
     * connectBLE(). In other cases listeners get onModeUpdateFailure(3) or onConnectFailure(10).
     */
    private Runnable mClassicKillOperations = new Runnable() {
        public void run() {
            Log.d(TAG, "Timed out Killing operations mClassicKillOperations");
            disconnect();
            listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // connectBLE runs once, whether or not any listener is registered.
                    if (!mUpdating && connectMethod == 0) { //NB connect method can change to BLE from classic
                        connectBLE();
                        return;
                    }
                    for (BPHeadsetListener l : headsetListeners) {
                        if (mUpdating) {
                            l.onModeUpdateFailure(3);
                        } else {
                            l.onConnectFailure(10);
                        }
                    }
                }
            });


            // Both handlers were bound to the constructing thread, so this reset to 0 happens
            // before the posted Runnable runs. It therefore cannot overwrite the 1 that connectBLE
            // sets during the fallback.
            setConnectedState(0);
        }
    };

    /**
     * Sends mode 0 and then a BP,STATE request. The headset's ENDSTATE reply ends the update, and
     * the timer reports failure 3 if that reply never comes.
     */
    public void setMuteModeClassic() {
        mUpdating = true;
        if (mBluetoothHeadset == null) {
            listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BPHeadsetListener l : headsetListeners) {
                        l.onModeUpdateFailure(1);
                    }
                }
            });
            return;
        }
        setClassicTimeout();
        mBluetoothHeadset.sendVendorSpecificResultCode(hfpDevice, "+ANDROID", "BP,MODE,0");
        mBluetoothHeadset.sendVendorSpecificResultCode(hfpDevice, "+ANDROID", "BP,STATE");
    }

    /**
     * Sends mode 1, the number and a BP,STATE request. For the number 5551234 the second command
     * is BP,SPEEDDIAL,5551234.
     */
    public void setSpeedDialModeClassic(String speedDialNumber) {
        mUpdating = true;
        setClassicTimeout();
        mBluetoothHeadset.sendVendorSpecificResultCode(hfpDevice, "+ANDROID", "BP,MODE,1");
        mBluetoothHeadset.sendVendorSpecificResultCode(hfpDevice, "+ANDROID", "BP,SPEEDDIAL," + speedDialNumber);
        mBluetoothHeadset.sendVendorSpecificResultCode(hfpDevice, "+ANDROID", "BP,STATE");
    }

    /**
     * Sends mode 2, the label as APPNAME and the key as APPKEY, then BP,STATE.
     * enableSDKModeClassic passes "sdk" for both, giving BP,APPNAME,sdk and BP,APPKEY,sdk.
     */
    public void setPartnerAppModeClassic(String partnerAppKey, String partnerAppLabel, String appname) {
        mUpdating = true;
        setClassicTimeout();
        mBluetoothHeadset.sendVendorSpecificResultCode(hfpDevice, "+ANDROID", "BP,MODE,2");
        mBluetoothHeadset.sendVendorSpecificResultCode(hfpDevice, "+ANDROID", "BP,APPNAME," + partnerAppLabel);
        mBluetoothHeadset.sendVendorSpecificResultCode(hfpDevice, "+ANDROID", "BP,APPKEY," + partnerAppKey);
        mBluetoothHeadset.sendVendorSpecificResultCode(hfpDevice, "+ANDROID", "BP,STATE");
    }

    public void setOtherModeClassic(int newmode) {
        mUpdating = true;
    }

    public void setLaunchAppModeClassic() {

        mUpdating = true;
    }

    //  Called when connecting over Classic: listens for the headset's vendor specific events
    private void initClassic() {


        // exitClassic first unregisters any receiver left from an earlier connect, so repeated
        // connects leave only one registered. The category limits delivery to vendor events that
        // carry it.
        exitClassic();
        btReceiver = new BTReceiver();
        btIntentFilter = new IntentFilter();

        btIntentFilter
                .addCategory("android.bluetooth.headset.intent.category.companyid.224");
        btIntentFilter
                .addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
        btIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        mContext.registerReceiver(btReceiver, btIntentFilter);
    }

    private void exitClassic() {
        // btReceiver is cleared once unregistered, so a receiver is never unregistered twice.
        if (btReceiver != null) {
            mContext.unregisterReceiver(btReceiver);
            btReceiver = null;
        }
    }

    /**************** End of Bluetooth classic methods ****************/


    /**************** Start Bluetooth Low Energy Methods *******************/

    // GATT service and characteristic UUIDs
    private static String VXI_CHARACTERISTIC_MODE = "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B";
    private static String VXI_CHARACTERISTIC_MODEL = "E068B6C0-D55A-11E5-B756-0002A5D5C51B";
    private static String VXI_CHARACTERISTIC_PARTNER_APPKEY = "D24B6EC0-D55A-11E5-8476-0002A5D5C51B";
    private static String VXI_CHARACTERISTIC_PARTNER_APPNAME = "C3356EE0-D55A-11E5-8C19-0002A5D5C51B";
    private static String VXI_CHARACTERISTIC_PB_VERSION = "F3F8A600-D55A-11E5-89FD-0002A5D5C51B";
    private static String VXI_CHARACTERISTIC_SPEEDDIAL_NUMBER = "A984E520-D55A-11E5-94DE-0002A5D5C51B";
    private static String VXI_CHARACTERSTIC_BUTTON_EVENT = "66339E60-D55A-11E5-B7CB-0002A5D5C51B";
    private static String VXI_SERVICE = "95665a00-8704-11e5-960c-0002a5d5c51b";

    /**
     * BLE kill timer, armed by connectByScanning and re-armed by each handleNext that starts an
     * operation.
     */
    private static final int BLE_CONNECT_CYCLE_TIMEOUT = 17000;

    /**
     * Operation types run by handleNext. Types 1 to 3 finish through a GATT callback that calls
     * handleNext. Types 4 to 7 call handleNext themselves: 4 in askfornot, 5 in updateServerNew,
     * and 6 and 7 in their own cases.
     */
    private static final int BLE_OPERATION_GATT_DISCOVER_SERVICES = 1;
    private static final int BLE_OPERATION_GATT_READ = 2;
    private static final int BLE_OPERATION_GATT_WRITE = 3;
    private static final int BLE_OPERATION_GATT_ASK_NOT = 4;
    private static final int BLE_OPERATION_UPDATE_SERVER = 5;
    private static final int BLE_OPERATION_CONNECTED = 6;
    private static final int BLE_OPERATION_UPDATECOMPLETE = 7;
    /**
     * Static count of GATT connects minus the disconnects other than status 133 seen by
     * mGattCallback; bleConnect does nothing while it is above 0.
     */
    private static int mConnections = 0;
    /**
     * Set by connectByScanning and cleared before a scan is stopped, so that late results are
     * ignored.
     */
    private boolean scanning = false;
    private BluetoothGatt mBluetoothGatt;
    private Handler mBLEKillOperationsHandler = new Handler();
    private BluetoothLeScanner scanner;
    private BPHeadsetOperationQueueInt operationQueue = new BPHeadsetOperationQueueInt();
    /**
     * True from the start of an operation until the next handleNext. processOperations leaves a
     * running chain alone while it is set.
     */
    private boolean mOperationPending = false;

    /**
     * Accepts a result only if its advertisement lists the service UUID and its address equals
     * hfpDevice, the device found through the HEADSET proxy. connectBLE sets hfpDevice before
     * connectByScanning starts the scan.
     */
    private ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Log.d(TAG, "In ScanResult");

            if (!scanning) {
                Log.d(TAG, "Scanning race condition - scanning has been ordered to stop, not scanning but still get a result");
                return;
            }

            BluetoothDevice device = result.getDevice();

            ScanRecord scanRecord = result.getScanRecord();

            if (scanRecord == null) {
                Log.d(TAG, "Scan record is null");
                return;
            }

            List<ParcelUuid> serviceUUIDs = scanRecord.getServiceUuids();

            if (serviceUUIDs != null) {
                Log.d(TAG, "found services" + serviceUUIDs.size());

                for (int i = 0; i < serviceUUIDs.size(); i++) {

                    if (serviceUUIDs.get(i).getUuid().compareTo(UUID.fromString(VXI_SERVICE)) == 0) {

                        Log.d(TAG, "Found BPService on device  " + device.getName());
                        statusUpdate(5);

                        // The scan stops before connecting so that another matching result cannot
                        // start a second bleConnect.
                        if (device.getAddress().equals(hfpDevice.getAddress())) {
                            if (scanning) {
                                stopBLEScan();
                            }
                            Log.d(TAG, "About to bleConnect");
                            bleConnect(device);
                        }
                    }
                }
            }

        }
    };

    /**
     * Clearing the flag first drops results that arrive while the scan is stopping. The method
     * also does nothing harmful before any scan, when scanner is null, and any exception from
     * stopScan is only logged.
     */
    private void stopBLEScan() {

        scanning = false;

        try {
            if (scanner != null) {
                Log.d(TAG, "Scanner is not null so calling stopscan");
                scanner.stopScan(scanCallback);
            } else {
                Log.d(TAG, "Scanner was null so not calling stopscan");
            }
        } catch (Exception e) {
            Log.d(TAG, "Something went wrong doing stopBLEScan");
        }

    }

    /**
     * Runs when an operation or scan makes no progress for 17000 ms. It drops the queue so nothing
     * resumes, disconnects over the current transport, and reports failure 3 or 10 depending on
     * mUpdating. Unlike the classic timer, it has no fallback.
     */
    private Runnable mBLEKillOperations = new Runnable() {
        public void run() {
            Log.d(TAG, "Timed out Killing operations mBLEKillOperations");
            operationQueue.clear();
            mOperationPending = false;
            disconnect();
           listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BPHeadsetListener l : headsetListeners) {
                        if (mUpdating) {
                            l.onModeUpdateFailure(3);
                        } else {
                            l.onConnectFailure(10);
                        }
                    }
                }
            });

            setConnectedState(0);
        }
    };

    /**
     * With tryConnectioByReuse false, a call made while connected or connecting is refused with
     * failure 3 or 4; connectBLE() passes true and skips that check. Otherwise the state is set to
     * 1 and the HEADSET proxy is requested to learn which device is connected for calls, whose
     * address the BLE link then targets.
     */
    public synchronized void connectBLE(boolean tryConnectioByReuse) {

        statusUpdate(1);

        if (!tryConnectioByReuse) {
            // Refuse while already connected or connecting
            if ((connectedState == 2) ||
                    (connectedState == 1)) {
                listenerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BPHeadsetListener l : headsetListeners) {
                            l.onConnectFailure(((connectedState == 2) ? 3 : 4));
                        }
                    }
                });
                return;
            }
        }

        setConnectedState(1);
        stopBLEScan();

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if ((mBluetoothAdapter == null) || (!mBluetoothAdapter.isEnabled())) {
            setConnectedState(0);
            listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BPHeadsetListener l : headsetListeners) {
                        l.onConnectFailure(2);

                    }
                }
            });
        } else {

            BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
                public void onServiceDisconnected(int profile) {
                    setConnectedState(0);
                    listenerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (BPHeadsetListener l : headsetListeners) {
                                l.onConnectFailure(9);
                            }
                        }
                    });
                }

                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    // Cleared so that an empty device list leaves it null and leads to failure 5
                    // below.
                    hfpDevice = null;
                    List<BluetoothDevice> devices = proxy.getConnectedDevices();

                    // Only the first device is examined, because both branches end with break.
                    for (BluetoothDevice d : devices) {
                        if (profile == BluetoothProfile.HEADSET) {
                            statusUpdate(2);
                            hfpDevice = d;
                            final ArrayList<String> problemProducts = new ArrayList<String>();
                            problemProducts.add("Vxi Redline");
                            problemProducts.add("Redline");
                            problemProducts.add("VXi B350-XT ver. 1.0");
                            problemProducts.add("VXi B350-XT ver. X801p");
                            problemProducts.add("VXi B350-XT ver. 2.0");
                            problemProducts.add("VXi B350-XT ver. 2.1");
                            problemProducts.add("VXi B350-XT ver. 2.2");
                            problemProducts.add("B350v23");
                            problemProducts.add("B350v24");
                            problemProducts.add("B350v25");
                            problemProducts.add("B350v26");
                            problemProducts.add("B350v27");
                            problemProducts.add("B350v28");
                            problemProducts.add("B350v29");
                            if (problemProducts.contains(hfpDevice.getName())) {
                                Log.d(TAG, "Headset needs new firmware");
                                setConnectedState(0);
                                listenerHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (BPHeadsetListener l : headsetListeners) {
                                            l.onConnectFailure(7);

                                        }
                                    }
                                });
                            } else {

                                // An existing GATT link to the same address is reused; otherwise a
                                // scan starts, and connectByScanning arms the kill timer.
                                if (connectByReuse(hfpDevice)) {
                                    statusUpdate(3);
                                } else {
                                    statusUpdate(4);
                                    connectByScanning();
                                }

                            }

                            break;
                        } else break;
                    }

                    if (hfpDevice == null) {
                        setConnectedState(0);
                        listenerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (BPHeadsetListener l : headsetListeners) {
                                    l.onConnectFailure(5);

                                }
                            }
                        });
                    }
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                    // The proxy is closed on every outcome here, since the BLE path does not send
                    // through it.
                    mBluetoothAdapter.closeProfileProxy(profile, proxy);
                }
            };
            mBluetoothAdapter.getProfileProxy(mContext, mProfileListener, BluetoothProfile.HEADSET);
        }

    }

    /**
     * Returns true when BluetoothManager already lists a GATT-connected device with the same
     * address, after cancelling the kill timer and handing that device to bleConnect. A true
     * result does not mean bleConnect opened a new link.
     */
    private boolean connectByReuse(BluetoothDevice device) {
        BluetoothManager bm = (BluetoothManager)
                mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bm == null) {
            Log.d(TAG, "bm is NULL !");
            return false;
        }

        List<BluetoothDevice> connectedDevices = bm.getConnectedDevices(BluetoothProfile.GATT);

        Log.d(TAG, "Devices found " + connectedDevices.size());

        for (int i = 0; i < connectedDevices.size(); i++) {
            if (connectedDevices.get(i).getAddress().equals(device.getAddress())) {
                // AND we found the earbud
                Log.d(TAG, "Connecting to already connected device  " + connectedDevices.get(i).getName());
                // Don't try and kill it if we are already connected
                mBLEKillOperationsHandler.removeCallbacks(mBLEKillOperations);
                bleConnect(connectedDevices.get(i));
                return true;
            }
        }
        return false;
    }

    /**
     * Arms the kill timer so that a scan which never finds the headset ends in failure 10 after
     * 17000 ms. The scan uses low-latency mode and a filter on the hands-free address.
     */
    private void connectByScanning() {
        stopBLEScan();
        mBLEKillOperationsHandler.postDelayed(mBLEKillOperations,
                BLE_CONNECT_CYCLE_TIMEOUT);
        // Must follow stopBLEScan, which clears the flag; otherwise scanCallback would drop every
        // result.
        scanning = true;

        ScanSettings.Builder builder = new ScanSettings.Builder();

        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        ScanSettings settings = builder.build();


        List<ScanFilter> filters = new ArrayList<ScanFilter>();
        Log.d(TAG, "Creating filter for device " + hfpDevice.getAddress());
        filters.add(new ScanFilter.Builder().setDeviceAddress(hfpDevice.getAddress()).build());

        scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();

        Log.d(TAG, "starting scan");
        scanner.startScan(filters, settings, scanCallback);
    }

    /**
     * Every path returns true. It skips the connect while mConnections is above 0 or the state is
     * already 2. Otherwise it closes any earlier GATT object and opens a new one with autoConnect
     * true on the LE transport.
     */
    private boolean bleConnect(BluetoothDevice device) {
        Log.d(TAG, "in bleConnect");

        if (mConnections > 0) {
            Log.d(TAG, "Kill asked to connect but abandoning - already mConnections is  " + mConnections);
            return true;
        }
        if (connectedState == 2) {
            Log.d(TAG, "Kill asked to connect but already connectedin bleConnect  - current state is " + connectedState);
            return true;
        }

        if (mBluetoothGatt != null) {
            Log.d(TAG, "kill mBluetooth gatt is not null killing");
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }


        statusUpdate(6);

        try {

            // The connectGatt overload that takes a transport argument is found by reflection. If
            // it or the TRANSPORT_LE field is absent, the matching exception is caught below and
            // no link is opened.
            @SuppressLint("PrivateApi") final Method connectGatt = device.getClass().getDeclaredMethod(
                    "connectGatt", Context.class, boolean.class, BluetoothGattCallback.class, int.class);
            final Field f = device.getClass().getDeclaredField("TRANSPORT_LE");

            Log.d(TAG, "Transport is " + f.getInt(null));


            mBluetoothGatt = (BluetoothGatt) connectGatt.invoke(device, mContext, true, mGattCallback, 2); // 2 is BluetoothDevice.TRANSPORT_LE
            Log.d(TAG, "About to do bluetoothGatt connect");

            mBluetoothGatt.connect();

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.d(TAG, "No Such Method");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.d(TAG, "InvocationTargetException");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Log.d(TAG, "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            Log.d(TAG, "IllegalAccessException");
            e.printStackTrace();
        }
        return true;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i(TAG, "onConnectionStateChange newState is " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnections++;
                Log.i(TAG, "Connected to GATT server. with status " + status);
                macAddress = gatt.getDevice().getAddress();
                statusUpdate(7);
                operationQueue.clear(); // Perform a clear in case there are old junked operations sitting around
                mOperationPending = false;

                operationQueue.addOperation(BLE_OPERATION_GATT_DISCOVER_SERVICES);


                operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_MODE);
                operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_SPEEDDIAL_NUMBER);
                operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_PARTNER_APPKEY);
                operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_PARTNER_APPNAME);
                operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_MODEL);
                operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_PB_VERSION);
                operationQueue.addOperation(BLE_OPERATION_GATT_ASK_NOT, VXI_CHARACTERSTIC_BUTTON_EVENT);

                operationQueue.addOperation(BLE_OPERATION_CONNECTED);

                processOperations(false);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (status==133) { // A disconnect with GATT error 133 is ignored
                    Log.d(TAG, "Status " + status + " - Ignoring Disconnect");
                } else {
                    mConnections--;
                    Log.i(TAG, "Disconnected from GATT server. with status " + status);
                    setConnectedState(0);
                    listenerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (BPHeadsetListener l : headsetListeners) {
                                l.onDisconnect();
                            }

                        }
                    });
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }

            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "onServicesDiscovered - " + gatt.getServices().size());
                handleNext("onServices Discovered");
            } else {
                setConnectedState(0);
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {


            // A failed read does not call handleNext, so the chain waits for the kill timer. An
            // empty value leaves the field unchanged, but the chain still continues.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                byte[] data = characteristic.getValue();
                String value = "";
                if (data != null && data.length > 0) {
                    // The String constructor decodes the bytes with the platform default charset.
                    value = new String(data);


                    // what we are doing here is setting the mode etc
                    // fields from values read on the B/L
                    if (characteristic.getUuid().compareTo(UUID.fromString(VXI_CHARACTERISTIC_MODE)) == 0) {
                        // Only the first byte is used, and Java bytes are signed: 0x02 gives mode
                        // 2, while 0xFF would give -1.
                        mode = data[0];

                    } else if (characteristic.getUuid().compareTo(UUID.fromString(VXI_CHARACTERISTIC_SPEEDDIAL_NUMBER)) == 0) {

                        speedDialNumber = value;
                    } else if (characteristic.getUuid().compareTo(UUID.fromString(VXI_CHARACTERISTIC_PARTNER_APPKEY)) == 0) {

                        partnerAppKey = value;
                    } else if (characteristic.getUuid().compareTo(UUID.fromString(VXI_CHARACTERISTIC_PARTNER_APPNAME)) == 0) {

                        partnerAppName = value;
                    } else if (characteristic.getUuid().compareTo(UUID.fromString(VXI_CHARACTERISTIC_MODEL)) == 0) {

                        headsetModel = value;
                    } else if (characteristic.getUuid().compareTo(UUID.fromString(VXI_CHARACTERISTIC_PB_VERSION)) == 0) {

                        headsetPBVersion = value;
                        // Only the prefix is compared, so "2.4" passes, "1.9" fails and "20.1"
                        // would also pass. On failure, listeners get failure 8 and the GATT link
                        // is dropped.
                        if (!headsetPBVersion.startsWith(MAJOR_FIRMWARE_PARROTT_BUTTON_VERSION_SUPPORTED)) {
                            // Unsupported Parrott Button firmware: report it and disconnect.
                            listenerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (BPHeadsetListener l : headsetListeners) {
										l.onConnectFailure(8);
                                    }
                                }
                            });
                            mBluetoothGatt.disconnect();
                            return;// We don't want to call handleNext because we have disconnected
                        }
                    }
                }
                handleNext("onCharactersiticRead");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // The first byte is read unsigned and used directly as the button status, so 2 reaches
            // onTap and 4 reaches onLongPress.
            if (characteristic.getUuid().compareTo(UUID.fromString(VXI_CHARACTERSTIC_BUTTON_EVENT)) == 0) {
                int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                handleButtonEvent(value);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The write status is not checked, so a failed write still advances the chain; the
            // read queued after each mode write reports the value the headset actually holds.
            handleNext("onCharacteristicWrite");
        }

    };

    /**
     * disconnectAllowed is not read. This starts the chain through handleNext when no operation
     * is pending.
     */
    private void processOperations(boolean disconnectAllowed) {

        // A running chain picks up newly queued operations itself.
        if (mOperationPending) {
            return;
        }
        handleNext("processOperations");

    }

    /**
     * Each call cancels the kill timer and takes the next operation; if there is one, it re-arms
     * the timer and starts it. Mute traced: WRITE mode 0, then onCharacteristicWrite, READ mode,
     * then onCharacteristicRead, UPDATE_SERVER posts and continues at once, UPDATECOMPLETE posts
     * onModeUpdate, and the last handleNext finds the queue empty.
     */
    private void handleNext(String reason) {

        mBLEKillOperationsHandler.removeCallbacks(mBLEKillOperations);
        // Cleared before polling, so an empty queue ends the chain and lets the next
        // processOperations start a new one.
        mOperationPending = false;
        BPHeadsetOperationQueueInt.BLEOperation nextOperation = operationQueue.poll();
        if (nextOperation != null) {
            mOperationPending = true;
            mBLEKillOperationsHandler.postDelayed(mBLEKillOperations,
                    BLE_CONNECT_CYCLE_TIMEOUT);

            Log.d(TAG, "VXiReadWrite HandleNext found operation of type " + nextOperation.getOperationType());
            switch (nextOperation.getOperationType()) {
                case BLE_OPERATION_GATT_DISCOVER_SERVICES:
                    mBluetoothGatt.discoverServices();
                    break;
                case BLE_OPERATION_GATT_READ:
                    // The result is not checked. If the read cannot be started, no callback
                    // follows and the kill timer ends the chain.
                    requestCharacteristicValue(nextOperation.getCharacteristicId());
                    break;
                case BLE_OPERATION_GATT_WRITE:
                    // Setters queue the mode as an int, written as one byte, and every other value
                    // as a string.
                    if (nextOperation.getStringValue() != null) {
                        writeCharacteristic(nextOperation.getCharacteristicId(), nextOperation.getStringValue());
                    } else {
                        writeCharacteristic(nextOperation.getCharacteristicId(), nextOperation.getIntValue());
                    }
                    break;
                case BLE_OPERATION_GATT_ASK_NOT:
                    askfornot(nextOperation.getCharacteristicId());
                    break;
                case BLE_OPERATION_UPDATE_SERVER:
                    // Setters queue this step with a null characteristic id and the app id as its
                    // string value.
                    updateServerNew(nextOperation.getStringValue());
                    break;
                // CONNECTED and UPDATECOMPLETE produce no GATT callback, so they call handleNext
                // themselves to continue with anything queued after them.
                case BLE_OPERATION_CONNECTED:

                    setConnectedState(2);
                    mBLEKillOperationsHandler.removeCallbacks(mBLEKillOperations);

                    listenerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (BPHeadsetListener l : headsetListeners) {
                                Log.d(TAG, "BLE_OPERATION_CONNECTED calling l.onConnect");
                                l.onConnect();
                            }

                        }
                    });
                    handleNext("connected");
                    break;
                case BLE_OPERATION_UPDATECOMPLETE:
                    mBLEKillOperationsHandler.removeCallbacks(mBLEKillOperations);
                    listenerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (BPHeadsetListener l : headsetListeners) {
                                l.onModeUpdate();
                            }
                        }
                    });
                    handleNext("updatecomplete");
                    break;
                default:
                    break;
            }


        }
    }

    /**
     * Returns false, without starting a read, when the service is missing or the stack refuses the
     * request.
     */
    private boolean requestCharacteristicValue(String id) {

        BluetoothGattService mCustomService = mBluetoothGatt.getService(UUID.fromString(VXI_SERVICE));
        if (mCustomService == null) {
            Log.w(TAG, "Custom BLE Service not found");
            return false;
        }

        BluetoothGattCharacteristic mc = mCustomService.getCharacteristic(UUID.fromString(id));

        if (!mBluetoothGatt.readCharacteristic(mc)) {
            Log.w(TAG, "Failed to request read of characteristic " + id);
            return false;
        } else {
            Log.w(TAG, "Request successful to read characteristic" + id);
            return true;
        }
    }

    /**
     * A 25-character value such as abcdefghijklmnopqrstuvwxy is written as abcdefghijklmnopqrst.
     * With no GATT object or no service, nothing is written and no callback follows, so the chain
     * waits for the kill timer.
     */
    private void writeCharacteristic(String id, String value) {
        // Characteristic values are limited to 20 characters
        String firstTwenty = value.substring(0, Math.min(value.length(), 20));

        BluetoothGattService mCustomService = (mBluetoothGatt == null) ? null : mBluetoothGatt.getService(UUID.fromString(VXI_SERVICE));
        if (mCustomService == null) {
            Log.w(TAG, "Custom BLE Service not found");

        } else {

            /*This is where we write a characteristic service so this is the event that happens
             * when the user changes the speed dial etc settings and they are written
              * across blue tooth via a Write event.
      		 */

            BluetoothGattCharacteristic mc = mCustomService.getCharacteristic(UUID.fromString(id));


            mc.setValue(firstTwenty);

            if (!mBluetoothGatt.writeCharacteristic(mc)) {

                Log.w(TAG, "VXiReadWrite FAILED to write mode characteristic try again " + id
                        + " with value " + firstTwenty);
            } else {
                Log.w(TAG, "VXiReadWrite complete for " + id + " with value " + firstTwenty);


            }
        }
    }

    /**
     * Writes the integer as one unsigned byte at offset 0, so mode 2 is sent as the single byte
     * 0x02. With no GATT object or no service, nothing is written and the chain is left to the
     * kill timer.
     */
    private void writeCharacteristic(String id, Integer value) {

        BluetoothGattService mCustomService = (mBluetoothGatt == null) ? null : mBluetoothGatt.getService(UUID.fromString(VXI_SERVICE));
        if (mCustomService == null) {
            Log.w(TAG, "Custom BLE Service not found");

        } else {

            Log.d(TAG, "Custom BLE Servicefound ready to write");

            /*This is where we write a characteristic service so this is the event that happens
             * when the user changes the speed dial etc settings and they are written
              * across blue tooth via a Write event.
      		 */

            BluetoothGattCharacteristic mc = mCustomService.getCharacteristic(UUID.fromString(id));


            mc.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);


            if (!mBluetoothGatt.writeCharacteristic(mc)) {

                Log.w(TAG, "VXiReadWrite Failed  " + id);
            } else {
                Log.w(TAG, "VXiReadWrite Success characteristic" + id + "  " + value);
            }
        }
    }

    /**
     * Registers with the local stack for notifications on the characteristic. No GATT callback
     * follows this call, so the method calls handleNext itself, even when the service is missing.
     */
    private void askfornot(String id) {
        Log.d(TAG, "Ready to askfornot " + id);
        BluetoothGattService mCustomService = mBluetoothGatt.getService(UUID.fromString(VXI_SERVICE));
        if (mCustomService == null) {
            Log.w(TAG, "Custom BLE Service not found");
        } else {
            Log.d(TAG, "Custom BLE Service found");

            BluetoothGattCharacteristic mc = mCustomService.getCharacteristic(UUID.fromString(id));


            if (!mBluetoothGatt.setCharacteristicNotification(mc, true)) {
                Log.w(TAG, "Failed to read characteristic " + id);
            } else {
                Log.w(TAG, "Success in read characteristic" + id);
            }
        }

        handleNext("askfornot");
    }

    /**
     * Entry point used by connect(2) and by the classic fallback. It switches the transport to
     * BLE, marks a connect rather than an update, and skips the already-connecting check.
     */
    public void connectBLE() {
        usingBLE = true;
        mUpdating = false;
        connectBLE(true);
    }

    /**
     * With a GATT object, the state reset and onDisconnect come later from
     * onConnectionStateChange; without one, they are posted at once.
     */
    public void disconnectBLE() {

        Log.d(TAG, "About to disconnect BLE");

        stopBLEScan();

        if (mBluetoothGatt != null) {
            Log.d(TAG, "About to disconnect Gatt");
            mBluetoothGatt.disconnect();
        } else {


            setConnectedState(0);
            listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BPHeadsetListener l : headsetListeners) {
                        l.onDisconnect();
                    }
                }
            });
        }
    }

    /**
     * Requires a GATT object and the connected state, else it reports onModeUpdateFailure(1). The
     * key and label written are "sdk", and the package name goes only to the stats post as "sdk:"
     * plus the package.
     */
    public void enableSDKModeBLE() {
        if ((mBluetoothGatt != null) && (connected())) {
            setPartnerAppMode("sdk", "sdk", mContext.getApplicationContext().getPackageName());
        } else {
            listenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BPHeadsetListener l : headsetListeners) {
                        l.onModeUpdateFailure(1);
                    }
                }
            });
        }
    }


    public void disableSDKModeBLE() {
        setMuteModeBLE();
    }

    /**
     * Queues the write, a read-back, the stats post and the completion marker, then starts the
     * chain only if none is running. A running chain reaches these steps after its own.
     */
    public void setMuteModeBLE() {
        mUpdating = true;
        operationQueue.addOperation(BLE_OPERATION_GATT_WRITE, VXI_CHARACTERISTIC_MODE, 0);
        operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_MODE);
        operationQueue.addOperation(BLE_OPERATION_UPDATE_SERVER, null, "");
        operationQueue.addOperation(BLE_OPERATION_UPDATECOMPLETE);
        processOperations(true);
    }

    /**
     * Writes mode 1 and then the number as a string of at most 20 characters; both values are read
     * back before the stats post.
     */
    public void setSpeedDialModeBLE(String speedDialNumber) {
        mUpdating = true;
        operationQueue.addOperation(BLE_OPERATION_GATT_WRITE, VXI_CHARACTERISTIC_MODE, 1);
        operationQueue.addOperation(BLE_OPERATION_GATT_WRITE, VXI_CHARACTERISTIC_SPEEDDIAL_NUMBER, speedDialNumber);
        operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_MODE);
        operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_SPEEDDIAL_NUMBER);
        operationQueue.addOperation(BLE_OPERATION_UPDATE_SERVER, null, "");
        operationQueue.addOperation(BLE_OPERATION_UPDATECOMPLETE);
        processOperations(true);
    }

    /**
     * The label goes to the app-name characteristic, while packageName is used only in the stats
     * post.
     */
    public void setPartnerAppModeBLE(String partnerAppKey, String partnerAppName, String packageName) {
        mUpdating = true;
        operationQueue.addOperation(BLE_OPERATION_GATT_WRITE, VXI_CHARACTERISTIC_MODE, 2);
        operationQueue.addOperation(BLE_OPERATION_GATT_WRITE, VXI_CHARACTERISTIC_PARTNER_APPKEY, partnerAppKey);
        operationQueue.addOperation(BLE_OPERATION_GATT_WRITE, VXI_CHARACTERISTIC_PARTNER_APPNAME, partnerAppName);
        operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_MODE);
        operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_PARTNER_APPKEY);
        operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_PARTNER_APPNAME);
        operationQueue.addOperation(BLE_OPERATION_UPDATE_SERVER, null, packageName);
        operationQueue.addOperation(BLE_OPERATION_UPDATECOMPLETE);
        processOperations(true);
    }

    /**
     * Writes mode 3 and reads it back; the name shown for this mode comes from the preference, not
     * from the headset.
     */
    public void setLaunchAppModeBLE() {
        mUpdating = true;
        operationQueue.addOperation(BLE_OPERATION_GATT_WRITE, VXI_CHARACTERISTIC_MODE, 3);
        operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_MODE);
        operationQueue.addOperation(BLE_OPERATION_UPDATE_SERVER, null, "");
        operationQueue.addOperation(BLE_OPERATION_UPDATECOMPLETE);
        processOperations(true);
    }

    /**
     * Writes whatever mode value it is given and reads it back; captions for modes above 3 come
     * from the extra-features preference.
     */
    public void setOtherModeBLE(int newmode) {
        mUpdating = true;
        operationQueue.addOperation(BLE_OPERATION_GATT_WRITE, VXI_CHARACTERISTIC_MODE, newmode);
        operationQueue.addOperation(BLE_OPERATION_GATT_READ, VXI_CHARACTERISTIC_MODE);
        operationQueue.addOperation(BLE_OPERATION_UPDATE_SERVER, null, "");
        operationQueue.addOperation(BLE_OPERATION_UPDATECOMPLETE);
        processOperations(true);
    }



    @Override
    public void setLaunchAppMode() {
    }

    @Override
    public void setOtherMode(int mode) {
    }

    @Override
    public void setSpeedDialMode(String speedDialNumber) {
    }

}
