/*
 * Queues outgoing datagrams onto a single HandlerThread, so callers never block on the network and
 * sends run one at a time. broadcast and send validate their arguments in makeTask, which also
 * checks the port with UdpManager, and post a SendTask; performTask later looks the socket up
 * again, since it may have been unbound in between, and sends. The destination port doubles as the
 * key of the local socket used, so a packet to port 5000 goes out from the socket bound to local
 * port 5000. Return values only report whether the task was queued.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.udp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.HexUtils;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class UdpSender {
    private static final String TAG = "UdpSender";

    private static final String SEND_THREAD_NAME = UdpSender.class.getCanonicalName() + ".SEND_THREAD_NAME";
    private static UdpSender instance;

    private Handler sendHandler;

    private UdpSender(){
        final HandlerThread sendThread = new HandlerThread(SEND_THREAD_NAME);
        sendThread.start();
        sendHandler = new SendHandler(sendThread.getLooper());
    }

    public static synchronized UdpSender getInstance(){
        if(instance == null){
            instance = new UdpSender();
        }
        return instance;
    }

    /**
     * Holds one queued send; the data array is stored as given, not copied, so changes made to it
     * before the send runs are what gets sent.
     */
    private class SendTask{
        private InetAddress inetAddress;
        private int port;
        private byte[] data;
        private boolean broadcast;

        public SendTask(InetAddress inetAddress, int port, byte[] data, boolean broadcast) {
            this.inetAddress = inetAddress;
            this.port = port;
            this.data = data;
            this.broadcast = broadcast;
        }
    }

    private class SendHandler extends Handler{
        public static final int SEND_UDP_DATA = 1;

        public SendHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SEND_UDP_DATA:
                    performTask((SendTask)msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Rejects out-of-range ports, null or empty data, ports without a live socket, and null,
     * wildcard or loopback destinations, logging the reason; otherwise enqueues the task and
     * returns true.
     */
    private boolean makeTask(InetAddress inetAddress, int port, byte[] data, boolean broadcast){
        if (port < 0 || port > 0xffff){
            Logger.log(TAG, "makeTask port < 0 || port > 65535 "+port);
            return false;
        }

        if (data == null || data.length == 0){
            Logger.log(TAG, "data == null || data.length == 0 ");
            return false;
        }

        if(!UdpManager.getInstance().isPortBound(port)){
            Logger.log(TAG, "!UdpManager.getInstance().isPortBound(port)");
            return false;
        }

        // Null here comes from broadcast when UdpManager knows no broadcast address, or a failed
        // conversion elsewhere.
        if (inetAddress == null || inetAddress.isAnyLocalAddress() || inetAddress.isLoopbackAddress()){
            if (inetAddress == null){
                Logger.log(TAG,"inetAddress == null");
            }else{
                Logger.log(TAG," inetAddress.isAnyLocalAddress()|| inetAddress.isLoopbackAddress()"+inetAddress.isAnyLocalAddress()+" ,"+inetAddress.isLoopbackAddress()+" inetAddress = "+inetAddress);
            }
            return false;
        }
        
        sendHandler.sendMessage(Message.obtain(null,
                SendHandler.SEND_UDP_DATA, new SendTask(inetAddress, port, data, broadcast)));

        return true;
    }

    /**
     * Runs on the send thread; returns false when the port lost its socket after queueing or send
     * throws, and handleMessage ignores the result.
     */
    private synchronized boolean performTask(SendTask sendTask){
        DatagramSocket datagramSocket = UdpManager.getInstance().getDatagramSocket(sendTask.port);
        if(datagramSocket == null){
            return false;
        }

        DatagramPacket packet = new DatagramPacket(sendTask.data,sendTask.data.length);
        // Destination port is the same number as the local port whose socket is used.
        packet.setPort(sendTask.port);

        try {
            packet.setAddress(RunSetting.address(sendTask.inetAddress));
            datagramSocket.send(packet);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        Log.i(TAG, "IP: "+ sendTask.inetAddress.getHostAddress() + " port: " + sendTask.port + " data: " + HexUtils.toHex(sendTask.data,true));
        return true;
    }

    public boolean broadcast(int senderPort, byte[] data){
        InetAddress inetAddress = UdpManager.getInstance().getBroadcastAddress();
        return makeTask(inetAddress, senderPort, data,true);
    }

    /**
     * ip is an integer address converted by NetworkUtils.intToInetAddress; a conversion failure
     * returns false without queueing.
     */
    public boolean send(int ip, int port, byte[] data){
        try {
            InetAddress inetAddress = NetworkUtils.intToInetAddress(ip);
            return makeTask(inetAddress, port, data,false);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        }
    }
}
