package unnamed;

/**
 * 
 * stun sip绑定请求确认消息
 *
 */
public final class BindingSipAckMessage extends StunMessage {

	/**
	 * 构造函数
	 */
	public BindingSipAckMessage() {
		// The message type 0x0342 is passed to the superclass.
		super('\u0342');
	}

	/**
	 * 获得消息的名字
	 * 
	 * @return String
	 */
	public final String getTypeName() {
		return "BINDING_SIP_ACK_MSG";
	}

}
