/*
 * Stand-in for the G30 fresh-air fan (device type 4): it takes the same frames as the X50 and,
 * besides, the fan speed as a two-byte value (58); its status frame adds the temperature,
 * humidity, CO2 and heating readings and the fan speed, as AirCleanerDataParser2 reads them.
 */
package standin.device;

public class G30Device extends X50Device {

    public G30Device(String mac) {
        super(mac, 4, 0xF3);
        speed = 200;
    }

    @Override
    public String model() {
        return "G30";
    }

    @Override
    void set(byte what, byte value, byte low) {
        if (what == 0x58) {
            speed = (value & 0xFF) << 8 | (low & 0xFF);
        } else if (what != 0x52) {
            super.set(what, value, low);
        }
    }

    @Override
    byte[] status() {
        byte[] s = super.status();
        // the X50 fields, then the G30's own from data byte 11 on (status byte 22 = 11 + 11)
        s[22] = temperature;
        s[23] = humidity;
        s[24] = (byte) (co2 >> 8);
        s[25] = (byte) co2;
        s[26] = ptc;
        s[35] = (byte) (speed >> 8);
        s[36] = (byte) speed;
        byte[] crc = crc16(s, 3, s.length - 2);
        s[s.length - 2] = crc[0];
        s[s.length - 1] = crc[1];
        return s;
    }
}
