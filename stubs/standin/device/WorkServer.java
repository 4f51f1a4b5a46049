/*
 * Stand-in for the maker's balance and work servers, the cloud that relays commands between the
 * app and its devices, which can't be had here: two TLS servers on 127.0.0.1 with a certificate
 * that the stand-in CA (whose certificate the app trusts) issued, in stubs/certs. The balance
 * server (port 11591) answers a request for a work server with 127.0.0.1:11592. The work server
 * lets in an app that joins with a token the HTTP server stand-in issued, answers its heart-beats,
 * tells it whether a device is online, passes its commands to the device that a frame's MAC names
 * and the device's answers back, and tells the apps that subscribed to a device when it comes
 * online, was set up on a network anew or changed its state; when an account signs in on another
 * phone, the phone signed in before is told to sign in again. Devices join it in this process
 * once they are on a Wi-Fi network (StandInDevice.join).
 */
package standin.device;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import standin.server.StandInServer;
import standin.server.Store;

public class WorkServer {

    public static final int BALANCE_PORT = 11591;
    public static final int WORK_PORT = 11592;
    private static final byte GET_WORK_SERVER = (byte) 0x81, JOIN = (byte) 0x82, QUERY_ONLINE = (byte) 0x83,
            ONLINE_EVENT = (byte) 0x84, SUBSCRIBE_EVENTS = (byte) 0x86, SIGN_IN_AGAIN = (byte) 0x89,
            DELETED = (byte) 0x8B;
    private static final byte[] NO_MAC = new byte[6];
    private static final char[] KEY_PASSWORD = "stand-in".toCharArray();
    private static WorkServer running;

    private final SSLServerSocket balance;
    private final SSLServerSocket work;
    /** The devices in the cloud, by MAC. */
    private final Map<String, StandInDevice> devices = new ConcurrentHashMap<>();
    private final List<App> apps = new CopyOnWriteArrayList<>();

    /** One app connected to the work server. */
    private static class App {
        final Socket socket;
        /** The account it joined with; null until it has joined. */
        volatile String phone;
        /** Devices whose online, reset and delete news it takes. */
        final Set<String> devices = ConcurrentHashMap.newKeySet();
        /** Devices whose changes of state it takes. */
        final Set<String> events = ConcurrentHashMap.newKeySet();

        App(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(byte[] frame) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                Devices.log("cannot send to an app: " + e);
            }
        }
    }

    private WorkServer() throws Exception {
        SSLContext context = context();
        InetAddress host = InetAddress.getByName("127.0.0.1");
        balance = (SSLServerSocket) context.getServerSocketFactory().createServerSocket();
        balance.setReuseAddress(true);
        balance.bind(new InetSocketAddress(host, BALANCE_PORT));
        work = (SSLServerSocket) context.getServerSocketFactory().createServerSocket();
        work.setReuseAddress(true);
        work.bind(new InetSocketAddress(host, WORK_PORT));
        Devices.thread("stand-in balance server", () -> accept(balance, true));
        Devices.thread("stand-in work server", () -> accept(work, false));
        Devices.log("balance server on 127.0.0.1:" + BALANCE_PORT + ", work server on 127.0.0.1:" + WORK_PORT);
    }

    static synchronized void start() throws IOException {
        stop();
        try {
            running = new WorkServer();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot set up the work server's TLS", e);
        }
    }

    static synchronized void stop() {
        if (running != null) {
            try {
                running.balance.close();
                running.work.close();
            } catch (IOException e) {
                Devices.log("closing the work server: " + e);
            }
            for (App app : running.apps) {
                try {
                    app.socket.close();
                } catch (IOException e) {
                    Devices.log("closing an app connection: " + e);
                }
            }
            for (StandInDevice device : running.devices.values()) {
                device.reporter = null;
            }
            running = null;
        }
    }

    static WorkServer get() {
        return running;
    }

    /** The device with this MAC (12 hex digits) if it is in the cloud, else null. */
    public static StandInDevice device(String mac) {
        WorkServer cloud = running;
        return cloud == null || mac == null ? null : cloud.devices.get(mac.toUpperCase());
    }

    /** The key and certificate in stubs/certs, for TLS on both servers. */
    private static SSLContext context() throws Exception {
        Certificate certificate;
        try (InputStream in = Files.newInputStream(Paths.get("stubs/certs/work-server.crt"))) {
            certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        String pem = new String(Files.readAllBytes(Paths.get("stubs/certs/work-server.key")), "US-ASCII")
                .replaceAll("-----[^-]+-----|\\s", "");
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("work-server", key, KEY_PASSWORD, new Certificate[]{certificate});
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, KEY_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        return context;
    }

    private void accept(SSLServerSocket server, boolean isBalance) {
        while (!server.isClosed()) {
            Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                return;
            }
            App app = new App(socket);
            if (!isBalance) {
                apps.add(app);
            }
            Devices.thread("stand-in app connection", () -> {
                try (Socket s = socket) {
                    InputStream in = s.getInputStream();
                    while (true) {
                        byte[] frame = read(in);
                        if (isBalance) {
                            balance(app, frame);
                        } else {
                            work(app, frame);
                        }
                    }
                } catch (IOException e) {
                    // the app went away
                } finally {
                    apps.remove(app);
                }
            });
        }
    }

    /** One frame: the header up to its length byte, then as many bytes as that names. */
    private static byte[] read(InputStream in) throws IOException {
        byte[] head = in.readNBytes(9);
        if (head.length < 9) {
            throw new EOFException();
        }
        byte[] rest = in.readNBytes(head[8] & 0xFF);
        if (rest.length < (head[8] & 0xFF)) {
            throw new EOFException();
        }
        return StandInDevice.join(head, rest);
    }

    private void balance(App app, byte[] frame) {
        if (frame.length > 16 && frame[16] == GET_WORK_SERVER) {
            app.send(StandInDevice.frame(NO_MAC, (byte) 0x02, (byte) 0, (byte) 0, 0,
                    new byte[]{GET_WORK_SERVER, 127, 0, 0, 1, (byte) (WORK_PORT >> 8), (byte) WORK_PORT}));
        }
    }

    private void work(App app, byte[] frame) {
        String mac = Lan.mac(frame);
        byte command = frame.length > 16 ? frame[16] : 0;
        if (command == JOIN) {
            join(app, frame);
            return;
        }
        if (app.phone == null) {
            return;
        }
        StandInDevice device = devices.get(mac);
        if (frame.length == 16) {
            app.devices.add(mac);
            return;
        }
        switch (command) {
            case StandInDevice.HEART_BEAT:
                if (device == null) {
                    app.send(StandInDevice.frame(NO_MAC, (byte) 0x02, (byte) 0, (byte) 0, 0,
                            new byte[]{StandInDevice.HEART_BEAT, 0, 30}));
                    return;
                }
                break;
            case SIGN_IN_AGAIN:
                for (App other : apps) {
                    if (other != app && app.phone.equals(other.phone)) {
                        other.send(StandInDevice.frame(NO_MAC, (byte) 0, (byte) 0, (byte) 0, 0, SIGN_IN_AGAIN));
                    }
                }
                return;
            case SUBSCRIBE_EVENTS:
                app.devices.add(mac);
                if (frame.length > 17 && frame[17] == 0) {
                    app.events.remove(mac);
                } else {
                    app.events.add(mac);
                }
                return;
            case QUERY_ONLINE:
                app.send(StandInDevice.frame(Arrays.copyOfRange(frame, 2, 8), (byte) 0x02, frame[12], frame[13], 0,
                        QUERY_ONLINE, (byte) (device != null ? 1 : 0)));
                return;
            case DELETED:
                for (App other : apps) {
                    if (other != app && other.devices.contains(mac)) {
                        other.send(frame);
                    }
                }
                return;
            default:
                break;
        }
        if (device != null) {
            for (byte[] answer : device.answer(frame)) {
                app.send(answer);
            }
        }
    }

    private void join(App app, byte[] frame) {
        int length = frame.length > 18 ? frame[18] & 0xFF : 0;
        String token = new String(frame, 19, Math.min(length, frame.length - 19));
        StandInServer http = StandInServer.get();
        Store.Account account = http == null ? null : http.store.tokens.get(token);
        app.phone = account == null ? null : account.phone;
        Devices.log("an app " + (account == null ? "was refused (unknown token " + token + ")" : "joined for " + account.phone));
        app.send(StandInDevice.frame(NO_MAC, (byte) 0x02, (byte) 0, (byte) 0, 0, JOIN,
                (byte) (account == null ? 1 : 0)));
    }

    /** A device joins the cloud; fresh: it was just set up on a network. */
    void attach(StandInDevice device, boolean fresh) {
        devices.put(device.mac, device);
        device.reporter = this::report;
        // the cloud keeps the device's readings for the app's history charts
        standin.server.ChartRoutes.record(device.mac, device.pm, device.co2, device.temperature, device.humidity);
        for (App app : apps) {
            if (app.devices.contains(device.mac)) {
                if (fresh) {
                    app.send(device.frame(false, StandInDevice.RESET));
                }
                app.send(device.frame(false, new byte[]{ONLINE_EVENT, 0, 1}));
            }
        }
    }

    private void report(StandInDevice device) {
        // the cloud keeps the device's readings for the app's history charts
        standin.server.ChartRoutes.record(device.mac, device.pm, device.co2, device.temperature, device.humidity);
        byte[] status = device.frame(false, device.status());
        for (App app : apps) {
            if (app.events.contains(device.mac)) {
                app.send(status);
            }
        }
    }
}
