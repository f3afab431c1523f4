package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The children of a FileTreeNode, in order.
 */
final class ChildEnumeration implements Enumeration
{
    private FileTreeNode node;
    private int count;
    private int index = 0;

    ChildEnumeration(FileTreeNode node, int count)
    {
        this.node = node;
        this.count = count;
    }

    public final boolean hasMoreElements()
    {
        return index < count;
    }

    public final Object nextElement()
    {
        if(index >= count)
            throw new NoSuchElementException();
        return node.getChildAt(index++);
    }
}
