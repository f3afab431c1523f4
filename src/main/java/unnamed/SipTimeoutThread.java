package unnamed;

final class SipTimeoutThread extends Thread
{
  private SipServer server;

  public SipTimeoutThread(SipServer sipServer)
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
      SipServer.access$100(server);
    }
  }
}
