package cz.jalrofen.gdbservice;

import org.eclipse.swt.e.a;

public final class GdbSession {
    long handle = 0L;
    private a color = null;

    public final void close() {
        // close can be called repeatedly. A zero handle skips the native close, and the handle is
        // zeroed even if closing throws.
        if (this.handle != 0L) {
            try {
                Client.GdbClose(this.handle);
            } catch (Exception ignored) {
            }
        }

        this.handle = 0L;
        this.color = null;
    }

    public final a getBackgroundColor() {
        a result = null;

        try {
            int rgb = Client.GdbGetBackgroundColor(this.handle);
            // The value is packed as 0xRRGGBB. For example, 0x336699 gives red 51, green 102 and
            // blue 153.
            result = new a(org.eclipse.swt.widgets.l.s(), rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255);
        } catch (Exception e) {
            // Any failure falls back to a display-provided colour.
            result = org.eclipse.swt.widgets.l.s().a(1);
        }

        return result;
    }
}
