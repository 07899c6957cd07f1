package jp.co.caltarex.minimaru_drive.constant;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fixed values of the cloud protocol and the robot models, and the names of the courses, modes
 * and weekdays by the codes the robot uses.
 */
public final class Constant {

    private Constant() {
    }

    // 暗号化キー（32バイト、要設定）: the fixed key of ap_outer_ctrl_filter.cgi, used before login
    public static final byte[] HTTP_ENCKEY = new byte[32];

    /**
     * Leading characters of a robot's id (DST) that name its model.
     */
    public static final String RV_X10J = "0A10";
    public static final String RV_EX20 = "0E20";

    /**
     * The firmware (first 4 hex digits of its version) up to which an RV_EX20 lacks the newer
     * courses.
     */
    public static final int FW_VERSION_HIGH4 = 0x0102;

    /**
     * Courses of the schedule, by code.
     */
    public static final LinkedHashMap<Integer, String> COURSE_MAP_401 = new LinkedHashMap<>();
    public static final LinkedHashMap<Integer, String> COURSE_MAP_401_RV_X10J = new LinkedHashMap<>();
    /**
     * Courses and modes of the cleaning history, by code.
     */
    public static final Map<Integer, String> COURSE_MAP_HIS = new LinkedHashMap<>();
    public static final Map<Integer, String> MODE_MAP_HIS = new LinkedHashMap<>();
    public static final Map<Integer, String> COURSE_EASY_MAP = new LinkedHashMap<>();
    public static final Map<Integer, String> MODE_EASY_MAP = new LinkedHashMap<>();
    public static final Map<Integer, String> WEEK_MAP = new LinkedHashMap<>();

    static {
        String[] courses = {null, "Auto", "Careful", "Manual", "Favorite 1", "Favorite 2", "Favorite 3",
                "Favorite 4", "Favorite 5", "Favorite 6"};
        for (int code : new int[]{1, 2, 4, 5, 6, 7, 8}) {
            COURSE_MAP_401.put(code, courses[code]);
        }
        for (int code : new int[]{1, 2, 9, 7, 4, 5, 6}) {
            COURSE_MAP_401_RV_X10J.put(code, courses[code]);
        }
        for (int code = 1; code < courses.length; code++) {
            COURSE_MAP_HIS.put(code, courses[code]);
            COURSE_EASY_MAP.put(code, courses[code]);
        }
        MODE_EASY_MAP.put(1, "Normal");
        MODE_EASY_MAP.put(2, "Quiet");
        MODE_MAP_HIS.putAll(MODE_EASY_MAP);
        String[] week = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        for (int i = 0; i < week.length; i++) {
            WEEK_MAP.put(i + 1, week[i]);
        }
    }
}
