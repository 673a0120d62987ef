/*
 * Maps MeetDeviceBean to the MEET_DEVICE_BEAN table for greenDAO's AbstractDao. Unlike the
 * id-keyed tables, the key is the peerDeviceId string supplied by the caller. Nothing is generated
 * on insert, and updateKeyAfterInsert only hands back that string. bindValues writes entity fields
 * into statements, and readEntity and readKey rebuild them from cursor rows. All of them rely on
 * the column order 0 to 8 declared in Properties and createTable.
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
 * DAO for table "MEET_DEVICE_BEAN".
*/
public class MeetDeviceBeanDao extends AbstractDao<MeetDeviceBean, String> {

    public static final String TABLENAME = "MEET_DEVICE_BEAN";

    /**
     * Properties of entity MeetDeviceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag makes PEER_DEVICE_ID the primary key column, so loads and deletes by key
         * use this string rather than an _id.
         */
        public final static Property PeerDeviceId = new Property(0, String.class, "peerDeviceId", true, "PEER_DEVICE_ID");
        public final static Property PeerDeviceIdType = new Property(1, int.class, "peerDeviceIdType", false, "PEER_DEVICE_ID_TYPE");
        public final static Property FirstContactTime = new Property(2, long.class, "firstContactTime", false, "FIRST_CONTACT_TIME");
        public final static Property ContactTime = new Property(3, long.class, "contactTime", false, "CONTACT_TIME");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(5, double.class, "latitude", false, "LATITUDE");
        public final static Property Distance = new Property(6, double.class, "distance", false, "DISTANCE");
        public final static Property Address = new Property(7, String.class, "address", false, "ADDRESS");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
    }


    public MeetDeviceBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MeetDeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the call can run against a database that already has
        // the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ADDRESS is nullable TEXT, as the 5 -> 6 upgrade adds it to older tables.
        db.execSQL("CREATE TABLE " + constraint + "\"MEET_DEVICE_BEAN\" (" + //
                "\"PEER_DEVICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: peerDeviceId
                "\"PEER_DEVICE_ID_TYPE\" INTEGER NOT NULL ," + // 1: peerDeviceIdType
                "\"FIRST_CONTACT_TIME\" INTEGER NOT NULL ," + // 2: firstContactTime
                "\"CONTACT_TIME\" INTEGER NOT NULL ," + // 3: contactTime
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"LATITUDE\" REAL NOT NULL ," + // 5: latitude
                "\"DISTANCE\" REAL NOT NULL ," + // 6: distance
                "\"ADDRESS\" TEXT," + // 7: address
                "\"TYPE\" INTEGER NOT NULL );"); // 8: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is absent does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEET_DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeetDeviceBean entity) {
        // Clearing first keeps a null peerDeviceId or address from reusing the value bound for a
        // previous entity on this reused statement.
        stmt.clearBindings();
 
        String peerDeviceId = entity.getPeerDeviceId();
        // A null key is left unbound as NULL, which the PEER_DEVICE_ID NOT NULL constraint
        // rejects, so callers must fill peerDeviceId before saving.
        if (peerDeviceId != null) {
            stmt.bindString(1, peerDeviceId);
        }
        stmt.bindLong(2, entity.getPeerDeviceIdType());
        stmt.bindLong(3, entity.getFirstContactTime());
        stmt.bindLong(4, entity.getContactTime());
        // Longitude binds at 5 and latitude at 6, following column ordinals 4 and 5. This is the
        // reverse of LocationBeanDao's order, so copying bind code between the two would swap the
        // coordinates.
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getDistance());
 
        String address = entity.getAddress();
        // address is nullable, so it stays NULL when absent, while TYPE at index 9 is always
        // bound.
        if (address != null) {
            stmt.bindString(8, address);
        }
        stmt.bindLong(9, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeetDeviceBean entity) {
        // Mirrors the DatabaseStatement overload index for index; change both together.
        stmt.clearBindings();
 
        String peerDeviceId = entity.getPeerDeviceId();
        if (peerDeviceId != null) {
            stmt.bindString(1, peerDeviceId);
        }
        stmt.bindLong(2, entity.getPeerDeviceIdType());
        stmt.bindLong(3, entity.getFirstContactTime());
        stmt.bindLong(4, entity.getContactTime());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getDistance());
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }
        stmt.bindLong(9, entity.getType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the string key at the row offset, returning null for a NULL cell.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MeetDeviceBean readEntity(Cursor cursor, int offset) {
        // offset marks where this entity's nine columns begin. With offset 0 the key is read at 0,
        // address at 7 and type at 8, and only the key and address can come back null.
        MeetDeviceBean entity = new MeetDeviceBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // peerDeviceId
            cursor.getInt(offset + 1), // peerDeviceIdType
            cursor.getLong(offset + 2), // firstContactTime
            cursor.getLong(offset + 3), // contactTime
            cursor.getDouble(offset + 4), // longitude
            cursor.getDouble(offset + 5), // latitude
            cursor.getDouble(offset + 6), // distance
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address
            cursor.getInt(offset + 8) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MeetDeviceBean entity, int offset) {
        // Overwrites every field of an existing bean from the same offsets, so a refreshed bean
        // matches the row exactly.
        entity.setPeerDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPeerDeviceIdType(cursor.getInt(offset + 1));
        entity.setFirstContactTime(cursor.getLong(offset + 2));
        entity.setContactTime(cursor.getLong(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setLatitude(cursor.getDouble(offset + 5));
        entity.setDistance(cursor.getDouble(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MeetDeviceBean entity, long rowId) {
        // The SQLite rowId is ignored because the key is the caller's string, not the rowid;
        // returning the existing peerDeviceId leaves the entity's key unchanged.
        return entity.getPeerDeviceId();
    }
    
    @Override
    public String getKey(MeetDeviceBean entity) {
        if(entity != null) {
            return entity.getPeerDeviceId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(MeetDeviceBean entity) {
        // Dereferences entity without a null check, unlike getKey, so a null bean throws here.
        return entity.getPeerDeviceId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
