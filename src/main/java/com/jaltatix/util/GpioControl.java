/*
 * Drives a GPIO service over a local socket in the reserved namespace. Each SetGPIOCmd call writes
 * a two-byte frame of command and pin index, and only the read command waits for a one-byte reply.
 * getInstance builds one shared instance and connects it once; after closeGpioControlDevice that
 * instance stays cached, so reconnecting needs an explicit openGpioControlDevice call.
 */
package com.jaltatix.util;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GpioControl {

    public static byte GPIO_INPUT_NOPULL = 0x10;
    public static byte GPIO_INPUT_PULLUP = 0x11;
    public static byte GPIO_INPUT_PULLDOWN = 0x12;

    public static byte GPIO_OUTPUT_NOPULL = 0x20;
    public static byte GPIO_OUTPUT_PULLUP = 0x21;
    public static byte GPIO_OUTPUT_PULLDOWN = 0x22;
    public static byte GPIO_WRITE0 = 0x40;
    public static byte GPIO_WRITE1 = 0x41;
    public static byte GPIO_READ = 0x30;
    private static final String TAG = "gpiocontrol";

    private final String SOCKET_NAME = "gpiocontrol";

    private LocalSocket client;

    private LocalSocketAddress address;
    private InputStream m_socketIn = null;
    private OutputStream m_socketOut = null;

    private static GpioControl instance;

    private boolean isConnected = false;
    /**
     * Attempt counter shared across calls and never reset, so once ten connects have failed, later
     * openGpioControlDevice calls return false without trying again.
     */
    private int connetTime = 1;

    public  static synchronized GpioControl getInstance() {
        if (null == instance) {
            android.util.Log.d(TAG, "Try to connect socket;ConnectTime:");
            instance = new GpioControl();
            instance.openGpioControlDevice();
        }
        return instance;
    }


    public GpioControl()
    {
    }

    public boolean openGpioControlDevice()
    {
        client = new LocalSocket();
        address = new LocalSocketAddress(SOCKET_NAME, LocalSocketAddress.Namespace.RESERVED);
        // Up to ten immediate attempts with no delay between them; the first success breaks out
        // with the socket streams stored.
        while(!isConnected && connetTime <= 10) {
            try {
                client.connect(address);
                m_socketIn = client.getInputStream();
                m_socketOut = client.getOutputStream();
                isConnected = true;
                break;
            }catch(Exception e) {
                connetTime ++;
                isConnected = false;
                android.util.Log.d("SocketClient", "Connect fail");
                continue;
            }
        }

        return isConnected;
    }

    public void closeGpioControlDevice()
    {
        try
        {
            isConnected = false;
            if (client != null) {
                client.close();
            }
            client = null;
        }catch(IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns -1 when not connected or when the write or read fails, the reply byte for GPIO_READ,
     * and 0 for any other command once it has been written.
     */
    public byte SetGPIOCmd(byte command, byte index)
    {
        if(!isConnected) {
            return -1;
        }
        byte[] b = new byte[2];
        b[0] = command;
        b[1] = index;
        android.util.Log.i("gpiocontrol", "SetGPIOCmd:cmd"+command);
        android.util.Log.i("gpiocontrol", "SetGPIOCmd:pin"+index);
        try{
            m_socketOut.write(b);
        }
        catch(IOException e) {
            e.printStackTrace();
            return -1 ;
        }

        if (command == GPIO_READ)
        {
            byte inBuf[] = {0};
            try{
                // If the stream has ended, read returns -1 without filling the buffer, so the
                // result is its initial 0.
                m_socketIn.read(inBuf);
            }
            catch (IOException e)  {
                e.printStackTrace();
                return -1;
            }
            return inBuf[0];
        }else {
            return 0;
        }
    }


}
