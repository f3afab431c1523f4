package unnamed;

import javax.swing.plaf.basic.BasicButtonUI;

final class ButtonUi extends BasicButtonUI {
    /**
     * Keeps no state; the ClockFace argument is not stored.
     */
    private ButtonUi(ClockFace clockFace, byte b) {
    }

    ButtonUi(ClockFace clockFace) {
        this(clockFace, (byte) 0);
    }
}
