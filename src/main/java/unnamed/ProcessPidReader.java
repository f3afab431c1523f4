/*
 * Reads a process's output stream on its own thread and collects each number found after a "PID:"
 * marker. Each number is kept in a list and also appended as space-separated text to the owner's
 * pidText. getPids converts whatever the list holds at the moment it is called.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

final class ProcessPidReader extends Thread
{

    private InputStream stream;
    private ArrayList pids;
    private NameResolver owner;

    public ProcessPidReader(NameResolver pr, InputStream is)
    {
        pids = new ArrayList();
        owner = pr;
        stream = is;
    }

    /**
     * Returns null rather than an empty array when no PID was found; each stored decimal string is
     * parsed back to a long.
     */
    public final long[] getPids()
    {
        if(pids.size() == 0)
            return null;
        long result[] = new long[pids.size()];
        for(int i = 0; i < pids.size(); i++)
            result[i] = Long.parseLong(pids.get(i).toString());

        return result;
    }

    @Override
    public final void run()
    {
        try
        {
            // Collects the numbers that follow "PID:" in the process output
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while((line = reader.readLine()) != null) 
            {
                line = line.trim();
                int p = line.indexOf("PID:");
                if(p >= 0)
                {
                    // Cuts everything up to and including the marker:
                    // "PID: 1234" gives "1234".
                    line = line.substring(p + 4, line.length()).trim();
                    if(line.endsWith("\n"))
                        line = line.substring(0, line.length() - 1);
                    try
                    {
                        // A value that does not parse is printed and skipped. Each good one is
                        // also appended to owner.pidText after a space.
                        int pid = Integer.parseInt(line);
                        // Stored from the parsed int, so "0042" is kept as "42".
                        pids.add((new StringBuilder()).append(pid).toString());
                        owner.pidText = (new StringBuilder()).append(owner.pidText).append(" ").append(pid).toString();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Closing the reader also closes the stream beneath it. An IOException while reading
            // closes the stream and ends the thread, keeping the PIDs found so far.
            reader.close();
            stream.close();
        }
        catch(IOException ioe)
        {
            try
            {
                stream.close();
            }
            catch(IOException e)
            {
            }
            return;
        }
    }
}
