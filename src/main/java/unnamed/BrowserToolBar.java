/*
 * Builds a browser-style navigation strip with three parts: back and forward buttons placed by
 * hand on the left, a stretching address field in the centre, and refresh and stop buttons on the
 * right, all over a painted gradient. Each button and the address field gets a listener object
 * built with this toolbar. The package-private action methods pass each request to the
 * PlayerControl given to the constructor and then give focus back to it. The owner keeps the
 * toolbar in step through the setXxxEnabled, setUrl and focusUrl methods. Back and forward start
 * disabled.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public final class BrowserToolBar extends JPanel {
    private JButton b_back, b_forward, b_stop;
    JButton b_refresh;
    JTextField  addressField;
    int scrollOffset = 0;
    int clickCount = 0;

    /**
     * createButton reads these arrays by index: 0 normal, 1 rollover, 2 pressed, 3 disabled. So
     * every icon array must hold at least four paths.
     */
    private String[] curIcon = {"app/browser/back.png",
                                "app/browser/back1.png",
                                "app/browser/back2.png",
                                "app/browser/back3.png"};
    private String[] nextIcon = {"app/browser/next.png",
                                "app/browser/next1.png",
                                "app/browser/next2.png",
                                "app/browser/next3.png"};
    String[] reloadIcon = {"app/browser/ref.png",
                                "app/browser/ref1.png",
                                "app/browser/ref2.png",
                                "app/browser/ref3.png"}; 
    String[] gourlIcon = {"app/browser/gourl.png",
                                "app/browser/gourl1.png",
                                "app/browser/gourl2.png",
                                "app/browser/gourl3.png"}; 
    private String[] stopIcon = {"app/browser/stop.png",
                                "app/browser/stop1.png",
                                "app/browser/stop2.png",
                                "app/browser/stop3.png"}; 
    /**
     * Receives every navigation request. It is stored without a null check, so each action method
     * needs it to be non-null.
     */
    PlayerControl browserActionListener;

    public BrowserToolBar(PlayerControl actionListener) {
        this.browserActionListener = actionListener;
        setLayout(new BorderLayout());

        b_back = createButton(curIcon);
        b_forward = createButton(nextIcon);
        b_stop = createButton(stopIcon);
        b_refresh = createButton(reloadIcon);

        JPanel navPanel;
        navPanel = new JPanel();
        // With a null layout, children are placed only by setBounds. The preferred size set below
        // is therefore the only width BorderLayout gives this strip.
        navPanel.setLayout(null);
        navPanel.setOpaque(false);
        add(navPanel, BorderLayout.WEST);
        navPanel.add(b_back);
        navPanel.add(b_forward);
        b_back.setEnabled(false);
        b_forward.setEnabled(false);
        // x1 is a running x coordinate. For example, with 24-pixel buttons, back sits at 10 and
        // forward at 34, and the panel becomes 10+24+24+5 = 63 wide.
        int x1 = 10;
        b_back.setBounds(x1, 8, b_back.getPreferredSize().width, 
            b_back.getPreferredSize().height);        
        x1 += b_back.getPreferredSize().width;
        b_forward.setBounds(x1, 8, b_forward.getPreferredSize().width, 
            b_forward.getPreferredSize().height);  

        x1 += b_forward.getPreferredSize().width + 5;
        navPanel.setPreferredSize(new Dimension(x1, 25));


        JPanel gotoPanel = new JPanel(new BorderLayout());
        // The 9-pixel top and 7-pixel bottom padding lines the 25-pixel field up with the buttons,
        // which are placed at y = 8.
        gotoPanel.setBorder(BorderFactory.createEmptyBorder(9, 0, 7, 0));
        gotoPanel.setOpaque(false);

        addressField = new JTextField();
        // The width of 10 is only a hint, because the CENTER slot stretches the field across
        // whatever width the two side panels leave.
        addressField.setPreferredSize(new Dimension(10, 25));
        gotoPanel.add(addressField);

        add(gotoPanel, BorderLayout.CENTER);

        JPanel panel2 = new JPanel();
        panel2.setLayout(null);
        panel2.setOpaque(false);
        add(panel2, BorderLayout.EAST);

        panel2.add(b_refresh);
        panel2.add(b_stop);
    
    	// The right panel uses the same running-x scheme as the left one but starts at 5, so its
    	// width is 5 + refresh + stop + 5.
    	int x11 = 5;
        b_refresh.setBounds(x11, 8, b_refresh.getPreferredSize().width, 
            b_refresh.getPreferredSize().height);        
        x11 += b_refresh.getPreferredSize().width;
        b_stop.setBounds(x11, 8, b_stop.getPreferredSize().width, 
            b_stop.getPreferredSize().height);
        x11 += b_stop.getPreferredSize().width + 5;
        panel2.setPreferredSize(new Dimension(x11, 25));
        // ----- attach actionListener to button --------------------------------------------
        b_forward.setToolTipText("前进");
        b_forward.addActionListener(new ForwardButtonListener(this));

        b_back.setToolTipText("返回");
        b_back.addActionListener(new BackButtonListener(this));

        b_stop.setToolTipText("停止 (Esc)");
        b_stop.addActionListener(new StopButtonListener(this));

        b_refresh.setToolTipText("刷新 (F5)");
        b_refresh.addActionListener(new RefreshButtonListener(this));

        addressField.setBorder(BorderFactory.createLineBorder(new Color(0x305e96)));
        // The address field gets action, key, mouse and two focus listeners. Each is built with
        // this toolbar, so they can act on its buttons and field.
        AddressActionListener addressActionListener = new AddressActionListener(this);
        addressField.setFont(AppConfig2.getInstance().getFont("WebToolPane"));
        addressField.addActionListener(addressActionListener);
        addressField.addKeyListener(new GotoButtonKeyListener(this));
        addressField.addFocusListener(new RefreshButtonFocusListener(this));
        addressField.addMouseListener(new UrlMouseListener(this));

        addressField.addFocusListener(new SelectionFocusHandler(this));
    }

    public final void setBackEnabled(boolean b) {
        b_back.setEnabled(b);
    }

    public final void setForwardEnabled(boolean b) {
        b_forward.setEnabled(b);
    }

    public final void setRefreshEnabled(boolean b) {
        b_refresh.setEnabled(b);
    }

    public final void setStopEnabled(boolean b) {
        b_stop.setEnabled(b);
    }

    public final void setUrl(String url) {
        addressField.setText(url);
    }

    /**
     * The caret moves to 0 after focus is requested, so a long URL shows from its start.
     */
    public final void focusUrl() {
        addressField.requestFocus();
        addressField.setCaretPosition(0);
    }

    /**
     * Preferred size comes from the normal icon, so icons[0] must load or getIcon() returns null
     * here. The custom UI and the turned-off border leave only the icon images visible.
     */
    private JButton createButton(String[] icons) {
        // ----- Create button icon ---------------------------------------------------------
        JButton button = new JButton();
        button.setBorder(null);
        button.setOpaque(false);
        button.setBorderPainted(false);
        button.setUI(new CustomButtonUI(this));
        button.setIcon(AppUtils.loadImage(icons[0]));
        button.setRolloverIcon(AppUtils.loadImage(icons[1]));
        button.setPressedIcon(AppUtils.loadImage(icons[2]));
        button.setDisabledIcon(AppUtils.loadImage(icons[3]));
        button.setPreferredSize(new Dimension(button.getIcon().getIconWidth(),
                button.getIcon().getIconHeight()));

        return button;
    }

    /**
     * Painted after super so the gradient covers the default background. It is cyclic, white at
     * the top to light blue at the bottom, and a grey line marks the bottom edge. The child panels
     * are non-opaque, so it shows through them.
     */
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        int width = getWidth();
        int height = getHeight();

        GradientPaint gradient = new GradientPaint(0, 0, Color.white,
                   0, height, new Color(0xdeeef8), true);
        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(gradient);
        g2.fillRect(0, 0, width, height);
        g2.setColor(new Color(0xb2b2b2));
        g2.drawLine(0, height-1, width, height-1);        
    }

    /**
     * Forward is sent to the control as play; back below is sent as resume. Each action then
     * returns focus to the control.
     */
    void forward() {
        browserActionListener.play();
        browserActionListener.requestFocus();
    }

    void back() {
        browserActionListener.resume();
        browserActionListener.requestFocus();
    }

    void stop() {
        browserActionListener.stop();
        browserActionListener.requestFocus();
    }

    // the refresh button doubles as a "go to" button while its tooltip says so
    void refreshOrGo() {
        // The mode is chosen by the tooltip text. If it contains "转至", the field's text is loaded
        // as a URL; otherwise the current view is refreshed. With the tooltip set in the
        // constructor, the refresh branch runs.
        if (b_refresh.getToolTipText().indexOf("转至") >= 0) {
            browserActionListener.updateUrl(addressField.getText());
        } else {
            browserActionListener.refreshView();
        }
        browserActionListener.requestFocus();
    }

    void goToAddress() {
        browserActionListener.updateUrl(addressField.getText());
        browserActionListener.requestFocus();
    }

    /**
     * && binds tighter than ||, so the whole text is selected on any right click or on a left
     * double click. applyEnabled(addressField, false) runs on every click, selected or not.
     */
    void addressClicked(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)
                || event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(event)) {
            addressField.setSelectionStart(0);
            addressField.setSelectionEnd(addressField.getText().length());
        }
        browserActionListener.applyEnabled(addressField, false);
    }
}
