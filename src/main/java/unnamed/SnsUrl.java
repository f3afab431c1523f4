package unnamed;

import java.util.Vector;

public final class SnsUrl
{

    private static String typeKey = "type=";
    private static String nameKey = "name=";
    private static String idKey = "id=";
    private static String linkKey = "link=";
    private static String addKey = "add=";
    private static String lenKey = "len=";
    private static String timeKey = "time=";
    private static String contentTypeKey = "contenttype=";
    private static String rateKey = "rate=";
    private static String vcpKey = "vcp=";
    private static String vspKey = "vsp=";
    /**
     * Type codes the constructor accepts; 0, 1, 2, 5, 6 and 7 are the only valid values.
     */
    private static int TYPE_NONE = 0;
    public static int TYPE_CUES = 1;
    private static int TYPE_TITLE = 2;
    private static int TYPE_LIST = 5;
    public static int TYPE_TIMED = 6;
    public static int TYPE_CONTENT = 7;
    private String name;
    private String md5;
    private String link;
    private long fileLength;
    private int type;
    private String addItems[];
    private String normalizedUrl;
    /**
     * 0 when the link parsed; -1 for a bad scheme or type, -2 for no name, -3 for no id or neither
     * add nor link, -4 for a missing or bad length.
     */
    private int parseStatus;
    private int duration;
    private FileRecord cachedItem;
    private String contentType;
    private String rate;
    private String vcp;
    private String vsp;

    // Parses "key=value;" pairs of an sns:// link; a negative parseStatus marks an invalid link
    public SnsUrl(String snsUrl)
    {
        parseStatus = 0;
        type = TYPE_CUES;
        duration = 0;
        // Lower-casing comes first, so keys match in any case and every value except the add
        // items, the id included, comes out lower case.
        snsUrl = snsUrl.toLowerCase().trim();
        if(snsUrl.indexOf("sns://") < 0)
        {
            parseStatus = -1;
            return;
        }
        snsUrl = snsUrl.replaceAll("\n", "").trim();
        snsUrl = snsUrl.replaceAll("\r", "").trim();
        // A trailing quote and then a trailing slash are dropped, so neither ends up in the last
        // value.
        if(snsUrl.endsWith("\""))
            snsUrl = snsUrl.substring(0, snsUrl.length() - 1);
        if(snsUrl.endsWith("/"))
            snsUrl = snsUrl.substring(0, snsUrl.length() - 1);
        // Removing "contenttype=" first keeps its "type=" suffix from matching: for
        // "contenttype=video;type=6" the type read is 6, not "video". A missing type reaches
        // parseInt as null, which also throws NumberFormatException and gives -1.
        String t = extractParam(typeKey, snsUrl.replace(contentTypeKey, ""));
        try
        {
            int typeValue = Integer.parseInt(t);
            if(typeValue == 0 || typeValue == TYPE_CUES || typeValue == TYPE_TITLE || typeValue == TYPE_LIST || typeValue == TYPE_TIMED || typeValue == TYPE_CONTENT)
                type = typeValue;
            else
            {
                parseStatus = -1;
                return;
            }
        }
        catch(NumberFormatException Nfe)
        {
            parseStatus = -1;
            return;
        }
        name = extractParam(nameKey, snsUrl);
        if(name == null)
        {
            parseStatus = -2;
            return;
        }
        md5 = extractParam(idKey, snsUrl);
        if(md5 == null)
        {
            parseStatus = -3;
            return;
        }
        link = extractParam(linkKey, snsUrl);
        String pathInfo = extractParam(addKey, snsUrl);
        if(pathInfo != null)
            addItems = splitList(pathInfo);
        if(addItems == null)
            addItems = new String[0];
        // A link needs add items, a link= value or both; having neither fails with -3.
        if(addItems.length == 0 && link == null)
        {
            parseStatus = -3;
            return;
        }
        String len = extractParam(lenKey, snsUrl);
        if(len == null)
        {
            parseStatus = -4;
            return;
        }
        try
        {
            fileLength = Long.parseLong(len);
        }
        catch(NumberFormatException ex)
        {
            parseStatus = -4;
            return;
        }
        String time = extractParam(timeKey, snsUrl);
        if(time != null)
        {
            try
            {
                duration = Integer.parseInt(time);
            }
            catch(NumberFormatException ex)
            {
                duration = 0;
            }
        }
        // Timed links get a duration of at least 36000, so time=100 becomes 36000.
        if(type == TYPE_TIMED && duration < 36000)
            duration = 36000;
        contentType = extractParam(contentTypeKey, snsUrl);
        if(contentType == null)
            contentType = "unknow";
        rate = extractParam(rateKey, snsUrl);
        // A missing rate defaults to "500", and a missing content type, vcp or vsp defaults to
        // "unknow".
        if(rate == null)
            rate = "500";
        vcp = extractParam(vcpKey, snsUrl);
        if(vcp == null)
            vcp = "unknow";
        vsp = extractParam(vspKey, snsUrl);
        if(vsp == null)
            vsp = "unknow";
        // Set only after every check has passed, so an invalid link leaves it null.
        normalizedUrl = snsUrl;
    }

    private static String extractParam(String key, String source)
    {
        int start = source.indexOf(key);
        if(start < 0)
        {
            return null;
        } else
        {
            int end = source.indexOf(";", start);
            if(end < 0)
                end = source.length();
            return source.substring(start + key.length(), end).trim();
        }
    }

    /**
     * Splits on commas into upper-case items, with at most 100 cuts plus the rest: "a, b,c" gives
     * A, B, C. A comma at position 0 stops the cutting, so the remaining text, commas included,
     * becomes one item.
     */
    private static String[] splitList(String s)
    {
        Vector items = new Vector();
        int maxCount = 100;
        int ic = 0;
        for(; ic < maxCount; ic++)
        {
            int idx = s.indexOf(",");
            if(idx <= 0)
                break;
            String ss = s.substring(0, idx);
            s = s.substring(idx + 1).trim();
            items.add(ss.toUpperCase());
        }

        if(s.length() > 0)
            items.add(s.toUpperCase().trim());
        String result[] = new String[items.size()];
        items.copyInto(result);
        return result;
    }

    public final String getName()
    {
        return name;
    }

    public final boolean isValid()
    {
        return parseStatus >= 0;
    }

    public final String getMd5()
    {
        return md5;
    }

    public final long getFileLength()
    {
        return fileLength;
    }

    public final int getType()
    {
        return type;
    }

    public final String getLink()
    {
        return link;
    }

    public final String[] getAddItems()
    {
        return addItems;
    }

    public final void setAddItems(String items[])
    {
        addItems = items;
    }

    /**
     * Built once, on the first call, from the name, id and length, and timed links call resetType
     * on it; setAddItems and later calls don't rebuild it.
     */
    public final FileRecord getItem()
    {
        if(cachedItem == null)
        {
            String theName = name;
            String md5 = this.md5;
            long len = fileLength;
            int type = this.type;
            cachedItem = new FileRecord(md5, null, theName, len);
            if(type == TYPE_TIMED)
                cachedItem.resetType();
        }
        return cachedItem;
    }

    public final String getNormalizedUrl()
    {
        return normalizedUrl;
    }

    public final int getDuration()
    {
        return duration;
    }

    public final String getVcp()
    {
        return vcp;
    }

    public final String getVsp()
    {
        return vsp;
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder()).append("snsUrl md5:").append(md5).append(" name: ").append(name).append(" type: ").append(type).append(" fileLength: ").append(fileLength).append(" link ").append(link).toString();
    }
}
