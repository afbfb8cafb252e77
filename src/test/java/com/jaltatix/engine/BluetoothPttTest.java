package com.jaltatix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.widget.ListView;

import com.jaltatix.AppHost;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/** A BLE PTT button found, paired and used to talk and send SOS, then gone; Robolectric's Bluetooth shadows are the radio. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPttTest {
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID BUTTON = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
        MyBluetoothBLEManager.getBluetoothDevices().clear();
    }

    @Test
    public void searchPairTalkSosAndLoseTheButton() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter.getDefaultAdapter().enable();
        MainView mainView = AppHost.loginFromStart();
        AppHost.waitFor("in a group", 5000, () -> PocService.Self.GetActiveGroupId() != 0);

        // The settings row starts the scan and opens the search dialog; the radio finds the button.
        mainView.getSettingManager().getView().findViewById(R.id.RelativeLayout_bluetoothPTT).performClick();
        BluetoothDevice button = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(button).setName("KEY-01");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(button, -50, new byte[0]);
        AppHost.idle(300);

        // Picked from the dialog's list: connect, discover, notifications on; the address is kept.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView_blueToothDevice);
        list.performItemClick(list.getChildAt(1), 1, 0);
        BluetoothGattCharacteristic key = new BluetoothGattCharacteristic(BUTTON, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        BluetoothGatt gatt = connect(button, key);
        assertEquals("00:11:22:33:44:55", AndroidUtil.loadSharedPreferences(mainView, "BlueToothPTTAddress", ""));

        // PTT from the button: the floor is asked for and granted.
        press(gatt, key, 1);
        AppHost.waitFor("talking", 5000, () -> PocService.Self.IsSpeakSuccess());
        press(gatt, key, 0);
        AppHost.waitFor("released", 5000, () -> !PocService.isRecording());

        // SOS from the button (held past SendSOSManager's delay).
        press(gatt, key, 2);
        AppHost.waitFor("SOS", 5000, () -> PocService.Self.isSOSStatus());

        // Talking when the button goes away: the talk ends and the link is tried again.
        press(gatt, key, 1);
        AppHost.waitFor("talking", 5000, () -> PocService.isRecording());
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        AppHost.idle(300);
        assertFalse(PocService.isRecording());
        assertEquals(2, shadowOf(button).getBluetoothGatts().size());
        assertTrue(((ShadowBluetoothGatt) shadowOf(gatt)).isClosed());
    }

    /** A button paired in an earlier session is found again by its saved address before the radio knows its name; its press still talks. */
    @Test
    public void savedButtonWithoutANameTalks() throws Exception {
        AppHost.startPtt("alice", "alice-pass");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter.getDefaultAdapter().enable();
        AndroidUtil.saveSharedPreferences(AppHost.app(), "BlueToothPTTAddress", "00:11:22:33:44:66");
        AppHost.loginFromStart();
        AppHost.waitFor("in a group", 5000, () -> PocService.Self.GetActiveGroupId() != 0);

        // The scan started on login finds the button at the saved address and connects to it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(ShadowBluetoothDevice.newInstance("00:11:22:33:44:66"), -50, new byte[0]);
        BluetoothDevice button = MyBluetoothBLEManager.getInstance(PocService.Self).getBluetoothDevice();
        BluetoothGattCharacteristic key = new BluetoothGattCharacteristic(BUTTON, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        BluetoothGatt gatt = connect(button, key);

        press(gatt, key, 1);
        AppHost.waitFor("talking", 5000, () -> PocService.Self.IsSpeakSuccess());
        press(gatt, key, 0);
        AppHost.waitFor("released", 5000, () -> !PocService.isRecording());
    }

    /** The button's first link comes up and offers its key with notifications; the app reports it connected. */
    private static BluetoothGatt connect(BluetoothDevice button, BluetoothGattCharacteristic key) {
        key.addDescriptor(new BluetoothGattDescriptor(NOTIFY, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(key);
        BluetoothGatt gatt = shadowOf(button).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(key);
        shadowOf(button).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        AppHost.idle(300);
        assertEquals(MyBluetoothBLEManager.ConnectSuccess, PocService.Self.getCurrentBluetoothState());
        return gatt;
    }

    /** A notification from the button, as the Bluetooth stack delivers it. */
    private static void press(BluetoothGatt gatt, BluetoothGattCharacteristic key, int code) {
        byte[] value = {(byte) code};
        key.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, key, value);
        AppHost.idle(300);
    }
}
