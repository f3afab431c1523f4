/*
 * Fetches authorization data for a local file from an HTTP server. The constructor reads the
 * file's first chunk into headerBytes. getData then builds a query URL from that header and the
 * stored values, and fetches it with 10-second timeouts. It decodes the Base64 text between marker
 * tags and returns either a byte[] payload or a String message. Callers tell the two results apart
 * by type. Any failure on the way becomes a fallback string rather than an exception.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RemoteAuthFetcher implements Decryptor {
	private File file = null;
	private String md5Value = null;
	private String goodName = null;
	private String authValue = null;
	private String lastUrl = null;
	private String vcpValue = null;
	private String vspValue = null;
	private byte headerBytes[];
	private String userName = null;
	/**
	 * Query parameter names, in the order buildUrl appends them; they are used exactly as spelled.
	 */
	private static String md5Key = "md5";
	private static String authKey = "auth";
	private static String userNameKey = "useName";
	private static String goodNameKey = "goodName";
	private static String vcpKey = "vcp";
	private static String vspKey = "vsp";
	private static String ipKey = "ip";

	public RemoteAuthFetcher(String file, SnsUrl info, String userName, String authServer) {
		this.file = new File(file);
		this.md5Value = info.getMd5();
		this.authValue = authServer;
		this.goodName = info.getName();
		this.userName = userName;
		this.vcpValue = info.getVcp();
		this.vspValue = info.getVsp();

		try {
			// If the file cannot be opened, headerBytes stays null and buildUrl later fails. A
			// short file leaves the tail of the buffer zero, because a single read is made.
			RandomAccessFile ex = new RandomAccessFile(this.file, "r");
			this.headerBytes = new byte[VideoFileInfo.chunkSize];
			ex.read(this.headerBytes);
			ex.close();
		} catch (FileNotFoundException notFound) {
			;
		} catch (IOException ioError) {
			;
		}

	}

	private String buildUrl() {
		try {
			StringBuffer sb = new StringBuffer();
			StringBuilder sb2 = new StringBuilder();
			byte[] tempHeader = new byte[128];
			// Only the first 128 bytes form the URL. The copy throws if headerBytes is null or
			// shorter than 128, and the catch below then returns null.
			System.arraycopy(this.headerBytes, 0, tempHeader, 0, tempHeader.length);
			String headerUrl = new String(tempHeader);
			// Zero padding becomes NUL characters, which trim strips because they are at or below
			// a space.
			headerUrl = headerUrl.trim();
			String match = "time=";
			String ratematch = ";rate=";
			int index = headerUrl.indexOf(match);
			int rateIndex = headerUrl.indexOf(ratematch);
			// Drops everything from "time=" on only when "time=" sits after index 0 and before
			// ";rate=". If either marker is missing or they are out of order, the header is kept
			// whole.
			if (index > 0 && rateIndex > 0 && index < rateIndex) {
				headerUrl = headerUrl.substring(0, index);
			}
			this.lastUrl = sb2.append(headerUrl).append("?").toString();
			sb.append(this.lastUrl);
			sb.append(md5Key + "=");
			sb.append(this.md5Value);
			sb.append("&");
			sb.append(authKey + "=");
			sb.append(this.authValue);
			sb.append("&");
			sb.append(userNameKey + "=");
			sb.append(this.userName);
			sb.append("&");
			sb.append(goodNameKey + "=");
			sb.append(this.goodName);
			sb.append("&");
			sb.append(vcpKey + "=");
			sb.append(this.vcpValue);
			sb.append("&");
			sb.append(vspKey + "=");
			sb.append(this.vspValue);
			sb.append("&");
			sb.append(ipKey + "=");
			// The local system IP is added as the last parameter.
			sb.append(ServerConfig.getSystemIp());
			return sb.toString();
		} catch (Exception ex) {
			// A null URL makes getData's URL constructor throw, so the caller ends up with
			// noConnectText.
			return null;
		}
	}
	public final Object getData() {
		try {
			String e = this.buildUrl();
			URL url = new URL(e);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			byte[] content = new byte[2048];
			int len = 0;

			int r;
			// Reads one byte at a time and stops at 2048 bytes, so a longer response is cut off
			// there.
			while(len < content.length && (r = in.read()) != -1) {
				content[len] = (byte)r;
				++len;
			}

			byte[] content1 = new byte[len];
			System.arraycopy(content, 0, content1, 0, len);
			in.close();
			conn.disconnect();
			// Decoded with the platform default charset, then trimmed before the tags are
			// searched.
			String content2 = new String(content1);
			content2 = content2.trim();
			String prefix = "<zclcmq>";
			String suffix = "</zclcmq>";
			int start = content2.indexOf(prefix);
			int end = content2.indexOf(suffix);
			// Both tags must be present, with the opening tag first. Otherwise the result is the
			// localized no-authorization text.
			if (start >= 0 && end >= 0 && start < end) {
				String s = content2.substring(start + prefix.length(), end);
				Base64Encoder b64 = new Base64Encoder();
				byte[] bytes = b64.decode(s);
				// Decoded data of 10 bytes or fewer is returned whole as a String, without
				// checking for the marker.
				if (bytes.length > 10) {
					// A "snsok" marker means the remaining bytes are the payload; otherwise the text is a message
					byte[] bytes1 = new byte[5];
					System.arraycopy(bytes, 0, bytes1, 0, 5);
					String ok = new String(bytes1);
					if (ok.equals("snsok")) {
						bytes1 = new byte[bytes.length - 5];
						System.arraycopy(bytes, 5, bytes1, 0, bytes1.length);
						return bytes1;
					} else {
						String content3stim = new String(bytes).trim();
						return content3stim;
					}
				} else {
					String snsok = new String(bytes);
					return snsok;
				}
			} else {
				String content3 = AppConfig.getResource("com.iptv.decrypt.noauth");
				return content3;
			}
		} catch (Exception ex) {
			// Timeouts, connection errors and decoding errors all end here and return
			// noConnectText.
			return noConnectText;
		}
	}
}
