package unnamed;

import java.awt.Font;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The volume popup: a vertical slider (volume 0-100, loud at the top) and a mute check box. The
 * panel is painted by VolumeOverlay; the user's changes go to the ProgressAware.
 */
@SuppressWarnings("serial")
public final class OptionPanel extends JPanel {

    public static final int WIDTH = 80;
    public static final int HEIGHT = 136;
    private static final int TRACK_TOP = 30;
    private static final int TRACK_BOTTOM = HEIGHT - 34;
    private static final int KNOB_W = 24;
    private static final int KNOB_H = 9;

    private final ProgressAware listener;
    /** the slider track, drawn dashed while the mouse is over the panel */
    Shape outline;
    Rectangle2D.Double knob;
    boolean dashed;
    Font font;
    JCheckBox checkBox;
    /** set while a platform value is being shown, so it is not sent back */
    boolean loading;
    boolean changed;
    private int volume;
    private int mute;
    private int channel;

    public OptionPanel(ProgressAware listener) {
        super(null);
        this.listener = listener;
        setOpaque(false);
        font = AppConfig2.getInstance().getFont("TrayIconButton_Font");
        outline = new RoundRectangle2D.Double(WIDTH / 2 - 3, TRACK_TOP, 6, TRACK_BOTTOM - TRACK_TOP, 4, 4);
        knob = new Rectangle2D.Double(WIDTH / 2 - KNOB_W / 2, TRACK_BOTTOM - KNOB_H / 2, KNOB_W, KNOB_H);
        checkBox = new JCheckBox();
        checkBox.setOpaque(false);
        checkBox.setFocusable(false);
        checkBox.setBounds(WIDTH / 2 - 34, HEIGHT - 24, 20, 20);
        checkBox.addItemListener(new SelectionListener2(this));
        add(checkBox);
        VolumeOverlay overlay = new VolumeOverlay(this);
        overlay.setBounds(0, 0, WIDTH, HEIGHT);
        add(overlay);
        addMouseListener(new MousePressListener(this));
        MouseAdapter hover = new MouseAdapter() {
            public void mouseDragged(MouseEvent e) {
                moveKnob(e);
            }

            public void mouseEntered(MouseEvent e) {
                dashed = true;
                repaint();
            }

            public void mouseExited(MouseEvent e) {
                dashed = false;
                repaint();
            }
        };
        addMouseListener(hover);
        addMouseMotionListener(hover);
    }

    /**
     * Shows the platform's volume values.
     */
    public final void setProgress(int volume, int mute, int channel) {
        this.volume = Math.max(0, Math.min(100, volume));
        this.mute = mute;
        this.channel = channel;
        knob.y = TRACK_BOTTOM - (TRACK_BOTTOM - TRACK_TOP) * this.volume / 100.0 - KNOB_H / 2.0;
        repaint();
    }

    /**
     * Shows the platform's mute state.
     */
    public final void setMuted(boolean muted) {
        loading = true;
        checkBox.setSelected(muted);
        loading = false;
        repaint();
    }

    final int getVolume() {
        return volume;
    }

    /**
     * The user pressed or dragged on the slider: the knob follows and the volume is sent.
     */
    final void moveKnob(MouseEvent e) {
        int y = Math.max(TRACK_TOP, Math.min(TRACK_BOTTOM, e.getY()));
        changed = true;
        setProgress(100 * (TRACK_BOTTOM - y) / (TRACK_BOTTOM - TRACK_TOP), mute, channel);
        listener.setProgress(volume, mute, channel);
    }

    /**
     * The user switched mute.
     */
    final void requestMute(boolean muted) {
        listener.setMuted(muted);
    }
}
