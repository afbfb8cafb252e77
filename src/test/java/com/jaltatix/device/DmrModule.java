package com.jaltatix.device;

import com.aill.androidserialport.SerialPort;
import com.jaltatix.manager.MD9700DMRManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the DMR radio module behind the serial device node (/dev/ttyHS3, which the host
 * lacks): it takes the port's place in MD9700DMRManager and answers the AT commands from a
 * channel table. Rows: index, type (0 digital, 1 analog), name, group id, frequency, squelch,
 * group contacts and individual contacts ("id:name,..."). Each reply is one line; names go as
 * hex UTF-16, as the manager reads them.
 */
final class DmrModule extends Thread {
    private final String[][] table;
    private final PipedOutputStream toApp = new PipedOutputStream();
    private final PipedInputStream fromApp = new PipedInputStream(1 << 16);
    volatile int current;

    DmrModule(String[][] table) throws Exception {
        this.table = table;
        final PipedInputStream appIn = new PipedInputStream(toApp, 1 << 16);
        final PipedOutputStream appOut = new PipedOutputStream(fromApp);
        SerialPort port = new SerialPort(new File("/dev/null"), 115200, 0) {
            @Override public InputStream getInputStream() { return appIn; }
            @Override public OutputStream getOutputStream() { return appOut; }
        };
        Field f = MD9700DMRManager.class.getDeclaredField("serialPort");
        f.setAccessible(true);
        f.set(null, port);
        setDaemon(true);
        start();
    }

    void unplug() throws Exception {
        interrupt();
        Field f = MD9700DMRManager.class.getDeclaredField("serialPort");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Override
    public void run() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(fromApp, StandardCharsets.US_ASCII));
            String cmd;
            while ((cmd = in.readLine()) != null) {
                if (cmd.startsWith("AT+CSCH=")) current = Integer.parseInt(cmd.substring(8));
                String reply = answer(cmd);
                toApp.write((reply + "\r\n").getBytes(StandardCharsets.US_ASCII));
                toApp.flush();
            }
        } catch (Exception e) {
            // unplugged
        }
    }

    private String answer(String cmd) {
        String[] ch = table[current];
        StringBuilder sb = new StringBuilder();
        if (cmd.equals("AT+CHL?")) {
            for (String[] c : table) sb.append("+CHL:").append(table.length).append(',').append(record(c));
        } else if (cmd.startsWith("AT+CSCH")) {
            sb.append("+CSCH:").append(record(ch));
        } else if (cmd.equals("AT+SQL?")) {
            sb.append("+SQL:").append(ch[5]);
        } else if (cmd.equals("AT+GRPL?") || cmd.equals("AT+INDVL?")) {
            boolean group = cmd.equals("AT+GRPL?");
            String[] contacts = ch[group ? 6 : 7].split(",");
            for (int i = 0; i < contacts.length; i++) {
                String[] c = contacts[i].split(":");
                sb.append(group ? "+GRPL:" : "+INDVL:").append(contacts.length).append(',').append(i)
                        .append(group ? ",1," : ",").append(c[0]).append(',').append(hex(c[1]));
            }
        } else {
            sb.append("OK");
        }
        return sb.toString();
    }

    /** index,type,name,group id,tx,rx,colour code,time slot,bandwidth,tx CTCSS,rx CTCSS,encryption,squelch */
    private static String record(String[] c) {
        return c[0] + "," + c[1] + "," + hex(c[2]) + "," + c[3] + "," + c[4] + "," + c[4] + ",1,1,0,0,0,0," + c[5];
    }

    private static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray()) sb.append(String.format("%04X", (int) ch));
        return sb.toString();
    }
}
