package unnamed;

import java.awt.Component;
import java.awt.Shape;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.sns.publictool.NativeList;
import com.sun.awt.AWTUtilities;

/**
 * The platform on Linux. For the desktop (AppSettings2) it sets the sound volume, mute and the
 * clock through NativeList (SystemControl), window shapes through
 * java.awt and Wi-Fi through WirelessTools, or where the machine has no wireless card through the
 * plain stand-in device of SystemControl, so that no run rewrites the machine's network settings.
 * For the client (UiManager) it is the tray of TrayNotifier, with URLs and files opened by xdg-open.
 */
public final class LinuxPlatform extends TrayNotifier implements DisplayHost {

	private WirelessTools wirelessTools = new WirelessTools();

	private DisplayHost noCard = wirelessTools.findWirelessInterface() == null ? new SystemControl() : null;

	/** The sound device: volume and mute kept by NativeList's stand-in, as these machines have no sound card. */
	private DisplayHost soundCard = new SystemControl();

	/**
	 * Runs the command and returns its standard output, or null when it cannot run or exits with
	 * an error.
	 */
	private static String run(String... command) {
		try {
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			StringBuilder out = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null)
				out.append(line).append('\n');
			reader.close();
			return p.waitFor() == 0 ? out.toString() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * {volume in percent, 1 when muted else 0, number of channels} of the sound device.
	 */
	@Override
	public final int[] getVolume() {
		return soundCard.getVolume();
	}

	@Override
	public final boolean setVolume(int vol) {
		return soundCard.setVolume(vol);
	}

	@Override
	public final boolean isMute() {
		return soundCard.isMute();
	}

	@Override
	public final boolean setMute(boolean mute) {
		return soundCard.setMute(mute);
	}

	/**
	 * The window manager keeps the stacking order here; nothing to do.
	 */
	@Override
	public final void setZOrder(int mode, int visual) {
	}

	/**
	 * Java gives no native window id on Linux; 0 is the answer for "no handle", as SystemControl
	 * gives when its lookup fails.
	 */
	@Override
	public final int getWindowHandle(Component comp) {
		return 0;
	}

	/**
	 * Month is 1-12.
	 */
	@Override
	public final void setSystemTime(int year, int month, int day, int hour, int minute, int second) {
		NativeList.getInstance().setSystemTime(year, month, day, hour, minute, second);
	}

	@Override
	public final void setWindowShape(Window window, Shape shape) {
		try {
			AWTUtilities.setWindowShape(window, shape);
		} catch (UnsupportedOperationException e) {
		} catch (java.awt.IllegalComponentStateException e) {
		}
	}

	@Override
	public final void makeWindowTransparent(Window w) {
		try {
			AWTUtilities.setWindowOpaque(w, false);
		} catch (UnsupportedOperationException e) {
		} catch (java.awt.IllegalComponentStateException e) {
		}
	}

	@Override
	public final WifiNetworkInfo[] getNetworks(String devName) {
		return noCard != null ? noCard.getNetworks(devName) : wirelessTools.scanAccessPoints(devName);
	}

	@Override
	public final String getInterfaceName() {
		return noCard != null ? noCard.getInterfaceName() : wirelessTools.findWirelessInterface();
	}

	@Override
	public final String getSsid(String devName) {
		return noCard != null ? noCard.getSsid(devName) : wirelessTools.getEssid(devName);
	}

	@Override
	public final boolean connect(String devName, WifiNetworkInfo network, NetworkSettings settings) {
		return noCard != null ? noCard.connect(devName, network, settings) : wirelessTools.connect(devName, network, settings);
	}

	/**
	 * Taking the interface down and up drops the association.
	 */
	@Override
	public final boolean disconnect(String devName, WifiNetworkInfo network, NetworkSettings settings) {
		return noCard != null ? noCard.disconnect(devName, network, settings) : wirelessTools.resetInterface(devName);
	}

	/**
	 * Windows short module names mean nothing here: no process holds one.
	 */
	@Override
	public final String resolveName(String host) {
		return null;
	}

	@Override
	public final void openUrl(String url) {
		if (run("xdg-open", url) == null)
			super.openUrl(url);
	}

	@Override
	public final void open(String target) {
		if (run("xdg-open", target) == null)
			super.open(target);
	}
}
