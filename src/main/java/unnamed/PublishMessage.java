package unnamed;

/**
 * 发布消息
 *
 */
public final class PublishMessage extends StunMessage {

	/**
	 * 构造函数
	 */
	public PublishMessage() {
		super();
		// Type code 0x0203 marks this message as a publish message.
		setType('\u0203'); // 发布
	}

	/**
	 * 获得当前发布请求的名字
	 * 
	 * @return String
	 *
	 */
	public final String getTypeName() {
		return "PUBLISHMESSAGE";
	}
}
