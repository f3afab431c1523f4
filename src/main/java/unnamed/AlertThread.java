/*
 * Rings for an incoming call on a background thread. It beeps once a second for up to 20 seconds
 * while the owner RingController is not ended. stopWaiting sets that shared ended flag, which
 * stops the loop. If neither that nor a remote hang-up ended the ring, it sends no-answer and
 * registers the agent's wait handler.
 */
package unnamed;

import java.awt.Toolkit;

final class AlertThread extends Thread
{
    private RingController owner;

    AlertThread(RingController ringcontroller)
    {
        owner = ringcontroller;
    }

    @Override
	public final void run()
    {
        // The loop runs 20 times, each a one-second sleep and then a beep. The ended flag is
        // checked before every round.
        for(int i = 20; !owner.ended;)
        {
        	if(i-- > 0)
        	{
	        	try {
					sleep(1000);
				} catch (InterruptedException e) {
				}
	            Toolkit.getDefaultToolkit().beep();
        	} else
        	{
        		break;
        	}
        }

        // Reached after a full timeout or an early stop; only the timeout case with no remote
        // hang-up reports no answer.
        if(!owner.ended && !owner.remoteHungUp)
        {
            owner.sendNoAnswer();
            RingController.registerListener(owner.agent, PhoneWaitHandler.getInstance(owner.agent));
        }
    }

    public final void stopWaiting()
    {
        owner.ended = true;
    }
}
