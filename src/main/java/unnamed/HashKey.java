package unnamed;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * A message transaction key: 16 random bytes that a reply carries back unchanged. Equal bytes give
 * equal keys, so a key can index a table of pending requests.
 */
public final class HashKey
{
  public static final int LENGTH = 16;

  private static final SecureRandom random = new SecureRandom();

  private final byte[] bytes;

  private HashKey(byte[] bytes)
  {
    this.bytes = bytes;
  }

  /**
   * A new random key.
   */
  public static HashKey getInstance()
  {
    byte[] bytes = new byte[LENGTH];
    synchronized (random) {
      random.nextBytes(bytes);
    }
    return new HashKey(bytes);
  }

  public static HashKey newKey()
  {
    return getInstance();
  }

  public static HashKey create()
  {
    return getInstance();
  }

  /**
   * The key holding these bytes (copied).
   */
  public static HashKey of(byte[] bytes)
  {
    return new HashKey(bytes.clone());
  }

  public final byte[] getKey()
  {
    return bytes.clone();
  }

  public final byte[] getBytes()
  {
    return getKey();
  }

  public final byte[] getValue()
  {
    return getKey();
  }

  public final byte[] generate()
  {
    return getKey();
  }

  @Override
  public final boolean equals(Object obj)
  {
    return obj instanceof HashKey && Arrays.equals(bytes, ((HashKey)obj).bytes);
  }

  @Override
  public final int hashCode()
  {
    return Arrays.hashCode(bytes);
  }

  @Override
  public final String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < bytes.length; i++) {
      sb.append(String.format("%02X", bytes[i] & 0xff));
    }
    return sb.toString();
  }
}
