package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DelegatingActionListener implements ActionListener {
	private ActionTarget target;

	DelegatingActionListener(ActionTarget target) {
		this.target = target;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.target.perform();
	}
}
