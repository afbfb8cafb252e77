package com.jaltatix.mainview;

import com.jaltatix.AppHost;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pttstub.PttClient;

/** Another member on the PTT stand-in; each event it gets is kept as a line ("onTalk 2001 1001 Alice true"). */
final class Member {
    final List<String> events = new CopyOnWriteArrayList<>();
    final PttClient client = new PttClient((PttClient.Events) Proxy.newProxyInstance(PttClient.Events.class.getClassLoader(),
            new Class<?>[]{PttClient.Events.class}, (proxy, method, args) -> {
                StringBuilder sb = new StringBuilder(method.getName());
                for (Object a : args == null ? new Object[0] : args) {
                    sb.append(' ').append(a instanceof long[] ? Arrays.toString((long[]) a).replace(" ", "") : String.valueOf(a));
                }
                if (!method.getName().equals("onVoice")) events.add(sb.toString());
                return null;
            }));

    /** Logs in (password "<account>-pass") and enters the group. */
    static Member login(String account, long groupId) {
        Member m = new Member();
        m.client.login("127.0.0.1", AppHost.ptt.getPort(), account, account + "-pass");
        m.await("onLoginEnd");
        m.client.enterGroup(groupId);
        m.await("onEntered " + groupId);
        return m;
    }

    /** Turns the app's looper until an event matching the pattern came. */
    void await(String regex) {
        AppHost.waitFor(regex + " in " + events, 10000, () -> events.stream().anyMatch(e -> e.matches(regex + ".*")));
    }
}
