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
 * <li>writes the captured stream where the client reads it (the file named like the client's
 * pipe, \\.\pipe\sns_live_&lt;name&gt;, in the working folder): packets of ".SNS", a two-byte
 * big-endian total length and a payload of start time and length (two floats, seconds) and
 * some bytes of media (a counter, as no device delivers pictures);</li>
 * <li>tells the client the configuration it captures: the frame (1, length, "1#@#name#@#path#@#",
 * spaces in the path as %20);</li>
 * <li>reads the client's frames on stdin until it closes it.</li>
 * </ol>
 */
public final class CaptureStandIn {

	private CaptureStandIn() {
	}

	public static void main(String[] args) throws Exception {
		String name = args[0];
		String config = new File(args[1]).getAbsolutePath();
		int chunks = args.length > 2 ? Integer.parseInt(args[2]) : 20;

		DataOutputStream stream = new DataOutputStream(new FileOutputStream("\\\\.\\pipe\\sns_live_" + name));
		for (int i = 0; i < chunks; i++) {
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

		byte[] text = ("1#@#" + name + "#@#" + config.replaceAll(" ", "%20") + "#@#").getBytes();
		DataOutputStream out = new DataOutputStream(System.out);
		out.writeByte(1);
		out.writeShort(3 + text.length);
		out.write(text);
		out.flush();

		InputStream in = System.in;
		byte[] buf = new byte[1024];
		try {
			while (in.read(buf) >= 0) {
			}
		} catch (IOException e) {
		}
	}
}
