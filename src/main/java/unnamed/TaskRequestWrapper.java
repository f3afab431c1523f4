/*
 * ConnectionHandler2 fixed to the value 1, passing the session manager and the task dispatcher
 * through to the superclass.
 */
package unnamed;

public final class TaskRequestWrapper extends ConnectionHandler2
{
  public TaskRequestWrapper(SessionManager connectionHost, TaskDispatcher
                            responseCallback)
  {
    super(connectionHost, 1, responseCallback);
  }
}
