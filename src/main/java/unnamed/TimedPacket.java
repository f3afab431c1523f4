/*
 * Pairs a packet with its creation time in milliseconds, taken in the constructor; the router
 * argument is not kept.
 */
package unnamed;

final class TimedPacket
{
  Packet packet;
  long createdAt;

  TimedPacket(TransferRouter transferRouter)
  {
    this.createdAt = System.currentTimeMillis();
  }
}
