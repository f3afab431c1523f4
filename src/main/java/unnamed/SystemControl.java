/*
 * DisplayHost implementation that passes volume, mute, z-order and system-time calls to the
 * NativeList singleton. It resolves host names through its own NameResolver, reads native window
 * handles by reflection and makes windows non-opaque through AWTUtilities.
 */
package unnamed;

import com.sns.publictool.NativeList;
import com.sun.awt.AWTUtilities;

import java.awt.Component;
import java.awt.Shape;
import java.awt.Window;
import java.lang.reflect.Method;

public class SystemControl implements DisplayHost {

	private NameResolver nameResolver = new NameResolver();

	@Override
	public final int[] getVolume() {
		String volString = NativeList.getInstance().getVolume();
		// NativeList reports three integers separated by the letter a, parsed in order into the
		// result. Example: 50a0a2 gives {50, 0, 2}. No first a gives null; a missing second a
		// makes substring throw, and non-numeric parts throw NumberFormatException.
		int firstA = volString.indexOf("a");
		if (firstA < 0) {
			return null;
		}
		int secondA = volString.indexOf("a", firstA + 1);
		String volStr = volString.substring(0, firstA);
		String muteStr = volString.substring(firstA + 1, secondA);
		String channelStr = volString.substring(secondA + 1);
		int[] result = new int[3];
		result[0] = Integer.parseInt(volStr);
		result[1] = Integer.parseInt(muteStr);
		result[2] = Integer.parseInt(channelStr);
		return result;
	}

	@Override
	public final String resolveName(String host) {
		return nameResolver.resolve(host);
	}

	@Override
	public final boolean setVolume(int vol) {
		return NativeList.getInstance().setVolume(vol);
	}

	@Override
	public final boolean isMute() {
		// Only 1 means muted. A value of -1 prints a device message to standard error and then,
		// like any other value, reads as not muted.
		int muData = NativeList.getInstance().getMute();
		if(muData == -1) {
			System.err.println(" 设备不行");
		}
		if(muData == 1) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean setMute(boolean mute) {
		return NativeList.getInstance().setMute(mute);
	}

	@Override
	public final void setZOrder(int mode, int visual) {
		NativeList.getInstance().setZOrder(mode, visual);
	}

	/**
	 * Reads the native window handle of the component's peer via reflection.
	 */
	@Override
	public final int getWindowHandle(Component comp) {
		// Looks up getHWnd on the Windows peer class by name and calls it on the component's peer
		// obtained through AWTAccessor. The result is parsed from its string form. Any failure,
		// such as another peer type or no peer yet, prints the stack trace and returns 0.
		try {
			Class clazz = Class
					.forName("sun.awt.windows.WComponentPeer");
			Method method = clazz.getMethod("getHWnd");
			Object obj = method.invoke(sun.awt.AWTAccessor.getComponentAccessor().getPeer(comp), null);
			return Integer.parseInt(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public final WifiNetworkInfo[] getNetworks(String devName) {
		WifiNetworkInfo first = new WifiNetworkInfo();
		first.setSsid("Tp-Link");
		first.setSignal(52);
		first.setMac("a");
		first.setEncryption(false);
		first.setQuality(30);

		return new WifiNetworkInfo[] { first };
	}

	@Override
	public final String getInterfaceName() {
		return "wlan0";
	}

	@Override
	public final String getSsid(String devName) {
		return "Tp-Link";
	}

	@Override
	public final boolean connect(String devName, WifiNetworkInfo network,
			NetworkSettings settings) {
		return true;
	}

	@Override
	public final boolean disconnect(String devName, WifiNetworkInfo network,
			NetworkSettings settings) {
		return true;
	}

	@Override
	public final void setSystemTime(int year, int month, int day, int hour,
			int minute, int second) {
		NativeList.getInstance().setSystemTime(year, month, day, hour, minute,
				second);
	}

	@Override
	public final void setWindowShape(Window window, Shape shape)
	{
	  AWTUtilities.setWindowOpaque(window, false);
	}

	@Override
	public final void makeWindowTransparent(Window w)
	{
		AWTUtilities.setWindowOpaque(w, false);
	}
}
