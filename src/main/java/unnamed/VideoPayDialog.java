/*
 * Modal dialog that asks the user to confirm a charge for watching a video. showOrder fills in the
 * video name and md5, the charge item's name and price, stores the item, resets the countdown and
 * starts a one-second timer before showing the dialog. The OK button, the Cancel button and the
 * Escape key are wired to listener objects that receive this dialog. Confirming goes through
 * onConfirm to stopAndClose, which reports the stored order to the PayGateway. Closing the window
 * calls dismiss, which sets the gateway's level to 0.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;

/**
 * 视频收费对话框。
 */
public final class VideoPayDialog extends JDialog
{

	/**
	 * 对话框图标。
	 */
	private ImageIcon icon = AppConfig.getIcon("option/communionset.gif");

	/**
	 * 确认按钮。
	 */
	private JButton okButton;

	/**
	 * 取消按钮。
	 */
	private JButton cancelButton;

	private JLabel nameValue;

	private JLabel md5Value;

	private JLabel addressValue;

	private JLabel priceValue;

	private JLabel payModeValue;

	Timer countdownTimer;

	JLabel statusLabel;

	/**
	 * Reset to 10 each time showOrder runs. The dialog itself is handed to the timer's listener.
	 */
	int countdownLimit;

	PayGateway resultListener;

	/**
	 * Only used to build the notice text, so the value must be set before label3 is built.
	 */
	private int timeoutSeconds;

	/** The order shown, which 确定 confirms. */
	private ChargeItem order;

	public VideoPayDialog(Frame frame, String title, PayGateway listener)
	{
		super((Frame) null, title, true);
		this.okButton = new JButton("确定");
		this.cancelButton = new JButton(AppConfig.getResource("uimanager.cancel"));
		this.nameValue = new JLabel();
		this.md5Value = new JLabel();
		this.addressValue = new JLabel();
		this.priceValue = new JLabel();
		this.payModeValue = new JLabel();
		this.statusLabel = new JLabel();
		this.countdownLimit = 10;
		this.timeoutSeconds = 15;
		final VideoPayDialog dialog = this;
		JPanel panel = new JPanel();
		panel.setLayout(null);
		JLabel label = new JLabel(this.icon);
		panel.add(label);
		label.setBounds(10, 20, this.icon.getIconWidth(),
				this.icon.getIconHeight());
		JLabel label1 = new JLabel("您正在观看的视频信息如下，如果您想继续观看请按“确定”按钮，");
		panel.add(label1);
		label1.setBounds(50, 25, 440, 20);
		JLabel label2 = new JLabel("系统将收取视频观看费用，否则按“取消”按钮，系统不会收取您任");
		panel.add(label2);
		label2.setBounds(50, 45, 440, 20);
		JLabel label3 = new JLabel("何费用。如果" + this.timeoutSeconds
				+ "秒后您没有对收费作确定，系统将自动中止视频播放。");
		panel.add(label3);
		label3.setBounds(50, 65, 440, 20);
		JLabel label4 = new JLabel(AppConfig.getResource("com.iptv.rd.ui.name"));
		panel.add(label4);
		label4.setBounds(20, 110, 100, 20);
		panel.add(this.nameValue);
		this.nameValue.setBounds(140, 110, 300, 20);
		JLabel label5 = new JLabel("MD5：");
		panel.add(label5);
		label5.setBounds(20, 130, 100, 20);
		panel.add(this.md5Value);
		this.md5Value.setBounds(140, 130, 300, 20);
		JLabel label6 = new JLabel(AppConfig.getResource("com.iptv.rd.ui.address"));
		panel.add(label6);
		label6.setBounds(20, 150, 100, 20);
		panel.add(this.addressValue);
		this.addressValue.setBounds(140, 150, 300, 20);
		JLabel label7 = new JLabel("价格：");
		panel.add(label7);
		label7.setBounds(20, 170, 100, 20);
		panel.add(this.priceValue);
		this.priceValue.setBounds(140, 170, 300, 20);
		JLabel label8 = new JLabel("付费方式：");
		panel.add(label8);
		label8.setBounds(20, 190, 100, 20);
		panel.add(this.payModeValue);
		this.payModeValue.setBounds(140, 190, 300, 20);
		panel.add(this.statusLabel);
		this.statusLabel.setBounds(20, 230, 300, 20);
		panel.add(this.okButton);
		this.okButton.setBounds(240, 260, 100, 25);
		this.okButton.setMnemonic(AppConfig
				.getResource("com.iptv.rd.ui.auth_mnemonic").charAt(0));
		panel.add(this.cancelButton);
		this.cancelButton.setBounds(350, 260, 100, 25);
		this.getContentPane().add(panel);
		this.okButton.addActionListener(new PayConfirmListener(dialog));
		this.cancelButton.addActionListener(new PayCancelListener(dialog));
		JRootPane rootPane = dialog.getRootPane();
		rootPane.registerKeyboardAction(new DelegatingAction3(this),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.setResizable(false);
		this.setSize(500, 330);
		this.resultListener = listener;
		this.setLocation(AppConfig.centerPoint(this.getSize()));
		// The timer ticks every 1000 ms but starts only in showOrder.
		this.countdownTimer = new Timer(1000, new CountdownListener(this));
	}

	protected final void processWindowEvent(WindowEvent windowevent)
	{
		// 201 is WindowEvent.WINDOW_CLOSING, so closing the window dismisses the dialog before the
		// default handling runs.
		if (windowevent.getID() == 201)
		{
			dismiss();
		}
		super.processWindowEvent(windowevent);
	}

	/**
	 * Fills in the order, starts the countdown and shows the dialog.
	 */
	final void showOrder(ChargeItem item, SnsUrl url)
	{
		this.nameValue.setText(url.getName());
		this.md5Value.setText(url.getMd5());
		this.addressValue.setText(item.getName());
		this.priceValue.setText(String.valueOf(item.getPrice()));
		// The order must be stored here, because stopAndClose reads it.
		this.order = item;
		this.countdownLimit = 10;
		// The timer is started before setVisible because, on a modal dialog, setVisible blocks
		// until the dialog is hidden.
		this.countdownTimer.start();
		setVisible(true);
	}

	/**
	 * 取消选择。
	 */
	final void dismiss()
	{
		setVisible(false);
		// A level of 0 is reported whenever the dialog is dismissed.
		this.resultListener.setLevel(0);
	}

	/**
	 * 确定：确认所显示的订单。
	 */
	static void onConfirm(VideoPayDialog dialog)
	{
		dialog.stopAndClose();
	}

	/**
	 * 停止倒计时，关闭对话框并把订单的确认交给监听者（chargeConfirm.seam）。
	 */
	final void stopAndClose()
	{
		// The timer is stopped first so no further tick reaches the dialog after it is closed.
		this.countdownTimer.stop();
		setVisible(false);
		// The order is confirmed at its server, with its state as the type.
		this.resultListener.report(order.getName(), order.getId(), order.getKey(), order.state);
	}
}
