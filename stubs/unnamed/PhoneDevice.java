package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * STAND-IN for the video phone device (camera, microphone and the phone program the platform
 * layer opens, reached through Platform.connect/queryState/sendTo; not part of this project).
 * It keeps which channels are open and with which account, and keeps what is sent to each
 * channel; it captures and shows nothing.
 * queryState gives 1 for an open channel, 0 otherwise.
 */
public final class PhoneDevice {
    private Hashtable accounts = new Hashtable();
    private Hashtable sent = new Hashtable();

    public final synchronized void connect(int channel, String account, String password) {
        accounts.put(Integer.valueOf(channel), account);
    }

    public final synchronized int queryState(int channel) {
        return accounts.containsKey(Integer.valueOf(channel)) ? 1 : 0;
    }

    public final synchronized void sendTo(int code, String value, int channel) {
        ArrayList values = (ArrayList) sent.get(Integer.valueOf(channel));
        if (values == null) {
            sent.put(Integer.valueOf(channel), values = new ArrayList());
        }
        values.add(code + ":" + value);
    }
}
