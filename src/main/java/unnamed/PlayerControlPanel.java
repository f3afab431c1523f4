/*
 * Media control strip: play and stop buttons on the left, a progress slider in the centre, and a
 * mute box with a volume slider on the right. Play and stop are wired straight to the registry's
 * primaryService and secondaryService listeners. Playback reports come in through updatePosition,
 * which is ignored while seeking is true. The slider's mouse listeners are built with this panel;
 * finishSeek clears seeking and sends the chosen position to the gateway. The progress slider
 * starts disabled at 0.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSlider;

public final class PlayerControlPanel extends JPanel {
    private JButton playButton = new JButton("播放");
    private JButton stopButton = new JButton("停止");
    JSlider progressSlider = new JSlider();
    private JSlider volumeSlider = new JSlider();
    private JCheckBox muteCheckBox = new JCheckBox("静音");
    ServiceRegistry controller;
    /**
     * While true, incoming position updates are dropped so they cannot move the thumb during a
     * drag. finishSeek resets it to false.
     */
    boolean seeking = false;

    public PlayerControlPanel(ServiceRegistry controller) {
        this.controller = controller;
        setLayout(new BorderLayout());

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p1.add(playButton);          // play button
        p1.add(stopButton);          // stop button
        add(p1, BorderLayout.WEST);
        add(progressSlider, BorderLayout.CENTER);  // progress slider

        // setup the volume part
        JPanel p2 = new JPanel(new BorderLayout());

        p2.add(muteCheckBox, BorderLayout.WEST);
        p2.add(volumeSlider, BorderLayout.CENTER);
        volumeSlider.setPreferredSize(new Dimension(100, 10));       
        add(p2, BorderLayout.EAST);

        playButton.addActionListener(controller.primaryService);
        stopButton.addActionListener(controller.secondaryService);

        progressSlider.setValue(0);
        progressSlider.setEnabled(false);
        progressSlider.addMouseListener(new SeekSliderMouseListener(this));
        progressSlider.addMouseMotionListener(new SeekSliderMotionListener(this));
    }

    /**
     * The min argument is ignored; the slider always starts at 0.
     */
    protected final void setRange(int min, int max) {
        progressSlider.setMinimum(0);
        progressSlider.setMaximum(max);
    }

    protected final void updatePosition(int pos, int duration) {
        if (seeking) {
            return;
        }

        // The maximum is changed only when the reported duration differs, so repeated reports with
        // the same duration just move the thumb.
        if (progressSlider.getMaximum() != duration) {
            setRange(0, duration);
        }

        progressSlider.setValue(pos);
    }

    // ends a drag on the progress slider and sends the chosen position
    void finishSeek() {
        seeking = false;
        int value = progressSlider.getValue();
        // The position is sent as the event's command text, for example "1500", with the slider as
        // source and id 0.
        controller.gateway.actionPerformed(new ActionEvent(progressSlider, 0, "" + value, 0));
    }
}
