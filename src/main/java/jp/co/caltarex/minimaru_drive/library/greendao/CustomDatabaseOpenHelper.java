package jp.co.caltarex.minimaru_drive.library.greendao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's database encrypted (through SQLCipher) and hands the creation, upgrade and
 * opening of its schema to the subclass.
 */
public abstract class CustomDatabaseOpenHelper {

    private final Context context;
    private final String name;
    private final int version;
    private EncryptedHelper encryptedHelper;

    public CustomDatabaseOpenHelper(Context context, String name, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    /**
     * Use this to initialize an encrypted SQLCipher database.
     */
    public Database getEncryptedWritableDb(String password) {
        if (encryptedHelper == null) {
            encryptedHelper = new CustomSqlCipherEncryptedHelper(this, context, name, version, true);
        }
        return encryptedHelper.getEncryptedWritableDb(password);
    }

    /**
     * Override this if you do not want to depend on the SQLiteDatabase API.
     */
    public void onCreate(Database db) {
    }

    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    }

    public void onOpen(Database db) {
    }

    interface EncryptedHelper {
        Database getEncryptedReadableDb(String password);

        Database getEncryptedReadableDb(char[] password);

        Database getEncryptedWritableDb(String password);

        Database getEncryptedWritableDb(char[] password);
    }
}
