package com.jaltatix;

import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.List;

import pttstub.PttClient;

/**
 * Java side of the PTT engine. It drives the voice and protocol engine (PttClient stands in for
 * the native library), keeps the group tree the server sent, and hands every engine event to
 * PocService on the service's handler thread, so PocService's state is only touched there.
 * Group tree: a group with child groups is a virtual group, shown as a folder ("by proxy"); a
 * group with a parent belongs to a virtual group.
 */
public class PocEngine implements PttClient.Events {
    private static final String TAG = "PocEngine";

    /** One group of the tree, in the order the server sent them. */
    public static class Node {
        public long id, parentId;
        public String name;
        public long[] members;
    }

    private static volatile PocEngine instance;
    private static final List<Node> nodes = new ArrayList<>();

    private final PocService service;
    private final PttClient client;
    private volatile boolean speaking;
    /** The codec own speech is sent in (SetAudioFormat), with which PocRecordManager saves it. */
    private volatile int audioFormat;
    private long voxLastVoiceTime;
    private final StringBuilder[] lxDmrUart = {new StringBuilder(), new StringBuilder()};

    public PocEngine(PocService service) {
        this.service = service;
        this.client = new PttClient(this);
        instance = this;
    }

    // ---- calls into the engine ----

    public void Login(String host, int port, String account, String password) {
        Log.i(TAG, "Login:" + host + ":" + port + ":" + account);
        client.login(host, port, account, password);
    }

    public void Logout() {
        speaking = false;
        client.logout();
        synchronized (nodes) {
            nodes.clear();
        }
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    /** groupId 0 leaves the active group. */
    public void EnterGroup(long groupId) {
        client.enterGroup(groupId);
    }

    public void MonitorGroup(long groupId, boolean on) {
        client.monitorGroup(groupId, on);
    }

    public void InviteTmpGroup(long[] userIds) {
        client.inviteTmpGroup(userIds);
    }

    public void LeaveTmpGroup() {
        client.leaveTmpGroup();
    }

    public void DispatchUsers(String command, long groupId, long[] userIds) {
        client.dispatchUsers(command, groupId, userIds);
    }

    public void StartPTT() {
        client.requestSpeak();
    }

    public void EndPTT() {
        speaking = false;
        client.releaseSpeak();
    }

    public void SendMsg(int msgId, int type, long targetId, String text) {
        client.sendMessage(msgId, type, targetId, text);
    }

    public void SendData(int type, long targetId, byte[] data) {
        client.sendData(type, targetId, data);
    }

    public void SetAudioFormat(int format) {
        audioFormat = format;
        client.setAudioFormat(format);
    }

    public void SetAudioAdaptive(int adaptive) {
        client.setAudioAdaptive(adaptive);
    }

    public void SetGps(double lat, double lng, double altitude, float bearing, float speed) {
        client.sendPosition(lat, lng, altitude, bearing, speed);
    }

    /**
     * A recorded PCM frame. It goes out only while this side holds the floor; the coded frame is
     * handed back to PocRecordManager, which saves it with the own speech.
     */
    public static void RecordData(byte[] data, int length) {
        PocEngine engine = instance;
        if (engine == null || !engine.speaking) return;
        byte[] coded = engine.client.sendVoice(data, length);
        com.jaltatix.manager.PocRecordManager.getInstance(engine.service).notifyRecordDataCompress(coded, engine.audioFormat);
    }

    /**
     * Voice-operated PTT: a frame louder than the threshold asks for the floor, and 1.5 s of quiet
     * while talking ends it. The frames themselves go out through RecordData.
     */
    public void VoicePTTRecordData(byte[] data, int length) {
        long sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sum += (long) sample * sample;
        }
        boolean loud = length >= 2 && Math.sqrt(sum / (length / 2.0)) > 1000;
        long now = System.currentTimeMillis();
        if (loud) voxLastVoiceTime = now;
        if (loud && !PocService.isRecording()) {
            service.getHandler().post(service::OnStartPtt);
        } else if (!loud && PocService.isRecording() && now - voxLastVoiceTime > 1500) {
            service.getHandler().post(service::OnEndPtt);
        }
    }

    /**
     * Bytes read from the LX DMR module's UART on channel 0 or 1. Complete lines (CR or LF ended)
     * are the module's AT replies; each is logged for the engine's DMR link.
     */
    public void RecLXDMRUart(int channel, byte[] data, int size) {
        StringBuilder sb = lxDmrUart[channel == 0 ? 0 : 1];
        for (int i = 0; i < size; i++) {
            char c = (char) (data[i] & 0xff);
            if (c == '\r' || c == '\n') {
                if (sb.length() > 0) Log.i(TAG, "RecLXDMRUart:" + channel + ":" + sb);
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
    }

    // ---- car orders ("notes") the engine holds, as the server pushed them ----

    private final List<Object[]> notes = new ArrayList<>();

    public int GetNoteCount() {
        synchronized (notes) { return notes.size(); }
    }

    public long GetNoteId(int i) {
        synchronized (notes) { return (Long) notes.get(i)[0]; }
    }

    public int GetNoteType(int i) {
        synchronized (notes) { return (Integer) notes.get(i)[1]; }
    }

    public String GetNoteDatetime(int i) {
        synchronized (notes) { return (String) notes.get(i)[2]; }
    }

    public String GetNoteSrc(int i) {
        synchronized (notes) { return (String) notes.get(i)[3]; }
    }

    public String GetNoteDes(int i) {
        synchronized (notes) { return (String) notes.get(i)[4]; }
    }

    public String GetNoteTel(int i) {
        synchronized (notes) { return (String) notes.get(i)[5]; }
    }

    public String GetNoteUrl(int i) {
        synchronized (notes) { return (String) notes.get(i)[6]; }
    }

    public byte[] GetNoteData(int i) {
        synchronized (notes) { return (byte[]) notes.get(i)[7]; }
    }

    public int GetNoteSupportMsg(int i) {
        synchronized (notes) { return (Integer) notes.get(i)[8]; }
    }

    // ---- group tree ----

    public static List<Node> getGroups() {
        synchronized (nodes) {
            return new ArrayList<>(nodes);
        }
    }

    private static Node node(long groupId) {
        synchronized (nodes) {
            for (Node n : nodes) if (n.id == groupId) return n;
        }
        return null;
    }

    /** True when the group belongs to a virtual group (it has a parent in the tree). */
    public static boolean HasVirtualGroup(long groupId) {
        Node n = node(groupId);
        return n != null && n.parentId != 0;
    }

    /** True when the group is a virtual group: the list shows it as a folder of its child groups. */
    public static boolean GroupIsVirtualGroupByProxy(long groupId) {
        synchronized (nodes) {
            for (Node n : nodes) if (n.parentId == groupId) return true;
        }
        return false;
    }

    /** True when groupId lies, at any depth, under the virtual group virtualGroupId. */
    public static boolean HasRealGroupByVirtualGroup(long virtualGroupId, long groupId) {
        Node n = node(groupId);
        for (int depth = 0; n != null && n.parentId != 0 && depth < 64; depth++) {
            if (n.parentId == virtualGroupId) return true;
            n = node(n.parentId);
        }
        return false;
    }

    /** Position of the group among all the engine's groups, -1 if unknown. */
    public static int getRealGroupAllIdx(long groupId) {
        synchronized (nodes) {
            for (int i = 0; i < nodes.size(); i++) if (nodes.get(i).id == groupId) return i;
        }
        return -1;
    }

    public static boolean hasTreeGroups() {
        synchronized (nodes) {
            for (Node n : nodes) if (n.parentId != 0) return true;
        }
        return false;
    }

    /**
     * Service index (PocService.getGroupIdx) of the parent of a group given by id or by service
     * index; -1 at the top level.
     */
    public int getParentGroupIdx(long groupIdOrIdx) {
        Node n = node(groupIdOrIdx);
        if (n == null) n = node(service.GetGroupId((int) groupIdOrIdx));
        return n == null || n.parentId == 0 ? -1 : service.getGroupIdx(n.parentId);
    }

    // ---- engine events, handed to the service on its handler thread ----

    private void post(Runnable r) {
        service.getHandler().post(r);
    }

    @Override
    public void onLogin(final int result, final long selfId, final String name, final long privilege) {
        if (result != 0) speaking = false;
        if (result == 0) {
            synchronized (nodes) {
                nodes.clear();
            }
        }
        post(() -> service.NotifyLogin(result, selfId, name, privilege));
    }

    @Override
    public void onGroup(long id, long parentId, String name, long[] members) {
        Node n = new Node();
        n.id = id;
        n.parentId = parentId;
        n.name = name;
        n.members = members;
        synchronized (nodes) {
            nodes.add(n);
        }
    }

    @Override
    public void onBuddies(final long[] ids) {
        post(() -> service.NotifyBuddies(ids));
    }

    @Override
    public void onUser(final long id, final int type, final long privilege, final String name, final boolean online, final long activeGroupId) {
        post(() -> service.NotifyUser(id, type, (int) privilege, name, online, activeGroupId));
    }

    @Override
    public void onLoginEnd() {
        post(service::NotifyLoginEnd);
    }

    @Override
    public void onPresence(final long userId, final boolean online, final long activeGroupId) {
        post(() -> service.NotifyPresence(userId, online, activeGroupId));
    }

    @Override
    public void onEntered(final long groupId, final boolean success) {
        post(() -> service.NotifyEnterGroup(groupId, success));
    }

    @Override
    public void onMonitors(final long[] groupIds) {
        post(() -> service.NotifyMonitorGroups(groupIds));
    }

    @Override
    public void onTmpGroup(final long tmpGroupId, final long[] members) {
        post(() -> service.NotifyTmpGroup(tmpGroupId, members));
    }

    @Override
    public void onTmpGroupExit(final long tmpGroupId) {
        post(() -> service.NotifyTmpGroupExit(tmpGroupId));
    }

    @Override
    public void onSpeak(final boolean granted, final long groupOrHolderId) {
        speaking = granted;
        post(() -> service.NotifySpeak(granted, groupOrHolderId));
    }

    @Override
    public void onSpeakReleased(long groupId) {
        speaking = false;
    }

    @Override
    public void onTalk(final long groupId, final long userId, final String name, final boolean start) {
        post(() -> service.NotifyTalk(groupId, userId, name, start));
    }

    @Override
    public void onVoice(long groupId, long userId, byte[] coded, byte[] pcm, int format) {
        // Frames go straight to the player thread, in arrival order.
        service.NotifyVoice(userId, coded, pcm, format);
    }

    @Override
    public void onMessage(final long fromId, final String fromName, final long groupId, final String text) {
        post(() -> service.NotifyMsg(text, fromId, fromName, groupId));
    }

    @Override
    public void onMessageAck(final int msgId, final int result) {
        post(() -> service.NotifyMsgAck(msgId, result));
    }

    @Override
    public void onData(final long fromId, final String fromName, final long groupId, final byte[] data) {
        post(() -> service.NotifyUserData(fromId, fromName, groupId, data));
    }

    /** Patrol rules and reminders go to the service as they came; a car order is kept as a note first. */
    @Override
    public void onPush(final String kind, final String json) {
        Log.i(TAG, "onPush:" + kind + ":" + json);
        if ("NOTE".equals(kind)) {
            com.alibaba.fastjson.JSONObject o = com.alibaba.fastjson.JSON.parseObject(json);
            final long id = o.getLongValue("id");
            synchronized (notes) {
                notes.add(new Object[]{id, o.getIntValue("type"), o.getString("time"), o.getString("src"), o.getString("des"),
                        o.getString("tel"), o.getString("url"), null, o.getIntValue("supportMsg")});
            }
            post(() -> service.NotifyIncomeOrder(id));
        } else if ("PATROL_LIST".equals(kind)) {
            post(() -> service.handlePatrolList(json));
        } else if ("PATROL_TIME".equals(kind)) {
            post(() -> service.NotifyTimeToPatrol(json));
        }
    }

    /** Position answers are for other members of the engine (tests query through their own client). */
    @Override
    public void onPositions(String positions) {
        Log.i(TAG, "onPositions:" + positions);
    }
}
