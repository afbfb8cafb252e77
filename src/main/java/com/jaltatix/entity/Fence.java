package com.jaltatix.entity;

import java.util.List;

/**
 * A fence (type "Area", a polygon) or a marked point (type "Mark", first path point) kept as JSON by FenceManager. Coordinates are wgs-84. extra_data is a mark's icon number (1 based). time_limit holds the daily windows in which the fence alarms, "HHMM-HHMM" joined by ','; empty means always.
 */
public class Fence {
    private String name;
    private String type;
    private String color;
    private List<LatLng> path;
    private boolean in_alert;
    private boolean all_alert;
    private Boolean inuse;
    private Integer extra_data;
    private String time_limit;

    public boolean getIn_alert() {
        return in_alert;
    }

    public boolean getAll_alert() {
        return all_alert;
    }

    /** null when the stored fence does not say; callers show it as in use. */
    public Boolean getInuse() {
        return inuse;
    }

    /** now is the clock time as HHMM (14:05 is 1405). A window may run past midnight (2200-0600). */
    public boolean nowIsTimeLimit(int now) {
        if (time_limit == null || time_limit.trim().isEmpty()) {
            return true;
        }
        for (String window : time_limit.split(",")) {
            String[] ends = window.trim().split("-");
            if (ends.length != 2) {
                continue;
            }
            try {
                int start = Integer.parseInt(ends[0].trim());
                int end = Integer.parseInt(ends[1].trim());
                if (start <= end ? (now >= start && now <= end) : (now >= start || now <= end)) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Fence{" + name + "," + type + "," + path + "}";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<LatLng> getPath() {
        return path;
    }

    public void setPath(List<LatLng> path) {
        this.path = path;
    }

    public void setIn_alert(boolean in_alert) {
        this.in_alert = in_alert;
    }

    public void setAll_alert(boolean all_alert) {
        this.all_alert = all_alert;
    }

    public void setInuse(Boolean inuse) {
        this.inuse = inuse;
    }

    public Integer getExtra_data() {
        return extra_data;
    }

    public void setExtra_data(Integer extra_data) {
        this.extra_data = extra_data;
    }
}
