package unnamed;

import javax.swing.JComponent;
import javax.swing.JWindow;

public final class VolumeWindow extends JWindow implements Hideable {
	private static int WIDTH = 80;
	private static int HEIGHT = 136;
	private JComponent toolTipTarget;
	protected OptionPanel content;

	public VolumeWindow(ProgressAware progressAware, JComponent toolTipTarget) {
		super(AppContext.getInstance());
		this.content = new OptionPanel(progressAware);
		this.toolTipTarget = toolTipTarget;
		this.setContentPane(this.content);
		this.setSize(WIDTH, HEIGHT);
		this.addWindowListener(new HideOnWindowDeactivate(this));
		this.addFocusListener(new HideOnFocusLost(this));
		AppSettings2.getInstance().setWindowShape(this, ColorUtil.getShape(WIDTH, HEIGHT));
	}

	@Override
	public final void dismiss() {
		this.setVisible(false);
	}

	@Override
	public final void setVisible(boolean visible) {
		AppSettings2.getInstance().setAlwaysOnTop(!visible);
		if (!visible) {
			this.toolTipTarget.setToolTipText("音量");
		} else {
			this.toolTipTarget.setToolTipText((String) null);
		}

		if (visible) {
			this.getOwner().toFront();
		}

		super.setVisible(visible);
	}
}
