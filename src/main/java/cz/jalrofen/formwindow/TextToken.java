/*
 * Holds the properties of one named item: position, size, rotation angle, spacing, padding,
 * margin, scale, font name, label and an optional value array. The two-argument constructor sets
 * fixedSize to true and left to 0. The one-argument one sets fixedSize to false. Both start the
 * angle at 0.
 */
package cz.jalrofen.formwindow;

final class TextToken {
    String name;
    double left;
    double top;
    double width;
    double height;
    double angle;
    double spacing;
    double padding;
    boolean fixedSize;
    double[] values = null;
    double margin;
    double scale;
    String fontName;
    String label;

    public TextToken(String name, boolean movable) {
        this.name = name;

        fixedSize = true;
        if (fixedSize) {
            left = 0.0d;
        }
        angle = 0.0d;
    }

    public TextToken(String name) {
        this.name = name;

        fixedSize = false;
        angle = 0.0d;
    }
}
