package unnamed;

import javax.swing.SwingUtilities;

/**
 * Starts the desktop shell in the working folder (env.properties, data/, disk/desktop, skin
 * images): sets the version, channel and web site, builds the main frame and shows it.
 * Arguments, all optional: version, channel, web site URL; missing ones keep AppUtils' values.
 */
public final class ShellLauncher
{
    private ShellLauncher()
    {
    }

    public static void main(String args[]) throws Exception
    {
        String version = args.length > 0 ? args[0] : AppUtils.version;
        String channel = args.length > 1 ? args[1] : AppUtils.channel;
        String websiteUrl = args.length > 2 ? args[2] : AppUtils.websiteUrl;
        AppContext.setConfig(version, channel, websiteUrl, null);
        SwingUtilities.invokeAndWait(() -> AppContext.getInstance().showWindow());
    }
}
