/*
 * Moves a frame by mouse drag: startDrag records the mouse point and the component's location and
 * calls the mover's beginMove, and dragTo shifts that location by the mouse movement and asks the
 * host's mover to place the frame. A move whose top edge would pass the screen-height limit is
 * refused, and the pointer is pulled back instead. Static helpers convert between longs and
 * big-endian bytes and parse eight dotted numbers.
 */
package unnamed;

import java.awt.AWTException;
import java.awt.Robot;

/**
 * 窗口拖动用的工具。
 */
public class WindowDragger {
	
	/**
	 * 要拖动的组件。
	 */
	private UiComponent component;

	/**
	 * 宿主。
	 */
	private FrameController host;

	/**
	 * 开始拖动时鼠标的x坐标。
	 */
	private int dragStartX;

	/**
	 * 开始拖动时鼠标的y坐标。
	 */
	private int dragStartY;

	/**
	 * 该开始拖动时组件的x坐标。
	 */
	private int windowX;

	/**
	 * 该开始拖动时组件的y坐标。
	 */
	private int windowY;
	
	public WindowDragger(FrameController host) {
		this.host = host;
		// The component is taken from the host's frame once, at construction.
		this.component = host.frame;
	}

	/**
	 * 拖动到。
	 *
	 * @param x 鼠标移动到的x坐标
	 * @param y 鼠标移动到的y坐标
	 */
	public void dragTo(int x, int y) {
		// The offsets are measured from the point recorded by startDrag, so startDrag must run
		// first.
		int diffWindowX = x - dragStartX;
		int diffWindowY = y - dragStartY;

		int windowNewX = windowX + diffWindowX;
		int windowNewY = windowY + diffWindowY;

		// 底部限制
		int limitY = AppConfig2.getInstance().getInt(AppConfig2.screenHeightKey) -
					 AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey) -
					 10;
		// With screen height 1080 and taskbar 40, the limit is 1030. A window at y=500 grabbed at
		// mouse y=520, dragged to mouse y=1060, gives 1040, so the pointer is moved to 1050, where
		// the window's top would sit at 1030, and the frame stays put.
		if (windowNewY > limitY) {
			int yy = limitY - (windowY - dragStartY);
			int xx = x;

			try {
				Robot robot = new Robot();
				// If the Robot cannot be created, the drag step is simply skipped.
				robot.mouseMove(xx, yy);
			} catch (AWTException e) {
				// 无法移动鼠标时忽略
			}
			
			return;
		}
		host.getMover().moveFrame(this.component, windowNewX, windowNewY);
	}

	/**
	 * 开始拖动。
	 *
	 * @param x 拖动开始时鼠标的x坐标
	 * @param y 拖动开始时鼠标的y坐标
	 */
	public void startDrag(int x, int y) {
		host.getMover().beginMove();
		this.dragStartX = x;
		this.dragStartY = y;
		// The location is read once; each dragTo measures from it, not from the latest position.
		this.windowX = this.component.getLocation().x;
		this.windowY = this.component.getLocation().y;
	}
	
	/**
	 * 默认构造函数
	 */
	public WindowDragger() {
		
	}

    /**
     * 把长整型数转换成二进制数组.
     *
     * @param  longVal 待转换的长整型
     * @param  fixLen  未使用
     * @return 二进制形式数组
     */
    public static byte[] longToBytes(long longVal, int fixLen) {
        byte[] result = new byte[8];

        for (int i = 0; i < 8; i++) {
            // Big-endian: i=0 takes the top byte, so 258 becomes {0,0,0,0,0,0,1,2}.
            result[i] = (byte) ((longVal >> ((8 - i - 1) << 3)) & 0xFF);
        }

        return result;
    }

    /**
     * 把二进制数组转换成长整型.
     *
     * @param  bin 待转换的二进制数组
     * @return 长整型结果
     */
    public static long bytesToLong(byte[] bin) {
        long result = 0;
        int startBit = 0;
        int endBit = bin.length + startBit;

        for (int i = startBit; i < endBit; i++) {
            // The first byte is the most significant, so {1,2} gives 258 and an empty array gives
            // 0.
            result |= ((bin[i] & 0xFFL) << (((endBit - i) - 1) << 3));
        }

        return result;
    }

	/**
	 * 把“a.b-c.d”形式的字符串解析成8个字节，段数不是8时返回null
	 */
	public static byte[] parseMacAddress(String phy) {
		String rawdata = phy.split("-")[0].trim() + "." +
							  phy.split("-")[1].trim();
		
		if (rawdata.split("\\.").length != 8) {
			return null;
		}
		
		byte [] buf = new byte[8];
		for (int i = 0; i < rawdata.split("\\.").length; i ++) {
			int data = Integer.valueOf(rawdata.split("\\.")[i]).intValue();
			// Values from 128 to 255 wrap to negative bytes, so 200 becomes -56. A part that is
			// not a number throws NumberFormatException.
			buf[i] = (byte)(data < 128 ? data : data - 256);
		}
		
		return buf;
	}
}
