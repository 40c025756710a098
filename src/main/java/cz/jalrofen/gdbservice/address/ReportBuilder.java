/*
 * Builds a printable route report as a form tree in memory and opens it in a preview window.
 * build() first fills the root node with hidden metadata and page settings. It then adds sheets in
 * order: a header with the title, track date and profile; a sheet holding the map image; an
 * itinerary with totals and one row per track point when a route is selected; and a footer with
 * the print time and a page-number field. Most widths and offsets are derived from the root
 * "width" entry, so changing that entry resizes the layout.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.dialog.Setting;
import cz.jalrofen.geo.Address;
import cz.jalrofen.formwindow.FormWindow;
import cz.jalrofen.model.ElementFactory;
import cz.jalrofen.model.TreeNode;
import cz.jalrofen.gdbservice.ItineraryRow;
import cz.jalrofen.gdbservice.GdbServiceApp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Keeps the parent shell and the report title between construction and build(); each build() call
 * creates a fresh ElementFactory in document, so one builder can be reused.
 */
public final class ReportBuilder {
    private Shell shell = null;
    /**
     * Used both as the document title and as the context passed to the error dialog.
     */
    private String fileName;
    private ElementFactory document = null;
    
    public ReportBuilder(Shell shell) {
        this.shell = shell;
        // The report title is fixed here, and the header label repeats it with a leading space.
        fileName = "RoutePrint.example";
    }

    /**
     * The whole construction is wrapped in try/catch, so a failure shows an error dialog on shell
     * instead of propagating; the method returns 1 on both paths.
     */
    public final int build() {
        try {
            document = new ElementFactory();
            try {
                // The wait cursor is paired with hideWaitCursor in the inner finally block, so it
                // is restored even if building throws, and before the preview window opens.
                LocalisedUi.showWaitCursor();
                document.title = fileName;
                
                // All five font choices use one family; the arrays are assigned directly as the
                // options of the font entries below.
                org.eclipse.swt.graphics.FontData[] fontNormal = new org.eclipse.swt.graphics.FontData[] {new org.eclipse.swt.graphics.FontData("Times New Roman", 11, SWT.NORMAL)};
                org.eclipse.swt.graphics.FontData[] fontBold = new org.eclipse.swt.graphics.FontData[] {new org.eclipse.swt.graphics.FontData("Times New Roman", 11, SWT.BOLD)};
                org.eclipse.swt.graphics.FontData[] fontItalic = new org.eclipse.swt.graphics.FontData[] {new org.eclipse.swt.graphics.FontData("Times New Roman", 9, SWT.ITALIC)};
                org.eclipse.swt.graphics.FontData[] fontBig = new org.eclipse.swt.graphics.FontData[] {new org.eclipse.swt.graphics.FontData("Times New Roman", 13, SWT.BOLD)};
                org.eclipse.swt.graphics.FontData[] fontSmall = new org.eclipse.swt.graphics.FontData[] {new org.eclipse.swt.graphics.FontData("Times New Roman", 9, SWT.NORMAL)};
                
                // Root node of the form; its entries hold page-wide settings that later elements
                // read back, notably width.
                document.document = new TreeNode();
                // These four bookkeeping entries are created and then hidden with
                // setVisible(false).
                ElementFactory.setStringValue(document.document, "class", "Form");
                document.document.findEntry("class").setVisible(false);
                // created records the build time from the default Calendar.
                ElementFactory.setDateValue (document.document, "created", Calendar.getInstance().getTime());
                document.document.findEntry("created").setVisible(false);
                ElementFactory.setStringValue(document.document, "description", "");
                document.document.findEntry("description").setVisible(false);
                ElementFactory.setStringValue(document.document, "category", "");
                document.document.findEntry("category").setVisible(false);
                ElementFactory.setIntValue(document.document, "unit", 0);
                // Each setting is added by a set call followed by findEntry, which adjusts that
                // same entry's type or settings, so each pair must stay in this order; the numeric
                // type codes are used as given.
                document.document.findEntry("unit").type = 6;
                // COMBOTEXTS is one semicolon-separated string, stored next to the int value set
                // above.
                document.document.findEntry("unit").setSetting("COMBOTEXTS", "mm;0.1 mm;inch");
                document.document.findEntry("unit").setSetting("LOCALIZE", "1");
                // Width 180.1 plus 14.9 margins on each side comes to 209.9; the sizes computed
                // further down are based on this width.
                ElementFactory.setDoubleValue(document.document, "width", 180.1d);
                document.document.findEntry("width").type = 7;
                ElementFactory.setDoubleValue(document.document, "margin left", 14.9d);
                document.document.findEntry("margin left").type = 7;
                ElementFactory.setDoubleValue(document.document, "margin top", 15d);
                document.document.findEntry("margin top").type = 7;
                ElementFactory.setDoubleValue(document.document, "margin right", 14.9d);
                document.document.findEntry("margin right").type = 7;
                ElementFactory.setDoubleValue(document.document, "margin bottom", 7d);
                document.document.findEntry("margin bottom").type = 7;
                ElementFactory.setIntValue(document.document, "fit width", 0);
                document.document.findEntry("fit width").type = 6;
                document.document.findEntry("fit width").setSetting("COMBOTEXTS", "no;yes");
                document.document.findEntry("fit width").setSetting("LOCALIZE", "1");
                // Colours are stored as plain int values written in hexadecimal.
                ElementFactory.setIntValue(document.document, "design mode color", 0xdba5a2);
                document.document.findEntry("design mode color").type = 5;
                ElementFactory.setIntValue(document.document, "enter mode color", 0x91b8c4);
                document.document.findEntry("enter mode color").type = 5;
                ElementFactory.setIntValue(document.document, "enter border color", 0xff);
                document.document.findEntry("enter border color").type = 5;
                ElementFactory.setIntValue(document.document, "enter background color", 0xffff00);
                document.document.findEntry("enter background color").type = 5;
                ElementFactory.setIntValue(document.document, "print orientation", 1);
                document.document.findEntry("print orientation").type = 6;
                // The orientation list starts with an empty item, and the stored value is 1; the
                // compression list below also starts with an empty item.
                document.document.findEntry("print orientation").setSetting("COMBOTEXTS", ";portrait;landscape");
                document.document.findEntry("print orientation").setSetting("LOCALIZE", "1");
                ElementFactory.setIntValue(document.document, "default color", 0);
                document.document.findEntry("default color").type = 5;
                ElementFactory.setIntValue(document.document, "default font", 0);
                document.document.findEntry("default font").type = 9;
                // The default font entry carries its FontData array in options, while its int
                // value stays 0.
                document.document.findEntry("default font").options = fontNormal;
                ElementFactory.setIntValue(document.document, "compression", 0);
                document.document.findEntry("compression").type = 6;
                document.document.findEntry("compression").setSetting("COMBOTEXTS", ";zip");
                ElementFactory.setDoubleValue(document.document, "shift right", 0);
                ElementFactory.setDoubleValue(document.document, "shift down", 0);
                
                //header
                TreeNode sheet = document.createSheet(1);
                // The first sheet is created with the fixed argument 1 and gets type 0, whereas
                // the footer sheet later gets type 2.
                sheet.findEntry("shrink").intValue = 1;
                sheet.findEntry("type").intValue = 0;
                
                    // A rounded band as wide as the page less 1 (180.1 - 1 = 179.1) forms the
                    // header background; every header element is added at child index 0.
                    TreeNode rectangle = ElementFactory.addChildElement(sheet, 0, document.createRectangle());
                    ElementFactory.setDoubleValue(rectangle, "height", 10d);
                    rectangle.findEntry("width").doubleValue = document.document.findEntry("width").doubleValue - 1d;
                    ElementFactory.setIntValue(rectangle, "background color", 0xf0f0f0);
                    ElementFactory.setIntValue(rectangle, "border color", 0x000000);
                    ElementFactory.setDoubleValue(rectangle, "arc width",  5d);
                    ElementFactory.setDoubleValue(rectangle, "arc height", 5d);
                    
                    // A second rectangle, 1 wide with white fill and border, sits just below the
                    // band at top 10.1 and is 3 high.
                    rectangle = ElementFactory.addChildElement(sheet, 0, document.createRectangle());
                    ElementFactory.setDoubleValue(rectangle, "top", 10.1d);
                    ElementFactory.setDoubleValue(rectangle, "height", 3d);
                    rectangle.findEntry("width").doubleValue = 1d;
                    ElementFactory.setIntValue(rectangle, "background color", 0xffffff);
                    ElementFactory.setIntValue(rectangle, "border color", 0xffffff);
                    
                    // The title, date and profile labels share top, height and font and have the
                    // same width (180.1 - 3 = 177.1), differing only in text align 0, 1 and 2, so
                    // the three texts share one line.
                    TreeNode label = ElementFactory.addChildElement(sheet, 0, document.createLabel());
                    label.findEntry("text").stringValue = " RoutePrint.example";
                    ElementFactory.setIntValue(label, "text align", 0);
                    label.findEntry("font").options = fontBig;
                    ElementFactory.setDoubleValue(label, "top", 2d);
                    ElementFactory.setDoubleValue(label, "height", 7d);
                    ElementFactory.setDoubleValue(label, "width", document.document.findEntry("width").doubleValue - 3d);
                    label = ElementFactory.addChildElement(sheet, 0, document.createLabel());
                    // The header date comes from the track calendar and is formatted by the
                    // application's shared dateFormat, while the footer uses the current time.
                    String date = GdbServiceApp.dateFormat.format(GdbServiceApp.getTrackCalendar().getTime());
                    label.findEntry("text").stringValue = "ke dni " + date;
                    ElementFactory.setIntValue(label, "text align", 1);
                    ElementFactory.getProperty(label, "font").options = fontBig;
                    ElementFactory.setDoubleValue(label, "top", 2d);
                    ElementFactory.setDoubleValue(label, "height", 7d);
                    ElementFactory.setDoubleValue(label, "width", ElementFactory.getProperty(document.document, "width").doubleValue - 3d);

                    // The assignment inside the call both adds the label and keeps it in label for
                    // the settings that follow.
                    ElementFactory.getProperty(label = ElementFactory.addChildElement(sheet, 0, document.createLabel()), "text").stringValue
                            = "profil: " + GdbServiceApp.getSelectedProfile();
                    ElementFactory.setIntValue(label, "text align", 2);
                    ElementFactory.getProperty(label, "font").options = fontBig;
                    ElementFactory.setDoubleValue(label, "top", 2d);
                    ElementFactory.setDoubleValue(label, "height", 7d);
                    ElementFactory.setDoubleValue(label, "width", ElementFactory.getProperty(document.document, "width").doubleValue - 3d);
                    
                    //map
                    sheet = document.createSheet(document.getElementCount());
                    ElementFactory.getProperty(sheet, "shrink").intValue = 1;
                    ElementFactory.setIntValue(sheet, "keep together", 1);
                    
                    TreeNode picture = ElementFactory.addChildElement(sheet, 0, ElementFactory.createPicture());
                    // The picture spans the page width less 1, matching the header band.
                    double width = ElementFactory.getProperty(document.document, "width").doubleValue - 1d;
                    ElementFactory.setDoubleValue(picture, "width", width);
                    // For example, an 800 by 600 image at width 179.1 gets height 179.1 * 600 /
                    // 800 = 134.325.
                    org.eclipse.swt.graphics.ImageData mapImage = GdbServiceApp.getMapImage();
                    Setting.setHandle(picture.findEntry("image"), mapImage);
                    // keep the image's aspect ratio
                    ElementFactory.setDoubleValue(picture, "height", width * mapImage.height / mapImage.width);
                    ElementFactory.getProperty(picture, "image location").intValue = 0;
                    
                    //itinerary
                    if (GdbServiceApp.currentRoute != null) {
                        sheet = document.createSheet(document.getElementCount());
                        ElementFactory.getProperty(sheet, "shrink").intValue = 1;
                        ElementFactory.setIntValue(sheet, "keep together", 1);
                        
                        label = ElementFactory.addChildElement(sheet, 0, document.createLabel());
                        ItineraryRow[] records = GdbServiceApp.getItineraryRows();
                        int elapsed = 0;
                        try {
                            // The seconds of the last itinerary row are used as the elapsed time. A
                            // null or empty array throws here, the exception is swallowed, and the
                            // time prints as 0:00:00.
                            elapsed = records[records.length - 1].seconds;
                        }
                        catch (Exception exception) {
                            //ignore
                        }
                        // formatted as h:mm:ss
                        String seconds = String.valueOf(elapsed % 60);
                        // Seconds, and then the minutes:seconds part, are left-padded with zeros:
                        // elapsed 3725 gives "05", then "2:05" padded to "02:05", and 1 hour, so
                        // the result is "1:02:05"; hours are not padded or limited.
                        while (seconds.length() < 2)
                            seconds = "0" + seconds;
                        String minutes = String.valueOf(elapsed / 60 % 60) + ":" + seconds;
                        while (minutes.length() < 5)
                            minutes = "0" + minutes;
                        String result = String.valueOf(elapsed / 3600) + ":" + minutes;
                        // Rounds the route length to the nearest hundred, then divides by 10 to
                        // keep one decimal: 12345 gives 123.45 + 0.5 = 123.95, cast to 123, shown
                        // as 12.3 through distanceFormat.
                        double length = (long) ((GdbServiceApp.currentRoute.length / 100d) + 0.5d);
                        length = length / 10d;
                        ElementFactory.getProperty(label, "text").stringValue = "Celková délka: "
                                + GdbServiceApp.distanceFormat.format(length) + " km                Čas: " + result;
                        ElementFactory.setIntValue(label, "text align", 0);
                        ElementFactory.getProperty(label, "font").options = fontBold;
                        ElementFactory.setDoubleValue(label, "top", 2d);
                        ElementFactory.setDoubleValue(label, "height", 7d);
                        ElementFactory.setDoubleValue(label, "width", ElementFactory.getProperty(document.document, "width").doubleValue - 1d);
                        
                        // last is computed once before the loop, and an empty trackPoints list
                        // adds no rows; each point gets its own keep-together sheet with a 20-wide
                        // caption and a wider text label.
                        for (int cntr = 0, last = GdbServiceApp.trackPoints.size() - 1; cntr <= last; cntr++) {
                            // Each element is cast to Address, so the list must hold only
                            // addresses.
                            Address address = (Address) GdbServiceApp.trackPoints.get(cntr);
                            
                            sheet = document.createSheet(document.getElementCount());
                            ElementFactory.getProperty(sheet, "shrink").intValue = 1;
                            ElementFactory.setIntValue(sheet, "keep together", 1);
                            
                            label = ElementFactory.addChildElement(sheet, 0, document.createLabel());
                            ElementFactory.getProperty(label, "font").options = fontBold;
                            ElementFactory.setIntValue(label, "text align", 0);
                            ElementFactory.setDoubleValue(label, "height", 5d);
                            ElementFactory.setDoubleValue(label, "width", 20d);
                            // Index 0 is always START:, even when it is also the last point;
                            // otherwise the last point is CÍL:, and the rest are P1:, P2: and so
                            // on, by list index.
                            ElementFactory.getProperty(label, "text").stringValue = cntr == 0 ? "START:" : (cntr == last ? "CÍL:" : "P" + cntr + ":");
                            
                            label = ElementFactory.addChildElement(sheet, 0, document.createLabel());
                            ElementFactory.getProperty(label, "font").options = fontNormal;
                            ElementFactory.setDoubleValue(label, "height", 10d);
                            // The text label starts where the 20-wide caption ends and reaches 20
                            // + 159.1 = 179.1, the same right edge as the map.
                            ElementFactory.setDoubleValue(label, "left", 20d);
                            ElementFactory.setDoubleValue(label, "width", ElementFactory.getProperty(document.document, "width").doubleValue - 21d);
                            
                            String ending = null;
                            // Coordinates take precedence over the record id, and a no-break space
                            // keeps each bracketed pair together; with no coordinates and an id
                            // not above 0, the suffix is empty.
                            if (address.longitude != null && address.latitude != null)
                                ending = address.latitude + "N,\u00a0" + address.longitude + "E";
                            else if (address.recordId > 0)
                                ending = "ID:\u00a0" + address.recordId;
                            else
                                ending = "";
                            ElementFactory.getProperty(label, "shrink").intValue = 1;
                            // Brackets are added only when there is something to show, so an
                            // address with neither coordinates nor an id gets no suffix.
                            if (!ending.isEmpty())
                                ending = " [" + ending + "]";
                            String text = address.formatAddress();
                            String name = address.getName();
                            // drop a trailing parenthesised part of the name
                            int j = name == null ? -1 : name.lastIndexOf('(');
                            if (j > 0)
                                name = name.substring(0, j).trim();
                            String fullName = name;
                            // The district is prefixed with a no-break space, then the
                            // municipality with a comma unless it equals the name: name "Centre",
                            // district "5" and municipality "Town" give "Town, 5 Centre".
                            if (!name.isEmpty() && address.district != null && !address.district.isEmpty())
                                fullName = address.district + "\u00a0" + fullName;
                            if (!name.isEmpty() && address.municipality != null && !address.municipality.isEmpty()
                                    && !address.municipality.equals(name))
                                fullName = address.municipality + ", " + fullName;
                            // The formatted address and the built name are joined with a comma
                            // only when both are non-empty; either one alone is used as it is.
                            if (text.isEmpty())
                                text = fullName;
                            else if (fullName.isEmpty())
                                text = text;
                            else
                                text = text + ", " + fullName;
                            ElementFactory.getProperty(label, "text").stringValue = text + ending;
                        }
                    }
                    
                    //footer
                    sheet = document.createSheet(document.getElementCount());
                    ElementFactory.getProperty(sheet, "shrink").intValue = 1;
                    ElementFactory.getProperty(sheet, "type").intValue = 2;
                    
                    label = ElementFactory.addChildElement(sheet, 0, document.createLabel());
                    // The print time uses the current date and time, unlike the header's track
                    // date.
                    SimpleDateFormat printDateFormat = new SimpleDateFormat("d.M.yyyy HH:mm");
                    ElementFactory.getProperty(label, "text").stringValue = printDateFormat.format(new Date());
                    ElementFactory.setDoubleValue(label, "top", 6d);
                    ElementFactory.setDoubleValue(label, "width", 50d);
                    ElementFactory.getProperty(label, "shrink").intValue = 1;
                    ElementFactory.getProperty(label, "font").options = fontSmall;
                    ElementFactory.getProperty(label, "indentation").doubleValue = 0d;
                    
                    // The page field takes its text from the data source expression rather than a
                    // fixed string; placed at 180.1 - 51 = 129.1, its 50-wide box ends at 179.1,
                    // with text align 2 as on the header's profile label.
                    TreeNode pageField = ElementFactory.addChildElement(sheet, 0, document.createTextField());
                    ElementFactory.getProperty(pageField, "data source").stringValue = "Stranka_PAGE/PAGES()";
                    ElementFactory.setDoubleValue(pageField, "top", 6d);
                    ElementFactory.setDoubleValue(pageField, "left", ElementFactory.getProperty(document.document, "width").doubleValue - 51d);
                    ElementFactory.setDoubleValue(pageField, "width", 50d);
                    ElementFactory.getProperty(pageField, "shrink").intValue = 1;
                    ElementFactory.setIntValue(pageField, "text align", 2);
                    ElementFactory.getProperty(pageField, "font").options = fontSmall;
                    ElementFactory.getProperty(pageField, "indentation").doubleValue = 0d;
                    
                // Called on the root once every sheet and element exists.
                document.document.propagateFlags(false, true);
            }
            finally {
                LocalisedUi.hideWaitCursor();
            }
            // The preview opens outside the inner try, so the wait cursor is already hidden, and
            // any exception from opening it is still caught below.
            FormWindow preview = new FormWindow(document, shell);
            preview.showPrintSettings = true;
            preview.showBorders = true;
            preview.open();
        }
        catch (Exception exception) {
            LocalisedUi.showError(exception, shell, fileName);
        }
        return 1;
        
    }

}
