/*
 * Maps BlueToothBean objects to the BLUE_TOOTH_BEAN table, keyed by an auto-incrementing integer
 * _id followed by thirteen data columns. greenDAO's AbstractDao calls bindValues to fill the
 * fourteen parameters of its insert and update statements. It calls readKey and the two readEntity
 * forms to turn cursor rows into objects, and updateKeyAfterInsert to store the id that SQLite
 * assigns. Position is the shared contract: a column's Property ordinal, its place in CREATE
 * TABLE, its cursor offset and its bind index minus one are the same number. Adding or moving a
 * field therefore means changing all four together.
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
 * DAO for table "BLUE_TOOTH_BEAN".
*/
public class BlueToothBeanDao extends AbstractDao<BlueToothBean, Long> {

    public static final String TABLENAME = "BLUE_TOOTH_BEAN";

    /**
     * Properties of entity BlueToothBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The _id name with an INTEGER PRIMARY KEY makes this column SQLite's rowid alias, which
         * is what lets updateKeyAfterInsert use the insert's row id as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        /**
         * Primitive int properties like this one map to NOT NULL columns and are read without a
         * null check. String properties map to nullable TEXT columns.
         */
        public final static Property DeviceIdType = new Property(2, int.class, "deviceIdType", false, "DEVICE_ID_TYPE");
        public final static Property PeerDeviceId = new Property(3, String.class, "peerDeviceId", false, "PEER_DEVICE_ID");
        public final static Property PeerDeviceIdType = new Property(4, int.class, "peerDeviceIdType", false, "PEER_DEVICE_ID_TYPE");
        public final static Property PeerBluetoothMac = new Property(5, String.class, "peerBluetoothMac", false, "PEER_BLUETOOTH_MAC");
        public final static Property PeerRssi = new Property(6, int.class, "peerRssi", false, "PEER_RSSI");
        public final static Property ContactTime = new Property(7, String.class, "contactTime", false, "CONTACT_TIME");
        /**
         * The four double properties, ordinals 8 to 11, map to REAL NOT NULL columns and are bound
         * with bindDouble.
         */
        public final static Property Longitude = new Property(8, double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(9, double.class, "latitude", false, "LATITUDE");
        public final static Property Altitude = new Property(10, double.class, "altitude", false, "ALTITUDE");
        public final static Property Distance = new Property(11, double.class, "distance", false, "DISTANCE");
        public final static Property Address = new Property(12, String.class, "address", false, "ADDRESS");
        public final static Property IsUpload = new Property(13, int.class, "isUpload", false, "IS_UPLOAD");
    }


    public BlueToothBeanDao(DaoConfig config) {
        super(config);
    }
    
    public BlueToothBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The same statement is built with or without IF NOT EXISTS. DaoMaster's onCreate passes
        // false, when the database is new.
        db.execSQL("CREATE TABLE " + constraint + "\"BLUE_TOOTH_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"DEVICE_ID_TYPE\" INTEGER NOT NULL ," + // 2: deviceIdType
                "\"PEER_DEVICE_ID\" TEXT," + // 3: peerDeviceId
                "\"PEER_DEVICE_ID_TYPE\" INTEGER NOT NULL ," + // 4: peerDeviceIdType
                "\"PEER_BLUETOOTH_MAC\" TEXT," + // 5: peerBluetoothMac
                "\"PEER_RSSI\" INTEGER NOT NULL ," + // 6: peerRssi
                "\"CONTACT_TIME\" TEXT," + // 7: contactTime
                "\"LONGITUDE\" REAL NOT NULL ," + // 8: longitude
                "\"LATITUDE\" REAL NOT NULL ," + // 9: latitude
                "\"ALTITUDE\" REAL NOT NULL ," + // 10: altitude
                "\"DISTANCE\" REAL NOT NULL ," + // 11: distance
                "\"ADDRESS\" TEXT," + // 12: address
                "\"IS_UPLOAD\" INTEGER NOT NULL );"); // 13: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLUE_TOOTH_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlueToothBean entity) {
        // Every nullable field is bound only when non-null, so clearing first keeps values left on
        // this reused statement by the previous entity out of this one.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite picks the next AUTOINCREMENT value. An
        // id that is set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        // Primitive fields are bound unconditionally. For example, a deviceIdType of 3 becomes
        // parameter 3 with the value 3.
        stmt.bindLong(3, entity.getDeviceIdType());
 
        String peerDeviceId = entity.getPeerDeviceId();
        if (peerDeviceId != null) {
            stmt.bindString(4, peerDeviceId);
        }
        stmt.bindLong(5, entity.getPeerDeviceIdType());
 
        String peerBluetoothMac = entity.getPeerBluetoothMac();
        if (peerBluetoothMac != null) {
            stmt.bindString(6, peerBluetoothMac);
        }
        stmt.bindLong(7, entity.getPeerRssi());
 
        String contactTime = entity.getContactTime();
        if (contactTime != null) {
            stmt.bindString(8, contactTime);
        }
        // Parameters 9 to 12 take the four doubles in column order, and each is bound even when it
        // is 0.0.
        stmt.bindDouble(9, entity.getLongitude());
        stmt.bindDouble(10, entity.getLatitude());
        stmt.bindDouble(11, entity.getAltitude());
        stmt.bindDouble(12, entity.getDistance());
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(13, address);
        }
        // Parameter 14 is the last of the fourteen placeholders and matches column ordinal 13.
        stmt.bindLong(14, entity.getIsUpload());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlueToothBean entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement, so any change to one
        // must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        stmt.bindLong(3, entity.getDeviceIdType());
 
        String peerDeviceId = entity.getPeerDeviceId();
        if (peerDeviceId != null) {
            stmt.bindString(4, peerDeviceId);
        }
        stmt.bindLong(5, entity.getPeerDeviceIdType());
 
        String peerBluetoothMac = entity.getPeerBluetoothMac();
        if (peerBluetoothMac != null) {
            stmt.bindString(6, peerBluetoothMac);
        }
        stmt.bindLong(7, entity.getPeerRssi());
 
        String contactTime = entity.getContactTime();
        if (contactTime != null) {
            stmt.bindString(8, contactTime);
        }
        stmt.bindDouble(9, entity.getLongitude());
        stmt.bindDouble(10, entity.getLatitude());
        stmt.bindDouble(11, entity.getAltitude());
        stmt.bindDouble(12, entity.getDistance());
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(13, address);
        }
        stmt.bindLong(14, entity.getIsUpload());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block: column 0 when offset is 0,
        // column 14 when offset is 14. A SQL NULL is returned as null rather than read through
        // getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BlueToothBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. In a row where these fourteen columns
        // start at position 5, for example, isUpload is read from position 18. The id and the text
        // columns are null-checked, and the primitives are read directly.
        BlueToothBean entity = new BlueToothBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.getInt(offset + 2), // deviceIdType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // peerDeviceId
            cursor.getInt(offset + 4), // peerDeviceIdType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // peerBluetoothMac
            cursor.getInt(offset + 6), // peerRssi
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contactTime
            cursor.getDouble(offset + 8), // longitude
            cursor.getDouble(offset + 9), // latitude
            cursor.getDouble(offset + 10), // altitude
            cursor.getDouble(offset + 11), // distance
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // address
            cursor.getInt(offset + 13) // isUpload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BlueToothBean entity, int offset) {
        // Refills an existing object in place with the same mapping as the constructor form, so
        // references to that object stay valid.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceIdType(cursor.getInt(offset + 2));
        entity.setPeerDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPeerDeviceIdType(cursor.getInt(offset + 4));
        entity.setPeerBluetoothMac(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPeerRssi(cursor.getInt(offset + 6));
        entity.setContactTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLongitude(cursor.getDouble(offset + 8));
        entity.setLatitude(cursor.getDouble(offset + 9));
        entity.setAltitude(cursor.getDouble(offset + 10));
        entity.setDistance(cursor.getDouble(offset + 11));
        entity.setAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsUpload(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BlueToothBean entity, long rowId) {
        // Writes SQLite's row id back into the entity so that later updates, deletes and hasKey
        // treat it as stored. For example, the first insert into an empty table gives rowId 1 and
        // sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BlueToothBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(BlueToothBean entity) {
        // The entity must not be null here, unlike in getKey. A null id means the object has not
        // been inserted yet.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
