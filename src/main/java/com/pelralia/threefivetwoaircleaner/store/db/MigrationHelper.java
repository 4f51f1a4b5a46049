/*
 * Carries the rows of the listed tables over a schema change. For each DAO class the old table is
 * copied into a temporary table, then every listed table is dropped and created from the current
 * schema, and the columns that the old and new tables share are copied back before the temporary
 * tables are dropped. Columns that are new start empty; columns that were removed are lost.
 */
package com.pelralia.threefivetwoaircleaner.store.db;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";
    private static MigrationHelper instance;

    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) throws Exception {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
            if (tableExists(db, table)) {
                db.execSQL("CREATE TABLE \"" + table + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
            }
        }
        // The DAOs' own static dropTable/createTable build each table from the current schema.
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            daoClass.getMethod("dropTable", Database.class, boolean.class).invoke(null, db, true);
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String temp = config.tablename + TEMP_SUFFIX;
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns = getColumns(db, temp);
            List<String> common = new ArrayList<>();
            List<String> added = new ArrayList<>();
            for (Property property : config.properties) {
                if (oldColumns.contains(property.columnName)) {
                    common.add("\"" + property.columnName + "\"");
                } else if (!property.primaryKey && property.type.isPrimitive()) {
                    added.add("\"" + property.columnName + "\"");
                }
            }
            if (!common.isEmpty()) {
                String columns = TextUtils.join(",", common);
                String values = columns;
                for (String column : added) {
                    columns += "," + column;
                    values += ",0";
                }
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + columns + ") SELECT " + values
                        + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }
}
