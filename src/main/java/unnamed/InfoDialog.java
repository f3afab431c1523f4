/*
 * Shows query text in a fixed 600 by 490 dialog with refresh and close buttons. showText stores
 * the text together with the keys it came from. refreshText runs the query again through
 * InfoProvider with those keys and replaces the text. showReport chains creation, the first query
 * and display for a single key.
 */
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
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public final class InfoDialog extends JDialog
{
    private JButton closeButton;
    private JButton refreshButton;

    JTextArea textArea;
    String filterKey;
    String queryKey;

    public InfoDialog(Frame f, String title, boolean modal)
    {
    	// The dialog is modal, so setVisible(true) on it blocks the caller until it is hidden or
    	// disposed.
    	super(f, title, true);
    	JPanel p;
    	BorderLayout bl;
    	JScrollPane scrollPane = null;
    	p = new JPanel();
    	bl = new BorderLayout();
    	closeButton = new JButton("关闭");
    	refreshButton = new JButton("刷新");
    	textArea=new JTextArea();
    	try
    	{
			// If any layout step throws, the stack trace is printed and construction goes on, so
			// the dialog may be only partly built.
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			scrollPane = new JScrollPane(textArea);
			getContentPane().add(scrollPane, BorderLayout.CENTER);
			FlowLayout fl = new FlowLayout(FlowLayout.RIGHT);
			fl.setHgap(10);
			fl.setVgap(10);
			JPanel p1 = new JPanel(fl);
			p1.add(refreshButton);
			p1.add(closeButton);
			refreshButton.setPreferredSize(new Dimension(100, 25));
			closeButton.setPreferredSize(new Dimension(100, 25));
			getContentPane().add(p1, BorderLayout.SOUTH);
			p1.setPreferredSize(new Dimension(100,50));
			p1.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
			setResizable(false);
			closeButton.addActionListener(new CloseListener(this));
			refreshButton.addActionListener(new RefreshListener(this));
			pack();
			// This runs after pack(), so the fixed size replaces the packed one, and with
			// setResizable(false) the user cannot change it.
			this.setSize(600, 490);
		} 
    	catch (Exception e)
		{
			e.printStackTrace();

		}
		
		// Escape fires whenever the dialog window has focus, whichever child holds it, and is
		// handled by an action that is given this dialog.
		this.getRootPane().registerKeyboardAction(new DelegatingAction(this),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		}

    public final void showText(String text,String tmpFilterKey,String tmpQueryKey)
    {
    	textArea.setText(text);
    	filterKey = tmpFilterKey;
    	queryKey = tmpQueryKey;
    }

    /** Opens a centred modal dialog with the report InfoProvider gives for the key; 刷新 reads it again. */
    static void showReport(String title, String queryKey)
    {
    	InfoDialog dialog = new InfoDialog(null, title, true);
    	dialog.showText(InfoProvider.getInstance().query(queryKey), null, queryKey);
    	AppConfig.centerWindow(dialog, dialog.getWidth(), dialog.getHeight());
    	dialog.setVisible(true);
    }

    static void closeDialog(InfoDialog dialog)
    {
    	dialog.setVisible(true);
    	dialog.dispose();
    }

    static void refreshText(InfoDialog dialog)
    {
    	String text;
    	// A null filterKey, which is what showReport stores, selects the one-argument query on
    	// queryKey alone; otherwise both keys go to the two-argument query.
    	if (dialog.filterKey == null)
    	{
    		text = InfoProvider.getInstance().query(dialog.queryKey);
    	}
    	else
    	{
    		text = InfoProvider.getInstance().query(dialog.filterKey, dialog.queryKey);
    	}
    	dialog.textArea.setText(text);
    }
}
