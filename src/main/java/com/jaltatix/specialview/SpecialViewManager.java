/*
 * Picks one device-specific screen view when constructed, from Config and the Build model or
 * board, then routes getView, status and content updates, key events, name updates and call
 * handling to it. Each routing method repeats the device checks instead of storing the choice, so
 * those checks must keep giving the same answer. The constructor also starts a status bar refresh
 * that reposts itself every five seconds on the MainView handler.
 */
package com.jaltatix.specialview;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.jaltatix.MainView;
import com.jaltatix.common.Config;
import com.jaltatix.util.Log;

public class SpecialViewManager {
    private static String TAG = "SpecialViewManager";
    private MainView mainView;
    /**
     * One callback instance is created per manager and reposted after every run.
     */
    private UpdateStatusBarViewCallback updateStatusBarViewCallback = new UpdateStatusBarViewCallback();
    /**
     * Delay in milliseconds both before the first status bar refresh and between later ones.
     */
    private static final int RRESH_INTERVALSHORT = 5000;

    private LordatiaT620View lordatiaT620_View;
    private LordatiaEm30View lordatiaEm30View;
    private KirisunT60View kirisunT60_View;
    private TeloTE300View TeloTE300_View;
    private DJ050View DJ050_View;
    private GaoDaE350gView gaoDaE350View;

    /**
     * Precedence: T620 devices first (the P14-EM30 model gets the EM30 view, any other model the
     * T620 view), then the Kirisun T60 version, the TELO TE300 device, the DJ050 board and the
     * GaoDa version. If none match, no view is created and getView returns null.
     */
    public SpecialViewManager(MainView mainView) {
        if (Config.isT620Device()) {
            if (Build.MODEL.equals("P14-EM30")) {
                lordatiaEm30View = new LordatiaEm30View(mainView);
            }else
                lordatiaT620_View = new LordatiaT620View(mainView);
        } else {
            if (Config.VersionType == Config.VERSION_kirisun_T60) {
                kirisunT60_View = new KirisunT60View(mainView);
            } else {
                if (Config.isTELOTE300Device()) {
                    TeloTE300_View = new TeloTE300View(mainView);
                } else {
                    if (Build.BOARD.equals("DJ050")) {
                        DJ050_View = new DJ050View(mainView);
                    } else
                        if (Config.VersionType == Config.VERSION_GaoDa) {
                            gaoDaE350View = new GaoDaE350gView(mainView);
                        }
                }
            }
        }

        // Stored before posting; the callback reads this field when it runs five seconds later.
        this.mainView = mainView;
        mainView.getHandler().postDelayed(updateStatusBarViewCallback, RRESH_INTERVALSHORT);
    }

    /**
     * The GaoDa object is returned directly rather than through a getView call, so it must itself
     * be a View for this to compile.
     */
    public View getView() {
        Log.i(TAG, "getView");
        if (Config.isT620Device()) {
            if (Build.MODEL.equals("P14-EM30")) {
               return  lordatiaEm30View.getView();
            }else
                return lordatiaT620_View.getView();
        } else {
            if (Config.VersionType == Config.VERSION_kirisun_T60) {
                return kirisunT60_View.getView();
            }else if (Config.isTELOTE300Device()) {
                return TeloTE300_View.getView();
            }else if (Build.BOARD.equals("DJ050")) {
                return DJ050_View.getView();
            }else if(Config.VersionType == Config.VERSION_GaoDa) {
                return gaoDaE350View;
            }else
                return null;
        }
    }

    /**
     * Devices without a branch here, such as the GaoDa view, get no status bar refresh.
     */
    public void updateStatusBarView() {
            Log.i(TAG, "updateStatusBarView");
             if (Config.isT620Device()) {
                 if (Build.MODEL.equals("P14-EM30")) {
                     lordatiaEm30View.updateStatusBarView();
                 }else
                     lordatiaT620_View.updateStatusBarView();
                } else {
                 if (Config.VersionType == Config.VERSION_kirisun_T60) {
                     kirisunT60_View.updateStatusBarView();
                    } else {
                     if (Config.isTELOTE300Device()) {
                         TeloTE300_View.updateStatusBarView();
                        }else if(Build.BOARD.equals("DJ050")) {
                         DJ050_View.updateStatusBarView();
                        }
                    }
                }
    }

    public void updateContentView(String message) {
        Log.i(TAG, "updateContentView");
        if (Config.isT620Device()) {
            if (Build.MODEL.equals("P14-EM30")) {
                lordatiaEm30View.updateContentView(message);
            }else
                lordatiaT620_View.updateContentView(message);
            } else {
            if (Config.VersionType == Config.VERSION_kirisun_T60) {
                kirisunT60_View.updateContentView(message);
                } else {
                 if (Config.isTELOTE300Device()) {
                     TeloTE300_View.updateContentView(message);
                    } else{
                        if (Build.BOARD.equals("DJ050")) {
                            DJ050_View.updateContentView(message);
                        }else
                            if(Config.VersionType == Config.VERSION_GaoDa) {
                                gaoDaE350View.updateContentView(message);
                            }
                    }
                }
            }
    }

    /**
     * Only the Kirisun T60, TELO TE300 and DJ050 views receive keys; every other device returns
     * false, leaving the key to the caller.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        Log.i(TAG, "onKeyDown:" + keyCode);
        if (Config.VersionType == Config.VERSION_kirisun_T60) {
            return kirisunT60_View.onKeyDown(keyCode, event);
        } else {
            if (Config.isTELOTE300Device()) {
                return TeloTE300_View.onKeyDown(keyCode, event);
            }else if (Build.BOARD.equals("DJ050")) {
                return DJ050_View.onKeyDown(keyCode, event);
            }
        }
        return false;
    }

    public void updateName() {
        if (Config.isTELOTE300Device()) {
            TeloTE300_View.updateName();
        }
    }

    /**
     * Refreshes the status bar, then schedules itself again; nothing in this class removes it, so
     * it keeps running for as long as the handler processes messages.
     */
    class UpdateStatusBarViewCallback implements Runnable {

        @Override
        public void run() {
            Log.i(TAG, "updateStatusBarViewCallback:" + RRESH_INTERVALSHORT);
            updateStatusBarView();
            mainView.getHandler().postDelayed(this, RRESH_INTERVALSHORT);
        }
    }

    /**
     * Only the Kirisun T60 view reacts to phone state; other devices ignore this call.
     */
    public void specialCallPhone(){
        if (Config.VersionType == Config.VERSION_kirisun_T60) {
            kirisunT60_View.callPhone_T60();
        }
    }
}
