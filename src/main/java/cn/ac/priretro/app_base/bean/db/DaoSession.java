/*
 * Holds one DAO for each of the six entities, for a single database and identity scope. The
 * constructor copies each DAO's config from the map DaoMaster built, gives the copy its own
 * identity scope, builds the DAO on it and registers it by entity class. That registration lets
 * generic session calls find the right DAO. The getters return these same instances for the
 * session's lifetime, and clear() empties their caches.
 */
package cn.ac.priretro.app_base.bean.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields so that clear() can reach each identity scope after construction.
     */
    private final DaoConfig blacklistDeviceBeanDaoConfig;
    private final DaoConfig blueToothBeanDaoConfig;
    private final DaoConfig locationBeanDaoConfig;
    private final DaoConfig meetDeviceBeanDaoConfig;
    private final DaoConfig testDataDaoConfig;
    private final DaoConfig workTimeBeanDaoConfig;

    private final BlacklistDeviceBeanDao blacklistDeviceBeanDao;
    private final BlueToothBeanDao blueToothBeanDao;
    private final LocationBeanDao locationBeanDao;
    private final MeetDeviceBeanDao meetDeviceBeanDao;
    private final TestDataDao testDataDao;
    private final WorkTimeBeanDao workTimeBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> 
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and cache, so two sessions from one DaoMaster
        // do not share cached entities. If the DAO class was not registered in DaoMaster's
        // constructor, get returns null and clone throws.
        blacklistDeviceBeanDaoConfig = daoConfigMap.get(BlacklistDeviceBeanDao.class).clone();
        // With IdentityScopeType.None no cache is kept. With Session, entities loaded by key are
        // kept for reuse within this session.
        blacklistDeviceBeanDaoConfig.initIdentityScope(type);

        blueToothBeanDaoConfig = daoConfigMap.get(BlueToothBeanDao.class).clone();
        blueToothBeanDaoConfig.initIdentityScope(type);

        locationBeanDaoConfig = daoConfigMap.get(LocationBeanDao.class).clone();
        locationBeanDaoConfig.initIdentityScope(type);

        meetDeviceBeanDaoConfig = daoConfigMap.get(MeetDeviceBeanDao.class).clone();
        meetDeviceBeanDaoConfig.initIdentityScope(type);

        testDataDaoConfig = daoConfigMap.get(TestDataDao.class).clone();
        testDataDaoConfig.initIdentityScope(type);

        workTimeBeanDaoConfig = daoConfigMap.get(WorkTimeBeanDao.class).clone();
        workTimeBeanDaoConfig.initIdentityScope(type);

        // Each DAO is built on its cloned config and receives this session as its owner.
        blacklistDeviceBeanDao = new BlacklistDeviceBeanDao(blacklistDeviceBeanDaoConfig, this);
        blueToothBeanDao = new BlueToothBeanDao(blueToothBeanDaoConfig, this);
        locationBeanDao = new LocationBeanDao(locationBeanDaoConfig, this);
        meetDeviceBeanDao = new MeetDeviceBeanDao(meetDeviceBeanDaoConfig, this);
        testDataDao = new TestDataDao(testDataDaoConfig, this);
        workTimeBeanDao = new WorkTimeBeanDao(workTimeBeanDaoConfig, this);

        // Maps the entity class to its DAO, so session-level insert, update, delete and load calls
        // on, say, a BlueToothBean go to blueToothBeanDao.
        registerDao(BlacklistDeviceBean.class, blacklistDeviceBeanDao);
        registerDao(BlueToothBean.class, blueToothBeanDao);
        registerDao(LocationBean.class, locationBeanDao);
        registerDao(MeetDeviceBean.class, meetDeviceBeanDao);
        registerDao(TestData.class, testDataDao);
        registerDao(WorkTimeBean.class, workTimeBeanDao);
    }
    
    /**
     * Calls clearIdentityScope() on the same six configs set up in the constructor, so a config
     * added above must be added here as well.
     */
    public void clear() {
        blacklistDeviceBeanDaoConfig.clearIdentityScope();
        blueToothBeanDaoConfig.clearIdentityScope();
        locationBeanDaoConfig.clearIdentityScope();
        meetDeviceBeanDaoConfig.clearIdentityScope();
        testDataDaoConfig.clearIdentityScope();
        workTimeBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built once in the constructor, so repeated calls give the same instance.
     */
    public BlacklistDeviceBeanDao getBlacklistDeviceBeanDao() {
        return blacklistDeviceBeanDao;
    }

    public BlueToothBeanDao getBlueToothBeanDao() {
        return blueToothBeanDao;
    }

    public LocationBeanDao getLocationBeanDao() {
        return locationBeanDao;
    }

    public MeetDeviceBeanDao getMeetDeviceBeanDao() {
        return meetDeviceBeanDao;
    }

    public TestDataDao getTestDataDao() {
        return testDataDao;
    }

    public WorkTimeBeanDao getWorkTimeBeanDao() {
        return workTimeBeanDao;
    }

}
