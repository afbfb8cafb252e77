/*
 * Drives a menu and channel browser on an LED display that is reached only through reflection.
 * NEXT and PREVIOUS keys walk the channel list of the current zone, read from a bundled JSON
 * asset, and wrap at both ends. Each step sends the channel id, group name and zone name to the
 * display. Settings selections arrive as id and event strings and are answered with option JSON,
 * loaded from assets or built in code. Every display call looks up a singleton by class name and
 * invokes a method of the same name on it; if that class cannot be found, the call does nothing.
 */
package com.jaltatix.display;

import android.content.Context;

import com.jaltatix.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lasts across calls: the zone index picks which channel list is loaded, and the channel
 * index walks within that list.
 */
public class LedDisplayController implements LedCallbacks.EventHandler {
    private static final String TAG = "LedDisplayController";

    private final Context mContext;

    /**
     * Index into the channelandzones array; it starts at the first zone and is clamped to the last
     * zone when the file has fewer.
     */
    private int mCurrentZonePosition = 0;
    private String channelAndZonesFileName = "channelandzones.json";
    private String zoneOptionsFileName = "zoneoptions.json";
    private String pttSettingsFileName = "pttsettings.json";
    private String pttNetworkToneFileName = "pttnetworktone.json";
    private String deviceSettingsOptionsFileName = "devicesettingsoptions.json";
    /**
     * Holds the last valid channel index (length minus one), not the number of channels; five
     * channels give 4.
     */
    private int channelCount = 0;
    /**
     * -1 means no channel has been shown yet, so the first NEXT lands on index 0.
     */
    private int mCurrentChannelPosition = -1;
    /**
     * Both lists stay null until initChannelAndZone runs, which onKeyEvent triggers on the first
     * NEXT or PREVIOUS.
     */
    private JSONArray channelAndZonesList = null;
    private JSONArray channelList = null;

    public LedDisplayController(Context context) {
        this.mContext = context;
    }

    /**
     * Pushes the top-level settings options to the display; reflection failures are only printed.
     */
    public void initDeviceOption(){
        try {
            Log.d(TAG, "initDeviceOption()");
            setDeviceOptions(loadJSONFromAsset(deviceSettingsOptionsFileName));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rereads the zones file on every call and rebuilds channelList for the current zone. A JSON
     * error stops it part way, so fields set before the failing step keep their new values and the
     * rest keep their old ones.
     */
    private void initChannelAndZone(){
        Log.d(TAG, "initChannelAndZone()");
        try {
            JSONObject obj = loadJSONFromAsset(channelAndZonesFileName);
            channelAndZonesList = obj.getJSONArray("channelandzones");
            // Clamp: with 3 zones and position 5, the position becomes 2.
            if(mCurrentZonePosition > channelAndZonesList.length()-1){
                mCurrentZonePosition = channelAndZonesList.length()-1;
            }
            channelList = channelAndZonesList.getJSONObject(mCurrentZonePosition).getJSONArray("channel");
            // Stored as the last index, which the wrap checks in onKeyEvent compare against.
            channelCount = channelList.length()-1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * BACK closes the display screen with code 1, NEXT and PREVIOUS move one channel and redraw,
     * and any other code is ignored. Synchronized so that concurrent events cannot interleave
     * their position updates.
     */
    @Override
    public synchronized void onKeyEvent(int event) {
        if (event == LedCallbacks.EventHandler.KEYEVENT_BACK) {
            try {
                exit(1);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (event == LedCallbacks.EventHandler.KEYEVENT_NEXT) {
            if(channelList == null){
                initChannelAndZone();
            }
            // Wraps forward: with channelCount 2, positions go 0, 1, 2, 0.
            mCurrentChannelPosition++;
            if(mCurrentChannelPosition > channelCount){
                mCurrentChannelPosition = 0;
            }
            try {
                JSONObject channelObj = channelList.getJSONObject(mCurrentChannelPosition);
                String channelId = channelObj.getString("id");
                // The zone name comes from the zones array rather than the channel, so every
                // channel in a zone shows the same second line.
                String zoneName = channelAndZonesList.getJSONObject(mCurrentZonePosition).getString("name");
                String channelGroup = channelObj.getString("group_name");
                drawMsgText(getdrawMsgText(channelId,channelGroup,zoneName));
            } catch (JSONException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (event == LedCallbacks.EventHandler.KEYEVENT_PREVIOUS) {
            if(channelList == null){
                initChannelAndZone();
            }
            // Wraps backward: from -1 (nothing shown) or from 0, the position jumps to
            // channelCount, e.g. 2 for three channels.
            mCurrentChannelPosition--;
            if(mCurrentChannelPosition < 0){
                mCurrentChannelPosition = channelCount;
            }
            try {
                JSONObject channelObj = channelList.getJSONObject(mCurrentChannelPosition);
                String channelId = channelObj.getString("id");
                String zoneName = channelAndZonesList.getJSONObject(mCurrentZonePosition).getString("name");
                String channelGroup = channelObj.getString("group_name");
                drawMsgText(getdrawMsgText(channelId,channelGroup,zoneName));
            } catch (JSONException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on the option id case-insensitively and acts only when the event is SELECT;
     * unknown ids and other events do nothing. id must be non-null because its methods are called
     * directly, while a null event just fails every match.
     */
    public void onSettingsOptionSelect(String id,String event){
        if(id.equalsIgnoreCase("ZONES_ID") && event.equalsIgnoreCase("SELECT")){
            onZoneOptions();
        }else if(id.equalsIgnoreCase("PTT_ID") && event.equalsIgnoreCase("SELECT")){
            onPTTOptions();
        }else if((id.equalsIgnoreCase("Zone_1")
                || id.equalsIgnoreCase("Zone_2")
                || id.equalsIgnoreCase("Zone_3")
                || id.equalsIgnoreCase("Zone_4")) && event.equalsIgnoreCase("SELECT")){
            // Only Zone_1 to Zone_4 reach here, so the parsed position is 0 to 3.
            onZoneSelected(id);
        }else if(id.equalsIgnoreCase("ACT_ID") && event.equalsIgnoreCase("SELECT")){
            try {
                // Asks the display to open an input screen, passing keyboardType as the string 0.
                JSONObject  keyObj = new JSONObject();
                keyObj.put("id","INPUT_ID");
                keyObj.put("keyboardType","0");
                displayInput(keyObj);
            } catch (JSONException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if(id.equalsIgnoreCase("IMEI1_ID") && event.equalsIgnoreCase("SELECT")){
            try {
                // Reads the IMEI of SIM 0; the option is sent only when a value comes back.
                String imeiNumber = getImeiInternal(0);
                if(imeiNumber != null){
                    // Builds an option group IMEI1 of type 1 that holds a single entry of type 3
                    // whose name is the IMEI.
                    JSONObject imeiObj = new JSONObject();
                    imeiObj.put("id","IMEI1");
                    imeiObj.put("name","IMEI 1");
                    imeiObj.put("type",1);
                    JSONArray values = new JSONArray();
                    JSONObject imeiValue = new JSONObject();
                    imeiValue.put("id","IMEI1_ID_S");
                    imeiValue.put("name",imeiNumber);
                    imeiValue.put("type",3);
                    values.put(imeiValue);
                    imeiObj.put("values",values);
                    setDeviceOptions(imeiObj);
                }
            } catch (JSONException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if(id.equalsIgnoreCase("NT_ID") && event.equalsIgnoreCase("SELECT")){
            try {
                Log.d(TAG,"Network tones");
               JSONObject settingsObj = loadJSONFromAsset(pttNetworkToneFileName);
                setDeviceOptions(settingsObj);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Packs one channel into the display's message shape: the id, with the group name on line1 and
     * the zone name on line2.
     */
    public JSONObject getdrawMsgText(String channelId,String channelGroup, String zoneName) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("id",channelId);
        obj.put("line1",channelGroup);
        obj.put("line2",zoneName);
        Log.d(TAG,"getdrawMsgText() msg = "+obj.toString());
        return obj;
    }

    private void onPTTOptions() {
        try {
            Log.d(TAG,"onPTTOptions()");
            setDeviceOptions(loadJSONFromAsset(pttSettingsFileName));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads the zone list and flags the entry at mCurrentZonePosition with current=true before
     * sending it. If the position lies beyond the list, no entry is flagged.
     */
    private void onZoneOptions(){
        try {
            Log.d(TAG,"onZoneOptions() mCurrentZonePosition = "+mCurrentZonePosition);
            JSONObject zoneObj = loadJSONFromAsset(zoneOptionsFileName);
            JSONArray values = zoneObj.getJSONArray("values");
            if(values.length() > 0) {
                for (int i = 0;i<values.length();i++) {
                    if(i==mCurrentZonePosition){
                        values.getJSONObject(i).put("current",true);
                        break;
                    }
                }
            }
            // Puts back the same array, which now carries the flag.
            zoneObj.put("values",values);
            setDeviceOptions(zoneObj);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the number after the first underscore as a one-based zone (Zone_3 gives position 2),
     * then reloads that zone's channels.
     */
    private void onZoneSelected(String id){
        Log.d(TAG,"onZoneSelected()");
        String pos = id.substring(id.indexOf("_")+1);
        mCurrentZonePosition = Integer.parseInt(pos)-1;
        initChannelAndZone();
        // Reset after the reload so that the next NEXT starts at the first channel of the new
        // list.
        mCurrentChannelPosition = -1;

       // Closes the menu through the BACK path, which calls exit(1) on the display.
       onKeyEvent(LedCallbacks.EventHandler.KEYEVENT_BACK);
    }

    /**
     * The activation key is only logged; the screen is then closed the same way as BACK.
     */
    public void onActivation(String key){
        Log.d(TAG,"onActivation() activationCode = "+key);
        onKeyEvent(LedCallbacks.EventHandler.KEYEVENT_BACK);
    }

    /**
     * Reads the asset in a single read sized by available() and parses it as a UTF-8 JSON object.
     * Returns null when opening, reading or parsing fails.
     */
    public JSONObject loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            return new JSONObject(json);
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Gets the display singleton by invoking getInstance(Context) on a class found by name.
     * Because the Class object is passed as the receiver, getInstance must be static. Returns null
     * when the lookup or call fails.
     */
    public Object getLedDisplayInstance() {
        try {
            Class cls = Class.forName("com.siyata.pttExtensions.LedDisplay");
            Method meth = cls.getDeclaredMethod("getInstance", Context.class);
            return meth.invoke(cls, mContext);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Repeats the instance lookup on each call. getDeclaredMethod finds only methods declared on
     * the runtime class itself, and a missing one reaches the caller as NoSuchMethodException; a
     * missing display class makes the call a no-op.
     */
    public void setDeviceOptions(JSONObject ret) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Log.d(TAG,"setDeviceOptions()");
        Object object = getLedDisplayInstance();
        if (object != null) {
            Method meth = object.getClass().getDeclaredMethod("setDeviceOptions", JSONObject.class);

            if (meth != null) {
                meth.invoke(object, ret);
            }
        }
    }

    /**
     * Sends one message object, as built by getdrawMsgText, to the display's drawMsgText.
     */
    public void drawMsgText(JSONObject ret) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Log.d(TAG,"drawMsgText()");
        Object object = getLedDisplayInstance();
        if (object != null) {
            Method meth = object.getClass().getDeclaredMethod("drawMsgText", JSONObject.class);
            if (meth != null) {
                meth.invoke(object, ret);
            }
        }
    }

    /**
     * Forwards an input screen request, such as the one built for ACT_ID.
     */
    public void displayInput(JSONObject ret) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Log.d(TAG,"displayInput()");
        Object object = getLedDisplayInstance();
        if (object != null) {
            Method meth = object.getClass().getDeclaredMethod("displayInput", JSONObject.class);
            if (meth != null) {
                meth.invoke(object, ret);
            }
        }
    }

    /**
     * Looks up exit with a primitive int parameter; key is boxed for invoke and unboxed again by
     * reflection.
     */
    public void exit(int key) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Log.d(TAG,"exit()");
        Object object = getLedDisplayInstance();
        if (object != null) {
            Method meth = object.getClass().getDeclaredMethod("exit", Integer.TYPE);
            if (meth != null) {
                meth.invoke(object,key);
            }
        }
    }

    /**
     * Returns null for every simNo, so callers must handle a missing IMEI.
     */
    public String getImeiInternal(int simNo){
        Log.d(TAG,"getImeiInternal() imei = null");
        return null;
    }
}
