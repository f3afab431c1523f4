/*
 * Hands the update to a separate program and exits. Builds a javaw command line that runs class
 * C390 from lib/p2prun.jar with the version arguments, starts that process and ends this JVM.
 */
package unnamed;

import java.awt.event.ActionEvent;

import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

final class UpdateAction extends AbstractAction {
    private UpdateDownloadTask owner;

    UpdateAction(UpdateDownloadTask task) {
        this.owner = task;
    }

    public final void actionPerformed(ActionEvent e) {
        // The version is appended without a separator, so version 12 gives "updatesns12".
        String args = "updatesns" + this.owner.version;
        if (this.owner.hasActiveX) {
            // The resolved file name is added as a second argument only when the download
            // contained such files and the name resolves to non-null.
            String activexFile = AppSettings2.getInstance().resolveName("SNSACT~1.OCX");
            if (activexFile != null) {
                args = args + " " + activexFile;
            }
        }
        File javaExe = new File("run/bin/javaw.exe");
        File updateJar = new File("lib" + File.separator + "p2prun.jar");
        String javaCmdLine = javaExe.getAbsolutePath() + " -cp \"" + updateJar.getAbsolutePath() + "\" C390 " + args;
        try {
            // A failure to start the process is ignored; the application exits either way.
            Runtime.getRuntime().exec(javaCmdLine);
        }
        catch (IOException ex) {
            // empty catch block
        }
        System.exit(0);
    }
}
