/*
 * Gets two numbers for a video file, either from a text header or by probing the file through
 * FileStore. getVideoInfo checks whether the first bytes read as a URL; if so it parses a time and
 * rate pair from that header, and when the pair is missing it rebuilds a 1024-byte header with
 * decrypted bytes and probes with it. Read and parse failures mostly end in null rather than an
 * exception.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;

public final class VideoFileInfo
{

    /**
     * Bytes examined by isHttpLink and getTimeBaseUrl; parseHeaderInfo copies a fixed 128 bytes
     * whatever this holds.
     */
    public static int headerLength = 128;
    private static String URL_PREFIX = "http";
    /**
     * Must be at least 128, or parseHeaderInfo's copy fails and it returns null.
     */
    public static int chunkSize = 1024;

    /**
     * trim also drops the zero bytes left when the file is shorter than the header, and the prefix
     * check ignores case.
     */
    private static boolean isHttpLink(String filePath)
    {
        try
        {
            File file = new File(filePath);
            FileInputStream fileinputstream = new FileInputStream(file);
            byte header[] = new byte[headerLength];
            fileinputstream.read(header);
            fileinputstream.close();
            String headerStr = (new String(header)).trim();
            return headerStr.toLowerCase().startsWith(URL_PREFIX);
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            return false;
        }
        catch(IOException ioexception)
        {
            return false;
        }
    }

    public static String getTimeBaseUrl(String filePath)
    {
        try
        {
            File file = new File(filePath);
            FileInputStream fileinputstream = new FileInputStream(file);
            byte header[] = new byte[headerLength];
            fileinputstream.read(header);
            fileinputstream.close();
            String headerStr = (new String(header)).trim().toLowerCase();
            if(!headerStr.startsWith(URL_PREFIX))
                return null;
            int timeIndex;
            if((timeIndex = headerStr.lastIndexOf("time=")) < 0)
                return null;
            String baseUrl = headerStr.substring(0, timeIndex);
            int j;
            if((j = baseUrl.lastIndexOf("/")) == 6)
                return baseUrl;
            if(j < 0)
                return null;
            else
                return baseUrl.substring(0, j);
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            return null;
        }
        catch(IOException ioexception)
        {
            return null;
        }
    }

    /**
     * A shorter file leaves the rest of the buffer zero; null means the file couldn't be opened or
     * read.
     */
    private static byte[] readHeadBytes(File file)
    {
        try
        {
            FileInputStream fileinputstream = new FileInputStream(file);
            byte dataBuf[] = new byte[chunkSize];
            fileinputstream.read(dataBuf);
            fileinputstream.close();
            return dataBuf;
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            return null;
        }
        catch(IOException ioexception)
        {
            return null;
        }
    }

    private static int[] parseHeaderInfo(byte dataBuf[], File file)
    {
        try
        {
            byte headerBytes[] = new byte[128];
            System.arraycopy(dataBuf, 0, headerBytes, 0, headerBytes.length);
            String headerStr = (new String(headerBytes)).trim();
            int timeStart = headerStr.indexOf("time=");
            int rateStart = headerStr.indexOf(";rate=");
            if(timeStart <= 0 || rateStart <= 0 || timeStart >= rateStart)
            {
                byte recoveredHeader[] = buildProbeHeader(file.getAbsolutePath());
                if(recoveredHeader == null)
                    return null;
                else
                    return probeVideoInfo(file, recoveredHeader);
            }
            String timeStr = headerStr.substring(timeStart + "time=".length(), rateStart);
            String rateStr = headerStr.substring(rateStart + ";rate=".length());
            int i = Integer.parseInt(timeStr);
            int j = Integer.parseInt(rateStr.trim());
            int videoInfo[] = new int[2];
            videoInfo[0] = i;
            videoInfo[1] = j;
            return videoInfo;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * A URL header is parsed directly; any other file is probed with no prepared header.
     */
    public static int[] getVideoInfo(File file)
    {
        boolean isHttp;
        if((isHttp = isHttpLink(file.getAbsolutePath())))
        {
            byte dataBuf[] = readHeadBytes(file);
            return parseHeaderInfo(dataBuf, file);
        } else
        {
            return probeVideoInfo(file, null);
        }
    }

    /**
     * The duration is divided by 1000 and rounded half up (mode 4 is ROUND_HALF_UP), the size
     * divided by 1024 and truncated: 5,400,500 and 2,097,152 give [5401, 2048]. The file is
     * released after both queries, and zero or less in either slot gives null.
     */
    private static int[] probeVideoInfo(File file, byte headerBytes[])
    {
        try
        {
            BigDecimal durationSec;
            durationSec = new BigDecimal((double) FileStore.getDurationMillis(file.getAbsolutePath(), headerBytes) / 1000D);
            int duration = durationSec.setScale(0, 4).intValue();
            int fileSizeKbInt = (int) (FileStore.getFileSize(file.getAbsolutePath(), headerBytes) / 1024);
            FileStore.releaseFile(file.getAbsolutePath(), headerBytes);
            if(duration <= 0 || fileSizeKbInt <= 0)
                return null;
            int videoInfo[] = new int[2];
            videoInfo[0] = duration;
            videoInfo[1] = fileSizeKbInt;
            return videoInfo;
        }
        catch(IOException e)
        {
            return null;
        }
    }

    /**
     * Rebuilds a 1024-byte header: file bytes 0 to 3 are replaced by a signature chosen from the
     * extension, bytes 4 to 7 are copied, and the next 1016 bytes are decrypted by DesCipher2 and
     * placed from offset 8. Other extensions leave the first four bytes zero, and the decrypted
     * data must fit in 1016 bytes or arraycopy throws.
     */
    public static byte[] buildProbeHeader(String filePath)
    {
        try
        {
            RandomAccessFile randomAccessFile;
            randomAccessFile = new RandomAccessFile(filePath, "r");
            randomAccessFile.skipBytes(4);
            byte timeBytes[] = new byte[4];
            randomAccessFile.read(timeBytes);
            byte fileInfoEncrypted[] = new byte[1016];
            randomAccessFile.read(fileInfoEncrypted);
            randomAccessFile.close();
            byte fileInfoPlain[] = DesCipher2.getInstance().decrypt(fileInfoEncrypted);
            byte headerBuf[] = new byte[1024];
            // Put back the container signature for the file type
            if(filePath.toLowerCase().endsWith("rmvb") || filePath.toLowerCase().endsWith("rm"))
            {
                headerBuf[0] = 46;
                headerBuf[1] = 82;
                headerBuf[2] = 77;
                headerBuf[3] = 70;
            } else
            if(filePath.toLowerCase().endsWith("mkv"))
            {
                headerBuf[0] = 26;
                headerBuf[1] = 69;
                headerBuf[2] = -33;
                headerBuf[3] = -93;
            }
            headerBuf[4] = timeBytes[0];
            headerBuf[5] = timeBytes[1];
            headerBuf[6] = timeBytes[2];
            headerBuf[7] = timeBytes[3];
            System.arraycopy(fileInfoPlain, 0, headerBuf, 8, fileInfoPlain.length);
            return headerBuf;
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            return null;
        }
        catch(IOException ioexception)
        {
            return null;
        }
    }

    static
    {
        byte byteContent[] = {
            1, 2, 3, 4, 5, 6, 7, 8
        };
    }
}
