/*
 * Builds the "Attachments" tree element with its four-byte ID, size 1 and kind 1, and gives it one
 * child, a new AttachedFileAttribute.
 */
package unnamed;

import java.util.ArrayList;

/**
 * "Attachments" element
 */
public final class AttachmentsFolder extends TypedField
{
  private static byte[] elementId = {0x19, 0x41, (byte) 0xA4, 0x69};
  
  public AttachmentsFolder()
  {
    super();
    this.name = "Attachments";
    this.size = 1;
    this.data = elementId;
    this.kind = 1;
    this.setChildren(new ArrayList());
    
    // Sub elements
    this.getChildList().add(new AttachedFileAttribute());
  }
}
