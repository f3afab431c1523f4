/*
 * Shows a translucent preview window while selected palette components are dragged. beginDrag must
 * run first: it records the press point and picks the other selected components that fit in a
 * 400x400 union. It then renders them into dragImage and sizes the window to that union.
 * updatePosition moves the window by the mouse delta, or shows the forbidden cursor over the host
 * component. endDrag hides the window and moves the selected icons by the total delta.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * 拖动选中组件时显示的半透明预览。
 */
public final class DragController
{

	private ImageWindow dragWindow;

	/**
	 * offsetX/offsetY store the press point; every delta is measured from it.
	 */
	private int offsetX;

	private int offsetY;

	/**
	 * The last accepted mouse position. It is not updated while the pointer is over the host
	 * component, so endDrag uses the last accepted point.
	 */
	private int lastX;

	private int lastY;

	private CanvasHost canvasHost;

	private static Image invalidIcon = AppUtils.loadImage(
			"skin/icon/invalid32x32.gif").getImage();

	private static Cursor forbiddenCursor = Toolkit.getDefaultToolkit()
			.createCustomCursor(invalidIcon, new Point(0, 0), "禁止");

	private BufferedImage dragImage;

	private Rectangle dragBounds;

	public DragController(CanvasHost canvasHost)
	{
		this.canvasHost = canvasHost;
		this.dragWindow = new ImageWindow(canvasHost.getWindow());
	}

	public final void updatePosition(Component component, int mouseX, int mouseY)
	{

		// The point is tested 5 pixels lower than the pointer, so a pointer just above the host
		// component already counts as over it.
		Point point = SwingUtilities.convertPoint(component, mouseX, mouseY,
				this.canvasHost);
		if (this.canvasHost.getHostComponent().getBounds()
				.contains(point.x, point.y + 5))
		{
			this.canvasHost.getHostComponent().setCursor(forbiddenCursor);
			return;
		}
		lastX = mouseX;
		lastY = mouseY;
		int dx = lastX - offsetX;
		int dy = lastY - offsetY;
		// The window is shown on the first move, so a press and release without movement never
		// shows a preview.
		if (!dragWindow.isVisible())
		{
			dragWindow.setImage(dragImage);
			dragWindow.setVisible(true);
		}

		dragWindow.setLocation(dragBounds.x + dx, dragBounds.y + dy);
	}

	private void renderDragImage(Rectangle area, Component component,
			HashMap map)
	{

		dragImage = new BufferedImage(area.width, area.height,
				BufferedImage.TYPE_INT_ARGB);
		Rectangle bounds = component.getBounds();
		// Components are drawn at their offset from the union's top-left corner.
		int x = bounds.x - area.x;
		int y = bounds.y - area.y;
		Graphics2D g = dragImage.createGraphics();
		SelectableComponent source = (SelectableComponent) component;
		BufferedImage sourceImage = source.buildImage();
		g.drawImage(sourceImage, x, y, null);
		// 其余选中组件按距离由近到远依次变淡
		Object keys[] = map.keySet().toArray();
		// Sorting the Float distance keys puts nearer components first. Alpha then goes 0.8, 0.6,
		// 0.4, 0.2, and from the fifth component on the float result is at or below zero, so it is
		// held at 0.1.
		Arrays.sort(keys);
		float alpha = 1.0F;
		for (int k = 0; k < keys.length; k++)
		{
			SelectableComponent other = (SelectableComponent) map
					.get(keys[k]);
			bounds = other.getBounds();
			int otherX = bounds.x - area.x;
			int otherY = bounds.y - area.y;
			BufferedImage otherImage = other.buildImage();
			alpha = (float) (alpha - 0.2D);
			if (alpha <= 0.0F)
			{
				alpha = 0.1F;
			}
			BufferedImage layerImage = otherImage;
			BufferedImage fadedImage = new BufferedImage(layerImage.getWidth(),
					layerImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = fadedImage.createGraphics();
			g2.setComposite(AlphaComposite.SrcOver.derive(alpha));
			g2.setColor(new Color(0, 0, 0, (int) (alpha * 255F)));
			g2.drawImage(layerImage, 0, 0, null);
			g2.dispose();
			g.drawImage(fadedImage, otherX, otherY, null);
		}

		g.dispose();
	}

	public final void beginDrag(Component component, int mouseX, int mouseY)
	{
		offsetX = mouseX;
		offsetY = mouseY;
		lastX = mouseX;
		lastY = mouseY;
		Component current = component;
		int curX = mouseX;
		int curY = mouseY;
		Component[] components = canvasHost.getComponentsInLayer(CanvasHost.PALETTE_LAYER);
		Rectangle bounds = current.getBounds();
		Rectangle union = current.getBounds();
		HashMap map = new HashMap();

		for (int i = 0; i < components.length; i++)
		{
			if (!(components[i] instanceof SelectableComponent))
			{
				continue;
			}
			SelectableComponent candidate = (SelectableComponent) components[i];
			if (candidate.isSelected() && candidate != current)
			{
				Rectangle candidateBounds = candidate.getBounds();
				union.add(candidateBounds);
				// 预览区域最大 400x400，超出的组件不参与预览
				if (union.width > 400 || union.height > 400)
				{
					union = new Rectangle(bounds.x, bounds.y,
							bounds.width, bounds.height);
					continue;
				}
				bounds = new Rectangle(union.x, union.y,
						union.width, union.height);
				// The key is (|dx| + |dy|) / 2 from the press point, e.g. bounds (30,40) and press
				// (10,10) give 25.0. Candidates with equal keys replace one another in the map.
				map.put(Float.valueOf(Math.abs(Math
						.abs(candidateBounds.x - curX)
						+ Math.abs(candidateBounds.y - curY)) / 2.0F), candidate);
			}
		}

		renderDragImage(bounds, current, map);
		map.clear();
		dragBounds = bounds;
		dragWindow.setSize(dragBounds.width, dragBounds.height);
		dragWindow.setLocation(dragBounds.x, dragBounds.y);
	}

	public final void endDrag()
	{
		dragWindow.setVisible(false);
		dragImage = null;
		this.canvasHost.getHostComponent().setCursor(Cursor.getDefaultCursor());
		int deltaX = lastX - offsetX;
		int deltaY = lastY - offsetY;
		// Moves the selection by the total delta from the press point to the last accepted
		// position.
		this.canvasHost.getIconManager().moveSelectedIcons(deltaX, deltaY);
	}

}
