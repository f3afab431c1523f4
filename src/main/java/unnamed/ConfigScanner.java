/*
 * Scans configured directories for media files, reconciles them with the shared-file records, then
 * syncs those records with a remote server over HTTP, logging progress to files under log.
 * getInstance creates the single instance, whose constructor loads server.properties and starts a
 * ConfigWatcher. startScan and startScanPath only set requestedPath and scanRequested and wake
 * threads waiting on lock. prepareScan reloads the configuration, hands it to the request builder,
 * checks the required keys and starts a ScanThread. scanDirectories fills scanFiles from the dirN
 * directories, then runs scanAndReport and syncFiles in that order.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public final class ConfigScanner {

    Properties properties = new Properties();
    /**
     * Media files found by the current directory walk; scanDirectories clears it before walking
     * and swaps in a new list after scanAndReport.
     */
    ArrayList scanFiles = new ArrayList(10);
    private Hashtable queryResults = new Hashtable();
    static String userKey = "content_user";
    static String pwdKey = "content_pwd";
    static String upProtocolKey = "upprotocol";
    static String downProtocolKey = "deprotocol";
    static String queryProtocolKey = "queryprotocol";
    static String uploadAddKey = "upload_add";
    static String deleteAddKey = "delete_add";
    static String queryAddKey = "query_add";
    static String linkAddKey = "link_add";
    static String defaultLink = ServerConfig.localPeerId;
    static String[] uploadFields = {"uname", "upass", "op", "fid", "fname", "mlen", "mtime", "mspeed", "mcontenttype", "mpath", "sid", "mlink"};
    static String[] queryFields = {"uname", "upass", "op", "fid", "sid"};
    static String[] sessionFields = {"uname", "upass", "op", "sid"};
    /**
     * -1 means no schedule, which isScheduledTime can never match because the formatted clock hour
     * and minute are never negative.
     */
    int scheduledHour = -1, scheduledMinute = -1;
    ScanThread scanThread = null;
    private static ConfigScanner instance = null;
    boolean scanRequested = false;
    /**
     * One row per configured directory, {absolute directory path, link}; each loadConfig replaces
     * the array rather than filling it in place.
     */
    String[][] serverDirs = null;
    /**
     * A fresh String object, so this monitor is not shared with the interned "lock" literal.
     */
    String lock = new String("lock");
    UploadUrlBuilder requestBuilder = null;
    /**
     * null means every configured directory is scanned; otherwise prepareScan loads only the
     * directory equal to this path, and it stays set until startScan clears it.
     */
    String requestedPath = null;

    public synchronized static ConfigScanner getInstance() {
        if (instance == null) {
            instance = new ConfigScanner();
        }
        return instance;
    }

    private ConfigScanner() {
        loadConfig();
        // loadConfig must run first because the builder is handed the loaded properties and
        // serverDirs; since later loads replace the serverDirs array, prepareScan passes both
        // again through setConfig.
        requestBuilder = new UploadUrlBuilder(properties, serverDirs);
        ConfigWatcher watcher = new ConfigWatcher(this);
        watcher.start();
    }

    /**
     * Returns the busy message while a ScanThread is alive; otherwise clears any requested path so
     * the next scan covers all configured directories.
     */
    public final String startScan() {
        if (scanThread != null && scanThread.isAlive()) {
            return AppConfig.getResource("com.sns.app.scan.scaning");
        }
        requestedPath = null;
        scanRequested = true;
        synchronized (lock) {
            lock.notifyAll();
        }
        return AppConfig.getResource("com.sns.app.scan.startscan");
    }

    /**
     * Like startScan, but restricts the next scan to the configured directory equal to path.
     */
    public final String startScanPath(String path) {
        if (scanThread != null && scanThread.isAlive()) {
            return AppConfig.getResource("com.sns.app.scan.scaning");
        }
        scanRequested = true;
        requestedPath = path;
        synchronized (lock) {
            lock.notifyAll();
        }
        return AppConfig.getResource("com.sns.app.scan.startscan");
    }

    /**
     * Parses "hour-minute", for example "3-30" gives hour 3 and minute 30. A null schedule resets
     * both to -1, while a string with no dash or a dash at index 0 leaves the previous values. A
     * NumberFormatException is swallowed after any part already assigned.
     */
    final void parseSchedule(String schedule) {
        try {
            if (schedule != null) {
                int indexOf = -1;
                if ((indexOf = schedule.indexOf("-")) > 0) {
                    scheduledHour = Integer.parseInt(schedule.substring(0, indexOf));
                    scheduledMinute = Integer.parseInt(schedule.substring(indexOf + 1));
                }
            } else {
                scheduledHour = -1;
                scheduledMinute = -1;
            }
        } catch (NumberFormatException ex) {

        }
    }

    /**
     * Reloads from server.properties in the working directory; any of dir0 to dir99 may be absent.
     * A value "path|link" is split at the first bar, the property is rewritten to the bare path
     * for the directory walk, and {absolute path, link} is added. A value without a bar, or with
     * one at index 0, is a whole path whose link comes from link_add. Example: dir3=movies|L1
     * leaves dir3=movies and adds {absolute path of movies, L1}.
     */
    final void loadConfig() {
        File configFile = new File("server.properties");
        // Reset first so a missing file or a read error leaves no directories from an earlier
        // load.
        serverDirs = new String[0][0];
        properties.clear();
        if (configFile.exists()) {
            try {
                String item = null;
                Vector v = new Vector();
                FileInputStream fis = new FileInputStream(configFile);
                try {
                    properties.load(fis);
                } finally {
                    fis.close();
                }
                for (int i = 0; i < 100; i++) {
                    String dirString = properties.getProperty("dir" + i);
                    if (dirString != null) {
                        int idx = -1;
                        if ((idx = dirString.indexOf("|")) > 0) {
                            String dir = dirString.substring(0, idx);
                            String link = dirString.substring(idx + 1);
                            properties.put("dir" + i, dir);
                            item = (new File(dir)).getAbsolutePath();
                            v.addElement(new String[]{item, link});
                        } else {
                            dirString = (new File(dirString)).getAbsolutePath();
                            v.addElement(new String[]{dirString, properties.getProperty(linkAddKey)});
                        }
                    }
                }
                serverDirs = new String[v.size()][2];
                v.copyInto(serverDirs);
            } catch (FileNotFoundException ex) {
            } catch (IOException ex) {
                writeLog(String.valueOf(ex), 0);
            }
        }
        // Runs even when the file is absent; the scan time key is then null and the schedule
        // resets to -1.
        parseSchedule(properties.getProperty(AppConfig.scanTimeKey));
    }

    // Loads the configuration keeping only the configured directory that matches the given path as dir0
    private void loadConfig(String path) {
        File configFile = new File("server.properties");
        serverDirs = new String[0][0];
        properties.clear();
        File target = new File(path);
        if (configFile.exists()) {
            try {
                Vector v = new Vector();
                FileInputStream fis = new FileInputStream(configFile);
                try {
                    properties.load(fis);
                } finally {
                    fis.close();
                }
                String dir = null;
                // File.equals compares the pathnames as written, so "movies" does not match its
                // absolute form; the break keeps only the first match.
                for (int i = 0; i < 100; i++) {
                    String dirString = properties.getProperty("dir" + i);
                    if (dirString != null) {
                        int idx = -1;
                        if ((idx = dirString.indexOf("|")) > 0) {
                            dir = dirString.substring(0, idx);
                            File dirFile = new File(dir);
                            if (dirFile.equals(target)) {
                                String link = dirString.substring(idx + 1);
                                properties.put("dir0", dir);
                                v.addElement(new String[]{dirFile.getAbsolutePath(), link});
                                break;
                            }
                        } else {
                            dir = dirString;
                            File dirFile = new File(dir);
                            if (dirFile.equals(target)) {
                                v.addElement(new String[]{dirFile.getAbsolutePath(), properties.getProperty(linkAddKey)});
                                break;
                            }
                        }
                    }
                }
                // Removes dir0 to dir99, including the dir0 written above, so the walk can reach
                // no other directory; dir0 is restored only after a match, and with no match
                // nothing is scanned.
                for (int i = 0; i < 100; i++) {
                    properties.remove("dir" + i);
                }
                if (v.size() > 0) {
                    properties.setProperty("dir0", dir);
                }
                serverDirs = new String[v.size()][2];
                v.copyInto(serverDirs);
            } catch (FileNotFoundException ex) {
            } catch (IOException ex) {
                writeLog(String.valueOf(ex), 0);
            }
        }
        parseSchedule(properties.getProperty(AppConfig.scanTimeKey));
    }

    /**
     * First, every existing record whose file is null, missing, unreadable or changed in length is
     * logged and passed to ShareFileLocator.save. Entries are then read again, and each scanned
     * file not among the recorded files is logged with a 1-based number and passed to evict.
     */
    final void scanAndReport() {
        int count = scanFiles.size();
        FileRecord[] prevRecords = ShareFileLocator.getInstance().getEntries();
        for (int i = 0; i < prevRecords.length; i++) {
            File previousFile = null;
            boolean remove = false;
            FileRecord record = prevRecords[i];
            if ((previousFile = record.getFile()) == null) {
                remove = true;
            } else if (previousFile.exists() == false) {
                remove = true;
            } else if (previousFile.canRead() == false) {
                remove = true;
            } else if (previousFile.length() != record.getSize()) {
                remove = true;
            }
            if (remove) {
                try {
                    String msg = AppConfig.getResource("com.sns.app.scan.removefile") + (previousFile != null ? previousFile.getAbsolutePath() : "");
                    writeLog(msg, 0);
                    ShareFileLocator.getInstance().save(record);
                } catch (Exception ex) {
                }
            }
        }
        FileRecord[] newRecords = ShareFileLocator.getInstance().getEntries();
        ArrayList allFilesToList = new ArrayList();
        ArrayList savedFilesToList = new ArrayList();
        for (int i = 0; i < newRecords.length; i++) {
            FileRecord newRecord = newRecords[i];
            File newFile = newRecord.getFile();
            if (newFile != null) {
                savedFilesToList.add(newFile);
            }
        }
        for (int i = 0; i < count; i++) {
            File currentFile = (File) this.scanFiles.get(i);
            // ArrayList.contains uses File.equals, so a scanned file matches a record only when
            // both pathnames are identical.
            if (savedFilesToList.contains(currentFile) == false) {
                allFilesToList.add(currentFile);
            }
        }
        int toListCount = allFilesToList.size();
        StringBuffer allFileText = new StringBuffer();
        for (int i = 0; i < toListCount; ++i) {
            File newFile = (File) allFilesToList.get(i);
            allFileText.append((i + 1) + " " + newFile.getAbsolutePath() + "\n");
        }
        // replaceFirst treats AppConfig.inceptDirName as a regular expression and puts the count
        // at its first match in the template.
        String scanResultDescription = AppConfig.getResource("com.sns.app.scan.scancount").replaceFirst(AppConfig.inceptDirName, toListCount + "");
        String text = scanResultDescription + "\n" + allFileText.toString();
        writeLog(text, 0);
        for (int i = 0; i < toListCount; i++) {
            File newFile = (File) allFilesToList.get(i);
            ShareFileLocator.getInstance().evict(newFile);
        }
    }

    /**
     * Returns at the first missing key, so only one missing key is logged per call.
     */
    final boolean checkParams() {
        String[] paramNames = new String[]{userKey, pwdKey, upProtocolKey, downProtocolKey, queryProtocolKey, uploadAddKey, deleteAddKey, queryAddKey, linkAddKey};
        for (int i = 0; i < paramNames.length; i++) {
            if (properties.getProperty(paramNames[i]) == null) {
                String msg = AppConfig.getResource("com.sns.app.scan.errorparam") + paramNames[i];
                writeLog(msg, 0);
                return false;
            }
        }
        return true;
    }

    public final String buildRequest(String movieIpPath, File sourceFile) {
        return requestBuilder.buildUploadUrl(movieIpPath, sourceFile, 1);
    }

    /**
     * Queries the server, parses the answer into queryResults, then fetches each upload and
     * deletion URL the builder derives from the records and that answer, logging one result line
     * for each. Nothing is sent when the query URL cannot be built or fetched.
     */
    final void syncFiles() {
        String uploadResult;
        String queryResult = null;
        if ((queryResult = requestBuilder.buildQueryUrl()) == null) {
            // failed create query
            String ex = AppConfig.getResource("com.sns.app.scan.errorcreatequery");
            writeLog(ex, 0);
        } else if ((queryResult = fetchUrl(queryResult)) == null) {
            String ex = AppConfig.getResource("com.sns.app.scan.errorconnect");
            writeLog(ex, 0);
        } else {
            String responseText = queryResult;
            int start = -1, end = -1;
            queryResults.clear();
            // Only the text between the first <zclng> and the first </zclng> is read; if a tag is
            // missing or the tags are out of order, queryResults stays empty.
            start = responseText.indexOf("<zclng>");
            end = responseText.indexOf("</zclng>");
            if (start >= 0 && end >= 0 && start < end) {
                responseText = responseText.substring(start + "<zclng>".length(), end);
                responseText = responseText.trim();
                if (responseText.length() == 0) {
                    queryResults.clear();
                } else {
                    // Entries are ';'-separated "key,file" pairs split at the first comma:
                    // "h1,a.rmvb;h2,b.mkv" gives h1→a.rmvb and h2→b.mkv, and a repeated key keeps
                    // the later file.
                    StringTokenizer tokens = new StringTokenizer(responseText, ";");
                    while (tokens.hasMoreElements()) {
                        responseText = tokens.nextToken();
                        start = responseText.indexOf(",");
                        String movieHash = responseText.substring(0, start).trim();
                        String outFile = responseText.substring(start + 1).trim();
                        queryResults.put(movieHash, outFile);
                    }
                }
            }
            FileRecord[] records = ShareFileLocator.getInstance().getEntries();
            Vector uploads = requestBuilder.collectUploads(records, queryResults);
            Vector deletes = requestBuilder.collectDeletions(records, queryResults);
            int uploadCount = uploads.size();
            String headerText1 = AppConfig.getResource("com.sns.app.scan.upfiles").replaceFirst(AppConfig.inceptDirName, uploadCount + "");
            writeLog(headerText1, 0);
            for (int i = 0; i < uploadCount; i++) {
                // Element 0 is the URL to fetch; elements 1 and 2 are joined into the log line.
                String[] op = (String[]) uploads.elementAt(i);
                queryResult = fetchUrl(op[0]);
                if (queryResult == null) {
                    queryResult = "";
                }
                // "fail" is tested first, so a reply containing both words logs as a failure; a
                // reply with neither logs its trimmed raw text.
                if ((start = (queryResult = queryResult.trim()).indexOf("fail")) >= 0) {
                    queryResult = AppConfig.getResource("com.sns.app.scan.fail");
                } else if (queryResult.indexOf("success") >= 0) {
                    queryResult = AppConfig.getResource("com.sns.app.scan.sucessed");
                }
                uploadResult = AppConfig.getResource("com.sns.app.scan.upresult") + op[1] + op[2] + "  " + queryResult;
                writeLog(uploadResult, 0);
            }
            int deleteCount = deletes.size();
            String headerText2 = AppConfig.getResource("com.sns.app.scan.deletefile").replaceFirst(AppConfig.inceptDirName, deleteCount + "");
            writeLog(headerText2, 0);
            for (int i = 0; i < deleteCount; i++) {
                String[] op = (String[]) deletes.elementAt(i);
                queryResult = fetchUrl(op[0]);
                if (queryResult == null) {
                    queryResult = "unknown";
                }
                if ((end = (queryResult = queryResult.trim()).indexOf("fail")) >= 0) {
                    queryResult = AppConfig.getResource("com.sns.app.scan.fail");
                } else if (queryResult.indexOf("successed") >= 0) {
                    queryResult = AppConfig.getResource("com.sns.app.scan.sucessed");
                }
                uploadResult = AppConfig.getResource("com.sns.app.scan.delete") + op[1] + op[2] + "  " + queryResult;
                writeLog(uploadResult, 0);
            }
        }
    }

    /**
     * GETs the URL with 10-second connect and read timeouts and returns the body with every line
     * ending in a newline, decoded with the platform default charset. Any exception, including an
     * HTTP error status, prints a stack trace and returns null.
     */
    private static String fetchUrl(String requestUrl) {
        String result = null;
        StringBuffer out = new StringBuffer();
        HttpURLConnection conn = null;
        BufferedReader buffer = null;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            buffer = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = buffer.readLine()) != null) {
                out.append(line + "\n");
            }
            buffer.close();
            conn.disconnect();
            result = out.toString();
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Recursively adds files under root ending in .rmvb, .rm or .mkv (case-sensitive). Sorting
     * each directory's entries keeps the order stable for an unchanged tree; a null listFiles
     * result ends that branch.
     */
    private void collectMedia(File root) {
        File[] files;
        if ((files = root.listFiles()) == null) {
            return;
        }
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                collectMedia(files[i]);
            } else if (files[i].getAbsolutePath().endsWith(".rmvb") || files[i].getAbsolutePath().endsWith(".rm") || files[i].getAbsolutePath().endsWith(".mkv")) {
                scanFiles.add(files[i]);
            }
        }
    }

    protected static void log(String msg) {
        writeLog(msg, 0);
    }

    /**
     * Appends "date  message" to log/scanlog.txt for type 0, or log/distributescanlog.txt for any
     * other type. A file over 5 × 1024 × 1024 = 5,242,880 bytes is deleted and recreated before
     * writing; I/O errors are ignored.
     */
    protected static void writeLog(String msg, int type) {
        try {
            File grabedDirFile = new File("log");
            if (!grabedDirFile.exists()) {
                grabedDirFile.mkdir();
            }
            File scanLogFile = null;
            if (type == 0) {
                scanLogFile = new File("log/scanlog.txt");
            } else {
                scanLogFile = new File("log/distributescanlog.txt");
            }
            if (!scanLogFile.exists()) {
                scanLogFile.createNewFile();
            } else if (scanLogFile.length() > 1024 * 1024 * 5) {
                scanLogFile.delete();
                scanLogFile.createNewFile();
            }
            RandomAccessFile randomAccessFile = new RandomAccessFile(scanLogFile, "rw");
            randomAccessFile.seek(randomAccessFile.length());
            randomAccessFile.write((new Date() + "  " + msg + "\n").getBytes());
            randomAccessFile.close();
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        }
    }

    /**
     * Walks each existing dirN directory, with its value trimmed, and prints the count and the
     * files to standard error. scanFiles is replaced after scanAndReport, so syncFiles sees an
     * empty list.
     */
    void scanDirectories() {
        scanFiles.clear();
        for (int i = 0; i < 100; i++) {
            String dirString = properties.getProperty("dir" + i);
            if (dirString != null) {
                File dir = new File(dirString.trim());
                if (dir.exists() && dir.isDirectory()) {
                    collectMedia(dir);
                }
            }
        }
        System.err.println(" \u9700\u8981\u5171\u4eab\u7684\u6587\u4ef6\u662f: " + scanFiles.size());
        for (int i = 0; i < scanFiles.size(); i++) {
            System.err.println(" \u6587\u4ef6\u662f: " + i + "  " + scanFiles.get(i));
        }
        scanAndReport();
        scanFiles = new ArrayList(10);
        syncFiles();
    }

    /**
     * At 09:30, "0930" gives 9 and 30, matching only a "9-30" schedule; every call within that
     * minute returns true.
     */
    boolean isScheduledTime() {
        SimpleDateFormat format = new SimpleDateFormat("HHmm");
        String now = format.format(new Date());
        int hour = Integer.parseInt(now.substring(0, 2));
        int minute = Integer.parseInt(now.substring(2, 4));
        if (hour == scheduledHour && scheduledMinute == minute) {
            return true;
        }
        return false;
    }

    /**
     * Loads every configured directory or only requestedPath, then starts a ScanThread only when
     * all required keys are present; the running-thread check is repeated after the reload.
     */
    void prepareScan() {
        if (scanThread != null && scanThread.isAlive()) {
            writeLog(AppConfig.getResource("com.sns.app.scan.scaning"), 0);
            return;
        }
        if (requestedPath == null) {
            loadConfig();
        } else {
            loadConfig(requestedPath);
        }
        requestBuilder.setConfig(properties, serverDirs);
        if (checkParams()) {
            if (scanThread != null && scanThread.isAlive()) {
                String msg = AppConfig.getResource("com.sns.app.scan.scaning");
                writeLog(msg, 0);
                return;
            }
            scanThread = new ScanThread(this);
            scanThread.start();
        }
    }
}
