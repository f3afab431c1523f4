package unnamed;

/**
 * 同步直播响应包
 */
public final class SyncLiveResponse extends StunMessage {

    /**
     * 创建一个同步直播响应包
     */
    protected SyncLiveResponse() {
        // This type code must stay paired with the name getTypeName returns.
        this.setType('\u0318');
    }

    /**
     * 返回同步直播响应包的类型名字
     *
     * @return 同步直播响应包的类型名字
     */
    @Override
    public String getTypeName() {
        return "SYNCHRONIZATIONLIVE_RESPONSE";
    }
}
