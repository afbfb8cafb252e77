package com.jaltatix.patrol2;

import java.util.List;

/**
 * The site a check-in succeeded at, as the server answers it (gson). latlng is "lng,lat" until it
 * is replaced by the geocoded address; rule_otherid lists, comma-separated, the other rules that
 * share the site. eventList is filled from the rule's event_json.
 */
public class PatrolSite {

    private String name;
    private String time;
    private String latlng;
    private int site_id;
    private int rule_id;
    private String rule_otherid;
    private List<PatrolEvent> eventList;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public int getSite_id() {
        return site_id;
    }

    public int getRule_id() {
        return rule_id;
    }

    public String getRule_otherid() {
        return rule_otherid;
    }

    public List<PatrolEvent> getEventList() {
        return eventList;
    }

    public void setEventList(List<PatrolEvent> eventList) {
        this.eventList = eventList;
    }
}
