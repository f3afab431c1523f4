package unnamed;

import java.util.ArrayList;

/**
 * Describes one element of the Matroska (EBML) schema: its name, its level in the tree (size),
 * its ID bytes (data), the kind of value it holds and, for master elements, its children.
 * Kinds: 1 master, 2 binary, 3 signed int, 4 unsigned int, 5 float, 6 ASCII, 7 UTF-8,
 * 101 block, 104 cues.
 */
public abstract class TypedField {
    protected String name;
    protected long size;
    protected byte[] data;
    protected int kind;
    private ArrayList children;

    public TypedField() {
    }

    /**
     * null marks a leaf element.
     */
    public final void setChildren(ArrayList children) {
        this.children = children;
    }

    public final ArrayList getChildList() {
        return this.children;
    }
}
