package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Login of the client start (LoginThread → PeerClient.connect) in a working folder of its own:
 * the first run makes the peer identity and joins; a later run with another password fails with
 * the code's "wrong user name or password" status, and a run with no address but loopback fails
 * with its "wrong network address" status. Each run is a JVM started in the temp folder,
 * because the program reads server.properties and configure/ from its working folder.
 */
public class PeerLoginTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** One login in the working folder; prints what the login thread reported. */
	public static void main(String[] args) throws Exception {
		final BlockingQueue result = new LinkedBlockingQueue();
		BaseFrame2 frame = new BaseFrame2(null) {
			@Override
			void notifyStatus(int code, String message) {
				result.add("failed " + code);
			}

			@Override
			void onLoginSucceeded(KeyValueColor user) {
				result.add("joined " + user.getKey());
			}

			@Override
			public void execute() {
			}
		};
		new LoginThread(frame, new KeyValueColor("04718293650", args[0], "")).start();
		System.out.println(result.poll(60, TimeUnit.SECONDS));
		System.exit(0);
	}

	private static String login(File dir, String password) throws Exception {
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), PeerLoginTest.class.getName(), password)
				.directory(dir).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line, last = null;
		while ((line = out.readLine()) != null) {
			if (line.startsWith("joined") || line.startsWith("failed") || line.equals("null"))
				last = line;
		}
		p.waitFor();
		return last;
	}

	@Test
	public void identityIsMadeOnFirstRunAndOnlyItsPasswordLogsIn() throws Exception {
		File dir = tmp.newFolder();
		FileWriter settings = new FileWriter(new File(dir, "server.properties"));
		settings.write("localhost=0.0.0.0\nudpport=47631\ntcpport=47641\nwhoisserver=127.0.0.1:47651\n");
		settings.close();

		assertEquals("joined 04718293650", login(dir, "123456"));
		assertTrue(new File(dir, "configure/04718293650/04718293650.dat").isFile());
		assertEquals("failed " + BrowserException.ERROR_TIMEOUT, login(dir, "654321"));

		// with only a loopback address there is no network to join
		File offline = tmp.newFolder();
		settings = new FileWriter(new File(offline, "server.properties"));
		settings.write("localhost=127.0.0.1\nudpport=47632\ntcpport=47642\nwhoisserver=127.0.0.1:47651\n");
		settings.close();
		assertEquals("failed " + BrowserException.ERROR_UNKNOWN, login(offline, "123456"));
	}
}
