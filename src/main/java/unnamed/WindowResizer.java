/*
 * Resizes a framed component by dragging its edges or corners. beginResize records the frame
 * rectangle and the press point in desktop coordinates, and finds which of eight 5-pixel edge
 * strips or 10-pixel corner squares lies under the pointer. It stores that code in the shared
 * handler's pressState and sets the matching resize cursor; outside all of them it stores 0 and
 * cancels. Each later resize call rebuilds the bounds from that rectangle plus the pointer's
 * offset from the press point. It clamps them to the configured screen size and minimum size,
 * warps the pointer with a Robot when clamped, and hands the result to the frame manager.
 */
package unnamed;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;

import javax.swing.SwingUtilities;

/**
 * 可改变窗体大小组件，窗体改变
 * 
 */
public final class WindowResizer {

	// 拖动窗体的最右
	private static int			 boundsRight		 = AppConfig2.getInstance()
															 .getInt(AppConfig2.screenWidthKey);

	// 拖动窗体的最大底部
	private static int			 boundsBottom		 = AppConfig2.getInstance()
															 .getInt(AppConfig2.screenHeightKey);
	// 可拉伸的边界
 	private static int			 edgeMargin			 = AppConfig2.getInstance()
															 .getInt(AppConfig2.taskbarHeightKey);;
	/**
	 * These are the lower limits that resize clamps widths (here) and heights (next) to.
	 */
	private static int			 minWidth			 = AppConfig2.getInstance()
															 .getInt(AppConfig2.windowMinWKey);
	private static int			 minHeight			 = AppConfig2.getInstance()
															 .getInt(AppConfig2.windowMinHKey);
	/**
	 * edgeMargin and bottomMargin both read the taskbar height. edgeMargin sets how far a bottom
	 * edge may be dragged down, and bottomMargin sets the band near the bottom where dragging a
	 * top edge stops.
	 */
	private static int			 bottomMargin		 = AppConfig2.getInstance()
															 .getInt(AppConfig2.taskbarHeightKey);
	private UiComponent			canvas;

	private FrameController		owner;

	/**
	 * Press point in desktop coordinates; resize measures every drag offset from it.
	 */
	private int					anchorX;
	private int					anchorY;

	/**
	 * The rectangle given to beginResize, which every case except 0 reads, so beginResize must run
	 * before resize.
	 */
	private Rectangle			bounds				 = null;

	/**
	 * pressState selects the edge or corner being dragged: 1 top, 2 top-right, 3 right, 4
	 * bottom-right, 5 bottom, 6 bottom-left, 7 left, 8 top-left, 0 none.
	 */
	private WindowResizeHandler	state;

	/**
	 * 移动窗体所属桌面对象 及 移动监听接口
	 * 
	 * @param desktop
	 *            所属桌面对象
	 * @param listener
	 *            移动监听接口
	 */
	public WindowResizer(FrameController desktop, WindowResizeHandler listener) {
		this.owner = desktop;
		this.canvas = desktop.component;
		this.state = listener;
	}

	/**
	 * 调整窗体大小
	 * 
	 * @param x
	 *            x
	 * @param y
	 *            y
	 */
	public final void resize(int x, int y) {
		// The pointer is converted to desktop coordinates, the same space the anchor was recorded
		// in.
		Point currentPoint = SwingUtilities.convertPoint(this.canvas, x, y,
				this.canvas.getDesktop());
		Point p = currentPoint;
		switch (this.state.pressState) {
			case 1: {
				int newY, newHeight;
				// param is the press point's offset above or below the top edge, so p.y + param
				// keeps the grab offset. Example: y 100, height 300 and anchorY 103 give param -3;
				// dragging to y 53 gives newHeight 350 and newY 50, with the bottom staying at 400
				// (assuming minHeight below 350).
				int param = this.bounds.y - this.anchorY, h = this.anchorY - p.y;
				newHeight = h + this.bounds.height;
				// A height greater than the bottom edge's y would push the top above 0, so the top
				// is pinned at 0. In the example, dragging to y -20 gives 423 > 400, so y becomes
				// 0, height 400, and the pointer is warped to y 3.
				if (this.bounds.y + this.bounds.height < newHeight) {
					// * 当前屏的左上放大到右下边界
					newY = 0;
					newHeight = this.bounds.y + this.bounds.height;
					moveCursor(p.x, newY - param);
				} else if (newHeight < minHeight) {
					// * 小于最小高度宽度
					newHeight = minHeight;
					// The bottom edge stays fixed while the height is held at the minimum.
					newY = this.bounds.height + this.bounds.y - newHeight;
					moveCursor(p.x, newY - param);
				} else {
					// * 屏幕底部上移
					if (boundsBottom - bottomMargin < p.y + 5) {
						// A pointer within 5 pixels of the screen height minus bottomMargin is
						// warped back, and this step makes no resize call.
						moveCursor(p.x, this.canvas.getLocation().y - param);
						break;
					}
					newY = p.y + param;
				}
				// Only y and height change here; x and width come from the stored rectangle.
				this.owner.getFrameManager()
						  .resizeFrame(this.canvas, this.bounds.x,
								  	newY,
								  	this.bounds.width, newHeight);
				break;
			}
			// Top-right corner: the vertical part repeats case 1 and the horizontal part repeats
			// case 3, and pointer corrections are collected so that one warp applies both.
			case 2: {
				int newY, newHeight;
				// A value of -1 means no correction; the warp test is > 0, so a corrected
				// coordinate of 0 or below is not applied.
				int cursorX = -1, cursorY = -1;
				// * Y轴调整
				int param = this.bounds.y - this.anchorY,
						hParam = this.anchorY - p.y;
				newHeight = hParam + this.bounds.height;
				if (this.bounds.y + this.bounds.height < newHeight) {
					// * 上调整大小
					newY = 0;
					newHeight = this.bounds.y + this.bounds.height;
					cursorY = newY - param;
				} else if (newHeight < minHeight) {
					newHeight = minHeight;
					newY = this.bounds.height + this.bounds.y - newHeight;
					cursorY = newY - param;
				} else {
					if (boundsBottom - bottomMargin < p.y + 5) {
						moveCursor(p.x, this.canvas.getLocation().y - param);
						break;
					}
					newY = p.y + param;
				}
				// * X轴调整
				int newWidth, muchWidth = this.bounds.x
							+ this.bounds.width - this.anchorX;
				int param2 = p.x - this.anchorX;
				newWidth = param2 + this.bounds.width;
				if (newWidth + this.bounds.x > boundsRight) {
					newWidth = boundsRight - this.bounds.x;
					cursorX = boundsRight - muchWidth;
				} else if (newWidth < minWidth) {
					newWidth = minWidth;
					cursorX = this.bounds.x + newWidth - muchWidth;
				}
				if (cursorX > 0 || cursorY > 0)
					moveCursor(cursorX > 0 ? cursorX : p.x, cursorY > 0
							? cursorY
							: p.y);
				this.owner.getFrameManager()
						  .resizeFrame(this.canvas, this.bounds.x, newY, newWidth,
								  							   	newHeight);
				break;
			}
			case 3: {
				int newWidth;
				// muchWidth is the distance from the press point to the right edge, and a warp
				// keeps that distance. Example: x 100, width 400 and anchorX 497 give 3. With
				// boundsRight 1024 and the pointer at 1100, newWidth 1003 reaches 1103, so the
				// width becomes 924 and the pointer goes to 1021.
				int muchWidth = this.bounds.x + this.bounds.width - this.anchorX;
				int param = p.x - this.anchorX;
				newWidth = param + this.bounds.width;
				if (newWidth + this.bounds.x > boundsRight) {
					// * 当前屏的左上放大到右下边界
					newWidth = boundsRight - this.bounds.x;
					moveCursor(boundsRight - muchWidth, p.y);
				} else if (newWidth < minWidth) {
					// * 小于最小宽度
					newWidth = minWidth;
					moveCursor(this.bounds.x + newWidth - muchWidth, p.y);
				}
				this.owner.getFrameManager()
						  .resizeFrame(this.canvas, this.bounds.x, this.bounds.y,
								  								newWidth,
								  									this.bounds.height);
				break;
			}
			// Bottom-right corner: the bottom may go down to boundsBottom - edgeMargin and the
			// right edge to boundsRight, with corrections combined as in case 2.
			case 4: {
				// * Y轴调整
				int newHeight;
				int muchHeight = this.bounds.y + this.bounds.height - this.anchorY;
				int param2 = p.y - this.anchorY;
				newHeight = param2 + this.bounds.height;
				int cursorX = -1, cursorY = -1;
				if (newHeight + this.bounds.y > boundsBottom - edgeMargin) {
					// * 向下调整大小
					newHeight = boundsBottom - edgeMargin - this.bounds.y;
					cursorY = boundsBottom - edgeMargin - muchHeight;
				} else if (newHeight < minHeight) {
					// * 小于最小高度
					newHeight = minHeight;
					// This minimum-height branch warps at once, and again through the combined
					// warp below.
					moveCursor(p.x, this.bounds.y + newHeight - muchHeight);
					cursorY = this.bounds.y + newHeight - muchHeight;
				}
				int newWidth;
				int param1 = this.bounds.x + this.bounds.width
							- this.anchorX, muchWidth = p.x - this.anchorX;
				newWidth = muchWidth + this.bounds.width;
				if (newWidth + this.bounds.x > boundsRight) {
					// * 当前屏的左上放大到右下边界
					newWidth = boundsRight - this.bounds.x;
					cursorX = boundsRight - param1;
				} else if (newWidth < minWidth) {
					// * 小于最小宽度
					newWidth = minWidth;
					cursorX = this.bounds.x + newWidth - param1;
				}
				if (cursorX > 0 || cursorY > 0)
					moveCursor(cursorX > 0 ? cursorX : p.x, cursorY > 0
							? cursorY
							: p.y);
				this.owner.getFrameManager()
						  .resizeFrame(this.canvas, this.bounds.x,
							  	this.bounds.y,
							  	newWidth, newHeight);
				break;
			}
			case 5: {
				int newHeight;
				int muchHeight = this.bounds.y + this.bounds.height
						- this.anchorY;
				int param = p.y - this.anchorY;
				newHeight = param + this.bounds.height;
				// The bottom is capped at boundsBottom - edgeMargin, so the height is that value
				// minus bounds.y, and the pointer keeps its muchHeight distance above it.
				if (newHeight + this.bounds.y > boundsBottom - edgeMargin) {
					// * 当前屏的右下边界
					newHeight = boundsBottom - edgeMargin - this.bounds.y;
					moveCursor(p.x, boundsBottom - edgeMargin - muchHeight);
				} else if (newHeight < minHeight) {
					// * 小于最小高度
					newHeight = minHeight;
					moveCursor(p.x, this.bounds.y + newHeight - muchHeight);
				}
				this.owner.getFrameManager()
						  .resizeFrame(this.canvas, this.bounds.x, this.bounds.y,
								  								this.bounds.width,
								  									newHeight);
				break;
			}
			case 6: {
				// X轴调整
				int newWidth;
				// For a left edge, newX = p.x + muchWidth follows the pointer, while the right
				// edge bounds.x + width stays fixed.
				int muchWidth = this.bounds.x - this.anchorX;
				int param = this.anchorX - p.x;
				newWidth = param + this.bounds.width;
				int newX;
				int cursorX = -1, cursorY = -1;
				// * 判断边界
				if (this.bounds.x + this.bounds.width < newWidth) {
					newX = 0;
					newWidth = this.bounds.x + this.bounds.width;
					cursorX = newX - muchWidth;
				} else if (newWidth < minWidth) {
					// * 小于最小宽度
					newWidth = minWidth;
					newX = this.bounds.width + this.bounds.x - newWidth;
					// *移动坐标
					moveCursor(newX - muchWidth, p.y);
					cursorX = newX - muchWidth;
				} else
					newX = p.x + muchWidth;
				// * Y轴调整
				int newHeight;
				int muchHeight = this.bounds.y + this.bounds.height - this.anchorY;
				int param2 = p.y - this.anchorY;
				newHeight = param2 + this.bounds.height;
				if (newHeight + this.bounds.y > boundsBottom - edgeMargin) {
					// * 当前屏的右下边界
					newHeight = boundsBottom - edgeMargin - this.bounds.y;
					cursorY = boundsBottom - edgeMargin - muchHeight;
				} else if (newHeight < minHeight) {
					// * 小于最小高度
					newHeight = minHeight;
					cursorY = this.bounds.y + newHeight - muchHeight;
				}
				// The top stays at the stored y; in this corner only the bottom moves vertically.
				int newY = this.bounds.y;
				if (cursorX > 0 || cursorY > 0)
					moveCursor(cursorX > 0 ? cursorX : p.x, cursorY > 0
							? cursorY
							: p.y);
				this.owner.getFrameManager()
						  .resizeFrame(this.canvas, newX, newY, newWidth, newHeight);
				break;
			}
			case 7: {
				int newX, newWidth;
				// Left edge: this uses the same width logic as case 6 with no vertical change, and
				// warps the pointer directly on a clamp.
				int muchX = this.bounds.x - this.anchorX;
				int param = this.anchorX - p.x;
				newWidth = param + this.bounds.width;
				if (this.bounds.x + this.bounds.width < newWidth) {
					// * 当前屏的左下边界
					newX = 0;
					newWidth = this.bounds.x + this.bounds.width;
					moveCursor(newX - muchX, p.y);
				} else if (newWidth < minWidth) {
					// * 小于最小宽度
					newWidth = minWidth;
					newX = this.bounds.width + this.bounds.x - newWidth;
					moveCursor(newX - muchX, p.y);
				} else
					newX = p.x + muchX;
				this.owner.getFrameManager()
						  .resizeFrame(this.canvas, newX, this.bounds.y,
								  								newWidth,
								  									this.bounds.height);
				break;
			}
			case 8: {
				// X轴调整
				int newX, newWidth;
				// Top-left corner: the left edge works as in case 7 and the top edge as in case 1,
				// with corrections combined into one warp.
				int muchX = this.bounds.x - this.anchorX;
				int param = this.anchorX - p.x;
				newWidth = param + this.bounds.width;
				int cursorX = -1, cursorY = -1;
				// * 判断边界
				if (this.bounds.x + this.bounds.width < newWidth) {
					newX = 0;
					newWidth = this.bounds.x + this.bounds.width;
					cursorX = newX - muchX;
				} else if (newWidth < minWidth) {
					// * 小于最小宽度
					newWidth = minWidth;
					newX = this.bounds.width + this.bounds.x - newWidth;
					// *移动坐标
					moveCursor(newX - muchX, p.y);
					cursorX = newX - muchX;
				} else {
					// Case 1's near-bottom stop sits in the horizontal branch here, so it is
					// checked only when the width needs no clamp.
					if (boundsBottom - bottomMargin < p.y + 5) {
						moveCursor(p.x, this.canvas.getLocation().y
								- (this.bounds.y - this.anchorY));
						break;
					}
					newX = p.x + muchX;
				}
				// * Y轴 调整
				int newY, newHeight;
				int param2 = this.bounds.y - this.anchorY, h2 = this.anchorY - p.y;
				newHeight = h2 + this.bounds.height;
				if (this.bounds.y + this.bounds.height < newHeight) {
					// * 当前屏的左上放大到右下边界
					newY = 0;
					newHeight = this.bounds.y + this.bounds.height;
					cursorY = newY - param2;
				} else if (newHeight < minHeight) {
					// * 小于最小高度宽度
					newHeight = minHeight;
					newY = this.bounds.height + this.bounds.y - newHeight;
					cursorY = newY - param2;
				} else
					newY = p.y + param2;
				if (cursorX > 0 || cursorY > 0)
					moveCursor(cursorX > 0 ? cursorX : p.x, cursorY > 0
							? cursorY
							: p.y);
				this.owner.getFrameManager()
						  .resizeFrame(this.canvas, newX, newY, newWidth, newHeight);
				break;
			}
			// No edge was hit, so drags change nothing.
			case 0 : {
				break;
			}
		}
	}

	/**
	 * 移动鼠标位置吧
	 * 
	 * @param x
	 *            x
	 * @param y
	 *            y
	 */
	private static void moveCursor(int x, int y) {
		// A new Robot is created on each call; if creating it throws AWTException, the pointer is
		// not moved.
		Robot robot = null;
		try {
			robot = new Robot();
			robot.mouseMove(x, y);
		} catch (AWTException e) {
		}

	}

	/**
	 * 移动窗体触点开始
	 * @param x x
	 * @param y y
	 * @param resizable 窗体可调整的大小区域
	 */
	public final void beginResize(int x, int y, Rectangle resizable) {
		// The rectangle is stored as given; later resize calls measure from it.
		this.bounds = resizable;
		// * 计算坐标点
		Point lp = SwingUtilities.convertPoint(this.canvas, x, y,
				this.canvas.getDesktop());

		this.anchorX = lp.x;
		this.anchorY = lp.y;
		Component p = this.canvas.getPanel();
		// Hit testing uses panel-local coordinates, so the strips follow the panel's own width w
		// and height h.
		Point l = SwingUtilities.convertPoint(this.canvas,
											  x, y, p);
		// Corners are 10x10 squares and edges are 5-pixel strips between them; with w 200, the top
		// strip covers x 10..189 and y 0..4.
		int w = p.getWidth();
		int h = p.getHeight();
			// * 上下左右
		Rectangle topLeftSize = new Rectangle(0,
											  0, 10, 10),
				topSize = new Rectangle(5 + 5, 0, w - 10 - 10,
 									    5),
				topRightSize = new Rectangle(w - 5 - 5, 0, 10,
											 10),
				rightSize = new Rectangle(w - 5, 5 + 5, 5,
										  h - 10 - 10),
				bottomRigthSize = new Rectangle(w - 5 - 5, h - 5 - 5,
											    10, 10),
				bottomSize = new Rectangle(5 + 5, h - 5, w - 10 - 10,
										   5),
				bottomLeftSize = new Rectangle(0, h - 10, 10,
											   10),
				leftSize = new Rectangle(0, 5 + 5, 5,
										 h - 10 - 10);
		boolean isIn = true;
		Cursor cursor = null;
		// The first matching rectangle sets pressState; a point in none of them, such as the panel
		// interior, sets 0 and cancels through the owner.
		if (topLeftSize.contains(l)) {
			this.state.pressState = 8;
			cursor = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		} else if (topSize.contains(l)) {
			this.state.pressState = 1;
			cursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		} else if (topRightSize.contains(l)) {
			this.state.pressState = 2;
			cursor = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		} else if (rightSize.contains(l)) {
			this.state.pressState = 3;
			cursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		} else if (bottomRigthSize.contains(l)) {
			this.state.pressState = 4;
			cursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
		} else if (bottomSize.contains(l)) {
			this.state.pressState = 5;
			cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		} else if (bottomLeftSize.contains(l)) {
			this.state.pressState = 6;
			cursor = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		} else if (leftSize.contains(l)) {
			this.state.pressState = 7;
			cursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		} else {
			this.state.pressState = 0;
			isIn = false;
			this.owner.cancelResize();
		}
		// Starting a resize notifies the frame manager, flags the owner as resizing, and sets the
		// same cursor on the component, the owner, the taskbar window and the desktop.
		if (isIn) {
			this.owner.getFrameManager()
					  .beginResizing();;
			this.owner.resizing = true;
			this.canvas.setCursor(cursor);
			this.owner.setResizeCursor(cursor);
			this.canvas.getDesktop()
					   .getTaskbarWindow()
					   .setCursor(cursor);
			this.canvas.getDesktop()
					   .setCursor(cursor);
		}
	}
}
