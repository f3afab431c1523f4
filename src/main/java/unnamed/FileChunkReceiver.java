package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.BitSet;
import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Receives the numbered blocks of one uploaded file for a FileCache3. Blocks are written at
 * index times the upload block size (Task.BLOCK_SIZE) into the upload folder; the blocks
 * received so far are kept in
 * uploadindex/&lt;key&gt;.index together with the file name, so an upload can resume. Each block is
 * answered with the received blocks (a serialized BitSet), or with FileCache3.errorFive once all
 * ctrl blocks are in, errorOne when writing fails and errorTwo for an empty block.
 * run() is the idle check: unused for 10 seconds, the receiver closes its file and goes back to
 * the cache's free list.
 */
final class FileChunkReceiver implements Runnable {
    private FileCache3 cache;
    private String key;
    private String filename;
    private BitSet received = new BitSet();
    private RandomAccessFile file;
    private long lastAccessTime;
    Future cleanupTask;

    FileChunkReceiver(FileCache3 cache) {
        this.cache = cache;
    }

    final synchronized void set(String key, String filename) {
        this.key = key;
        this.filename = filename;
        this.received = new BitSet();
        this.lastAccessTime = System.currentTimeMillis();
        HashMap index = readIndex();
        if (index != null && filename.equals(new File(String.valueOf(index.get("name"))).getName())
                && index.get("blocks") instanceof BitSet) {
            this.received = (BitSet) index.get("blocks");
        }
    }

    final synchronized byte[] receiveChunk(String name, int index, String sender, char ctrl, byte[] data) {
        this.lastAccessTime = System.currentTimeMillis();
        if (data == null || data.length == 0) {
            return new byte[] { FileCache3.errorTwo };
        }
        try {
            if (this.file == null) {
                this.file = new RandomAccessFile(FileCache3.resolveFile(this.filename), "rw");
            }
            this.file.seek((long) index * Task.BLOCK_SIZE);
            this.file.write(data);
        } catch (IOException e) {
            return new byte[] { FileCache3.errorOne };
        }
        this.received.set(index);
        writeIndex();
        if (this.received.cardinality() >= ctrl) {
            closeFile();
            return new byte[] { FileCache3.errorFive };
        }
        return toBytes(this.received);
    }

    /** The set serialized, as the answers carry it; errorOne when that fails. */
    static byte[] toBytes(BitSet set) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(set);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return new byte[] { FileCache3.errorOne };
        }
    }

    /**
     * Returns {file name, first block neither received nor in exclude}.
     */
    final synchronized Object[] nextMissingChunk(BitSet exclude) {
        this.lastAccessTime = System.currentTimeMillis();
        BitSet known = (BitSet) this.received.clone();
        if (exclude != null) {
            known.or(exclude);
        }
        return new Object[] { this.filename, Integer.valueOf(known.nextClearBit(0)) };
    }

    @Override
    public final void run() {
        if (System.currentTimeMillis() - this.lastAccessTime < 10000L) {
            this.cleanupTask = this.cache.scheduler.schedule(this, 10L, TimeUnit.SECONDS);
            return;
        }
        this.cache.entries.remove(this.key);
        synchronized (this) {
            closeFile();
        }
        this.cache.freeEntries.offer(this);
    }

    private void closeFile() {
        if (this.file != null) {
            try {
                this.file.close();
            } catch (IOException e) {
            }
            this.file = null;
        }
    }

    private File indexFile() {
        File dir = new File("uploadindex");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return new File(dir, this.key.replaceFirst(":", "") + ".index");
    }

    private HashMap readIndex() {
        File index = indexFile();
        if (index.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(index));
            try {
                in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.base/*;!*"));
                return (HashMap) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void writeIndex() {
        HashMap index = new HashMap();
        index.put("name", FileCache3.resolveFile(this.filename).getPath());
        index.put("blocks", this.received);
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(indexFile()));
            out.writeObject(index);
            out.close();
        } catch (IOException e) {
        }
    }
}
