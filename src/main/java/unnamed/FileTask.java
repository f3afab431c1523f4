/*
 * Upload task that turns each lifecycle callback into a string of the file's absolute path,
 * ServerConfig.SEPARATOR and a status value, and sends it to the platform obtained from UiManager.
 * Success, cancel and failure go through notifyResult with codes 0, -6 and -4. Progress goes
 * through notifyProgress with the raw value. On success, an upload report is sent through
 * ReportSender before the platform is notified.
 */
package unnamed;

import java.io.File;

final class FileTask extends Task{

	FileTask(ServerConfig cfg,
			PacketDispatcher packetDispatcher,
			File file,
			String fileKey,
			String[][] uploaderIps,
			String taskKey,
			int sessionId,
			String shareId){
		super(packetDispatcher, file, fileKey, uploaderIps, taskKey, sessionId, shareId); 
	}

	public final void onSuccess()
	{
		
		String info = getFile().getAbsolutePath() + ServerConfig.SEPARATOR + "0";
		ReportSender.sendUploadSuccess(getSessionId(), getShareId(), getStartTime(), getFileMd5(),
				getFile().length(), getFileKey(), getFile().getName());
		
		Platform s = UiManager.getInstance().getPlatform();
		s.notifyResult(getTaskKey(), info);
		return;
	}

	public final void onCancel()
	{
		String info = getFile().getAbsolutePath() + ServerConfig.SEPARATOR + "-6";
		Platform s = UiManager.getInstance().getPlatform();
		s.notifyResult(getTaskKey(), info);
		return;
	}

	public final void onProgress(int progress)
	{
		// A progress of 37 yields the path, the separator and then 37.
		String s = getFile().getAbsolutePath() + ServerConfig.SEPARATOR + Integer.toString(progress);
		
		Platform platformSender = UiManager.getInstance().getPlatform();
		platformSender.notifyProgress(getTaskKey(), s);
		
		return;
	}

	public final void onFail()
	{
		String info = getFile().getAbsolutePath() + ServerConfig.SEPARATOR + "-4";
		
		Platform platformSender = UiManager.getInstance().getPlatform();
		platformSender.notifyResult(getTaskKey(), info);
		return;
	}
}
