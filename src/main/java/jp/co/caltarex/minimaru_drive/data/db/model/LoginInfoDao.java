/*
 * Maps LoginInfo to the LOGIN_INFO table for greenDAO. createTable and dropTable manage the table,
 * and bindValues writes an entity's eight values in column order. readKey and the two readEntity
 * methods turn a cursor row starting at an offset back into an entity. The AES key, the IV and the
 * robots' key records are stored as the hex text the entity holds, not as the bytes or list its
 * getters return. Inserting writes the generated row id back to the entity.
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
 * DAO for table "LOGIN_INFO".
 */
public class LoginInfoDao extends AbstractDao<LoginInfo, Long> {

    public static final String TABLENAME = "LOGIN_INFO";

    /**
     * Properties of entity LoginInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 give the column order that createTable, bindValues and readEntity share;
         * each cursor index is the offset plus the ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cspf_id = new Property(1, String.class, "cspf_id", false, "CSPF_ID");
        public final static Property Login_datetime = new Property(2, String.class, "login_datetime", false, "LOGIN_DATETIME");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        public final static Property Ckdn_key = new Property(4, String.class, "ckdn_key", false, "CKDN_KEY");
        public final static Property Ckdn_iv = new Property(5, String.class, "ckdn_iv", false, "CKDN_IV");
        public final static Property Ckdn_token = new Property(6, String.class, "ckdn_token", false, "CKDN_TOKEN");
        public final static Property Ckdn_device_key = new Property(7, String.class, "ckdn_device_key", false, "CKDN_DEVICE_KEY");
    }

    public LoginInfoDao(DaoConfig config) {
        super(config);
    }

    public LoginInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is nullable TEXT. Because of AUTOINCREMENT, SQLite does not
        // reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CSPF_ID\" TEXT," +
                "\"LOGIN_DATETIME\" TEXT," +
                "\"TOKEN\" TEXT," +
                "\"CKDN_KEY\" TEXT," +
                "\"CKDN_IV\" TEXT," +
                "\"CKDN_TOKEN\" TEXT," +
                "\"CKDN_DEVICE_KEY\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginInfo entity) {
        // The three crypto fields are read directly because their getters decode hex into bytes or
        // into a key list; binding the getters would store blobs or NULL. A null id stays unbound,
        // so SQLite assigns the next row id.
        DaoValues.bind(stmt, entity.getId(), entity.getCspf_id(), entity.getLogin_datetime(), entity.getToken(),
                entity.ckdn_key, entity.ckdn_iv, entity.getCkdn_token(), entity.ckdn_device_key);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginInfo entity) {
        // Wraps the plain SQLite statement so that both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return DaoValues.getLong(cursor, offset);
    }

    @Override
    public LoginInfo readEntity(Cursor cursor, int offset) {
        // Columns are read in createTable order from the offset; with offset 0, for example, the
        // token is at index 3 and the robots' key records at index 7.
        return new LoginInfo(readKey(cursor, offset), DaoValues.getString(cursor, offset + 1),
                DaoValues.getString(cursor, offset + 2), DaoValues.getString(cursor, offset + 3),
                DaoValues.getString(cursor, offset + 4), DaoValues.getString(cursor, offset + 5),
                DaoValues.getString(cursor, offset + 6), DaoValues.getString(cursor, offset + 7));
    }

    @Override
    public void readEntity(Cursor cursor, LoginInfo entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setCspf_id(DaoValues.getString(cursor, offset + 1));
        entity.setLogin_datetime(DaoValues.getString(cursor, offset + 2));
        entity.setToken(DaoValues.getString(cursor, offset + 3));
        entity.setCkdn_key(DaoValues.getString(cursor, offset + 4));
        entity.setCkdn_iv(DaoValues.getString(cursor, offset + 5));
        entity.setCkdn_token(DaoValues.getString(cursor, offset + 6));
        // setUdpKeys stores the raw record text, which is parsed only when getUdpKeys is called.
        entity.setUdpKeys(DaoValues.getString(cursor, offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(LoginInfo entity, long rowId) {
        // The row id SQLite chose becomes the entity's id, so a later update or delete finds this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LoginInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LoginInfo entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
