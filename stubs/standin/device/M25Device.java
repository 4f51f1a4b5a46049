/*
 * Stand-in for the M25 PM2.5 detector (device type 1): asked for its readings (an empty command)
 * it answers 04 F5 A1 <PM2.5> ... as PmBacklightParser reads it; FA A4 asks for its backlight
 * setting and FA A3 sets it, both answered 04 F5 A3/A4 03 01 <setting> <sum>.
 */
package standin.device;

public class M25Device extends StandInDevice {

    byte backlight = 1;
    byte linkage;

    public M25Device(String mac) {
        super(mac, 1, 0xF1);
    }

    /** The backlight setting as the detector keeps it (0 off). */
    public synchronized int backlight() {
        return backlight;
    }

    @Override
    public String model() {
        return "M25";
    }

    @Override
    byte[] command(byte[] body) {
        if (body.length >= 4 && body[0] == (byte) 0xFA && (body[1] == (byte) 0xA3 || body[1] == (byte) 0xA4)) {
            if (body[1] == (byte) 0xA3 && body.length >= 5) {
                backlight = body[4];
            }
            byte[] answer = {0x04, (byte) 0xF5, body[1], 0x03, 0x01, backlight, 0};
            for (int i = 1; i < 6; i++) {
                answer[6] += answer[i];
            }
            return answer;
        }
        return status();
    }

    @Override
    byte[] status() {
        byte[] s = new byte[17];
        s[0] = 0x04;
        s[1] = (byte) 0xF5;
        s[2] = (byte) 0xA1;
        s[3] = (byte) (pm >> 8);
        s[4] = (byte) pm;
        s[5] = temperature;
        s[6] = humidity;
        s[7] = linkage;
        return s;
    }

    @Override
    public synchronized String toString() {
        return "PM2.5 " + pm + ", backlight " + backlight;
    }
}
