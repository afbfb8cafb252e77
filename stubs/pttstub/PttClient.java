/*
 * Stand-in for the native voice and protocol engine (the JNI library the real app loads): the
 * client side of PttServer. PocEngine calls it where the app would call its native library; it
 * keeps one TCP connection, turns calls into protocol lines, and hands every server line back
 * through Events. Voice frames travel G.711 mu-law coded (8 kHz, 16-bit PCM in and out; 4 kHz in
 * the 4K format), which stands in for the engine's speech codecs. A second instance can act as
 * another member in tests.
 */
package pttstub;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class PttClient {
    /** What the engine reports back; every method runs on the client's reader thread. */
    public interface Events {
        /** result 0 ok, 1 unknown account, 2 wrong password, 3 no connection, 4 connection lost, 5 logged in elsewhere. */
        void onLogin(int result, long selfId, String name, long privilege);

        void onGroup(long id, long parentId, String name, long[] members);

        void onBuddies(long[] ids);

        void onUser(long id, int type, long privilege, String name, boolean online, long activeGroupId);

        void onLoginEnd();

        void onPresence(long userId, boolean online, long activeGroupId);

        void onEntered(long groupId, boolean success);

        void onMonitors(long[] groupIds);

        void onTmpGroup(long tmpGroupId, long[] members);

        void onTmpGroupExit(long tmpGroupId);

        void onSpeak(boolean granted, long groupOrHolderId);

        void onSpeakReleased(long groupId);

        void onTalk(long groupId, long userId, String name, boolean start);

        /** format: the one the frame was coded in (0: 8 kHz, 1: the 4K codec), which the coded bytes keep. */
        void onVoice(long groupId, long userId, byte[] coded, byte[] pcm, int format);

        void onMessage(long fromId, String fromName, long groupId, String text);

        void onMessageAck(int msgId, int result);

        void onData(long fromId, String fromName, long groupId, byte[] data);

        void onPositions(String positions);

        /** What the server pushes as JSON: "PATROL_LIST" (the rules), "PATROL_TIME" (a reminder), "NOTE" (a car order). */
        default void onPush(String kind, String json) {
        }
    }

    private final Events events;
    private Socket socket;
    private PrintWriter out;
    private volatile int audioFormat, audioAdaptive = 1;

    public PttClient(Events events) {
        this.events = events;
    }

    /** Connects and logs in on a thread of its own; the answer comes through Events.onLogin. */
    public void login(final String host, final int port, final String account, final String password) {
        close();
        Thread t = new Thread(new Runnable() {
            public void run() {
                Socket s = new Socket();
                boolean connected = false;
                try {
                    s.connect(new InetSocketAddress(host, port), 5000);
                    connected = true;
                    synchronized (PttClient.this) {
                        socket = s;
                        out = new PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
                    }
                    send("LOGIN " + b64(account) + " " + b64(password));
                    read(s);
                } catch (Exception e) {
                    boolean lost;
                    synchronized (PttClient.this) {
                        lost = socket == s;
                    }
                    if (lost) close();
                    // A connection closed by logout or a new login reports nothing.
                    if (!connected || lost) events.onLogin(connected ? 4 : 3, 0, null, 0);
                }
            }
        }, "PttClient");
        t.setDaemon(true);
        t.start();
    }

    public synchronized boolean isConnected() {
        return socket != null && !socket.isClosed();
    }

    public synchronized void close() {
        try {
            if (socket != null) socket.close();
        } catch (Exception ignored) {
        }
        socket = null;
        out = null;
    }

    public void logout() {
        send("LOGOUT");
        close();
    }

    public void enterGroup(long groupId) {
        send(groupId == 0 ? "LEAVE" : "ENTER " + groupId);
    }

    public void monitorGroup(long groupId, boolean on) {
        send("MONITOR " + groupId + " " + (on ? 1 : 0));
    }

    public void inviteTmpGroup(long[] userIds) {
        send("TMP " + join(userIds));
    }

    public void leaveTmpGroup() {
        send("TMP_LEAVE");
    }

    /** A dispatcher's action on users: "PULL" into the group, "OUT" of it, "KICK" off the server. */
    public void dispatchUsers(String command, long groupId, long[] userIds) {
        send(command + " " + groupId + " " + join(userIds));
    }

    public void requestSpeak() {
        send("PTT_REQ");
    }

    public void releaseSpeak() {
        send("PTT_REL");
    }

    /** 0: frames at 8 kHz; 1: the 4K codec, each pair of samples sent as their mean (half the bytes). */
    public void setAudioFormat(int format) {
        audioFormat = format;
    }

    /** 1: each frame is decoded in the format it was sent in; 0: in this side's own format. */
    public void setAudioAdaptive(int adaptive) {
        audioAdaptive = adaptive;
    }

    /** One frame of 16-bit little-endian PCM at 8 kHz; returns the coded frame that was sent (after its format). */
    public byte[] sendVoice(byte[] pcm, int length) {
        int format = audioFormat;
        byte[] coded = format == 1 ? encode(halve(pcm, length), length / 4 * 2) : encode(pcm, length);
        send("VOICE " + format + ":" + Base64.getEncoder().encodeToString(coded));
        return coded;
    }

    /** type 0: to a user, 1: to a group. */
    public void sendMessage(int msgId, int type, long targetId, String text) {
        send("MSG " + msgId + " " + type + " " + targetId + " " + b64(text));
    }

    public void sendData(int type, long targetId, byte[] data) {
        send("DATA " + type + " " + targetId + " " + Base64.getEncoder().encodeToString(data));
    }

    public void sendPosition(double lat, double lng, double altitude, float bearing, float speed) {
        send("GPS " + lat + " " + lng + " " + altitude + " " + bearing + " " + speed);
    }

    /** The answer, "id:lat:lng:alt:bearing:speed:timeMillis" entries separated by commas, comes through onPositions. */
    public void queryPositions(long[] userIds) {
        send("POS " + join(userIds));
    }

    private void send(String line) {
        PrintWriter w;
        synchronized (this) {
            w = out;
        }
        if (w != null) w.println(line);
    }

    private void read(Socket s) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] f = line.split(" ");
            switch (f[0]) {
                case "LOGIN_OK": events.onLogin(0, Long.parseLong(f[1]), unb64(f[2]), Long.parseLong(f[3])); break;
                case "LOGIN_FAIL": close(); events.onLogin(Integer.parseInt(f[1]), 0, null, 0); return;
                case "KICKED": close(); events.onLogin(5, 0, null, 0); return;
                case "GROUP": events.onGroup(Long.parseLong(f[1]), Long.parseLong(f[2]), unb64(f[3]), ids(f[4])); break;
                case "BUDDY": events.onBuddies(ids(f[1])); break;
                case "USER": events.onUser(Long.parseLong(f[1]), Integer.parseInt(f[2]), Long.parseLong(f[3]), unb64(f[4]), f[5].equals("1"), Long.parseLong(f[6])); break;
                case "LOGIN_END": events.onLoginEnd(); break;
                case "PRESENCE": events.onPresence(Long.parseLong(f[1]), f[2].equals("1"), Long.parseLong(f[3])); break;
                case "ENTERED": events.onEntered(Long.parseLong(f[1]), true); break;
                case "ENTER_FAIL": events.onEntered(Long.parseLong(f[1]), false); break;
                case "MONITORS": events.onMonitors(ids(f[1])); break;
                case "TMP_ENTER": events.onTmpGroup(Long.parseLong(f[1]), ids(f[2])); break;
                case "TMP_EXIT": events.onTmpGroupExit(Long.parseLong(f[1])); break;
                case "TMP_FAIL": events.onTmpGroupExit(0); break;
                case "PTT_GRANT": events.onSpeak(true, Long.parseLong(f[1])); break;
                case "PTT_DENY": events.onSpeak(false, Long.parseLong(f[1])); break;
                case "PTT_RELEASED": events.onSpeakReleased(Long.parseLong(f[1])); break;
                case "TALK_START": events.onTalk(Long.parseLong(f[1]), Long.parseLong(f[2]), unb64(f[3]), true); break;
                case "TALK_END": events.onTalk(Long.parseLong(f[1]), Long.parseLong(f[2]), null, false); break;
                case "VOICE": {
                    String[] frame = f[3].split(":");
                    byte[] coded = Base64.getDecoder().decode(frame[1]);
                    int format = audioAdaptive == 1 ? Integer.parseInt(frame[0]) : audioFormat;
                    events.onVoice(Long.parseLong(f[1]), Long.parseLong(f[2]), coded, format == 1 ? doubled(decode(coded)) : decode(coded), Integer.parseInt(frame[0]));
                    break;
                }
                case "MSG_IN": events.onMessage(Long.parseLong(f[1]), unb64(f[2]), Long.parseLong(f[3]), unb64(f[4])); break;
                case "MSG_ACK": events.onMessageAck(Integer.parseInt(f[1]), Integer.parseInt(f[2])); break;
                case "DATA_IN": events.onData(Long.parseLong(f[1]), unb64(f[2]), Long.parseLong(f[3]), Base64.getDecoder().decode(f[4])); break;
                case "POS": events.onPositions(f.length > 1 ? f[1] : ""); break;
                case "PATROL_LIST": case "PATROL_TIME": case "NOTE": events.onPush(f[0], unb64(f[1])); break;
                default: break;
            }
        }
        throw new java.io.EOFException();
    }

    static long[] ids(String csv) {
        if (csv.equals("-") || csv.isEmpty()) return new long[0];
        String[] parts = csv.split(",");
        long[] ids = new long[parts.length];
        for (int i = 0; i < parts.length; i++) ids[i] = Long.parseLong(parts[i]);
        return ids;
    }

    static String join(long[] ids) {
        StringBuilder sb = new StringBuilder();
        for (long id : ids) sb.append(sb.length() > 0 ? "," : "").append(id);
        return sb.length() == 0 ? "-" : sb.toString();
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
    }

    static String unb64(String s) {
        return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }

    /** G.711 mu-law: 16-bit little-endian PCM to one byte a sample. */
    public static byte[] encode(byte[] pcm, int length) {
        byte[] out = new byte[length / 2];
        for (int i = 0; i < out.length; i++) {
            int sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            int sign = sample < 0 ? 0x80 : 0;
            int magnitude = Math.min(Math.abs(sample), 32635) + 0x84;
            int exponent = 7;
            for (int mask = 0x4000; (magnitude & mask) == 0 && exponent > 0; mask >>= 1) exponent--;
            int mantissa = (magnitude >> (exponent + 3)) & 0x0f;
            out[i] = (byte) ~(sign | (exponent << 4) | mantissa);
        }
        return out;
    }

    /** 8 kHz PCM to 4 kHz: the mean of each pair of samples. */
    static byte[] halve(byte[] pcm, int length) {
        byte[] out = new byte[length / 4 * 2];
        for (int i = 0; i < out.length; i += 2) {
            int mean = ((short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8)) + (short) ((pcm[2 * i + 2] & 0xff) | (pcm[2 * i + 3] << 8))) / 2;
            out[i] = (byte) mean;
            out[i + 1] = (byte) (mean >> 8);
        }
        return out;
    }

    /** 4 kHz PCM back to 8 kHz: each sample twice. */
    public static byte[] doubled(byte[] pcm) {
        byte[] out = new byte[pcm.length * 2];
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            out[2 * i] = out[2 * i + 2] = pcm[i];
            out[2 * i + 1] = out[2 * i + 3] = pcm[i + 1];
        }
        return out;
    }

    /** G.711 mu-law back to 16-bit little-endian PCM. */
    public static byte[] decode(byte[] coded) {
        byte[] pcm = new byte[coded.length * 2];
        for (int i = 0; i < coded.length; i++) {
            int u = ~coded[i] & 0xff;
            int magnitude = (((u & 0x0f) << 3) + 0x84) << ((u >> 4) & 0x07);
            int sample = (u & 0x80) != 0 ? 0x84 - magnitude : magnitude - 0x84;
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }
}
