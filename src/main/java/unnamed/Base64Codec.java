package unnamed;

/**
 * Base64 with a choice of the two last alphabet characters and the pad character, set by the
 * subclass. Characters outside the alphabet (line breaks) are skipped when decoding.
 */
public abstract class Base64Codec {

	protected char char62 = '+';
	protected char char63 = '/';
	protected char padChar = '=';
	protected char[] alphabet;
	protected int[] lookup;

	public byte[] decode(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == char62) {
				sb.append('+');
			} else if (c == char63) {
				sb.append('/');
			} else if (c == padChar) {
				sb.append('=');
			} else if (c < 256 && lookup != null && lookup[c] >= 0) {
				sb.append(c);
			}
		}
		return java.util.Base64.getDecoder().decode(sb.toString());
	}

	public String encode(byte[] data) {
		String s = java.util.Base64.getEncoder().encodeToString(data);
		return s.replace('+', char62).replace('/', char63).replace('=', padChar);
	}
}
