// Stand-in for the radio framework's interface service ("dream_interface_service"), as on a device
// without the radio: it keeps the active call type and priority that its clients set, the MDM
// configuration written to it and the PoC colour; it has no SIM identities or CPS parameters.
package android.dream;

public class DreamInterfaceManager {
    private static final int NO_ACTIVE_CALL = 0;
    private static final int NO_PRIORITY = 0;
    private static DreamInterfaceManager sInstance;

    private int activeCallType = NO_ACTIVE_CALL;
    private int activeCallPriority = NO_PRIORITY;
    private String mdmConfig;
    private int pocColor;

    public static synchronized DreamInterfaceManager getInstance() {
        if (sInstance == null) {
            sInstance = new DreamInterfaceManager();
        }
        return sInstance;
    }

    public synchronized int handup_getActiveCallType() {
        return activeCallType;
    }

    public synchronized int handup_getActiveCallPriority() {
        return activeCallPriority;
    }

    public synchronized int handup_setActiveCallType(int callType) {
        activeCallType = callType;
        return 0;
    }

    public synchronized int handup_setActiveCallTypePriority(int callType, int priority) {
        activeCallType = callType;
        activeCallPriority = priority;
        return 0;
    }

    /** Clears the active call only when it is of the given type. */
    public synchronized void handup_clearActiveCallType(int callType) {
        if (activeCallType == callType) {
            activeCallType = NO_ACTIVE_CALL;
            activeCallPriority = NO_PRIORITY;
        }
    }

    public String getDefaultImei() {
        return "";
    }

    public String getImeis(int slotId) {
        return "";
    }

    public String getDefaultImsi() {
        return "";
    }

    public String getImsis(int slotId) {
        return "";
    }

    public int setColorForPoc(int color) {
        pocColor = color;
        return 0;
    }

    /** Turns the PoC colour off if it is the one shown; 1 when another colour is shown. */
    public int turnOff(int color) {
        if (pocColor != color) {
            return 1;
        }
        pocColor = 0;
        return 0;
    }

    public String getMdmCPSParam(int id) {
        return null;
    }

    /** The PoC configuration is the one written by setMdmCPSParamDecrypt. */
    public synchronized String getMdmCPSParamDecrypt(String key) {
        return "poc_config".equals(key) ? mdmConfig : null;
    }

    public synchronized String getMdmCPSParamDecrypt() {
        return mdmConfig;
    }

    public synchronized void setMdmCPSParamDecrypt(String config) {
        mdmConfig = config;
    }
}
