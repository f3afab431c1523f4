package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.sns.publictool.NativeList;

/**
 * The taskbar volume popup on the sound device, which is NativeList's stand-in on this machine.
 */
public class VolumeSliderTest {

    /**
     * The popup shows the device's level and mute state; pressing the slider halfway and ticking
     * mute set them on the device.
     */
    @Test
    public void popupShowsAndSetsTheDeviceVolume() throws Exception {
        NativeList.getInstance().setVolume(80);
        NativeList.getInstance().setMute(false);
        final VolumeControl2 volume = new VolumeControl2();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                volume.execute();
            }
        });
        final OptionPanel slider = volume.painter.content;
        for (int i = 0; i < 50 && slider.getVolume() != 80; i++) {
            Thread.sleep(100);
        }
        assertEquals(80, slider.getVolume());
        assertEquals(false, slider.checkBox.isSelected());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_PRESSED, 0, 0, 40, 66, 1, false,
                        MouseEvent.BUTTON1));
                slider.checkBox.doClick();
            }
        });
        for (int i = 0; i < 50 && !NativeList.getInstance().getVolume().equals("50a1a2"); i++) {
            Thread.sleep(100);
        }
        assertEquals("50a1a2", NativeList.getInstance().getVolume());
        assertEquals(50, slider.getVolume());
    }
}
