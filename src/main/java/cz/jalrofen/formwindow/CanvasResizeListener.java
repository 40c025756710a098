/*
 * Runs on resize to keep the scroll bars and the page canvas position in step with the sizes. Each
 * bar's maximum is the page size plus 60, a 30-pixel margin on each side. Its thumb is the visible
 * size, capped at that maximum. The canvas is then placed from the bar selection, or centred
 * horizontally when the padded page is narrower than the area. The closing redraw makes the frame
 * and shadow repaint around the new position.
 */
package cz.jalrofen.formwindow;

import cz.jalrofen.dialog.LocalisedUi;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CanvasResizeListener implements Listener {
    private FormWindow form;

    CanvasResizeListener(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void handleEvent(Event event) {
        try {
            Point pageSize = form.pageCanvas.getSize();
            pageSize.x += 60;
            pageSize.y += 60;

            Rectangle areaSize = form.scrollArea.getClientArea();
            form.horizontalBar.setMaximum(pageSize.x);
            form.verticalBar.setMaximum(pageSize.y);

            form.horizontalBar.setThumb(Math.min(pageSize.x, areaSize.width));
            form.verticalBar.setThumb(Math.min(pageSize.y, areaSize.height));

            // These are how far the content can scroll. They are negative when the area is larger.
            // Example: page width 500 pads to 560, and with area 800 it gives -240.
            int horizontalMax = pageSize.x - areaSize.width;
            int verticalMax = pageSize.y - areaSize.height;
            int horizontalScroll = form.horizontalBar.getSelection();
            int verticalScroll = form.verticalBar.getSelection();

            Point canvasLocation = form.pageCanvas.getLocation();
            canvasLocation.x -= 30;
            canvasLocation.y -= 30;

            // Example: selection 0 with max -240 takes this branch, so x becomes 0, then 30 after
            // the margin is added back.
            if (horizontalScroll >= horizontalMax) {
                if (horizontalMax <= 0) {
                    horizontalScroll = 0;
                }
                canvasLocation.x = -horizontalScroll;
            }
            if (verticalScroll >= verticalMax) {
                if (verticalMax <= 0) {
                    verticalScroll = 0;
                }
                canvasLocation.y = -verticalScroll;
            }
            canvasLocation.x += 30;
            canvasLocation.y += 30;

            // Subtracting half the negative max centres the page. Example: 30 + 120 = 150 leaves
            // 150 pixels on each side of 500 in 800.
            if (horizontalMax < 0) {
                canvasLocation.x -= horizontalMax / 2;
            } else {
                canvasLocation.x = 30 - form.horizontalBar.getSelection();
            }
            // There is no vertical centring. With a negative max and a non-negative selection, y
            // stays at 30 from the steps above, so a short page sits at the top.
            if (verticalMax >= 0) {
                canvasLocation.y = 30 - form.verticalBar.getSelection();
            }

            form.pageCanvas.setLocation(canvasLocation);
            form.scrollArea.redraw();
        } catch (Exception e) {
            LocalisedUi.showError(e, form.shell, "FormWindow#w.Resize");
        }
    }
}
