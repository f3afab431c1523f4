package snsplayer;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * STAND-IN for the external snsplayer renderer (a native program that is not part of this
 * project). It shows nothing: it takes the player's command line, checks the media file it is
 * given, and speaks the slave protocol of PlayerController on stdin/stdout:
 * <ul>
 * <li>commands "&lt;5-digit id&gt;&lt;char&gt;&lt;args&gt;\n": '7' stop (answered with '7', then
 * exit), 'B' quit, '@' or '6' pause, '&lt;' play, '8' seek "&lt;seconds&gt; 2"; others are
 * read and ignored; a "REALHEAD_LENGTH=nnnnn\n" header is skipped with its bytes;</li>
 * <li>replies: ':' the duration in ms, then '3' the position in ms every half second while
 * playing, ';' at the end of the media (then exit).</li>
 * </ul>
 * The length of the media is SNSPLAYER_MS milliseconds (environment), 10000 by default; a live
 * stream (snsstream://) plays until it is stopped.
 * Run it with: java -cp &lt;classes&gt; snsplayer.SnsPlayer &lt;player arguments&gt;
 * (setting "player" in server.properties).
 */
public final class SnsPlayer {

	private static int replyId = 10000;
	private static final PrintStream out = System.out;
	private static volatile boolean paused = false;
	private static volatile long position = 0;
	private static volatile boolean done = false;

	private SnsPlayer() {
	}

	public static void main(String[] args) throws Exception {
		String media = findMedia(args);
		if (media == null) {
			System.exit(1);
		}
		String path = media.startsWith("snsfile://") ? media.substring("snsfile://".length()) : media;
		if (!media.startsWith("snsstream://") && !new File(path).isFile()) {
			System.exit(2);
		}
		long duration = 10000;
		String ms = System.getenv("SNSPLAYER_MS");
		if (ms != null) {
			duration = Long.parseLong(ms.trim());
		}
		reply(':', Long.toString(duration));

		Thread reader = new Thread() {
			@Override
			public void run() {
				readCommands(System.in);
			}
		};
		reader.setDaemon(true);
		reader.start();

		long last = System.currentTimeMillis();
		while (!done) {
			Thread.sleep(500);
			long now = System.currentTimeMillis();
			if (!paused) {
				position += now - last;
				if (position >= duration && !media.startsWith("snsstream://")) {
					reply('3', Long.toString(duration));
					reply(';', "");
					break;
				}
				reply('3', Long.toString(position));
			}
			last = now;
		}
		out.flush();
		System.exit(0);
	}

	/** The media argument: the first that is a URL or an existing file. */
	private static String findMedia(String[] args) {
		for (int i = 0; i < args.length; i++) {
			String a = args[i].replace("\"", "");
			if (a.indexOf("://") > 0 || new File(a).isFile()) {
				return a;
			}
		}
		return null;
	}

	private static synchronized void reply(char code, String arg) {
		replyId = replyId >= 99999 ? 10000 : replyId + 1;
		out.print(Integer.toString(replyId) + code + arg + "\n");
		out.flush();
	}

	private static void readCommands(InputStream stdin) {
		DataInputStream in = new DataInputStream(stdin);
		try {
			while (true) {
				String line = readLine(in);
				if (line == null) {
					done = true;
					return;
				}
				if (line.startsWith("REALHEAD_LENGTH=")) {
					int n = Integer.parseInt(line.substring("REALHEAD_LENGTH=".length()).trim());
					in.skipBytes(n);
					continue;
				}
				if (line.length() < 6) {
					continue;
				}
				char cmd = line.charAt(5);
				String arg = line.substring(6).trim();
				if (cmd == '7' || cmd == 'B') {
					if (cmd == '7') {
						reply('7', "");
					}
					done = true;
					out.flush();
					System.exit(0);
				} else if (cmd == '@' || cmd == '6') {
					paused = true;
				} else if (cmd == '<') {
					paused = false;
				} else if (cmd == '8') {
					String sec = arg.split(" ")[0];
					position = Long.parseLong(sec) * 1000;
				}
			}
		} catch (IOException e) {
			done = true;
		} catch (NumberFormatException e) {
			done = true;
		}
	}

	private static String readLine(DataInputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) >= 0) {
			if (c == '\n') {
				return sb.toString();
			}
			sb.append((char) c);
		}
		return sb.length() > 0 ? sb.toString() : null;
	}
}
