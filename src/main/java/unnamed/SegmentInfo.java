package unnamed;

import java.util.ArrayList;

public final class SegmentInfo
  extends TypedField
{
  public static final byte[] SIGNATURE = { 21, 73, -87, 102 };
  
  private DurationTag header = new DurationTag();
  private Footer footer = new Footer();
  private long timestamp = 0L;
  
  public SegmentInfo() {
    super();
    name = "SegmentInfo";
    size = 1;
    data = SIGNATURE;
    kind = 1;
    
    setChildren(new ArrayList());
    
    getChildList().add(new ChannelAttribute());
    getChildList().add(new TimeAttribute());
    getChildList().add(new PrevUidTag());
    getChildList().add(new NameAttribute());
    getChildList().add(new NextUidConfig());
    getChildList().add(new NextFilenameMessage());
    getChildList().add(footer);
    getChildList().add(header);
    getChildList().add(new ContentAttribute());
    getChildList().add(new TitleSection());
    getChildList().add(new MuxingAppField());
    getChildList().add(new FlagsAttribute());
  }
  
  public final DurationTag getHeader() {
    return header;
  }
  
  public final void setHeader(DurationTag header) {
    getChildList().set(getChildList().indexOf(this.header), header);
    this.header = header;
  }
  
  public final Footer getFooter() {
    return footer;
  }
  
  public final void setFooter(Footer footer) {
    getChildList().set(getChildList().indexOf(this.footer), footer);
    this.footer = footer;
  }
  
  public final void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
