package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.HexFormat;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Two video phones on loopback, each a node with its VideoCallManager: the caller's here, the
 * callee's in a JVM of its own (the call states are one per program). A call rings, is answered
 * and hung up; a call nobody answers ends as unanswered.
 */
public class VideoCallTest {

	/** A phone on the node, logged in as user with its number, and opened on channel 1. */
	static VideoCallManager phone(SipRegistrationTest.Node node, String user, String number, CallListener listener) {
		VideoCallManager manager = new VideoCallManager(node.identity, null);
		manager.setCallListener(listener);
		manager.onEntry(user, number, "", 1);
		manager.joinChannel(1);
		return manager;
	}

	/** The callee: prints its peer record and each call state; "answer" on stdin answers. */
	public static void main(String[] args) throws Exception {
		SipRegistrationTest.Node node = new SipRegistrationTest.Node(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
		final PrintStream out = System.out;
		VideoCallManager manager = phone(node, "bob", "2002", (state, message, channel) -> out.println("STATE " + state + " " + message));
		out.println("PEER " + HexFormat.of().formatHex(node.peer.toBytes()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (line.equals("answer")) {
				manager.onClose(1);
			}
		}
		System.exit(0);
	}

	static String expect(BlockingQueue<String> lines, String start, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		for (String line; (line = lines.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (line.startsWith(start)) {
				return line;
			}
		}
		throw new AssertionError("no \"" + start + "\" in " + seconds + " s");
	}

	@Test
	public void callRingsIsAnsweredHungUpAndUnansweredCallEnds() throws Exception {
		Process callee = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), VideoCallTest.class.getName(), "48621", "48721")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		try {
			final BlockingQueue<String> theirs = new LinkedBlockingQueue<String>();
			final BufferedReader calleeOut = new BufferedReader(new InputStreamReader(callee.getInputStream()));
			new Thread(() -> {
				try {
					for (String line; (line = calleeOut.readLine()) != null;) {
						theirs.add(line);
					}
				} catch (Exception ex) {
				}
			}).start();
			PrintWriter calleeIn = new PrintWriter(callee.getOutputStream(), true);
			PeerInfo bob = new PeerInfo(HexFormat.of().parseHex(expect(theirs, "PEER ", 30).substring(5)));

			BlockingQueue<String> ours = new LinkedBlockingQueue<String>();
			SipRegistrationTest.Node node = new SipRegistrationTest.Node(48622, 48722);
			node.hub.getSettings().storeNode(bob);
			VideoCallManager alice = phone(node, "alice", "1001", (state, message, channel) -> ours.add(state + " " + message));

			alice.getSnapshot().onNamedEvent("2002@" + bob.getPeerId());
			expect(theirs, "STATE " + PlayerListener.STATE_PLAYING + " ", 20);
			expect(ours, PlayerListener.STATE_PLAYING + " ", 10);
			calleeIn.println("answer");
			expect(ours, PlayerListener.STATE_RENDERING + " ", 10);
			expect(theirs, "STATE " + PlayerListener.STATE_RENDERING + " ", 10);
			alice.resetCurrent();
			expect(theirs, "STATE " + PlayerListener.STATE_FINISHED + " ", 10);
			assertTrue(alice.getSnapshot() instanceof PhoneWaitHandler);

			// The callee's ringer stops within a second of the answer; until then it takes no call.
			Thread.sleep(1500);
			alice.getSnapshot().onNamedEvent("2002@" + bob.getPeerId());
			expect(theirs, "STATE " + PlayerListener.STATE_PLAYING + " ", 10);
			expect(ours, PlayerListener.STATE_FINISHED + " 对方无应答", 30);
			assertTrue(alice.getSnapshot() instanceof PhoneWaitHandler);
		} finally {
			callee.destroy();
		}
	}
}
