/*
 * Describes a network peer (id, name, location strings, four TCP/UDP endpoints and role flags) and
 * converts it to and from a fixed 172-byte record. toBytes and fromBytes share one layout: address
 * bytes, ports, flags, the inetNum value, then zero-padded text fields. Peers are equal when their
 * ids match, and matchName lets a caller pick peers by a name pattern.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PeerInfo {
	private String peerId = null;

	private String name = "unknown";

	private Endpoint publicTcpAddress;

	private Endpoint publicUdpAddress;

	private Endpoint privateTcpAddress;

	private Endpoint privateUdpAddress;

	/**
	 * Written and read as a single raw byte; toString turns it into a name through ClientType.
	 */
	private byte netType = 0;

	private boolean sourceCenter = false;

	private boolean relay = false;

	private long inetNum = 0;

	private String isp = "unknown";

	private String city = "unknown";

	private boolean stun = false;

	private boolean stunt = false;

	private boolean sip = false;

	/**
	 * Widths in bytes of the fixed-size fields of the record.
	 */
	private static byte CITY_LENGTH = 30;

	private static byte ISP_LENGTH = 30;

	private static byte NAME_LENGTH = 16;

	private static byte INET_NUM_LENGTH = 8;

	/**
	 * With these widths RECORD_LENGTH is 66 + 16 + 30 + 30 + 8 + 22 = 172 bytes.
	 */
	public static int PEER_ID_LENGTH = 66;

	// 22 bytes of addresses, ports and flags precede the fixed-width fields
	public static int RECORD_LENGTH = PEER_ID_LENGTH + NAME_LENGTH
			+ CITY_LENGTH + ISP_LENGTH + INET_NUM_LENGTH + 22;

	public PeerInfo() {
	}

	/**
	 * fromBytes checks the length before it assigns any field, so a rejected array leaves the
	 * defaults in place.
	 */
	public PeerInfo(byte[] data) {
		try {
			fromBytes(data);
		} catch (ProtocolException e) {
			
		}
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final byte getNetType() {
		return netType;
	}

	public final void setNetType(byte netType) {
		this.netType = netType;
	}

	public final long getInetNum() {
		return inetNum;
	}

	public final void setInetNum(long inetNum) {
		this.inetNum = inetNum;
	}

	public final String getIsp() {
		return isp;
	}

	public final void setIsp(String isp) {
		this.isp = isp;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getPeerId() {
		return peerId;
	}

	/**
	 * Trims surrounding whitespace as fromBytes does, so an id set here equals the same id read
	 * back from a record.
	 */
	public final void setPeerId(String peerId) {
		this.peerId = peerId.trim();
	}

	public final Endpoint getPublicTcpAddress() {
		return publicTcpAddress;
	}

	public final void setPublicTcpAddress(Endpoint publicTcpAddress) {
		this.publicTcpAddress = publicTcpAddress;
	}

	public final Endpoint getPublicUdpAddress() {
		return publicUdpAddress;
	}

	public final void setPublicUdpAddress(Endpoint publicUdpAddress) {
		this.publicUdpAddress = publicUdpAddress;
	}

	public final Endpoint getPrivateTcpAddress() {
		return privateTcpAddress;
	}

	public final void setPrivateTcpAddress(Endpoint privateTcpAddress) {
		this.privateTcpAddress = privateTcpAddress;
	}

	public final Endpoint getPrivateUdpAddress() {
		return privateUdpAddress;
	}

	public final void setPrivateUdpAddress(Endpoint privateUdpAddress) {
		this.privateUdpAddress = privateUdpAddress;
	}

	public final boolean isSourceCenter() {
		return sourceCenter;
	}

	public final void setSourceCenter(boolean sourceCenter) {
		this.sourceCenter = sourceCenter;
	}

	public final boolean isRelay() {
		return relay;
	}

	public final void setRelay(boolean relay) {
		this.relay = relay;
	}

	public final void setSip(boolean sip) {
		this.sip = sip;
	}

	public final boolean isSip() {
		return this.sip;
	}

	public final boolean isStun() {
		return stun;
	}

	public final void setStun(boolean stun) {
		this.stun = stun;
	}

	public final boolean isStunt() {
		return stunt;
	}

	public final void setStunt(boolean stunt) {
		this.stunt = stunt;
	}

	/**
	 * Needs all four endpoints and all four strings to be set. Layout: 0-3 private UDP address,
	 * 4-7 public UDP address, 8-15 big-endian ports (private TCP, private UDP, public TCP, public
	 * UDP), 16-21 flags, 22-29 inetNum, 30-95 peerId, 96-111 name, 112-141 isp, 142-171 city.
	 */
	public final byte[] toBytes() {
		byte[] data = new byte[RECORD_LENGTH];
		char tpt = 0, upt = 0, ptt = 0, put = 0;
		byte[] pui = privateUdpAddress.getAddressBytes();
		byte[] uui = publicUdpAddress.getAddressBytes();
		System.arraycopy(pui, 0, data, 0, 4);
		System.arraycopy(uui, 0, data, 4, 4);
		ptt = privateTcpAddress.getPort();
		put = privateUdpAddress.getPort();
		tpt = publicTcpAddress.getPort();
		upt = publicUdpAddress.getPort();
		// Shifting by '\b' (char 8) takes the high byte, so port 8701 = 0x21FD is written as 0x21
		// and then 0xFD.
		data[8] = ((byte) (ptt >> '\b'));
		data[9] = ((byte) ptt);
		data[10] = ((byte) (put >> '\b'));
		data[11] = ((byte) put);
		data[12] = ((byte) (tpt >> '\b'));
		data[13] = ((byte) tpt);
		data[14] = ((byte) (upt >> '\b'));
		data[15] = ((byte) upt);
		// Flags are inverted in the record: 0 means true and 1 means false, while byte 18 holds
		// netType unchanged.
		data[16] = ((byte) (sourceCenter ? 0 : 1));
		data[17] = ((byte) (relay ? 0 : 1));
		data[18] = netType;
		data[19] = ((byte) (sip ? 0 : 1));
		data[20] = ((byte) (stun ? 0 : 1));
		data[21] = ((byte) (stunt ? 0 : 1));
		byte[] tmp = WindowDragger.longToBytes(inetNum, 8);
		System.arraycopy(tmp, 0, data, 22, tmp.length);
		int start = 22 + INET_NUM_LENGTH;
		// Each string is cut to its field width in bytes and the unused tail stays zero; the bytes
		// come from the platform default charset.
		byte[] pids = peerId.getBytes();
		System.arraycopy(pids, 0, data, start, Math.min(pids.length, PEER_ID_LENGTH));
		start += PEER_ID_LENGTH;
		byte[] names = name.getBytes();
		System.arraycopy(names, 0, data, start, Math.min(names.length, NAME_LENGTH));
		start += NAME_LENGTH;
		byte[] isps = isp.getBytes();
		System.arraycopy(isps, 0, data, start, Math.min(isps.length, ISP_LENGTH));
		start += ISP_LENGTH;
		byte[] citys = city.getBytes();
		System.arraycopy(citys, 0, data, start, Math.min(citys.length, CITY_LENGTH));
		return data;
	}

	/**
	 * Reads the layout that toBytes writes and throws ConnectionException unless the array is
	 * exactly RECORD_LENGTH bytes long.
	 */
	public final void fromBytes(byte[] data) throws ConnectionException {
		if (data.length != RECORD_LENGTH)
			throw new ConnectionException();
		byte[] pui = { data[0], data[1], data[2], data[3] };
		byte[] uui = { data[4], data[5], data[6], data[7] };
		// The high byte sign-extends, but the char cast keeps only the low 16 bits: bytes 0xC3
		// 0x50 give 0xFFFFC350, which becomes 50000.
		char ptt = (char) (data[8] << 8 | data[9] & 0xFF);
		char put = (char) (data[10] << 8 | data[11] & 0xFF);
		char tpt = (char) (data[12] << 8 | data[13] & 0xFF);
		char upt = (char) (data[14] << 8 | data[15] & 0xFF);
		// Each TCP endpoint reuses the UDP address of its kind, because the record stores only one
		// address for public and one for private.
		publicTcpAddress = new Endpoint(uui, tpt);
		publicUdpAddress = new Endpoint(uui, upt);
		privateTcpAddress = new Endpoint(pui, ptt);
		privateUdpAddress = new Endpoint(pui, put);
		sourceCenter = (data[16] == 0);
		relay = (data[17] == 0);
		netType = data[18];
		sip = (data[19] == 0);
		stun = (data[20] == 0);
		stunt = (data[21] == 0);
		byte[] tmp = new byte[INET_NUM_LENGTH];
		System.arraycopy(data, 22, tmp, 0, tmp.length);
		int start = 22 + INET_NUM_LENGTH;
		inetNum = WindowDragger.bytesToLong(tmp);
		tmp = new byte[PEER_ID_LENGTH];
		System.arraycopy(data, start, tmp, 0, tmp.length);
		// trim() removes the zero-byte padding, since it strips every char at or below a space.
		peerId = new String(tmp).trim();
		start += PEER_ID_LENGTH;
		tmp = new byte[NAME_LENGTH];
		System.arraycopy(data, start, tmp, 0, tmp.length);
		name = new String(tmp).trim();
		start += NAME_LENGTH;
		tmp = new byte[ISP_LENGTH];
		System.arraycopy(data, start, tmp, 0, tmp.length);
		isp = new String(tmp).trim();
		start += ISP_LENGTH;
		tmp = new byte[CITY_LENGTH];
		System.arraycopy(data, start, tmp, 0, tmp.length);
		city = new String(tmp).trim();
	}

	/**
	 * Lists the fields as numbered lines, with netType shown through ClientType.toName.
	 */
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("1、peerId:" + peerId + "\n");
		sb.append("2、name:" + name + "\n");
		sb.append("3、privateTcpAddress:" + privateTcpAddress + "\n");
		sb.append("4、privateUdpAddress:" + privateUdpAddress + "\n");
		sb.append("5、publicTcpAddress:" + publicTcpAddress + "\n");
		sb.append("6、publicUdpAddress:" + publicUdpAddress + "\n");
		sb.append("7、inetNum:" + inetNum + "\n");
		sb.append("8、isp:" + isp + "\n");
		sb.append("9、city:" + city + "\n");
		sb.append("10、isSourceCenter:" + sourceCenter + "\n");
		sb.append("11、isRelay:" + relay + "\n");
		sb.append("12、isStun:" + stun + "\n");
		sb.append("13、isStunt:" + stunt + "\n");
		sb.append("14、isSIP:" + sip + "\n");
		sb.append("15、netType:" + ClientType.toName(netType) + "\n");
		return sb.toString();
	}

	private static String FIELD_NAME = "name";

	/**
	 * Returns this peer when fieldIndex is "name" and the pattern occurs anywhere in the name
	 * (find, not a full match). Any other field, no match, or an exception such as one from a null
	 * fieldIndex gives null.
	 */
	public final PeerInfo matchName(Pattern pattern, String fieldIndex) {
		try {
			if (!fieldIndex.equals(FIELD_NAME))
				return null;
			Matcher matcher = pattern.matcher(name);
			if (matcher.find())
				return this;
		} catch (Exception e) {
			
		}
		return null;
	}

	/**
	 * Equality rests on peerId alone; all other fields may differ.
	 */
	public final boolean equals(Object o) {
		if (!(o instanceof PeerInfo))
			return false;
		PeerInfo e = (PeerInfo) o;
		return e.peerId.equals(peerId);
	}

	/**
	 * A peer known only by id and address (from the settings or a message): UDP on 8701, TCP on
	 * the given port, no roles.
	 */
	public static PeerInfo createPeerInfo(String pid, String host, int port) {
		// The same endpoint object serves as both the public and the private address, so a record
		// written from this peer holds the host's address bytes twice.
		PeerInfo peer = new PeerInfo();
		peer.setName("13242342");
		peer.setPeerId(pid);
		peer.setNetType(ClientType.DEFAULT);
		peer.setInetNum(-1L);
		peer.setCity("unknown");
		peer.setIsp("unknown");
		Endpoint tcpEp = new Endpoint(host, port);
		Endpoint udpEp = new Endpoint(host, 8701);
		peer.setPublicUdpAddress(udpEp);
		peer.setPrivateUdpAddress(udpEp);
		peer.setPublicTcpAddress(tcpEp);
		peer.setPrivateTcpAddress(tcpEp);
		peer.setRelay(false);
		peer.setSourceCenter(false);
		peer.setStun(false);
		peer.setStunt(false);
		return peer;
	}
}
