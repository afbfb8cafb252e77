/*
 * Plays incoming push-to-talk PCM through an AudioTrack that is owned by one high-priority looper
 * thread, PlayThread. PlayData, startPlay and stopPlay post messages to that thread, so all track
 * work runs in order on it. The first frame of a session opens it: audio focus, a prompt tone, a
 * new track and a per-route loudness level. Each frame is then cut into 320-byte blocks,
 * gain-adjusted and written, or written as silence when any mute rule holds. startSpeak and
 * endSpeak keep one Recorder per speaker, which collects compressed or raw audio while SaveAudio
 * is set. OpenPlay must run before the other calls, because they dereference playThread.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bozhou.mode.ModeManager;
import com.bozhou.mode.config.GlobalConfig;
import com.cnkyd.chatapp.jni.GpioUtil;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.B04;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class PocPlayManager {
	
	private static final String TAG="PocPlayManager";
	private AudioTrack audioTrack;
	
	private PlayThread playThread;
	/**
	 * Decided by ActStartPlay at the start of each session. While true, frames are appended to
	 * every active Recorder, and endSpeak persists them.
	 */
	private boolean SaveAudio = false;
	/**
	 * True from ActStartPlay until ActStopPlay, so repeated start or stop requests do no work
	 * twice.
	 */
	private boolean isPlaying=false;
	private PocService service ;
	
	/**
	 * While false, ActPlayData drops every frame and sets allowCreate, so the track is rebuilt
	 * once playing is allowed again.
	 */
	private boolean allowPlay = true ; 
	
	private AllowPlayBack allowPlayBack = new AllowPlayBack() ;
	private boolean allowCreate = false ;
	
	/**
	 * Last format passed to NotifyPlayDataCompress. It picks how many leading bytes saveAudio
	 * strips and which folder the .dat file goes to.
	 */
	private int codeFormat;
	/**
	 * Level reloaded from preferences at each session start and overridden per device or route.
	 * ActPlayData uses it either as a software PCM multiplier or, times 100, as the enhancer
	 * target gain in millibels.
	 */
	private int loudnessEnhance;
	private boolean EnableWebRtcNsWhenPlay;
	/**
	 * Decided at session start to play the start tone, then narrowed again in ActStopPlay before
	 * the end tone.
	 */
	private boolean needPlayEndVoice;
	
	private LoudnessEnhancer loudnessEnhancer;
	/**
	 * Caches the gain last applied, so setTargetGain only runs when the value changes. It is reset
	 * to 0 whenever a new track is built.
	 */
	private int lastLoudnessEnhancerTargetGain;
	private long lastPlayDataTime;
	
	/**
	 * Per-speaker capture. codeDataStream gets compressed packets from NotifyPlayDataCompress;
	 * rawDataStream gets the PCM buffers passed to ActPlayData.
	 */
	class Recorder{
		private long startPlayTime;
		private long endPlayTime;
		private ByteArrayOutputStream codeDataStream=new ByteArrayOutputStream();
		private ByteArrayOutputStream rawDataStream=new ByteArrayOutputStream();
		private String userName;
		private long userId;
	}
	
	//用户说话的时间记录
	private HashMap<Long, Recorder> recorderMap = new HashMap<>();
	/**
	 * Lazily created singleton. The service passed to getInstance is only used on the first call;
	 * later arguments are ignored.
	 */
	private static PocPlayManager instance;
	
	private PocPlayManager(PocService service) {
		this.service=service;
	}
	
	public static PocPlayManager getInstance(PocService service) {
		if (instance == null) {
			instance = new PocPlayManager(service);
		}
		return instance;
	}
	
	/**
	 * Replaces any existing track and enhancer with a fresh streaming track. The buffer has a
	 * floor of 1600 bytes: a minimum of 1280, or a negative error code from getMinBufferSize, both
	 * become 1600.
	 */
	public void CreateAudioTrack(int streamType){
		Log.e(TAG,"CreateAudioTrack:audioTrack:"+audioTrack);		
		AndroidUtil.closeAudioTrack(audioTrack);
		audioTrack=null;
		releaseLoudnessEnhancer();
		
		lastLoudnessEnhancerTargetGain = 0;
		int recBufSize = AudioTrack.getMinBufferSize(Config.Frequency, Config.ChannelConfiguration, Config.AudioEncoding);
		Log.e(TAG,"CreateAudioTrack:recBufSize:"+recBufSize);
		if(recBufSize<1600){
			recBufSize=1600;
		}
		
		Log.e(TAG,"CreateAudioTrack:streamType:"+streamType);
		audioTrack = new AudioTrack(streamType, Config.Frequency, Config.ChannelConfiguration,
				Config.AudioEncoding, recBufSize, AudioTrack.MODE_STREAM);
		
		// Tags the opened speaker path with the new session id, so the id must be read after the
		// track is constructed.
		service.openDeviceSpeak("AudioTrack_"+audioTrack.getAudioSessionId());
		Log.e(TAG,"CreateAudioTrack:setStereoVolume");
		
		// Both channels get the same configured PTT volume.
		audioTrack.setStereoVolume(Config.getPTTStereoVolume(service), Config.getPTTStereoVolume(service));
		if (Config.EnableLoudnessEnhancer()) {
			try {
				Log.e(TAG,"CreateAudioTrack:set LoudnessEnhancer");
				// If this class or its constructor throws, the track plays without an enhancer and
				// loudnessEnhancer stays null.
				Class.forName("android.media.audiofx.LoudnessEnhancer");
				loudnessEnhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
				loudnessEnhancer.setEnabled(true);
			}
			catch (Exception E) {
				Log.e(TAG,"Exception" + E.getMessage()); 
			}
		}
		
		Log.e(TAG,"CreateAudioTrack:end");
	}
	
	/**
	 * Exceptions from release are only logged, and the field is cleared either way, so the next
	 * track can attach a new enhancer.
	 */
	private void releaseLoudnessEnhancer() {
		if (loudnessEnhancer != null) {
			try {
				loudnessEnhancer.release();
			} catch (Exception e) {
				Log.e(TAG, "" + e.getMessage());
			}
			loudnessEnhancer = null;
		}
	}
	
	/**
	 * Does nothing when no enhancer exists. If setTargetGain throws, the cache keeps its old
	 * value, so the next call with the same gain tries again.
	 */
	public void setLoudnessEnhancerTargetGain(int targetGain) {
		if (loudnessEnhancer != null) {
			try {
				if (lastLoudnessEnhancerTargetGain != targetGain) {
					Log.e(TAG, "setLoudnessEnhancerTargetGain:" + targetGain);
					loudnessEnhancer.setTargetGain(targetGain);
					lastLoudnessEnhancerTargetGain = targetGain;
				}
			}
			catch (Exception e) {
				Log.e(TAG, "" + e.getMessage());
			}
		}
	}
	
	/**
	 * Requires OpenPlay to have run first; the request runs later on PlayThread.
	 */
	public void startPlay(){
		playThread.startPlay();
	}
	
	public void stopPlay(){
		playThread.stopPlay();
	}
	
	
	/**
	 * Each call starts a new looper thread and replaces the reference. Until its run() has built
	 * the handler, the posting methods skip their messages.
	 */
	public void OpenPlay(){	
		playThread=new PlayThread();
		playThread.setPriority(Thread.MAX_PRIORITY);
		playThread.start();
		
	}
	
	/**
	 * Runs every AudioTrack operation on its own looper, so start, data and stop requests are
	 * handled one at a time in the order they were posted.
	 */
	class PlayThread extends Thread{
		
		public static final int MSG_PLAY_DATA=1;
		public static final int MSG_START_PLAY=2;
		public static final int MSG_STOP_PLAY=3;
		
		/**
		 * Null until run() has prepared the looper; playData, startPlay and stopPlay check for
		 * this.
		 */
		public Handler handler;

		private AudioManager audioManager;
		public PlayThread(){
			try {
				audioManager=(AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void playData(byte[] data) {
			if(handler!=null){
				Message msg =handler.obtainMessage(MSG_PLAY_DATA, data);
				handler.sendMessage(msg);
			}
		}
		
		public void startPlay() {
			if(handler!=null){
				Message msg =handler.obtainMessage(MSG_START_PLAY);
				handler.sendMessage(msg);
			}
		}
		
		public void stopPlay() {
			if(handler!=null){
				Message msg =handler.obtainMessage(MSG_STOP_PLAY);
				handler.sendMessage(msg);
			}
		}
		
		/**
		 * Order matters: the BK2000 permission check runs first, then the session start, then the
		 * allowPlay gate, then lazy track creation. A frame that triggers track creation or
		 * rebuilding is itself discarded.
		 */
		public void ActPlayData(Message msg){
			Log.i(TAG,"ActPlayData:audioTrack:"+audioTrack);

			if(Config.IsVersionType(Config.VERSION_BK2000)){
				if (audioTrack == null) {
					return;
				}
				try {
					boolean isCanPOCPlay;
					isCanPOCPlay = BK2000DMRManager.getInstance(service).isCanPOCPlay();
					Log.i(TAG,"isCanPOCPlay:"+isCanPOCPlay);
					if(!isCanPOCPlay){
						BK2000DMRManager.getInstance(service).unregisterAudioPermission(false);
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Opens the session on the first frame even if startPlay was never posted.
			if(!isPlaying){
				ActStartPlay();
			}
			
			Log.i(TAG,"ActPlayData:allowPlay:"+allowPlay);
			
			if( allowPlay == false ) {
				allowCreate = true ;
				return ;
			}
			
			// allowCreate forces a rebuild after a period of allowPlay being false, so playback
			// resumes on a fresh track.
			if (audioTrack == null || allowCreate ) {
				allowCreate = false ;
				int streamType=Config.getCurrentStreamType(service);
				if(Build.MODEL.equals("HDADEV")&&service.existVoiceCallSession()){
					streamType=AudioManager.STREAM_VOICE_CALL;
				}
				CreateAudioTrack(streamType);
				return;
			}
			Log.i(TAG,"ActPlayData:IsCallStateIDLE:"+AndroidUtil.IsCallStateIDLE(service));
			// Frames are only played while the phone call state is idle; otherwise they are
			// skipped without writing silence.
			if(AndroidUtil.IsCallStateIDLE(service)){
				
				if(Config.isQuanShengMaxDevice()){
					if(MAX11.getMicHornUse() == 2)
						return;
					
					String notifyPattern = MAX11.getNotifyPattern();
					ModeManager.Mode currentMode = MAX11.getCurrentMode();
					if(currentMode == ModeManager.Mode.MULTI_PRIVATE && notifyPattern.equals("message"))
						return;
				}else{
					if(Config.IsVersionType(Config.VERSION_Simple_MD9700)) {
						// When the WorkingMode preference equals 3 and the DMR side is receiving,
						// the frame is dropped.
						int workingMode = AndroidUtil.loadSharedPreferences(service, "WorkingMode", Integer.valueOf(Constant.getDefaultWorkingMode())).intValue();
						if(workingMode == 3) {
							if (MD9700DMRManager.getInstance(service).IsDMRReceiving()) {
								return;
							}
						}
					}
				}
	
				try {
					// Starts the track lazily on the first block it receives.
					if(audioTrack.getPlayState()!=AudioTrack.PLAYSTATE_PLAYING){
						Log.i(TAG,"ActPlayData:play" );
						audioTrack.play();
					}
					byte[] data = (byte[]) msg.obj;
					// Integer division drops any remainder. A 1000-byte buffer gives 3 blocks (960
					// bytes), and its last 40 bytes are not played.
					int num = data.length / 320;
					// One scratch block is reused for every slice. This works because each slice
					// is gain-adjusted in place and converted to shorts before the next copy
					// overwrites it.
					byte[] date = new byte[320];
					for (int i = 0; i < num; i++) {
						System.arraycopy(data, i * 320, date, 0, 320);
						// Gain path: voice calls go through adjustVolume. Otherwise, without an
						// enhancer, the PCM is scaled in software; with one, the level is applied
						// as enhancer gain.
						if(service.existVoiceCallSession()){
							adjustVolume(date);
						}else if(loudnessEnhancer == null){
							if(audioManager.isWiredHeadsetOn()){
								if(Build.MODEL.equals("L5")){
									// These overrides rewrite the session level field itself, so
									// they also stay in effect for later frames.
									loudnessEnhance = 50 ;
								}else if(Config.isQ3588SDevice()) {
									loudnessEnhance = 14;
								}
							}else if(Config.isSimpleT100()){
								if(AndroidUtil.getVolumeLevel(service)>1){
									loudnessEnhance=10;
								}else{
									loudnessEnhance=0;
								}
							}

							// Integer division: a level of 14 or 10 gives a multiplier of 2, and 5
							// gives 1, which the greater-than-1 test skips. The DJ016 board uses
							// the level unscaled.
							int raisePCM = loudnessEnhance/5;
							if (Build.BOARD.equals("DJ016")){
								raisePCM = loudnessEnhance;
							}
							if(raisePCM > 1){
								CommonUtil.raisePCM(date, raisePCM);
							}
						}else{
							// The level is scaled to millibels: 10 becomes 1000 mB, which is 10
							// dB. The cache makes repeated calls cheap.
							setLoudnessEnhancerTargetGain(loudnessEnhance * 100);
						}
						short[] pcmDate = ByteUtil.toShortArray(date);
						boolean existVoiceCallSession = service.existVoiceCallSession();
						Log.i(TAG,"existVoiceCallSession:"+existVoiceCallSession);
						Log.i(TAG,"ActPlayData:isMuted:"+service.isMuted(existVoiceCallSession));
						// Starts true; any single mute rule below clears it, and nothing sets it
						// back to true.
						boolean needPlay = true;
						
						if( service.isMuted(existVoiceCallSession) ) {
							Log.i(TAG,"需静音");
							needPlay= false;
						}
						
						if( service.getVideoSessionManager() != null ) {
							if( service.existVoiceCallSession() ) {
								if(service.getVideoSessionManager().getVideoSessionByMode(26).isMute()){
									Log.i(TAG,"视频开了静音");
									needPlay= false;
								}
							}else if( service.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0 && Config.EnableBidirectionalVideoSessionVoice() ) {
								Log.i(TAG,"视频中，需静音");
								needPlay = false;
							}
							else if(Build.MODEL.equals("T320")){
								if(!B04.allowPocPlay()||!B04.hasCallPrivilage()){
									needPlay = false;
								}

							}
						}
							
						if( service.getMainView() != null && service.getMainView().getCarViewManager().isPlaying() ) {
							Log.i(TAG,"播单中，需静音");
							needPlay= false;
						}
						
						if(HyteraPDCManager.isEnable()) {
							if (!HyteraPDCManager.getInstance(service).isAllowedAcceptCall()) {
								Log.i(TAG,"海能达，需静音");
								needPlay= false;
							}
							else{
								HyteraPDCManager.getInstance(service).setCallStateRunning(true);
							}
						}

						Boolean closePTT = AndroidUtil.loadSharedPreferences(service,
								Constant.ClosePTT, Constant.getDefaultClosePTT());
						
						Log.i(TAG,"closePTT:"+closePTT);
						if(closePTT){
							Log.i(TAG,"关闭PTT，需静音");
							needPlay= false;
						}

						Boolean enablePlay = AndroidUtil.loadSharedPreferences(service,
								Constant.EnablePlay, Constant.getDefaultEnablePlay());
						
						Log.i(TAG,"enablePlay:"+enablePlay);
						if(!enablePlay){
							Log.i(TAG,"关闭播放，需静音");
							needPlay= false;
						}
			
						int voicePlayLevelNumber = AndroidUtil.loadSharedPreferences(service,
								Constant.VoicePlayLevel, Integer.valueOf(Constant.getDefaultVoicePlayLevel())).intValue();
						// Counts only when the play level preference is set to broadcast and a
						// broadcast is playing. It suppresses the write without writing silence.
						boolean playBroadcast = ( voicePlayLevelNumber == Constant.VoicePlayLevel_BroadCast ) && AudioPlayManager.getInstance(service).isPlayBroadcast() ;
						
						if( BuddyManager.getInstance(service).needMute() ) {
							Log.i(TAG,"neerad mutecontact，需静音");
							needPlay= false;
						}
			
						Log.i(TAG,"needPlay:"+needPlay);
						// Even with needPlay set, a held hang-up group, allowPlay being false or a
						// broadcast leave this block unwritten, with no silence either.
						if (needPlay) {
							if(! ( AndroidUtil.loadSharedPreferences(service, Constant.HangUpGroup, Constant.getDefaultHangUpGroup() ).booleanValue() && HangUpGroupManager.getInstance(service).isHangUpGroup() )
								&& allowPlay && ! playBroadcast ){
								audioTrack.write(pcmDate, 0, pcmDate.length);
								Log.i(TAG,"ActPlayData:write data");
								if(Config.IsVersionType(Config.VERSION_N60)){
									AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.playing");
								}
							}
						} else {
							// Byte length is twice the short count, so the silence lasts as long
							// as the muted block: 160 shorts become 320 zero bytes.
							byte[] zeroDate=new byte[pcmDate.length*2];
							audioTrack.write(zeroDate, 0, zeroDate.length);
							Log.i(TAG,"ActPlayData:write zero");
						}
						
						// Runs whether the block was written or silenced, so the far-end buffer
						// keeps getting data during a voice call.
						if( service.existVoiceCallSession() ) {
							
							AudioRecordManager.getInstance(PocService.Self).bufferFarend(pcmDate, pcmDate.length);
						}
					}
					
					// Appends the whole incoming buffer once per message, including any remainder
					// that was not played.
					if (SaveAudio) {
						synchronized (recorderMap) {
							for (Recorder recorder : recorderMap.values()) {
								recorder.rawDataStream.write(data, 0, data.length);
							}
						}
					}
				} catch (Exception e) {
					Log.e(TAG,"Exception:"+e.getMessage());
				}
			}
		}
		
		/**
		 * Scales a voice-call block in place. XWELL T8 devices always use 0.125. Otherwise the
		 * VideoVolume preference drives the gain when video volume control is enabled: 15 sets
		 * (15-10)*200 = 1000 mB of enhancer gain, and 7 clears the gain and scales samples by 0.7.
		 * Exactly 10 clears the gain and leaves the samples unchanged.
		 */
		private void adjustVolume(byte[] date) {
			if(Config.isXWELLT8Devices()){
				float PCMLevel = 0.125f;
				CommonUtil.raisePCM(date, PCMLevel);
			}else{
				if( Config.canControlVideoVolume() ) {
					int videoVolume = AndroidUtil.loadSharedPreferences(PocService.Self,
							"VideoVolume", Constant.getDefaultVideoVolume()).intValue();
					Log.i(TAG,"VideoVolume:"+videoVolume);
					if( videoVolume > 10 ) {
						int targetGain = (videoVolume-10) * 200 ;
						setLoudnessEnhancerTargetGain( targetGain );
					}
					else {
						setLoudnessEnhancerTargetGain( 0 );
						if(  videoVolume < 10 ){
							float PCMLevel = (float)videoVolume/10 ;
							CommonUtil.raisePCM(date, PCMLevel);
						}
					}
				}
			}
		}

		/**
		 * Opens a session at most once until ActStopPlay runs. On BK2000 it requests audio
		 * permission, waits 100 ms and checks again; if access is still denied it returns with
		 * isPlaying still false, so the next frame retries.
		 */
		public void ActStartPlay() {
			
			if(!isPlaying && allowPlay){

				if(Config.IsVersionType(Config.VERSION_BK2000)){
					if(!BK2000DMRManager.getInstance(service).isCanPOCPlay()){
						BK2000DMRManager.getInstance(service).requestAudioPermission(false);
					}
					try {
						Thread.sleep(100);
						boolean isCanPOCPlay;
						isCanPOCPlay = BK2000DMRManager.getInstance(service).isCanPOCPlay();
						Log.i(TAG,"isCanPOCPlay:"+isCanPOCPlay);
						if(!isCanPOCPlay){
							BK2000DMRManager.getInstance(service).unregisterAudioPermission(false);
							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

		        Log.e(TAG, "ActStartPlay");
		        // Set before the slower setup below, so frames arriving during it do not start the
		        // session again.
		        isPlaying=true;
		        Log.e(TAG, "requestAudioFocus");
		        AndroidUtil.requestAudioFocus(service);
		        
		        // During voice calls, and on TS821 delay devices while the relay receives, nothing
		        // is saved and no tones are played.
		        if( service.existVoiceCallSession() ) {
		        	SaveAudio = false ;
		        	needPlayEndVoice = false ;
		        }
		        else if (Config.isTS821DelayDevice()&&(PocRelayManager.getInstance(service).isReceiving())) {
					SaveAudio = false;
					needPlayEndVoice = false;
				}else {
					SaveAudio = Constant.getSaveAudio(service);
					Log.e(TAG, "SaveAudio:"+SaveAudio);
					
					needPlayEndVoice = true ;
					if( service.getVideoSessionManager() != null && service.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0 && Config.EnableBidirectionalVideoSessionVoice() ) {
						needPlayEndVoice = false ;
					}
					
					if(Config.isQuanShengMaxDevice()){
						String notifyPattern = MAX11.getNotifyPattern();
						ModeManager.Mode currentMode = MAX11.getCurrentMode();
						if(currentMode == ModeManager.Mode.MULTI_PRIVATE && notifyPattern.equals("message"))
							needPlayEndVoice = false;
					}
					
					boolean hangUpGroupEnable = AndroidUtil.loadSharedPreferences(service, Constant.HangUpGroup, Constant.getDefaultHangUpGroup()).booleanValue();
					if( hangUpGroupEnable && HangUpGroupManager.getInstance(service).isHangUpGroup() ) {
						needPlayEndVoice = false ;
					}
					if(!HyteraPDCManager.getInstance(service).isAllowedAcceptCall()) {
						needPlayEndVoice = false ;
					}
					if(BuddyManager.getInstance(service).needMute()) {
						needPlayEndVoice = false ;
					}

		        	Log.e(TAG, "needPlayEndVoice:"+needPlayEndVoice);
					if(needPlayEndVoice) {
						Log.e(TAG, "playVoice");
						// Vibrate mode replaces the start tone with a 300 ms vibration.
						if (AndroidUtil.isVibrateModeEnabled(service)) {
							AndroidUtil.VibratorOnce(service, 300);
						}
						else {
							service.playVoice(2);
						}
					}
		        }
		        
		    	Log.e(TAG, "checkBluetoothPlay");
				service.checkPlay();

				Log.e(TAG, "CreateAudioTrack");
				int streamType=Config.getCurrentStreamType(service);
				if(Build.MODEL.equals("HDADEV")&&service.existVoiceCallSession()||Build.MODEL.equals("PoC-D22e-QC")||Build.MODEL.equals("PoC-D22e_QC")){
					streamType=AudioManager.STREAM_VOICE_CALL;
				}
				// The track is built before the loudness level is chosen below. That ordering
				// works because ActPlayData applies the level on every frame.
				CreateAudioTrack(streamType);
				
				Log.e(TAG, "sendBroadcast");
				AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.startplay");
				T706Manager.getInstance(service).onReceivePTTStart();

				if(Config.isQuanShengMaxDevice()){
					if(GlobalConfig.isWakeInCall(service))
						AndroidUtil.ScreenOn(service, false);
				}else{
					Boolean brightScreenWhenReceiving = AndroidUtil.loadSharedPreferences(service,
							"BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
					Log.i(TAG,"unLock:"+brightScreenWhenReceiving);

					// On T570 the property overrides the preference: "0" forces the screen off and
					// "1" forces it on; other values keep the preference.
					String keyAwakenGroupMainStationNumber = AndroidUtil.getProperties("persist.sys.receive.settings","0");

					if(Config.IsVersionType(Config.VERSION_T570)){
						if (keyAwakenGroupMainStationNumber.equals("0")) {
							brightScreenWhenReceiving = false;
						} else if (keyAwakenGroupMainStationNumber.equals("1")) {
							brightScreenWhenReceiving = true;
						}
					}

					if(brightScreenWhenReceiving){
						AndroidUtil.ScreenOn(service, false);
						if(Build.MODEL.equals("T200")){
							AndroidUtil.sendKeyDownUpSync(138);
						}
					}
				}
			
				
				// The Bluetooth route takes the larger of the two preferences (5 and 8 give 8),
				// and some models then replace it with a fixed level. Wired headsets use fixed
				// per-model values. The T100 level depends on the current volume level.
				loudnessEnhance = AndroidUtil.loadSharedPreferences(service,
						"LoudnessEnhance", Constant.getDefaultLoudnessEnhance()).intValue();

				Log.t(service,TAG,"loudnessEnhance:"+loudnessEnhance);
				AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
				boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();
				if(BluetoothUtil.isBluetoothConnected(service)) {
					int bluetoothLoudnessEnhance = AndroidUtil.loadSharedPreferences(service,
							Constant.BluetoothLoudnessEnhance, Constant.getDefaultBluetoothLoudnessEnhance()).intValue();
					Log.t(service,TAG,"setLoudnessEnhancerTargetGain:BluetoothLoudnessEnhance:"+bluetoothLoudnessEnhance);
					if (loudnessEnhance < bluetoothLoudnessEnhance) {
						loudnessEnhance = bluetoothLoudnessEnhance;
					}
					if(Config.needRaiseBluetoothVolume()){
						loudnessEnhance=20;
					}else if(Build.MODEL.equals("e690")||Build.MODEL.equals("F2-4")){
						loudnessEnhance=10;
					}
				}else if( wiredHeadsetOn ) {
					if(Config.isQ3588SDevice()) {
						loudnessEnhance = 14;
					} else if(Build.MODEL.equals("C6503")){
						loudnessEnhance = 15;
					}else if(Config.IsVersionType(Config.Version_H28Y_MTK)){
						loudnessEnhance=5;
					}
				}
				else if(Config.isSimpleT100()){
					if(AndroidUtil.getVolumeLevel(service)>1){
						loudnessEnhance=10;
					}else{
						loudnessEnhance=0;
					}
				}
				Log.t(service,TAG,"loudnessEnhance:"+loudnessEnhance);
				GpioUtil.setGPIO(18,1);
				EnableWebRtcNsWhenPlay = AndroidUtil.loadSharedPreferences(service, Constant.EnableWebRtcNsWhenPlay, Constant.getDefaultEnableWebRtcNsWhenPlay()).booleanValue();

				if(Config.isQuanShengMaxDevice()){
					// Only moves the horn state from 0 to 1; ActStopPlay moves it back only from 1
					// to 0.
					if(MAX11.getMicHornUse() == 0)
						MAX11.setMicHornUse(1);
				}
			}
		}

		/**
		 * Only runs while a session is open. It releases the track, enhancer and focus before any
		 * end tone is chosen.
		 */
		public void ActStopPlay() {
			Log.e(TAG, "ActStopPlay");
			
			if(isPlaying){	

				isPlaying = false ;
				
				Log.e(TAG, "closeAudioTrack："+audioTrack);				
				AndroidUtil.closeAudioTrack(audioTrack);
				audioTrack = null ;
				releaseLoudnessEnhancer();

				AndroidUtil.abandonAudioFocus(service);

				AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.stopplay");

				if(Config.isQuanShengMaxDevice()){
					String notifyPattern = MAX11.getNotifyPattern();
					ModeManager.Mode currentMode = MAX11.getCurrentMode();
					// The end-tone rules are checked again, because the device mode or mute
					// settings may have changed during the session.
					if(currentMode == ModeManager.Mode.MULTI_PRIVATE && notifyPattern.equals("message"))
						needPlayEndVoice = false;
				}
				
				boolean hangUpGroupEnable = AndroidUtil.loadSharedPreferences(service, Constant.HangUpGroup, Constant.getDefaultHangUpGroup()).booleanValue();
				if( hangUpGroupEnable && HangUpGroupManager.getInstance(service).isHangUpGroup() ) {
					needPlayEndVoice = false ;
				}
				if(HyteraPDCManager.isEnable()&&!HyteraPDCManager.getInstance(service).isAllowedAcceptCall()) {
					needPlayEndVoice = false ;
				}
				if(BuddyManager.getInstance(service).needMute()) {
					needPlayEndVoice = false ;
				}
				Log.e(TAG, "needPlayEndVoice:"+needPlayEndVoice);
				if( needPlayEndVoice ) {
	    			if (AndroidUtil.isVibrateModeEnabled(service)) {
	    				AndroidUtil.VibratorOnce(service, 300);
	    			}
	    	        else {
	    	        	Log.e(TAG, "playVoice");
	    	        	// With Bluetooth connected, the end tone is delayed 300 ms on this
	    	        	// thread's looper instead of playing at once.
	    	        	if(BluetoothUtil.isBluetoothConnected(service))
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									service.playVoice(3);
								}
							},300);
	    	        	else
							service.playVoice(3);
					}

	    		}
		        T706Manager.getInstance(service).onReceivePTTEnd();
                // Called on every stop regardless of device version.
                BK2000DMRManager.getInstance(service).unregisterAudioPermission(false);
				AndroidUtil.releaseScreen();
				GpioUtil.setGPIO(18,0);
				if(Config.isQuanShengMaxDevice()){
					if(MAX11.getMicHornUse() == 1)
						MAX11.setMicHornUse(0);
				}
			}
		}
		
		@Override
		public void run() {
			// The handler must be created after Looper.prepare, so it binds to this thread's
			// queue; loop() then blocks and handles messages.
			Looper.prepare();
			handler=new Handler(){

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_PLAY_DATA:
						ActPlayData(msg);
						return;
					case MSG_START_PLAY:
						ActStartPlay();
						return;
					case MSG_STOP_PLAY:
						ActStopPlay();
						return;
					default:
						return;
					}
				}
			};
			Looper.loop();
		}
	}
	
	/**
	 * Duration is whole seconds with a floor of 1: 2500 ms gives 2, and 400 ms gives 0, which
	 * becomes 1. SaveAudio is read when the speaker ends, so it reflects the current session's
	 * setting.
	 */
	private void saveAudio(Recorder recorder) {
		
		Log.e(TAG, "SaveAudio："+SaveAudio);
		long audioTime = (recorder.endPlayTime - recorder.startPlayTime) / 1000;
		if (audioTime == 0) {
			audioTime = 1;
		}
		byte[] codeData=null;
        if (SaveAudio) {
        	AndroidUtil.CheckAudioMemory(service);
        	if(Config.isSaveAudioDatabase()) {
        		codeData = recorder.codeDataStream.toByteArray();
        		Log.e(TAG, "codeData："+codeData.length);
        		byte[] temp;
        		// codeFormat 1: 4K data, 0: 8K data
        		if(codeFormat==1){
        			if (codeData.length > 100) {
	    				// Strips the first 100 bytes: a 1300-byte buffer keeps the 1200 bytes
	    				// after offset 100. Buffers of 100 bytes or fewer are kept whole.
	    				temp = new byte[codeData.length - 1 * 100];
	    				System.arraycopy(codeData, 1* 100, temp, 0, temp.length);
	    			}else{
	        			temp=codeData;
	        		}
        		}else if(codeFormat==0){
        			if (codeData.length > 200) {
	    				// Same as above, with a 200-byte strip for codeFormat 0.
	    				temp = new byte[codeData.length - 1 * 200];
	    				System.arraycopy(codeData, 1* 200, temp, 0, temp.length);
	    			}else{
	        			temp=codeData;
	        		}
        		}else{
        			temp=codeData;
        		}
        		if(Config.IsVersionType(Config.VERSION_KirisunT60_TimingReminder)) {
					// The KirisunT60 timing-reminder version also writes the trimmed data to a
					// .dat file before notifying.
					CommonUtil.writeFile(getSaveAudioPathByDat(recorder.userName, codeFormat), temp, false);
				}
        		
    			service.NotifyData(temp, recorder.userId, recorder.userName,2, null, audioTime+"", codeFormat,service.getLastSpeakerGroupId());
    		}
    		else {
    			byte[] temp ;                
    			byte[]  rawData=recorder.rawDataStream.toByteArray();
    			Log.e(TAG, "rawData："+rawData.length);
    			// The raw path drops the first 320-byte block, one play slice, before writing the
    			// WAV; buffers of 320 bytes or fewer are kept whole.
    			if (rawData.length > 320) {
    				temp = new byte[rawData.length - 1 * 320];
    				System.arraycopy(rawData, 1* 320, temp, 0, temp.length);
    			}else{
    				temp=rawData;
    			}
    			rawData=temp;
    			
    			String filePath = getSaveAudioPath(recorder.userName);
    			service.saveWavFile(rawData,filePath);
    			service.NotifyData(null, recorder.userId, recorder.userName,2, filePath, audioTime+"", codeFormat,service.getLastSpeakerGroupId());
    		}
			
		}
        
	}
	
	/**
	 * Creates an account-and-active-group directory if needed, and returns a nickname plus
	 * second-resolution timestamp WAV path inside it.
	 */
	public String getSaveAudioPath(String nickName){
		
		String currentTimeStr = CommonUtil.getTimeString("yyyyMMddHHmmss", Calendar.getInstance());
		String audioPath=Config.getAudioPath(service)+"/"+service.GetAccount()+"-group-"+service.GetActiveGroupId();
		CommonUtil.makeDir(audioPath);
		return audioPath+"/"+toFileNamePart(nickName)+"-"+currentTimeStr+".wav";
	}

	/**
	 * Replaces both slash kinds, so a name such as "a/b" becomes "a_b" and cannot add path
	 * segments. A null name stays null, which string concatenation renders as "null".
	 */
	private static String toFileNamePart(String name) {
		if (name == null) {
			return null;
		}
		return name.replace('/', '_').replace('\\', '_');
	}

	/**
	 * Folder by format: 1 goes to 4K, 0 to 8K, and any other value to 4K. The file name joins the
	 * active group name, the nickname and a timestamp.
	 */
	public String getSaveAudioPathByDat(String nickName,int codeFormat ){

		String currentTimeStr = CommonUtil.getTimeString("yyyyMMddHHmmss", Calendar.getInstance());
		String audioPathSuffix="8K";
		if(codeFormat==1){
			audioPathSuffix="4K";
		}else if(codeFormat==0){
			audioPathSuffix="8K";
		}else{
			audioPathSuffix="4K";
		}
		String audioPath=Config.getAudioPath(service)+"/"+audioPathSuffix;
		CommonUtil.makeDir(audioPath);
		return audioPath+"/"+toFileNamePart(service.GetActiveGroupName())+"-"+toFileNamePart(nickName)+"-"+currentTimeStr+".dat";
	}
	
	/**
	 * Only posts the frame to PlayThread. It logs arrival gaps above 40 ms and postpones the
	 * single-call exit timer on every frame.
	 */
	public void PlayData(byte[] data){
		
		playThread.playData(data);
		if(System.currentTimeMillis()-lastPlayDataTime>40) {
			Log.i(TAG,"PlayData interval time:"+(System.currentTimeMillis()-lastPlayDataTime));
		}
		lastPlayDataTime=System.currentTimeMillis();
		service.getExitSingleCallManager().postDelayExitSingleCall();
	}
	
	/**
	 * Records the latest format even when not saving. While saving, each packet is appended to
	 * every active speaker's compressed buffer.
	 */
	public void NotifyPlayDataCompress(byte[] data,int codeFormat){
		this.codeFormat=codeFormat;
		if (SaveAudio) {
			try {
				for (Recorder recorder : recorderMap.values()) {
					recorder.codeDataStream.write(data);
				}
			} catch (IOException e) {
				Log.e(TAG,"NotifyRecordDataCompress:"+e.getMessage());
			}
		}
	}

	public boolean isPlaying(){
		return isPlaying;
	}
	
	/**
	 * Posted by postAllowPlayBack to turn playback back on.
	 */
	public class AllowPlayBack implements Runnable{

		@Override
		public void run() {
			
			allowPlay = true ;
			Log.i(TAG,"allowPlay:"+allowPlay);
		}
		
	}
	
	public void setAllowPlay(boolean p) {
		
		Log.i(TAG,"allowPlay:"+p);
		allowPlay = p ;
	}
	
	public void postAllowPlayBack() {

		Log.i(TAG,"postAllowPlayBack");
		// Re-enables playback 2 s later on the service handler. Because the same Runnable instance
		// is used, removeAllowPlayBack can cancel it.
		service.getHandler().postDelayed( allowPlayBack , 2000 ) ;
	}
	
	public void removeAllowPlayBack() {
		
		Log.i(TAG,"removeAllowPlayBack");
		service.getHandler().removeCallbacks( allowPlayBack ) ;
	}
	
	/**
	 * A second start for the same userId replaces the earlier Recorder and discards what it had
	 * collected.
	 */
	public void startSpeak(long userId,String userName){
		Recorder recorder = new Recorder();
		recorder.startPlayTime = System.currentTimeMillis();
		recorder.userName = userName;
		recorder.userId = userId;
		synchronized (recorderMap) {
			recorderMap.put(userId, recorder);
		}
	}
	
	/**
	 * Lookup and removal happen under the map lock, but saveAudio runs outside it, so saving does
	 * not block frame capture.
	 */
	public void endSpeak(long userId,String userName){
		Recorder recorder;
		synchronized (recorderMap) {
			recorder = recorderMap.get(userId);
			Log.i(TAG,"endSpeak:"+recorderMap);
		}
		recorder.endPlayTime = System.currentTimeMillis();
		saveAudio(recorder);
		
		synchronized (recorderMap) {
			recorderMap.remove(userId);
		}
	}

	/**
	 * Null between sessions and before the first frame.
	 */
	public AudioTrack getAudioTrack() {
		return audioTrack;
	}

	public void recoverLostAudio(long m_ssrc, String userName) {
		
	}
	
}
