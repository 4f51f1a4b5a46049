/*
 * Builds the byte frames the app sends to networked devices, with one static builder per command.
 * Each public builder writes a command payload, which may be empty, into a ByteArrayOutputStream
 * and passes it to buildFrame. buildFrame wraps the payload in a header byte, a flag byte, the
 * target MAC, a length byte and a data section. The data section carries a sequence number,
 * company code, type code and auth code. Per-device builders take those fields from a Device as
 * hex strings, while broadcast and setup builders use fixed codes and auth tables from ByteTables.
 * The only state carried between calls is the rolling sequence counter, which each frame reads and
 * advances under sequenceLock.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.os.Bundle;

import com.pelralia.droid.util.ByteUtils;
import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.f.ByteTables;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Has no instance state: every builder is static and returns a freshly built array.
 */
public final class DeviceCommandBuilder {
	
	/**
	 * Rolling frame counter shared by every builder. It runs from 0 through 0x7FFF and then
	 * restarts at 0, and it is read and advanced only inside buildFrame while holding
	 * sequenceLock.
	 */
	private static int sequence = 0;
	
	/**
	 * Flag byte placed right after the 0xA1 header: 0x04 when the caller says the device is
	 * connected, otherwise 0x00. Per-device builders pass runMode == 1, so a run mode of 2 yields
	 * 0x00.
	 */
	private static byte toFlagByte(boolean isConnected) {
		return isConnected ? (byte)0x04 : (byte)0x00;
	}
	
	/**
	 * Broadcast discovery frame. The all-F MAC is used with company 0xF1, type 0x01 and the
	 * broadcast auth table, and the payload is the single byte 0x23. buildBroadcastPairing differs
	 * only in using type 0x02.
	 */
	public static byte[] buildBroadcastQuery() {
		//command
		ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x23);
		} catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
			false, 
			"FFFFFFFFFFFF", 
			(byte)0xF1,  //11110001  
			(byte)0x01, 
			ByteTables.broadcastAuthCode, 
			commandBuf
		);
	}
	
	/**
	 * Sends the same 0x23 payload as the broadcast query, but addressed with the device's own MAC,
	 * company, type and auth code parsed from its hex strings.
	 */
	public static byte[] buildQuery(Device device) {
		//command
		ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x23);
		} catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
			device.getRunMode() == 1, 
			device.getMacAddress(), 
			ByteUtils.hexToByte(device.getCompanyCode()),
			ByteUtils.hexToByte(device.getDeviceType()),
			ByteUtils.hexToBytes(device.getAuthCode()), 
			commandBuf
		);
	}
	
	/**
	 * Link payload: three fixed bytes 03 FA A0, then a four-byte tail chosen by linkValue. Any
	 * value other than 0 or 1 leaves only the three fixed bytes in the payload.
	 */
	public static byte[] buildLinkCommand(Device device, Bundle bundle) {
		// Bundle.getInt returns 0 for a missing key, so an absent linkValue selects case 0.
		int linkValue = bundle.getInt("linkValue");
		ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		// If anything inside the try throws, the bytes already written stay in the buffer and a
		// frame is still built around that partial payload; the same holds for every builder
		// below.
		try {
			commandBuffer.write((byte)0x03);
			commandBuffer.write((byte)0xFA);
			commandBuffer.write((byte)0xA0);
			switch(linkValue) {
			case 0:
				commandBuffer.write((byte)0xA5);
				commandBuffer.write((byte)0x00);
				commandBuffer.write((byte)0x00);
				commandBuffer.write((byte)0x3F);
				break;
			case 1:
				commandBuffer.write((byte)0xA0);
				commandBuffer.write((byte)0x00);
				commandBuffer.write((byte)0x00);
				commandBuffer.write((byte)0x3A);
				break;
			}
		}catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				device.getRunMode() == 1, 
				device.getMacAddress(), 
				ByteUtils.hexToByte(device.getCompanyCode()),
				ByteUtils.hexToByte(device.getDeviceType()),
				ByteUtils.hexToBytes(device.getAuthCode()),
				commandBuf
				);
	}
	
	/**
	 * Sends the one-byte payload 0x85, addressed with the device's stored fields.
	 */
	public static byte[] buildSimpleCommand(Device device, String command) {
		ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x85);
		}catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				device.getRunMode() == 1, 
				device.getMacAddress(), 
				ByteUtils.hexToByte(device.getCompanyCode()),
				ByteUtils.hexToByte(device.getDeviceType()),
				ByteUtils.hexToBytes(device.getAuthCode()),
				commandBuf
				);
	}

	/**
	 * Four-byte payload 0x86, on/off, 0x04, 0x00, so power on gives 86 01 04 00. buildFlagCommand2
	 * and buildFlagCommand3 share this shape, with 0x02 and 0x84 as the third byte.
	 */
	public static byte[] buildPowerCommand(Device device, boolean power) {
		ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x86);
			commandBuffer.write(power ? (byte)0x01 : (byte)0x00);
			commandBuffer.write((byte)0x04);
			commandBuffer.write((byte)0x00);
		}catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				device.getRunMode() == 1, 
				device.getMacAddress(), 
				ByteUtils.hexToByte(device.getCompanyCode()),
				ByteUtils.hexToByte(device.getDeviceType()),
				ByteUtils.hexToBytes(device.getAuthCode()),
				commandBuf
				);
	}
	
	/**
	 * Setup frames take a bare MAC hex string instead of a Device. They send flag 0x00, fixed
	 * company 0xA1, type 0xAA and the setup auth table; here the payload is 0x81.
	 */
	public static byte[] buildPairCommand(String mac) {
		ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x81);
		} catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
			false, 
			mac, 
			(byte)0xA1, 
			(byte)0xAA, 
			ByteTables.setupAuthCode, 
			commandBuf
		);
	}
	
	/**
	 * Uses the same setup addressing as buildPairCommand, with payload 0x61. buildTimeSyncCommand
	 * also starts with 0x61, but it targets a known device and appends a timestamp.
	 */
	public static byte[] buildRegisterCommand(String mac, String subKey) {
		ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x61);  //01100001
		} catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
			false, 
			mac, 
			(byte)0xA1, 
			(byte)0xAA, 
			ByteTables.setupAuthCode, 
			commandBuf
		);
	}
	
	/**
	 * Unlike the other per-device builders, this one takes the flag from the caller's isConnected
	 * rather than from the device's run mode.
	 */
	public static byte[] buildStatusRequest(boolean isConnected, Device device) {
		ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x24);  //00100100
			// The MAC is repeated inside the payload after 0x24, so it appears both in the frame
			// header and in the command bytes. If this write throws, only the 0x24 stays in the
			// payload.
			commandBuffer.write(ByteUtils.hexToBytes(device.getMacAddress()));
		} catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
			isConnected, 
			device.getMacAddress(), 
			ByteUtils.hexToByte(device.getCompanyCode()),
			ByteUtils.hexToByte(device.getDeviceType()),
			ByteUtils.hexToBytes(device.getAuthCode()), 
			commandBuf
		);
	}
	
	/**
	 * Frame layout: 0xA1, flag, MAC bytes, one length byte, then the data section. The data
	 * section holds 0x00, the sequence, company code, type code, auth code and command, in that
	 * order. authCode and command must be non-null, because writing a null array throws
	 * NullPointerException, which the IOException catch does not handle.
	 */
	private static byte[] buildFrame(boolean isConnected, String mac, byte companyCode, 
		byte type, byte[] authCode, byte[] command) {
		//Code
		byte flag = toFlagByte(isConnected);
		//macBuf
		byte[] macBuf = ByteUtils.hexToBytes(mac);
		//Data
		byte[] dataBuf = null;
		int frameSequence;
		// Reading and advancing the counter as one step under the lock keeps two threads that
		// build frames at once from stamping the same sequence.
		synchronized(sequenceLock) {
			frameSequence = sequence;
			// Wraps after the top value: a frame stamped 0x7FFF leaves the counter at 0, and the
			// next frame is stamped 0.
			sequence = (sequence < 0x7FFF) ? sequence + 1 : 0;
		}
		ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();
		try{
			dataBuffer.write((byte)0x00);
			// The counter never exceeds 0x7FFF, so the short cast keeps its value exactly and
			// never turns negative.
			dataBuffer.write(ByteUtils.shortToBytes((short)frameSequence));
			dataBuffer.write(companyCode);
			dataBuffer.write(type);
			dataBuffer.write(authCode);
			dataBuffer.write(command);
		} catch (IOException e) {
		}
		dataBuf = dataBuffer.toByteArray();
	
		//frame
		ByteArrayOutputStream dataFrame = new ByteArrayOutputStream();
		try {
			dataFrame.write((byte)0xA1);
			dataFrame.write(flag);
			dataFrame.write(macBuf);
			// write(int) keeps only the low 8 bits, so the length field covers 0 to 255. A
			// 300-byte data section would be recorded as 44.
			dataFrame.write(dataBuf.length);
			dataFrame.write(dataBuf);
		} catch (IOException e) {
		}
		return dataFrame.toByteArray();
	}
	
	/**
	 * Lock guarding sequence. Static fields are initialised before any static method runs, so
	 * declaring it after buildFrame is harmless.
	 */
	private static final Object sequenceLock = new Object();

    /**
     * Discovery variant with type 0x02; its payload and broadcast addressing match
     * buildBroadcastQuery.
     */
    public static byte[] buildBroadcastPairing() {
		//command
		ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x23); //00100011
		} catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
			false, 
			"FFFFFFFFFFFF", 
			(byte)0xF1, 
			(byte)0x02, 
			ByteTables.broadcastAuthCode, 
			commandBuf
		);
	}

    /**
     * Per-device request with the one-byte payload 0x62.
     */
    public static byte[] buildInfoRequest(Device device) {
		//command
		ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x62);
		} catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
			device.getRunMode() == 1, 
			device.getMacAddress(), 
			ByteUtils.hexToByte(device.getCompanyCode()),
			ByteUtils.hexToByte(device.getDeviceType()),
			ByteUtils.hexToBytes(device.getAuthCode()), 
			commandBuf
		);
	}
    
    /**
     * Mode payload in the pattern several builders share: 0x01, 0xA5, 0xA0, an opcode (here 0x51),
     * a value, 0x00, then a checksum byte. The checksum comes from ByteUtils.sumBytes over A5, A0,
     * the opcode and the value.
     */
    public static byte[] buildModeSetCommand(Device device, Bundle b) {
    	int modeTypeValue = b.getInt("modeType");
		ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		byte value = 0x00;
		// Modes 1 to 4 pass through unchanged. Any other value becomes 0xFF, including a missing
		// key, which getInt reads as 0.
		switch(modeTypeValue) {
		case 1:
			value = 0x01;
			break;
		case 2:
			value = 0x02;
			break;
		case 3:
			value = 0x03;
			break;
		case 4:
			value = 0x04;
			break;
		default:
			value = (byte)0xFF;
			break;
		}
		try {
			commandBuffer.write((byte)0x01);
			commandBuffer.write((byte)0xA5);
			commandBuffer.write((byte)0xA0);
			commandBuffer.write((byte)0x51);
			commandBuffer.write(value);
			commandBuffer.write((byte)0x00);
			//checksum
			byte[] checkData = new byte[5];
			checkData[0] = (byte)0xA5;
			checkData[1] = (byte)0xA0;
			checkData[2] = (byte)0x51;
			checkData[3] = value;
			// write(int) sends only the low byte of whatever sumBytes returns.
			commandBuffer.write(ByteUtils.sumBytes(checkData));
		}catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				device.getRunMode() == 1, 
				device.getMacAddress(), 
				ByteUtils.hexToByte(device.getCompanyCode()),
				ByteUtils.hexToByte(device.getDeviceType()),
				ByteUtils.hexToBytes(device.getAuthCode()),
				commandBuf
				);
	}
    
    /**
     * Same 86 xx yy 00 shape as buildPowerCommand with 0x02 as the third byte, so true gives 86 01
     * 02 00.
     */
    public static byte[] buildFlagCommand2(Device device, boolean packdetectionValue) {
    	//command
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
    	try {
			commandBuffer.write((byte)0x86);
			commandBuffer.write(packdetectionValue ? (byte)0x01 : (byte)0x00);
			commandBuffer.write((byte)0x02);
			commandBuffer.write((byte)0x00);
		}catch (Exception e) {
		}
    	byte[] commandBuf = commandBuffer.toByteArray();
		
    	return buildFrame(
				device.getRunMode() == 1, 
				device.getMacAddress(), 
				ByteUtils.hexToByte(device.getCompanyCode()),
				ByteUtils.hexToByte(device.getDeviceType()),
				ByteUtils.hexToBytes(device.getAuthCode()),
				commandBuf
				);
    }
    
    /**
     * Cloud key payload: type 0x82, then three length-prefixed fields. These are the fixed key
     * from ByteTables, then the stored username and password as UTF-8. Each length is a single
     * byte written with write(int), so only lengths up to 255 are carried faithfully.
     */
    public static byte[] buildCloudKeyCommand(String mac) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			// The credentials are read before any byte is written. If reading them throws, the
			// payload stays empty and a frame with an empty command is still returned.
			PreferenceStore store = new PreferenceStore(MyApplication.getInstance());
			byte[] username = store.getUsername().getBytes("UTF-8");
			byte[] password = store.getPassword().getBytes("UTF-8");
			commandBuffer.write((byte)0x82);                       //Type
			commandBuffer.write(ByteTables.cloudKey.length);       //Key Length
			commandBuffer.write(ByteTables.cloudKey);              //Key
			commandBuffer.write(username.length);                  //Username Length
			commandBuffer.write(username);                         //Username
			commandBuffer.write(password.length);                  //Password Length
			commandBuffer.write(password);                         //Password
		} catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
			false, 
			mac, 
			(byte)0xA1, //Company Code 
			(byte)0xAA, //Type Code
			ByteTables.setupAuthCode, 
			commandBuf
		);
    }

    /**
     * Alias payload: 0x65, one length byte, then the UTF-8 alias.
     */
    public static byte[] buildNameCommand(Device device) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
    	try {
			commandBuffer.write((byte)0x65);     //01100101
			byte[] alias = device.getAlias().getBytes("UTF-8");
			// The cast keeps the low 8 bits, so a 300-byte alias is announced as 44 while all 300
			// bytes follow.
			commandBuffer.write((byte)alias.length);
			commandBuffer.write(alias);
		} catch (Exception e) {
		}
    	byte[] commandBuf = commandBuffer.toByteArray();
		
    	return buildFrame(
				device.getRunMode() == 1, 
				device.getMacAddress(), 
				ByteUtils.hexToByte(device.getCompanyCode()),
				ByteUtils.hexToByte(device.getDeviceType()),
				ByteUtils.hexToBytes(device.getAuthCode()),
				commandBuf
				);
    }
    
    /**
     * Wind speed payload with opcode 0x52, in the same 01 A5 A0 pattern with a trailing checksum.
     */
    public static byte[] buildWindSpeedCommand(Device device, Bundle bundle) {
    	int type = bundle.getInt("windSpeed");
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
    	int value = -1;
    	// Speeds 1 to 6 map to themselves. Any other value, including a missing key read as 0,
    	// stays -1, and the byte casts turn it into 0xFF in both the payload and checkData.
    	switch(type) {
    	case 1:
    		value = 0x01;
    		break;
    	case 2:
    		value = 0x02;
    		break;
    	case 3:
    		value = 0x03;
    		break;
    	case 4:
    		value = 0x04;
    		break;
    	case 5:
    		value = 0x05;
    		break;
    	case 6:
    		value = 0x06;
    		break;
    	}
    	try{
			commandBuffer.write((byte)0x01);
			commandBuffer.write((byte)0xA5);
			commandBuffer.write((byte)0xA0);
			commandBuffer.write((byte)0x52);
			commandBuffer.write((byte)value);
			commandBuffer.write((byte)0x00);
			//checksum
			byte[] checkData = new byte[5];
			checkData[0] = (byte)0xA5;
			checkData[1] = (byte)0xA0;
			checkData[2] = (byte)0x52;
			checkData[3] = (byte)value;
			commandBuffer.write(ByteUtils.sumBytes(checkData));
		} catch(Exception e) {
		}
    	byte[] commandBuf = commandBuffer.toByteArray();
		
    	return buildFrame(
				device.getRunMode() == 1, 
				device.getMacAddress(), 
				ByteUtils.hexToByte(device.getCompanyCode()),
				ByteUtils.hexToByte(device.getDeviceType()),
				ByteUtils.hexToBytes(device.getAuthCode()),
				commandBuf
				);
    }

    /**
     * Same shape as buildPowerCommand with 0x84 as the third byte.
     */
    public static byte[] buildFlagCommand3(Device mDevice, boolean packdetectionValue) {
		ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x86);
			commandBuffer.write(packdetectionValue ? (byte)0x01 : (byte)0x00);
			commandBuffer.write((byte)0x84);
			commandBuffer.write((byte)0x00);
		} catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
	}

    /**
     * Single-byte payload 0x83, addressed with the device's stored fields.
     */
    public static byte[] buildCommand125(Device mDevice) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x83);
		} catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
	}

    /**
     * Opcode 0x57 with the bundle position as its value.
     */
    public static byte[] buildSendCodeCommand(Device mDevice, Bundle b) {
		int value = b.getInt("sendCodeToDevicePosion");
		ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		int content2 = -1;
		// Positions 1 to 3 are sent as themselves. Any other value, or a missing key read as 0,
		// stays -1 and goes out as 0xFF.
		switch(value){    //sendcodetodeviceposion
		case 1:
			content2 = 0x01;
			break;
		case 2:
			content2 = 0x02;
			break;
		case 3:
			content2 = 0x03;
			break;
		}
		try{
			commandBuffer.write((byte)0x01);
			commandBuffer.write((byte)0xA5);
			commandBuffer.write((byte)0xA0);
			commandBuffer.write((byte)0x57);
			commandBuffer.write((byte)content2);
			commandBuffer.write((byte)0x00);
			//checksum
			byte[] checkData = new byte[5];
			checkData[0] = (byte)0xA5;
			checkData[1] = (byte)0xA0;
			checkData[2] = (byte)0x57;
			checkData[3] = (byte)content2;
			commandBuffer.write(ByteUtils.sumBytes(checkData));
		} catch(Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
	}

    /**
     * Seven fixed bytes starting with 03 FA. Unlike the 01 A5 A0 commands, this payload carries no
     * computed checksum.
     */
    public static byte[] buildSyncCommand(Device mDevice) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
    	try {
			commandBuffer.write((byte)0x03);
			commandBuffer.write((byte)0xFA);
			commandBuffer.write((byte)0xAA);
			commandBuffer.write((byte)0x33);
			commandBuffer.write((byte)0x55);
			commandBuffer.write((byte)0x22);
			commandBuffer.write((byte)0x88);
		} catch (Exception e) {
		}
    	byte[] commandBuf = commandBuffer.toByteArray();
		
    	return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
    }

    /**
     * Filter life payload, written only when smString is non-empty. It is 01 A5 A3, the UTF-8 SM
     * bytes, position, 0x0F, two bytes each of total age and used life, four reserved zeros, then
     * a checksum.
     */
    public static byte[] buildFilterLifeCommand(Device mDevice, Bundle b) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
    	String smString = b.getString("smString");
    	int position = b.getInt("position");
    	int totalAge = b.getInt("totalAge");
    	int hasUsedLifeTime = b.getInt("hasUsedLifeTime");
    	byte[] tempTotalAge = ByteUtils.intToBytes(totalAge);
    	byte[] tempUsedLifeTime = ByteUtils.intToBytes(hasUsedLifeTime);
    	// With a null or empty smString nothing is written, and the frame carries an empty
    	// command.
    	if(smString!=null&&!"".equals(smString)){
	    	byte[] tempSM = null;
	    	try {
				tempSM = smString.getBytes("UTF-8");
				commandBuffer.write((byte)0x01);
				commandBuffer.write((byte)0xA5);
				commandBuffer.write((byte)0xA3);
				commandBuffer.write(tempSM);
				commandBuffer.write((byte)position);
				commandBuffer.write((byte)0x0F);  //valueData
				// Only elements 2 and 3 of each array from intToBytes are sent, so each value
				// contributes two bytes and the rest of the int is dropped.
				byte totalAgeHigh = tempTotalAge[2];
				commandBuffer.write(totalAgeHigh);
				byte totalAgeLow = tempTotalAge[3];
				commandBuffer.write(totalAgeLow);
				byte usedLifeHigh = tempUsedLifeTime[2];
				commandBuffer.write(usedLifeHigh);
				byte usedLifeLow = tempUsedLifeTime[3];
				commandBuffer.write(usedLifeLow);
				commandBuffer.write((byte)0x00);  //reserve
				commandBuffer.write((byte)0x00);
				commandBuffer.write((byte)0x00);
				commandBuffer.write((byte)0x00);  //reserve

				//checksum over the 12 header bytes followed by the SM bytes
				int dataLength = 8 + 2 + 2 + tempSM.length;
				// The checksum array orders fields differently from the payload. Indices 0 to 7
				// mirror the bytes sent after the SM text, 8 to 11 stand for the reserved zeros
				// and stay at default zero, and the SM bytes start at 12. For smString "AB" the
				// array holds 14 elements.
				byte[] tempData = new byte[dataLength];
				tempData[0] = (byte)0xA5;
				tempData[1] = (byte)0xA3;
				tempData[2] = (byte)position;
				tempData[3] = (byte)0x0F;
				tempData[4] = totalAgeHigh;
				tempData[5] = totalAgeLow;
				tempData[6] = usedLifeHigh;
				tempData[7] = usedLifeLow;
				// The loop runs over tempSM only, so the last SM byte lands in the final slot and
				// the array ends exactly full.
				for(int i=0;i<tempSM.length;i++){
					tempData[12+i] = tempSM[i];
				}
				int tempSum = ByteUtils.sumBytes(tempData);
				// The narrowing cast keeps the low 8 bits of the int sum.
				byte checksum = (byte)tempSum;
				commandBuffer.write(checksum);
			} catch (Exception e) {
			}
    	}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
	}

    /**
     * Fixed payload 03 FA A0 11 11 00 00 with no computed checksum. buildDefaultCommand sends the
     * same 11 11 00 00 tail, but behind 01 A5 A0 instead of 03 FA A0.
     */
    public static byte[] buildResetFilterCommand(Device mDevice) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x03);
			commandBuffer.write((byte)0xFA);
			commandBuffer.write((byte)0xA0);
			commandBuffer.write((byte)0x11);
			commandBuffer.write((byte)0x11);
			commandBuffer.write((byte)0x00);
			commandBuffer.write((byte)0x00);
		} catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
	}

    /**
     * Timer payload with opcode 0x54, in the 01 A5 A0 pattern with a checksum.
     */
    public static byte[] buildTimerCommand(Device mDevice, Bundle b) {
    	int timer = b.getInt("timer");
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
    	int value = -1;
    	// Accepted timers are 0, 1, 2, 3, 5 and 8, each sent as itself. Others, such as 4, stay -1
    	// and go out as 0xFF; a missing key reads as 0, which is accepted.
    	switch(timer) {
    	case 0:
    		value = 0x00;
    		break;
    	case 1:
    		value = 0x01;
    		break;
    	case 2:
    		value = 0x02;
    		break;
    	case 3:
    		value = 0x03;
    		break;
    	case 5:
    		value = 0x05;
    		break;
    	case 8:
    		value = 0x08;
    		break;
    	}
    	try{
			commandBuffer.write((byte)0x01);
			commandBuffer.write((byte)0xA5);
			commandBuffer.write((byte)0xA0);
			commandBuffer.write((byte)0x54);
			commandBuffer.write((byte)value);
			commandBuffer.write((byte)0x00);
			//checksum
			byte[] checkData = new byte[5];
			checkData[0] = (byte)0xA5;
			checkData[1] = (byte)0xA0;
			checkData[2] = (byte)0x54;
			checkData[3] = (byte)value;
			commandBuffer.write(ByteUtils.sumBytes(checkData));
		} catch(Exception e) {
		}
    	byte[] commandBuf = commandBuffer.toByteArray();
		
    	return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
    }

    /**
     * Fixed payload 01 A5 A0 11 11 00 00; nothing in it is computed from the device or from input.
     */
    public static byte[] buildDefaultCommand(Device mDevice) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
    	try{
			commandBuffer.write((byte)0x01);
			commandBuffer.write((byte)0xA5);
			commandBuffer.write((byte)0xA0);
			commandBuffer.write((byte)0x11);
			commandBuffer.write((byte)0x11);
			commandBuffer.write((byte)0x00);
			commandBuffer.write((byte)0x00);
		} catch(Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
    }

    /**
     * Child lock payload with opcode 0x55 and a checksum.
     */
    public static byte[] buildChildLockCommand(Device mDevice, Bundle b) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
    	int childLockValue = b.getInt("childLock");
    	int value = -1;
    	// 0 sends 0x00, 1 sends 0x11, and any other value sends 0xFF.
    	switch(childLockValue){ 
    	case 0:
    		value = 0x00;
    		break;
    	case 1:
    		value = 0x11;
    		break;
    	}
    	try{
			commandBuffer.write((byte)0x01);
			commandBuffer.write((byte)0xA5);
			commandBuffer.write((byte)0xA0);
			commandBuffer.write((byte)0x55);
			commandBuffer.write((byte)value);
			commandBuffer.write((byte)0x00);
			//checksum
			byte[] checkData = new byte[5];
			checkData[0] = (byte)0xA5;
			checkData[1] = (byte)0xA0;
			checkData[2] = (byte)0x55;
			checkData[3] = (byte)value;
			commandBuffer.write(ByteUtils.sumBytes(checkData));
		} catch(Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
    }

    /**
     * Query with opcode 0x58 and a zero value. checkData[3] is left unset, which matches the zero
     * value byte in the payload. buildQueryCommand2 and buildQueryCommand3 differ only in using
     * opcodes 0x59 and 0x5A.
     */
    public static byte[] buildQueryStatusCommand(Device mDevice) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x01);
			commandBuffer.write((byte)0xA5);
			commandBuffer.write((byte)0xA0);
			commandBuffer.write((byte)0x58);
			commandBuffer.write((byte)0x00);
			commandBuffer.write((byte)0x00);
			//checksum
			byte[] checkData = new byte[5];
			checkData[0] = (byte)0xA5;
			checkData[1] = (byte)0xA0;
			checkData[2] = (byte)0x58;
			commandBuffer.write(ByteUtils.sumBytes(checkData));
		}catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
	}

    /**
     * Switch state payload with opcode 0x5E and a checksum.
     */
    public static byte[] buildSwitchStateCommand(Device mDevice, Bundle b) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
    	int childLockValue = b.getInt("switchState");
    	int value = -1;
    	// State 0 sends 0x11, state 1 sends 0x35, and anything else sends 0xFF.
    	switch(childLockValue){ 
    	case 0:
    		value = 0x11;
    		break;
    	case 1:
    		value = 0x35;
    		break;
    	}
    	try{
			commandBuffer.write((byte)0x01);
			commandBuffer.write((byte)0xA5);
			commandBuffer.write((byte)0xA0);
			commandBuffer.write((byte)0x5E);
			commandBuffer.write((byte)value);
			commandBuffer.write((byte)0x00);
			//checksum
			byte[] checkData = new byte[5];
			checkData[0] = (byte)0xA5;
			checkData[1] = (byte)0xA0;
			checkData[2] = (byte)0x5E;
			checkData[3] = (byte)value;
			commandBuffer.write(ByteUtils.sumBytes(checkData));
		} catch(Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
    }

    /**
     * Same as buildQueryStatusCommand with opcode 0x59.
     */
    public static byte[] buildQueryCommand2(Device mDevice) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x01);
			commandBuffer.write((byte)0xA5);
			commandBuffer.write((byte)0xA0);
			commandBuffer.write((byte)0x59);
			commandBuffer.write((byte)0x00);
			commandBuffer.write((byte)0x00);
			//checksum
			byte[] checkData = new byte[5];
			checkData[0] = (byte)0xA5;
			checkData[1] = (byte)0xA0;
			checkData[2] = (byte)0x59;
			commandBuffer.write(ByteUtils.sumBytes(checkData));
		}catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
	}

    /**
     * Light control payload with opcode 0x56 and a checksum.
     */
    public static byte[] buildLightControlCommand(Device mDevice, Bundle b) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
    	int lightControlValue = b.getInt("lightControl");
    	int value = -1;
    	// The mapping is the reverse of child lock: 0 sends 0x11, 1 sends 0x00, and anything else
    	// sends 0xFF.
    	switch(lightControlValue){ //lightcontrol
    	case 0:
    		value = 0x11;
    		break;
    	case 1:
    		value = 0x00;
    		break;
    	}
    	try{
			commandBuffer.write((byte)0x01);
			commandBuffer.write((byte)0xA5);
			commandBuffer.write((byte)0xA0);
			commandBuffer.write((byte)0x56);
			commandBuffer.write((byte)value);
			commandBuffer.write((byte)0x00);
			//checksum
			byte[] checkData = new byte[5];
			checkData[0] = (byte)0xA5;
			checkData[1] = (byte)0xA0;
			checkData[2] = (byte)0x56;
			checkData[3] = (byte)value;
			commandBuffer.write(ByteUtils.sumBytes(checkData));
		} catch(Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
    }

    /**
     * Same as buildQueryStatusCommand with opcode 0x5A.
     */
    public static byte[] buildQueryCommand3(Device mDevice) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
		try {
			commandBuffer.write((byte)0x01);
			commandBuffer.write((byte)0xA5);
			commandBuffer.write((byte)0xA0);
			commandBuffer.write((byte)0x5A);
			commandBuffer.write((byte)0x00);
			commandBuffer.write((byte)0x00);
			//checksum
			byte[] checkData = new byte[5];
			checkData[0] = (byte)0xA5;
			checkData[1] = (byte)0xA0;
			checkData[2] = (byte)0x5A;
			commandBuffer.write(ByteUtils.sumBytes(checkData));
		}catch (Exception e) {
		}
		byte[] commandBuf = commandBuffer.toByteArray();
		
		return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
	}

    /**
     * Same five-byte tail as buildSyncCommand, but led by 01 5A instead of 03 FA, and likewise
     * with no computed checksum.
     */
    public static byte[] buildSyncCommand2(Device mDevice) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
    	try {
			commandBuffer.write((byte)0x01);
			commandBuffer.write((byte)0x5A);
			commandBuffer.write((byte)0xAA);
			commandBuffer.write((byte)0x33);
			commandBuffer.write((byte)0x55);
			commandBuffer.write((byte)0x22);
			commandBuffer.write((byte)0x88);
		} catch (Exception e) {
		}
    	byte[] commandBuf = commandBuffer.toByteArray();
		
    	return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
    }
    
    /**
     * Time sync payload: 0x61 followed by the current time in seconds, addressed with the device's
     * stored fields.
     */
    public static byte[] buildTimeSyncCommand(Device mDevice) {
    	ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();
    	try {
			commandBuffer.write((byte)0x61);
			long timeMillis = System.currentTimeMillis();
			// Milliseconds are divided down to whole seconds and cast to int. A seconds count
			// above Integer.MAX_VALUE would wrap negative before intToBytes encodes it.
			int timeSecs = (int)(timeMillis/1000);
			commandBuffer.write(ByteUtils.intToBytes(timeSecs));
		} catch (Exception e) {
		}
    	byte[] commandBuf = commandBuffer.toByteArray();
		
    	return buildFrame(
				mDevice.getRunMode() == 1, 
				mDevice.getMacAddress(), 
				ByteUtils.hexToByte(mDevice.getCompanyCode()),
				ByteUtils.hexToByte(mDevice.getDeviceType()),
				ByteUtils.hexToBytes(mDevice.getAuthCode()),
				commandBuf
				);
    }

}
