/*
 * StunMessage subclass whose constructor passes type code 825 to the superclass and whose type
 * name is "BINDING_SIP_ROOTINFO_REQUEST".
 */
package unnamed;

/**
 * SIP根信息绑定请求。
 */
public final class SipRootInfoRequest extends StunMessage {

    /**
     * 创建一个请求
     */
    public SipRootInfoRequest() {
        super((char)825);
    }

    @Override
    public final String getTypeName() {
        return "BINDING_SIP_ROOTINFO_REQUEST";
    }
}
