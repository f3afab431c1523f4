package unnamed;

/**
 * The key request of one file to the pay server: the file's md5 and the user, in the style of
 * ChargeData and ChargeConfirmData. parameters holds {taskId, path, sessionId, startSecond} and is
 * used only for the answer.
 */
final class EncryptDataRequest {

	String data;
	String baseUrl;
	Object[] parameters;

	EncryptDataRequest(AuthThread2 owner) {
	}

	final String buildUrl() {
		if (baseUrl == null || data == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(baseUrl + "encryptData.seam?");
		buffer.append(AuthThread2.md5Key + "=");
		buffer.append(this.data);
		buffer.append("&");
		buffer.append(AuthThread2.ipAddressKey + "=");
		buffer.append(ServerConfig.getSystemIp());
		buffer.append("&");
		buffer.append(AuthThread2.userIdKey + "=");
		buffer.append(AccountInfo.getInstance().getUserId());
		return buffer.toString();
	}

	@Override
	public final String toString() {
		return "EncryptDataRequest";
	}
}
