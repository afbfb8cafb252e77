/*
 * Collects microphone PCM chunks into fixed-size frames and applies a gain. Each frame is then
 * routed to the engine, the relay socket, MD9700DMRManager or the voice-activated path, depending
 * on call state and configuration. StartRecord opens a push-to-talk session, handlePCMData is fed
 * chunks while it runs, and notifyRecordDataCompress collects encoded frames. StopRecord ends the
 * session and hands the saved audio to the service. The frame buffer, the recording flag and the
 * save flag are shared across these calls, so StartRecord has to come before the data calls, and
 * StopRecord clears the save streams.
 */
package com.jaltatix.manager;

import android.os.Build;

import com.jaltatix.MyDynamicBroadcastReceiver;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class PocRecordManager {

    /**
     * Lazily created singleton. Later getInstance calls ignore their service argument and return
     * the instance built with the first one.
     */
    private static PocRecordManager instance;

    private static final String TAG = PocRecordManager.class.getSimpleName();

    private PocService service;

    /**
     * Set for each session in StartRecord from the stored preference. While it is false, no raw or
     * encoded data is buffered, and saveAudio only clears the streams.
     */
    private boolean SaveAudio = false;

    /**
     * Encoded frames appended by notifyRecordDataCompress. They are stored when audio saving goes
     * to the database.
     */
    private ByteArrayOutputStream codeDataStream = new ByteArrayOutputStream();

    /**
     * Gained PCM frames written by handlePCMData while recording. They become the WAV file when
     * database saving is off.
     */
    private ByteArrayOutputStream rawDataStream = new ByteArrayOutputStream();

    private long startRecordTime, endRecordTime;

    /**
     * Set by StartRecord only outside a voice call session, and cleared by StopRecord. It gates
     * raw saving and the delayed single-call exit.
     */
    public boolean isRecording = false;

    /**
     * Snapshot of the stored recording volume, taken at each StartRecord.
     */
    private int RecordingVolume = 0;

    /**
     * Bytes per frame forwarded downstream: 1600 by default, 320 when the service reports
     * GetIsDMRSupport.
     */
    private int recordFrameSize = 1600;

    /**
     * Holds two frames, so a leftover partial frame plus one incoming chunk fit (see
     * handlePCMData).
     */
    private byte[] recordBuf = new byte[recordFrameSize * 2];

    /**
     * Number of valid bytes at the start of recordBuf.
     */
    private int recordLength = 0;

    /**
     * Format of the latest encoded frame. When saving, it selects how many header bytes are
     * trimmed and which .dat folder is used.
     */
    private int codeFormat;

    private PocRecordManager(final PocService service) {
        this.service = service;

        // The buffer is reallocated so it keeps its two-frame capacity after the frame size
        // shrinks.
        if (service.GetIsDMRSupport()) {
            recordFrameSize = 320;
            recordBuf = new byte[recordFrameSize * 2];
        }
    }

    /**
     * Not synchronized, so the instance assumes creation from one thread.
     */
    public static PocRecordManager getInstance(PocService service) {
        if (instance == null) {
            instance = new PocRecordManager(service);
        }
        return instance;
    }

    /**
     * Appends the chunk and emits at most one frame per call; the remainder stays for the next
     * call. Example with a frame of 1600: the buffer holds 1200, an 800-byte chunk arrives, giving
     * 2000 bytes; bytes 0–1599 are emitted and the last 400 move to the front. The chunk must fit
     * in the free space, 2 × frameSize − recordLength, or arraycopy throws.
     */
    public void handlePCMData(byte[] data) {
        Log.i(TAG, "PTT:handlePCMData:" + data.length);

        System.arraycopy(data, 0, recordBuf, recordLength, data.length);
        recordLength += data.length;

        if (recordLength >= recordFrameSize) {

            final byte[] recordData = new byte[recordFrameSize];
            System.arraycopy(recordBuf, 0, recordData, 0,
                    recordFrameSize);

            // Moves the unsent tail to the front so the next chunk is appended right after it.
            if (recordLength > recordFrameSize) {
                System.arraycopy(recordBuf, recordFrameSize, recordBuf, 0,
                        recordLength - recordFrameSize);
            }

            recordLength -= recordFrameSize;

            // Gain is applied only outside a voice call session; frames for a call session go to
            // the engine unscaled.
            if (!service.existVoiceCallSession()) {
                // Volume uses a scale where 10 means unity, because raisePCM receives volume / 10.
                // For example, 15 gives a factor of 1.5.
                int volume = AndroidUtil.loadSharedPreferences(service, "RecordingVolume",
                        Constant.getDefaultRecordingVolume()).intValue();
                int audioSource = (Integer) AndroidUtil.loadSharedPreferences(service, "AudioSource",
                        Constant.getDefaultAudioSource(service));
                // Certain version types and one device model force the source to 0. This happens
                // before the noise-reduction check.
                if (Config.IsVersionType(Config.VERSION_JTKD)) {
                    audioSource = 0;
                }
                if (Build.MODEL.equals("X100")) {
                    audioSource = 0;
                }
                // With noise reduction on certain builds, the volume is raised to at least 20,
                // which is a factor of 2.0.
                if (audioSource == Constant.AudioSource_NoiseReduction) {
                    if (Config.isFangyuanVersion() && volume < 20) {
                        volume = 20;
                    }
                }
                // Headset boosts are applied after that floor. The stored 10 becomes 20 (×2.0) or
                // 30 (×3.0), and a floored 20 doubled becomes 40.
                if (Config.IsVersionType(Config.VERSION_YAESU) && MyDynamicBroadcastReceiver.isHeadSetOn
                        && AudioRecordManager.getInstance(service).needHandleYaesuHeadset()) {
                    volume = volume * 2;
                } else if (Config.isQ3288TDevice() && MyDynamicBroadcastReceiver.isHeadSetOn) {
                    volume = volume * 3;
                }
                // At exactly 10 the factor would be 1.0, so the frame is left untouched.
                if (volume != 10) {
                    Log.i(TAG, "PTT:handlePCMData:RecordingVolume:" + volume);
                    CommonUtil.raisePCM(recordData, volume / 10.0f);
                }
            }

            Log.i(TAG, "IsSpeakSuccess:" + service.IsSpeakSuccess() + ":" + AudioRecordManager.getInstance(service).hasPTTFlag());
            // During a voice call session every frame goes to the engine. Otherwise a frame goes
            // only when the speak request succeeded and the PTT flag is held, with a work-mode
            // split for one version type.
            if (service.existVoiceCallSession()) {
                PocEngine.RecordData(recordData, recordFrameSize);
            } else {
                if (Config.IsVersionType(Config.VERSION_Simple_MD9700)) {
                    int workMode = AndroidUtil.loadSharedPreferences(service, "WorkingMode", Constant.getDefaultWorkingMode()).intValue();
                    // Work mode 2 can feed both the engine and MD9700DMRManager, and mode 1 feeds
                    // only the latter. Modes 0 and 3 feed only the engine, and any other mode
                    // sends nothing from this branch.
                    if (workMode == 2) {
                        if (service.isSelfSpeaking() && service.IsSpeakSuccess() && AudioRecordManager.getInstance(service).hasPTTFlag()) {
                            PocEngine.RecordData(recordData, recordFrameSize);
                        }
                        if (MD9700DMRManager.getInstance(service).needPlayDMRVoice() || MD9700DMRManager.getInstance(service).needRecordDMRVoice()) {
                            MD9700DMRManager.getInstance(service).onReceiveRecordData(recordData, recordFrameSize);
                        }
                    } else if (workMode == 0
                            || workMode == 3) {
                        if (service.IsSpeakSuccess() && AudioRecordManager.getInstance(service).hasPTTFlag()) {
                            PocEngine.RecordData(recordData, recordFrameSize);
                        }
                    } else if (workMode == 1) {
                        MD9700DMRManager.getInstance(service).onReceiveRecordData(recordData, recordFrameSize);
                    }
                } else {

                    if (service.IsSpeakSuccess() && AudioRecordManager.getInstance(service).hasPTTFlag()) {

                        PocEngine.RecordData(recordData, recordFrameSize);
                    }
                }
            }

            // Runs independently of the routing above. On relay-delay devices, a successful speak
            // sends the frame to the engine while the relay is receiving, or out through the relay
            // socket while it is sending.
            if (Config.isTS821DelayDevice()) {
                if (service.IsSpeakSuccess()) {
                    if (PocRelayManager.getInstance(service).isReceiving()) {
                        PocEngine.RecordData(recordData, recordFrameSize);
                    } else if (PocRelayManager.getInstance(service).isSending()) {
                        PocRelayManager.getInstance(service).writeData(recordData);
                    }
                }
            }

            // Raw frames are kept only when saving is on. The delayed single-call exit is reposted
            // for every frame while recording.
            if (isRecording) {
                Log.i(TAG, "PTT:handlePCMData:RecordData:" + recordFrameSize);
                if (SaveAudio) {
                    rawDataStream.write(recordData, 0, recordFrameSize);
                }
                service.getExitSingleCallManager().postDelayExitSingleCall();
            }

            Log.i(TAG, "VOXPTT:isEnable:" + VOXPTTManager.getInstance(service).isEnable());
            Log.i(TAG, "VOXPTT:other speaking:" + PocPlayManager.getInstance(service).isPlaying());
            Log.i(TAG, "VOXPTT:from lastEndSpeakingTime:" + (System.currentTimeMillis() - service.getLastEndSpeakingTime()));
            // The stored delay is compared against a millisecond difference, so it is in ms.
            // Frames reach VoicePTTRecordData only when the feature is enabled, nothing is
            // playing, and more than that delay has passed since the last speech ended.
            int duration = AndroidUtil.loadSharedPreferences(service, "AutoPTTTimeAfterSpeak", Constant.getDefaultAutoPTTTimeAfterSpeak());
            if (VOXPTTManager.getInstance(service).isEnable() &&
                    !PocPlayManager.getInstance(service).isPlaying() &&
                    (System.currentTimeMillis() - service.getLastEndSpeakingTime()) > duration) {
                Log.i(TAG, "VOXPTT:VoicePTTRecordData");

                service.getPocEngine().VoicePTTRecordData(recordData, recordFrameSize);
            }
        }
    }

    /**
     * Called from StopRecord with the duration in whole seconds. Both streams and the save flag
     * are always cleared at the end, even when saving was off.
     */
    private void saveAudio(long time) {
        Log.e(TAG, "SaveAudio：" + SaveAudio);
        if (SaveAudio) {
            Log.e("RecordThread", "StartTimeRecord：" + startRecordTime);
            Log.e("RecordThread", "EndTimeRecord：" + endRecordTime);
            // Defaults to the last speaker's group. For Version_3DPTT_BigScreen with a speaker tag
            // above 1, the group selected for that tag in the view manager is used instead.
            long groupId = service.getLastSpeakerGroupId();
            if (Config.IsVersionType(Config.Version_3DPTT_BigScreen) && service.getMainView() != null) {
                if (service.getMainView().getTdPTTViewManager().getLastSpeakerTag() > 1) {
                    int lastSpeakTag = service.getMainView().getTdPTTViewManager().getLastSpeakerTag();
                    if (lastSpeakTag > 1) {
                        groupId = service.getMainView().getTdPTTViewManager().getSelectGroupId(lastSpeakTag);
                    }
                }
            }
            AndroidUtil.CheckAudioMemory(service);
            // With database saving, the encoded bytes themselves go to NotifyData. Otherwise the
            // raw PCM is written as a WAV file and only its path is passed.
            if (Config.isSaveAudioDatabase()) {
                byte[] codeData = codeDataStream.toByteArray();
                Log.e(TAG, "codeData：" + codeData.length);
                // Leading bytes are dropped: 100 for format 1 and 200 for format 0, while other
                // formats keep everything. For example, 1000 bytes in format 0 store 800. A stream
                // no longer than the cut is kept whole.
                if (codeFormat == 1) {
                    if (codeData.length > 100) {
                        byte[] temp = new byte[codeData.length - 100];
                        System.arraycopy(codeData, 100, temp, 0,
                                codeData.length - 100);
                        codeData = temp;
                    }
                } else if (codeFormat == 0) {
                    if (codeData.length > 200) {
                        byte[] temp = new byte[codeData.length - 200];
                        System.arraycopy(codeData, 200, temp, 0,
                                codeData.length - 200);
                        codeData = temp;
                    }
                }

                // One version type also writes a .dat copy of the trimmed bytes, in a folder
                // chosen by format.
                if (Config.IsVersionType(Config.VERSION_KirisunT60_TimingReminder)) {
                    String filePath = getSelfSaveAudioPathByDat(codeFormat);
                    CommonUtil.writeFile(filePath, codeData, false);
                }

                // The duration in seconds is passed as a decimal string.
                service.NotifyData(codeData, 0L, null, 2, null, time + "",
                        codeFormat, groupId);
            } else {
                byte[] rawData = rawDataStream.toByteArray();
                Log.e(TAG, "rawData：" + rawData.length);
                // The first 320 raw bytes are dropped before the WAV is written. For example, 8000
                // bytes become 7680; 320 or fewer are kept whole.
                if (rawData.length > 320) {
                    byte[] temp = new byte[rawData.length - 320];
                    System.arraycopy(rawData, 320, temp, 0,
                            rawData.length - 320);
                    rawData = temp;
                }
                String path = getSelfSaveAudioPath();
                service.saveWavFile(rawData, path);

                service.NotifyData(null, 0L, null, 2, path, time + "",
                        codeFormat, groupId);
            }
        }
        codeDataStream.reset();
        rawDataStream.reset();
        SaveAudio = false;
    }

    /**
     * Acts only during an active session. The duration is truncated to whole seconds with a
     * minimum of 1: 400 ms gives 0, which becomes 1, and 2900 ms gives 2.
     */
    public void StopRecord() {
        Log.i(TAG, "PTT:StopRecord:existVoiceCallSession:" + service.existVoiceCallSession());

        if (isRecording) {
            isRecording = false;
            endRecordTime = System.currentTimeMillis();

            if (Config.IsVersionType(Config.VERSION_Simple_MD9700)) {
                MD9700DMRManager.getInstance(service).onPocStopRecord();
            }

            AndroidUtil.abandonAudioFocus(service);
            AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.stoprecord");
            AudioRecordManager.getInstance(service).StopRecord("PTT");
            long time = (endRecordTime - startRecordTime) / 1000;
            if (time == 0) {
                time = 1;
            }
            saveAudio(time);

            // Ends PTT on the service only if it still reports recording and more than 200 ms have
            // passed since its recorded stop time.
            if (PocService.isRecording() && (System.currentTimeMillis() - service.getStopRecordTime()) > 200L)
                service.OnEndPtt();
        }
    }

    /**
     * Audio focus and the volume snapshot happen in both branches. Inside a voice call session,
     * capture is not started here and saving is off, but the buffer is still reset.
     */
    public void StartRecord() {

        Log.i(TAG, "PTT:StartRecord:requestAudioFocus");

        AndroidUtil.requestAudioFocus(service);

        RecordingVolume = AndroidUtil.loadSharedPreferences(service, "RecordingVolume",
                Constant.getDefaultRecordingVolume()).intValue();

        Log.i(TAG, "PTT:StartRecord:existVoiceCallSession:" + service.existVoiceCallSession());
        if (service.existVoiceCallSession()) {
            SaveAudio = false;
        } else {
            isRecording = true;

            AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.startrecord");
            SaveAudio = Constant.getSaveAudio(service);

            startRecordTime = System.currentTimeMillis();
            // While the relay is receiving, the session counts as recording but the method returns
            // early. Capture is not started and resetRecordBuffer is skipped, so buffered bytes
            // are kept.
            if (PocRelayManager.getInstance(service).isReceiving()) {
                return;
            }

            if (Config.IsVersionType(Config.VERSION_Simple_MD9700)) {
                MD9700DMRManager.getInstance(service).onPocStartRecord();
            }

            // A 1000 ms start delay is passed to AudioRecordManager for one device model and one
            // device type.
            int timeDelay = 0;
            if (Build.MODEL.equals("TELOX_MT-100")
                    || Config.isQ3588SDevice()) {
                timeDelay = 1000;
            }

            AudioRecordManager.getInstance(service).StartRecord("PTT", timeDelay);

            Log.i(TAG, "PTT:StartRecord:END");
        }

        resetRecordBuffer();
    }

    /**
     * Drops any partial frame and allocates a fresh two-frame buffer for the current frame size.
     */
    public void resetRecordBuffer() {
        recordLength = 0;
        recordBuf = new byte[recordFrameSize * 2];
    }

    /**
     * Builds <audio path>/<account>-group-<active group id>/<last speaker
     * name>-<yyyyMMddHHmmss>.wav and creates the directory first.
     */
    public String getSaveAudioPath() {
        String time = CommonUtil.getTimeString("yyyyMMddHHmmss", Calendar.getInstance());
        String path = Config.getAudioPath(service) + "/" + service.GetAccount() + "-group-" + service.GetActiveGroupId();
        CommonUtil.makeDir(path);
        path = path + "/" + service.getUserName(service.getLastSpeakUserId()) + "-" + time + ".wav";

        return path;
    }

    /**
     * Same layout under the own name. For Version_3DPTT_BigScreen, the group folder follows the
     * same speaker-tag selection that saveAudio uses.
     */
    public String getSelfSaveAudioPath() {
        String time = CommonUtil.getTimeString("yyyyMMddHHmmss", Calendar.getInstance());
        String path = Config.getAudioPath(service) + "/" + service.GetAccount() + "-group-" + service.GetActiveGroupId();
        if (Config.IsVersionType(Config.Version_3DPTT_BigScreen) && service.getMainView() != null) {
            if (service.getMainView().getTdPTTViewManager().getLastSpeakerTag() > 1) {
                int lastSpeakTag = service.getMainView().getTdPTTViewManager().getLastSpeakerTag();
                if (lastSpeakTag > 1) {
                    long groupId = service.getMainView().getTdPTTViewManager().getSelectGroupId(lastSpeakTag);
                    path = Config.getAudioPath(service) + "/" + service.GetAccount() + "-group-" + groupId;
                }
            }
        }
        CommonUtil.makeDir(path);
        path = path + "/" + service.GetSelfName() + "-" + time + ".wav";

        return path;
    }

    /**
     * The folder is "8K" for format 0 and "4K" for any other value. The file is named <active
     * group name>-<own name>-<timestamp>.dat.
     */
    public String getSelfSaveAudioPathByDat(int codeFormat) {
        String time = CommonUtil.getTimeString("yyyyMMddHHmmss", Calendar.getInstance());
        String type = "4K";
        if (codeFormat == 1) {
            type = "4K";
        } else if (codeFormat == 0) {
            type = "8K";
        }
        String path = Config.getAudioPath(service) + "/" + type;
        CommonUtil.makeDir(path);
        path = path + "/" + service.GetActiveGroupName() + "-" + service.GetSelfName() + "-" + time + ".dat";

        return path;
    }

    /**
     * The format is recorded on every call, even when not saving, so codeFormat reflects the
     * latest frame. Bytes are buffered only while SaveAudio is set.
     */
    public void notifyRecordDataCompress(byte[] data, int codeFormat) {
        this.codeFormat = codeFormat;
        if (SaveAudio) {
            try {
                codeDataStream.write(data);
            } catch (IOException e) {
                Log.e(TAG, "NotifyRecordDataCompress:" + e.getMessage());
            }
        }
    }
}
