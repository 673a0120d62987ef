/*
 * Checks the local database that the app opens through DbUpgradeHelper and DaoMaster, for both a
 * fresh file and an older one. Older files are built by hand: the current tables are created, then
 * the parts that later upgrade steps add are removed, and the stored version is set back. The same
 * helper then opens the file and must carry it to version 6 without losing rows. The remaining
 * tests run the greenDAO queries the screens use against small, known data sets and check the
 * order and filtering of what comes back.
 */
package cn.ac.priretro.app_base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ac.priretro.app_base.bean.db.BlacklistDeviceBean;
import cn.ac.priretro.app_base.bean.db.BlueToothBean;
import cn.ac.priretro.app_base.bean.db.BlueToothBeanDao;
import cn.ac.priretro.app_base.bean.db.DaoMaster;
import cn.ac.priretro.app_base.bean.db.DaoSession;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBeanDao;
import cn.ac.priretro.app_base.bean.db.WorkTimeBean;
import cn.ac.priretro.app_base.bean.db.WorkTimeBeanDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The local database as AppComponent opens it: new, upgraded, and the queries the jobs use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {
    /**
     * Robolectric's application supplies the database paths, so every file these tests create
     * resolves under its data directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the database the way AppComponent does. */
    private DaoSession open(String name) {
        // The helper creates or upgrades the file before DaoMaster wraps it, so any session
        // returned here is already at the current schema. Each test passes its own file name, so
        // no test reopens another test's file.
        return new DaoMaster(new DbUpgradeHelper(app, name).getWritableDb()).newSession();
    }

    /** Writes a database of an older version: today's tables, less what the later steps add. */
    private void writeOldDatabase(String name, int version, boolean withBlacklist) {
        // Opening the raw SQLiteDatabase skips the helper, so no create or upgrade step runs while
        // the old layout is being built.
        SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
        Database db = new StandardDatabase(raw);
        // Passing false creates the tables without IF NOT EXISTS; the file is new, so nothing can
        // clash.
        DaoMaster.createAllTables(db, false);
        // Both callers pass false, so the upgrade must create the blacklist table itself.
        if (!withBlacklist) db.execSQL("DROP TABLE BLACKLIST_DEVICE_BEAN");
        // Dropping ADDRESS from both tables means the upgrade has to add it back; the later
        // assertions check that it does.
        db.execSQL("ALTER TABLE MEET_DEVICE_BEAN DROP COLUMN ADDRESS");
        db.execSQL("ALTER TABLE BLUE_TOOTH_BEAN DROP COLUMN ADDRESS");
        // Row values that are checked after the upgrade: key peer1, contact time 200, type 6.
        db.execSQL("INSERT INTO MEET_DEVICE_BEAN (PEER_DEVICE_ID, PEER_DEVICE_ID_TYPE, FIRST_CONTACT_TIME,"
                + " CONTACT_TIME, LONGITUDE, LATITUDE, DISTANCE, TYPE) VALUES ('peer1', 1, 100, 200, 0, 0, 3.5, 6)");
        // CONTACT_TIME is stored as the text '200' here, and the version 3 test reads it back as
        // the string "200".
        db.execSQL("INSERT INTO BLUE_TOOTH_BEAN (DEVICE_ID, DEVICE_ID_TYPE, PEER_DEVICE_ID_TYPE, PEER_RSSI,"
                + " CONTACT_TIME, LONGITUDE, LATITUDE, ALTITUDE, DISTANCE, IS_UPLOAD) VALUES ('me', 1, 1, -60, '200', 0, 0, 0, 3.5, 0)");
        // The helper compares this stored user_version with the schema version to choose the
        // upgrade steps. Closing the file lets the helper reopen it.
        raw.setVersion(version);
        raw.close();
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) names.add(c.getString(1));
        }
        return names;
    }

    @Test
    public void newDatabaseIsCreatedAtSchema6WithEveryTable() {
        DaoSession session = open("new.db");
        // The version is read from the raw SQLiteDatabase, which is where the helper records it
        // after creating the file.
        assertEquals(6, ((SQLiteDatabase) session.getDatabase().getRawDatabase()).getVersion());
        for (String table : new String[]{"BLACKLIST_DEVICE_BEAN", "BLUE_TOOTH_BEAN", "LOCATION_BEAN",
                "MEET_DEVICE_BEAN", "TEST_DATA", "WORK_TIME_BEAN"}) {
            // A size above 0 is the existence check described at columns().
            assertTrue(table, columns(session.getDatabase(), table).size() > 0);
        }
    }

    @Test
    public void version4DatabaseGetsTheBlacklistTableAndAddressColumnsAndKeepsItsRows() {
        writeOldDatabase("v4.db", 4, false);
        DaoSession session = open("v4.db");
        assertTrue(columns(session.getDatabase(), "MEET_DEVICE_BEAN").contains("ADDRESS"));
        assertTrue(columns(session.getDatabase(), "BLUE_TOOTH_BEAN").contains("ADDRESS"));
        // A successful insert shows the blacklist table exists and has the columns the DAO writes.
        session.getBlacklistDeviceBeanDao().insert(new BlacklistDeviceBean("peer1", 2));

        // load() looks up by primary key, so the migrated row must keep peer1 as its key.
        MeetDeviceBean peer = session.getMeetDeviceBeanDao().load("peer1");
        assertEquals(200L, peer.getContactTime());
        assertEquals(6, peer.getType());
        // Columns added by the upgrade hold null for rows that existed before it.
        assertNull(peer.getAddress());
        assertEquals(1, session.getBlueToothBeanDao().count());
        assertEquals(1, session.getBlacklistDeviceBeanDao().count());
    }

    @Test
    public void version3DatabaseIsMigratedKeepingItsRows() {
        // This file starts one version earlier, so more upgrade steps run, but the same rows and
        // columns must come out.
        writeOldDatabase("v3.db", 3, false);
        DaoSession session = open("v3.db");
        assertTrue(columns(session.getDatabase(), "MEET_DEVICE_BEAN").contains("ADDRESS"));
        assertEquals(6, session.getMeetDeviceBeanDao().load("peer1").getType());
        assertEquals("200", session.getBlueToothBeanDao().loadAll().get(0).getContactTime());
        // The upgrade creates the blacklist table, and nothing has been inserted into it, so it is
        // empty.
        assertEquals(0, session.getBlacklistDeviceBeanDao().count());
    }

    /** MainActivity and HomeMainFragment: the latest work period is the one inserted last. */
    @Test
    public void latestWorkTimeRowIsTheLastOneInserted() {
        WorkTimeBeanDao dao = open("work.db").getWorkTimeBeanDao();
        // On an empty table unique() returns null, which callers must handle before any work
        // period exists.
        assertNull(dao.queryBuilder().orderDesc(WorkTimeBeanDao.Properties.Id).limit(1).build().unique());
        dao.insert(new WorkTimeBean(null, "1000", "5000", "me"));
        // This second period has no end time and gets the higher id, so ordering by id descending
        // returns it first.
        dao.insert(new WorkTimeBean(null, "9000", null, "me"));
        WorkTimeBean last = dao.queryBuilder().orderDesc(WorkTimeBeanDao.Properties.Id).limit(1).build().unique();
        assertEquals("9000", last.getBeginTime());
    }

    /** NowDetailsActivity and HistoryDetailsActivity: one peer's sightings within a time window. */
    @Test
    public void contactsBetweenTwoTimesAreThePeersSightingsInTheWindowNewestFirst() {
        DaoSession session = open("contacts.db");
        BlueToothBeanDao dao = session.getBlueToothBeanDao();
        // Four contact times, each 60000 ms apart. Each time is inserted for two peers, giving
        // eight rows.
        long[] times = {1700000000000L, 1700000060000L, 1700000120000L, 1700000180000L};
        for (long time : times) {
            for (String peer : new String[]{"peer1", "peer2"}) {
                BlueToothBean bean = new BlueToothBean();
                bean.setPeerDeviceId(peer);
                bean.setContactTime(String.valueOf(time));
                dao.insert(bean);
            }
        }
        QueryBuilder<BlueToothBean> queryBuilder = dao.queryBuilder();
        // BETWEEN includes both ends, so times[1] and times[2] are in the window and times[0] and
        // times[3] are not. Combined with the peer1 condition, that leaves two rows.
        final WhereCondition timeCondition = BlueToothBeanDao.Properties.ContactTime.between(times[1], times[2]);
        final WhereCondition contactedCondition = BlueToothBeanDao.Properties.PeerDeviceId.eq("peer1");
        queryBuilder.where(queryBuilder.and(timeCondition, contactedCondition));
        // Rows were inserted in time order, so sorting by id descending puts the newest contact
        // first: times[2], then times[1].
        List<BlueToothBean> beans = queryBuilder.orderDesc(BlueToothBeanDao.Properties.Id).build().list();
        assertEquals(2, beans.size());
        assertEquals(String.valueOf(times[2]), beans.get(0).getContactTime());
        assertEquals(String.valueOf(times[1]), beans.get(1).getContactTime());

        // HistoryTimingFragment: peers met in a window, by their latest contact time.
        MeetDeviceBeanDao meetDao = session.getMeetDeviceBeanDao();
        // Both peers share a first contact of times[0]. peer1's latest contact, times[1], falls
        // inside the window [times[0], times[2]]. peer2's, times[3], falls outside it.
        meetDao.insert(new MeetDeviceBean("peer1", 1, times[0], times[1], 0, 0, 2, null, 6));
        meetDao.insert(new MeetDeviceBean("peer2", 1, times[0], times[3], 0, 0, 2, null, 6));
        List<MeetDeviceBean> met = meetDao.queryBuilder()
                .where(MeetDeviceBeanDao.Properties.ContactTime.between(times[0], times[2]))
                .orderDesc(MeetDeviceBeanDao.Properties.ContactTime)
                .build()
                .list();
        // The window filters on the latest contact time, not the first, so peer2 drops out even
        // though it was first met inside the window.
        assertEquals(1, met.size());
        assertEquals("peer1", met.get(0).getPeerDeviceId());
    }
}
