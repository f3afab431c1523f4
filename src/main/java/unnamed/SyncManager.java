/*
 * Coordinates the synchronisation of one item set between a running DownloadTask writer, the
 * ItemSet source and a TransferListener reporter. An optional whitelist read from filterid.txt
 * limits which ids are accepted: when it is empty, every id passes. Ids handed to the reporter
 * through registerNames are remembered with their mode in pending, so close can unregister them.
 * restoreState reloads or resets the cached download state kept in a .dat file in the cache
 * directory. Most operations do nothing while no writer is set.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public abstract class SyncManager {
    /**
     * These public codes are static but not final; registerNames uses the literals 1 and 3, which
     * equal MODE_ADD and MODE_REPLACE only while these fields keep their initial values.
     */
    public static int MODE_NONE = 0;
    public static int MODE_ADD = 1;
    public static int MODE_REMOVE = 2;
    public static int MODE_REPLACE = 3;
    /**
     * Fixed code passed with every change notification.
     */
    private static int CODE = 4;
    protected DownloadTask writer = null;
    protected ItemSet source;
    protected File cacheFile;
    protected BitSet bits = null;
    protected boolean enabled = true;
    protected PacketDispatcher handler;
    protected TransferListener reporter;
    private Properties filterIds = new Properties();
    private HashMap pending = new HashMap();

    public SyncManager(PacketDispatcher activeHandler, ItemSet service, TransferListener startThread) {
        this.handler = activeHandler;
        this.source = service;
        this.reporter = startThread;
        File file = new File("filterid.txt");

        // A missing or unreadable whitelist file leaves the whitelist empty, which disables
        // filtering.
        try {
            FileInputStream in = new FileInputStream(file);
            this.filterIds.load(in);
            in.close();
        } catch (IOException e) {
            ;
        }

    }

    public final void write(byte[] data) {
        if(this.writer != null) {
            this.writer.onData(data);
        }

    }

    public final File getCacheFile() {
        return this.cacheFile;
    }

    public abstract void prepare();

    public final void notifyChange() {
        this.reporter.onSyncEntry(this.source.getName(), CODE, this.source.getStatus());
    }

    /**
     * Stops the writer through prepare, then unregisters every id recorded by registerNames with
     * the mode it was registered under. Clearing writer makes a second call do nothing.
     */
    public void close() {
        if(this.writer == null) {
            ;
        } else {
            this.writer.prepare();
            Iterator it = this.pending.keySet().iterator();

            while(it.hasNext()) {
                Object tmp = it.next();
                String uuid = tmp.toString();
                int mode = ((Integer)this.pending.get(uuid)).intValue();
                this.reporter.unregister(uuid, mode);
            }

            this.writer = null;
        }
    }

    protected final void report(String uuid) {
        if(this.writer == null) {
            ;
        } else {
            this.reporter.attachWriter(uuid, this.writer);
        }
    }

    public final void forward(ResultListener2 message) {
        this.reporter.sendMessage(message);
    }

    /**
     * Asks the listener to look up more sources of the file; called by the running writer. The
     * peers of the answer join the peer store (their addresses) and those of the source are
     * registered.
     */
    public final void querySources(String id) {
        this.reporter.sendMessage(id, new ResultListener2() {
            public void onResult(ObjectEvent event) {
                ArrayList found = (ArrayList) event.getSource();
                String[] ids = new String[found.size()];
                for (int i = 0; i < ids.length; i++) {
                    PeerInfo peer = new PeerInfo((byte[]) found.get(i));
                    handler.getSessionManager().getSettings().storeNode(peer);
                    ids[i] = peer.getPeerId();
                }
                retainAvailable(ids);
            }
        });
    }

    /**
     * The writer has stopped: it is let go, so close does not stop it again.
     */
    public final void onTaskStopped(DownloadTask task) {
        if(this.writer == task) {
            this.writer = null;
        }
    }

    protected final void registerNames(String[] idList) {
        String[] filteredList = this.filterKnown(idList);
        if(this.writer != null && null != filteredList && 0 != filteredList.length) {
            for(int i = 0; i < filteredList.length; ++i) {
                String id = filteredList[i];
                int mode = -1;
                // Ids whose node is not in the peer store get mode -1 and are skipped.
                PeerInfo container = this.handler.getSessionManager().getSettings().findNode(id);
                if(null == container) {
                    mode = -1;
                } else {
                    PeerInfo myPeer = this.handler.getSessionManager().getPeer();
                    // Mode 3 is used when the node's name differs, ignoring case, from this peer's
                    // name and the writer already lists that peer as a source. Every other known
                    // node gets mode 1.
                    if(!myPeer.getName().equalsIgnoreCase(container.getName()) && this.writer.hasSource(container.getPeerId())) {
                        mode = 3;
                    } else {
                        mode = 1;
                    }
                }

                if(-1 != mode) {
                    this.pending.put(filteredList[i], Integer.valueOf(mode));
                    this.reporter.register(filteredList[i], mode);
                }
            }

        }
    }

    public final void sendLine(String uuid) {
        if(this.writer == null) {
            ;
        } else {
            this.writer.cancelTask(uuid);
        }
    }

    /**
     * Keeps the cached state only when the .dat file holds a path, a BitSet and a size string, the
     * referenced cache file exists, is non-empty and has a name starting with the base name, and
     * the disk can hold the remaining bytes. Otherwise it resets: the .dat file is deleted, bits
     * is cleared, prepare runs, and an empty cache file is created in place of the old one.
     */
    public void restoreState() {
        String uuid = this.source.getName();
        File file = null;
        FileInputStream fileIn = null;

        try {
            File cacheDir = FileCache.getCacheDir();
            // Removes the first colon of the source name, so "md5:abc" is stored as "md5abc.dat".
            String baseName = uuid.replaceFirst(":", "");
            file = new File(cacheDir, baseName + ".dat");
            fileIn = new FileInputStream(file);
            ObjectInputStream objectIn = new ObjectInputStream(fileIn);
            String filePath = (String)objectIn.readObject();
            BitSet bits = (BitSet)objectIn.readObject();
            String fileSizeString = (String)objectIn.readObject();
            this.cacheFile = new File(filePath);
            if(!this.cacheFile.exists()) {
                // A missing cache file is turned into an exception so the catch block discards the
                // .dat file.
                throw new IOException();
            }

            objectIn.close();
            fileIn.close();
            this.bits = bits;
            if(this.cacheFile.exists() && this.cacheFile.getName().startsWith(baseName) && this.cacheFile.length() > 0L) {
                long fileSize = Long.parseLong(fileSizeString);
                // The free space must exceed what is still to be written. For example, with a size
                // of 1000 and 400 bytes present, more than 600 bytes must be free.
                if(this.cacheFile.getFreeSpace() > fileSize - this.cacheFile.length()) {
                    return;
                }
            }
        } catch (Exception e) {
            if(fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException closeError) {
                    ;
                }
            }

            if(file != null) {
                file.delete();
            }
        }

        // Reached after any failed check or exception. The .dat file is removed whichever path led
        // here.
        if(file != null) {
            file.delete();
        }

        this.bits = null;
        this.prepare();
        // Deletes whatever cache file is set once prepare has run, so the download restarts from
        // an empty file.
        if(this.cacheFile != null && this.cacheFile.exists()) {
            this.cacheFile.delete();
        }

        if(file != null) {
            file.delete();
        }

        try {
            if(this.cacheFile != null) {
                this.cacheFile.createNewFile();
            }
        } catch (IOException e) {
            ;
        }

    }

    public final ItemSet getSource() {
        return this.source;
    }

    /**
     * Stops any writer and deletes the state file named the same way as in restoreState. It always
     * reports success.
     */
    protected boolean clearState() {
        if(this.writer != null) {
            this.writer.prepare();
            this.writer = null;
        }

        String uuid = this.source.getName();
        File cacheDir = FileCache.getCacheDir();
        String fileName = uuid.replaceFirst(":", "");
        File file = new File(cacheDir, fileName + ".dat");
        file.delete();
        return true;
    }

    /**
     * With an empty whitelist the same array is returned. Otherwise only the whitelisted ids are
     * kept, in their original order.
     */
    private String[] filterKnown(String[] idList) {
        if(this.filterIds.size() <= 0) {
            return idList;
        } else {
            Vector newIds = new Vector();

            for(int i = 0; i < idList.length; ++i) {
                String uuid = idList[i];
                if(this.filterIds.containsKey(uuid)) {
                    newIds.add(uuid);
                }
            }

            String[] result = new String[newIds.size()];
            newIds.copyInto(result);
            return result;
        }
    }

    /**
     * Keeps the ids that pass the whitelist and exist in the source. Listeners are notified and
     * the ids registered only when a writer is running and at least one id remains.
     */
    public final void retainAvailable(String[] list) {
        String[] filteredList = this.filterKnown(list);
        Vector newIds = new Vector();
        int i = 0;

        boolean available;
        while(i < filteredList.length) {
            available = this.source.containsItem(filteredList[i]);
            if(available) {
                newIds.add(filteredList[i]);
            }

            ++i;
        }

        String[] array = new String[newIds.size()];
        newIds.copyInto(array);
        if(this.writer != null && array.length > 0) {
            this.notifyChange();
            this.registerNames(array);
        }

    }

    public final void refresh(String uuid) {
        boolean changed = this.source.removePending(uuid);
        if(this.writer != null && changed) {
            this.notifyChange();
        }

    }

    /**
     * Items outside the source or the whitelist are ignored. A notification is sent only when the
     * pending set actually changed, but the writer receives the task either way.
     */
    public final void put(String filename, int addr) {
        if(this.source.containsItem(filename) && (this.filterIds.size() <= 0 || this.filterIds.containsKey(filename))) {
            boolean changed = this.source.addPending(filename);
            if(this.writer != null && changed) {
                this.notifyChange();
            }

            if(this.writer != null) {
                this.writer.addTask(filename, addr);
            }

        }
    }
}
