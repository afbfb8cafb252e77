/*
 * Scans for Bluetooth LE beacons and turns their signal strengths into a location sample for the
 * indoor map. The scan callback collects RSSI readings per "major-minor" key into a shared map. A
 * one-second timer, posted onto the service's handler, empties that map at the configured
 * interval, averages each key, keeps the strongest six and passes them to the service and the
 * indoor map view. A background download of the organisation's beacon list, with a saved local
 * copy as fallback, limits which beacons are counted and can set the interval. startLocation and
 * stopLocation start and stop the timer, the scan and the list together.
 */
package com.jaltatix.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.BluetoothBeacon;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Kalman;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 蓝牙Beacon室内定位管理类
 */
public class BluetoothLocationManager {
    private static final String TAG = "BluetoothLocationManager";

    /**
     * Source of system services, shared preferences, the handler that timer work runs on, and the
     * online state checked before results are published.
     */
    public PocService service;
    /**
     * Singleton holder, so the service passed on the first getInstance call is the one kept;
     * services passed on later calls are ignored.
     */
    private static BluetoothLocationManager instance = null;
    /**
     * Null whenever no timer runs; startTimer checks it so repeated calls never schedule a second
     * timer.
     */
    private Timer timer;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set only after startScan returns without throwing, and cleared by stopLeScan and
     * onBluetoothDisConnected; it stops startLeScan from registering the callback twice.
     */
    private boolean isScaning;
    /**
     * Maps a "major-minor" key to every RSSI reading since the last getScanResult call; the scan
     * callback appends to it and getScanResult clears it.
     */
    private HashMap<String, ArrayList<Integer>> bluetoothDevices = new HashMap<>();
    /**
     * Wall-clock millis of the last successful scan start; 0 means none yet, which turns off the
     * auto-restart age check.
     */
    private long startScanTime;
    /**
     * Starts at 0, so the first timer tick always passes the interval check and acts at once.
     */
    private long lastUploadTime;
    /**
     * Counts consecutive getScanResult calls that found no readings; on reaching 3 the timer
     * restarts the scan instead of reading results.
     */
    private int getScanResultErrorCount = 0;
    private ScanCallback bleScanCallback;
    private HashMap<String, Kalman> kalmanHashMap = new HashMap<>();
    /**
     * Null means no beacon list is loaded and every beacon is accepted; stopLocation resets it so
     * the next startLocation downloads again.
     */
    private HashMap<String, BluetoothBeacon> orgBluetoothBeaconMap;
    /**
     * Seconds between timer actions, taken from the downloaded map; 0 means the value stored in
     * preferences is used instead.
     */
    private int uploadInterval;

    /**
     * getAdapter returns null on a device without Bluetooth, so every later use of the adapter
     * checks for null.
     */
    private BluetoothLocationManager(PocService service) {
        this.service = service;
        BluetoothManager bluetoothManager = (BluetoothManager) this.service.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        initData();
    }

    /**
     * The callback is created only when the DexUtil check passes; otherwise it stays null and
     * startLeScan and stopLeScan both do nothing.
     */
    private void initData() {
        if (DexUtil.IsLocationBleScanCallbackExist()) {
            bleScanCallback = new BleScanCallback();
        }
    }

    /**
     * Created lazily on first call and never reset, so every caller shares one scanner state.
     */
    public static BluetoothLocationManager getInstance(PocService service) {
        if (instance == null) {
            instance = new BluetoothLocationManager(service);
        }
        return instance;
    }

    /**
     * Ticks every 1000 ms from now, but a tick only acts once interval seconds have passed since
     * the last action. With interval 5, roughly every fifth tick acts. An acting tick stops the
     * scan if Bluetooth was turned off, starts it if it isn't running, restarts it after three
     * empty reads, and otherwise reads results and may restart a scan older than the auto-restart
     * time.
     */
    public void startTimer() {
        Log.i(TAG, "startTimer");
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Work is posted to the service handler, so the check and the scan calls run
                    // on the handler's thread, not on the Timer thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A nonzero interval from the downloaded map takes precedence over the
                            // preference.
                            int interval = uploadInterval;
                            if (interval == 0) {
                                interval = AndroidUtil.loadSharedPreferences(service, "IndoorLocationInterval", Constant.getDefaultIndoorLocationInterval());
                            }
                            long fromLastUploadTime = System.currentTimeMillis() - lastUploadTime;
                            if (fromLastUploadTime >= interval * 1000) {
                                Log.i(TAG, "Timer:interval:" + interval);
                                // Stamped before the work runs, so a tick that throws still waits
                                // a full interval before the next try.
                                lastUploadTime = System.currentTimeMillis();
                                try {
                                    // A null adapter falls into the else branch, where startLeScan
                                    // returns early on its own null check.
                                    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                                        if (isScaning) {
                                            Log.i(TAG, "bluetooth disable,stopLeScan");
                                            stopLeScan();
                                        }
                                    } else {
                                        if (!isScaning) {
                                            Log.i(TAG, "bluetooth enable,startLeScan");
                                            startLeScan();
                                        } else {
                                            Log.i(TAG, "bluetooth enable,getScanResult");
                                            if (getScanResultErrorCount >= 3) {
                                                Log.i(TAG, "getScanResult Error,restartLeScan");
                                                getScanResultErrorCount = 0;
                                                stopLeScan();
                                                startLeScan();
                                            } else {
                                                getScanResult();
                                                boolean autoRestartBeaconScan = AndroidUtil.loadSharedPreferences(service, "AutoRestartBeaconScan", Constant.getDefaultAutoRestartBeaconScan());
                                                int autoRestartBeaconScanTime = AndroidUtil.loadSharedPreferences(service, "AutoRestartBeaconScanTime", Constant.getDefaultAutoRestartBeaconScanTime());
                                                // The scan's age in milliseconds is compared
                                                // directly with the stored restart time, so that
                                                // preference is read as milliseconds.
                                                if (autoRestartBeaconScan && startScanTime > 0 && (System.currentTimeMillis() - startScanTime > autoRestartBeaconScanTime)) {
                                                    stopLeScan();
                                                    startLeScan();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.i(TAG, "Timer:Exception:" + e.getMessage());
                                }
                            } else {
                                Log.i(TAG, "Timer:fromLastUploadTime:" + fromLastUploadTime);
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    public void stopTimer() {
        Log.i(TAG, "stopTimer");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The beacon list is downloaded only while none is loaded; scanning starts at once and accepts
     * every beacon until the list arrives.
     */
    public void startLocation() {
        startTimer();
        startLeScan();
        Log.i(TAG, "startLocation");
        if (orgBluetoothBeaconMap == null) {
            getOrgIndoorMap();
        }
    }

    public void stopLocation() {
        stopTimer();
        stopLeScan();
        Log.i(TAG, "stopLocation");
        orgBluetoothBeaconMap = null;
    }

    /**
     * Shows a prompt dialog in the SimpleView build when a main view exists, with OK opening
     * Bluetooth settings and Cancel doing nothing. Otherwise it fires the system enable request
     * from the service. FLAG_ACTIVITY_NEW_TASK is needed because the service is not an activity.
     */
    public void requestBluetoothEnable() {
        try {
            if (Config.isSimpleViewVersion() && service.getMainView() != null) {//SimpleView版本
                AlertDialog.Builder dialog = new AlertDialog.Builder(service.getMainView());
                dialog.setTitle(service.getString(R.string.BluetoothBLE));
                View view = service.getMainView().getLayoutInflater().inflate(R.layout.dialog_prompt, null);
                dialog.setView(view);
                dialog.setIcon(AndroidUtil.getDrawableResourceId("bluetooth"));
                dialog.setNeutralButton(R.string.ok, null);
                dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                final AlertDialog alertDialog = dialog.create();
                AndroidUtil.setAlertDialogWindow(alertDialog);
                alertDialog.show();
                // Buttons are set up after show because AlertDialog.getButton returns null before
                // the dialog is shown.
                AndroidUtil.setAlertDialogButton(alertDialog, false);
                TextView textView_Prompt = (TextView) view.findViewById(R.id.TextView_Prompt);
                textView_Prompt.setText(service.getString(R.string.RequestTurnOnBluetooth));
                Button btn_middle = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                btn_middle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent settingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        service.getMainView().startActivity(settingsIntent);
                        AndroidUtil.dismissDialog(alertDialog);
                    }
                });
            } else {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
                Log.i(TAG, "requestBluetoothEnable");
            }
        } catch (Exception e) {
            Log.i("requestBluetoothEnable", "" + e.getMessage());
        }
    }

    /**
     * Returns false when there is no adapter or on any exception, and asks the user to enable
     * Bluetooth each time it finds the adapter off.
     */
    public boolean checkBluetoothEnabled() {
        boolean isEnabled = false;
        try {
            if (bluetoothAdapter != null) {
                isEnabled = bluetoothAdapter.isEnabled();
                if (!isEnabled) {//未开启
                    Log.i(TAG, "checkBluetoothEnabled:requestBluetoothEnable");
                    requestBluetoothEnable();
                }
            }
            Log.i(TAG, "checkBluetoothEnabled:isEnabled：" + isEnabled);
        } catch (Exception e) {
            Log.i(TAG, "checkBluetoothEnabled:Exception：" + e.getMessage());
        }
        return isEnabled;
    }

    /**
     * Each call first runs checkBluetoothEnabled, so a call while Bluetooth is off can prompt the
     * user before returning early.
     */
    public void startLeScan() {
        checkBluetoothEnabled();
        try {
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || bleScanCallback == null || isScaning) {
                return;
            }
            Log.i(TAG, "startLeScan");
            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                ScanFilter.Builder builder = new ScanFilter.Builder();
                // 蓝牙设备厂商ID 76 - iBeacon
                builder.setManufacturerData(76, new byte[]{});
                // The filter matches on the manufacturer ID alone, so matching advertisements
                // still pass through the byte checks in BleScanCallback.
                ScanFilter filter = builder.build();
                List<ScanFilter> filters = new ArrayList<ScanFilter>();
                filters.add(filter);
                // Low-latency mode scans most often, which gives more readings per interval for
                // the averaging in getScanResult.
                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                bluetoothLeScanner.startScan(filters, scanSettings, bleScanCallback);

                // Set only after startScan returns, so if it throws the flag stays false and the
                // next acting tick tries again.
                isScaning = true;
                startScanTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            Log.i(TAG, "startLeScan:Exception:" + e.getMessage());
        }
    }

    /**
     * The flag is cleared before stopScan, and stays cleared even when no scanner is available.
     */
    public void stopLeScan() {
        if (bluetoothAdapter != null && isScaning && bleScanCallback != null) {
            Log.i(TAG, "stopLeScan");
            isScaning = false;
            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(bleScanCallback);
            }
        }
    }

    /**
     * One averaged reading per beacon; padding entries keep the default 0 in all three fields.
     */
    class Rssi {
        int major;
        int minor;
        int dbm;
    }

    /**
     * Turns the collected readings into a fixed list of six entries. For example, readings -60,
     * -70 and -66 under key "12-34" sum to -196, and integer division by 3 gives -65. Entries are
     * sorted strongest first, the list is cut to six and padded with zero entries, then published
     * only while the service is online.
     */
    private void getScanResult() {
        try {
            String rssisStr = "";
            ArrayList<Rssi> rssis = new ArrayList<Rssi>();
            int size = bluetoothDevices.size();
            Log.i(TAG, "getScanResult:size:" + size);
            Iterator iterator = bluetoothDevices.entrySet().iterator();
            while (iterator.hasNext()) {
                try {
                    Map.Entry<String, ArrayList<Integer>> entry = (Map.Entry<String, ArrayList<Integer>>) iterator.next();
                    String key = entry.getKey();
                    ArrayList<Integer> dbms = entry.getValue();
                    // Each list holds at least one value, because the callback creates it and adds
                    // a reading in the same step, so the division below cannot be by zero.
                    Log.i(TAG, "getScanResult:key:" + key + ",count:" + dbms.size());

                    //平均值
                    int sum = 0;
                    for (int i = 0; i < dbms.size(); i++) {
                        sum += dbms.get(i);
                    }
                    int avg = sum / dbms.size();
                    Log.i(TAG, "getScanResult:key:" + key + ",avg:" + avg);

                    Rssi rssi = new Rssi();
                    // A key that fails to split or parse throws here; the inner catch skips just
                    // that beacon.
                    rssi.major = Integer.valueOf(key.split("-")[0]);
                    rssi.minor = Integer.valueOf(key.split("-")[1]);
                    rssi.dbm = avg;
                    rssis.add(rssi);
                } catch (Exception e) {
                    Log.i(TAG, "getScanResult:Exception:" + e.getMessage());
                }
            }

            //根据rssi从大到小排序
            Collections.sort(rssis, new Comparator<Rssi>() {
                // Larger dBm means a stronger signal, so -50 sorts before -80.
                public int compare(Rssi a, Rssi b) {
                    if (a.dbm > b.dbm) {
                        return -1;
                    }
                    if (a.dbm < b.dbm) {
                        return 1;
                    }
                    return 0;
                }
            });

            //rssis只取前6个值
            if (rssis.size() > 6) {
                // Keeps the six strongest entries, since the list is already in descending order.
                ArrayList<Rssi> tempRssis = new ArrayList<Rssi>();
                for (int i = 0; i < 6; i++) {
                    tempRssis.add(rssis.get(i));
                }
                rssis = tempRssis;
            }

            if (rssis.size() > 0) {
                Log.i(TAG, "getScanResult:" + rssis.size());

                //不足6个值时补0
                int nullCount = 6 - rssis.size();
                // Pads to exactly six entries, so three beacons give three real entries and three
                // "0,0,0" entries.
                if (nullCount > 0) {
                    for (int i = 0; i < nullCount; i++) {
                        Rssi emptyRssi = new Rssi();
                        rssis.add(emptyRssi);
                    }
                }

                if (service.isOnLine()) {
                    JSONArray jsonArray = new JSONArray();
                    for (Rssi rssi : rssis) {
                        // Builds a string such as "12,34,-65;0,0,0;" alongside the JSON array
                        // holding the same values.
                        rssisStr += rssi.major + "," + rssi.minor + "," + rssi.dbm + ";";

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("major", rssi.major);
                        jsonObject.put("minor", rssi.minor);
                        jsonObject.put("dbm", rssi.dbm);
                        jsonArray.put(jsonObject);
                    }
                    Log.i(TAG, "getScanResult:rssis:" +rssisStr);
                    service.setBluetoothRssi(rssisStr);

                    JSONObject jsonObject = new JSONObject();
                    // The payload is a one-element array of the form
                    // [{"id":...,"name":...,"rssis":[...]}].
                    jsonObject.put("id", service.getId());
                    jsonObject.put("name", service.GetSelfName());
                    jsonObject.put("rssis", jsonArray);

                    JSONArray jsonArrayItems = new JSONArray();
                    jsonArrayItems.put(jsonObject);

                    if (MainView.Self != null) {
                        MainView.Self.getIndoorMapViewManager().setMySelfRssis(jsonArrayItems.toString());
                    }
                }
                // Reset whenever any reading was found, even while offline with nothing published.
                getScanResultErrorCount = 0;//重置错误次数
            } else {
                getScanResultErrorCount++;
            }
            // Readings from this interval are dropped whether or not they were published, so each
            // average covers one interval only.
            bluetoothDevices.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the flag, without calling stopScan; the next acting timer tick with Bluetooth on
     * then calls startLeScan again.
     */
    public void onBluetoothDisConnected() {
        if (isScaning) {
            Log.i(TAG, "onBluetoothDisConnected");
            isScaning = false;
        }
    }

    /**
     * Scans the raw advertisement for the marker bytes 0x02, 0x15, trying start offsets 2 to 5.
     * The UUID is taken as the 16 bytes after the marker. Major, minor and TX power are read at
     * fixed record offsets 25, 27 and 29. An index past the end of a short record is caught and
     * ends the search.
     */
    public class BleScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            byte[] scanRecord = result.getScanRecord().getBytes();
            for (int startByte = 2; startByte <= 5; startByte++) {
                try {
                    if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 &&
                            ((int) scanRecord[startByte + 3] & 0xff) == 0x15) {
                        result.getDevice();
                        // Extract the UUID
                        String uuid = ByteUtil.bytesToHex(Arrays.copyOfRange(scanRecord, startByte + 4, startByte + 20));
                        // Major and minor are read as unsigned 16-bit values, so the key never
                        // holds a negative number.
                        int major = ByteUtil.bytes2Short(scanRecord, 25) & 0xffff;
                        // Masking with 0xffff turns the signed short into 0 to 65535, so a raw
                        // value of -1 becomes 65535.
                        int minor = ByteUtil.bytes2Short(scanRecord, 27) & 0xffff;
                        byte txPower = scanRecord[29];

                        String key = major + "-" + minor;
                        // Beacons not in the downloaded list are dropped; with no list loaded
                        // every key passes.
                        if (!isOrgBluetoothBeacon(key)) {
                            return;
                        }
                        Log.d(TAG, "onScanResult:UUID: " + uuid + ", Major: " + major + ", Minor: " + minor + ", TX Power: " + txPower);

                        ArrayList<Integer> dbms = bluetoothDevices.get(key);
                        if (dbms == null) {
                            dbms = new ArrayList<>();
                            bluetoothDevices.put(key, dbms);
                        }
                        dbms.add(result.getRssi());
                        // Returns after the first match, so each scan result adds at most one
                        // reading.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * Runs the request on a new thread so the caller is not blocked.
     */
    private void getOrgIndoorMap() {
        Log.i(TAG, "getOrgIndoorMap");
        (new DownloadOrgIndoorMapThread()).start();
    }

    private class DownloadOrgIndoorMapThread extends Thread {
        @Override
        public void run() {
            WebApiManager.getInstance(service).getOrgIndoorMap(new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String body) {
                    Log.i(TAG, "getOrgIndoorMap:onSuccess:" + body);
                    parseOrgIndoorMap(body);
                    // A successful response without a usable devices list leaves the map null, so
                    // the saved local copy is tried next.
                    if (orgBluetoothBeaconMap == null) {
                        loadLocalOrgIndoorMap();
                    }
                }

                @Override
                public void onFailure(String error) {
                    Log.i(TAG, "getOrgIndoorMap:onFailure:" + error);
                    loadLocalOrgIndoorMap();
                }
            });
        }
    }

    /**
     * Reads the file saved by parseOrgIndoorMap, named from the last account in preferences plus
     * "-OrgIndoorMap.json"; empty content is ignored by the parser.
     */
    protected void loadLocalOrgIndoorMap() {
        //加载本地的已保存的
        String userId = AndroidUtil.loadSharedPreferences(service, "LastAccount", null);
        String localOrgIndoorMap = CommonUtil.readFileContent(AndroidUtil.getPackageDir(service) + userId + "-OrgIndoorMap.json");
        Log.i(TAG, "getOrgIndoorMap:localOrgIndoorMap:" + localOrgIndoorMap);
        parseOrgIndoorMap(localOrgIndoorMap);
    }

    /**
     * Expects {"data":{"orgIndoorMap":{"devices":[...],"uploadInterval":n}}}. The whole body is
     * saved to the account's file before parsing, so a copy loaded from disk is written back
     * unchanged. A null devices list still installs an empty map, and that rejects every beacon,
     * unlike a null map. Any parse error is logged, and the map keeps its previous value unless it
     * was already replaced.
     */
    void parseOrgIndoorMap(String body) {
        if (!TextUtils.isEmpty(body)) {
            try {
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(body);
                Log.i(TAG, "parseOrgIndoorMap:has data: " + jsonObject.has("data"));
                if (jsonObject.has("data")) {
                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");

                    Log.i(TAG, "parseOrgIndoorMap:has orgIndoorMap: " + dataJsonObject.has("orgIndoorMap"));
                    if (dataJsonObject.has("orgIndoorMap")) {
                        //保存下载的orgIndoorMap到本地
                        String userId = AndroidUtil.loadSharedPreferences(service, "LastAccount", null);
                        CommonUtil.writeFileContent(AndroidUtil.getPackageDir(service) + userId + "-OrgIndoorMap.json", body);

                        JSONObject orgIndoorMapJsonObject = dataJsonObject.getJSONObject("orgIndoorMap");
                        if (orgIndoorMapJsonObject.has("devices")) {
                            ArrayList<BluetoothBeacon> bluetoothBeacons = gson.fromJson(orgIndoorMapJsonObject.getString("devices"), new TypeToken<ArrayList<BluetoothBeacon>>() {
                            }.getType());
                            Log.i(TAG, "parseOrgIndoorMap:bluetoothBeacons: " + bluetoothBeacons);
                            orgBluetoothBeaconMap = new HashMap<String, BluetoothBeacon>();
                            if (bluetoothBeacons != null) {
                                for (BluetoothBeacon bluetoothBeacon : bluetoothBeacons) {
                                    String key = bluetoothBeacon.getMajor() + "-" + bluetoothBeacon.getMinor();
                                    Log.i(TAG, "parseOrgIndoorMap:key: " + key);
                                    orgBluetoothBeaconMap.put(key, bluetoothBeacon);
                                }
                            }
                        }
                        if (orgIndoorMapJsonObject.has("uploadInterval")) {
                            uploadInterval = orgIndoorMapJsonObject.getInt("uploadInterval");
                            Log.i(TAG, "parseOrgIndoorMap:uploadInterval: " + uploadInterval);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "parseOrgIndoorMap:error:" + e.getMessage());
            }
        }
    }

    /**
     * Keys have the form "major-minor", such as "12-34", built the same way here and in the scan
     * callback.
     */
    private boolean isOrgBluetoothBeacon(final String key) {
        if (orgBluetoothBeaconMap == null) {
            return true;
        }
        return orgBluetoothBeaconMap.get(key) != null;
    }
}
