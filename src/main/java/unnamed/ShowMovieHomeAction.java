package unnamed;

import java.awt.TrayIcon;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShowMovieHomeAction extends AbstractAction
{
	ShowMovieHomeAction(TrayMenu trayMenu)
    {

    }
	
	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		try
		{
			String movieHome = null;
			// A missing, empty or "about:blank" setting opens about:blank and shows a hint about
			// where to set the address. Any exception, including from openUrl, is ignored.
			if ((movieHome = AppConfig.getConfigValue(AppConfig.moviesUrlKey)) == null
					|| movieHome.equals("about:blank") || movieHome.length() == 0)
			{
				movieHome = "about:blank";
				TrayNotifier2.getInstance().showMessage(TrayIcon.MessageType.INFO, "通过“选项”窗口您可以改变默认的电影院地址。");
			}
			UiManager.getInstance().getPlatform().openUrl(movieHome);
		}
		catch (Exception e)
		{
		}
	}

}
