/*
 * Loads a single shared table of byte arrays from serialized maps and serves them by string key.
 * getInstance creates the one instance on first use, and its constructor reads auth.properties
 * from the working directory. Every property whose key starts with "authdb", in any letter case,
 * names a file that loadAuthDb reads as a serialized HashMap and merges into entries. getEntry
 * then looks up a key and casts the stored value to byte[].
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * 认证数据库存储。
 */
public final class AuthStore {

    /**
     * 唯一实例。
     */
    private static AuthStore instance;

    /**
     * 认证项。
     */
    private HashMap entries = new HashMap();

    /**
     * 构造函数。
     */
    private AuthStore() {
        // Loading runs only here, so the table is fixed once getInstance first returns.
        loadAuthFiles();
    }

    /**
     * 获取唯一实例。
     *
     * @return 唯一实例。
     */
    public static AuthStore getInstance() {
        // The instance is built on the first call, and every later call returns that same object.
        if (instance == null) {
            instance = new AuthStore();
        }
        
        return instance;
    }

    /**
     * 加载认证文件。
     */
    private void loadAuthFiles() {
        try {
            File file = new File("auth.properties");
            ServerConfig.appendRecord("auth.properties\u662f\u5426\u5b58\u5728 " + file.exists());

            // With no properties file, entries stays empty and getEntry returns null for every
            // key.
            if (!file.exists()) {
                return;
            }

            FileInputStream stream = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(stream);
            stream.close();

            Enumeration enumeration = properties.keys();
            String name = null;

            while (enumeration.hasMoreElements()) {
                name = enumeration.nextElement().toString();

                // The prefix test ignores case, so "AuthDB1" and "authdb_x" both match. Databases
                // load in Properties enumeration order, so when two files share a key, the later
                // put wins.
                if (name.toLowerCase().startsWith("authdb")) {
                    loadAuthDb(properties.getProperty(name));
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    /**
     * 加载一个认证数据库。
     *
     * @param path 文件路径。
     */
    private void loadAuthDb(String path) {
        File data = new File(path);
        // A database path that does not exist is skipped without a log entry.
        if (!data.exists()) {
            return;
        }

        try {
            ObjectInputStream stream = new ObjectInputStream(
                new FileInputStream(data));
            HashMap table2 = (HashMap)stream.readObject();
            stream.close();
            
            Iterator iterator = table2.keySet().iterator();
            String key = null;
            
            while (iterator.hasNext()) {
                // Keys are converted with toString, so getEntry can find them by their String
                // form.
                key = iterator.next().toString();
                entries.put(key, table2.get(key));
            }
            
            // entries is checked after each merge, so the message is logged only while no database
            // so far has added anything.
            if (entries.size() == 0) {
                ServerConfig.appendRecord(
                    "\u52a0\u5bc6\u6570\u5e93\u4e2d\u6ca1\u6709\u52a0\u5bc6\u6587\u4ef6\u3002");
            }
        } catch (ClassNotFoundException e) {
            // A failed read is logged with its message, and entries merged from earlier databases
            // stay in place.
            ServerConfig.appendRecord(
                "\u6253\u5f00\u52a0\u5bc6\u6570\u636e\u5e93\u51fa\u9519\uff1a" + e.getMessage());
        } catch (IOException e) {
            ServerConfig.appendRecord(
                "\u6253\u5f00\u52a0\u5bc6\u6570\u636e\u5e93\u51fa\u9519\uff1a" + e.getMessage());
        }
    }

    /**
     * 获取指定类型的项目。
     *
     * @param key 识别码
     * @return 项目
     */
    protected final byte[] getEntry(String key) {
        // Returns null for an unknown key.
        return (byte[])entries.get(key);
    }
}
