/*
 * Lazily builds one DaoSession over the writable database named by DB_NAME and hands it out
 * through getInstance.
 */
package cn.ac.priretro.app_base.database;

import cn.ac.priretro.app_base.bean.db.DaoMaster;
import cn.ac.priretro.app_base.bean.db.DaoSession;
import cn.ac.priretro.pcl_base.util.Utils;

/**
 * Holds the app's one database session. The database is opened on first use through
 * DbUpgradeHelper, which upgrades an older schema in place.
 */
public final class AppComponent {
    private static final String DB_NAME = "tws.db";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile AppComponent instance;

    public final DaoSession daoSession;

    private AppComponent() {
        // Runs only inside the lock, so the database is opened once, and it needs Utils.getApp()
        // to be ready before the first getInstance call.
        daoSession = new DaoMaster(new DbUpgradeHelper(Utils.getApp(), DB_NAME).getWritableDb()).newSession();
    }

    public static AppComponent getInstance() {
        if (instance == null) {
            synchronized (AppComponent.class) {
                if (instance == null) {
                    instance = new AppComponent();
                }
            }
        }
        return instance;
    }
}
