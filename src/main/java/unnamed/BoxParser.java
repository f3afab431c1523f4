package unnamed;

import java.util.Arrays;

/**
 * Walks the child elements of one region, starting at the reader's current position. It stops once
 * the pointer reaches start plus limit, or when a handler returns null.
 */
public final class BoxParser extends BaseDecoder {
    private final SegmentInfo segmentInfo;
    private long limit = 0;

    private boolean doneI = false;

    private boolean doneH = false;

    private boolean doneG = false;

    private boolean doneF = false;

    private boolean doneE = false;

    private boolean doneD = false;

    private boolean doneReadBytes = false;

    private boolean doneReadFloat = false;

    private boolean doneSkipD = false;

    private boolean doneSkipC = false;

    private boolean doneSkipB = false;

    private boolean doneSkipA = false;

    /**
     * limit is the byte length of the region that parse walks. segmentInfo receives the footer and
     * duration values found there.
     */
    public BoxParser(final EmbeddedFileReader reader, final ReadOptions options, final long limit, final SegmentInfo segmentInfo) {
        super(reader, options);
        this.limit = limit;
        this.segmentInfo = segmentInfo;
    }

    public final void parse() throws UnsupportedElementException, UnsupportedEbmlException {
        // The position is captured before the first ID is read, so the bound covers the whole
        // region including that ID.
        final long startPointer = this.reader.getPointer();
        byte[] resultBytes = readId(this.reader);
        // Each branch must consume its element's size and payload and return the next ID.
        // Returning null ends the walk early.
        while (resultBytes != null && this.reader.getPointer() < startPointer + this.limit) {
            if (Arrays.equals(ChannelAttribute.ID, resultBytes)) {
                // Each of these six IDs is accepted once. A repeat makes its handler return null
                // and ends the walk.
                resultBytes = skipBoxEndF();
            }
            else if (Arrays.equals(TimeAttribute.ID, resultBytes)) {
                resultBytes = skipBoxEndE();
            }
            else if (Arrays.equals(PrevUidTag.signature, resultBytes)) {
                resultBytes = skipBoxEndD();
            }
            else if (Arrays.equals(NameAttribute.ID, resultBytes)) {
                resultBytes = skipBoxEndC();
            }
            else if (Arrays.equals(NextUidConfig.payload, resultBytes)) {
                resultBytes = skipBoxEndB();
            }
            else if (Arrays.equals(NextFilenameMessage.defaultPayload, resultBytes)) {
                resultBytes = skipBoxEndA();

            }
            else if (Arrays.equals(Footer.ID, resultBytes)) {
                resultBytes = readBytePayload(resultBytes);
            }
            else if (Arrays.equals(DurationTag.idBytes, resultBytes)) {
                resultBytes = readFloatPayload(resultBytes);
            }
            else if (Arrays.equals(TitleSection.SIGNATURE, resultBytes)) {
                resultBytes = skipPayloadD(resultBytes);
            }
            else if (Arrays.equals(MuxingAppField.ID, resultBytes)) {
                resultBytes = skipPayloadC(resultBytes);
            }
            else if (Arrays.equals(FlagsAttribute.ID, resultBytes)) {
                resultBytes = skipPayloadB(resultBytes);
            }
            else if (Arrays.equals(ContentAttribute.ID, resultBytes)) {
                resultBytes = skipPayloadA(resultBytes);

            }
            else if (Arrays.equals(VoidField.SIGNATURE, resultBytes) || Arrays.equals(Crc32Checksum.PAD_BYTES, resultBytes)
                    || Arrays.equals(IgnoredElement.ID, resultBytes)) {
                // Void, CRC-32 and ignored elements are skipped every time they occur.
                resultBytes = readNextElement();
            }
            else {
                // Any other ID aborts the whole parse. The reported pointer is just past the
                // unknown ID.
                throw new UnsupportedElementException(this.reader.getPath(), this.reader.getPointer());
            }
        }
    }

    /**
     * Reads the size, skips that many bytes and reads the next ID. A failed seek returns null and
     * ends the walk.
     */
    private byte[] skipPayloadA(byte[] resultBytes) throws UnsupportedEbmlException {
        if (!this.doneSkipA) {
            this.doneSkipA = true;
            final long skipLength = readSize(this.reader);
            try {
                this.reader.skip(skipLength);
            } catch (final SeekFailedException e) {
                return null;
            }
            resultBytes = readId(this.reader);
        }
        return resultBytes;
    }

    private byte[] skipPayloadB(byte[] resultBytes) throws UnsupportedEbmlException {
        if (!this.doneSkipB) {
            this.doneSkipB = true;
            final long skipLength = readSize(this.reader);
            try {
                this.reader.skip(skipLength);
            } catch (final SeekFailedException e) {
                return null;
            }
            resultBytes = readId(this.reader);
        }
        return resultBytes;
    }

    private byte[] skipPayloadC(byte[] resultBytes) throws UnsupportedEbmlException {
        if (!this.doneSkipC) {
            this.doneSkipC = true;
            final long skipLength = readSize(this.reader);
            try {
                this.reader.skip(skipLength);
            } catch (final SeekFailedException e) {
                return null;
            }
            resultBytes = readId(this.reader);
        }
        return resultBytes;
    }

    private byte[] skipPayloadD(byte[] resultBytes) throws UnsupportedEbmlException {
        if (!this.doneSkipD) {
            this.doneSkipD = true;
            final long skipLength = readSize(this.reader);
            try {
                this.reader.skip(skipLength);
            } catch (final SeekFailedException e) {
                return null;
            }
            resultBytes = readId(this.reader);
        }
        return resultBytes;
    }

    /**
     * The payload must be 0 to 8 bytes. Any other size returns null without touching segmentInfo.
     */
    private byte[] readFloatPayload(byte[] resultBytes) throws UnsupportedEbmlException {
        if (!this.doneReadFloat) {
            this.doneReadFloat = true;
            final long payloadLength = readSize(this.reader);
            if (payloadLength < 0 || payloadLength > Double.BYTES) {
                return null;
            }
            // The payload start is stored as the timestamp before any bytes are read.
            final long currentPos = this.reader.getPointer();
            this.segmentInfo.setTimestamp(currentPos);
            final DurationTag ft = new DurationTag();
            this.segmentInfo.setHeader(ft);
            final byte[] payloadBytes = new byte[(int) payloadLength];
            this.reader.read(payloadBytes);
            // The decoded double is narrowed to float.
            ft.setDuration((float) BinaryFile.bytesToDouble(payloadBytes));
            try {
                // This seek puts the reader exactly past the payload. For example, a 4-byte
                // payload starting at 100 leaves the next ID read at 104.
                this.reader.seekTo(currentPos + payloadLength);
            } catch (final SeekFailedException e) {
                return null;
            }
            resultBytes = readId(this.reader);
        }
        return resultBytes;
    }

    /**
     * The payload must be 0 to 8 bytes, so it fits a long. The footer is attached before its value
     * is set.
     */
    private byte[] readBytePayload(byte[] resultBytes) throws UnsupportedEbmlException {
        if (!this.doneReadBytes) {
            this.doneReadBytes = true;
            final long payloadLength = readSize(this.reader);
            if (payloadLength < 0 || payloadLength > Long.BYTES) {
                return null;
            }
            final long currentPos = this.reader.getPointer();

            final Footer fb = new Footer();
            this.segmentInfo.setFooter(fb);

            final byte[] payloadBytes = new byte[(int) payloadLength];
            this.reader.read(payloadBytes);
            fb.setValue(BinaryFile.bytesToLong(payloadBytes));
            try {
                // This seek ends exactly at payload start plus length, whatever read consumed.
                this.reader.seekTo(currentPos + payloadLength);
            } catch (final SeekFailedException e) {
                return null;
            }
            resultBytes = readId(this.reader);

        }
        return resultBytes;
    }

    /**
     * The first occurrence skips its payload and reads the next ID. Any later occurrence returns
     * null at once.
     */
    private byte[] skipBoxEndA() throws UnsupportedEbmlException {
        if (this.doneD) {
            return null;
        }
        this.doneD = true;
        final long skipLength = readSize(this.reader);
        try {
            this.reader.skip(skipLength);
        } catch (final SeekFailedException e) {
            return null;
        }
        return readId(this.reader);
    }

    private byte[] skipBoxEndB() throws UnsupportedEbmlException {
        if (this.doneI) {
            return null;
        }
        this.doneI = true;
        final long skipLength = readSize(this.reader);
        try {
            this.reader.skip(skipLength);
        } catch (final SeekFailedException e) {
            return null;
        }
        return readId(this.reader);
    }

    private byte[] skipBoxEndC() throws UnsupportedEbmlException {
        if (this.doneH) {
            return null;
        }
        this.doneH = true;
        final long skipLength = readSize(this.reader);
        try {
            this.reader.skip(skipLength);
        } catch (final SeekFailedException e) {
            return null;
        }
        return readId(this.reader);
    }

    private byte[] skipBoxEndD() throws UnsupportedEbmlException {
        if (this.doneG) {
            return null;
        }
        this.doneG = true;
        final long skipLength = readSize(this.reader);
        try {
            this.reader.skip(skipLength);
        } catch (final SeekFailedException e) {
            return null;
        }
        return readId(this.reader);
    }

    private byte[] skipBoxEndE() throws UnsupportedEbmlException {
        if (this.doneF) {
            return null;
        }
        this.doneF = true;
        final long skipLength = readSize(this.reader);
        try {
            this.reader.skip(skipLength);
        } catch (final SeekFailedException e) {
            return null;
        }
        return readId(this.reader);
    }

    private byte[] skipBoxEndF() throws UnsupportedEbmlException {
        if (this.doneE) {
            return null;
        }
        this.doneE = true;
        final long skipLength = readSize(this.reader);
        try {
            this.reader.skip(skipLength);
        } catch (final SeekFailedException e) {
            return null;
        }

        return readId(this.reader);
    }
}
