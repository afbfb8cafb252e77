/*
 * Gives the app one shared wrapper around the Flyscale2Manager returned by the PocService
 * system-service lookup. Each call is logged, and any exception is caught and logged.
 */
package android.flyscale;

import android.util.Log;

import com.jaltatix.PocService;

public class MyFlyscaleManager {

	private static final String TAG = "MyFlyscaleManager";
	private Flyscale2Manager flyscaleManager;
	private static MyFlyscaleManager instance;
	private PocService service;

	/**
	 * The first call's service fixes the instance. Arguments to later calls are ignored.
	 */
	public static MyFlyscaleManager getInstance(PocService service) {
		if (instance == null)
			instance = new MyFlyscaleManager(service);
		return instance;
	}

	private MyFlyscaleManager(PocService service) {
		this.service = service;
		this.flyscaleManager = (Flyscale2Manager) service
				.getSystemService(Flyscale2Manager.FLYSCALE_SERVICE);
		Log.i(TAG, "flyscaleManager:" + this.flyscaleManager);
	}

	public void turnOffLight(int lightType) {
		// The catch also covers a NullPointerException when the service lookup returned null.
		try {
			Log.i(TAG, "turnOffLight:" + lightType);
			this.flyscaleManager.turnOffLight(lightType);
		} catch (Exception e) {
			Log.i(TAG, "turnOffLight:" + e.getMessage());
		}
	}

	public void setLightColor(int lightType, int color) {
		try {
			Log.i(TAG, "setLightColor:" + lightType + "," + "color:" + color);
			this.flyscaleManager.setLightColor(lightType, color);
		} catch (Exception e) {
			Log.i(TAG, "setLightColor:" + e.getMessage());
		}
	}

}
