/*
 * Receive loop for UdpConfigReceiver: while running, it blocks on the shared socket and checks
 * each datagram for the two magic header bytes and a checksum. A match is reported as a
 * ConfigResult with code 0, whose mac is the six bytes after the header. Closing the socket makes
 * receive throw; the exception is caught and logged, and the loop ends once running is false.
 */
package com.velmevan.easy.joine.lib;

import android.util.Log;

import java.io.IOException;

/**
 * UDP接收线程
 */
class UdpReceiveThread extends Thread{
    final UdpConfigReceiver owner;

    UdpReceiveThread(UdpConfigReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.running){
            Log.i(owner.tag, "config udp receive thread enter....");
            try{
                if(null != owner.socket){
                    owner.socket.receive(owner.packet);
                    if(owner.packet.getLength() > 0){
                        // getData returns the whole 512-byte buffer, so the log shows all of it,
                        // not just this datagram.
                        Log.i(owner.tag, "recevie: "
                                + HexUtil.toHexString(owner.packet.getData()));
                        byte data[] = owner.packet.getData();
                        if (data[0] == owner.magic[0] && data[1] == owner.magic[1]) {
                            int cal_checksum = 0;
                            // The checksum is the sum of bytes 2-7 modulo 256 and must equal byte
                            // 8; bytes summing to 300 need byte 8 to be 44.
                            for (int i = 2; i <= 7; i++) {
                                cal_checksum += data[i] & 0x000000FF;
                            }
                            cal_checksum = cal_checksum % 256;

                            int recv_checksum = data[8] & 0x000000FF;
                            Log.i(owner.tag, "cal_checksum:" + cal_checksum + ",data[8] checksum:" + recv_checksum);
                            if (cal_checksum == recv_checksum) {
                                byte macByte[] = new byte[6];
                                System.arraycopy(data, 2, macByte, 0, 6);
                                // Gives a 12-character uppercase hex string, the key
                                // ResultForwarder deduplicates on.
                                String mac = HexUtil.toHexString(macByte);
                                ConfigResult result= new ConfigResult();
                                result.mac = mac;
                                result.code = 0;
                                if(null != owner.listener){
                                    owner.listener.onResult(result);
                                }
                            }
                        }
                    }
                }
            }catch (IOException e){
                e.printStackTrace();
                Log.i(owner.tag, "receive thread timeout or exception ....");
            }
        }
        Log.i(owner.tag, "config udp receive thread stop ....");
    }
}
