/*
 * Decodes the fixed 16-byte header of an incoming wi-fi packet into a ProtocolHeader. It checks
 * the length, the leading version byte and the declared content length before reading any field.
 * parseHeader logs a warning and returns null for every rejected packet, so callers must check for
 * null. Bytes past the header are copied into order, and ProtocolHeader.toString formats the
 * decoded fields for logging.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.parser;

import android.util.Log;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.ByteUtils;

import java.util.Arrays;

public class PacketParser{
    private static final String TAG = "h";

    /**
     * Plain holder filled only by parseHeader; order stays null when the packet is exactly 16
     * bytes long.
     */
    protected static class ProtocolHeader {
        boolean needsAck;
        boolean wifiLocked;
        int contentLength;
        int authCode;
        byte companyCode;
        byte deviceType;
        long macAddress;

        byte order[];

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("ProtocolHeader{");
            builder.append("macAddress= ").append(NetworkUtils.longToMacString(macAddress));
            builder.append(", wifiLocked= ").append(wifiLocked);
            builder.append(", companyCode= ").append(ByteUtils.toHexByte(companyCode));
            builder.append(", deviceType= ").append(ByteUtils.toHexByte(deviceType));
            builder.append(", authCode= ").append(authCode);
            builder.append(", contentLength= ").append(contentLength);

            builder.append("\n, order= ");
            builder.append(order == null ? " null " : ByteUtils.joinHex(order, " "));

            builder.append('}');
            return builder.toString();
        }
    }

    protected static ProtocolHeader parseHeader(byte[] pkgBuffer) {
        // Rejects null or short buffers first, so every fixed index up to 0x0F read below is in
        // range.
        if (pkgBuffer == null || pkgBuffer.length < 16) {
            Log.w(TAG, "Packet header is incomplete.");
            return null;
        }
        if (pkgBuffer[0x00] != (byte)0xA1) {
            Log.w(TAG, "Wrong Protocol Version.");
            return null;
        }
        // Masking makes the length byte unsigned (0..255). It counts the bytes from index 9 on, so
        // a 20-byte buffer allows at most 11, and a value of 12 returns null.
        int contentLength = pkgBuffer[0x08] & 0xFF;
        if (contentLength > pkgBuffer.length - 0x09) {
            Log.w(TAG, "Packet content is incomplete.");
            return null;
        }

        ProtocolHeader header = new ProtocolHeader();

        // Byte 1 carries flag bits: 0x02 means an acknowledgement is needed and 0x04 means the
        // wi-fi is locked.
        header.needsAck = (pkgBuffer[0x01] & 0x02) != 0;
        int seqNumber = pkgBuffer[0x01] & 0x00;
        header.contentLength = contentLength;
        header.wifiLocked = (pkgBuffer[0x01] & 0x04) != 0;
        // Bytes 2 to 7 hold the six-byte MAC address.
        header.macAddress = NetworkUtils.macBytesToLong(Arrays.copyOfRange(pkgBuffer, 0x02, 0x08));
        byte randomCode1 = pkgBuffer[0x0A];
        byte randomCode2 = pkgBuffer[0x0B];
        header.companyCode = pkgBuffer[0x0C];
        header.deviceType = pkgBuffer[0x0D];
        // Big-endian 16-bit value from bytes 14 and 15, each masked to stay unsigned; bytes 0x01
        // and 0x02 give 258.
        header.authCode = ((pkgBuffer[0x0E] & 0xFF) << 8) | (pkgBuffer[0x0F] & 0xFF);


        if (pkgBuffer.length > 16){
            // the rest of the packet after the header is kept as the order
            try {
                header.order = Arrays.copyOfRange(pkgBuffer, 0x10, pkgBuffer.length);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return header;
    }
}
