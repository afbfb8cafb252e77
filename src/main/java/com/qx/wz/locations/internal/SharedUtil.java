/*
 * Reads, writes and removes typed values in Android SharedPreferences files, and stores
 * Serializable objects there as Base64 text. Each typed get, set and delete builds a fresh private
 * Options carrier holding context, file name, key and value fields, then sets its action string.
 * prepareSharedPreferences opens the file, dispatches on that action, and either writes and
 * commits or copies the value read back into the carrier for the caller to return. Shorter
 * overloads fill in the default file and a per-type default. No state survives between calls, and
 * the class cannot be instantiated.
 */
package com.qx.wz.locations.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.qx.wz.deviceadapter.util.ObjectUtil;
import com.qx.wz.magic.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SharedUtil {
    private final static String TAG = "SharedUtil";

    /**
     * Default file used by every overload without an SPFileName argument, and by
     * prepareSharedPreferences whenever a carrier's file name is blank.
     */
    private final static String QX_SP_FILENAME = "qxwz_sdk_sp";
    /**
     * Action tags stored in the carrier's mAction and matched by the switch in
     * prepareSharedPreferences; a getter or setter works only if the string it assigns has a
     * matching case there.
     */
    private final static String ACTION_REMOVE = "ACTION_REMOVE";
    private final static String ACTION_GET_STRING = "ACTION_GET_STRING";
    private final static String ACTION_SET_STRING = "ACTION_SET_STRING";
    private final static String ACTION_SET_INT = "ACTION_SET_INT";
    private final static String ACTION_GET_INT = "ACTION_GET_INT";
    private final static String ACTION_SET_LONG = "ACTION_SET_LONG";
    private final static String ACTION_GET_LONG = "ACTION_GET_LONG";
    private final static String ACTION_SET_FLOAT = "ACTION_SET_FLOAT";
    private final static String ACTION_GET_FLOAT = "ACTION_GET_FLOAT";
    private final static String ACTION_SET_BOOL = "ACTION_SET_BOOL";
    private final static String ACTION_GET_BOOL = "ACTION_GET_BOOL";

    private SharedUtil() {
        // Throwing here blocks instantiation even through reflection; every member is static.
        throw new AssertionError();
    }

    private static Options createOptions(Context context, String key) {
        // Uses the default file and the zero-valued seeds of the full overload.
        return createOptions(context, QX_SP_FILENAME, key);
    }

    private static Options createOptions(Context context, String SPFileName, String key) {
        // Seeds every value and its default with "", 0, 0L, 0.0, 0.0f and false; callers then
        // overwrite only the action and the one field their type needs.
        return createOptions(context, SPFileName, key, "", 0, 0L, 0.0, 0.0f, false);
    }

    private static Options createOptions(Context context, String SPFileName, String key, String strValue, int intValue, long longValue, double doubleValue, float floatValue, boolean boolValue) {
        // Builder.context() skips null and prepareSharedPreferences returns early for a null
        // context, so ObjectUtil.checkNonNull here is the only step on this path that acts on a
        // null context.
        ObjectUtil.checkNonNull(context, "The Context is null!");
        // Each value and its default receive the same argument, and mAction is left unset; callers
        // assign it directly on the built carrier.
        return new Options.Builder()
                .context(context)
                .mFileName(SPFileName)
                .mKey(key)
                .strValue(strValue)
                .strDefaultValue(strValue)
                .intValue(intValue)
                .intDefaultValue(intValue)
                .longValue(longValue)
                .longDefaultValue(longValue)
                .doubleValue(doubleValue)
                .doubleDefaultValue(doubleValue)
                .floatValue(floatValue)
                .floatDefaultValue(floatValue)
                .boolValue(boolValue)
                .boolDefaultValue(boolValue)
                .build();
    }

    /**
     * prepare SharedPreferences
     *
     * @param options
     * @return
     */
    private static Options prepareSharedPreferences(Options options) {
        // The early return leaves the carrier untouched when it is null, has no context, or has a
        // blank key. Nothing is read or written, and a getter returns whatever the carrier already
        // held.
        if (null == options || null == options.getContext() || StringUtil.isBlank(options.getKey()))
            return options;
        final String SPFileName;
        // A null or blank file name falls back to the default file. For example, setPreferStr(ctx,
        // null, "k", "v") writes "k" into the same file as setPreferStr(ctx, "k", "v").
        if (StringUtil.isBlank(options.getFileName())) {
            SPFileName = QX_SP_FILENAME;
        } else {
            SPFileName = options.getFileName();
        }
        Context context = options.getContext();
        String key = options.getKey();
        try {
            // Mode 0 is Context.MODE_PRIVATE. The editor is created for every action, reads
            // included, but only the write and remove branches commit it.
            SharedPreferences sharedPrefs = context.getSharedPreferences(SPFileName, 0);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // Switching on a String compares with equals(); a null action throws
            // NullPointerException, which the catch below prints like any other failure.
            switch (options.getAction()) {
                case ACTION_REMOVE:
                    editor.remove(key);
                    // commit() writes to storage before returning; its boolean result is not
                    // checked here.
                    editor.commit();
                    break;
                case ACTION_GET_STRING:
                    // Reads land in the carrier's own field rather than a return value, with the
                    // default used when the key is absent. A key holding a value of another type
                    // makes the SharedPreferences getter throw ClassCastException, which is caught
                    // below, and the field keeps its seeded value.
                    options.strValue = sharedPrefs.getString(key, options.getStrDefaultValue());
                    break;
                case ACTION_SET_STRING:
                    editor.putString(key, options.getStrValue());
                    editor.commit();
                    break;
                case ACTION_GET_INT:
                    options.intValue = sharedPrefs.getInt(key, options.getIntDefaultValue());
                    break;
                case ACTION_SET_INT:
                    editor.putInt(key, options.getIntValue());
                    editor.commit();
                    break;
                case ACTION_GET_LONG:
                    options.longValue = sharedPrefs.getLong(key, options.getLongDefaultValue());
                    break;
                case ACTION_SET_LONG:
                    editor.putLong(key, options.getLongValue());
                    editor.commit();
                    break;
                case ACTION_GET_FLOAT:
                    options.floatValue = sharedPrefs.getFloat(key, options.getFloatDefaultValue());
                    break;
                case ACTION_SET_FLOAT:
                    editor.putFloat(key, options.getFloatValue());
                    editor.commit();
                    break;
                case ACTION_GET_BOOL:
                    options.boolValue = sharedPrefs.getBoolean(key, options.boolDefaultValue);
                    break;
                case ACTION_SET_BOOL:
                    editor.putBoolean(key, options.isBoolValue());
                    editor.commit();
                    break;
                // Actions with no case fall here: nothing is read or written, and the carrier is
                // still returned.
                default:
            }
        } catch (Exception e) {
            // Any exception, whether from opening the file, a type mismatch or a null action, is
            // printed and swallowed; the method still returns the same carrier.
            e.printStackTrace();
        }
        return options;
    }

    /**
     *
     * @param key
     *       the item key to delete
     */
    public static void delPrefer(Context context, String key) {
        delPrefer(context, QX_SP_FILENAME, key);
    }

    /**
     * Delete an object from shared preferences
     *
     * @param context
     * @param key
     *        the item key to delete
     * @param SPFileName
     *        the item filename
     */
    public static void delPrefer(Context context, String SPFileName, String key) {
        Options options = createOptions(context, SPFileName, key);
        // mAction is assigned on the built carrier because createOptions never sets it; the remove
        // branch then commits.
        options.mAction = ACTION_REMOVE;
        prepareSharedPreferences(options);
    }


    public static String getPreferStr(Context context, final String key) {
        // The two-argument form reads the default file with an empty-string default.
        return getPreferStr(context, QX_SP_FILENAME, key, "");
    }

    public static String getPreferStr(Context context, final String key, final String defaultValue) {
        return getPreferStr(context, QX_SP_FILENAME, key, defaultValue);
    }

    /**
     * Get the String from shared preferences
     *
     * @param context
     * @param SPFileName the item filename
     * @param key        the item key to read
     * @param defaultValue
     * @return
     */
    public static String getPreferStr(Context context, final String SPFileName, final String key, String defaultValue) {
        Options options = createOptions(context, SPFileName, key);
        options.mAction = ACTION_GET_STRING;
        // The default goes into strDefaultValue, which the SharedPreferences read returns for an
        // absent key. prepareSharedPreferences hands back the same carrier it received, so the
        // result is read from that carrier's strValue.
        options.strDefaultValue = defaultValue;
        options = prepareSharedPreferences(options);
        return (null != options) ? options.getStrValue() : "";
    }

    public static void setPreferStr(Context context, final String key, String value) {
        setPreferStr(context, QX_SP_FILENAME, key, value);
    }

    /**
     * Set the String to shared preferences
     *
     * @param context
     * @param SPFileName  the item filename
     * @param key         the item key to write
     * @param value
     */
    public static void setPreferStr(Context context, final String SPFileName, final String key, String value) {
        Options options = createOptions(context, SPFileName, key);
        options.mAction = ACTION_SET_STRING;
        // SharedPreferences treats putString with a null value as removing the key. saveObject
        // skips the write when the object cannot be serialized, keeping any earlier entry.
        options.strValue = value;
        prepareSharedPreferences(options);
    }

    public static boolean getPreferBool(Context context, final String key) {
        return getPreferBool(context, QX_SP_FILENAME, key, false);
    }

    public static boolean getPreferBool(Context context, final String key, final boolean defaultValue) {
        return getPreferBool(context, QX_SP_FILENAME, key, defaultValue);
    }

    public static boolean getPreferBool(Context context, final String SPFileName, final String key, boolean defaultValue) {
        Options options = createOptions(context, SPFileName, key);
        options.mAction = ACTION_GET_BOOL;
        // Same pattern as the string getter: the default goes into boolDefaultValue, and the read
        // result comes back in boolValue.
        options.boolDefaultValue = defaultValue;
        options = prepareSharedPreferences(options);
        return (null != options) ? options.isBoolValue() : false;
    }

    public static void setPreferBool(Context context, final String key, final boolean value) {
        setPreferBool(context, QX_SP_FILENAME, key, value);
    }

    /**
     * Set the Boolean to shared preferences
     *
     * @param context
     * @param SPFileName  the item filename
     * @param key         the item key to write
     * @param value
     */
    public static void setPreferBool(Context context, final String SPFileName, final String key, boolean value) {
        // Setters fill only the value field matching their action; the other value fields keep the
        // seeded zeros, and the switch ignores them.
        Options options = createOptions(context, SPFileName, key);
        options.mAction = ACTION_SET_BOOL;
        options.boolValue = value;
        prepareSharedPreferences(options);
    }

    public static int getPreferInt(Context context, final String key) {
        // The short overloads use a different default per type: -1 for int, 0L for long, 0.0f for
        // float, false for boolean and an empty string for String.
        return getPreferInt(context, QX_SP_FILENAME, key, -1);
    }

    public static int getPreferInt(Context context, final String key, final int defaultVal) {
        return getPreferInt(context, QX_SP_FILENAME, key, defaultVal);
    }

    /**
     * Get the Int from shared preferences
     *
     * @param context
     * @param SPFileName the item filename
     * @param key        the item key to read
     * @param defaultVal
     * @return
     */
    public static int getPreferInt(Context context, final String SPFileName, final String key, final int defaultVal) {
        Options options = createOptions(context, SPFileName, key);
        options.mAction = ACTION_GET_INT;
        options.intDefaultValue = defaultVal;
        // Worked case: getPreferInt(ctx, "k") with no "k" stored calls this with defaultVal -1,
        // the carrier's intDefaultValue becomes -1, getInt("k", -1) returns -1 into intValue, and
        // -1 is returned.
        options = prepareSharedPreferences(options);
        return (null != options) ? options.getIntValue() : defaultVal;
    }

    public static void setPreferInt(Context context, final String key, final int value) {
        setPreferInt(context, QX_SP_FILENAME, key, value);
    }

    /**
     * Set the Int to shared preferences
     *
     * @param context
     * @param SPFileName the item filename
     * @param key        the item key to write
     * @param value
     */
    public static void setPreferInt(Context context, final String SPFileName, final String key, final int value) {
        Options options = createOptions(context, SPFileName, key);
        options.mAction = ACTION_SET_INT;
        options.intValue = value;
        prepareSharedPreferences(options);
    }

    public static long getPreferLong(Context context, final String key) {
        return getPreferLong(context, QX_SP_FILENAME, key, 0L);
    }

    public static long getPreferLong(Context context, final String key, final long defaultValue) {
        return getPreferLong(context, QX_SP_FILENAME, key, defaultValue);
    }

    public static long getPreferLong(Context context, final String SPFileName, final String key, final long defaultValue) {
        Options options = createOptions(context, SPFileName, key);
        options.mAction = ACTION_GET_LONG;
        options.longDefaultValue = defaultValue;
        options = prepareSharedPreferences(options);
        return (null != options) ? options.getLongValue() : defaultValue;
    }

    public static void setPreferLong(Context context, final String key, final long value) {
        setPreferLong(context, QX_SP_FILENAME, key, value);
    }

    /**
     * Set the Long to shared preferences
     *
     * @param context
     * @param SPFileName the item filename
     * @param key        the item key to write
     * @param value
     */
    public static void setPreferLong(Context context, final String SPFileName, final String key, final long value) {
        Options options = createOptions(context, SPFileName, key);
        options.mAction = ACTION_SET_LONG;
        options.longValue = value;
        prepareSharedPreferences(options);
    }

    public static float getPreferFloat(Context context, final String key) {
        return getPreferFloat(context, key, 0.0f);
    }

    public static float getPreferFloat(Context context, final String key, final float defaultValue) {
        return getPreferFloat(context, QX_SP_FILENAME, key, defaultValue);
    }

    public static float getPreferFloat(Context context, final String SPFileName, final String key, final float defaultValue) {
        Options options = createOptions(context, SPFileName, key);
        options.mAction = ACTION_GET_FLOAT;
        options.floatDefaultValue = defaultValue;
        options = prepareSharedPreferences(options);
        return (null != options) ? options.getFloatValue() : defaultValue;
    }

    public static void setPreferFloat(Context context, final String key, final float value) {
        setPreferFloat(context, QX_SP_FILENAME, key, value);
    }

    /**
     * @param context
     * @param SPFileName the item filename
     * @param key        the item key to write
     * @param value
     */
    public static void setPreferFloat(Context context, final String SPFileName, final String key, final float value) {
        Options options = createOptions(context, SPFileName, key);
        options.mAction = ACTION_SET_FLOAT;
        options.floatValue = value;
        prepareSharedPreferences(options);
    }

    /**
     * Object to Base64 String
     *
     * @param object
     * @return
     */
    private static String Object2String(Object object) {
        // Serializes with Java object serialization into memory, then Base64-encodes the bytes. A
        // value that is not Serializable makes writeObject throw NotSerializableException, a
        // subclass of IOException, so this returns null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Base64 output is ASCII only, so the platform charset used by new String does not
            // change the text; Base64.DEFAULT output round-trips through the decode in
            // String2Object.
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
            return objectVal;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64 String to Object
     *
     * @param objectVal String
     * @return
     */
    private static Object String2Object(String objectVal) {
        // Reverses Object2String: Base64 text to bytes, then one object read by ObjectInputStream.
        // Inside the try, any failure, such as a corrupt stream header or a class that cannot be
        // found, is printed and yields null.
        byte[] buffer = Base64.decode(objectVal.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Set the Object to shared preferences
     *
     * @param context
     * @param SPFileName the item filename
     * @param key        the item key to write
     * @param obj
     */
    public static void saveObject(Context context, final String SPFileName, final String key, Object obj) {
        // The encoded text is stored through setPreferStr under this file and key, so getObject
        // must use the same file and key; getPreferStr on that key returns the Base64 text, not
        // the object.
        String objectVal = Object2String(obj);
        if (null != objectVal) setPreferStr(context, SPFileName, key, objectVal);
    }

    /**
     * @param context
     * @param key
     * @param obj
     */
    public static void saveObject(Context context, final String key, Object obj) {
        String objectVal = Object2String(obj);
        if (null != objectVal) setPreferStr(context, key, objectVal);
    }

    /**
     * Get the Object from shared preferences
     *
     * @param context
     * @param SPFileName the item filename
     * @param key        the item key to read
     * @param clazz      the object class
     * @param <T>
     * @return
     */
    public static <T> T getObject(Context context, final String SPFileName, final String key, Class<T> clazz) {
        String objectStr = getPreferStr(context, SPFileName, key, "");
        // clazz.cast passes null through unchanged and throws ClassCastException when the
        // deserialized object is not an instance of clazz.
        if (objectStr != null) return clazz.cast(String2Object(objectStr));
        return null;
    }

    /**
     * @param context
     * @param key
     * @param clazz   the object class
     * @param <T>
     * @return
     */
    public static <T> T getObject(Context context, final String key, Class<T> clazz) {
        // Reads the default file, matching the three-argument saveObject.
        String objectStr = getPreferStr(context, key);
        if (objectStr != null) return clazz.cast(String2Object(objectStr));
        return null;
    }

    /**
     * Mutable per-call carrier, a class distinct from the public com.qx.wz.locations.Options.
     * SharedUtil assigns mAction and the value fields directly, since an enclosing class can reach
     * a nested class's private fields, and prepareSharedPreferences writes read results back into
     * the same object.
     */
    private static class Options {
        private Context mContext;
        private String mFileName;
        private String mAction;
        private String mKey;
        private String strValue;
        private String strDefaultValue;
        private int intValue;
        private int intDefaultValue;
        private long longValue;
        private long longDefaultValue;
        private float floatValue;
        private float floatDefaultValue;
        private double doubleValue;
        private double doubleDefaultValue;
        private boolean boolValue;
        private boolean boolDefaultValue;

        private Options(Builder builder) {
            mContext = builder.mContext;
            mFileName = builder.mFileName;
            mAction = builder.mAction;
            mKey = builder.mKey;
            strValue = builder.strValue;
            strDefaultValue = builder.strDefaultValue;
            intValue = builder.intValue;
            intDefaultValue = builder.intDefaultValue;
            longValue = builder.longValue;
            longDefaultValue = builder.longDefaultValue;
            floatValue = builder.floatValue;
            floatDefaultValue = builder.floatDefaultValue;
            doubleValue = builder.doubleValue;
            doubleDefaultValue = builder.doubleDefaultValue;
            boolValue = builder.boolValue;
            boolDefaultValue = builder.boolDefaultValue;
        }

        public Context getContext() {
            return mContext;
        }

        public String getFileName() {
            return mFileName;
        }

        public String getAction() {
            return mAction;
        }

        public String getKey() {
            return mKey;
        }

        public String getStrValue() {
            return strValue;
        }

        public String getStrDefaultValue() {
            return strDefaultValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public int getIntDefaultValue() {
            return intDefaultValue;
        }

        public long getLongValue() {
            return longValue;
        }

        public long getLongDefaultValue() {
            return longDefaultValue;
        }

        public float getFloatValue() {
            return floatValue;
        }

        public float getFloatDefaultValue() {
            return floatDefaultValue;
        }

        public double getDoubleValue() {
            return doubleValue;
        }

        public double getDoubleDefaultValue() {
            return doubleDefaultValue;
        }

        public boolean isBoolValue() {
            return boolValue;
        }

        public boolean isBoolDefaultValue() {
            return boolDefaultValue;
        }

        /**
         * Stores whatever it is given without checks. createOptions calls every setter except
         * mAction(), so a built carrier has a null action until its caller sets one.
         */
        public static class Builder {
            private Context mContext;
            private String mFileName;
            private String mAction;
            private String mKey;
            private String strValue;
            private String strDefaultValue;
            private int intValue;
            private int intDefaultValue;
            private long longValue;
            private long longDefaultValue;
            private float floatValue;
            private float floatDefaultValue;
            private double doubleValue;
            private double doubleDefaultValue;
            private boolean boolValue;
            private boolean boolDefaultValue;

            public Builder() {

            }

            /**
             * @param context An Context; ignored if null
             * @return the {@link Builder}
             */
            public Builder context(Context context) {
                // Null is skipped and mContext stays null, which prepareSharedPreferences treats
                // as nothing to do.
                if (null != context) {
                    mContext = context.getApplicationContext();
                }
                return this;
            }

            public Builder mAction(String action) {
                mAction = action;
                return this;
            }

            public Builder mFileName(String fileName) {
                mFileName = fileName;
                return this;
            }

            public Builder mKey(String key) {
                mKey = key;
                return this;
            }

            public Builder strValue(String strValue) {
                this.strValue = strValue;
                return this;
            }

            public Builder strDefaultValue(String strDefaultValue) {
                this.strDefaultValue = strDefaultValue;
                return this;
            }

            public Builder intValue(int intValue) {
                this.intValue = intValue;
                return this;
            }

            public Builder intDefaultValue(int intDefaultValue) {
                this.intDefaultValue = intDefaultValue;
                return this;
            }

            public Builder longValue(long longValue) {
                this.longValue = longValue;
                return this;
            }

            public Builder longDefaultValue(long longDefaultValue) {
                this.longDefaultValue = longDefaultValue;
                return this;
            }

            public Builder floatValue(float floatValue) {
                this.floatValue = floatValue;
                return this;
            }

            public Builder floatDefaultValue(float floatDefaultValue) {
                this.floatDefaultValue = floatDefaultValue;
                return this;
            }

            public Builder doubleValue(double doubleValue) {
                this.doubleValue = doubleValue;
                return this;
            }

            public Builder doubleDefaultValue(double doubleDefaultValue) {
                this.doubleDefaultValue = doubleDefaultValue;
                return this;
            }

            public Builder boolValue(boolean boolValue) {
                this.boolValue = boolValue;
                return this;
            }

            public Builder boolDefaultValue(boolean boolDefaultValue) {
                this.boolDefaultValue = boolDefaultValue;
                return this;
            }

            public Options build() {
                return new Options(this);
            }
        }
    }
}
