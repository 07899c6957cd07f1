/*
 * Sends and receives the robot's UDP commands, which are text of the form `KEY=value&…`. That text
 * is either plain UTF-8 or AES-encrypted through AESCryptUtils. `send` overloads fill in defaults
 * (the device address from deviceIp, port 50000, no machine id) and funnel into the eight-argument
 * `send`. That method serialises a UDPReq with convertReqToBytes and fires one datagram. `receive`
 * binds port 50000 and loops, decoding each packet with convertResFromBytes, until the
 * IOnTaskResCompleted callback accepts a response or a 2-second wait passes. Key choice is the
 * same in both directions: an explicit key/IV pair first, then the pair stored for the machine id,
 * then a passphrase built from the id.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.net.DhcpInfo;
import android.os.StrictMode;
import android.util.Log;

import com.google.common.base.Strings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.UdpKey;
import jp.co.caltarex.minimaru_drive.entity.udp.request.UDPReq;
import jp.co.caltarex.minimaru_drive.entity.udp.response.UDPRes;
import jp.co.caltarex.minimaru_drive.library.service.udp.IOnTaskResCompleted;

/**
 * UDP UTILITIES
 * (UDPの情報を受け取 る共通部分)
 */
public final class UDPUtils {
	private static final String TAG = "UDPUtils";
	/**
	 * Suffix appended to the machine id to form the AES passphrase when no key/IV pair is
	 * available.
	 */
	public static final String PASSWD = "hapiot";
	/**
	 * When the machine id equals this value, the value itself, without the suffix, is the
	 * passphrase.
	 */
	public static final String PASSWD_NO_ID = "000000000000000000000000hapiot";

	/**
	 * The robot's address while the phone is on its own Wi-Fi: the setting "device.ip", by
	 * default 192.168.107.1.
	 */
	private static String deviceIp() {
		return System.getProperty("device.ip", "192.168.107.1");
	}

	/**
	 * 	SEND
	 */
	public static void send(Object input) throws IOException {
		// Shorthand for an unencrypted, plain-text send to the device address on port 50000.
		send(input, deviceIp(),50000);
	}

	public static void sendBroadcast(Object input, String machineId, byte[] machineUdpKey, byte[] machineUdpIv, boolean ignoreEncrypted) throws IOException {
		// The null address is never resolved, because broadcast=true makes the full send use
		// getBroadcastAddress instead.
		send(input, null,50000, machineId, true, machineUdpKey, machineUdpIv, ignoreEncrypted);
	}

	public static void send(Object input, String machineId, byte[] machineUdpKey, byte[] machineUdpIv, boolean ignoreEncrypted) throws IOException {
		send(input, deviceIp(),50000, machineId, machineUdpKey, machineUdpIv, ignoreEncrypted);
	}

	public static void send(Object input, String s, String machineId, byte[] machineUdpKey, byte[] machineUdpIv, boolean ignoreEncrypted) throws IOException {
		send(input, s,50000, machineId, machineUdpKey, machineUdpIv, ignoreEncrypted);
	}

	public static void send(Object input, String ipTo, int portTo) throws IOException {
		// A null machine id makes convertReqToBytes return plain UTF-8 text with no encryption.
		send(input, ipTo,portTo,null, null, null, false);
	}

	public static void send(Object input, String ipTo, int portTo, String machineId, byte[] machineUdpKey, byte[] machineUdpIv, boolean ignoreEncrypted) throws IOException {
		send(input, ipTo, portTo, machineId, false, machineUdpKey, machineUdpIv, ignoreEncrypted);
	}

	public static void send(Object input, String ipTo, int portTo, String machineId, Boolean broadcast, byte[] machineUdpKey, byte[] machineUdpIv, boolean ignoreEncrypted) throws IOException {
		// Lifts StrictMode limits for the calling thread, so the blocking DNS lookup and socket
		// send do not raise a network-on-main-thread violation.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		InetAddress inetaddrTo=null;
		// A fresh socket is opened for each call and closed by try-with-resources, so nothing is
		// kept between sends.
		try (DatagramSocket udp = new DatagramSocket()) {
			if(broadcast){
				inetaddrTo = getBroadcastAddress();
			}else{
				inetaddrTo = InetAddress.getByName(ipTo);
			}
			byte[] sendBuf;
			// Any non-empty machine id selects the encrypting path; `input` must be a UDPReq here
			// and below, or the cast throws ClassCastException.
			if(EmptyUtils.isNotEmpty(machineId))
				sendBuf = convertReqToBytes((UDPReq) input, machineId, machineUdpKey, machineUdpIv, ignoreEncrypted);
			else
				sendBuf = convertReqToBytes((UDPReq) input);

			// Builds a log line for the request; it is only logged and plays no part in the bytes
			// sent.
			StringBuilder reqString = new StringBuilder("cmd:" +((UDPReq) input).getCmd() + " dst:" + ((UDPReq) input).getDst()+ " grp:" + ((UDPReq) input).getGrp() + " seq:" + ((UDPReq) input).getSeq() + " src:" + ((UDPReq) input).getSrc());
			StringBuilder data=new StringBuilder();
			if (EmptyUtils.isNotEmpty(((UDPReq) input).getDatas())) {
				for (String dat:((UDPReq) input).getDatas()) {
					data.append(" data:").append(dat);
				}
				reqString.append(data);
			}
			LogUtils.i(TAG + "_send", reqString.toString());

			DatagramPacket send = new DatagramPacket(sendBuf, sendBuf.length, inetaddrTo, portTo);
			// Broadcast permission must be set on the socket before sending to a broadcast
			// address, or the send is refused.
			udp.setBroadcast(broadcast);
			udp.send(send);
		}
	}


	/**
	 * 	RECEIVE
	 */
	public static Object receive(String machineId, IOnTaskResCompleted iOnTaskResCompleted, byte[] machineUdpKey, byte[] machineUdpIv, boolean ignoreEncrypted) throws IOException, ClassNotFoundException, GeneralSecurityException {
		// Uses port 50000 and a 1024-byte buffer; a longer datagram is truncated to 1024 bytes
		// before decoding.
		return receive(50000, 1024, machineId, iOnTaskResCompleted, machineUdpKey, machineUdpIv, ignoreEncrypted);
	}

	private static Object receive(int port, int size, String machineId, IOnTaskResCompleted iOnTaskResCompleted, byte[] machineUdpKey, byte[] machineUdpIv, boolean ignoreEncrypted) throws IOException, ClassNotFoundException, GeneralSecurityException {
		Object data = null;
		// The socket is created unbound (null address) so that SO_REUSEADDR can be set before
		// bind, which only takes effect in that order.
		try (DatagramSocket udp = new DatagramSocket(null)) {
			// The 2000 ms timeout applies to each `receive` call, so every arriving packet
			// restarts the wait and the total time can exceed 2 s.
			udp.setSoTimeout(2000);
			udp.setReuseAddress(true);				 // these 2 lines are needed to bind port 50000
			udp.bind(new InetSocketAddress(port)); // -- to receive broadcast
			data = receive(udp, size, machineId, iOnTaskResCompleted, machineUdpKey, machineUdpIv, ignoreEncrypted);
		}
		return data;
	}


	/**
	 * The loop ends either when the callback accepts a decoded response, which is returned, or on
	 * a timeout, which returns null.
	 */
	private static Object receive(DatagramSocket udp, int size, String machineId, IOnTaskResCompleted iOnTaskResCompleted, byte[] machineUdpKey, byte[] machineUdpIv, boolean ignoreEncrypted) throws IOException, ClassNotFoundException, GeneralSecurityException {
		UDPRes data = null;
		byte[] buffer = new byte[size];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		boolean isNeedData = false;
		while(!isNeedData) {
			try {
				LogUtils.i("start receive");
				udp.receive(packet);
				// Copies only the bytes actually received (getLength), so stale bytes from an
				// earlier, longer packet in the reused buffer are not decoded.
				data = convertResFromBytes(Arrays.copyOf(buffer, packet.getLength()), machineId, packet, machineUdpKey, machineUdpIv, ignoreEncrypted);
				isNeedData = iOnTaskResCompleted.isNeedData(data);
				// a response that is not needed is discarded, so a timeout afterwards yields null
				if (!isNeedData)
					data = null;
			} catch (SocketTimeoutException e) {
				isNeedData = true;
				LogUtils.w("SocketTimeoutException");
			} catch (GeneralSecurityException e) {
				// a packet that this key cannot read is not the response waited for
				data = null;
			}
		}
		return data;
	}


	/**
	 * 共通のメソッド
	 * Object -- byte[]
	 */
	private static byte[] convertReqToBytes(UDPReq input) throws IOException {
		return convertReqToBytes(input, null, null, null, false);
	}

	/**
	 * Builds `SEQ=..&SRC=..&DST=..&GRP=..&CMD=..&`, then adds `DATA=a,b&` only when data is
	 * present. For example, seq 1 and data ["x","y"] give `SEQ=1&...&CMD=c&DATA=x,y&`.
	 */
	private static byte[] convertReqToBytes(UDPReq input, String machineId, byte[] machineUdpKey, byte[] machineUdpIv, boolean ignoreEncrypted) throws IOException {
		StringBuffer iData = new StringBuffer();

		iData.append("SEQ");
		iData.append("=");
		iData.append(input.getSeq());
		iData.append("&");

		iData.append("SRC");
		iData.append("=");
		iData.append(input.getSrc());
		iData.append("&");

		iData.append("DST");
		iData.append("=");
		iData.append(input.getDst());
		iData.append("&");

		iData.append("GRP");
		iData.append("=");
		iData.append(input.getGrp());
		iData.append("&");

		iData.append("CMD");
		iData.append("=");
		iData.append(input.getCmd());
		iData.append("&");

		if (EmptyUtils.isNotEmpty(input.getDatas())) {
			iData.append("DATA");
			iData.append("=");
			for (String data : input.getDatas()) {
				iData.append(data);
				iData.append(",");
			}

			// Drops the comma left after the last data item, turning `x,y,` into `x,y`.
			if(",".equals(iData.substring(iData.length() - 1)))
				iData.setLength(iData.length() - 1);

			iData.append("&");
		}

		String inputData = String.valueOf(iData);

		byte[] encrypted = new byte[0];

		//machineUdpKeyとmachineUdpIvがnullに成る前、端末番号を使ってDBからkeyとivを取得
		if(!ignoreEncrypted && !Strings.isNullOrEmpty(machineId)){
			UdpKey udpKey = AppDataManager.getInstance().getMachineUdpKey(machineId);
			// The caller's pair is used only when both the key and the IV are non-empty. Otherwise
			// the stored pair for this id is used, and only if both its parts are present.
			if(machineUdpKey == null || machineUdpKey.length == 0 || machineUdpIv == null || machineUdpIv.length == 0){
				if(udpKey != null && udpKey.getDeviceKey() != null && udpKey.getDeviceIv() != null){
					machineUdpKey = udpKey.getDeviceKey();
					machineUdpIv = udpKey.getDeviceIv();
				}else{
					machineUdpKey = null;
					machineUdpIv = null;
				}
			}
		}else{
			machineUdpKey = null;
			machineUdpIv = null;
		}

		// Both encrypted branches return early. If encryption throws, the exception is logged and
		// the still-empty array is returned, so a zero-length datagram is sent.
		if(!Strings.isNullOrEmpty(machineId) && PASSWD_NO_ID.equals(machineId)) {
			try {
				if(machineUdpKey != null && machineUdpIv != null)
					encrypted = AESCryptUtils.encrypt(machineUdpKey, machineUdpIv, inputData);
				else
					encrypted = AESCryptUtils.encrypt(PASSWD_NO_ID, inputData);
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
				LogUtils.i(e.getMessage());
			}
			return encrypted;
		}
		else if(!Strings.isNullOrEmpty(machineId)) {
			try {
				if(machineUdpKey != null && machineUdpIv != null)
					encrypted = AESCryptUtils.encrypt(machineUdpKey, machineUdpIv, inputData);
				else
					encrypted = AESCryptUtils.encrypt(machineId + PASSWD, inputData);
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
				LogUtils.i(e.getMessage());
			}
			return encrypted;
		}
		else {
			// No machine id means no encryption: the request text is sent as raw UTF-8.
			return inputData.getBytes(StandardCharsets.UTF_8);
		}
	}

	private static byte[] convertToBytes(Object object) throws IOException {
		try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
		     ObjectOutput out = new ObjectOutputStream(bos)) {
			out.writeObject(object);
			return bos.toByteArray();
		}
	}

	/**
	 * Key selection mirrors convertReqToBytes, so a reply is decrypted with the same key or
	 * passphrase that was used to encrypt the request. A GeneralSecurityException from decryption
	 * propagates to the receive loop, which treats the packet as unwanted.
	 */
	private static UDPRes convertResFromBytes(byte[] input, String machineId, DatagramPacket packet, byte[] machineUdpKey, byte[] machineUdpIv, boolean ignoreEncrypted) throws GeneralSecurityException {

		String outputData;

		//machineUdpKeyとmachineUdpIvがnullに成る前、端末番号を使ってDBからkeyとivを取得
		if(!ignoreEncrypted && !Strings.isNullOrEmpty(machineId)){
			UdpKey udpKey = AppDataManager.getInstance().getMachineUdpKey(machineId);
			if(machineUdpKey == null || machineUdpKey.length == 0 || machineUdpIv == null || machineUdpIv.length == 0){
				if(udpKey != null && udpKey.getDeviceKey() != null && udpKey.getDeviceIv() != null){
					machineUdpKey = udpKey.getDeviceKey();
					machineUdpIv = udpKey.getDeviceIv();
				}else{
					machineUdpKey = null;
					machineUdpIv = null;
				}
			}
		}else{
			machineUdpKey = null;
			machineUdpIv = null;
		}

		if(!Strings.isNullOrEmpty(machineId) && PASSWD_NO_ID.equals(machineId)) {
			if(machineUdpKey != null && machineUdpIv != null)
				outputData = AESCryptUtils.decrypt(machineUdpKey, machineUdpIv, input);
			else
				outputData = AESCryptUtils.decrypt(PASSWD_NO_ID, input);
		}
		else if(!Strings.isNullOrEmpty(machineId)) {
			if(machineUdpKey != null && machineUdpIv != null)
				outputData = AESCryptUtils.decrypt(machineUdpKey, machineUdpIv, input);
			else
				outputData = AESCryptUtils.decrypt(machineId + PASSWD, input);
		}
		else {							// no machine id: plain text
			outputData = tostr(input);
		}

		UDPRes res = new UDPRes();
		// Splitting on `&` with surrounding whitespace trimmed drops trailing empty strings, so
		// the final `&` yields no extra element.
		ArrayList<String> resultArray = new ArrayList<String>(Arrays.asList(outputData.split("\\s*&\\s*")));
		for (String data : resultArray) {
			// A segment's key is the text before its first `=`; everything after it, including any
			// further `=`, is the value.
			if (data.contains("=")) {
				String key = data.substring(0, data.indexOf("="));
				String value = data.substring(data.indexOf("=") + 1);
				// Unknown keys fall out of the switch and are skipped; `continue` moves on to the
				// next segment.
				switch (key) {
					case "CMD":
						res.setCmd(value);
						continue;
					case "GRP":
						res.setGrp(value);
						continue;
					case "DST":
						res.setDst(value);
						continue;
					case "SEQ":
						res.setSeq(value);
						continue;
					case "SRC":
						res.setSrc(value);
						continue;
					case "DATA":
						// DATA is split on commas with whitespace trimmed, so `a, b` gives
						// ["a","b"].
						res.setDatas(Arrays.asList(value.split("\\s*,\\s*")));
						continue;
				}
			} else {
				// Parsing stops at the first segment without `=`, and every later segment is
				// ignored even if well formed.
				break;
			}
		}
		// Records the sender's address and port, so a reply to a broadcast shows which device
		// answered.
		if (EmptyUtils.isNotEmpty(packet.getAddress())) {
			res.setHostIp(packet.getAddress().getHostAddress());
			res.setHostPort(packet.getPort());
		}
		return res;
	}

	/**
	 * Decodes the bytes as UTF-8; any failure is logged and an empty string is returned, which
	 * then parses to an empty UDPRes.
	 */
	static String tostr(byte[] msg) {
		try {
			return new String(msg, 0, msg.length, "UTF-8");
		} catch (Exception ex) {
			LogUtils.e(Log.getStackTraceString(ex));
			return "";
		}
	}

	private static Object convertFromBytes(byte[] bytes, int offset, int length) throws IOException, ClassNotFoundException {
		try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes, offset, length);
		     ObjectInput in = new ObjectInputStream(bis)) {
			return in.readObject();
		}
	}


	/**
	 * 	get Broadcast IP
	 * @return broadcast address of the current Wi-Fi network
	 * @throws IOException
	 */
	private static InetAddress getBroadcastAddress() throws IOException {
		DhcpInfo dhcp = NetworkUtils.getWifimanager().getDhcpInfo();
		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] quads = new byte[4];
		// Takes the lowest byte of the int as the first octet, matching the byte order in which
		// DhcpInfo packs addresses.
		for (int k = 0; k < 4; k++)
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		return InetAddress.getByAddress(quads);
	}

}
