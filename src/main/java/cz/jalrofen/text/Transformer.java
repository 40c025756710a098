/*
 * A single-method contract for text conversion, implemented by both reflective converters.
 */
package cz.jalrofen.text;

/** Převaděč řetězců. */
public interface Transformer {
   String convert(String str);
}
