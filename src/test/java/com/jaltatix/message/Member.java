package com.jaltatix.message;

import com.jaltatix.AppHost;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pttstub.PttClient;

/** Another member on the PTT stand-in: a PttClient that keeps each event as a line ("onMessage 1002 Bob 0 hi"). */
final class Member {
    final List<String> events = new CopyOnWriteArrayList<>();
    final PttClient client = new PttClient((PttClient.Events) Proxy.newProxyInstance(PttClient.Events.class.getClassLoader(),
            new Class<?>[]{PttClient.Events.class}, (proxy, method, args) -> {
                StringBuilder sb = new StringBuilder(method.getName());
                for (Object a : args == null ? new Object[0] : args) {
                    sb.append(' ').append(a instanceof byte[] ? new String((byte[]) a, StandardCharsets.UTF_8) : String.valueOf(a));
                }
                events.add(sb.toString());
                return null;
            }));

    /** Logs in with password "<account>-pass". */
    static Member login(String account) {
        Member m = new Member();
        m.client.login("127.0.0.1", AppHost.ptt.getPort(), account, account + "-pass");
        m.await("onLoginEnd");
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
