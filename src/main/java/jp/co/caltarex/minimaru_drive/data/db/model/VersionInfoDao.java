/*
 * Maps VersionInfo to the three-column VERSION_INFO table for greenDAO. createTable and dropTable
 * manage the table, and bindValues writes the id, product id and firmware version in column order.
 * readKey and the two readEntity methods rebuild an entity from a cursor row at an offset.
 * Inserting writes the generated row id back to the entity.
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
 * DAO for table "VERSION_INFO".
 */
public class VersionInfoDao extends AbstractDao<VersionInfo, Long> {

    public static final String TABLENAME = "VERSION_INFO";

    /**
     * Properties of entity VersionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order that createTable, bindValues and readEntity use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, String.class, "productId", false, "PRODUCT_ID");
        public final static Property FwVersion = new Property(2, String.class, "fwVersion", false, "FW_VERSION");
    }

    public VersionInfoDao(DaoConfig config) {
        super(config);
    }

    public VersionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No constraint makes PRODUCT_ID unique, so several rows may hold versions for the same
        // robot.
        db.execSQL("CREATE TABLE " + constraint + "\"VERSION_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PRODUCT_ID\" TEXT," +
                "\"FW_VERSION\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VERSION_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VersionInfo entity) {
        // A null id leaves _id unbound, so SQLite assigns it. Binding (null, product id, version),
        // for example, inserts a new row, and updateKeyAfterInsert then sets that row's id on the
        // entity.
        DaoValues.bind(stmt, entity.getId(), entity.getProductId(), entity.getFwVersion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VersionInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return DaoValues.getLong(cursor, offset);
    }

    @Override
    public VersionInfo readEntity(Cursor cursor, int offset) {
        // With offset 0 the id is at index 0, the product id at 1 and the version at 2; a larger
        // offset shifts all three.
        return new VersionInfo(readKey(cursor, offset), DaoValues.getString(cursor, offset + 1),
                DaoValues.getString(cursor, offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, VersionInfo entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setProductId(DaoValues.getString(cursor, offset + 1));
        entity.setFwVersion(DaoValues.getString(cursor, offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(VersionInfo entity, long rowId) {
        // The row id becomes the entity's id, so later updates find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VersionInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(VersionInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
