/*
 * Checks UDPUtils' packet text and encryption over real loopback sockets. sent builds one CTRLINS
 * request and lets UDPUtils.send deliver it to a socket on a free loopback port. It returns the
 * raw bytes, which the tests decrypt with AESCryptUtils and compare with the expected "k=v&" text.
 * The receive test runs UDPUtils.receive on another thread and feeds it packets on port 50000
 * until it returns.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

import jp.co.caltarex.minimaru_drive.AppTest;
import jp.co.caltarex.minimaru_drive.entity.udp.request.UDPReq;
import jp.co.caltarex.minimaru_drive.entity.udp.response.UDPRes;
import jp.co.caltarex.minimaru_drive.library.service.udp.IOnTaskResCompleted;

/**
 * The UDP packets to and from the robot: "k=v&..." text, AES-encrypted with the robot's key and
 * IV, or without them with the password of the robot's id.
 */
public class UdpPacketTest extends AppTest {

    /**
     * A 32-byte AES key and a 16-byte IV, given in hex.
     */
    private static final byte[] KEY = RSACryptUtils.hexStr2Bytes("00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff");
    private static final byte[] IV = RSACryptUtils.hexStr2Bytes("0f0e0d0c0b0a09080706050403020100");

    private static byte[] sent(byte[] key, byte[] iv, boolean noKey) throws Exception {
        // Port 0 lets the system pick a free port. Try-with-resources closes the socket even if
        // receive throws.
        try (DatagramSocket robot = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            UDPReq req = new UDPReq().setSeq("0001").setSrc(PHONE).setDst(ROBOT).setGrp("REQ").setCmd("CTRLINS")
                    .setDatas(new String[]{"07E8", "0001", "02"});
            UDPUtils.send(req, "127.0.0.1", robot.getLocalPort(), ROBOT, key, iv, noKey);
            DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
            robot.receive(packet);
            // The buffer is 1024 bytes. copyOf trims it to the packet's length, so trailing zeros
            // never reach decryption.
            return Arrays.copyOf(packet.getData(), packet.getLength());
        }
    }

    @Test
    public void aRequestIsEncryptedWithTheRobotsKeyOrElseItsIdsPassword() throws Exception {
        loggedInWithRobot();
        // Each field is written as NAME=value followed by &, and DATA joins its entries with
        // commas.
        String text = "SEQ=0001&SRC=" + PHONE + "&DST=" + ROBOT + "&GRP=REQ&CMD=CTRLINS&DATA=07E8,0001,02&";
        assertEquals(text, AESCryptUtils.decrypt(KEY, IV, sent(KEY, IV, false)));
        // Without a key given, the one stored for the robot; with keys left out, the password.
        assertEquals(text, AESCryptUtils.decrypt(RSACryptUtils.hexStr2Bytes(robot.keyHex), RSACryptUtils.hexStr2Bytes(robot.ivHex), sent(null, null, false)));
        assertEquals(text, AESCryptUtils.decrypt(ROBOT + UDPUtils.PASSWD, sent(null, null, true)));
    }

    @Test
    public void anAnswerIsDecryptedIntoItsFieldsAndSender() throws Exception {
        loggedInWithRobot();
        // receive blocks, so it runs in supplyAsync. Its checked exceptions are wrapped because a
        // Supplier cannot throw them.
        CompletableFuture<UDPRes> answer = CompletableFuture.supplyAsync(() -> {
            try {
                return (UDPRes) UDPUtils.receive(ROBOT, new IOnTaskResCompleted() {
                    @Override
                    public void onTaskResCompleted(UDPRes res) {
                    }

                    @Override
                    public boolean isNeedData(UDPRes res) {
                        // Only MOVEINF answers are accepted as the wanted data.
                        return "MOVEINF".equals(res.getCmd());
                    }
                }, KEY, IV, false);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // DATA here has a space after the comma, yet the parsed list holds "0201" without it.
        byte[] data = AESCryptUtils.encrypt(KEY, IV, "SEQ=0002&SRC=" + ROBOT + "&DST=" + PHONE + "&GRP=ACK&CMD=MOVEINF&DATA=07E8, 0201&");
        // Another robot's answer, in its own key, comes first and is passed over.
        byte[] other = AESCryptUtils.encrypt("0000000000000000000000C1" + UDPUtils.PASSWD, "SEQ=0002&SRC=0000000000000000000000C1&DST=" + PHONE + "&GRP=ACK&CMD=MOVEINF&DATA=07E8, 0101&");
        try (DatagramSocket robot = new DatagramSocket()) {
            // Up to 20 rounds, 50 ms apart, stopping once receive returns. Each round sends the
            // foreign packet, and from the sixth round (i >= 5) the real answer too. Repeating
            // covers a receive socket that is not yet bound when the first packets go out.
            for (int i = 0; i < 20 && !answer.isDone(); i++) {
                robot.send(new DatagramPacket(other, other.length, InetAddress.getLoopbackAddress(), 50000));
                if (i >= 5) {
                    robot.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 50000));
                }
                Thread.sleep(50);
            }
        }
        UDPRes res = answer.get();
        assertEquals("0002", res.getSeq());
        assertEquals(ROBOT, res.getSrc());
        assertEquals("ACK", res.getGrp());
        assertEquals(Arrays.asList("07E8", "0201"), res.getDatas());
        // getHostIp is the sender's address, which here is loopback.
        assertEquals("127.0.0.1", res.getHostIp());
    }
}
