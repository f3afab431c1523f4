/*
 * Mutable holder of public track fields, all left at Java defaults by the empty constructor.
 */
package unnamed;

public final class TrackInfo {
	public String label;
	public String[] names;
	public long sizes[];
	public boolean enabled;
	public String[] keys;
	public String[][] pairs;
	public String[] tags;
	public String[][] options;
	public String title;

	public TrackInfo() {
	}
}
