package unnamed;

public class InstanceHolder {
   /**
    * volatile makes the double-checked creation publish a fully constructed instance.
    */
   private static volatile InstanceHolder instance;

   public static InstanceHolder getInstance() {
      if (instance == null) {
         synchronized(InstanceHolder.class) {
            if (instance == null) {
               instance = new InstanceHolder();
            }
         }
      }

      return instance;
   }
}
