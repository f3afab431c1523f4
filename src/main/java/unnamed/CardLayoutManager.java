package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Cards by name, each filling the container; the card panel shows one at a time. A card added
 * without a name is known by its component name.
 */
public final class CardLayoutManager implements LayoutManager2 {

	public Map cards = new HashMap();

	public CardLayoutManager() {
	}

	/** Brings the card table up to date with the container: one visible card at most. */
	public final void layoutCards(Container parent) {
		boolean shown = false;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.getName() != null && !cards.containsValue(c)) {
				cards.put(c.getName(), c);
			}
			if (c.isVisible()) {
				if (shown) {
					c.setVisible(false);
				}
				shown = true;
			}
		}
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		String name = constraints instanceof String ? (String) constraints : comp.getName();
		addLayoutComponent(name, comp);
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		if (name == null) {
			return;
		}
		synchronized (comp.getTreeLock()) {
			// A new card is hidden when another card is already there.
			if (!cards.isEmpty()) {
				comp.setVisible(false);
			}
			cards.put(name, comp);
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		cards.values().remove(comp);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	private Dimension size(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int w = 0;
			int h = 0;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component c = parent.getComponent(i);
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				w = Math.max(w, d.width);
				h = Math.max(h, d.height);
			}
			return new Dimension(in.left + in.right + w, in.top + in.bottom + h);
		}
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			for (int i = 0; i < parent.getComponentCount(); i++) {
				parent.getComponent(i).setBounds(in.left, in.top, parent.getWidth() - in.left - in.right,
						parent.getHeight() - in.top - in.bottom);
			}
		}
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
	}
}
