package unnamed;

import java.util.Arrays;

/**
 * Reads the content of one TrackEntry: the track number, the codec ID and the pixel size of
 * the Video element. Other children are skipped.
 */
public final class ResponseReader extends BaseDecoder {
    private final long limit;
    private final TrackEntry track;
    private boolean numberSeen = false;
    private boolean codecSeen = false;

    public ResponseReader(EmbeddedFileReader reader, ReadOptions options, long limit, TrackEntry track) {
        super(reader, options);
        this.limit = limit;
        this.track = track;
    }

    public final void process()
        throws ElementException, MissingCodecIdException, ElementSizeException,
               UnsupportedElementException, UnsupportedEbmlException, ElementReadException,
               ElementFormatException, DuplicateCodecException, TrackNumberException {
        long start = this.reader.getPointer();
        long end = start + this.limit;
        byte[] id = readId(this.reader);
        while (id != null && this.reader.getPointer() < end) {
            if (Arrays.equals(TrackNumberField.trackNumberData, id)) {
                this.numberSeen = true;
                readUnsigned();
                id = readId(this.reader);
            } else if (Arrays.equals(CodecIdAttribute.codecIdValue, id)) {
                if (this.codecSeen) {
                    throw new DuplicateCodecException(this.reader.getPath(), this.reader.getPointer());
                }
                this.codecSeen = true;
                id = readNextElement();
            } else if (Arrays.equals(VideoTrack.flags, id)) {
                id = readVideo();
            } else {
                id = readNextElement();
            }
        }
        if (!this.numberSeen) {
            throw new TrackNumberException(this.reader.getPath(), this.reader.getPointer());
        }
        if (!this.codecSeen) {
            throw new MissingCodecIdException(this.reader.getPath(), this.reader.getPointer());
        }
    }

    private byte[] readVideo() throws UnsupportedEbmlException, ElementSizeException, ElementReadException {
        long size = readSize(this.reader);
        long end = this.reader.getPointer() + size;
        VideoTrack video = this.track.getAttributeList();
        byte[] id = readId(this.reader);
        while (id != null && this.reader.getPointer() < end) {
            if (Arrays.equals(PixelWidthField.defaultBytes, id)) {
                video.getCodecBox().setPixelWidth(readUnsigned());
                id = readId(this.reader);
            } else if (Arrays.equals(PixelHeightTag.signature, id)) {
                video.getColorBox().setHeight(readUnsigned());
                id = readId(this.reader);
            } else {
                id = readNextElement();
            }
        }
        this.reader.seekTo(end);
        return readId(this.reader);
    }

    /**
     * Reads the size and an unsigned value of at most 8 bytes.
     */
    private long readUnsigned() throws UnsupportedEbmlException, ElementSizeException, ElementReadException {
        long size = readSize(this.reader);
        if (size > 8) {
            throw new ElementSizeException(this.reader.getPath(), this.reader.getPointer());
        }
        byte[] value = new byte[(int) size];
        if (this.reader.read(value) < value.length) {
            throw new ElementReadException(this.reader.getPath(), this.reader.getPointer());
        }
        return BinaryFile.bytesToLong(value);
    }
}
