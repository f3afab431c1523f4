package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public final class MessageDialog extends JDialog {
    private JButton closeButton = null;
    private JTextArea textArea = null;

    public MessageDialog(Frame frame, String title, boolean modal) {
        // Always modal, so showAndDispose blocks in setVisible until the dialog closes.
        super(frame, title, true);
        JPanel mainPanel = new JPanel();
        BorderLayout borderLayout = new BorderLayout();
        this.closeButton = new JButton("\u5173\u95ed");
        this.textArea = new JTextArea();
        // A failure during layout is swallowed and leaves the dialog partly built.
        try {
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            JScrollPane sclPane = new JScrollPane(this.textArea);
            getContentPane().add(sclPane, BorderLayout.CENTER);
            JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,5,10));
            btnPanel.add(this.closeButton);
            this.closeButton.setPreferredSize(new Dimension(100, 25));
            getContentPane().add(btnPanel, BorderLayout.SOUTH);
            btnPanel.setPreferredSize(new Dimension(100, 50));
            btnPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));

            this.setResizable(false);
            this.closeButton.addActionListener(new CloseButtonAction(this));
            this.pack();
            // Set after pack, so the dialog is 600 by 490 regardless of its content.
            this.setSize(600, 490);
        } catch (Exception ex) {
        }
        // Registered outside the try, so Escape works even after a layout failure and whichever
        // child has focus.
        this.getRootPane().registerKeyboardAction(new EscapeKeyAction(this),
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    public void setMessage(String msg) {
        this.textArea.setText(msg);
    }

    // 模态显示，关闭后释放窗口
    void showAndDispose() {
        setVisible(true);
        dispose();
    }
}
