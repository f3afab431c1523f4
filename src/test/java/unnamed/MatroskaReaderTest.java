package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MatroskaReaderTest implements BmpSink {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private long width, height, duration, cues = -1;
    /** file positions of the two cluster IDs */
    private long cluster1, cluster2, cuesStart;

    public void setWidth(long w) { width = w; }
    public void setHeight(long h) { height = h; }
    public void setTimecodeScale(long s) { }
    public void setDuration(long d) { duration = d; }
    public void setCuesPosition(long p) { cues = p; }

    private static byte[] el(int[] id, byte[]... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) body.write(p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b : id) out.write(b);
        int n = body.size();
        if (n < 127) { out.write(0x80 | n); } else { out.write(0x40 | (n >> 8)); out.write(n & 0xFF); }
        body.writeTo(out);
        return out.toByteArray();
    }

    private static byte[] b(int... v) {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
        return r;
    }

    private static final int[] CLUSTER = {0x1F, 0x43, 0xB6, 0x75};

    /** EBML header with the doc type, then a Segment: SeekHead, Info, Tracks, two clusters, Cues. */
    private File mkv(String docType) throws IOException {
        byte[] ebml = el(new int[]{0x1A, 0x45, 0xDF, 0xA3}, el(new int[]{0x42, 0x86}, b(1)),
                el(new int[]{0x42, 0xF7}, b(1)), el(new int[]{0x42, 0xF2}, b(4)), el(new int[]{0x42, 0xF3}, b(8)),
                el(new int[]{0x42, 0x82}, docType.getBytes("US-ASCII")), el(new int[]{0x42, 0x87}, b(2)),
                el(new int[]{0x42, 0x85}, b(2)));
        byte[] info = el(new int[]{0x15, 0x49, 0xA9, 0x66}, el(new int[]{0x2A, 0xD7, 0xB1}, b(0x0F, 0x42, 0x40)),
                el(new int[]{0x44, 0x89}, b(0x45, 0x9C, 0x40, 0x00)), // 5000.0f ticks
                el(new int[]{0x4D, 0x80}, b('t')), el(new int[]{0x57, 0x41}, b('t')));
        byte[] tracks = el(new int[]{0x16, 0x54, 0xAE, 0x6B}, el(new int[]{0xAE}, el(new int[]{0xD7}, b(1)),
                el(new int[]{0x73, 0xC5}, b(7)), el(new int[]{0x83}, b(1)), el(new int[]{0x86}, b('V', '_', 'X')),
                el(new int[]{0xE0}, el(new int[]{0xB0}, b(0x01, 0x40)), el(new int[]{0xBA}, b(0xF0)))));
        byte[] c1 = el(CLUSTER, el(new int[]{0xE7}, b(0)), el(new int[]{0xA3}, new byte[40]));
        byte[] c2 = el(CLUSTER, el(new int[]{0xE7}, b(0x07, 0xD0)), el(new int[]{0xA3}, new byte[40]));
        byte[] cuesEl = el(new int[]{0x1C, 0x53, 0xBB, 0x6B}, el(new int[]{0xBB}, el(new int[]{0xB3}, b(0))));
        // SeekHead has a fixed size: 4 + 1 + (2 + 1 + (2+1+4) + (2+1+2)) = 20 bytes
        int cuesRel = 20 + info.length + tracks.length + c1.length + c2.length;
        byte[] seekHead = el(new int[]{0x11, 0x4D, 0x9B, 0x74}, el(new int[]{0x4D, 0xBB},
                el(new int[]{0x53, 0xAB}, b(0x1C, 0x53, 0xBB, 0x6B)), el(new int[]{0x53, 0xAC}, b(cuesRel >> 8, cuesRel & 0xFF))));
        assertEquals(20, seekHead.length);
        byte[] segment = el(new int[]{0x18, 0x53, 0x80, 0x67}, seekHead, info, tracks, c1, c2, cuesEl);
        int segHeader = segment.length - (seekHead.length + info.length + tracks.length + c1.length + c2.length + cuesEl.length);
        cluster1 = ebml.length + segHeader + seekHead.length + info.length + tracks.length;
        cluster2 = cluster1 + c1.length;
        cuesStart = cluster2 + c2.length;
        File f = tmp.newFile("movie.mkv");
        FileOutputStream out = new FileOutputStream(f);
        out.write(ebml);
        out.write(segment);
        out.close();
        return f;
    }

    private Mp4Parser parser(File f) {
        EmbeddedFileReader reader = new EmbeddedFileReader(f.getAbsolutePath(), null);
        new MarkerStreamDecoder(reader, new ReadOptions()).parse();
        return new Mp4Parser(reader, new ReadOptions());
    }

    @Test
    public void fileStoreGivesDurationSizeAndPictureSize() throws Exception {
        File f = mkv("matroska");
        assertEquals(5000, FileStore.getDurationMillis(f.getAbsolutePath(), null));
        assertEquals(f.length(), FileStore.getFileSize(f.getAbsolutePath(), null));
        assertEquals("5000|320|240", FileStore.readMediaInfo(f.getAbsolutePath(), null));
        FileStore.releaseFile(f.getAbsolutePath(), null);
    }

    @Test
    public void playlistShowsTheDuration() throws Exception {
        PlaylistTableModel model = new PlaylistTableModel();
        model.addFile(mkv("matroska"));
        assertEquals(5, model.getValueAt(0, 4));
        assertEquals("OK", model.getValueAt(0, 6));
    }

    @Test
    public void headerProbeReadsTracksAndCuesPosition() throws Exception {
        File f = mkv("matroska");
        parser(f).parseMoov(this);
        assertEquals(320, width);
        assertEquals(240, height);
        assertEquals(5000, duration);
        assertEquals(cuesStart, cues);
    }

    @Test
    public void clusterTimeAtAnOffset() throws Exception {
        File f = mkv("matroska");
        assertEquals(2000, parser(f).getStartTime(cluster2));
    }

    @Test
    public void seekBracketsTheTime() throws Exception {
        File f = mkv("matroska");
        // payload starts: ID (4 bytes) and a one-byte size after each cluster position
        assertArrayEquals(new long[]{cluster1 + 5, cluster2 + 5}, parser(f).getSampleRange(1000));
    }

    @Test
    public void otherDocTypeOrNoHeaderIsRejected() throws Exception {
        try {
            parser(mkv("webm"));
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof NonMatroskaException);
        }
        File raw = tmp.newFile("raw.mkv");
        FileOutputStream out = new FileOutputStream(raw);
        out.write(el(new int[]{0x18, 0x53, 0x80, 0x67}, b(0)));
        out.close();
        try {
            FileStore.getDurationMillis(raw.getAbsolutePath(), null);
            fail();
        } catch (IOException e) {
            assertTrue(e.getCause() instanceof MissingEbmlHeaderException);
        }
    }
}
