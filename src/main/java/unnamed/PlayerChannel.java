package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The local command server of the player window (PlayerPanel's SocketClient, setting playerport),
 * made at login with the PlayManager: a client's packets {type, id, text} are played in the session
 * of its id (0 opens "params@#&&#@link@#&&#@volume@#&&#@mute", 4 seeks, 2 stops), and the platform
 * (TrayNotifier) hands that session's reports back to it as this channel's packets.
 */
public final class PlayerChannel extends CommandChannel implements ChangeListener {
    private PlayManager manager;

    public PlayerChannel(PlayManager manager) {
        this.manager = manager;
        addChangeListener(this);
    }

    /** A page to open at start (CommandChannel.reset) goes to the web player, as the tray menu's. */
    @Override
    public void showUrl(String url) {
        TrayMenu.openPlayer(url);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (!(e.getSource() instanceof Object[])) {
            return;
        }
        Object[] message = (Object[]) e.getSource();
        int type = ((Integer) message[0]).intValue();
        int id = ((Integer) message[1]).intValue();
        String text = (String) message[2];
        if (type == 0) {
            String[] fields = text.split("@#&&#@");
            SnsUrl url = new SnsUrl(fields.length > 1 ? fields[1] : "");
            // An empty or malformed link is dropped, as the other readers of a link do.
            if (!url.isValid() || fields.length < 4) {
                ServerConfig.logError("not an sns link: " + text);
                return;
            }
            manager.startPlay(url, id, fields[0], Integer.parseInt(fields[2]), Boolean.valueOf(fields[3]).booleanValue());
        } else if (type == 2) {
            manager.closeSession(id);
        } else if (type == 4) {
            manager.setSeekPosition(id, Integer.parseInt(text));
        }
    }
}
