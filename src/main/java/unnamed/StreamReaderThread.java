/*
 * Reads a client's input stream on its own thread. While no stream exists, it tries to open the
 * client's pipe once a second until that works or the client stops. It then reads up to 61440
 * bytes at a time. When the client has a display name, each chunk is appended to the client's
 * shared buffer, and whole length-prefixed packets are cut out and passed to sourceInfo.setKeys.
 * The listener is notified every 25 reads, and a read error goes to handleReadError.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * 流读取线程
 */
final class StreamReaderThread extends Thread {
	private CaptureClient client;

	StreamReaderThread(CaptureClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		boolean result = false;
		BufferedInputStream stream = null;
		// 一次读60k
		byte[] data = null;
		int notifyCounter = 0;
		int length = -1;
		while (true) {
			// The sleep is skipped when openPipe succeeds; a stopped client closes any stream and
			// ends the thread.
			if (client.inputStream == null) {
				result = true;
				result &= client
						.openPipe(client.pipeNamePrefix + client.name);
				if (!client.stopped) {
					if (!result) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					}
					continue;
				}
				// 已停止时关闭输入流
				try {
					if (client.inputStream != null) {
						client.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				return;
			}
			stream = new BufferedInputStream(client.inputStream);
			data = new byte[61440];
			try {
				// The loop ends at end of stream or when the client stops; either way the thread
				// returns instead of reopening.
				while ((length = stream.read(data)) != -1 && !client.stopped) {
					byte[] temp = new byte[length];
					System.arraycopy(data, 0, temp, 0, temp.length);
					if (client.displayName != null) {
						parsePackets(temp);
					}
					notifyCounter++;
					if (notifyCounter == 25) {
						// 每读取25次通知一次
						client.notifyListener();
						notifyCounter = 0;
					}
					if (client.stopped) {
						return;
					}
				}
				return;
			} catch (IOException e) {
				client.handleReadError(true);
				return;
			} finally {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解析数据包
	 * 
	 */
	private void parsePackets(byte[] data) {
		synchronized (client.lock) {
			byte[] mergeData = new byte[client.emptyBuffer.length + data.length];
			// 复制原有数据
			System.arraycopy(client.emptyBuffer, 0, mergeData, 0,
					client.emptyBuffer.length);
			// 复制新接收到的数据
			System.arraycopy(data, 0, mergeData, client.emptyBuffer.length,
					data.length);
			// 赋值
			client.emptyBuffer = mergeData;
			byte[] packet;
			// 如果缓冲区中存有完成的网络包，尝试解析这些网络包
			while (true) {
				packet = null;
				// Bytes 4 and 5 hold the packet's total length in big-endian order, e.g. 0x01 0x2C
				// gives 300.
				if (client.emptyBuffer.length >= client.magicLength + 2) {
					// 获取缓冲区中数据包的包头
					byte[] magic = {client.emptyBuffer[0],
							client.emptyBuffer[1], client.emptyBuffer[2],
							client.emptyBuffer[3] };

					// 获取缓冲区中数据包的长度
					byte[] length = {
							client.emptyBuffer[4],
							client.emptyBuffer[5] };

					// 转为整型
					Character lengthChar = Character.valueOf((char) (((length[0] & 0xff) << 8) | (length[1] & 0xff)));
					// 长度小于包头时数据无法解析,丢弃缓冲区
					if (lengthChar.charValue() < client.magicLength + 2) {
						// A length below magicLength+2 can't be parsed, so the whole buffer is
						// discarded.
						client.emptyBuffer = new byte[0];
						break;
					}
					// 满足长度,读包
					if (client.emptyBuffer.length >= lengthChar
							.charValue()) {
						// 截取出数据包
						packet = new byte[lengthChar.charValue()];
						System.arraycopy(client.emptyBuffer, 0, packet, 0,
								packet.length);
						// 从缓冲区中清空
						byte[] tempbuffer = new byte[client.emptyBuffer.length
								- lengthChar.charValue()];
						System.arraycopy(client.emptyBuffer,
								lengthChar.charValue(), tempbuffer, 0,
								tempbuffer.length);
						client.emptyBuffer = tempbuffer;
					}
				}
				// Stops when no whole packet is buffered yet, leaving the partial bytes for the
				// next call, or when sourceInfo is null.
				if (packet != null && client.sourceInfo != null) {
					// 分发消息
					client.sourceInfo.setKeys(packet, client.magicHeader,
							client.displayName);
				} else {
					break;
				}
			}
		}
	}

}
