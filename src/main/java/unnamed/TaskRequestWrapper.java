package unnamed;

public final class TaskRequestWrapper extends RequestBase
{
  public TaskRequestWrapper(ConnectionHost connectionHost, ResponseCallback
                            responseCallback)
  {
    super(connectionHost, 1, responseCallback);
  }
}
