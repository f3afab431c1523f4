package unnamed;

/**
 * Finds the processes that have a module loaded (Windows tasklist /m in list form, whose "PID:"
 * lines ProcessPidReader2 collects) and gives their ids as one space-separated string.
 */
final class NameResolver {

    /** Process ids found so far, each preceded by a space. */
    String pidText = "";

    /**
     * Null when the lookup cannot run or no process has the module loaded.
     */
    public final String resolve(String module) {
        pidText = "";
        try {
            Process p = Runtime.getRuntime().exec(new String[] { "tasklist", "/m", module, "/fo", "list" });
            ProcessPidReader2 reader = new ProcessPidReader2(this, p.getInputStream());
            reader.start();
            p.waitFor();
            reader.join();
        } catch (Exception e) {
            return null;
        }
        String pids = pidText.trim();
        return pids.length() == 0 ? null : pids;
    }
}
