/*
 * StunMessage subclass whose constructor sets type code 856 and whose type name is "LiveSpeed".
 */
package unnamed;

/**
 * 实时速度数据请求。
 */
public final class LiveSpeedRequest extends StunMessage {

	/**
	 * 设置消息类型。
	 */
	protected LiveSpeedRequest() {
		setTypeCode((char) 856);
	}
	
	@Override
	public final String getTypeName() {
		return "LiveSpeed";
	}
}
