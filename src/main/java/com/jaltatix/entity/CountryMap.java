package com.jaltatix.entity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The login areas. getCountry gives the index rules; getCountryNames and getCountryUrls give each
 * index's name and server host, built from CountryNormal's index fields so the three always agree
 * (also when OnlyEnUrls drops the China entries). The custom slots have no host of their own: a
 * login there uses the Ip1..Ip3 settings.
 */
public class CountryMap {
    private static final String CN_HOST = "www.cn-server.example";
    private static final String INTL_HOST = "www.intl-server.example";

    /** Field names whose display name is not the field name split at its capitals. */
    private static final Map<String, String> NAMES = new HashMap<String, String>();
    /** The names the list used before version 77 where they differ (OnceCodeManager maps them). */
    private static final Map<String, String> OLD_NAMES = new HashMap<String, String>();

    static {
        NAMES.put("China_dx", "China Telecom");
        NAMES.put("China_yd", "China Mobile");
        NAMES.put("China_lt", "China Unicom");
        NAMES.put("CotedIvoire", "Cote d'Ivoire");
        NAMES.put("DemocraticRepublicoftheCongo", "Democratic Republic of the Congo");
        NAMES.put("Malay", "Malaysia");
        NAMES.put("TaiWan", "Taiwan");
        NAMES.put("Xinjiapo", "Singapore");
        NAMES.put("Custom1", "IP1");
        NAMES.put("Custom2", "IP2");
        NAMES.put("Custom3", "IP3");
        OLD_NAMES.put("UnitedStates", "America");
        OLD_NAMES.put("Dominica", "Dominican Republic");
        OLD_NAMES.put("ElSalvador", "Salvador");
        OLD_NAMES.put("Guatemala", "Guatemale");
    }

    private static String[] names;
    private static String[] oldNames;
    private static String[] urls;

    public static Country getCountry() {
        return CountryNormal.getInstance();
    }

    public static synchronized String[] getCountryNames() {
        build();
        return names.clone();
    }

    public static synchronized String[] getOldCountryNames() {
        build();
        return oldNames.clone();
    }

    /** Server host of each index; "" for the custom slots. */
    public static synchronized String[] getCountryUrls() {
        build();
        return urls.clone();
    }

    private static void build() {
        if (names != null) {
            return;
        }
        Country country = getCountry();
        int size = country.getCustom3() + 1;
        names = new String[size];
        oldNames = new String[size];
        urls = new String[size];
        for (Field field : CountryNormal.class.getDeclaredFields()) {
            if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                int index = field.getInt(null);
                if (index < 0 || index >= size) {
                    continue;
                }
                String fieldName = field.getName();
                String name = NAMES.containsKey(fieldName) ? NAMES.get(fieldName)
                        : fieldName.replaceAll("(?<=[a-z])(?=[A-Z])", " ");
                names[index] = name;
                oldNames[index] = OLD_NAMES.containsKey(fieldName) ? OLD_NAMES.get(fieldName) : name;
                urls[index] = country.isUserDefined(index) ? "" : (country.isChina(index) ? CN_HOST : INTL_HOST);
            } catch (IllegalAccessException ignored) {
            }
        }
    }
}
