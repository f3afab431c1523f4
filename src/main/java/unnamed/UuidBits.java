package unnamed;

/**
 * A 128-bit id value: the high and low 64 bits, written as 32 hex digits.
 */
public final class UuidBits
{
  private final long high;
  private final long low;

  public UuidBits(long high, long low)
  {
    this.high = high;
    this.low = low;
  }

  public UuidBits(UuidBits other)
  {
    this(other.high, other.low);
  }

  /**
   * Reads the first 32 hex digits of text (any digits after them are left alone).
   */
  public static UuidBits parse(String text)
  {
    if (text.length() < 32) {
      throw new IllegalArgumentException("bad uuid: " + text);
    }
    long high = Long.parseUnsignedLong(text.substring(0, 16), 16);
    long low = Long.parseUnsignedLong(text.substring(16, 32), 16);
    return new UuidBits(high, low);
  }

  public static UuidBits decode(String text)
  {
    return parse(text);
  }

  public final long getMostSigBits()
  {
    return high;
  }

  public final long getLeastSigBits()
  {
    return low;
  }

  public final long getHigh()
  {
    return high;
  }

  public final long getLow()
  {
    return low;
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof UuidBits)) {
      return false;
    }
    UuidBits other = (UuidBits)obj;
    return high == other.high && low == other.low;
  }

  @Override
  public final int hashCode()
  {
    return (int)(high ^ (high >>> 32) ^ low ^ (low >>> 32));
  }

  @Override
  public final String toString()
  {
    return String.format("%016X%016X", high, low);
  }
}
