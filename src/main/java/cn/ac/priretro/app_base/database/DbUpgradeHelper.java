/*
 * Opens the greenDAO database and upgrades the schema step by step. From version 4 it adds the
 * blacklist device table, and from version 5 it adds an ADDRESS column to two tables. Any schema
 * still below the target after those steps goes through a whole-table migration of six DAO
 * classes.
 */
package cn.ac.priretro.app_base.database;

import android.content.Context;
import android.util.Log;

import cn.ac.priretro.app_base.bean.db.BlacklistDeviceBeanDao;
import cn.ac.priretro.app_base.bean.db.BlueToothBeanDao;
import cn.ac.priretro.app_base.bean.db.DaoMaster;
import cn.ac.priretro.app_base.bean.db.LocationBeanDao;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBeanDao;
import cn.ac.priretro.app_base.bean.db.TestDataDao;
import cn.ac.priretro.app_base.bean.db.WorkTimeBeanDao;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级帮助类
 */

public final class DbUpgradeHelper extends DaoMaster.OpenHelper {
    private String tag = getClass().getSimpleName();

    public DbUpgradeHelper(Context context, String name) {
        // A null cursor factory makes SQLite use its default.
        super(context, name, null);
    }

    @Override
    public final void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i(tag, "onUpgrade  oldVersion:" + oldVersion + " | newVersion:" + newVersion);

        //逐级升级，完成一级后继续执行下一级
        switch (oldVersion){
            // 4 -> 5，新增黑名单设备表
            case 4:
                // Passing true skips creation if the table already exists. There is no break, so
                // execution falls through into the 5 -> 6 step.
                BlacklistDeviceBeanDao.createTable(db, true);
                oldVersion = 5;
                // 继续执行 5 -> 6
            // 5 -> 6，新增ADDRESS列
            case 5:
                // ALTER TABLE fails if an ADDRESS column is already present in either table.
                db.execSQL("ALTER TABLE 'MEET_DEVICE_BEAN' ADD COLUMN 'ADDRESS' TEXT NULL;");
                db.execSQL("ALTER TABLE 'BLUE_TOOTH_BEAN' ADD COLUMN 'ADDRESS' TEXT NULL;");
                oldVersion = 6;
                // Example: 4 to 6 runs both steps, oldVersion becomes 6 and the check below
                // returns. Going from 4 to 7, or starting from a version such as 3, continues to
                // the migration.
                break;
            // Any other starting version leaves oldVersion unchanged.
            default:
                break;
        }
        //已升级到目标版本则结束，否则迁移所有表
        if (oldVersion >= newVersion) return;

        // The callback's a creates all tables without the if-not-exists option, and its b drops
        // all tables with if-exists. Both are passed together with the six listed DAO classes.
        com.github.yuweiguocn.library.greendao.a.a(db, new com.github.yuweiguocn.library.greendao.a.a_2() {
            @Override
            public void a(Database db) {
                DaoMaster.createAllTables(db, false);
            }

            @Override
            public void b(Database db) {
                DaoMaster.dropAllTables(db, true);
            }
        }, TestDataDao.class, WorkTimeBeanDao.class, BlacklistDeviceBeanDao.class,
                MeetDeviceBeanDao.class, BlueToothBeanDao.class, LocationBeanDao.class);
    }
}
