package unnamed;

import java.io.File;

final class DistributeThread extends Thread
{
	private UploadTask request = null;
	private Object[] args;
	private DownloadManager owner;

	public DistributeThread(DownloadManager m, File f, String id, Object[] args)
	{
		super("distribute create md5");
		this.owner = m;
		// taskInfo must hold a String[] for id: [0] target directory, [1] file name, [2] whether
		// directories are created, true only for "true" in any case.
		String[] valueset = (String[]) this.owner.taskInfo.get(id);
		this.request = new UploadTask();
		this.request.file = f;
		this.request.path = valueset[0];
		this.request.name = valueset[1];
		this.request.md5 = id;
		this.request.uploaded = Boolean.valueOf(valueset[2]);
		
		this.args = args;
	}

	@Override
	public final void run()
	{		
		// Verification runs on this thread; the task itself was built on the caller's thread.
		owner.completeDownload(request, args);
	}

}
