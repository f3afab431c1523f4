/*
 * Keeps the desktop's palette layer of file icons in step with a store of minimized files. On
 * construction it loads every stored file as an icon and puts icons back at their saved
 * coordinates. It arranges them automatically only when no icon has a saved position. Later calls
 * add, repoint, open, move or remove icons against the same store. getIconPositions builds the map
 * that SaveSettingsThread writes back to the settings. Two static helpers create images, one in
 * the screen's compatible format and one with per-pixel alpha.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;

/**
 * 管理桌面上最小化文件的图标：恢复、添加、删除、选中和移动
 */
public class DesktopPaletteManager {
	/**
	 * restoreIcons has to run after desktop, fileStore and emptyHint are assigned, because it uses
	 * all three.
	 */
	public DesktopPaletteManager(CanvasHost desktop) {
		this.desktop = desktop;
		// 管理被最小化的本地文件
		this.fileStore = new MinimizedFileStore();
		// 负责排列桌面上的图标
		this.emptyHint = new IconArranger(desktop);
		// 初始化桌面上的文件图标
		restoreIcons();
	}

	/**
	 * 恢复桌面上的文件图标，有保存的坐标时放回原位
	 */
	private void restoreIcons() {
		// 读取所有被最小化的文件
		ArrayList files = this.fileStore.listFiles();
		// A single saved position is enough to skip automatic arranging, so in a mixed set the
		// icons without saved coordinates are not arranged.
		boolean haveSavedPositions = false;
		for (int index = 0; index < files.size(); index++) {
			// 为文件创建图标
			FileIconButton iconButton = new FileIconButton((File) files.get(index));
			// 将图标加入桌面
			addIcon(iconButton);
			Point aPoint;
			// 查找保存的图标坐标
			if ((aPoint = AppSettings2.getInstance().getIconLocation(iconButton.getFile())) != null) {
				// 只要有一个文件图标有坐标点，flag就set true
				haveSavedPositions = true;
				// 获取preferredWidth和preferredHeight，
				Dimension dimension = iconButton.getPreferredSize();
				// 设置位置，setBounds：设定位置坐标+窗口大小
				iconButton.setBounds((int) aPoint.getX(), (int) aPoint.getY(), dimension.width, dimension.height);
			}
		}

		if (!haveSavedPositions) {
			// 没有任何保存的坐标时自动排列所有图标
			this.emptyHint.arrangeAll();
		}
	}

	public final ArrayList getSelectedIcons() {
		Component[] components = this.desktop.getComponentsInLayer(CanvasHost.PALETTE_LAYER);
		ArrayList list = new ArrayList();
		for (int i = 0; i < components.length; i++) {
			if (((FileIconButton) components[i]).isSelected()) {
				list.add(components[i]);
			}
		}
		return list;
	}

	/**
	 * 删除图标对应的文件，成功时从桌面移除图标
	 * 
	 * @param icon
	 */
	public final void removeIcon(FileIconButton icon) {
		// 删除文件，成功时返回 true
		boolean removed = this.fileStore.removeFile(icon.getFile());
		// When the store reports failure, the icon stays on the desktop, so the icon and the file
		// remain in step.
		if (removed) {
			// 从桌面移除图标
			this.desktop.remove(icon);
			this.desktop.refreshIcons();
		}
	}

	/**
	 * 将图标加入桌面的 PALETTE_LAYER 图层
	 * 
	 * @param icon
	 */
	private void addIcon(JComponent icon) {
		this.desktop.add(icon);
		// 将icon放置到指定的图层中
		this.desktop.setLayer(icon, CanvasHost.PALETTE_LAYER.intValue());
	}

	public final void setIconLayer(JComponent icon) {
		this.desktop.setLayer(icon, CanvasHost.PALETTE_LAYER.intValue(), 0);
	}

	/**
	 * 重新排列并刷新桌面的文件图标
	 */
	public final void refreshDesktop() {
		this.emptyHint.arrangeAll();
		this.desktop.refreshIcons();
	}

	/**
	 * 打开图标对应的文件或条目，并取消选中
	 * 
	 * @param icon
	 */
	public final void releaseIcon(FileIconButton icon) {
		File file = icon.getFile();
		// An icon with a file opens that file; otherwise its entry info, if present, is launched.
		// In both cases the icon ends up deselected.
		if (file != null) {
			// 启动并打开文件
			AppLauncher.getInstance().launchFile(file);
		} else {
			EntryInfo entry = icon.getFileInfo();
			if (entry != null) {
				AppLauncher.getInstance().launchInfo(entry);
			}
		}
		boolean flag1 = false;
		icon.setSelected(flag1);
	}

	/**
	 * 按相对位移移动选中的文件图标，并限制在桌面范围内
	 * 
	 * @param dx
	 * @param dy
	 */
	public final void moveSelectedIcons(int dx, int dy) {
		Component[] components = this.desktop.getComponentsInLayer(CanvasHost.PALETTE_LAYER);
		// Icons are kept inside the configured screen size minus the taskbar height and a 5-pixel
		// margin. For example, a 768-pixel-high screen with a 40-pixel taskbar gives a limit of
		// 723.
		int taskbarHeight = this.desktop.getTaskbarHeight();
		Dimension dimension = new Dimension(AppConfig2.getInstance().getInt(AppConfig2.screenWidthKey),
				AppConfig2.getInstance().getInt(AppConfig2.screenHeightKey) - taskbarHeight - 5);
		for (int index = 0; index < components.length; index++) {
			if ((components[index] instanceof FileIconButton)) {
				FileIconButton file;
				if ((file = (FileIconButton) components[index]).isSelected()) {
					// 获取文件图标坐标
					Point point = file.getLocation();
					// getLocation returns a new Point, so changing it moves nothing until
					// setLocation is called.
					Point aPoint = point;
					// 移动之前坐标+移动相对坐标 = 移动后的坐标
					aPoint.x += dx;
					aPoint.y += dy;
					if (aPoint.x < 0) {
						aPoint.x = 0;
					}
					// A y at or above the top edge is pushed to 5, while x is clamped only to 0.
					if (aPoint.y <= 0) {
						aPoint.y = 5;
					}
					// Right-edge clamping leaves a further 5-pixel gap. For example, a width of
					// 1024 and a 64-pixel-wide icon put x at 955.
					if (aPoint.x + file.getWidth() >= dimension.width) {
						aPoint.x = (dimension.width - file.getWidth() - 5);
					}

					// The bottom check uses the already reduced height, so with 723 and an
					// 80-pixel-high icon, y becomes 643.
					if (aPoint.y + file.getHeight() >= dimension.height) {
						aPoint.y = (dimension.height - file.getHeight());
					}
					file.setLocation(aPoint);
				}
			}
		}

		this.desktop.refreshIcons();
	}

	/**
	 * 为文件添加图标，或更新已有图标对应的文件
	 * 
	 * @param fileName
	 *            文件路径
	 * @param fileInfo
	 *            文件信息
	 */
	public final void addIcons(String fileName, EntryInfo fileInfo) {
		// The list returned by the store decides the path. An empty list creates a new icon;
		// otherwise each listed file that already has an icon is reassigned to that icon.
		ArrayList list = this.fileStore.addFile(fileName, fileInfo);
		if (list.size() == 0) {
			File file = new File(fileName);
			// The comparison uses File.equals on a relative path, so only a file whose parent is
			// written exactly as disk/desktop, such as disk/desktop/a.txt, gets an icon.
			File folder = new File("disk/desktop");
			// 只有直接位于 disk/desktop 下的文件才新建图标
			if (file.getParentFile().equals(folder)) {
				// 创建文件图标 根据传入的名字
				FileIconButton icon = new FileIconButton(file);
				// 将图标加入桌面
				addIcon(icon);
				// 为新图标安排位置
				this.emptyHint.arrange(new FileIconButton[] { icon });
				this.desktop.refreshIcons();
			}
			return;
		} else {
			for (int index = 0; index < list.size(); index++) {
				File file = (File) list.get(index);
				FileIconButton gifTitle;
				// 查询是否已经有该文件图标，如果有set文件
				if ((gifTitle = findIcon(file)) != null)
					gifTitle.setFile(file);
			}
		}
	}

	/**
	 * 删除与条目对应的所有文件及其图标
	 * 
	 * @param fileInfo
	 */
	public final void removeIconsFor(EntryInfo fileInfo) {
		// removed works as a flag, so the desktop is refreshed once after the loop instead of once
		// per icon.
		int removed = 0;
		ArrayList files = this.fileStore.findFiles(fileInfo);
		for (int index = 0; index < files.size(); index++) {
			File file = (File) files.get(index);
			FileIconButton icon;
			// 如果该文件图标在图层中存在，则删除
			// The icon is looked up while its file still exists, since an icon reports no file
			// once it is deleted.
			if ((icon = findIcon(file)) != null) {
				removed = 1;
				this.desktop.remove(icon);
				this.desktop.repaint();
			}
			// The file is dropped from the store and deleted whether or not an icon was found for
			// it.
			this.fileStore.removeFile(file);
			// 删除该本地文件
			file.delete();
		}
		if (removed == 1) {
			this.desktop.refreshIcons();
		}
	}

	/**
	 * 查找对应文件的图标，没有时返回 null
	 * 
	 * @param file
	 * @return
	 */
	private FileIconButton findIcon(File file) {
		// 取出所有的文件图标
		Component[] components = this.desktop.getComponentsInLayer(CanvasHost.PALETTE_LAYER);
		// Returns the first matching icon; an icon without a file never matches.
		for (int i = 0; i < components.length; i++)
			if (file.equals(((FileIconButton) components[i]).getFile())) {
				return (FileIconButton) components[i];
			}
		return null;
	}

	/**
	 * 返回每个有文件的图标当前的位置
	 * 
	 * @return
	 */
	public final Hashtable getIconPositions() {
		// 获取所有的文件图标
		Component[] components = this.desktop.getComponentsInLayer(JDesktopPane.PALETTE_LAYER);
		Hashtable hashtable = new Hashtable();
		for (int i = 0; i < components.length; i++) {
			if ((components[i] instanceof FileIconButton)) {
				FileIconButton file = (FileIconButton) components[i];
				Point location = file.getLocation();
				// Icons without a file are left out, so the map holds one location per file-backed
				// icon.
				if (file.getFile() == null)
					continue;
				hashtable.put(file.getFile(), location);
			}
		}
		return hashtable;
	}

	private IconArranger emptyHint;
	private CanvasHost desktop;
	private MinimizedFileStore fileStore;

	private DesktopPaletteManager() {
	}

	public static BufferedImage createImage(int width, int height) {
		if (GraphicsEnvironment.isHeadless()) {
			// There is no screen device to ask when running headless.
			return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		}

		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration()
				.createCompatibleImage(width, height);
	}

	public static BufferedImage createArgbImage(int width, int height) {
		// Keeps per-pixel alpha.
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}
}
