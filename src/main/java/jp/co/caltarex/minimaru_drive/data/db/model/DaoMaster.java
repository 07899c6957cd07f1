/*
 * Ties the three DAOs to one database. The constructor registers each DAO class with the base
 * master, which keeps one config per DAO, and each newSession hands those configs to a fresh
 * session. createAllTables creates the three tables.
 */
package jp.co.caltarex.minimaru_drive.data.db.model;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs. Version 1 held MachineInfo alone.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LoginInfoDao.createTable(db, ifNotExists);
        MachineInfoDao.createTable(db, ifNotExists);
        VersionInfoDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LoginInfoDao.class);
        registerDaoClass(MachineInfoDao.class);
        registerDaoClass(VersionInfoDao.class);
    }

    /**
     * By default a session uses a session-wide identity scope, so loading the same key twice in
     * one session returns the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
