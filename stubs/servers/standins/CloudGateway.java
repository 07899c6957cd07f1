/*
 * Reads the body before the maintenance and offline check, then picks the key. On filter2 it tries
 * the key and IV of every live login and keeps the last one whose decryption starts with "CMD=",
 * tying the request to that login; otherwise it uses the fixed key. The answer is encrypted with
 * the key and IV that opened the request. Under the backend's lock, command works in three tiers:
 * a few commands that need no login, then ones that need a login found through filter2 (else
 * SUCCESS 1), then robot commands that also need the SRC phone registered, undeleted, to the DST
 * robot (else GRP 1 and SUCCESS 1).
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.caltarex.minimaru_drive.constant.Constant;
import jp.co.caltarex.minimaru_drive.library.utils.AESCryptUtils;
import jp.co.caltarex.minimaru_drive.library.utils.RSACryptUtils;

/**
 * Stand-in for the cloud gateway (ap_outer_ctrl_filter.cgi with the fixed key,
 * ap_outer_ctrl_filter2.cgi with a login's key): decrypts the "k=v&..." request, carries out its
 * CMD on the backend's state and answers in the same form and key. A body that only an ended
 * login's key opens is answered 401, one that no key opens 400.
 */
final class CloudGateway implements HttpHandler {

    private final Backend mBackend;

    CloudGateway(Backend backend) {
        mBackend = backend;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = Backend.body(exchange);
        if (mBackend.refused(exchange)) {
            return;
        }
        boolean filter2 = exchange.getRequestURI().getPath().endsWith("ap_outer_ctrl_filter2.cgi");
        byte[] key = Constant.HTTP_ENCKEY;
        byte[] iv = new byte[16];
        Backend.Login login = null;
        String text = null;
        if (filter2) {
            synchronized (mBackend) {
                for (Backend.Account account : mBackend.accounts.values()) {
                    for (Backend.Login each : account.logins) {
                        String opened = open(RSACryptUtils.hexStr2Bytes(each.ckdnKey), RSACryptUtils.hexStr2Bytes(each.ckdnIv), body);
                        if (opened != null) {
                            login = each;
                            text = opened;
                            key = RSACryptUtils.hexStr2Bytes(each.ckdnKey);
                            iv = RSACryptUtils.hexStr2Bytes(each.ckdnIv);
                        }
                    }
                }
            }
        } else {
            text = open(key, iv, body);
        }
        if (text == null) {
            Backend.reply(exchange, filter2 && expired(body) ? 401 : 400, new byte[0]);
            return;
        }
        Map<String, String> answer;
        synchronized (mBackend) {
            answer = command(Backend.parse(text), login);
        }
        try {
            Backend.reply(exchange, 200, AESCryptUtils.encrypt(key, iv, Backend.format(answer)));
        } catch (GeneralSecurityException e) {
            Backend.reply(exchange, 500, new byte[0]);
        }
    }

    /** Whether the body is encrypted with the key of a login that has ended. */
    private boolean expired(byte[] body) {
        synchronized (mBackend) {
            for (Backend.Account account : mBackend.accounts.values()) {
                for (Backend.Login login : account.expiredLogins) {
                    if (open(RSACryptUtils.hexStr2Bytes(login.ckdnKey), RSACryptUtils.hexStr2Bytes(login.ckdnIv), body) != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String open(byte[] key, byte[] iv, byte[] body) {
        try {
            String text = AESCryptUtils.decrypt(key, iv, body);
            return text.startsWith("CMD=") ? text : null;
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    private Map<String, String> command(Map<String, String> q, Backend.Login login) {
        String cmd = q.get("CMD");
        Backend.Registration self = mBackend.registrations.get(q.get("SRC"));
        Robot robot = mBackend.robots.get(q.get("DST"));
        switch (cmd) {
            case "LOGINCHK": {
                Backend.Account account = mBackend.accounts.get(q.get("cspf_id"));
                boolean valid = account != null && account.logins.stream()
                        .anyMatch(each -> each.loginDatetime.equals(q.get("login_datetime")));
                return Backend.answer("status", !valid ? "1" : account.loginCheckStatus);
            }
            case "CHKVERSION":
                return Backend.answer("ERR", "0", "NEWEST", newer(mBackend.newestAppVersion, q.get("APPVERSION")) ? "1" : "0",
                        "TERMSVER", mBackend.termsVersion);
            case "GETNOTICE":
                return Backend.answer("MESSAGE", String.join("|", mBackend.notices));
            case "GETCKDNAPPINFO":
                for (Backend.Account account : mBackend.accounts.values()) {
                    if (account.linkTokens.remove(q.get("TOKEN"))) {
                        Backend.Login given = mBackend.login(account);
                        String mobileId = "";
                        for (Backend.Registration registration : mBackend.registrations.values()) {
                            if (!registration.deleted && account.cspfId.equals(registration.hid)) {
                                mobileId = registration.src;
                            }
                        }
                        return Backend.answer("SUCCESS", "0", "cspf_id", account.cspfId, "login_datetime", given.loginDatetime,
                                "token", given.token, "ckdn_key", given.ckdnKey, "ckdn_iv", given.ckdnIv,
                                "ckdn_token", given.ckdnToken, "ckdn_device_key", mBackend.deviceKeys(account), "mobile_id", mobileId);
                    }
                }
                return Backend.answer("SUCCESS", "1");
            case "PUSHTOKEN":
                if (self != null) {
                    self.pushToken = q.get("TOKEN");
                }
                return success(self != null);
            default:
                break;
        }
        if (login == null) {
            return Backend.answer("SUCCESS", "1");
        }
        String hid = login.account.cspfId;
        switch (cmd) {
            case "REQUESTSYNC":
                return success(hid.equals(q.get("HID")));
            case "CHKREG": {
                boolean known = robot != null && robot.online;
                return Backend.answer("REGSTS", known ? "0" : "1", "DEVNAME", known ? robot.name : "",
                        "USERNAME", self == null ? "" : self.userName);
            }
            case "GETDEVID": {
                String ids = q.get("SDEVID") == null ? q.get("SRC") : q.get("SDEVID");
                List<String> records = new ArrayList<>();
                for (String src : ids == null ? new String[0] : ids.split("\\|")) {
                    Backend.Registration registration = mBackend.registrations.get(src);
                    if (registration != null) {
                        records.add(record(registration));
                    }
                }
                return Backend.answer("DEVINFO", String.join("|", records));
            }
            case "GETDEVIDHID": {
                List<String> records = new ArrayList<>();
                for (Backend.Registration registration : mBackend.registrations.values()) {
                    if (!registration.deleted && registration.hid != null && registration.hid.equals(q.get("HID"))) {
                        records.add(record(registration));
                    }
                }
                return Backend.answer("DEVINFO", String.join("|", records));
            }
            case "HIDREG": {
                String[] srcs = q.get("SRC").split("\\|");
                String[] dsts = q.get("DST").split("\\|");
                for (int i = 0; i < srcs.length && i < dsts.length; i++) {
                    Backend.Registration registration = mBackend.registrations.get(srcs[i]);
                    if (registration == null || !registration.dst.equals(dsts[i])) {
                        return Backend.answer("SUCCESS", "1");
                    }
                    registration.hid = q.get("HID");
                    registration.deleted = false;
                }
                return Backend.answer("SUCCESS", "0");
            }
            case "GETSHSTATE": {
                List<String> records = new ArrayList<>();
                for (String src : q.get("SDEVID").split("\\|")) {
                    Backend.Registration registration = mBackend.registrations.get(src);
                    if (registration != null && hid.equals(registration.hid)) {
                        records.add(src + "," + registration.shState);
                    }
                }
                return Backend.answer("SHSTATE", String.join("|", records));
            }
            case "SETSHSTATE":
                if (self != null && hid.equals(self.hid)) {
                    self.shState = q.get("SHSTATE");
                }
                return success(self != null && hid.equals(self.hid));
            case "TIMEZONE":
                if (self != null) {
                    self.timeZone = q.get("TIMEZONE");
                }
                return success(self != null);
            case "GETNOTICE2": {
                Robot own = self == null ? null : mBackend.robots.get(self.dst);
                return Backend.answer("MESSAGE", own == null ? "" : String.join("|", own.messages));
            }
            case "DELETE":
                return delete(q, self);
            default:
                break;
        }
        if (robot == null || self == null || !self.dst.equals(robot.id) || self.deleted) {
            return Backend.answer("GRP", "1", "SUCCESS", "1");
        }
        switch (cmd) {
            case "MOVEINF":
                return Backend.answer("GRP", "0", "DATA", now() + ",00,00," + robot.statusHex());
            case "HISTORY":
                return Backend.answer("DATA", String.join(",", robot.history));
            case "CTRLINS": {
                int refusal = robot.control(Integer.parseInt(q.get("CTRLC"), 16), q.get("CTRLD"));
                return Backend.answer("SUCCESS", refusal == Robot.OK ? "0" : refusal == Robot.SPOT_REFUSED ? "4" : "1");
            }
            case "FWINFO":
                return Backend.answer("GRP", "0", "FWVER", robot.fwVersion, "FWMODE", robot.fwMode, "FWSTS", robot.fwStatus);
            case "FWSETTING":
                robot.fwMode = q.get("FWMODE");
                return success(true);
            case "FWEXE":
                boolean update = "1".equals(robot.fwStatus);
                if (update) {
                    robot.fwStatus = "2";
                }
                return Backend.answer("GRP", update ? "0" : "1");
            case "USER": {
                List<String> records = new ArrayList<>();
                for (Backend.Registration registration : mBackend.registrations.values()) {
                    if (!registration.deleted && registration.dst.equals(robot.id)) {
                        records.add(registration.src + "," + registration.userName);
                    }
                }
                return Backend.answer("USER", String.join("|", records));
            }
            case "SETDEVNAME":
                if (q.get("NAME") == null || q.get("NAME").isEmpty()) {
                    return success(false);
                }
                robot.name = q.get("NAME");
                return success(true);
            case "SETUSERNAME":
                for (Backend.Registration other : mBackend.registrations.values()) {
                    if (other != self && !other.deleted && other.dst.equals(robot.id) && other.userName.equals(q.get("NAME"))) {
                        return Backend.answer("SUCCESS", "2");
                    }
                }
                self.userName = q.get("NAME");
                return success(true);
            case "PAIROFF":
                return success(true);
            default:
                return Backend.answer("GRP", "1", "SUCCESS", "1");
        }
    }

    /**
     * Removes the phone USERID from the robot. Removing one's own phone while others are still
     * registered needs FORCE "1".
     */
    private Map<String, String> delete(Map<String, String> q, Backend.Registration self) {
        Backend.Registration target = mBackend.registrations.get(q.get("USERID"));
        if (self == null || target == null || target.deleted || !target.dst.equals(self.dst)) {
            return Backend.answer("SUCCESS", "1");
        }
        if (target == self && !"1".equals(q.get("FORCE"))) {
            for (Backend.Registration other : mBackend.registrations.values()) {
                if (other != self && !other.deleted && other.dst.equals(self.dst)) {
                    return Backend.answer("SUCCESS", "2");
                }
            }
        }
        target.deleted = true;
        return success(true);
    }

    private String record(Backend.Registration registration) {
        Robot robot = mBackend.robots.get(registration.dst);
        return registration.src + "," + registration.dst + "," + (robot == null ? "" : robot.name) + ","
                + registration.userName + "," + (registration.deleted ? "1" : "0");
    }

    private static Map<String, String> success(boolean ok) {
        return Backend.answer("SUCCESS", ok ? "0" : "1");
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
    }

    /** Whether version a is newer than b, comparing the dot-separated numbers in turn. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}
