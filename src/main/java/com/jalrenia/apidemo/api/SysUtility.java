/*
 * Binds to a device-manager service in another package, found by an explicit action and package
 * name, and passes the resulting proxy to one registered listener. Binding starts in the
 * constructor and completes asynchronously. The listener is read only when the connect callback
 * fires, so one set after construction still receives the proxy unless the callback has already
 * run. release unbinds and drops the proxy.
 */
package com.jalrenia.apidemo.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.jalrenia.api.manager.IDeviceMgrService;

public class SysUtility {
	private final String TAG = SysUtility.class.getSimpleName();

	public interface OnServiceConnectListener {
		void serviceDeviceMgrConnected(IDeviceMgrService mDeviceMgrService);
	}

	private Context mContext;

	private IDeviceMgrService mDeviceMgrService;
	private OnServiceConnectListener mListener;

	public SysUtility(Context context) {
		this.mContext = context;

		startApiService();
	}

	private ServiceConnection deviceMgrConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName arg0, IBinder service) {
			Log.d(TAG, "deviceMgr onServiceConnected listener = " + mListener);
			// asInterface turns the raw binder into the typed proxy that callers use for remote
			// calls.
			mDeviceMgrService = IDeviceMgrService.Stub.asInterface(service);
			if (mListener != null) {
				mListener.serviceDeviceMgrConnected(mDeviceMgrService);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Only this class's copy is cleared; a listener that stored the proxy keeps its own
			// reference.
			mDeviceMgrService = null;
		}
	};

	private void startApiService() {
		Intent intent = new Intent();
		intent.setAction("com.jalrenia.api.DEVICE_MANAGER_SERVICE");
		intent.setPackage("com.jalrenia.apiservice");
		mContext.bindService(intent, deviceMgrConnection,
				Context.BIND_AUTO_CREATE);
	}

	public void release() {
		if (deviceMgrConnection != null) {
			mContext.unbindService(deviceMgrConnection);
			// Nulling the connection makes a second release skip unbindService, which throws for a
			// connection that is no longer registered.
			deviceMgrConnection = null;
		}
		if (mDeviceMgrService != null) {
			mDeviceMgrService = null;
		}
	}


	public void setOnServiceConnectListener(OnServiceConnectListener listener) {
		this.mListener = listener;
	}
}
