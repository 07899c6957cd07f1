package jp.co.caltarex.minimaru_drive.library.greendao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

import jp.co.caltarex.minimaru_drive.data.db.model.DaoMaster;

/**
 * The open helper of the app's schema, over the encrypted CustomDatabaseOpenHelper.
 */
public final class CustomDaoMaster {

    private CustomDaoMaster() {
    }

    /**
     * Creates all tables in a new database; upgrades are left to the subclass.
     */
    public static class DevOpenHelper extends CustomDatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, DaoMaster.SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            DaoMaster.createAllTables(db, false);
        }
    }
}
