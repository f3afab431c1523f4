/*
 * Thread that reads a text stream line by line and collects the integers following "PID:". Each
 * parsed id is stored and also appended, after a space, to the NameResolver's pidText. getPids
 * converts the stored ids to a long array and should be read once the thread has finished, because
 * run fills a plain ArrayList without locking.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

final class ProcessPidReader2 extends Thread {
    
    private InputStream stream = null;
    /**
     * Ids are kept as decimal strings and parsed back to longs in getPids.
     */
    private ArrayList pids = new ArrayList();        
        
    /** <b>接收进程号文本的对象<b>*/
    private NameResolver owner;

    /**
     *  初始化线程实例
     */
    public ProcessPidReader2(NameResolver r, InputStream is) {
        super();
        owner = r;
        
        this.stream = is;
    }
            
    public final long[] getPids()
    {
        if (pids.size() == 0) {
            // No ids found gives null, not an empty array.
            return null;
        }
        
        long[] lPids = new long[pids.size()];
        
        for (int i = 0; i < pids.size(); i++) {
            lPids[i] = Long.parseLong(pids.get(i).toString());
        }
        
        return lPids;
    }

    /**
     *  逐行读取输入流，解析含有PID:的行中的进程号
     */
    public final void run() {
        BufferedReader rd = null;
        try {
            rd = new BufferedReader(new InputStreamReader(stream));
            String line;
            
            while ((line = rd.readLine()) != null) {
                line = line.trim();
                
                if (line.indexOf("PID:") >= 0) {
                    // Only the text after the first "PID:" is kept and trimmed, e.g. "Process PID:
                    // 4321" gives "4321".
                    line = line.substring(line.indexOf("PID:") + 4, line.length()).trim();
                    if (line.endsWith("\n")) {
                        line = line.substring(0, line.length() - 1);
                    }
                    
                    try {
                        int pid = Integer.parseInt(line);
                        
                        pids.add("" + pid);
                        
                        owner.pidText += " " + pid;
                    } catch (Exception e) {
                        // A line whose rest is not a whole int is logged and skipped; reading goes
                        // on.
                        e.printStackTrace();
                    }
                }
            }
            
            rd.close();
            stream.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                // After an IOException the reader is closed if it was made, which also closes the
                // stream beneath it; otherwise the stream is closed directly.
                if (rd != null) {
                    rd.close();
                } else if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
            }
        }
    }

}
