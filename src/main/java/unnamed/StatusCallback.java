/*
 * Callback with two hooks, one for text messages and one for MediaSource events.
 */
package unnamed;

public interface StatusCallback
{

    public abstract void onMessage(String s);

    public abstract void onEvent(MediaSource mediasource);
}
