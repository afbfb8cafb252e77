/*
 * Runs a short Bluetooth LE scan to check in at patrol points. handlePatrolList keeps the rules
 * whose site type is 6, and startLeScan starts a low-latency scan that stopLeScan ends ten seconds
 * later. During the scan, BleScanCallback builds a key from each marked advertisement and collects
 * the rules whose site value equals it. stopLeScan then pushes a single match at once, lets the
 * user pick when there are several, or reports an error when there are none. The isScaning flag
 * and both rule lists are shared by these methods and the callback, and the scan ends early once
 * every known rule has been seen.
 */
package com.jaltatix.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.patrol2.PatrolRule;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BluetoothPatrolManager {
    private static final String TAG = BluetoothPatrolManager.class.getSimpleName();
    private static BluetoothPatrolManager instance;
    public PocService service;
    private Gson gson = new Gson();

    /**
     * True from a successful startScan until stopLeScan or onBluetoothDisConnected clears it;
     * while it is set, startLeScan does not start a second scan.
     */
    private boolean isScaning;
    private BluetoothAdapter bluetoothAdapter;
    private ScanCallback bleScanCallback;
    /**
     * All rules of site type 6 from the last non-empty list given to handlePatrolList; these are
     * the candidates that scan keys are matched against.
     */
    private ArrayList<PatrolRule> bluetoothPatrolRules = new ArrayList<>();
    /**
     * Rules matched during the current scan, each added once; cleared when a scan starts and read
     * by stopLeScan to decide what to push.
     */
    private ArrayList<PatrolRule> scanBluetoothPatrolRules = new ArrayList<>();
    /**
     * One shared Runnable, so that stopLeScan can cancel the pending ten-second timeout with
     * removeCallbacks.
     */
    private StopLeScanCallBack stopLeScanCallBack = new StopLeScanCallBack();

    private BluetoothPatrolManager(PocService service) {
        this.service = service;
        BluetoothManager bluetoothManager = (BluetoothManager) this.service.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = bluetoothManager.getAdapter();
        // Without this callback, startLeScan never starts a scan and stopLeScan does nothing.
        if (DexUtil.IsPatrolBleScanCallbackExist()) {
            bleScanCallback = new BleScanCallback();
        }
    }

    /**
     * Lazily created singleton; the service from the first call is kept and later arguments are
     * ignored.
     */
    public static BluetoothPatrolManager getInstance(PocService service) {
        if (instance == null) {
            instance = new BluetoothPatrolManager(service);
        }
        return instance;
    }

    public void requestBluetoothEnable() {
        // When Config.IsAAR is set, no prompt is shown at all.
        if (Config.IsAAR) {
            return;
        }
        try {
            // In the simple-view layout with a main view, an in-app dialog is shown whose OK
            // button opens the system Bluetooth settings; otherwise the system is asked to enable
            // Bluetooth directly.
            if (Config.isSimpleViewVersion() && service.getMainView() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(service.getMainView());
                builder.setTitle(service.getString(R.string.BluetoothBLE));
                View view = service.getMainView().getLayoutInflater().inflate(R.layout.dialog_prompt, null);
                builder.setView(view);
                builder.setIcon(AndroidUtil.getDrawableResourceId("bluetooth"));
                builder.setNeutralButton(R.string.ok, null);
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alertDialog = builder.create();
                AndroidUtil.setAlertDialogWindow(alertDialog);
                alertDialog.show();
                AndroidUtil.setAlertDialogButton(alertDialog, false);
                TextView TextView_Prompt = view.findViewById(R.id.TextView_Prompt);
                TextView_Prompt.setText(service.getString(R.string.RequestTurnOnBluetooth));

                // The listener is set after show() because getButton only returns the buttons once
                // the dialog is shown; replacing the click listener also means the dialog no
                // longer dismisses itself, hence the explicit dismissDialog.
                alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        service.getMainView().startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                        AndroidUtil.dismissDialog(alertDialog);

                    }
                });


            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // NEW_TASK is needed because the request is started from the service, not from an
                // activity.
                enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(enableBtIntent);
                Log.i(TAG, "requestBluetoothEnable");
            }
        } catch (Exception e) {
            // Any exception while prompting is only logged and swallowed.
            Log.i("requestBluetoothEnable", "" + e.getMessage());
        }
    }

    /**
     * Returns the adapter's current state and, as a side effect, prompts the user when Bluetooth
     * is off; returns false when the device has no adapter.
     */
    public boolean checkBluetoothEnabled() {
        boolean isEnabled = false;
        if (bluetoothAdapter != null) {
            isEnabled = bluetoothAdapter.isEnabled();
            if (!isEnabled) {
                Log.i(TAG, "checkBluetoothEnabled:requestBluetoothEnable");
                this.requestBluetoothEnable();
            }
        }
        Log.i(TAG, "checkBluetoothEnabled:isEnabled：" + isEnabled);
        return isEnabled;
    }

    public void startLeScan() {
        // The prompt may appear here, but the scan still needs Bluetooth already on, so when it is
        // off this call returns and the user must start the scan again.
        checkBluetoothEnabled();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            isScaning = false;
            return;
        }
        Log.i(TAG, "startLeScan：isScaning：" + isScaning);
        if (!isScaning) {
            Log.i(TAG, "startLeScan");
            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            Log.i(TAG, "startLeScan：bluetoothLeScanner：" + bluetoothLeScanner);
            // With no scanner or no callback, nothing starts and isScaning stays false.
            if (bluetoothLeScanner != null && bleScanCallback != null) {
                //LOW_POWER：最低耗电量以及扫描时间，最不准确，效果不好基本扫描不到
//LOW_LATENCY：快速扫描
//BALANCED：均衡的扫描
                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                // A null filter list delivers every advertisement; the matching is done in
                // BleScanCallback.
                bluetoothLeScanner.startScan(null, scanSettings, bleScanCallback);
                isScaning = true;
                // Matches from a previous scan are discarded, so stopLeScan only sees this scan's
                // results.
                scanBluetoothPatrolRules.clear();
                // Timeout of 10 * 1000 ms, after which StopLeScanCallBack ends the scan unless it
                // already ended early.
                this.service.getHandler().postDelayed(stopLeScanCallBack, 10 * 1000);
                service.ShowToast(service.getString(R.string.PleaseWait));
                service.voice(service.getString(R.string.PleaseWait));
            }
        }
    }

    /**
     * Ends the scan and acts on what was found; the timeout is removed first so that a scan
     * stopped early by the callback is not stopped a second time.
     */
    public void stopLeScan() {
        service.getHandler().removeCallbacks(stopLeScanCallBack);
        if (bluetoothAdapter != null) {
            // Only a running scan is evaluated, so repeated calls after the first do nothing
            // further.
            if (isScaning && bleScanCallback != null) {
                Log.i(TAG, "stopLeScan");
                isScaning = false;
                if (scanBluetoothPatrolRules.size() > 0) {
                    // With exactly one match, its site value goes to pushCard with 2 without
                    // asking the user.
                    if (scanBluetoothPatrolRules.size() == 1) {
                        service.pushCard(scanBluetoothPatrolRules.get(0).getSite_value(), 2);
                        Log.i(TAG, "pushCard:" + scanBluetoothPatrolRules.get(0).getSite_value());
                    } else {
                        // With several matches, each rule gets one radio button labelled with its
                        // site name and tagged with the rule, so the chosen rule can be read back.
                        LinearLayout linearLayout = new LinearLayout(service);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setPadding(AndroidUtil.getDp(service, R.dimen.dp40), 0, 0, 0);
                        RadioGroup radioGroup = new RadioGroup(service);
                        linearLayout.addView(radioGroup);
                        radioGroup.setPadding(0, AndroidUtil.getDp(service, R.dimen.dp10), 0, 0);

                        for (int i = 0; i < scanBluetoothPatrolRules.size(); i++) {
                            final PatrolRule patrolRule = scanBluetoothPatrolRules.get(i);
                            String site_name = patrolRule.getSite_name();
                            RadioButton RadioButton_item_tab_item = new RadioButton(service);
                            RadioButton_item_tab_item.setText(site_name);
                            RadioButton_item_tab_item.setTextSize(18);
                            RadioButton_item_tab_item.setTag(patrolRule);
                            // Bottom padding is added to every item except the last.
                            if (i < scanBluetoothPatrolRules.size() - 1) {
                                RadioButton_item_tab_item.setPadding(0, 0, 0, AndroidUtil.getDp(service, R.dimen.dp10));
                            }
                            radioGroup.addView(RadioButton_item_tab_item);
                        }
                        final MyAlertDialog myAlertDialog = AndroidUtil.alert(service.getMainView(), service.getString(R.string.patrolPoint), linearLayout, 0, null, R.string.cancel, null, R.string.ok, null, null);
                        // This button reads the checked radio button and pushes its rule; with
                        // nothing checked it only logs and the dialog stays open.
                        myAlertDialog.getAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The radio group is the layout's first and only child.
                                RadioGroup radioGroup = (RadioGroup) linearLayout.getChildAt(0);
                                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                                    if (radioButton.isChecked()) {
                                        PatrolRule patrolRule = (PatrolRule) radioButton.getTag();
                                        service.pushCard(patrolRule.getSite_value(), 2);
                                        Log.i(TAG, "pushCard:" + patrolRule.getSite_value());
                                        AndroidUtil.dismissMyAlertDialog(myAlertDialog);
                                        return;
                                    }
                                }
                                Log.i(TAG, "未选择计划");
                            }
                        });

                    }
                } else {
                    // No rule matched during the scan, so the message is both shown and spoken.
                    service.ShowToast(service.getString(R.string.patrolErrorGPSOutRange));
                    service.voice(service.getString(R.string.patrolErrorGPSOutRange));
                }
                // The platform scan is stopped after the results are handled; isScaning was
                // already cleared above.
                BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                if (bluetoothLeScanner != null) {
                    bluetoothLeScanner.stopScan(bleScanCallback);
                }
            }
        }
    }

    /**
     * Only clears the flag so that a later startLeScan can run again; the platform scan and the
     * pending timeout are left as they are.
     */
    public void onBluetoothDisConnected() {
        Log.i(TAG, "onBluetoothDisConnected");
        if (isScaning) {
            Log.i(TAG, "set isScaning false");
            isScaning = false;
        }
    }

    /**
     * Empty input, or a null or empty parsed list, leaves the current rules untouched; otherwise
     * the rules are replaced by those of site type 6.
     */
    public void handlePatrolList(String rules) {
        if (!TextUtils.isEmpty(rules)) {
            Type type = new TypeToken<ArrayList<PatrolRule>>() {
            }.getType();
            ArrayList<PatrolRule> patrolRules = gson.fromJson(rules, type);
            if (patrolRules == null || patrolRules.size() == 0) return;
            bluetoothPatrolRules.clear();
            for (int i = 0; i < patrolRules.size(); i++) {
                PatrolRule patrolRule = patrolRules.get(i);
                if (patrolRule.getSite_type() == 6) {
                    bluetoothPatrolRules.add(patrolRule);
                    Log.i(TAG, "handlePatrolList:Rule_name:" + patrolRule.getRule_name());
                    Log.i(TAG, "handlePatrolList:Site_value:" + patrolRule.getSite_value());
                }
            }
            Log.i(TAG, "handlePatrolList:bluetoothPatrolRules:" + bluetoothPatrolRules.size());
            // When no rule of that type remains, the Bluetooth check-in control in settings is
            // hidden; nothing here shows it again when rules exist.
            if (service.getMainView() != null) {
                if (bluetoothPatrolRules.size() == 0) {
                    service.getMainView().getSettingManager().updateCheckInBluetoothVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Posted by startLeScan on the service handler to end the scan after ten seconds.
     */
    class StopLeScanCallBack implements Runnable {

        @Override
        public void run() {
            Log.i(TAG, "postDelayed:stopLeScan");
            stopLeScan();
        }
    }

    /**
     * Called for each advertisement during a scan; it adds every rule whose site value equals the
     * key built from the record.
     */
    class BleScanCallback extends ScanCallback {

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            // Any exception, for example from a missing scan record, is printed and that record is
            // skipped.
            try {
                // Only records whose hex text contains this fixed marker are considered; all
                // others are ignored.
                if (CommonUtil.printHexBinary(result.getScanRecord().getBytes()).contains("FF4C000215")) {
                    // The key is two 16-bit values read at byte offsets 25 and 27, each masked
                    // with 0xffff to unsigned and joined by a hyphen; for example, a value read as
                    // -1 becomes 65535, giving "65535-3".
                    String key = (ByteUtil.bytes2Short(result.getScanRecord().getBytes(), 25) & 0xffff) + "-" + (ByteUtil.bytes2Short(result.getScanRecord().getBytes(), 27) & 0xffff);
                    Log.i(TAG, "BleScanCallback:key:" + key);
                    for (int i = 0; i < bluetoothPatrolRules.size(); i++) {
                        PatrolRule patrolRule = bluetoothPatrolRules.get(i);
                        // Several rules can share one key, so the loop keeps going after a match.
                        if (patrolRule.getSite_value().equals(key)) {
                            // Keeps the same rule from being added twice when a device advertises
                            // repeatedly.
                            if (!scanBluetoothPatrolRules.contains(patrolRule)) {
                                scanBluetoothPatrolRules.add(patrolRule);
                                Log.i(TAG, "BleScanCallback:rule:" + patrolRule.getRule_name());
                            }
                            if (scanBluetoothPatrolRules.size() == bluetoothPatrolRules.size()) {
                                break;
                            }
                        }
                    }
                    // Ends the scan early once every rule is matched. With no rules loaded, both
                    // sizes are 0, so the first marked record ends the scan and reports no match.
                    if (scanBluetoothPatrolRules.size() == bluetoothPatrolRules.size()) {
                        stopLeScan();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
