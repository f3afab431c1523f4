package unnamed;

import java.io.File;

final class ParamSaveThread extends Thread {
    private ConfigStore settings;
    
    public ParamSaveThread(final ConfigStore settings_) {
        super("saveThread");
        this.settings = settings_;
    }
    
    @Override
    public final void run() {
        // Source info is saved only when running as a server.
        if (ServerConfig.asServer) {
            this.settings.saveSourceInfo();
        }
        final File file;
        // param1.dat replaces param.dat only if it exists and the "paramover" property is set.
        if ((file = new File("resource/param1.dat")).exists() && System.getProperty("paramover") != null) {
            // The old file is deleted first because renameTo may not overwrite an existing file.
            new File("resource/param.dat").delete();
            file.renameTo(new File("resource/param.dat"));
        }
    }
}
