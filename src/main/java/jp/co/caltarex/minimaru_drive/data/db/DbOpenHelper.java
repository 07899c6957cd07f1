/*
 * Opens the greenDAO database through CustomDaoMaster.DevOpenHelper and overrides only the schema
 * upgrade step. When the stored schema is version 1, the upgrade creates the version and login
 * tables if they are missing and passes the machine table to MigrationHelper.migrate. Other
 * starting versions are left unchanged here.
 */
package jp.co.caltarex.minimaru_drive.data.db;

import android.content.Context;

import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfoDao;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfoDao;
import jp.co.caltarex.minimaru_drive.data.db.model.VersionInfoDao;
import jp.co.caltarex.minimaru_drive.library.greendao.CustomDaoMaster;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends CustomDaoMaster.DevOpenHelper {

    /**
     * DbOpenHelper
     * @param context context
     * @param name name
     */
    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * onUpgrade
     *
     * @param db db
     * @param oldVersion oldVersion
     * @param newVersion newVersion
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        LogUtils.d("DEBUG", "DB_OLD_VERSION : " + oldVersion + ", DB_NEW_VERSION : " + newVersion);

        if (oldVersion == 1) {
            // Passing true to createTable adds IF NOT EXISTS, so running this on a database that
            // already has the table does not fail.
            VersionInfoDao.createTable(db, true);
            LoginInfoDao.createTable(db, true);
            MigrationHelper.migrate(db, MachineInfoDao.class);
        }
    }
}
