/*
 * Maps WorkTimeBean to the WORK_TIME_BEAN table for greenDAO's AbstractDao. createTable defines an
 * autoincrement _id and three nullable TEXT columns. bindValues writes a bean into a statement,
 * readEntity and readKey rebuild it from cursor columns starting at an offset, and
 * updateKeyAfterInsert copies the new row id back into the bean. Properties, createTable, the bind
 * indexes and the cursor offsets all share the column order 0 to 3.
 */
package cn.ac.priretro.app_base.bean.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "WORK_TIME_BEAN".
*/
public class WorkTimeBeanDao extends AbstractDao<WorkTimeBean, Long> {

    public static final String TABLENAME = "WORK_TIME_BEAN";

    /**
     * Properties of entity WorkTimeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals are the column positions; Id is the primary key held in _id, and the other
         * three are plain string columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BeginTime = new Property(1, String.class, "beginTime", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(2, String.class, "endTime", false, "END_TIME");
        public final static Property DeviceId = new Property(3, String.class, "deviceId", false, "DEVICE_ID");
    }


    public WorkTimeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public WorkTimeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the call does nothing when the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BEGIN_TIME, END_TIME and DEVICE_ID have no NOT NULL, so a bean with any of them null
        // still saves and reads back with null.
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_TIME_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BEGIN_TIME\" TEXT," + // 1: beginTime
                "\"END_TIME\" TEXT," + // 2: endTime
                "\"DEVICE_ID\" TEXT);"); // 3: deviceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_TIME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkTimeBean entity) {
        // Clearing the reused statement means every null field below stays NULL instead of
        // inheriting a value bound for an earlier bean.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, so the insert takes the next AUTOINCREMENT _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindString(2, beginTime);
        }
 
        // endTime is written exactly as given, so a null endTime is stored as NULL while an empty
        // one is stored as an empty string; the two remain distinct when read back.
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(3, endTime);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkTimeBean entity) {
        // Mirrors the DatabaseStatement overload index for index; both must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindString(2, beginTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(3, endTime);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the offset, returning null for a NULL cell.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WorkTimeBean readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each one is checked with isNull; with offset 0 the id is
        // read at 0 and deviceId at 3.
        WorkTimeBean entity = new WorkTimeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // beginTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // endTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // deviceId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WorkTimeBean entity, int offset) {
        // Refreshes an existing bean in place using the same four offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBeginTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEndTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WorkTimeBean entity, long rowId) {
        // For this INTEGER PRIMARY KEY the rowid is the _id, so it becomes both the bean's id and
        // the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WorkTimeBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(WorkTimeBean entity) {
        // Dereferences entity without a null check, so it needs a non-null bean, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
