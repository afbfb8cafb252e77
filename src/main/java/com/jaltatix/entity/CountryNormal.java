package com.jaltatix.entity;

import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.lang.reflect.Field;

/**
 * Maps countries to int indices and picks the default country for the current build. All indices
 * are static, so every instance returns the same values. They are read only after the static block
 * below has run.
 */
public class CountryNormal implements Country {
    private static final String TAG = CountryNormal.class.getSimpleName();

    private static CountryNormal instance;

    /**
     * The indices form one chain in which each field is the previous one plus 1. Field
     * initializers run in textual order, so the values are China_dx 0 (it has no initializer),
     * China_yd 1, China_lt 2, then Afghanistan 3 up to Zimbabwe 122. Inserting or removing a
     * country renumbers every field after it.
     */
    private static int China_dx;
    private static int China_yd = 1;
    private static int China_lt = 2;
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
     * The custom slots are literals rather than part of the chain, so they stay at 123 to 125
     * whatever the list holds. Zimbabwe is 122, so adding one more country makes it 123, equal to
     * Custom1, and isUserDefined would then report it as custom.
     */
    private static int Custom1 = 123;
    private static int Custom2 = 124;
    private static int Custom3 = 125;

    static {
        // Shift every int field (the country indices) down by 3
        if(Config.OnlyEnUrls()) {
            // This code must stay below all the field initializers. Static initialization runs in
            // textual order, so if it ran earlier the initializers would overwrite the shifted
            // values.
            Field[] fields = CountryNormal.class.getDeclaredFields();
            for(int i=0;i<fields.length;i++){
                String fieldName = fields[i].getName();
                Log.i(TAG, "field name:"+fieldName);

                // setAccessible is needed because every field is private. getInt(null) and
                // setInt(null, ...) work only because all the fields are static.
                fields[i].setAccessible(true);
                String fieldType = fields[i].getGenericType().toString();
                Log.i(TAG, "field type:"+fieldType);
                // Only fields whose type prints as "int" are changed, which skips TAG and
                // instance. The custom slots move too, 123 becoming 120. The China entries become
                // -3, -2 and -1, and Afghanistan becomes 0.
                if(fieldType.equals("int")){
                    try{
                        int fieldValue = fields[i].getInt(null);
                        Log.i(TAG, "field value:"+fieldValue);
                        fields[i].setInt(null, fieldValue - 3);
                        Log.i(TAG, "field new value:"+fields[i].getInt(null));
                    }catch (Exception e) {
                        Log.i(TAG, "Exception:"+e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static CountryNormal getInstance() {
        if (instance == null) {
            instance = new CountryNormal();
        }

        return instance;
    }

    @Override
    public int getDefaultCountry() {
        // VersionType 80 is tested before every other rule.
        if (Config.VersionType == 80) {
            return China_yd;
        } else {
            // This check and the 157 check are separate ifs ahead of the else-if chain. They win
            // over every test below, though not over VersionType 80. The IsRedPTTVersion test also
            // comes before 157.
            if (Config.IsRedPTTVersion()) {
                return ElSalvador;
            }
            if (Config.VersionType == 157) {
                return Mali;
            }
            // From here on it is one else-if chain. Several version types map to the same country,
            // for example 210, 74 and 358 all give Thailand.
            if (Config.isToooairVersion()) {
                return Australia;
            } else if (Config.VersionType == 180) {
                return SouthAfrica;
            } else if (Config.VersionType == 50) {
                return Guatemala;
            } else if (Config.VersionType == 210) {
                return Thailand;
            } else if (Config.VersionType == 74) {
                return Thailand;
            } else if (Config.VersionType == 212) {
                return Bahamas;
            } else if (Config.VersionType == 216) {
                return SouthAfrica;
            } else if (Config.VersionType == 224) {
                return Honduras;
            } else if (Config.VersionType == 229) {
                return Spain;
            } else if (Config.VersionType == 230) {
                return France;
            } else if (Config.VersionType == 179) {
                return Sweden;
            } else if (Config.VersionType == 241) {
                return Canada;
            } else if (Config.VersionType == 249) {
                return Chile;
            } else if (Config.VersionType == 251) {
                return Spain;
            } else if (Config.VersionType == 247) {
                return Brazil;
            } else if (Config.VersionType == 256) {
                return Finland;
            } else if (Config.VersionType == 260) {
                return Hungary;
            } else if (Config.VersionType == 267) {
                return CostaRica;
            } else if (Config.VersionType == 271) {
                return UnitedKingdom;
            } else if (Config.VersionType == 277) {
                return Australia;
            } else if (Config.VersionType == 232) {
                return Spain;
            } else if (Config.VersionType == 281) {
                return Canada;
            } else if (Config.VersionType == 26) {
                return SriLanka;
            } else if (Config.VersionType == 286) {
                return Ghana;
            } else if (Config.VersionType == 287) {
                return Australia;
            } else if (Config.VersionType == 107) {
                return Bahamas;
            } else if (Config.VersionType == 115) {
                return Mexico;
            } else if (Config.VersionType == 301) {
                return Peru;
            } else if (Config.VersionType == 306) {
                return Chile;
            } else if (Config.VersionType == 313) {
                return Norway;
            } else if (Config.VersionType == 314 || Config.VersionType == 438) {
                return Portugal;
            } else if (Config.VersionType == 315) {
                return Italy;
            } else if (Config.IsVersionType(299)) {
                return Philippines;
            } else if (Config.VersionType == 320) {
                return Canada;
            } else if (Config.VersionType == 327) {
                return UnitedKingdom;
            } else if (Config.VersionType == 331) {
                return Canada;
            } else if (Config.VersionType == 332 || Config.ChildVersionType == 332) {
                return NewZealand;
            } else if (Config.VersionType == 336) {
                return Chile;
            } else if (Config.VersionType == 345) {
                return Chile;
            } else if (Config.VersionType == 344 || Config.ChildVersionType == 344) {
                return Dominica;
            } else if (Config.VersionType == 346) {
                return Morocco;
            } else if (Config.VersionType == 347) {
                return Mexico;
            } else if (Config.VersionType == 358) {
                return Thailand;
            } else if (Config.VersionType == 369) {
                return Philippines;
            } else if (Config.VersionType == 116) {
                return Argentina;
            } else if (Config.VersionType == 20 || Config.ChildVersionType == 20) {
                return Mexico;
            } else if (Config.VersionType == 376) {
                return Italy;
            } else if (Config.VersionType == 377) {
                return Argentina;
            } else if (Config.VersionType == 382) {
                return Malay;
            } else if (Config.VersionType == 384) {
                return Mexico;
            } else if (Config.VersionType == 67) {
                return HongKong;
            } else if (Config.VersionType == 99) {
                return Belgium;
            } else if (Config.VersionType == 386) {
                return Colombia;
            } else if (Config.VersionType == 392) {
                return Sweden;
            } else if (Config.VersionType == 393) {
                return Mali;
            } else if (Config.VersionType == 395) {
                return SouthAfrica;
            } else if (Config.VersionType == 399) {
                return IvoryCoast;
            } else if (Config.VersionType == 197) {
                return Chile;
            } else if (Config.VersionType == 389 || Config.VersionType == 388) {
                return Poland;
            } else if (Config.VersionType == 407) {
                return Mexico;
            } else if (Config.VersionType == 408) {
                return Malay;
            } else if (Config.VersionType == 412) {
                return Russia;
            } else if (Config.VersionType == 416) {
                return Mexico;
            } else if (Config.VersionType == 419) {
                return Thailand;
            } else if (Config.VersionType == 422) {
                return CostaRica;
            } else if (Config.VersionType == 424) {
                return Philippines;
            } else if (Config.IsVersionType(427)) {
                return CzechRepublic;
            } else if (Config.VersionType == 433) {
                return Mexico;
            } else if (Config.VersionType == 434) {
                return France;
            } else if (Config.VersionType == 435) {
                return Honduras;
            } else if (Config.VersionType == 445) {
                return Netherlands;
            } else if (Config.IsVersionType(447)) {
                return CostaRica;
            } else if (Config.IsVersionType(451)) {
                return UnitedStates;
            } else if (Config.IsVersionType(452)) {
                return UnitedKingdom;
            } else if (Config.IsVersionType(453)) {
                return Chile;
            } else if (Config.IsVersionType(456)) {
                return Ecuador;
            } else if (Config.IsVersionType(457)) {
                return Brazil;
            } else if (Config.IsVersionType(458)) {
                return Ecuador;
            } else if (Config.IsVersionType(462)) {
                return UnitedStates;
            } else if (Config.IsVersionType(466)) {
                return Thailand;
            } else if (Config.IsVersionType(467)) {
                return ElSalvador;
            } else if (Config.IsVersionType(468)) {
                return Malay;
            } else if (Config.IsVersionType(470)) {
                return Brazil;
            } else if (Config.IsVersionType(471)) {
                return UnitedStates;
            } else if (Config.IsVersionType(475)) {
                return Ecuador;
            } else if (Config.IsVersionType(476)) {
                return France;
            } else if (Config.IsVersionType(478)) {
                return UnitedStates;
            } else if (Config.IsVersionType(14)) {
                return Spain;
            } else if (Config.IsVersionType(508)) {
                return Indonesia;
            } else if (Config.IsVersionType(510)) {
                return Netherlands;
            } else if (Config.IsVersionType(511)) {
                return Indonesia;
            } else if (Config.IsVersionType(513)) {
                return UnitedKingdom;
            } else if (Config.IsVersionType(317)) {
                return Malay;
            } else if (Config.IsVersionType(517)) {
                return Italy;
            } else if (Config.IsVersionType(518)) {
                return Colombia;
            } else if (Config.IsVersionType(520)) {
                return Colombia;
            } else if (Config.IsVersionType(521)) {
                return IvoryCoast;
            } else if (Config.IsVersionType(522)) {
                return UnitedStates;
            } else if (Config.IsVersionType(523) || Config.IsVersionType(270)) {
                return Turkey;
            } else if (Config.IsVersionType(525)) {
                return Poland;
            } else if (Config.IsVersionType(524)) {
                return UnitedStates;
            } else if (Config.IsVersionType(526)) {
                return Romania;
            } else if (Config.IsVersionType(527)) {
                return UnitedStates;
            } else if (Config.IsVersionType(531)) {
                return Norway;
            } else if (Config.IsVersionType(533)) {
                return IvoryCoast;
            } else if (Config.IsVersionType(534)) {
                return Spain;
            } else if (Config.IsVersionType(127)) {
                return UnitedKingdom;
            } else if (Config.IsVersionType(535)) {
                return UnitedStates;
            } else if (Config.isTDPTTVersion()) {
                return Germany;
            } else if (Config.IsVersionType(540)) {
                return UnitedStates;
            } else if (Config.IsVersionType(543)) {
                return Guatemala;
            } else if (Config.IsVersionType(544)) {
                return Ethiopia;
            } else if (Config.IsVersionType(548)) {
                return France;
            } else if (Config.IsVersionType(93)) {
                return Thailand;
            } else if (Config.IsVersionType(549)) {
                return Peru;
            } else if (Config.IsVersionType(423)) {
                return PuertoRico;
            } else if (Config.IsVersionType(552)) {
                return France;
            } else if (Config.IsVersionType(553)) {
                return Spain;
            } else if (Config.IsVersionType(231)) {
                return Chile;
            } else if (Config.IsVersionType(554)) {
                return Venezuela;
            } else if (Config.IsVersionType(225)) {
                return Mexico;
            } else if (Config.IsVersionType(560)) {
                return Italy;
            } else if (Config.IsVersionType(566)) {
                return UnitedStates;
            } else if (Config.IsVersionType(569)) {
                return Indonesia;
            } else if (Config.IsVersionType(574)) {
                return Brazil;
            } else if (Config.IsVersionType(575)) {
                return UnitedStates;
            } else if (Config.IsVersionType(576)) {
                return CostaRica;
            } else if (Config.IsVersionType(577)) {
                return Australia;
            } else if (Config.IsVersionType(578)) {
                return CotedIvoire;
            } else if (Config.IsVersionType(579)) {
                return UnitedStates;
            } else if (Config.IsVersionType(580)) {
                return UnitedStates;
            } else if (Config.IsVersionType(582)) {
                return Austria;
            } else if (Config.IsVersionType(587)) {
                return Chile;
            } else if (Config.IsVersionType(591)) {
                return Iran;
            } else if (Config.IsVersionType(593)) {
                return Mexico;
            } else if (Config.IsVersionType(594)) {
                return Spain;
            } else if (Config.IsVersionType(595)) {
                return UnitedStates;
            } else if (Config.IsVersionType(596)) {
                return Colombia;
            } else if (Config.IsVersionType(597)) {
                return Colombia;
            } else if (Config.IsVersionType(599)) {
                return Spain;
            } else if (Config.IsVersionType(606)) {
                return Panama;
            } else if (Config.IsVersionType(608)) {
                return SouthAfrica;
            } else if (Config.IsVersionType(609)) {
                return Australia;
            } else if (Config.IsVersionType(612)) {
                return Italy;
            } else if (Config.IsVersionType(613)) {
                return Zimbabwe;
            } else if (Config.IsVersionType(616)) {
                return UnitedStates;
            } else if (Config.IsVersionType(617)) {
                return Colombia;
            } else if (Config.IsVersionType(623)) {
                return UnitedStates;
            } else if (Config.IsVersionType(624)) {
                return Kenya;
            } else if (Config.IsVersionType(626)) {
                return Italy;
            } else if (Config.IsVersionType(628)) {
                return Mexico;
            } else if (Config.IsVersionType(629)) {
                return UnitedStates;
            } else if (Config.IsVersionType(630)) {
                return Indonesia;
            } else if (Config.IsVersionType(632)) {
                return UnitedArabEmirates;
            } else if (Config.IsVersionType(633)) {
                return Mexico;
            } else if (Config.IsVersionType(634)) {
                return UnitedStates;
            } else if (Config.IsVersionType(635)) {
                return UnitedKingdom;
            } else if (Config.IsVersionType(636)) {
                return Kenya;
            } else if (Config.IsVersionType(639)) {
                return Nigeria;
            } else if (Config.IsVersionType(640)) {
                return India;
            } else if (Config.IsVersionType(641)) {
                return Australia;
            } else if (Config.IsVersionType(649)) {
                return Kenya;
            } else if (Config.IsVersionType(651)) {
                return IvoryCoast;
            } else if (Config.IsVersionType(652)) {
                return UnitedStates;
            } else if (Config.IsVersionType(654)) {
                return UnitedStates;
            } else if (Config.IsVersionType(655)) {
                return UnitedStates;
            } else if (Config.IsVersionType(660)) {
                return Netherlands;
            } else if (Config.IsVersionType(661)) {
                return Mexico;
            } else if (Config.IsVersionType(664)) {
                return PuertoRico;
            } else if (Config.IsVersionType(153)) {
                return UnitedKingdom;
            } else if (Config.IsVersionType(666)) {
                return SouthAfrica;
            } else if (Config.IsVersionType(667)) {
                return Nigeria;
            } else if (Config.IsVersionType(669)) {
                return Colombia;
            } else if (Config.IsVersionType(670)) {
                return Colombia;
            } else if (Config.IsVersionType(672)) {
                return Chile;
            } else if (Config.IsVersionType(673)) {
                return UnitedStates;
            } else if (Config.IsVersionType(674)) {
                return India;
            } else if (Config.IsVersionType(92)) {
                return Uruguay;
            } else if (Config.IsVersionType(681)) {
                return India;
            } else if (Config.IsVersionType(680)) {
                return UnitedStates;
            } else if (Config.IsVersionType(683)) {
                return Italy;
            } else if (Config.IsVersionType(685)) {
                return Canada;
            } else if (AndroidUtil.isCNLanguage()) {

                // VersionType 84 is tested only inside the Chinese-language branch. An 84 build on
                // any other language gets HongKong, TaiWan or UnitedStates.
                if(Config.VersionType == 84){
                    return China_yd;
                }
                // China_dx is 0, or -3 after the shift.
                return China_dx;
            } else if (AndroidUtil.isHKLanguage()) {
                return HongKong;
            } else if (AndroidUtil.isTWLanguage()) {

                return TaiWan;
            } else {
                return UnitedStates;
            }
        }
    }

    @Override
    public boolean isChina(int in) {
        if (in == China_dx || in == China_lt || in == China_yd)
            return true;

        if (!isUserDefined(in))
            return false;

        // Indices below 3 are the China entries
        int defaultCountry = getDefaultCountry();
        // getDefaultCountry runs its whole chain again on each call.
        if(defaultCountry < 3)
            return true;
        else
            return false;
    }

    /**
     * These getters return the field values, so they report the shifted indices when OnlyEnUrls is
     * on.
     */
    @Override
    public int getSalvador() {
        return ElSalvador;
    }

    @Override
    public int getCustom1() {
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
        return Panama;
    }

    @Override
    public int getThailand() {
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
        return CzechRepublic;
    }

    @Override
    public int getAmerica() {
        return UnitedStates;
    }

    @Override
    public int getItaly() {
        return Italy;
    }
    public int getDominican() {
        return Dominica;
    }
    public int getGuatemala() { return Guatemala; }


    @Override
    public boolean isUserDefined(int index) {
        if (index == getCustom1() || index == getCustom2() || index == getCustom3()) {
            return true;
        } else {
            return false;
        }
    }
}
