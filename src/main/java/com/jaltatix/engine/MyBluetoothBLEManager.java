/*
 * Manages a Bluetooth LE push-to-talk accessory for PocService. startLeScan finds nearby devices,
 * and a saved or recognised device is connected through connectGatt. MyBluetoothGattCallback then
 * discovers services, subscribes to a characteristic chosen from fixed UUID lists, and turns
 * incoming notification bytes into PTT, SOS, volume and group actions on the service. Every state
 * change is reported to service.onBlueToothStateChange as one of the int constants below. After a
 * successful subscription, retryConnect is set, so an unexpected disconnect reconnects until
 * disconnect() clears it.
 */
package com.jaltatix.engine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.aill.androidserialport.ByteUtil;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyBluetoothDevice;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyBluetoothBLEManager {
	private static final String TAG = MyBluetoothBLEManager.class.getSimpleName();
	/**
	 * State codes sent to service.onBlueToothStateChange; scanning, connection, discovery and
	 * error states share this one int range, 0 to 14.
	 */
	public static final int NotLeScan = 0;
	public static final int LeScaning = 1;
	public static final int FindDevice = 2;
	public static final int DisConnected = 3;
	public static final int BeginConnect = 4;
	public static final int Connecting = 5;
	public static final int Connected = 6;
	public static final int BeginDisConnect = 7;
	public static final int DisConnecting = 8;
	public static final int DisCoverServiceing = 9;
	public static final int NotDiscoverService = 10;
	public static final int NoCharacteristic = 11;
	public static final int DiscoverServiceFailed = 12;
	public static final int ConnectSuccess = 13;
	public static final int BluetoothDisabled = 14;

	/**
	 * Lazily created singleton; the PocService from the first getInstance call is kept for the
	 * life of the instance.
	 */
	private static MyBluetoothBLEManager instance;
	private PocService service;
	private BleScanCallback bleScanCallback;
	private BluetoothAdapter bluetoothAdapter;
	private MyBluetoothGattCallback myBluetoothGattCallback;
	private BluetoothGatt bluetoothGatt;
	private BluetoothDevice bluetoothDevice;
	/**
	 * Static list of devices found across scans; entries are only added here and are deduplicated
	 * by address in onLeScan.
	 */
	private static ArrayList<MyBluetoothDevice> bluetoothDevices = new ArrayList<>();
	public static final int ScanTime = 1000 * 30;// 30s
	private BleScanTimeOutCallback bleScanTimeOutCallback;
	private boolean isBluetoothGattConnected;
	/**
	 * Cached WW_TB write characteristic, looked up on first writeWWTBData and cleared by
	 * disconnect so a new GATT looks it up again.
	 */
	private BluetoothGattCharacteristic wwtbCharacteristic;

	private MyBluetoothBLEManager(PocService service) {
		this.service = service;
		bleScanCallback = new BleScanCallback();
		myBluetoothGattCallback = new MyBluetoothGattCallback();
		bleScanTimeOutCallback = new BleScanTimeOutCallback();
		BluetoothManager bluetoothManager = (BluetoothManager) service.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
	}

	public static MyBluetoothBLEManager getInstance(PocService service) {
		if (instance == null) {
			instance = new MyBluetoothBLEManager(service);
		}
		return instance;
	}

	/**
	 * Scans only if there is a main view, permission is granted, an address was saved by a past
	 * successful connection and the auto-connect preference is on. When the adapter is off it only
	 * calls enable() and does not scan on this call.
	 */
	public void autoStartLeScan() {
		if (service.getMainView() == null) {
			return;
		}
		boolean checkBluetoothPermission = AndroidUtil.checkBluetoothPermission(service.getMainView());
		if (!checkBluetoothPermission) {
			return;
		}
		String address = AndroidUtil.loadSharedPreferences(service, "BlueToothPTTAddress", null);
		Log.e("autoStartLeScan", "address:" + address);
		boolean autoConnectBluetoothBLE = AndroidUtil.loadSharedPreferences(service, "AutoConnectBluetoothBLE", Constant.getDefaultAutoConnectBluetoothBLE());
		Log.e("autoStartLeScan", "autoConnectBluetoothBLE:" + autoConnectBluetoothBLE);
		if (address != null && autoConnectBluetoothBLE) {
			{
				boolean isEnabled = bluetoothAdapter.isEnabled();
				Log.e("autoStartLeScan", "isEnabled:" + isEnabled);
				if (!isEnabled) {
					bluetoothAdapter.enable();
				} else {
					// Passing true as isAuto lets onLeScan connect as soon as it sees the saved
					// address.
					service.voice(service.getString(R.string.pressPTT), true);
					startLeScan(true);
				}
			}
		}
	}

	public void requestBluetoothEnable() {
		try {
			Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);
		} catch (Exception e) {
			Log.e("requestBluetoothEnable", "" + e.getMessage());
		}
	}

	/**
	 * Returns the current adapter state; when it is off, it also launches the system enable
	 * request as a side effect. Any exception yields false.
	 */
	public boolean checkBluetoothEnabled() {
		try {
			boolean isEnabled = bluetoothAdapter.isEnabled();
			Log.e("checkBluetoothEnabled", "isEnabled:" + isEnabled);
			if (!isEnabled) {
				requestBluetoothEnable();
			}
			return isEnabled;
		} catch (Exception e) {
			Log.e("checkBluetoothEnabled", "" + e.getMessage());
		}
		return false;
	}


	public void startLeScan() {
		startLeScan(false);
	}
	
	/**
	 * Starts a scan that is stopped either by onLeScan finding its target, by stopLeScan, or by
	 * the timeout runnable after ScanTime ms.
	 */
	public void startLeScan(boolean isAuto) {
		try {
			if (service.getMainView() != null) {
				AndroidUtil.checkBluetoothPermission(service.getMainView());
			}
			// Missing BLE support only shows a toast; the scan is still attempted below.
			if (!service.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				AndroidUtil.showToast(service, service.getString(R.string.notSupportBLE));
			}
			// Reset here so the next successful connection is announced by voice exactly once;
			// enableNotification clears it.
			needVoiceConnectSucces=true;
			if (bluetoothAdapter != null&&checkBluetoothEnabled()) {
				// Cleared so that onLeScan's null check allows a new connection for this scan.
				bluetoothDevice = null;
				Log.e("startLeScan", "LeScaning");
				service.onBlueToothStateChange(LeScaning);// 扫描数据
				bleScanCallback.isAuto = isAuto;
				bluetoothAdapter.startLeScan(bleScanCallback);
				service.getHandler().postDelayed(bleScanTimeOutCallback, ScanTime);
			}
		} catch (Exception e) {
			Log.e("startLeScan", "" + e.getMessage());
		}
	}

	/**
	 * Receives each advertisement during a scan, records new named devices, and starts the
	 * connection when the target device appears.
	 */
	class BleScanCallback implements BluetoothAdapter.LeScanCallback {
		public boolean isAuto = false;

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			String name = device.getName();
			String address = device.getAddress();
			Log.e("onLeScan", "name\uff1a" + name);
			Log.e("onLeScan", "address\uff1a" + address);
			Log.e("onLeScan", "rssi:" + rssi);
			// For this version type, unnamed devices are dropped before they are recorded or
			// matched.
			if (Config.IsVersionType(Config.VERSION_Abell_Apoc_En) && name == null) {
				return;
			}
			MyBluetoothDevice btDevice = new MyBluetoothDevice(device, rssi);

			// A device without a name is not added to the list, but it can still match the saved
			// address below.
			if (!hasSearchDevice(address) && name != null) {
				bluetoothDevices.add(btDevice);
				{
					service.onBlueToothStateChange(FindDevice);
				}
			}

			String btAddr = AndroidUtil.loadSharedPreferences(service, "BlueToothPTTAddress", null);
			// Java binds && tighter than ||, so this reads (saved address matches and isAuto) or
			// (version is Ctyon GT and the name is exactly PTT-Z).
			if (btAddr != null && btAddr.equals(address) && isAuto || Config.VersionType == Config.VERSION_Ctyon_GT && name != null && name.equals("PTT-Z")) {
				stopLeScan();
				Log.e("onLeScan", "bluetoothDevice\uff1a" + bluetoothDevice);

				// The adapter can deliver further results for the same device before the scan
				// stops; this null check makes only the first result call connectGatt.
				if (bluetoothDevice == null) {
					bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
					Log.e("onLeScan", "bluetoothDevice\uff1a" + bluetoothDevice);
					connectGatt();
				}

			}
		}

	}

	/**
	 * Removing the timeout runnable first keeps it from firing later and reporting NotLeScan a
	 * second time.
	 */
	public void stopLeScan() {
		try {
			if (bluetoothAdapter != null) {
				service.getHandler().removeCallbacks(bleScanTimeOutCallback);
				service.onBlueToothStateChange(NotLeScan);
				bluetoothAdapter.stopLeScan(bleScanCallback);
			}
		} catch (Exception e) {
			Log.e("startLeScan", "" + e.getMessage());
		}

	}

	/**
	 * retryConnect is cleared before the DISCONNECTED callback arrives, so onConnectionStateChange
	 * will not reconnect.
	 */
	public void disconnect() {
		if (bluetoothGatt != null) {
			Log.e("disconnect", "BeginDisConnect");
			service.onBlueToothStateChange(BeginDisConnect);
			bluetoothGatt.disconnect();
			retryConnect = false;
			wwtbCharacteristic=null;
		}
	}

	/**
	 * Set true in enableNotification once a device is fully subscribed; read on disconnect to
	 * decide whether to reconnect.
	 */
	private boolean retryConnect = false;

	/**
	 * Needs bluetoothDevice set, either by onLeScan or by setBluetoothDevice; if it is null, the
	 * exception is caught and logged. The returned GATT is not kept here; bluetoothGatt is filled
	 * in by the callback.
	 */
	public void connectGatt() {
		try {
			if(checkBluetoothEnabled()) {
				Log.e("connectGatt", "BeginConnect:" + bluetoothDevice.getAddress());
				service.onBlueToothStateChange(BeginConnect);
				bluetoothDevice.connectGatt(service, false, myBluetoothGattCallback);
			}
		} catch (Exception e) {
			Log.e("connectGatt", "" + e.getMessage());
		}
	}

	public void discoverServices() {
		try {
			if (bluetoothGatt != null) {
				bluetoothGatt.discoverServices();
			}
		} catch (Exception e) {
			Log.e("connectGatt", "" + e.getMessage());
		}
	}

	/**
	 * Runs the post-connect steps in order: connection state, service discovery, subscription or
	 * PTT-Z verification write, then notification decoding.
	 */
	class MyBluetoothGattCallback extends BluetoothGattCallback {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			// Kept on every state change so discoverServices, enableWWTBNotification and
			// writeWWTBData use the latest GATT.
			bluetoothGatt = gatt;
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.e("onConnectionBlueToothStateChange", "Connected");
				service.onBlueToothStateChange(Connected);

				Log.e("onConnectionBlueToothStateChange", "DisCoverServiceing");
				service.onBlueToothStateChange(DisCoverServiceing);
				// The connected flag is set only after discovery is requested, so it means the
				// link is up, not that a characteristic is subscribed.
				gatt.discoverServices();
				isBluetoothGattConnected = true;
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				isBluetoothGattConnected = false;
				// The GATT is closed on each disconnect, so a reconnect always goes through
				// connectGatt and a new GATT object.
				gatt.close();
				
				if(checkBluetoothEnabled()) {
					Log.e("onConnectionBlueToothStateChange", "DisConnected");
					service.onBlueToothStateChange(DisConnected);
					service.voice(service.getString(R.string.BluetoothDisConnetced), true);
					Log.e("onConnectionBlueToothStateChange", "retryConnect:" + retryConnect);
					if (retryConnect)
						connectGatt();
				}else {
					Log.e("onConnectionBlueToothStateChange", "BluetoothDisabled");
					service.onBlueToothStateChange(BluetoothDisabled);
				}
				// Ends a talk burst still held when the link drops, so PTT does not stay on
				// without a release notification.
				if (isPTTPressed)
					service.OnEndPtt();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
				isBluetoothGattConnected = false;
				Log.e("onConnectionBlueToothStateChange", "DisConnecting");
				service.onBlueToothStateChange(DisConnecting);
			}else if (newState == BluetoothProfile.STATE_CONNECTING) {
				isBluetoothGattConnected = false;
				Log.e("onConnectionBlueToothStateChange", "Connecting");
				service.onBlueToothStateChange(Connecting);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Log.e("onServicesDiscovered", "GATT_SUCCESS");

				// Gets the discovered services plus those matched from ServiceUUIDS; handleService
				// uses the first service that yields a usable characteristic.
				List<BluetoothGattService> gattServices = getBluetoothGattService(gatt);
				Log.e("onServicesDiscovered", "bluetoothGattService size:" + gattServices.size());
				if (gattServices.size() == 0)
					service.onBlueToothStateChange(NotDiscoverService);
				else {
					handleService(gatt, gattServices);
				}
				// For WW_TB devices, notification on their own service is enabled one second
				// later, separately from the generic subscription done above.
				if(BluetoothUtil.getConnecteDeviceName().startsWith("WW_TB")) {
					service.getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							enableWWTBNotification(gatt);
						}
					}, 1000);
				}
			} else {
				Log.e("onServicesDiscovered", "DiscoverServiceFailed");
				service.onBlueToothStateChange(DiscoverServiceFailed);
			}

		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			Log.d(TAG, "onCharacteristicWrite:" + characteristic.getUuid() + ",status:" + status);
			// Completes the PTT-Z setup: once the verify write is reported, whatever its status,
			// notifications are enabled on that same characteristic.
			if (characteristic.getUuid().toString().equals(Characteristic_PTTZ_Verify))
				enableNotification(gatt, characteristic);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			Log.e("onCharacteristicChanged", "bluetoothDevice name:" + bluetoothDevice.getName());
			byte[] value = characteristic.getValue();
			String name = getBlueToothDeviceName(bluetoothDevice);
			Log.e("onCharacteristicChanged", "value.length" + value.length);
			Log.e("onCharacteristicChanged", "characteristic:" + characteristic + ":" + characteristic.getUuid().toString());
			if (value.length > 0) {				
				// ELET-PTT sends ASCII text; ELET1 and ELET2 must match exactly, while BATT
				// messages carry the battery level as the byte at index 4.
				if (name.startsWith("ELET-PTT")) {
					String valueStr = new String(value);
					Log.e("onCharacteristicChanged", "valueStr:" + valueStr);
					if (valueStr.equals("ELET1")) {
						service.OnStartPtt();
						isPTTPressed = true;
					} else if (valueStr.equals("ELET2")) {
						service.OnEndPtt();
						isPTTPressed = false;
					} else if (valueStr.startsWith("BATT")) 
					{
						byte b = value[4];
						Log.e("onCharacteristicChanged", "battery:" + b);
						service.onBluetoothBatteryChange(b);
					}
				}
				else if (name.startsWith("WW_TB")) {
					String valueStr = new String(value);
					Log.e("onCharacteristicChanged", "valueStr:" + valueStr);
					if(valueStr.startsWith("AT+PTT=1")) {
						service.OnStartPtt();
						isPTTPressed = true;
					}else if(valueStr.startsWith("AT+PTT=0")) {
						service.OnEndPtt();
						isPTTPressed = false;
					}else if(valueStr.startsWith("AT+SOS=1")) {
						service.sendSOSData();
					}
					else if(characteristic.getUuid().toString().equals(WWTBCharacteristicUUIDS.toLowerCase()))
					{
					}
				} 
				else if (name.startsWith("BTctr_")) {
					byte real_value = value[2];
					Log.e("onCharacteristicChanged", "real_value:" + real_value);
					if (real_value == 1) {
						service.OnStartPtt();
						isPTTPressed = true;
					} else {
						service.OnEndPtt();
						isPTTPressed = false;
					}
				}
				else if (name.startsWith("PTT")) {
					String valueStr = new String(value);
					Log.e("onCharacteristicChanged", "valueStr:" + valueStr);
					if (valueStr.startsWith("ELET1")) {
						service.OnStartPtt();
						isPTTPressed = true;
					} else if (valueStr.startsWith("ELET2")) {
						service.OnEndPtt();
						isPTTPressed = false;
					}
				}
				else {
					// Any other device sends a one-byte code in value[0]. For codes 1 and 0, the
					// BlueToothFunction preference picks the action: 0 means PTT press and
					// release, and any other value means SOS post and remove.
					byte value_0 = value[0];
					Log.e("onCharacteristicChanged", "value[0]\uff1a" + value_0);
					int function = AndroidUtil.loadSharedPreferences(service, "BlueToothFunction", 0);
					if (value_0 == 1) {
						if (function == 0) {
							service.OnStartPtt();
							isPTTPressed = true;
						} else {
							service.getSOSManager().post();
						}
					}
					else if (value_0 == 0) {
						if (function == 0) {
							service.OnEndPtt();
							isPTTPressed = false;
						} else {
							service.getSOSManager().remove();
						}
					}
					// 8
					else if (value_0 == 8 || value_0 == 16) {
							
					}
					// 32
					else if (value_0 == 32) {
						// Codes 32 and 64 step the default stream volume up or down, with the
						// system volume UI shown.
						AudioManager mAudioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
						mAudioManager.adjustStreamVolume(Config.getDefaultStreamType(), AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
					}
					// 64
					else if (value_0 == 64) {
						AudioManager mAudioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
						mAudioManager.adjustStreamVolume(Config.getDefaultStreamType(), AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
					}
					// 2
					else if (value_0 == 2) {
						service.getSOSManager().post();
					}
					// 3
					else if (value_0 == 3) {
						service.getSOSManager().remove();
					} else if (value_0 == 4) {
						service.enterPreviousGroup();
					} else if (value_0 == 5) {
						service.enterNextGroup();
					} else if (value_0 == -83) {
						service.OnStartPtt();
						isPTTPressed = true;
					} else if (value_0 == -53) {
						service.OnEndPtt();
						isPTTPressed = false;
					}	
				}
			}

		}

	}
	
	/**
	 * Formats a value as exactly two uppercase hex digits by keeping the last two or padding with
	 * a zero. For example, 0x106 gives 106 and then 06; 5 gives 05; -1 gives ffffffff and then FF.
	 */
	public String toHexString(int decimal) {
        String str = Integer.toHexString(decimal).toUpperCase();
        if (str.length() > 2) {
            str = str.substring(str.length()-2);
        }
        if (str.length() == 1) {
            str = "0" + str;
        }	
        return str;
	}

	/**
	 * Limits the connected voice prompt to once per scan; startLeScan sets it back to true.
	 */
	private boolean needVoiceConnectSucces =true;
	/**
	 * Walks the services in order and stops at the first one it can use. The PTT-Z service gets a
	 * verification write, and onCharacteristicWrite then subscribes. Any other service gets a
	 * direct subscription to its first listed characteristic. NoCharacteristic is reported when no
	 * service qualifies.
	 */
	public void handleService(BluetoothGatt gatt, List<BluetoothGattService> gattServices) {
		boolean hassGattService = false;
		for (BluetoothGattService bluetoothGattService : gattServices) {
			if (bluetoothGattService != null) {
				Log.e("onServicesDiscovered", "bluetoothGattService:Uuid:" + bluetoothGattService.getUuid());
				BluetoothGattCharacteristic bluetoothGattCharacteristic = null;
				UUID uuid = UUID.fromString(Characteristic_PTTZ_Verify.toLowerCase());
				bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(uuid);
				// The verify path needs all three: the characteristic exists, the device name is
				// exactly PTT-Z, and this service's UUID is the PTT-Z notify service.
				if (bluetoothGattCharacteristic != null && "PTT-Z".equals(bluetoothDevice.getName()) && bluetoothGattService.getUuid().toString().toUpperCase().equals(Service_PTTZ_Notify.toUpperCase())) {
					Log.e(TAG, "Characteristic_PTTZ_Verify:Address:" + bluetoothDevice.getAddress());
					// Address octets are parsed as hex with Integer.valueOf(x, 16).
					String address[] = bluetoothDevice.getAddress().split(":");

					int a = Integer.valueOf(address[0], 16) |0x23; // 35
					int c = Integer.valueOf(address[1], 16) &0x67; //103
					int e = Integer.valueOf(address[2], 16) ^0x22; // 34
					// g is the plain sum of the last three octets, up to 0x2FD; toHexString keeps
					// only its low two hex digits.
					int g = Integer.valueOf(address[3], 16) + Integer.valueOf(address[4], 16) + Integer.valueOf(address[5], 16);
					// Builds ten bytes as twenty hex characters: six fixed bytes, then a, c, e and
					// g. Worked example with octets 10:7F:22:01:02:03: a=0x10|0x23=0x33,
					// c=0x7F&0x67=0x67, e=0x22^0x22=0x00 and g=1+2+3=6, giving
					// 23026701220333670006.
					String verifyValue = toHexString(0x23) + toHexString(0x2) + toHexString(0x67) + toHexString(0x1) + toHexString(0x22) + toHexString(0x3) + toHexString(a) + toHexString(c) + toHexString(e) + toHexString(g);

					Log.e(TAG, "Characteristic_PTTZ_Verify:verifyValue:" + verifyValue);
					hassGattService = true;
					
					writeData(gatt, bluetoothGattCharacteristic, verifyValue);

				} else {
					bluetoothGattCharacteristic = getBluetoothGattCharacteristic(bluetoothGattService);
					if (bluetoothGattCharacteristic != null) {
						hassGattService = true;
						enableNotification(gatt, bluetoothGattCharacteristic);
					}
				}
				if (hassGattService)
					break;
			}
		}
		if (!hassGattService) {
			Log.e("onServicesDiscovered", "NoCharacteristic");
			service.onBlueToothStateChange(NoCharacteristic);
		}
	}

	/**
	 * Turns on notifications both locally and on the device, by writing the standard client
	 * configuration descriptor. It then treats the link as connected: it saves the address for
	 * autoStartLeScan, reports ConnectSuccess and arms retryConnect.
	 */
	public void enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
		if (bluetoothGattCharacteristic != null) {
			Log.e("onServicesDiscovered", "characteristic:" + bluetoothGattCharacteristic.getUuid());
			boolean ret1 = gatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
			BluetoothGattDescriptor bluetoothGattDescriptor = getBluetoothGattDescriptor(bluetoothGattCharacteristic);
			bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			boolean ret2 = gatt.writeDescriptor(bluetoothGattDescriptor);
			Log.e("onServicesDiscovered", "ConnectSuccess:" + ret1 + ":" + ret2);
			// Saving the address here means only devices that reached a subscription are
			// auto-reconnected later.
			AndroidUtil.saveSharedPreferences(service, "BlueToothPTTAddress", bluetoothDevice.getAddress());

			Log.e("onServicesDiscovered", "ConnectSuccess");
			service.onBlueToothStateChange(ConnectSuccess);

			retryConnect = true;
			if (needVoiceConnectSucces) {
				service.voice(service.getString(R.string.ConnectedPTT), false);
				needVoiceConnectSucces=false;
			}
			
		}
	}
    
	/**
	 * Subscribes to the WW_TB notify characteristic (FFE2 under service FFE1), using the given
	 * GATT or, if that is null, the stored one. Unlike enableNotification, it does not save the
	 * address or report ConnectSuccess, and any exception is only printed.
	 */
	public void enableWWTBNotification(BluetoothGatt mGatt) {
	        try {
	        		Log.i(TAG, "onServicesDiscovered:"+"gatt:"+mGatt+":"+bluetoothGatt);
					BluetoothGatt gatt=bluetoothGatt;
					if(mGatt!=null)
					{
						gatt=mGatt;
					}
	                BluetoothGattService bluetoothGattService = gatt.getService(UUID.fromString(WWTBServiceUUIDS.toLowerCase()));
	                
	                BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(WWTBCharacteristicUUIDS.toLowerCase()));
	                if (bluetoothGattCharacteristic != null) {
	        					Log.e("onServicesDiscovered", "characteristic:" + bluetoothGattCharacteristic.getUuid());
	        					boolean ret1 = gatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
	        					BluetoothGattDescriptor bluetoothGattDescriptor = getBluetoothGattDescriptor(bluetoothGattCharacteristic);
	        					bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
	        					boolean ret2 = gatt.writeDescriptor(bluetoothGattDescriptor);
	        					Log.e("onServicesDiscovered", "ConnectSuccess:" + ret1 + ":" + ret2);		
	                } else {
	        					Log.e("onServicesDiscovered", "NoCharacteristic");
	                }
	        }catch(Exception e)
	        {
	        		e.printStackTrace();
	        }
	    }
	/**
	 * Converts the hex string with ByteUtil and writes it as a write with response; the result
	 * arrives in onCharacteristicWrite, which continues the PTT-Z setup.
	 */
	private void writeData(BluetoothGatt gatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, String authData) {
		bluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		byte data[] = ByteUtil.hexStringToBytes(authData);
		Log.e(TAG, "writeData: length=" + data.length);
		bluetoothGattCharacteristic.setValue(data);
		gatt.writeCharacteristic(bluetoothGattCharacteristic);
		Log.e(TAG, "writeCharacteristic");
	}

	/**
	 * Sends raw bytes to the WW_TB write characteristic (FFE3 under service FFE1); it does nothing
	 * when there is no GATT, and exceptions are only printed.
	 */
	public void writeWWTBData(byte[] value) 
    {
    		try {
				if(bluetoothGatt!=null)
				{
					if(wwtbCharacteristic==null)
						wwtbCharacteristic = bluetoothGatt.getService(UUID.fromString(WWTBServiceUUIDS.toLowerCase())).getCharacteristic(UUID.fromString(WWTBWriteCharacteristicUUIDS.toLowerCase()));
					if(wwtbCharacteristic!=null)
					{
						wwtbCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
						Log.e(TAG, "writeWWTBData: length=" + value.length);
						wwtbCharacteristic.setValue(value);
						Log.e(TAG, "writeWWTBData:" + bluetoothGatt.writeCharacteristic(wwtbCharacteristic));	
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    		
    }

	/**
	 * Posted by startLeScan with a delay of ScanTime, and removed by stopLeScan; it ends a scan
	 * that found no target.
	 */
	class BleScanTimeOutCallback implements Runnable {

		@Override
		public void run() {
			Log.e("LeScanCallback", "NotLeScan");
			service.onBlueToothStateChange(NotLeScan);
			bluetoothAdapter.stopLeScan(bleScanCallback);
		}

	}

	/**
	 * Linear search of the static device list by exact address string.
	 */
	public boolean hasSearchDevice(String address) {
		for (MyBluetoothDevice dev : bluetoothDevices) {
			if (dev.getBluetoothDevice().getAddress().equals(address)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the static list itself, so callers see later additions from onLeScan.
	 */
	public static ArrayList<MyBluetoothDevice> getBluetoothDevices() {
		return MyBluetoothBLEManager.bluetoothDevices;
	}

	public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = bluetoothDevice;
	}

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	/**
	 * Uses the advertised name, or the address when the name is null, so callers that check
	 * prefixes never receive null.
	 */
	public static String getBlueToothDeviceName(BluetoothDevice device) {
		String name = device.getName();
		String address = device.getAddress();
		{
			if (name != null) {
			} else
				name = address;
		}
		return name;
	}


	/**
	 * Searched in this order by getBluetoothGattService; each service found is appended after the
	 * discovered ones.
	 */
	private static final String ServiceUUIDS[] = { "00004100-0000-1000-8000-00805F9B34FB",  // PTT-Z remote
			"8925D23D-03E4-4447-826C-418DADC7F483", "0000FFE0-0000-1000-8000-00805F9B34FB", "89A8591D-BB19-485B-9F59-58492BC33E24", "6ed46ed0-1616-2801-6ed4-6ed4aacd01ef", "0000FF01-0000-1000-8000-00805F9B34FB", "00001801-0000-1000-8000-00805f9b34fb",
			"0000FFF0-0000-1000-8000-00805F9B34FB" };

	/**
	 * Order matters: getBluetoothGattCharacteristic returns the first of these that the service
	 * contains.
	 */
	private static final String CharacteristicUUIDS[] = {
			"14C56166-6888-4089-B0CE-269D098FE528", 
			"0000FFE1-0000-1000-8000-00805F9B34FB", "894C8042-E841-461C-A5C9-5A73D25DB08E", "6ed46ed6-1616-2801-6ed4-6ed4aacd01ef", "0000FF01-0000-1000-8000-00805F9B34FB", "00004102-0000-1000-8000-00805F9B34FB",
			"0000FFF1-0000-1000-8000-00805F9B34FB", };

	/**
	 * Only the standard client characteristic configuration descriptor is looked for.
	 */
	private static final String DescriptorUUIDS[] = {  "00002902-0000-1000-8000-00805F9B34FB" };
	
	private static final String Service_PTTZ_Notify = "00004100-0000-1000-8000-00805F9B34FB".toLowerCase();  // PTT-Z remote 
	private static final String Characteristic_PTTZ_Verify =  "00004103-0000-1000-8000-00805F9B34FB".toLowerCase(); // PTT-Z remote 


	/**
	 * WW_TB devices use one service with separate notify (FFE2) and write (FFE3) characteristics.
	 */
	private static final String WWTBServiceUUIDS="0000FFE1-0000-1000-8000-00805F9B34FB";
	private static final String WWTBCharacteristicUUIDS="0000FFE2-0000-1000-8000-00805F9B34FB";
	private static final String WWTBWriteCharacteristicUUIDS="0000FFE3-0000-1000-8000-00805F9B34FB";
	
	/**
	 * Starts from the list gatt.getServices() returns and appends each ServiceUUIDS service the
	 * GATT reports.
	 */
	public List<BluetoothGattService> getBluetoothGattService(BluetoothGatt gatt) {
		List<BluetoothGattService> gattServices = gatt.getServices();
	
		for (BluetoothGattService bluetoothGattService : gatt.getServices()) {
			if (bluetoothGattService != null) {
				Log.e("MyBluetoothEngine", "bluetoothGattService1:" +bluetoothGattService.getUuid());	
			}
		}

		for (String serviceUUID : ServiceUUIDS) {
			BluetoothGattService bluetoothGattService = gatt.getService(UUID.fromString(serviceUUID.toLowerCase()));
			Log.e("MyBluetoothEngine", "getBluetoothGattService2:" + bluetoothGattService);
			if (bluetoothGattService != null) {
				Log.e("MyBluetoothEngine", "getBluetoothGattService3:" + bluetoothGattService.getUuid());
				gattServices.add(bluetoothGattService);
			}
		}
		
		return gattServices;
	}

	/**
	 * The first loop only logs; the result is the first CharacteristicUUIDS entry present on the
	 * service, or null.
	 */
	public BluetoothGattCharacteristic getBluetoothGattCharacteristic(BluetoothGattService bluetoothGattService) {
		for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattService.getCharacteristics()) {
			if (bluetoothGattCharacteristic != null) {
				Log.e("MyBluetoothEngine", "BluetoothGattCharacteristic:" + bluetoothGattCharacteristic.getUuid());
			}
		}
		for (String characteristicUUID : CharacteristicUUIDS) {
			BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(characteristicUUID.toLowerCase()));
			if (bluetoothGattCharacteristic != null) {
				Log.e("MyBluetoothEngine", "getBluetoothGattCharacteristic:" + bluetoothGattCharacteristic.getUuid());
				return bluetoothGattCharacteristic;
			}
		}
		return null;
	}

	/**
	 * Returns the configuration descriptor, or null if it is absent or a lookup throws.
	 */
	public BluetoothGattDescriptor getBluetoothGattDescriptor(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
		try {
			for (BluetoothGattDescriptor bluetoothGattDescriptor : bluetoothGattCharacteristic.getDescriptors()) {
				if (bluetoothGattDescriptor != null) {
					Log.e("MyBluetoothEngine", "bluetoothGattDescriptor:" + bluetoothGattDescriptor.getUuid());
				}
			}
			for (String descriptorUUID : DescriptorUUIDS) {
				BluetoothGattDescriptor bluetoothGattDescriptor = bluetoothGattCharacteristic.getDescriptor(UUID.fromString(descriptorUUID.toLowerCase()));
				if (bluetoothGattDescriptor != null) {
					Log.e("MyBluetoothEngine", "getBluetoothGattDescriptor:" + bluetoothGattDescriptor.getUuid());
					return bluetoothGattDescriptor;
				}
			}
		} catch (Exception e) {
			Log.e("connectGatt", "" + e.getMessage());
		}
		return null;
	}

	public boolean isBluetoothGattConnected() {
		return isBluetoothGattConnected;
	}

	public void setBluetoothGattConnected(boolean isBluetoothGattConnected) {
		this.isBluetoothGattConnected = isBluetoothGattConnected;
	}
	
	/**
	 * True between a press and its release, as decoded in onCharacteristicChanged; a disconnect
	 * while it is true calls OnEndPtt.
	 */
	private boolean isPTTPressed=false;
	
}
