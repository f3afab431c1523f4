package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlatformTest {

    @Test
    public void volumeAndMuteReachTheNativeLibrary() {
        SystemControl control = new SystemControl();
        assertTrue(control.setVolume2(30));
        assertTrue(control.setMute2(true));
        assertArrayEquals(new int[] {30, 1, 2}, control.getVolume());
        assertTrue(control.isMute());
    }
}
