package com.jaltatix.media;

import com.jaltatix.AppHost;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pttstub.PttClient;

/** A second member on the PTT stand-in that keeps the data the app sends it (bytes as ISO-8859-1 text). */
final class Peer {
    final List<String> data = new CopyOnWriteArrayList<>();
    volatile boolean online;
    final PttClient client = new PttClient((PttClient.Events) Proxy.newProxyInstance(PttClient.Events.class.getClassLoader(),
            new Class<?>[]{PttClient.Events.class}, (proxy, method, args) -> {
                if (method.getName().equals("onLoginEnd")) online = true;
                if (method.getName().equals("onData")) data.add(new String((byte[]) args[3], StandardCharsets.ISO_8859_1));
                return null;
            }));

    static Peer login(String account) {
        Peer peer = new Peer();
        peer.client.login("127.0.0.1", AppHost.ptt.getPort(), account, account + "-pass");
        AppHost.waitFor(account + " login", 10000, () -> peer.online);
        return peer;
    }

    void send(long toId, String text) {
        client.sendData(0, toId, text.getBytes(StandardCharsets.UTF_8));
    }

    boolean received(String prefix) {
        return data.stream().anyMatch(d -> d.startsWith(prefix));
    }

    /** Whether some data held these bytes. */
    boolean receivedContaining(byte[] bytes) {
        String part = new String(bytes, StandardCharsets.ISO_8859_1);
        return data.stream().anyMatch(d -> d.contains(part));
    }

    /** Whether a session's media packet that is not voice (RTP payload type 11) came. */
    boolean receivedVideo() {
        String head = "type:videomedia;";
        return data.stream().anyMatch(d -> d.startsWith(head) && d.length() > head.length() + 1 && (d.charAt(head.length() + 1) & 0x7f) != 11);
    }
}
