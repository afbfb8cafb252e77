/*
 * Gates push-to-talk audio and video on one device version by a system DMR mode and by audio
 * permissions from a system service. On that version, the constructor reads the mode property and
 * watches the matching global setting. On every change it reads the mode again: modes 0, 3 and 4
 * allow PTT, and any other mode broadcasts a stop request and drops both permissions. Registered
 * listeners keep canPOCRecord and canPOCPlay in step with grants and broadcast the stop request
 * when a granted permission is withdrawn. On any other version needStartPTT returns true and the
 * permission calls do nothing.
 */
package com.jaltatix.manager;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemProperties;
import android.provider.Settings;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.yft.common.api.YftCommonApiManager;

public class BK2000DMRManager {
    private static final String TAG = BK2000DMRManager.class.getSimpleName();
    public PocService service;
    public static BK2000DMRManager instance;
    private YftCommonApiManager yftCommonApiManager;

    /**
     * Stays -1 on other versions; -2 means the property was absent when read.
     */
    private int currentMode = -1;
    private boolean canPOCRecord = false;
    private boolean canPOCPlay = false;
    private boolean canPOCVideo = false;

    private BK2000DMRManager(PocService service) {
        this.service = service;
        // The service manager is fetched only here, so on other versions yftCommonApiManager stays
        // null and every method that uses it is guarded by the same version check.
        if (Config.IsVersionType(Config.VERSION_BK2000)) {
            currentMode = SystemProperties.getInt("persist.sys.yft_dmr_mode", -2);
            Log.i(TAG, "persist.sys.yft_dmr_mode:" + currentMode);
            registerReceiver();
            yftCommonApiManager = (YftCommonApiManager) service.getSystemService("yft.common_api_service");
        }
    }

    /**
     * Lazily created; the first call's service is kept.
     */
    public static BK2000DMRManager getInstance(PocService service) {
        if (instance == null) {
            instance = new BK2000DMRManager(service);
        }
        return instance;
    }


    private void registerReceiver() {
        ContentResolver resolver = service.getContentResolver();
        // The observer's Handler binds to the calling thread's Looper, so onChange runs on the
        // thread that built this manager.
        resolver.registerContentObserver(Settings.Global.getUriFor("yft_dmr_mode"), false, new ContentObserver(new Handler()) {
            @Override
            public boolean deliverSelfNotifications() {
                Log.e(TAG, "deliverSelfNotifications");
                return super.deliverSelfNotifications();
            }

            @Override
            public void onChange(boolean selfChange) {
                Log.e(TAG, "onChange: " + selfChange);
                super.onChange(selfChange);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Log.e(TAG, "onChange: " + selfChange + ",Uri:" + uri);
                // The mode is re-read from the system property, not from the changed setting, so
                // the property stays the single source.
                currentMode = SystemProperties.getInt("persist.sys.yft_dmr_mode", -2);
                Log.i(TAG, "persist.sys.yft_dmr_mode:" + currentMode);
                // For example, mode 1 stops the POC activity and releases both permissions, while
                // mode 3 leaves everything as is.
                if (currentMode != 0 && currentMode != 4 && currentMode != 3) {
                    //退出
                    AndroidUtil.sendBroadcast(service, "com.jaltatix.bk2000.stopPocActivity");
                    unregisterVideoPermission();
                }
                super.onChange(selfChange, uri);
            }

        });
    }

    public boolean needStartPTT() {
        if (Config.IsVersionType(Config.VERSION_BK2000)) {
            return currentMode == 0 || currentMode == 3 || currentMode == 4;
        }
        return true;
    }

    /**
     * Requests are made only while the mode allows PTT; forRecord selects record versus play.
     */
    public void requestAudioPermission(boolean forRecord) {
        Log.i(TAG, "requestAudioPermission:" + forRecord);
        if (Config.IsVersionType(Config.VERSION_BK2000)) {
            if (needStartPTT()) {
                if (forRecord) {
                    registerAudioRecordPermission();
                } else {
                    registerAudioPlayPermission();
                }
            }
        }

    }

    public void unregisterAudioPermission(boolean forRecord) {
        Log.i(TAG, "unregisterAudioPermission:" + forRecord);
        if (Config.IsVersionType(Config.VERSION_BK2000)) {
            if (forRecord) {
                unregisterAudioRecordPermission();
            } else {
                unregisterAudioPlayPermission();
            }
        }
    }

    /**
     * Video needs both record and play permission.
     */
    public void requestVideoPermission() {
        Log.i(TAG, "requestVideoPermission");
        if (Config.IsVersionType(Config.VERSION_BK2000)) {
            if (needStartPTT()) {
                registerAudioRecordPermission();
                registerAudioPlayPermission();
            }
        }
    }

    public void unregisterVideoPermission() {
        Log.i(TAG, "unregisterVideoPermission");
        if (Config.IsVersionType(Config.VERSION_BK2000)) {
            unregisterAudioRecordPermission();
            unregisterAudioPlayPermission();
        }
    }


    private void registerAudioPlayPermission() {
        try {
            // The same 5 is passed to register and to unregister. valid 1 sets the flag; valid 0
            // clears it and broadcasts stop only if it was set, so an initial denial sends no
            // stop; other values are ignored.
            yftCommonApiManager.registerAudioPlayPermission(5, new YftCommonApiManager.OnAudioPermissionRemovedListener() {
                @Override
                public void onAudioPermissionChanged(int valid) {
                    if (valid == 1) {
                        canPOCPlay = true;
                        Log.d(TAG, "canPOCPlay:" + canPOCPlay);
                    } else if (valid == 0) {
                        if (canPOCPlay) {
                            canPOCPlay = false;
                            AndroidUtil.sendBroadcast(service, "com.jaltatix.bk2000.stopPocActivity");
                        }
                        Log.d(TAG, "canPOCPlay:" + canPOCPlay);
                    }
                }
            });
        } catch (Exception e) {
            // If registration throws, both permissions are released; those calls catch their own
            // errors.
            unregisterAudioPermission(true);
            unregisterAudioPermission(false);
            e.printStackTrace();
        }
    }

    private void unregisterAudioPlayPermission() {
        try {
            // The flag is cleared before the call, so it ends false even if the call throws.
            canPOCPlay = false;
            yftCommonApiManager.unregisterAudioPlayPermission(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerAudioRecordPermission() {
        try {
            yftCommonApiManager.registerAudioRecordPermission(5, new YftCommonApiManager.OnAudioPermissionRemovedListener() {
                @Override
                public void onAudioPermissionChanged(int valid) {
                    if (valid == 1) {
                        canPOCRecord = true;
                        Log.d(TAG, "canPOCRecord:" + canPOCRecord);
                    } else if (valid == 0) {
                        if (canPOCRecord) {
                            canPOCRecord = false;
                            AndroidUtil.sendBroadcast(service, "com.jaltatix.bk2000.stopPocActivity");
                        }
                        Log.d(TAG, "canPOCRecord:" + canPOCRecord);
                    }
                }
            });
        } catch (Exception e) {
            unregisterAudioPermission(true);
            unregisterAudioPermission(false);
            e.printStackTrace();
        }
    }

    private void unregisterAudioRecordPermission() {
        try {
            canPOCRecord = false;
            yftCommonApiManager.unregisterAudioRecordPermission(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false whenever the mode forbids PTT, whatever the flag says.
     */
    public boolean isCanPOCRecord() {
        if (!needStartPTT()) return false;
        return canPOCRecord;
    }

    public void setCanPOCRecord(boolean canPOCRecord) {
        this.canPOCRecord = canPOCRecord;
    }

    public boolean isCanPOCPlay() {
        if (!needStartPTT()) return false;
        return canPOCPlay;
    }

    public boolean isCanPOCVideo() {
        if (!needStartPTT()) return false;
        // Video is allowed only when both permissions are currently granted.
        return canPOCPlay && canPOCRecord;
    }

    /**
     * Ends PTT, stops playback, closes every video session and removes the speaker view, but
     * leaves the permission flags untouched.
     */
    public void stopPocActivity() {
        service.OnEndPtt();
        service.stopPlay();
        service.getVideoSessionManager().endAllVideoSession();
        service.getFloatWindowManager().removeSpeakerView();
    }

    /**
     * The setters overwrite flags that the permission listeners also update.
     */
    public void setCanPOCPlay(boolean canPOCPlay) {
        this.canPOCPlay = canPOCPlay;
    }
}
