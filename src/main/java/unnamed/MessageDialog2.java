/*
 * Modal, non-resizable wait dialog that shows its message as one label per newline-separated line
 * and shows a wait cursor. Window events are not acted on. Construction lays out the labels, sizes
 * and centres the dialog, and starts a WaitThread on it. The worker thread is kept in a
 * package-visible field.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 不处理窗口事件的等待对话框
 */
public final class MessageDialog2 extends JDialog {

    /**
     * 工作线程引用。
     */
    Thread worker = null;

    /**
     * 消息。
     */
    private String message = "";

    /**
     * 宽度。
     */
    private int width = 350;

    /**
     * 高度。
     */
    private int height = 80;

    /**
     * 构造函数。
     */
    public MessageDialog2(Frame parent,
                          Thread worker, 
                          String title, 
                          String message, 
                          int width, 
                          int height) {
        super(parent, title, true);
        this.worker = worker;
        this.message = message;
        // The dialog always starts at 230 by 70, whatever width and height are passed in.
        this.width = 230;
        this.height = 70;
        layoutComponents();
    }

    /**
     * 处理事件。
     */
    @Override
    protected final void processWindowEvent(WindowEvent args) {
        // No event is passed to super, so closing and all other window events get no default
        // handling and reach no listeners.
        if (args.getID() == WindowEvent.WINDOW_CLOSING) {
            return;
        }
    }

    /**
     * 布局组件。
     */
    private void layoutComponents() {
        // 光标
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // 清除布局
        this.getContentPane().setLayout(null);
        ((JPanel)this.getContentPane()).setBorder(
            BorderFactory.createEmptyBorder(5, 10, 5, 10));

        // 拆分消息
        StringTokenizer tokenizer = new StringTokenizer(this.message, "\n");
        // index counts lines: the first sits at (10,4), and later lines are indented to x=30 at
        // y=10+15*index, so the second is at y=25 and the third at y=40.
        int index = 0;
        while (tokenizer.hasMoreElements()) {
            JLabel label = new JLabel(tokenizer.nextToken());
            this.getContentPane().add(label);
            if (index == 0) {
                label.setBounds(10, 4, this.width - 30, 20);
            } else {
                label.setBounds(30, 10 + (index) * 15, this.width - 30, 20);
            }
            index++;
        }

        // The height grows by 20 only once, so both two-line and three-line messages get a height
        // of 90.
        if (index > 1) {
            this.height += 20;
        }

        // 设置自身属性
        this.setResizable(false);
        this.setSize(this.width, this.height);
        // The size is set first so centring uses the final dimensions.
        AppConfig.centerWindow(this, this.width, this.height);

        // 加入检测线程
        new WaitThread(this).start();
    }
}
