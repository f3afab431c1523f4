/*
 * Sends, delivers and relays invite messages between peers through the session manager held in
 * context. sendInvite builds a channel-data message for a remote peer and hands it to sendOrStore.
 * handleInvite reads the connect-type part of an incoming packet. When this peer is the target, it
 * accepts the invite through the session. Otherwise, and only when the verbose flag is set, it
 * passes the invite to a target it has a channel to and, while hops remain, forwards it to the
 * other configured TCP nodes with a hop count one lower.
 */
package unnamed;

import java.io.IOException;

public final class InviteHandler extends BaseHandler {
  public InviteHandler(SessionManager sessionManager) {
        super(sessionManager);
    }
    
 public final void sendInvite(String localId, int ttl, String remoteId) {
	                try {
	                    PeerInfo localPeer = this.context.getPeer();
	                    // The given ttl and the handler's nextId go into the message; a
	                    // ProtocolException while building it drops the invite silently.
	                    final Packet invitePacket = StunMessageFactory.newChannelDataMessage(localPeer, remoteId, this.context.getHandlerName(), remoteId, ttl, this.nextId, localId);
	                    this.sendOrStore(remoteId, invitePacket);
	                }
	                catch (ProtocolException ex) {}
 }
 
 public final void handleInvite(final Packet p) {
	 // The part of type 0x7012 is cast to ConnectTypeAttribute2, and its getMode value serves as
	 // the hop count ttl.
	 ConnectTypeAttribute2 connectType = (ConnectTypeAttribute2)p.createPart('\u7012');
     PeerInfo acceptPeer = connectType.getEndpoint();
     byte peerMode = connectType.getServiceType();
     String targetPeerId = connectType.getPeerAddress();
     String targetPeerName = connectType.getPeerName();
     int ttl = connectType.getMode();
     String selfId = this.context.getPeer().getPeerId();
    
     // Only the named target accepts the invite; every other peer acts as a relay.
     if (selfId.equals(targetPeerId) == true) {      
    	 ServerConfig.logError((Object)(" 我就是要被连接的人,我收到了stunt服务器转发来的邀请： ttl: "+ttl+" 邀请的人是: "+acceptPeer.getPublicTcpAddress() + "  " + acceptPeer.getPeerId()));
    	 this.context.getSession().acceptInvite(acceptPeer, peerMode);
     }
     else if(verbose) {
    	 MessageChannel targetChannel = null;
    	    SessionManager ctx = this.context;
    	    // Lookup kind 1 is tried first. A match sends the invite through the session with ttl
    	    // lowered by one and returns, so no forwarding follows.
    	    targetChannel = context.lookup(1, targetPeerId);
    	    ServerConfig.logError((Object)(" 我是STUNT服务器收到了INVITE： "+"被邀请的人在吗: "+targetPeerId +"  ttl: "+ttl+"  "+targetChannel));
         if (targetChannel != null) {
    	        	try {
    	        	    ServerConfig.logError((Object)(" 我是STUNT服务器收到了INVITE： "+"被邀请的人在与我是TCP连接，我向他转发有人要连接它: "+targetPeerId +"  ttl: "+ttl+" 邀请的人是: "+acceptPeer.getPublicTcpAddress() + "  " + acceptPeer.getPeerId()));
    	        	    --ttl;
    	        	    final Packet invitePacket = StunMessageFactory.newChannelDataMessage(acceptPeer, targetPeerName,this.context.getHandlerName(), targetPeerId, peerMode, ttl, targetPeerId);
    	                this.sendToSession(targetPeerId, invitePacket);
    	                return;
    	            }
    	            catch (ProtocolException ex) {
    	                return;
    	            }
    	            
         }else {
        	 // With no kind-1 channel, a kind-0 channel gets a copy with ttl minus one. The local
        	 // ttl is not lowered here, and control falls through to forwarding as well.
        	 MessageChannel targetChannel2 = ctx.lookup(0, targetPeerId);
        	 if(targetChannel2 != null) {
        		 ServerConfig.logError((Object)(" 我是STUNT服务器收到了INVITE： "+"被邀请的人在与我是UDP连接，我向他转发有人要连接它: "+targetPeerId +"  ttl: "+ttl+" 邀请的人是: "+acceptPeer.getPublicTcpAddress() + "  " + acceptPeer.getPeerId()));
        		 Packet dataPacket = null;
				try {
					dataPacket = StunMessageFactory.newChannelDataMessage(acceptPeer, targetPeerName,this.context.getHandlerName(), targetPeerId, peerMode, ttl-1, targetPeerId);
					targetChannel2.send(dataPacket);
				} catch (IOException ex2) {
				} catch (ProtocolException e) {
				}
        	 }
         }
    	  // Example: an invite arriving with ttl 2 and no local channel is forwarded with 1, the
    	  // next relay forwards with 0, and a relay that receives 0 stops.
    	  if (ttl > 0) {
    		  ServerConfig.logError((Object)("我本身并没有和被邀请人连接，向其它stunt转发: 邀请人: "+acceptPeer.getPublicTcpAddress() + "  " + acceptPeer.getPeerId()+" 被邀请人: "+targetPeerId));
    		  --ttl;
    		  this.forwardInvite(acceptPeer, targetPeerName, targetPeerId, ttl);
    	  }  
     }
}

private void forwardInvite(PeerInfo fromPeer, String fromId, String targetId, int ttl) {
    // Every configured TCP node other than this peer gets a copy addressed to that node, carrying
    // the original target id; a build failure for one node does not stop the others.
    PeerInfo[] availablePeers = this.context.getSettings().getTcpNodes();
    final String hostId = this.context.getPeer().getPeerId();
    for (int i = 0; i < availablePeers.length; ++i) {
        if (!availablePeers[i].getPeerId().equals(hostId)) {
            try {
                final Packet invitePacket = StunMessageFactory.newChannelDataMessage(fromPeer, fromId, this.context.getHandlerName(), availablePeers[i].getPeerId(), 1, ttl, targetId);
                ServerConfig.logError((Object)("转发邀请: "+"转发者消息:"+availablePeers[i].getPeerId() + "  " + availablePeers[i].getPublicTcpAddress()));
                this.sendOrStore(availablePeers[i].getPeerId(), invitePacket);
            }
            catch (ProtocolException ex) {}
        }
    }
}
}
