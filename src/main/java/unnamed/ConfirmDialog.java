/*
 * Modal dialog that shows an option table built from a two-dimensional array, with OK and Cancel
 * buttons. Both buttons go through a DialogActionListener to handleAction. handleAction sets
 * confirmed only for OK, then hides and disposes the dialog. Escape is bound to a separate close
 * action. After the dialog closes, callers read isConfirmed and getSelection; getSelection asks
 * the option table for the chosen path.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * 带选项列表和确定、取消按钮的对话框。
 * 
 */
public final class ConfirmDialog extends JDialog {
	
	/** 模态面板容器 */
	private JPanel contentPanel = new JPanel();
	
	/** 布局器 */
	private BorderLayout borderLayout = new BorderLayout();

	/** 选项列表 */
	private FindVideoPanel optionTable;
	
	/** “确定”按钮 */
	JButton okButton = new JButton(AppConfig.getResource("uimanager.ok"));
	
	/** “取消”按钮 */
	private JButton cancelButton = new JButton(AppConfig
			.getResource("uimanager.cancel"));

	/** 确认里为ture，取消或关闭则为false。 */
	boolean confirmed = false;

	/**
	 * 创建新对话框。
	 * 
	 * @param owner
	 *            父级窗体。
	 * @param title
	 *            标题。
	 * @param modal
	 *            是否模态。
	 * @param params
	 *            选项列表的数据。
	 */
	public ConfirmDialog(Frame owner, String title, boolean modal,
			Object[][] params) {
		// The parent is null and modality is fixed to true, so the owner and modal arguments have
		// no effect on the dialog.
		super((Frame) null, title, true);
		// Exceptions while building the content are rethrown unchecked; otherwise the dialog is
		// sized and centred below.
		try {

			// Closing through the window button disposes the dialog without touching confirmed, so
			// it stays false.
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.contentPanel.setLayout(this.borderLayout);
			this.getContentPane().add(this.contentPanel);

			this.optionTable = new FindVideoPanel(params);

			this.contentPanel.add(this.optionTable, BorderLayout.CENTER);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5,
					10));
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
			this.contentPanel.add(buttonPanel, BorderLayout.SOUTH);
			buttonPanel.setPreferredSize(new Dimension(50, 50));
			buttonPanel.add(this.okButton);
			this.okButton.setPreferredSize(new Dimension(100, 25));
			buttonPanel.add(this.cancelButton);
			this.cancelButton.setPreferredSize(new Dimension(100, 25));

			this.okButton.addActionListener(new DialogActionListener(this));
			this.cancelButton.addActionListener(new DialogActionListener(this));

			JRootPane pane = this.getRootPane();
			pane.registerKeyboardAction(new CloseDialogAction2(this),
					KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
					JComponent.WHEN_IN_FOCUSED_WINDOW);

			this.setResizable(false);
			this.pack();
		} catch (Exception e) {
			// Any failure while building the content becomes an unchecked IllegalStateException
			// that carries the cause.
			throw new IllegalStateException(e);
		}

		// The fixed 550 by 520 size replaces the size pack computed, and the window is centred
		// using these final dimensions.
		this.setSize(550, 520);
		AppConfig.centerWindow(this, this.getWidth(), this
				.getHeight());
	}

	/**
	 * 对话框是确认还是取消。
	 * 
	 * @return 如选了确定则为true。
	 */
	public final boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * 返回选取的文件或目录的绝对路径。
	 * 
	 * @return 绝对路径名称。
	 */
	public final String getSelection() {
		// Returns whatever the table has selected, whichever button was pressed, so callers should
		// check isConfirmed first.
		return this.optionTable.getSelectedPath();
	}

	/**
	 * 处理按钮动作：确定按钮记为已确认，然后关闭对话框。
	 * 
	 * @param event
	 *            动作事件。
	 */
	final void handleAction(ActionEvent event) {
		// Compared by identity: any other source, including the Cancel button, leaves confirmed
		// false.
		if (event.getSource() == this.okButton) {
			this.confirmed = true;
		}
		this.setVisible(false);
		this.dispose();
	}
}
