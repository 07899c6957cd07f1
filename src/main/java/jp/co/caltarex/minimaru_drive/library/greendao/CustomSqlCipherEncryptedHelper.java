/*
 * Adapts SQLCipher's open helper to greenDAO. SQLCipher drives the create, upgrade and open
 * lifecycle, and each callback wraps the raw encrypted SQLiteDatabase in a greenDAO
 * EncryptedDatabase before passing it to the CustomDatabaseOpenHelper delegate, so schema code
 * only sees greenDAO's Database interface. The getEncrypted methods open the file with a password
 * and return the same kind of wrapper.
 */
package jp.co.caltarex.minimaru_drive.library.greendao;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.EncryptedDatabase;

class CustomSqlCipherEncryptedHelper extends SQLiteOpenHelper  implements CustomDatabaseOpenHelper.EncryptedHelper {

    private final CustomDatabaseOpenHelper delegate;

    public CustomSqlCipherEncryptedHelper(CustomDatabaseOpenHelper delegate, Context context, String name, int version, boolean loadLibs) {
        super(context, name, null, version, new SQLiteDatabaseHook() {
            @Override
            public void preKey(SQLiteDatabase sqLiteDatabase) {

            }

            // postKey runs after the key has been applied and before pages are read, so these
            // cipher settings must match the ones the file was created with, or the database
            // cannot be read.
            @Override
            public void postKey(SQLiteDatabase database) {
                // 暗号化スキーマの設定
                database.execSQL("PRAGMA cipher_page_size = 1024");
                database.execSQL("PRAGMA kdf_iter = 64000");
                database.execSQL("PRAGMA cipher_hmac_algorithm = HMAC_SHA1");
                database.execSQL("PRAGMA cipher_kdf_algorithm = PBKDF2_HMAC_SHA1");
            }
        });
        this.delegate = delegate;
        // The native SQLCipher libraries must be loaded before any database is opened; a caller
        // passing false must already have loaded them.
        if (loadLibs) {
            SQLiteDatabase.loadLibs(context);
        }
    }

    /**
     * A new wrapper is built on every call and nothing is cached, so each callback and getter
     * hands out its own EncryptedDatabase around the same SQLiteDatabase.
     */
    private Database wrap(SQLiteDatabase db) {
        return new EncryptedDatabase(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        delegate.onCreate(wrap(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        delegate.onUpgrade(wrap(db), oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        delegate.onOpen(wrap(db));
    }

    /**
     * getReadableDatabase opens or creates the file with the password and may run onCreate or
     * onUpgrade, and through them the delegate, before returning.
     */
    @Override
    public Database getEncryptedReadableDb(String password) {
        return wrap(getReadableDatabase(password));
    }

    @Override
    public Database getEncryptedReadableDb(char[] password) {
        return wrap(getReadableDatabase(password));
    }

    @Override
    public Database getEncryptedWritableDb(String password) {
        return wrap(getWritableDatabase(password));
    }

    @Override
    public Database getEncryptedWritableDb(char[] password) {
        return wrap(getWritableDatabase(password));
    }
}
