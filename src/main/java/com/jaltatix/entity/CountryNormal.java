/*
 * Maps product builds and the device language to a country index. Every country is a static int in
 * one alphabetical run that counts up by one. The static initializer may lower all those ints
 * once, at class load, so every getter and check below reads the values left after that step.
 * getDefaultCountry picks an index from Config version flags and then from the language; isChina
 * and isUserDefined classify an index by comparing it with the same fields. The single instance
 * from getInstance carries no state of its own.
 */
package com.jaltatix.entity;

import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.lang.reflect.Field;

public class CountryNormal implements Country {
    /**
     * Log tag for the reflection loop in the static initializer; it is a String, so that loop does
     * not change it.
     */
    private static final String TAG = CountryNormal.class.getSimpleName();

    /**
     * Singleton created lazily by getInstance. It is not an int, so the static shift skips it.
     */
    private static CountryNormal instance;

    /**
     * Has no initializer, so Java sets it to 0. With China_yd at 1 and China_lt at 2, the three
     * China entries hold indices 0 to 2 before any shift.
     */
    private static int China_dx;
    private static int China_yd = 1;
    private static int China_lt = 2;
    /**
     * Each country below is the one before it plus 1, so adding or removing a line renumbers every
     * later country. Afghanistan is 3 and Albania 4; counting on, SouthAfrica is 97 and Zimbabwe
     * is 122, one below Custom1.
     */
    private static int Afghanistan = China_lt + 1;
    private static int Albania = Afghanistan + 1;
    private static int Algeria = Albania + 1;
    private static int Argentina = Algeria + 1;
    private static int Armenia = Argentina + 1;
    private static int Aruba = Armenia + 1;
    private static int Australia = Aruba + 1;
    private static int Austria = Australia + 1;
    private static int Bahamas = Austria + 1;
    private static int Bangladesh = Bahamas + 1;
    private static int Belgium = Bangladesh + 1;
    private static int Belize = Belgium + 1;
    private static int Bolivia = Belize + 1;
    private static int Botswana = Bolivia + 1;
    private static int Brazil = Botswana + 1;
    private static int Bulgaria = Brazil + 1;
    private static int BurkinaFaso = Bulgaria + 1;
    private static int Cambodia = BurkinaFaso + 1;
    private static int Canada = Cambodia + 1;
    private static int CentralAfrica = Canada + 1;
    private static int Chile = CentralAfrica + 1;
    private static int Colombia = Chile + 1;
    private static int CostaRica = Colombia + 1;
    private static int CotedIvoire = CostaRica + 1;
    private static int Croatia = CotedIvoire + 1;
    private static int Cuba = Croatia + 1;
    private static int Cyprus = Cuba + 1;
    private static int CzechRepublic = Cyprus + 1;
    private static int DemocraticRepublicoftheCongo = CzechRepublic + 1;
    private static int Denmark = DemocraticRepublicoftheCongo + 1;
    private static int Dominica = Denmark + 1;
    private static int Ecuador = Dominica + 1;
    private static int Egypt = Ecuador + 1;
    private static int ElSalvador = Egypt + 1;
    private static int Ethiopia = ElSalvador + 1;
    private static int FalklandIslands = Ethiopia + 1;
    private static int Finland = FalklandIslands + 1;
    private static int France = Finland + 1;
    private static int FrenchGuiana = France + 1;
    private static int Germany = FrenchGuiana + 1;
    private static int Ghana = Germany + 1;
    private static int Greece = Ghana + 1;
    private static int Greenland = Greece + 1;
    private static int Guatemala = Greenland + 1;
    private static int Guinea = Guatemala + 1;
    private static int Guyana = Guinea + 1;
    private static int Haiti = Guyana + 1;
    private static int Honduras = Haiti + 1;
    private static int HongKong = Honduras + 1;
    private static int Hungary = HongKong + 1;
    private static int India = Hungary + 1;
    private static int Indonesia = India + 1;
    private static int Iran = Indonesia + 1;
    private static int Ireland = Iran + 1;
    private static int Israel = Ireland + 1;
    private static int Italy = Israel + 1;
    private static int IvoryCoast = Italy + 1;
    private static int Jamaica = IvoryCoast + 1;
    private static int Kazakhstan = Jamaica + 1;
    private static int Kenya = Kazakhstan + 1;
    private static int Kuwait = Kenya + 1;
    private static int Kyrgyzstan = Kuwait + 1;
    private static int Laos = Kyrgyzstan + 1;
    private static int Lebanon = Laos + 1;
    private static int Libya = Lebanon + 1;
    private static int Madagascar = Libya + 1;
    private static int Malay = Madagascar + 1;
    private static int Maldives = Malay + 1;
    private static int Mali = Maldives + 1;
    private static int Mauritius = Mali + 1;
    private static int Mexico = Mauritius + 1;
    private static int Mongolia = Mexico + 1;
    private static int Morocco = Mongolia + 1;
    private static int Mozambique = Morocco + 1;
    private static int Myanmar = Mozambique + 1;
    private static int Netherlands = Myanmar + 1;
    private static int NewZealand = Netherlands + 1;
    private static int Nicaragua = NewZealand + 1;
    private static int Nigeria = Nicaragua + 1;
    private static int Norway = Nigeria + 1;
    private static int Palestine = Norway + 1;
    private static int Panama = Palestine + 1;
    private static int PapuaNewGuinea = Panama + 1;
    private static int Paraguay = PapuaNewGuinea + 1;
    private static int Peru = Paraguay + 1;
    private static int Philippines = Peru + 1;
    private static int Poland = Philippines + 1;
    private static int Portugal = Poland + 1;
    private static int PuertoRico = Portugal + 1;
    private static int Romania = PuertoRico + 1;
    private static int Russia = Romania + 1;
    private static int SaudiArabia = Russia + 1;
    private static int Slovakia = SaudiArabia + 1;
    private static int Somalia = Slovakia + 1;
    private static int SouthAfrica = Somalia + 1;
    private static int SouthKorea = SouthAfrica + 1;
    private static int Spain = SouthKorea + 1;
    private static int SriLanka = Spain + 1;
    private static int Sudan = SriLanka + 1;
    private static int Suriname = Sudan + 1;
    private static int Sweden = Suriname + 1;
    private static int Switzerland = Sweden + 1;
    private static int Syria = Switzerland + 1;
    private static int TaiWan = Syria + 1;
    private static int Tanzania = TaiWan + 1;
    private static int Thailand = Tanzania + 1;
    private static int Togo = Thailand + 1;
    private static int Turkey = Togo + 1;
    private static int Turkmenistan = Turkey + 1;
    private static int Uganda = Turkmenistan + 1;
    private static int Ukraine = Uganda + 1;
    private static int UnitedArabEmirates = Ukraine + 1;
    private static int UnitedKingdom = UnitedArabEmirates + 1;
    private static int UnitedStates = UnitedKingdom + 1;
    private static int Uruguay = UnitedStates + 1;
    private static int Venezuela = Uruguay + 1;
    private static int Vietnam = Venezuela + 1;
    private static int Xinjiapo = Vietnam + 1;
    private static int Zambia = Xinjiapo + 1;
    private static int Zimbabwe = Zambia + 1;

    /**
     * Fixed literals, not chained values. Because 123 to 125 follow Zimbabwe directly, the custom
     * entries do not collide with any country. isUserDefined matches exactly these three. The
     * static shift lowers them too, to 120 to 122, so they still sit just above Zimbabwe at 119.
     */
    private static int Custom1 = 123;
    private static int Custom2 = 124;
    private static int Custom3 = 125;

    static {
        // Shift every int field (the country indices) down by 3
        if(Config.OnlyEnUrls()) {
            // Runs once, when the class is initialized, and only if Config.OnlyEnUrls() returns
            // true. It is declared after the fields, so the chained values are already computed
            // when it runs. Each field is lowered on its own, so the order in which reflection
            // lists the fields does not matter. Example: China_dx 0 becomes -3, Afghanistan 3
            // becomes 0, Custom1 123 becomes 120.
            Field[] fields = CountryNormal.class.getDeclaredFields();
            for(int i=0;i<fields.length;i++){
                String fieldName = fields[i].getName();
                // Every declared field, int or not, is logged by name and then by generic type
                // before the type test.
                Log.i(TAG, "field name:"+fieldName);

                // Turns off the reflection access check on the private field before it is read and
                // written.
                fields[i].setAccessible(true);
                // A primitive int field reports its type as the plain string "int". TAG gives
                // "class java.lang.String" and instance gives its class name, so only the country
                // and custom indices pass the test below.
                String fieldType = fields[i].getGenericType().toString();
                Log.i(TAG, "field type:"+fieldType);
                if(fieldType.equals("int")){
                    try{
                        // The target is null because every matched field is static.
                        int fieldValue = fields[i].getInt(null);
                        Log.i(TAG, "field value:"+fieldValue);
                        // Subtracting 3 moves the three China entries below zero (China_dx -3,
                        // China_yd -2, China_lt -1) and makes Afghanistan the new 0.
                        fields[i].setInt(null, fieldValue - 3);
                        Log.i(TAG, "field new value:"+fields[i].getInt(null));
                    }catch (Exception e) {
                        // A failure is only logged. That field keeps its unshifted value, and the
                        // loop goes on with the remaining fields.
                        Log.i(TAG, "Exception:"+e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Creates the object on the first call and returns the same one afterwards. Class
     * initialization, including any shift, completes before this method can run, so every value
     * the instance returns is already fixed.
     */
    public static CountryNormal getInstance() {
        if (instance == null) {
            instance = new CountryNormal();
        }

        return instance;
    }

    @Override
    public int getDefaultCountry() {
        // Checked before every other flag, so a build whose VersionType equals VERSION_lg gets
        // China_yd whatever its other settings or language.
        if (Config.VersionType == Config.VERSION_lg) {
            return China_yd;
        } else {
            // These two early checks run ahead of the long chain. A build for which
            // IsRedPTTVersion returns true gets ElSalvador even if a later branch would also match
            // it.
            if (Config.IsRedPTTVersion()) {
                return ElSalvador;
            }
            // Compares VersionType directly with VERSION_ecotalk. Mali is also returned further
            // down, for VERSION_EagleEye.
            if (Config.VersionType == Config.VERSION_ecotalk) {
                return Mali;
            }
            // From here the first true condition wins, so the order of the chain matters: a build
            // that meets two conditions gets the country of the earlier one. Each branch returns a
            // field's current value. For example, VERSION_track gives SouthAfrica, which is 97, or
            // 94 after the shift.
            if (Config.isToooairVersion()) {
                return Australia;
            } else if (Config.VersionType == Config.VERSION_track) {
                return SouthAfrica;
            } else if (Config.VersionType == Config.VERSION_Crelosa) {
                return Guatemala;
            } else if (Config.VersionType == Config.VERSION_TRIOMASS) {
                // Thailand is reached through several separate branches; VERSION_TRIOMASS and
                // VERSION_ytt here are two of them, and VERSION_VTLTE, VERSION_AIS,
                // VERSION_GroupNet and VERSION_spender come later.
                return Thailand;
            } else if (Config.VersionType == Config.VERSION_ytt) {
                return Thailand;
            } else if (Config.VersionType == Config.VERSION_SunCom) {
                return Bahamas;
            } else if (Config.VersionType == Config.VERSION_siyabusa_mobile) {
                return SouthAfrica;
            } else if (Config.VersionType == Config.VERSION_MobileNet54) {
                return Honduras;
            } else if (Config.VersionType == Config.VERSION_Corrservic) {
                return Spain;
            } else if (Config.VersionType == Config.VERSION_TRANSTONE) {
                return France;
            } else if (Config.VersionType == Config.VERSION_izafe) {
                return Sweden;
            } else if (Config.VersionType == Config.VERSION_VoIPRadio) {
                return Canada;
            } else if (Config.VersionType == Config.VERSION_4PTT) {
                return Chile;
            } else if (Config.VersionType == Config.VERSION_FUXICOM) {
                return Spain;
            } else if (Config.VersionType == Config.VERSION_alcon) {
                return Brazil;
            } else if (Config.VersionType == Config.VERSION_Roxtone) {
                return Finland;
            } else if (Config.VersionType == Config.VERSION_Pannon) {
                return Hungary;
            } else if (Config.VersionType == Config.Version_Centroniks) {
                return CostaRica;
            } else if (Config.VersionType == Config.VERSION_VeritechConnect) {
                return UnitedKingdom;
            } else if (Config.VersionType == Config.Version_MilsimEast) {
                return Australia;
            } else if (Config.VersionType == Config.VERSION_ORION) {
                return Spain;
            } else if (Config.VersionType == Config.VERSION_Vocalis) {
                return Canada;
            } else if (Config.VersionType == Config.Version_Talkee) {
                return SriLanka;
            } else if (Config.VersionType == Config.VERSION_Africa) {
                return Ghana;
            } else if (Config.VersionType == Config.VERSION_SIWA) {
                return Australia;
            } else if (Config.VersionType == Config.VERSION_skypoint) {
                return Bahamas;
            } else if (Config.VersionType == Config.VERSION_lau) {
                return Mexico;
            } else if (Config.VersionType == Config.VERSION_ROLTE) {
                return Peru;
            } else if (Config.VersionType == Config.VERSION_GZ) {
                return Chile;
            } else if (Config.VersionType == Config.VERSION_TeamTalk) {
                return Norway;
            } else if (Config.VersionType == Config.VERSION_Lidercom || Config.VersionType == Config.VERSION_Lidercom_pt) {
                return Portugal;
            } else if (Config.VersionType == Config.VERSION_WLPcom) {
                return Italy;
            } else if (Config.IsVersionType(Config.VERSION_SKY)) {
                return Philippines;
            } else if (Config.VersionType == Config.VERSION_MMRPTT) {
                return Canada;
            } else if (Config.VersionType == Config.VERSION_365PTT) {
                return UnitedKingdom;
            } else if (Config.VersionType == Config.VERSION_FreewayPTT) {
                return Canada;
            } else if (Config.VersionType == Config.VERSION_GoPTT || Config.ChildVersionType == Config.VERSION_GoPTT) {
                return NewZealand;
            } else if (Config.VersionType == Config.VERSION_VOXER) {
                return Chile;
            } else if (Config.VersionType == Config.VERSION_GaBr132) {
                return Chile;
            } else if (Config.VersionType == Config.VERSION_Serial || Config.ChildVersionType == Config.VERSION_Serial) {
                return Dominica;
            } else if (Config.VersionType == Config.VERSION_Team_Talk) {
                return Morocco;
            } else if (Config.VersionType == Config.VERSION_GlobalMX) {
                return Mexico;
            } else if (Config.VersionType == Config.VERSION_VTLTE) {
                return Thailand;
            } else if (Config.VersionType == Config.VERSION_NHDISPATCH) {
                return Philippines;
            } else if (Config.VersionType == Config.VERSION_nion) {
                return Argentina;
            } else if (Config.VersionType == Config.VERSION_RadioTrunk || Config.ChildVersionType == Config.VERSION_RadioTrunk) {
                return Mexico;
            } else if (Config.VersionType == Config.Version_ArcadiaPTT) {
                return Italy;
            } else if (Config.VersionType == Config.Version_DAVICOMPTT) {
                return Argentina;
            } else if (Config.VersionType == Config.VERSION_PKSNPP) {
                return Malay;
            } else if (Config.VersionType == Config.VERSION_AnzusTechPTT) {
                return Mexico;
            } else if (Config.VersionType == Config.VERSION_409) {
                return HongKong;
            } else if (Config.VersionType == Config.VERSION_Syco) {
                return Belgium;
            } else if (Config.VersionType == Config.VERSION_SmarTalk) {
                return Colombia;
            } else if (Config.VersionType == Config.VERSION_AddSecure) {
                return Sweden;
            } else if (Config.VersionType == Config.VERSION_EagleEye) {
                return Mali;
            } else if (Config.VersionType == Config.VERSION_GTalk) {
                return SouthAfrica;
            } else if (Config.VersionType == Config.VERSION_SORAYA) {
                return IvoryCoast;
            } else if (Config.VersionType == Config.VERSION_bagscom) {
                return Chile;
            } else if (Config.VersionType == Config.VERSION_VIPER || Config.VersionType == Config.VERSION_Abell_VIPER) {
                return Poland;
            } else if (Config.VersionType == Config.VERSION_DTRRADIO) {
                return Mexico;
            } else if (Config.VersionType == Config.VERSION_LSmart) {
                return Malay;
            } else if (Config.VersionType == Config.VERSION_ARN) {
                return Russia;
            } else if (Config.VersionType == Config.VERSION_CryptoPTT) {
                return Mexico;
            } else if (Config.VersionType == Config.VERSION_AIS) {
                return Thailand;
            } else if (Config.VersionType == Config.VERSION_BuluPTT) {
                return CostaRica;
            } else if (Config.VersionType == Config.VERSION_VersaNet) {
                return Philippines;
            } else if (Config.IsVersionType(Config.VERSION_DComPTT)) {
                return CzechRepublic;
            } else if (Config.VersionType == Config.VERSION_GotrackPTT) {
                return Mexico;
            } else if (Config.VersionType == Config.VERSION_Telesur) {
                return France;
            } else if (Config.VersionType == Config.VERSION_Teling) {
                return Honduras;
            } else if (Config.VersionType == Config.Version_EPPTT) {
                return Netherlands;
            } else if (Config.IsVersionType(Config.VERSION_TicoPTT)) {
                return CostaRica;
            } else if (Config.IsVersionType(Config.VERSION_YAESU)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_Thistle)) {
                return UnitedKingdom;
            } else if (Config.IsVersionType(Config.VERSION_Wayseg)) {
                return Chile;
            } else if (Config.IsVersionType(Config.VERSION_MYKPTT)) {
                return Ecuador;
            } else if (Config.IsVersionType(Config.VERSION_RADIOIP)) {
                return Brazil;
            } else if (Config.IsVersionType(Config.VERSION_TRANQPTT)) {
                return Ecuador;
            } else if (Config.IsVersionType(Config.VERSION_CommstarPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_GroupNet)) {
                return Thailand;
            } else if (Config.IsVersionType(Config.VERSION_RADIOCOM_POC)) {
                return ElSalvador;
            } else if (Config.IsVersionType(Config.VERSION_CPMLink)) {
                return Malay;
            } else if (Config.IsVersionType(Config.VERSION_IneltecPTT)) {
                return Brazil;
            } else if (Config.IsVersionType(Config.VERSION_PandaPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_ROHI_PTT)) {
                return Ecuador;
            } else if (Config.IsVersionType(Config.VERSION_TraksatPTT)) {
                return France;
            } else if (Config.IsVersionType(Config.VERSION_GlobalPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.Version_GRS)) {
                return Spain;
            } else if (Config.IsVersionType(Config.Version_SARTCOM)) {
                return Indonesia;
            } else if (Config.IsVersionType(Config.Version_RVONWB)) {
                return Netherlands;
            } else if (Config.IsVersionType(Config.Version_NLFPTT)) {
                return Indonesia;
            } else if (Config.IsVersionType(Config.Version_CommzPTTPro)) {
                return UnitedKingdom;
            } else if (Config.IsVersionType(Config.VERSION_puxing_sos_2sheart)) {
                return Malay;
            } else if (Config.IsVersionType(Config.Version_iTalk)) {
                return Italy;
            } else if (Config.IsVersionType(Config.Version_SelfPtt)) {
                return Colombia;
            } else if (Config.IsVersionType(Config.Version_POLICIA_NACIONAL)) {
                return Colombia;
            } else if (Config.IsVersionType(Config.Version_NWC)) {
                return IvoryCoast;
            } else if (Config.IsVersionType(Config.Version_FalconPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.Version_TurkishLanguage) || Config.IsVersionType(Config.VERSION_DongAng)) {
                return Turkey;
            } else if (Config.IsVersionType(Config.Version_3DPTT_TDM6)) {
                return Poland;
            } else if (Config.IsVersionType(Config.Version_hearclearPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.Version_CENTREX)) {
                return Romania;
            } else if (Config.IsVersionType(Config.Version_NXTPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.Version_FSGPTT)) {
                return Norway;
            } else if (Config.IsVersionType(Config.Version_ACPTT)) {
                return IvoryCoast;
            } else if (Config.IsVersionType(Config.Version_ALVANETPTT)) {
                return Spain;
            } else if (Config.IsVersionType(Config.VERSION_global)) {
                return UnitedKingdom;
            } else if (Config.IsVersionType(Config.Version_EMERGENCYTECH)) {
                return UnitedStates;
            } else if (Config.isTDPTTVersion()) {
                return Germany;
            } else if (Config.IsVersionType(Config.Version_HOMTRAK)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.Version_SmartRadios)) {
                return Guatemala;
            } else if (Config.IsVersionType(Config.Version_ARMOUR)) {
                return Ethiopia;
            } else if (Config.IsVersionType(Config.Version_SEEBEE)) {
                return France;
            } else if (Config.IsVersionType(Config.VERSION_spender)) {
                return Thailand;
            } else if (Config.IsVersionType(Config.Version_SIGMA)) {
                return Peru;
            } else if (Config.IsVersionType(Config.VERSION_GMPTT)) {
                return PuertoRico;
            } else if (Config.IsVersionType(Config.Version_SR4G)) {
                return France;
            } else if (Config.IsVersionType(Config.Version_EverSatcom)) {
                return Spain;
            } else if (Config.IsVersionType(Config.VERSION_NAVACOM)) {
                return Chile;
            } else if (Config.IsVersionType(Config.Version_TelmarcPTT)) {
                return Venezuela;
            } else if (Config.IsVersionType(Config.VERSION_CECOM)) {
                return Mexico;
            } else if (Config.IsVersionType(Config.VERSION_EasyPTT)) {
                return Italy;
            } else if (Config.IsVersionType(Config.VERSION_NEXL)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_PatrolComm)) {
                return Indonesia;
            } else if (Config.IsVersionType(Config.VERSION_DPTT)) {
                return Brazil;
            } else if (Config.IsVersionType(Config.VERSION_ComJoTPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_Setranse)) {
                return CostaRica;
            } else if (Config.IsVersionType(Config.VERSION_ICORPPTT)) {
                return Australia;
            } else if (Config.IsVersionType(Config.VERSION_YONI)) {
                return CotedIvoire;
            } else if (Config.IsVersionType(Config.VERSION_USFTTPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_NXRPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_HopMobile)) {
                return Austria;
            } else if (Config.IsVersionType(Config.VERSION_T_Hablo)) {
                return Chile;
            } else if (Config.IsVersionType(Config.VERSION_Omid)) {
                return Iran;
            } else if (Config.IsVersionType(Config.VERSION_Prip)) {
                return Mexico;
            } else if (Config.IsVersionType(Config.VERSION_ARC)) {
                return Spain;
            } else if (Config.IsVersionType(Config.VERSION_Cloud4PTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_PalvalPTT)) {
                return Colombia;
            } else if (Config.IsVersionType(Config.VERSION_Tpoc)) {
                return Colombia;
            } else if (Config.IsVersionType(Config.VERSION_Globanet)) {
                return Spain;
            } else if (Config.IsVersionType(Config.VERSION_SKYPTT)) {
                return Panama;
            } else if (Config.IsVersionType(Config.VERSION_Patrols)) {
                return SouthAfrica;
            } else if (Config.IsVersionType(Config.VERSION_Multiradio)) {
                return Australia;
            } else if (Config.IsVersionType(Config.VERSION_PushComm)) {
                return Italy;
            } else if (Config.IsVersionType(Config.VERSION_Dencoms)) {
                return Zimbabwe;
            } else if (Config.IsVersionType(Config.VERSION_STARRCOPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_Celutel_POC)) {
                return Colombia;
            } else if (Config.IsVersionType(Config.VERSION_HandsOnPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_Spotted)) {
                return Kenya;
            } else if (Config.IsVersionType(Config.VERSION_PocPTT)) {
                return Italy;
            } else if (Config.IsVersionType(Config.VERSION_POCPTT)) {
                return Mexico;
            } else if (Config.IsVersionType(Config.VERSION_NexTalkPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_Zetcomlive)) {
                return Indonesia;
            } else if (Config.IsVersionType(Config.VERSION_Rammas)) {
                return UnitedArabEmirates;
            } else if (Config.IsVersionType(Config.VERSION_ZEUSPOC)) {
                return Mexico;
            } else if (Config.IsVersionType(Config.VERSION_RadioTech)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_SOLIDNET)) {
                return UnitedKingdom;
            } else if (Config.IsVersionType(Config.VERSION_WGSLPTT)) {
                return Kenya;
            } else if (Config.IsVersionType(Config.VERSION_RAUCHTALKPTT)) {
                return Nigeria;
            } else if (Config.IsVersionType(Config.VERSION_Sanchar)) {
                return India;
            } else if (Config.IsVersionType(Config.VERSION_RANTalk)) {
                return Australia;
            } else if (Config.IsVersionType(Config.VERSION_Thurm)) {
                return Kenya;
            } else if (Config.IsVersionType(Config.VERSION_Radivoire)) {
                return IvoryCoast;
            } else if (Config.IsVersionType(Config.VERSION_USA_SimplePTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_EndlessPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_LifelineRadios)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_TiraPTT)) {
                return Netherlands;
            } else if (Config.IsVersionType(Config.VERSION_ConnectByGalileo)) {
                return Mexico;
            } else if (Config.IsVersionType(Config.VERSION_PulsatPR)) {
                return PuertoRico;
            } else if (Config.IsVersionType(Config.VERSION_NPTT)) {
                return UnitedKingdom;
            } else if (Config.IsVersionType(Config.VERSION_GuardKorePTT)) {
                return SouthAfrica;
            } else if (Config.IsVersionType(Config.VERSION_TGLPTT)) {
                return Nigeria;
            } else if (Config.IsVersionType(Config.VERSION_CORPTT)) {
                return Colombia;
            } else if (Config.IsVersionType(Config.VERSION_TENPTT)) {
                return Colombia;
            } else if (Config.IsVersionType(Config.VERSION_PTTRadio)) {
                return Chile;
            } else if (Config.IsVersionType(Config.VERSION_ACOMSPTT)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_XtremePTT)) {
                return India;
            } else if (Config.IsVersionType(Config.VERSION_ptt_tech)) {
                return Uruguay;
            } else if (Config.IsVersionType(Config.VERSION_SmartHelmet)) {
                return India;
            } else if (Config.IsVersionType(Config.VERSION_uTalkiRadio)) {
                return UnitedStates;
            } else if (Config.IsVersionType(Config.VERSION_RDS)) {
                return Italy;
            } else if (Config.IsVersionType(Config.VERSION_SundancePTT)) {
                return Canada;
            } else if (AndroidUtil.isCNLanguage()) {

                // VERSION_nanfeng is tested only inside the CN-language branch. A nanfeng build on
                // a device in another language takes the HK, TW or default path instead of getting
                // China_yd.
                if(Config.VersionType == Config.VERSION_nanfeng){
                    return China_yd;
                }
                // Every other CN-language build gets China_dx, which is 0, or -3 after the shift.
                return China_dx;
            } else if (AndroidUtil.isHKLanguage()) {
                return HongKong;
            } else if (AndroidUtil.isTWLanguage()) {

                return TaiWan;
            } else {
                // Final fallback for any build and language not matched above.
                return UnitedStates;
            }
        }
    }

    @Override
    public boolean isChina(int in) {
        // Accepts the three China indices at once, using their values after any shift.
        if (in == China_dx || in == China_lt || in == China_yd)
            return true;

        // An index that is neither a China entry nor one of the three custom values is not China.
        if (!isUserDefined(in))
            return false;

        // Indices below 3 are the China entries
        int defaultCountry = getDefaultCountry();
        // For a custom index, the answer follows the build's default country. The threshold 3 is a
        // literal that the static shift does not change; without the shift, it covers exactly
        // China_dx, China_yd and China_lt. Example: under VERSION_lg the default is China_yd,
        // which is 1, so a custom index such as 123 counts as China.
        if(defaultCountry < 3)
            return true;
        else
            return false;
    }

    @Override
    public int getSalvador() {
        // Exposes the ElSalvador index through the Country interface. getDefaultCountry returns
        // the same value for RedPTT builds.
        return ElSalvador;
    }

    @Override
    public int getCustom1() {
        // The custom getters return the literal-based values: 123 to 125 without the shift, or 120
        // to 122 with it. isUserDefined compares against these getters, not the fields directly.
        return Custom1;
    }

    @Override
    public int getCustom2() { return Custom2; }

    @Override
    public int getCustom3() {
        return Custom3;
    }

    @Override
    public int getPanama() {
        // Like the other named getters, returns the static field's current value, which reflects
        // the shift if Config.OnlyEnUrls() was true at class load.
        return Panama;
    }

    @Override
    public int getThailand() {
        // Thailand's index, which several build branches in getDefaultCountry also return.
        return Thailand;
    }

    @Override
    public int getVietnam() {
        return Vietnam;
    }

    @Override
    public int getMyanmar() {
        return Myanmar;
    }

    @Override
    public int getMexico() {
        return Mexico;
    }

    @Override
    public int getCzechRepublic() {
        // The same index that VERSION_DComPTT builds get from getDefaultCountry.
        return CzechRepublic;
    }

    @Override
    public int getAmerica() {
        // Returns the UnitedStates index, which is also getDefaultCountry's final fallback.
        return UnitedStates;
    }

    @Override
    public int getItaly() {
        return Italy;
    }
    /**
     * Returns the Dominica index, the value getDefaultCountry gives VERSION_Serial builds.
     */
    public int getDominican() {
        return Dominica;
    }
    /**
     * Returns the Guatemala index, which getDefaultCountry gives VERSION_Crelosa and
     * Version_SmartRadios builds.
     */
    public int getGuatemala() { return Guatemala; }


    @Override
    public boolean isUserDefined(int index) {
        // True only for the three custom values; any country or China index, a negative number, or
        // an out-of-range number gives false. Because the check goes through the getters, it uses
        // whatever values the static shift left in the fields.
        if (index == getCustom1() || index == getCustom2() || index == getCustom3()) {
            return true;
        } else {
            return false;
        }
    }
}
