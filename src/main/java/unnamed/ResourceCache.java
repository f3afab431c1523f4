/*
 * Answers peer file requests from local data. A singleton maps file keys to local files and reads
 * byte ranges through a FileCache2 store, then wraps the results in reply packets built by
 * StunMessageFactory. load picks the reply by which request attribute is present: the chunk data,
 * the set of chunks held, or a list of md5 sources. loadChunks splits a checksum table across
 * several reply packets. setOwner must run before any md5 query, because loadFromMd5 reads the
 * owner's settings.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Hashtable;

public final class ResourceCache {
	/**
	 * Set once by setOwner; later calls keep the first manager.
	 */
	private SessionManager owner;
	/**
	 * Maps a key to the File that Md5Util reported as shared. Files found through a system
	 * property are never stored here, and load relies on that to route them to the partial-file
	 * path.
	 */
	private HashMap files;
	/**
	 * Reads byte ranges of files keyed by absolute path.
	 */
	private FileCache2 store;
	private static ResourceCache instance;

	/**
	 * Lazily creates the single instance on first call.
	 */
	public static ResourceCache getInstance() {
		if (instance == null) {
			instance = new ResourceCache();
		}
		return instance;
	}

	private ResourceCache() {
		files = new HashMap();
		store = null;
		store = new FileCache2();
	}

	public final void setOwner(SessionManager manager) {
		if (owner == null)
			owner = manager;
	}

	/**
	 * Drops the key's mapping and evicts that file's data from the store; an unknown key does
	 * nothing.
	 */
	public final void removeFile(String filename) {
		File file = (File) files.remove(filename);
		if (file != null)
			store.evict(file.getAbsolutePath());
	}

	/**
	 * Resolves a key in three steps: the cached map, then Md5Util's shared files (cached on
	 * success), then a system property of the same name (not cached). Returns null if all three
	 * fail.
	 */
	private File findFile(String key) {
		File file;
		if ((file = (File) files.get(key)) == null) {
			File file2 = Md5Util.getInstance().getSharedFile(key);
			if (file2 != null)
				files.put(key, file2);
			else {
				// fall back to a system property naming the file path
				String path;
				if ((path = System.getProperty(key)) != null) {
					file2 = new File(path);
				}
			}
			file = file2;
		}
		return file;
	}

	/**
	 * Passes DownloadTask.defaultTimeout in the length position that loadFromFile uses. Returns
	 * null when the key has no file or the store read fails.
	 */
	public final ByteBuffer loadBuffer(String key, int offset) {
		File file;
		if ((file = findFile(key)) == null)
			return null;
		ByteBuffer result;
		// Store entries are keyed by the absolute path, as removeFile evicts them.
		if ((result = store.read(
				file.getAbsolutePath(),
				offset, DownloadTask.defaultTimeout)) == null)
			return null;
		else
			return result;
	}

	/**
	 * Reads length bytes at offset and wraps them in a buffer reply copying the request's host,
	 * name, payload and size. If the reply cannot be built, the buffer goes to BufferUtils.release
	 * and null is returned.
	 */
	private Packet loadFromFile(File file, Packet packet,
			String key, int offset, int length) {
		ByteBuffer buffer;
		if ((buffer = store.read(file
				.getAbsolutePath(), offset, length)) == null)
			return null;
		try {
			String name = packet.getName();
			byte payload[] = packet.getPayload();
			Packet buffermessage = StunMessageFactory
					.newBufferMessage(offset, key, length,
							packet.getHost(), name, buffer);
			buffermessage.readFrom(payload);
			buffermessage.setLength(packet.getSize());
			return buffermessage;
		} catch (ProtocolException g) {
			BufferUtils.release(buffer);
		}
		return null;
	}

	/**
	 * Replies with a chunk bitset for key at offset 0. Callers pass an empty set when nothing is
	 * held, so the peer still gets an answer; null only if the message cannot be built.
	 */
	private static Packet loadWithSet(String key,
			Packet packet, BitSet bitset) {
		String name = packet.getName();
		byte payload[] = packet.getPayload();
		try {
			Packet bitsetmessage = StunMessageFactory
					.newBitSetMessage(key, 0,
							packet.getHost(), name, bitset);
			bitsetmessage.setLength(packet.getSize());
			bitsetmessage.readFrom(payload);
			return bitsetmessage;
		} catch (ProtocolException protocolexception) {
		}
		return null;
	}

	/**
	 * Queries the owner's settings for sources matching the request's md5 hash and peer. If any
	 * are found, it answers with a list message naming them; otherwise it returns null.
	 */
	private Packet loadFromMd5(Packet packet) {
		SourceTag t = (SourceTag) packet
				.createPart('\u8057');
		String hash = t.getHash();
		PeerInfo peer = t.getPeer();
		ArrayList sources = null;
		// A concurrent modification during the query counts as finding no sources.
		try {
			sources = owner.getSettings()
					.querySourcesFor("md5", hash, 30, peer);
		} catch (ConcurrentModificationException exception) {
		}
		if (sources == null || sources.size() == 0) {
			return null;
		} else {
			String name = packet.getName();
			byte payload[] = packet.getPayload();
			try {
				Packet listmessage = StunMessageFactory
						.newListMessage(hash,
								packet.getHost(), name, sources);
				listmessage.setLength(packet.getSize());
				listmessage.readFrom(payload);
				return listmessage;
			} catch (ProtocolException protocolexception) {
			}
			return null;
		}
	}

	/**
	 * Checks attributes in a fixed order: file chunk request, then chunk-bitset request, then md5
	 * source query. A packet carrying none of them gets null.
	 */
	public final Packet load(Packet packet) {
		Attribute messageattribute;
		if ((messageattribute = packet
				.createPart('\u8053')) != null) {
			FileTag filetag = (FileTag) messageattribute;
			int offset = filetag.getOffset();
			int length = filetag.getLength();
			String key = filetag.getFileKey();
			File file;
			// Keys missing from the shared map are treated as partial downloads. With no partial
			// file or no chunk record, the peer gets an empty bitset. If the requested chunk is
			// missing, it gets the held bitset; otherwise the chunk is read from the partial file.
			// Example: offset 3 with bits {0,1} set returns the bitset {0,1}.
			if ((file = findFile(key)) == null || files.get(key) == null) {
				File checksumFile = Md5Util.getInstance()
						.getPartialFile(key);
				if (checksumFile == null)
					return loadWithSet(key, packet,
							new BitSet());
				BitSet bitset = Md5Util.getInstance()
						.getAvailableChunks(key);
				if (bitset == null)
					return loadWithSet(key, packet,
							new BitSet());
				if (!bitset.get(offset))
					return loadWithSet(key, packet,
							bitset);
				else
					return loadFromFile(
							checksumFile, packet,
							key, offset, length);
			} else
				return loadFromFile(file, packet,
						key, offset, length);
		} else if (packet.createPart('\u8056') != null) {
			FileBitSetRequest chunktag = (FileBitSetRequest) packet
					.createPart('\u8056');
			String name = chunktag.getText();
			BitSet chunks;
			if ((chunks = Md5Util.getInstance()
					.getAvailableChunks(name)) != null)
				return loadWithSet(name, packet,
						chunks);
			else
				return null;
		} else if (packet.createPart('\u8057') != null)
			return loadFromMd5(packet);
		else
			return null;
	}

	/**
	 * Only delegates to the store's logPending; the key map is left untouched.
	 */
	public final void clear() {
		store.logPending();
	}

	/**
	 * One line per shared file: its path, its id and whether a session reads it now (its file is
	 * open in the store, as logPending lists them).
	 */
	public final String listShares() {
		StringBuffer text = new StringBuffer();
		FileRecord[] records = Md5Util.getInstance().getRecords();
		for (int i = 0; i < records.length; i++) {
			File file = records[i].getFile();
			// A record without a file prints as null and is listed as not in use.
			boolean open = file != null && store.cache.containsKey(file.getAbsolutePath());
			text.append(file).append("  ").append(records[i].getName()).append(open ? "  正在使用" : "  没有使用").append('\n');
		}
		return text.toString();
	}

	/**
	 * Looks for the checksum table in Md5Util first and then in resource/crc.dat; if neither has
	 * it, the result is null.
	 */
	public final Packet[] loadChunks(Packet packet) {
		FileChecksumAttribute filechecksumtag = (FileChecksumAttribute) packet
				.createPart('\u8071');
		String key = filechecksumtag.getChecksum();
		byte crcData[];
		if ((crcData = Md5Util.getInstance()
				.getChecksumData(key)) == null
				&& (crcData = readCrcTable(key)) == null)
			return null;
		String resourceKey = key;
		Packet resourcePacket = packet;
		byte data[] = crcData;
		// A table no longer than DownloadTask.defaultTimeout bytes goes out as a single packet.
		if (data.length <= DownloadTask.defaultTimeout)
			return (new Packet[] { buildPacket(
					data, resourcePacket, resourceKey) });
		// Longer tables are cut into pieces starting at defaultTimeout bytes, each piece one byte
		// shorter than the last, and each becomes its own packet. Example: with a start size of 4,
		// ten bytes split into pieces of 4, 3, 2 and 1.
		int offset = 0;
		int chunkSize = DownloadTask.defaultTimeout;
		ArrayList<byte[]> chunks = new ArrayList<byte[]>();
		ArrayList<Integer> chunkLengths = new ArrayList<Integer>();
		do {
			if (offset >= data.length)
				break;
			byte chunk[] = new byte[chunkSize];
			int count = chunkSize;
			if (offset + chunkSize > data.length)
				count = data.length - offset;
			System.arraycopy(data, offset, chunk,
					0, count);
			chunkLengths.add(Integer.valueOf(count));
			chunks.add(chunk);
			offset += chunkSize;
			chunkSize--;
		} while (true);
		Packet resources[] = new Packet[chunks
				.size()];
		byte joined[] = new byte[0];
		for (int index = 0; index < chunks.size(); index++) {
			byte part[] = chunks
					.get(index);
			resources[index] = buildPacket(part,
					resourcePacket, resourceKey);
			int partLength = chunkLengths
					.get(index).intValue();
			byte previous[] = joined;
			joined = new byte[joined.length
					+ partLength];
			System.arraycopy(previous, 0, joined, 0,
					previous.length);
			System.arraycopy(part, 0, joined,
					previous.length, partLength);
		}

		Arrays.equals(data, joined);
		return resources;
	}

	/**
	 * Deserializes a Hashtable from resource/crc.dat, relative to the working directory, and
	 * returns the bytes stored under key. A missing file, an I/O error or an unknown class each
	 * yield null.
	 */
	private static byte[] readCrcTable(String key) {
		File file = new File("resource/crc.dat");
		FileInputStream inputstream;
		ObjectInputStream objectStream;
		try {
			inputstream = new FileInputStream(file);
		} catch (FileNotFoundException filenotfoundexception) {
			return null;
		}
		try {
			objectStream = new ObjectInputStream(inputstream);
		} catch (IOException ioexception1) {
			return null;
		}
		try {
            Hashtable hashtable = (Hashtable) objectStream.readObject();
			objectStream.close();
			inputstream.close();
			if (hashtable == null)
				return null;
			else
				return (byte[]) hashtable
						.get(key);
		} catch (ClassNotFoundException classnotfoundexception) {
			return null;
		} catch (IOException ioexception) {
			return null;
		}
	}

	/**
	 * Wraps data in a bytes reply for key that copies the request's host, name, payload and size.
	 * Returns null if building it throws ProtocolException.
	 */
	private static Packet buildPacket(byte data[],
			Packet packet, String key) {
		try {
			String name = packet.getName();
			byte payload[] = packet.getPayload();
			Packet resourcemessage = StunMessageFactory
					.newBytesMessage(key,
							packet.getHost(), name, data);
			resourcemessage.setLength(packet.getSize());
			resourcemessage.readFrom(payload);
			return resourcemessage;
		} catch (ProtocolException protocolexception) {
		}
		return null;
	}
}
