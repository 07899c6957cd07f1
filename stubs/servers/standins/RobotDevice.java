package standins;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import jp.co.caltarex.minimaru_drive.library.utils.AESCryptUtils;
import jp.co.caltarex.minimaru_drive.library.utils.RSACryptUtils;
import jp.co.caltarex.minimaru_drive.library.utils.TimeUtils;

/**
 * Stand-in for the robot on the local network, a device that can't be had: it listens on UDP port
 * 50000 of a loopback address of its own, decrypts what it is sent (with its own key and IV, or
 * before pairing with the fixed passwords), answers each command from the state of its Robot and
 * replies in the same encryption to port 50000 of its network's broadcast address, which every
 * listener of the phone hears (each keeps the answer to its own request). Pairing gives it the
 * phone's public key (TELLPK), hands back its key and IV (GETCKP), takes the Wi-Fi settings
 * (WLANSET), gives the phone an id and registers it with the cloud (GETID) and joins the Wi-Fi
 * (APOFF). Starting it points the setting device.ip at it.
 */
public final class RobotDevice {

    public static final String ADDRESS = "127.0.0.2";
    /** The broadcast address of the loopback network that ADDRESS is on. */
    private static final String BROADCAST = "127.255.255.255";
    private static final String PASSWORD_SUFFIX = "hapiot";
    private static final String NO_ID = "000000000000000000000000";
    private static RobotDevice sInstance;

    private final DatagramSocket mSocket;
    private volatile Backend mBackend;
    /** The robot this device is; while null, nothing answers, as with a robot switched off. */
    public volatile Robot robot;
    private final Map<Integer, String> mPublicKeySlices = new TreeMap<>();
    /** The robot's key and IV, encrypted with the phone's public key. */
    private String mSealed;
    private int mPhones;

    private RobotDevice() throws IOException {
        mSocket = new DatagramSocket(null);
        mSocket.setReuseAddress(true);
        mSocket.bind(new InetSocketAddress(InetAddress.getByName(ADDRESS), 50000));
        mSocket.setBroadcast(true);
        System.setProperty("device.ip", ADDRESS);
        Thread thread = new Thread(this::serve, "robot-device");
        thread.setDaemon(true);
        thread.start();
    }

    /** The device of this JVM, now playing the given robot of the backend. */
    public static synchronized RobotDevice start(Backend backend, Robot robot) throws IOException {
        if (sInstance == null) {
            sInstance = new RobotDevice();
        }
        sInstance.mBackend = backend;
        sInstance.robot = robot;
        sInstance.mPublicKeySlices.clear();
        sInstance.mSealed = null;
        return sInstance;
    }

    private void serve() {
        byte[] buffer = new byte[4096];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                mSocket.receive(packet);
                Robot current = robot;
                if (current != null) {
                    answer(current, Arrays.copyOf(packet.getData(), packet.getLength()));
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** The keys to try: the robot's own, then the password of no id, then its id's password. */
    private Object[][] keys(Robot robot) {
        return new Object[][]{{RSACryptUtils.hexStr2Bytes(robot.keyHex), RSACryptUtils.hexStr2Bytes(robot.ivHex)},
                {NO_ID + PASSWORD_SUFFIX}, {robot.id + PASSWORD_SUFFIX}};
    }

    private static String decrypt(Object[] key, byte[] data) {
        try {
            String text = key.length == 2 ? AESCryptUtils.decrypt((byte[]) key[0], (byte[]) key[1], data)
                    : AESCryptUtils.decrypt((String) key[0], data);
            return text.startsWith("SEQ=") ? text : null;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static byte[] encrypt(Object[] key, String text) throws GeneralSecurityException {
        return key.length == 2 ? AESCryptUtils.encrypt((byte[]) key[0], (byte[]) key[1], text)
                : AESCryptUtils.encrypt((String) key[0], text);
    }

    private void answer(Robot robot, byte[] data) throws IOException {
        for (Object[] key : keys(robot)) {
            String text = decrypt(key, data);
            if (text != null) {
                Map<String, String> q = Backend.parse(text);
                String reply = reply(robot, q);
                if (reply != null) {
                    send(key, "SEQ=" + q.get("SEQ") + "&SRC=" + robot.id + "&DST=" + q.get("SRC") + "&" + reply + "&");
                }
                return;
            }
        }
    }

    private void send(Object[] key, String text) throws IOException {
        byte[] data;
        try {
            data = encrypt(key, text);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        new Thread(() -> {
            try {
                // A moment for the phone, which sends before it listens, to start listening.
                Thread.sleep(50);
                mSocket.send(new DatagramPacket(data, data.length, InetAddress.getByName(BROADCAST), 50000));
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /** GRP, CMD and DATA of the answer to one command, or null for none. */
    private String reply(Robot robot, Map<String, String> q) {
        String cmd = q.get("CMD");
        String[] datas = q.get("DATA") == null ? new String[0] : q.get("DATA").split(",");
        String dst = q.get("DST");
        if (!NO_ID.equals(dst) && !robot.id.equals(dst)) {
            return null;
        }
        switch (cmd) {
            case "TELLPK":
                mPublicKeySlices.put(Integer.parseInt(datas[0]), datas[1]);
                mSealed = null;
                return ack(cmd, datas[0]);
            case "GETCKP":
                try {
                    if (mSealed == null) {
                        // Sealed once: each RSA encryption comes out different, and the phone
                        // joins the pieces of one.
                        PublicKey phone = KeyFactory.getInstance("RSA").generatePublic(
                                new X509EncodedKeySpec(RSACryptUtils.hexStr2Bytes(String.join("", mPublicKeySlices.values()))));
                        mSealed = RSACryptUtils.encrypt(phone, robot.keyHex + robot.ivHex);
                    }
                    String sealed = mSealed;
                    int n = Integer.parseInt(datas[0]);
                    int size = (sealed.length() + 2) / 3;
                    return ack(cmd, datas[0] + "," + sealed.substring(Math.min(sealed.length(), (n - 1) * size), Math.min(sealed.length(), n * size)));
                } catch (GeneralSecurityException | RuntimeException e) {
                    return "GRP=NAK&CMD=" + cmd;
                }
            case "WLANSET":
                robot.ssid = datas[1];
                robot.wifiPassword = datas.length > 3 ? datas[3] : "";
                return ack(cmd, null);
            case "GETID": {
                String phone = String.format("00000000000000000000D%03X", ++mPhones);
                mBackend.register(null, robot, phone, "");
                return ack(cmd, phone);
            }
            case "APOFF":
                robot.online = robot.ssid != null;
                return null;
            case "SEARCH":
                return robot.id.equals(dst) ? ack(cmd, null) : null;
            case "MOVEINF":
                return ack(cmd, TimeUtils.getNowStringHex() + "," + robot.statusHex());
            case "CTRLINS": {
                int refusal = robot.control(Integer.parseInt(datas[1], 16), datas[2]);
                return refusal == Robot.OK ? ack(cmd, "FF") : "GRP=NAK&CMD=" + cmd + "&DATA=" + (refusal == Robot.SPOT_REFUSED ? "02" : "00");
            }
            case "PAIROFF":
                return ack(cmd, "FF");
            default:
                return "GRP=NAK&CMD=" + cmd + "&DATA=00";
        }
    }

    private static String ack(String cmd, String data) {
        return "GRP=ACK&CMD=" + cmd + (data == null ? "" : "&DATA=" + data);
    }
}
