/*
 * Stand-in for the X83 air cleaner (device type 2): it takes the cleaner commands A5 A0 <what>
 * <code> 00 <sum> (power 5E, mode 51, fan speed 52, timer 54, child lock 55, light 56) and an empty
 * command as a request for its state, and answers with the 33-byte status frame 02 5A A1 ... that
 * AirCleanerDataParser reads. A filter is changed in two steps: the place (57) is acknowledged
 * with 02 5A AA 55 55 22 88, the new filter's serial number (A5 A3 ...) with 02 5A AA 33 55 22 88.
 */
package standin.device;

public class X83Device extends StandInDevice {

    /** The serial numbers of the filters in its three places (null: as it left the factory). */
    final String[] filters = new String[3];

    public X83Device(String mac) {
        super(mac, 2, 0xF1);
        // the X83 tells its child lock the other way round: 0x00 unlocked, 0x11 locked
        childLock = 0x00;
    }

    /** The serial number of the filter in this place (1 to 3); null for the factory's. */
    public synchronized String filter(int place) {
        return filters[place - 1];
    }

    @Override
    public String model() {
        return "X83";
    }

    @Override
    byte[] command(byte[] body) {
        // a new filter: its serial number, place, hours in all and used, alarm level (A5 A3 ...)
        if (body.length >= 25 && body[0] == (byte) 0xA5 && body[1] == (byte) 0xA3) {
            filters[body[19] - 1] = new String(body, 2, 17).trim();
            Devices.log(model() + " " + mac + " filter " + body[19] + " is now " + filters[body[19] - 1]);
            return new byte[]{0x02, 0x5A, (byte) 0xAA, 0x33, 0x55, 0x22, (byte) 0x88};
        }
        if (body.length >= 6 && body[0] == (byte) 0xA5 && body[1] == (byte) 0xA0) {
            byte code = body[3];
            switch (body[2]) {
                case 0x5E:
                    power = code != 0x11;
                    break;
                case 0x51:
                    mode = code;
                    break;
                case 0x52:
                    speed = code;
                    break;
                case 0x54:
                    setTimer(code);
                    break;
                case 0x55:
                    childLock = code;
                    break;
                case 0x56:
                    light = code;
                    break;
                case 0x53:
                    ptc = code;
                    break;
                case 0x57:
                    // a filter is to be changed in this place: the device waits for its serial number
                    return new byte[]{0x02, 0x5A, (byte) 0xAA, 0x55, 0x55, 0x22, (byte) 0x88};
                default:
                    break;
            }
        }
        return status();
    }

    @Override
    byte[] status() {
        byte[] s = new byte[33];
        s[0] = 0x02;
        s[1] = 0x5A;
        s[2] = (byte) 0xA1;
        s[3] = mode;
        s[4] = (byte) speed;
        s[5] = timer;
        s[6] = airQuality();
        s[7] = childLock;
        s[8] = light;
        s[9] = (byte) (power ? 0x00 : 0x11);
        int left = minutesLeft();
        s[10] = (byte) (left >> 8);
        s[11] = (byte) left;
        s[12] = (byte) (pm >> 8);
        s[13] = (byte) pm;
        s[20] = 100;
        return s;
    }
}
