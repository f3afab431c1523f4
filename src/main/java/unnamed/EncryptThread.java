/*
 * Background thread that encrypts each file in the owning dialog's list in order, driving the
 * dialog's progress bar and status label. For each file it reads a header, builds a key buffer of
 * the key text's bytes followed by that header, and hands it to the dialog's encrypt step. Files
 * with no header, and encrypt calls that throw, are reported to the log file, and any file not
 * encrypted is followed by a one-second pause. The loop ends early once stopRequested is set, then
 * shows a summary and calls finishListener.done().
 */
package unnamed;

import java.io.File;

final class EncryptThread extends Thread {
	private TitleDialog owner;

	public EncryptThread(TitleDialog frame) {
		super("entryptThread");
		owner = frame;
	}

	@Override
	public final void run() {
		int fileCounter = owner.fileList.size();
		owner.progressBar.setMinimum(0);
		// Two progress steps per file, one before reading the header and one after the attempt:
		// with 5 files the maximum is 10.
		owner.progressBar.setMaximum(fileCounter << 1);

		byte[] keyAry = owner.keyText.getBytes();
		byte[] fixkey = new byte[VideoFileInfo.headerLength];
		byte[] head;
		// The key bytes fill the start of fixkey and each header is copied right after them at
		// offset keyAry.length, so key length plus header length must fit within headerLength.
		System.arraycopy(keyAry, 0, fixkey, 0, keyAry.length);
		TitleDialog.setEncrypting(owner, false);

		boolean isEncryped = false;
		int succEncrypt = 0;
		boolean keyReady = TitleDialog.prepareKey(owner, owner.keyText);
		for (int i = 0; i < fileCounter && !owner.stopRequested; ++i) {
			File src = (File) owner.fileList.elementAt(i);
			owner.statusLabel.setText(AppConfig.getResource("com.iptv.encrypt.encrypting") + src.getAbsolutePath());
			owner.progressBar.setValue(owner.progressBar.getValue() + 1);
			if ((head = TitleDialog.readHeader(owner, src)) == null) {
				TitleDialog.reportFailure(owner, src, owner.logFile, "不是有效的媒体文件，因为找不到时间和码流或文件后缀名不对!");
				// The second step is also taken for a skipped file, so the bar still ends at its
				// maximum.
				owner.progressBar.setValue(owner.progressBar.getValue() + 1);
				continue;
			}

			System.arraycopy(head, 0, fixkey, keyAry.length, head.length);
			isEncryped = false;

			try {
				if (isEncryped = TitleDialog.encryptFile(owner, src, owner.logFile, fixkey, keyReady)) {
					++succEncrypt;
				}
			} catch (Exception e) {
				e.printStackTrace();
				String stat = AppConfig.getResource("com.iptv.encrypt.encryptingfail");
				stat = stat.replaceFirst(AppConfig.inceptDirName, src.getAbsolutePath());
				TitleDialog.reportFailure(owner, src, owner.logFile, " 加密过程出错");
				owner.statusLabel.setText(stat);
			}

			// A one-second pause follows any file that was not encrypted, whether it failed
			// normally or by exception.
			if (!isEncryped) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					//continue next file.
				}
			}
			owner.progressBar.setValue(owner.progressBar.getValue() + 1);
		}

		owner.statusLabel.setText("本次加密共有" + owner.fileList.size() + "个文件，加密成功数: " + succEncrypt + " 未成功原因请看日志：log/encrypterror.txt");
		owner.finishListener.done();
	}
	
}
