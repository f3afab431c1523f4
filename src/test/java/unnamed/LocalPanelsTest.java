package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The task table, destination picker, encrypted-file viewer and playlist editor on files the test writes.
 */
public class LocalPanelsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String SNSID = "A123456789012345678901234567890123456789012345678901234567890123456".substring(0, 66);

    @Test
    public void taskTableLoadsTaskFilesAndShowsTheirStatus() throws Exception {
        File task = this.tmp.newFile("task1.xml");
        FileOutputStream out = new FileOutputStream(task);
        out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><config><channel name_channel=\"news\">"
                + "<snsconfig snsmd5=\"abc\" start_time_snsconfig=\"08:00:00\" finish_time_snsconfig=\"23:59:59\"/>"
                + "<sync_source read_time_interval=\"100\" data_keep_time=\"150000\"/></channel>"
                + "<capture><av_source type=\"0\"/></capture></config>").getBytes("UTF-8"));
        out.close();
        File other = this.tmp.newFile("notes.txt");
        XmlTableModel model = new XmlTableModel();
        TaskTable table = new TaskTable(model);
        table.loadXmlFiles(new File[] { task, other, task });
        assertEquals(1, table.getRowCount());
        assertEquals("news", model.getValueAt(0, 1));
        assertEquals("电视", model.getValueAt(0, 4));
        // no sources in the file
        assertEquals("同步源或中转源不存在！", model.getValueAt(0, 8));
    }

    @Test
    public void destinationPickerSavesAddedAndDeletedDestinations() throws Exception {
        File store = new File(this.tmp.getRoot(), "distributePeer.dat");
        final List removed = new ArrayList();
        DestinationListener listener = new DestinationListener() {
            public void destinationSelected(ServerAddress a) {
            }

            public void destinationModified(ServerAddress a) {
            }

            public void destinationRemoved(ServerAddress a) {
                removed.add(a);
            }
        };
        DestinationDialog dialog = new DestinationDialog(null, "增加分发地址", true);
        dialog.setAddress(new ServerAddress("peer", "10.0.0.9", 9999, SNSID));
        DestinationDialog.confirm(dialog);
        assertFalse("port out of range", dialog.isConfirmed());
        dialog.setAddress(new ServerAddress("peer", "10.0.0.9", 8800, SNSID));
        DestinationDialog.confirm(dialog);
        assertTrue(dialog.isConfirmed());

        DestinationPanel first = new DestinationPanel(listener, new DistributeContext(null));
        useStore(first, store);
        // as addDestination does: combo events are ignored while the panel changes the list
        first.actionState = -1;
        first.replaceItem(dialog.getAddress(), dialog.getAddress());
        first.actionState = 0;

        DestinationPanel second = new DestinationPanel(listener, new DistributeContext(null));
        useStore(second, store);
        second.loadDestinations();
        assertEquals(1, second.targetCombo.getItemCount());
        ServerAddress loaded = (ServerAddress) second.targetCombo.getItemAt(0);
        assertEquals(8800, loaded.getPort());

        DestinationPanel.deleteDestination(second);
        assertEquals(1, removed.size());
        DestinationPanel third = new DestinationPanel(listener, new DistributeContext(null));
        useStore(third, store);
        third.loadDestinations();
        assertEquals(0, third.targetCombo.getItemCount());
    }

    @Test
    public void destinationGivenANewPeerIdIsKeptOnce() throws Exception {
        File store = new File(this.tmp.getRoot(), "distributePeer.dat");
        DestinationPanel first = new DestinationPanel(null, new DistributeContext(null));
        useStore(first, store);
        ServerAddress old = new ServerAddress("peer", "10.0.0.9", 8800, SNSID);
        String newId = "B" + SNSID.substring(1);
        // as addDestination and then modifyDestination do
        first.actionState = -1;
        first.replaceItem(old, old);
        first.replaceItem(old, new ServerAddress("peer", "10.0.0.9", 8800, newId));
        first.actionState = 0;

        DestinationPanel second = new DestinationPanel(null, new DistributeContext(null));
        useStore(second, store);
        second.loadDestinations();
        assertEquals(1, second.targetCombo.getItemCount());
        assertEquals(newId, ((ServerAddress) second.targetCombo.getItemAt(0)).getSnsId());
    }

    private static void useStore(DestinationPanel panel, File store) throws Exception {
        Field f = DestinationPanel.class.getDeclaredField("storagePath");
        f.setAccessible(true);
        f.set(panel, store.getPath());
    }

    @Test
    public void encryptViewerListsTheDatabaseEntries() throws Exception {
        File db = this.tmp.newFile("snsencryptdb.dat");
        HashMap keys = new HashMap();
        keys.put("md5one", "k1");
        keys.put("md5two", "k2");
        HashMap infos = new HashMap();
        infos.put("md5one", new Object[] { "film.rmvb", Long.valueOf(1000L) });
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(db));
        out.writeObject(keys);
        out.writeObject(infos);
        out.close();
        EncryptInfoPanel panel = new EncryptInfoPanel(null);
        panel.dbFile = db;
        EncryptInfoPanel.refresh(panel);
        assertEquals(2, panel.table.getRowCount());
        int row = panel.table.convertRowIndexToView(
                "md5one".equals(panel.table.getModel().getValueAt(0, 0)) ? 0 : 1);
        assertEquals("film.rmvb", panel.table.getValueAt(row, 1));
    }

    @Test
    public void encryptViewerRemovesTheSelectedEntryFromTheDatabase() throws Exception {
        File db = this.tmp.newFile("snsencryptdb.dat");
        HashMap keys = new HashMap();
        keys.put("md5one", "k1");
        keys.put("md5two", "k2");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(db));
        out.writeObject(keys);
        out.writeObject(new HashMap());
        out.close();
        EncryptInfoPanel panel = new EncryptInfoPanel(null);
        panel.dbFile = db;
        EncryptInfoPanel.refresh(panel);
        int row = panel.table.convertRowIndexToView(
                "md5one".equals(panel.table.getModel().getValueAt(0, 0)) ? 0 : 1);
        panel.table.setRowSelectionInterval(row, row);
        answerConfirmDialog();
        EncryptInfoPanel.removeSelected(panel);
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(db));
        HashMap saved = (HashMap) in.readObject();
        in.close();
        assertEquals(Collections.singleton("md5two"), saved.keySet());
        assertEquals(1, panel.table.getRowCount());
    }

    // Presses the first button (yes) of the confirm dialog once it shows.
    private static void answerConfirmDialog() {
        Thread t = new Thread() {
            public void run() {
                for (int i = 0; i < 200; i++) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            final JButton yes = findButton(w);
                            if (yes != null) {
                                try { // the option pane resets its value when its shown event comes; click after it
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    return;
                                }
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        yes.doClick();
                                    }
                                });
                                return;
                            }
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private static JButton findButton(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton) {
                return (JButton) child;
            }
            if (child instanceof Container) {
                JButton b = findButton((Container) child);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void playlistEditorRemovesTheSelectedFileFromTheExport() throws Exception {
        File first = this.tmp.newFile("first.mkv");
        File second = this.tmp.newFile("second.mkv");
        PlaylistEditorPanel panel = new PlaylistEditorPanel();
        panel.addFiles(new File[] { first, second }, "08:00:00");
        assertTrue(panel.exportData().startsWith("2#@#"));
        panel.table.setRowSelectionInterval(0, 0);
        PlaylistEditorPanel.removeSelectedRows(panel);
        String export = panel.exportData();
        assertTrue(export, export.startsWith("1#@#"));
        assertTrue(export, export.indexOf("second.mkv") > 0 && export.indexOf("first.mkv") < 0);
    }

    @Test
    public void playlistEditorChecksStartTimeAndMediaFiles() throws Exception {
        File notMedia = this.tmp.newFile("clip.mkv");
        PlaylistEditorPanel panel = new PlaylistEditorPanel();
        panel.addFiles(new File[] { notMedia }, "24:00:00");
        assertEquals("开始直播时间超出范围！", panel.getInputError());
        panel.addFiles(new File[0], "08:00:00");
        // a file with no readable duration is not a media file
        assertEquals("媒体文件有错！", panel.getInputError());
        assertTrue(panel.exportData().startsWith("1#@#00:00:00#@#"));
    }
}
