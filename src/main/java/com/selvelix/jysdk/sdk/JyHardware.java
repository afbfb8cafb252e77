/*
 * Wraps a bound Android service behind static calls: init binds to a fixed package and class, and
 * once the connection arrives the service proxy is kept in a static field that the other methods
 * read. Each hardware or system call checks that proxy, forwards the request over Binder, and maps
 * the local enums onto the service's enum types and back. Key events flow the other way, through
 * one shared callback stub registered under the app's package name. A death link rebinds when the
 * service process dies. Callers must call init first and unInit to release the binding; until
 * onServiceConnected fires, calls return false, an empty value or null.
 */
package com.selvelix.jysdk.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import com.selvelix.aidl.IJYServiceClientBinder;
import com.selvelix.aidl.IJYServiceInterface;
import com.selvelix.aidl.IKeyEventCallback;
import com.selvelix.aidl.ILightSenseCallback;
import com.selvelix.jysdk.data.ColorEffectMode;
import com.selvelix.jysdk.data.InfraredMode;
import com.selvelix.jysdk.data.LightState;
import com.selvelix.jysdk.data.LightType;
import com.selvelix.jysdk.listener.JyHardwareInitCallback;
import com.selvelix.jysdk.listener.KeyEventCallback;
import com.selvelix.jysdk.listener.LightSenseCallback;
import com.selvelix.mode.IJColorEffectType;
import com.selvelix.mode.IJInfraredType;
import com.selvelix.mode.IJYLightState;
import com.selvelix.mode.IJYLightType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All state is static, so one binding and one key listener are shared by the whole process. A
 * second init overwrites the context, handler and init callback, but the ServiceConnection object
 * stays the same.
 */
public class JyHardware {
    private static final String TAG = "JyService";
    /**
     * Service proxy: null until onServiceConnected and null again after unInit. It is not cleared
     * on disconnect or binder death, so calls made then reach a dead proxy and end in their
     * RemoteException branch.
     */
    private static IJYServiceInterface ijyServiceInterface = null;

    /**
     * Created in init on the calling thread; reTryInit posts the rebind through it. unInit nulls
     * it, so a retry that is already posted finds null and does nothing.
     */
    private static Handler mHandler = null;

    /**
     * Private constructor, so there are no instances; every member is static.
     */
    private JyHardware() {

    }


    /**
     * 初始化，绑定服务
     *
     * @param context
     * @param initCallback 回调值 0（服务连接成功），1（服务断开）
     */
    public static void init(Context context, JyHardwareInitCallback initCallback) {

        Log.d(TAG, "init() called with: sdkVersion  = [1.0.10], buildTime = [2025-03-12 10:47:59]");
        callback = initCallback;
        mContext = context;
        // The no-argument Handler binds to the current thread's Looper, so init must run on a
        // thread that has one, such as the main thread; otherwise the constructor throws before
        // bindService is reached.
        mHandler = new Handler();


        // The intent names both an action and an explicit component, so the bind targets exactly
        // that package and class. The boolean that bindService returns is ignored, so a failed
        // bind shows only as the init callback never firing.
        Intent intent = new Intent("com.selvelix.jyservice.start_jingyi_service");
        intent.setClassName("com.selvelix.jyservice", "com.selvelix.jyservice.JingyiService");
        // BIND_AUTO_CREATE lets the system create the service if it is not running. The static
        // connection passed here is the same object that unInit later hands to unbindService.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Kept for reTryInit and for the package name used when key listeners are registered and
     * removed; unInit clears it.
     */
    private static Context mContext = null;

    /**
     * Runs from the binder death handler. It schedules a rebind only if init has run and unInit
     * has not. The posted block checks both again because unInit may run between the post and its
     * execution. It reuses the same connection, so a successful rebind goes through
     * onServiceConnected again.
     */
    private static void reTryInit() {
        if(mHandler != null && ijyServiceInterface != null) {
            mHandler.post(() -> {
                if (mHandler == null || ijyServiceInterface == null) return;
                Intent intent = new Intent("com.selvelix.jyservice.start_jingyi_service");
                intent.setClassName("com.selvelix.jyservice", "com.selvelix.jyservice.JingyiService");
                mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            });

        }
    }

    /**
     * Receives 0 on each connect and 1 on each disconnect, so it can fire many times across
     * reconnects.
     */
    private static JyHardwareInitCallback callback = null;


    private static ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected: jyService");
            // Order matters here: the proxy is stored before registerKeyEvent, which reads it, and
            // before the init callback, so the caller can already make calls from inside
            // callBack(0).
            ijyServiceInterface = IJYServiceInterface.Stub.asInterface(service);
            // Registers the stored key listener again on every connect. This is how a listener set
            // before the first connection, or before a service restart, gets attached.
            registerKeyEvent();
            if(callback != null) callback.callBack(0);
            try {
                // Hands the service an empty client stub. If this call throws, linkToDeath below
                // is skipped and no automatic rebind is armed for this connection.
                ijyServiceInterface.registerBinder(new IJYServiceClientBinder.Stub() {});
                // Death recipient with flags 0. When the service process dies it calls reTryInit,
                // which posts the actual rebind to mHandler instead of binding from here.
                service.linkToDeath(() -> {
                    Log.d(TAG, "binderDied: ");
                    reTryInit();
                }, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected: jyService" + name.getPackageName());
            // The proxy is left in place; the 1 sent to the callback is the only sign that calls
            // will fail until the service reconnects.
            if(callback != null) callback.callBack(1);
        }
    };

    /**
     * removeEventCallback must run before ijyServiceInterface is nulled, or it would skip the
     * remote call. unbindService throws IllegalArgumentException if init never bound.
     * keyEventCallback is kept, so a later init re-registers the same listener.
     */
    public static void unInit(Context context) {
        removeEventCallback();
        context.unbindService(connection);
        // Nulled after the key listener is removed and the service unbound. From then on every
        // wrapper returns its fallback, and a pending retry sees null and exits.
        ijyServiceInterface = null;
        callback = null;
        mHandler = null;
        mContext = null;
    }

    /**
     * 打开屏幕
     *
     * @return
     */
    public static boolean openScreen() {
        // Pattern shared by the wrappers below: with no proxy, or when the remote call throws
        // RemoteException, the method returns its fallback (false here) instead of throwing. A
        // false result therefore does not tell a refusal apart from a missing connection.
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.screenOn(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 关闭屏幕
     *
     * @return
     */
    public static boolean closeScreen() {
        if (ijyServiceInterface != null) {
            try {
                // Same remote method as openScreen, called with false.
                return ijyServiceInterface.screenOn(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 关机（设备）
     *
     * @return
     */
    public static boolean shutDown() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.shutDown();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 获取存储路径
     *
     * @return
     */
    public static String getStoragePath() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.getStoragePath();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Empty string, not null, both when unbound and on RemoteException.
        return "";
    }


    /**
     * 格式化SD卡
     *
     * @return
     */
    public static boolean formatSD() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.formatSD();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 恢复出厂设置
     */
    public static boolean restoreFactory() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.restoreFactory();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 返回
     */
    public static boolean keyBack() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.keyBack();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 升级固件
     *
     * @param path 文件路径
     */
    public static boolean upgrade(String path) {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.upgrade(path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 重启设备
     */
    public static boolean reboot() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.reboot();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 静默安装
     *
     * @param path 文件路径
     * @return
     */
    public static boolean silentInstall(String path) {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.silentInstall(path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 禁用下拉菜单
     */
    public static boolean disableDownMenu() {
        if (ijyServiceInterface != null) {
            try {
                // The remote flag means "disable", so true here disables the menu and
                // enableDownMenu passes false.
                return ijyServiceInterface.isDisableDownMenu(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 启用下拉菜单
     */
    public static boolean enableDownMenu() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.isDisableDownMenu(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 更新系统时间
     *
     * @param date
     */
    public static boolean updateSysTime(Date date) {
        if (ijyServiceInterface != null) {
            try {
                // Formats in 24-hour form with zero-padded fields, using the JVM's default time
                // zone, so the service receives local wall-clock time: 9:05:07 in the evening
                // becomes 21:05:07.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return ijyServiceInterface.updateSysTime(simpleDateFormat.format(date));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 设置时区
     */
    public static boolean setTimeZone(String tz) {
        if (ijyServiceInterface != null) {
            try {
                // The time zone ID string is forwarded unchanged, with no validation here.
                return ijyServiceInterface.setTimeZone(tz);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 开启usb模式
     *
     * @return
     */
    public static boolean openUsbMode() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.setUsbMode(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 关闭usb模式
     *
     * @return
     */
    public static boolean closeUsbMode() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.setUsbMode(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /*********************************************  红外基础功能  *****************************************************/

    /**
     * 开启红外
     *
     * @param infraredMode
     * @return
     */
    public static boolean openInfrared(InfraredMode infraredMode) {
        if (ijyServiceInterface != null) {
            try {
                // Starts at NORMAL, so a null or unmatched mode falls back to NORMAL instead of
                // failing. The branches map one-to-one onto the service enum.
                IJInfraredType type = IJInfraredType.NORMAL;
                if (infraredMode == InfraredMode.NORMAL) {
                    type = IJInfraredType.NORMAL;
                } else if (infraredMode == InfraredMode.STRONG) {
                    type = IJInfraredType.STRONG;
                } else if (infraredMode == InfraredMode.REMOTE) {
                    type = IJInfraredType.REMOTE;
                }
                return ijyServiceInterface.openInfrared(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 关闭红外
     *
     * @return
     */
    public static boolean closeInfrared() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.closeInfrared();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /*********************************************  光感管理  *****************************************************/

    /**
     * 打开光感
     *
     * @param lightSenseCallback
     * @return
     */
    public static boolean startLightSense(LightSenseCallback lightSenseCallback) {
        if (ijyServiceInterface != null) {
            try {
                // Each call wraps the listener in a new stub. The service delivers readings
                // through Binder, so the listener runs on a binder thread, not the main thread. A
                // null listener is not rejected here; it is only dereferenced when a reading
                // arrives.
                return ijyServiceInterface.startLightSense(new ILightSenseCallback.Stub() {
                    @Override
                    public void lightSense(int value) throws RemoteException {
                        lightSenseCallback.lightSense(value);
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 关闭光感
     *
     * @return
     */
    public static boolean stopLightSense() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.stopLightSense();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /*********************************************  红外切换管理  *****************************************************/

    /**
     * 打开摄像头IRCUT切换
     *
     * @return
     */
    public static boolean openIRCUT() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.openIRCUT(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 关闭摄像头IRCUT切换
     *
     * @return
     */
    public static boolean closeIRCUT() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.openIRCUT(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /*********************************************  灯光管理  *****************************************************/


    /**
     * 获取灯光类型
     */
    public static List<LightType> getLightType() {
        if (ijyServiceInterface != null) {
            try {
                // Unknown service types are skipped and a null remote list gives an empty list.
                // Null is returned only when unbound or on RemoteException, so callers can tell
                // "no lights" from "no connection".
                List<IJYLightType> types = ijyServiceInterface.getLightType();
                List<LightType> listType = new ArrayList<>();
                if (types != null) {
                    for (IJYLightType i : types) {
                        if (i == IJYLightType.RED) listType.add(LightType.RED);
                        else if (i == IJYLightType.GREEN) listType.add(LightType.GREEN);
                        else if (i == IJYLightType.BLUE) listType.add(LightType.BLUE);
                        else if (i == IJYLightType.YELLOW) listType.add(LightType.YELLOW);
                        else if (i == IJYLightType.TORCH) listType.add(LightType.TORCH);

                    }
                }
                return listType;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 获取灯光状态
     *
     * @param lightType
     * @return
     */
    public static LightState getLightSate(LightType lightType) {
        if (ijyServiceInterface != null) {
            try {
                // A null or unmatched lightType defaults to RED, so getLightSate(null) queries the
                // red light.
                IJYLightType type = IJYLightType.RED;
                if (lightType == LightType.RED) {
                    type = IJYLightType.RED;
                } else if (lightType == LightType.GREEN) {
                    type = IJYLightType.GREEN;
                } else if (lightType == LightType.BLUE) {
                    type = IJYLightType.BLUE;
                } else if (lightType == LightType.YELLOW) {
                    type = IJYLightType.YELLOW;
                } else if (lightType == LightType.TORCH) {
                    type = IJYLightType.TORCH;
                }

                IJYLightState lightState = ijyServiceInterface.getLightState(type);
                // Null is returned when the service reports a state other than ON, FLASH or OFF, a
                // null state included. It is also returned when unbound or on RemoteException.
                if (lightState == IJYLightState.ON) return LightState.ON;
                else if (lightState == IJYLightState.FLASH) return LightState.FLASH;
                else if (lightState == IJYLightState.OFF) return LightState.OFF;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 设置灯光状态
     *
     * @param lightType
     * @param lightState
     * @return
     */
    public static boolean setLightState(LightType lightType, LightState lightState) {
        if (ijyServiceInterface != null) {
            try {
                // Both mappings have defaults, RED here and ON below. So setLightState(null, null)
                // still sends a valid request: RED set to ON.
                IJYLightType type = IJYLightType.RED;
                if (lightType == LightType.RED) {
                    type = IJYLightType.RED;
                } else if (lightType == LightType.GREEN) {
                    type = IJYLightType.GREEN;
                } else if (lightType == LightType.BLUE) {
                    type = IJYLightType.BLUE;
                } else if (lightType == LightType.YELLOW) {
                    type = IJYLightType.YELLOW;
                } else if (lightType == LightType.TORCH) {
                    type = IJYLightType.TORCH;
                }

                IJYLightState state = IJYLightState.ON;
                if (lightState == LightState.ON) {
                    state = IJYLightState.ON;
                } else if (lightState == LightState.FLASH) {
                    state = IJYLightState.FLASH;
                } else if (lightState == LightState.OFF) {
                    state = IJYLightState.OFF;
                }

                return ijyServiceInterface.setLightState(type, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /***********************************************按键管理**********************************************************/

    private static KeyEventCallback keyEventCallback;


    /**
     * 设置事件监听器
     *
     * @return 总是返回 true
     */
    public static boolean setKeyEventCallback(KeyEventCallback keyEventCallback) {
        // The listener is stored before registering so the shared stub sees it. If the service is
        // not yet connected, registerKeyEvent does nothing and the listener is attached later from
        // onServiceConnected. Passing null keeps the stub registered but makes it drop events.
        JyHardware.keyEventCallback = keyEventCallback;
        registerKeyEvent();
        return true;
    }

    /**
     * 移除监听
     *
     * @return
     */
    public static boolean removeEventCallback() {
        // Also requires the binder to be alive, so after the service process dies this returns
        // false without a remote call. It reads mContext, which is non-null whenever the proxy is,
        // because both are set after init and both are cleared by unInit.
        if (ijyServiceInterface != null && ijyServiceInterface.asBinder().isBinderAlive()) {
            try {
                return ijyServiceInterface.removeEventCallback(mContext.getPackageName(), iKeyEventCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 注册按键监听
     */
    private static void registerKeyEvent() {
        // Registration is keyed by the app's package name and always passes the same
        // iKeyEventCallback object. Swapping keyEventCallback later therefore needs no new remote
        // call, and the registration repeated on reconnect reuses this stub.
        if (ijyServiceInterface != null && ijyServiceInterface.asBinder().isBinderAlive()) {
            try {
                Log.d(TAG, "registerKeyEvent() called" + mContext.getPackageName());
                ijyServiceInterface.setEventCallback(mContext.getPackageName(), iKeyEventCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置app需要获取的按键事件，如果有，可调用一次
     */
    public static void setJyAppKeyEventEnableList(int... keyCodes) {
        // Nothing is stored here. The codes reach the service only if it is bound and alive at
        // call time, and onServiceConnected does not resend them after a reconnect.
        if (ijyServiceInterface != null && ijyServiceInterface.asBinder().isBinderAlive()) {
            try {
                Log.d(TAG, "setJyAppKeyEventEnableList() called" + keyCodes);
                ijyServiceInterface.setJyAppKeyEventEnable(keyCodes);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    //监听按键
    private static IKeyEventCallback.Stub iKeyEventCallback = new IKeyEventCallback.Stub() {


        // Only the KeyEvent is passed on; the separate code argument is dropped. keyEventCallback
        // is read on each event, and the listener runs on the binder thread that delivers the
        // call.
        @Override
        public void onKeyClick(int code, KeyEvent event) throws RemoteException {
            if (keyEventCallback != null) keyEventCallback.eventBack(event);
        }

    };


    /*********************************************系统功能***********************************************************/

    /**
     * 设置ntp地址
     */
    public static boolean setNtpService(List<String> serviceUrl) {
        if (ijyServiceInterface != null) {
            try {

                // The list is sent as given; a null or empty list is not checked here.
                return ijyServiceInterface.setNtpService(serviceUrl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 通过ntp地址更新
     *
     * @return
     */
    public static boolean startNtpUpdateSysTime() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.startNtpUpdateSysTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 唤醒触摸屏
     */
    public static boolean tpWake() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.tpWake();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Three possible results: the service's string when bound, an empty string when the remote
     * call throws, and null when unbound, so a failed call can be told from no connection.
     * getSysVersionName and getSN follow the same rule.
     */
    public static String getVersionName() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.getVersionName();
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
        return null;
    }

    public static String getSysVersionName() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.getSysVersionName();
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
        return null;
    }

    public static String getSN() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.getSN();
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
        return null;
    }

    /**
     * Unlike the version getters, this returns null both when unbound and on RemoteException.
     */
    public static String getIMEI() {
        if (ijyServiceInterface != null) {
            try {
                return ijyServiceInterface.getImei();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean setColorEffect(ColorEffectMode colorEffectMode) {
        if (ijyServiceInterface != null) {
            try {
                // Only MONO is passed through as MONO; every other mode, null included, is sent as
                // NONE.
                IJColorEffectType colorEffectType;
                if (colorEffectMode == com.selvelix.jysdk.data.ColorEffectMode.MONO) {
                    colorEffectType = IJColorEffectType.MONO;
                } else {
                    colorEffectType = IJColorEffectType.NONE;
                }
                return ijyServiceInterface.setColorEffect(colorEffectType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
