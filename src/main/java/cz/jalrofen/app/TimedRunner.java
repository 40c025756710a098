package cz.jalrofen.app;

/** Vlákno pro provedení volané callable metody. */
final class TimedRunner<T> extends java.lang.Thread {
   @SuppressWarnings({"unchecked"})
   TimedRunner(final TimedCallable task) {
      super();
      this.task = (TimedCallable<T>) task;
   }

   private TimedCallable<T> task;
   public T result = null;
   public Exception error = null;

   @Override
   public final void run() {
      try {
         // Only Exception is captured. An Error ends the thread, and the caller then sees a null
         // result.
         result = this.task.call();
      } catch (final Exception ex) {
         this.error = ex;
      }
   }
}
