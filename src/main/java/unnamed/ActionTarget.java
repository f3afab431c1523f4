package unnamed;

/**
 * What a DelegatingActionListener hands its clicks to.
 */
interface ActionTarget {
	void perform();
}
