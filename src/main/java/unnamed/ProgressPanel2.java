package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * 显示文件处理进度和提示信息的面板
 */
public final class ProgressPanel2 extends JPanel implements ProgressSource {

	// 进度条
	JProgressBar progressBar = new JProgressBar();
	// 提示信息
	JLabel statusLabel = new JLabel();
	
	boolean cancelled = false;
	private CdnInfoThread worker;
	long lastUpdate = System.currentTimeMillis();
	
	public ProgressPanel2() {
		setLayout(new BorderLayout());
		add(statusLabel, BorderLayout.WEST);
		add(progressBar, BorderLayout.CENTER);
		statusLabel.setPreferredSize(new Dimension(450, 25));
		progressBar.setVisible(false);
		
		// The worker starts as soon as the panel is built; cancel sets the flag before
		// interrupting it.
		worker = new CdnInfoThread(this);
		worker.start();
	}
	
	/** 
	 * 显示文件进度
	 * 
	 * @param filePath 文件名
	 * @param part int 当前进度
	 * @param max int 最大进度
	 */
	public final void showFileProgress(File filePath, int part, int max) {
		// A null file clears the text and hides the bar.
		if (filePath == null) {
			statusLabel.setText("");
			progressBar.setVisible(false);
			return;
		}
		
		// 显示进度
		float f = (float) part / (float) max * 100f;
		// 显示条
		progressBar.setVisible(true);
		progressBar.setValue((int)f);
		// 提示信息
		statusLabel.setText("正在创建MD5码： " +  filePath.getName());
	
		// Every status update refreshes lastUpdate.
		lastUpdate = System.currentTimeMillis();
	}

	/**
	 * 显示错误信息
	 * @param s String
	 */
	public final void showError(String s) {
		progressBar.setVisible(false);
		statusLabel.setText(s);
		statusLabel.setForeground(Color.red);
	
		lastUpdate = System.currentTimeMillis();
	}
	
	/**
	 * 显示普通信息
	 * @param s String
	 */
	public final void showMessage(String s) {
		progressBar.setVisible(false);
		statusLabel.setText(s);
		statusLabel.setForeground(Color.black);
	
		lastUpdate = System.currentTimeMillis();
	}
	
	protected final void setControlsEnabled(boolean enabled) {
		statusLabel.setEnabled(true);
		progressBar.setEnabled(true);
	}
	
	public final void cancel() {
		cancelled = true;
		// 中断任务
		worker.interrupt();
	}
	
	/**
	 * 清除提示信息并隐藏进度条
	 * 
	 * @param panel ProgressPanel2
	 */
	static void clearStatus(ProgressPanel2 panel) {
		panel.statusLabel.setText("");
		panel.progressBar.setVisible(false);
	}
}
