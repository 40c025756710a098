package cz.jalrofen.app;

/** Vlákno pro provedení volané callable metody. */
final class TimedRunner<T> extends java.lang.Thread {
   TimedRunner(final TimedCallable<T> task) {
      super();
      this.task = task;
   }

   private TimedCallable<T> task;
   public T result = null;
   public Throwable error = null;

   @Override
   public final void run() {
      try {
         // Any Throwable is captured, an Error too, so the caller rethrows it instead of seeing a null
         // result.
         result = this.task.call();
      } catch (final Throwable ex) {
         this.error = ex;
      }
   }
}
