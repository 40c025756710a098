/*
 * Adapts a reflectively found static method to the Transformer interface. The method is looked up
 * once per instance, and each convert call passes the text with the fixed extra arguments false
 * and 0.
 */
package cz.jalrofen.text;

/** Převaděč řetězců. */
public final class ReflectiveConverter implements Transformer {

   private final java.lang.reflect.Method invokeMethod = cz.jalrofen.formwindow.PrintProgress.findDecomposeMethod();

   public ReflectiveConverter() throws ClassNotFoundException {}

   @Override
   public final String convert(final String text) {
      try {
         return (String) invokeMethod.invoke(null, text, Boolean.FALSE, ZERO);
      } catch (final IllegalAccessException ex) {
         throw new java.lang.RuntimeException(ex);
      } catch (final java.lang.reflect.InvocationTargetException ex) {
         throw new java.lang.RuntimeException(ex);
      }
   }

   private final static Integer ZERO = Integer.valueOf(0);
}
