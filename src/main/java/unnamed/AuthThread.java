package unnamed;

import java.io.File;

/**
 * 获取文件授权数据的线程
 */
final class AuthThread
extends Thread
{
	/**
	 * Background thread that gets auth data for one file and reports it to owner.host.
	 */
	private RightsManager owner;
	private String fileName;
	private SnsUrl request;
    private int widthHint;
    private int xPos;
    private int yPos;
	AuthCodeDialog dialog;
	boolean cancelled = false;
	
	public AuthThread(RightsManager owner, String fileName,
			SnsUrl request, int widthHint, int xPos, int yPos)
	{
		super("auth");
		this.owner = owner;
		this.fileName = fileName;
		this.request = request;
		this.widthHint = widthHint;
		this.xPos = xPos;
		this.yPos = yPos;
	}
	
	@Override
	public final void run()
	{
		// try to get the auth code from server
		byte[] buffer = null;
		// The server is asked first; the dialog appears only when it returns no byte array.
		Object fetched = (new RemoteAuthFetcher(fileName, request,
						System.getProperty("snsuser").toLowerCase().trim(),
						"1234")).getData();
		buffer = fetched instanceof byte[] ? (byte[]) fetched : null;
		
		// cancelled is checked under owner.lock, so a cancel during the fetch ends the thread
		// before any dialog opens.
		synchronized (owner.lock)
		{
			if (cancelled)
				return;
		}
		
		boolean paid = false;
		if (buffer == null)
		{
			dialog = new AuthCodeDialog(null, owner.rightsPackage, this.request, this.fileName);
			dialog.setAlwaysOnTop(true);
			
			// Checked again after the dialog is built, so a late cancel disposes it without
			// showing it.
			synchronized (owner.lock)
			{
				if (cancelled)
				{
					dialog.dispose();
					return;
				}
			}
			dialog.setVisible(true);
			
			
			buffer = dialog.getAuthData();
			paid = dialog.isCancelled();
			
			if (buffer != null)
			{
				// Only non-null data is cached, keyed by the lower-cased file name.
				owner.cache.put(fileName.toLowerCase(), buffer);
			}
		}
		else
		{
			owner.cache.put(fileName.toLowerCase(), buffer);
		}

		// Unless cancelled, the host is notified even when buffer is null.
		if (!cancelled)
		{
			owner.host.setSource(
					new File(fileName) /*file*/, xPos /*xPos*/, buffer /*authData*/,
					request.getMd5() /*fileUID*/, widthHint /*widthHint*/, yPos /*yPos*/,
					paid /*isPaid*/, null /*authParts*/
			);
		}
	}
}
