/*
 * Wraps each packet in a hand-built HTTP message over a TCP session and finds message boundaries
 * by parsing the byte stream itself. With postMode false the channel sends POST requests and
 * expects 200 OK replies; with postMode true it expects POSTs and answers with OK messages, so the
 * header sizes used for reading on one end match those written on the other. handleChannel encodes
 * into the current thread's buffer and writes it, and dispatchPackets splits incoming bytes into
 * packets and hands each to the error handler.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Date;

/**
 * HTTP协议没有用内建的功能处理,会分析TCP的字节流来获得HTTP协议确切的边界
 * 
 * @see TcpSession
 *
 */
public final class HttpChannel extends TcpSession {
	private static int RESPONSE_LENGTH = 160;
	private static String REQUEST_TEMPLATE = "";
	private static int KEY_OFFSET = 4;
	private static int REQUEST_LENGTH = 0;
	private boolean postMode = false;
	static {
		REQUEST_TEMPLATE = "POST /doc HTTP/1.0\r\n"
				+ "Content-Length: xxxx\r\n"
				+ "Content-Type: application/x-www-form-urlencoded\r\n"
				+ "\r\n" + "key=";
		// The template length stays fixed because xxxx is always replaced by four characters for
		// lengths of up to four digits.
		REQUEST_LENGTH = REQUEST_TEMPLATE.length();
	}

	public HttpChannel(boolean postEnabled) {
		this.postMode = postEnabled;
	}

	public HttpChannel() {
	}

	/**
	 * 追加一行首部
	 */
	private static void appendHeader(StringBuilder buf, String key, String value) {
		buf.append(key);
		buf.append(": ");
		buf.append(value);
		buf.append("\r\n");
	}

	/**
	 * 发送HTTPPOST方式
	 */
	private boolean writeHttpPostResponse(ByteBuffer buffer, Packet p) {
		try {
			// POST /doc HTTP/1.0
			// Content-Length: xxxx
			// Content-Type:application/x-www-form-urlencoded

			// 后面跟着键值对key=加上码流
			byte[] dataBuf = null;

			// The packet is written after room for the header, and the header is filled in once
			// the body length is known.
			buffer.position(REQUEST_LENGTH);
			// 写入数据
			p.writeTo(buffer);
			int requestBodyLength = buffer.position();
			requestBodyLength = requestBodyLength - REQUEST_LENGTH;
			// KEY_OFFSET counts the key= text that ends the template and belongs to the body; a
			// 96-byte packet gives Content-Length 100, padded with a space to four characters.
			String lenStr = (KEY_OFFSET + requestBodyLength) + "";
			if (lenStr.length() == 1) {
				lenStr += "   ";
			} else if (lenStr.length() == 2) {
				lenStr += "  ";
			} else if (lenStr.length() == 3) {
				lenStr += " ";
			}
			String headerStr = this.REQUEST_TEMPLATE.replaceAll("xxxx", lenStr);
			dataBuf = headerStr.getBytes();
			buffer.position(0);
			buffer.put(dataBuf);
			buffer.position(requestBodyLength + REQUEST_LENGTH);
			buffer.flip();
			// After flipping, the position moves to the inherited retries offset; on
			// ProtocolException retries is reset and true tells handleChannel not to write.
			buffer.position(retries);
		} catch (ProtocolException e) {
			retries = 0;
			return true;
		}
		return false;
	}

	/**
	 * 应答方式
	 */
	private boolean writeHttpOkResponse(ByteBuffer buffer, Packet p) {
		try {
			// 首部定为160字节
			buffer.position(RESPONSE_LENGTH);
			// 写入数据
			p.writeTo(buffer);
			int currentPos = buffer.position();

			int requestBodyLength = currentPos - RESPONSE_LENGTH;
			// 写入应答首部
			StringBuilder headerBuf = new StringBuilder();
			headerBuf.append("HTTP/1.1 200 OK\r\n");
			appendHeader(headerBuf, "Last-Modified", new Date().toString());
			appendHeader(headerBuf, "Content-Type", "text/html");
			appendHeader(headerBuf, "Content-Length", requestBodyLength + "");
			appendHeader(headerBuf, "Date", new Date().toString());
			appendHeader(headerBuf, "Server", "tvs");
			byte[] buf = headerBuf.toString().getBytes();

			// The header is zero-padded to 160 bytes so the reader can always take a fixed-size
			// header, while Content-Length carries the body length.
			byte[] padded = new byte[RESPONSE_LENGTH];
			System.arraycopy(buf, 0, padded, 0, buf.length);

			byte[] headerBytes = padded;

			// 写入首部
			buffer.position(0);
			buffer.put(headerBytes);

			// 定位
			buffer.position(currentPos);
			buffer.flip();
			buffer.position(retries);
		} catch (ProtocolException e) {
			retries = 0;
			return true;
		}
		return false;
	}

	@Override
	protected final void dispatchPackets(ByteBuffer buffer) throws IOException {
		// Reading uses the header size of the message type this end receives.
		int headerLength = postMode ? REQUEST_LENGTH : this.RESPONSE_LENGTH;
		// 20表示包中固定字段的长度
		while (buffer.remaining() >= (headerLength + 20)) {
			int oldPosition = buffer.position();
			byte[] data = new byte[headerLength];
			buffer.get(data);

			boolean pass = true;
			String headerStr = new String(data);
			if (postMode) {
				pass = headerStr.startsWith("POST");
			} else {
				pass = headerStr.startsWith("HTTP/1.1 200 OK\r\n");
			}
			// 校验的是首部信息对不对
			if (!pass) {
				// A header that does not start as expected stops parsing for this call.
				break;
			}
			// 跳过两个字节,再读取包长度
			buffer.get();
			buffer.get();
			// The length is big-endian and the signed first byte is sign-extended, so the char
			// cast below makes it unsigned: 0x81 0x00 gives -32512, then 33024. Adding the 20
			// fixed bytes gives the full packet size.
			int packetLength = buffer.get() << 8 | (buffer.get() & 0xff);
			packetLength = (char) packetLength;
			packetLength += 20;
			buffer.position(oldPosition + headerLength);
			// When the whole packet has not arrived yet, the position is rewound to the header
			// start and parsing waits for more data.
			if (packetLength > buffer.remaining()) {
				buffer.position(oldPosition);
				break;
			}
			Packet p = decodePacket(buffer,
					((SocketChannel) channel).socket().getRemoteSocketAddress());
			if (p == null) {
				throw new IOException("HTTPP消息是空的");
			}
			this.getErrorHandler().onDataReceived(this, p);
		}
		// Runs after the loop whenever no exception is thrown, keeping unread bytes for the next
		// call.
		compactBuffer(buffer);
	}

	@Override
	protected final boolean handlePacket(ByteBuffer buffer, Packet p) {
		// An end that receives POSTs answers with OK responses; the other end sends POSTs.
		if (!postMode) {
			return writeHttpPostResponse(buffer, p);
		} else {
			return writeHttpOkResponse(buffer, p);
		}
	}

	/**
	 * 将每个包作为一个请求发送
	 */
	@Override
	public final boolean handleChannel(Packet p) throws IOException {
		// The calling thread must be a BufferEncodable, and its buffer is reused and cleared for
		// each packet.
		BufferEncodable thread = (BufferEncodable) Thread.currentThread();
		ByteBuffer buffer = thread.toByteBuffer();
		buffer.clear();
		boolean ok = handlePacket(buffer, p);
		if (ok) {
			return true;
		} else {
			return writeBuffer(buffer);
		}
	}

	@Override
	public final String toString() {
		return (new StringBuilder()).append(" httpchannel ").append(channel)
				.append("localhost: ").append(super.getLocalAddress())
				.append(" peerId: ").append(getSessionId()).append("  ")
				.append(remoteAddress()).toString();
	}
}
