/*
 * Reads and writes the current user's devices in t_device and filter records in t_lvxin, scoping
 * every statement by the username from PreferenceStore. Device writes are tracked for syncing.
 * saveDevice, updateDevice and markDeviceDeleted stamp last_operation and set operation_type to 1
 * (add), 2 (update) or 3 (delete); local changes also set is_synch 0. loadUnsyncedDevices and
 * loadUnsyncedLvXins return the pending rows. After sync, removeDevice or saveLvXin either deletes
 * a row (operation 3) or marks it synced. loadDevices and loadLvXins hide soft-deleted rows, but
 * loadAllDevices and the unsynced loaders still return them.
 */
package com.pelralia.threefivetwoaircleaner.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.LvXin;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao {
	
	/**
	 * Supplies the username that every query and write here filters on.
	 */
	private PreferenceStore session;
	
	/**
	 * MyApplication.getInstance must already return the application when a DeviceDao is built.
	 */
	public DeviceDao(){
		MyApplication app = MyApplication.getInstance();
		session = new PreferenceStore(app);
	}
	
	/**
	 * The air_total_value column goes into lightLevel.
	 */
	private Device readDevice(Cursor cursor){
		// Reads the cursor's current row by column name, so the query must return all these
		// columns, as SELECT * does. The username column is not copied.
		Device device = new Device();
		device.setDeviceId(cursor.getInt(cursor.getColumnIndex("_id")));
		device.setMacAddress(cursor.getString(cursor.getColumnIndex("mac")));
		device.setCompanyCode(cursor.getString(cursor.getColumnIndex("company_code")));
		device.setDeviceType(cursor.getString(cursor.getColumnIndex("device_type")));
		device.setAuthCode(cursor.getString(cursor.getColumnIndex("auth_code")));
		device.setDeviceName(cursor.getString(cursor.getColumnIndex("device_name")));
		device.setImageName(cursor.getString(cursor.getColumnIndex("image_name")));
		// last_operation holds System.currentTimeMillis values, so it is read as a long, not an
		// int.
		device.setLastOperation(cursor.getLong(cursor.getColumnIndex("last_operation")));
		device.setLinkage(cursor.getInt(cursor.getColumnIndex("linkage")));
		device.setRefMacAddress(cursor.getString(cursor.getColumnIndex("ref_macaddress")));
		device.setLabel(cursor.getString(cursor.getColumnIndex("label")));
		device.setPmLimitValue(cursor.getString(cursor.getColumnIndex("pm_limit_value")));
		device.setPmLimitActivated(cursor.getInt(cursor.getColumnIndex("pmLimit_activated")));
		device.setType(cursor.getInt(cursor.getColumnIndex("type")));
		device.setOperationType(cursor.getInt(cursor.getColumnIndex("operation_type")));
		device.setSyncStatus(cursor.getInt(cursor.getColumnIndex("is_synch")));
		device.setDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));
		device.setTotalOnlineTime(cursor.getInt(cursor.getColumnIndex("total_online_time")));
		device.setLightLevel(cursor.getInt(cursor.getColumnIndex("air_total_value")));
		device.setLocation(cursor.getString(cursor.getColumnIndex("location")));
		device.setCountry(cursor.getString(cursor.getColumnIndex("country")));
		device.setRegion(cursor.getString(cursor.getColumnIndex("region")));
		device.setCity(cursor.getString(cursor.getColumnIndex("city")));
		device.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
		device.setStreet(cursor.getString(cursor.getColumnIndex("street")));
		device.setStreetNumber(cursor.getString(cursor.getColumnIndex("streetNumber")));
		return device;
	}
	
	/**
	 * saveLvXin relies on id and operationType.
	 */
	private LvXin readLvXin(Cursor cursor){
		LvXin lvxin = new LvXin();
		// Reads the t_lvxin columns by name, the same way readDevice reads t_device.
		lvxin.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		lvxin.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		lvxin.setMacAddress(cursor.getString(cursor.getColumnIndex("mac_address")));
		lvxin.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
		lvxin.setSerialNum(cursor.getString(cursor.getColumnIndex("serial_num")));
		lvxin.setFilterLife(cursor.getInt(cursor.getColumnIndex("filter_life")));
		lvxin.setPosition(cursor.getString(cursor.getColumnIndex("position")));
		lvxin.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		lvxin.setSynced(cursor.getInt(cursor.getColumnIndex("is_synch")));
		lvxin.setDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));
		lvxin.setLastOperation(cursor.getLong(cursor.getColumnIndex("last_operation")));
		lvxin.setOperationType(cursor.getInt(cursor.getColumnIndex("operation_type")));
		return lvxin;
	}
	
	//加载所有未被删除的设备
	public List loadDevices(){
		DatabaseHelper helper = DatabaseHelper.getInstance();
		List deviceList = new ArrayList();
		// Newest change comes first, and soft-deleted rows (is_deleted 1) are left out.
		String sql = "SELECT * FROM t_device WHERE username=? AND is_deleted=0 ORDER BY last_operation DESC";
		String[] selectionArgs = new String[]{
				session.getUsername()
		};
		Cursor cursor = helper.query(sql, selectionArgs);
		// The cursor starts before the first row, so an empty result gives an empty list, never
		// null.
		while(cursor.moveToNext()){
			Device device = readDevice(cursor);
			deviceList.add(device);
		}
		cursor.close();
		return deviceList;
	}
	
	//标记为削除
	public void markDeviceDeleted(Device device){
		DatabaseHelper helper = DatabaseHelper.getInstance();
        ContentValues values = new ContentValues();
        // Soft delete: the row stays, but is_deleted 1 hides it from loadDevices. With
        // operation_type 3 and is_synch 0, loadUnsyncedDevices still returns it, and removeDevice
        // then deletes it for good. Every row of this user with this mac is marked.
        values.put("last_operation", System.currentTimeMillis());
        values.put("operation_type", 3);//删除操作
    	values.put("is_synch", 0);
        values.put("is_deleted", 1);//标记为已删除
        String whereClause = "username=? AND mac=?";
        String[] whereArgs = new String[]{
        		session.getUsername(),
        		device.getMacAddress()
        };
        helper.update("t_device", values, whereClause, whereArgs);
	}
	
	//同步完成后：删除操作则移除记录，否则标记为已同步
	public void saveLvXin(LvXin lvxin){
		DatabaseHelper helper = DatabaseHelper.getInstance();
		// Operation 3 means the delete is settled, so the row is removed; any other operation only
		// sets is_synch to 1. The id must come from a row loaded by readLvXin.
		if(lvxin.getOperationType() == 3){
			String whereClause = "_id=?";
			String[] whereArgs = new String[]{
					lvxin.getId()+""
			};
			helper.delete("t_lvxin", whereClause, whereArgs);
		}else{
			ContentValues values = new ContentValues();
	    	values.put("is_synch", 1);
	    	String whereClause = "_id=?";
	    	String[] whereArgs = new String[]{
	    			lvxin.getId()+""
			};
	    	helper.update("t_lvxin", values, whereClause, whereArgs);
		}
	}
	
	//加载滤芯
	public List loadLvXins(){
		DatabaseHelper helper = DatabaseHelper.getInstance();
		List lvxinList = new ArrayList();
		// Uses the same user filter, deleted filter and order as loadDevices, for filter records.
		String sql = "SELECT * FROM t_lvxin WHERE username=? AND is_deleted=0 ORDER BY last_operation DESC";
		String[] selectionArgs = new String[]{
				session.getUsername()
		};
		Cursor cursor = helper.query(sql, selectionArgs);
		while(cursor.moveToNext()){
			LvXin lv = readLvXin(cursor);
			lvxinList.add(lv);
		}
		cursor.close();
		return lvxinList;
	}
	
	/**
	 * 同步完成后：删除操作则移除device记录，否则标记为已同步
	 */
	public void removeDevice(Device device){
		DatabaseHelper helper = DatabaseHelper.getInstance();
		// Uses the same settling rule as saveLvXin. For example, a device read with operation_type
		// 3 is deleted by _id, while one with operation 1 or 2 keeps its row with is_synch 1.
		if(device.getOperationType() == 3){
			String whereClause = "_id=?";
			String[] whereArgs = new String[]{
					device.getDeviceId() + ""
			};
			helper.delete("t_device", whereClause, whereArgs);
		}else{
			ContentValues values = new ContentValues();
	    	values.put("is_synch", 1);
	    	String whereClause = "_id=?";
	    	String[] whereArgs = new String[]{
	    			device.getDeviceId() + ""
			};
	        helper.update("t_device", values, whereClause, whereArgs);
		}
	}
	
	/**
     * 添加一个新设备
     * @param device
     */
    public void saveDevice(Device device, boolean isAccountManage){
        DatabaseHelper helper = DatabaseHelper.getInstance();
        ContentValues values = new ContentValues();
        // Inserts without checking for an existing row. The schema has no unique key on username
        // and mac, so saving a stored device again adds a second row.
        values.put("username", session.getUsername());
        values.put("mac", device.getMacAddress());
        values.put("company_code", device.getCompanyCode());
        values.put("device_type", device.getDeviceType());
        values.put("auth_code", device.getAuthCode());
        values.put("device_name", device.getDeviceName());
        values.put("image_name", device.getImageName());
        // The insert time becomes last_operation, which places the new device first in
        // loadDevices.
        values.put("last_operation", System.currentTimeMillis());
        values.put("linkage", device.getLinkage());
        values.put("ref_macaddress", device.getRefMacAddress());
        values.put("label", device.getLabel());
        values.put("pm_limit_value", device.getPmLimitValue());
        values.put("pmLimit_activated", device.getPmLimitActivated());
        values.put("type", device.getType());
        values.put("location", device.getLocation());
        values.put("country", device.getCountry());
        values.put("region", device.getRegion());
        values.put("city", device.getCity());
        values.put("district", device.getDistrict());
        values.put("street", device.getStreet());
        values.put("streetNumber", device.getStreetNumber());
        values.put("operation_type", 1);//添加操作
        // operation_type is 1 either way. With isAccountManage true the row is stored as already
        // synced, so loadUnsyncedDevices skips it.
        if(isAccountManage){
        	values.put("is_synch", 1); //已同步
        }else{
        	values.put("is_synch", 0); //未同步
        }
        values.put("is_deleted", 0); //未删除
        values.put("total_online_time", device.getTotalOnlineTime());
        values.put("air_total_value", device.getLightLevel());
        helper.insert("t_device", values);
    }
    
    //更新设备的信息
    public void updateDevice(Device device, boolean isAccountManage){
    	// The mac is the lookup key, so a blank mac writes nothing.
    	if(StringUtils.isBlank(device.getMacAddress())){
    		return;
    	}else{
    		ContentValues values = new ContentValues();
            values.put("company_code", device.getCompanyCode());
            values.put("device_type", device.getDeviceType());
            values.put("auth_code", device.getAuthCode());
            values.put("device_name", device.getDeviceName());
            values.put("image_name", device.getImageName());
            values.put("last_operation", System.currentTimeMillis());
            values.put("type", device.getType());
            values.put("ref_macaddress", device.getRefMacAddress());
            values.put("label", device.getLabel());
            values.put("pm_limit_value", device.getPmLimitValue());
            values.put("pmLimit_activated", device.getPmLimitActivated());
            // This replaces a pending add: a row saved with operation 1 and is_synch 0, then
            // edited locally, becomes operation 2 before it is ever synced.
            values.put("operation_type", 2);//更新操作
            // Only a server-sourced update clears the deleted flag. A local edit skips a
            // soft-deleted row, so its pending delete (operation 3) stays queued.
            if(isAccountManage){
            	values.put("is_synch", 1);
                values.put("is_deleted", 0); //未删除
            }else{
            	values.put("is_synch", 0);
            }
    		values.put("linkage", device.getLinkage());
    		values.put("total_online_time", device.getTotalOnlineTime());
            values.put("air_total_value", device.getLightLevel());
            values.put("location", device.getLocation());
            values.put("country", device.getCountry());
            values.put("region", device.getRegion());
            values.put("city", device.getCity());
            values.put("district", device.getDistrict());
            values.put("street", device.getStreet());
            values.put("streetNumber", device.getStreetNumber());
            String whereClause = isAccountManage ? "username=? AND mac=?" : "username=? AND mac=? AND is_deleted=0";
            String[] whereArgs = new String[]{
            		session.getUsername(),
            		device.getMacAddress()
            };
            DatabaseHelper helper = DatabaseHelper.getInstance();
            helper.update("t_device", values, whereClause, whereArgs);
    	}
    }
	
	/**
	 * 加载所有未被同步的device
	 */
	public List loadUnsyncedDevices(){
		DatabaseHelper helper = DatabaseHelper.getInstance();
		List deviceList = new ArrayList();
		// There is no is_deleted filter, so pending deletes are returned too. For example, after
		// markDeviceDeleted a device drops out of loadDevices but still appears here.
		String sql = "SELECT * FROM t_device WHERE username=? AND is_synch=0"+" ORDER BY last_operation DESC";
		String[] selectionArgs = new String[]{
				session.getUsername()
		};
		Cursor cursor = helper.query(sql, selectionArgs);
		while(cursor.moveToNext()){
			Device device = readDevice(cursor);
			deviceList.add(device);
		}
		cursor.close();
		return deviceList;
	}
	
	public void deleteDevice(Device device){
		// Removes the row by _id at once, whatever its sync state, so no pending change for it
		// stays queued. The device's id must come from a loaded row.
		DatabaseHelper.getInstance().delete("t_device", "_id=?", new String[]{device.getDeviceId()+""});
	}
	
	public List loadUnsyncedLvXins(){
		DatabaseHelper helper = DatabaseHelper.getInstance();
		List list = new ArrayList();
		// Works like loadUnsyncedDevices for filter records, including soft-deleted ones.
		String sql = "SELECT * FROM t_lvxin WHERE username=? AND is_synch=0"+" ORDER BY last_operation DESC";
		String[] selectionArgs = new String[]{
				session.getUsername()
		};
		Cursor cursor = helper.query(sql, selectionArgs);
		while(cursor.moveToNext()){
			LvXin lvxin = readLvXin(cursor);
			list.add(lvxin);
		}
		cursor.close();
		return list;
	}
	
	
	/**
	 * 加载所有的设备
	 */
	public List loadAllDevices(){
		DatabaseHelper helper = DatabaseHelper.getInstance();
		List deviceList = new ArrayList();
		// Includes soft-deleted rows and has no ORDER BY, so row order is whatever SQLite returns.
		String sql = "SELECT * FROM t_device WHERE username=?";
		String[] selectionArgs = new String[]{
				session.getUsername()
		};
		Cursor cursor = helper.query(sql, selectionArgs);
		while(cursor.moveToNext()){
			Device device = readDevice(cursor);
			deviceList.add(device);
		}
		cursor.close();
		return deviceList;
	}

}
