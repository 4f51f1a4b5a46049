/*
 * Starts and stops the device stand-ins of a run: the cloud (WorkServer), the LAN (Lan) and the
 * devices on it. Their log goes to standard output and, when the system property "standin.log"
 * names a file, to that file too.
 */
package standin.device;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public final class Devices {

    private static Lan lan;

    private Devices() {
    }

    /** Starts the cloud and the LAN with these devices switched on, stopping what runs already. */
    public static synchronized void start(StandInDevice... devices) throws IOException {
        stop();
        WorkServer.start();
        lan = new Lan();
        for (StandInDevice device : devices) {
            add(device);
        }
    }

    public static synchronized void stop() {
        if (lan != null) {
            lan.close();
            lan = null;
        }
        WorkServer.stop();
    }

    /** Switches a device on: it is on the LAN, and in the cloud once it has joined a network. */
    public static synchronized void add(StandInDevice device) {
        lan.add(device);
        if (device.isConfigured() && WorkServer.get() != null) {
            WorkServer.get().attach(device, false);
        }
    }

    /** The device with this MAC, or else the first one of this model ("X83", ...); null if none. */
    public static StandInDevice get(String macOrModel) {
        if (lan == null) {
            return null;
        }
        StandInDevice device = lan.devices.get(macOrModel.toUpperCase());
        for (StandInDevice each : lan.devices.values()) {
            if (device == null && each.model().equalsIgnoreCase(macOrModel)) {
                device = each;
            }
        }
        return device;
    }

    /** Presses the pairing button of the device with this MAC or of this model. */
    public static void pair(String macOrModel) {
        StandInDevice device = get(macOrModel);
        if (device == null) {
            throw new IllegalArgumentException("no stand-in device " + macOrModel);
        }
        device.pair();
    }

    /** A device was linked to the detector with this MAC or unlinked: it shows whether any is linked. */
    static synchronized void linked(String detectorMac) {
        StandInDevice detector = lan == null ? null : lan.devices.get(detectorMac);
        if (detector instanceof M25Device) {
            boolean any = false;
            for (StandInDevice each : lan.devices.values()) {
                any |= detectorMac.equals(each.linkedTo);
            }
            ((M25Device) detector).linkage = (byte) (any ? 1 : 0);
            detector.report();
        }
    }

    /** One factory-fresh device of each model, for the start command. */
    public static StandInDevice[] oneOfEach() {
        return new StandInDevice[]{new X83Device("ACCF23000083"), new X50Device("ACCF23000050"),
                new G30Device("ACCF23000030"), new M25Device("ACCF23000025")};
    }

    static void thread(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    static void log(String line) {
        String text = "[stand-in devices] " + line;
        System.out.println(text);
        String file = System.getProperty("standin.log");
        if (file != null) {
            new java.io.File(file).getAbsoluteFile().getParentFile().mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
                out.println(text);
            } catch (IOException e) {
                System.out.println("[stand-in devices] cannot write the log: " + e);
            }
        }
    }
}
