package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to, which can't be had here: the cloud gateway, the
 * account web API and the maintenance message, on one HTTP server on this machine's loopback.
 * It keeps the accounts, logins, robots and the phones registered to them; what it answers is
 * computed from that state and from what it was sent. Starting it points the settings
 * cloud.url, web.url and sorry.url at it.
 */
public final class Backend {

    private static Backend sInstance;

    private final HttpServer mServer;
    private final SecureRandom mRandom = new SecureRandom();

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Robot> robots = new LinkedHashMap<>();
    final Map<String, Registration> registrations = new LinkedHashMap<>();
    final List<String> notices = new ArrayList<>();
    /** The newest app version and the terms version that CHKVERSION reports. */
    public String newestAppVersion = "1.0.0";
    public String termsVersion = "20240101000000";
    /** While not null, the cloud and the web API answer 503 and message.txt gives this text. */
    public String maintenanceText;
    /** While true, every connection is closed unanswered, as when the network is down. */
    public boolean offline;

    private Backend() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/cgi-bin/", new CloudGateway(this));
        mServer.createContext("/my/api/", new AccountApi(this));
        mServer.createContext("/message.txt", exchange -> {
            if (!dropped(exchange)) {
                reply(exchange, 200, maintenanceText == null ? new byte[0] : maintenanceText.getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
        String base = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        System.setProperty("cloud.url", base + "cgi-bin/");
        System.setProperty("web.url", base + "my/api/");
        System.setProperty("sorry.url", base);
    }

    /**
     * The one stand-in of this JVM, started on first use and emptied on each call.
     */
    public static synchronized Backend start() throws IOException {
        if (sInstance == null) {
            sInstance = new Backend();
        }
        synchronized (sInstance) {
            sInstance.accounts.clear();
            sInstance.robots.clear();
            sInstance.registrations.clear();
            sInstance.notices.clear();
            sInstance.newestAppVersion = "1.0.0";
            sInstance.termsVersion = "20240101000000";
            sInstance.maintenanceText = null;
            sInstance.offline = false;
        }
        return sInstance;
    }

    /** An account holder. */
    public static final class Account {
        public final String cspfId;
        public String email;
        public String password;
        /** "1" when every terms version has been agreed, else the code of those still to agree. */
        public String agreeCd = "1";
        public boolean confirmed = true;
        /** The passcode last sent by mail, and the e-mail it confirms for an address change. */
        public String passcode;
        String newEmail;
        /** A status other than "0" that LOGINCHK gives, such as "E4" for a security update. */
        public String loginCheckStatus = "0";
        final List<Login> logins = new ArrayList<>();
        final List<Login> expiredLogins = new ArrayList<>();
        final List<String> linkTokens = new ArrayList<>();

        /** The logins still valid. */
        public List<Login> logins() {
            return logins;
        }

        Account(String cspfId, String email, String password) {
            this.cspfId = cspfId;
            this.email = email;
            this.password = password;
        }
    }

    /** One login of an account, with the keys the cloud speaks to it with. */
    public static final class Login {
        public final Account account;
        public final String token;
        public final String loginDatetime;
        public final String ckdnKey;
        public final String ckdnIv;
        public final String ckdnToken;

        Login(Account account, String token, String loginDatetime, String ckdnKey, String ckdnIv, String ckdnToken) {
            this.account = account;
            this.token = token;
            this.loginDatetime = loginDatetime;
            this.ckdnKey = ckdnKey;
            this.ckdnIv = ckdnIv;
            this.ckdnToken = ckdnToken;
        }
    }

    /** A phone registered to a robot: its id for the robot (src), the account and the user name. */
    public static final class Registration {
        public final String src;
        public final String dst;
        public String hid;
        public String userName;
        public boolean deleted;
        public String shState = "0";
        public String pushToken;
        public String timeZone;

        Registration(String src, String dst, String userName) {
            this.src = src;
            this.dst = dst;
            this.userName = userName;
        }
    }

    // ---------------------------------------------------------------- state for tests and the start

    public synchronized Account addAccount(String email, String password) {
        Account account = new Account(String.format("C%07d", accounts.size() + 1), email, password);
        accounts.put(account.cspfId, account);
        return account;
    }

    public synchronized Robot addRobot(String id, String name) {
        Robot robot = new Robot(id, name, randomHex(32), randomHex(16));
        robots.put(id, robot);
        return robot;
    }

    /**
     * Registers the phone id src to the robot under the account, as pairing and HIDREG do.
     */
    public synchronized Registration register(Account account, Robot robot, String src, String userName) {
        Registration registration = new Registration(src, robot.id, userName);
        registration.hid = account == null ? null : account.cspfId;
        registrations.put(src, registration);
        return registration;
    }

    /**
     * A new login of the account, as login2 makes it.
     */
    public synchronized Login login(Account account) {
        Login login = new Login(account, randomHex(16), new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()),
                randomHex(32), randomHex(16), randomHex(16));
        account.logins.add(login);
        return login;
    }

    /** Ends every login of the account, as a password reset or an e-mail change does. */
    public synchronized void expireLogins(Account account) {
        account.expiredLogins.addAll(account.logins);
        account.logins.clear();
    }

    /** A token with which the linked app hands its login over (GETCKDNAPPINFO). */
    public synchronized String linkToken(Account account) {
        String token = randomHex(8);
        account.linkTokens.add(token);
        return token;
    }

    public synchronized Account account(String email) {
        for (Account account : accounts.values()) {
            if (account.email.equals(email)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Robot robot(String id) {
        return robots.get(id);
    }

    public synchronized Registration registration(String src) {
        return registrations.get(src);
    }

    /** Adds a notice of the app (GETNOTICE) dated yyyyMMddHHmm. */
    public synchronized void addNotice(String date, String title, String text) {
        notices.add(date + "," + title + "," + text);
    }

    // ---------------------------------------------------------------- shared by the handlers

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        return hex(b);
    }

    String randomDigits(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append(mRandom.nextInt(10));
        }
        return s.toString();
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    /** The UDP keys of the robots registered to the account, as "robotId,keyHex,ivHex|...". */
    public String deviceKeys(Account account) {
        List<String> keys = new ArrayList<>();
        for (Registration registration : registrations.values()) {
            Robot robot = robots.get(registration.dst);
            if (!registration.deleted && account.cspfId.equals(registration.hid) && robot != null) {
                keys.add(robot.id + "," + robot.keyHex + "," + robot.ivHex);
            }
        }
        return String.join("|", keys);
    }

    /** "k=v&k=v" as a map, each key up to its first "=". */
    static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    static String format(Map<String, String> map) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (s.length() > 0) {
                s.append('&');
            }
            s.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return s.toString();
    }

    static Map<String, String> answer(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Closes the connection unanswered while offline. */
    boolean dropped(HttpExchange exchange) {
        if (offline) {
            exchange.close();
        }
        return offline;
    }

    /** Answers 503 during maintenance, or nothing while offline: whether the request ends here. */
    boolean refused(HttpExchange exchange) throws IOException {
        if (!dropped(exchange) && maintenanceText != null) {
            reply(exchange, 503, new byte[0]);
            return true;
        }
        return offline;
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
