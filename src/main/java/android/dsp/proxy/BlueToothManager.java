/*
 * Wraps the Bluetooth part of the DSP service in plain calls. The constructor asks the IDspManager
 * once for an IBlueToothManager binder and keeps it; ConnetBT and DsiconnectBT each pack their
 * four arguments into a Bundle and pass it to that binder. The class also holds string constants
 * for intent actions and extra keys. A RemoteException during the lookup leaves the binder null,
 * which makes both calls return without doing anything, and a RemoteException during a call is
 * only logged, so callers never get a result.
 */
package android.dsp.proxy;

import android.dsp.IDspManager;
import android.dsp.common.IBlueToothManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

public class BlueToothManager {
	private final String TAG="BlueToothManager";
	
	public  static final String NB_DELELT_BOND_BT_DEVICE = 
	        "android.hytera.NB_DELELT_BOND_BT_DEVICE";  
	    
	public  static final String NB_DELELT_ADDRESS = 
	        "android.hytera.NB_DELELT_BOND_BT_DEVICE";
	
	    /** Connect to bluetooth. */    
	public static final String BT_CONNECT_DEVICE = 
	        "android.hytera.bluetoothmanager.BT_CONNECT_DEVICE"; 
	    
	    /** busy notification. */
	public static final String BT_BUSY_NOTIFY = 
	        "android.hytera.bluetoothmanager.BT_BUSY_NOTIFY"; 
	    
	    /** not allow connect. */
	public static final String BT_NOT_ALLOW_CONNECT = 
	        "android.hytera.bluetoothmanager.BT_NOT_ALLOW_CONNECT";   
	      
	    /** acknowledge event string . */
	public static final String BT_ACK_EVENT = 
	        "android.hytera.bluetoothmanager.BT_ACK_EVENT";
	    
	    /** acknowledge data string . */
	public static final String BT_ACK_EVENT_DATA = 
	        "android.hytera.bluetoothmanager.BT_ACK_EVENT_DATA";        
	    
	    /** acknowledge result . */
	public static final String BT_ACK_EVENT_RESULT = 
	        "android.hytera.bluetoothmanager.BT_ACK_EVENT_RESULT";     

	    /** acnknowledge event type string . */
	    
	public static final String BT_ACK_EVENT_TYPE = 
	        "android.hytera.bluetoothmanager.BT_ACK_EVENT_TYPE";
	    
	    /** USNOL string . */
	public static final String BT_ACK_USNOL = 
	        "android.hytera.bluetoothmanager.BT_ACK_USNOL";    
	    
	    /** USNOL data . */
	public static final String BT_ACK_USNOL_DATA = 
	        "android.hytera.bluetoothmanager.BT_ACK_USNOL_DATA"; 
	    
	    /** this means all paired device will be deleted. */
	public static final String ALL_DEVICE_DELETE_ADDRESS = "20:20:20:20:20:20";  
	
	
	public static final String BT_CONNECT_TIME_OUT = 
	        "android.hytera.bluetoothmanager.BT_CONNECT_TIME_OUT";
	
	  /** key to the intent string. */
    public static final String BT_ACTION = "bt_action";
    public static final String BT_STATE_ADDRESS = "bt_state_address";
    public static final String BT_STATE_CHANGE_NOTIFY = "bt_state_change_notify";
    public static final String BT_STATE_CHANGE_TYPE = "bt_state_change_type";
    public static final String BT_STATE_PROCESS_SUCCRSS = "bt_state_process_success";
    public static final String BT_STATE_CHANGE_OPCODE = "bt_state_change_opcode";
	
	/** The key to the action of intent. */
   public static final String ACTION_DEVICE_STATUS = "hytera.intent.DEVICE_STATUS";
   public static final String ACTION_NOT_IN_WHITE_LIST = "hytera.intent.ACTION_NOT_IN_WHITE_LIST";
   public static final String ACTION_NOT_ALLOWED_CONNECT = "ndroid.hytera.bluetoothmanager.ACTION_NOT_ALLOWED_CONNECT";
   public static final String ACTION_MAX_PAIRED_COUNT = "ndroid.hytera.bluetoothmanager.ACTION_MAX_PAIRED_COUNT";
   /**
    * These headset and SPP extra keys contain spaces and are matched as exact strings, so readers
    * should use the constants rather than retyped text.
    */
   public static final String  HEADSET_ADDRESS = "headset address";
   public static final String  HEADSET_STATE = "headset state";
   public static final String  SPP_ADDRESS = "spp address";
   public static final String  SPP_STATE = "spp state";
   
   
	
	/**
	 * Null when the constructor's lookup threw; it is assigned nowhere else, so in that case both
	 * public calls return at once for the object's lifetime.
	 */
	private IBlueToothManager mService = null;
	/**
	 * A null dspManager is not checked and throws NullPointerException here, while a
	 * RemoteException is printed and construction still completes.
	 */
	public BlueToothManager(IDspManager dspManager) {
		try {
			mService = dspManager.getIBlueToothManager();
		} catch (RemoteException e) {
			e.printStackTrace();
			return;
		}
		
	
	}

	
	/**
	 * Only addr and the binder are checked; power and name may be null and go into the Bundle as
	 * they are. Arguments travel by position under key_param_1 to key_param_4: for example, iSize
	 * 6 and a six-byte address become key_param_1 = 6 and key_param_2 = that array. A call dropped
	 * for a null addr, a missing binder or a remote failure looks the same to the caller as one
	 * that went through.
	 */
	public void ConnetBT(int iSize,byte[] addr,int [] power,String name) {
		if(addr==null || mService==null)
		{
			return ;
		}
		try {
			Bundle mData=new Bundle();
			mData.putInt("key_param_1", iSize);
			mData.putByteArray("key_param_2", addr);
			mData.putIntArray("key_param_3", power);
			mData.putString("key_param_4", name);
			
			mService.ConnetBT(mData);
		} catch (RemoteException e) {
			// Only the tag and method name are logged; the exception's details are not kept.
			Log.e(TAG, "[ConnetBT] RemoteException");
			return;
		}
	}
	
	/**
	 * Same guard and same four keys as ConnetBT, differing only in the binder method called, so
	 * any change to the Bundle layout has to be made in both methods.
	 */
	public void DsiconnectBT(int iSize,byte[] addr,int [] power,String name) {
		if(addr==null || mService==null)
		{
			return ;
		}
		try {
			Bundle mData=new Bundle();
			mData.putInt("key_param_1", iSize);
			mData.putByteArray("key_param_2", addr);
			mData.putIntArray("key_param_3", power);
			mData.putString("key_param_4", name);
			
			mService.DsiconnectBT(mData);
		} catch (RemoteException e) {
			Log.e(TAG, "[DsiconnectBT] RemoteException");
			return;
		}
	}
}
