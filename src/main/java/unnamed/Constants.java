package unnamed;

import java.io.File;

/**
 * The per-account store of one peer: the folder configure/<account> and the hub it belongs to.
 */
public final class Constants {
	private SessionManager hub;
	private File folder;

	public Constants(SessionManager hub, File folder) {
		this.hub = hub;
		this.folder = folder;
	}

	public final File getFolder() {
		return folder;
	}
}
