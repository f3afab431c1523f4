package unnamed;

final class ReceiveThread extends Thread {

	private SocketClient connection;

	ReceiveThread(SocketClient connection) {
		this.connection = connection;
	}

	@Override
	public final void run() {
		while (!connection.closed) {
			byte[] buff = new byte[5120];
			try {
				int read = connection.socket.getInputStream().read(buff);
				if (read == -1) {
					System.err.println(" 收到数据是错了----");
					connection.requestClose();
				} else if (read > 0) {
					byte[] result = new byte[read];
					System.arraycopy(buff, 0, result, 0, read);
					connection.receive(result);
				}
			} catch (Exception e) {
				System.err.println(" Received:error " + e.getMessage());
				connection.requestClose();
			}
		}
		System.err.println(" Received ===== over ----");
	}

}
