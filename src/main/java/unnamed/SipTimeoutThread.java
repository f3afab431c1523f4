/*
 * Background thread that calls SessionHandler2.purgeExpired on its server every five seconds,
 * forever. An interrupt only cuts the current sleep short, and the loop carries on.
 */
package unnamed;

final class SipTimeoutThread extends Thread
{
  private SessionHandler2 server;

  public SipTimeoutThread(SessionHandler2 sipServer)
  {
    super("sip timeout server");
    server = sipServer;
  }

  @Override
  public final void run()
  {
    while (true)
    {
      try
      {
        Thread.sleep(5000L);
      }
      catch (InterruptedException ex)
      {
      }
      SessionHandler2.purgeExpired(server);
    }
  }
}
