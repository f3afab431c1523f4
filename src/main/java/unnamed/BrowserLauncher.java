package unnamed;

import java.io.InputStream;

final class BrowserLauncher
implements Runnable
{
    public final void run()
    {
        try
        {
            // Process class is an abstraction that provides methods to perform input from the process.
            Process doWork = Runtime.getRuntime().exec(new String[] { "startbrowser.sh" });
            InputStream output = doWork.getInputStream();
            int read = 0;
            // Reads the script's output in chunks of up to 1024 bytes and prints each one; a read
            // of zero or less ends the loop.
            do
            {
                // A fresh zeroed buffer each pass, so trim() drops the unfilled tail instead of
                // printing bytes left from an earlier read.
                byte[] data = new byte[1024];
                if ((read = output.read(data)) <= 0)
                    break;
                System.out.println(new String(data).trim());
            } while (true);
            System.err.println("process exit " + doWork.waitFor());
            // the script has ended: stop the matching server thread and mark the hub closed
            ((Thread)ServerHub.threads.get(ServerHub.connectionCount)).stop();
            ServerHub.closed = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
