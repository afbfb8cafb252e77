// Stand-in for the RTK SDK's RMC parser: UTC time (hhmmss.ss, field 1) and date (ddmmyy, field 9).
package com.qx.wz.parser;

public class RMCParser {
    private final String[] fields;
    private int hour, minute, second, day, month, year;

    public RMCParser(String nmea) {
        fields = nmea.split(",", -1);
    }

    public void parserTime() {
        String t = fields[1];
        hour = Integer.parseInt(t.substring(0, 2));
        minute = Integer.parseInt(t.substring(2, 4));
        second = (int) Double.parseDouble(t.substring(4));
    }

    public void parserDate() {
        String d = fields[9];
        day = Integer.parseInt(d.substring(0, 2));
        month = Integer.parseInt(d.substring(2, 4));
        year = 2000 + Integer.parseInt(d.substring(4, 6));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
