package unnamed;

import java.util.BitSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Task for performing query.
 *
 */
public final class QueryTask extends SpeedTestTask implements Runnable {

	private BlockTransfer host;
    private BitSet filter = null;
    private int             numberOfTry = 2;    
    private long             timeout = 0;
    private int             repeated = 0;
    private boolean          changeMode = false;
    private long             lastRequestSent = 0;
    private static final AtomicInteger THREAD_COUNTER = new AtomicInteger();
    private boolean check = false;

	public QueryTask( MessageChannel channel, String cacheName, String cacheKey,
			 DownloadTask host, int timeout ,int numberOfTry){
		
		super( channel, cacheName, cacheKey, host );
		this.host = (BlockTransfer)host;
		this.numberOfTry = numberOfTry;
		this.timeoutMs = timeout;
		Thread thread =  new Thread( this, "QueryThread-" +
	              THREAD_COUNTER.incrementAndGet() );
		thread.setDaemon( true );
        thread.start();
		
	}

	@Override
	public final void run() {

		elapsed = System.currentTimeMillis();
		
		while (!stopped){
			
			if (this.host.isFetchCrcStage){
				pending = buildPingRequest();
				submit(pending);
				synchronized( lockObject ) {
                   // Wait here until signalled to start next search attempt
                   try {
                       lockObject.wait( this.timeoutMs );
                   } catch( InterruptedException err ) {
                       stopped = true;
                   }
               }
			}
			if (this.host.isFetchCrcStage == false){
				
				if (this.speed > 0){
					try {
						Thread.sleep( this.speed );
					} catch (InterruptedException e) {
						stopped = true;
						return;
					}
					queryNext();
				}else
					queryNext();
				
				if (this.repeated == 0){
					this.lastRequestSent = 0;
					this.timeout = 0;
				}else if (this.repeated == 1){
					this.timeout = 20000;
				}else if (this.repeated == 2){
					this.timeout = 40000;
				}else
					this.timeout = 60000;
				this.repeated++;
			
			
				if (System.currentTimeMillis() - this.lastRequestSent > this.timeout && this.filter != null){
					pending = buildMoviesRequest();
					submit(pending);
		       		this.lastRequestSent = System.currentTimeMillis();
				}
				
				synchronized( lockObject ) {
				// Wait here until signalled to start next search attempt
					try {
						lockObject.wait( this.timeoutMs );
					} catch( InterruptedException err ) {
						stopped = true;
					}
				}
					
			}

			if (stopped){
				break;
			}
		}

	}

	@Override
	public final void setProgress(int status){
		
		synchronized( lockObject ) {
			if (status >= 0) {
				this.elapsed = System.currentTimeMillis();
				state = 0;
				this.running = false;
				this.check = false;
				count++;
			}
			lockObject.notifyAll();
		}
		 
	}

	@Override
	public final void execute(){
		
        synchronized( lockObject ) {
            // Restart the Thread that is waiting
            lockObject.notifyAll();
        }
	}
	
	@Override
	public final boolean isDone() {
		if (this.count > 0)
			return true;
		return false;
	}
	
	protected final void setFilter( BitSet blocks ) {
        filter = blocks;
        this.running = false;
        // Restart the Thread that is waiting
        execute();
    }
	
	/**
	 * Cancels the task.
	 */
	@Override
	protected final void stop(){
		host.releaseBlock( this.speedIndex);		
        super.stop();
	}
	
	private void queryNext() {
		
		if (state >= this.numberOfTry  ){
			this.running = false;
			stopFailed();
			return;
		}else if (this.elapsed + this.timeoutMs <= System.currentTimeMillis()){
		
			state++;
			this.running = false;
			count = 0;
			this.elapsed = System.currentTimeMillis();
		
			host.releaseBlock( this.speedIndex);
			int oldIndex = this.speedIndex;
		
			this.speedIndex  = host.prevBlockFromSet( this.filter,this.speedIndex );
			if (!this.check){
				this.check = true;
				this.speedIndex = host.nextFreeBlockExcept(oldIndex);
			}
			if (this.speedIndex != -1){
				this.running = true;
				boolean success = tryRequest(this.speedIndex);
				if (!success){
					stopFailed();
				}
			}
			return;
		}
		if (this.running)
			return;
		
		int oldIndex = this.speedIndex;
		if (this.count > 0){
		
			this.speedIndex = host.claimRetryBlock( this.filter, this.cacheKey );
			if (this.speedIndex == -1)
				this.speedIndex = host.nextBlockFromSet( this.filter, oldIndex );
		}
		else if (!changeMode ){
		    
			this.speedIndex  = host.claimRetryBlock( this.filter, this.cacheKey );
			if (this.speedIndex == -1){
				this.speedIndex = host.nextBlockFromSet( this.filter, oldIndex );
				if (this.speedIndex == -1)
					this.speedIndex = host.nextFreeBlock();
			}
			changeMode = true;
		}else {
			
			this.speedIndex = host.nextBlockFromSet( this.filter, -1 );
			
		}
		
		if (this.speedIndex >= 0) {
			this.running = true;
			this.elapsed = System.currentTimeMillis();
			boolean success = tryRequest(this.speedIndex);
			if (!success){
				stopFailed();
			}
			return;
		}
		else{
			
			this.elapsed = System.currentTimeMillis();
			this.speedIndex = host.claimBlock( this.filter, this.cacheKey );
			if (this.speedIndex >= 0) {
				this.running = true;
				boolean success = tryRequest(this.speedIndex);
				if (!success){
					stopFailed();
				}
				return;
			}
		}
		// Nothing to request now; wait 10 seconds longer before the next retry
		this.elapsed = System.currentTimeMillis() + 10000;		
		
	}

	private  boolean tryRequest(int index){
		
		pending  = buildSearchRequest(index);
		return submit(pending);
		
	}

	protected final void stopFailed() {
        stopped = true;
        this.host.releaseBlockAgain( this.speedIndex );
        this.host.markFailed( this.name );
    }
	
	/**
     * Create a request that should exchange file blocks.
     *
     * @param  block Index of block to exchange.
     * @return The request, or <code>null</code> if it could not be created.
     */
    private Packet buildSearchRequest( int block ) {
        
    	try {
    		FileTag tag;
    		String   name    = this.title;
            String   key     = this.cacheKey;
            int        requestPort = DownloadTask.defaultTimeout;
            // Create a request packet
            FileRequest request     = new FileRequest();
            String         id   = this.name;
            
            if( key == null || id == null )
                throw new ConnectionException();
            tag = new FileTag( block, name, requestPort );
                
            request.addAttribute( tag );
            
            // Create a routable request
            request = (FileRequest)StunMessageFactory.newRequest( this.host.getContext().getCodec().toHexString(), id, request );
            request.setKey( HashKey.getInstance().getKey() );
            // Fill optional key-value data into request
            request.setData( this.data  );
            
            return request;
            
        } catch( ProtocolException ignore ) {}
        
        return null;
    }
    
    private Packet buildMoviesRequest() {
    	try {
    		
    		FileBitSetRequest bitset;
    		String   name    = this.title;
            String   key     = this.cacheKey;
            int        requestPort = DownloadTask.defaultTimeout;
            // Create a request packet
            FileRequest request     = new FileRequest();
            String         id   = this.name;
            if( key == null || id == null )
                throw new ConnectionException();
            bitset = new FileBitSetRequest( name, requestPort );
                
            request.addAttribute( bitset );
            
            // Create a routable request
            request = (FileRequest)StunMessageFactory.newRequest( this.host.getContext().getCodec().toHexString(), id, request );
            request.setKey( HashKey.getInstance().getKey() );
            // Fill optional key-value data into request
            request.setData( this.data  );
            
            return request;
            
        } catch( ProtocolException ignore ) {}
        
        return null;
    	
    }
  private Packet  buildPingRequest(){
	  try {
		  	FileChecksumAttribute bitset;
            String   name    = this.title;
            // Create a request packet
            FileRequest request     = new FileRequest();
            String      key   = this.cacheKey;
            String             id = this.name;
            if( id == null || key == null )
                throw new ConnectionException();
            bitset = new FileChecksumAttribute( name );
                
            request.addAttribute( bitset );
            
            // Create a routable request
            request = (FileRequest)StunMessageFactory.newRequest( this.host.getContext().getCodec().toHexString(), id, request );
            request.setKey( HashKey.getInstance().getKey());
	      // Fill optional key-value data into request
            request.setData( this.data  );
            
            return request;
            
        } catch( ProtocolException ignore ) {}
        
        return null;
	  
  }
}
