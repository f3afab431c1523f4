/*
 * Picks a drive root on which to hold the "/snstemp/share" directory. The constructor narrows the
 * candidate drives to local disks, and listDrivesWithSpace keeps those that exist and can be read
 * and written, with their free space in MB. getShareDirectory moves the drive saved in
 * configuration to the front. It then takes the first drive with more free space than the
 * configured limit, or else the first for which ensureFreeSpace succeeds. The chosen drive is
 * written back to configuration and its share directory is created when absent. The result is null
 * when neither pass finds a drive.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

public final class DiskShareDirectoryFinder extends DiskSpaceManager {
    /**
     * Fallback list, kept whenever the constructor detects no local disk.
     */
    private String[] driveLetters = new String[]{"c:", "d:", "e:", "f:", "g:", "h:", "i:", "j:", "k:", "l:", "m:", "n:", "o:", "p:", "q:", "r:", "s:", "t:", "u:", "v:", "w:", "x:", "y:", "z:"};

    public DiskShareDirectoryFinder() {
        File[] roots = File.listRoots();
        Vector localDrives = new Vector();

        for(int i = 0; i < roots.length; ++i) {
            String path = roots[i].getAbsolutePath().toUpperCase();
            String typeDescription = FileSystemView.getFileSystemView().getSystemTypeDescription(roots[i]).toLowerCase();
            // A: is always skipped. The type description is lowercased, so both the Chinese and
            // the English local-disk descriptions match.
            if (!path.startsWith("A:") && (typeDescription.equals("本地磁盘") || typeDescription.equals("local disk"))) {
                localDrives.add(path);
            }
        }

        // The default list is replaced only when at least one local disk matched.
        if (localDrives.size() > 0) {
            this.driveLetters = new String[localDrives.size()];
            localDrives.copyInto(this.driveLetters);
        }

    }

    // Usable drives with their free space in MB, sorted by the free space column
    private Object[][] listDrivesWithSpace() {
        Vector rows = new Vector();

        for(int i = 0; i < this.driveLetters.length; ++i) {
            String drive = this.driveLetters[i];
            File root;
            int freeMb;
            // -1 marks a drive that is missing or not readable and writable, and such drives are
            // left out. For example, 5,368,709,120 free bytes / 1,048,576 gives 5120 MB.
            if ((freeMb = (root = new File(drive)).exists() && root.canWrite() && root.canRead() ? (int)(root.getFreeSpace() / 1048576L) : -1) != -1) {
                rows.addElement(new Object[]{this.driveLetters[i], freeMb});
            }
        }

        Object[][] table = new Object[rows.size()][];
        rows.copyInto(table);
        return UploadUrlBuilder.sortRows(table, 1, false);
    }

    @Override
    public final File getShareDirectory() {
        String savedDrive = AppConfig.getConfigValue(AppConfig.downloadDirKey);
        Object[][] drives = this.listDrivesWithSpace();
        String preferredDrive = null;
        int found;
        String matchedDrive;
        // The saved drive is kept only if it is among the currently usable drives. Otherwise the
        // sorted order is used unchanged.
        if (savedDrive != null) {
            found = 0;

            for(int i = 0; i < drives.length; ++i) {
                if (drives[i][0].toString().equalsIgnoreCase(savedDrive)) {
                    found = 1;
                    break;
                }
            }

            if (found != 0) {
                matchedDrive = savedDrive;
            } else {
                matchedDrive = null;
            }

            preferredDrive = matchedDrive;
        }

        int limit = this.readConfiguredLimit();
        // The drives are listed again, so free space is measured afresh for the passes below.
        Object[][] candidates = this.listDrivesWithSpace();
        if (preferredDrive != null) {
            // The saved drive is tried first
            Vector ordered = new Vector();

            for(int i = 0; i < candidates.length; ++i) {
                if (!candidates[i][0].toString().equalsIgnoreCase(preferredDrive)) {
                    ordered.add(candidates[i]);
                } else {
                    // Inserting at index 0 puts the saved drive first, and the remaining drives
                    // keep their sorted order.
                    ordered.add(0, candidates[i]);
                }
            }

            candidates = new Object[ordered.size()][2];
            ordered.copyInto(candidates);
        }

        int i;
        for(i = 0; i < candidates.length; ++i) {
            String drive = candidates[i][0].toString();
            File root;
            int freeMb = (int)((root = new File(drive)).getFreeSpace() / 1048576L);
            // The comparison is strict. With a limit of 500, a drive with exactly 500 MB free
            // fails this pass.
            boolean hasSpace = freeMb > limit;
            if (hasSpace) {
                AppConfig.setConfigValue(AppConfig.downloadDirKey, drive, true);
                File shareDir;
                if (!(shareDir = new File(root, "/snstemp/share")).exists()) {
                    shareDir.mkdirs();
                }

                return shareDir;
            }
        }

        // This second pass runs only when no drive had enough space. It asks ensureFreeSpace to
        // make room on each drive, in the same order as the first pass.
        for(i = 0; i < candidates.length; ++i) {
            String drive = candidates[i][0].toString();
            File root = new File(drive);
            File target = new File(root, "/snstemp/share");
            boolean freed;
            if (freed = this.ensureFreeSpace(target, limit)) {
                AppConfig.setConfigValue(AppConfig.downloadDirKey, drive, true);
                File shareDir;
                if (!(shareDir = new File(root, "/snstemp/share")).exists()) {
                    shareDir.mkdirs();
                }

                return shareDir;
            }
        }

        return null;
    }
}
