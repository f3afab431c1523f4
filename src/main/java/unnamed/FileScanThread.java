/*
 * Runs a ScanTask's file scan on its own thread. Each existing file is scanned, any catalog
 * records already held for that file and name are removed, and the new record is added, while the
 * status label and progress bar are updated. The task's cancel flag, file list, widgets and
 * catalog are shared with the code that owns the task. After the loop, the last added record's
 * directory is saved as the catalog's last directory, and finishScan is then called, also when a
 * NullPointerException ended the scan.
 */
package unnamed;

import java.util.ArrayList;

final class FileScanThread extends Thread {
    private ScanTask task;

    @Override
    public final void run() {
        FileRecord lastRecord = null;
        try {
            // Cancel is checked before each file and again after each scan call, and a result that
            // arrives after a cancel is dropped.
            for (int i = 0; i < this.task.files.length && !this.task.cancelled; ++i) {
                if (!this.task.files[i].exists()) {
                    this.task.progressBar.setValue(i + 1);
                    continue;
                }
                this.task.statusLabel.setText(AppConfig.getResource("com.iptv.ui.std.scan").replace(AppConfig.inceptDirName, this.task.files[i].getName()));
                FileRecord record = this.task.catalog.getScanner().scan(this.task.files[i]);
                if (!this.task.cancelled) {
                    if (record != null) {
                        ArrayList old;
                        if (this.task.catalog == null) {
                            break;
                        }
                        if ((old = this.task.catalog.getScanner().findRecords(this.task.files[i], record.getName())).size() > 0) {
                            for (int k = 0; k < old.size(); ++k) {
                                FileRecord f = (FileRecord)old.get(k);
                                this.task.catalog.removeRecord(f);
                            }
                        }
                        this.task.catalog.addRecord(record);
                        lastRecord = record;
                        this.task.progressBar.setValue(i + 1);
                        continue;
                    }
                    continue;
                }
                break;
            }
            if (lastRecord != null && this.task.catalog != null && !this.task.cancelled) {
                this.task.catalog.setLastDirectory(lastRecord.getFile().getParentFile().getAbsolutePath());
            }
        }
        catch (NullPointerException e) {
            // the task may be torn down while scanning
        }
        this.task.finishScan();
    }

    FileScanThread(ScanTask scanner) {
        this.task = scanner;
    }
}
