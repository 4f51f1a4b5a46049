/*
 * Runs on its own thread for one bound socket, blocking on receive in a loop and handing each
 * packet not sent from this device's own address to ResponseDispatcher along with the sender's
 * socket address. The loop ends only when receive throws, as it does once UdpManager closes the
 * socket.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.udp;

import android.util.Log;

import com.pelralia.threefivetwoaircleaner.codec.HexUtils;
import com.pelralia.threefivetwoaircleaner.network.wifi.parser.ResponseDispatcher;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class UdpReceiver implements Runnable {
    private static final String TAG = "UdpReceiver";

    /**
     * receive truncates any datagram longer than this to 1024 bytes.
     */
    private static final int BUFFER_SIZE = 1024;
    private DatagramSocket datagramSocket;

    public UdpReceiver(DatagramSocket datagramSocket){
        super();
        this.datagramSocket = datagramSocket;
    }

    @Override
    public void run() {
        if(datagramSocket == null)
            return;
        // One buffer is reused for every packet, which works because each payload is copied out
        // before the next receive.
        byte[] buffer = new byte[BUFFER_SIZE];

        Log.i(TAG, "start udp receiver: " + datagramSocket.getLocalPort());

        while (true) {
            DatagramPacket datagramPacket = new DatagramPacket(buffer, BUFFER_SIZE);

            try {
                datagramSocket.receive(datagramPacket);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Drops packets from this device itself, such as its own broadcasts arriving back on
            // the socket.
            if(datagramPacket.getAddress().equals(UdpManager.getInstance().getSelfAddress())){
                continue;
            }

            // to fill the data package
            byte[] data = Arrays.copyOf(buffer, datagramPacket.getLength());

            Log.i(TAG, "IP: " + datagramPacket.getAddress() + " content: " + HexUtils.toHex(data,true));

            ResponseDispatcher.getInstance().dispatch(false,(InetSocketAddress) datagramPacket.getSocketAddress(), data);
        }
    }
}
