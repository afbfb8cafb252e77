/*
 * Wraps a bound Android service behind a process-wide singleton and forwards each public method to
 * it over binder. init stores the application context and creates the instance, whose constructor
 * starts an asynchronous bind; onServiceConnected later fills mIMCService. Until that happens, or
 * when a remote call throws RemoteException, void methods do nothing and queries return defaults:
 * null, false or -1. init must run before getInstance, which otherwise returns null. A disconnect
 * unbinds and clears the singleton, so the next getInstance builds a fresh manager that binds
 * again.
 */
package com.android.mcmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class MCDeviceManager {

    /**
     * Written only by onServiceConnected on the main thread and read by callers on any thread, so
     * volatile makes the new proxy visible to them. It starts null and is never set back to null,
     * so a wrapper that reads it twice, once to check and once to call, cannot hit a null between
     * the two reads.
     */
    private volatile IMCService mIMCService;
    /**
     * Volatile is required for the double-checked locking in getInstance: without it, another
     * thread could see a reference to a manager whose construction is not yet visible to it.
     */
    private static volatile MCDeviceManager sMCDeviceManager;
    /**
     * Set once by init and never cleared; a null value here is what makes getInstance refuse to
     * build the singleton.
     */
    private static Context sContext;

    /**
     * Only the first call takes effect; later calls, even with a different context, are ignored.
     * Keeping the application context rather than the one passed in means the binding does not
     * hold on to a short-lived component such as an activity.
     */
    public static void init(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
            // Building the instance here starts the bind early, so the service has a chance to
            // connect before the first forwarded call; otherwise that call would be a silent
            // no-op.
            getInstance();
        }
    }

    /**
     * Returns null before init. When no instance exists, two racing threads both take the lock,
     * but the second re-reads the field inside it, sees the first thread's manager and does not
     * create another, so only one bind is started.
     */
    public static MCDeviceManager getInstance() {
        if (sContext == null) {
            return null;
        }

        // Copying the volatile field into a local means the common path, where an instance already
        // exists, does a single volatile read and never takes the lock.
        MCDeviceManager instance = sMCDeviceManager;
        if (instance == null) {
            synchronized (MCDeviceManager.class) {
                instance = sMCDeviceManager;
                if (instance == null) {
                    instance = new MCDeviceManager();
                    sMCDeviceManager = instance;
                }
            }
        }

        return instance;
    }

    /**
     * bindService returns before the connection exists, so right after construction every
     * forwarding method still finds mIMCService null.
     */
    private MCDeviceManager() {
        bindService();
    }

    /**
     * The system delivers these callbacks on the process's main thread, some time after
     * bindService and independently of callers' threads.
     */
    private ServiceConnection mMCServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // For a remote service asInterface wraps the binder in a proxy; if the binder lives in
            // this same process it returns the local object directly.
            mIMCService = IMCService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Releasing the binding means the system will not reconnect this abandoned connection
            // when the service comes back; without it, a later onServiceConnected would revive the
            // old manager alongside the new one.
            sContext.unbindService(this);
            // Dropping the singleton makes the next getInstance() build a new manager, which binds
            // again. This instance keeps its dead mIMCService, whose calls throw RemoteException,
            // so calls in flight and callers holding the old reference get no-ops and defaults.
            synchronized (MCDeviceManager.class) {
                sMCDeviceManager = null;
            }
        }
    };

    private void bindService() {
        // The action alone could match services in several packages; setPackage makes the intent
        // explicit, which bindService requires on newer Android releases.
        Intent intent = new Intent("mc.intent.action.MCService");
        intent.setPackage("com.android.mcmanager");
        // BIND_AUTO_CREATE starts the service if it is not running. The boolean result is ignored,
        // so if binding fails mIMCService stays null and every method keeps returning its default.
        sContext.bindService(intent, mMCServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * All forwarding methods share this shape: check the proxy, call it, and only print a
     * RemoteException. The caller gets no signal either way, so it cannot tell whether the device
     * action actually happened.
     */
    public void setDeviceShutDown() {
        if (mIMCService != null) {
            try {
                mIMCService.setDeviceShutDown();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setDeviceReboot() {
        if (mIMCService != null) {
            try {
                mIMCService.setDeviceReboot();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * path and reboot are passed on unchanged, with no check here for a null or missing file; any
     * validation is left to the service.
     */
    public void silentInstall(String path, boolean reboot) {
        if (mIMCService != null) {
            try {
                mIMCService.silentInstall(path, reboot);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void silentUninstall(String packageName) {
        if (mIMCService != null) {
            try {
                mIMCService.silentUninstall(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callers must handle null, which is returned both before the connection is up and after a
     * failed remote call.
     */
    public String getDeviceSerialNo() {
        if (mIMCService != null) {
            try {
                return mIMCService.getDeviceSerialNo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Each led method hands its flag to the service method of the same name; the five differ only
     * in which remote method they call.
     */
    public void ledgpio6Control(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.ledgpio6Control(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void ledgpio7Control(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.ledgpio7Control(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void ledgpio8Control(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.ledgpio8Control(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void ledgpio20Control(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.ledgpio20Control(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void ledgpio88Control(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.ledgpio88Control(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setADBEnabled(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.setADBEnabled(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setMTPEnabled(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.setMTPEnabled(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setFloodlightElectricity(){
        if(mIMCService != null){
            try{
                mIMCService.setFloodlightElectricity();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setInfraredElectricity(){
        if(mIMCService != null){
            try{
                mIMCService.setInfraredElectricity();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void openFloodlight(){
        if(mIMCService != null){
            try {
                mIMCService.openFloodlight();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void openInfrared(){
        if(mIMCService != null){
            try {
                mIMCService.openInfrared();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void closeFloodlightAndInfrared(){
        if(mIMCService != null){
            try {
                mIMCService.closeFloodlightAndInfrared();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A false result cannot be told apart from "not connected" or "remote call failed", since
     * those cases also return false.
     */
    public boolean isIRCutEnabled() {
        if (mIMCService != null) {
            try {
                return mIMCService.isIRCutEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setIRCutEnabled(boolean enabled) {
        if (mIMCService != null) {
            try {
                mIMCService.setIRCutEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As with the other boolean queries, false is also the fallback, so callers that need
     * certainty should check getInstance and the connection state separately.
     */
    public boolean isSystemUIPanelDragDownEnable() {
        if (mIMCService != null) {
            try {
                return mIMCService.isSystemUIPanelDragDownEnable();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public void setSystemUIPanelDragDownEnable(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.setSystemUIPanelDragDownEnable(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void goToSleep() {
        if (mIMCService != null) {
            try {
                mIMCService.goToSleep();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void wakeUp() {
        if (mIMCService != null) {
            try {
                mIMCService.wakeUp();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like the other void calls, an exception is only printed, so a caller cannot learn whether
     * this irreversible-sounding request reached the service.
     */
    public void destroyDevice() {
        if (mIMCService != null) {
            try {
                mIMCService.destroyDevice();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isBluetoothEnabled() {
        if (mIMCService != null) {
            try {
                return mIMCService.isBluetoothEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public void setBluetoothEnabled(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.setBluetoothEnabled(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isWifiEnabled() {
        if (mIMCService != null) {
            try {
                return mIMCService.isWifiEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public void setWifiEnabled(boolean enabled) {
        if (mIMCService != null) {
            try {
                mIMCService.setWifiEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isGPSEnabled() {
        if (mIMCService != null) {
            try {
                return mIMCService.isGPSEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public void setGPSEnabled(boolean enable) {
        if (mIMCService != null) {
            try {
                mIMCService.setGPSEnabled(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void changeSDToDisk() {
        if (mIMCService != null) {
            try {
                mIMCService.changeSDToDisk();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void changeDiskToSD() {
        if (mIMCService != null) {
            try {
                mIMCService.changeDiskToSD();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setAirplaneModeOn(boolean enabled) {
        if (mIMCService != null) {
            try {
                mIMCService.setAirplaneModeOn(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAirplaneModeOn() {
        if (mIMCService != null) {
            try {
                return mIMCService.isAirplaneModeOn();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * The argument is handed on as is; how it is interpreted is decided by the service.
     */
    public void setCameraEnabled(boolean disabled) {
        if (mIMCService != null) {
            try {
                mIMCService.setCameraEnabled(disabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isCameraDisabled() {
        if (mIMCService != null) {
            try {
                return mIMCService.isCameraDisabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * The flag is forwarded unchanged to the remote method of the same name.
     */
    public void setSystemLedEnabled(boolean disabled) {
        if (mIMCService != null) {
            try {
                mIMCService.setSystemLedEnabled(disabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAdbOpened() {
        if (mIMCService != null) {
            try {
                return mIMCService.isAdbOpened();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    public boolean isMtpEnable() {
        if (mIMCService != null) {
            try {
                return mIMCService.isMtpEnable();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * -1 is returned when the manager is unbound or the call fails. Any real value the service
     * reports is passed through unchanged.
     */
    public long getBootTime() {
        if (mIMCService != null) {
            try {
                return mIMCService.getBootTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * The value is forwarded as given, with no range or unit check on this side.
     */
    public void setTime(long time){
        if(mIMCService != null){
            try {
                mIMCService.setTime(time);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The int is forwarded untouched; negative or zero values are not filtered here.
     */
    public void setSleepTime(int time){
        if(mIMCService != null){
            try {
                mIMCService.setSleepTime(time);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * -1 doubles as the "unavailable" result, so a caller seeing -1 cannot distinguish a failure
     * from a service that itself reports -1.
     */
    public int getSleepTime(){
        if(mIMCService != null){
            try {
               return mIMCService.getSleepTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

}
