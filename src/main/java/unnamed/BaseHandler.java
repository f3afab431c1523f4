package unnamed;

import java.io.IOException;
import java.util.Random;

public class BaseHandler
{
    protected SessionManager    context    = null;

    protected static int        nextId    = 1;

    private long                randomSeed;
    boolean                     verbose;

    public
    BaseHandler(SessionManager context) {
            this.context = context;

            randomSeed = new Random(System.currentTimeMillis()).nextLong();

            String doLog = ServerConfig.properties.getProperty(ServerConfig.VERBOSE_KEY);

            verbose = (doLog != null) && doLog.equalsIgnoreCase("true");
    }

    protected final
    void sendToSession(String userId, Packet message)
    {
        MessageChannel channel;

    	if ( (channel = context.lookup(1, userId)) != null )
        {
            try
            {
                channel.send(message);
            }
            catch (IOException ie)
            {
                ie.printStackTrace();
            }
        }
    }

    protected final
	void sendOrStore(String userId, Packet message)
    {
        MessageChannel channel;

    	if ( (channel = context.lookup(1, userId)) == null )
        {
            context.getSession().storeMessage(message, 1, userId);
            context.getSession().sendRequest(userId, 1, randomSeed);
        }
        else
        {
            try
            {
                channel.send(message);
            }
            catch (IOException ie)
            {
                ie.printStackTrace();
            }
        }
    }

}
