/*
 * Describes the Matroska TrackEntry element, ID byte 0xAE, as a TypedField. The constructor fills
 * its child list with one fresh instance of each child element type, in a fixed order.
 * attributeList is a separate VideoTrack reached only through its getter and setter; it is not the
 * VideoTrack placed in the child list.
 */
package unnamed;

import java.util.ArrayList;

// track entry element of a Matroska (mkv) file
public final class TrackEntry extends TypedField
{
  /**
   * Every instance assigns this same array as its data, so changing its byte affects all of them.
   */
  public final static byte HEADER[] =
  {
      (byte) 0xAE}; //trackentry id
  private VideoTrack attributeList = new VideoTrack();

  public TrackEntry()
  {
    name = "TrackEntry";
    size = 2;
    data = HEADER;
    kind = 1;
    // setChildren must run before the adds below, since they go into the list set here.
    setChildren(new ArrayList());
    this.getChildList().add(new TrackNumberField());
    this.getChildList().add(new TrackUidTag());
    this.getChildList().add(new TrackAttributeC());
    this.getChildList().add(new TrackAttributeD());
    this.getChildList().add(new TrackAttributeE());
    this.getChildList().add(new ForcedFlag());
    this.getChildList().add(new FlagLacingElement());
    this.getChildList().add(new TrackAttributeH());
    this.getChildList().add(new TrackAttributeI());
    this.getChildList().add(new TrackAttributeJ());
    this.getChildList().add(new TrackTimeCodeScaleElement());
    this.getChildList().add(new NameProperty());
    this.getChildList().add(new TrackAttributeM());
    this.getChildList().add(new CodecIdAttribute());
    this.getChildList().add(new TrackAttributeO());
    this.getChildList().add(new CodecNameFormat());
    this.getChildList().add(new TrackAttributeQ());
    // This VideoTrack is a different object from attributeList, and setAttributeList does not
    // change the child list.
    this.getChildList().add(new VideoTrack());
    this.getChildList().add(new AudioPacketGroup());
    this.getChildList().add(new TrackAttributeS());
    this.getChildList().add(new TrackAttributeT());
    this.getChildList().add(new ContentEncodingsTag());
  }

  public final VideoTrack getAttributeList()
  {
    return attributeList;
  }

  public final void setAttributeList(VideoTrack attributeList)
  {
    this.attributeList = attributeList;
  }
}
