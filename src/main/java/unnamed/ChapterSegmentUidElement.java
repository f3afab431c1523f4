/*
 * A TypedField preset as ChapterSegmentUID, with size 4, kind 7, a shared static byte array and no
 * children.
 */
package unnamed;

public final class ChapterSegmentUidElement extends TypedField {
  public ChapterSegmentUidElement() {
    this.name = "ChapterSegmentUID";
    this.size = 4;
    this.data = uidBytes;
    this.kind = 7;
    setChildren(null);
  }

  private static byte[] uidBytes = new byte[] { 110, 103 };
}
