package com.jaltatix.map;

import com.jaltatix.AppHost;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pttstub.PttClient;

/** Another member on the PTT stand-in: a PttClient that keeps each event as a line ("onPositions 1001:22.5:..."). */
final class Peer {
    final List<String> events = new CopyOnWriteArrayList<>();
    final PttClient client = new PttClient((PttClient.Events) Proxy.newProxyInstance(PttClient.Events.class.getClassLoader(),
            new Class<?>[]{PttClient.Events.class}, (proxy, method, args) -> {
                StringBuilder sb = new StringBuilder(method.getName());
                for (Object a : args == null ? new Object[0] : args) {
                    sb.append(' ').append(a instanceof long[] ? Arrays.toString((long[]) a).replace(" ", "") : String.valueOf(a));
                }
                events.add(sb.toString());
                return null;
            }));

    /** Logs in with "<account>-pass" and enters the group. */
    static Peer login(String account, long groupId) {
        Peer p = new Peer();
        p.client.login("127.0.0.1", AppHost.ptt.getPort(), account, account + "-pass");
        p.await("onLoginEnd");
        p.client.enterGroup(groupId);
        p.await("onEntered " + groupId);
        return p;
    }

    void await(String prefix) {
        AppHost.waitFor(prefix + " in " + events, 10000, () -> events.stream().anyMatch(e -> e.startsWith(prefix)));
    }
}
