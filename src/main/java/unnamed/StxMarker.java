package unnamed;

public final class StxMarker extends CharCodec {

	public StxMarker() {
		super('\u0002');
	}

	
}
