/*
 * Loads shared-file records from shares.ser when constructed and keeps, for each key, its file
 * size and an optional file key. run splits the keys across threadCount ReadStressWorker threads
 * in threadGroup, all sharing the stats object. It then polls every five seconds until the group
 * has no active thread and calls stats.report(). Construction ends the JVM when shares.ser is
 * missing or unreadable, when either table is null, or when no entry results.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 共享资源搜索累加管理 并负责调度ReadStressWorker工作
 */
public final class ShareCollector extends VodTestThread
{

	/**
	 * 共享文件集合
	 */
	private Hashtable entries = new Hashtable();

	/**
	 * 共享文件线程组分配者
	 */
	public ShareCollector(PacketDispatcher dispatcher)
	{
		super(dispatcher);
		// Loading happens here in the constructor, so by the time run can be called, entries is
		// filled or the process has already exited.
		loadShares();
	}

	/**
	 * 读取共享信息对象
	 */
	private void loadShares()
	{
		File shareFile = new File("shares.ser");
		try
		{
			// * 读取共享持久化信息
			FileInputStream fis = new FileInputStream(shareFile);
			ObjectInputStream ois = new ObjectInputStream(fis);
			Hashtable files = (Hashtable) ois.readObject();
			Hashtable fileKeys = (Hashtable) ois.readObject();
			ois.close();
			fis.close();

			// * 解析共享信息
			if (files == null || fileKeys == null)
			{
				ServerConfig.appendRecord("没有共享文件数据");
				System.exit(0);
			}
			for (Enumeration fileKeyEnu = files.keys(); fileKeyEnu.hasMoreElements();)
			{
				String key = fileKeyEnu.nextElement().toString();
				byte[] record = (byte[]) files.get(key);
				byte[] fileName = new byte[FileRecord.nameLength];
				byte[] fileMD5 = new byte[FileRecord.md5Length];
				byte[] fileSize = new byte[FileRecord.sizeLength];
				byte[] filePath = new byte[FileRecord.pathLength];
				// 跳过首字节
				int nextIndex = 1;
				// The record layout after the skipped byte is name, MD5, size and then path, using
				// the FileRecord lengths; the path takes the rest of the record.
				System.arraycopy(record, nextIndex, fileName, 0, fileName.length);
				nextIndex += FileRecord.nameLength;
				System.arraycopy(record, nextIndex, fileMD5, 0, fileMD5.length);
				nextIndex += FileRecord.md5Length;
				System.arraycopy(record, nextIndex, fileSize, 0, fileSize.length);
				nextIndex += FileRecord.sizeLength;
				// Only the size and the file key reach entries; the size bytes are turned into a
				// long by WindowDragger.bytesToLong.
				long fileSizeNumber = WindowDragger.bytesToLong(fileSize);
				System.arraycopy(record, nextIndex, filePath, 0, record.length - nextIndex);
				String fileNameStr = new String(filePath).trim();
				File thisFile = new File(fileNameStr);
				entries.put(key, new Object[] {fileSizeNumber, null});
				byte[] fkeyByte = null;
				if ((fkeyByte = (byte[]) fileKeys.get(key)) != null)
				{
					// run casts every value to Object[]; a file without an entry in fileKeys
					// keeps a null key.
					entries.put(key, new Object[] {fileSizeNumber, fkeyByte});
				}
			}
			System.err.println("测试的文件 个数：" + entries.size());
			if (entries.size() == 0){
				System.exit(0);
			}
		}
		catch (IOException e)
		{
			// A missing shares.ser also ends up here, because FileNotFoundException is an
			// IOException.
			ServerConfig.appendRecord("没有共享文件数据");
			System.exit(0);
		}
		catch (ClassNotFoundException e)
		{
			ServerConfig.appendRecord("没有共享文件数据");
			System.exit(0);
		}
	}

	public final void run()
	{
		 final long currentTimeMillis = System.currentTimeMillis();
		System.err.println(" 开始时间是：" + new Date(currentTimeMillis));
		// Keys come in Hashtable iteration order, so a slice selects keys by that order and not by
		// name.
		Object[] keys = entries.keySet().toArray();
		// The slice applies only when startIndex is non-negative and endIndex is larger; endIndex
		// must not exceed the key count, or arraycopy throws.
		if(this.startIndex >= 0 && this.endIndex > this.startIndex){
			Object[] partKeys = new Object[this.endIndex-this.startIndex];
			System.arraycopy(keys,this.startIndex,partKeys,0,partKeys.length);
			keys = partKeys;
		}
		String[] fileNames = new String[keys.length];
		int[] blocks = new int[keys.length];
		for (int j = 0; j < keys.length; j ++)
		{
			fileNames[j] = keys[j].toString();
			Object[] bytes = (Object[]) entries.get(keys[j]);
			long count = (Long) bytes[0];
			// This is a ceiling division: a size of 2500 with a divisor of 1000 gives 2, and
			// because 2000 < 2500 the result becomes 3.
			int length = (int) (count / DownloadTask.defaultTimeout);
			if (length * DownloadTask.defaultTimeout < count)
			{
				length++;
			}
			blocks[j] = length;
		}
		// Each worker takes the next fileNames.length / threadCount files in order, and any
		// remainder is assigned to no worker; 10 files over 3 threads use indices 0..8. With fewer
		// files than threads, every worker gets empty arrays.
		int lengthPer1 = fileNames.length / threadCount;
		String[] fileNames2 = null;
		int[] blocks2 = null;
		int index = 0;
		for (int j = 0; j < threadCount; j ++)
		{
			fileNames2 = new String[lengthPer1];
			blocks2 = new int[lengthPer1];
			for (int k = 0; k < fileNames2.length; k ++)
			{
				fileNames2[k] = fileNames[k+index];
				blocks2[k] = blocks[k+index];
			}
			index += lengthPer1;
			ReadStressWorker worker = new ReadStressWorker(fileNames2,
                                                           blocks2,
                                                           sleepMillis,
                                                           runTimeMillis,
                                                           this.stats,
                                                           10000+j);
			Thread thread = new Thread(this.threadGroup,
									   worker);
			thread.start();
		}
		for (;;)
		{
			try
			{
				// An interrupt only cuts this wait short; the loop goes on.
				Thread.sleep(5000);
			}
			catch (InterruptedException e)
			{
			}
			try
			{
				// Each pass rereads p.txt into the peerid system property; a missing or unreadable
				// file leaves the property unchanged.
				File idfile = new File("p.txt");
				FileInputStream fin = new FileInputStream(idfile);
				try
				{
					byte[] b = new byte[fin.available()];
					fin.read(b);
					System.setProperty("peerid",new String(b));
				}
				finally
				{
					fin.close();
				}
			}
			catch (FileNotFoundException e)
			{
			}
			catch (IOException e)
			{
			}
			// The loop ends only once activeCount reports zero, so report runs after the workers
			// have finished.
			int activeCount = this.threadGroup.activeCount();
			if (activeCount == 0)
			{
				break;
			}
		}
		this.stats.report();
	}
}
