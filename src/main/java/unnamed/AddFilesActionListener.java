/*
 * Action listener that forwards every event, whatever its source, to the owning playlist panel's
 * addFiles call, keeping no state of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <b>本类用于用来接收添加文件事件</b>*/
final class AddFilesActionListener implements ActionListener { 

	/** <b>本实例所隶属的播放面板</b>*/
	private PlaylistPanel owner;

	/**
	 * 用给出的播放面板对象创建本实例
	 */
	AddFilesActionListener(PlaylistPanel p) {
		owner = p;
	}
	
	/**
	 * 响应添加文件事件
	 */
	public final void actionPerformed(ActionEvent e) {
		owner.addFiles();
	}
    
}
