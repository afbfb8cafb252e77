/*
 * Bridges the PoC service to the Hytera call SDK. init() obtains the call API together with a
 * connect listener and a phone-state listener, and PTT and top-button events then flow into
 * PocService. Most setters do nothing until the connect listener reports success through
 * connectSuccess. Call state works as a pair: setCallStateRunning marks the call running at once,
 * while setCallStateIdle schedules the idle switch 3 seconds later on the service handler, so a
 * new running call within that window cancels it.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.hytera.api.SDKManager;
import com.hytera.api.base.common.CallManager;
import com.hytera.call.listener.HyteraPhoneStateListener;
import com.hytera.callapi.HytCallApi;

public class HyteraPDCManager {
    private static final String TAG = HyteraPDCManager.class.getSimpleName();
    public PocService service;
    public static HyteraPDCManager instance;
    public HytCallApi callApi;
    private boolean connectSuccess = false;
    private Runnable setCallStateIdleCallback;
    private boolean isCallStateRunning;

    private HyteraPDCManager(PocService service) {
        this.service = service;
    }

    public static HyteraPDCManager getInstance(PocService service) {
        if (instance == null) {
            instance = new HyteraPDCManager(service);
        }
        return instance;
    }

    /**
     * Until onApiConnectResult reports code 0, connectSuccess stays false and the setters below
     * return early.
     */
    public void init() {
        Log.i(TAG, "init");
        try {
            callApi = SDKManager.getCommonManager(service).getCallManager(new MyCallManagerConnectStateListener());
            callApi.addHyteraPhoneStateListener(new HyteraPhoneStateListener() {
                @Override
                public void onTopButton(boolean press) {
                    Log.i(TAG, "onTopButton：" + press);
                }

                @Override
                public void onIncomingCall() {
                    Log.i(TAG, "onIncomingCall");
                }

                @Override
                public void onNewCallSetup(String num) {
                    Log.i(TAG, "onNewCallSetup：" + num);
                }

                @Override
                public void hangUp() {
                    Log.i(TAG, "hangUp");
                }

                @Override
                public void onCallEnd() {
                    Log.i(TAG, "onCallEnd");
                }

                @Override
                public void onPTT(boolean press) {
                    Log.i(TAG, "onPTT：" + press);
                    // A press starts talking only when the SDK allows initiating a call for
                    // argument 0; a release always ends talking.
                    if (press) {
                        boolean allowedInitiateCall = callApi.isAllowedInitiateCall(0);
                        Log.i(TAG, "allowed：" + allowedInitiateCall);
                        if (allowedInitiateCall) {
                            service.OnStartPtt();
                        }
                    } else {
                        service.OnEndPtt();
                    }
                }

                @Override
                public void onTopButtonLongClick() {
                    Log.i(TAG, "onTopButtonLongClick");
                    service.sendSOSData();
                }

                @Override
                public void onChannelButtonChanged(boolean press) {
                    Log.i(TAG, "onChannelButtonChanged：" + press);
                }

                @Override
                public void onSetDefaultContact(String num) {
                    Log.i(TAG, "onSetDefaultContact：" + num);
                }

                @Override
                public void onTopButtonShortClick() {
                    Log.i(TAG, "onTopButtonShortClick");
                }

                @Override
                public void onNBRssiChange(int level) {
                    Log.i(TAG, "onNBRssiChange：" + level);
                }

            });
        } catch (Exception | Error e) {
            // Errors are caught as well as exceptions, so a failure while loading or calling the
            // SDK is only logged and never retried.
            Log.e(TAG, "初始化失败");
        }
    }

    /**
     * This setter and setPocCallingContact are dropped without notice before a successful
     * connection or while callApi is null.
     */
    public void setPocContactName(String name) {
        if (!connectSuccess) {
            return;
        }
        if (callApi == null)
            return;
        Log.i(TAG, "setTitle：" + name);
        callApi.setPocContactName(name);
    }

    public void setPocCallingContact(String name, String tgid, int callType) {
        if (!connectSuccess) {
            return;
        }
        if (callApi == null)
            return;
        Log.i(TAG, "setPocCallingContact：" + name);
        callApi.setPocCallingContact(name, tgid, callType);
    }

    /**
     * When checkAllow is true, the SDK must first allow accepting a call. If the state is already
     * running, only a pending idle switch is cancelled, so the call stays running. Otherwise the
     * pending switch is cancelled, the SDK is set running with argument 0, and the flag is raised.
     * Example: setCallStateIdle at 0 s followed by setCallStateRunning at 1 s leaves the state
     * running and skips the end sound.
     */
    public void setCallStateRunning(boolean checkAllow) {
        if (!connectSuccess) {
            return;
        }
        if (callApi == null)
            return;
        if (checkAllow) {
            if (!isAllowedAcceptCall()) {
                return;
            }
        }
        if (isCallStateRunning) {
            service.getHandler().removeCallbacks(setCallStateIdleCallback);
            return;
        }
        Log.i(TAG, "setCallStateRunning");

        service.getHandler().removeCallbacks(setCallStateIdleCallback);
        callApi.setCallStateRunning(0);
        isCallStateRunning = true;
    }

    /**
     * Defaults to true while there is no connection or no callApi, so callers are not blocked
     * before the SDK is up.
     */
    public boolean isAllowedAcceptCall() {
        boolean isAllowed = true;
        if (connectSuccess && callApi != null) {
            isAllowed = callApi.isAllowedAcceptCall(0);
        }
        Log.i(TAG, "isAllowedAcceptCall:" + isAllowed);
        return isAllowed;
    }

    public void setCallStateIdle() {
        if (!connectSuccess) {
            return;
        }
        postSetCallStateIdleCallback();
    }

    /**
     * Debounces the idle switch. Any pending callback is removed before reposting, so repeated
     * calls push the switch back to 3000 ms after the latest one. The callback is created once and
     * reused, which lets removeCallbacks here and in setCallStateRunning match the same instance.
     */
    public void postSetCallStateIdleCallback() {
        if (!connectSuccess) {
            return;
        }
        service.getHandler().removeCallbacks(setCallStateIdleCallback);
        if (setCallStateIdleCallback == null) {
            setCallStateIdleCallback = new SetCallStateIdleCallback();
        }
        service.getHandler().postDelayed(setCallStateIdleCallback, 3000);
    }

    class SetCallStateIdleCallback implements Runnable {
        @Override
        public void run() {
            // Does nothing unless a running state was set, so the end sound plays at most once per
            // running period.
            if (callApi != null) {
                if (isCallStateRunning) {
                    Log.i(TAG, "setCallStateIdle");
                    callApi.setCallStateIdle();
                    service.getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("end"));
                    isCallStateRunning = false;
                }
            }
        }
    }

    // 是否系统支持，及是否需要当前方式处理
    public static boolean isEnable() {
        // Detection relies on CommonUtil.isPresent with the SDK class name, not on the device
        // model.
        if (CommonUtil.isPresent("com.hytera.api.SDKManager")) {
            return true;
        }
        return false;
    }


    class MyCallManagerConnectStateListener implements CallManager.CallManagerConnectStateListener {
        @Override
        public void onApiConnectResult(int code) {
            Log.i(TAG, "onApiConnectResult：" + code);
            if (callApi != null) {
                // Only code 0 counts as success: it registers with the SDK and opens the gate for
                // the setters. Other codes are logged and leave connectSuccess unchanged.
                if (code == 0) {
                    Log.i(TAG, "连接成功");
                    callApi.setRegisterStatus(true);
                    connectSuccess = true;
                } else {
                    Log.e(TAG, "连接失败");
                }
            }
        }

        @Override
        public void onApiDisconnected(int code) {
            // Disconnects are only logged; connectSuccess is not reset here.
            Log.i(TAG, "onApiDisconnected：" + code);
        }
    }
}
