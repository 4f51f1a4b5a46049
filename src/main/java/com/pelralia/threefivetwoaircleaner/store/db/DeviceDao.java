/*
 * Maps Device entities to rows of the DEVICE table for greenDAO. Only the stored fields of the
 * device's long constructor have columns, in that constructor's order; live readings and settings
 * are not stored. The MAC address is the primary key, so each device occupies one row.
 */
package com.pelralia.threefivetwoaircleaner.store.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelralia.threefivetwoaircleaner.model.Device;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keeps a Device and one DEVICE row in step by position. A Properties entry's ordinal is its
 * column's place in createTable and its distance from the start index in readKey and readEntity.
 * It is also one less than its bind index in both bindValues overloads. Writes go from the getters
 * through bindValues, and reads come back through readEntity, which either builds a new Device or
 * overwrites an existing one. MigrationHelper finds the static createTable and dropTable by name
 * and signature through reflection, so renaming either or changing its parameters breaks schema
 * migration.
 */
public class DeviceDao extends AbstractDao<Device, Long> {

    /**
     * DaoConfig takes the table name from this field, and MigrationHelper adds _TEMP to it, so old
     * rows wait in DEVICE_TEMP during a migration. The same name is also written out by hand in
     * the SQL of createTable and dropTable, so the three have to agree.
     */
    public static final String TABLENAME = "DEVICE";

    /**
     * Column metadata in ordinal order. MigrationHelper walks these entries after a schema change
     * to decide what to copy back. A column found in the old table keeps its values. A new non-key
     * column of primitive type is filled with 0 for old rows, so a new boolean reads back false. A
     * new String column stays NULL.
     */
    public static class Properties {
        /**
         * The only entry whose fourth argument marks it as the primary key. Its type is primitive
         * long, so a device always carries a key, which is why hasKey throws rather than testing
         * for null.
         */
        public final static Property MacAddress = new Property(0, long.class, "macAddress", true, "MAC_ADDRESS");
        /**
         * Byte properties are stored as INTEGER, widened on bind and narrowed back after getShort
         * on read. For example, a company code of -56 is bound as -56 and cast back to -56.
         */
        public final static Property CompanyCode = new Property(1, byte.class, "companyCode", false, "COMPANY_CODE");
        public final static Property DeviceType = new Property(2, byte.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property AuthCode = new Property(3, int.class, "authCode", false, "AUTH_CODE");
        /**
         * Each String property maps to a TEXT column without NOT NULL, so a null field is stored
         * as NULL and read back as null.
         */
        public final static Property Token = new Property(4, String.class, "token", false, "TOKEN");
        public final static Property DeviceName = new Property(5, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property FirmwareName = new Property(6, String.class, "firmwareName", false, "FIRMWARE_NAME");
        public final static Property SoftVersion = new Property(7, String.class, "softVersion", false, "SOFT_VERSION");
        public final static Property McuVersion = new Property(8, String.class, "mcuVersion", false, "MCU_VERSION");
        /**
         * Long-valued properties like this one are primitive, so bindValues binds them
         * unconditionally and their NOT NULL columns are always filled.
         */
        public final static Property ActiveTime = new Property(9, long.class, "activeTime", false, "ACTIVE_TIME");
        public final static Property LastOnlineTime = new Property(10, long.class, "lastOnlineTime", false, "LAST_ONLINE_TIME");
        public final static Property LastOnlineIp = new Property(11, String.class, "lastOnlineIp", false, "LAST_ONLINE_IP");
        public final static Property TotalOnlineTime = new Property(12, long.class, "totalOnlineTime", false, "TOTAL_ONLINE_TIME");
        public final static Property Province = new Property(13, String.class, "province", false, "PROVINCE");
        public final static Property District = new Property(14, String.class, "district", false, "DISTRICT");
        public final static Property City = new Property(15, String.class, "city", false, "CITY");
        public final static Property Street = new Property(16, String.class, "street", false, "STREET");
        public final static Property StreetNumber = new Property(17, String.class, "streetNumber", false, "STREET_NUMBER");
        public final static Property Linkage = new Property(18, int.class, "linkage", false, "LINKAGE");
        public final static Property DeviceLinkage = new Property(19, int.class, "deviceLinkage", false, "DEVICE_LINKAGE");
        public final static Property LinkageMac = new Property(20, String.class, "linkageMac", false, "LINKAGE_MAC");
        public final static Property Location = new Property(21, String.class, "location", false, "LOCATION");
        public final static Property LastOperation = new Property(22, String.class, "lastOperation", false, "LAST_OPERATION");
        public final static Property CreateTime = new Property(23, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Label = new Property(24, String.class, "label", false, "LABEL");
        public final static Property PmLimitValue = new Property(25, String.class, "pmLimitValue", false, "PM_LIMIT_VALUE");
        /**
         * Booleans are stored as INTEGER 1 or 0, and any nonzero value reads back as true.
         */
        public final static Property PmLimitActivated = new Property(26, boolean.class, "pmLimitActivated", false, "PM_LIMIT_ACTIVATED");
        public final static Property Share = new Property(27, boolean.class, "share", false, "SHARE");
        public final static Property Shared = new Property(28, boolean.class, "shared", false, "SHARED");
        public final static Property ShareSource = new Property(29, String.class, "shareSource", false, "SHARE_SOURCE");
        public final static Property Parent = new Property(30, String.class, "parent", false, "PARENT");
        public final static Property Link = new Property(31, boolean.class, "link", false, "LINK");
        /**
         * Coordinates are primitive doubles kept in REAL NOT NULL columns and bound with
         * bindDouble.
         */
        public final static Property Lng = new Property(32, double.class, "lng", false, "LNG");
        public final static Property Lat = new Property(33, double.class, "lat", false, "LAT");
        public final static Property Synchroned = new Property(34, boolean.class, "synchroned", false, "SYNCHRONED");
        /**
         * Last ordinal, 35, so the highest bind index is 36 and the table has 36 columns. A new
         * property takes ordinal 36 and needs matching entries in createTable, in both bindValues
         * overloads and in both forms of readEntity, including the Device constructor call. An
         * existing DEVICE table only gains the column when it is recreated, as MigrationHelper
         * does.
         */
        public final static Property CurrentVersion = new Property(35, String.class, "currentVersion", false, "CURRENT_VERSION");
    }


    /**
     * Takes all table and column metadata from the DaoConfig; this form leaves the DAO without a
     * DaoSession.
     */
    public DeviceDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the DaoSession to AbstractDao, so the DAO is tied to that session.
     */
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, a plain CREATE TABLE fails if DEVICE already exists.
        // MigrationHelper calls this with false only after dropTable, so the table is gone by
        // then.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Properties ordinal order, the same order bindValues binds and
        // readEntity reads. Primitive properties get NOT NULL and String properties stay nullable.
        // MAC_ADDRESS as INTEGER PRIMARY KEY makes it SQLite's rowid, so a second plain insert of
        // the same MAC conflicts instead of adding a row.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"MAC_ADDRESS\" INTEGER PRIMARY KEY NOT NULL ," + // 0: macAddress
                "\"COMPANY_CODE\" INTEGER NOT NULL ," + // 1: companyCode
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 2: deviceType
                "\"AUTH_CODE\" INTEGER NOT NULL ," + // 3: authCode
                "\"TOKEN\" TEXT ," + // 4: token
                "\"DEVICE_NAME\" TEXT ," + // 5: deviceName
                "\"FIRMWARE_NAME\" TEXT ," + // 6: firmwareName
                "\"SOFT_VERSION\" TEXT ," + // 7: softVersion
                "\"MCU_VERSION\" TEXT ," + // 8: mcuVersion
                "\"ACTIVE_TIME\" INTEGER NOT NULL ," + // 9: activeTime
                "\"LAST_ONLINE_TIME\" INTEGER NOT NULL ," + // 10: lastOnlineTime
                "\"LAST_ONLINE_IP\" TEXT ," + // 11: lastOnlineIp
                "\"TOTAL_ONLINE_TIME\" INTEGER NOT NULL ," + // 12: totalOnlineTime
                "\"PROVINCE\" TEXT ," + // 13: province
                "\"DISTRICT\" TEXT ," + // 14: district
                "\"CITY\" TEXT ," + // 15: city
                "\"STREET\" TEXT ," + // 16: street
                "\"STREET_NUMBER\" TEXT ," + // 17: streetNumber
                "\"LINKAGE\" INTEGER NOT NULL ," + // 18: linkage
                "\"DEVICE_LINKAGE\" INTEGER NOT NULL ," + // 19: deviceLinkage
                "\"LINKAGE_MAC\" TEXT ," + // 20: linkageMac
                "\"LOCATION\" TEXT ," + // 21: location
                "\"LAST_OPERATION\" TEXT ," + // 22: lastOperation
                "\"CREATE_TIME\" TEXT ," + // 23: createTime
                "\"LABEL\" TEXT ," + // 24: label
                "\"PM_LIMIT_VALUE\" TEXT ," + // 25: pmLimitValue
                "\"PM_LIMIT_ACTIVATED\" INTEGER NOT NULL ," + // 26: pmLimitActivated
                "\"SHARE\" INTEGER NOT NULL ," + // 27: share
                "\"SHARED\" INTEGER NOT NULL ," + // 28: shared
                "\"SHARE_SOURCE\" TEXT ," + // 29: shareSource
                "\"PARENT\" TEXT ," + // 30: parent
                "\"LINK\" INTEGER NOT NULL ," + // 31: link
                "\"LNG\" REAL NOT NULL ," + // 32: lng
                "\"LAT\" REAL NOT NULL ," + // 33: lat
                "\"SYNCHRONED\" INTEGER NOT NULL ," + // 34: synchroned
                "\"CURRENT_VERSION\" TEXT );"); // 35: currentVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true, which MigrationHelper passes, makes the drop a no-op when DEVICE is
        // absent, for example on a database that never had the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    /**
     * Binds one Device to an insert or update statement whose placeholders follow the Properties
     * order, with placeholder n holding ordinal n-1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // Statements are reused across entities. Without clearing, a string skipped below for
        // being null would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        // The key goes first and is always bound, since macAddress is a primitive long.
        stmt.bindLong(1, entity.getMacAddress());
        // The byte is widened to long with its sign kept, so negative codes survive the round
        // trip.
        stmt.bindLong(2, entity.getCompanyCode());
        stmt.bindLong(3, entity.getDeviceType());
        stmt.bindLong(4, entity.getAuthCode());
        String token = entity.getToken();
        // A null token leaves placeholder 5 unbound, which after clearBindings means NULL in
        // TOKEN. The same null test guards every String below.
        if (token != null) {
            stmt.bindString(5, token);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(6, deviceName);
        }
        String firmwareName = entity.getFirmwareName();
        if (firmwareName != null) {
            stmt.bindString(7, firmwareName);
        }
        String softVersion = entity.getSoftVersion();
        if (softVersion != null) {
            stmt.bindString(8, softVersion);
        }
        String mcuVersion = entity.getMcuVersion();
        if (mcuVersion != null) {
            stmt.bindString(9, mcuVersion);
        }
        stmt.bindLong(10, entity.getActiveTime());
        stmt.bindLong(11, entity.getLastOnlineTime());
        String lastOnlineIp = entity.getLastOnlineIp();
        if (lastOnlineIp != null) {
            stmt.bindString(12, lastOnlineIp);
        }
        stmt.bindLong(13, entity.getTotalOnlineTime());
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(14, province);
        }
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(15, district);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(17, street);
        }
        String streetNumber = entity.getStreetNumber();
        if (streetNumber != null) {
            stmt.bindString(18, streetNumber);
        }
        // Int properties are widened to long here, and readEntity narrows them back with getInt.
        stmt.bindLong(19, entity.getLinkage());
        stmt.bindLong(20, entity.getDeviceLinkage());
        String linkageMac = entity.getLinkageMac();
        if (linkageMac != null) {
            stmt.bindString(21, linkageMac);
        }
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(22, location);
        }
        String lastOperation = entity.getLastOperation();
        if (lastOperation != null) {
            stmt.bindString(23, lastOperation);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(24, createTime);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(25, label);
        }
        String pmLimitValue = entity.getPmLimitValue();
        if (pmLimitValue != null) {
            stmt.bindString(26, pmLimitValue);
        }
        // True binds 1L and false binds 0L. The read side compares getShort with zero, so both
        // values come back unchanged.
        stmt.bindLong(27, entity.getPmLimitActivated() ? 1L : 0L);
        stmt.bindLong(28, entity.getShare() ? 1L : 0L);
        stmt.bindLong(29, entity.getShared() ? 1L : 0L);
        String shareSource = entity.getShareSource();
        if (shareSource != null) {
            stmt.bindString(30, shareSource);
        }
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(31, parent);
        }
        stmt.bindLong(32, entity.getLink() ? 1L : 0L);
        // lng and lat go to placeholders 33 and 34 as doubles, matching the REAL columns at
        // ordinals 32 and 33.
        stmt.bindDouble(33, entity.getLng());
        stmt.bindDouble(34, entity.getLat());
        stmt.bindLong(35, entity.getSynchroned() ? 1L : 0L);
        String currentVersion = entity.getCurrentVersion();
        if (currentVersion != null) {
            // The last placeholder, 36, matches ordinal 35. A missing or shifted index anywhere in
            // this method would put values into the wrong columns.
            stmt.bindString(36, currentVersion);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. Both
     * bodies have to stay identical, or rows written through one path would differ from rows
     * written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMacAddress());
        stmt.bindLong(2, entity.getCompanyCode());
        stmt.bindLong(3, entity.getDeviceType());
        stmt.bindLong(4, entity.getAuthCode());
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(6, deviceName);
        }
        String firmwareName = entity.getFirmwareName();
        if (firmwareName != null) {
            stmt.bindString(7, firmwareName);
        }
        String softVersion = entity.getSoftVersion();
        if (softVersion != null) {
            stmt.bindString(8, softVersion);
        }
        String mcuVersion = entity.getMcuVersion();
        if (mcuVersion != null) {
            stmt.bindString(9, mcuVersion);
        }
        stmt.bindLong(10, entity.getActiveTime());
        stmt.bindLong(11, entity.getLastOnlineTime());
        String lastOnlineIp = entity.getLastOnlineIp();
        if (lastOnlineIp != null) {
            stmt.bindString(12, lastOnlineIp);
        }
        stmt.bindLong(13, entity.getTotalOnlineTime());
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(14, province);
        }
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(15, district);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(17, street);
        }
        String streetNumber = entity.getStreetNumber();
        if (streetNumber != null) {
            stmt.bindString(18, streetNumber);
        }
        stmt.bindLong(19, entity.getLinkage());
        stmt.bindLong(20, entity.getDeviceLinkage());
        String linkageMac = entity.getLinkageMac();
        if (linkageMac != null) {
            stmt.bindString(21, linkageMac);
        }
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(22, location);
        }
        String lastOperation = entity.getLastOperation();
        if (lastOperation != null) {
            stmt.bindString(23, lastOperation);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(24, createTime);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(25, label);
        }
        String pmLimitValue = entity.getPmLimitValue();
        if (pmLimitValue != null) {
            stmt.bindString(26, pmLimitValue);
        }
        stmt.bindLong(27, entity.getPmLimitActivated() ? 1L : 0L);
        stmt.bindLong(28, entity.getShare() ? 1L : 0L);
        stmt.bindLong(29, entity.getShared() ? 1L : 0L);
        String shareSource = entity.getShareSource();
        if (shareSource != null) {
            stmt.bindString(30, shareSource);
        }
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(31, parent);
        }
        stmt.bindLong(32, entity.getLink() ? 1L : 0L);
        stmt.bindDouble(33, entity.getLng());
        stmt.bindDouble(34, entity.getLat());
        stmt.bindLong(35, entity.getSynchroned() ? 1L : 0L);
        String currentVersion = entity.getCurrentVersion();
        if (currentVersion != null) {
            stmt.bindString(36, currentVersion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block. There is no null check
        // because MAC_ADDRESS is NOT NULL, and the long is boxed to Long.
        return cursor.getLong(offset + 0);
    }

    /**
     * Builds a fresh Device from the row through its long constructor, passing columns in ordinal
     * order. offset is where this entity's columns start in the cursor. With offset 10, the MAC is
     * read from column 10 and currentVersion from column 45.
     */
    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Byte fields come back through getShort and a cast. INTEGER and REAL columns are read
        // without null checks because they are NOT NULL. Each TEXT column is tested with isNull,
        // so a NULL gives null.
        Device entity = new Device( //
            cursor.getLong(offset + 0), // macAddress
            (byte) cursor.getShort(offset + 1), // companyCode
            (byte) cursor.getShort(offset + 2), // deviceType
            cursor.getInt(offset + 3), // authCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // token
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // firmwareName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // softVersion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mcuVersion
            cursor.getLong(offset + 9), // activeTime
            cursor.getLong(offset + 10), // lastOnlineTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastOnlineIp
            cursor.getLong(offset + 12), // totalOnlineTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // province
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // district
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // city
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // street
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // streetNumber
            cursor.getInt(offset + 18), // linkage
            cursor.getInt(offset + 19), // deviceLinkage
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // linkageMac
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // location
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // lastOperation
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // createTime
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // label
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // pmLimitValue
            cursor.getShort(offset + 26) != 0, // pmLimitActivated
            cursor.getShort(offset + 27) != 0, // share
            cursor.getShort(offset + 28) != 0, // shared
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // shareSource
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // parent
            cursor.getShort(offset + 31) != 0, // link
            cursor.getDouble(offset + 32), // lng
            cursor.getDouble(offset + 33), // lat
            cursor.getShort(offset + 34) != 0, // synchroned
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35) // currentVersion
        );
        return entity;
    }

    /**
     * Refreshes an existing Device in place from the row, setting all 36 stored fields in the same
     * order and with the same conversions as the constructor form. Fields that DEVICE does not
     * store are left as they were.
     */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        entity.setMacAddress(cursor.getLong(offset + 0));
        // Mirrors the bind at index 2: getShort then a cast, so any value from -128 to 127 comes
        // back unchanged.
        entity.setCompanyCode((byte) cursor.getShort(offset + 1));
        entity.setDeviceType((byte) cursor.getShort(offset + 2));
        entity.setAuthCode(cursor.getInt(offset + 3));
        entity.setToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFirmwareName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSoftVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMcuVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActiveTime(cursor.getLong(offset + 9));
        entity.setLastOnlineTime(cursor.getLong(offset + 10));
        entity.setLastOnlineIp(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTotalOnlineTime(cursor.getLong(offset + 12));
        entity.setProvince(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDistrict(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCity(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStreet(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStreetNumber(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLinkage(cursor.getInt(offset + 18));
        entity.setDeviceLinkage(cursor.getInt(offset + 19));
        entity.setLinkageMac(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLocation(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLastOperation(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCreateTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLabel(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPmLimitValue(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // A stored 1 gives true and 0 gives false.
        entity.setPmLimitActivated(cursor.getShort(offset + 26) != 0);
        entity.setShare(cursor.getShort(offset + 27) != 0);
        entity.setShared(cursor.getShort(offset + 28) != 0);
        entity.setShareSource(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setParent(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLink(cursor.getShort(offset + 31) != 0);
        entity.setLng(cursor.getDouble(offset + 32));
        entity.setLat(cursor.getDouble(offset + 33));
        entity.setSynchroned(cursor.getShort(offset + 34) != 0);
        entity.setCurrentVersion(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
    }

    @Override
    protected final Long updateKeyAfterInsert(Device entity, long rowId) {
        // MAC_ADDRESS is an INTEGER PRIMARY KEY, so it is the rowid, and the row id returned by
        // the insert equals the MAC just bound. Inserting MAC 123456 returns 123456, and the
        // setter writes that same value back.
        entity.setMacAddress(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Device entity) {
        // A null entity yields a null key rather than an exception; otherwise the primitive MAC is
        // boxed.
        if(entity != null) {
            return entity.getMacAddress();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Device entity) {
        // Throws on every call. The key is a primitive long, so there is no null state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
