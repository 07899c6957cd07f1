package net.sqlcipher;

/**
 * Stand-in for SQLCipher's Cursor (its AAR and native code are for phones only): a platform
 * cursor.
 */
public interface Cursor extends android.database.Cursor {
}
