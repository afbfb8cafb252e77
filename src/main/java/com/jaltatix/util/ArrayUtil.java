/*
 * Turns numeric user-type indexes into drawable resource ids for map markers and group-list icons,
 * and holds the app's locale list, a fixed list of Chinese region names and a lookup of one speech
 * message string. A static initializer fills two tables once, when the class loads, by resolving
 * resource names through AndroidUtil.getDrawableResourceId. After that, the two icon getters only
 * read those tables, so nothing here changes them at run time. The group-icon getter also asks
 * Config for the build variant before it picks a row. The remaining methods build their results on
 * each call and keep no state.
 */
package com.jaltatix.util;

import com.jaltatix.R;
import com.jaltatix.common.Config;

import java.util.Locale;

/**
 * A holder of static members only; every member is static, so callers use it without creating an
 * instance.
 */
public class ArrayUtil {
    /**
     * Map-marker icon ids: one row per user type, 27 rows numbered 0 to 26, and five columns for
     * the names ending in _offline, _online, _oth, _select and _spk, in that order. It is filled
     * only by the static block below and read only by getMapUserTypeIcon.
     */
    private static int[][] userMapType = new int[27][5];
    /**
     * Group-list icon ids with the same 27 rows as userMapType, but only three columns, for the
     * _offline, _online and _oth names. Column 2 is the highest index getGroupUserTypeIcon can
     * read without going past the end of a row.
     */
    private static int[][] userGroupType = new int[27][3];

    static {
        // Rows of userMapType are filled in index order, and each row uses the same five name
        // suffixes, so the row index is what ties a user type to its icon set. A new type needs a
        // new row in both tables and a larger array size, because both tables are sized at 27.
        userMapType[0][0] = AndroidUtil.getDrawableResourceId("m_normal_offline");
        userMapType[0][1] = AndroidUtil.getDrawableResourceId("m_normal_online");
        userMapType[0][2] = AndroidUtil.getDrawableResourceId("m_normal_oth");
        userMapType[0][3] = AndroidUtil.getDrawableResourceId("m_normal_select");
        userMapType[0][4] = AndroidUtil.getDrawableResourceId("m_normal_spk");
        userMapType[1][0] = AndroidUtil.getDrawableResourceId("m_intercom_offline");
        userMapType[1][1] = AndroidUtil.getDrawableResourceId("m_intercom_online");
        userMapType[1][2] = AndroidUtil.getDrawableResourceId("m_intercom_oth");
        userMapType[1][3] = AndroidUtil.getDrawableResourceId("m_intercom_select");
        userMapType[1][4] = AndroidUtil.getDrawableResourceId("m_intercom_spk");
        userMapType[2][0] = AndroidUtil.getDrawableResourceId("m_phone_offline");
        userMapType[2][1] = AndroidUtil.getDrawableResourceId("m_phone_online");
        userMapType[2][2] = AndroidUtil.getDrawableResourceId("m_phone_oth");
        userMapType[2][3] = AndroidUtil.getDrawableResourceId("m_phone_select");
        userMapType[2][4] = AndroidUtil.getDrawableResourceId("m_phone_spk");
        userMapType[3][0] = AndroidUtil.getDrawableResourceId("m_zfy_offline");
        userMapType[3][1] = AndroidUtil.getDrawableResourceId("m_zfy_online");
        userMapType[3][2] = AndroidUtil.getDrawableResourceId("m_zfy_oth");
        userMapType[3][3] = AndroidUtil.getDrawableResourceId("m_zfy_select");
        userMapType[3][4] = AndroidUtil.getDrawableResourceId("m_zfy_spk");
        userMapType[4][0] = AndroidUtil.getDrawableResourceId("m_camera_offline");
        userMapType[4][1] = AndroidUtil.getDrawableResourceId("m_camera_online");
        userMapType[4][2] = AndroidUtil.getDrawableResourceId("m_camera_oth");
        userMapType[4][3] = AndroidUtil.getDrawableResourceId("m_camera_select");
        userMapType[4][4] = AndroidUtil.getDrawableResourceId("m_camera_spk");
        userMapType[5][0] = AndroidUtil.getDrawableResourceId("m_dispatcher_offline");
        userMapType[5][1] = AndroidUtil.getDrawableResourceId("m_dispatcher_online");
        userMapType[5][2] = AndroidUtil.getDrawableResourceId("m_dispatcher_oth");
        userMapType[5][3] = AndroidUtil.getDrawableResourceId("m_dispatcher_select");
        userMapType[5][4] = AndroidUtil.getDrawableResourceId("m_dispatcher_spk");
        userMapType[6][0] = AndroidUtil.getDrawableResourceId("m_police_offline");
        userMapType[6][1] = AndroidUtil.getDrawableResourceId("m_police_online");
        userMapType[6][2] = AndroidUtil.getDrawableResourceId("m_police_oth");
        userMapType[6][3] = AndroidUtil.getDrawableResourceId("m_police_select");
        userMapType[6][4] = AndroidUtil.getDrawableResourceId("m_police_spk");
        userMapType[7][0] = AndroidUtil.getDrawableResourceId("m_doctor_offline");
        userMapType[7][1] = AndroidUtil.getDrawableResourceId("m_doctor_online");
        userMapType[7][2] = AndroidUtil.getDrawableResourceId("m_doctor_oth");
        userMapType[7][3] = AndroidUtil.getDrawableResourceId("m_doctor_select");
        userMapType[7][4] = AndroidUtil.getDrawableResourceId("m_doctor_spk");
        userMapType[8][0] = AndroidUtil.getDrawableResourceId("m_truck_offline");
        userMapType[8][1] = AndroidUtil.getDrawableResourceId("m_truck_online");
        userMapType[8][2] = AndroidUtil.getDrawableResourceId("m_truck_oth");
        userMapType[8][3] = AndroidUtil.getDrawableResourceId("m_truck_select");
        userMapType[8][4] = AndroidUtil.getDrawableResourceId("m_truck_spk");
        userMapType[9][0] = AndroidUtil.getDrawableResourceId("m_taxi_offline");
        userMapType[9][1] = AndroidUtil.getDrawableResourceId("m_taxi_online");
        userMapType[9][2] = AndroidUtil.getDrawableResourceId("m_taxi_oth");
        userMapType[9][3] = AndroidUtil.getDrawableResourceId("m_taxi_select");
        userMapType[9][4] = AndroidUtil.getDrawableResourceId("m_taxi_spk");
        userMapType[10][0] = AndroidUtil.getDrawableResourceId("m_policecar_offline");
        userMapType[10][1] = AndroidUtil.getDrawableResourceId("m_policecar_online");
        userMapType[10][2] = AndroidUtil.getDrawableResourceId("m_policecar_oth");
        userMapType[10][3] = AndroidUtil.getDrawableResourceId("m_policecar_select");
        userMapType[10][4] = AndroidUtil.getDrawableResourceId("m_policecar_spk");
        userMapType[11][0] = AndroidUtil.getDrawableResourceId("m_sentrybox_offline");
        userMapType[11][1] = AndroidUtil.getDrawableResourceId("m_sentrybox_online");
        userMapType[11][2] = AndroidUtil.getDrawableResourceId("m_sentrybox_oth");
        userMapType[11][3] = AndroidUtil.getDrawableResourceId("m_sentrybox_select");
        userMapType[11][4] = AndroidUtil.getDrawableResourceId("m_sentrybox_spk");
        userMapType[12][0] = AndroidUtil.getDrawableResourceId("m_troopcarrier_offline");
        userMapType[12][1] = AndroidUtil.getDrawableResourceId("m_troopcarrier_online");
        userMapType[12][2] = AndroidUtil.getDrawableResourceId("m_troopcarrier_oth");
        userMapType[12][3] = AndroidUtil.getDrawableResourceId("m_troopcarrier_select");
        userMapType[12][4] = AndroidUtil.getDrawableResourceId("m_troopcarrier_spk");
        userMapType[13][0] = AndroidUtil.getDrawableResourceId("m_hotel_offline");
        userMapType[13][1] = AndroidUtil.getDrawableResourceId("m_hotel_online");
        userMapType[13][2] = AndroidUtil.getDrawableResourceId("m_hotel_oth");
        userMapType[13][3] = AndroidUtil.getDrawableResourceId("m_hotel_select");
        userMapType[13][4] = AndroidUtil.getDrawableResourceId("m_hotel_spk");
        userMapType[14][0] = AndroidUtil.getDrawableResourceId("m_soldier_offline");
        userMapType[14][1] = AndroidUtil.getDrawableResourceId("m_soldier_online");
        userMapType[14][2] = AndroidUtil.getDrawableResourceId("m_soldier_oth");
        userMapType[14][3] = AndroidUtil.getDrawableResourceId("m_soldier_select");
        userMapType[14][4] = AndroidUtil.getDrawableResourceId("m_soldier_spk");
        userMapType[15][0] = AndroidUtil.getDrawableResourceId("m_bus_offline");
        userMapType[15][1] = AndroidUtil.getDrawableResourceId("m_bus_online");
        userMapType[15][2] = AndroidUtil.getDrawableResourceId("m_bus_oth");
        userMapType[15][3] = AndroidUtil.getDrawableResourceId("m_bus_select");
        userMapType[15][4] = AndroidUtil.getDrawableResourceId("m_bus_spk");
        userMapType[16][0] = AndroidUtil.getDrawableResourceId("m_logisticsvehicle_offline");
        userMapType[16][1] = AndroidUtil.getDrawableResourceId("m_logisticsvehicle_online");
        userMapType[16][2] = AndroidUtil.getDrawableResourceId("m_logisticsvehicle_oth");
        userMapType[16][3] = AndroidUtil.getDrawableResourceId("m_logisticsvehicle_select");
        userMapType[16][4] = AndroidUtil.getDrawableResourceId("m_logisticsvehicle_spk");
        userMapType[17][0] = AndroidUtil.getDrawableResourceId("m_firetruck_offline");
        userMapType[17][1] = AndroidUtil.getDrawableResourceId("m_firetruck_online");
        userMapType[17][2] = AndroidUtil.getDrawableResourceId("m_firetruck_oth");
        userMapType[17][3] = AndroidUtil.getDrawableResourceId("m_firetruck_select");
        userMapType[17][4] = AndroidUtil.getDrawableResourceId("m_firetruck_spk");
        userMapType[18][0] = AndroidUtil.getDrawableResourceId("m_schoolbus_offline");
        userMapType[18][1] = AndroidUtil.getDrawableResourceId("m_schoolbus_online");
        userMapType[18][2] = AndroidUtil.getDrawableResourceId("m_schoolbus_oth");
        userMapType[18][3] = AndroidUtil.getDrawableResourceId("m_schoolbus_select");
        userMapType[18][4] = AndroidUtil.getDrawableResourceId("m_schoolbus_spk");
        userMapType[19][0] = AndroidUtil.getDrawableResourceId("m_suv_offline");
        userMapType[19][1] = AndroidUtil.getDrawableResourceId("m_suv_online");
        userMapType[19][2] = AndroidUtil.getDrawableResourceId("m_suv_oth");
        userMapType[19][3] = AndroidUtil.getDrawableResourceId("m_suv_select");
        userMapType[19][4] = AndroidUtil.getDrawableResourceId("m_suv_spk");
        userMapType[20][0] = AndroidUtil.getDrawableResourceId("m_government_offline");
        userMapType[20][1] = AndroidUtil.getDrawableResourceId("m_government_online");
        userMapType[20][2] = AndroidUtil.getDrawableResourceId("m_government_oth");
        userMapType[20][3] = AndroidUtil.getDrawableResourceId("m_government_select");
        userMapType[20][4] = AndroidUtil.getDrawableResourceId("m_government_spk");
        userMapType[21][0] = AndroidUtil.getDrawableResourceId("m_bicycle_offline");
        userMapType[21][1] = AndroidUtil.getDrawableResourceId("m_bicycle_online");
        userMapType[21][2] = AndroidUtil.getDrawableResourceId("m_bicycle_oth");
        userMapType[21][3] = AndroidUtil.getDrawableResourceId("m_bicycle_select");
        userMapType[21][4] = AndroidUtil.getDrawableResourceId("m_bicycle_spk");
        userMapType[22][0] = AndroidUtil.getDrawableResourceId("m_ccvehicle_offline");
        userMapType[22][1] = AndroidUtil.getDrawableResourceId("m_ccvehicle_online");
        userMapType[22][2] = AndroidUtil.getDrawableResourceId("m_ccvehicle_oth");
        userMapType[22][3] = AndroidUtil.getDrawableResourceId("m_ccvehicle_select");
        userMapType[22][4] = AndroidUtil.getDrawableResourceId("m_ccvehicle_spk");
        userMapType[23][0] = AndroidUtil.getDrawableResourceId("m_policeofficer_offline");
        userMapType[23][1] = AndroidUtil.getDrawableResourceId("m_policeofficer_online");
        userMapType[23][2] = AndroidUtil.getDrawableResourceId("m_policeofficer_oth");
        userMapType[23][3] = AndroidUtil.getDrawableResourceId("m_policeofficer_select");
        userMapType[23][4] = AndroidUtil.getDrawableResourceId("m_policeofficer_spk");
        userMapType[24][0] = AndroidUtil.getDrawableResourceId("m_cruiser_offline");
        userMapType[24][1] = AndroidUtil.getDrawableResourceId("m_cruiser_online");
        userMapType[24][2] = AndroidUtil.getDrawableResourceId("m_cruiser_oth");
        userMapType[24][3] = AndroidUtil.getDrawableResourceId("m_cruiser_select");
        userMapType[24][4] = AndroidUtil.getDrawableResourceId("m_cruiser_spk");
        userMapType[25][0] = AndroidUtil.getDrawableResourceId("m_ironcavalry_offline");
        userMapType[25][1] = AndroidUtil.getDrawableResourceId("m_ironcavalry_online");
        userMapType[25][2] = AndroidUtil.getDrawableResourceId("m_ironcavalry_oth");
        userMapType[25][3] = AndroidUtil.getDrawableResourceId("m_ironcavalry_select");
        userMapType[25][4] = AndroidUtil.getDrawableResourceId("m_ironcavalry_spk");
        // Row 26 is the last row of the 27-row table. Any idx of 27 or more that reaches
        // getMapUserTypeIcon falls back to row 0 rather than to this row.
        userMapType[26][0] = AndroidUtil.getDrawableResourceId("m_ambulance_offline");
        userMapType[26][1] = AndroidUtil.getDrawableResourceId("m_ambulance_online");
        userMapType[26][2] = AndroidUtil.getDrawableResourceId("m_ambulance_oth");
        userMapType[26][3] = AndroidUtil.getDrawableResourceId("m_ambulance_select");
        userMapType[26][4] = AndroidUtil.getDrawableResourceId("m_ambulance_spk");

        // The group table uses the same type order as the map table, with names that lack the m_
        // prefix. This keeps a given idx pointing at the same kind of user in both tables.
        userGroupType[0][0] = AndroidUtil.getDrawableResourceId("normal_offline");
        userGroupType[0][1] = AndroidUtil.getDrawableResourceId("normal_online");
        userGroupType[0][2] = AndroidUtil.getDrawableResourceId("normal_oth");
        userGroupType[1][0] = AndroidUtil.getDrawableResourceId("intercom_offline");
        userGroupType[1][1] = AndroidUtil.getDrawableResourceId("intercom_online");
        userGroupType[1][2] = AndroidUtil.getDrawableResourceId("intercom_oth");
        userGroupType[2][0] = AndroidUtil.getDrawableResourceId("phone_offline");
        userGroupType[2][1] = AndroidUtil.getDrawableResourceId("phone_online");
        userGroupType[2][2] = AndroidUtil.getDrawableResourceId("phone_oth");
        userGroupType[3][0] = AndroidUtil.getDrawableResourceId("zfy_offline");
        userGroupType[3][1] = AndroidUtil.getDrawableResourceId("zfy_online");
        userGroupType[3][2] = AndroidUtil.getDrawableResourceId("zfy_oth");
        userGroupType[4][0] = AndroidUtil.getDrawableResourceId("camera_offline");
        userGroupType[4][1] = AndroidUtil.getDrawableResourceId("camera_online");
        userGroupType[4][2] = AndroidUtil.getDrawableResourceId("camera_oth");
        userGroupType[5][0] = AndroidUtil.getDrawableResourceId("dispatcher_offline");
        userGroupType[5][1] = AndroidUtil.getDrawableResourceId("dispatcher_online");
        userGroupType[5][2] = AndroidUtil.getDrawableResourceId("dispatcher_oth");
        userGroupType[6][0] = AndroidUtil.getDrawableResourceId("police_offline");
        userGroupType[6][1] = AndroidUtil.getDrawableResourceId("police_online");
        userGroupType[6][2] = AndroidUtil.getDrawableResourceId("police_oth");
        userGroupType[7][0] = AndroidUtil.getDrawableResourceId("doctor_offline");
        userGroupType[7][1] = AndroidUtil.getDrawableResourceId("doctor_online");
        userGroupType[7][2] = AndroidUtil.getDrawableResourceId("doctor_oth");
        userGroupType[8][0] = AndroidUtil.getDrawableResourceId("truck_offline");
        userGroupType[8][1] = AndroidUtil.getDrawableResourceId("truck_online");
        userGroupType[8][2] = AndroidUtil.getDrawableResourceId("truck_oth");
        userGroupType[9][0] = AndroidUtil.getDrawableResourceId("taxi_offline");
        userGroupType[9][1] = AndroidUtil.getDrawableResourceId("taxi_online");
        userGroupType[9][2] = AndroidUtil.getDrawableResourceId("taxi_oth");
        userGroupType[10][0] = AndroidUtil.getDrawableResourceId("policecar_offline");
        userGroupType[10][1] = AndroidUtil.getDrawableResourceId("policecar_online");
        userGroupType[10][2] = AndroidUtil.getDrawableResourceId("policecar_oth");
        userGroupType[11][0] = AndroidUtil.getDrawableResourceId("sentrybox_offline");
        userGroupType[11][1] = AndroidUtil.getDrawableResourceId("sentrybox_online");
        userGroupType[11][2] = AndroidUtil.getDrawableResourceId("sentrybox_oth");
        userGroupType[12][0] = AndroidUtil.getDrawableResourceId("troopcarrier_offline");
        userGroupType[12][1] = AndroidUtil.getDrawableResourceId("troopcarrier_online");
        userGroupType[12][2] = AndroidUtil.getDrawableResourceId("troopcarrier_oth");
        userGroupType[13][0] = AndroidUtil.getDrawableResourceId("hotel_offline");
        userGroupType[13][1] = AndroidUtil.getDrawableResourceId("hotel_online");
        userGroupType[13][2] = AndroidUtil.getDrawableResourceId("hotel_oth");
        userGroupType[14][0] = AndroidUtil.getDrawableResourceId("soldier_offline");
        userGroupType[14][1] = AndroidUtil.getDrawableResourceId("soldier_online");
        userGroupType[14][2] = AndroidUtil.getDrawableResourceId("soldier_oth");
        userGroupType[15][0] = AndroidUtil.getDrawableResourceId("bus_offline");
        userGroupType[15][1] = AndroidUtil.getDrawableResourceId("bus_online");
        userGroupType[15][2] = AndroidUtil.getDrawableResourceId("bus_oth");
        userGroupType[16][0] = AndroidUtil.getDrawableResourceId("logisticsvehicle_offline");
        userGroupType[16][1] = AndroidUtil.getDrawableResourceId("logisticsvehicle_online");
        userGroupType[16][2] = AndroidUtil.getDrawableResourceId("logisticsvehicle_oth");
        userGroupType[17][0] = AndroidUtil.getDrawableResourceId("firetruck_offline");
        userGroupType[17][1] = AndroidUtil.getDrawableResourceId("firetruck_online");
        userGroupType[17][2] = AndroidUtil.getDrawableResourceId("firetruck_oth");
        userGroupType[18][0] = AndroidUtil.getDrawableResourceId("schoolbus_offline");
        userGroupType[18][1] = AndroidUtil.getDrawableResourceId("schoolbus_online");
        userGroupType[18][2] = AndroidUtil.getDrawableResourceId("schoolbus_oth");
        userGroupType[19][0] = AndroidUtil.getDrawableResourceId("suv_offline");
        userGroupType[19][1] = AndroidUtil.getDrawableResourceId("suv_online");
        userGroupType[19][2] = AndroidUtil.getDrawableResourceId("suv_oth");
        userGroupType[20][0] = AndroidUtil.getDrawableResourceId("government_offline");
        userGroupType[20][1] = AndroidUtil.getDrawableResourceId("government_online");
        userGroupType[20][2] = AndroidUtil.getDrawableResourceId("government_oth");
        userGroupType[21][0] = AndroidUtil.getDrawableResourceId("bicycle_offline");
        userGroupType[21][1] = AndroidUtil.getDrawableResourceId("bicycle_online");
        userGroupType[21][2] = AndroidUtil.getDrawableResourceId("bicycle_oth");
        userGroupType[22][0] = AndroidUtil.getDrawableResourceId("ccvehicle_offline");
        userGroupType[22][1] = AndroidUtil.getDrawableResourceId("ccvehicle_online");
        userGroupType[22][2] = AndroidUtil.getDrawableResourceId("ccvehicle_oth");
        userGroupType[23][0] = AndroidUtil.getDrawableResourceId("policeofficer_offline");
        userGroupType[23][1] = AndroidUtil.getDrawableResourceId("policeofficer_online");
        userGroupType[23][2] = AndroidUtil.getDrawableResourceId("policeofficer_oth");
        userGroupType[24][0] = AndroidUtil.getDrawableResourceId("cruiser_offline");
        userGroupType[24][1] = AndroidUtil.getDrawableResourceId("cruiser_online");
        userGroupType[24][2] = AndroidUtil.getDrawableResourceId("cruiser_oth");
        userGroupType[25][0] = AndroidUtil.getDrawableResourceId("ironcavalry_offline");
        userGroupType[25][1] = AndroidUtil.getDrawableResourceId("ironcavalry_online");
        userGroupType[25][2] = AndroidUtil.getDrawableResourceId("ironcavalry_oth");
        // The final row also ends at index 26, which matches the fallback check in
        // getGroupUserTypeIcon; both tables must keep the same number of rows.
        userGroupType[26][0] = AndroidUtil.getDrawableResourceId("ambulance_offline");
        userGroupType[26][1] = AndroidUtil.getDrawableResourceId("ambulance_online");
        userGroupType[26][2] = AndroidUtil.getDrawableResourceId("ambulance_oth");
    }

    /**
     * Returns the map-marker icon id for user type idx in state column userType, which must be 0
     * to 4. An idx past the last row uses row 0 instead; for example, idx 30 with userType 1
     * returns userMapType[0][1], the id looked up for "m_normal_online". A negative idx, or a
     * userType outside 0 to 4, is not checked and throws ArrayIndexOutOfBoundsException.
     */
    public static int getMapUserTypeIcon(int idx , int userType) {
    	// Only the upper bound is guarded, so unknown higher type codes fall back to the row-0
    	// icons.
    	if( idx >= userMapType.length )
    		return userMapType[0][userType];
    	else
    		return userMapType[idx][userType];
    }
    /**
     * Returns the group-list icon id for user type idx in state column userType, which must be 0
     * to 2, because rows here have only three entries. Values of 3 or 4, which are valid for the
     * map table, throw ArrayIndexOutOfBoundsException here.
     */
    public static int getGroupUserTypeIcon(int idx , int userType) {
    	// On the Version_SR4G build, column 2 (the _oth icon) always comes from row 0 whatever
    	// type was asked for. For example, idx 7 with userType 2 yields userGroupType[0][2], the
    	// "normal_oth" id. Columns 0 and 1 still use the type's own row.
    	if(Config.IsVersionType(Config.Version_SR4G) && userType == 2) {
            idx = 0;
        }
    	// This runs after the SR4G override, so a forced idx of 0 always passes. Any other idx of
    	// 27 or more falls back to row 0, as in getMapUserTypeIcon.
    	if( idx >= userGroupType.length )
    		return userGroupType[0][userType];
    	else
    		return userGroupType[idx][userType];
    }
  
    /**
     * Thirty-four region names written in Chinese: four municipalities, twenty-three provinces,
     * five autonomous regions and two special administrative regions, in that order. The array is
     * public, static and not final, so any caller can replace it or change its entries.
     */
    public static String[] OfflineMapCitys=new String[]{"北京市","天津市","上海市","重庆市","河北省","山西省","辽宁省","吉林省","黑龙江省",
    	"江苏省","浙江省","安徽省","福建省","江西省","山东省","河南省","湖北省","湖南省","广东省","海南省",
    	"四川省","贵州省","云南省","陕西省","甘肃省","青海省","台湾省",
    	"内蒙古自治区","广西壮族自治区","西藏自治区","宁夏回族自治区","新疆维吾尔自治区",
    	"香港特别行政区","澳门特别行政区"};
    
    /**
     * Builds a new array on each call, so callers may change the result without touching any
     * shared state.
     */
    public static Locale[] getAppLocale() {
    	// The T100 variant gets only two choices, English and Simplified Chinese (China), and
    	// skips the device default.
    	if(Config.isSimpleT100()) {
    		return new Locale[] {Locale.ENGLISH, Locale.CHINA};
    	}
        // The device's current default locale goes first in the full list. It is added without
        // removing duplicates, so if the default is, say, Locale.CHINA, that locale appears twice.
        Locale defaultLocale = Locale.getDefault();
        // Hong Kong and Taiwan Chinese are built from language and country codes because Locale
        // has no ready-made constants for them.
        Locale zhHK = new Locale("zh", "HK");
        Locale zhTW = new Locale("zh", "TW");
        Locale locale_cs_CZ = new Locale("cs", "CZ");
        Locale locale_es = new Locale("es");
        Locale locale_fi_FI = new Locale("fi", "FI");
        Locale locale_fr = new Locale("fr");
        Locale locale_it_IT = new Locale("it", "IT");
        // "iw" is the older Java code for Hebrew. Java's Locale also maps "he" to it on the
        // versions that keep the old codes.
        Locale locale_iw_IL = new Locale("iw", "IL");
        Locale locale_ko_KR = new Locale("ko", "KR");
        Locale locale_nl = new Locale("nl");
        Locale locale_pl_PL = new Locale("pl", "PL");
        Locale locale_pt_BR = new Locale("pt", "BR");
        Locale locale_pt_PT = new Locale("pt", "PT");
        Locale locale_sv = new Locale("sv");
        Locale locale_th = new Locale("th");
        Locale locale_tr = new Locale("tr");
        // Nineteen entries in total: the default, three Chinese variants, English, then fourteen
        // others. Some have only a language and no country (es, fr, nl, sv, th, tr), so they match
        // any region of that language.
        return new Locale[] { defaultLocale, Locale.CHINA/* Simplified */, zhHK/* Traditional */, zhTW/* Traditional */,
                Locale.ENGLISH, locale_cs_CZ, locale_es, locale_fi_FI, locale_fr, locale_it_IT,
                locale_iw_IL, locale_ko_KR, locale_nl, locale_pl_PL, locale_pt_BR, locale_pt_PT,
                locale_sv, locale_th, locale_tr };
    }
    
    /**
     * Maps a message type code to a string resource id, with codes starting at 64. Type 64 maps to
     * index 0 and returns the SpeechWasInterrupted id. Any type below 64 gives a negative index
     * and returns null, so callers must check for null before unboxing. Because the table has one
     * entry, any type above 64 indexes past its end and throws ArrayIndexOutOfBoundsException.
     */
    public static Integer getNewPocString(int type) {
    	// The table is rebuilt as a new local array on every call. Position i holds the string for
    	// type 64 + i, so a later entry would answer to type 65.
    	int pocStringId[] = {
    			R.string.SpeechWasInterrupted,
    	};
    	// Shifts the code so that the table starts at zero; for example, type 64 becomes 0 and
    	// type 63 becomes -1.
    	int index = type - 64;
    	// Only the lower bound is tested. A negative index skips the lookup and ends in the null
    	// return below.
    	if(index >= 0)
    		return pocStringId[index];
    	// null, not 0, is what tells callers that a code below 64 has no string in this table.
    	return null;
    }
    
    /**
     * Takes no input and reads no state; every call returns false.
     */
    public static boolean IsSmallVersion() {
		return false;
	}
    
}
