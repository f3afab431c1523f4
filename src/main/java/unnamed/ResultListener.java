package unnamed;

import java.util.ArrayList;
import java.util.EventListener;

public interface ResultListener extends EventListener {
	public void onResult(ArrayList result, String entry, int kind);
}
