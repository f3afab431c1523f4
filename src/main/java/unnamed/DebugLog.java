/*
 * Writes a timestamped line to standard error and holds two global debug flags.
 */
package unnamed;

import java.util.Date;

public final class DebugLog
{
	public static boolean verbose = false;

	public static boolean trace = false;

	public static void log(Object o)
	{
		System.err.println(new Date() + "  " + o);
	}
}
