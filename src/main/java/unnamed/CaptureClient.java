package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class CaptureClient implements SourceProvider{
	private int state;
	private int rateA;
	private int rateB;
	private int offsetX;
	private int offsetY;

	String name = null;
	String displayName = null;
	public static int sessionCount = 0;
	SessionHandler3 sourceInfo = null;
	private String path;
	private PanelListener callback;
	private MediaSource currentFile = null;
	
	String pipeNamePrefix = "\\\\.\\pipe\\sns_live_";
	// The capture program can be set (setting "capture").
	private String captureExecutable = ServerConfig.getProperty("capture") != null ? ServerConfig.getProperty("capture") + " " : "lib/Capture.exe ";
	private ProcessRunner pipe;
	
	byte[] magicHeader = new byte[]{(byte)'.',(byte)'S',(byte)'N',(byte)'S'};
	int magicLength = magicHeader.length;
	
	byte[] emptyBuffer = new byte[0];
	
	private static AtomicInteger channelSource = new AtomicInteger(10000);
	FileInputStream inputStream = null;
	private CaptureListener listener;
	private String operatorLock = new String("operatorLock");
	
	private StreamReaderThread readerThread;
	
	String lock = new String("lock");
	
	boolean stopped = false;
	
	public CaptureClient(String name){
		this.pipe = new ProcessRunner(this);
		pipe.submitCommand(captureExecutable);
		this.name = name;
		displayName = name;
	}
	
	public void setCallback(PanelListener callback){
		this.callback = callback;
	}
	
	@Override
	public void setSourceInfo(SessionHandler3 sourceInfo){
		this.sourceInfo = sourceInfo;
	}
	
	@Override
	public MediaSource getCurrentFile(){
		return currentFile;
	}
	
	@Override
	public String getPath(){
		return path;
	}
	
	public String getName(){
		return name;
	}
	
	protected void handleMessage(String msg) throws IOException{
		int post = msg.indexOf("#@#");
		int preFilePath = msg.indexOf("#@#", post+1);
		int endFilePath = msg.indexOf("#@#", preFilePath+1);
		String type = msg.substring(0,post);
		String filePath = msg.substring(preFilePath+"#@#".length(), endFilePath);
		if (readerThread != null){
			if ((Integer.parseInt(type) == 3)){
				synchronized (lock) {
					callback.onStateChanged(currentFile);
					if (inputStream != null){
						inputStream.close();
						inputStream = null;
					}
					readerThread.interrupt();
					readerThread = null;
				}
				return;
			}
		}else {
			stopped = false;
			readerThread = new StreamReaderThread(this);
			readerThread.start();
		}
		
		this.path = filePath.replaceAll("%20", " ");
		currentFile = new SourceConfig(new File(path));
		displayName = currentFile.getPath();
		callback.onTrackChanged(this);
	}
	
	boolean openPipe(String name){
		synchronized (operatorLock) {
			try {
				this.inputStream = new FileInputStream(name);
				return true;
			} catch (FileNotFoundException e) {
				inputStream = null;
				return false;
			}
		}
	}
	
	
	
	/**
	 * The live stream could not be read: it is closed, so the next start opens it again.
	 */
	protected void handleReadError(boolean closeStream){
		synchronized (operatorLock) {
			if (closeStream && inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			inputStream = null;
		}
		synchronized (lock) {
			emptyBuffer = new byte[0];
			readerThread = null;
		}
	}

	protected void notifyListener(){
		if (sourceInfo != null){
			synchronized (operatorLock) {
				if (listener != null){
					listener.onSession(sourceInfo.getId());
				}
			}
		}
	}
	
	public void setOffset(int x,int y){
		offsetX = x;
		offsetY = y;
	}
	
	protected void shutdown(){
		stopped = true;
		if (readerThread != null){
			readerThread.interrupt();
		}
		synchronized (operatorLock) {
			if (listener != null){
				this.listener = null;
			}
		}
		
	}
	
	private String startMessage = null;
	private String stopMessage = null;
	private String updateMessage = null;
	protected void processCommand(Object[] objects) {
		int command = (Integer)objects[0];
		String object = objects[2].toString();
		if (command == 15){
			int post = object.indexOf("#@#");
			int second = object.indexOf("#@#", post+1);
			if (post < 0 || second <= 0){
				return;
			}
			int state = Integer.parseInt(object.substring(0, post));
			int rateA = Integer.parseInt(object.substring(post+"#@#".length(), second));
			int rateB = Integer.parseInt(object.substring(second+"#@#".length()));
			this.state = state;
			this.rateA = rateA;
			this.rateB = rateB;
		}else if (command == 16){
			int post = object.indexOf("#@#");
			if (post < 0){
				return ;
			}
			int commandType = Integer.parseInt(object.substring(0, post));
			if (commandType == 0){//start record
				startMessage = object;
			}else if (commandType == 1){
				stopMessage = object;
			}
		}else if (command == 17){
			this.updateMessage = object;
		}else if (command == 24){
			this.rateB = 0;
		}
	}

	protected void dispatchCommand(Object[] objects) {
		synchronized (operatorLock) {
			if (listener != null){
				listener.onCommand(objects);
			}else {
				processCommand(objects);
			}
		}
	}

	public void setListener(CaptureListener listener) {
		synchronized (operatorLock) {
			this.listener = listener;
		}
	}

	public void send(byte[] msg) {
		this.pipe.write(msg);
	}
	
	public void resetState(){
		rateB = 0;
	}

	protected void disconnect() {
		this.listener = null;
		if (path == null || state == 0 || (state == 1 && rateA == 0 && rateB == 0)){
			App.getInstance().removeEntry(this.name);
			pipe.sendPing();
		}
	}
	
	protected byte[] buildStatusPacket(boolean running){
		StringBuffer sb = new StringBuffer();
		sb.append(running?1:0).append("#@#").append(state).append("#@#")
		.append(offsetX).append("#@#")
		.append(offsetY).append("#@#")
		.append(rateA).append("#@#").append(rateB);
		
		String message = sb.toString();
		
		byte[] encode = new byte[3+message.getBytes().length];
		encode[0] = (byte)12;
		encode[1] =(byte) (encode.length >> 8);
		encode[2] = (byte)encode.length;
		System.arraycopy(message.getBytes(), 0, encode, 3, message.getBytes().length);
		return encode;
	}
	
	protected byte[] buildStartPacket() {
		if (this.startMessage != null){
			byte[] encode = new byte[3+startMessage.getBytes().length];
			encode[0] = (byte)16;
			encode[1] =(byte) (encode.length >> 8);
			encode[2] = (byte)encode.length;
			System.arraycopy(startMessage.getBytes(), 0, encode, 3, startMessage.getBytes().length);
			
			return encode;
		}
		return null;
	}
	
	protected byte[] buildStopPacket() {
		if (stopMessage != null){
			byte[] encode = new byte[3+stopMessage.getBytes().length];
			encode[0] = (byte)16;
			encode[1] =(byte) (encode.length >> 8);
			encode[2] = (byte)encode.length;
			System.arraycopy(stopMessage.getBytes(), 0, encode, 3, stopMessage.getBytes().length);
			return encode;
		}
		return null;
	}
	
	protected byte[] buildUpdatePacket(){
		if (updateMessage != null){
			byte[] encode = new byte[3+updateMessage.getBytes().length];
			encode[0] = (byte)17;
			encode[1] =(byte) (encode.length >> 8);
			encode[2] = (byte)encode.length;
			System.arraycopy(updateMessage.getBytes(), 0, encode, 3, updateMessage.getBytes().length);
			return encode;
		}
		return null;
	}
	
	public String toString(){
		return captureExecutable + "  " + displayName;
	}
	
}
