/*
 * Reads child elements inside a region of known length that starts at the reader's current
 * position. Each TrackEntry element is handed to the TrackEntryHandler and parsed by a
 * ResponseReader; ids matching VoidField.SIGNATURE or Crc32Checksum.PAD_BYTES are skipped; any
 * other id raises UnsupportedElementException. The region length is held in timeoutMillis and
 * compared against reader positions.
 */
package unnamed;

import java.util.Arrays;

/**
 * 在给定长度的区域内依次读取子元素：TrackEntry交给处理器，可跳过的元素直接跳过，
 * 其它元素则抛出异常
 */
public final class PollingCommand extends BaseDecoder { 
	
    /** 要读取的区域长度 */
	private long timeoutMillis = 0; 
    
    /**
     * @param target
     * @param options
     * @param timeoutMillis
     * @param owner
     */
	public PollingCommand(EmbeddedFileReader target, 
			              ReadOptions options, 
                          long timeoutMillis,
                          TrackEntryHandler owner) {
        
		super(target, options);
		
		this.timeoutMillis = timeoutMillis;
		
		this.handler = owner;
	}
    
    private final TrackEntryHandler handler;
	
	public final void processResponses() 
	throws 
		ElementException,
		MissingCodecIdException,
		ElementSizeException,
		UnsupportedElementException,
		UnsupportedEbmlException,
		ElementReadException,
		ElementFormatException,
        DuplicateCodecException,
        TrackNumberException
    {
		// The region is measured from before the first id; for example start 1000 and length 200
		// keep the loop going while the pointer is below 1200.
		long start = reader.getPointer();
		byte[] bytes = readId(reader);
		// A null id ends the loop as well, as when sendAndReceive cannot seek past an entry.
		for (long pos = reader.getPointer(); bytes != null && pos < start + timeoutMillis; pos = reader.getPointer()) {
			if (Arrays.equals(TrackEntry.HEADER, bytes)) {
				bytes = sendAndReceive();
			} else {
				if (Arrays.equals(VoidField.SIGNATURE, bytes) ||
                        Arrays.equals(Crc32Checksum.PAD_BYTES, bytes))
                {
					bytes = readNextElement();
				} else {
					throw new UnsupportedElementException(reader.getPath(),
                            reader.getPointer());
				}
			}
		}
	}
    
    
    private byte[] sendAndReceive() 
    throws 
        ElementException,
        MissingCodecIdException,
        ElementSizeException,
        UnsupportedElementException,
        UnsupportedEbmlException,
        ElementReadException,
        ElementFormatException,
        DuplicateCodecException,
        TrackNumberException
    {
        
        // Size is read first, so start marks the first byte of the entry's body.
        long size = readSize(reader);
        long start = reader.getPointer();
        
        TrackEntry track = new TrackEntry();
        
        // The handler receives the new track before its body is processed.
        handler.onTrackEntry(track);
        
        
        // This local reader shadows the field, which is reached below through this.reader.
        ResponseReader reader = new ResponseReader(this.reader, options, size, track);
        
        
        reader.process();
        
        
        try {
            // Seeking to start + size puts the stream right after the entry whatever the
            // ResponseReader consumed; a failed seek returns null and so stops processResponses.
            this.reader.seekTo(start + size); 
        } catch (SeekFailedException e) {
            return null;
        }
        
        
        return readId(this.reader);
    }
    
}
