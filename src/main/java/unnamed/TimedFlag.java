package unnamed;

public final class TimedFlag {
   private boolean active = false;
   private boolean dirty = false;
   private long timestamp;

   public final long getTimestamp() {
      return this.timestamp;
   }

   public final void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   /**
    * Returns the value passed in, not the previous one.
    */
   public final boolean setDirty(boolean dirty) {
      this.dirty = dirty;
      return dirty;
   }

   public final boolean isDirty() {
      return this.dirty;
   }

   public final boolean isActive() {
      return this.active;
   }

   /**
    * Activating stamps the current time; deactivating keeps the last stamp.
    */
   public final void setActive(boolean active) {
      this.active = active;
      if (active) {
         this.timestamp = System.currentTimeMillis();
      }
   }
}
