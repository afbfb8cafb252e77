/*
 * Maps one handset's hardware key broadcasts onto push-to-talk, group, announcement and location
 * actions of PocService, and drives its LEDs and GPS switch. onReceive picks the behaviour for
 * each build variant through Config.IsVersionType. Most keys send a down, longpress and up trio:
 * down sets the inherited isShortPress flag, longpress clears it, and up acts only if it is still
 * set. When a talk key is pressed outside its target group, needEnterGroupId, downKeyAction and a
 * HandlerPost repeat the group switch. This goes on until notifyUpdateGroup sees the target active
 * and starts talking, or until the retries end. Key two times its own long press with a delayed
 * Runnable on the service handler.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;

public class T522A extends DeviceHandler {
    private static final String TAG = T522A.class.getSimpleName();
    /**
     * Group the current key press must reach before talking; 0 means no switch is pending, and
     * both notifyUpdateGroup and the callback's onEnd require it to be above 0.
     */
    private long needEnterGroupId;
    /**
     * Action of the talk key still held, or null once it is released; a pending group switch
     * starts PTT or plays the failure prompt only while this is non-null.
     */
    private String downKeyAction;
    /**
     * Running retry of the group switch, or null when none runs; cancelEnterGroupHandlerPost and
     * onEnd reset it, so a new press never stacks a second retry.
     */
    private HandlerPost enterGroupHandlerPost;
    /**
     * Last knob channel passed to EnterGroup; it starts at 0, so a knob reading of 0 enters no
     * group until another value has been seen.
     */
    private int groupid=0;

    /**
     * Pending delayed Runnable for key two, kept so that the up event can remove it.
     */
    private LongClickCallback longClickCallback;


    public T522A(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        // Each action listed here has a branch in onReceive that returns true, several of them
        // only to consume the event.
        return new String[]{"com.dfl.a9.camdown", "com.dfl.ptt.longpress", "com.dfl.a9.camup",
                "android.intent.action.knob.down", "android.intent.action.knob.up",
                "android.intent.action.SOS.down", "android.intent.action.SOS.longpress",
                "android.intent.action.SOS.up", "com.android.extKey.three.down",
                "com.android.extKey.three.shortpress", "com.android.extKey.three.longpress",
                "com.android.extKey.three.up", "com.android.extKey.one.down", "com.android.extKey.one.shortpress",
                "com.android.extKey.one.longpress", "com.android.extKey.one.up", "com.android.extKey.voice.down",
                "com.dfl.voice.down", "com.dfl.voice.longpress", "com.android.extKey.voice.up", "com.dfl.knob",
                "com.android.extKey.two.down", "com.android.extKey.two.longpress", "com.android.extKey.two.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, final Intent intent) {
        // Logs the three group ids that the talk-key branches compare, which shows why a press
        // started PTT or a group switch.
        Log.i(TAG,"ActiveGroupId:"+service.GetActiveGroupId());
        Log.i(TAG,"FirstGroupId:"+service.getFirstGroupId());
        Log.i(TAG,"LastGroupIdExcludeFirstGroupId:"+service.getLastGroupIdExcludeFirstGroupId());
        // Channel reported by the knob broadcast; a missing extra reads as 0, and only the
        // com.dfl.knob branch uses it.
        int frequencyNum = intent.getIntExtra("frequencyNum",0);
        if ("com.dfl.a9.camdown".equals(action)) {
            downKeyAction = action;
            if (Config.IsVersionType(Config.VERSION_Syco)) {
                if (service.isInGroup()) {
                    // Talks at once when already in the target group or when there is no group
                    // besides the first (id 0). Example: with active 7 and last 7 it starts PTT;
                    // with active 3 and last 7 it records 7 and starts switching.
                    if (service.GetActiveGroupId() == service.getLastGroupIdExcludeFirstGroupId() || service.getLastGroupIdExcludeFirstGroupId() == 0) {
                        service.OnStartPtt();
                    } else {
                        // Drops any earlier retry before replacing it, so that only one switch
                        // runs at a time.
                        cancelEnterGroupHandlerPost();
                        needEnterGroupId = service.getLastGroupIdExcludeFirstGroupId();
                        enterGroupHandlerPost = new HandlerPost(service.getHandler(), 2000, 3, new EnterGroupHandlerPostCallBack());
                        // Posted with no delay, so the first EnterGroup request goes out at once;
                        // PTT itself waits for notifyUpdateGroup.
                        enterGroupHandlerPost.postDelayed(0);
                    }
                } else {
                    service.voice(service.getString(R.string.notInGroup), true);
                }
            } else {
                // Builds other than Syco talk in whichever group is active, without any switch.
                Log.i(TAG,"OnStartPtt");
                service.OnStartPtt();
            }
            return true;
        } else if ("com.dfl.ptt.longpress".equals(action)) {
            return true;
        } else if ("com.dfl.a9.camup".equals(action)) {
            // Releasing the key clears the pending switch state before ending PTT, so a late group
            // update or onEnd can no longer start talking or play the failure prompt.
            downKeyAction = null;
            needEnterGroupId = 0;
            cancelEnterGroupHandlerPost();
            service.OnEndPtt();
            return true;
        } else if ("android.intent.action.knob.down".equals(action)) {
            return true;
        } else if ("android.intent.action.knob.up".equals(action)) {
            return true;
        } else if ("android.intent.action.SOS.down".equals(action)) {
            // Same switch-then-talk flow as the camera key, but the target is the first group and
            // there is no shortcut for a 0 id.
            downKeyAction = action;
            if (Config.IsVersionType(Config.VERSION_Syco)) {
                if (service.isInGroup()) {
                    if (service.GetActiveGroupId() == service.getFirstGroupId()) {
                        service.OnStartPtt();
                    } else {
                        cancelEnterGroupHandlerPost();
                        needEnterGroupId = service.getFirstGroupId();
                        enterGroupHandlerPost = new HandlerPost(service.getHandler(), 2000, 3, new EnterGroupHandlerPostCallBack());
                        enterGroupHandlerPost.postDelayed(0);
                    }
                } else {
                    service.voice(service.getString(R.string.notInGroup), true);
                }
            }
            return true;
        } else if ("android.intent.action.SOS.longpress".equals(action)) {
            // Clearing the flag marks this press as long; on Syco builds the long press does
            // nothing else, since the SOS key's down and up start and end PTT there.
            isShortPress = false;
            if (Config.IsVersionType(Config.VERSION_Syco)) {
            }else {
                service.sendSOSData();
            }
            return true;
        } else if ("android.intent.action.SOS.up".equals(action)) {
            // Non-Syco builds only clear downKeyAction here, because their SOS down started
            // neither PTT nor a switch.
            downKeyAction = null;
            if (Config.IsVersionType(Config.VERSION_Syco)) {
                needEnterGroupId = 0;
                cancelEnterGroupHandlerPost();
                service.OnEndPtt();
            }
            return true;
        } else if ("com.android.extKey.three.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.extKey.three.shortpress".equals(action)) {
            return true;
        } else if ("com.android.extKey.three.longpress".equals(action)) {
            // Long press on key three announces the battery on Custom1 builds and the group on the
            // others; the up event then skips its short-press announcement because isShortPress is
            // false.
            isShortPress = false;
            if (Config.IsVersionType(Config.VERSION_Lordatia_T522A_Custom1)) {
                service.voiceBattery(true);
            }else {
                service.voiceGroup(true);
            }
            return true;
        } else if ("com.android.extKey.three.up".equals(action)) {
            if (isShortPress) {
                if (Config.IsVersionType(Config.VERSION_Lordatia_T522A_Custom1)) {
                    service.voiceAccount(true);
                }else {
                    service.voiceName(true);
                }
            }
            return true;
        } else if ("com.android.extKey.one.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.extKey.one.shortpress".equals(action)) {
            return true;
        } else if ("com.android.extKey.one.longpress".equals(action)) {
            isShortPress = false;
            // Long press on key one: Custom1 toggles GPS location, Syco announces the battery,
            // T192 does nothing, Custom2 selects the previous group, and any other build toggles
            // single-call mode.
            if (Config.IsVersionType(Config.VERSION_Lordatia_T522A_Custom1)) {
                service.switchGPSLocation();
            }else {
                if (Config.IsVersionType(Config.VERSION_Syco)) {
                    service.voiceBattery(true);
                }else if (Config.IsVersionType(Config.VERSION_Lordatia_T192)) {
                }else {
                    if (Config.IsVersionType(Config.VERSION_Lordatia_T522A_Custom2)) {
                        service.selectPreviousGroup(true);
                    }else {
                        service.switchSingleCallMode();
                    }
                }
            }
            return true;
        } else if ("com.android.extKey.one.up".equals(action)) {
            // Short press on key one goes to the next group on Custom1 and selects the next group
            // on Custom2; other builds announce the battery, replay the last voice, or announce
            // name and group.
            if (isShortPress) {
                if (Config.IsVersionType(Config.VERSION_Lordatia_T522A_Custom1)) {
                    service.enterNextGroup();
                }else if (Config.IsVersionType(Config.VERSION_Lordatia_T522A_Custom2)) {
                    service.selectNextGroup(true);
                }else {
                    if (Config.IsVersionType(Config.VERSION_Syco)) {
                        service.voiceBattery(true);
                    }else if (Config.IsVersionType(Config.VERSION_Lordatia_T192)) {
                        service.playLastVoice();
                    }else {
                        service.voiceNameAndGroup(true);
                    }
                }
            }
            return true;
        } else if ("com.android.extKey.voice.down".equals(action)) {
            isShortPress = true;
            // Only Custom2 builds start talking on key down, in the currently selected group; the
            // matching OnEndPtt is in the voice.up branch.
            if (Config.IsVersionType(Config.VERSION_Lordatia_T522A_Custom2)) {
                service.SingleGroupStartPTT(service.getSelectGroupId());

            }
            return true;
        } else if ("com.dfl.voice.down".equals(action)) {

            return true;
        } else if ("com.dfl.voice.longpress".equals(action)) {
            // The long press arrives as com.dfl.voice.longpress, while the press began with
            // com.android.extKey.voice.down, which is what set isShortPress.
            isShortPress = false;
            if (Config.IsVersionType(Config.VERSION_Lordatia_T522A_Custom2)) {

            }else {
                if (Config.IsVersionType(Config.VERSION_Lordatia_T522A_Custom1)) {
                    // Custom1 cycles users while in single-call mode without a temporary group,
                    // leaves single mode when a temporary group exists, and otherwise switches
                    // into single-call mode.
                    if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                        service.selectNextUser(true);
                    } else if (service.HasTmpGroup()) {
                        service.exitSingleMode();
                    } else {
                        service.switchSingleCallMode();
                    }
                }else {
                    if (Config.IsVersionType(Config.VERSION_Syco)) {
                        service.playLastVoice();
                    }else if (Config.IsVersionType(Config.VERSION_Lordatia_T192)) {
                        service.switchSingleCallMode();
                    }else {
                        service.switchGPSLocation();
                    }
                }
            }
            return true;
        } else if ("com.android.extKey.voice.up".equals(action)) {


            // Ends the Custom2 talk started on key down; it comes before the short-press check, so
            // a long press also stops talking.
            if (Config.IsVersionType(Config.VERSION_Lordatia_T522A_Custom2)) {
                service.OnEndPtt();
            }

            if (isShortPress) {
                if (Config.IsVersionType(Config.VERSION_Lordatia_T522A_Custom1)) {
                    service.playPreviousVoiceInNumber(10);
                }else {
                    if (Config.IsVersionType(Config.VERSION_Syco)) {
                        service.playLastVoice();
                    }else if (Config.IsVersionType(Config.VERSION_Lordatia_T192)) {
                        if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                            service.selectPreviousUser();
                        }
                    }else {
                        if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                            service.selectPreviousUser(true);
                        } else {
                            service.voiceBattery(true);
                        }
                    }
                }
            }
            return true;
        } else if ("com.dfl.knob".equals(action)) {
            // Enters a group only when the channel changes, so repeated knob broadcasts carrying
            // the same frequencyNum do not re-enter it. Example: readings 5, 5, 6 call
            // EnterGroup(5) and then EnterGroup(6).
            if(groupid!=frequencyNum){
                groupid = frequencyNum;
                Log.i(TAG,"channel:" + frequencyNum);
                service.EnterGroup(frequencyNum);
            }

            return true;
        } else if ("com.android.extKey.two.down".equals(action)) {
            isShortPress = true;
            // Starts the 3 s long-press timer; two.up removes it, so a press released sooner stays
            // short.
            postDelayedLongClick(intent);
            return true;
        } else if ("com.android.extKey.two.longpress".equals(action)) {
            // The broadcast long press only marks the press as long; the SOS send for T192 happens
            // in LongClickCallback.
            isShortPress = false;
            return true;
        } else if ("com.android.extKey.two.up".equals(action)) {
            // Removed before isShortPress is read, so the timer cannot fire after the release.
            removeLongClickCallback();
            if (isShortPress) {
                if (Config.IsVersionType(Config.VERSION_Lordatia_T192)) {
                    if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                        service.selectNextUser(true);
                    }
                }else {
                    if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                        service.selectNextUser(true);
                    } else {
                        service.playNextVoiceInNumber(10);
                    }
                }
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * Stops the running retry, if there is one, and forgets it; calling it when none runs does
     * nothing.
     */
    public void cancelEnterGroupHandlerPost() {
        if (enterGroupHandlerPost != null) {
            enterGroupHandlerPost.cancel();
            enterGroupHandlerPost = null;
        }
    }


    @Override
    public boolean updateLed() {
        // Charging takes precedence over talk and network state: at exactly 100 percent it uses
        // LED setting 1, and below that setting 2.
        if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("updateLed", "CHARGING");
            if (service.getCurrentPowerPercent() == 100) {
                setLed(1);
            }else {
                setLed(2);
            }
        } else if (service.GetCurrentState() == Constant.PocStatus_Online) {
            // While anyone is speaking the LED is set directly: setting 2 when only this device
            // talks, and 1 when others do. When idle and online a timer runs instead, with setting
            // 2 for low battery.
            if (service.getSpeakerIds().size() > 0) {
                if (service.isOnlySelfSpeaker()) {
                    Log.i("updateLed", "self talk");
                    setLed(2);
                } else {
                    Log.i("updateLed", "other talk");
                    setLed(1);
                }
            } else if (service.isLowBattery()) {
                Log.i("updateLed", "low battery");
                startLedTimer(2);
            } else {
                startLedTimer(1);
            }
        } else {
            Log.i("updateLed", "offline");
            startLedTimer(2);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int on) {
        // Any value other than 1 turns the LED off. The breathlight node is also written by
        // setGreenLed, so turning either colour off writes 0 there whatever the other colour's
        // state.
        if (on == 1) {
            AndroidUtil.writeToDevice(1,"/sys/class/led/red");
            AndroidUtil.writeToDevice("4","sys/class/breathlightdrv/breathlight/open");
        }else {
            AndroidUtil.writeToDevice(0,"/sys/class/led/red");
            AndroidUtil.writeToDevice(0,"sys/class/breathlightdrv/breathlight/open");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int on) {
        if (on == 1) {
            AndroidUtil.writeToDevice(1,"/sys/class/led/green");
            AndroidUtil.writeToDevice("5","sys/class/breathlightdrv/breathlight/open");
        }else {
            AndroidUtil.writeToDevice(0,"/sys/class/led/green");
            AndroidUtil.writeToDevice(0,"sys/class/breathlightdrv/breathlight/open");
        }
        return true;
    }

    @Override
    public boolean notifyUpdateGroup() {
        // Starts PTT only if the talk key is still held and the requested group has become active,
        // then stops the retry. Example: with needEnterGroupId 7, active becoming 7 while the key
        // is held gives PTT and true; after release, downKeyAction is null and it returns false.
        if (service.isInGroup() && downKeyAction != null && needEnterGroupId > 0 && needEnterGroupId == service.GetActiveGroupId()) {
            service.OnStartPtt();
            cancelEnterGroupHandlerPost();
            return true;
        }
        return false;
    }

    /**
     * Callback of the HandlerPost retry: run asks the service for the pending group, and onEnd
     * clears the retry reference.
     */
    class EnterGroupHandlerPostCallBack implements HandlerPost.HandlerCallBack {

        @Override
        public void run() {
            // Reads needEnterGroupId at each run, so a release that sets it to 0 changes what
            // later runs request.
            service.EnterGroup(needEnterGroupId,false);
        }

        @Override
        public void onEnd() {
            // Cleared first, so a later cancelEnterGroupHandlerPost does not cancel a finished
            // retry.
            enterGroupHandlerPost = null;

            // Plays prompt 15 only if the key is still held and the switch never reached the
            // target group.
            if (downKeyAction != null && needEnterGroupId > 0 && needEnterGroupId != service.GetActiveGroupId()) {
                service.playVoice(15);
            }
        }
    }

    public void postDelayedLongClick(Intent intent) {
        // Cancels any earlier pending timer, so only the newest press can turn long.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 3000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Marks the press as long so that two.up skips its short action; only T192 builds also
            // send SOS data.
            isShortPress = false;
            if (intent.getAction().equals("com.android.extKey.two.down") && Config.IsVersionType(Config.VERSION_Lordatia_T192)) {
                service.sendSOSData();
            }
        }
    }

    @Override
    public void setGps(int OnOff){
        // Positive values turn GPS on; zero or negative values turn it off.
        if(OnOff>0){
            AndroidUtil.sendBroadcast(service, "com.dfl.gps.turnOn");
        }else{
            AndroidUtil.sendBroadcast(service, "com.dfl.gps.turnOff");
        }
    }
}
