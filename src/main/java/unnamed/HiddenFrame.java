/*
 * An AWT Frame subclass that adds no members of its own.
 */
package unnamed;

import java.awt.Frame;

final class HiddenFrame extends Frame {}
