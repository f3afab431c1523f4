package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
  Message handler for client messages.
*/
public final class ClientMessageHandler implements MessageHandler {
	
	private SessionManager session;
	private QueryHandler eventDispatcher;
	private long seed = 0L;
	private RequestRouter router;
	private PacketRelay sender;
	

	/**
	  Creates ClientMessageHandler object.
	  
	  @param  session  Peer session object.
	*/
	public ClientMessageHandler( SessionManager session ) {
		
		this.session = session;
		seed = new Random( System.currentTimeMillis() ).nextLong();
		router = new RequestRouter( this );
		eventDispatcher = new QueryHandler(this);
		sender = new PacketRelay(this);
		}
	
	
	public final SessionManager getSession() {
		return session;
		}
	
	public final void dispatch( PeerInfo peer, ArrayList list, int nodePort ){
		
		router.route( peer, list, 1 );
	}
	/**
	  Sends a {@link Packet} to {@link PeerInfo peer} with the specified hash key.
	  
	  @param  hashKey  Target peer's hash key.
	  @param  nodePort  Target peer's node port value.
	  @param  packet  {@link Packet} to send.

	*/
	protected final void deliver( String hashKey, int nodePort, Packet packet ) {
		
		MessageChannel messageChannel;
				
		// Look up message channel of if-peer
		if( (messageChannel = this.session.lookup( nodePort, hashKey )) == null ) {
			this.session.getSession().storeMessage( packet, nodePort, hashKey );
			this.session.getSession().sendRequest( hashKey, nodePort, this.seed );
		} else {
			try {
				messageChannel.send( packet );
			} catch( IOException ioerr ) { ioerr.printStackTrace(); }
		}
		}
	
	
	
	/**
	  Sends a {@link Packet} to {@link PeerInfo peer} with the specified hash key.
	  
	  @param  hashKey  Target peer's hash key.
	  
	  @param  packet  {@link Packet} to send.
	*/
	protected final void deliverToChannel( String hashKey, Packet packet ) {
		
		MessageChannel channel;
		// Send a packet to if-peer

		if( (channel = this.session.lookup( 1, hashKey )) != null ) {

			try { channel.send( packet );
			} catch( IOException ioerr ) { ioerr.printStackTrace(); }
		}
		}
	
	public final void forward( PeerInfo info, ArrayList list ){
		
		this.session.getSettings().register( info, list );
	}
	
	public final void forward( PeerInfo info ){
		
		this.session.getSettings().addNode( info );
	}
	
	public final void sendMessage( String type, char msgType, String id, String url, int repeat, String key, HashKey hashKey){
		
		this.sender.broadcast( type, msgType, id, url, repeat, key, hashKey );
	}
	
	
	public final void onRequest( Packet packet ) {
		
		this.eventDispatcher.dispatch(packet);
		
		if( packet.createPart( '\u8045' ) != null && this.session.getPeer().isSourceCenter() ) {
			this.sender.relayRequest( packet );
		}	
	}
	
	public final void onResponse( Packet packet ){
		
		if (!this.session.getPeer().isSourceCenter())
			return;
		this.sender.relayListing(packet);
	}
	
	public final void onNotify( Packet packet ){
		
		if (!this.session.getPeer().isSourceCenter())
			return;
		this.sender.relayReply(packet);
	}
	
	public final void routeResult( Packet packet ){
		
		RequestRouter router = this.router;
		PeerInfoAttribute2 peerAttr;
		if( (peerAttr = (PeerInfoAttribute2)packet.createPart( '\u8038' )) != null ) {
			ListAttr listAttr;
			if( (listAttr = (ListAttr)packet.createPart( '\u8052' )) != null ) {
				router.handler.session.getSettings().register( peerAttr.getPeerInfo(), listAttr.getPeers() );
				return;
			}
			router.handler.session.getSettings().addNode( peerAttr.getPeerInfo() );
		}
	}
	
	protected final void deliverControl( Packet packet ){ 
	
		try {
		MessageChannel channel;
		if( (channel = this.session.lookup( 2, null )) != null) {

				channel.send( packet );
			}
		} catch( IOException ioerr ) { return; }
		}
	
	protected final void dispatchByType( Packet p ) {
		
		if( p.getSize() == 1 )
			deliver( p.getLabel(), 1, p );
		else if( p.getSize() == 0 )
			deliver( p.getLabel(), 0, p );
		else if( p.getSize() == 2 ) {

			deliverControl( p );
		}
		}
	}
