package cz.jalrofen.app;

/** Výjimka v případě, že daná metoda není naprogramována. */
public final class NotImplementedException extends RuntimeException {
   /**
    * Unchecked, so callers need not declare it.
    */
   public NotImplementedException() {
      super("Not implemented");
   }
}
