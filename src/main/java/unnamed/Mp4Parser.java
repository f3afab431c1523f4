package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Parses the top-level elements of a media file and passes track and timing
 * values to a {@link BmpSink}.
 *
 * @see BmpSink
 * @see BaseDecoder
 */
public final class Mp4Parser
	extends BaseDecoder
{
	/**
	 * Constructs a parser for the specified file and options.
	 *
	 * @param m       the file to parse
	 * @param options the read options
	 */
	public Mp4Parser(EmbeddedFileReader m, ReadOptions options)
	{
		super(m, options);
	}

	/**
	 * Parses the file and passes track values, timecode scale, duration and
	 * cues position to the specified sink.
	 *
	 * @param sink the sink to receive the extracted values
	 * @throws SegmentNotFoundException if the first element is missing or not the expected one
	 */
	public final void parseMovie(BmpSink sink)
	{
		try
		{
			byte[] amov;

			if ((amov = readId(reader)) == null)
				throw new SegmentNotFoundException(reader.getPath(), reader.getPointer());
			
			if (!Arrays.equals(MovieHeaderBox.SIGNATURE, amov))
				throw new SegmentNotFoundException(reader.getPath(), reader.getPointer());
			
			reader.getPointer();
			
			movieInfo = new MovieHeaderBox();
			
			reader.getPointer();
			reader.getPointer();

			try
			{
				readSize(reader);
			}
			catch (MediaFormatException e)
			{
			}

			reader.getPointer();
			reader.getPointer();
			
			byte[] abox = readId(reader);
			
			if (Arrays.equals(VoidField.SIGNATURE, abox))
				abox = readDurationBox(sink);
			
			while (abox != null) {
				if (Arrays.equals(SegmentInfo.SIGNATURE, abox)) {
					abox = readSegmentInfo();
				} else if (Arrays.equals(Tracks.SIGNATURE, abox)) {
					abox = readTrackBox(abox);
				} else if (Arrays.equals(SeekHeadElement.SEEK_HEAD_ID, abox)) {
					abox = readMoof(sink);
				} else if (Arrays.equals(ClusterTag.signature, abox)) {
					trackBoxSeen = true;
					
					long apos1 = reader.getPointer();
					
					if (!padded) {
						padded = true;
						
						int asn = (int)apos1 - abox.length;
						
						byte[] asb = new byte[asn];
						
						try
						{
							reader.seekTo(0);
							reader.read(asb);
							reader.seekTo(apos1);
						} catch (SeekFailedException e) {}
					}
					
					long alen = readSize(reader);
					
					reader.skip(alen);
					
					lastBoxEnd = reader.getPointer();
					
					abox = readId(reader);
				} else {
					if (trackBoxSeen && !tailSeen)
						tailSeen = true;
					else if (Arrays.equals(CuesSection.SIGNATURE, abox))
						;	
					
					abox = readNextElement();
				}
			}

			ArrayList adat = movieInfo.getTracks();
			
			for (int ai = 0; ai < adat.size(); ai++) {
				ArrayList at1 = ((Tracks)adat.get(ai)).getEntries();
				
				for (int an = 0; an < at1.size(); an++) {
					TrackEntry at2 = (TrackEntry)at1.get(an);
					
					long atk = at2.getAttributeList().getCodecBox().getPixelWidth();
					long ats = at2.getAttributeList().getColorBox().getHeight();
					
					if (atk > 0)
						sink.setWidth(atk);
					
					if (ats > 0)
						sink.setHeight(ats);
				}
			}
			
			float atc = movieInfo.getDuration();
			long atd = movieInfo.getSegmentInfo().getFooter().getValue();
			
			sink.setTimecodeScale(atd);
			
			if (!durationKnown)
				sink.setDuration((long)(((float)atd * atc) / 1000000));
			
			if (!tailSeen)
				reader.close();
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	private boolean segmentInfoSeen = false;
	private boolean bodyParsed = false;
	private boolean trackBoxSeen = false;
	private boolean padded = false;
	private boolean tailSeen = false;
	private long lastBoxEnd = 0;
	private MovieHeaderBox movieInfo = null;
	private boolean durationKnown = false;

	private byte[] readMoof(BmpSink sink)
		throws UnsupportedEbmlException
	{
		indexSeen = true;
		
		long adx = reader.getPointer() - SeekHeadElement.SEEK_HEAD_ID.length;
		long alen = readSize(reader);
		long aend = reader.getPointer();
		byte[] aid = readId(reader);
		
		while (aid != null && reader.getPointer() < aend + alen) {
			if (Arrays.equals(aid, SeekEntryInfo.magic)) {
				aid = readTrackFragment(sink, adx);
			} else {
				aid = readNextElement();
			}
		}
		
		try
		{
			reader.seekTo(aend + alen);
		} catch (SeekFailedException e) {
			return null;
		}
		
		return readId(reader);
	}
	
	private byte[] readTrackFragment(BmpSink sink, long pos) throws UnsupportedEbmlException {
		long alen = readSize(reader);
		long aend = reader.getPointer();
		byte[] aid = readId(reader);
		
		while (aid != null && reader.getPointer() < aend + alen) {
			if (Arrays.equals(aid, SeekIdTag.signature)) {
				long aen = readSize(reader);
				
				if (aen == CuesSection.SIGNATURE.length) {
					byte[] aeb = new byte[(int)aen];
					reader.read(aeb);
					
					if (Arrays.equals(aeb, CuesSection.SIGNATURE)) {
						byte[] acd = readId(reader);
						
						if (Arrays.equals(acd, SeekPositionAttribute.DEFAULT_DATA)) {
							long acl = readSize(reader);
							
							if (acl >= 0 && acl <= 8) {
								byte[] acb = new byte[(int)acl];
								reader.read(acb);
								
								long asp = BinaryFile.bytesToLong(acb);
								
								sink.setCuesPosition(asp + pos);
							}
						}
					}
				}
				
				break;
			} else {
				aid = readNextElement();
			}
		}
		
		try
		{
			reader.seekTo(aend + alen);
		} catch (SeekFailedException e) {
			return null;
		}
		
		return readId(reader);
	}
	
	private byte[] readDurationBox(BmpSink sink) throws UnsupportedEbmlException {
		long ads = readSize(reader);
		long apos = reader.getPointer();
		
		byte[] aprf =new byte[DurationHeader.HEADER_PREFIX.length];
		
		reader.read(aprf);
		
		if (Arrays.equals(DurationHeader.HEADER_PREFIX, aprf) && ads >= DurationHeader.HEADER_PREFIX.length + 8) {
			byte[] adn = new byte[DurationHeader.HEADER_ID.length + 2 + DurationHeader.HEADER_PREFIX.length + 8];
			
			reader.seekTo(apos - DurationHeader.HEADER_ID.length - 2);
			reader.read(adn);
			
			byte[] ada = new byte[8];
			
			System.arraycopy(adn, DurationHeader.HEADER_ID.length + 2 + DurationHeader.HEADER_PREFIX.length, ada, 0, ada.length);
			
			long adu = BinaryFile.bytesToLong(ada);
			
			if (adu > 0) {
				sink.setDuration(adu);
				durationKnown = true;
			}
		}
		
		reader.seekTo(apos + ads);
		
		return readId(reader);
	}

	private byte[] readTrackBox(byte[] axdur) throws Exception
	{
		userDataSeen = true;
		
		if (bodyParsed) {
			ThreadUtil.acquireLock();
			
			axdur = readNextElement();
		} else {
			bodyParsed = true;
			
			long adur = readSize(reader);
			long alen = reader.getPointer();
			
			Tracks at = new Tracks();
			
			movieInfo.addTracks(at);
			
			PollingCommand aug = new PollingCommand(reader, options, adur, at);
			
			aug.processResponses();
			
			try
			{
				reader.seekTo(alen + adur);
			} catch (SeekFailedException e) {
				return null;
			}
			
			axdur = readId(reader);
		}
		
		return axdur;
	}

	private boolean segmentInfoParsed = false;
	private boolean userDataSeen = false;
	
	private byte[] readSegmentInfo()
		throws Exception
	{
		segmentInfoParsed = true;
		
		if (segmentInfoSeen) {
			System.err.println("Error: SegmentInfo element should occur only once");
			
			return null;
		} else {
			segmentInfoSeen = true;
			
			long niad = readSize(reader);
			long avge = reader.getPointer();
			
			SegmentInfo aks = new SegmentInfo();
			
			movieInfo.setSegmentInfo(aks);
			
			BoxParser ffax = new BoxParser(reader, options, niad, aks);
			
			ffax.parse();
			
			try
			{
				reader.seekTo(niad + avge);
			} catch (SeekFailedException e) {
				return null;
			}
			
			return readId(reader);
		}
	}
	
	/**
	 * Reads cluster time values until a cluster starting at or after the given
	 * file position has been read and returns the last time read.
	 *
	 * @param offset the file position to stop at
	 * @return the last cluster time read, or 0 if no cluster is found
	 * @throws SegmentNotFoundException if the first element is missing or not the expected one
	 */
	public final long getStartTime(long offset)
		throws SegmentNotFoundException, UnsupportedEbmlException
	{
		byte[] amov;
		
		if ((amov = readId(reader)) == null)
			throw new SegmentNotFoundException(reader.getPath(), reader.getPointer());
		
		if (!Arrays.equals(MovieHeaderBox.SIGNATURE, amov))
			throw new SegmentNotFoundException(reader.getPath(), reader.getPointer());
		
		movieInfo = new MovieHeaderBox();
		
		try
		{
			readSize(reader);
		}
		catch (MediaFormatException e)
		{
		}
		
		byte[] abox;
		
		for (abox = readId(reader); abox != null; abox = readNextElement()) {
			if (Arrays.equals(ClusterTag.signature, abox)) {
				return readTimeAfter(offset);
			}
		}
		
		return 0;
	}
	
	private long readTimeAfter(long bstart) throws UnsupportedEbmlException {
		byte[] abox;
		long acls;
		long apos;
		
		DurationElement ics;
		long aref;
		long axdur;
		
		do
		{
			axdur = readSize(reader);
			apos = reader.getPointer();
			
			ics = new DurationElement(reader, options, axdur);
			
			aref = ics.readDuration();
			
			try
			{
				reader.seekTo(apos + axdur);
			} catch (SeekFailedException e) {
				abox = null;
				continue;
			}
			
			abox = readId(reader);
		} while (abox != null && Arrays.equals(ClusterTag.signature, abox) && apos < bstart);
		
		return aref;
	}

	/**
	 * Returns the positions of the last cluster whose time is before the given
	 * time and of the first cluster whose time is at or after it.
	 *
	 * @param abexp the time to look for
	 * @return the two cluster positions, or null if no cluster is found
	 * @throws SegmentNotFoundException if the first element is missing or not the expected one
	 */
	public final long[] getSampleRange(long abexp) throws SegmentNotFoundException, UnsupportedEbmlException {
		byte[] amov;
		
		if ((amov = readId(reader)) == null)
			throw new SegmentNotFoundException(reader.getPath(), reader.getPointer());
		
		if (!Arrays.equals(MovieHeaderBox.SIGNATURE, amov))
			throw new SegmentNotFoundException(reader.getPath(), reader.getPointer());
		
		movieInfo = new MovieHeaderBox();
		
		try
		{
			readSize(reader);
		}
		catch (MediaFormatException e)
		{
		}
		
		byte[] abox;
		
		for (abox = readId(reader); abox != null; abox = readNextElement()) {
			if (Arrays.equals(ClusterTag.signature, abox)) {
				return findTimeRange(abexp);
			}
		}
		
		return null;
	}
	
	private long[] findTimeRange(long abexp) throws UnsupportedEbmlException {
		long apos;
		long alst = 0;
		long axdur;
		
		DurationElement ics;
		
		byte[] abox;
		
		long aref;
		
		do
		{
			axdur = readSize(reader);
			apos = reader.getPointer();
			
			ics = new DurationElement(reader, options, axdur);
			
			aref = ics.readDuration();
			
			if (aref >= abexp)
				break;
			else
				alst = apos;
			
			try
			{
				reader.seekTo(apos + axdur);
			} catch (SeekFailedException e) {
				abox = null;
				continue;
			}
			
			abox = readId(reader);
		} while (abox != null && Arrays.equals(ClusterTag.signature, abox));
		
		long[] amm = new long[2];
		
		amm[0] = alst;
		amm[1] = apos;
		
		return amm;
	}

	/**
	 * Like {@link #parseMovie(BmpSink)}, but stops reading once the seek head,
	 * segment info and tracks have been read, and does not handle clusters.
	 *
	 * @param sink the sink to receive the extracted values
	 * @throws SegmentNotFoundException if the first element is missing or not the expected one
	 */
	public final void parseMoov(BmpSink sink)
	{
		try
		{
			byte[] amov;

			if ((amov = readId(reader)) == null)
				throw new SegmentNotFoundException(reader.getPath(), reader.getPointer());
			
			if (!Arrays.equals(MovieHeaderBox.SIGNATURE, amov))
				throw new SegmentNotFoundException(reader.getPath(), reader.getPointer());
			
			reader.getPointer();
			
			movieInfo = new MovieHeaderBox();
			
			reader.getPointer();
			reader.getPointer();

			try
			{
				readSize(reader);
			}
			catch (MediaFormatException e)
			{
			}

			reader.getPointer();
			reader.getPointer();
			
			byte[] abox = readId(reader);
			
			if (Arrays.equals(VoidField.SIGNATURE, abox))
				abox = readDurationBox(sink);
			
			while (abox != null) {
				if (Arrays.equals(SegmentInfo.SIGNATURE, abox)) {
					abox = readSegmentInfo();
				} else if (Arrays.equals(Tracks.SIGNATURE, abox)) {
					abox = readTrackBox(abox);
				} else if (Arrays.equals(SeekHeadElement.SEEK_HEAD_ID, abox)) {
					abox = readMoof(sink);
				} else if (indexSeen && segmentInfoParsed && userDataSeen) {
					break;
				} else {
					abox = readNextElement();
				}
			}

			ArrayList adat = movieInfo.getTracks();
			
			for (int ai = 0; ai < adat.size(); ai++) {
				ArrayList at1 = ((Tracks)adat.get(ai)).getEntries();
				
				for (int an = 0; an < at1.size(); an++) {
					TrackEntry at2 = (TrackEntry)at1.get(an);
					
					long atk = at2.getAttributeList().getCodecBox().getPixelWidth();
					long ats = at2.getAttributeList().getColorBox().getHeight();
					
					if (atk > 0)
						sink.setWidth(atk);
					
					if (ats > 0)
						sink.setHeight(ats);
				}
			}
			
			float atc = movieInfo.getDuration();
			long atd = movieInfo.getSegmentInfo().getFooter().getValue();
			
			sink.setTimecodeScale(atd);
			
			if (!durationKnown)
				sink.setDuration((long)(((float)atd * atc) / 1000000));
			
			if (!tailSeen)
				reader.close();
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	private boolean indexSeen = false;

	/**
	 * Rethrows the given throwable without declaring its checked type.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
