/*
 * Runs a Bluetooth LE scan dialog that lists found devices and lets the user pick one to connect.
 * The constructor inflates the dialog layout and binds a list adapter to a private snapshot of the
 * device list. onBlueToothStateChange acts only when the main view's status is 2. It reads the
 * service's numeric Bluetooth state and updates the settings screen's state and PTT key texts. On
 * state 2 it refreshes the snapshot; it shows the dialog on states 1 and 2 and dismisses it above
 * 2. A list click stops scanning and, if no device is set yet, stores the chosen one and starts a
 * GATT connection.
 */
package com.jaltatix.manager;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.entity.MyBluetoothDevice;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;

public class BlueToothSearchDialogManager {
    private static final String TAG = BlueToothSearchDialogManager.class.getSimpleName();
    private MainView mainView;
    private View Dialog_searchBluetoothDevice;
    private AlertDialog AlertDialog_searchBlueTooth;
    private ListView ListView_bluetoothDevice;
    /**
     * Snapshot that backs the adapter. On state 2 it is replaced by a clone of the BLE manager's
     * list instead of being shared, so rows change only when notifyDataSetChanged follows.
     */
    private ArrayList<MyBluetoothDevice> bluetoothDevices = new ArrayList<MyBluetoothDevice>();
    private DeviceListAdapter bluetoothDeviceListAdapter;


    public BlueToothSearchDialogManager(MainView mainView) {
        this.mainView = mainView;
        initView();
    }

    /**
     * 初始化view
     */
    public void initView() {
        // The layout is inflated once here with no parent and kept for the dialog, which is built
        // lazily later, so initView must run before showSearchBluetoothDeviceDialog.
        Dialog_searchBluetoothDevice = mainView.getLayoutInflater().inflate(R.layout.dialog_searchdevice, null);
        ListView_bluetoothDevice = (ListView) Dialog_searchBluetoothDevice.findViewById(R.id.ListView_blueToothDevice);
        ListView_bluetoothDevice.setOnItemClickListener(new DeviceListItemClickListener());
        ListView_bluetoothDevice.setFocusable(true);
        ListView_bluetoothDevice.setFocusableInTouchMode(true);
        bluetoothDeviceListAdapter = new DeviceListAdapter();
        // The empty header shifts ListView positions by one against bluetoothDevices indices,
        // which is why the click listener reads the device from the row's tag rather than from the
        // position.
        ListView_bluetoothDevice.addHeaderView(new View(mainView));
        ListView_bluetoothDevice.addFooterView(new View(mainView));
        // Header and footer are added before setAdapter, as older platform versions require.
        ListView_bluetoothDevice.setAdapter(bluetoothDeviceListAdapter);
    }

    public void notifyDataSetChanged() {
        bluetoothDeviceListAdapter.notifyDataSetChanged();
    }

    /**
     * 打开扫描蓝牙设备的dialog
     */
    public void showSearchBluetoothDeviceDialog() {
        // For the VERSION_Ctyon_GT build type the dialog is never built or shown.
        if (Config.VersionType != Config.VERSION_Ctyon_GT) {
            try {
                // The dialog is built once and reused; later calls only reshow it.
                if (AlertDialog_searchBlueTooth == null) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainView);
                    dialogBuilder.setTitle(mainView.getString(R.string.ScanBluetoothDevice));
                    dialogBuilder.setIcon(AndroidUtil.getDrawableResourceId("alert"));

                    dialogBuilder.setView(Dialog_searchBluetoothDevice);
                    dialogBuilder.setCancelable(false);
                    // A null listener here leaves the button in place; its real handler is
                    // attached after show() as a View.OnClickListener, so a click toggles scanning
                    // without closing the dialog.
                    dialogBuilder.setPositiveButton(mainView.getString(R.string.StopScan), null);
                    dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mainView.getBluetoothEngine().stopLeScan();
                        }
                    });
                    AlertDialog_searchBlueTooth = dialogBuilder.create();
                    AndroidUtil.setAlertDialogWindow(AlertDialog_searchBlueTooth);
                }
                // Repeated calls on states 1 and 2 do nothing while the dialog is visible, so the
                // listener is not set again and the label is not reset mid-session.
                if (!AlertDialog_searchBlueTooth.isShowing()) {
                    try {
                        // Failures while resizing the button text are logged and do not stop the
                        // dialog from showing.
                        AlertDialog_searchBlueTooth.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextSize(26);
                        AlertDialog_searchBlueTooth.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextSize(26);
                    } catch (Exception e) {
                        Log.i(TAG, "setTextSize:" + e.getMessage());
                    }
                    AlertDialog_searchBlueTooth.show();
                    AndroidUtil.setAlertDialogButton(AlertDialog_searchBlueTooth, false);
                    // The label is reset to StopScan each time the dialog opens, because an
                    // earlier session may have left it at StartScan.
                    AlertDialog_searchBlueTooth.getButton(AlertDialog.BUTTON_POSITIVE).setText(mainView.getString(R.string.StopScan));
                    AlertDialog_searchBlueTooth.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // State 0 means not scanning, so a press starts a scan; any other
                            // state stops it. The label then names the action that is now
                            // available.
                            if (mainView.getService().getCurrentBluetoothState() == 0) {
                                mainView.getBluetoothEngine().startLeScan();
                                ((Button) view).setText(mainView.getString(R.string.StopScan));
                            } else {
                                mainView.getBluetoothEngine().stopLeScan();
                                ((Button) view).setText(mainView.getString(R.string.StartScan));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure while building or showing the dialog is logged and swallowed, so
                // callers never see an exception from here.
                Log.i(TAG, "showSearchBluetoothDeviceDialog:" + e.getMessage());
            }
        }
    }

    public void dismissDialog() {
        AndroidUtil.dismissDialog(AlertDialog_searchBlueTooth);
    }

    /**
     * 蓝牙断开时把扫描dialog里的设备列表清空
     */
    public void onBluetoothDisConnected() {
        // The list is cleared before notifying, so the adapter count drops to zero and the dialog
        // shows no stale devices.
        bluetoothDevices.clear();
        notifyDataSetChanged();
    }

    /**
     * 蓝牙状态变化时刷新蓝牙设置界面和扫描dialog
     */
    @SuppressWarnings("unchecked")
    public void onBlueToothStateChange() {
        // With any other main view status, state changes are ignored completely, including showing
        // and dismissing the dialog.
        if (mainView.getCurrentStatus() == 2) {
            // States with no label keep this empty text, so the settings line is cleared. For
            // example, state 2 only refreshes the list and shows "".
            String blueToothStateInfo = "";
            BluetoothDevice bluetoothDevice = null;
            int state = mainView.getService().getCurrentBluetoothState();
            if (state == 0) {
                blueToothStateInfo = mainView.getString(R.string.NotLeScan);
                if (AlertDialog_searchBlueTooth != null) {
                    if (AlertDialog_searchBlueTooth.isShowing()) {
                        // On state 0 the open dialog's button switches to StartScan, matching the
                        // toggle, which starts a scan when the state is 0.
                        AlertDialog_searchBlueTooth.getButton(AlertDialog.BUTTON_POSITIVE).setText(mainView.getString(R.string.StartScan));
                    }
                }
            } else if (state == 1) {
                blueToothStateInfo = mainView.getString(R.string.LeScaning);
            } else if (state == 2) {
                // A clone lets the adapter iterate its own list while the BLE manager keeps
                // changing the original; the annotation suppresses the unchecked cast warning.
                bluetoothDevices = (ArrayList<MyBluetoothDevice>) MyBluetoothBLEManager.getBluetoothDevices().clone();
                notifyDataSetChanged();
            } else if (state == 4) {
                blueToothStateInfo = mainView.getString(R.string.BeginConnect);
            } else if (state == 5) {
                blueToothStateInfo = mainView.getString(R.string.Connecting);
            } else if (state == 6) {
                blueToothStateInfo = mainView.getString(R.string.Connected);
            } else if (state == 7) {
                blueToothStateInfo = mainView.getString(R.string.BeginDisConnect);
            } else if (state == 8) {
                blueToothStateInfo = mainView.getString(R.string.DisConnecting);
            } else if (state == 3) {
                blueToothStateInfo = mainView.getString(R.string.DisConnected);
            } else if (state == 9) {
                blueToothStateInfo = mainView.getString(R.string.DisCoverServiceing);
            } else if (state == 10) {
                blueToothStateInfo = mainView.getString(R.string.NotDiscoverService);
            } else if (state == 12) {
                blueToothStateInfo = mainView.getString(R.string.DiscoverServiceFailed);
            } else if (state == 11) {
                blueToothStateInfo = mainView.getString(R.string.NoCharacteristic);
            } else if (state == 13) {
                blueToothStateInfo = mainView.getString(R.string.ConnectSuccess);
            } else if (state == 14) {
                blueToothStateInfo = mainView.getString(R.string.BluetoothDisabled);
            }
            Log.e("onBlueToothStateChange", "blueToothStateInfo:" + blueToothStateInfo);
            mainView.getSettingManager().setBluetoothStateTextView(blueToothStateInfo);
            if (mainView.getBluetoothEngine() != null) {
                bluetoothDevice = mainView.getBluetoothEngine().getBluetoothDevice();
                if (bluetoothDevice == null) {
                    mainView.getSettingManager().setBluetoothPTTKeyTextView(mainView.getString(R.string.bluetoothPTTButton));
                } else {
                    // For example, "<PTT label>\n(<name>)": the span runs from the newline to the
                    // end, so the bracketed device name is drawn at 80% size on a second line.
                    String string = mainView.getString(R.string.bluetoothPTTButton) + "\n(" + MyBluetoothBLEManager.getBlueToothDeviceName(bluetoothDevice) + ")";
                    SpannableStringBuilder style = new SpannableStringBuilder(string);
                    style.setSpan(new RelativeSizeSpan(0.8f), string.indexOf("\n"), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mainView.getSettingManager().setBluetoothPTTKeyTextView(style);
                }
            }
            // State 1 (scanning) or 2 (list update) opens the dialog. State 0 leaves it open with
            // StartScan, and any state from 3 up, such as 4 (begin connect), closes it.
            if (state == 1 || state == 2) {
                showSearchBluetoothDeviceDialog();
            }
            if (state > 2) {
                dismissDialog();
            }
        }
    }

    /**
     * Every method reads the bluetoothDevices field at call time, so after the field is replaced,
     * notifyDataSetChanged makes the list show the new snapshot.
     */
    class DeviceListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bluetoothDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return bluetoothDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions in the snapshot; they are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            BluetoothDevice bluetoothDevice = bluetoothDevices.get(position).getBluetoothDevice();
            // A recycled row is reused when one is offered; otherwise a new one is inflated
            // without a parent.
            if (convertView == null) {

                view = mainView.getLayoutInflater().inflate(R.layout.item_device, null);

            } else {
                view = convertView;
            }
            TextView textView = (TextView) view.findViewById(R.id.TextView_name);


            textView.setText(MyBluetoothBLEManager.getBlueToothDeviceName(bluetoothDevice));

            // Tagging the row with the platform device lets the click handler find it without
            // correcting for the header offset.
            view.setTag(bluetoothDevice);

            return view;
        }
    }

    public class DeviceListItemClickListener implements AdapterView.OnItemClickListener {

        public DeviceListItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Scanning stops on every click, even when a device is already set and nothing else
            // happens.
            mainView.getBluetoothEngine().stopLeScan();
            if (mainView.getBluetoothEngine().getBluetoothDevice() == null) {
                mainView.getBluetoothEngine().setBluetoothDevice((BluetoothDevice) view.getTag());
                mainView.getBluetoothEngine().connectGatt();
                // The dialog closes only after a connection attempt has started; if a device was
                // already set, it stays open.
                AndroidUtil.dismissDialog(AlertDialog_searchBlueTooth);
            }
        }
    }

}
