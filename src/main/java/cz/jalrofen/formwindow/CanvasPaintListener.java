/*
 * Fills the scroll area around the page canvas on each paint: the area's own background goes over
 * everything outside the frame and shadow, then the frame colour goes on both. Sizes come from the
 * scroll area's client area and the page canvas bounds, read fresh on each call. So the picture
 * follows the canvas after the scroll and resize listeners move it. Any exception goes to a
 * localised error dialog instead of escaping the paint.
 */
package cz.jalrofen.formwindow;

import cz.jalrofen.dialog.LocalisedUi;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Paints around the page a 1-pixel border (the bounds grown by 1 on each side) and shadowArea,
 * which is offset 4 pixels right and down.
 */
final class CanvasPaintListener implements PaintListener {
    private FormWindow form;

    CanvasPaintListener(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void paintControl(PaintEvent event) {
        GC gc = event.gc;
        try {
            Rectangle scrollSize = form.scrollArea.getClientArea();
            Rectangle pageBounds = form.pageCanvas.getBounds();
            // Example: bounds (30, 30, 500, 700) become (29, 29, 502, 702), and shadowArea
            // becomes (33, 33, 502, 702).
            pageBounds.x--;
            pageBounds.y--;
            pageBounds.width += 2;
            pageBounds.height += 2;
            Rectangle shadowArea = new Rectangle(pageBounds.x, pageBounds.y, pageBounds.width, pageBounds.height);
            shadowArea.x += 4;
            shadowArea.y += 4;

            // The four strips cover the regions above, left of, below and right of the frame and
            // shadow. The two 4 by 4 notches fill the corners that the shadow's offset leaves
            // bare. Example: with frame (29, 29, 502, 702), the top-right notch is at (531, 29),
            // above the shadow's top at 33.
            gc.setBackground(form.scrollArea.getBackground());
            gc.fillRectangle(0, 0, scrollSize.width, pageBounds.y);
            gc.fillRectangle(0, 0, pageBounds.x, scrollSize.height);
            gc.fillRectangle(pageBounds.x, shadowArea.y + shadowArea.height, scrollSize.width - pageBounds.x, scrollSize.height - shadowArea.y);
            gc.fillRectangle(shadowArea.x + shadowArea.width, pageBounds.y, scrollSize.width - shadowArea.x, scrollSize.height - pageBounds.y);
            gc.fillRectangle(pageBounds.x + pageBounds.width, pageBounds.y, 4, 4);
            gc.fillRectangle(pageBounds.x, pageBounds.y + pageBounds.height, 4, 4);

            // Both rectangles are filled whole. Only the 1-pixel rim and the shifted parts of the
            // shadow lie outside the page bounds.
            gc.setBackground(FormWindow.frameColor);
            gc.fillRectangle(pageBounds);
            gc.fillRectangle(shadowArea);
        } catch (Exception e) {
            LocalisedUi.showError(e, form.shell, "FormWindow#w.Paint");
        }
    }
}
