/*
 * Single type that combines the database and preference operations behind one interface.
 */
package jp.co.caltarex.minimaru_drive.data;

import jp.co.caltarex.minimaru_drive.data.db.DbHelper;
import jp.co.caltarex.minimaru_drive.data.prefs.PreferencesHelper;

public interface DataManager extends DbHelper, PreferencesHelper {
}
