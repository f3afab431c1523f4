/*
 * Runs a background worker thread, started by its own constructor, that sends billing and
 * authorization requests over HTTP one at a time. Callers add requests to a shared list under its
 * lock and notify the worker: requestAuth adds EncryptDataRequest, queueResult adds ChargeData and
 * queueRequest adds ChargeConfirmData. The worker takes entries in FIFO order, sends a GET with
 * 10-second timeouts, parses the reply with ChargeItemParser and reports to the Host listener.
 * Authorization replies that carry data are cached by lower-cased path, so later requestAuth calls
 * for that path return at once. Any exception drops the current entry, and the loop carries on.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 计费请求
 */
public final class AuthThread2 extends Thread {
	
	public static String md5Key = "md5";
	public static String userIdKey = "userid";
	public static String passwordKey = "password";
	public static String vcpIdKey = "vcpid";
	public static String vspIdKey = "vspid";
	public static String ipAddressKey = "ipAddress";
	public static String channelIdKey = "channelid";
	public static String initDataKey = "initdata";
	public static String idKey = "id";
	public static String keyKey = "key";
	public static String typeKey = "type";

	/**
	 * FIFO of pending requests, and also the monitor the worker waits on; every add and remove
	 * happens inside synchronized(queue).
	 */
	private ArrayList queue = new ArrayList();
	/**
	 * Maps a lower-cased path to the ChargeItem from a successful authorization. The worker thread
	 * writes it and requestAuth reads it on the caller's thread; Hashtable's own locking covers
	 * both.
	 */
	private Hashtable authCache;
	private Host listener;

	/**
	 * start() is the last step, so both fields are already assigned when run() first reads them.
	 */
	public AuthThread2 (Host list) {
		super("snstvAuth");
		this.authCache = new Hashtable();
		this.listener = list;
		start();
	}

	public void run () {
		while (true) {
			Object _entry = null;
			synchronized (this.queue) {
				// Waits only when the list is empty. wait() can also return after an interrupt or
				// spuriously, so the size check below guards the remove.
				if (this.queue.isEmpty()) {
					try {
						this.queue.wait();
					} catch (InterruptedException e) {
					}
				}
				if (this.queue.size() > 0) {
					_entry = this.queue.remove(0);
				}
			}
			// The HTTP call runs outside the lock, so producers are not blocked while a request is
			// in flight.
			if(_entry != null) {
				try {
					String _url = null;
					// Any entry that is neither of the first two types is treated as a
					// ChargeConfirmData.
					if(_entry instanceof EncryptDataRequest){
						_url = ((EncryptDataRequest)_entry).buildUrl();
					} else if (_entry instanceof ChargeData) {
						_url = ((ChargeData)_entry).buildUrl();
					} else {
						_url = ((ChargeConfirmData)_entry).buildConfirmUrl();
					}	
					// A null URL skips the entry without contacting the server and without any
					// callback.
					if(_url == null) {
						continue;
					}
					
					URL _h=new URL(_url);
					HttpURLConnection conn = (HttpURLConnection)_h.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// The default request method is GET. Connection failures and error status
					// codes throw from getInputStream, so the entry is dropped in the catch below.
					BufferedReader _r = new BufferedReader(new InputStreamReader(conn.getInputStream()));//得到http响应
					String _line;
					StringBuffer _b = new StringBuffer();
					while((_line = _r.readLine()) != null){
						// Each line gets "\n" appended, so the parser sees a uniform line ending
						// after every line, including the last.
						_b.append(_line + "\n");
					}
					_r.close();
					conn.disconnect();
		
					ChargeItem _data = ChargeItemParser.parse(_b.toString());//http响应解析
					
					// An unparsable reply is dropped silently, and the listener is never told.
					if(_data == null){
						continue;
					}
					
					if(_entry instanceof EncryptDataRequest) {
						if(_data.data == null) {
							// no key: the answer is an order (e.g. state 1, must be paid)
							this.listener.applyOption(((Integer)((EncryptDataRequest)_entry).parameters[0]).intValue(), _data);
							continue;
						}
						Object[] _para = ((EncryptDataRequest)_entry).parameters;
						
						String _md5 = null;
						if(_data != null){ 
							_md5 = _data.md5;
						
						if (_para != null) {
							int _type = ((Integer)_para[0]).intValue();
							String _path = (String)_para[1];
							int _id = ((Integer)_para[2]).intValue();
							int _size = ((Integer)_para[3]).intValue();
							// The lower-cased key makes lookups case-insensitive: a request for
							// "A/B.ts" is later answered from the entry stored for "a/b.ts".
							this.authCache.put(_path.toLowerCase(), _data);									
							this.listener.setSource(new File(_path), _id, _data.data, _md5, _size, _type, false, _data);
						}}
					} else if (_entry instanceof ChargeData) {
						// ChargeData replies go to applyOption with the card type queueResult
						// stored. Replies to ChargeConfirmData are parsed but not forwarded.
						int _type = ((ChargeData)_entry).cardType;
						if(_data != null) {
							this.listener.applyOption(_type, _data);
						}
					}		
				} catch (Exception e) {
				}
			}
		}
	}

	/**授权*/
	public Object[] requestAuth(String path, SnsUrl data, int name, int _size, int _type) {
		// On a cache hit it returns {true, cached data, cached item} right away. On a miss it
		// queues a request and returns null, and the answer arrives later through
		// listener.setSource or applyOption.
		ChargeItem _o = (ChargeItem)this.authCache.get(path.toLowerCase());
		// Parameter layout is [0] type (autoboxed Integer), [1] path, [2] size, [3] name. The
		// worker reads index 0 as the type and index 1 as the path.
		Object[] _objs = new Object[4];
		_objs[0] = _type;
		_objs[1] = path;
		_objs[2] = Integer.valueOf(_size);
		_objs[3] = Integer.valueOf(name);
		if(_o == null){//缓存中找不到
			synchronized (this.queue) {
				EncryptDataRequest r = new EncryptDataRequest(this);
				File f = new File(path);
				r.data = data.getMd5();
				r.baseUrl = AppConfig.getPayHost();
				r.parameters = _objs;
				this.queue.add(r);
				this.queue.notifyAll();//唤醒run方法
			}
			return null;
		} else {
			return new Object[]{true, _o.data, _o};
		}
	}

	/**
	 * result must be a ChargeItem, because its name is used as the server URL. The method returns
	 * false in every case, and the reply is delivered later through applyOption with _type.
	 */
	public boolean queueResult(Object result, SnsUrl url, int _type, String orderNo){
		synchronized (this.queue) {
			ChargeData _data = new ChargeData(this);
			_data.serverUrl = ((ChargeItem)result).name;
			_data.account = url.getMd5();
			_data.token = url.getVcp();
			_data.amount = url.getVsp();
			_data.orderNo = orderNo;
			_data.cardType = _type;
			
			this.queue.add(_data);//计费放入队列
			this.queue.notifyAll();
		}
		return false;
	}
	
	/**
	 * Queues a charge confirmation: account becomes the order id and token the signature.
	 */
	public void queueRequest(String url, String account, String amount, String token){ 
		synchronized (this.queue) {
			ChargeConfirmData data = new ChargeConfirmData(this);
			data.baseUrl = url;
			data.orderId = account;
			data.amount = amount;
			data.signature = token;
			queue.add(data);
			queue.notifyAll();
		}
	}
}
