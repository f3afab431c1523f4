package unnamed;

import java.util.ArrayList;

/**
 * Looks an address up in the address table the servers hand out (ServerConfig.loadList). Each row
 * is an Object[] {Integer first address, String isp, String region, Integer last address}, the
 * addresses as IPv4 numbers in network order; the first three entries are what StunStartThread
 * takes from a found row.
 */
final class ListFilter {

	/**
	 * The first row whose range holds the address, or null when none does or the address is not
	 * a dotted IPv4 address.
	 */
	static Object[] filter(ArrayList list, String ip) {
		long address = toNumber(ip);
		if (address < 0)
			return null;
		for (int i = 0; i < list.size(); i++) {
			Object[] row = (Object[]) list.get(i);
			long first = ((Integer) row[0]).intValue() & 0xffffffffL;
			long last = ((Integer) row[3]).intValue() & 0xffffffffL;
			if (address >= first && address <= last)
				return row;
		}
		return null;
	}

	private static long toNumber(String ip) {
		String[] parts = ip.trim().split("\\.");
		if (parts.length != 4)
			return -1;
		long value = 0;
		try {
			for (int i = 0; i < 4; i++) {
				int part = Integer.parseInt(parts[i]);
				if (part < 0 || part > 255)
					return -1;
				value = (value << 8) | part;
			}
		} catch (NumberFormatException e) {
			return -1;
		}
		return value;
	}
}
