/*
 * Interface whose constant fields are set when the interface is initialized: noConnectText comes
 * from a resource lookup, and sigDataReady comes from createSigData. Implementers supply getData.
 */
package unnamed;

/**
 * 播放需要的解密方法。
 */
public interface Decryptor {

    /**
     * 没有连接。
     */
    String noConnectText = AppConfig.getResource("com.iptv.decrypt.noconnect");

    /**
     * 签名数据资源是否已读取。
     */
    boolean sigDataReady = createSigData();

    /**
     * 读取签名数据资源。
     */
    static boolean createSigData() {
		// The lookup result is discarded, and the method always reports true.
		AppConfig.getResource("com.iptv.decrypt.createsigdata");
        return true;
    }

	/**
	 * 获取数据。
	 *
	 */ 
	Object getData();
}
