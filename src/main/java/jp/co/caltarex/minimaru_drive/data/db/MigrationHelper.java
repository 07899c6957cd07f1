/*
 * Rebuilds each given DAO's table in turn: it reads the old columns, moves the old table aside,
 * calls the DAO's static createTable by reflection, copies back the columns both tables share, and
 * drops the old copy. A table that does not exist yet is simply created.
 */
package jp.co.caltarex.minimaru_drive.data.db;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves each DAO's table to its current columns: the old table is renamed, the new one created,
 * and the columns that both have copied over.
 */
final class MigrationHelper {

    private MigrationHelper() {
    }

    @SafeVarargs
    static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            List<String> oldColumns = new ArrayList<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
                while (cursor.moveToNext()) {
                    oldColumns.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            }
            if (!oldColumns.isEmpty()) {
                // The rename must come first, because createTable runs with IF NOT EXISTS and
                // would otherwise keep the old table and its old columns.
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            try {
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (!oldColumns.isEmpty()) {
                // Only columns the new schema also has are copied; columns added by the new schema
                // start as NULL in every copied row.
                oldColumns.retainAll(Arrays.asList(config.allColumns));
                String columns = "\"" + TextUtils.join("\",\"", oldColumns) + "\"";
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + temp + "\"");
                db.execSQL("DROP TABLE \"" + temp + "\"");
            }
        }
    }
}
