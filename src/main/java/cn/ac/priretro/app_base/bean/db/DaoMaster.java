/*
 * Ties the six entity DAOs to one database at schema version 6. createAllTables and dropAllTables
 * call each DAO's static table method in the same fixed order. OpenHelper creates the tables when
 * the database is new, and DevOpenHelper rebuilds them on an upgrade. The constructor registers
 * each DAO class, which builds the config map that newSession hands to a DaoSession, so an entity
 * must appear in all three lists to be usable.
 */
package cn.ac.priretro.app_base.bean.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers, so raising it sends an existing database through onUpgrade,
     * which in DevOpenHelper erases every stored row.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BlacklistDeviceBeanDao.createTable(db, ifNotExists);
        BlueToothBeanDao.createTable(db, ifNotExists);
        LocationBeanDao.createTable(db, ifNotExists);
        MeetDeviceBeanDao.createTable(db, ifNotExists);
        TestDataDao.createTable(db, ifNotExists);
        WorkTimeBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BlacklistDeviceBeanDao.dropTable(db, ifExists);
        BlueToothBeanDao.dropTable(db, ifExists);
        LocationBeanDao.dropTable(db, ifExists);
        MeetDeviceBeanDao.dropTable(db, ifExists);
        TestDataDao.dropTable(db, ifExists);
        WorkTimeBeanDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough here because onCreate runs only for a new database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing when a table was never created under the old
            // version. onCreate then recreates every table empty, so no data from the older
            // version is carried over.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens, or creates or upgrades, a writable database through DevOpenHelper, and returns a
        // session with the default Session identity scope.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BlacklistDeviceBeanDao.class);
        registerDaoClass(BlueToothBeanDao.class);
        registerDaoClass(LocationBeanDao.class);
        registerDaoClass(MeetDeviceBeanDao.class);
        registerDaoClass(TestDataDao.class);
        registerDaoClass(WorkTimeBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope lets each DaoSession cache entities by key, so loading the same key twice
        // in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
