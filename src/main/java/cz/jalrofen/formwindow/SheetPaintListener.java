package cz.jalrofen.formwindow;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.model.TreeNode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;

/**
 * Paints offscreenImage. In view mode 1 it then draws the current page element and its selection
 * frame on top.
 */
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

            // Nothing is drawn until offscreenImage exists. Errors are shown under the key
            // "FormWindow#sheet.Paint" and do not propagate.
            if (form.offscreenImage != null) {
                gc.drawImage(form.offscreenImage, 0, 0);

                // The overlay is skipped when currentPage is the same object as
                // document.getPage(pageNumber).
                if (form.viewMode == 1 && form.document.getPage(form.pageNumber) != form.currentPage) {
                    TreeNode sheet = form.currentPage;
                    // The defaults are position 0 and size 1. They stay for any entry whose lookup
                    // throws. Each lookup has its own try, so one failure does not skip the
                    // others.
                    form.currentPage.y = 0.0d;
                    sheet.x = 0.0d;

                    sheet = form.currentPage;
                    form.currentPage.height = 1.0d;
                    sheet.width = 1.0d;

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

                    // The page width is read from the document's entry and the height from the
                    // page's own entry. Both default to 1.
                    sheet = form.document.getPage(form.pageNumber);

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
                    painter.properties = form.missingFonts;

                    // Example: zoom 1.5 and dpiX 96 give a scaleX of 144.
                    double scaleX = form.zoom * form.dpiX;
                    double scaleY = form.zoom * form.dpiY;
                    if (painter.graphics == null) {
                        painter.graphics = org.eclipse.swt.widgets.Display.getDefault();
                        painter.ownsGraphics = false;
                    }
                    painter.translateX = painter.offsetX + 0.0d + painter.marginLeft;
                    painter.scaleX = scaleX;
                    painter.translateY = painter.offsetY - painter.baseY + painter.baseX + painter.marginTop;
                    painter.scaleY = scaleY;
                    painter.drawElement(gc, form.currentPage, false);

                    // Selection frame of the current page with its resize handles
                    GC gc2 = gc;
                    PageLayout painter2 = painter;
                    TreeNode sheetCopy = form.currentPage;
                    double z = 1.0d;
                    double x1 = painter2.toScreenX(sheetCopy.x);
                    double y1 = painter2.toScreenY(sheetCopy.y);
                    // y2 is the horizontal extent, taken from width, and x2 the vertical one,
                    // taken from height, each plus 1. Example: width 2 at scaleX 144 gives 289.
                    double y2 = sheetCopy.width * painter2.scaleX + z;
                    double x2 = sheetCopy.height * painter2.scaleY + z;
                    gc2.setXORMode(true);
                    gc2.setLineStyle(SWT.LINE_SOLID);
                    gc2.setLineWidth(1);
                    Color pattern = painter2.graphics.getSystemColor(SWT.COLOR_WHITE);
                    gc2.setBackground(pattern);
                    gc2.setForeground(pattern);
                    gc2.drawRectangle(painter2.toPixelX(x1), painter2.toPixelY(y1), (int) (y2 * painter2.pixelScaleX) - 1, (int) (x2 * painter2.pixelScaleY) - 1);
                    // Handles sit at the four corners (x1 or x1 + y2, y1 or y1 + x2) and at the
                    // four edge midpoints. The top-left one is 11 pixels and the rest are 8.
                    gc2.fillRectangle(painter2.toPixelX(x1) - 4, painter2.toPixelY(y1) - 4, 11, 11);
                    gc2.fillRectangle(painter2.toPixelX(x1) - 3, painter2.toPixelY(y1 + x2) - 5, 8, 8);
                    gc2.fillRectangle(painter2.toPixelX(x1 + y2) - 5, painter2.toPixelY(y1) - 3, 8, 8);
                    gc2.fillRectangle(painter2.toPixelX(x1 + y2) - 5, painter2.toPixelY(y1 + x2) - 5, 8, 8);
                    gc2.fillRectangle(painter2.toPixelX(x1) - 3, painter2.toPixelY(y1 + (x2 / 2.0d)) - 3, 8, 8);
                    gc2.fillRectangle(painter2.toPixelX(x1 + (y2 / 2.0d)) - 3, painter2.toPixelY(y1) - 3, 8, 8);
                    gc2.fillRectangle(painter2.toPixelX(x1 + (y2 / 2.0d)) - 3, painter2.toPixelY(y1 + x2) - 5, 8, 8);
                    gc2.fillRectangle(painter2.toPixelX(x1 + y2) - 5, painter2.toPixelY(y1 + (x2 / 2.0d)) - 3, 8, 8);
                    pattern.dispose();
                    gc2.setXORMode(false);

                    painter.element = null;
                }
            }
        } catch (Exception ex) {
            LocalisedUi.showError(ex, form.shell, "FormWindow#sheet.Paint");
        }
    }
}
