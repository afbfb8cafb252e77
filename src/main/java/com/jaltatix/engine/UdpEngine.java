/*
 * Sends and receives single UDP datagrams through one DatagramSocket held by a lazily created
 * singleton. Every call reuses that socket until it is closed or a different local port is
 * requested. Received data is at most 1024 bytes, decoded as UTF-8. Errors are logged and give
 * null or no effect rather than an exception.
 */
package com.jaltatix.engine;

import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class UdpEngine {
    private static UdpEngine instance;
    private static final String TAG = UdpEngine.class.getSimpleName();
    private static final int TIME_OUT = 10000;
    /**
     * For an unbound socket made by the no-argument getDatagramSocket, this holds
     * socket.getPort(), which is -1 because the socket is not connected. A later port-specific
     * request therefore always creates a new socket.
     */
    private int lastPort;
    public static UdpEngine getInstance(){
    	if (instance==null){
    		instance=new UdpEngine();
    	}
    	return instance;
    }
    
    private DatagramSocket socket;

    /**
     * Sends from whatever shared socket already exists, which may be bound to a port chosen by an
     * earlier receive call.
     */
    public void sendUdpData(String host,int port,byte[] bytes){
    	try {
    		DatagramSocket socket=getDatagramSocket();
			DatagramPacket packet = new DatagramPacket(bytes, bytes.length,InetAddress.getByName(host), port);
			socket.send(packet);
			Log.e(TAG,"sendUdpData:"+bytes.length);
		} catch (Exception e) {
            Log.e(TAG,"sendUdpData:"+ CommonUtil.getStackTrace(e));
		}
    }
    
    /**
     * Blocks until a datagram arrives, or until a timeout that sendAndRecvUdpData set earlier on
     * the shared socket; longer datagrams are cut to 1024 bytes.
     */
    public String recvUdpData(int port){
    	String resstring=null;
    	try {
    		DatagramSocket dSocket=getDatagramSocket(port);
    		byte[] res=new byte[1024];
    		DatagramPacket pack2= new DatagramPacket(res, 1024);
    		dSocket.receive(pack2);
         	resstring= new String(pack2.getData(), 0, pack2.getLength(),"utf-8");
         	Log.i(TAG,"recvUdpData:"+resstring);
    	} catch (Exception e) {
            Log.e(TAG,"recvUdpData:"+CommonUtil.getStackTrace(e));
		}
    	return resstring;
    }

    public String sendAndRecvUdpData(String serverMessageHost,int serverMessagePort,int localPort,byte[] bytes){
        String resstring=null;
        try {
            DatagramSocket socket=getDatagramSocket(localPort);
            DatagramPacket packet = new DatagramPacket(bytes, bytes.length,InetAddress.getByName(serverMessageHost), serverMessagePort);
            socket.send(packet);
            // The 10-second timeout is set on the shared socket, so it stays in effect for later
            // receive calls until the socket is replaced.
            socket.setSoTimeout(10000);
            byte[] res=new byte[1024];
            DatagramPacket pack2= new DatagramPacket(res, 1024);
            socket.receive(pack2);
            resstring= new String(pack2.getData(), 0, pack2.getLength(),"utf-8");
            Log.i(TAG,"sendAndRecvUdpData:"+resstring);
        } catch (Exception e) {
            Log.e(TAG,"sendAndRecvUdpData:"+CommonUtil.getStackTrace(e));
        }
        return resstring;
    }

    public DatagramSocket getDatagramSocket(int port) throws SocketException {
        // Replaces the socket when none exists, when it is closed, or when a different local port
        // is requested.
        if ((socket==null)||socket.isClosed()||lastPort!=port){
            closeDatagramSocket();
            socket=new DatagramSocket(port);
            lastPort=port;
        }
        return socket;
    }

    public DatagramSocket getDatagramSocket() throws SocketException {
        if ((socket==null)||socket.isClosed()){
            socket=new DatagramSocket();
            lastPort=socket.getPort();
        }
        return socket;
    }

    public void closeDatagramSocket() {
        if (socket!=null){
            socket.close();
            socket=null;
        }
    }
}
