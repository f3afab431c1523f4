/*
 * Defines a fixed typed field named DocType with kind 6, whose data is the shared constant byte
 * array.
 */
package unnamed;

public final class DocTypeAttribute extends TypedField
{

    public DocTypeAttribute()
    {
        name = "DocType";
        size = 1;
        data = constantBytes;
        kind = 6;
        setChildren(null);
    }

    public static final byte constantBytes[] = {
        66, -126
    };
}
