/*
 * Stand-in for the PTT (push-to-talk) server that the native voice and protocol engine talks to.
 * It listens on loopback TCP and holds the accounts, groups and buddies of a small data file
 * (ptt-data.txt beside this file). It refuses an unknown account or a wrong password, grants the
 * floor of a group to one talker at a time, relays voice frames, messages (SOS is a message) and
 * data to the other members, keeps temporary groups, and answers position queries with what the
 * members reported. It also pushes the data file's patrol rules (and a reminder at each rule's
 * start time) and its car orders ("notes") to whoever logs in. The protocol is one text line per
 * command; text and binary fields are base64 (see PttClient, the engine side). Run with the
 * platform stand-in (the field platform), it checks the passwords and sends the buddies that the
 * platform holds, and hands each reported fix to it, as the one system they stand for does.
 */
package pttstub;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PttServer implements Closeable {
    public static final int DEFAULT_PORT = 29100;

    static class Account {
        long id;
        String account, password, name;
        long privilege;
        int type;
        Set<Long> buddies = new LinkedHashSet<>();
    }

    static class Grp {
        long id, parent;
        String name;
        Set<Long> members = new LinkedHashSet<>();
    }

    class Session {
        Account acc;
        PrintWriter out;
        long activeGroup, tmpGroup;
        Set<Long> monitors = new LinkedHashSet<>();
        String position; // "lat:lng:alt:bearing:speed:time"

        long talkGroup() {
            return tmpGroup != 0 ? tmpGroup : activeGroup;
        }

        synchronized void send(String line) {
            out.println(line);
        }
    }

    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<Long, Grp> groups = new LinkedHashMap<>();
    private final Map<Long, Session> online = new HashMap<>();
    private final Map<Long, Set<Long>> tmpGroups = new HashMap<>();
    private final Map<Long, Long> floors = new HashMap<>();
    private final Map<Long, String> lastPositions = new HashMap<>();
    private final List<String> patrolRules = new ArrayList<>();
    private final List<String> notes = new ArrayList<>();
    private final ServerSocket serverSocket;
    /** The platform stand-in when both run together: passwords and buddies are then its users', and fixes go to it. */
    public dispatchstub.PlatformServer platform;

    public PttServer(int port, File dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("patrol") || f[0].equals("note")) {
                (f[0].equals("patrol") ? patrolRules : notes).add(line.trim().substring(f[0].length()).trim());
                continue;
            }
            if (f.length < 3 || f[0].startsWith("#")) continue;
            if (f[0].equals("user")) {
                Account a = new Account();
                a.id = Long.parseLong(f[1]);
                a.account = f[2];
                a.password = f[3];
                a.name = f[4];
                a.privilege = Long.parseLong(f[5]);
                a.type = Integer.parseInt(f[6]);
                accounts.put(a.id, a);
            } else if (f[0].equals("group")) {
                Grp g = new Grp();
                g.id = Long.parseLong(f[1]);
                g.parent = Long.parseLong(f[2]);
                g.name = f[3];
                g.members.addAll(ids(f.length > 4 ? f[4] : ""));
                groups.put(g.id, g);
            } else if (f[0].equals("buddy")) {
                accounts.get(Long.parseLong(f[1])).buddies.addAll(ids(f[2]));
            }
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "PttServer");
        t.setDaemon(true);
        t.start();
        Thread reminder = new Thread(this::remindLoop, "PttServer-reminder");
        reminder.setDaemon(true);
        reminder.start();
    }

    public static PttServer start(int port, File dataFile) throws IOException {
        return new PttServer(port, dataFile);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        synchronized (this) {
            for (Session s : new ArrayList<>(online.values())) s.out.close();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : "stubs/pttstub/ptt-data.txt");
        PttServer server = new PttServer(port, data);
        System.out.println("PTT server stand-in on 127.0.0.1:" + server.getPort());
        if (args.length > 2) server.platform = dispatchstub.PlatformServer.start(Integer.parseInt(args[2]));
        Thread.currentThread().join();
    }

    static List<Long> ids(String csv) {
        List<Long> list = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty() && !s.equals("-")) list.add(Long.parseLong(s.trim()));
        return list;
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
    }

    static String unb64(String s) {
        return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "PttServer-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Session s = new Session();
        try (Socket sock = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8))) {
            s.out = new PrintWriter(sock.getOutputStream(), true);
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split(" ");
                synchronized (this) {
                    if (s.acc == null) {
                        if (f[0].equals("LOGIN") && f.length == 3) login(s, unb64(f[1]), unb64(f[2]));
                    } else if (!handle(s, f)) {
                        break;
                    }
                }
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (this) {
                logout(s);
            }
        }
    }

    private void login(Session s, String account, String password) {
        Account acc = null;
        for (Account a : accounts.values()) if (a.account.equals(account)) acc = a;
        if (acc == null) {
            s.send("LOGIN_FAIL 1");
            return;
        }
        com.alibaba.fastjson.JSONObject shared = platform == null ? null : platform.storedUser(account);
        String stored = shared == null ? acc.password : shared.getString("password");
        if (!stored.equals(password) && !sha1(stored).equalsIgnoreCase(password)) {
            s.send("LOGIN_FAIL 2");
            return;
        }
        Session old = online.get(acc.id);
        if (old != null) {
            old.send("KICKED");
            logout(old);
        }
        s.acc = acc;
        online.put(acc.id, s);
        s.send("LOGIN_OK " + acc.id + " " + b64(acc.name) + " " + acc.privilege);
        if (shared != null && shared.containsKey("buddies")) acc.buddies = new LinkedHashSet<>(shared.getJSONArray("buddies").toJavaList(Long.class));
        Set<Long> known = new LinkedHashSet<>(acc.buddies);
        for (Grp g : groups.values()) {
            if (!g.members.contains(acc.id)) continue;
            known.addAll(g.members);
            s.send("GROUP " + g.id + " " + g.parent + " " + b64(g.name) + " " + join(g.members));
        }
        s.send("BUDDY " + join(acc.buddies));
        known.add(acc.id);
        for (long id : known) {
            Account a = accounts.get(id);
            Session o = online.get(id);
            s.send("USER " + id + " " + a.type + " " + a.privilege + " " + b64(a.name) + " " + (o != null ? 1 : 0) + " " + (o != null ? o.activeGroup : 0));
        }
        s.send("LOGIN_END");
        s.send("PATROL_LIST " + b64("[" + String.join(",", patrolRules) + "]"));
        for (String note : notes) s.send("NOTE " + b64(note));
        presence(s);
    }

    /** Once a second: a rule whose start time (HH:mm:ss, server clock) has just come is announced to everyone online. */
    private void remindLoop() {
        java.text.SimpleDateFormat tf = new java.text.SimpleDateFormat("HH:mm:ss");
        String last = tf.format(new java.util.Date());
        while (!serverSocket.isClosed()) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                return;
            }
            String now = tf.format(new java.util.Date());
            if (now.equals(last)) continue;
            for (String rule : patrolRules) {
                com.alibaba.fastjson.JSONObject r = com.alibaba.fastjson.JSON.parseObject(rule);
                String start = r.getString("start_time");
                if (start.compareTo(last) > 0 && start.compareTo(now) <= 0) {
                    String notify = "{\"rule_id\":" + r.getIntValue("rule_id") + ",\"name\":\"" + r.getString("site_name") + "\",\"time\":\"" + start + "\"}";
                    synchronized (this) {
                        for (Session o : online.values()) o.send("PATROL_TIME " + b64(notify));
                    }
                }
            }
            last = now;
        }
    }

    private void logout(Session s) {
        if (s.acc == null || online.get(s.acc.id) != s) return;
        leaveTmp(s);
        releaseFloor(s);
        online.remove(s.acc.id);
        lastPositions.put(s.acc.id, s.position);
        presence(s);
        s.acc = null;
    }

    /** Tells every online user where this user is now (offline, or its active group). */
    private void presence(Session s) {
        boolean on = online.get(s.acc.id) == s;
        for (Session o : online.values()) {
            if (o != s) o.send("PRESENCE " + s.acc.id + " " + (on ? 1 : 0) + " " + (on ? s.activeGroup : 0));
        }
    }

    private boolean handle(Session s, String[] f) {
        long self = s.acc.id;
        switch (f[0]) {
            case "ENTER": {
                long id = Long.parseLong(f[1]);
                Grp g = groups.get(id);
                if (g == null || !g.members.contains(self)) {
                    s.send("ENTER_FAIL " + id);
                    break;
                }
                releaseFloor(s);
                s.activeGroup = id;
                s.send("ENTERED " + id);
                presence(s);
                break;
            }
            case "LEAVE":
                releaseFloor(s);
                s.activeGroup = 0;
                s.send("ENTERED 0");
                presence(s);
                break;
            case "MONITOR": {
                long id = Long.parseLong(f[1]);
                Grp g = groups.get(id);
                if (g != null && g.members.contains(self) && f[2].equals("1")) s.monitors.add(id);
                else s.monitors.remove(id);
                s.send("MONITORS " + join(s.monitors));
                break;
            }
            case "TMP": {
                leaveTmp(s);
                releaseFloor(s);
                Set<Long> members = new LinkedHashSet<>();
                members.add(self);
                for (long id : ids(f.length > 1 ? f[1] : "")) if (online.containsKey(id)) members.add(id);
                if (members.size() < 2) {
                    s.send("TMP_FAIL");
                    break;
                }
                tmpGroups.put(self, members);
                for (long id : members) {
                    Session o = online.get(id);
                    o.tmpGroup = self;
                    o.send("TMP_ENTER " + self + " " + join(members));
                }
                break;
            }
            case "TMP_LEAVE":
                leaveTmp(s);
                break;
            case "PULL":
            case "OUT":
            case "KICK": {
                // A dispatcher (privilege 512) moves users into the group, out of it, or off the server.
                long g = Long.parseLong(f[1]);
                if ((s.acc.privilege & 512) == 0) break;
                for (long id : ids(f[2])) {
                    Session o = online.get(id);
                    if (o == null || o == s) continue;
                    if (f[0].equals("KICK")) {
                        o.send("KICKED");
                        logout(o);
                    } else if (f[0].equals("PULL") ? groups.containsKey(g) && groups.get(g).members.contains(id) : o.activeGroup == g) {
                        releaseFloor(o);
                        o.activeGroup = f[0].equals("PULL") ? g : 0;
                        o.send("ENTERED " + o.activeGroup);
                        presence(o);
                    }
                }
                break;
            }
            case "PTT_REQ": {
                long g = s.talkGroup();
                Long holder = floors.get(g);
                if (g == 0 || (holder != null && holder != self)) {
                    s.send("PTT_DENY " + (holder == null ? 0 : holder));
                    break;
                }
                floors.put(g, self);
                s.send("PTT_GRANT " + g);
                for (Session o : listeners(g, s)) o.send("TALK_START " + g + " " + self + " " + b64(s.acc.name));
                break;
            }
            case "PTT_REL":
                releaseFloor(s);
                break;
            case "VOICE": {
                long g = s.talkGroup();
                Long holder = floors.get(g);
                if (holder == null || holder != self) break;
                for (Session o : listeners(g, s)) o.send("VOICE " + g + " " + self + " " + f[1]);
                break;
            }
            case "MSG":
            case "DATA": {
                // MSG <msgId> <type 0 user, 1 group> <targetId> <payload64>; DATA without msgId.
                int o = f[0].equals("MSG") ? 1 : 0;
                int type = Integer.parseInt(f[o + 1]);
                long target = Long.parseLong(f[o + 2]);
                String payload = f[o + 3];
                List<Session> to = new ArrayList<>();
                if (type == 0) {
                    if (online.containsKey(target)) to.add(online.get(target));
                    // Data to the upload id (0xffffffff, a video upload) goes to the online dispatchers.
                    if (target == 0xffffffffL) for (Session d : online.values()) if (d != s && (d.acc.privilege & 2) != 0) to.add(d);
                } else {
                    Set<Long> members = tmpGroups.containsKey(target) ? tmpGroups.get(target)
                            : groups.containsKey(target) ? groups.get(target).members : new LinkedHashSet<>();
                    for (long id : members) if (id != self && online.containsKey(id)) to.add(online.get(id));
                }
                for (Session r : to) r.send(f[0] + "_IN " + self + " " + b64(s.acc.name) + " " + (type == 0 ? 0 : target) + " " + payload);
                if (o == 1) s.send("MSG_ACK " + f[1] + " " + (to.isEmpty() && type == 0 ? 1 : 0));
                break;
            }
            case "GPS":
                s.position = f[1] + ":" + f[2] + ":" + f[3] + ":" + f[4] + ":" + f[5] + ":" + System.currentTimeMillis();
                if (platform != null) platform.reportFix(self, Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[4]), Double.parseDouble(f[5]));
                break;
            case "POS": {
                StringBuilder sb = new StringBuilder("POS");
                for (long id : ids(f.length > 1 ? f[1] : "")) {
                    Session o = online.get(id);
                    String p = o != null ? o.position : lastPositions.get(id);
                    if (p != null) sb.append(sb.length() == 3 ? " " : ",").append(id).append(":").append(p);
                }
                s.send(sb.toString());
                break;
            }
            case "LOGOUT":
                return false;
            default:
                s.send("ERROR " + f[0]);
        }
        return true;
    }

    /** Sessions that hear group g besides s: those talking in it and those monitoring it. */
    private List<Session> listeners(long g, Session s) {
        List<Session> list = new ArrayList<>();
        for (Session o : online.values()) {
            if (o != s && (o.talkGroup() == g || (o.tmpGroup == 0 && o.monitors.contains(g)))) list.add(o);
        }
        return list;
    }

    private void releaseFloor(Session s) {
        for (Map.Entry<Long, Long> e : new ArrayList<>(floors.entrySet())) {
            if (e.getValue() != s.acc.id) continue;
            floors.remove(e.getKey());
            s.send("PTT_RELEASED " + e.getKey());
            for (Session o : listeners(e.getKey(), s)) o.send("TALK_END " + e.getKey() + " " + s.acc.id);
        }
    }

    private void leaveTmp(Session s) {
        long tmp = s.tmpGroup;
        if (tmp == 0) return;
        releaseFloor(s);
        Set<Long> members = tmpGroups.get(tmp);
        members.remove(s.acc.id);
        s.tmpGroup = 0;
        s.send("TMP_EXIT " + tmp);
        if (members.size() <= 1) {
            for (long id : members) {
                Session o = online.get(id);
                if (o != null) {
                    releaseFloor(o);
                    o.tmpGroup = 0;
                    o.send("TMP_EXIT " + tmp);
                }
            }
            tmpGroups.remove(tmp);
        } else {
            for (long id : members) online.get(id).send("TMP_ENTER " + tmp + " " + join(members));
        }
    }

    static String join(Set<Long> ids) {
        StringBuilder sb = new StringBuilder();
        for (long id : ids) sb.append(sb.length() > 0 ? "," : "").append(id);
        return sb.length() == 0 ? "-" : sb.toString();
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
