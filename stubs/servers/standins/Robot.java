package standins;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for a cleaning robot's state, which the cloud stand-in and the device stand-in share:
 * its run status, course, mode and weekly schedule, encoded as the status string the app parses,
 * the history of its cleanings, its firmware and its messages. Control commands change it.
 */
public final class Robot {

    /** Refusals of a control command. */
    public static final int OK = 0;
    public static final int BAD_CODE = 1;
    public static final int SPOT_REFUSED = 2;

    public final String id;
    public String name;
    public final String keyHex;
    public final String ivHex;
    /** Whether the robot has reached the cloud since it joined the home Wi-Fi. */
    public boolean online = true;

    public int runStatus;
    public int controlOp;
    public String infoCode = "000";
    public String errorCode = "000";
    /** The course chosen with the radio buttons (auto 1, careful 2, favourites 4 to 9). */
    public int mode = 1;
    /** The slider: normal 1, quiet 2. */
    public int course = 1;
    /** Seven blocks of 10 hex digits: on/off, hour, minute, course, mode. */
    public String reservations = "0009000101".repeat(7);
    private Calendar mStarted = Calendar.getInstance();

    public final List<String> history = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();
    public String fwVersion = "01030000";
    public String fwMode = "1";
    /** "0" up to date, "1" an update is there, "2" updating. */
    public String fwStatus = "0";
    /** The Wi-Fi settings that pairing gave it. */
    public String ssid;
    public String wifiPassword;

    Robot(String id, String name, String keyHex, String ivHex) {
        this.id = id;
        this.name = name;
        this.keyHex = keyHex;
        this.ivHex = ivHex;
    }

    /**
     * The status string: run status, control, start date and time, minutes, distance, notice and
     * error codes as ASCII hex, course, mode, then the schedule.
     */
    public synchronized String statusHex() {
        int minutes = runStatus == 1 || runStatus == 2 ? elapsedMinutes() : 0;
        return status(minutes, minutes * 12);
    }

    private int elapsedMinutes() {
        return (int) ((System.currentTimeMillis() - mStarted.getTimeInMillis()) / 60000);
    }

    private String status(int minutes, int distance) {
        return String.format(Locale.US, "%02X%02X%04X%02X%02X%02X%02X0000%02X%04X000000%s%s%02X%02X%s",
                runStatus, controlOp, mStarted.get(Calendar.YEAR), mStarted.get(Calendar.MONTH) + 1,
                mStarted.get(Calendar.DAY_OF_MONTH), mStarted.get(Calendar.HOUR_OF_DAY), mStarted.get(Calendar.MINUTE),
                minutes, distance, ascii(infoCode), ascii(errorCode), mode, course, reservations);
    }

    private static String ascii(String code) {
        StringBuilder s = new StringBuilder();
        for (char c : code.toCharArray()) {
            s.append(String.format("%02X", (int) c));
        }
        return s.toString();
    }

    /**
     * Carries out a CTRLINS command: kind 1 drives (stop 1, start 2, forward 3, right 4, left 5,
     * back 6, home 7, spot 8, search 9), kind 2 picks the course, kind 3 the mode, kind 4 writes the
     * schedule. Returns OK or why it was refused.
     */
    public synchronized int control(int kind, String value) {
        try {
            if (kind == 4) {
                if (!value.matches("[0-9A-Fa-f]{70}")) {
                    return BAD_CODE;
                }
                reservations = value.toUpperCase(Locale.US);
                return OK;
            }
            int code = Integer.parseInt(value, 16);
            if (kind == 2 && code >= 1 && code <= 9 && code != 3) {
                mode = code;
            } else if (kind == 3 && (code == 1 || code == 2)) {
                course = code;
            } else if (kind == 1 && code >= 1 && code <= 9) {
                return drive(code);
            } else {
                return BAD_CODE;
            }
            return OK;
        } catch (NumberFormatException e) {
            return BAD_CODE;
        }
    }

    private int drive(int code) {
        boolean wasRunning = runStatus == 1 || runStatus == 2;
        switch (code) {
            case 8:
                if (runStatus == 2) {
                    return SPOT_REFUSED;
                }
                start();
                break;
            case 2:
                start();
                break;
            case 1:
            case 7:
                if (wasRunning) {
                    int minutes = Math.max(1, elapsedMinutes());
                    history.add(status(minutes, minutes * 12));
                }
                runStatus = code == 1 ? 0 : 4;
                controlOp = 0;
                break;
            case 9:
                controlOp = 0;
                break;
            default:
                runStatus = wasRunning ? runStatus : 1;
                controlOp = code;
                break;
        }
        return OK;
    }

    private void start() {
        mStarted = Calendar.getInstance();
        runStatus = 2;
        controlOp = 1;
    }
}
