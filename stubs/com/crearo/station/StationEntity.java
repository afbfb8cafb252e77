// Stand-in for the vendor docking-station service's time record, parsed from its JSON with Gson:
// not served by any registry.
package com.crearo.station;

public class StationEntity {
    private String year;
    private String month;
    private String day;
    private String hour;
    private String minute;
    private String second;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getSecond() {
        return second;
    }
}
