/*
 * Hosts a media player view with a URL bar above it and playback controls plus an info line below,
 * and talks to a player back end through a SocketClient. Outgoing requests are packets made of a
 * command code, the view's handle and a byte payload. Incoming messages are handled in
 * handleMessage as a type code plus text whose parts are split by the separator string. A state
 * field tracks idle (0) versus playing (3); it gates which seek and media-id requests are sent.
 * Info label updates go through invokeLater, while slider changes are made directly on the calling
 * thread.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class PlayerPanel extends JPanel {
    private PlayerControlPanel controlPanel;
    private PlayerView view;
    private InfoPanel infoPanel;
    private UrlBar urlBar;
    private SocketClient client;
    /**
     * Outgoing command codes, and below them the codes of incoming message types that
     * handleMessage recognizes.
     */
    private int openCommand = 0;
    private int mediaIdCommand = 2;
    int controlCommand = 3;
    private int seekCommand = 4;
    private int rangeMessage = 30;
    private int progressTextMessage = 31;
    private int playingMessage = 32;
    private int positionMessage = 38;
    private int playStateMessage = 51;
    /**
     * Joins the fields of outgoing requests and splits the fields of incoming messages.
     */
    private static String separator = "@#&&#@";
    private static int playingState = 3;
    private static int idleState = 0;
    /**
     * 0 when idle, playingState (3) after a playing message.
     */
    private int state = 0;
    private String mediaId = null;
    private String url = null;

    public PlayerPanel() {
        this.setLayout(new BorderLayout());
        this.view = new PlayerView();
        this.urlBar = new UrlBar();
        this.add(this.urlBar, "North");
        this.add(this.view, "Center");
        JPanel bottom = new JPanel(new BorderLayout());
        this.client = new SocketClient(this);
        this.controlPanel = new PlayerControlPanel(new ServiceRegistry(this));
        bottom.add(this.controlPanel, "Center");
        (this.infoPanel = new InfoPanel()).setPreferredSize(new Dimension(100, 25));
        bottom.add(this.infoPanel, "South");
        this.add(bottom, "South");
    }

    protected final int getPosition() {
        // Returns the view's handle, the same value sent as the second argument of every packet.
        return this.view.getHandle();
    }

    protected final void flush() {
        this.sendMediaId();
        // The media id goes out before the close request, and only if a track is still marked as
        // playing.
        this.client.requestClose();
    }

    public final void loadUrl() {
        UrlBar bar;
        this.url = (bar = this.urlBar).urlField.getText().trim();
        String text = this.url;
        int start;
        String id;
        // The id is the text between "id=" and the next ";". For example, "a?id=42;b" gives "42";
        // a URL without "id=" or without a ";" after it leaves the id null.
        if ((start = text.indexOf("id=")) < 0) {
            id = null;
        } else {
            int end;
            if ((end = text.indexOf(";", start + 1)) < 0) {
                id = null;
            } else {
                id = text.substring(start + 3, end);
            }
        }
        this.mediaId = id;
        String request = "aaahttp://www.video.example" + separator + this.url + separator + "50" + separator + "false";
        // The payload joins a fixed prefix with the URL, "50" and "false", separated by the
        // separator, and is sent with command code 0.
        this.client.sendPacket(0, this.view.getHandle(), request.getBytes());
    }

    public final void sendMediaId() {
        if (this.state == playingState) {
            // State is cleared before sending, so a second call sends nothing until another
            // playing message arrives.
            this.state = 0;
            // A missing id is sent as an empty payload.
            this.client.sendPacket(this.mediaIdCommand, this.view.getHandle(),
                    (this.mediaId != null ? this.mediaId : "").getBytes());
        }

    }

    public final void seekTo(int seconds) {
        System.err.println(" 开始seek-0000 " + seconds);
        // Seeks are dropped while idle; the seconds are sent as decimal text.
        if (this.state != 0) {
            this.client.sendPacket(this.seekCommand, this.view.getHandle(), Integer.toString(seconds).getBytes());
        }
    }

    public final void handleMessage(int type, String message) {
        if (type == this.rangeMessage) {
            System.err.println(" -----------------------sss");
            // The text before the separator is the duration. It is parsed as a long but narrowed
            // to int for the slider range, and a message with no separator, or with an empty part
            // before it, makes the parse throw NumberFormatException.
            String head = beforeSeparator(message);
            String rest = afterSeparator(message);
            long duration = Long.parseLong(head);
            InfoPanel info = this.infoPanel;
            SwingUtilities.invokeLater(new BufferingStatusUpdater(info, rest));
            this.controlPanel.setRange(0, (int) duration);
        } else if (type == this.playingMessage) {
            String rest = afterSeparator(message);
            this.state = playingState;
            InfoPanel info = this.infoPanel;
            SwingUtilities.invokeLater(new PlayingStatusUpdater(info, rest));
            PlayerControlPanel controls = this.controlPanel;
            // The slider stays disabled until playback starts, so a user cannot seek before then.
            controls.progressSlider.setEnabled(true);
        } else {
            int second;
            String rest;
            int first;
            String head;
            if (type == this.positionMessage) {
                head = beforeSeparator(message);
                rest = afterSeparator(message);
                // Two integers split at the separator, e.g. "12" + separator + "300" gives 12 and
                // 300. Both go to the info panel and to the control panel's position update.
                first = Integer.parseInt(head);
                second = Integer.parseInt(rest);
                InfoPanel info = this.infoPanel;
                SwingUtilities.invokeLater(new ProgressRatioUpdater(info, first, second));
                this.controlPanel.updatePosition(first, second);
            } else if (type == this.progressTextMessage) {
                head = beforeSeparator(message);
                rest = afterSeparator(message);
                // Only the leading part is numeric; the rest is passed on as text.
                first = Integer.parseInt(head);
                InfoPanel info = this.infoPanel;
                SwingUtilities.invokeLater(new ProgressTextUpdater(info, first, rest));
            } else if (type == this.playStateMessage && (second = Integer.parseInt(message)) == 0) {
                System.err.println("收到SNS SNS_WEB_CHANGEPLAYSTATE 停止了-------");
                InfoPanel info = this.infoPanel;
                SwingUtilities.invokeLater(new ResetPlayerLabels(info));
                PlayerControlPanel controls = this.controlPanel;
                controls.progressSlider.setValue(0);
                // Resets the slider to 0 and disables it, so no seek is possible until the next
                // playing message.
                controls.progressSlider.setEnabled(false);
                this.state = 0;
            }

        }
    }

    /**
     * Returns null when the separator is missing or at position 0, so an empty leading part also
     * gives null.
     */
    private static String beforeSeparator(String text) {
        int index;
        if ((index = text.indexOf(separator)) > 0) {
            return text.substring(0, index);
        } else {
            return null;
        }
    }

    /**
     * Returns everything after the first separator, which may be empty; returns null when the
     * separator is missing.
     */
    private static String afterSeparator(String text) {
        int index;
        if ((index = text.indexOf(separator)) < 0) {
            return null;
        } else {
            return text.substring(index + separator.length());
        }
    }
}
