/*
 * Drives a small 128-pixel-wide LCD through the system "lcddisplay" service and maps hardware keys
 * onto PocService actions. Each refresh in updateContentView resets the display mode, draws an
 * icon and text in the upper row, draws an icon and text in the lower row, then requests a display
 * update. Every draw builds a destination Rect from the layout constants and passes it to
 * setDisplayPicture or setDisplayString, which only log a RemoteException. The static
 * CurrentKnobFunction is shared by all instances and decides whether the volume keys change the
 * volume or step through users and groups.
 */
package com.jaltatix.specialview;

import android.app.lcddisplay.ILcdDisplayService;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class GaoDaE350gView extends View {

    private static String TAG = "GaoDaE350gView";
    /**
     * Layout in LCD pixels: rows are Height_Line apart, so the upper row spans y 14 to 31 and the
     * lower row 31 to 48; icons occupy x 5 to 22.
     */
    private static final int SCREEN_WIDTH = 128;
    private static final int Top = 14;
    private static final int Width_Icon = 17;
    private static final int Height_Icon = 17;
    private static final int Height_Line = 17;

    private static final int Left_Icon = 5;
    private static final int Left_Text = Left_Icon ;

    private MainView mainView;

    public static final int KnobFunction_ChangeVolume = 1;
    public static final int KnobFunction_Custom = 2;
    /**
     * Static, so the knob mode is kept across instances and can be read through
     * getCurrentKnobFunction; it starts in volume mode and only key 283 in onKeyUp changes it.
     */
    private static int CurrentKnobFunction = KnobFunction_ChangeVolume;

    protected ILcdDisplayService iLcdDisplayService;
    public GaoDaE350gView(MainView mainView) {
        super(mainView);
        this.mainView = mainView;
        // Looked up once from the service; every drawing method below calls through this field.
        iLcdDisplayService = (ILcdDisplayService) mainView.getService().getSystemService("lcddisplay");
    }

    /**
     * Does nothing when the service is gone, because the row helpers read their state from it. The
     * drawing calls sit between initDisplayMode and updateLCDDisplay, so one refresh sends the
     * mode reset, both rows and the update request in that order.
     */
    public void updateContentView(String errorInfo) {
        Log.d(TAG, "updateContentView：" + errorInfo);
        if (mainView.getService() != null) {
            initDisplayMode();
            drawIcon2(AndroidUtil.getDrawableResourceId("group_black"));
            doDrawText2();
            doDrawText3(errorInfo);
            updateLCDDisplay();
        }
    }

    public void initDisplayMode() {
        try {
            iLcdDisplayService.initDisplayMode(1, 0);
        } catch (RemoteException e) {
            Log.i(TAG, "initDisplayMode:" + e.getMessage());
        }
    }

    public void updateLCDDisplay() {
        try {
            iLcdDisplayService.updateLCDDisplay();
        } catch (RemoteException e) {
            Log.i(TAG, "updateLCDDisplay:" + e.getMessage());
        }
    }


    /**
     * Upper row. The group name appears only when online, in a group, and either ShowType is 1 or
     * a temporary group exists. When online and in a group otherwise, a user-selection prompt
     * appears, with any filter in parentheses; e.g. filter "ab" gives the prompt followed by
     * "(ab)". Every other case shows the not-in-group text.
     */
    private void doDrawText2() {
        PocService service = mainView.getService();
        if (service.isOnLine()) {
            if (PocService.ShowType == 1 || service.HasTmpGroup()) {
                if (service.isInGroup()) {
                    drawText2(service.GetActiveGroupName());
                } else {
                    drawText2(service.getString(R.string.notInGroup));
                }
            } else {
                if (service.isInGroup()) {
                    if (service.getUserFilter().length() > 0) {
                        drawText2(service.getString(R.string.PleaseSelectUser) + "(" + service.getUserFilter() + ")");
                    } else {
                        drawText2(service.getString(R.string.PleaseSelectUser));
                    }
                } else {
                    drawText2(service.getString(R.string.notInGroup));
                }
            }
        } else {
            drawText2(service.getString(R.string.notInGroup));
        }
    }

    private void doDrawText3(String errorInfo) {
        PocService service = mainView.getService();
        // The microphone icon is drawn first as the default; branches that need another icon draw
        // it into the same rectangle afterwards.
        drawIcon3(AndroidUtil.getDrawableResourceId("mic_black"));
        // A pending SOS message takes priority over talk info, user selection and the offline
        // error.
        String sosMessage = service.getMessageManager().getFirstSOSMessage();
        if (sosMessage != null) {
            drawIcon3(AndroidUtil.getDrawableResourceId("sos_black"));
            drawText3(sosMessage);
        } else {
            if (service.isOnLine()) {
                if (service.getTalkInfo() != null) {
                    drawText3(service.getTalkInfo());
                } else {
                    if (PocService.ShowType == 1 || service.HasTmpGroup()) {
                        drawText3(service.getString(R.string.FreeRightOfSpeech));
                    } else {
                        // Counts online users in the group given by getShowGroupIdx; with none,
                        // the search icon and the no-online-user text are shown.
                        if (service.getOnlineUserCount(service.getShowGroupIdx()) > 0) {
                            long selectedUserId = service.getSelectedUserId();
                            if (selectedUserId > 0) {
                                User user = service.getUser(selectedUserId);
                                if (user != null) {
                                    drawIcon3(AndroidUtil.getDrawableResourceId("search_black"));
                                    drawText3(user.getName());
                                } else {
                                    drawText3(service.getString(R.string.FreeRightOfSpeech));
                                }
                            } else {
                                drawText3(service.getString(R.string.FreeRightOfSpeech));
                            }
                        } else {
                            drawIcon3(AndroidUtil.getDrawableResourceId("search_black"));
                            drawText3(service.getString(R.string.NoOnlineUser));
                        }
                    }
                }
            } else {
                // Offline: the caller's error text is shown with the info icon, or the free-speech
                // text when errorInfo is null.
                if (errorInfo != null) {
                    drawIcon3(AndroidUtil.getDrawableResourceId("info_black"));
                    drawText3(errorInfo);
                } else {
                    drawText3(service.getString(R.string.FreeRightOfSpeech));
                }
            }
        }
    }


    private void drawIcon2(int resId) {
        Log.i(TAG, "drawIcon2");
        Rect rect = new Rect(Left_Icon, Top, Left_Icon + Width_Icon, Top + Height_Icon);
        setDisplayPicture(resId,rect);
    }

    private void drawIcon3(int resId) {
        Log.i(TAG, "drawIcon3");
        // Same rectangle as drawIcon2, moved down by one Height_Line: (5, 31, 22, 48).
        Rect rect = new Rect(Left_Icon, Top + Height_Line, Left_Icon + Width_Icon, Top + Height_Icon + Height_Line);
        setDisplayPicture(resId,rect);
    }

    public void setDisplayPicture(int resId,Rect dstrect){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Disabling density scaling keeps the decoded bitmap at the resource's own pixel size.
        options.inScaled = false;
        Bitmap bitMap = BitmapFactory.decodeResource(mainView.getResources(), resId, options);
        try {
            iLcdDisplayService.setDisplayPicture(bitMap,dstrect);
        } catch (RemoteException e) {
            Log.i(TAG, "setDisplayPicture:" + e.getMessage());
        }
    }

    private void drawText2(String txt) {
        Log.i(TAG, "drawText2:" + txt);
        // Left edge is 5 + 17 + 5 = 27, leaving a 5-pixel gap after the icon; the right edge is
        // the full width of 128.
        Rect rect = new Rect(Left_Text + Width_Icon + 5, Top, SCREEN_WIDTH, Top + Height_Icon);
        setDisplayString(txt,rect);
    }

    private void drawText3(String txt) {
        Log.i(TAG, "drawText3:" + txt);
        Rect rect = new Rect(Left_Text + Width_Icon + 5, Top + Height_Line, SCREEN_WIDTH, Top + Height_Icon + Height_Line);
        setDisplayString(txt,rect);
    }

    public void setDisplayString(String displayString, Rect dstrect){
        try {
            iLcdDisplayService.setDisplayString(displayString,dstrect);
        } catch (RemoteException e) {
            Log.i(TAG, "setDisplayString:" + e.getMessage());
        }
    }

    public void onKeyDown(int keyCode) {
        Log.i(TAG, "onKeyDown:keyCode:" + keyCode);
    }

    /**
     * A long press of key 282 toggles single-call mode; a normal release of the same key in
     * onKeyUp announces name, group and battery instead.
     */
    public void onKeyLong(int keyCode) {
        Log.i(TAG, "onKeyLong:keyCode:" + keyCode);
        PocService pocService = mainView.getService();
        if (keyCode == 282 && pocService != null) {
        	pocService.switchSingleCallMode();
        }
    }

    public void onKeyUp(int keyCode) {
        Log.i(TAG, "onKeyUp:keyCode:" + keyCode);
        PocService pocService = mainView.getService();
        if (pocService != null) {
            // In custom knob mode the volume keys navigate: in single-call mode without a
            // temporary group they step to the next or previous user, otherwise to the next or
            // previous group. In volume mode they change the volume and post the volume-change
            // voice callback.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (CurrentKnobFunction == KnobFunction_Custom) {
                    if (pocService.isSingleCallMode() && !pocService.HasTmpGroup()) {
                        pocService.selectNextUser();
                    } else {
                        pocService.enterNextGroup();
                    }
                } else {
                	AndroidUtil.LowerVolume(mainView);
                	mainView.getService().postPlayVolumeChangeVoiceCallBack();
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (CurrentKnobFunction == KnobFunction_Custom) {
                    if (pocService.isSingleCallMode() && !pocService.HasTmpGroup()) {
                        pocService.selectPreviousUser();
                    } else {
                        pocService.enterPreviousGroup();
                    }
                } else {
                    
                    AndroidUtil.RaiseVolume(mainView);
                    mainView.getService().postPlayVolumeChangeVoiceCallBack();
                }
            }else if(keyCode == 283) {
            	if(CurrentKnobFunction == KnobFunction_Custom) {
            		CurrentKnobFunction = KnobFunction_ChangeVolume;
            	}else if(CurrentKnobFunction == KnobFunction_ChangeVolume) {
            		CurrentKnobFunction = KnobFunction_Custom;
            	}
            	pocService.getLedManager().setGaoDaLed();
            	pocService.getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("turn"));
            }else if (keyCode == 282) {
                pocService.voiceNameAndGroup(true);
                pocService.voiceBattery(false);
            } 
        }

    }
   
    public static int getCurrentKnobFunction() {
    	return CurrentKnobFunction;
    }
}
