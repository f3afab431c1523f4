package capture;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * STAND-IN for the capture program lib/Capture.exe (it needs a TV/video capture device, which
 * is not part of this project). Started by a capture client with the source name and the path
 * of a live configuration (setting "capture" = "java -cp &lt;classes&gt; capture.CaptureStandIn
 * &lt;name&gt; &lt;config.xml&gt; [chunks]"), it:
 * <ol>
 * <li>tells the client the configuration it captures: the frame (1, length, "1#@#name#@#path#@#",
 * spaces in the path as %20);</li>
 * <li>writes the captured stream where the client reads it (the file named like the client's
 * pipe, \\.\pipe\sns_live_&lt;name&gt;, in the working folder): packets of ".SNS", a two-byte
 * big-endian total length and a payload of start time and length (two floats, seconds) and
 * some bytes of media (a counter, as no device delivers pictures), one packet every 100 ms as a
 * device delivers them; the file is written aside and put in place whole, as the client reads
 * it to its end;</li>
 * <li>reads the client's frames on stdin until it closes it, then removes the stream file.</li>
 * </ol>
 */
public final class CaptureStandIn {

	private CaptureStandIn() {
	}

	public static void main(String[] args) throws Exception {
		String name = args[0];
		String config = new File(args[1]).getAbsolutePath();
		int chunks = args.length > 2 ? Integer.parseInt(args[2]) : 20;

		byte[] text = ("1#@#" + name + "#@#" + config.replaceAll(" ", "%20") + "#@#").getBytes();
		DataOutputStream out = new DataOutputStream(System.out);
		out.writeByte(1);
		out.writeShort(3 + text.length);
		out.write(text);
		out.flush();

		File pipe = new File("\\\\.\\pipe\\sns_live_" + name);
		File part = new File(pipe.getPath() + ".part");
		DataOutputStream stream = new DataOutputStream(new FileOutputStream(part));
		for (int i = 0; i < chunks; i++) {
			Thread.sleep(100);
			byte[] media = new byte[512];
			for (int k = 0; k < media.length; k++) {
				media[k] = (byte) (i + k);
			}
			int length = 4 + 2 + 8 + media.length;
			stream.write(new byte[] { '.', 'S', 'N', 'S' });
			stream.writeShort(length);
			stream.writeFloat(i * 0.5f);
			stream.writeFloat(0.5f);
			stream.write(media);
		}
		stream.close();
		part.renameTo(pipe);

		InputStream in = System.in;
		byte[] buf = new byte[1024];
		try {
			while (in.read(buf) >= 0) {
			}
		} catch (IOException e) {
		}
		pipe.delete();
	}
}
