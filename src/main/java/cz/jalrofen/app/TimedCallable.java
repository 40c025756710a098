package cz.jalrofen.app;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

/**
 * Úloha, kterou lze provést s časovým limitem.<br>
 * <br>
 * Metoda call() se spustí v novém vlákně; pokud v zadaném čase neskončí, vlákno se přeruší.
 *
 * @param <T> Typ návratové hodnoty v případě, že metoda doběhne normálně.
 */
public abstract class TimedCallable<T> implements Callable<T> {

   /**
    * Provede call() s časovým limitem.<br>
    * <br>
    * Je-li limit kladný, spustí metodu call() v novém vlákně a počká na její ukončení nejvýše
    * po zadanou dobu v milisekundách. Pokud do té doby neskončí, vlákno přeruší a vyhodí výjimku
    * java.util.concurrent.TimeoutException. Je-li limit nulový nebo záporný, provede call()
    * přímo v aktuálním vlákně bez časového limitu. Výjimky z call() se předávají dál.
    *
    * @param timeout Maximální čas pro dokončení volané metody v milisekundách; nula nebo záporná
    *                hodnota znamená bez limitu.
    * @return Výsledek z volané metody.
    */
   public final T runWithTimeout(final long timeout) {
      try {
         if (timeout > 0) {
            // Each call starts a fresh thread that runs this instance's call().
            final TimedRunner<T> runner = new TimedRunner<>(this);
            try {
               runner.start();
               // join returns early if the task ends sooner. If the thread is still alive
               // afterwards, the limit has passed.
               runner.join(timeout);
               // Example: 1500 gives "1500ms execution timeout exceeded"; 2000 gives "2s execution
               // time exceeded".
               if (runner.isAlive())
                  throw new TimeoutException((timeout % 1000) != 0 ? (timeout + "ms execution timeout exceeded") : (timeout / 1000 + "s execution time exceeded"));
            } finally {
               try {
                  // Also runs after normal completion, where it has no effect. On timeout it only
                  // requests a stop, so call() must react to interruption to actually end.
                  runner.interrupt();
               } catch (final Exception ex) { }
            }
            // Exceptions from call() are rethrown unchanged, not wrapped.
            if (runner.error != null)
               throw runner.error;
            return runner.result;
         } else {
            return call();
         }
      } catch (final Throwable e) {
         // Checked exceptions, such as TimeoutException, escape here even though the method
         // declares none.
         throw sneakyThrow(e);
      }
   }

   /** Vyhodí výjimku beze změny, aniž by ji bylo nutné deklarovat. */
   @SuppressWarnings({"unchecked"})
   private static <E extends Throwable> RuntimeException sneakyThrow(final Throwable e) throws E {
      // The cast is erased, so the throwable passes through unchanged. The return type only lets
      // callers write "throw sneakyThrow(e)".
      throw (E) e;
   }

}
