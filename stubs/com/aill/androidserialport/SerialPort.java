// Stand-in for the serial-port library's native serial port: not served by any registry. It
// opens the device node as a file for reading and writing; the line settings (baud rate, flags)
// need the library's native code and are left as the system set them. A missing node throws, as
// the library does.
package com.aill.androidserialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        inputStream = new FileInputStream(device);
        outputStream = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
