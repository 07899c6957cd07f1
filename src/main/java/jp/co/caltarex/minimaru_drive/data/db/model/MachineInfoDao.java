/*
 * Maps MachineInfo to MACHINE_INFO for greenDAO. createTable and dropTable manage the table, and
 * bindValues writes all twelve values in column order. readKey and the two readEntity methods turn
 * a cursor row at an offset back into an entity. The key and IV go to BLOB columns as raw bytes
 * and everything else to TEXT, with a null value becoming NULL. Inserting writes the generated row
 * id back to the entity.
 */
package jp.co.caltarex.minimaru_drive.data.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MACHINE_INFO".
 */
public class MachineInfoDao extends AbstractDao<MachineInfo, Long> {

    public static final String TABLENAME = "MACHINE_INFO";

    /**
     * Properties of entity MachineInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 11 follow the column order of createTable, bindValues and readEntity;
         * DEVICE_ID and MINIMARU_ID come last, after the columns they mirror.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, String.class, "productId", false, "PRODUCT_ID");
        public final static Property MobileId = new Property(2, String.class, "mobileId", false, "MOBILE_ID");
        public final static Property Ssid = new Property(3, String.class, "ssid", false, "SSID");
        public final static Property Hid = new Property(4, String.class, "hid", false, "HID");
        public final static Property DeviceKey = new Property(5, byte[].class, "deviceKey", false, "DEVICE_KEY");
        public final static Property DeviceIv = new Property(6, byte[].class, "deviceIv", false, "DEVICE_IV");
        public final static Property MsgUpdateTime = new Property(7, String.class, "msgUpdateTime", false, "MSG_UPDATE_TIME");
        public final static Property LastAnswer = new Property(8, String.class, "lastAnswer", false, "LAST_ANSWER");
        public final static Property LastLastAnswer = new Property(9, String.class, "lastLastAnswer", false, "LAST_LAST_ANSWER");
        public final static Property DeviceId = new Property(10, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property MinimaruId = new Property(11, String.class, "minimaruId", false, "MINIMARU_ID");
    }

    public MachineInfoDao(DaoConfig config) {
        super(config);
    }

    public MachineInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DEVICE_KEY and DEVICE_IV are BLOB columns because the entity keeps them as byte arrays.
        // When ifNotExists is false, an existing table makes this statement fail.
        db.execSQL("CREATE TABLE " + constraint + "\"MACHINE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PRODUCT_ID\" TEXT," +
                "\"MOBILE_ID\" TEXT," +
                "\"SSID\" TEXT," +
                "\"HID\" TEXT," +
                "\"DEVICE_KEY\" BLOB," +
                "\"DEVICE_IV\" BLOB," +
                "\"MSG_UPDATE_TIME\" TEXT," +
                "\"LAST_ANSWER\" TEXT," +
                "\"LAST_LAST_ANSWER\" TEXT," +
                "\"DEVICE_ID\" TEXT," +
                "\"MINIMARU_ID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MACHINE_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MachineInfo entity) {
        // Each value is bound by its runtime type, so the two byte arrays go in as blobs and the
        // ten strings as text. For example, a new entity given only setProductId writes that id to
        // both PRODUCT_ID and MINIMARU_ID, because the setter also filled minimaruId.
        DaoValues.bind(stmt, entity.getId(), entity.getProductId(), entity.getMobileId(), entity.getSsid(),
                entity.getHid(), entity.getDeviceKey(), entity.getDeviceIv(), entity.getMsgUpdateTime(),
                entity.getLastAnswer(), entity.getLastLastAnswer(), entity.getDeviceId(), entity.getMinimaruId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MachineInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return DaoValues.getLong(cursor, offset);
    }

    @Override
    public MachineInfo readEntity(Cursor cursor, int offset) {
        // Reads all twelve columns into the constructor, which does no mirroring, so DEVICE_ID and
        // MINIMARU_ID come from their own columns.
        return new MachineInfo(readKey(cursor, offset), DaoValues.getString(cursor, offset + 1), DaoValues.getString(cursor, offset + 2),
                DaoValues.getString(cursor, offset + 3), DaoValues.getString(cursor, offset + 4), DaoValues.getBlob(cursor, offset + 5), DaoValues.getBlob(cursor, offset + 6),
                DaoValues.getString(cursor, offset + 7), DaoValues.getString(cursor, offset + 8), DaoValues.getString(cursor, offset + 9),
                DaoValues.getString(cursor, offset + 10), DaoValues.getString(cursor, offset + 11));
    }

    @Override
    public void readEntity(Cursor cursor, MachineInfo entity, int offset) {
        entity.setId(readKey(cursor, offset));
        // setProductId and setMobileId also fill minimaruId and deviceId, so the values at offsets
        // 10 and 11 are not read here. If a row's MINIMARU_ID differs from its PRODUCT_ID, the
        // entity gets PRODUCT_ID in both fields.
        entity.setProductId(DaoValues.getString(cursor, offset + 1));
        entity.setMobileId(DaoValues.getString(cursor, offset + 2));
        entity.setSsid(DaoValues.getString(cursor, offset + 3));
        entity.setHid(DaoValues.getString(cursor, offset + 4));
        entity.setDeviceKey(DaoValues.getBlob(cursor, offset + 5));
        entity.setDeviceIv(DaoValues.getBlob(cursor, offset + 6));
        entity.setMsgUpdateTime(DaoValues.getString(cursor, offset + 7));
        entity.setLastAnswer(DaoValues.getString(cursor, offset + 8));
        entity.setLastLastAnswer(DaoValues.getString(cursor, offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(MachineInfo entity, long rowId) {
        // Gives the entity the generated row id, so later updates and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MachineInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MachineInfo entity) {
        // An entity without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
