/*
 * Maps this device's broadcast key intents to PTT, volume, group, SOS, video and photo actions.
 * Four keys (P2, P1volume, BSOS, SHOOT) share one 1-second long-press timer. Down sets
 * isShortPress and arms LongClickCallback; up cancels the timer and runs the short action only if
 * the timer had not fired. The long action depends on the key and on whether the build is the
 * HaloPTT version type.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;

public class B0XCHIPZ1 extends DeviceHandler {
    /**
     * Only one callback is pending at a time, since arming a timer for a new key cancels the
     * previous one.
     */
    private LongClickCallback longClickCallback;
	
	public B0XCHIPZ1(PocService service) {
		super(service);
	}

	@Override
	public String[] getActions() {
		return new String[]{"android.intent.action.P2.down", "android.intent.action.P2.up",
				"android.intent.action.P1volume.down", "android.intent.action.P1volume.up", "android.intent.action.P1.down",
				"android.intent.action.P1.up", "android.intent.action.PTT.down", "android.intent.action.PTT.up",
				"android.intent.action.BSOS.down", "android.intent.action.BSOS.up", "android.intent.action.SHOOT.down",
				"android.intent.action.SHOOT.up"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if("android.intent.action.P2.down".equals(action)) {
			isShortPress=true;
			postDelayedLongClick(intent);
			return true;
		}else if("android.intent.action.P2.up".equals(action)) {
			removeLongClickCallback();
			if (isShortPress) {
				AndroidUtil.LowerVolume(service);
			}
			return true;
		}else if("android.intent.action.P1volume.down".equals(action)) {
			isShortPress=true;
			postDelayedLongClick(intent);
			return true;
		}else if("android.intent.action.P1volume.up".equals(action)) {
			removeLongClickCallback();
			if (isShortPress) {
				AndroidUtil.RaiseVolume(service);
			}
			return true;
		}else if("android.intent.action.P1.down".equals(action)) {
			return true;
		}else if("android.intent.action.P1.up".equals(action)) {
			return true;
		}else if("android.intent.action.PTT.down".equals(action)) {
			service.OnStartPtt();
			return true;
		}else if("android.intent.action.PTT.up".equals(action)) {
			service.OnEndPtt();
			return true;
		}else if("android.intent.action.BSOS.down".equals(action)) {
			isShortPress=true;
			postDelayedLongClick(intent);
			return true;
		}else if("android.intent.action.BSOS.up".equals(action)) {
			removeLongClickCallback();
			if (isShortPress) {
				service.endUploadVideo();
			}
			return true;
		}else if("android.intent.action.SHOOT.down".equals(action)) {
			isShortPress=true;
			postDelayedLongClick(intent);
			return true;
		}else if("android.intent.action.SHOOT.up".equals(action)) {
			removeLongClickCallback();
			if (isShortPress) {
				// On HaloPTT the SHOOT key changes group (short goes to the next group, long to
				// the previous one). Otherwise a short press calls takePhoto(true, 60000) and a
				// long press does nothing.
				if (Config.IsVersionType(Config.Version_HaloPTT)) {
					service.enterNextGroup();
				} else {
					service.takePhoto(true, 60000);
				}
			}
			return true;
		}
		return false;
	}
	
	public void postDelayedLongClick(Intent intent) {
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback,1000);
    }
	
    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }
	
    @Override
    public boolean handleKey(KeyEvent event) {
        return false;
    }

    /**
     * 长按处理跳转
     */
    class LongClickCallback implements Runnable {
    	private Intent intent;
        public LongClickCallback(Intent intent) {
        	this.intent=intent;
        }
        /**
         * Runs after 1000 ms of holding. It clears isShortPress so the up event skips the short
         * action, then picks the long action from the stored intent's action. BSOS sends SOS in
         * every build. P1volume and P2 change group only outside HaloPTT, so on HaloPTT a long
         * hold of those keys changes neither volume nor group.
         */
        public void run() {
        	isShortPress=false;
        	if (intent.getAction().equals("android.intent.action.BSOS.down")) {
    			service.sendSOSData();
				return;
			}
        	if (intent.getAction().equals("android.intent.action.SHOOT.down")) {
        		if (Config.IsVersionType(Config.Version_HaloPTT)) {
					service.enterPreviousGroup();
				}
			} else if (intent.getAction().equals("android.intent.action.P1volume.down")) {
				if (!Config.IsVersionType(Config.Version_HaloPTT)) {
					service.enterNextGroup();
				}
			} else if (intent.getAction().equals("android.intent.action.P2.down")) {
				if (!Config.IsVersionType(Config.Version_HaloPTT)) {
					service.enterPreviousGroup();
				}
			}
        }
    }
}
