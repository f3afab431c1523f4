package unnamed;

/**
 * Checks a dotted IPv4 address: four decimal parts of 0-255.
 */
public final class IpValidator {

	private IpValidator() {
	}

	public static boolean isValid(String ip) {
		if (ip == null) {
			return false;
		}
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (int i = 0; i < 4; i++) {
			String p = parts[i];
			if (p.length() == 0 || p.length() > 3) {
				return false;
			}
			for (int k = 0; k < p.length(); k++) {
				if (!Character.isDigit(p.charAt(k))) {
					return false;
				}
			}
			if (Integer.parseInt(p) > 255) {
				return false;
			}
		}
		return true;
	}
}
