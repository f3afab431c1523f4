/*
 * STUN message whose constructor fixes its type code and which names itself WELCOME-REQUEST.
 */
package unnamed;

public final class WelcomeRequest 
	extends StunMessage{
	
	public WelcomeRequest(){
		setType('\u0302');
	}
	
	@Override
	public final String getTypeName(){
		return "WELCOME-REQUEST";
	}
}
