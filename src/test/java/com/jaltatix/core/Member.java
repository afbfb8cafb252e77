package com.jaltatix.core;

import com.jaltatix.AppHost;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pttstub.PttClient;

/** Another member on the PTT stand-in: a PttClient that keeps each event it gets as a line ("onTalk 2001 1001 Alice true"). */
final class Member {
    final List<String> events = new CopyOnWriteArrayList<>();
    final List<byte[]> voice = new CopyOnWriteArrayList<>();
    final PttClient client;

    Member() {
        client = new PttClient((PttClient.Events) Proxy.newProxyInstance(PttClient.Events.class.getClassLoader(),
                new Class<?>[]{PttClient.Events.class}, (proxy, method, args) -> {
                    StringBuilder sb = new StringBuilder(method.getName());
                    for (Object a : args == null ? new Object[0] : args) {
                        sb.append(' ').append(a instanceof long[] ? Arrays.toString((long[]) a).replace(" ", "")
                                : a instanceof byte[] ? new String((byte[]) a, java.nio.charset.StandardCharsets.UTF_8) : String.valueOf(a));
                    }
                    if (method.getName().equals("onVoice")) voice.add((byte[]) args[3]);
                    else events.add(sb.toString());
                    return null;
                }));
    }

    /** Logs in (password "<account>-pass") and enters a group. */
    static Member login(String account, long groupId) {
        Member m = new Member();
        m.client.login("127.0.0.1", AppHost.ptt.getPort(), account, account + "-pass");
        m.await("onLoginEnd");
        m.client.enterGroup(groupId);
        m.await("onEntered " + groupId);
        return m;
    }

    boolean got(String prefix) {
        for (String e : events) if (e.startsWith(prefix)) return true;
        return false;
    }

    /** Turns the app's looper until an event starting with the prefix came. */
    void await(String prefix) {
        try {
            AppHost.waitFor(prefix, 10000, () -> got(prefix));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in " + events);
        }
    }
}
