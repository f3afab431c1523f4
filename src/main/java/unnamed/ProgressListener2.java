/*
 * EventListener that receives progress messages, each tagged with an integer type code.
 */
package unnamed;

import java.util.EventListener;

public interface ProgressListener2 extends EventListener 
{ 
  void onProgress( String message, int type );
}
