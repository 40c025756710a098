package cz.jalrofen.gdbservice;

/**
 * Exception class used for routing exceptions
 */
public final class RouteException extends Exception
{
   /**
    * Constructs a new exception with the specified detail message.
    * @param message The descriptive message
    * @param route The related route
    */
   public RouteException(String message,Route route)
   {
      // The route argument is not stored; only the message is kept.
      super(message);
   }
}
