/*
 * Decodes length-prefixed frames from the air-cleaner link into updates on Device objects and
 * AppConfig, and returns a map holding the command byte, the device and an optional mark string.
 * parseStream reads one frame from a socket stream and only updates devices already known to
 * DeviceManager. parseBytes decodes a byte array, creates a Device for an unknown MAC and can
 * register it. Both read the 8-byte header, with flags in byte 1 and the MAC in bytes 2..7, then
 * switch on the command byte at payload index 7. parseStatusData and parseLinkageData write their
 * mark into the static resultMap, so each must run after the calling parse method has replaced
 * that map.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.droid.net.LengthFieldFrameDecoder;
import com.pelralia.droid.util.ByteUtils;
import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.dao.DeviceDao;
import com.pelralia.threefivetwoaircleaner.domain.AppConfig;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.util.AddressCodec;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//应答数据解析器
@SuppressLint("NewApi")
public final class ReceivedDataParser {
	
    /**
     * Held statically so the two helper parsers can add their "mark" without taking the map as a
     * parameter; each parse method replaces it at the start.
     */
    private static Map resultMap = null;
	
	/** 从Socket输入流中解析设备状态数据 */
    public static Map parseStream(InputStream input){
    	AppConfig config = AppConfig.getInstance();
    	// A fresh map per frame, so a mark from the previous frame never carries over.
    	resultMap = new HashMap();
    	LengthFieldFrameDecoder decoder = new LengthFieldFrameDecoder(ByteOrder.BIG_ENDIAN, 256, 8, 1, 0);
    	try {
    		// Reads one whole frame; on an IOException the caller gets null before any device or
    		// config is touched.
    		decoder.decode(input);
    	} catch(IOException e){
    		Log.d("ReceviedDataParser", "data:IOException:" + e.getMessage(),e);
    		return null;
    	}
    	
    	// The header as read below: byte 1 holds flag bits and bytes 2..7 hold the 6-byte device
    	// MAC, which is turned into a hex string for lookup.
    	byte[] lengthField = new byte[8];
    	decoder.copyLengthField(lengthField, 0);
    	// Bit 2 of the flag byte, as ByteUtils.getBit numbers bits, selects run mode 1 when set
    	// and 0 when clear.
    	boolean debug = ByteUtils.getBit(lengthField[1], 2);
    	//解析mac地址
    	byte[] macBytes = Arrays.copyOfRange(lengthField, 2, 8);
		String mac = ByteUtils.toHexString(macBytes);
		// Only devices already known to DeviceManager are updated here; an unknown MAC leaves
		// device null, and every branch below that needs a device then skips its work.
		Device device = DeviceManager.getInstance().findDevice(mac);
        if (device != null) {
			 if(debug){
				 device.setRunMode(1);
			 }else{
				 device.setRunMode(0);
			 }
        }
        byte[] payload = new byte[256];
        // copyPayload returns how many bytes it wrote, and data is trimmed to that count.
        int len = decoder.copyPayload(payload, 0);
        byte[] data = Arrays.copyOfRange(payload, 0, len);
        // At least 8 bytes are needed so that index 7, the command byte, exists; shorter payloads
        // return null.
        if(data==null || data.length<8){
        	return null;
        }
        // innerData starts at the command byte, so innerData[0] equals cmdType and the command's
        // fields begin at innerData[1].
        byte[] innerData = Arrays.copyOfRange(data, 7, len);
        byte cmdType = data[7];
        
        // cmdType is a signed byte, so codes 0x81..0x85 need (byte) casts to match; any other code
        // changes nothing but still returns the map.
        switch (cmdType) {
        case (byte) 0x81:
            // Server address reply: innerData[1..4] are decoded by AddressCodec as the host and
            // innerData[5..6] are read by bytesToShort as the port; a shorter reply changes
            // nothing.
            if(innerData.length >= 7){
            	byte[] ipBytes = Arrays.copyOfRange(innerData, 1, 5);
            	String ip = AddressCodec.decode(ipBytes);
            	short port = ByteUtils.bytesToShort(Arrays.copyOfRange(innerData, 5, 7));
            	if(ipBytes != null){
            		config.serverHost = ip;
            	}
            	config.serverPort = port;
            }
            break;
            
        case (byte) 0x82:
            // Login reply: a status byte of 0 at innerData[1] marks the session logged in; any
            // other value leaves loggedIn as it was.
            if (innerData.length >= 2) {
            	byte[] replyBytes = Arrays.copyOfRange(innerData, 1, innerData.length);
            	byte replyByte = replyBytes[0];
            	if(replyByte == 0){
            		config.loggedIn = true;
            	}
            }
            break;
           
        case (byte) 0x83:
    		// innerData[1] equal to 1 sets the device online; any other value sets it offline.
    		if (innerData.length >= 2) {
    			if(device != null){
    				boolean online = (innerData[1] == 1);
    				device.setOnline(online);
    			}
    		}
    		break;
            
        case (byte) 0x84:
        	// innerData[2] equal to 1 sets the online flag and any other value clears it;
        	// innerData[1] is not read.
        	if (innerData.length >= 3) {
        		if(device != null){
        			boolean powerOn = (innerData[2] == 1);
        			device.setOnline(powerOn);
        		}
        	}
            break;
            
        case (byte) 0x85:
    		if (innerData.length >= 5 ) {
    			if(device != null){
    				// Two length-prefixed strings follow: innerData[1] is the description length
    				// L1, then come L1 bytes, then the alias length L2 and L2 bytes. For example,
    				// L1=3 and L2=2 put the description at 2..4, L2 at 5 and the alias at 6..7,
    				// which needs at least 8 bytes; each bounds test runs before the bytes it
    				// guards are read.
    				byte lengthField1 = Arrays.copyOfRange(innerData, 1, 2)[0];
    				if(lengthField1 >= 0 && lengthField1+3 <= innerData.length){
    					String description = new String(Arrays.copyOfRange(innerData, 2, lengthField1+2));
    					byte lengthField2 = Arrays.copyOfRange(innerData, lengthField1+2, lengthField1+3)[0];
    					// A negative length, meaning a byte of 0x80 or more, fails these checks,
    					// so nothing is stored; description and alias are set only together.
    					if(lengthField2 >= 0 && lengthField1+3+lengthField2 <= innerData.length){
    						String alias = new String(Arrays.copyOfRange(innerData, lengthField1+3, lengthField1+3+lengthField2));
    						device.setDescription(description);
    						device.setAlias(alias);
    					}
    				}
    			}
    		}
            break;
         
        // parseStatusData returns without changes when device is null.
        case 0x02:
        	parseStatusData(innerData, device);
            break;
            
        // parseLinkageData also does nothing without a device.
        case 0x04:
        	parseLinkageData(innerData, device);
        	break;
        	
        case 0x06:
			// innerData[1..4] are copied, but only innerData[1] and innerData[3] are used: the
			// flag is set only when innerData[1] is 0, and it is true exactly when innerData[3] is
			// 0xFF.
			if (innerData.length >= 5) {
				if(device != null){
					byte[] seq = Arrays.copyOfRange(innerData, 1, 5);
					byte aa = seq[0];
    				byte updateStatus = seq[2];
    				if(aa==0){
    					boolean needsSync = updateStatus==(byte)255?true:false;
    					device.setNeedsSync(needsSync);
    				}
				}
			}
        	break;
            
        case 0x61:
            // bytesToShort reads the bytes from index 1 to the end as the interval stored in
            // AppConfig; ServerReceiverThread multiplies it by 1000 to schedule its timers.
            if(innerData.length>=3){
            	int interval = ByteUtils.bytesToShort(Arrays.copyOfRange(innerData, 1, innerData.length));
            	config.heartbeatInterval = interval;
            }
            break;
            
        case 0x62:
            // Three length-prefixed fields follow: innerData[1] is a skip length F whose F bytes
            // are passed over, then a description length D with D bytes, then an alias length A
            // with A bytes. For example, F=2, D=3 and A=1 put D at index 4, the description at
            // 5..7, A at 8 and the alias at 9, which needs at least 10 bytes.
            if(innerData.length >= 7 && device != null){
            	byte[] seq = Arrays.copyOfRange(innerData, 1, 2);
            	byte firstLength = seq[0];
            	if(firstLength >= 0 && firstLength+3 <= innerData.length){
            		byte[] descriptionByte = Arrays.copyOfRange(innerData, firstLength+2, firstLength+3);
            		byte descriptionLength = descriptionByte[0];
            		// Each bounds check also proves that the next length byte exists before it is
            		// read.
            		if(descriptionLength >= 0 && firstLength+4+descriptionLength <= innerData.length){
            			String description = new String(Arrays.copyOfRange(innerData, firstLength+3, firstLength+3+descriptionLength));
            			byte[] aliasByte = Arrays.copyOfRange(innerData, firstLength+3+descriptionLength, firstLength+4+descriptionLength);
            			byte aliasLength = aliasByte[0];
            			if(aliasLength >= 0 && firstLength+4+descriptionLength+aliasLength <= innerData.length){
            				String alias = new String(Arrays.copyOfRange(innerData, firstLength+4+descriptionLength, firstLength+4+descriptionLength+aliasLength));
            				// The description always becomes the remark; the alias only fills in a
            				// blank device name, and only in that case is the device written back
            				// through DeviceDao.
            				device.setRemark(description);
            				if(StringUtils.isBlank(device.getDeviceName())){
            					device.setDeviceName(alias);
            					new DeviceDao().updateDevice(device,false);
            				}
            			}
            		}
            	}
            }
            break;
        }
        
        // cmdType is autoboxed to Byte, which ServerReceiverThread casts back; device may be null
        // in this method.
        resultMap.put("cmdType", cmdType);
        resultMap.put("device", device);
        return resultMap;
    }
    
    /**
     * Decodes one frame held in a byte array. Unlike parseStream, it returns null on any decode
     * exception, always has a device because findDevice creates one for an unknown MAC, and
     * accepts only status (0x02) and linkage (0x04) replies when flag bit 1 is clear.
     */
    public static Map parseBytes(byte[] bytes){
       
        resultMap = new HashMap();
        LengthFieldFrameDecoder decoder = new LengthFieldFrameDecoder(ByteOrder.BIG_ENDIAN, 256, 8, 1, 0);
    	try {
    		decoder.decode(bytes);
    	} catch(Exception e){
    		Log.e("ReceviedDataParser", e.getMessage(),e);
    		return null;
    	}
    	byte[] lengthField = new byte[8];
    	decoder.copyLengthField(lengthField, 0);
    	byte flags=lengthField[1];
    	boolean debug = ByteUtils.getBit(flags, 2);
    	byte[] macBytes = Arrays.copyOfRange(lengthField, 2, 8);
		String mac = ByteUtils.toHexString(macBytes);
		// findDevice never returns null, so the setters below need no null check; a newly created
		// Device is registered with DeviceManager only in the 0x23 branch.
		Device device = findDevice(mac);
		
		if(debug){
			device.setRunMode(1);//调试环境
		}else{
			device.setRunMode(0);//正式环境
		}
		
        byte[] payload = new byte[256];
        int len = decoder.copyPayload(payload, 0);
        byte[] data = Arrays.copyOfRange(payload, 0, len);
        // As in parseStream, a payload under 8 bytes returns null.
        if(data!=null && data.length>=8){
        	byte[] innerData = Arrays.copyOfRange(data, 7, len);
            byte cmdType = innerData[0];
            // With flag bit 1 clear, only 0x02 and 0x04 pass; every other command returns null
            // without recording cmdType.
            if(!ByteUtils.getBit(flags, 1) && cmdType!=0x04 && cmdType!=0x02){
            	return null;
            }
            switch (cmdType) {
    		case 0x23:
    			MyApplication application = MyApplication.getInstance();
    			// Handled only while the device is not yet powered on, so repeats after the first,
    			// or after a 0x61 reply, are ignored. The type comes from data[4], CID from
    			// data[3], the auth code from the two bytes at data[5..6], and the IP from
    			// innerData[1..4].
    			if(innerData.length >= 11 && !device.isPowerOn()){
    				byte type=data[4];
    				byte CID=data[3];
    				byte[] addressByte=Arrays.copyOfRange(data, 5, 7);
    				String ip = AddressCodec.decode(Arrays.copyOfRange(innerData, 1, 5));
    				// Only type bytes 0x01 and 0x02 change the type; any other byte keeps the
    				// previous value.
    				if(type==(byte)0x01){
    					device.setType(1);
    				}else if(type==(byte)0x02){
    					device.setType(2);
    				}
    				device.setPowerOn(true);
    				device.setIpAddress(ip);
    				device.setCompanyCode(ByteUtils.byteToHex(CID));
    				device.setDeviceType(ByteUtils.byteToHex(type));
    				device.setAuthCode(ByteUtils.toHexString(addressByte));
    				// A device that findDevice just created gets defaults, a location from saved
    				// preferences or an empty one, and is added to DeviceManager; the
    				// "findNewDevice" mark tells the caller.
    				if(device.getNewlyFound()==1){
    					resultMap.put("mark", "findNewDevice");
    					PreferenceStore store = new PreferenceStore(application);
    					if(!TextUtils.isEmpty(store.getDetailAddress())){
    						device.setLocation(store.getDetailAddress());
    					}else{
    						device.setLocation("");
    					}
    					// Type 0x01 also gets the PM limit switched on at "35"; type 0x02 only
    					// gets its label and name.
    					if (type == (byte)0x01) {
    						device.setLabel(MyApplication.getInstance().getResources().getString(R.string.air_cleaner));
    						device.setPmLimitActivated(1);
    						device.setPmLimitValue("35");
    						device.setDeviceName(MyApplication.getInstance().getResources().getString(R.string.air_cleaner_c));
    					} else if (type == (byte)0x02) {
    						device.setLabel(MyApplication.getInstance().getResources().getString(R.string.air_cleaner));
    						device.setDeviceName(MyApplication.getInstance().getResources().getString(R.string.air_cleaner_b));
    					}
    					device.setRefMacAddress("");
    					device.setLinkage(0);
    					device.setTotalOnlineTime(0);
    					device.setLightLevel(0);
    					DeviceManager.getInstance().addDevice(device);
    				}
    			}
    			break;
    		case 0x61:
    			// The two bytes at innerData[1..2] become the device's query interval and the
    			// device is marked powered on, rather than updating AppConfig as parseStream does.
    			if(innerData.length >= 3){
    				byte[] intervalBytes = Arrays.copyOfRange(innerData, 1, 3);
    				short interval = ByteUtils.bytesToShort(intervalBytes);
    				device.setQueryInterval(interval);
    				device.setPowerOn(true);
    			}
    			break;
            case 0x62:
            	// Uses the same three-field layout and bounds checks as the 0x62 case in
            	// parseStream.
            	if(innerData.length >= 7){
            		byte[] seq = Arrays.copyOfRange(innerData, 1, 2);
            		byte firstLength = seq[0];
            		if(firstLength >= 0 && firstLength+3 <= innerData.length){
            			byte[] descriptionByte = Arrays.copyOfRange(innerData, firstLength+2, firstLength+3);
            			byte descriptionLength = descriptionByte[0];
            			if(descriptionLength >= 0 && firstLength+4+descriptionLength <= innerData.length){
            				String description = new String(Arrays.copyOfRange(innerData, firstLength+3, firstLength+3+descriptionLength));
            				byte[] aliasByte = Arrays.copyOfRange(innerData, firstLength+3+descriptionLength, firstLength+4+descriptionLength);
            				byte aliasLength = aliasByte[0];
            				if(aliasLength >= 0 && firstLength+4+descriptionLength+aliasLength <= innerData.length){
            					String alias = new String(Arrays.copyOfRange(innerData, firstLength+4+descriptionLength, firstLength+4+descriptionLength+aliasLength));
            					device.setRemark(description);
            					if(StringUtils.isBlank(device.getDeviceName())){
            						device.setDeviceName(alias);
            						new DeviceDao().updateDevice(device,false);
            					}
            				}
            			}
            		}
            	}
            	break;
            case 0x02:
            	parseStatusData(innerData, device);
            	break;
            case 0x04:
            	parseLinkageData(innerData, device);
            	break;
            case 0x06:
    			// Uses the same sync rule as parseStream, with no null check because device is
    			// never null here.
    			if (innerData.length >= 5) {
    				byte[] seq = Arrays.copyOfRange(innerData, 1, 5);
    				byte aa = seq[0];
    				byte updateStatus = seq[2];
    				if(aa==0){
    					boolean needsSync = updateStatus==(byte)255?true:false;
    					device.setNeedsSync(needsSync);
    				}
    			}
            	break;
    		}
            resultMap.put("cmdType", cmdType);
            resultMap.put("device", device);
        }else{
        	return null;
        }
        return resultMap;
    }
    
    /**
     * Looks up the MAC in DeviceManager. On a miss it returns a new, unregistered Device carrying
     * only the MAC and newlyFound 1; on a hit it sets the stored device's newlyFound to 0. The
     * 0x23 branch therefore sees 1 only for devices not yet added.
     */
    private static Device findDevice(String mac){
    	Device device = DeviceManager.getInstance().findDevice(mac);
		if(device==null){
			device = new Device();
			device.setMacAddress(mac);
			device.setNewlyFound(1);
		}else{
			device.setNewlyFound(0);
		}
		return device;
    }
    
    //联动数据解析
   private static void parseLinkageData(byte[] innerData, Device device) {
   	   Log.d("ReceviedDataParser", "innerData霾表:"+ByteUtils.toHexString(innerData)+";长度："+innerData.length);
   	   // Needs a device and at least 7 bytes so that indices 1..6 exist; otherwise nothing changes
   	   // and no mark is set.
   	   if (device != null) {
   		  if (innerData == null || innerData.length < 7) {
			  return;
		  }
   	      // F5 AA is an acknowledgement; bytes 3..6 of 33 55 22 88 mean linkage was opened, and 66
   	      // 55 22 88 mean it was closed.
   	      if (innerData[1] == (byte) 0xf5 && innerData[2] == (byte) 0xaa) {
   	    	List<Device> list = new ArrayList<Device>();
   	    	// Type-two devices whose refMacAddress equals this device's MAC are the ones linked to
   	    	// it. Each is fetched again from DeviceManager by its own MAC, given the new linkage
   	    	// value and saved through DeviceDao.
   	    	list = DeviceManager.getInstance().getTypeTwoDevices();
   	    	if (innerData[3] == 0x33 && innerData[4] == 0x55 && innerData[5] == 0x22 && innerData[6] == (byte) 0x88) {//开联动操作成功
   			    if(list != null && list.size() > 0){
   	   	    		for(int i = 0; i < list.size();i++){
   	   	    			 if (!TextUtils.isEmpty(list.get(i).getRefMacAddress())
	   	    	   	    		  && list.get(i).getRefMacAddress().equals(device.getMacAddress())) {
	   	    	   	    	  Device device_linkage = DeviceManager.getInstance().findDevice(list.get(i).getMacAddress());
	   	    	   	    	  if(device_linkage != null){
	   	    	   	    	    device_linkage.setLinkage(1);//开联动
	   	    	   	    	    new DeviceDao().updateDevice(device_linkage,false);
	   	    	   	    	  }
	   	    	      }
   	   	    		}
   			    }
   	    	    // The mark is set even when no linked device was found.
   	    	    resultMap.put("mark", "linkageMarkOpenSuccess");
   	    	} else if (innerData[3] == 0x66 && innerData[4] == 0x55
				&& innerData[5] == 0x22 && innerData[6] == (byte) 0x88) {// 关联动操作成功
   	    		if(list != null && list.size() > 0){
	   	   	    	for(int i = 0; i < list.size();i++){
	   	   	    		 if (!TextUtils.isEmpty(list.get(i).getRefMacAddress())
	   	    	   	    		  && list.get(i).getRefMacAddress().equals(device.getMacAddress())) {
	   	    	   	    	  Device device_linkage = DeviceManager.getInstance().findDevice(list.get(i).getMacAddress());
	   	    	   	    	  if(device_linkage != null){
		   	    	   	    	device_linkage.setLinkage(0);//关联动
		   	    	   	    	new DeviceDao().updateDevice(device_linkage,false);
	   	    	   	    	  }
	   	    	   	     }
	   	   	    	}
			    }
	   	    	resultMap.put("mark", "linkageMarkClosedSuccess");
   	    	}
   	      } else if (innerData[1] == (byte) 0xf5 && innerData[2] == (byte) 0xa1) {
   	    	 // A box reply counts only at exactly 17 bytes. The PM limit is innerData[3]*256 +
   	    	 // innerData[4], so 0x01 and 0x2C give 300.
   	    	 if(innerData.length == 17){//盒子回复
		  	     device.setPmLimit(Integer.parseInt(ByteUtils.byteToHex(innerData[4]),16) + Integer.parseInt(ByteUtils.byteToHex(innerData[3]),16)*256);//PM阈值
		  	     resultMap.put("mark", "queryBoxMessageSuccess");
   	    	}
   	    } 
   	  }
   }
    
    //状态数据解析
    private static void parseStatusData(byte[] innerData, Device device) {
    	Log.d("ReceviedDataParser", "innerData空净:"+ByteUtils.toHexString(innerData)+";长度："+innerData.length);
    	// A null device, or fewer than 7 bytes, ends parsing early with no mark; this keeps
    	// indices 1..6 in range for the checks below.
    	if(device == null){
    		return;
    	}
    	if(innerData == null || innerData.length < 7){
    		return;
    	}
    	// A 5A A4 reply is dropped without a mark.
    	if (innerData[1] == 0x5a) {
    		if(innerData[1] == 0x5a && innerData[2] == (byte) 0xa4) {
    			return;
    		}
    	}
        // The checks below are independent ifs, but their patterns in bytes 2 and 3 do not
        // overlap, so at most one mark is set per frame; ServerReceiverThread maps each mark to a
        // uiHandler message.
        if(innerData[1] == 0x5a && innerData[2] == (byte) 0xaa && innerData[3] == 0x55 && innerData[4] == 0x55 && innerData[5] == 0x22 && innerData[6] == (byte) 0x88){
        	//设置滤芯成功
        	resultMap.put("mark", "sendSetLvXinCode");
        }  
        if(innerData[1] == 0x5a && innerData[2] == (byte) 0xaa && innerData[3] == 0x33 && innerData[4] == 0x55 && innerData[5] == 0x22 && innerData[6] == (byte) 0x88){
        	//设置加湿滤芯成功
        	resultMap.put("mark", "sendAfterSetToAddLvXinCode");
        }
    	// innerData[4..5] form a 16-bit value that is scaled by a power of ten chosen by
    	// innerData[3] (0 to 3), so 02 00 0C gives 12*100 = 1200; any other exponent byte leaves
    	// the raw value.
    	if(innerData[1] == 0x5a && innerData[2] == (byte) 0xa2) {//LS
    		int lux = 0;
	    	lux = Integer.parseInt(ByteUtils.byteToHex(innerData[4]),16)*256+Integer.parseInt(ByteUtils.byteToHex(innerData[5]),16);
	    	if(innerData[3] == (byte) 0x00){
	    		lux = lux*1;
			} else if (innerData[3] == (byte) 0x01) {
				lux = lux * 10;
			} else if (innerData[3] == (byte) 0x02) {
				lux = lux * 100;
			} else if (innerData[3] == (byte) 0x03) {
				lux = lux * 1000;
			}
    		device.setLightLevel(lux);
    		resultMap.put("mark", "markSingle");
    	}

    	if(innerData[1] == 0x5a && innerData[2] == (byte) 0xa0 && innerData[3] == (byte) 0x51){//传感器PM查询
    		// Only levels 1 to 3 update the sensor value; any other byte leaves it unchanged, but
    		// the mark is still set.
    		switch (innerData[4]) {
				case 0x01:// 1档
					device.setSensorValue(1);
					break;
				case 0x02:// 2档
					device.setSensorValue(2);
					break;
				case 0x03:// 3档
					device.setSensorValue(3);
					break;
			}
    		resultMap.put("mark", "markSingleMode");
    	}
    	 
    	if(innerData[1] == 0x5a && innerData[2] == (byte) 0xa0 && innerData[3] == (byte) 0x52){//pm平均值查询
    		// Levels 1 to 6 update the PM value; other bytes are ignored.
    		switch (innerData[4]) {
				case 0x01:// 1档
					device.setPmValue(1);
					break;
				case 0x02:// 2档
					device.setPmValue(2);
					break;
				case 0x03:// 3档
					device.setPmValue(3);
					break;
				case 0x04:// 4档
					device.setPmValue(4);
					break;
				case 0x05:// 5档
					device.setPmValue(5);
					break;
				case 0x06:// 6档
					device.setPmValue(6);
					break;
			}
    		resultMap.put("mark", "markSingleWind");
    	}
    	
    	
    	// innerData[3] selects any other A0 sub-query; unknown sub-codes still set the
    	// "markSingle" mark.
    	if(innerData[1] == 0x5a && innerData[2] == (byte) 0xa0 && innerData[3] != (byte) 0x51 && innerData[3] != (byte) 0x52) {//单项查询
    		switch (innerData[3]) {
				case 0x53:// 电源
					// Sets temperature to 0 regardless of innerData[4].
					device.setTemperature(0);
					break;
				case 0x54:// 加湿档位
					// Only humidity levels 0, 1, 2, 3, 5 and 8 are stored.
					switch (innerData[4]) {
						case 0x00:// 加湿关闭
							device.setHumidity(0);
							break;
						case 0x01:// 加湿1档
							device.setHumidity(1);
							break;
						case 0x02:// 加湿2档
							device.setHumidity(2);
							break;
						case 0x03:// 加湿3档
							device.setHumidity(3);
							break;
						case 0x05:// 加湿5档
							device.setHumidity(5);
							break;
						case 0x08:// 加湿8档
							device.setHumidity(8);
							break;
					}
					break;
				case 0x55:// 模式
					switch (innerData[4]) {
						case 0x00:// 自动
							device.setMode(0);
							break;
						case 0x11:// 夜睡
							device.setMode(1);
							break;
					}
					break;
				case 0x56:// 滤芯到期提醒状态
					// Byte 0x00 maps to filter-life 1 and byte 0x11 maps to 0.
					switch (innerData[4]) {
						case 0x00:// 开
							device.setFilterLife(1);
							break;
						case 0x11:// 关
							device.setFilterLife(0);
							break;
					}
					break;
				case 0x58:// 总开机时间
					int total_time = 0;
					// The total time is innerData[4]*256 + innerData[5]. Only 0..1000 and
					// 65000..65059 are kept and anything else becomes 0, so 03 E8 (1000) is kept
					// while 03 E9 (1001) becomes 0.
					total_time = Integer.parseInt(ByteUtils.byteToHex(innerData[4]),16)*256+Integer.parseInt(ByteUtils.byteToHex(innerData[5]),16);
					if(total_time > 65059 || (total_time > 1000 && total_time < 65000)){
						total_time = 0;
					}
					device.setTotalOnlineTime(total_time);
					break;
				case 0x5a:// 风速
					// Fan speed is the raw 16-bit value from innerData[4..5].
					device.setFanSpeed(Integer.parseInt(ByteUtils.byteToHex(innerData[4]),16)*256+Integer.parseInt(ByteUtils.byteToHex(innerData[5]),16));
					break;
				case 0x5e:// 定时
					// Only 0x35 and 0x11 change the timer; other bytes leave it as it was.
					switch (innerData[4]) {
						case 0x35:// 定时半小时
							device.setTimerMinutes(1);
							break;
						case 0x11:// 定时取消
							device.setTimerMinutes(0);
							break;
					}
					break;
				default:
					break;
			}
    		resultMap.put("mark", "markSingle");
    	}
    	
    	 // The full report needs exactly 33 bytes. It reads indices 3, 4, 6..9 and 19..23, leaving
    	 // 5 and 10..18 unread.
    	 if (innerData[1] == (byte) 0x5a && innerData[2] == (byte) 0xa1 && innerData.length == 33) {//全工况查询
    		// Sensor levels here run from 1 to 4, one more than the single query accepts.
    		switch (innerData[3]) {
				case 0x01:// 1档
					device.setSensorValue(1);
					break;
				case 0x02:// 2档
					device.setSensorValue(2);
					break;
				case 0x03:// 3档
					device.setSensorValue(3);
					break;
				case 0x04:// 4档
					device.setSensorValue(4);
					break;
			}
    		
    		switch (innerData[4]) {
				case 0x01:// 1档
					device.setPmValue(1);
					break;
				case 0x02:// 2档
					device.setPmValue(2);
					break;
				case 0x03:// 3档
					device.setPmValue(3);
					break;
				case 0x04:// 4档
					device.setPmValue(4);
					break;
				case 0x05:// 5档
					device.setPmValue(5);
					break;
				case 0x06:// 6档
					device.setPmValue(6);
					break;
			}
    		
    		switch (innerData[6]) {
				case 0x01:// 1档
					device.setTemperature(1);
					break;
				case 0x02:// 2档
					device.setTemperature(2);
					break;
				case 0x03:// 3档
					device.setTemperature(3);
					break;
			}
    		
    		switch (innerData[7]) {
				case 0x00:// 自动
					device.setMode(0);
					break;
				case 0x11:// 夜睡
					device.setMode(1);
					break;
			}
    		
    		switch (innerData[8]) {
				case 0x00:// 开
					device.setFilterLife(1);
					break;
				case 0x11:// 关
					device.setFilterLife(0);
					break;
			}
    		
    		// Here 0x00, rather than the 0x35 of the single query, sets timer value 1.
    		switch (innerData[9]) {
				case 0x00:// 定时半小时
					device.setTimerMinutes(1);
					break;
				case 0x11:// 定时取消
					device.setTimerMinutes(0);
					break;
			}
    		
    		int time = 0;
    		 // Applies the same 16-bit range filter as the single total-time reply, reading from
    		 // innerData[19..20].
    		 time = Integer.parseInt(ByteUtils.byteToHex(innerData[19]),16)*256+Integer.parseInt(ByteUtils.byteToHex(innerData[20]),16);
    		 if(time > 65059 || (time > 1000 && time < 65000)){
    			 time = 0;
    		 }
    		 
    		 int LS = 0;
    		 // Light level comes from innerData[22..23], scaled by the exponent in innerData[21]
    		 // as in the A2 reply.
    		 LS = Integer.parseInt(ByteUtils.byteToHex(innerData[22]),16)*256+Integer.parseInt(ByteUtils.byteToHex(innerData[23]),16);
    		if(innerData[21] == (byte) 0x00){
    			 LS = LS*1;
			} else if (innerData[21] == (byte) 0x01) {
				LS = LS * 10;
			} else if (innerData[21] == (byte) 0x02) {
				LS = LS * 100;
			} else if (innerData[21] == (byte) 0x03) {
				LS = LS * 1000;
			}
		        
		         // Both values are stored only after every field has been read, together with the
		         // "markAll" mark.
		         device.setTotalOnlineTime(time);
		         device.setLightLevel(LS);
		         resultMap.put("mark", "markAll");
    	 }
	}

}
