/*
 * Single-method callback that tests a rectangle given by its position and size.
 */
package unnamed;

public interface BoundsCheck {
   boolean check(int x, int y, int width, int height);
}
