/*
 * Receives distribution requests and tracks, per file md5, which requesters want the file, with
 * their task numbers. It registers the listed peers with the session and starts one DistributeTask
 * per md5 that is not already running or already on disk. Progress, status and completion events
 * are turned into response packets and offered to callbackQueue. The constructor starts a
 * SendThread and hands it this manager. completeDownload checks a downloaded file's hash, moves
 * the file into its target directory, stores it and reports the outcome to every requester of that
 * md5.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;

public class DownloadManager
{

	/**
	 * Maps md5 to its running DistributeTask. Entries are added in handleDownloadList and dropped
	 * only by removeTask.
	 */
	private Hashtable tasks;

	/**
	 * Holds EntryRecords whose host field carries the md5, name the distributor and type the
	 * request's packet name. Every notify method selects records by matching host against an md5.
	 */
	private ArrayList taskList;

	/**
	 * Maps md5 to {path, name, createDir as text}. startVerify ignores any md5 that has no entry
	 * here.
	 */
	Hashtable taskInfo;

	PacketDispatcher context;

	private String serverUrl;

	private TransferListener configStore;

	FileCacheStore downloadListener;

	boolean useLocalCache;

	/**
	 * Bounded at 300 entries; enqueue uses offer, so when the queue is full a packet is dropped
	 * instead of blocking the caller.
	 */
	ArrayBlockingQueue callbackQueue;

	public DownloadManager(PacketDispatcher context, TransferListener configStore,
			FileCacheStore downloadListener)
	{
		this.tasks = new Hashtable();
		this.taskList = new ArrayList();
		this.taskInfo = new Hashtable();
		this.useLocalCache = false;
		this.callbackQueue = new ArrayBlockingQueue(300);
		this.context = context;
		this.serverUrl = ServerConfig.localPeerId;
		this.configStore = configStore;
		this.downloadListener = downloadListener;
		String property = ServerConfig
				.getProperty(ServerConfig.LOCAL_CACHE_KEY);
		// Only a value of "true", in any letter case, turns the local cache on; a missing or
		// different value leaves it off.
		if (property != null && property.equalsIgnoreCase("true"))
		{
			useLocalCache = true;
		}
		// Started after every field is assigned, because the thread receives this manager.
		new SendThread(this).start();
	}

	/**
	 * Requests for the same record (by EntryRecord equality) are merged: the new tag joins the
	 * existing record instead of adding a second entry.
	 */
	private void addTask(String host, String name, String tag, String type)
	{
		EntryRecord item = new EntryRecord(this);
		item.host = host;
		item.name = name;
		item.type = type;
		if (taskList.contains(item))
		{
			int index = taskList.indexOf(item);
			EntryRecord item2 = (EntryRecord) taskList.get(index);
			item2.addTag(tag);
			return;
		}
		item.addTag(tag);
		taskList.add(item);
	}

	public final void handleDownloadList(Packet request)
	{
		DistributeAttribute attr = (DistributeAttribute) request
				.createPart('\u8075');
		String type = request.getName();
		String[] md5s = attr.getMd5s();
		String[][] addresses = attr.getAddresses();
		String[] names = attr.getNames();
		String distributor = attr.getDistributor();
		long[] sizes = attr.getSizes();
		String taskNum = attr.getTaskNum();
		String path = attr.getPath();
		boolean needCreateDir = attr.isCreateDir();
		Vector v = new Vector();
		// Each address is a pair {peerId, "host:port"}; pairs naming this node's own peer id are
		// skipped.
		for (int i = 0; i < addresses.length; i++)
		{
			String[] addr;
			if ((addr = addresses[i])[0].equals(ServerConfig.localPeerId))
			{
				continue;
			}
			v.add(addresses[i]);
		}
		String result2D[][] = new String[v.size()][];
		v.copyInto(result2D);
		Vector v2 = new Vector();
		for (int j = 0; j < result2D.length; j++)
		{
			String pair[];
			int index;
			if ((index = (pair = result2D[j])[1].indexOf(":")) < 0)
			{
				continue;
			}
			String host = pair[1].substring(0, index);
			String str = pair[1].substring(index + 1);
			int port;
			try
			{
				port = Integer.parseInt(str);
			} catch (NumberFormatException e)
			{
				continue;
			}
			v2.add(pair[0]);
			PeerInfo peerInfo = PeerInfo.createPeerInfo(pair[0], host,
					port);
			context.getSessionManager().getSettings().addNode(peerInfo);
		}
		String[] ids = new String[v2.size()];
		v2.copyInto(ids);
		Hashtable existing = new Hashtable();
		// md5s, names and sizes are parallel arrays indexed by j.
		for (int j = 0; j < md5s.length; j++)
		{
			String md5 = md5s[j];
			String name = names[j];
			FileRecord record = FileCache.createRecord(".dat", md5, Long
					.toString(sizes[j]), null, ids);
			// The requester and taskInfo are recorded even when the file is already running or on
			// disk, so later notifications still reach this requester.
			addTask(md5, distributor, taskNum, type);
			taskInfo.put(md5, new String[] { path, name,
					Boolean.toString(needCreateDir) });
			if (!tasks.containsKey(md5))
			{
				File verified;
				// A file that resolveFile finds is not downloaded again. The existing table keeps
				// one file per md5, and the file is reported after the loop.
				if ((verified = downloadListener.resolveFile(md5)) != null)
				{
					if (!existing.containsKey(md5))
					{
						existing.put(md5, verified);
					}
					continue;
				}
				ItemSet itemSet = new ItemSet(record, ids, ItemSet.limit);
				DistributeTask task = new DistributeTask(itemSet, context,
						configStore, type);
				// When isDone returns false, status 5 is reported and no task is kept; otherwise
				// the task is stored before it is started.
				if (!task.isDone())
				{
					notifyStatus(md5, 5);
				} else
				{
					tasks.put(md5, task);
					task.startDistribution();
				}
			}
		}
		// Ready notices are sent only after every requester in this request has been recorded, so
		// each matching record receives one.
		Object[] existingKeys = existing.keySet().toArray();
		for (int j = 0; j < existingKeys.length; j++)
		{
			File verifiedFile = (File) existing.get(existingKeys[j]);
			String md5 = existingKeys[j].toString();
			notifyFileReady(md5, verifiedFile);
		}
	}

	/**
	 * Passes the status to every running task, not only to the task for this md5.
	 */
	public final void updateStatus(String md5, int status)
	{
		Enumeration keys = tasks.keys();
		while (keys.hasMoreElements())
		{
			DistributeTask task = (DistributeTask) tasks.get(keys.nextElement());
			task.put(md5, status);
		}
	}

	final void notifyError(String host, int status)
	{
		notifyStatus(host, status);
	}

	private void notifyFileReady(String md5, File source)
	{
		Packet pkt;
		// Iterates over a copy of the list, so changes made to taskList during the loop do not
		// disturb it. Records whose packet cannot be built are skipped.
		Object[] arr = taskList.toArray();
		for (int i = 0; i < arr.length; i++)
		{
			EntryRecord record;
			if (!(record = (EntryRecord) arr[i]).host.equals(md5)
					|| (pkt = buildMessageRequest(record.type, source
							.getAbsolutePath(), md5, record.tags)) == null)
			{
				continue;
			}
			enqueue(pkt, record.type);
		}
	}

	final void notifyStatus(String md5, int status)
	{
		Packet pkt;
		Object[] arr = taskList.toArray();
		for (int i = 0; i < arr.length; i++)
		{
			EntryRecord record;
			if (!(record = (EntryRecord) arr[i]).host.equals(md5)
					|| (pkt = buildDownloadRequest(record.type, status, md5,
							record.tags)) == null)
			{
				continue;
			}
			enqueue(pkt, record.type);
		}
	}

	/**
	 * A null serverUrl or type throws MissingConfigException. A PacketException returns null,
	 * which callers skip. status is narrowed to a char.
	 */
	private Packet buildDownloadRequest(String type, int status, String md5,
			String[] taskNum)
	{
		try
		{
			String serverUrl;
			if ((serverUrl = this.serverUrl) == null || type == null)
			{
				throw new MissingConfigException();
			}
			Request request = new Request();
			Attribute attr = new DistributeResponseAttribute(md5,
					(char) status, taskNum);
			request.addAttribute(attr);
			HashKey hashKey = HashKey.getInstance();
			Request response;
			(response = (Request) StunMessageFactory.newRequest(serverUrl, type,
					request)).setKey(hashKey.getKey());
			return response;
		} catch (PacketException e)
		{
			return null;
		}
	}

	private Packet buildMessageRequest(String type, String source, String md5,
			String[] taskNum)
	{
		try
		{
			String serverUrl;
			if ((serverUrl = this.serverUrl) == null || type == null)
			{
				throw new MissingConfigException();
			}
			Request request = new Request();
			Attribute attr = new DistributeResponseAttribute2(md5, source,
					taskNum);
			request.addAttribute(attr);
			HashKey hashKey = HashKey.getInstance();
			Request response;
			(response = (Request) StunMessageFactory.newRequest(serverUrl, type,
					request)).setKey(hashKey.getKey());
			return response;
		} catch (PacketException e)
		{
			return null;
		}
	}

	/**
	 * Carries the key/value maps built by notifyPercent and notifyEffect.
	 */
	private Packet buildMapRequest(String type, HashMap map)
	{
		try
		{
			String serverUrl;
			if ((serverUrl = this.serverUrl) == null || type == null)
			{
				throw new MissingConfigException();
			}
			DistributeStateResponse request = new DistributeStateResponse();
			Attribute attr = new DistributeStateAttribute(map);
			request.addAttribute(attr);
			HashKey hashKey = HashKey.getInstance();
			DistributeStateResponse response;
			(response = (DistributeStateResponse) StunMessageFactory.newRequest(
					serverUrl, type, request)).setKey(hashKey.getKey());
			return response;
		} catch (PacketException e)
		{
			return null;
		}
	}

	private void enqueue(Packet packet, String type)
	{
		// The queue entry is a two-element array: {packet, type}.
		callbackQueue.offer(new Object[] { packet, type });
	}

	public final void handleCancel(Packet request)
	{
		DistributeCancelMessage message = (DistributeCancelMessage) request
				.createPart('\u8077');
		String type = request.getName();
		String[] md5s = message.getHosts();
		String name = message.getDomain();
		String tag = message.getTag();
		// For each md5, removes the tag from records matching that md5, this distributor and this
		// packet type. A record with no tags left is dropped; otherwise it is re-added at the end
		// with the reduced tags.
		for (int i = 0; i < md5s.length; i++)
		{
			String md5 = md5s[i];
			Object[] arr = taskList.toArray();
			for (int j = 0; j < arr.length; j++)
			{
				EntryRecord item;
				if (!(item = (EntryRecord) arr[j]).host.equals(md5)
						|| !item.name.equals(name) || !item.type.equals(type))
				{
					continue;
				}
				String[] tags = item.tags;
				Vector v = new Vector();
				for (int k = 0; k < tags.length; k++)
				{
					if (!tags[k].equals(tag))
					{
						v.add(tags[k]);
					}
				}
				if (v.size() == 0)
				{
					taskList.remove(item);
				} else
				{
					taskList.remove(item);
					String[] newTags = new String[v.size()];
					v.copyInto(newTags);
					item.tags = newTags;
					taskList.add(item);
				}
			}
			Object[] arr2 = taskList.toArray();
			boolean active = false;
			for (int k = 0; k < arr2.length; k++)
			{
				EntryRecord item2 = (EntryRecord) arr2[k];
				if (item2.host.equals(md5))
				{
					active = true;
					break;
				}
			}
			DistributeTask task;
			// Once no record for the md5 is left, its task's state is cleared. The task itself
			// stays in tasks until removeTask is called.
			if (!active
					&& (task = (DistributeTask) tasks.get(md5s[i])) != null)
			{
				task.clearState();
			}
		}
	}

	public final void removeTask(String md5)
	{
		tasks.remove(md5);
	}

	private static boolean copyFile(File src, File dest)
	{
		RandomAccessFile in = null;
		RandomAccessFile out = null;
		try
		{
			in = new RandomAccessFile(src, "r");
			out = new RandomAccessFile(dest, "rw");
			// Rounds the 64 KiB chunk count up, e.g. 150000 bytes gives 2, then 3 since 131072 <
			// 150000. The last read returns 18928 bytes and is trimmed before writing. Any
			// IOException returns false.
			int i = (int) (in.length() / 65536L);
			if (i << 16 < in.length())
			{
				i++;
			}
			for (int j = 0; j < i; j++)
			{
				byte[] buffer = new byte[65536];
				int n;
				if ((n = in.read(buffer)) != 65536)
				{
					byte[] trimmed = new byte[n];
					System.arraycopy(buffer, 0, trimmed, 0, trimmed.length);
					buffer = trimmed;
				}
				out.write(buffer);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException e)
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			} catch (IOException ex)
			{
			}
			return false;
		} catch (IOException e)
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			} catch (IOException ex)
			{
			}
			return false;
		} finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			} catch (IOException ex)
			{
			}
		}
		try
		{
			in.close();
			out.close();
		} catch (IOException ex)
		{
		}
		return true;
	}

	public final void notifyPercent(String md5, int percent)
	{
		Packet packet;
		Object[] arr = taskList.toArray();
		for (int i = 0; i < arr.length; i++)
		{
			EntryRecord item;
			if (!(item = (EntryRecord) arr[i]).host.equals(md5))
			{
				continue;
			}
			// One map is built per matching record, with keys md5, percent and taskNum (that
			// record's tags).
			HashMap map = new HashMap();
			map.put("md5", md5);
			map.put("percent", percent);
			map.put("taskNum", item.tags);
			if ((packet = buildMapRequest(item.type, map)) == null)
			{
				continue;
			}
			enqueue(packet, item.type);
		}
	}

	public final void notifyEffect(String md5, long ctx, long proof)
	{
		Packet packet;
		Object[] arr = taskList.toArray();
		for (int i = 0; i < arr.length; i++)
		{
			EntryRecord item;
			if (!(item = (EntryRecord) arr[i]).host.equals(md5))
			{
				continue;
			}
			HashMap map = new HashMap();
			map.put("md5", md5);
			// ctx and proof travel together as a two-element long array under "effect".
			map.put("effect", new long[] { ctx, proof });
			map.put("taskNum", item.tags);
			if ((packet = buildMapRequest(item.type, map)) == null)
			{
				continue;
			}
			enqueue(packet, item.type);
		}
	}

	public final void notifyPaused(String host)
	{
		// Paused is reported as status 7 and stopped as status 8.
		notifyStatus(host, 7);
	}

	public final void notifyStopped(String host)
	{
		notifyStatus(host, 8);
	}

	public final void startVerify(File weather, String md5, Object[] body)
	{
		if (taskInfo.get(md5) == null)
		{
			return;
		}
		// Verification runs on a new DistributeThread, which receives this manager, so the caller
		// does not wait.
		new DistributeThread(this, weather, md5, body).start();
	}

	/**
	 * 校验下载完成的文件，并将其移动到目标目录。
	 */
	final void completeDownload(UploadTask job, Object[] result)
	{
		File source = job.file;
		String md5 = job.md5;
		String directory = job.path;
		String fileName = job.name;
		boolean createDir = job.uploaded;
		// result[0] is the computed hash, compared with md5 ignoring case. A mismatch, or a
		// missing result, deletes the download and reports status 0.
		if (result != null && result[0] != null)
		{
			if (!md5.equalsIgnoreCase(result[0].toString()))
			{
				source.delete();
				notifyStatus(md5, 0);
				return;
			}
			// With createDir, subfolders in fileName are kept: directory "/d" with name "a/b.mp4"
			// gives /d/a/b.mp4. Without it, the file lands at /d/b.mp4.
			File file = new File(directory + "/" + fileName);
			String name = file.getName();
			File parentFile;
			if (createDir)
			{
				parentFile = file.getParentFile();
			} else
			{
				parentFile = new File(directory);
			}
			File target = new File(parentFile, name);
			// A target that resolves outside directory, e.g. a name containing "..", is refused
			// with error 1 before any folder is created.
			if (!isInside(new File(directory + "/"), target))
			{
				notifyError(md5, 1);
				return;
			}
			if (!parentFile.exists() && !parentFile.mkdirs())
			{
				notifyError(md5, 1);
				return;
			}
			boolean moved;
			// Tries a rename first and falls back to a byte copy when the rename fails. A failed
			// copy deletes the partial target and reports error 2.
			if (!(moved = source.renameTo(target)))
			{
				moved = copyFile(source, target);
			}
			if (!moved)
			{
				target.delete();
				notifyError(md5, 2);
				return;
			}
			// The file is registered with its hash and the bytes in result[1]. A null return
			// deletes the target and reports error 3.
			if (downloadListener.storeEntry(target, result[0].toString(),
					(byte[]) result[1]) == null)
			{
				target.delete();
				notifyError(md5, 3);
				return;
			}
			// Success deletes the source and reports code 4. With the local cache on, the new
			// index entry is also sent on the message bus.
			source.delete();
			notifyError(md5, 4);
			String entry;
			if (useLocalCache
					&& (entry = FileIndex.getInstance().add(md5, target)) != null)
			{
				MessageBus.getInstance().send(entry);
			}
			return;
		}
		source.delete();
		notifyStatus(md5, 0);
	}

	private static boolean isInside(File base, File target)
	{
		try
		{
			// Canonical paths resolve ".." and links. The trailing separator keeps "/d" from
			// matching "/dx/file". A path that cannot be resolved counts as outside.
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator))
			{
				basePath = basePath + File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Leaves every field null or false and starts no sender thread.
	 */
	public DownloadManager()
	{
	}
}
