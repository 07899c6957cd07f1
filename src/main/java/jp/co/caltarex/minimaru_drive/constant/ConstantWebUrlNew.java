package jp.co.caltarex.minimaru_drive.constant;

import jp.co.caltarex.minimaru_drive.ConstantBaseWebUrl;
import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

/**
 * Addresses of the web pages for the model of the robot being operated.
 */
public final class ConstantWebUrlNew {

    private static final ConstantWebUrlNew INSTANCE = new ConstantWebUrlNew();

    public static ConstantWebUrlNew getInstance() {
        return INSTANCE;
    }

    private static String model() {
        String dst = ((MyApplication) Utils.getApp()).getAppDst();
        if (dst != null && dst.startsWith(Constant.RV_X10J)) {
            return "x10j/";
        }
        return dst != null && dst.startsWith(Constant.RV_EX20) ? "ex20/" : "std/";
    }

    /**
     * The folder of the model's error and notice pages.
     */
    public String getModelPath() {
        return ConstantBaseWebUrl.CONTENTS_BASE + "app/clean/" + model();
    }

    /**
     * The folder of the model's setup manual pages.
     */
    public String getModelPathManual() {
        return ConstantBaseWebUrl.CONTENTS_BASE + "app/clean/manual/" + model();
    }
}
