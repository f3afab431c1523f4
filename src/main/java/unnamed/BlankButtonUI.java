package unnamed;

import javax.swing.plaf.basic.BasicButtonUI;

final class BlankButtonUI extends BasicButtonUI {

	BlankButtonUI(SkinIconButton btn) {

	}
}
