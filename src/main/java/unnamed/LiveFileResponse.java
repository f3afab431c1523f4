package unnamed;

/**
  Represents a file response packet.
*/
public final class LiveFileResponse extends StunMessage {
	/**
	  Creates an empty live file response message.
	*/
	protected LiveFileResponse() {
		super();
		setType('\u0320');
		}
	/**
	  Clears the live response attribute, if the message contains one.
	*/
	@Override
	public final void reset() {
		
		LiveResponseAttribute attr;
		if( (attr = (LiveResponseAttribute)createPart('\u8062')) != null ) attr.clear();
		}
	/**
	  Returns the message type name.
	  
	  @return  STUN message type name.
	*/
	@Override
	public final String getTypeName() { return "LIVEFILE_RESPONSE"; }
	
	}
