/*
 * Abstract contract for a position within a total length, with reset, skip and lookup of a range
 * by offset.
 */
package unnamed;

public abstract class TransferProgress
{
    public abstract long getTotal();

    public abstract void reset();

    public abstract long getPosition();

    public abstract long skip(long count);

    public abstract long[] readRange(long offset);
}
