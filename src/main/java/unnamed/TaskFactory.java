/*
 * Builds test data: a PeerInfo for the local host on a given port, and a list of serialized
 * FileRecords, one for each entry in a fixed array of md5 hash strings, with random file names.
 */
package unnamed;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Random;

public final class TaskFactory {
  
  

  static public PeerInfo createRequest( Uuid localPeerId, int port)  {
      String svrAddress = null; 
    // If the local host cannot be resolved, the exception is swallowed and svrAddress stays null,
    // so the Endpoint gets a null address.
    try { 
       svrAddress =  InetAddress.getLocalHost().getHostAddress(); 
    } catch (UnknownHostException e) { 
    } 
    Endpoint endpoint =  new Endpoint(svrAddress, port); 
    PeerInfo peerInfo =  new PeerInfo(); 
    peerInfo.setName("123456");
    peerInfo.setPeerId(new UuidValue(localPeerId) .toHexString());
    peerInfo.setNetType( ClientType.DEFAULT ); 
    peerInfo.setInetNum(-1L); 
    peerInfo.setCity("unknown"); 
    peerInfo.setIsp("unknown"); 
    // One Endpoint object is set on all four public and private UDP and TCP address fields.
    peerInfo.setPublicUdpAddress(endpoint); 
    peerInfo.setPrivateUdpAddress(endpoint);
    peerInfo.setPublicTcpAddress(endpoint);
    peerInfo.setPrivateTcpAddress(endpoint);
    peerInfo.setRelay( false );
    peerInfo.setSourceCenter( false );
    peerInfo.setStun( false );
    peerInfo.setStunt( false );
    peerInfo.setSip( false );
    return peerInfo;
} 
  public static ArrayList createTestFiles(){
    Random rand = new Random(); 
    ArrayList list = new ArrayList(); 
    // Loops once per entry in md5Hashes, 20 in all.
    for (int i = 0; i < md5Hashes.length; i++) {
       int r = rand.nextInt( 1000000);
       // The name is a random number below 1000000, for example c:\test\4821.mkv; two entries can
       // draw the same number and so share a name.
       File fl = new File("c:\\test\\" + r + ".mkv"); 
       // The list holds each record's toBytes result, not the FileRecord itself, and every record
       // gets the value 2000000.
       list.add(  new FileRecord(md5Hashes[i], fl, fl.getName() , 2000000).toBytes());
    }  
    
    return list ; 
    
  }
  
  static {
    new ArrayList();
  }
  static String[] md5Hashes = new String[]{
    "md5:01b8ed739640787dee9df3c168a63bd7",
    "md5:690f0cc416900911e10c568c6654b990",
    "md5:10b1c0cb31ec88688de5902853ddf476",
    "md5:3175dfa4be04068711419b8dcae48520",
    "md5:3c7f2dab538b49e2b9339101dc9255a4",
    "md5:4ff13e4935601fec50aa9189b5422fe9",
    "md5:f9cdb3f96f83588ed4bf655255ffff1c",
    "md5:7aa1d8366f5db5191199a18098ae372d",
    "md5:48d941faa04f75c798b6b7fc81e27911",
    "md5:789b9e66e78fa2c04efdce25031ce941",
    "md5:01b8ed739640787dee9df3c168a63bd1",
    "md5:690f0cc416900911e10c568c6654b992",
    "md5:10b1c0cb31ec88688de5902853ddf473",
    "md5:3175dfa4be04068711419b8dcae48524",
    "md5:3c7f2dab538b49e2b9339101dc9255a5",
    "md5:4ff13e4935601fec50aa9189b5422fe6",
    "md5:f9cdb3f96f83588ed4bf655255ffff17",
    "md5:7aa1d8366f5db5191199a18098ae3728",
    "md5:48d941faa04f75c798b6b7fc81e27919",
    "md5:789b9e66e78fa2c04efdce25031ce94c"
  };
  
}
