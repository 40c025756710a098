/*
 * Adapts a reflectively found static method to Transformer. The method and a second argument
 * object are both fetched once per instance, each call passes the text with that object, and
 * reflection errors are rethrown wrapped in RuntimeException.
 */
package cz.jalrofen.text;

/** Převaděč řetězců. */
public final class ReflectiveInstanceConverter implements Transformer {

   private final java.lang.reflect.Method invokeMethod = cz.jalrofen.formwindow.PrintProgress.findNormalizeMethod();
   private final Object target = cz.jalrofen.formwindow.PrintProgress.findNfdForm();

   public ReflectiveInstanceConverter() throws ClassNotFoundException, IllegalAccessException {}

   @Override
   public final String convert(final String text) {
      try {
         return (String) invokeMethod.invoke(null, text, target);
      } catch (final IllegalAccessException ex) {
         throw new java.lang.RuntimeException(ex);
      } catch (final java.lang.reflect.InvocationTargetException ex) {
         throw new java.lang.RuntimeException(ex);
      }
   }

}
