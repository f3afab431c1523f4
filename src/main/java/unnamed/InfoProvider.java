package unnamed;

/**
 * The texts an InfoDialog shows, by key, made from what the program holds when they are asked
 * for, so that 刷新 shows the current state; query(filter, key) gives only the lines that contain
 * the filter.
 */
public final class InfoProvider {
    /** The shared files and whether a session reads each (tray item 检查共享文件是否正在使用). */
    static final String SHARES = "shares";
    /** The live channels kept here and the send queues of the peers taking them (检查直播源或中转源的发送队列). */
    static final String SEND_QUEUES = "sendqueues";
    private static InfoProvider instance;

    private InfoProvider() {
    }

    public static synchronized InfoProvider getInstance() {
        if (instance == null) {
            instance = new InfoProvider();
        }
        return instance;
    }

    /**
     * The text under key, or "" when there is none.
     */
    public final String query(String key) {
        if (SHARES.equals(key)) {
            return ResourceCache.getInstance().listShares();
        }
        return SEND_QUEUES.equals(key) ? BlockRouter.getInstance().listQueues() : "";
    }

    public final String query(String filter, String key) {
        String[] lines = this.query(key).split("\n");
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].indexOf(filter) >= 0) {
                result.append(lines[i]).append('\n');
            }
        }
        return result.toString();
    }
}
