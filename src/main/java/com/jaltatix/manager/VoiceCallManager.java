/*
 * Maps voice-call results and events onto PocService's video-session notifications, identifying
 * voice calls with session type 26. A start result of 0 reports the call as started; codes 1, 2
 * and 6 show a toast, speak the same message and end the session with false, and any other code
 * ends it with true without a message.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.R;

public class VoiceCallManager {
    private static final String TAG="VoiceCallManager";
    private static VoiceCallManager instance;
    private PocService service;
    private VoiceCallManager(PocService service) {
        this.service=service;
    }
    public static VoiceCallManager getInstance(PocService service) {
        if(instance==null) {
            instance = new VoiceCallManager(service);
        }
        return instance;
    }
    /**
     * Does nothing when there is no video session manager. Example: code 2 shows and speaks the
     * busy string and ends with false, while code 5 finds no message and ends with true.
     */
    public void HandleVoiceCallStart(int errorCode) {
        if (service.getVideoSessionManager() == null)
            return;
        String errorMsg=null;
        if(errorCode==0){
            // 26: voice call session type
            service.notifyVideoStart(service.getVideoSessionManager().getVoiceCallSessionUserId(), 26);
            return;
        }else if(errorCode==2) {
            errorMsg = service.getString(R.string.OtherIsBusy);
        }else if(errorCode==6){
            errorMsg = service.getString(R.string.EncryptionNotMatch);
        }else if(errorCode==1){
            errorMsg=service.getString(R.string.RequestIsRejected);
        }
        if(errorMsg!=null) {
            service.ShowToast(errorMsg);
            // Passes ignoreCurrentVoice and mute as true and autoVolume as false, with the voice
            // setting honoured and no tag.
            service.voice(errorMsg,true,false,true,true,null);
            service.notifyVideoEnd(service.getVideoSessionManager().getVoiceCallSessionUserId(), false);
        }else {
            service.notifyVideoEnd(service.getVideoSessionManager().getVoiceCallSessionUserId(), true);
        }
    }
    public void NotifyVoiceCallStart(long fromId){
        service.notifyInviteVideo(fromId, service.getUserName(fromId), 26);
    }
    public void NotifyVoiceCallEnd(int usesrId) {
        if(service.getVideoSessionManager()!=null)
            service.notifyVideoEnd(service.getVideoSessionManager().getVoiceCallSessionUserId(),true);
    }
}
