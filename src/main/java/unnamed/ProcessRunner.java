package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Runs the capture program of a capture client and talks with it over its stdin and stdout in
 * frames of one command byte, a two-byte big-endian frame length (the three header bytes
 * included) and the text of the message, as CaptureClient builds them. Commands 15, 16, 17 and
 * 24 go to the client's command handling; any other frame is a source message
 * ("type#@#name#@#config path#@#") for handleMessage. When the program ends the client is
 * disconnected.
 */
final class ProcessRunner {

	private CaptureClient client;
	private Process process;
	private OutputStream stdin;
	private String lock = new String("runner");

	ProcessRunner(CaptureClient client) {
		this.client = client;
	}

	/** Starts the capture program (the command line) and reads its frames in the background. */
	final void submitCommand(String command) {
		try {
			synchronized (lock) {
				process = Runtime.getRuntime().exec(command.trim());
				stdin = process.getOutputStream();
			}
		} catch (IOException e) {
			ServerConfig.logError("capture program not started: " + command);
			return;
		}
		Thread reader = new Thread("captureReader") {
			@Override
			public void run() {
				readFrames();
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	private void readFrames() {
		DataInputStream in = new DataInputStream(process.getInputStream());
		try {
			while (true) {
				int command = in.readUnsignedByte();
				int length = in.readUnsignedShort();
				byte[] text = new byte[Math.max(0, length - 3)];
				in.readFully(text);
				String message = new String(text);
				if (command == 15 || command == 16 || command == 17 || command == 24) {
					client.dispatchCommand(new Object[] { Integer.valueOf(command), Integer.valueOf(length), message });
				} else {
					client.handleMessage(message);
				}
			}
		} catch (EOFException e) {
			// the program ended
		} catch (IOException e) {
			// the program ended
		} catch (RuntimeException e) {
			ServerConfig.logError("capture message not read: " + e);
		}
		client.disconnect();
	}

	/** Sends a frame to the capture program. */
	final void write(byte[] frame) {
		synchronized (lock) {
			if (stdin == null || frame == null) {
				return;
			}
			try {
				stdin.write(frame);
				stdin.flush();
			} catch (IOException e) {
				stdin = null;
			}
		}
	}

	/** Tells the capture program that the client no longer takes its stream. */
	final void sendPing() {
		write(client.buildStatusPacket(false));
	}
}
