/*
 * Converts an array of XPM text lines into 8-bit indexed SWT image data and, on request, an Image.
 * loadData reads the header, maps each colour key to its palette index and resolves each colour
 * through parseColour and the NAMED table. It then looks up every pixel's key row by row.
 * createImage wraps loadData on the default display.
 */
package cz.jalrofen.dialog;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Builds images from inline XPM data: the header "width height colours charsPerPixel", one line
 * per colour ("key c #RRGGBB", "key c grayNN", a colour name or "none" for transparent) and one
 * line per pixel row.
 */
public final class XpmImageLoader {

    /** Colour names used by the icons besides #RRGGBB and grayNN. */
    private static final Map<String, RGB> NAMED = new HashMap<String, RGB>();

    static {
        NAMED.put("black", new RGB(0, 0, 0));
        NAMED.put("white", new RGB(255, 255, 255));
        NAMED.put("red", new RGB(255, 0, 0));
        NAMED.put("green", new RGB(0, 255, 0));
        NAMED.put("blue", new RGB(0, 0, 255));
        NAMED.put("yellow", new RGB(255, 255, 0));
        NAMED.put("lightgray", new RGB(211, 211, 211));
        NAMED.put("gray", new RGB(190, 190, 190));
    }

    /**
     * Parses the XPM lines into 8-bit indexed image data; the "none" colour becomes the
     * transparent pixel.
     */
    public static ImageData loadData(String[] xpm) {
        // Splits on whitespace; only fields 0 to 3 are read, so any extra header fields are
        // ignored.
        String[] header = xpm[0].trim().split("\\s+");
        int width = Integer.parseInt(header[0]);
        int height = Integer.parseInt(header[1]);
        int colours = Integer.parseInt(header[2]);
        int cpp = Integer.parseInt(header[3]);
        // An 8-bit palette holds at most 256 entries; SWT.error throws, so parsing stops here.
        if (colours > 256) {
            SWT.error(SWT.ERROR_INVALID_IMAGE);
        }
        Map<String, Integer> keys = new HashMap<String, Integer>();
        // The palette has at least two entries: with one colour the array has length 2, and index
        // 1 is filled black by the loop below.
        RGB[] rgbs = new RGB[Math.max(colours, 2)];
        int transparent = -1;
        for (int i = 0; i < colours; i++) {
            String line = xpm[1 + i];
            // The key is the first cpp characters of the line; a repeated key is overwritten and
            // points at the later index.
            keys.put(line.substring(0, cpp), i);
            String[] parts = line.substring(cpp).trim().split("\\s+");
            String value = null;
            // Tokens are read in pairs, so a lone trailing token is skipped; if several "c"
            // entries appear, the last one wins.
            for (int p = 0; p + 1 < parts.length; p += 2) {
                if ("c".equals(parts[p])) {
                    value = parts[p + 1];
                }
            }
            // A line with no "c" entry also counts as transparent; if several colours qualify, the
            // last index becomes the transparent pixel.
            if (value == null || value.equalsIgnoreCase("none")) {
                transparent = i;
                rgbs[i] = new RGB(255, 255, 255);
            } else {
                rgbs[i] = parseColour(value);
            }
        }
        for (int i = colours; i < rgbs.length; i++) {
            rgbs[i] = new RGB(0, 0, 0);
        }
        ImageData data = new ImageData(width, height, 8, new PaletteData(rgbs));
        for (int y = 0; y < height; y++) {
            // Pixel rows start after the header and colour lines, so row y is xpm[1 + colours +
            // y].
            String row = xpm[1 + colours + y];
            for (int x = 0; x < width; x++) {
                // Pixel x covers characters x*cpp up to x*cpp+cpp; an unknown key falls back to
                // palette index 0.
                Integer index = keys.get(row.substring(x * cpp, x * cpp + cpp));
                data.setPixel(x, y, index != null ? index : 0);
            }
        }
        // Stays -1 when no colour was "none" or lacked a "c" entry.
        data.transparentPixel = transparent;
        return data;
    }

    private static RGB parseColour(String value) {
        if (value.startsWith("#")) {
            // The channel width is the number of digits divided by three: "#FF8000" gives 2 digits
            // per channel, "#F80" gives 1.
            int digits = (value.length() - 1) / 3;
            int r = Integer.parseInt(value.substring(1, 1 + digits), 16);
            int g = Integer.parseInt(value.substring(1 + digits, 1 + 2 * digits), 16);
            int b = Integer.parseInt(value.substring(1 + 2 * digits, 1 + 3 * digits), 16);
            // Scales each channel to 0..255; for "#F80", max is 15, so r = 15*255/15 = 255, g =
            // 8*255/15 = 136 and b = 0.
            int max = (1 << (4 * digits)) - 1;
            return new RGB(r * 255 / max, g * 255 / max, b * 255 / max);
        }
        String name = value.toLowerCase();
        // Both spellings have four letters, so substring(4) is the percentage; "gray50" gives
        // round(127.5) = 128.
        if (name.matches("gr[ae]y[0-9]+")) {
            int level = Math.round(Integer.parseInt(name.substring(4)) * 255f / 100f);
            return new RGB(level, level, level);
        }
        RGB rgb = NAMED.get(name);
        // An unknown colour name throws through SWT.error instead of returning null.
        if (rgb == null) {
            SWT.error(SWT.ERROR_INVALID_IMAGE);
        }
        return rgb;
    }

    /** Creates the image of the given XPM data on the default display. */
    public static Image createImage(String[] xpm) {
        // Each call makes a new Image, which the caller owns and must dispose.
        return new Image(Display.getDefault(), loadData(xpm));
    }
}
