package unnamed;

/**
 * The DRM host of this installation: media files whose rights server is this host were
 * encrypted here, and their key comes from the file itself (VideoFileInfo.buildProbeHeader).
 */
public class HostConfig {

	/** Host name of the local DRM service (setting "drmhost"). */
	public static String host = ServerConfig.getProperty("drmhost") != null ? ServerConfig
			.getProperty("drmhost") : ServerConfig.LOCALHOST;
}
