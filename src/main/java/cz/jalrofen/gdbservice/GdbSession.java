/*
 * Holds a native session handle and a background color that is built on first use. close releases
 * the handle and resets both fields, and getBackgroundColor falls back to system white if the
 * native call throws.
 */
package cz.jalrofen.gdbservice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public final class GdbSession {
    long handle = 0L;
    private Color color = null;

    public final void close() {
        if (this.handle != 0L) {
            try {
                Client.GdbClose(this.handle);
            } catch (Exception ignored) {
            }
        }

        // The handle is cleared even when the native close throws, so a second close skips the
        // native call.
        this.handle = 0L;
        this.color = null;
    }

    public final Color getBackgroundColor() {
        Color result = null;

        try {
            int rgb = Client.GdbGetBackgroundColor(this.handle);
            // Unpacks 0xRRGGBB, so 0x336699 gives red 51, green 102 and blue 153. The Color is
            // built only once and then reused, so a later change of the native color is not picked
            // up.
            if (this.color == null) this.color = new Color(org.eclipse.swt.widgets.Display.getDefault(), rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255);
            result = this.color;
        } catch (Exception e) {
            result = org.eclipse.swt.widgets.Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
        }

        return result;
    }
}
