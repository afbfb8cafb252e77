package com.jaltatix;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pttstub.PttClient;

/**
 * Another member on the PTT stand-in: a PttClient that keeps each event it gets as a line
 * ("onTalk 2001 1001 Alice true", "onData 1002 Bob 0 type:getkey;..."), the voice it hears (PCM
 * frames) and the data sent to it (bytes as ISO-8859-1 text).
 */
public final class Member {
    private static final List<Member> ONLINE = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final List<byte[]> voice = new CopyOnWriteArrayList<>();
    public final List<String> data = new CopyOnWriteArrayList<>();
    public final PttClient client = new PttClient((PttClient.Events) Proxy.newProxyInstance(PttClient.Events.class.getClassLoader(),
            new Class<?>[]{PttClient.Events.class}, (proxy, method, args) -> {
                if (method.getName().equals("onVoice")) {
                    voice.add((byte[]) args[3]);
                    return null;
                }
                if (method.getName().equals("onData")) data.add(new String((byte[]) args[3], StandardCharsets.ISO_8859_1));
                StringBuilder sb = new StringBuilder(method.getName());
                for (Object a : args == null ? new Object[0] : args) {
                    sb.append(' ').append(a instanceof long[] ? Arrays.toString((long[]) a).replace(" ", "")
                            : a instanceof byte[] ? new String((byte[]) a, StandardCharsets.UTF_8) : String.valueOf(a));
                }
                events.add(sb.toString());
                return null;
            }));

    /** Logs in with password "<account>-pass". */
    public static Member login(String account) {
        Member m = new Member();
        ONLINE.add(m);
        m.client.login("127.0.0.1", AppHost.ptt.getPort(), account, account + "-pass");
        m.await("onLoginEnd");
        return m;
    }

    /** Logs in and enters the group. */
    public static Member login(String account, long groupId) {
        Member m = login(account);
        m.client.enterGroup(groupId);
        m.await("onEntered " + groupId);
        return m;
    }

    public boolean got(String prefix) {
        return events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    /** Whether some data sent to this member starts with the prefix. */
    public boolean received(String prefix) {
        return data.stream().anyMatch(d -> d.startsWith(prefix));
    }

    /** Ends each member's connection, as AppHost.stopAll does after a test. */
    static void closeAll() {
        for (Member m : ONLINE) m.client.close();
        ONLINE.clear();
    }

    /** Sends text as data, as a dispatcher's commands go. */
    public void send(long toId, String text) {
        client.sendData(0, toId, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Turns the app's looper until an event starting with the prefix came. */
    public void await(String prefix) {
        try {
            AppHost.waitFor(prefix, 10000, () -> got(prefix));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in " + events);
        }
    }
}
