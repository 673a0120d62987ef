/*
 * Maps BlacklistDeviceBean objects to the BLACKLIST_DEVICE_BEAN table, whose text deviceId column
 * is the primary key and whose status column is a non-null integer. greenDAO's AbstractDao drives
 * it. On insert or update it calls bindValues to fill statement parameters, and on query it calls
 * readKey and readEntity to turn cursor rows back into objects. getKey and hasKey tell it which
 * row an object belongs to. The column order in createTable, the Property ordinals and the bind
 * and cursor indices must agree on every read and write.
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
 * DAO for table "BLACKLIST_DEVICE_BEAN".
*/
public class BlacklistDeviceBeanDao extends AbstractDao<BlacklistDeviceBean, String> {

    public static final String TABLENAME = "BLACKLIST_DEVICE_BEAN";

    /**
     * Properties of entity BlacklistDeviceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the offset added to the cursor position in readKey and readEntity, and it
         * is one less than the bind index, so DeviceId binds at parameter 1. The true flag marks
         * it as the primary key.
         */
        public final static Property DeviceId = new Property(0, String.class, "deviceId", true, "DEVICE_ID");
        public final static Property Status = new Property(1, int.class, "status", false, "STATUS");
    }


    public BlacklistDeviceBeanDao(DaoConfig config) {
        super(config);
    }
    
    public BlacklistDeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLACKLIST_DEVICE_BEAN\" (" + //
                "\"DEVICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceId
                "\"STATUS\" INTEGER NOT NULL );"); // 1: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLACKLIST_DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlacklistDeviceBean entity) {
        // Statements are reused, so clearing first keeps a previous entity's id from staying bound
        // when this entity's deviceId is null. In that case parameter 1 stays NULL, and the NOT
        // NULL primary key column rejects the row.
        stmt.clearBindings();
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }
        // Status is a primitive int and is bound on every call. For example, status 2 goes to
        // parameter 2 as the long value 2.
        stmt.bindLong(2, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlacklistDeviceBean entity) {
        // Same binding as the DatabaseStatement overload, but for a raw SQLiteStatement, so the
        // two overloads must be changed together.
        stmt.clearBindings();
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }
        stmt.bindLong(2, entity.getStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BlacklistDeviceBean readEntity(Cursor cursor, int offset) {
        BlacklistDeviceBean entity = new BlacklistDeviceBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceId
            cursor.getInt(offset + 1) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BlacklistDeviceBean entity, int offset) {
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Refills an existing object in place, using the same column offsets as the constructor
        // form above.
        entity.setStatus(cursor.getInt(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BlacklistDeviceBean entity, long rowId) {
        // The key is the text deviceId the caller supplied, so the SQLite rowId passed in is not
        // used and the entity is left as it was.
        return entity.getDeviceId();
    }
    
    @Override
    public String getKey(BlacklistDeviceBean entity) {
        if(entity != null) {
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(BlacklistDeviceBean entity) {
        // A null deviceId counts as no key. The entity itself must not be null here, whereas
        // getKey accepts null.
        return entity.getDeviceId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
