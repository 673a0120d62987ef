package cn.ac.priretro.app_base.bean.db;

import java.util.Map;

import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.b.a;
import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends c_2 {

    private final a blacklistDeviceBeanDaoConfig;
    private final a blueToothBeanDaoConfig;
    private final a locationBeanDaoConfig;
    private final a meetDeviceBeanDaoConfig;
    private final a testDataDaoConfig;
    private final a workTimeBeanDaoConfig;

    private final BlacklistDeviceBeanDao blacklistDeviceBeanDao;
    private final BlueToothBeanDao blueToothBeanDao;
    private final LocationBeanDao locationBeanDao;
    private final MeetDeviceBeanDao meetDeviceBeanDao;
    private final TestDataDao testDataDao;
    private final WorkTimeBeanDao workTimeBeanDao;

    /**
     * Throws NullPointerException if daoConfigMap lacks any of the six DAO classes, since get
     * returns null and the result is dereferenced.
     */
    public DaoSession(org.greenrobot.greendao.a.a db, IdentityScopeType type, Map<Class<? extends a_2<?, ?>>, a> 
            daoConfigMap) {
        super(db);

        // Configs are set up before the DAOs because each DAO constructor receives its config.
        // Every DAO in the session gets the same identity scope type.
        blacklistDeviceBeanDaoConfig = daoConfigMap.get(BlacklistDeviceBeanDao.class).a();
        blacklistDeviceBeanDaoConfig.a(type);

        blueToothBeanDaoConfig = daoConfigMap.get(BlueToothBeanDao.class).a();
        blueToothBeanDaoConfig.a(type);

        locationBeanDaoConfig = daoConfigMap.get(LocationBeanDao.class).a();
        locationBeanDaoConfig.a(type);

        meetDeviceBeanDaoConfig = daoConfigMap.get(MeetDeviceBeanDao.class).a();
        meetDeviceBeanDaoConfig.a(type);

        testDataDaoConfig = daoConfigMap.get(TestDataDao.class).a();
        testDataDaoConfig.a(type);

        workTimeBeanDaoConfig = daoConfigMap.get(WorkTimeBeanDao.class).a();
        workTimeBeanDaoConfig.a(type);

        blacklistDeviceBeanDao = new BlacklistDeviceBeanDao(blacklistDeviceBeanDaoConfig, this);
        blueToothBeanDao = new BlueToothBeanDao(blueToothBeanDaoConfig, this);
        locationBeanDao = new LocationBeanDao(locationBeanDaoConfig, this);
        meetDeviceBeanDao = new MeetDeviceBeanDao(meetDeviceBeanDaoConfig, this);
        testDataDao = new TestDataDao(testDataDaoConfig, this);
        workTimeBeanDao = new WorkTimeBeanDao(workTimeBeanDaoConfig, this);

        // Maps each entity class to its DAO. An entity added to the schema needs a config, a DAO,
        // a registration, a clear call and a getter here.
        registerDao(BlacklistDeviceBean.class, blacklistDeviceBeanDao);
        registerDao(BlueToothBean.class, blueToothBeanDao);
        registerDao(LocationBean.class, locationBeanDao);
        registerDao(MeetDeviceBean.class, meetDeviceBeanDao);
        registerDao(TestData.class, testDataDao);
        registerDao(WorkTimeBean.class, workTimeBeanDao);
    }
    
    /**
     * Calls b() on the same six configs set up in the constructor, so a config added above must be
     * added here as well.
     */
    public void clear() {
        blacklistDeviceBeanDaoConfig.b();
        blueToothBeanDaoConfig.b();
        locationBeanDaoConfig.b();
        meetDeviceBeanDaoConfig.b();
        testDataDaoConfig.b();
        workTimeBeanDaoConfig.b();
    }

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
