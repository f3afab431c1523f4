package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 
 * file buffer
 * 
 */
public abstract interface FileCacheStore
{

	/**
	 * Look up a file in buffer.
	 * 
	 * @param file
	 */
	public abstract FileRecord lookupEntry(final File file);

	public abstract int size();

	/**
	 * 添加到缓冲区文件索引表<br>
	 * add a entry to buffer table.
	 * 
	 * @param entry
	 * @param md5
	 * @param data
	 */
	public abstract FileRecord storeEntry(final File entry, final String md5, final byte[] data);

	public abstract ArrayList listEntries(final File target, final String fileName);

	/**
	 * 删除buffer中的文件，并刷新文件索引表<br>
	 */
	public abstract void removeEntries(final FileRecord[] inFiles);

	/**
	 * boolean is Cached
	 */
	public abstract boolean isCached(final File file);

	/**
	 * Takes the File itself, like lookupEntry and isCached.
	 */
	public abstract String getChecksum(File file);

	/**
	 * 取得文件名字对应的本地缓冲区文件
	 * 
	 * @param name
	 */
	public abstract File resolveFile(String name);

	/**
	 * return all file information in file buffer
	 */
	public abstract Object[] getAllEntries();

	/**
	 * evict a file from buffer(if exist)
	 * 
	 * @param inFile
	 */
	public abstract void evict(File inFile);

	/**
	 * Takes plain files, whereas removeEntries takes FileRecord entries.
	 */
	public abstract void removeFiles(File[] inFiles);

	public abstract Hashtable getIndex();

}
