package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

/**
 * The test player panel against the local status server, on the loopback port its client uses.
 */
public class PlayerPanelTest {

    @Test
    public void panelGreetsServerAndSeeksOnceToldItPlays() throws Exception {
        ServerConfig.setProperty("playerport", "8992");
        final BlockingQueue received = new ArrayBlockingQueue(50);
        CommandChannel channel = new CommandChannel() {
            @Override
            public void showUrl(String url) {
            }
        };
        channel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                received.offer(e.getSource());
            }
        });
        channel.start();
        AppSettings2.getInstance().setSizeLocked(true);
        PlayerPanel panel = new PlayerPanel();
        Object[] hello = (Object[]) received.poll(10, TimeUnit.SECONDS);
        assertNotNull(hello);
        int id = ((Integer) hello[1]).intValue();
        assertArrayEquals(new Object[] { 3, id, "" }, hello);
        // seeks are dropped until the server reports playing (message 32)
        panel.seekTo(42);
        channel.putEntry(0, "movie", id);
        Object[] seek = null;
        for (int i = 0; i < 25 && seek == null; i++) {
            seek = (Object[]) received.poll(200, TimeUnit.MILLISECONDS);
            if (seek == null) {
                panel.seekTo(42);
            }
        }
        assertArrayEquals(new Object[] { 4, id, "42" }, seek);
    }
}
