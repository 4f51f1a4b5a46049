/*
 * Decodes frames whose second byte is 0xF5 into the matching Device. A 17-byte frame of type 0xA1
 * or 0xA2 carries PM2.5 and the linkage code, while types 0xA3 and 0xA4 carry the backlight
 * setting in byte 5. Before the type is checked, every frame of at least 7 bytes for a known
 * device raises a TCP or UDP connection event if needed and marks the device synchronized.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.parser;

import com.pelralia.threefivetwoaircleaner.codec.ByteUtils;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.DeviceConnectionEvent;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.store.db.DevicePmHolder;

public class PmBacklightParser
{
    public static void parse(byte[] data, long did, boolean isTcp) {
        Device device = DeviceCollection.getInstance().getDevice(did);

        if (null == device)
        {
            return;
        }

        if (data == null || data.length < 7) {
            return;
        }

        if (isTcp)
        {
            if (!device.isOnline())
            {
                CommonEventManager.getInstance().dispatchEvent(new DeviceConnectionEvent(did, DeviceConnectionEvent.ConnectionCode.TCP_ACCESSIBLE));
            }
        }
        else
        {
            if (!device.isLocalConnect())
            {
                CommonEventManager.getInstance().dispatchEvent(new DeviceConnectionEvent(did, DeviceConnectionEvent.ConnectionCode.UDP_ACCESSIBLE));
            }
        }

        device.setDeviceStateSynchronized();

        // PM2.5 is byte 3 times 256 plus byte 4. It is always recorded in DevicePmHolder over TCP,
        // but over UDP only when the device isn't online.
        if (data[1] == (byte) 0xF5 && (data[2] == (byte) 0xA1 || data[2] == (byte) 0xA2) && data.length == 17)
        {
            //PM2.5值
            int pm = Integer.parseInt(ByteUtils.toHexByte(data[4]), 16) + Integer.parseInt(ByteUtils.toHexByte(data[3]), 16) * 256;
            device.setPm(pm);
            /***
             * 本地连接接收PM2.5数据处理
             */
            if (isTcp)
            {
                DevicePmHolder.getsInstance().upDatePm(device.getMacAddress(), pm);
            }
            else if (!isTcp && !device.isOnline())
            {
                DevicePmHolder.getsInstance().upDatePm(device.getMacAddress(), pm);
            }
            device.setLinkage(data[7]);
        }
        else if (data[1] == (byte) 0xF5 && data[2] == (byte) 0xA3 && data[3] == 0x03 && data[4] == 0x01 && data.length == 7)
        {
            device.setBackLight(data[5]);
        }
        else if (data[1] == (byte) 0xF5 && data[2] == (byte) 0xA4 && data[4] == 0x01)
        {
            // Type 0xA4 needs only the 7 bytes checked above and 0x01 in byte 4, whereas 0xA3 must
            // be exactly 7 bytes with 0x03 and 0x01 in bytes 3 and 4.
            device.setBackLight(data[5]);
        }
    }
}
