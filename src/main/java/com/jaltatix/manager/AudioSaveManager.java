/*
 * Saves one audio recording at a time. startAudioSave picks an unused path, creates the file and
 * starts a one-second timer; in WAV mode it first writes a header. handlePCMData and handleAACData
 * append data through writeData while the file exists. stopAudioSave patches the WAV length, adds
 * the important suffix when the session needs it, refreshes the album and notifies the view and
 * service. audioFile doubles as the "recording" flag, and isPause is shared by writeData and the
 * timer thread. In the patrol scene, every write after 60 counted seconds asks the session manager
 * to stop.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AACEncoder;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.WavHeader;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioSaveManager {
    private static final String TAG = AudioSaveManager.class.getSimpleName();
    private PocService service;
    private static AudioSaveManager instance;
    private File audioFile;
    private int sceneType;
    // pcm文件长度
    private int pcmDataSize;
    /**
     * While true, writeData drops incoming data and the timer stops counting; stopAudioSave clears
     * it.
     */
    private boolean isPause = false;
    private Timer timer;
    /**
     * Seconds counted by the timer while not paused; reset to 0 by stopAudioSave.
     */
    private int totalTime;

    /**
     * sceneType selects the patrol time limit in writeData and is handed back to the main view
     * with the saved path.
     */
    public AudioSaveManager(PocService service,int sceneType) {
        this.service = service;
        this.sceneType= sceneType;
    }

    public void startAudioSave() {
        // A non-null audioFile means a recording is active, so repeated calls do nothing until
        // stopAudioSave clears it.
        if (audioFile == null) {
            pcmDataSize = 0;
            String filePath = getRecordFilePath();
            if (filePath != null) {
                audioFile = new File(filePath);
                try {
                    // If creation throws, the error is only logged; audioFile stays set and the
                    // timer still starts, while the exists() checks skip later writes.
                    audioFile.createNewFile();
                    if (Config.getAudioRecordFormat() == Constant.AudioFormat_WAV) {
                        // The header goes in before any data; its length is patched with
                        // pcmDataSize at stop.
                        AndroidUtil.writeToDevice(new WavHeader().AsBytes(), filePath);
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage() + "");
                }
            }
            startTimer();
        }
    }

    public void stopAudioSave() {
        if (audioFile != null && audioFile.exists()) {
            try {
                AndroidUtil.CheckAudioMemory(service);
                if (Config.getAudioRecordFormat() == Constant.AudioFormat_WAV) {
                    // pcmDataSize holds only the bytes appended after the header.
                    AndroidUtil.updateWavDataLength(audioFile.getAbsolutePath(), pcmDataSize);
                }
                String filePath = audioFile.getAbsolutePath();
                if (service.getVideoSessionManager().isImportant()) {
                    // The format suffix is cut out and re-added after Constant.Suffix_Important,
                    // so "name" plus suffix becomes "name", the important suffix, then the format
                    // suffix; replace removes every occurrence of the suffix text.
                    filePath = audioFile.getAbsolutePath().replace(Constant.getAudioSuffix(Config.getAudioRecordFormat()), "") + Constant.Suffix_Important + Constant.getAudioSuffix(Config.getAudioRecordFormat());
                    File desFile = new File(filePath);
                    audioFile.renameTo(desFile);
                }
                // When the session is important, the album refresh and the view notification get
                // the renamed path.
                AndroidUtil.RefreshSystemAlbumFile(service, filePath);
                if (service.getMainView() != null) {
                    service.getMainView().notifyAudioSaveFilePath(sceneType,filePath);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage() + "");
            }
        }
        // The reset runs even when no file existed, so the service is always told the save
        // stopped.
        audioFile = null;
        stopTimer();
        isPause = false;
        totalTime = 0;
        service.notifyAudioSaveStop();
    }

    public void handlePCMData(byte[] pData) {
        Log.i(TAG, "handlePCMData:" + pData.length);
        if (audioFile != null && audioFile.exists()) {
            if (Config.getAudioRecordFormat() == Constant.AudioFormat_WAV) {
                // Raw PCM is kept only in WAV mode; AAC frames arrive through handleAACData.
                writeData(pData);
            }
        }
    }

    private void writeData(byte[] pData) {
        // This pause check covers both the PCM and the AAC paths.
        if (isPause) return;
        if (audioFile != null && audioFile.exists()) {
            Log.i(TAG, "writeData:" + pData.length);
            CommonUtil.writeFile(audioFile.getAbsolutePath(), pData, true);
            pcmDataSize += pData.length;
            // totalTime stays at 60 or more until the stop, so each later write posts another stop
            // request; posting runs stopPatrolAudio on the service handler's thread, not the audio
            // caller's.
            if (sceneType==VideoSession.SceneType_Patrol && totalTime>=60){
                service.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        service.getVideoSessionManager().stopPatrolAudio();
                    }
                });
            }
        }
    }

    /**
     * If "dir/name" plus suffix exists, it tries "dir/name-1", "dir/name-2" and so on, returning
     * the first missing name without creating it.
     */
    public String getRecordFilePath() {
        String filePath = Config.getAudioPath(service);
        String recordFileName = service.getRecordFileName();
        String fileName = filePath + "/" + recordFileName + Constant.getAudioSuffix(Config.getAudioRecordFormat());
        int i = 1;
        File file = new File(fileName);
        while (file.exists()) {
            fileName = filePath + "/" + recordFileName + "-" + (i++) + Constant.getAudioSuffix(Config.getAudioRecordFormat());
            file = new File(fileName);
        }
        return fileName;
    }

    /**
     * The task runs at once and then every 1000 ms on the Timer's own thread; a call while a timer
     * exists does nothing.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isPause){
                        return;
                    }
                    totalTime++;
                }
            }, 0, 1000);
        }
    }

    /**
     * Nulling the field lets the next startTimer create a new Timer, since a cancelled Timer
     * cannot take new tasks.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Each raw frame gets a 7-byte ADTS header in front; for example, a 200-byte frame becomes a
     * 207-byte packet.
     */
    public void handleAACData(byte[] pData, int frequency) {
        Log.i(TAG, "handleAACData:" + pData.length);
        if (audioFile != null && audioFile.exists()) {
            if (Config.getAudioRecordFormat() == Constant.AudioFormat_AAC) {
                byte[] packet = new byte[pData.length + 7];
                System.arraycopy(pData, 0, packet, 7, pData.length);
                // The header fills the first 7 bytes from the full packet length and the given
                // frequency.
                AACEncoder.addADTStoPacket(2, packet, packet.length, frequency);
                writeData(packet);
            }
        }
    }

    public boolean isSaving() {
        return audioFile != null && audioFile.exists();
    }

}
