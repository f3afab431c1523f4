/*
 * Worker thread that takes Object arrays from its owner's queue and passes each one to
 * owner.invoke until the owner's stopped flag is set, then clears the queue.
 */
package unnamed;

final class QueueDrainThread extends Thread
{
   private QueueOwner owner;
   
   QueueDrainThread( QueueOwner owner )
   {
      this.owner = owner;
   }
   
   public final void run()
   {
      while( !owner.stopped )
      {
         Object[] objs = null;
         
         try
         {
            // take blocks; an interrupt leaves objs null, so the loop rechecks stopped without
            // invoking anything.
            objs = (Object[])owner.queue.take();
         }
         catch( InterruptedException ie )
         {
         }
         
         // do not process
         
         if( owner.stopped )
         {
            break;
         }
         
         // else forward the call
         if( objs != null ) owner.invoke( objs );
      }
      // clear
      
      owner.queue.clear();
   }
}
