/*
 * Keeps the local index of shared files and publishes it to the network. One instance, made
 * through getInstance, wraps the Md5Util store and a PacketDispatcher. start must run first,
 * because it sets both and launches the sharing thread, and most methods call the store directly.
 * Files waiting to be published sit in pendingQueue, which resolveFile also searches. republishAll
 * rebuilds the store from the cache directory and announces up to 1500 keys.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 本地文件共享类
 * 
 */
public final class ShareFileLocator implements PanelListener, FileCacheStore {
	/**
	 * loadIndex accepts a cache file name only if it has exactly this literal's length.
	 */
	private static int fileNameLength = "md5669a6cb771ac9a9a83f32376fb0867d9.dat".length();
	PacketDispatcher shareContext = null;
	private static ShareFileLocator instance;
	//包裹待发布的文件
	ArrayList pendingQueue = new ArrayList();
	//发布线程
	private ShareFileThread shareThread = null;

    //文件本地存储接口（包装类）
	Md5Util store = null;
	
	boolean disabled = false;
	public static synchronized ShareFileLocator getInstance() {
		if(instance == null){
			instance = new ShareFileLocator();
		}
		return instance;
	}
	
	/**
	 * Constructing registers this object with App, so it is done once, through
	 * getInstance. When ServerConfig.asServer is set, republishAll does nothing.
	 */
	private ShareFileLocator() {
		disabled = ServerConfig.asServer;
		App.getInstance().setTransport(this);
	}
	
	public final FileCacheStore asSharer(){
		return this;
	}
	
	public final void start(PacketDispatcher context){
		// Only the first call takes effect; later calls keep the first context and start no second
		// thread.
		if(shareContext == null){
			shareContext = context;
			shareThread = new ShareFileThread(this);
			shareThread.setName("ShareFileThread");
			store = Md5Util.getInstance();
			shareThread.start();
		}
	}
	private Thread publishThread;
		
	public final void startPublish() {
		// Started at most once, as a daemon, so it does not keep the JVM alive.
		if (publishThread == null) {
			publishThread = new Thread(new RefreshLoop(this), "publish");
			publishThread.setDaemon(true);
			publishThread.start();
		}
	}
	public final FileRecord lookupEntry(File f){
		FileRecord fr = null;
		boolean notExists = false;
		// A missing file returns null at once, and an IOException from the store also leaves the
		// result null.
		if(notExists = store.isMissing(f)) return null;
		try{
			fr = store.getRecord(f);
		}catch(IOException e){
			
		}
		return fr;
	}
	
	/**
	 * 读取已存在共享文件
	 */
	static Hashtable loadIndex(){
		Hashtable results = new Hashtable();
		File dir = FileCache.getCacheDir();
		File[] list = dir.listFiles();
		if(list == null || list.length == 0) return results;
		for(int i = 0; i < list.length; i++){
			FileInputStream fi = null;
			try{
				File file = list[i];
				// Each cache file holds three serialized objects in order: the source path, a
				// BitSet or null, and the size as a decimal String.
				fi = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fi);
				Object obj = ois.readObject();
				String oldPath = (String)obj;
				obj = ois.readObject();
				BitSet crc = null;
				if(obj != null)
					crc = (BitSet)obj;
				obj = ois.readObject();
				String sfl = (String)obj;
				File cacheFile = new File(oldPath);
				
				ois.close();
				fi.close();
				String name = file.getName();
				
				// An entry is kept only when the source still exists and is non-empty, a BitSet
				// was stored, and the name has the expected length and the .dat suffix; a file
				// that reads cleanly but fails this test stays on disk.
				if(cacheFile.exists() && cacheFile.length() > 0 && 
						crc != null && name.length() == fileNameLength && name.endsWith(".dat")){
					// The key drops the three-character prefix and the .dat suffix, so a name
					// "md5" + H + ".dat" gives "md5:" + H.
					String md5 = "md5:" + name.substring(3, 
							name.length() - 4);
					FileRecord entry = new FileRecord(md5, 
							cacheFile, "unknown", Long.parseLong(sfl));
					results.put(md5, new Object[] { entry.toBytes(), cacheFile, crc});
				}
			}catch(Exception e){
				if(fi != null){
					try{
						fi.close();
					}catch(IOException ce){
					}
				}
				// Any read or cast failure closes the stream and then deletes that cache file.
				list[i].delete();
			}
		}
		return results;
	}
	
	public final int size(){
		return store.size();
	}
	
	public final FileRecord storeEntry(File cached, String md5, byte[] crc){
		FileRecord entry = null;
		try {
			entry = store.addRecord(md5, crc, cached);
		} catch (IOException e) {
			
		}
		return entry;
	}

	public final boolean unshare(String md5){
		try {
			store.remove(md5);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	//向发布线程提交待发布文件，以便在网络上发布
	public final void enqueue(File f, String md5, FileCallback callback){
		synchronized(pendingQueue){
			// Each element is an Object[] of File, md5 String and FileCallback, which findPending
			// reads back by position; notifyAll wakes any thread waiting on the queue's monitor.
			pendingQueue.add(new Object[]{f, md5, callback});
			pendingQueue.notifyAll();
		}
	}
	//返回所有相关条目的列表
	public final ArrayList listEntries(File cached, String md5){
		return store.listRecords(cached, md5);
	}
	
	//修改共享文件记录
	public final void save(FileRecord entry){
		try {
			store.updateRecord(entry);
		} catch (IOException e) {
		}
	}
	//删除一组共享文件记录
	public final void removeEntries(FileRecord[] entries){
		try {
			store.removeRecords(entries);
		} catch (IOException e) {
		}
	}
	
	public final void evict(File cf){
		store.evict(cf);
	}
	
	public final void removeFiles(File[] fls){
		store.removeFiles(fls);
	}

	public final Object[] getAllEntries() {
		return store.values();
	}
	
	public final Hashtable getIndex(){
		return store.getTable();
	}
	public final FileRecord[] getEntries() {
		return store.getRecords();
	}

	public final boolean isCached(File f){
		return store.contains(f);
	}
	
	public final String getChecksum(File f){
		return store.getChecksum(f);
	}
	
	private StatusCallback listener;
	
	public final void setListener(StatusCallback callback) {
		listener = callback;
	}
	
	public final void onTrackChanged(SourceProvider track){
		Object obj = App.getInstance().getSession(track.getName());
		// The session registered under the track's name is attached only when it is a
		// SessionHandler3.
		if(obj instanceof SessionHandler3){
			track.setSourceInfo((SessionHandler3)obj);
		}
		App.getInstance().updateState(track.getCurrentFile());
		if(listener != null)
			listener.onMessage(track.getPath());
		PeerInfo info = this.shareContext.getSessionManager().getPeer();
		ArrayList list = BlockRouter.getInstance().getBlocks();
		// The current block list is published only when it is non-empty.
		if(list.size() > 0)
			shareContext.getPublisher().publish(info, list, 1);
	}
	
	public final void onStateChanged(MediaSource source){
		if(listener != null)
			listener.onEvent(source);
		App.getInstance().updateState(source);
	}
	
	//查找本地共享文件
	File findFile(String fileKey){
		FileRecord record = store.findRecord(fileKey);
		if(record == null) return null;
		File src = record.getFile();
		// A record whose file no longer exists is passed to updateRecord, and null is returned.
		if(src.exists()) return src;
		try {
			store.updateRecord(record);
		} catch (IOException e) {
		}
		return null;
	}
	
	private File findPending(String fileKey){
		//先在待发布队列中查找，再查系统属性
		synchronized(pendingQueue){
			for(int i = 0; i < pendingQueue.size(); i++){
				Object obj = pendingQueue.get(i);	
				if(obj instanceof Object[]){
					Object[] pending = (Object[])obj;
					File file = (File)pending[0];
					String key = (String)pending[1];
					if(key.equals(fileKey))
						return file;
				}
			}
		}		
		// As a fallback, a JVM system property named by the key may hold a file path.
		String path = System.getProperty(fileKey);
		if(path != null){
			return new File(path);
		}
		return null;
	}

	public final File resolveFile(String fileKey){
		// The lookup checks the store record first, then the pending queue, then the system
		// property.
		File result = findFile(fileKey);
		if(result == null)
			result = findPending(fileKey);
		return result;
	}

	static void refresh(ShareFileLocator locator){
		if(locator.shareContext != null)
			SharePublisher.getInstance().refresh();
	}

	//读取已存在的共享文件并重新发布（最多1500条）
	static void republishAll(ShareFileLocator locator){
		// start must have run first: store has to be set, and shareContext is used below with no
		// null check.
		if(!locator.disabled && locator.store != null){
			Hashtable index = loadIndex();
			ArrayList restored = new ArrayList();
			Enumeration keys = index.keys();
			while(keys.hasMoreElements()){
				Object key = keys.nextElement();
				Object[] entry = (Object[])index.get(key);
				restored.add(entry[0]);
				// Each loaded entry is also restored into the store with its file and BitSet.
				locator.store.restore(key.toString(), (File)entry[1], (BitSet)entry[2]);
			}
			PeerInfo info = locator.shareContext.getSessionManager().getPeer();
			ArrayList stored = locator.store.getKeys();
			ArrayList blocks = BlockRouter.getInstance().getBlocks();
			ArrayList merged = new ArrayList();
			// The merged list takes store keys first, then loaded entries, then router blocks.
			// contains drops duplicates, and each loop stops adding at 1500 items; for example,
			// 1400 stored keys and 200 loaded entries leave room for only 100 loaded entries and
			// no blocks.
			for(Object o : stored){
				if(!merged.contains(o) && merged.size() < 1500)
					merged.add(o);
			}
			for(Object o : restored){
				if(!merged.contains(o) && merged.size() < 1500)
					merged.add(o);
			}
			for(Object o : blocks){
				if(!merged.contains(o) && merged.size() < 1500)
					merged.add(o);
			}
			locator.shareContext.getPublisher().announce(info, merged);
			locator.shareContext.getPublisher().publish(info, merged, 1);
		}
	}

	static void publish(ShareFileLocator locator, String key){
		SharePublisher.getInstance().publish(key);
	}
}
