/*
 * Stand-in for the X50 air cleaner (device type 3): it takes the frames F0 72 <len> <type> 04
 * <function> ... <crc16> that DeviceCommandBuilder makes: function 02 sets one thing (power 5E,
 * mode 51, fan speed 52, timer 54, child lock 55, light 56, heating 53; 11 11 asks for the state),
 * function 0B stores a parameter (03 detector mode, 04 timer groups, 05 lowest automatic speed, 06
 * filter warning) and function 0C asks for one. It answers with the status frame F0 72 ... 84 02
 * and the parameter answer F0 72 ... 84 0C that Air50StatusParser reads.
 */
package standin.device;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class X50Device extends StandInDevice {

    /** Parameters by their number, as the app last set them. */
    final Map<Integer, byte[]> params = new HashMap<>();
    private int sequence;

    public X50Device(String mac) {
        this(mac, 3, 0xF2);
    }

    X50Device(String mac, int type, int company) {
        super(mac, type, company);
        params.put(3, new byte[]{0});
        params.put(4, new byte[32]);
        params.put(5, new byte[]{0, 1});
        params.put(6, new byte[]{0});
    }

    @Override
    public String model() {
        return "X50";
    }

    @Override
    byte[] command(byte[] body) {
        if (body.length < 12 || body[0] != (byte) 0xF0 || body[1] != 0x72) {
            return status();
        }
        switch (body[6]) {
            case 0x02:
                set(body[10], body[11], body[12]);
                return status();
            case 0x0B:
                int length = Math.min(body[11] & 0xFF, body.length - 14);
                params.put(body[10] & 0xFF, Arrays.copyOfRange(body, 12, 12 + length));
                return status();
            case 0x0C:
                byte[] value = params.getOrDefault(body[10] & 0xFF, new byte[1]);
                return frame(0x0C, join(new byte[]{body[10], (byte) value.length}, value));
            default:
                return status();
        }
    }

    /** Applies one "set" command: what, then its value (two bytes for the fan speed 58). */
    void set(byte what, byte value, byte low) {
        switch (what) {
            case 0x5E:
                power = value != 0x11;
                break;
            case 0x51:
                mode = value;
                break;
            case 0x52:
                speed = value;
                break;
            case 0x54:
                setTimer(value);
                break;
            case 0x55:
                childLock = value;
                break;
            case 0x56:
                light = value;
                break;
            case 0x53:
                ptc = value;
                break;
            default:
                break;
        }
    }

    @Override
    byte[] status() {
        byte[] d = new byte[27];
        d[0] = mode;
        d[1] = (byte) speed;
        d[2] = timer;
        d[3] = airQuality();
        d[4] = childLock;
        d[5] = light;
        d[6] = (byte) (power ? 0x00 : 0x11);
        int left = minutesLeft();
        d[7] = (byte) (left >> 8);
        d[8] = (byte) left;
        d[9] = (byte) (pm >> 8);
        d[10] = (byte) pm;
        d[17] = 100;
        return frame(0x02, d);
    }

    /** 02, then the device frame F0 72 <len> <type> 84 <function> <sequence> <count> data <crc16>. */
    byte[] frame(int function, byte[] data) {
        sequence = (sequence + 1) & 0xFFFF;
        byte[] f = join(new byte[]{(byte) 0xF0, 0x72, 0, 0, type, (byte) 0x84, (byte) function,
                (byte) (sequence >> 8), (byte) sequence, (byte) data.length}, data, new byte[2]);
        f[2] = (byte) ((f.length - 2) >> 8);
        f[3] = (byte) (f.length - 2);
        byte[] crc = crc16(f, 2, f.length - 2);
        f[f.length - 2] = crc[0];
        f[f.length - 1] = crc[1];
        return join(new byte[]{0x02}, f);
    }
}
