package unnamed;

public final class BindingSipInviteMessage extends StunMessage{

	public BindingSipInviteMessage(){
		super('\u0341');
	}
	
	@Override
	public final String getTypeName() {
		return "BINDING_SIP_INVITE_MSG";
	}

}
