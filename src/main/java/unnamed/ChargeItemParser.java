package unnamed;

/**
 * Reads the pay server's answer into a ChargeItem. The answer is lines of name=value: state,
 * md5, name, id, key, price, chargetime and data (the file key in hex). Unknown lines are
 * skipped; an answer without a state is no answer (null).
 */
final class ChargeItemParser {

	private ChargeItemParser() {
	}

	static ChargeItem parse(String body) {
		if (body == null) {
			return null;
		}
		ChargeItem item = new ChargeItem();
		String[] lines = body.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			int eq = line.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String name = line.substring(0, eq).trim().toLowerCase();
			String value = line.substring(eq + 1).trim();
			try {
				if (name.equals("state")) {
					item.state = value;
				} else if (name.equals("md5")) {
					item.md5 = value;
				} else if (name.equals("name")) {
					item.name = value;
				} else if (name.equals("id")) {
					item.id = value;
				} else if (name.equals("key")) {
					item.key = value;
				} else if (name.equals("price")) {
					item.price = Float.parseFloat(value);
				} else if (name.equals("chargetime")) {
					item.chargeTime = Integer.parseInt(value);
				} else if (name.equals("data") && value.length() > 0) {
					item.data = hexToBytes(value);
				}
			} catch (NumberFormatException e) {
				return null;
			}
		}
		if (item.state == null) {
			return null;
		}
		return item;
	}

	private static byte[] hexToBytes(String hex) {
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}
}
