/*
 * Configures Linux wireless networking by running iwlist, iwconfig, ifconfig, route and dhclient
 * through runCommand and searching their text output. findWirelessInterface picks an interface,
 * scanAccessPoints turns a scan into WifiNetworkInfo entries, and getEssid names the associated
 * network only when the interface also has an inet address. connect picks the static or DHCP path
 * from NetworkSettings; each path may rewrite /etc/resolv.conf, associates through
 * connectAccessPoint and judges success by expected strings in the output. A command that cannot
 * run yields null, which callers turn into null or false.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Vector;

public final class WirelessTools {
	private static String addressLabel = "Address:";

	private static String essidLabel = "ESSID:";

	private static String modeLabel = "Mode:";

	private static String channelLabel = "Channel:";

	private static String frequencyLabel = "Frequency:";

	private static String qualityLabel = " Quality=";

	private static String encryptionKeyLabel = "Encryption key:";

	private static String bitRatesLabel = "Bit Rates:";

	private static String signalLevelLabel = "Signal level:";

	// stream 为 0 时读取标准输出, 否则读取错误输出
	private static String runCommand(int stream, long timeout,
			String... command) {
		// Returns the chosen stream's text with each line ended by \n, or null when starting or
		// reading fails. A positive timeout is checked only after each line arrives; 0 or less
		// reads until the stream ends.
		Process process = null;
		BufferedReader reader = null;
		boolean timedOut = false;
		try {
			ProcessBuilder pb = new ProcessBuilder(command);
			process = pb.start();
			InputStream inputStream;
			if (stream == 0) {
				inputStream = process.getInputStream();
			} else {
				inputStream = process.getErrorStream();
			}
			reader = new BufferedReader(new InputStreamReader(
					inputStream));
			String line = null;
			StringBuffer message = new StringBuffer();
			long s = System.currentTimeMillis();
			while ((line = reader.readLine()) != null) {
				message.append(line + "\n");
				if (timeout > 0) {
					if (System.currentTimeMillis() - s > timeout) {
						timedOut = true;
						break;
					}
				}
			}
			reader.close();
			inputStream.close();

			// The exit code is never checked, so a non-null result only means the command ran.
			// A process still running when the timeout stops the reading is not waited for.
			if (!timedOut)
				process.waitFor();
			return message.toString();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		} finally {
			StreamUtil.closeQuietly(reader);
			if (process != null) {
				StreamUtil.closeQuietly(process.getOutputStream());
				StreamUtil.closeQuietly(process.getInputStream());
				StreamUtil.closeQuietly(process.getErrorStream());
				// Runs on every path, so the process is destroyed even after a normal finish.
				process.destroy();
			}
		}
		return null;
	}

	/**
	 * Reads at most ten cells, Cell 01 to Cell 10, and stops at the first missing header. Missing
	 * quality, signal or rate default to 0. Returns null only when iwlist could not run, otherwise
	 * a possibly empty array.
	 */
	public final WifiNetworkInfo[] scanAccessPoints(String networkInterface) {
		String results = runCommand(0, 0,
				new String[] { "iwlist", networkInterface, "scanning" });

		if (results == null) {
			return null;
		}
		List<WifiNetworkInfo> wnis = new Vector<WifiNetworkInfo>();

		int pos = 0;
		WifiNetworkInfo wni = null;
		String bssid = null;
		String essid = null;
		String mode = null;
		String channel = null;
		String quality = null;
		String signalLevel = null;
		String rate = null;
		String encryption = null;
		boolean encrypted = false;

		for (int i = 0; i < 10; i++) {
			// Headers are searched as "Cell " plus the one-based index padded to two digits. For
			// example, i = 0 looks for "Cell 01 -" and ends at "Cell 02 -".
			pos = results.indexOf(String.format("Cell %02d -", i + 1));

			if (pos < 0) {
				break;
			}

			String part = null;

			int nextPos = results.indexOf(String.format("Cell %02d -", i + 1 + 1));

			if (nextPos > 0) {
				part = results.substring(pos, nextPos);
			} else {
				part = results.substring(pos);
			}

			// A cell missing Address, ESSID, Mode, Channel or Encryption key is skipped.
			bssid = extractValue(part, addressLabel, "\n");
			if (bssid == null) {
				continue;
			}

			// Scan output quotes the name, so ESSID:"home" loses its first and last characters to
			// give home.
			essid = extractValue(part, essidLabel, "\n");
			if (essid != null) {
				// 去掉两边的引号
				essid = essid.substring(1, essid.length() - 1);
				System.err.println("essid xxxx is: " + essid);
			} else {
				continue;
			}

			mode = extractValue(part, modeLabel, "\n");
			if (mode == null) {
				continue;
			}

			channel = extractValue(part, channelLabel, "\n");
			if (channel == null) {
				continue;
			}

			// With " " as separator, "Quality=70/100  Signal" gives "70/100", which is scaled here
			// to "70" out of 100. A missing quality becomes "0".
			quality = extractValue(part, qualityLabel, " ");
			if (quality != null) {
				pos = quality.indexOf("/");
				if (pos > 0) {
					int max = Integer.parseInt(quality.substring(pos + 1).trim());
					quality = quality.substring(0, pos).trim();
					// A maximum of 0 keeps the raw numerator instead of dividing by zero.
					if (max > 0) {
						quality = String.valueOf(Integer.parseInt(quality) * 100 / max);
					}
				}
			} else {
				quality = "0";
			}

			signalLevel = extractValue(part, signalLevelLabel, "\n");
			// -52 dBm is cut before " dBm" to -52; failing that, 60/100 is cut before the slash to
			// 60; other text stays whole.
			if (signalLevel != null) {
				pos = signalLevel.indexOf(" dBm");
				if (pos < 0) {
					pos = signalLevel.indexOf("/");
				}
				if (pos > 0) {
					signalLevel = signalLevel.substring(0, pos).trim();
				}
			} else {
				signalLevel = "0";
			}

			// Bit Rates may span several lines up to Extra:; the number before the last " Mb/s" is
			// taken, after the last semicolon if any, so "1 Mb/s; 2 Mb/s; 54 Mb/s" gives 54.
			rate = extractValue(part, bitRatesLabel, "Extra:");
			if (rate != null) {
				pos = rate.lastIndexOf(" Mb/s");
				if (pos > 0) {
					int pos2 = rate.lastIndexOf(";");
					if (pos2 >= 0) {
						rate = rate.substring(pos2 + 1, pos).trim();
					} else {
						rate = rate.substring(0, pos).trim();
					}
				}
			} else {
				// Without Extra:, text up to the first Mb/s is used, e.g. 54 from "54 Mb/s";
				// failing that, a kb/s value is divided by 1024, so 512 gives 0.5; otherwise the
				// rate is 0.
				rate = extractValue(part, bitRatesLabel, "Mb/s");
				// 有的是 kb/s
				System.err.println("rate mb is: " + essid + "  " + rate);
				if (rate == null) {
					String rate1 = extractValue(part, bitRatesLabel, "kb/s");
					if (rate1 != null) {
						System.err.println("rate kb is: " + essid + "  "
								+ rate1);
						float rate2 = Float.valueOf(rate1) / 1024;
						rate = (rate2 + "");
					} else {
						rate = "0";
					}
				}
				// 取值，转换成 mb
			}

			encryption = extractValue(part, encryptionKeyLabel, "\n");
			if (encryption == null) {
				continue;
			} else {
				// Only the exact text on counts as encrypted.
				if (encryption.equals("on")) {
					encrypted = true;
				} else {
					encrypted = false;
				}
			}

			wni = new WifiNetworkInfo();
			wni.setSsid(essid);
			wni.setMac(bssid);
			// Quality goes through Integer.parseInt, and signal (rounded) and rate through
			// Float.parseFloat, so text that is not a plain number throws NumberFormatException
			// out of this method.
			wni.setSignal(Math.round(Float.parseFloat(signalLevel)));
			wni.setChannel(channel);
			wni.setRate(Float.parseFloat(rate));
			wni.setEncryption(Boolean.valueOf(encrypted).booleanValue());
			wni.setQuality(Integer.parseInt(quality));
			wni.setMode(mode);

			wnis.add(wni);

		}

		WifiNetworkInfo info[] = new WifiNetworkInfo[wnis.size()];
		wnis.toArray(info);

		return info;
	}

	/**
	 * Returns the trimmed text between the first occurrence of label and the next sep, or null if
	 * either is absent. Searching for sep from one past the label's start skips the leading space
	 * of " Quality=" when sep is a space.
	 */
	private static String extractValue(String part, String label, String sep) {
		int pos = part.indexOf(label);

		if (pos < 0) {
			return null;
		}

		int end = part.indexOf(sep, pos + 1);

		if ((end > 0) && (end >= pos)) {
			return part.substring(pos + label.length(), end).trim();
		}
		return null;
	}

	/**
	 * rausb0 is checked before wlan0, so it wins when both appear; the trailing space keeps names
	 * such as wlan01 from matching. Null when neither appears or ifconfig cannot run.
	 */
	public final String findWirelessInterface() {
		String results = runCommand(0, 0, new String[] { "ifconfig" });
		if (results == null) {
			return null;
		}

		String networkInterface = null;

		if (results.indexOf("rausb0 ") >= 0) {
			networkInterface = "rausb0";
		} else if (results.indexOf("wlan0 ") >= 0) {
			networkInterface = "wlan0";
		}
		return networkInterface;
	}

	/**
	 * Returns null when iwconfig reports Not-Associated or shows no ESSID line, or when ifconfig
	 * shows no inet address for the interface; otherwise the ESSID with its quotes removed.
	 */
	public final String getEssid(String networkInterface) {
		String results = runCommand(0, 0, new String[] { "iwconfig",
				networkInterface });
		if (results == null) {
			return null;
		}

		if (results.indexOf("Access Point: Not-Associated") >= 0) {
			return null;
		}

		String essid = null;

		int pos = results.indexOf("ESSID:");

		if (pos > 0) {
			int endPos = results.indexOf("\n", pos);
			if (endPos > 0) {
				essid = results.substring(pos + "ESSID:".length(), endPos)
						.trim();
			}
		}
		if (essid == null) {
			return null;
		} else {
			// 去掉两边的引号
			essid = essid.substring(1, essid.length() - 1);
			System.err.println("essid xxxx tttt is: " + essid);
		}

		results = runCommand(0, 0, new String[] { "ifconfig", networkInterface });

		if (results == null) {
			return null;
		}

		boolean success = false;

		if (results.indexOf("inet ") >= 0) {
			success = true;
		}
		if (success) {
			return essid;
		} else {
			return null;
		}
	}

	/**
	 * Overwrites /etc/resolv.conf with a nameserver line for dns1 and, if dns2 is not null, one
	 * for dns2. Errors are only printed, so callers are not told and continue.
	 */
	private static void writeResolvConf(String dns1, String dns2) {
		try {
			File file = new File("/etc/resolv.conf");
			FileOutputStream out = new FileOutputStream(file);
			String content = "";
			content += ("nameserver " + dns1 + "\n");
			if (dns2 != null) {
				content += ("nameserver " + dns2);
			}
			out.write(content.getBytes());
			out.close();
			System.err.println("写入的内容是: " + content);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Steps run in order: optional DNS rewrite, interface down, address and netmask up, default
	 * route, then association, with a 2-second sleep after each command. Only a command that
	 * cannot run ends it early; the association result decides the return.
	 */
	private boolean connectStatic(String networkInterface,
			WifiNetworkInfo ap, NetworkSettings settings) {
		// 重新写入 dns
		if (!settings.autoDns) {
			writeResolvConf(settings.dns, settings.secondDns);
		}
		// This step reads the error stream; empty output is a non-null result and counts as
		// success.
		String results = runCommand(1, 0, new String[] { "ifconfig",
				networkInterface, "down" });

		if (results == null) {
			return false;
		}
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		results = runCommand(0, 0, new String[] { "ifconfig",
				networkInterface, settings.ip, "netmask", settings.mask, "up" });

		if (results == null) {
			return false;
		}
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		results = runCommand(0, 0, new String[] { "route", "add", "default",
				"gw", settings.gateway, networkInterface });

		if (results == null) {
			return false;
		}
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return connectAccessPoint(networkInterface, ap);
	}

	/**
	 * Passes key:s with the label only for encrypted networks, waits 2 seconds, then requires
	 * iwconfig to show both ESSID:"<ssid>" and "Access Point: <mac>" as exact text; for ssid home,
	 * both ESSID:"home" and the MAC line must appear.
	 */
	private boolean connectAccessPoint(String networkInterface,
			WifiNetworkInfo ap) {
		String results = null;
		String essid = ap.getSsid();
		if (ap.isEncryption()) {
			results = runCommand(0, 0, new String[] { "iwconfig",
					networkInterface, "ap", ap.getMac(), "essid", essid,
					"key:s", ap.getLabel() });
		} else {
			results = runCommand(0, 0, new String[] { "iwconfig",
					networkInterface, "ap", ap.getMac(), "essid", essid });
		}
		if (results == null) {
			return false;
		}
		System.err.println("connect line is: iwconfig " + networkInterface
				+ " ap " + ap.getMac() + " essid " + essid);
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		results = runCommand(0, 0,
				new String[] { "iwconfig", networkInterface });

		if (results == null) {
			return false;
		}
		boolean essidAssociated = false;
		boolean macAssociated = false;
		String macString = "Access Point: " + ap.getMac();
		if (results.indexOf("ESSID:\"" + essid + "\"") >= 0) {
			essidAssociated = true;
		}
		if (results.indexOf(macString) >= 0) {
			macAssociated = true;
		}
		System.err.println("是否iwconfig 成功了: " + essidAssociated + " "
				+ macAssociated);
		if (essidAssociated && macAssociated) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Associates first and runs dhclient only if that succeeds, reading its error stream for about
	 * 10 seconds at most. Success needs DHCPACK from or DHCPACK of, plus bound to; DHCPACK alone
	 * gives false.
	 */
	private boolean connectDhcp(String networkInterface, WifiNetworkInfo ap,
			NetworkSettings settings) {
		System.err.println("动态连接开始了:" + settings.autoDns);
		if (!settings.autoDns) {
			writeResolvConf(settings.dns, settings.secondDns);
		}
		boolean success = false;
		success = connectAccessPoint(networkInterface, ap);
		if (!success)
			return false;

		System.err.println("动态连接开始了 11 :" + settings.autoDns);
		// 开始动态获取 ip,最多读取 10 秒的输出
		final String ok1 = "DHCPACK from";
		final String ok2 = "DHCPACK of";
		final String ok3 = "bound to";
		String results = runCommand(1, 10000, new String[] { "dhclient",
				networkInterface });
		if (results == null)
			return false;
		boolean dhclientSuccess = false;
		boolean dhclientSuccess2 = false;
		if (results.indexOf(ok1) >= 0) {
			dhclientSuccess = true;
		}
		if (results.indexOf(ok2) >= 0) {
			dhclientSuccess = true;
		}
		if (results.indexOf(ok3) >= 0) {
			dhclientSuccess2 = true;
		}
		if (dhclientSuccess && dhclientSuccess2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * autoIp false takes the static path, true the DHCP path.
	 */
	public final boolean connect(String networkInterface,
			WifiNetworkInfo ap, NetworkSettings settings) {
		if (!settings.autoIp) {
			return connectStatic(networkInterface, ap, settings);
		} else {
			return connectDhcp(networkInterface, ap, settings);
		}
	}

	/**
	 * Runs ifconfig down, then down up, then a plain listing, sleeping 2 seconds after each.
	 * Returns false only when a command cannot run; if the listing lacks the interface name, down
	 * up runs once more and true is still returned.
	 */
	public final boolean resetInterface(String networkInterface) {
		String results = runCommand(0, 0, new String[] { "ifconfig",
				networkInterface, "down" });

		if (results == null) {
			return false;
		}
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		results = runCommand(0, 0, new String[] { "ifconfig", networkInterface,
				"down", "up" });

		if (results == null) {
			return false;
		}
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		results = runCommand(0, 0, new String[] { "ifconfig", networkInterface });

		if (results == null) {
			return false;
		}
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		if (results.indexOf(networkInterface) >= 0) {
			return true;
		}
		runCommand(0, 0, new String[] { "ifconfig", networkInterface,
				"down", "up" });
		return true;
	}

}
