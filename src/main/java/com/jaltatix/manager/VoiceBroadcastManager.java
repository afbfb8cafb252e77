/*
 * Turns device and session status (battery, user name, group, GPS fix, expiry date, volume, clock,
 * signal level) into spoken text and hands it to PocService for text-to-speech. Most announcements
 * go through the six-argument voice method, which decides whether TTSSpeak is called at all; the
 * shorter voice overloads only fill in defaults: auto volume on, the user's voice setting
 * honoured, not muted, no tag. The name, group and expiry announcers check that the service is
 * online first and speak the not-logged-in string otherwise. checkLowBattery keeps the one piece
 * of mutable state, the time of the last low-battery alert, so repeated calls throttle that alert.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.util.AndroidUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class VoiceBroadcastManager {
    private static final String TAG="VoiceBroadcastManager";
    /**
     * Wall-clock milliseconds of the last low-battery alert; while it is 0 (initially, or after a
     * reset) the next low reading alerts at once, because now minus 0 always exceeds any
     * configured interval.
     */
    private long lastTimeVoiceLowPower;
    private PocService service;
    private static VoiceBroadcastManager instance;
    private VoiceBroadcastManager(PocService pocService) {
        this.service=pocService;
    }
    /**
     * Creates the single instance on first use; later calls return that same instance and ignore
     * the service argument.
     */
    public static VoiceBroadcastManager getInstance(PocService pocService) {
        if(instance==null) {
            instance=new VoiceBroadcastManager(pocService);
        }
        return instance;
    }

    public void voice(String txt, boolean ignoreCurrentVoice){
        voice(txt, ignoreCurrentVoice, true,true);
    }
    public void voice(String txt, boolean ignoreCurrentVoice, boolean autoVolume){
        voice(txt, ignoreCurrentVoice, autoVolume,true);
    }
    /**
     * Used by most announcers below: not muted and no tag, so the car-view tag exception in the
     * full overload never lets these through.
     */
    public void voice(String txt, boolean ignoreCurrentVoice, boolean autoVolume,boolean relateVoiceSetting){
        voice(txt, ignoreCurrentVoice, autoVolume, relateVoiceSetting, false, null);
    }

    public void voice(String txt, boolean ignoreCurrentVoice, boolean autoVolume,boolean relateVoiceSetting,boolean mute,String tag){
        // Nothing is spoken in the limited-voice group-call build or while silent recording mode
        // is on, whatever the other flags say.
        if (Config.VersionType == Config.VERSION_GroupCall_LimitVoice || service.isSilentRecordingMode())
            return;
        // In the SIGMA build the two connectivity-loss messages are dropped; the match is exact
        // against the localised resource strings, so any text added to them would no longer be
        // suppressed.
        if (Config.IsVersionType(Config.Version_SIGMA)){
            String InterruptedConnectionToServer = service.getString(R.string.InterruptedConnectionToServer);
            String NetworkNotAvailable = service.getString(R.string.NetworkNotAvailable);
            if(txt.equals(InterruptedConnectionToServer)||txt.equals(NetworkNotAvailable))
                return;
        }
        // While the car view is playing, only text whose tag starts with "OrderId:" gets through
        // and a null tag is blocked; with no main view or car view this check is skipped entirely.
        if(service.getMainView()!=null&&service.getMainView().getCarViewManager()!=null){
            if(service.getMainView().getCarViewManager().isPlaying()){
                if(tag==null||!tag.startsWith("OrderId:")){
                    return;
                }
            }
        }
        boolean allowVoice=true;
        // With relateVoiceSetting false the user's voice-broadcast switch is bypassed, so the text
        // is spoken even when announcements are turned off.
        if(relateVoiceSetting) {
            boolean currentVoiceBroadcast;
            // One device type reads the switch from its hardware handler (MAX11) instead of the
            // shared preference.
            if (Config.isQuanShengMaxDevice()) {
                currentVoiceBroadcast = MAX11.isTTSEnable();
            } else {
                currentVoiceBroadcast = AndroidUtil.loadSharedPreferences(service, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
            }
            if (currentVoiceBroadcast == false)
                allowVoice = false;
        }
        // TD PTT builds never reach TTSSpeak, even when every other check allows speech.
        if(!Config.isTDPTTVersion()&&allowVoice)
            service.TTSSpeak(txt, ignoreCurrentVoice,autoVolume,mute,tag);
    }

    public void voiceBatery(boolean ignoreCurrentVoice){
        voiceBatery(ignoreCurrentVoice,true);
    }
    public void voiceBatery(boolean ignoreCurrentVoice,boolean relateVoiceSetting){
        // A negative percent means no reading and nothing is spoken; a reading of 57 yields the
        // battery string, a comma, then "57%".
        int currentPowerPercent = service.getCurrentPowerPercent();
        if(currentPowerPercent>=0) {
            String currentPower = service.getCurrentPowerPercent() + "%";
            String txt = service.getString(R.string.battery) + "," + currentPower;
            voice(txt, ignoreCurrentVoice, true,relateVoiceSetting);
        }
    }
    public void voiceNameAndGroup(boolean ignoreCurrentVoice){
        voiceNameAndGroup( ignoreCurrentVoice,true );
    }

    /**
     * Online, the user name and then either the not-in-group string or the active group name are
     * joined into one utterance, each name passed through AndroidUtil.getZhName first. Offline,
     * the two-argument voice is used, which honours the voice setting even when relateVoiceSetting
     * is false.
     */
    public void voiceNameAndGroup(boolean ignoreCurrentVoice,boolean relateVoiceSetting){
        if(service.GetCurrentState()==Constant.PocStatus_Online){
            String name = service.GetSelfName();
            name = AndroidUtil.getZhName(service, name);
            String txt;
            if(service.isNotInGroup()) {
                txt = service.getString(R.string.currentUser) + ":" + name+","+service.getString(R.string.notInGroup);
            }else{
                String group = service.GetActiveGroupName();
                group = AndroidUtil.getZhName(service, group);
                txt = service.getString(R.string.currentUser) + ":" + name+","+service.getString(R.string.currentGroup)+":"+group;
            }
            voice(txt,ignoreCurrentVoice,true,relateVoiceSetting);
        }else{
            voice(service.getString(R.string.nowIsNotLogged),  ignoreCurrentVoice);
        }
    }
    public void voiceGpsState(boolean ignoreCurrentVoice) {
        // When the service reports no location need, the no-privilege string is spoken and the fix
        // age is never checked.
        if(!service.needLocation()){
            String txt="GPS:"+service.getString(R.string.noPrivilege);
            voice(txt,ignoreCurrentVoice);
            return ;
        }

        // A fix counts as current when the last GPS time lies inside the configured window in
        // milliseconds: with a 60000 window, a fix 30 s old gives success and one 90 s old gives
        // failed.
        int gpsInterval = AndroidUtil.loadSharedPreferences(service, Constant.ValidGpsTime, Constant.getDefaultValidGpsTime());
        if(System.currentTimeMillis()-service.getLastGpsTime()<gpsInterval){
            String txt="GPS:"+service.getString(R.string.positioningSuccess);
            voice(txt,ignoreCurrentVoice);
        }else{
            String txt="GPS:"+service.getString(R.string.positioningFailed);
            voice(txt,ignoreCurrentVoice);
        }
    }
    public void voiceExpireDate(boolean ignoreCurrentVoice){
        if(service.GetCurrentState()==Constant.PocStatus_Online){
            // Slashes in the expiry text become dashes, so a value shaped a/b/c is spoken as
            // a-b-c.
            String time = BillExpireTimeManager.getInstance(service).getBillbillExpireTime();
            if(time.contains("/")) {
                time =time.replaceAll("/", "-");
            }
            String txt=service.getString(R.string.ExpireDate)+time;
            voice(txt,ignoreCurrentVoice);
        }else{
            voice(service.getString(R.string.nowIsNotLogged),  ignoreCurrentVoice,true);
        }
    }
    /**
     * Meant to be called repeatedly: while the battery is low and the preference is on, it alerts
     * at most once per configured interval. Each alert adds the please-charge text to the
     * must-play voice list, in addition to any immediate speech below.
     */
    public void checkLowBattery(){
        boolean isLowBatteryVoice=AndroidUtil.loadSharedPreferences(service, Constant.LowBatteryAlerts, Constant.getDefaultLowBatteryAlerts());
        if(isLowBatteryVoice) {
            long diff = System.currentTimeMillis() - lastTimeVoiceLowPower;
            int voiceLowBatteryIntervalTime = AndroidUtil.loadSharedPreferences(service, Constant.VoiceLowBatteryIntervalTime, Constant.getDefaultVoiceLowBatteryIntervalTime());
            if (service.isLowBattery()&&diff>=voiceLowBatteryIntervalTime) {
                // Stamping the time here starts the next throttle interval from this alert.
                lastTimeVoiceLowPower = System.currentTimeMillis();
                service.getMustPlayVoiceManager().getVoiceList().add(service.getString(R.string.pleaseCharge));
                // On the V10 model the spoken text depends on the percentage: 4 falls in the first
                // branch, 8 in the second, 15 in the third, while 25 speaks nothing immediately
                // and only the queued entry remains.
                if (Build.MODEL.equals("V10")) {
                    int currentPowerPercent = service.getCurrentPowerPercent();
                    if (currentPowerPercent <= 5) {
                        service.voice("当前电量低于5%", true);
                    } else if (currentPowerPercent <= 10) {
                        service.voice("当前电量低于10%", true);
                    } else if (currentPowerPercent <= 20) {
                        service.voice("当前电量低于20%", true);
                    }
                }else{
                    // On other models please-charge is spoken at once only when neither TTS nor
                    // other audio is playing.
                    if (service.isMyTTSPlaying() || service.isAudioPlaying()) {
                    } else {
                        service.voice(service.getString(R.string.pleaseCharge), true);
                    }
                }
            } else {
                // Clearing the stamp once the battery is no longer low means the next drop into
                // low battery alerts without waiting out the interval.
                if (!service.isLowBattery()) {
                    lastTimeVoiceLowPower = 0;
                }
            }
        }
    }
    public void voiceGroup(boolean ignoreCurrentVoice){
        voiceGroup(ignoreCurrentVoice,true);
    }
    /**
     * Same online and group checks as voiceNameAndGroup, but speaks only the group part; the
     * offline message also honours relateVoiceSetting here.
     */
    public void voiceGroup(boolean ignoreCurrentVoice,boolean relateVoiceSetting){
        if(service.GetCurrentState()==Constant.PocStatus_Online){
            if(service.isNotInGroup()) {
                String txt=service.getString(R.string.notInGroup);
                voice(txt,ignoreCurrentVoice,true,relateVoiceSetting);
                return;
            }
            String group = service.GetActiveGroupName();
            group = AndroidUtil.getZhName(service, group);
            String txt=service.getString(R.string.currentGroup)+":"+group;
            voice(txt,ignoreCurrentVoice,true,relateVoiceSetting);
        }else{
            voice(service.getString(R.string.nowIsNotLogged),  ignoreCurrentVoice,true,relateVoiceSetting);
        }
    }

    public void voiceName(boolean ignoreCurrentVoice){
        voiceName(ignoreCurrentVoice,true);
    }
    /**
     * Speaks the current user name after getZhName; offline, the not-logged-in string is spoken
     * under the same relateVoiceSetting rule.
     */
    public void voiceName(boolean ignoreCurrentVoice,boolean relateVoiceSetting){
        if(service.GetCurrentState()==Constant.PocStatus_Online){
            String name = service.GetSelfName();
            name = AndroidUtil.getZhName(service, name);
            String txt=service.getString(R.string.currentUser)+":"+name;
            voice(txt,ignoreCurrentVoice,true,relateVoiceSetting);
        }else{
            voice(service.getString(R.string.nowIsNotLogged),  ignoreCurrentVoice, true, relateVoiceSetting);
        }
    }

    /**
     * Speaks the raw volume index of the configured default stream, so a reading of 7 gives the
     * Volume string followed by " 7", not a percentage.
     */
    public void voiceVolume(boolean ignoreCurrentVoice){
        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        int streamType = Config.getDefaultStreamType();
        int currentVolume = audio.getStreamVolume(streamType);
        String txt=service.getString(R.string.Volume)+" "+currentVolume;
        voice(txt,ignoreCurrentVoice);
    }
    /**
     * The clock is read in the fixed GMT+08:00 zone whatever the device zone is. Calendar.MONTH
     * counts from zero, hence the +1, and the minute is not zero-padded, so 9:05 is spoken as 9
     * and 5 with unit characters after each field.
     */
    public void voiceTime(boolean ignoreCurrentVoice){
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int month = (instance.get(Calendar.MONTH) + 1);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);
        String time=month+"月"+day+"号"+hour+"点"+minute+"分";
        String txt=service.getString(R.string.currentTime)+":"+time;
        voice(txt,ignoreCurrentVoice);
    }

    /**
     * Each item is requested by the mere presence of its extra, and items are spoken in the fixed
     * order user, group, battery, volume, time, free text. Only the first present item may pass
     * ignoreCurrentVoice true (when the "interrupt" extra is true, which is the default); every
     * later one passes false. Example: extras group and time with no interrupt extra give
     * voiceGroup(true) then voiceTime(false).
     */
    public void voiceInfo(Intent intent){
        boolean interrupt=intent.getBooleanExtra("interrupt",true);
        int index=0;
        if(intent.hasExtra("user")){
            if(interrupt)
                voiceName(true);
            else
                voiceName(false);
            index++;
        }
        if(intent.hasExtra("group")){
            if(index==0&&interrupt)
                voiceGroup(true);
            else
                voiceGroup(false);
            index++;
        }
        if(intent.hasExtra("batery")){
            if(index==0&&interrupt)
                voiceBatery(interrupt);
            else
                voiceBatery(false);
            index++;
        }
        if(intent.hasExtra("volume")){
            if(index==0&&interrupt)
                voiceVolume(interrupt);
            else
                voiceVolume(false);
            index++;
        }
        if(intent.hasExtra("time")){
            if(index==0&&interrupt)
                voiceTime(interrupt);
            else
                voiceTime(false);
            index++;
        }
        // The free-text item is spoken through the two-argument voice, so the voice setting
        // applies to it.
        if(intent.hasExtra("voicestr")){
            String voice = intent.getStringExtra("voicestr");
            if(index==0&&interrupt)
                voice(voice,interrupt);
            else
                voice(voice,false);
        }
    }

    /**
     * Like voiceGroup, but prefixes the already-in-group string and always honours the voice
     * setting.
     */
    public void voiceAlreadyInTheGroup(boolean ignoreCurrentVoice){
        if(service.GetCurrentState()==Constant.PocStatus_Online){
            if(service.isNotInGroup()) {
                String txt=service.getString(R.string.notInGroup);
                voice(txt,ignoreCurrentVoice);
                return;
            }
            String group = service.GetActiveGroupName();
            group = AndroidUtil.getZhName(service, group);
            String txt=service.getString(R.string.AlreadyInTheGroup)+":"+group;
            voice(txt,ignoreCurrentVoice);
        }else{
            voice(service.getString(R.string.nowIsNotLogged),  ignoreCurrentVoice);
        }
    }

    public void voiceSignalLevel(boolean ignoreCurrentVoice){
        voiceSignalLevel(ignoreCurrentVoice,true);
    }
    /**
     * The signal level is appended exactly as the service returns it, after the SignalLevel string
     * and a comma.
     */
    public void voiceSignalLevel(boolean ignoreCurrentVoice,boolean relateVoiceSetting){
        String txt=service.getString(R.string.SignalLevel)+","+service.getCurrentSignalLevel();
        voice(txt,ignoreCurrentVoice,true,relateVoiceSetting);
    }
}
