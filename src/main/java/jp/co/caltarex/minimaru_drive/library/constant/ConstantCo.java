/*
 * Holds app-wide constants: feature switches, Google Play URL prefixes, Google Home linkage
 * parameters, the screen class used as the home UI, font sizes for web features, and byte arrays
 * read by the HTTP encryption code. The boolean, int and String fields are compile-time constants,
 * so their values are copied into every class that reads them.
 */
package jp.co.caltarex.minimaru_drive.library.constant;

import jp.co.caltarex.minimaru_drive.ui.activity.MD00300Activity;

public class ConstantCo {

    /**
     * Both assistant switches are static final booleans, so after changing one, every class that
     * reads it must be recompiled to see the new value.
     */
    public static final boolean GOOGLE_HOME_FLAG = true; //GoogleHome 固定値
    public static final boolean AMAZON_ALEXA_FLAG = false; //AmazonAlexa 固定値

    //*////////////////////////////////////////////////
    //************ 製品ON/OFFSwitch **********************/////
    //////////////////////////////////////////////////////////*//
    public static final boolean FLAG_PRODUCT_SETTING = false;

    /**
     * 機種の色のペアリング許可フラグ(true:許可)
     */
    public static final boolean APP_IS_PAIR_ENABLE = false;

    /**
     * GooglePlayストアURL(Web)
     */
    public static final String GOOGLE_STORE_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * GooglePlayストアURL(アプリ)
     */
    public static final String GOOGLE_STORE_APP = "market://details?id=";

    //******************* HTTP ENCODE ********************//
    // 暗号化キー（32バイト、要設定）
    public static final  byte[] HTTP_ENCKEY = new byte[32];

    public static final byte[] ivBytes = new byte[] {
            (byte)0xC2, 0x46, 0x2D, 0x1D, 0x35, 0x42, 0x1E, (byte)0xBF, 0x43, (byte)0xB8, 0x61, (byte)0x9B,
            (byte)0x93, (byte)0xE9, (byte)0x8A, (byte)0xA8
    };


    //-------------------------------------------
    //  Google Home
    //-------------------------------------------
    /**
     * Google Home連携-デバイス種別
     */
    public static final String WEBAPI_PARAM_APPTYPE = "1";       //　1：Android 2:ios
    /**
     * Google Home連携-アプリ Scheme
     */
    public static final String WEBAPI_PARAM_APP_SCHEME = "";
    /**
     * A class literal is not a compile-time constant, so unlike the other fields this reference is
     * resolved at run time and is not inlined into callers.
     */
    public static final Class HOME_UI_CLASS = MD00300Activity.class;

    /**
     * WEB機能用フォントサイズ（大）
     */
    public static final int WEB_BIG_SIZE = 19;
    /**
     * WEB機能用フォントサイズ（小）
     */
    public static final int WEB_SMALL_SIZE = 13;

    /**
     * アプリの自動更新制御（true:更新する）
     */
    public static final boolean IS_AUTO_UPDATE = false;
}
