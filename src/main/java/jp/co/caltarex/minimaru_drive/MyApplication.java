/*
 * Application class that only inherits CoApp; the login screen casts getApplication() to it to
 * reach the DAO session.
 */
package jp.co.caltarex.minimaru_drive;

import jp.co.caltarex.minimaru_drive.library.CoApp;

public class MyApplication extends CoApp {
}
