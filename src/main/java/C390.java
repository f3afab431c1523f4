import unnamed.UpdateInstaller;

/**
 * Start of the update installer, run as "java -cp lib/p2prun.jar C390 updatesns<size> [pid ...]"
 * by the updaters once updateFile.zip is downloaded: the first argument carries the expected
 * size of the zip after the "updatesns" prefix, the others are the ids of processes to end.
 */
public final class C390 {

    public static void main(String[] args) {
        String[] a = args.length == 0 ? new String[] { "0" } : args.clone();
        if (a[0].startsWith("updatesns")) {
            a[0] = a[0].substring("updatesns".length());
        }
        new UpdateInstaller(a).installUpdate();
    }
}
