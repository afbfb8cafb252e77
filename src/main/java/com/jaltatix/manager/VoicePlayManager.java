/*
 * Replays the current user's stored voice messages by asking the database manager for the message
 * at a list position and handing its audio to PocService. voiceDescIndex and lastPlayType form a
 * shared cursor: the previous and next commands move it, -1 means no position has been chosen, and
 * reset puts both back to their start values. The InNumber variants keep the cursor within the
 * first number positions and wrap at either end. postResetVoiceIntexCallback clears the cursor ten
 * seconds after its latest call, so browsing after a pause starts again from the beginning.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

public class VoicePlayManager {
    private static final String TAG="VoicePlayManager";
    private static VoicePlayManager instance;
    private PocService service;
    /**
     * Type values are passed to the database query to choose which messages the positions count
     * over.
     */
    private static final int Type_All = 0;
    private static final int Type_Receive = 1;
    /**
     * Direction of the last InNumber move; a change of direction holds the cursor for one call.
     */
    private static final int PlayType_None = 0;
    private static final int PlayType_PlayPrevious = 1;
    private static final int PlayType_PlayNext = 2;
    private ResetVoiceIntexCallback resetVoiceIntexCallback;
    private VoicePlayManager(PocService service) {
        this.service = service;
    }

    public static VoicePlayManager getInstance(PocService service) {
        if (instance == null) {
            instance = new VoicePlayManager(service);
        }
        return instance;
    }

    /**
     * -1 means no position yet; the pre-increment in playPreviousVoice turns it into 0 on first
     * use.
     */
    private int voiceDescIndex = -1;
    private int lastPlayType = PlayType_None;

    public void resetVoiceDescIndex() {
        if (voiceDescIndex != -1) {
            reset();
        }
    }

    private void reset() {
        voiceDescIndex = -1;
        lastPlayType = PlayType_None;
    }

    /**
     * Moves the cursor up one with no upper bound (-1 to 0, 0 to 1); PlayVoiceMessage falls back
     * to position 0 once no message is stored at the cursor.
     */
    public void playPreviousVoice() {

        if (service.GetCurrentState() != Constant.PocStatus_Online) {
            service.voice(service.getString(R.string.nowIsNotLogged), true);
            return;
        }
        PlayVoiceMessage(++voiceDescIndex, Constant.VoiceFlag_LoopPlay, Type_All);
    }

    /**
     * Moves the cursor down one, clamped at 0, and plays that position.
     */
    public void playNextVoice() {

        if (service.GetCurrentState() != Constant.PocStatus_Online) {
            service.voice(service.getString(R.string.nowIsNotLogged), true);
            return;
        }
        voiceDescIndex--;
        if (voiceDescIndex < 0) {
            voiceDescIndex = 0;
        }
        PlayVoiceMessage(voiceDescIndex, Constant.VoiceFlag_LoopPlay, Type_All);
    }
    /**
     * Plays position 0 of the received-only list and leaves the cursor untouched.
     */
    public void playLastVoice() {
        if (service.GetCurrentState() != Constant.PocStatus_Online) {
            service.voice(service.getString(R.string.nowIsNotLogged), true);
            return;
        }
        PlayVoiceMessage(0, Constant.VoiceFlag_None, Type_Receive);
    }

    /**
     * Playback is skipped while the speaker id list is non-empty and for a negative index. When no
     * record exists at the index, the cursor is set to 0 and position 0 is tried instead, for
     * either type.
     */
    public void PlayVoiceMessage(int index, String flag, int type) {
        Log.i(TAG, "PlayVoiceMessage:index:" + index);
        if (service.getSpeakerIds().size() > 0) {
            return;
        }
        if (index < 0)
            return;
        MyMessage record = service.getDataBaseManager().getVoiceMessage(index, service.getId(), type);
        if (record != null) {
            realPlayVoiceMessage(record, flag);
        } else {
            voiceDescIndex = 0;
            MyMessage message = service.getDataBaseManager().getVoiceMessage(voiceDescIndex, service.getId(), type);
            if (message != null) {
                realPlayVoiceMessage(message, flag);
            }
        }

    }

    /**
     * Messages with in-memory data are played as encoded audio in their stored format; otherwise
     * the file at the record's URI is read and its first 44 bytes are skipped, so a file of 44
     * bytes or fewer plays nothing.
     */
    public void realPlayVoiceMessage(MyMessage record, String flag) {
        if (record == null)
            return;
        if (record.getData() != null) {
            byte[] data = record.getData();
            int format = record.getFormat();
            service.playEncodedData(data, format, true, true, true, flag);
        } else {
            byte[] data = CommonUtil.File2Bytes(record.getUriString());
            if (data != null && data.length > 44)
                service.PlayData(java.util.Arrays.copyOfRange(data, 44, data.length), true, true, flag);
        }
    }
    public void playPreviousVoiceInNumber(int number) {
        if (service.GetCurrentState() != Constant.PocStatus_Online) {
            service.voice(service.getString(R.string.nowIsNotLogged), true);
            return;
        }
        int voiceCount = service.getDataBaseManager().getVoiceMessageCount(service.getId());
        if (voiceCount <= 0) {
            return;
        }
        // The cursor advances only if the last move was none or previous; right after a next move
        // the first previous call replays the current position and only flips lastPlayType.
        // Example with number 5 and 10 stored messages: positions 0, 1, 2, 3, 4, then wrap to 0.
        if (lastPlayType == PlayType_None || lastPlayType == PlayType_PlayPrevious) {
            if (voiceDescIndex == -1) {
                voiceDescIndex = 0;
            } else {
                voiceDescIndex++;
                if (voiceDescIndex < 0) {
                    voiceDescIndex = 0;
                }
                if (voiceDescIndex > getFirstVoiceIndex(number)) {
                    voiceDescIndex = 0;
                }
            }
        }
        PlayVoiceMessage(voiceDescIndex, Constant.VoiceFlag_LoopPlay, Type_All);
        lastPlayType = PlayType_PlayPrevious;
    }

    public void playNextVoiceInNumber(int number) {
        if (service.GetCurrentState() != Constant.PocStatus_Online) {
            service.voice(service.getString(R.string.nowIsNotLogged), true);
            return;
        }
        int voiceCount = service.getDataBaseManager().getVoiceMessageCount(service.getId());
        if (voiceCount <= 0) {
            return;
        }
        // Starts at the upper bound and counts down, wrapping back to it below 0; the bound clamp
        // also pulls in a cursor left high by playPreviousVoice. Example with number 5 and 3
        // stored messages: bound 2, so positions 2, 1, 0, 2.
        if (lastPlayType == PlayType_None || lastPlayType == PlayType_PlayNext) {
            if (voiceDescIndex == -1) {
                voiceDescIndex = getFirstVoiceIndex(number);
            } else {
                voiceDescIndex--;
                if (voiceDescIndex > getFirstVoiceIndex(number)) {
                    voiceDescIndex = getFirstVoiceIndex(number);
                }
                if (voiceDescIndex < 0) {
                    voiceDescIndex = getFirstVoiceIndex(number);
                }
            }
        }
        PlayVoiceMessage(voiceDescIndex, Constant.VoiceFlag_LoopPlay, Type_All);
        lastPlayType = PlayType_PlayNext;
    }

    /**
     * Highest position the InNumber commands may use: number-1, or count-1 when fewer messages are
     * stored, so number 5 with 3 messages gives 2.
     */
    private int getFirstVoiceIndex(int number) {
        int voiceCount = service.getDataBaseManager().getVoiceMessageCount(service.getId());
        int index;
        if (voiceCount >= number) {
            index = number - 1;
        } else {
            index = voiceCount - 1;
        }
        return index;
    }
    /**
     * Removing the pending callback before posting a new one makes the ten-second reset count from
     * the latest call only.
     */
    public void postResetVoiceIntexCallback() {
        Log.e(TAG, "postResetVoiceIntexCallback");
        service.getHandler().removeCallbacks(resetVoiceIntexCallback);
        resetVoiceIntexCallback=new ResetVoiceIntexCallback();

        service.getHandler().postDelayed(resetVoiceIntexCallback, 1000 * 10);
    }
    class ResetVoiceIntexCallback implements Runnable{

        @Override
        public void run() {
            Log.e(TAG, "ResetVoiceIntexCallback:run");
            reset();
        }
    }
}
