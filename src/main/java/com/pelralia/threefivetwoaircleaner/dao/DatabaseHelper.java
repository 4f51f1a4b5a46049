/*
 * Owns the app's single SQLite connection to the 352_Air database and creates its four tables.
 * getInstance builds the helper lazily from the application context. The constructor opens the
 * writable database at once, so onCreate runs on first use when the file is absent. The DAOs call
 * query, insert, update and delete, which pass straight to that connection. closeDatabase shuts
 * the connection and drops the singleton, so the next getInstance reopens it.
 */
package com.pelralia.threefivetwoaircleaner.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelralia.threefivetwoaircleaner.MyApplication;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * This is null after closeDatabase, so a reference to this instance kept across that call can
	 * no longer run statements. Fetch a fresh one with getInstance.
	 */
	private SQLiteDatabase database;
	private static DatabaseHelper instance;
	
	private DatabaseHelper(Context context){
		// onCreate runs only when no database file exists, so a schema change needs a version
		// above 100 and matching work in onUpgrade.
		super(context, "352_Air", null, 100);
		database = getWritableDatabase();
	}
	
	/**
	 * Synchronized so two threads cannot build two helpers with two connections. MyApplication
	 * must already have its instance when this first runs.
	 */
	public static synchronized DatabaseHelper getInstance(){
		if(instance == null){
			MyApplication app = MyApplication.getInstance();
			instance = new DatabaseHelper(app);
		}
		return instance;
	}
	
	public Cursor query(String sql, String[] selectionArgs){
		// The caller owns the returned cursor and must close it, as the DAOs do after reading.
		return database.rawQuery(sql, selectionArgs);
	}
	
	public void insert(String table, ContentValues values){
    	// SQLiteDatabase.insert returns the row id, or -1 on failure. That value is dropped here,
    	// so callers cannot tell whether the row was written.
    	database.insert(table, null, values);
    }
	
	public void update(String table,ContentValues values, String whereClause, String[] whereArgs){
    	database.update(table, values, whereClause, whereArgs);
    }
	
	public void delete(String table, String whereClause, String[] whereArgs){
    	database.delete(table, whereClause, whereArgs);
    }
	
	/**
     * 手动控制数据库事务
     */
    public void beginTransaction(){
    	// Call order is beginTransaction, the writes, setTransactionSuccessful, then
    	// endTransaction, usually in a finally block. endTransaction commits only if
    	// setTransactionSuccessful ran after begin; otherwise it rolls back.
    	database.beginTransaction();
    }
    
    public void setTransactionSuccessful(){
    	database.setTransactionSuccessful();
    }
    
    public void endTransaction(){
    	database.endTransaction();
    }
    
    /**
     * 销毁单例，关闭数据库连接
     */
    public void closeDatabase(){
    	if(database != null){
    		database.close();
    		database = null;
    	}
        // With instance cleared, the next getInstance builds a new helper and opens the database
        // again. A second closeDatabase call only clears this field.
        instance = null;
    }
    
    @Override
	public void onCreate(SQLiteDatabase db) {
    	//t_device 设备列表
    	StringBuilder sql1 = new StringBuilder();
        // is_synch, is_deleted and operation_type together record local changes that DeviceDao
        // later settles. Until then, a deleted device stays as a row.
        sql1.append("CREATE TABLE t_device (")
        		.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
        		.append("username TEXT NOT NULL,")
        		.append("mac TEXT NOT NULL,")//mac
        		.append("company_code TEXT,")//会社码
                .append("device_type TEXT,")//用于识别设备类型
                .append("auth_code TEXT,")//认证码
                .append("device_name TEXT,")//设备显示名称
                .append("image_name TEXT,")//用于拼接成图片地址
                .append("last_operation BIGINT DEFAULT 0,")//最后操作
                .append("linkage INTEGER DEFAULT 0,")//联动
                .append("ref_macaddress TEXT,")//关联设备Mac
                .append("label TEXT,")
                .append("location TEXT,")//定位
                .append("country TEXT,")//国家
                .append("region TEXT,")//省
                .append("city TEXT,")//市
                .append("district TEXT,")//区
                .append("street TEXT,")//街
                .append("streetNumber TEXT,")//门牌号
                .append("pm_limit_value TEXT,")
                .append("pmLimit_activated INTEGER DEFAULT 0,")
                .append("type INTEGER,")//设备类型
                .append("operation_type INTEGER DEFAULT 0,")//0:读取，1:添加，2:更新，3:删除
                .append("is_synch INTEGER DEFAULT 0,")//是否已同步，0:未同步，1:已同步
                .append("is_deleted INTEGER DEFAULT 0,")//是否已删除，0:未删除，1:已删除
                .append("total_online_time INTEGER DEFAULT 0,")//总共在线时长
                .append("air_total_value INTEGER DEFAULT 0")//累计空气质量值
                .append(");");
        db.execSQL(sql1.toString());
        //t_image_queue 图片队列
        StringBuilder sql2 = new StringBuilder();
        // ImageQueueDao reads this table as a queue, taking the row with the smallest
        // operation_time first.
        sql2.append("CREATE TABLE t_image_queue (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("username TEXT NOT NULL,")//用户名
                .append("image_name TEXT,")//图片名称
                .append("operation_time BIGINT")//操作时间(操作序列)
                .append(");");
        db.execSQL(sql2.toString());
        //t_xg_message 推送的Xg消息列表
        StringBuilder sql4 = new StringBuilder();
        sql4.append("CREATE TABLE t_xg_message (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("username TEXT,")//用户名
                .append("content TEXT,")//内容
                .append("data TEXT,")//数据
                .append("mac TEXT,")//mac地址
                .append("msg_type INTEGER,")//消息类型
                .append("url TEXT,")//跳页的URL
                .append("receive_time BIGINT,")//接收推送的时间
                .append("is_read INTEGER")//是否已读
                .append(");");
        db.execSQL(sql4.toString());
      //t_lvxin 滤心
        StringBuilder sql6 = new StringBuilder();
        // Uses the same sync and soft-delete columns as t_device.
        sql6.append("CREATE TABLE t_lvxin (")
        		.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
        		.append("username TEXT,")//用户名
                .append("mac_address TEXT,")//MAC地址
                .append("brand TEXT,")//品牌
                .append("serial_num TEXT,")//序列号
                .append("filter_life INTEGER,")//滤芯寿命
                .append("position TEXT,")//位置
                .append("description TEXT,")//描述
                .append("is_synch INTEGER DEFAULT 0,")//是否已同步,0:未同步，1:已同步
                .append("is_deleted INTEGER DEFAULT 0,")//是否已删除,0:未删除，1:已删除
                .append("last_operation BIGINT DEFAULT 0,")//最后操作时间
                .append("operation_type INTEGER DEFAULT 0")//0:读取，1:添加，2:更新，3:删除
                .append(");");
        db.execSQL(sql6.toString());
   }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
