package unnamed;

/**
 * How a local ad clip is shown: mode 0 fills the video area, HALF takes half of its width.
 */
final class AdMode {
	static int HALF = 1;

	private AdMode() {
	}
}
