/*
 * Builds the URL for a charge request. It joins the account, the local IP, the order number, the
 * token, the amount, the user id and the password into a key=value query string, using key names
 * from AuthThread2. It then encrypts that string with DesCipher, keyed by the stored password, and
 * appends the result to serverUrl. Callers fill the package-visible fields before calling
 * buildUrl.
 */
package unnamed;

final class ChargeData {
	
	String account;
	
	int cardType;
	String token;
	String amount;
	String orderNo;
	String serverUrl;
	
	ChargeData(AuthThread2 service) {
	}
	
	/**
	 * Any exception while building or encrypting makes this return null, so callers must check for
	 * it. The user id is sent in clear after the encrypted block, while the password appears only
	 * inside that block.
	 */
	final String buildUrl() {
		try{
			StringBuffer buffer = new StringBuffer();
			buffer.append(AuthThread2.md5Key + "=");
			buffer.append(this.account);
			buffer.append("&");
			buffer.append(AuthThread2.ipAddressKey + "=");
			String ip = ServerConfig.getSystemIp();
			buffer.append(ip);
			buffer.append("&");
			buffer.append(AuthThread2.channelIdKey + "=");
			buffer.append(this.orderNo);
			buffer.append("&");
			buffer.append(AuthThread2.vcpIdKey + "=");
			buffer.append(this.token);
			buffer.append("&");
			buffer.append(AuthThread2.vspIdKey + "=");
			buffer.append(this.amount);
			buffer.append("&");
			buffer.append(AuthThread2.userIdKey + "=");
			String userId = AccountInfo.getInstance().getUserId();
			buffer.append(userId);
			String pp = "&"+AuthThread2.passwordKey + "=";
			buffer.append(pp);
			
			String password = AccountInfo.getInstance().getPassword();
			
			String account = AccountInfo.getInstance().getUserId();
			buffer.append(password);
			
			DesCipher cipher = new DesCipher(password);
			String encrypted = cipher.encrypt(buffer.toString());
			// The query string is built from serverUrl, so serverUrl must already end with the
			// path separator for "charge.seam" to land correctly.
			String urlString = this.serverUrl+"charge.seam?"+AuthThread2.initDataKey+"="+encrypted+"&"+AuthThread2.userIdKey+"="+account;
			return urlString;
		} catch (Exception ex){
			return null;
		}
	}
	
	@Override
	public final String toString() {
		return "ChargeData";
	}
}
