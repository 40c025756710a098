/*
 * Paints the page canvas by copying form.offscreenImage, and does nothing while that image is
 * null. In view mode 1, when the current page element is not the same object as the document
 * element at pageNumber, it draws that element on top. Over it goes an XOR selection frame with
 * eight handles. The element's geometry and the page size are read from their entries, falling
 * back to defaults. A PageLayout built for the page maps element coordinates to pixels at zoom
 * times dpi.
 */
package cz.jalrofen.formwindow;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.model.TreeNode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;

final class SheetPaintListener implements PaintListener {
    private FormWindow form;

    SheetPaintListener(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void paintControl(PaintEvent event) {
        GC gc = null;
        try {
            gc = event.gc;
            form.pageCanvas.getClientArea();

            if (form.offscreenImage != null) {
                gc.drawImage(form.offscreenImage, 0, 0);

                // The overlay is skipped when currentPage is the same object as
                // document.getElement(pageNumber).
                if (form.viewMode == 1 && form.document.getElement(form.pageNumber) != form.currentPage) {
                    TreeNode sheet = form.currentPage;
                    // The defaults are 0, 0, 1, 1, set before the lookups, so a missing entry
                    // leaves a known value.
                    form.currentPage.y = 0.0d;
                    sheet.x = 0.0d;

                    sheet = form.currentPage;
                    form.currentPage.height = 1.0d;
                    sheet.width = 1.0d;

                    // Each entry is read in its own try, so one missing or unreadable entry does
                    // not stop the others.
                    try {
                        form.currentPage.x = form.currentPage.findEntry("left").doubleValue;
                    } catch (Exception e) {
                    }
                    try {
                        form.currentPage.y = form.currentPage.findEntry("top").doubleValue;
                    } catch (Exception e) {
                    }
                    try {
                        form.currentPage.width = form.currentPage.findEntry("width").doubleValue;
                    } catch (Exception e) {
                    }
                    try {
                        form.currentPage.height = form.currentPage.findEntry("height").doubleValue;
                    } catch (Exception e) {
                    }

                    // The page width is taken from the document's own entry, but its height from
                    // the page element. Each falls back to 1.
                    sheet = form.document.getElement(form.pageNumber);

                    sheet.width = 1.0d;
                    try {
                        sheet.width = form.document.document.findEntry("width").doubleValue;
                    } catch (Exception e) {
                    }
                    sheet.height = 1.0d;
                    try {
                        sheet.height = sheet.findEntry("height").doubleValue;
                    } catch (Exception e) {
                    }

                    PageLayout painter = new PageLayout(null, sheet, 0, 0.0d, 0.0d, sheet.height, 0.0d, 0.0d, 0.0d, 0.0d);
                    // The form's missingFonts is handed to the painter through its properties
                    // field.
                    painter.properties = form.missingFonts;

                    // The pixels per coordinate unit are zoom times the screen dpi. Example: zoom
                    // 1.5 at 96 dpi gives 144.
                    double scaleX = form.zoom * form.dpiX;
                    double scaleY = form.zoom * form.dpiY;
                    // Without its own graphics, the painter uses the default Display and is marked
                    // as not owning it.
                    if (painter.graphics == null) {
                        painter.graphics = org.eclipse.swt.widgets.Display.getDefault();
                        painter.ownsGraphics = false;
                    }
                    // The horizontal translation adds offset and left margin. The vertical one
                    // also subtracts sliceTop and adds pageY, so drawElement places the current
                    // page at its spot in the visible slice.
                    painter.translateX = painter.offsetX + 0.0d + painter.marginLeft;
                    painter.scaleX = scaleX;
                    painter.translateY = painter.offsetY - painter.sliceTop + painter.pageY + painter.marginTop;
                    painter.scaleY = scaleY;
                    painter.drawElement(gc, form.currentPage, false);

                    // Selection frame of the current page with its resize handles
                    TreeNode element = form.currentPage;
                    // The frame's corner is converted with the same mapping used for drawing. The
                    // extents are then scaled by pixelScaleX and pixelScaleY when drawn.
                    double left = painter.toScreenX(element.x);
                    double top = painter.toScreenY(element.y);
                    // The extents are the scaled width and height, each plus 1. Example: width 2 at
                    // scaleX 144 gives 289.
                    double width = element.width * painter.scaleX + 1.0d;
                    double height = element.height * painter.scaleY + 1.0d;
                    // In XOR mode, white inverts the pixels beneath it, so the frame and handles
                    // show against any content.
                    gc.setXORMode(true);
                    gc.setLineStyle(SWT.LINE_SOLID);
                    gc.setLineWidth(1);
                    Color white = painter.graphics.getSystemColor(SWT.COLOR_WHITE);
                    gc.setBackground(white);
                    gc.setForeground(white);
                    gc.drawRectangle(painter.toPixelX(left), painter.toPixelY(top), (int) (width * painter.pixelScaleX) - 1, (int) (height * painter.pixelScaleY) - 1);
                    // Handles sit at the four corners (left or left + width, top or top + height) and at the
                    // four edge midpoints. The top-left one is 11 pixels and the rest are 8.
                    gc.fillRectangle(painter.toPixelX(left) - 4, painter.toPixelY(top) - 4, 11, 11);
                    gc.fillRectangle(painter.toPixelX(left) - 3, painter.toPixelY(top + height) - 5, 8, 8);
                    gc.fillRectangle(painter.toPixelX(left + width) - 5, painter.toPixelY(top) - 3, 8, 8);
                    gc.fillRectangle(painter.toPixelX(left + width) - 5, painter.toPixelY(top + height) - 5, 8, 8);
                    gc.fillRectangle(painter.toPixelX(left) - 3, painter.toPixelY(top + (height / 2.0d)) - 3, 8, 8);
                    gc.fillRectangle(painter.toPixelX(left + (width / 2.0d)) - 3, painter.toPixelY(top) - 3, 8, 8);
                    gc.fillRectangle(painter.toPixelX(left + (width / 2.0d)) - 3, painter.toPixelY(top + height) - 5, 8, 8);
                    gc.fillRectangle(painter.toPixelX(left + width) - 5, painter.toPixelY(top + (height / 2.0d)) - 3, 8, 8);
                    white.dispose();
                    // XOR is turned off again so the GC is back in normal drawing mode once the
                    // overlay is done.
                    gc.setXORMode(false);

                    painter.element = null;
                }
            }
        } catch (Exception ex) {
            LocalisedUi.showError(ex, form.shell, "FormWindow#sheet.Paint");
        }
    }
}
