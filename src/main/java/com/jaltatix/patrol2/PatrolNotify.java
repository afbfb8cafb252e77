package com.jaltatix.patrol2;

/**
 * Patrol reminder from the server (gson), e.g. {"rule_id":3,"name":"...","time":"17:45:00"}.
 */
public class PatrolNotify {

    private int rule_id;
    private String name;

    public int getRule_id() {
        return rule_id;
    }

    public String getName() {
        return name;
    }
}
