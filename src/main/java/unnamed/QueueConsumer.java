package unnamed;

final class QueueConsumer extends Thread {
   private SocketConnection2 owner;

   QueueConsumer(SocketConnection2 connection) {
      super();
      this.owner = connection;
   }

   @Override
   public final void run() {
      // Takes messages forever; an interrupt is ignored and the wait resumes, so this thread never
      // ends by itself.
      while(true) {
         try {
            byte[] message;
            if ((message = (byte[])this.owner.sendQueue.take()) != null) {
               SocketConnection2.sendData(this.owner, message);
            }
         } catch (InterruptedException interruptedException) {
         }
      }
   }
}
