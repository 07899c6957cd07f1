package jp.co.caltarex.minimaru_drive.data.db.model;

import android.database.Cursor;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Binding and reading of the column values that the DAOs share.
 */
final class DaoValues {

    private DaoValues() {
    }

    /**
     * Binds each value to its column, in order from 1; a null stays unbound, that is NULL.
     */
    static void bind(DatabaseStatement stmt, Object... values) {
        stmt.clearBindings();
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) values[i]);
            } else if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] instanceof byte[]) {
                stmt.bindBlob(i + 1, (byte[]) values[i]);
            }
        }
    }

    static Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    static String getString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    static byte[] getBlob(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getBlob(index);
    }
}
