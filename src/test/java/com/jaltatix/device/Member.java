package com.jaltatix.device;

import com.jaltatix.AppHost;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pttstub.PttClient;

/** A second member on the PTT stand-in, in the app user's group: it keeps who talks, the messages and positions it gets. */
final class Member implements PttClient.Events {
    final PttClient client = new PttClient(this);
    final List<String> messages = new CopyOnWriteArrayList<>();
    volatile long selfId, talker;
    volatile String positions = "";

    static Member login(String account, long groupId) {
        Member m = new Member();
        m.client.login("127.0.0.1", AppHost.ptt.getPort(), account, account + "-pass");
        AppHost.waitFor(account + " login", 10000, () -> m.selfId != 0);
        m.client.enterGroup(groupId);
        AppHost.idle(300);
        return m;
    }

    boolean received(String prefix) {
        for (String s : messages) if (s.startsWith(prefix)) return true;
        return false;
    }

    @Override public void onLogin(int result, long selfId, String name, long privilege) { this.selfId = selfId; }
    @Override public void onTalk(long groupId, long userId, String name, boolean start) { talker = start ? userId : 0; }
    @Override public void onMessage(long fromId, String fromName, long groupId, String text) { messages.add(text); }
    @Override public void onPositions(String positions) { this.positions = positions; }
    @Override public void onGroup(long id, long parentId, String name, long[] members) { }
    @Override public void onBuddies(long[] ids) { }
    @Override public void onUser(long id, int type, long privilege, String name, boolean online, long activeGroupId) { }
    @Override public void onLoginEnd() { }
    @Override public void onPresence(long userId, boolean online, long activeGroupId) { }
    @Override public void onEntered(long groupId, boolean success) { }
    @Override public void onMonitors(long[] groupIds) { }
    @Override public void onTmpGroup(long tmpGroupId, long[] members) { }
    @Override public void onTmpGroupExit(long tmpGroupId) { }
    @Override public void onSpeak(boolean granted, long groupOrHolderId) { }
    @Override public void onSpeakReleased(long groupId) { }
    @Override public void onVoice(long groupId, long userId, byte[] coded, byte[] pcm) { }
    @Override public void onMessageAck(int msgId, int result) { }
    @Override public void onData(long fromId, String fromName, long groupId, byte[] data) { }
}
