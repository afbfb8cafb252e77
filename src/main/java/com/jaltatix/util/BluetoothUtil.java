/*
 * Routes audio through a Bluetooth headset's SCO link and finds bonded or connected Bluetooth
 * devices. startBluetoothSco and stopBluetoothSco share the static counter startScoCount and the
 * WaitingOperation flag. A start or stop requested while the receiver reports SCO as connecting is
 * parked in WaitingOperation, and checkWaitingOperation replays it once an SCO audio state
 * arrives. Connection checks read AudioManager and the default BluetoothAdapter, while device
 * lookups walk the adapter's bonded set, partly through reflection. Every member is static, so the
 * counter and flag are shared by all callers in the process.
 */
package com.jaltatix.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jaltatix.MyDynamicBroadcastReceiver;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.listener.MyPhoneStateListener;

import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothUtil {

    private static final String TAG = BluetoothUtil.class.getSimpleName();

    /**
     * Counts startBluetoothSco calls that really started SCO since the last real stop.
     * stopBluetoothSco calls AudioManager.stopBluetoothSco this many times and then resets it, so
     * three starts are balanced by three stops.
     */
    private static int startScoCount = 0;

    public static final int WaitingOperation_None = 0;
    public static final int WaitingOperation_StartSco = 1;
    public static final int WaitingOperation_StopSco = 2;
    /**
     * Holds the SCO request that was parked while the link was connecting. It is public and
     * static, so any caller can read or clear it, and checkWaitingOperation acts on it when the
     * next SCO state is reported.
     */
    public static int WaitingOperation = WaitingOperation_None;

    /**
     * True when the HEADSET profile reports connected or A2DP audio is on. The wired-headset, SCO
     * and off-call SCO values are read only for logging and do not affect the result.
     */
    public static boolean isBluetoothConnected(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isBluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
        boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
        boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();
        boolean isBluetoothScoAvailableOffCall = audioManager.isBluetoothScoAvailableOffCall();
        boolean isHEADSETProfileConnected = isHEADSETProfileConnected();
        Log.e(TAG, "isBluetoothA2dpOn:" + isBluetoothA2dpOn);
        Log.e(TAG, "isBluetoothScoOn:" + isBluetoothScoOn);
        Log.e(TAG, "isWiredHeadsetOn:" + isWiredHeadsetOn);
        Log.e(TAG, "isHEADSETProfileConnected:" + isHEADSETProfileConnected);
        Log.e(TAG, "isBluetoothScoAvailableOffCall:" + isBluetoothScoAvailableOffCall);
        return isHEADSETProfileConnected || isBluetoothA2dpOn;
    }

    public static boolean isBluetoothA2dpOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isBluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
        Log.e(TAG, "isBluetoothA2dpOn" + isBluetoothA2dpOn);
        return isBluetoothA2dpOn;
    }

    public static boolean isBluetoothScoOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();
        Log.e(TAG, "isBluetoothScoOn" + isBluetoothScoOn);
        return isBluetoothScoOn;
    }

    /**
     * With no default adapter, the profile-state call throws NullPointerException, which the catch
     * turns into false, as it does any other failure.
     */
    public static boolean isHEADSETProfileConnected() {
        try {
            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                return true;
            }
        } catch (Exception e) {
            // no adapter or profile state unavailable
        }
        return false;
    }

    /**
     * Opens the SCO audio link only when every gate passes: the stored "BluetoothPTTStatus"
     * preference (default 1) is not 0, the build is not the Tpoc version type, the adapter is
     * enabled, a headset or A2DP device is connected, and the call state is idle. If any gate
     * fails, it returns without touching startScoCount or WaitingOperation.
     */
    public static void startBluetoothSco(Context context, String tag) {
        Log.i(TAG, "startBluetoothSco:tag:" + tag);
        Log.i(TAG, "startBluetoothSco:needKeepSco:" + needKeepSco(context));
        // The returned name is discarded, so the call only produces getConnecteDevice's log lines.
        getConnecteDeviceName();

        int status = AndroidUtil.loadSharedPreferences(context, "BluetoothPTTStatus", 1).intValue();
        Log.i("startBluetoothSco", "BluetoothPTTStatus:" + status);
        if (status == 0) {
            return;
        }
        if (Config.IsVersionType(Config.VERSION_Tpoc)) {
            return;
        }
        boolean isBluetoothEnabled = isBluetoothEnabled();
        boolean isBluetoothConnected = isBluetoothConnected(context);
        Log.e("startBluetoothSco", "isBluetoothEnabled:" + isBluetoothEnabled);
        Log.e("startBluetoothSco", "isBluetoothConnected:" + isBluetoothConnected);

        if (!isBluetoothEnabled || !isBluetoothConnected) {
            return;
        }
        Log.e("startBluetoothSco", "begin");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();
        Log.e("startBluetoothSco", "isBluetoothScoOn:" + isBluetoothScoOn);
        boolean isPhoneIDLE = MyPhoneStateListener.getLastState() == TelephonyManager.CALL_STATE_IDLE;
        Log.e("startBluetoothSco", "isScoDisConnected:" + MyDynamicBroadcastReceiver.isScoDisConnected());
        Log.e("startBluetoothSco", "isPhoneIDLE:" + isPhoneIDLE);
        // During a ringing or active call nothing happens and no pending request is recorded.
        if (isPhoneIDLE) {
            Log.e("startBluetoothSco", "startScoCount:" + startScoCount);
            Log.e("startBluetoothSco", "isScoDisConnected:" + MyDynamicBroadcastReceiver.isScoDisConnected());

            // Starts when SCO is off, or when it is still flagged on but the receiver last saw it
            // disconnect. Each real start increments startScoCount so a later stop can balance it.
            if (!isBluetoothScoOn || MyDynamicBroadcastReceiver.isScoDisConnected()) {
                Log.e("startBluetoothSco", "real start BluetoothSco");
                audioManager.setBluetoothScoOn(true);
                audioManager.startBluetoothSco();
                startScoCount++;
                WaitingOperation = WaitingOperation_None;
                PocService.Self.checkIpttAudio();
            } else {
                // SCO is already on and still connecting, so the request is parked.
                // checkWaitingOperation can then retry it if the link ends up disconnected.
                if (MyDynamicBroadcastReceiver.isScoConnecting()) {
                    WaitingOperation = WaitingOperation_StartSco;
                    Log.e("startBluetoothSco", "isScoConnecting");
                    return;
                }
                if (MyDynamicBroadcastReceiver.isScoConnected()) {
                    WaitingOperation = WaitingOperation_None;
                    Log.e("startBluetoothSco", "isScoConnected");
                    return;
                }
            }
        }
    }

    /**
     * Passes force as false, so a stop that arrives during an unfinished connection is parked
     * rather than carried out.
     */
    public static void stopBluetoothSco(Context context) {
        stopBluetoothSco(context, false);
    }

    /**
     * Tears the SCO link down only while at least one counted start is unbalanced. If the receiver
     * reports neither connected nor disconnected and force is false, a connecting link parks a
     * StopSco request and any other state does nothing. Otherwise SCO is switched off,
     * stopBluetoothSco runs once per counted start, and both the counter and the flag reset.
     */
    public static void stopBluetoothSco(Context context, boolean force) {
        Log.e("updateAudioMode:stopBluetoothSco", "begin");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();
        Log.e("updateAudioMode:stopBluetoothSco", "isBluetoothScoOn:" + isBluetoothScoOn);
        Log.e("updateAudioMode:stopBluetoothSco", "isScoConnected:" + MyDynamicBroadcastReceiver.isScoConnected());
        Log.e("updateAudioMode:stopBluetoothSco", "startScoCount:" + startScoCount);
        // With no counted start there is nothing to balance, so even a forced stop returns here.
        if (startScoCount <= 0) {
            return;
        }
        if (!MyDynamicBroadcastReceiver.isScoConnected() && !MyDynamicBroadcastReceiver.isScoDisConnected() && !force) {
            if (MyDynamicBroadcastReceiver.isScoConnecting()) {
                WaitingOperation = WaitingOperation_StopSco;
                Log.e("stopBluetoothSco", "isScoConnecting");
                return;
            }
        } else {
            Log.e("stopBluetoothSco", "real stop BluetoothSco");
            audioManager.setBluetoothScoOn(false);
            // balance every startBluetoothSco call made so far
            for (int i = 0; i < startScoCount; i++) {
                audioManager.stopBluetoothSco();
            }
            startScoCount = 0;
            WaitingOperation = WaitingOperation_None;
        }
    }

    /**
     * Finds the first bonded device that reports itself connected, but only when the adapter's
     * connection state, read by reflection, equals STATE_CONNECTED. Returns null when there is no
     * adapter, no such device, or any reflective call throws.
     */
    public static BluetoothDevice getConnecteDevice() {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mAdapter == null) {
            return null;
        }
        try {
            Class<BluetoothAdapter> bluetoothAdapterClass = BluetoothAdapter.class;
            Method method = bluetoothAdapterClass.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            int state = (int) method.invoke(mAdapter, (Object[]) null);

            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Log.i(TAG, "getConnecteDevice:STATE_CONNECTED");


                Set<BluetoothDevice> devices = mAdapter.getBondedDevices();
                Log.i(TAG, "getConnecteDevice:devices.size():" + devices.size());

                for (BluetoothDevice device : devices) {
                    // isConnected is also looked up by reflection and invoked on each bonded
                    // device in the set's iteration order, so with several connected devices the
                    // first one visited wins.
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    method.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                    if (isConnected) {
                        Log.i(TAG, "getConnecteDevice:" + device.getName());
                        return device;
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "getConnecteDevice:" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the bonded device whose address equals the argument exactly, whether or not it is
     * connected. Returns null when nothing matches or an exception is caught.
     */
    public static BluetoothDevice getLastConnecteDevice(String address) {
        Log.i(TAG, "getLastConnecteDevice:" + address);

        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mAdapter == null) {
            return null;
        }
        try {
            Class<BluetoothAdapter> bluetoothAdapterClass = BluetoothAdapter.class;
            Method method = bluetoothAdapterClass.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            method.invoke(mAdapter, (Object[]) null);

            Log.i(TAG, "getConnecteDevice:STATE_CONNECTED");

            Set<BluetoothDevice> devices = mAdapter.getBondedDevices();
            Log.i(TAG, "getConnecteDevice:devices.size():" + devices.size());

            for (BluetoothDevice device : devices) {
                if(device.getAddress().equals(address)){
                    Log.i(TAG, "getConnecteDevice:" + device.getName() + ":" + device.getAddress());
                    return device;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "getConnecteDevice:" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the first bonded device, in set iteration order, whose name starts with the given
     * prefix. Returns null when there is no adapter, no name matches, or an exception is caught.
     */
    public static BluetoothDevice getConnectedDeviceByName(String name) {
        Log.i(TAG, "getLastConnecteDevice:" + name);

        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mAdapter == null) {
            return null;
        }
        try {
            Class<BluetoothAdapter> bluetoothAdapterClass = BluetoothAdapter.class;
            Method method = bluetoothAdapterClass.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            method.invoke(mAdapter, (Object[]) null);

            Log.i(TAG, "getConnecteDevice:STATE_CONNECTED");

            Set<BluetoothDevice> devices = mAdapter.getBondedDevices();
            Log.i(TAG, "getConnecteDevice:devices.size():" + devices.size());

            for (BluetoothDevice device : devices) {
                if(device.getName().startsWith(name)){
                    Log.i(TAG, "getConnecteDevice:" + device.getName() + ":" + device.getAddress());
                    return device;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "getConnecteDevice:" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns "" when no device is connected or its name is not yet known, and its name
     * otherwise.
     */
    public static String getConnecteDeviceName() {
        String name = "";
        BluetoothDevice bluetoothDevice = getConnecteDevice();
        if (bluetoothDevice != null && bluetoothDevice.getName() != null) {
            name = bluetoothDevice.getName();
        }
        return name;
    }

    /**
     * Decides whether the SCO link should stay up, using the connected device's name, the device
     * model, A2DP state, the version type and the SDK level. Two device names, one matched exactly
     * and one by prefix, always give false. Otherwise the result is true if the name or model
     * matches one of two special cases, A2DP is off, or a set of conditions all hold together:
     * none of several excluded models, device names or version types applies, and SDK is below 28.
     */
    public static boolean needKeepSco(Context context) {
        String connecteDeviceName = BluetoothUtil.getConnecteDeviceName();
        boolean keep = false;
        // Because && binds tighter than ||, the last seven terms form a single conjunction, which
        // is just one alternative inside the parentheses.
        if (!"YY-BT-01P".equals(connecteDeviceName)
                && !(connecteDeviceName != null && connecteDeviceName.startsWith("TID-PTT"))
                && ("NJX A8".equals(connecteDeviceName) || Build.MODEL.equals("F2-4") || !isBluetoothA2dpOn(context)
                || !Config.isT199EM30Device() && !Build.MODEL.equals("T298S")
                && !BluetoothUtil.getConnecteDeviceName().equals("B02PTT") && !BluetoothUtil.getConnecteDeviceName().equals("B01")
                && !Config.IsVersionType(Config.VERSION_Prip) && !Config.IsVersionType(Config.VERSION_NEXL) && Build.VERSION.SDK_INT < 28
                && !Config.isMytetraDevices())) {
            keep = true;
        }
        Log.i(TAG, "needKeepSco:" + keep);
        return keep;
    }

    /**
     * Replays a parked request when an SCO audio state arrives. A pending start is dropped on
     * CONNECTED and retried through startBluetoothSco on DISCONNECTED. A pending stop is cleared
     * and stopped on DISCONNECTED. On CONNECTED it calls stopBluetoothSco, which then finds the
     * link connected and does the real stop. Other states leave the flag unchanged.
     */
    public static void checkWaitingOperation(Context context, int scoState) {
        Log.i(TAG, "checkWaitingOperation:" + WaitingOperation);
        if (WaitingOperation == WaitingOperation_StartSco) {
            if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                WaitingOperation = WaitingOperation_None;
            } else if (scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                startBluetoothSco(context, "checkWaitingOperation");
            }
        } else if (WaitingOperation == WaitingOperation_StopSco) {
            // Clearing first lets stopBluetoothSco park the request again if the receiver still
            // reports the link as connecting.
            if (scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                WaitingOperation = WaitingOperation_None;
                stopBluetoothSco(context);
            } else if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                stopBluetoothSco(context);
            }
        }
    }

    /**
     * False when the device has no Bluetooth adapter.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter != null) {
            return mAdapter.isEnabled();
        }
        return false;
    }

    /**
     * Returns whatever the adapter's disable call returns, or false when the device has no
     * adapter. enableBluetooth below follows the same rule and does not use its context.
     */
    public static boolean disableBluetooth() {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter != null) {
            return mAdapter.disable();
        }
        return false;
    }

    public static boolean enableBluetooth(Context context) {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter != null) {
            return mAdapter.enable();
        }
        return false;
    }
}
