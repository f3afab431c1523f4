package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RealMediaReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeContentFile() {
        ContentFile.reset();
    }

    /** .RMF header and PROP header: avg bit rate 1500, duration 60000 ms, index at 300. */
    private static ByteBuffer header(int size) {
        ByteBuffer b = ByteBuffer.allocate(size);
        b.put(".RMF".getBytes()).putInt(18).putShort((short) 0).putInt(0).putInt(2);
        b.put("PROP".getBytes()).putInt(50).putShort((short) 0);
        b.putInt(2000).putInt(1500).putInt(600).putInt(500).putInt(10).putInt(60000).putInt(3000);
        b.putInt(300).putInt(200).putShort((short) 2).putShort((short) 0);
        return b;
    }

    private File write(String name, byte[] data) throws Exception {
        File f = tmp.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        return f;
    }

    @Test
    public void keyedHeaderGivesDurationAndBitRate() throws Exception {
        byte[] data = header(68).array();
        byte[] key = {0x13, 0x57, (byte) 0x9B, 0x2D, 0x40};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        File f = write("movie.rmf", data);
        ContentFile.open(f.getAbsolutePath(), key);
        assertEquals(60000, ContentFile.getTotalSize());
        assertEquals(1500, ContentFile.getFreeSize());
    }

    @Test
    public void indexGivesEntriesAndSeekPositions() throws Exception {
        ByteBuffer b = header(400);
        b.position(300);
        b.put("INDX".getBytes()).putInt(48).putShort((short) 0).putInt(2).putShort((short) 0).putInt(348);
        b.putShort((short) 0).putInt(0).putInt(200).putInt(0);
        b.putShort((short) 0).putInt(30000).putInt(250).putInt(1);
        b.put("INDX".getBytes()).putInt(20).putShort((short) 0).putInt(0).putShort((short) 1).putInt(0);
        File f = write("movie.rmvb", b.array());
        byte[] first = new byte[68];
        System.arraycopy(b.array(), 0, first, 0, first.length);

        FrameIndex index = new FrameIndex(f.getAbsolutePath(), first);
        assertEquals(300, index.getTotal());
        ArrayList blocks = new IndexReader(f.getAbsolutePath(), null).readIndex(index);
        assertEquals(2, blocks.size());
        IndexEntry second = (IndexEntry) ((IndexBlock) blocks.get(0)).getEntries().get(1);
        assertEquals(30000, second.getTimeStamp());
        assertEquals(250, second.getDataOffset());
        assertArrayEquals(new long[]{200, 250}, index.readRange(10000));
        assertEquals(30000, index.skip(260));
    }

    @Test
    public void singleIndexHeaderGivesItsEntries() throws Exception {
        ByteBuffer b = header(348);
        b.position(300);
        b.put("INDX".getBytes()).putInt(48).putShort((short) 0).putInt(2).putShort((short) 0).putInt(0);
        b.putShort((short) 0).putInt(0).putInt(200).putInt(0);
        b.putShort((short) 0).putInt(30000).putInt(250).putInt(1);
        File f = write("single.rmvb", b.array());
        byte[] first = new byte[68];
        System.arraycopy(b.array(), 0, first, 0, first.length);

        FrameIndex index = new FrameIndex(f.getAbsolutePath(), first);
        assertArrayEquals(new long[]{200, 250}, index.readRange(10000));
        assertEquals(30000, index.skip(260));
    }
}
