package unnamed;

import java.awt.AWTEvent;

/**
 * Every event gets id 0, whichever of the three source kinds it wraps.
 */
public final class SourceEvent extends AWTEvent {

	public SourceEvent(BrowserControl source) {
		super(source, 0);
	}

	public SourceEvent(MessageParser obj) {
		super(obj, 0);
	}

	public SourceEvent(byte[] id) {
		super(id, 0);
	}

	/**
	 * An event of the browser process, parsed from its message line.
	 */
	public SourceEvent(ChunkInfo info) {
		super(info, 0);
	}

	/**
	 * Returns null when the source is a MessageParser or a byte array.
	 */
	public final BrowserControl getSourceNode() {
		if (source instanceof BrowserControl) {
			return (BrowserControl) source;
		}
		return null;
	}
}
