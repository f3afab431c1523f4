package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final
class FileCache3
{
    final
    ConcurrentHashMap          entries       = new ConcurrentHashMap();

    private static final ThreadFactory threadFactory =
        new NamedThreadFactory(new ThreadGroup(SnsThreadGroup.sns,
        		                               "ReceivedData"), false, "ReceivedData");

    public static byte errorOne             = (byte)-1;
    public static byte errorTwo             = (byte)-2;
    public static byte errorThree           = (byte)-3;
    public static byte errorFour            = (byte)-4;
    public static byte errorFive            = (byte)-5;
    Hashtable                  files         = new Hashtable();
    ScheduledThreadPoolExecutor scheduler     = new ScheduledThreadPoolExecutor(1, threadFactory);
    ConcurrentLinkedQueue      freeEntries   = new ConcurrentLinkedQueue();
    private int                timeoutSeconds = 30;
    private int                maxEntries     = 6000;

    private static File         baseDir = null;

    public
    FileCache3()
    {
        String timeout;

        if ( (timeout = ServerConfig.getProperty(ServerConfig.TIMEOUT_SECONDS_KEY)) != null )
        {
            timeoutSeconds = Integer.parseInt(timeout);
        }

        String maxSize;

        if ( (maxSize = ServerConfig.getProperty(ServerConfig.MAX_ENTRIES_KEY)) != null )
        {
            maxEntries = Integer.parseInt(maxSize);
        }

        baseDir = getCacheDir();
    }

    public static
    File getCacheDir()
    {
        File filespace;
        String cachePath;

        if ( (cachePath = ServerConfig.getProperty(ServerConfig.UPLOAD_DIR_KEY)) != null )
        {
        	filespace = new File(cachePath);
            if (!filespace.exists() && !filespace.mkdirs())
            {
                return null;
            }
        }
        else if ( !(filespace = new File("upload")).exists() )
        {
            filespace.mkdirs();
        }
        return filespace;
    }


    private synchronized
    void putEntry(String filename, String senderId)
    {
        if (entries.get(filename) != null)
        {
            return;
        }

        if (entries.size() > maxEntries)
        {
            return;
        }

        FileChunkReceiver receiver;

        if ( (receiver = (FileChunkReceiver) freeEntries.poll()) == null)
        {
            receiver = new FileChunkReceiver(this);
        }

        receiver.set(filename, senderId);

        if (timeoutSeconds > 0)
        {
            receiver.cleanupTask =
                scheduler.schedule(receiver, timeoutSeconds, TimeUnit.SECONDS);
        }

        entries.put(filename, receiver);
    }

    private final
    FileChunkReceiver getEntry(String filename)
    {
        FileChunkReceiver entry = null;

        if (entries.size() != 0)
        {
            entry = (FileChunkReceiver) entries.get(filename);
        }

        return entry;
    }

    public final
    byte[] readData(final String filename, int index, String senderId, String ownerId, char ctrl, byte[] encrypted)
    {
        FileChunkReceiver receiver;

        if ((receiver = getEntry(ownerId)) == null)
        {
            putEntry(ownerId, filename);
            receiver = getEntry(ownerId);
        }

        if (receiver != null)
        {
            return receiver.receiveChunk(filename, index, senderId, ctrl, encrypted);
        }

        return new byte[] { errorThree };
    }

    public final
    Object[] readBlocks(String ownerKey, BitSet exclude)
    {
        FileChunkReceiver receiver;

        if ((receiver = getEntry(ownerKey)) == null)
        {
            String filename;

            if ((filename = readIndexFile(ownerKey)) != null)
            {
                putEntry(ownerKey, filename);

                receiver = getEntry(ownerKey);
            }
            else
            {
                return null;
            }
        }

        if (receiver != null)
        {
            return receiver.nextMissingChunk(exclude);
        }

        return null;
    }

    private static
    String readIndexFile(String ownerKey)
    {
        try
        {
            String filename = ownerKey.replaceFirst(":", "");
            File uploadDir;

            if ( !(uploadDir = new File("uploadindex")).exists() )
            {
                uploadDir.mkdir();
            }

            File indexFile = new File(uploadDir, filename + ".index");

            String basePath = uploadDir.getCanonicalPath() + File.separator;

            if ( !indexFile.getCanonicalPath().startsWith(basePath) )
            {
                return null;
            }

            if ( !indexFile.exists() )
            {
                indexFile.createNewFile();
            }

            FileInputStream fis = new FileInputStream(indexFile);
            ObjectInputStream ois = new ObjectInputStream(fis);

            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.base/*;!*"));

            HashMap indexMap = (HashMap) ois.readObject();

            ois.close();
            fis.close();

            String storedFilename;

            if ( (storedFilename = (String)indexMap.get("name")) != null)
            {
                File indexedFile;
                return (indexedFile = new File(storedFilename)).getName();
            }
        }
        catch (NumberFormatException nf)
        {
        }
        catch (ClassNotFoundException cn)
        {
        }
        catch (FileNotFoundException fe)
        {
        }
        catch (IOException ie)
        {
        }
        return null;
    }

    public static
    File resolveFile(String filename)
    {
        File file;
        return (file = new File(baseDir, filename));
    }

    public final
    File getFile(String filename)
    {
        return (File)files.get(filename);
    }

}
