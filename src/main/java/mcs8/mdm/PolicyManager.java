/*
 * Exposes static device-control entry points: lights and IR, airplane mode, NFC, status and
 * notification bars, USB disk, lock password, device identifiers, package install and removal,
 * system time, reboot and shutdown. Every method here, getter or setter, throws a RuntimeException
 * at once without reading its argument. No value is ever returned, and any caller reaching one
 * gets an unchecked exception it must be ready to catch. The class holds no state, and no method
 * calls another.
 */
package mcs8.mdm;

public class PolicyManager
{
    /**
     * Instances carry nothing, since every member is static.
     */
    public PolicyManager()
    {
    }
    
    public static void irLedEnable(boolean enable)
    {
        throw new RuntimeException();
    }
    
    /**
     * Declared to return a boolean, but the throw comes first, so callers get no state report from
     * this or any other getter here.
     */
    public static boolean getIrLedState()
    {
        throw new RuntimeException();
    }
    
    public static void strobeLightEnable(boolean enable)
    {
        throw new RuntimeException();
    }

    public static void laserLightEnabled(boolean enable) {
        throw new RuntimeException();
    }

    public static void redLightEnable(boolean enable) {
        throw new RuntimeException();
    }

    public static void blueLightEnable(boolean enable) {
        throw new RuntimeException();
    }

    public static void greenLightEnable(boolean enable) {
        throw new RuntimeException();
    }

    public static void pilotLampOpen(boolean enable) {
        throw new RuntimeException();
    }


    public static void irCutEnable(boolean enable)
    {
        throw new RuntimeException();
    }

    public static boolean getIrCutStatus()
    {
        throw new RuntimeException();
    }

    public static void openFlash(boolean enable)
    {
        throw new RuntimeException();
    }
    
    public static boolean getAirplaneModeState()
    {
        throw new RuntimeException();
    }


    public static void openAirplaneMode(boolean enable)
    {
        throw new RuntimeException();
    }

    public static String getExternalSDCard()
    {
        throw new RuntimeException();
    }


    public static int getPhotosensitive()
    {
        throw new RuntimeException();
    }


    public static boolean getStatusBarDropEnable()
    {
        throw new RuntimeException();
    }


    public static void setStatusBarDropEnable(boolean enable)
    {
        throw new RuntimeException();
    }

    public static boolean getNotificationBarEnable()
    {
        throw new RuntimeException();
    }


    public static void setNotificationBarEnable(boolean enable)
    {
        throw new RuntimeException();
    }


    public static void openNfc(boolean enable)
    {
        throw new RuntimeException();
    }
    
    public static void setPassword(String password)
    {
        throw new RuntimeException();
    }
    
    public static void cleanPassword()
    {
        throw new RuntimeException();
    }
    
    public static void openUsbDisk(boolean enable)
    {
        throw new RuntimeException();
    }


    public static boolean getUsbDiskStatus()
    {
        throw new RuntimeException();
    }


    public static String getDeviceSn()
    {
        throw new RuntimeException();
    }

    public static String getDeviceImei()
    {
        throw new RuntimeException();
    }

    /**
     * The signature promises a success flag, yet a caller never sees true or false because the
     * exception is raised first.
     */
    public static boolean installPackage(String paramString)
    {
        throw new RuntimeException();
    }
    
    public static boolean uninstallPackage(String packageName)
    {
        throw new RuntimeException();
    }
    
    /**
     * The time argument is discarded before the throw, with no range check.
     */
    public static boolean setSysTime(long time)
    {
        throw new RuntimeException();
    }


    public static boolean rebootDevice()
    {
        throw new RuntimeException();
    }


    public static boolean shutdownDevice()
    {
        throw new RuntimeException();
    }
}
