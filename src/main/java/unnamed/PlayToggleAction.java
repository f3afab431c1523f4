/*
 * Acts on an UpdateDownloadTask by state: after a failure it shuts the task down, after completion
 * it closes the downloader window, and while running it cancels the checker thread.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PlayToggleAction extends AbstractAction
{
	private UpdateDownloadTask controller;

	PlayToggleAction(UpdateDownloadTask ctr)
	{
		controller = ctr;
	}

	@Override
    public final void actionPerformed(ActionEvent e)
	{
		if(controller.downloadComplete||controller.downloadFailed)
		{
			if(controller.downloadFailed)
				controller.shutdown();
			else
				controller.downloader.closeWindow();
		}
		else
		{
            controller.checkerThread.cancel();
		}
	}
}
