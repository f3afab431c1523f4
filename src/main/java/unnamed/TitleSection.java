/*
 * Builds the "Title" field with its two-byte signature, kind 6 and no child list.
 */
package unnamed;

public final class TitleSection extends TypedField
{

    public static final byte SIGNATURE[] = {
        123, -87
    };

    public TitleSection()
    {
        name = "Title";
        size = 2;
        data = SIGNATURE;
        kind = 6;
        setChildren(null);
    }
}
