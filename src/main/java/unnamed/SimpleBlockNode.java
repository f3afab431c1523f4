/*
 * Builds the leaf "SimpleBlock" element with its one-byte ID, size 2, kind 2 and no child list.
 */
package unnamed;

public final class SimpleBlockNode extends TypedField
{
  private static byte[] elementId = {(byte) 0xa3};
  
  public SimpleBlockNode()
  {
    super();
    
    this.name = "SimpleBlock";
    this.size = 2;
    this.data = elementId;
    this.kind = 2;
    
    // No sub elements
    this.setChildren(null);
  }
}
