package unnamed;

import java.io.IOException;

final class LoginThread extends Thread {
private KeyValueColor info = null;
private BaseFrame2 loginDialog = null;

public LoginThread(BaseFrame2 loginDialog, KeyValueColor info){
	super("login");
	this.loginDialog = loginDialog;
	this.info = info;
}

@Override
public void run() {
	loginDialog.peerClient = new PeerClient(info.getKey(), info.getValue(), loginDialog);
	try {
		loginDialog.peerClient.connect();
	} catch (BrowserException e) {
		String errorMessage = e.getMessage();
		int errorCode = e.getCode();
		if (errorCode == BrowserException.ERROR_UNKNOWN) {
			errorMessage = "网络地址错误，不能加入P2P网络，请重试！";
		}
		loginDialog.notifyStatus(errorCode, errorMessage);
		return;
	} catch (IOException e) {
		loginDialog.notifyStatus(0, e.getMessage());
		return ;
	} catch (ProtocolException e) {
		loginDialog.notifyStatus(0, e.getMessage());
		return ;
	}
	loginDialog.onLoginSucceeded(info);
}
}
