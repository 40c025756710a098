/*
 * Builds a printable itinerary report as a form document tree and opens it in a preview window.
 * build creates a fresh document and fills its root page settings. It then adds a header sheet
 * with a grey title band and three labels, a sheet with column headings plus the first itinerary
 * row, one more sheet for each further row, and a footer sheet with the build time and a page
 * field. Row data, the report date, the profile name and the number formats come from static
 * members of GdbServiceApp. A wait cursor stays up for the whole assembly, and any exception ends
 * in an error dialog instead of the preview.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.formwindow.FormWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;

/**
 * Keeps the parent shell and a fixed title between calls; each build call replaces the document,
 * so one instance can build repeatedly.
 */
public final class MapaReportBuilder {
	/**
	 * Set once in the constructor; it is used both as the document title and as the caption passed
	 * to the error dialog.
	 */
	private String fileName;
	/**
	 * Parent for both the preview window and the error dialog.
	 */
	private org.eclipse.swt.widgets.Shell shell = null;
	/**
	 * Replaced at the start of every build call, so it holds only the most recently built
	 * document.
	 */
	private cz.jalrofen.model.ElementFactory document = null;
 
public MapaReportBuilder(org.eclipse.swt.widgets.Shell parent)
{
   shell = parent;
   fileName = "MapaCZ.info";
}

/**
 * Returns 1 on every path, including failure, because the catch only reports the error; callers
 * cannot tell success from the return value.
 */
public final int build() {
try
{
  document = new cz.jalrofen.model.ElementFactory();
  try
    {
	// The cursor is shown inside the inner try, so the finally below hides it even when assembly
	// throws; the exception then reaches the outer catch.
	LocalisedUi.showWaitCursor();
    document.title = fileName;
    // Each array holds a single FontData and is later assigned as the options of a font entry:
    // body font as the root default font, heading font for the three header labels, caption font
    // for the footer.
    org.eclipse.swt.graphics.FontData[] bodyFonts = new org.eclipse.swt.graphics.FontData[1]; bodyFonts[0] = new org.eclipse.swt.graphics.FontData("Times New Roman", 11, SWT.NORMAL);
    org.eclipse.swt.graphics.FontData[] boldBodyFonts = new org.eclipse.swt.graphics.FontData[1]; boldBodyFonts[0] = new org.eclipse.swt.graphics.FontData("Times New Roman", 11, SWT.BOLD);
    org.eclipse.swt.graphics.FontData[] smallFonts = new org.eclipse.swt.graphics.FontData[1]; smallFonts[0] = new org.eclipse.swt.graphics.FontData("Times New Roman", 9, SWT.ITALIC);
    org.eclipse.swt.graphics.FontData[] headingFonts = new org.eclipse.swt.graphics.FontData[1]; headingFonts[0] = new org.eclipse.swt.graphics.FontData("Times New Roman", 13, SWT.BOLD);
    org.eclipse.swt.graphics.FontData[] captionFonts = new org.eclipse.swt.graphics.FontData[1]; captionFonts[0] = new org.eclipse.swt.graphics.FontData("Times New Roman", 9, SWT.NORMAL);

    document.document = new cz.jalrofen.model.TreeNode();
    // These four bookkeeping entries are stored on the root but hidden, so they are not shown
    // among the visible settings.
    document.setStringValue(document.document, "class", "Form");
    document.document.findEntry("class").setVisible(false);
    // Stamped with the time of this build call, not with any itinerary time.
    document.setDateValue(document.document, "created", Calendar.getInstance().getTime());
    document.document.findEntry("created").setVisible(false);
    document.setStringValue(document.document, "description", "");
    document.document.findEntry("description").setVisible(false);
    document.setStringValue(document.document, "category", "");
    document.document.findEntry("category").setVisible(false);
    // Entries that get a COMBOTEXTS list, here and below, are all given type 6; the list is a
    // semicolon-separated string, three items for unit.
    document.setIntValue(document.document, "unit", 0);
    document.document.findEntry("unit").type = 6;
    document.document.findEntry("unit").setSetting("COMBOTEXTS", "mm;0.1 mm;" + "inch");
    document.document.findEntry("unit").setSetting("LOCALIZE", "1");
    // The root width of 180.1 drives most later geometry: band and rule widths 179.1 (width - 1),
    // header label widths 177.1 (width - 3), step column width 19.1 (width - 161) and page field
    // left 129.1 (width - 51).
    document.setDoubleValue(document.document, "width", 180.1);
    document.document.findEntry("width").type = 7;
    // Each margin and the width are given type 7 right after being set.
    document.setDoubleValue(document.document, "margin left", 14.9);
    document.document.findEntry("margin left").type = 7;
    document.setDoubleValue(document.document, "margin top", 15.0);
    document.document.findEntry("margin top").type = 7;
    document.setDoubleValue(document.document, "margin right", 14.9);
    document.document.findEntry("margin right").type = 7;
    document.setDoubleValue(document.document, "margin bottom", 7.0);
    document.document.findEntry("margin bottom").type = 7;
    document.setIntValue(document.document, "fit width", 0);
    document.document.findEntry("fit width").type = 6;
    document.document.findEntry("fit width").setSetting("COMBOTEXTS", "no;yes");
    document.document.findEntry("fit width").setSetting("LOCALIZE", "1");
    // Every colour-valued entry on the root is given type 5 right after its value is set.
    document.setIntValue(document.document, "design mode color", 0x00dba5a2);
    document.document.findEntry("design mode color").type = 5;
    document.setIntValue(document.document, "enter mode color", 0x0091b8c4);
    document.document.findEntry("enter mode color").type = 5;
    document.setIntValue(document.document, "enter border color", 0x000000ff);
    document.document.findEntry("enter border color").type = 5;
    document.setIntValue(document.document, "enter background color", 0x00ffff00);
    document.document.findEntry("enter background color").type = 5;
    // The stored value is 1 while the first item of its combo list is empty.
    document.setIntValue(document.document, "print orientation", 1);
    document.document.findEntry("print orientation").type = 6;
    document.document.findEntry("print orientation").setSetting("COMBOTEXTS", ";portrait;landscape");
    document.document.findEntry("print orientation").setSetting("LOCALIZE", "1");
    document.setIntValue(document.document, "default color", 0);
    document.document.findEntry("default color").type = 5;
    document.setIntValue(document.document, "default font", 0);
    // Type 9 is used only on this font entry, whose options are the single-entry body font array.
    document.document.findEntry("default font").type = 9;
    document.document.findEntry("default font").options = bodyFonts;
    document.setIntValue(document.document, "compression", 0);
    document.document.findEntry("compression").type = 6;
    document.document.findEntry("compression").setSetting("COMBOTEXTS", ";zip");
    // The two shift values are set as doubles but, unlike the other dimensions, are not given a
    // type.
    document.setDoubleValue(document.document, "shift right", 0.0);
    document.setDoubleValue(document.document, "shift down", 0.0);

// Sheets

    cz.jalrofen.model.TreeNode sheet = document.createSheet(1);
    // The header sheet gets type 0 and the footer sheet type 2; the sheets in between never set
    // type.
    sheet.findEntry("shrink").intValue = 1;
    sheet.findEntry("type").intValue = 0;

    // Grey band with rounded corners (arcs 5), 10 high and width - 1 = 179.1 wide; the three
    // header labels sit inside it.
    cz.jalrofen.model.TreeNode band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createRectangle());
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"height", 10.0);
    band.findEntry("width").doubleValue = document.document.findEntry("width").doubleValue - 1;
    cz.jalrofen.model.ElementFactory.setIntValue(band,"background color", 0x00f0f0f0);
    cz.jalrofen.model.ElementFactory.setIntValue(band,"border color", 0);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"arc width", 5.0);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"arc height", 5.0);

    // A white 1-wide, 3-high rectangle placed at 10.1, just under the 10-high grey band.
    band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createRectangle());
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"top", 10.1);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"height", 3.0);
    band.findEntry("width").doubleValue = 1;
    cz.jalrofen.model.ElementFactory.setIntValue(band,"background color", 0x00ffffff);
    cz.jalrofen.model.ElementFactory.setIntValue(band,"border color", 0x00ffffff);
    
	// The three header labels share top 2, height 7 and width 177.1 and differ only in text and
	// text align (0, 1, 2), so they share one strip inside the band.
	band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLabel());
    band.findEntry("text").stringValue = " MapaCZ.info";
    cz.jalrofen.model.ElementFactory.setIntValue(band,"text align", 0);
    band.findEntry("font").options = headingFonts;
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"top", 2.0);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"height", 7.0);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band, "width", document.document.findEntry("width").doubleValue - 3);

	band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLabel());
    // The date comes from the app's track calendar, formatted with the app's shared date format.
    band.findEntry("text").stringValue = "ke dni " + cz.jalrofen.gdbservice.GdbServiceApp.dateFormat.format(cz.jalrofen.gdbservice.GdbServiceApp.getTrackCalendar().getTime());
    cz.jalrofen.model.ElementFactory.setIntValue(band,"text align", 1);
    cz.jalrofen.model.ElementFactory.getProperty(band,"font").options = headingFonts;
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"top", 2.0);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"height", 7.0);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band, "width", cz.jalrofen.model.ElementFactory.getProperty(document.document, "width").doubleValue - 3);

    band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLabel());
    // The profile label reads the currently selected profile at build time.
    cz.jalrofen.model.ElementFactory.getProperty(band,"text").stringValue = "profil: " + cz.jalrofen.gdbservice.GdbServiceApp.getSelectedProfile();
    cz.jalrofen.model.ElementFactory.setIntValue(band,"text align", 2);
    cz.jalrofen.model.ElementFactory.getProperty(band,"font").options = headingFonts;
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"top", 2.0);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"height", 7.0);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band, "width", cz.jalrofen.model.ElementFactory.getProperty(document.document, "width").doubleValue - 3);

    // Column-heading sheet; keep together and shrink are set the same way as on each later row
    // sheet.
    sheet = document.createSheet(document.getElementCount());
    cz.jalrofen.model.ElementFactory.getProperty(sheet, "shrink").intValue = 1;
    cz.jalrofen.model.ElementFactory.setIntValue(sheet, "keep together", 1);

	// Two zero-height lines at top 0 and top 5 frame the 5-high heading row.
	band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLine());
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"height", 0.0);
    cz.jalrofen.model.ElementFactory.getProperty(band,"width").doubleValue = cz.jalrofen.model.ElementFactory.getProperty(document.document, "width").doubleValue - 1;
    cz.jalrofen.model.ElementFactory.setIntValue(band,"background color", 0x00ffffff);
    cz.jalrofen.model.ElementFactory.setIntValue(band,"border color", 0);

	band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLine());
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"top", 5.0);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"height", 0.0);
    cz.jalrofen.model.ElementFactory.getProperty(band,"width").doubleValue = cz.jalrofen.model.ElementFactory.getProperty(document.document, "width").doubleValue - 1;
    cz.jalrofen.model.ElementFactory.setIntValue(band,"background color", 0x00ffffff);
    cz.jalrofen.model.ElementFactory.setIntValue(band,"border color", 0);
	
	// The heading labels set the column boundaries 0-22, 22-40, 40-160 and 160 to the right edge;
	// the row labels and vertical lines below reuse exactly these offsets.
	band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLabel());
    cz.jalrofen.model.ElementFactory.getProperty(band,"text").stringValue = "Ujeto";
    cz.jalrofen.model.ElementFactory.setIntValue(band,"text align", 1);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"left", 0.0);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", 22.0);
    cz.jalrofen.model.ElementFactory.getProperty(band,"shrink").intValue = 1;

	band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLabel());
    cz.jalrofen.model.ElementFactory.getProperty(band,"text").stringValue = "Čas";
    cz.jalrofen.model.ElementFactory.setIntValue(band,"text align", 1);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"left", 22.0);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", 18.0);
    cz.jalrofen.model.ElementFactory.getProperty(band,"shrink").intValue = 1;

	band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLabel());
    cz.jalrofen.model.ElementFactory.getProperty(band,"text").stringValue = "Místo";
    cz.jalrofen.model.ElementFactory.setIntValue(band,"text align", 1);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"left", 40.0);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", 120.0);
    cz.jalrofen.model.ElementFactory.getProperty(band,"shrink").intValue = 1;
	
	band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLabel());
    cz.jalrofen.model.ElementFactory.getProperty(band,"text").stringValue = "Úsek";
    cz.jalrofen.model.ElementFactory.setIntValue(band,"text align", 1);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"left", 160.0);
    cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", 20.0);
    cz.jalrofen.model.ElementFactory.getProperty(band,"shrink").intValue = 1;

	// the first row is placed below the column headings, every further row gets its own section
	int rows = -1;
	// rows starts at -1, so the first item flips it to 1 and lands at rowY 5 on the heading sheet,
	// below the headings. Each later item opens a new sheet and sets rows to 0, giving rowY 0.
	// With an empty row list the heading sheet keeps only its rules and labels.
	for(cz.jalrofen.gdbservice.ItineraryRow item:cz.jalrofen.gdbservice.GdbServiceApp.getItineraryRows())
	{
	   if (rows >= 0)
	   {
		 // Each row after the first gets its own sheet, with the same shrink and keep-together
		 // settings as the heading sheet.
		 sheet = document.createSheet(document.getElementCount());
         cz.jalrofen.model.ElementFactory.getProperty(sheet, "shrink").intValue = 1;
         cz.jalrofen.model.ElementFactory.setIntValue(sheet, "keep together", 1);
       rows = 0;
	   }
	   else rows = -rows;
	   // item.seconds is a count of seconds, rendered as h:mm:ss with padded minutes and seconds and an
	   // unpadded hour. Example: 3725 gives "05", then "2:05", padded to "02:05", then "1:02:05".
	   // A count of 360000 gives "100:00:00".
	   String secondText = String.valueOf(item.seconds % 60);
	   while(secondText.length() < 2) secondText = "0" + secondText;
	   // Minutes come from item.seconds / 60 % 60 and hours from item.seconds / 3600, so hours are
	   // never wrapped at 24.
	   String timeText = item.seconds / 60 % 60 + ":" + secondText;
	   while(timeText.length() < 5) timeText = "0" + timeText;
	   timeText = item.seconds / 3600 + ":" + timeText;
	   // 5.0 is the row height used throughout: 5 on the heading sheet for the first row, 0 on
	   // every later sheet.
	   double rowY = rows * 5.0;

	   band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLabel());
       // The distance is divided by 1000.0 before formatting, so 12345 becomes 12.345 passed to
       // the app's distance format, followed by " km".
       cz.jalrofen.model.ElementFactory.getProperty(band,"text").stringValue = cz.jalrofen.gdbservice.GdbServiceApp.distanceFormat.format(item.distance / 1000.0) + " km";
       cz.jalrofen.model.ElementFactory.setIntValue(band,"text align", 2);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"top", rowY);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"left", 0.0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", 22.0);
       cz.jalrofen.model.ElementFactory.getProperty(band,"shrink").intValue = 1;

	   band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLabel());
       cz.jalrofen.model.ElementFactory.getProperty(band,"text").stringValue = timeText;
       cz.jalrofen.model.ElementFactory.setIntValue(band,"text align", 1);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"top", rowY);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"left", 22.0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", 18.0);
       cz.jalrofen.model.ElementFactory.getProperty(band,"shrink").intValue = 1;

	   band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLabel());
       // The place name is copied as given and is the only row label with text align 0.
       cz.jalrofen.model.ElementFactory.getProperty(band,"text").stringValue = item.name;
       cz.jalrofen.model.ElementFactory.setIntValue(band,"text align", 0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"top", rowY);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"left", 40.0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", 120.0);
       cz.jalrofen.model.ElementFactory.getProperty(band,"shrink").intValue = 1;
	
	   band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLabel());
       // The step column shows item.step scaled like the distance column, divided by 1000.0 before
       // formatting.
       cz.jalrofen.model.ElementFactory.getProperty(band,"text").stringValue = cz.jalrofen.gdbservice.GdbServiceApp.distanceFormat.format(item.step / 1000.0) + " km";
       cz.jalrofen.model.ElementFactory.setIntValue(band,"text align", 2);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"top", rowY);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"left", 160.0);
       // Width = 180.1 - 161 = 19.1, so the step column ends at 179.1, on the right border line.
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", cz.jalrofen.model.ElementFactory.getProperty(document.document, "width").doubleValue - 161);
       cz.jalrofen.model.ElementFactory.getProperty(band,"shrink").intValue = 1;

	   band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLine());
       // The bottom rule sits at (rows + 1) * 5: 10 on the heading sheet, below the first row, and
       // 5 on each later sheet.
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"top", (rows + 1) * 5.0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"height", 0.0);
       cz.jalrofen.model.ElementFactory.getProperty(band,"width").doubleValue = cz.jalrofen.model.ElementFactory.getProperty(document.document, "width").doubleValue - 1;
       cz.jalrofen.model.ElementFactory.setIntValue(band,"background color", 0x00ffffff);
       cz.jalrofen.model.ElementFactory.setIntValue(band,"border color", 0);

	   // Vertical separators have width 0 and height (rows + 1) * 5 and set no top, so on the
	   // heading sheet the 10-high lines span both the heading row and the first row, while later
	   // sheets get 5-high lines.
	   band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLine());
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"left", 0.0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", 0.0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"height", (rows + 1) * 5.0);
       cz.jalrofen.model.ElementFactory.setIntValue(band,"background color", 0x00ffffff);
       cz.jalrofen.model.ElementFactory.setIntValue(band,"border color", 0);

	   band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLine());
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"left", 22.0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", 0.0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"height", (rows + 1) * 5.0);
       cz.jalrofen.model.ElementFactory.setIntValue(band,"background color", 0x00ffffff);
       cz.jalrofen.model.ElementFactory.setIntValue(band,"border color", 0);

	   band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLine());
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"left", 40.0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", 0.0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"height", (rows + 1) * 5.0);
       cz.jalrofen.model.ElementFactory.setIntValue(band,"background color", 0x00ffffff);
       cz.jalrofen.model.ElementFactory.setIntValue(band,"border color", 0);

	   band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLine());
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"left", 160.0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", 0.0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"height", (rows + 1) * 5.0);
       cz.jalrofen.model.ElementFactory.setIntValue(band,"background color", 0x00ffffff);
       cz.jalrofen.model.ElementFactory.setIntValue(band,"border color", 0);

	   band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLine());
	   // The right border sits at width - 1 = 179.1, matching the width of the horizontal rules
	   // and the grey band.
	   cz.jalrofen.model.ElementFactory.getProperty(band, "left").doubleValue = cz.jalrofen.model.ElementFactory.getProperty(document.document, "width").doubleValue - 1;
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", 0.0);
       cz.jalrofen.model.ElementFactory.setDoubleValue(band,"height", (rows + 1) * 5.0);
       cz.jalrofen.model.ElementFactory.setIntValue(band,"background color", 0x00ffffff);
       cz.jalrofen.model.ElementFactory.setIntValue(band,"border color", 0);
	}
// Footers

sheet = document.createSheet(document.getElementCount());
cz.jalrofen.model.ElementFactory.getProperty(sheet, "shrink").intValue = 1;
cz.jalrofen.model.ElementFactory.getProperty(sheet, "type").intValue = 2;

	band = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createLabel());
 // The footer time is taken when the report is built, not when it is printed.
 SimpleDateFormat fmt = new SimpleDateFormat("d.M.yyyy HH:mm");
cz.jalrofen.model.ElementFactory.getProperty(band, "text").stringValue = fmt.format(new Date());
cz.jalrofen.model.ElementFactory.setDoubleValue(band,"top", 6.0);
cz.jalrofen.model.ElementFactory.setDoubleValue(band,"width", 50.0);
cz.jalrofen.model.ElementFactory.getProperty(band, "shrink").intValue = 1;
cz.jalrofen.model.ElementFactory.getProperty(band, "font").options = captionFonts;
// Both footer elements use the caption font, zero indentation and top 6.
cz.jalrofen.model.ElementFactory.getProperty(band,"indentation").doubleValue = 0;

// The page field's text comes from its data source expression rather than from fixed text; left
// 129.1 plus width 50 puts its right edge at 179.1, opposite the 50-wide time label.
cz.jalrofen.model.TreeNode pageField = cz.jalrofen.model.ElementFactory.addChildElement(sheet, 0, document.createTextField());
cz.jalrofen.model.ElementFactory.getProperty(pageField, "data source").stringValue = "Stranka_PAGE/PAGES()";
cz.jalrofen.model.ElementFactory.setDoubleValue(pageField,"top", 6.0);
cz.jalrofen.model.ElementFactory.setDoubleValue(pageField,"left", cz.jalrofen.model.ElementFactory.getProperty(document.document, "width").doubleValue - 51);
cz.jalrofen.model.ElementFactory.setDoubleValue(pageField,"width", 50.0);
cz.jalrofen.model.ElementFactory.getProperty(pageField,"shrink").intValue = 1;
cz.jalrofen.model.ElementFactory.setIntValue(pageField,"text align", 2);
cz.jalrofen.model.ElementFactory.getProperty(pageField, "font").options = captionFonts;
cz.jalrofen.model.ElementFactory.getProperty(pageField,"indentation").doubleValue = 0;

      // Called once, after every sheet and element exists and before the wait cursor is hidden.
      document.document.propagateFlags(false, true);
    }
  finally
    {
    LocalisedUi.hideWaitCursor();
    }

        // Reached only when assembly finished without throwing; the preview gets the finished
        // document and the parent shell.
        FormWindow preview = new FormWindow(document, shell);
        preview.showPrintSettings = true;
        preview.showBorders = true;
        preview.open();
     }
catch(Exception ex) { LocalisedUi.showError(ex, shell, fileName); }
return 1;
}

}
