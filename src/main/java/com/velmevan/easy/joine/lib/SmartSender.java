/*
 * Transmits Wi-Fi credentials to a device that is not yet connected by encoding them in packet
 * metadata, always to port 8888. sendEncodedChars puts each character into a 228.x.x.x multicast
 * address and uses the packet length as a check value; sendPasswordFrames encodes the password in
 * the lengths of zero-filled UDP packets sent to the broadcast address. startSending opens both
 * sockets and starts a SendLoopTask thread, and stopSending clears the volatile sending flag and
 * closes the sockets. The send loops, or the send methods they call, check that flag, so
 * transmission stops soon after a stop. Timing and repeat counts are public static fields that
 * Setting2Activity also edits.
 */
package com.velmevan.easy.joine.lib;

import android.util.Log;

import com.pelralia.threefivetwoaircleaner.util.RunSetting;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * 智能配置工具类
 */
public class SmartSender {
    static String tag = SmartSender.class.getSimpleName();

    /**
     * intervalMs is the pause after each packet or character, delayMs the pause between rounds in
     * SendLoopTask; repeatCount is copies per multicast character; groupCount, passCount and
     * broadcastCount shape SendLoopTask's cycle.
     */
    public static int intervalMs = 20;
    public static int repeatCount = 5;
    public static int groupCount = 5;
    public static int passCount = 3;
    public static int broadcastCount = 2;
    public static int delayMs = 500;

    /**
     * Set by startSending to the activity's broadcast address; destination for every sendUdpPacket
     * call.
     */
    private static String targetAddress = "255.255.255.255";
    private static MulticastSocket multicastSocket;
    private static DatagramSocket datagramSocket;

    /**
     * Rows of four masks; one randomly chosen row is XORed into a character's length, index, value
     * and check field before they are sent.
     */
    private static int sequenceTable[][] = new int[][]{
            {0xF, 0xC, 0x8, 0x2},
            {0xD, 0x8, 0xA, 0x1},
            {0x1, 0xA, 0xD, 0x0},
            {0x3, 0xF, 0x0, 0x6},
            {0xB, 0x8, 0xC, 0x7},
            {0x4, 0x3, 0x2, 0xC},
            {0x6, 0xB, 0xD, 0x8},
            {0x2, 0x1, 0xE, 0x7}
    };
    /**
     * Volatile because the UI, result and timeout paths write it while the send thread reads it.
     */
    static volatile boolean sending = true;

    /**
     * 停止发送
     */
    public static void stopSending() {
        sending = false;
        if (multicastSocket != null) {
            multicastSocket.close();
        }
        multicastSocket = null;
        if (datagramSocket != null) {
            datagramSocket.close();
        }
        datagramSocket = null;
        Log.i(tag, "stopSend................" + sending);
    }

    /**
     * 发送组播
     *
     * @param host 目标组播地址
     * @param length 数据长度
     */
    private static void sendMulticastPacket(String host, int length) {
        if (!sending) {
            return;
        }

        try {
            InetAddress targetAddress = RunSetting.address(InetAddress.getByName(host));
            // The payload is just length copies of 'A'; only the destination address and the
            // length differ between packets.
            byte data[] = new byte[length];
            for (int i = 0; i < data.length; i++) {
                data[i] = 'A';
            }

            DatagramPacket datagramPacket = new DatagramPacket(data, length,
                    targetAddress, 8888);

            if (null != multicastSocket) {
                multicastSocket.send(datagramPacket);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从表中取一行
     */
    private static int[] randomRow() {
        Random random = new Random();

        int row = random.nextInt(sequenceTable.length);
        return sequenceTable[row];
    }

    static void sleepMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 发送数据
     *
     * @param str  密码或SSID
     * @param type 1:password; 0:ssid
     */
    public static void sendEncodedChars(String str, int type) {
        // An empty string is replaced by eight bytes of value 1, so a frame sequence is still
        // sent.
        byte chars[] = str.getBytes();
        if (chars.length == 0) {
            chars = new byte[8];
            for (int index = 0; index < chars.length; index++)
                chars[index] = 1;
        }
        int charsLength = chars.length;
        for (int i = 0; i < chars.length; i++) {
            if (!sending)
                break;

            byte c = chars[i];
            int index = i;
            // Bit 0x40 of the index separates password from SSID: type 0 keeps the low six bits (i
            // = 70 gives 6), type 1 sets 0x40 (i = 1 gives 65).
            if (type == 0)
                index = i & 0x3F;
            else if (type == 1)
                index = i | 0x40;

            byte frame[] = new byte[3];
            // The byte casts keep only the low eight bits, so a 300-byte string reports length 44.
            frame[0] = (byte) charsLength;
            frame[1] = (byte) index;
            frame[2] = c;

            // Check value over length, index and character, masked to 0-255; it travels as the
            // packet length, not in the payload.
            int crc8 = ChecksumUtil.compute(frame);
            crc8 = crc8 & 0xff;
            Log.i(tag, "dec:228." + charsLength + "." + index + ",type:" + type);
            // A new row is drawn for every character, so one character can be masked differently
            // on each round.
            int dec[] = randomRow();
            int encLength = charsLength ^ dec[0];
            index = index ^ dec[1];
            c = (byte) (c ^ dec[2]);
            crc8 = crc8 ^ dec[3];
            String host = "228";

            // Example before masking: password "ab" at i = 1 gives frame 2, 65, 98; after the XORs
            // these three values become the last three address octets.
            host += "." + encLength;
            host += "." + index;
            host += "." + (c & 0xFF);
            Log.i(tag, "enc:" + host + ",type:" + type);
            // Each character is sent repeatCount times (default 5), then the loop pauses
            // intervalMs.
            for (int j = 0; j < repeatCount; j++) {
                sendMulticastPacket(host, crc8);
            }
            try {
                Thread.sleep(intervalMs);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }

    private static void sendUdpPacket(byte[] data) {
        if (sending) {
            try {
                DatagramPacket packet = new DatagramPacket(data, data.length, RunSetting.address(InetAddress.getByName(targetAddress)), 8888);
                if (null != datagramSocket) {
                    datagramSocket.send(packet);
                }
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a fixed pattern of zero-filled broadcast packets whose lengths carry the password: 20
     * of length 1, 3 of 7, 10 of the password length, 10 of 14, then per character three packets
     * of its value plus (index % 4) * 256 with 10 packets of 14 after each but the last, then 10
     * of 20 and 3 of the byte sum. Every packet is followed by an intervalMs pause, and the
     * sequence ends early once sending turns false.
     */
    public static void sendPasswordFrames(String routerPasswd) {
        byte pwdexchars[] = routerPasswd.getBytes();

        if (pwdexchars.length == 0) {
            pwdexchars = new byte[8];
            for (int index = 0; index < pwdexchars.length; index++)
                pwdexchars[index] = 1;
        }

        int pwdCount = pwdexchars.length;
        for (int i = 0; i < 20;) {
            if (!sending)
                break;
            {
                byte b[] = new byte[1];
                sendUdpPacket(b);
            }
            i++;
            sleepMs(intervalMs);
        }
        for (int i = 0; i < 3;) {
            if (!sending)
                break;
            {
                byte b[] = new byte[7];
                sendUdpPacket(b);
            }
            i++;
            sleepMs(intervalMs);
        }
        for (int i = 0; i < 10;) {
            if (!sending)
                break;
            {
                byte b[] = new byte[pwdCount];
                sendUdpPacket(b);
            }
            i++;
            sleepMs(intervalMs);
        }
        for (int i = 0; i < 10;) {
            if (!sending)
                break;
            {
                byte b[] = new byte[14];
                sendUdpPacket(b);
            }
            i++;
            sleepMs(intervalMs);
        }
        for (int i = 0; i < pwdCount - 1;) {
            if (!sending)
                break;
            for (int j = 0; j < 3; j++) {
                // Example: 'a' (97) at index 2 is sent as 97 + 2 * 256 = 609 bytes, so the length
                // carries position as well as value.
                byte b[] = new byte[(pwdexchars[i] & 0xFF) + (i % 4) * 256];
                sendUdpPacket(b);
                sleepMs(intervalMs);
            }

            for (int j = 0; j < 10;) {
                if (!sending)
                    break;
                {
                    byte b[] = new byte[14];
                    sendUdpPacket(b);
                }
                j++;
                sleepMs(intervalMs);
            }
            i++;
        }
        for (int i = 0; i < 3;) {
            if (!sending)
                break;
            {
                byte b[] = new byte[(pwdexchars[pwdCount - 1] & 0xFF) + ((pwdCount - 1) % 4) * 256];
                sendUdpPacket(b);
            }
            i++;
            sleepMs(intervalMs);
        }
        for (int i = 0; i < 10;) {
            if (!sending)
                break;
            {
                byte b[] = new byte[20];
                sendUdpPacket(b);
            }
            i++;
            sleepMs(intervalMs);
        }
        // Adding signed bytes still gives the right low byte after the mask; "ab" gives 97 + 98 =
        // 195.
        int sum_of_pwd = 0;
        for (int i = 0; i < pwdCount;) {
            if (!sending) {
                break;
            }
            sum_of_pwd = sum_of_pwd + pwdexchars[i];
            i++;
        }
        sum_of_pwd = sum_of_pwd & 0x00FF;
        // A sum that is 0 modulo 256 is sent as 256-byte packets instead of empty ones.
        int last_length = sum_of_pwd == 0 ? 256 : sum_of_pwd;
        for (int i = 0; i < 3;) {
            if (!sending) {
                break;
            }
            byte b[] = new byte[last_length];
            sendUdpPacket(b);
            i++;
            sleepMs(intervalMs);
        }
    }

    public static void startSending(String ssid, String password,
                                    String broadcastIp) {
        targetAddress = broadcastIp;
        // Sockets are created only when absent; stopSending closes and nulls them, so each start
        // after a stop gets new ones. If creation fails the field stays null and the send methods
        // send nothing.
        if (multicastSocket == null) {
            try {
                multicastSocket = new MulticastSocket();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (datagramSocket == null) {
            try {
                datagramSocket = new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        // The flag must be true before the thread starts, or SendLoopTask would exit at once.
        sending = true;
        // Each call starts another thread; a loop from an earlier call keeps running if sending
        // was not cleared in between.
        Thread thread = new Thread(new SendLoopTask(password, ssid));
        thread.start();
    }
}
