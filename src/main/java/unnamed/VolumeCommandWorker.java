package unnamed;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Runs volume and mute requests one at a time, off the caller's thread.
 */
final class VolumeCommandWorker extends Thread {


    private VolumeControl2 owner;
    /**
     * Holds at most five requests; offer drops new ones while full instead of blocking.
     */
    ArrayBlockingQueue commands = new ArrayBlockingQueue(5);
    public VolumeCommandWorker(VolumeControl2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (true) {
            // Interrupts are swallowed and the loop keeps running, so interrupting never ends this
            // thread.
            try {
                String command = (String) commands.take();
                if (command == null) {
                    continue;
                }
                if (command.equals("getvolume")) {
                    int[] info = AppSettings2.getInstance().getVolume();
                    if (info != null) {
                        int max = info[0];
                        int slide = info[1];
                        int val = info[2];
                        this.owner.painter.content.setProgress(max, slide, val);
                    }
                } else if (command.equals("getmute")) {
                    boolean b = AppSettings2.getInstance().isMute();
                    this.owner.painter.content.setMuted(b);
                    owner.updateMuteIcon(b);
                } else if (command.startsWith("setmute")) {
                    // Seven characters skip "setmute", leaving "true" or "false".
                    boolean b = Boolean.parseBoolean(command.substring(7));
                    boolean result = AppSettings2.getInstance().setMute(b);
                    // On failure the slider and icon show the opposite of the requested state.
                    if(result){
                        this.owner.painter.content.setMuted(b);
                        owner.updateMuteIcon(b);
                    }else{
                        this.owner.painter.content.setMuted(!b);
                        owner.updateMuteIcon(!b);
                    }
                } else if (command.startsWith("setvolume")) {
                    // Nine characters skip "setvolume"; e.g. "setvolume100,20,50" gives max 100,
                    // slide 20, val 50.
                    command = command.substring(9);
                    int crPos = command.indexOf(",");
                    int spPos = command.indexOf(",", crPos + 1);
                    int max = Integer.parseInt(command.substring(0, crPos));
                    int slide = Integer.parseInt(command.substring(crPos + 1, spPos));
                    int val = Integer.parseInt(command.substring(spPos + 1));
                    AppSettings2.getInstance().setVolume(max, slide, val);
                }
            } catch (InterruptedException ex) {
            }
        }
    }

    void requestVolume() {
        commands.offer("getvolume");
    }

    void requestMute() {
        commands.offer("getmute");
    }

    void requestVolumeChange(int max, int slide, int val) {
        commands.offer("setvolume" + max + "," + slide + "," + val);
    }

    void requestMuteChange(boolean mute) {
        commands.offer("setmute" + (mute ? "true" : "false"));
    }
}
