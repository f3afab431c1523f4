package unnamed;

import java.awt.Canvas;
import java.awt.Color;

/**
 * The area the player draws into. Its native window handle tells the player service where to
 * render.
 */
public final class PlayerView extends Canvas {

    public PlayerView() {
        this.setBackground(Color.BLACK);
    }

    public final int getHandle() {
        return AppSettings2.getInstance().getWindowHandle(this);
    }
}
