package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the images of an icon (.ico) file: 1-bit and 8-bit palette images with their
 * transparency mask, and 24-bit images.
 */
public final class ImageLoader {
    private final URL url;

    public ImageLoader(URL url) {
        this.url = url;
    }

    /**
     * Returns the images in the order of the icon directory. Images of other bit counts are left
     * out.
     */
    public List load() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = this.url.openStream();
        try {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        BinaryReader reader = new ArrayReader(out.toByteArray());
        reader.setByteOrder(1);
        reader.readInt(); // reserved
        reader.readInt(); // type: 1 for icons
        int count = reader.readInt();
        long[] offsets = new long[count];
        for (int i = 0; i < count; i++) {
            reader.readBytes(12, null); // size, colours, planes, bit count, data size
            offsets[i] = reader.readLong();
        }
        List images = new ArrayList();
        for (int i = 0; i < count; i++) {
            reader.seek(offsets[i]);
            DecoderContext context = new DecoderContext(reader);
            ImageRenderer renderer;
            if (context.getBitCount() == 1) {
                renderer = new BitmapTableDecoder(context);
            } else if (context.getBitCount() == 8) {
                renderer = new UncompressedIndexedBitmap(context);
            } else if (context.getBitCount() == 24) {
                renderer = new BmpDecoder(context);
            } else {
                continue;
            }
            renderer.render(reader);
            images.add(renderer.getImage());
        }
        return images;
    }

    /**
     * Reads from a byte array.
     */
    private static final class ArrayReader extends BinaryReader {
        private final byte[] data;

        ArrayReader(byte[] data) {
            this.data = data;
        }

        public void seek(long position) throws IOException {
            this.position = position;
        }

        public byte[] readBytes(long length, byte[] buffer) throws IOException {
            if (this.position < 0 || this.position + length > this.data.length) {
                throw new EOFException();
            }
            if (buffer == null) {
                buffer = new byte[(int) length];
            }
            System.arraycopy(this.data, (int) this.position, buffer, 0, (int) length);
            this.position += length;
            return buffer;
        }

        public void close() throws IOException {
        }
    }
}
