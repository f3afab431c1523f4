/*
 * Holds two shared layout sizes, row height 20 and column gap 15, as mutable statics.
 */
package unnamed;

public final class LayoutConstants {
	public static int rowHeight = 20;
	public static int columnGap = 15;
}
