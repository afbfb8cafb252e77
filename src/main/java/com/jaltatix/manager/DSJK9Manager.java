/*
 * Switches hardware on this device model by writing values to fixed sysfs files through
 * AndroidUtil.writeToDevice. The single instance keeps the first service it is given as its
 * context.
 */
package com.jaltatix.manager;

import android.content.Context;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class DSJK9Manager {
	private static final String TAG = DSJK9Manager.class.getSimpleName();
	private static DSJK9Manager instance;
	private Context context;
	
	private DSJK9Manager(Context context){
		this.context = context;
	}
	
    public static DSJK9Manager getInstance(PocService service) {
        if (instance == null){
             instance = new DSJK9Manager(service);
        }
        return instance;
   }
    
	public void setLaserStatus(int status){
        AndroidUtil.writeToDevice(status, "/sys/kernel/infrared_ctrl/laserctrl");
    }
    
    /**
     * The infrared file and the motor file always get opposite values. Status 1 writes 1 and 0;
     * any other status writes 0 and 1.
     */
    public void setInfrareStatus(int status){
        if(status ==1){
            AndroidUtil.writeToDevice(1, "/sys/kernel/infrared_ctrl/infraredctrl");
            AndroidUtil.writeToDevice(0, "/sys/kernel/infrared_ctrl/motor_ctrl");
        }else{
            AndroidUtil.writeToDevice(0, "/sys/kernel/infrared_ctrl/infraredctrl");
            AndroidUtil.writeToDevice(1, "/sys/kernel/infrared_ctrl/motor_ctrl");
        }
    }
    
    public void setFlashlStatus(int status){
        AndroidUtil.writeToDevice(status, "/sys/kernel/infrared_ctrl/flashled_ctrl");
    }
    
    /**
     * Only status 0, 1 and 2 write anything. Any other value leaves the light file unchanged.
     */
    public void setLedStatus(int status){
        if(status == 0){
            AndroidUtil.writeToDevice("0", "/sys/devices/virtual/breathlightdrv/breathlight/open");
        }else if(status == 1){
            AndroidUtil.writeToDevice("4", "/sys/devices/virtual/breathlightdrv/breathlight/open");
        }else if(status == 2){
            AndroidUtil.writeToDevice("5", "/sys/devices/virtual/breathlightdrv/breathlight/open");
        }
    }
}
