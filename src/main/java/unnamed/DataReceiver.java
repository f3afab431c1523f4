package unnamed;

/**
 * Callback taking a string and a byte array.
 */
public interface DataReceiver {
   void receive(String data1, byte[] data2);
}
