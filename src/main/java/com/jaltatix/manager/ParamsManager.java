package com.jaltatix.manager;

import android.content.Context;

import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * A second copy of the settings. AndroidUtil mirrors every preference it writes into it, and
 * reads it where the preference file lacks a key. The copy is a JSON file in the package folder
 * on storage (params.json), so it outlives the app's own data; init loads it.
 */
public class ParamsManager {
    private static final String TAG = ParamsManager.class.getSimpleName();
    private static final String FILE_NAME = "params.json";

    private static ParamsManager instance;

    private final Context context;
    private JSONObject params = new JSONObject();
    private boolean loaded;

    private ParamsManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ParamsManager getInstance(Context context) {
        if (instance == null) {
            instance = new ParamsManager(context);
        }
        return instance;
    }

    private String getFilePath() {
        return AndroidUtil.getPackageDir(context) + FILE_NAME;
    }

    public synchronized void init() {
        loaded = true;
        params = new JSONObject();
        String content = CommonUtil.readFileContent(getFilePath());
        if (content == null || content.isEmpty()) {
            return;
        }
        try {
            params = new JSONObject(content);
        } catch (JSONException e) {
            Log.e(TAG, "init:" + e.getMessage());
            params = new JSONObject();
        }
    }

    private void ensureLoaded() {
        if (!loaded) {
            init();
        }
    }

    private void store() {
        File file = new File(getFilePath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        CommonUtil.writeFileContent(file.getAbsolutePath(), params.toString());
    }

    /** A null value removes the key, as it does in the preference file. */
    public synchronized void save(String key, Object value) {
        ensureLoaded();
        if (value == null) {
            params.remove(key);
        } else {
            try {
                params.put(key, value);
            } catch (JSONException e) {
                Log.e(TAG, "save:" + key + ":" + e.getMessage());
                return;
            }
        }
        store();
    }

    public synchronized void del(String key) {
        ensureLoaded();
        params.remove(key);
        store();
    }

    public synchronized void clear() {
        params = new JSONObject();
        loaded = true;
        store();
    }

    /** The stored value in the type of defaultValue, or defaultValue when the key is absent. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getValue(String key, T defaultValue) {
        ensureLoaded();
        Object value = params.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return defaultValue;
        }
        if (defaultValue == null || defaultValue instanceof String) {
            return (T) String.valueOf(value);
        }
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value)));
        }
        if (!(value instanceof Number)) {
            return defaultValue;
        }
        Number number = (Number) value;
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(number.intValue());
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(number.longValue());
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(number.floatValue());
        }
        return defaultValue;
    }
}
