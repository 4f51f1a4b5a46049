/*
 * Stand-in for the G45 fresh-air fan: a G30 (device type 4) with the super-carbon filter, which
 * its status frame tells by the high half of the mode byte; it keeps the lowest fan speed of the
 * automatic mode (parameter 05, in m³/h) that the app sets and asks for.
 */
package standin.device;

public class G45Device extends G30Device {

    public G45Device(String mac) {
        super(mac);
        params.put(5, new byte[]{0, 100});
    }

    @Override
    public String model() {
        return "G45";
    }

    /** The lowest automatic fan speed in m³/h, as the app last set it. */
    public synchronized int autoMinSpeed() {
        byte[] value = params.get(5);
        return (value[0] & 0xFF) << 8 | (value[1] & 0xFF);
    }

    @Override
    byte[] status() {
        byte[] s = super.status();
        // data byte 0 (status byte 11): the mode, with the filter kind in its high half
        s[11] |= 0x10;
        byte[] crc = crc16(s, 3, s.length - 2);
        s[s.length - 2] = crc[0];
        s[s.length - 1] = crc[1];
        return s;
    }
}
