package unnamed;

import java.util.ArrayList;

// track entry element of a Matroska (mkv) file
public final class TrackEntry extends AudioGroup
{
  public final static byte HEADER[] =
  {
      (byte) 0xAE}; //trackentry id
  private AttributeList attributeList = new AttributeList();

  public TrackEntry()
  {
    name = "TrackEntry";
    size = 2;
    data = HEADER;
    kind = 1;
    setChildren(new ArrayList());
    this.getChildList().add(new TrackAttributeA());
    this.getChildList().add(new TrackAttributeB());
    this.getChildList().add(new TrackAttributeC());
    this.getChildList().add(new TrackAttributeD());
    this.getChildList().add(new TrackAttributeE());
    this.getChildList().add(new TrackAttributeF());
    this.getChildList().add(new TrackAttributeG());
    this.getChildList().add(new TrackAttributeH());
    this.getChildList().add(new TrackAttributeI());
    this.getChildList().add(new TrackAttributeJ());
    this.getChildList().add(new TrackAttributeK());
    this.getChildList().add(new TrackAttributeL());
    this.getChildList().add(new TrackAttributeM());
    this.getChildList().add(new TrackAttributeN());
    this.getChildList().add(new TrackAttributeO());
    this.getChildList().add(new TrackAttributeP());
    this.getChildList().add(new TrackAttributeQ());
    this.getChildList().add(new AttributeList());
    this.getChildList().add(new TrackAttributeR());
    this.getChildList().add(new TrackAttributeS());
    this.getChildList().add(new TrackAttributeT());
    this.getChildList().add(new TrackAttributeU());
  }

  public final AttributeList getAttributeList()
  {
    return attributeList;
  }

  public final void setAttributeList(AttributeList attributeList)
  {
    this.attributeList = attributeList;
  }
}
