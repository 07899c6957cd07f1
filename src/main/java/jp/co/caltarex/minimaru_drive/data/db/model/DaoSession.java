/*
 * Builds one DAO of each kind from the master's configs. Each DAO runs over its own clone of its
 * config, so identity caches belong to this session alone. Each DAO is registered under its entity
 * class so that the base session's generic calls can find it. clear empties the three caches and
 * leaves the database as it is.
 */
package jp.co.caltarex.minimaru_drive.data.db.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one session, with their identity scopes.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig loginInfoDaoConfig;
    private final DaoConfig machineInfoDaoConfig;
    private final DaoConfig versionInfoDaoConfig;

    private final LoginInfoDao loginInfoDao;
    private final MachineInfoDao machineInfoDao;
    private final VersionInfoDao versionInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold all three DAO classes, as DaoMaster's constructor registers them; a
        // missing one throws here. Cloning keeps this session's identity scope out of the master's
        // shared config.
        loginInfoDaoConfig = daoConfigMap.get(LoginInfoDao.class).clone();
        loginInfoDaoConfig.initIdentityScope(type);

        machineInfoDaoConfig = daoConfigMap.get(MachineInfoDao.class).clone();
        machineInfoDaoConfig.initIdentityScope(type);

        versionInfoDaoConfig = daoConfigMap.get(VersionInfoDao.class).clone();
        versionInfoDaoConfig.initIdentityScope(type);

        loginInfoDao = new LoginInfoDao(loginInfoDaoConfig, this);
        machineInfoDao = new MachineInfoDao(machineInfoDaoConfig, this);
        versionInfoDao = new VersionInfoDao(versionInfoDaoConfig, this);

        registerDao(LoginInfo.class, loginInfoDao);
        registerDao(MachineInfo.class, machineInfoDao);
        registerDao(VersionInfo.class, versionInfoDao);
    }

    /**
     * After this, loads read rows from the database again instead of returning objects this
     * session has cached.
     */
    public void clear() {
        loginInfoDaoConfig.clearIdentityScope();
        machineInfoDaoConfig.clearIdentityScope();
        versionInfoDaoConfig.clearIdentityScope();
    }

    public LoginInfoDao getLoginInfoDao() {
        return loginInfoDao;
    }

    public MachineInfoDao getMachineInfoDao() {
        return machineInfoDao;
    }

    public VersionInfoDao getVersionInfoDao() {
        return versionInfoDao;
    }
}
