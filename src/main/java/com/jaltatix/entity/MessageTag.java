package com.jaltatix.entity;

/**
 * Who a conversation is with: type 0 is a user, 1 a group; id is that user's or group's id.
 */
public class MessageTag {
    private long id;
    private int type;
    private String name;

    public MessageTag(long id, int type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessageTag)) {
            return false;
        }
        MessageTag other = (MessageTag) o;
        return id == other.id && type == other.type;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32)) * 31 + type;
    }

    @Override
    public String toString() {
        return "MessageTag{" + id + "," + type + "," + name + "}";
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
