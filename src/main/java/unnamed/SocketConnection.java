package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;

public final class SocketConnection {

	boolean closed = false;
	Socket socket;
	String readLock = new String("readLock");
	
	private int channelNumber;
	static int headerLength = 17;
	ItemCallback handler = null;
	int expectedLength = 0;
	byte[] magicHeader = new byte[]{(byte)'(',(byte)'s',(byte)'n',(byte)'s',(byte)'&'};
	String bufferLock = new String("lockData");
	byte[] buffer = new byte[0];
	ArrayBlockingQueue  outgoing = new ArrayBlockingQueue<byte[]>(20);

	public SocketConnection(ItemCallback handler,int i,Socket socket) {
		this.handler = handler;
		this.channelNumber=i;
		this.socket = socket;
	}
	
	protected void startThreads(){
		//启动读写线程
		SocketWriterThread st = new SocketWriterThread(this);
        st.start();
        SocketReaderThread rt = new SocketReaderThread(this);
        rt.start();
	}
	
	public String toString(){
		return "html name: " + channelNumber;
	}
	
	public boolean isConnected(){
		synchronized (bufferLock) {
			return socket != null;
		}
	}

	protected void disconnect() {
		synchronized (bufferLock) {
			closed = true;
			if (socket != null){
				try {
					socket.close();
				} catch (IOException e) {
				}
				
			}
			socket = null;
			expectedLength = 0;
			buffer = new byte[0];
		}
		outgoing.clear();
	}
	
	public void readNext(){
		byte[] value = CommandChannel.getKeyBytes();
		if (value == null){
			return;
		}
		enqueue(value);
	}

	protected void setSocket(Socket s) {
		synchronized (readLock) {
			closed = false;
			this.socket = s;
			readLock.notifyAll();
		}
	}
	
	public void enqueue(byte[] value){
		outgoing.offer(value);
	}
	
	void receive(byte[] data){
		synchronized (bufferLock) {
			byte[] merged = new byte[buffer.length + data.length];
			System.arraycopy(buffer, 0, merged, 0, buffer.length);
			System.arraycopy(data, 0, merged, buffer.length, data.length);
			buffer = merged;
			while (true){
				Object[] message = parseMessage();
				if (message == null){
					return;
				}
				if (((Integer)message[0]).intValue() == 1){
					disconnect();
				}
				handler.onMessage(message);
			}
		}
	}
	
	// header: magic(5) + type(4) + id(4) + body length(4), followed by the body
	private Object[] parseMessage(){
		if (buffer.length < headerLength){
			return null;
		}
		if (!(buffer[0] == 40 && buffer[1] == 115 && buffer[2] == 110 && buffer[3] == 115 && buffer[4] == 38)){
			return null;
		}
		byte[] typeBytes = new byte[4];
		System.arraycopy(buffer, 5, typeBytes, 0, 4);
		byte[] idBytes = new byte[4];
		System.arraycopy(buffer, 9, idBytes, 0, 4);
		byte[] lengthBytes = new byte[4];
		System.arraycopy(buffer, 13, lengthBytes, 0, 4);
		int type = ServerConfig.bytesToInt(typeBytes);
		if (expectedLength == 0){
			int id = ServerConfig.bytesToInt(idBytes);
			if (handler.register(id, this)){
				expectedLength = id;
			}
		}
		int length = ServerConfig.bytesToInt(lengthBytes);
		if (length < 0){
			disconnect();
			return null;
		}
		// wait until the whole body has arrived
		if (buffer.length - headerLength < length){
			return null;
		}
		byte[] body = new byte[length];
		System.arraycopy(buffer, headerLength, body, 0, length);
		byte[] rest = new byte[buffer.length - length - headerLength];
		System.arraycopy(buffer, length + headerLength, rest, 0, rest.length);
		buffer = rest;
		String text = new String(body);
		return new Object[]{type, expectedLength, text};
	}
	
	void writeToSocket(byte[] data){
		synchronized (bufferLock) {
			try {
				byte[] packet = new byte[magicHeader.length + data.length];
				System.arraycopy(magicHeader, 0, packet, 0, magicHeader.length);
				System.arraycopy(data, 0, packet, magicHeader.length, data.length);
				socket.getOutputStream().write(packet);
				socket.getOutputStream().flush();
			} catch (IOException e) {
				disconnect();
			} catch (NullPointerException e) {
				disconnect();
			}
		}
	}
}
