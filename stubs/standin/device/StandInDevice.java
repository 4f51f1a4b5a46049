/*
 * Stand-in for one of the maker's Wi-Fi devices (air cleaners, the fresh-air fan, the PM2.5
 * detector), which can't be had here: a device that keeps its state, applies the commands it gets
 * and answers in the frames that the app's parsers (network.wifi.parser) read. It is reached on
 * the stand-in LAN (Lan, UDP) and, once it has joined a Wi-Fi network, through the stand-in cloud
 * (WorkServer). Each model (X83Device, X50Device, G30Device, M25Device) says how it applies its
 * commands and how its status frame looks; the network commands (discovery, heart-beat, Wi-Fi
 * lock, version queries) are common to all. Frames carry the device's MAC, so several devices on
 * one machine are told apart by it.
 */
package standin.device;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public abstract class StandInDevice {

    static final byte SEARCH = 0x23, LOCK = 0x24, RESET = 0x43, HEART_BEAT = 0x61, QUERY_INFO = 0x62,
            QUERY_MCU = 0x66, CONFIRM_MCU = 0x68, LINKAGE = (byte) 0x88;
    /** Seconds between heart-beats that the device asks the app for. */
    static final byte HEART_BEAT_SECONDS = 10;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int frameIndex;

    /** The MAC as the app shows it: 12 hex digits. */
    public final String mac;
    final byte[] macBytes;
    final byte type;
    final byte company;
    /** Made anew each time the device is set up on a network; the app binds the device with it. */
    volatile int authCode;
    /** The pairing button was pressed: the device takes the next smart-config password. */
    volatile boolean pairing;
    /** The Wi-Fi password the device was given; null while it is on no network. */
    volatile String wifiPassword;
    /** Whether the phone's LAN reaches the device (it is then also in the cloud). */
    volatile boolean onLan = true;
    volatile boolean locked;
    /** The device's address on the LAN, as it reports it. */
    byte[] lanIp = {(byte) 192, 0, 2, 100};
    /** Told of every change of state: the cloud, while the device is in it. */
    volatile Consumer<StandInDevice> reporter;

    // The state of a cleaner or fan, in the device's own codes.
    boolean power = true;
    byte mode = 1;
    int speed = 2;
    byte timer;
    long timerEnd;
    byte childLock = 0x11;
    byte light = 0x00;
    byte ptc;
    /** The detector or fan this device is linked to (its MAC), and the link number; null: none. */
    volatile String linkedTo;
    volatile int linkNumber;
    /** The version of the controller's firmware; the update that the cloud offers replaces it. */
    volatile String mcuVersion = "1.0_01";
    private volatile boolean updating;
    /** Readings. */
    int pm = 35;
    byte temperature = 24;
    byte humidity = 45;
    int co2 = 600;

    StandInDevice(String mac, int type, int company) {
        this.mac = mac.toUpperCase();
        macBytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            macBytes[i] = (byte) Integer.parseInt(this.mac.substring(2 * i, 2 * i + 2), 16);
        }
        this.type = (byte) type;
        this.company = (byte) company;
        authCode = RANDOM.nextInt(0x7FFF) + 1;
    }

    /** Applies a device command (the bytes after the command byte); returns the answer body. */
    abstract byte[] command(byte[] body);

    /** The status frame body, beginning with its command byte, as the app's parser reads it. */
    abstract byte[] status();

    /** The model name ("X83", ...). */
    public abstract String model();

    /** Presses the pairing button: the device takes the Wi-Fi password of the next smart config. */
    public void pair() {
        pairing = true;
        Devices.log(model() + " " + mac + " is in pairing mode");
    }

    /** Joins a Wi-Fi network with this password: the device is then on the LAN and in the cloud. */
    public synchronized void join(String password) {
        boolean fresh = wifiPassword == null || pairing;
        pairing = false;
        wifiPassword = password;
        onLan = true;
        if (fresh) {
            authCode = RANDOM.nextInt(0x7FFF) + 1;
        }
        Devices.log(model() + " " + mac + " joined the Wi-Fi network (auth code "
                + Integer.toHexString(authCode).toUpperCase() + ")");
        WorkServer cloud = WorkServer.get();
        if (cloud != null) {
            cloud.attach(this, fresh);
        }
    }

    /** Puts the device out of the phone's LAN (false) or back on it; the cloud still reaches it. */
    public void setOnLan(boolean onLan) {
        this.onLan = onLan;
    }

    public boolean isConfigured() {
        return wifiPassword != null;
    }

    /** The auth code, the device type and the maker's code, in hex as the server lists them. */
    public String authCode() {
        return Integer.toHexString(authCode).toUpperCase();
    }

    public String typeCode() {
        return Integer.toHexString(type & 0xFF).toUpperCase();
    }

    public String companyCode() {
        return Integer.toHexString(company & 0xFF).toUpperCase();
    }

    public synchronized boolean isOn() {
        expireTimer();
        return power;
    }

    public synchronized int mode() {
        return mode;
    }

    public synchronized int speed() {
        return speed;
    }

    /** The child lock and timer (hours) as the device keeps them, in its own codes. */
    public synchronized int childLock() {
        return childLock & 0xFF;
    }

    public synchronized int timer() {
        return timer;
    }

    public synchronized int pm() {
        return pm;
    }

    /** The version of the controller's firmware. */
    public String mcuVersion() {
        return mcuVersion;
    }

    /** A new PM2.5 reading (µg/m³). */
    public synchronized void setPm(int pm) {
        this.pm = pm;
        report();
    }

    /** Answers a frame whose header names this device; empty when it does not answer. */
    synchronized List<byte[]> answer(byte[] frame) {
        List<byte[]> answers = new ArrayList<>();
        if (frame.length < 17) {
            return answers;
        }
        byte[] body = Arrays.copyOfRange(frame, 17, frame.length);
        switch (frame[16]) {
            case SEARCH:
                answers.add(frame(false, join(new byte[]{SEARCH}, lanIp, macBytes)));
                break;
            case HEART_BEAT:
                answers.add(frame(true, new byte[]{HEART_BEAT, 0, HEART_BEAT_SECONDS}));
                break;
            case LOCK:
                locked = true;
                break;
            case QUERY_INFO:
                answers.add(frame(true, join(new byte[]{QUERY_INFO, 0}, text("1.0"))));
                break;
            case QUERY_MCU:
                // its firmware, the one on offer in the cloud and the board's version; the cloud notes its firmware
                String offered = standin.server.FilterRoutes.offeredMcuVersion(typeCode());
                standin.server.FilterRoutes.mcuVersionReported(mac, mcuVersion);
                answers.add(frame(true, join(new byte[]{QUERY_MCU}, text(mcuVersion),
                        text(offered == null ? mcuVersion : offered), text("V1"))));
                break;
            case CONFIRM_MCU:
                if (body.length > 1) {
                    update(new String(body, 1, Math.min(body[0] & 0xFF, body.length - 1)));
                }
                break;
            case LINKAGE:
                // 88 <on 00 / off FF> <type of the other device> <its MAC> <link number>
                if (body.length >= 9) {
                    String other = hex(Arrays.copyOfRange(body, 2, 8));
                    linkedTo = body[0] == 0 ? other : other.equals(linkedTo) ? null : linkedTo;
                    linkNumber = linkedTo == null ? 0 : body[8] & 0xFF;
                    Devices.log(model() + " " + mac + (linkedTo == null ? " is linked to nothing"
                            : " is linked to " + linkedTo + " as number " + linkNumber));
                    Devices.linked(other);
                    answers.add(frame(true, LINKAGE, (byte) linkNumber));
                }
                break;
            case 0x01:
            case 0x03:
            case 0x05:
                expireTimer();
                String before = toString();
                byte[] answer = command(body);
                if (answer != null) {
                    answers.add(frame(false, answer));
                }
                if (!before.equals(toString())) {
                    Devices.log(model() + " " + mac + " now: " + this);
                    report();
                }
                break;
            default:
                break;
        }
        return answers;
    }

    /**
     * Takes the firmware update to this version when the cloud offers it: fetches it in five steps
     * of a second (its progress in the log), then runs it and reports its new version.
     */
    private void update(String version) {
        if (updating || version.equals(mcuVersion)
                || !version.equals(standin.server.FilterRoutes.offeredMcuVersion(typeCode()))) {
            return;
        }
        updating = true;
        Devices.thread("stand-in firmware update", () -> {
            for (int percent = 20; percent <= 100; percent += 20) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                Devices.log(model() + " " + mac + " firmware update " + version + ": " + percent + "%");
            }
            mcuVersion = version;
            updating = false;
            standin.server.FilterRoutes.mcuVersionReported(mac, version);
            Devices.log(model() + " " + mac + " now runs firmware " + version);
        });
    }

    void report() {
        Consumer<StandInDevice> to = reporter;
        if (to != null) {
            to.accept(this);
        }
    }

    /** The MAC of the detector or fan this device is linked to; null when it is linked to none. */
    public String linkedTo() {
        return linkedTo;
    }

    public int linkNumber() {
        return linkNumber;
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }

    /** Sets the timer in hours (0 clears it); the device switches off when it runs out. */
    void setTimer(byte hours) {
        timer = hours;
        timerEnd = hours == 0 ? 0 : System.currentTimeMillis() + hours * 3600_000L;
    }

    int minutesLeft() {
        return timerEnd == 0 ? 0 : (int) Math.max(0, (timerEnd - System.currentTimeMillis() + 59_999) / 60_000);
    }

    private void expireTimer() {
        if (timerEnd != 0 && System.currentTimeMillis() >= timerEnd) {
            power = false;
            setTimer((byte) 0);
        }
    }

    /** 1 good, 2 fair, 3 poor: the air quality level the device shows for its PM2.5 reading. */
    byte airQuality() {
        return (byte) (pm <= 35 ? 1 : pm <= 75 ? 2 : 3);
    }

    /** A frame from this device: the protocol header with its MAC, codes and auth code, then body. */
    byte[] frame(boolean ack, byte... body) {
        return frame(macBytes, (byte) ((ack ? 0x02 : 0) | (locked ? 0x04 : 0)), company, type, authCode, body);
    }

    static synchronized byte[] frame(byte[] mac, byte flags, byte company, byte type, int authCode,
                                     byte... body) {
        byte[] frame = new byte[16 + body.length];
        frame[0] = (byte) 0xA1;
        frame[1] = flags;
        System.arraycopy(mac, 0, frame, 2, 6);
        frame[8] = (byte) (frame.length - 9);
        frameIndex = (frameIndex + 1) & 0x7FFF;
        frame[10] = (byte) (frameIndex >> 8);
        frame[11] = (byte) frameIndex;
        frame[12] = company;
        frame[13] = type;
        frame[14] = (byte) (authCode >> 8);
        frame[15] = (byte) authCode;
        System.arraycopy(body, 0, frame, 16, body.length);
        return frame;
    }

    static byte[] join(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] all = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, all, offset, part.length);
            offset += part.length;
        }
        return all;
    }

    /** A length byte and the text. */
    static byte[] text(String text) {
        return join(new byte[]{(byte) text.length()}, text.getBytes());
    }

    /** CRC-16/CCITT (0x1021, from 0xFFFF, inverted), high byte first, as the devices' frames end. */
    static byte[] crc16(byte[] data, int from, int to) {
        int crc = 0xFFFF;
        for (int i = from; i < to; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        crc = ~crc;
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }

    @Override
    public synchronized String toString() {
        return "power " + (power ? "on" : "off") + ", mode " + mode + ", speed " + speed + ", timer " + timer
                + "h, child lock " + (childLock & 0xFF) + ", light " + (light & 0xFF) + ", PM2.5 " + pm;
    }
}
