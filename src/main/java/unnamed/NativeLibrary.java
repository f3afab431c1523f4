package unnamed;

/**
 * The ActiveX control (SNSACT~1.OCX) that the updater may replace: path holds the ids of the
 * processes that have it loaded (space-separated, null when none), and process(pid) ends such a
 * process so the file can be replaced.
 */
public final class NativeLibrary {

    final String name;
    final String path;

    public NativeLibrary(String name) {
        this.name = name;
        this.path = new NameResolver().resolve(name);
    }

    /**
     * @return true when no process holds the control, so it can be replaced as it is
     */
    public final boolean isRegistered() {
        return path == null;
    }

    /**
     * Ends the process with the given id, if it is running.
     */
    public static void process(long pid) {
        ProcessHandle.of(pid).ifPresent(ProcessHandle::destroy);
    }
}
