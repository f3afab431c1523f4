/*
 * Runs one pooled read request for a session. Callers assign a packet and session id before
 * running it. run loads the data through the shared ResourceCache, either as a list of chunks or
 * as a single packet depending on the request, and sends each result over the session's channel
 * for that name. Whether it succeeds or fails, and also when cancelled, the task clears its packet
 * and hands itself back to the dispatcher for reuse.
 */
package unnamed;

import java.io.IOException;

public final class FileReadTask implements Runnable {
    private Packet packet;
    private SessionManager sessions;
    private TaskDispatcher dispatcher;
    private int sessionId;

    public FileReadTask(SessionManager sessions, TaskDispatcher dispatcher) {
        this.sessions = sessions;
        this.dispatcher = dispatcher;
    }

    protected final void assign(Packet packet, int sessionId) {
        this.packet = packet;
        this.sessionId = sessionId;
    }

    public final void run() {
        try {
            // Requests for which createPart returns non-null are loaded in chunks, each delivered
            // in order; a null chunk array delivers nothing.
            if (this.packet.createPart('\u8071') != null) {
                Packet[] chunks = ResourceCache.getInstance().loadChunks(this.packet);
                String name = this.packet.getName();
                if (chunks != null) {
                    for (int index = 0; index < chunks.length; ++index) {
                        this.deliver(chunks[index], name, this.sessionId);
                    }
                }
            } else {
                Packet loaded;
                if ((loaded = ResourceCache.getInstance().load(this.packet)) != null) {
                    this.deliver(loaded, this.packet.getName(), this.sessionId);
                }
            }

            // Clearing the packet before recycling means a reused task never holds the previous
            // request.
            this.packet = null;
            this.dispatcher.recycle(this);
        } catch (Exception e) {
            this.packet = null;
            this.dispatcher.recycle(this);
        }

    }

    /**
     * If no channel matches the id and name, or sending throws IOException, the data is reset
     * instead of being sent.
     */
    private void deliver(Packet data, String name, int id) {
        MessageChannel channel;
        if ((channel = this.sessions.lookup(id, name)) != null) {
            try {
                channel.send(data);
                return;
            } catch (IOException e) {
                ;
            }
        }

        data.reset();
    }

    public final void cancel() {
        this.packet = null;
        this.dispatcher.recycle(this);
    }

    public final String toString() {
        return "filereadTask:" + this.packet;
    }

    public final String describe() {
        // Returns the request name, or a fixed text when no packet is assigned.
        return this.packet != null ? this.packet.getName() : "不知是什么点！";
    }
}
