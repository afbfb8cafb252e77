/*
 * Turns raw GNSS receiver output into Android locations. splitToNmeaStrings collects byte chunks
 * in a static text buffer and cuts complete "$...*hh" sentences off its front, while
 * splitNmeasFromString splits an already joined string on '$'. syncGgaAndRmc pairs a GGA and an
 * RMC sentence that carry the same time field, across calls. The transferLocation methods then
 * read GGA position and fix quality, and RMC time, speed and bearing, into a QxLocation. Device
 * model and brand come from Android system properties through a reflective lookup that is cached
 * after first use. Both static buffers are shared by every caller in the process.
 */
package com.qx.wz.deviceadapter.util;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.qx.wz.QxLocation;
import com.qx.wz.magic.StringUtil;
import com.qx.wz.parser.RMCParser;
import com.qx.wz.parser.util.Position;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * Holds at most two sentences between calls to syncGgaAndRmc: one waiting for a partner, or a
     * matched pair that is cleared on the next call.
     */
    private static List<String> mGgaRmcBuffer = new LinkedList<>();

    /**
     * Carries the unfinished tail of received text from one splitToNmeaStrings call to the next,
     * so a sentence split across two byte chunks is joined back together.
     */
    private static String mNmeasBuffer = "";

    /**
     * Reflective handle to SystemProperties.get(String, String), looked up once and then reused.
     */
    private static Method getStringPropMethod = null;

    public static String getDeviceProduct() {
        return getSystemPropString("ro.product.model", null);
    }

    public static String getDeviceVendor() {
        return getSystemPropString("ro.product.brand", null);
    }

    /**
     * Any failure, such as the class or method not being found or the invocation failing, is
     * printed and the given default is returned instead.
     */
    private static String getSystemPropString(final String property,final String defaultvalue) {
        try {
//        通过传入的属性名获取属性值
            if (null == getStringPropMethod) {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                getStringPropMethod = clazz.getMethod("get", String.class,String.class);
            }
            // The receiver is null because get is a static method.
            return (String) getStringPropMethod.invoke(null, property,defaultvalue);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultvalue;

    }


    /**
     * 根据GGA和RMC中时间一致，拼接到一起
     * @param nmeas
     * @return
     */
    public static List<String> syncGgaAndRmc(List<String> nmeas){
        //每次进来有可能存在GGA和RMC进行拼接，尽可能凑齐，但是每次进来之前兼顾旧的buffer中的值是否已经拼接完毕
        if(mGgaRmcBuffer != null && mGgaRmcBuffer.size() >= 2){
            // The returned list is this same buffer object, so clearing a finished pair here also
            // empties any list the caller kept from the last call. A single unmatched sentence is
            // kept so it can pair with one from this batch.
            mGgaRmcBuffer.clear();
        }

        //空值返回
        if(nmeas == null || nmeas.size() < 1){
            // Null or empty input returns the buffer unchanged, which may still hold one leftover
            // sentence.
            return mGgaRmcBuffer;
        }

        String nmea;
        // Once the buffer holds two sentences, later ones in the batch are ignored. The tag
        // comparison uses the whole tag, so "$GPGGA" and "$GNGGA" with the same time also count as
        // a pair.
        for(int i=0;i< nmeas.size();i++){
            nmea = nmeas.get(i);
            //不能为空值，并且NMEA串里面包含GGA和RMC
            if(StringUtil.isNotBlank(nmea) && (nmea.contains("GGA") || nmea.contains("RMC"))){
                //buffer中没有数据
                if(mGgaRmcBuffer != null && mGgaRmcBuffer.size() == 0){
                    mGgaRmcBuffer.add(nmea);
                }else if(mGgaRmcBuffer != null && mGgaRmcBuffer.size() == 1){// 刚才有一条
                    //先判断两条NMEA串时间是否一直，如果不一致，则删除已经存在的一个对象，重新指向
                    if(!getTimeFromNmea(mGgaRmcBuffer.get(0)).equals(getTimeFromNmea(nmea))){
                        // Times differ, so the waiting sentence is stale and is replaced, keeping
                        // the size at 1. Example: buffered GGA at 123519.00, new RMC at 123520.00,
                        // giving a buffer of [RMC 123520.00].
                        mGgaRmcBuffer.set(0,nmea);
                    }else if(getTimeFromNmea(mGgaRmcBuffer.get(0)).equals(getTimeFromNmea(nmea)) && !getTagFromNmea(mGgaRmcBuffer.get(0)).equals(getTagFromNmea(nmea))){
                        //时间一致，并且NMEA标示符不一致
                        mGgaRmcBuffer.add(nmea);
                    }
                }
            }
        }

        return mGgaRmcBuffer;
    }


    /**
     * 根据字符串截取NMEA列表
     * @param nmeas
     * @return
     */
    public static List<String> splitNmeasFromString(final String nmeas){
        if(StringUtil.isNotBlank(nmeas)){
            // Splitting drops the '$', so it is added back to each kept piece. Example:
            // "$GPGGA,1,2$GPXXX,3" gives ["$GPGGA,1,2"], because the leading empty piece is blank
            // and "GPXXX" is not a recognised tag.
            String nm[] = nmeas.split("\\$");
            List<String> list = new ArrayList<>();
            for(int i=0;i<nm.length; i++){
                if(StringUtil.isNotBlank(nm[i]) && isNmeaSentence(nm[i])){
                    list.add("$" + nm[i]);
                }
            }

            return list;
        }

        // Blank input gives null rather than an empty list.
        return null;
    }

    /**
     * 将NMEA转化为location
     * @param nmeas
     * @return
     */
    public static QxLocation transferLocationFromNmeasGGA(List<String> nmeas,List<String> params){
        // Returns null only when nmeas is null; otherwise the location starts with extras flag 0.
        // params must hold three comma lists: params[0] gives num, hdop and vdop; params[1] gives
        // six values for acc and ang; params[2] gives power, laser and acclaser. Any exception
        // skips the rest of that sentence.
        QxLocation location = null;
        if(nmeas != null){
            int size = nmeas.size();
            location = new QxLocation("");
            Bundle extras = new Bundle();
            extras.putInt("flag",0);
            location.setExtras(extras);
            for(int i=0;i<size;i++){
                String nmea = nmeas.get(i);
                if(nmea != null && nmea.contains("GGA")){
                    String[] strs = nmea.split(",");
                    // A GGA sentence has 15 comma fields; strs[2] is latitude and strs[6] is the
                    // fix quality, which is stored as flag.
                    if(strs != null && strs.length >= 15 && strs[0].length() > 5 && strs[0].contains("GGA")
                            && StringUtil.isNotBlank(strs[2])){
                        try {
                            Bundle extrasinfo = new Bundle();
                            extrasinfo.putInt("flag", Integer.valueOf(strs[6]));

                            //增加特征串
                            String temp = params.get(0);
                            String[] specs = temp.split(",");
                            String temp1 = params.get(1);
                            String[] accs = temp1.split(",");
                            String temp2 = params.get(2);
                            String[] dens = temp2.split(",");

                            extrasinfo.putInt("num", Integer.valueOf(specs[0]));
                            extrasinfo.putInt("hdop", Integer.valueOf(specs[1]));
                            extrasinfo.putInt("vdop", Integer.valueOf(specs[2]));
                            extrasinfo.putLongArray("acc", new long[]{Long
                                    .valueOf(accs[0]), Long.valueOf(accs[1]), Long
                                    .valueOf(accs[2])});
                            extrasinfo.putLongArray("ang", new long[]{Long
                                    .valueOf(accs[3]), Long.valueOf(accs[4]), Long
                                    .valueOf(accs[5])});
                            extrasinfo.putInt("power", Integer.valueOf(dens[0]));
                            extrasinfo.putInt("laser", Integer.valueOf(dens[1]));
                            extrasinfo.putInt("acclaser", Integer.valueOf(dens[2]));

                            location.setExtras(extrasinfo);

                            //解析坐标
                            GGAParser parser = new GGAParser(nmea);
                            Position position = parser.getPosition();
                            if(position != null){
                                location.setLatitude(position.getLatitude());
                                location.setLongitude(position.getLongitude());
                                location.setAltitude(position.getAltitude());
                                // The time is the wall clock at parse time, not the sentence's UTC
                                // time. Each valid GGA overwrites the previous one, so the last
                                // one in the list wins.
                                location.setTime(System.currentTimeMillis());
                                location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                            }

                        } catch (Exception e) {
                            continue;
                        }
                    }else{
                        Log.w(TAG,"transferLocationFromNmeas invalid nmea : " + nmea);
                        // Even a rejected GGA stamps elapsed realtime, so a location with no fix
                        // still carries it.
                        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                    }
                }

            }
        }


        return location;
    }

    /**
     * 将NMEA转化为location
     * @param nmeas
     * @return
     */
    public static QxLocation transferLocationFromNmeas(List<String> nmeas){
        // Returns null only for null input. RMC sentences set time, speed and bearing, and GGA
        // sentences set flag and position, taken in list order, so later sentences of the same
        // type overwrite earlier ones.
        QxLocation location = null;
        if(nmeas != null){
            int size = nmeas.size();
            location = new QxLocation("");
            Bundle extras = new Bundle();
            extras.putInt("flag",0);
            location.setExtras(extras);
            // bRMC is set only for an RMC with status "A"; bGGA is set only after a GGA that
            // parsed without an exception.
            boolean bRMC = false, bGGA = false;
            for(int i=0;i<size;i++){
                String nmea = nmeas.get(i);
                if(nmea != null){
                    if(!nmea.contains("GGA") && !nmea.contains("RMC")){
                        continue;
                    }
                    String[] strs = nmea.split(",");
                    // An RMC sentence has 13 fields: strs[1] UTC time, strs[2] status, strs[7]
                    // speed in knots, strs[8] course, strs[9] date.
                    if(strs != null && strs.length >= 13 && strs[0].length() > 5 && strs[0].contains("RMC")){
                        if(StringUtil.isNotBlank(strs[1])  && StringUtil.isNotBlank(strs[9])){
                            RMCParser parser = null;
                            try {
                                parser = new RMCParser(nmea);
                                parser.parserTime();
                                parser.parserDate();
                                // Builds "y-M-d H:m:s" text for utcToLocal. An exception here
                                // skips the whole sentence, including speed and bearing.
                                Date locDate = utcToLocal(parser.getYear() + "-" + parser.getMonth() + "-" + parser.getDay() + " " + parser.getHour() + ":" + parser.getMinute() + ":" + parser.getSecond());
                                if(locDate != null){
                                    location.setTime(locDate.getTime());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                        }
                        if(strs[2].equals("A")){
                            if(StringUtil.isNotBlank(strs[7])){
                                // Converts knots to m/s: multiplying by 1.852 gives km/h, then by
                                // 1000/3600 gives m/s. For example, 10 knots becomes 18.52 km/h,
                                // or about 5.14 m/s.
                                location.setSpeed((float) (Float.valueOf(strs[7]) * 1.852) * 1000f / 3600);
                            }
                            if(StringUtil.isNotBlank(strs[8])){
                                location.setBearing(Float.valueOf(strs[8]));
                            }
                            bRMC = true;
                        }
                        // The RMC case is finished, so the GGA branch and the invalid-sentence log
                        // are skipped.
                        continue;
                    }else if(strs != null && strs.length >= 15 && strs[0].length() > 5 && strs[0].contains("GGA")
                            && StringUtil.isNotBlank(strs[2])){
                        try {
                            Bundle extras1 = new Bundle();
                            extras1.putInt("flag", Integer.valueOf(strs[6]));
                            // Replaces the extras, dropping the initial flag 0 in favour of the
                            // GGA fix quality.
                            location.setExtras(extras1);

                            //解析坐标
                            GGAParser parser = new GGAParser(nmea);
                            Position position = parser.getPosition();
                            if(position != null){
                                location.setLatitude(position.getLatitude());
                                location.setLongitude(position.getLongitude());
                                location.setAltitude(position.getAltitude());
                            }
                            bGGA = true;
                            continue;
                        } catch (Exception e) {
                            continue;
                        }
                    }else{
                        Log.w(TAG,"transferLocationFromNmeas invalid nmea : " + nmea);
                        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                    }
                }
                //只在空串或无效串之后检查RMC和GGA是否都已解析
                if(bRMC && bGGA){
                    break;
                }
            }
        }


        return location;
    }

    /**
     * 从NMEA协议中获取时间
     * @param nmea
     * @return
     */
    private static String getTimeFromNmea(final String nmea){
        // Returns field 1, the UTC time, of a GGA or RMC sentence. Blank input, other sentence
        // types, or fewer than three fields give "". syncGgaAndRmc compares these strings exactly,
        // so "123519" and "123519.00" do not match.
        if(StringUtil.isBlank(nmea)){
            return "";
        }

        if(nmea.contains("GGA") || nmea.contains("RMC")){
            String[] strs = nmea.split(",");
            if(strs.length > 2){
                return strs[1];
            }
        }

        return "";
    }

    /**
     * 从NMEA协议中获取标示符
     * @param nmea
     * @return
     */
    private static String getTagFromNmea(final String nmea){
        // Returns the text before the first comma, for example "$GPGGA" for "$GPGGA,123519,...",
        // or "" when there is no comma.
        if(StringUtil.isBlank(nmea)){
            return "";
        }

        String[] strs = nmea.split(",");
        if(strs != null && strs.length > 1){
            return strs[0];
        }

        return "";
    }

    /**
     * Accepts a sentence when its tag contains one of six type codes; the talker prefix is not
     * checked, so GP and GN variants both pass.
     */
    private static boolean isNmeaSentence(final String sentence){

        if(StringUtil.isNotBlank(sentence)){
            String[] s = sentence.split(",");
            if(getTagFromNmea(sentence).contains("GGA") ||
                    getTagFromNmea(sentence).contains("GLL") ||
                    getTagFromNmea(sentence) .contains("GSA")||
                    getTagFromNmea(sentence) .contains("GSV")||
                    getTagFromNmea(sentence) .contains("VTG")||
                    getTagFromNmea(sentence) .contains("RMC")){

                return true;
            }
        }

        return false;
    }

    /**
     * Appends the trimmed chunk to the shared buffer, then cuts sentences off its front until no
     * complete one remains. Trimming strips CR/LF at chunk edges, which is why a sentence can also
     * end at "*hh" with no CRLF. Returns null when the buffer is blank, otherwise a list that may
     * be empty.
     */
    public static List<String> splitToNmeaStrings(byte[] bytes){
        mNmeasBuffer += (new String(bytes,0,bytes.length)).trim();
        String mTopNmea;
        List<String> listNmeas = new LinkedList<>();
        if(StringUtil.isNotBlank(mNmeasBuffer)){
            while(true){
                if(mNmeasBuffer != null && mNmeasBuffer.contains("$") && mNmeasBuffer.contains("*")){
                    // At least two characters must follow the first '*' for the checksum;
                    // otherwise it waits for more data.
                    if(mNmeasBuffer.indexOf("$") >= 0 && mNmeasBuffer.length() - 1 >= mNmeasBuffer.indexOf("*") + 2){
                        Log.w(TAG,"splitToNmeaStrings mNmeasBuffer :" + mNmeasBuffer);
                        int endIdx = mNmeasBuffer.lastIndexOf("$");
                        int idxStart = mNmeasBuffer.indexOf("$");
                        int idxEnd = mNmeasBuffer.indexOf("*");
                        int idxVer = mNmeasBuffer.indexOf("*") + 2;
                        // The first '*' comes before the first '$', so it is the tail of a lost
                        // sentence; everything up to the '$' is dropped and the loop retries.
                        if(idxStart > idxEnd){
                            mNmeasBuffer = mNmeasBuffer.substring(idxStart);
                            continue;
                        }else if(endIdx != idxStart && (endIdx < idxEnd || idxEnd == -1)){ //最后一个$ 在$和* 之间
                            mNmeasBuffer = mNmeasBuffer.substring(endIdx);
                            continue;
                        }else if(mNmeasBuffer.contains("\r\n")){
                            // The first CRLF ends the first sentence and is removed from what
                            // remains. A CRLF before the '$' is only leftover junk.
                            endIdx = mNmeasBuffer.indexOf("\r\n");
                            if(endIdx < idxStart){
                                mNmeasBuffer = mNmeasBuffer.substring(idxStart);
                                continue;
                            }
                            mTopNmea = mNmeasBuffer.substring(idxStart,endIdx);
                            mNmeasBuffer = mNmeasBuffer.substring(endIdx + 2);
                        }else{
                            // With no CRLF, the sentence ends two characters after '*'. It is
                            // either the whole buffer, or it is cut there and the rest is kept.
                            if(mNmeasBuffer.length() - 1 == idxVer){
                                mTopNmea = mNmeasBuffer;
                                mNmeasBuffer = "";
                            }else if(mNmeasBuffer.length() - 1 > idxVer){
                                mTopNmea = mNmeasBuffer.substring(idxStart, idxVer + 1);
                                mNmeasBuffer = mNmeasBuffer.substring(idxVer + 1);
                            }else{
                                //需要等待新的NMEA串
                                return listNmeas;
                            }
                        }

                        // Pieces failing checkNmea are dropped, and the loop goes on with the
                        // remaining buffer.
                        String nmea = checkNmea(mTopNmea);

                        if(StringUtil.isNotBlank(nmea)){
                            listNmeas.add(nmea);
                        }

                    }else{
                        return listNmeas;
                    }
                }else{
                    return listNmeas;
                }

            }
        }

        return null;
    }

    private static String checkNmea(final String nmea){
        //防止185$GPRMC,
        if(!StringUtil.isNotBlank(nmea)){
            return "";
        }

        int idxStart = nmea.lastIndexOf("$");
        int idxEnd = nmea.indexOf("*");
        // A valid piece has its only '$' at index 0 and its '*' exactly three characters from the
        // end. For example, "$GPRMC,1*4A\r" fails because its '*' is four characters from the end.
        if(idxStart != 0 || idxEnd <= 0 || idxEnd != (nmea.length() - 3)){
            return "";
        }

        return nmea;
    }

    /**
     * Parses the text as UTC, formats that instant in the device's default zone, then parses the
     * text back in that zone, which gives a Date for the same instant to the second.
     * SimpleDateFormat accepts unpadded numeric fields when parsing, so single-digit months or
     * hours work.
     */
    public static Date utcToLocal(String utcTime) {
        Date date = null;
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = utcFormater.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        utcFormater.setTimeZone(TimeZone.getDefault());
        // If the UTC parse failed, date is null here and date.getTime() throws a
        // NullPointerException, which transferLocationFromNmeas catches.
        String strDate = utcFormater.format(date.getTime());
        try {
            date = utcFormater.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }
}
