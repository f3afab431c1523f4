/*
 * Runs forever in a loop. It waits on the host's processLock until host.stdout is set and differs
 * from the last stream it read. Then it reads that stream line by line, passing each line to
 * host.parent.handleEvent until end of stream or an error, and waits again. lastStream keeps each
 * stream from being read twice.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 一直等待进程创建通知，读取进程输出状态信息
 */
final class ProcessOutputReader extends Thread {
    private PlayerProcess host;
    private InputStream lastStream;

    ProcessOutputReader(PlayerProcess controller) {
        super();
        this.host = controller;
    }

    public final void run() {
        while (true) {
            synchronized (this.host.processLock) {
                try {
                    // The loop checks again after every wake-up, so a wake-up without a new stream
                    // goes back to waiting.
                    while (this.host.stdout == null || this.host.stdout == this.lastStream) {
                        this.host.processLock.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt leaves the wait. The null check below then decides whether to
                    // read.
                    ;
                }
            }

            synchronized (this.host.operatorMonitor) {
                // stdout is checked again under operatorMonitor, because it may have been cleared
                // after processLock was released.
                if (this.host.stdout == null) {
                    continue;
                }
                this.lastStream = this.host.stdout;
            }

            InputStreamReader reader = new InputStreamReader(this.host.stdout);
            BufferedReader bufferedReader = new BufferedReader(reader);

            String line;
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    this.host.parent.handleEvent(line);
                }

                // Closing the reader also closes the process output stream.
                bufferedReader.close();
                reader.close();
            } catch (IOException e) {
                // Any error just ends reading this stream, and the thread goes back to waiting for
                // the next one.
                ;
            } catch (NullPointerException e) {
                ;
            } catch (Exception e) {
                ;
            }
        }
    }
}
