/*
 * Stand-in for the home Wi-Fi network that the phone and the devices share, all on this machine
 * (127.0.0.1): the stand-in devices sit behind one UDP socket on port 11530, which hands each
 * frame to the device whose MAC its header names, and a second socket on port 8888 takes the
 * smart-config frames by which the app gives a device in pairing mode the Wi-Fi password (the
 * lengths of the frames carry it); the devices that took it answer their MAC to port 8801, join
 * the network and the cloud. The app's own socket covers every local address on port 11530, so
 * the devices answer it at 127.0.0.2, a loopback address that only the app's socket covers. The
 * devices report LAN addresses in 192.0.2.0/24 (a documentation range), which the app's setting
 * maps to this machine.
 */
package standin.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Lan {

    public static final int PORT = 11530;
    static final int CONFIG_PORT = 8888;
    static final int CONFIG_ANSWER_PORT = 8801;
    private static final String HOST = "127.0.0.1";
    private static final String PHONE = "127.0.0.2";

    /** The devices that are powered, by MAC. */
    final Map<String, StandInDevice> devices = new ConcurrentHashMap<>();
    private final DatagramSocket socket;
    private final DatagramSocket config;
    private final InetAddress phone;
    /** Smart-config frame lengths since the last start of a password round. */
    private final List<Integer> frames = new ArrayList<>();
    private int ones;
    private boolean capturing;

    Lan() throws IOException {
        phone = InetAddress.getByName(PHONE);
        socket = bind(PORT);
        config = bind(CONFIG_PORT);
        Devices.thread("stand-in LAN", this::serve);
        Devices.thread("stand-in smart config", this::listen);
        Devices.log("LAN on " + HOST + ":" + PORT + ", smart config on " + HOST + ":" + CONFIG_PORT);
    }

    private static DatagramSocket bind(int port) throws SocketException {
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(HOST, port));
        return socket;
    }

    void close() {
        socket.close();
        config.close();
    }

    void add(StandInDevice device) {
        device.lanIp = new byte[]{(byte) 192, 0, 2, (byte) (100 + devices.size() + 1)};
        devices.put(device.mac, device);
    }

    private void serve() {
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            byte[] frame = Arrays.copyOf(buffer, packet.getLength());
            StandInDevice device = frame.length >= 16 && frame[0] == (byte) 0xA1 ? devices.get(mac(frame)) : null;
            if (device == null || !device.isConfigured() || !device.onLan) {
                continue;
            }
            for (byte[] answer : device.answer(frame)) {
                send(socket, answer, phone, packet.getPort());
            }
        }
    }

    private void listen() {
        byte[] buffer = new byte[2048];
        while (!config.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                config.receive(packet);
            } catch (IOException e) {
                return;
            }
            String password = take(packet.getLength());
            if (password == null) {
                continue;
            }
            for (StandInDevice device : devices.values()) {
                if (device.pairing) {
                    device.join(password);
                    byte[] answer = new byte[9];
                    answer[0] = (byte) 0xA0;
                    answer[1] = (byte) 0xB0;
                    System.arraycopy(device.macBytes, 0, answer, 2, 6);
                    for (int i = 2; i < 8; i++) {
                        answer[8] += answer[i];
                    }
                    for (int i = 0; i < 3; i++) {
                        send(config, answer, packet.getAddress(), CONFIG_ANSWER_PORT);
                    }
                }
            }
        }
    }

    /**
     * Takes the length of one smart-config frame. A round of password frames starts with twenty
     * 1-byte frames and three 7-byte frames; the password, once a round is complete, else null.
     */
    private String take(int length) {
        if (length == 7 && ones >= 10) {
            frames.clear();
            capturing = true;
        }
        ones = length == 1 ? ones + 1 : 0;
        if (!capturing) {
            return null;
        }
        frames.add(length);
        String password = decode(frames);
        if (password != null) {
            capturing = false;
        }
        return password;
    }

    /**
     * A round: 7s, the password's length (10 frames), then for each of its bytes 14s and three
     * frames of the byte plus (index % 4) * 256, then 20s and the byte sum (0 sent as 256). An
     * empty password goes as eight bytes 01.
     */
    static String decode(List<Integer> frames) {
        int i = 0;
        while (i < frames.size() && frames.get(i) == 7) {
            i++;
        }
        if (i >= frames.size()) {
            return null;
        }
        int count = frames.get(i);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int previous = 0;
        boolean twenty = false;
        for (i++; i < frames.size(); i++) {
            int value = frames.get(i);
            if (bytes.size() < count) {
                if (previous == 14 && value != 14) {
                    bytes.write(value);
                }
            } else if (value == 20) {
                twenty = true;
            } else if (twenty) {
                int sum = 0;
                for (byte b : bytes.toByteArray()) {
                    sum += b;
                }
                if ((sum & 0xFF) != (value & 0xFF)) {
                    return null;
                }
                byte[] open = new byte[8];
                Arrays.fill(open, (byte) 1);
                return Arrays.equals(open, bytes.toByteArray()) ? "" : bytes.toString();
            }
            previous = value;
        }
        return null;
    }

    static String mac(byte[] frame) {
        StringBuilder mac = new StringBuilder();
        for (int i = 2; i < 8; i++) {
            mac.append(String.format("%02X", frame[i] & 0xFF));
        }
        return mac.toString();
    }

    private static void send(DatagramSocket socket, byte[] data, InetAddress to, int port) {
        try {
            socket.send(new DatagramPacket(data, data.length, to, port));
        } catch (IOException e) {
            Devices.log("cannot send to " + to + ":" + port + ": " + e);
        }
    }
}
