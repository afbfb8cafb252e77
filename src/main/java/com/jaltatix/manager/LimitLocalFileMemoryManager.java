/*
 * Frees external storage on a background thread. When available space is below Config's minimum,
 * the thread gathers the files of the audio, video, picture and preview-picture directories
 * through CommonUtil.getFileSort. It deletes them in the returned order, rechecking free space
 * after each one, and stops once free space exceeds the prompt threshold. startLimitLocalFile
 * starts the thread unless one is still alive, and the thread clears that reference when it
 * finishes.
 */
package com.jaltatix.manager;

import android.content.Context;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MemoryUtil;

import java.io.File;
import java.util.ArrayList;

public class LimitLocalFileMemoryManager {
    private static final String TAG = LimitLocalFileMemoryManager.class.getSimpleName();

    private static LimitLocalFileMemoryManager instance;
    private Context context;
    private LimitLocalFileMemoryThread limitLocalFileMemoryThread;

    private LimitLocalFileMemoryManager(Context context) {
        this.context = context;
    }

    public static LimitLocalFileMemoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new LimitLocalFileMemoryManager(context);
        }
        return instance;
    }

    public void startLimitLocalFile() {
        Log.i(TAG, "startLimitLocalFile");
        // Only one cleanup thread runs at a time; a second call while one is alive just logs.
        if (limitLocalFileMemoryThread != null && limitLocalFileMemoryThread.isAlive()) {
            Log.i(TAG, "LimitLocalFileMemoryThread is already running");
        } else {
            limitLocalFileMemoryThread = new LimitLocalFileMemoryThread(context);
            limitLocalFileMemoryThread.start();
        }
    }

    class LimitLocalFileMemoryThread extends Thread {
        private Context context;

        public LimitLocalFileMemoryThread(Context context) {
            this.context = context;
        }

        public void run() {
            Log.d("LimitLocalFileMemoryThread", "run");
            Log.i(TAG, "LimitLocalFileMemoryThread start");
            try {
                long availableExternalMemorySize = MemoryUtil.getAvailableExternalMemorySize(context);
                Log.e(TAG, "availableExternalMemorySize:" + availableExternalMemorySize);
                if (availableExternalMemorySize < Config.getMinStorage(context)) {
                    String[] dirs = new String[]{Config.getAudioPath(context), Config.getVideoPath(context), Config.getPicturePath(context), Config.getPreviewPicturePath(context)};
                    ArrayList<File> files = CommonUtil.getFileSort(dirs, -1);
                    Log.i(TAG, "files:" + files.size());
                    for (int i = 0; i < files.size(); i++) {
                        File file = files.get(i);
                        if (file != null && file.exists()) {
                            // On the DSJP2C model, files whose names contain the important suffix
                            // are never deleted.
                            if (Config.isDSJP2CModel() && file.getName().contains(Constant.Suffix_Important)) {
                                continue;
                            }
                            Log.i(TAG, "file:" + file.getName());
                            CommonUtil.deleteFile(context, file);
                        }
                        // Free space is rechecked after every entry, including skipped or missing
                        // files.
                        availableExternalMemorySize = MemoryUtil.getAvailableExternalMemorySize(context);
                        Log.e(TAG, "availableExternalMemorySize:" + availableExternalMemorySize);
                        int PromptMemory = Config.getMinStoragePrompt(context);
                        Log.i(TAG, "PromptMemory:" + PromptMemory);
                        // Cleanup starts below the minimum but stops only above the prompt
                        // threshold. For example, with a minimum of 200 and a prompt of 300, free
                        // space of 150 starts it, 250 keeps it going and 320 stops it. If the
                        // threshold is never passed, every listed file is tried.
                        if (availableExternalMemorySize > PromptMemory) {
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception ends the pass, and only its message is logged.
                Log.i(TAG, "LimitLocalFileMemoryThread:" + ex.getMessage());
            }
            // Clears the outer field so that the next startLimitLocalFile call creates a fresh
            // thread.
            limitLocalFileMemoryThread = null;
            Log.i(TAG, "LimitLocalFileMemoryThread end");
        }
    }

}
