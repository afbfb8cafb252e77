// Stand-in for the RTK SDK's native serial library (libserial_port) where it cannot be loaded: the
// port's device node is opened as a file for reading and writing; line settings (baud rate, flow
// control) do not apply to it.
package com.qx.wz.deviceadapter.internalserial;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SerialPortJni {
    private static final Map<FileDescriptor, RandomAccessFile> OPEN = new ConcurrentHashMap<>();

    private SerialPortJni() {
    }

    /** Null, as the native open gives, when the node is absent or cannot be opened. */
    static FileDescriptor open(String path) {
        if (path == null || !new File(path).exists()) return null;
        try {
            RandomAccessFile file = new RandomAccessFile(path, "rw");
            OPEN.put(file.getFD(), file);
            return file.getFD();
        } catch (IOException e) {
            return null;
        }
    }

    static int close(FileDescriptor fd) {
        RandomAccessFile file = OPEN.remove(fd);
        if (file == null) return -1;
        try {
            file.close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
