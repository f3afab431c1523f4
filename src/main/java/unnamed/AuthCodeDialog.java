package unnamed;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public final class AuthCodeDialog extends JDialog
{

    /**
     * 构造函数，用于显示SNS认证文件的授权码对话框。
     * 从SNS URL中提取MD5和文件名信息，构建UI框架，
     * 包含文件名称、MD5值、URL地址显示区域、授权码输入框、确认和取消按钮。
     *
     * @param owner  父窗口（未使用）
     * @param title  对话框标题
     * @param snsurl 文件的SNS URL
     * @param name   视频地址
     */
    public AuthCodeDialog(Frame owner, String title, SnsUrl snsurl, String name)
    {
        super((Frame)null, title, true);
        md5 = snsurl.getMd5();
        url = name;
        fileName = snsurl.getName();
        snsUrl = snsurl;
        AuthCodeDialog self = this;
        JTextArea textArea;
        (textArea = new JTextArea()).setBorder(null);
        textArea.setEditable(false);
        textArea.setBackground(self.getContentPane().getBackground());
        textArea.setLineWrap(true);
        messageArea = textArea;
        String videoSrc = VideoFileInfo.getTimeBaseUrl(name);
        String fileMd5 = self.md5;
        String urlName = self.fileName;
        JPanel centerPanel;
        (centerPanel = new JPanel()).setLayout(null);
        JLabel iconLabel = new JLabel(icon);
        centerPanel.add(iconLabel);
        iconLabel.setBounds(10, 20, icon.getIconWidth(), icon.getIconHeight());
        JLabel descLabel = new JLabel(AppConfig.getResource("com.iptv.rd.ui.url"));
        centerPanel.add(descLabel);
        descLabel.setBounds(60, 20, 300, 40);
        JLabel fileLabel = new JLabel(AppConfig.getResource("com.iptv.rd.ui.video"));
        centerPanel.add(fileLabel);
        fileLabel.setBounds(20, 75, 350, 20);
        JLabel nameDescLabel = new JLabel(AppConfig.getResource("com.iptv.rd.ui.name"));
        centerPanel.add(nameDescLabel);
        nameDescLabel.setBounds(20, 100, 100, 20);
        JLabel nameLabel = new JLabel(urlName);
        centerPanel.add(nameLabel);
        nameLabel.setBounds(140, 100, 300, 20);
        final String md5Txt = "MD5\uFF1A";
        JLabel md5DescLabel = new JLabel(md5Txt);
        centerPanel.add(md5DescLabel);
        md5DescLabel.setBounds(20, 120, 100, 20);
        JLabel md5Label = new JLabel(fileMd5);
        centerPanel.add(md5Label);
        md5Label.setBounds(140, 120, 300, 20);
        JLabel urlDescLabel = new JLabel(AppConfig.getResource("com.iptv.rd.ui.address"));
        centerPanel.add(urlDescLabel);
        urlDescLabel.setBounds(20, 140, 100, 20);
        JLabel urlLabel = new JLabel(videoSrc);
        centerPanel.add(urlLabel);
        urlLabel.setBounds(140, 140, 300, 20);
        JLabel passDescLabel = new JLabel(AppConfig.getResource("com.iptv.rd.ui.code"));
        centerPanel.add(passDescLabel);
        passDescLabel.setBounds(20, 170, 100, 20);
        final String passMnemonic = AppConfig.getResource("com.iptv.rd.ui.code_mnemonic");
        passDescLabel.setDisplayedMnemonic(passMnemonic.charAt(0));
        passDescLabel.setLabelFor(self.codeField);
        centerPanel.add(self.codeField);
        self.codeField.setBounds(140, 170, 270, 25);
        self.codeField.getDocument().addDocumentListener(new DocumentChangeListener3(self));
        centerPanel.add(self.messageArea);
        self.messageArea.setBounds(20, 200, 380, 55);
        self.messageArea.setForeground(Color.red);
        centerPanel.add(self.authButton);
        self.authButton.setBounds(220, 260, 100, 25);
        self.authButton.setMnemonic(AppConfig.getResource("com.iptv.rd.ui.auth_mnemonic").charAt(0));
        centerPanel.add(self.cancelButton);
        self.cancelButton.setBounds(330, 260, 80, 25);
        self.getContentPane().add(centerPanel);
        self.authButton.addActionListener(new AuthButtonListener(self));
        self.cancelButton.addActionListener(new CancelButtonListener(self));
        self.codeField.addActionListener(new CodeFieldListener(self));
        JRootPane rootPane;
        (rootPane = self.getRootPane()).registerKeyboardAction(new EscapeKeyAction(self), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 2);
        self.setResizable(false);
        self.setSize(440, 330);
        self.setLocation(AppConfig.centerPoint(self.getSize()));
    }

    public final boolean isCancelled()
    {
        return cancelled;
    }

    @Override
    protected final void processWindowEvent(WindowEvent we)
    {
        if (we.getID() == 201)
        {
            aborted = true;
            cancelled = true;
            if (checkThread != null && checkThread.isAlive())
                checkThread.interrupt();
        }
        super.processWindowEvent(we);
    }

    public final void cancelAuth()
    {
        aborted = true;
        if (checkThread != null && checkThread.isAlive())
            try
            {
                checkThread.interrupt();
                return;
            }
            catch (Exception _ex)
            {
                return;
            }
    }

    public final byte[] getAuthData()
    {
        return authData;
    }

    /**
     * 清除提示信息。
     */
    static void clearMessage(AuthCodeDialog dialog)
    {
        if (dialog.messageArea.getText().length() > 0)
        {
            dialog.messageArea.setText("");
        }
    }

    /**
     * 校验输入的验证码，并启动认证线程。
     */
    static void submitCode(AuthCodeDialog dialog)
    {
        String code;
        if ((code = dialog.codeField.getText().trim()).length() == 0)
        {
            dialog.messageArea.setForeground(Color.red);
            dialog.messageArea.setText("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801\uff01");
            dialog.codeField.setCaretPosition(code.length());
            dialog.codeField.requestFocus();
            return;
        }
        dialog.codeField.setEnabled(false);
        dialog.authButton.setEnabled(false);
        dialog.messageArea.setForeground(Color.blue);
        dialog.messageArea.setText(AppConfig.getResource("com.iptv.rd.ui.wait"));
        String user = System.getProperty("snsuser").toLowerCase().trim();
        String authCode = dialog.codeField.getText().trim();
        dialog.decryptor = new RemoteAuthFetcher(dialog.url, dialog.snsUrl, user, authCode);
        dialog.checkThread = new PasswordCheckThread(dialog);
        dialog.checkThread.start();
    }

    /**
     * 标记为取消并关闭对话框。
     */
    static void closeDialog(AuthCodeDialog dialog)
    {
        dialog.cancelled = true;
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * 恢复输入状态，并根据返回码显示错误信息。
     */
    static void showFailure(AuthCodeDialog dialog, String result)
    {
        dialog.authButton.setEnabled(true);
        dialog.codeField.setEnabled(true);
        dialog.codeField.setText("");
        dialog.codeField.setCaretPosition(dialog.codeField.getText().length());
        dialog.codeField.requestFocus();
        String code;
        String message = (code = result.trim()).equals("0") ? "\u8bc1\u4e66\u8fc7\u671f\uff01"
                : code.equals("1") ? "\u8bc1\u4e66\u65e0\u6548\uff01"
                : code.equals("2") ? "\u6570\u5b57\u7b7e\u660e\u4e0d\u7b26\uff01"
                : code.equals("3")
                ? "\u8ba4\u8bc1\u4e2d\u5fc3\u4e0d\u5b58\u5728\u8be5\u7535\u5f71\u7684\u89e3\u5bc6\u6570\u636e\uff01"
                : code.equals("4") ? "\u9a8c\u8bc1\u7801\u65e0\u6548\uff01" : "\u8ba4\u8bc1\u5931\u8d25\uff1a" + code;
        dialog.messageArea.setForeground(Color.red);
        dialog.messageArea.setText(message);
    }

    private ImageIcon icon = AppConfig.getIcon("option/communionset.gif");
    JTextField codeField = new JTextField();
    JButton authButton;
    private JButton cancelButton;
    Decryptor decryptor;
    PasswordCheckThread checkThread;
    byte authData[];
    private String md5;
    String url;
    private String fileName;
    boolean aborted;
    SnsUrl snsUrl;
    boolean cancelled;
    JTextArea messageArea;

    {
        authButton = new JButton(AppConfig.getResource("com.iptv.rd.ui.auth"));
        cancelButton = new JButton(AppConfig.getResource("uimanager.cancel"));
        decryptor =  null;
        checkThread = null;
        authData = null;
        aborted = false;
        cancelled = false;
    }
}
