package unnamed;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public final class FrameControlButtons extends AbstractTitleBar {
	private static ImageIcon iconNormal = AppUtils.loadImage("skin/frame/snscp/icon1.png");
	private static ImageIcon iconNormalHover = AppUtils.loadImage("skin/frame/snscp/icon2.png");
	private static ImageIcon maxNormal = AppUtils.loadImage("skin/frame/snscp/max1.png");
	private static ImageIcon maxHover = AppUtils.loadImage("skin/frame/snscp/max2.png");
	private static ImageIcon closeNormal = AppUtils.loadImage("skin/frame/snscp/close1.png");
	private static ImageIcon closeHover = AppUtils.loadImage("skin/frame/snscp/close2.png");
	private static ImageIcon restoreNormal = AppUtils.loadImage("skin/frame/snscp/restore1.png");
	private static ImageIcon restoreHover = AppUtils.loadImage("skin/frame/snscp/restore2.png");
	private static ImageIcon iconImage = AppUtils.loadImage("skin/frame/snscp/icon.png");
	private static ImageIcon maxImage = AppUtils.loadImage("skin/frame/snscp/max.png");
	private static ImageIcon restoreImage = AppUtils.loadImage("skin/frame/snscp/restore.png");
	private static ImageIcon closeImage = AppUtils.loadImage("skin/frame/snscp/close.png");
	private static ImageIcon iconDisabled;
	private static ImageIcon maxDisabled;

	static {
		AppUtils.loadImage("skin/frame/snscp/icon0.png");
		AppUtils.loadImage("skin/frame/snscp/max0.png");
		AppUtils.loadImage("skin/frame/snscp/close0.png");
		AppUtils.loadImage("skin/frame/snscp/restore0.png");
		iconDisabled = AppUtils.loadImage("skin/frame/snscp/icon3.png");
		maxDisabled = AppUtils.loadImage("skin/frame/snscp/max3.png");
	}

	public FrameControlButtons(UiComponent window) {
		super(window);
	}

	@Override
	public final void layoutButtons() {
		if (this.window.isMaximum() && this.window.isMaximizable()) {
			this.maximizeButton.removeActionListener(this.maximizeAction);
			this.maximizeButton.setAction(this.restoreAction);
			this.maximizeButton.setToolTipText(this.restoreTitle);
			this.maximizeButton.setPressedIcon(restoreHover);
			this.maximizeButton.setRolloverIcon(restoreNormal);
			this.maximizeButton.setIcon(restoreImage);
		} else if (this.window.isMaximizable() && !this.window.isMaximum()) {
			this.maximizeButton.removeActionListener(this.restoreAction);
			this.maximizeButton.setAction(this.maximizeAction);
			this.maximizeButton.setToolTipText(this.maximizeTitle);
			this.maximizeButton.setPressedIcon(maxHover);
			this.maximizeButton.setRolloverIcon(maxNormal);
			this.maximizeButton.setIcon(maxImage);
		}

	}

	@Override
	public final JButton createButton(int index) {
		ImageIcon disabledIcon = null;
		ImageIcon image;
		ImageIcon hover;
		ImageIcon normal;
		if (index == 0) {
			image = iconImage;
			normal = iconNormal;
			hover = iconNormalHover;
			disabledIcon = iconDisabled;
		} else if (index == this.maximizeIndex) {
			image = maxImage;
			normal = maxNormal;
			hover = maxHover;
			disabledIcon = maxDisabled;
		} else {
			image = closeImage;
			normal = closeNormal;
			hover = closeHover;
		}

		JButton button = new JButton();
		button.setBorder(null);
		button.setFocusable(false);
		button.setUI(new ImageButtonUI(this));
		button.setIcon(image);
		button.setOpaque(false);
		button.setBorderPainted(false);
		button.setPreferredSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
		button.setPressedIcon(hover);
		button.setRolloverIcon(normal);
		if (disabledIcon != null) {
			button.setDisabledIcon(disabledIcon);
		}

		return button;
	}
}
