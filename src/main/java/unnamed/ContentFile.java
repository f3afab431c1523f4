/*
 * Keeps one process-wide read-only handle on a content file, plus a private copy of its key, in
 * static fields and reuses it while later open calls name the same path. open creates the handle
 * lazily. It reopens through reset when the path changes, or when a key arrives for a handle that
 * was opened without one. reset also clears the RmfHeader and ParsedHeader singletons, so no
 * header from an earlier file survives. The size queries read offsets from the current
 * ParsedHeader rather than from the file.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.TreeSet;

/**
 * 封装对内容文件的访问接口
 */
public final class ContentFile {
    private static String path = null;
    /**
     * Shared by every caller of open; reset closes it and sets it back to null.
     */
    public static RandomAccessFile file = null;// 输入
    public static byte[] key = null;

    private static ContentFile instance = null;

    private ContentFile() {
        TreeSet<String> treesets = new TreeSet<String>();
    }

    /**
     * A close failure is only printed; the field is nulled either way, so the next open starts
     * from a closed state.
     */
    public static void reset() {
        instance = null;
        path = null;
        ContentFile.key = null;
        RmfHeader.resetInstance();
        ParsedHeader.reset();
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            file = null;
        }
    }

    /**
     * 打开文件,返回 ContentFile实例
     */
    public static ContentFile open(String path, byte[] key) {
        // Example: open(a, null) then open(a, k) reopens because the stored key is null, while
        // open(a, k) then open(a, null) keeps the existing handle and key. When the file cannot be
        // opened, null is returned and no instance is stored.
        if (instance == null) {
            try {
                File ff = new File(path);
                file = new RandomAccessFile(ff, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                file = null;
                return null;
            }

            instance = new ContentFile();
            ContentFile.path = path;
            if (key != null) {
                // The key is copied into a new array, so later changes to the caller's array do
                // not reach the stored key.
                ContentFile.key = new byte[key.length];
                for (int i = 0; i < key.length; i++)
                    ContentFile.key[i] = key[i];
            }
        } else if (ContentFile.path.compareTo(path) != 0 || (ContentFile.key == null && key != null)) {
            // 重新打开
            ContentFile.reset();
            try {
                File ff = new File(path);
                file = new RandomAccessFile(ff, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                file = null;
                return null;
            }
            instance = new ContentFile();
            ContentFile.path = path;
            if (key != null) {
                ContentFile.key = new byte[key.length];
                for (int i = 0; i < key.length; i++)
                    ContentFile.key[i] = key[i];
            }
        }

        return instance;
    }

    // 没有已解析的头时返回 -2
    public static long getTotalSize() {
        ParsedHeader ph = ParsedHeader.get();
        if (ph == null)
            return -2;
        return ph.getSecondOffset();
    }

    /**
     * Uses the same -2 convention as getTotalSize; the free size is the header's first offset.
     */
    public static long getFreeSize() {
        ParsedHeader ph = ParsedHeader.get();
        if (ph == null)
            return -2;
        return ph.getFirstOffset();
    }
}
