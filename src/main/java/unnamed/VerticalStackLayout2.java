/*
 * Stacks a container's children top to bottom at full parent width with WifiListPanel.ROW_GAP
 * after each. Methods for adding and removing components keep no state.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

final class VerticalStackLayout2 implements LayoutManager {

    VerticalStackLayout2(WifiListPanel panel) {

    }

    public final void addLayoutComponent(String name, Component comp) {

    }

    public final void removeLayoutComponent(Component comp) {

    }

    public final Dimension preferredLayoutSize(Container parent) {

	// 组件的个数。
	int count = parent.getComponentCount();
	// 总高度。
	int y = (WifiListPanel.ROW_GAP + WifiNetworkItem.HEIGHT) * count;
	// Preferred height assumes each row is WifiNetworkItem.HEIGHT plus the gap; 3 rows give 3 ×
	// (ROW_GAP + HEIGHT). The width is fixed at 100.
	return new Dimension(100, y);
    }

    public final Dimension minimumLayoutSize(Container parent) {

	return new Dimension(0, 0);
    }

    public final void layoutContainer(Container parent) {
	// 得到组件数。
	int count = parent.getComponentCount();

	// 第一个组件的开始位置。
	int y = 0;

	// 父容器的宽度。
	int pw = parent.getWidth();

	// Uses each child's own preferred height rather than WifiNetworkItem.HEIGHT, so the real stack
	// can differ from preferredLayoutSize. A gap is added after every row, including the last.
	for (int i = 0; i < count; i++) {
	    Component comp = parent.getComponent(i);

	    // 得到组件的首选尺寸。
	    Dimension size = comp.getPreferredSize();

	    // Every child is stretched to the parent's current width, whatever its preferred width.
	    comp.setBounds(0, y, pw, size.height);

	    // 加上间距。
	    y += WifiListPanel.ROW_GAP + size.height;
	}
    }
}
