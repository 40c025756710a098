/*
 * Builds and runs a modal print-preview window for an ElementFactory document. open creates the
 * SWT shell, toolbar, page bar and scrolled page canvas, lays out the print pages, fits the zoom
 * to the window and then runs its own event loop until the shell is disposed. preparePrintLayout
 * measures the printer's printable area in millimetres, paginates the document into PageLayout
 * objects and derives sheetCount and pagesPerSheet. showSheet, refreshSheet and setZoom then
 * redraw the current sheet through layoutPages, which paints into an offscreen image, using shared
 * state such as currentSheet, sheetCount, zoom, dpiX/dpiY, pageWidth/pageHeight and pageNumber.
 * showPrintDialog drives the Win32 print dialog directly and, on success, replaces printerData and
 * repaginates; most methods report exceptions through LocalisedUi.showError instead of throwing
 * them.
 */
package cz.jalrofen.formwindow;

import cz.jalrofen.address.ListPopup;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.dialog.Setting;
import cz.jalrofen.icons.ArcLeftIcon;
import cz.jalrofen.icons.ArcRightIcon;
import cz.jalrofen.icons.BracketLeftIcon;
import cz.jalrofen.icons.BracketRightIcon;
import cz.jalrofen.icons.CheckIcon;
import cz.jalrofen.icons.ClockIcon;
import cz.jalrofen.icons.FrameIcon;
import cz.jalrofen.icons.OutlineBubbleIcon;
import cz.jalrofen.icons.PaintbrushIcon;
import cz.jalrofen.icons.PaletteIcon;
import cz.jalrofen.icons.SpeechBubbleIcon;
import cz.jalrofen.icons.WindowIcon;
import cz.jalrofen.model.ElementFactory;
import cz.jalrofen.model.TreeNode;

import java.util.ArrayList;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.PRINTDLG;
import org.eclipse.swt.internal.win32.TCHAR;
import org.eclipse.swt.printing.PrintDialogEx;

/**
 * Each instance holds the state of one preview window, taking the document and parent shell in the
 * constructor; after open returns, the document reference is cleared, so a second open call
 * returns at once.
 */
public final class FormWindow {

    /**
     * Black colour created on the default display when the class loads and shared by every
     * instance.
     */
    static Color frameColor = new Color(org.eclipse.swt.widgets.Display.getDefault(), 0, 0, 0);

    /**
     * Cursors are built from icon image data with the hotspot at the top-left corner when the
     * class first loads, so the class should first be loaded on the SWT UI thread, where
     * Display.getCurrent is non-null; fitWidth sets this one on the canvases in preview mode.
     */
    private static org.eclipse.swt.graphics.Cursor cursorFitWidth = new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getCurrent(), OutlineBubbleIcon.getImage().getImageData(), 0, 0);
    /**
     * Set by fitWindow on both canvases while in print-preview mode.
     */
    private static org.eclipse.swt.graphics.Cursor cursorFitWindow = new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getCurrent(), SpeechBubbleIcon.getImage().getImageData(), 0, 0);
    /**
     * The three resize cursors below are assigned in the static initializer from SWT system cursor
     * styles.
     */
    private static org.eclipse.swt.graphics.Cursor cursorSizeWE;
    private static org.eclipse.swt.graphics.Cursor cursorSizeNS;
    private static org.eclipse.swt.graphics.Cursor cursorSizeNESW;

    static {
        new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getCurrent(), SWT.CURSOR_CROSS);
        new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getCurrent(), SWT.CURSOR_ARROW);
        new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getCurrent(), SWT.CURSOR_SIZEALL);
        // Stores the system west-east, north-south and northeast-southwest resize cursors in their
        // fields.
        cursorSizeWE = new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getCurrent(), SWT.CURSOR_SIZEWE);
        cursorSizeNS = new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getCurrent(), SWT.CURSOR_SIZENS);
        cursorSizeNESW = new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getCurrent(), SWT.CURSOR_SIZENESW);
        new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getCurrent(), SWT.CURSOR_SIZENWSE);
        new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getCurrent(), SWT.CURSOR_IBEAM);
    }

    /**
     * Source of the pages; getElement is called with 1-based numbers up to getElementCount, and
     * its document field is the root node that holds document-wide entries such as "print
     * orientation", "width" and "enter border color".
     */
    ElementFactory document = null;

    /**
     * Starts as the same object as LocalisedUi.printer; preparePrintLayout passes it to the
     * orientation helpers and builds the measuring Printer from it, and showPrintDialog replaces
     * the reference after a confirmed dialog.
     */
    private org.eclipse.swt.printing.PrinterData printerData;

    // structural  parameters

    public boolean showPrintSettings;  // show printer settings
    
    /**
     * Passed to the print job as its printBackground option.
     */
    private boolean printBackground;
    
    private boolean hasOutline;
    
    /**
     * Passed to the print job as printLines.
     */
    public boolean showBorders;
    
    private boolean printAll;


    /**
     * Page element shown in the non-preview modes; in design mode it is handed to the painter as
     * the highlighted element unless its parent is the document root.
     */
    public TreeNode currentPage;

    // main form controls

    public org.eclipse.swt.widgets.Shell shell;

    /**
     * Owner of the modal shell created by open.
     */
    private org.eclipse.swt.widgets.Shell parentShell;

    private org.eclipse.swt.widgets.CoolBar toolbar;

    private org.eclipse.swt.widgets.Composite toolbarRow;

    private org.eclipse.swt.layout.FormData toolbarLayout;

    /**
     * Scrolled canvas hosting pageCanvas at a 30-pixel offset; its client area drives the
     * fit-to-width and fit-to-window zoom.
     */
    org.eclipse.swt.widgets.Canvas scrollArea;

    /**
     * Sized by setZoom to the zoomed page and painted from the offscreen image.
     */
    public org.eclipse.swt.widgets.Composite pageCanvas;

    /**
     * Strip at the bottom of the shell that hosts pageBar.
     */
    private ListPopup sheetComposite;

    /**
     * Its text is rewritten by setZoom to the clamped zoom as a whole percentage.
     */
    org.eclipse.swt.widgets.Combo zoomCombo;

    private org.eclipse.swt.widgets.Composite pageBar;

    private org.eclipse.swt.widgets.Button previousButton;

    private org.eclipse.swt.widgets.Button nextButton;

    /**
     * Shows the current sheet number and accepts at most six characters.
     */
    org.eclipse.swt.widgets.Text pageField;

    /**
     * Shows the total sheet count after a fixed prefix.
     */
    private org.eclipse.swt.widgets.Label pageLabel;

    private org.eclipse.swt.widgets.Button firstButton;

    private org.eclipse.swt.widgets.Button lastButton;

    org.eclipse.swt.widgets.ScrollBar horizontalBar;

    org.eclipse.swt.widgets.ScrollBar verticalBar;

    /* view properties
        viewMode = 1 page design
                   2 page form
                   3 print preview
    */
    public int viewMode;

    /**
     * Toolbar row height in pixels; the square toolbar buttons are buttonSize - 10 wide and placed
     * buttonSize - 8 apart.
     */
    private int buttonSize;

    /**
     * Preset zoom texts for the combo; all of them lie within the 5 % to 200 % range that setZoom
     * clamps to.
     */
    private String zoomLevels[];

    // view parameters

    public int pageNumber;

    /**
     * Page size in millimetres; the value 10 only holds until preparePrintLayout measures the
     * printer's client area.
     */
    private double pageWidth;

    private double pageHeight;

    /**
     * Scale factor between page millimetres on screen and dpiX/dpiY; setZoom keeps it between 0.05
     * and 2.
     */
    public double zoom;

    // screen resolution in pixels per millimetre

    public double dpiX;

    /**
     * Like dpiX, this is pixels per millimetre rather than per inch; it stays 1 until refreshSheet
     * reads the display DPI.
     */
    public double dpiY;

    // print preview variables

    public int currentSheet;

    /**
     * Number of preview sheets, which is the paginated page count multiplied by pagesPerSheet.
     */
    int sheetCount;

    /**
     * Number of column-wide strips the first layout's content width is split into, counted by
     * preparePrintLayout.
     */
    private int pagesPerSheet;

    /**
     * 'w' after fitWidth and 'n' after fitWindow.
     */
    char fitMode;

    /**
     * Buffer painted by layoutPages; it is reused while the canvas fits inside imageWidth x
     * imageHeight and recreated when the canvas grows.
     */
    org.eclipse.swt.graphics.Image offscreenImage;

    private int imageWidth;

    private int imageHeight;

    /**
     * PageLayout objects filled by PageLayout.paginate; layoutPages reads each one's index,
     * margins and paint method.
     */
    ArrayList pageLayouts;

    /**
     * Font names as keys; a non-empty value means a warning is still due, and setZoom blanks the
     * value after showing it so each font is reported once.
     */
    public Properties missingFonts;

    /**
     * Only sets defaults and stores the document and parent; no widget exists until open runs.
     */
    public FormWindow(ElementFactory doc, org.eclipse.swt.widgets.Shell parent) {
    	new org.eclipse.swt.graphics.Point(0, 0);

    	this.printBackground = true;
        this.hasOutline = false;
        this.showBorders = false;
        // Shares the application-wide printer settings until showPrintDialog returns new ones.
        this.printerData = LocalisedUi.printer;
        this.printAll = false;
        this.showPrintSettings = false;
    	
        this.currentPage = null;

        // main form controls
        this.shell = null;
        this.parentShell = null;
        this.toolbar = null;
        this.toolbarRow = null;
        this.toolbarLayout = null;
        this.scrollArea = null;
        this.pageCanvas = null;
        this.sheetComposite = null;
        this.zoomCombo = null;
        this.pageBar = null;
        this.previousButton = null;
        this.nextButton = null;
        this.pageField = null;
        this.pageLabel = null;
        this.firstButton = null;
        this.lastButton = null;
        this.horizontalBar = null;
        this.verticalBar = null;

        // Form mode is only the starting value; open calls preparePrintLayout, which switches to
        // print preview (3).
        this.viewMode = 2;
        this.buttonSize = 32;
        this.zoomLevels = new String[] {"200%", "150%", "120%", "100%", "75%", "50%", "25%"};

        // view parameters
        this.pageNumber = 1;
        this.pageWidth = 10;
        this.pageHeight = 10;
        this.zoom = 1;
        // Cleared here and then set from doc at the end of the constructor.
        this.document = null;

        this.dpiX = 1;

        this.dpiY = 1;

        // print preview variables

        this.currentSheet = 1;
        this.sheetCount = 1;
        this.pagesPerSheet = 1;
        this.fitMode = 'w';
        this.offscreenImage = null;
        this.imageWidth = 0;
        this.imageHeight = 0;

        this.pageLayouts = new ArrayList();
        this.missingFonts = new Properties();

        this.document = doc;
        this.parentShell = parent;
        
    }

    /**
     * A null element falls back to the page at pageNumber; setZoom then re-lays out and repaints
     * that page.
     */
    private void displayObject(TreeNode element) { // re-display a dialog element
    	try {
    		this.currentPage = element;
    		if (this.currentPage == null) {
    			this.currentPage = this.document.getElement(this.pageNumber);
    		}
    		
    		this.setZoom(this.zoom);
    		
    	} catch (Exception err) {
    		LocalisedUi.showError(err, shell, "FormWindow#displayObject#obj");
    	}
    }

    /**
     * Clamps newSheet into 1..max, where max is sheetCount in preview and the document's element
     * count otherwise; with sheetCount 4, a request for 7 becomes 4 and 0 becomes 1, and if max is
     * 0 the upper clamp runs last and leaves 0.
     */
    public final void showSheet(int newSheet) {
    	try {
    		if (newSheet <= 0) {
    			newSheet = 1;
    		}
    		int maxSheet = (this.viewMode == 3) ? this.sheetCount : this.document.getElementCount();
    		if (newSheet > maxSheet) {
    			newSheet = maxSheet;
    		}
    		
    		// In preview only the counter and the page bar texts change here; the repaint comes
    		// from refreshSheet below.
    		if (this.viewMode == 3) {
    			this.currentSheet = newSheet;
    			this.pageField.setText(String.valueOf(this.currentSheet));

    			this.pageLabel.setText("z " + String.valueOf(this.sheetCount));
    		} else {
    			// In the form modes the page element is fetched again only when the number
    			// changes, or when no page is held yet.
    			if (this.pageNumber != newSheet) {
	                this.pageNumber = newSheet;
	                this.currentPage = this.document.getElement(this.pageNumber);
    			}
	            if (this.currentPage == null) {
	            	this.currentPage = this.document.getElement(this.pageNumber);
	            }
	            this.displayObject(this.currentPage);
    		}

            // Runs for both branches, so outside preview the page is laid out once through
            // displayObject and again here.
            this.refreshSheet();
    	} catch (Exception err) {
    		LocalisedUi.showError(err, shell, "FormWindow#displaySheet");
    	}
    }

    /**
     * Order matters: orientation is applied before the Printer is created, the printable size is
     * measured before pagination, and pagesPerSheet must be known before sheetCount is scaled and
     * currentSheet is clamped.
     */
    private void preparePrintLayout() {
    	try {
    		// prepare printing layout and show the print preview sheet

    		this.viewMode = 3; // print preview

    		this.scrollArea.setBackground(org.eclipse.swt.widgets.Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));

    		// set column widths of the page list
    		int[] colwid = new int[] {this.pageBar.getSize().x, -1};
    		// The first list column is made as wide as the page bar.
    		this.sheetComposite.setColumnWidths(colwid);

    		/* assign orientation property of form value
    		    0 any
    		    1 portrait
    		    2 landscape
    		*/
    		int i = 0;
    		// A missing entry leaves 0, the "any" orientation, so neither orientation helper is
    		// called.
    		try {
    			i = this.document.document.findEntry("print orientation").intValue;
    		} catch (Exception err) {
    		}
    		if (i == 1) {
    			PrintDialogEx.applyPortrait(this.printerData);
    		}
    		if (i == 2) {
    			PrintDialogEx.applyLandscape(this.printerData);
    		}

    		// measure printable area in millimetres
    		org.eclipse.swt.printing.Printer printer = new org.eclipse.swt.printing.Printer(this.printerData);
    		org.eclipse.swt.graphics.Point dpi = printer.getDPI();
    		org.eclipse.swt.graphics.Rectangle area = printer.getClientArea();
    		// DPI divided by 25.4 gives dots per millimetre; at 600 dpi that is about 23.62, so a
    		// client width of 4960 dots rounds to a 210 mm page width.
    		double printDPIx = dpi.x / 25.4;
    		double printDPIy = dpi.y / 25.4;
    		this.pageWidth = (Math.round(area.width / printDPIx));
    		this.pageHeight = (Math.round(area.height / printDPIy));

    		// printer name with spaces replaced, used as suffix of the centering preference key

    		int j;
    		// Every space in the upper-cased printer name becomes an underscore, so a name "office
    		// laser" yields the preference key CENTER_OFFICE_LASER.
    		String printerName = printer.getPrinterData().name.toUpperCase();
    		String replacement = "_";
    		String target = " ";

    		while ((j = printerName.indexOf(target)) >= 0) {
    			printerName = printerName.substring(0, j) + replacement + printerName.substring(j + target.length());
    		}

    		// The name has already been read, so the Printer is released before pagination starts.
    		printer.dispose();

    		boolean centerOnly = false;
    		try {
    			// Only a stored "1" (any case) turns centring on; a missing key returns null, the
    			// resulting exception is swallowed and centerOnly stays false.
    			centerOnly = AppConfig.settings.getString("CENTER_".concat(printerName), null).equalsIgnoreCase("1");
    		} catch (Exception err) {
    		}

    		// create list of pages and get count of sheets for pagination
    		this.sheetCount = PageLayout.paginate(this.pageCanvas.getDisplay(), this.pageLayouts, this.document, this.pageWidth, this.pageHeight, -1, -1, -1, -1, centerOnly, this.missingFonts);

    		// Column width is the first layout's rightEdge minus marginLeft, falling back to the
    		// whole page width when the list is empty.
    		double columnWidth = this.pageWidth;
    		double paginateWidth = 1;
    		this.pagesPerSheet = 1;
    		try {
    			columnWidth = ((PageLayout) this.pageLayouts.get(0)).rightEdge - ((PageLayout) this.pageLayouts.get(0)).marginLeft;
    		} catch (Exception err) {
    		}
    		try {
    			paginateWidth = ((PageLayout) this.pageLayouts.get(0)).contentWidth;
    		} catch (Exception err) {
    		}
    		// Counts how many column-wide strips the content needs: content 450 with column 200
    		// goes 450 to 250 to 50, giving pagesPerSheet 3.
    		while (paginateWidth > columnWidth) {
    			paginateWidth -= columnWidth;
    			this.pagesPerSheet++;
    		}

    		// Two paginated pages split into three strips give six sheets.
    		this.sheetCount *= this.pagesPerSheet;

    		// With sheetCount 0 the first check sets currentSheet to 0 and the second one lifts it
    		// back to 1.
    		if (this.currentSheet > this.sheetCount) {
    			this.currentSheet = this.sheetCount;
    		}
    		if (this.currentSheet <= 0) {
    			this.currentSheet = 1;
    		}

    		// show current sheet and update page label
    		this.refreshSheet();

    		this.pageField.setText(String.valueOf(this.currentSheet));

    		this.pageLabel.setText("z " + String.valueOf(this.sheetCount));

    		// Redraws each page-bar child so the new texts and button states show at once.
    		for (i = 0; i < this.pageBar.getChildren().length; i++) {
    			// repaint the page bar controls
    			this.pageBar.getChildren()[i].redraw();
    		}
    	} catch (Exception err) {
    		LocalisedUi.showError(err, shell, "FormWindow#preparePrintLayout");
    	}
    }

    /**
     * True only when the element has a "data source" entry with a non-empty string; a missing
     * entry or a null value throws, and the exception is caught and turned into false.
     */
    public static boolean hasDataSource(TreeNode elem) {
        try {
            if (elem.findEntry("data source").stringValue.length() <= 0) {
                return false;
            }
            return true;
        } catch (Exception err) {
            return false;
        }
    }

    /**
     * An input control is one whose "visible" is not 2, whose "enabled" is exactly 1 and whose
     * class is Text field, Combo box or Check box, compared without case; any missing entry makes
     * the answer false.
     */
    private static boolean isInputControl(TreeNode elem) {
        try {
            if (elem.findEntry("visible").intValue == 2) {
                return false;
            }
            if (elem.findEntry("enabled").intValue != 1) {
                return false;
            }
            if (elem.findEntry("class")
              .stringValue.equalsIgnoreCase("Text field")) {
                return true;
            }
            if (elem.findEntry("class")
              .stringValue.equalsIgnoreCase("Combo box")) {
                return true;
            }
            if (!elem.findEntry("class")
              .stringValue.equalsIgnoreCase("Check box")) {
                return false;
            }
            return true;
        } catch (Exception err) {
            return false;
        }
    }

    /**
     * Copies, for each child with a data source, the "text" of the child in firstObj whose "name"
     * matches; for normal pages (type 1) the dirty flag stops repeated copying, while other page
     * types clear it first so they copy again on every call. The return value is always false.
     */
    private boolean linkTextFields(TreeNode currentObj, TreeNode firstObj) {
        try {
            int pageType = 1;
            try {
                pageType = Setting.getIntValueOr(currentObj.findEntry("type"), 1);
            } catch (Exception err) {
            }
            int childIndex = 0;
            while (childIndex < currentObj.children.size()) {
                TreeNode currentElem = (TreeNode) currentObj.children.get(childIndex);
                if (hasDataSource(currentElem)) {
                    String dataSourceName = currentElem.findEntry("data source").stringValue;
                    if (dataSourceName == null) {
                        dataSourceName = "";
                    }
                    if (pageType != 1) {
                        currentElem.dirty = false;
                    }
                    // Copying needs a clean element and a non-empty name; with a null firstObj
                    // nothing is copied but the element is still marked dirty, and a failed lookup
                    // stores the exception message in braces as the data.
                    if ((!currentElem.dirty) && (!dataSourceName.isEmpty())) {
                        try {
                            if (firstObj != null) {
                                for (int i2 = 0; i2 < firstObj.children.size(); i2++) {
                                    TreeNode refObj = (TreeNode) firstObj.children.get(i2);
                                    if (refObj.findEntry("name").stringValue.equals(dataSourceName)) {
                                    	currentElem.data = refObj.findEntry("text").stringValue;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception err) {
                        	currentElem.data = "{" + err.getMessage() + "}";
                        }
                        currentElem.dirty = true;
                    }
                    // This special data source gets a page-number text from the page's index and
                    // sheetCount, so index 2 with sheetCount 5 ends in "2/5".
                    if (dataSourceName.equals("Stranka_PAGE/PAGES()")) {
                    	currentElem.data = "Str\u00e1nka " + currentObj.index + "/" + this.sheetCount;
                    }
                    try {
                    	// Writes the data back into the element's "text" entry; null data throws,
                    	// and the exception is ignored.
                    	currentElem.findEntry("text").stringValue = currentElem.data.toString();
                    } catch (Exception err) {
                    }
                }
                childIndex++;
            }
        } catch (Exception exc) {
        }
        return false;
    }

    /**
     * Fills a Win32 PRINTDLG from printerData, shows the dialog modally, and on confirmation
     * rebuilds a PrinterData from the returned DEVNAMES and DEVMODE blocks; it then checks the
     * document's fixed orientation, repaginates and returns true, while a cancelled dialog returns
     * false.
     */
    public final boolean showPrintDialog() {
        PrintDialogEx printDialogEx = new PrintDialogEx(this.shell, SWT.APPLICATION_MODAL);
        printDialogEx.printSetup = true;
        org.eclipse.swt.printing.PrinterData data = this.printerData;
        if (data != null) {
            // Without a stored DEVMODE, the current one is fetched by printer name so the dialog
            // opens with that printer's settings.
            if (data.devMode == null) {
                data.devMode = PrintDialogEx.GetDevMode(data.name, OS.IsUnicode);
            }
            printDialogEx.printToFile = data.printToFile;
            printDialogEx.scope = data.scope;
            printDialogEx.startPage = data.startPage;
            printDialogEx.endPage = data.endPage;
        }
        int hMem;
        PRINTDLG lppd = new PRINTDLG();
        lppd.lStructSize = PRINTDLG.sizeof;
        org.eclipse.swt.widgets.Control parent = printDialogEx.getParent();
        if (parent != null) {
            lppd.hwndOwner = parent.handle;
        }
        lppd.nMinPage = (short) 1;
        // Cast to short, -1 is the bit pattern 0xFFFF, which the dialog's unsigned WORD field
        // reads as 65535.
        lppd.nMaxPage = (short) -1;
        // Page numbers are clamped to 1..65535 before the cast; 65535 is stored as the signed
        // short -1 and masked back to 65535 when read after the dialog.
        lppd.nFromPage = (short) Math.min(65535, Math.max(1, printDialogEx.startPage));
        lppd.nToPage = (short) Math.min(65535, Math.max(1, printDialogEx.endPage));
        lppd.nCopies = (short) 1;
        // printSetup was set true just above, so the flags start from PrintDialogEx.defaultFlags.
        lppd.Flags = printDialogEx.printSetup ? PrintDialogEx.defaultFlags : OS.PD_USEDEVMODECOPIESANDCOLLATE;
        if (printDialogEx.printToFile) {
            lppd.Flags |= OS.PD_PRINTTOFILE;
        }
        // The scope mapping here is mirrored on read-back: scope 1 is sent and read as PD_PAGENUMS,
        // scope 2 as PD_SELECTION.
        switch (printDialogEx.scope) {
            case 1:
                lppd.Flags |= OS.PD_PAGENUMS;
                break;
            case 2:
                lppd.Flags |= OS.PD_SELECTION;
                break;
            default:
                break;
        }
        if (!(data == null || data.devMode == null)) {
            // The DEVMODE bytes are copied into zero-initialised global memory that the dialog can
            // read and replace; the handle in lppd is freed after the dialog.
            lppd.hDevMode = OS.GlobalAlloc(OS.GMEM_ZEROINIT, data.devMode.length);
            OS.MoveMemory(lppd.hDevMode, data.devMode, data.devMode.length);
        }
        org.eclipse.swt.widgets.Display display = parent.getDisplay();
        org.eclipse.swt.widgets.Shell[] modalDialogShells = display.getShells();
        // Other enabled shells except the parent are disabled while the dialog runs; slots for
        // shells left alone are nulled so that only the ones disabled here are enabled again
        // afterwards.
        if ((printDialogEx.getStyle() & (SWT.APPLICATION_MODAL | SWT.SYSTEM_MODAL)) != 0) {
            for (int i = 0; i < modalDialogShells.length; i++) {
                if (modalDialogShells[i].isEnabled() && modalDialogShells[i] != parent) {
                    modalDialogShells[i].setEnabled(false);
                } else {
                    modalDialogShells[i] = null;
                }
            }
        }
        org.eclipse.swt.printing.PrinterData printerData = null;
        // Blocks until the dialog closes and returns false on cancel or error.
        boolean success = OS.PrintDlg(lppd);
        if ((printDialogEx.getStyle() & (SWT.APPLICATION_MODAL | SWT.SYSTEM_MODAL)) != 0) {
            for (int i = 0; i < modalDialogShells.length; i++) {
                if (!(modalDialogShells[i] == null || modalDialogShells[i].isDisposed())) {
                    modalDialogShells[i].setEnabled(true);
                }
            }
        }
        if (success) {
            hMem = lppd.hDevNames;
            // The block size is rounded down to whole characters, so 203 bytes with 2-byte TCHARs
            // gives 202.
            int size = (OS.GlobalSize(hMem) / TCHAR.sizeof) * TCHAR.sizeof;
            int ptr = OS.GlobalLock(hMem);
            short[] offsets = new short[4];
            // A DEVNAMES block begins with four 16-bit character offsets (8 bytes): the driver,
            // device and output names, then a flags word that is not read here.
            OS.MoveMemory(offsets, ptr, 8);
            TCHAR buffer = new TCHAR(0, size);
            OS.MoveMemory(buffer, ptr, size);
            OS.GlobalUnlock(hMem);
            int start = offsets[0];
            int index = 0;
            // Each name is scanned up to its terminating zero, bounded by the copied size, so a
            // missing terminator cannot read past the buffer.
            while (start + index < size && buffer.tcharAt(start + index) != 0) {
                index++;
            }
            String driver = buffer.toString(start, index);
            start = offsets[1];
            index = 0;
            while (start + index < size && buffer.tcharAt(start + index) != 0) {
                index++;
            }
            String name = buffer.toString(start, index);
            start = offsets[2];
            index = 0;
            while (start + index < size && buffer.tcharAt(start + index) != 0) {
                index++;
            }
            String output = buffer.toString(start, index);
            printerData = new org.eclipse.swt.printing.PrinterData(driver, name);
            if ((lppd.Flags & OS.PD_PAGENUMS) != 0) {
                printerData.scope = 1;
                // Masking with 65535 turns the signed short back into an unsigned page number.
                printerData.startPage = lppd.nFromPage & 65535;
                printerData.endPage = lppd.nToPage & 65535;
            } else if ((lppd.Flags & OS.PD_SELECTION) != 0) {
                printerData.scope = 2;
            }
            printerData.printToFile = (lppd.Flags & OS.PD_PRINTTOFILE) != 0;
            if (printerData.printToFile) {
                // The output name is kept only when PD_PRINTTOFILE is set, which also sets printToFile.
                printerData.fileName = output;
            }
            printerData.copyCount = lppd.nCopies;
            printerData.collate = (lppd.Flags & OS.PD_COLLATE) != 0;
            // The whole DEVMODE block is copied into a byte array, so the settings survive the
            // freeing of the global memory below.
            hMem = lppd.hDevMode;
            size = OS.GlobalSize(hMem);
            ptr = OS.GlobalLock(hMem);
            printerData.devMode = new byte[size];
            OS.MoveMemory(printerData.devMode, ptr, size);
            OS.GlobalUnlock(hMem);
            // Mirrors the result onto the local dialog object.
            printDialogEx.endPage = printerData.endPage;
            printDialogEx.printToFile = printerData.printToFile;
            printDialogEx.scope = printerData.scope;
            printDialogEx.startPage = printerData.startPage;
        }
        // Both global blocks are freed on every outcome, including a cancelled dialog.
        if (lppd.hDevMode != 0) OS.GlobalFree(lppd.hDevMode);
        if (lppd.hDevNames != 0) OS.GlobalFree(lppd.hDevNames);
        // Only a confirmed dialog reaches this, and the new settings are kept even if the
        // orientation check below warns.
        if (printerData != null) {
            this.printerData = printerData;

            // check document orientation if fixed

            try {
                int i = 0;
                try {
                    // get print orientation entry

                    i = this.document.document.findEntry("print orientation").intValue;
                } catch (Exception err) {
                }
                // A document fixed to portrait (1) or landscape (2) raises a warning when the
                // chosen orientation differs; preparePrintLayout below then applies the document's
                // own orientation to the new settings anyway.
                if ((i == 1) && (!PrintDialogEx.isPortrait(this.printerData))) {
                    throw new Exception(
                      "Orientaci tisku tohoto dokumentu nelze zm\u011bnit,\ndokument m\u00e1 p\u0159edeps\u00e1nu orientaci na v\u00fd\u0161ku.");
                }
                if ((i == 2) && (PrintDialogEx.isPortrait(this.printerData))) {
                    throw new Exception(
                      "Orientaci tisku tohoto dokumentu nelze zm\u011bnit,\ndokument m\u00e1 p\u0159edeps\u00e1nu orientaci na \u0161\u00ed\u0159ku.");
                }
            } catch (Exception err) {
	            // show warning dialog
            	org.eclipse.swt.widgets.MessageBox dlg = new org.eclipse.swt.widgets.MessageBox(this.shell, SWT.ICON_WARNING | SWT.OK | SWT.APPLICATION_MODAL);
	            dlg.setText("Zm\u011bna orientace tisku");
	            dlg.setMessage(err.getMessage());

	            dlg.open();
            }
            // Repaginates with the new printer's page size before reporting success.
            this.preparePrintLayout();
            return true;
        }
        return false;
    }
    	
    /**
     * When showPrintSettings is on, the dialog runs first and cancelling it aborts printing;
     * otherwise the job uses the current printerData as it is.
     */
    public final void printDocument() { // print the document
    	if (this.showPrintSettings) {
    		if (!this.showPrintDialog()) { // ask for printer settings
    			return;
    		}
    	}
                
        // run the print job
        PrintProgress dlg = new PrintProgress(this.shell, this.document);
        dlg.printBackground = this.printBackground;
        dlg.printHeader = false;
        dlg.printLines = this.showBorders;
        dlg.fitToPage = false;
        dlg.printerData = this.printerData;
        // the page range and copies chosen in the print dialog
        if (this.printerData != null) {
            // A page-range selection (scope 1) becomes rangeMode 2 with the chosen first and last
            // page; other scopes leave the print job's own range defaults.
            if (this.printerData.scope == 1) {
                dlg.rangeMode = 2;
                dlg.fromPage = this.printerData.startPage;
                dlg.toPage = this.printerData.endPage;
            }
            dlg.copies = this.printerData.copyCount;
        }

        dlg.runPrintJob();
	}

    /**
     * Zoom is the client width minus 61 pixels divided by the page width in pixels; a 900-pixel
     * area, 3.78 px/mm and a 210 mm page give 839 / 793.7, about 1.057, shown as 105%.
     */
    public final void fitWidth() {
    	double printableWidth;

    	try {
    		this.fitMode = 'w'; // fit to width

    		printableWidth = this.scrollArea.getClientArea().width - 60 - 1.0;
    		this.setZoom(printableWidth / (this.dpiX * this.pageWidth));

    		if (this.viewMode == 3) { // this is only for print preview
    			this.pageCanvas.setCursor(FormWindow.cursorFitWidth);
    			this.scrollArea.setCursor(FormWindow.cursorFitWidth);
    		}
    	} catch (Exception err) {
    		LocalisedUi.showError(err, this.shell, "FormWindow#cmdFitWidth");
    	}
    }

    /**
     * Takes the smaller of the width and height ratios so the whole page fits; with a
     * 700-pixel-high area and a 297 mm page the height ratio 639 / 1122.5, about 0.569, wins over
     * 1.057 and the zoom becomes 56%.
     */
    public final void fitWindow() {
    	double printableWidth;
    	double printableHeight;

    	try {
    		this.fitMode = 'n'; // scale to fit in both directions

    		// calculate limits (window size in pixels for X and Y axes)
    		// and use the smaller zoom coefficient of both axes

    		printableWidth = this.scrollArea.getClientArea().width - 60 - 1.0;
    		printableHeight = this.scrollArea.getClientArea().height - 60 - 1.0;

    		// apply zoom

    		this.setZoom(Math.min(printableWidth / (this.dpiX * this.pageWidth), printableHeight / (this.dpiY * this.pageHeight)));

    		if (this.viewMode == 3) { // this is only for print preview
    			this.pageCanvas.setCursor(FormWindow.cursorFitWindow);
    			this.scrollArea.setCursor(FormWindow.cursorFitWindow);
    		}
    	} catch (Exception err) {
    		LocalisedUi.showError(err, this.shell, "FormWindow#cmdFitWindow");
    	}
    }

    /**
     * Clamps the zoom, sizes the page canvas, lays out and repaints the page, then shows any
     * pending missing-font warnings; a request of 3.0 becomes 2.0 (200%) and 0.01 becomes 0.05
     * (5%).
     */
    public final void setZoom(double newZoom) {
        try {
	        this.zoom = newZoom;
	        if (this.zoom < 0.05) {
	        	this.zoom = 0.05;
	        }
	        if (this.zoom > 2) {
	        	this.zoom = 2.00d;
	        }
	
	        // refresh combo label
	        int newPercent = (int) (100 * this.zoom);
	        // The percentage is truncated, so a zoom of 0.569 shows as 56%.
	        this.zoomCombo.setText(newPercent + "%");
	
	        // set canvas dimensions
	
	        this.pageCanvas.setSize(1 + (int) (this.zoom * this.dpiX * this.pageWidth),
	                                    1 + (int) (this.zoom * this.dpiY * this.pageHeight));
	
	        // set focus to page canvas
	        this.pageCanvas.forceFocus();
	
	        // update page canvas
	        this.layoutPages();
	        // Repaint after layoutPages so the paint listener draws the freshly filled offscreen
	        // image.
	        this.pageCanvas.redraw();
        } catch (Exception err) {
        	LocalisedUi.showError(err, this.shell, "FormWindow#SetZoom");
        }
        
        try {
        	// display info about missing fonts
        	
            java.lang.Object[] keys = this.missingFonts.keySet().toArray();

            // The value is blanked before the dialog opens, so each missing font is reported only
            // once even if setZoom runs again while the dialog is up.
            for (int i = 0; i < keys.length; i++) {
                if (this.missingFonts.getProperty((String) keys[i]).length() > 0) {
                	// show warning dialog
                	org.eclipse.swt.widgets.MessageBox dlg = new org.eclipse.swt.widgets.MessageBox(this.shell, SWT.ICON_WARNING | SWT.OK | SWT.APPLICATION_MODAL);
                    dlg.setText("Chyba");
                    dlg.setMessage(keys[i] + " font not found.");
                    this.missingFonts.setProperty((String) keys[i], "");

                    dlg.open();
                }
            }
        } catch (Exception err) {
        	LocalisedUi.showError(err, this.shell, "FormWindow#SetZoom");
        }
	}

    /**
     * Links data-source text fields between pages for the current sheet, then paints either the
     * print-preview sheet or the single current page into offscreenImage; the GC is disposed on
     * both the normal and the failure path.
     */
    private void layoutPages() {
        org.eclipse.swt.graphics.GC graphics = null;
        try {
            TreeNode firstPage;
            TreeNode lastPage;
            TreeNode pageObj;

            // find the first and the last normal page of the current sheet

            firstPage = null;
            lastPage = null;

            // These loops use pageNumber as their counter, so after them it no longer holds the
            // value it had on entry until it is put back below.
            int shownPage = this.pageNumber;
            // Among normal pages (type 1) whose index equals currentSheet, records the first and
            // the last one for the linked pages below.
            for (this.pageNumber = 1; this.pageNumber <= this.document
              .getElementCount(); this.pageNumber++) {
                pageObj = this.document.getElement(this.pageNumber);
                if (Setting.getIntValueOr(pageObj.findEntry("type"), 1) == 1 &&
                  pageObj.index == this.currentSheet) {
                    if (firstPage == null) {
                        firstPage = pageObj;
                    }
                    lastPage = pageObj;
                }
            }

            // Pages of type 0 copy their data from the first normal page of the sheet and type 2
            // from the last one, both taking currentSheet as their index; any other type is linked
            // to nothing, which only updates its dirty flags.
            for (this.pageNumber = 1; this.pageNumber <= this.document
              .getElementCount(); this.pageNumber++) {
                pageObj = this.document.getElement(this.pageNumber);

                switch (Setting.getIntValueOr(pageObj.findEntry("type"), 1)) {
                    case 0: // linked to the first page

                        // replace order index by current number
                        pageObj.index = this.currentSheet;
                        // link text fields (insert data)
                        this.linkTextFields(pageObj, firstPage);

                        break;
                    case 2: // linked to the last page

                        // replace order index by current number
                        pageObj.index = this.currentSheet;
                        // link text fields (insert data)
                        this.linkTextFields(pageObj, lastPage);
                        break;
                    default:
                        this.linkTextFields(pageObj, null);
                        break;
                }

            }
            // Restores the page that was shown before the counting loops.
            this.pageNumber = shownPage;

            // clear the offscreen buffer

            // dispose if current is smaller than required
            org.eclipse.swt.graphics.Rectangle area = this.pageCanvas.getClientArea();
            // The buffer is recreated only when the canvas outgrows it in either dimension; a
            // smaller canvas keeps using the larger buffer.
            if (this.offscreenImage != null &&
              (area.width > this.imageWidth ||
              area.height > this.imageHeight)) {
                this.offscreenImage.dispose();
                this.offscreenImage = null;
            }
            // create new scratch buffer if needed
            if (this.offscreenImage == null) {
                this.offscreenImage = new org.eclipse.swt.graphics.Image(org.eclipse.swt
                  .widgets.Display.getCurrent(), area.width, area.height);
                this.imageWidth = area.width;
                this.imageHeight = area.height;
            }

            // get graphics context for offscreen buffer

            graphics = new org.eclipse.swt.graphics.GC(this.offscreenImage);

            // In preview the scale is canvas pixels per page millimetre, which equals about zoom *
            // dpi because setZoom sized the canvas from those values.
            if (this.viewMode == 3) {
                graphics.setBackground(org.eclipse.swt.widgets.Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
                graphics.fillRectangle(0, 0, area.width, area.height);

                // scale from millimetres to canvas pixels

                double pktX = area.width / this.pageWidth;
                double pktY = area.height / this.pageHeight;

                double sx = 0; //displacement
                double columnWidth = this.pageWidth;

                // calculate x displacement

                int delta = 0;
                // Integer division, so six sheets with three strips per page give two sheets per
                // strip.
                int sheetsPerStrip = this.sheetCount / this.pagesPerSheet;

                try {
                    columnWidth = ((PageLayout) this.pageLayouts
                      .get(0)).rightEdge - ((PageLayout) this.pageLayouts.get(0)).marginLeft;
                } catch (Exception err) {
                }

                // Picks the strip that holds currentSheet: sheetsPerStrip pages per strip, and each strip
                // moves the drawing origin left by one column. With sheetCount 6 and 3 strips, sheetsPerStrip
                // is 2; sheet 5 stops at delta 4 with sx two columns, and it is drawn as local
                // sheet 1.
                while ((sheetsPerStrip > 0) && !(delta + sheetsPerStrip >= this.currentSheet)) {
                    delta += sheetsPerStrip;
                    sx += columnWidth;
                }

                double py = 0;

                int mleft = 0;
                int mright = area.width;
                int msheet;

                // Paints the layouts whose index plus delta equals currentSheet, shifted left by
                // sx, and stops at the first layout beyond it; the margins come from the last
                // layout painted.
                for (msheet = 0; msheet < this.pageLayouts.size(); msheet++) {
                    PageLayout layout = (PageLayout) this.pageLayouts.get(msheet);

                    if (delta + layout.index == this.currentSheet) {
                    	// compose page for the sheet
                    	layout.graphics = null;
                    	// The layout's own graphics reference is cleared before it paints onto the
                    	// offscreen GC.
                    	layout.paint(graphics, sx, py, pktX, pktY, false);

                    	// set page margins
                        try {
                            mleft = (int) (layout.marginLeft * pktX);
                        } catch (Exception err) {
                        }

                        try {
                            mright = (int) (layout.rightEdge * pktX);
                        } catch (Exception err) {
                        }

                    }
                    if (delta + layout.index > this.currentSheet) {
                    	break;
                    }
                }

                // compose preview background over the margins

                graphics.setBackground(org.eclipse.swt.widgets.Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
                // White fills cover everything left of the left margin and right of the right
                // edge, hiding what the shifted paint put outside the current column.
                graphics.fillRectangle(0, 0, mleft, area.height);
                graphics.fillRectangle(1 + mright, 0, (area.width - mright), area.height);
            } else {
                // Outside preview the page at pageNumber is painted alone, taking its width from
                // the document root and its height from the page itself, each defaulting to 1.
                pageObj = this.document.getElement(this.pageNumber);
                pageObj.width = 1;
                try {
                    pageObj.width = this.document.document.findEntry("width").doubleValue;
                } catch (Exception err) {
                }
                pageObj.height = 1;
                try {
                    pageObj.height = pageObj.findEntry("height").doubleValue;
                } catch (Exception err) {
                }

                // compose selected page to the scratch buffer

                PageLayout sheet = new PageLayout(null, pageObj, 0, 0, 0, pageObj.height, 0, 0, 0, 0);

                // Shares missingFonts so fonts missing during painting are collected for setZoom's
                // warnings.
                sheet.properties = this.missingFonts;

                // process all elements after normalizing their dimensions

                for (int i = 0; i < pageObj.children.size(); i++) {
                    TreeNode elem = (TreeNode) pageObj.children.get(i);

                    // set default properties
                    elem.y = 0;
                    elem.x = 0;
                    elem.height = 1;
                    elem.width = 1;
                    elem.shown = true;

                    int visibility = 0;

                    try {
                        visibility = elem.findEntry("visible").intValue;
                    } catch (Exception err) {
                    }

                    // filter hidden objects, only in the form layout
                    if ((visibility == 2) && (this.viewMode == 2)) {
                        elem.shown = false;
                    }

                    // get real measurements
                    try {
                        elem.x = elem.findEntry("left").doubleValue;
                    } catch (Exception err) {
                    }
                    try {
                        elem.y = elem.findEntry("top").doubleValue;
                    } catch (Exception err) {
                    }
                    try {
                        elem.width = elem.findEntry("width").doubleValue;
                    } catch (Exception err) {
                    }
                    try {
                        elem.height = elem.findEntry("height").doubleValue;
                    } catch (Exception err) {
                    }

                    // Input controls are marked only in form mode, with their border colour read
                    // from the document root and 0xff passed as the fallback to
                    // Setting.getIntValueOr.
                    elem.marked = (this.viewMode == 2) && isInputControl(elem);

                    // border color of input controls
                    if (elem.marked) {
                        elem.markColor = Setting.getIntValueOr(
                          this.document.document.findEntry("enter border color"), 0xff);
                    }
                }

                // Design mode highlights the selected element unless it is a page directly under
                // the root.
                if (this.viewMode == 1) {
                    if (this.currentPage.parent != this.document.document) {
                    	sheet.currentElement = this.currentPage;
                    }
                }
                // Paints at the origin using zoom times pixels per millimetre as the scale for
                // each axis.
                sheet.paint(graphics, 0, 0, this.zoom * this.dpiX, this.zoom * this.dpiY, false);

                // Clears the page references once painting is done.
                sheet.element = null;
                sheet.currentElement = null;

            }
            graphics.dispose();

        } catch (Exception err) {
            // A failure anywhere in layout or painting is silent, but the GC is still released.
            if (graphics != null) graphics.dispose();
        }
    }



    /**
     * Recomputes pixels per millimetre from the display DPI (96 dpi gives about 3.78), repaints
     * through setZoom, and enables the navigation buttons only where a move is possible; with one
     * sheet all four are disabled.
     */
    private void refreshSheet() { // prepare and show current sheet
        try {
            // get current DPI values for this screen

            this.dpiX = this.pageCanvas.getDisplay().getDPI().x / 25.4d;
            this.dpiY = this.pageCanvas.getDisplay().getDPI().y / 25.4d;

            // refresh sheet

            this.setZoom(this.zoom);

            // disable move to first/previous buttons when current page in pagination is first

            this.firstButton.setEnabled(this.currentSheet > 1);
            this.previousButton.setEnabled(this.currentSheet > 1);

            // disable move to last/next buttons when current page in pagination is last

            this.nextButton.setEnabled(this.currentSheet < this.sheetCount);
            this.lastButton.setEnabled(this.currentSheet < this.sheetCount);
        } catch (Exception err) {
        	LocalisedUi.showError(err, this.shell, "FormWindow#RefreshSheet");
        }
    }

	public final void open() {

        // Without a document, or a document that has no content, the window is never created.
        if (this.document == null) {
            return;
        }
        if (!this.document.hasDocument()) {
            return;
        }

    	try {
	    	// create main form items on-the-fly
	    	
	        this.shell = new org.eclipse.swt.widgets.Shell(this.parentShell, SWT.SHELL_TRIM | SWT.APPLICATION_MODAL);
	        this.shell.setBackground(org.eclipse.swt.widgets.Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
	        this.shell.setText("N\u00e1hled tisku");
	        // Stores this instance on the shell under the key "FormWindow".
	        this.shell.setData("FormWindow", this);
	        this.shell.setImage(PaletteIcon.getImage());
	        this.shell.addDisposeListener(new DisposeHandler(this));
	        this.shell.setLayout(new org.eclipse.swt.layout.FormLayout());
	        this.shell.addControlListener(new MaximizedStateSaver(this));
	
	        // page list at the bottom
	        this.sheetComposite = new ListPopup(this.shell, SWT.NONE);
	        org.eclipse.swt.layout.FormData formData = new org.eclipse.swt.layout.FormData();
	        formData.left = new org.eclipse.swt.layout.FormAttachment(0);
	        formData.right = new org.eclipse.swt.layout.FormAttachment(100);
	        formData.bottom = new org.eclipse.swt.layout.FormAttachment(100);
	        // The page list is one measureCharWidth unit high and stretches across the bottom of
	        // the shell.
	        formData.height = LocalisedUi.measureCharWidth();
	        this.sheetComposite.setLayoutData(formData);
	
	        // toolbar
	        this.toolbar = new org.eclipse.swt.widgets.CoolBar(this.shell, SWT.NONE);
	        this.toolbarRow = new org.eclipse.swt.widgets.Composite(this.toolbar, SWT.NONE);
	
	        // Close button; its selection and key handling are provided by separate listener
	        // classes that hold this instance.
	        org.eclipse.swt.widgets.Button pb = new org.eclipse.swt.widgets.Button(this.toolbarRow, SWT.NO_FOCUS);
	        pb.setBounds(5, 5, 80, this.buttonSize - 10);
	        pb.setImage(CheckIcon.getIcon());
	        pb.addDisposeListener(new ControlDisposeListener(this));
	        pb.setText("Zav\u0159\u00edt");
	        pb.addSelectionListener(new CloseButtonListener(this));
	        pb.addKeyListener(new CloseButtonKeyForwarder(this));
	
	        // The print-settings button exists only when showPrintSettings is set at open time;
	        // the buttons after it keep their fixed positions either way.
	        if (this.showPrintSettings) {
	            pb = new org.eclipse.swt.widgets.Button(this.toolbarRow, SWT.NO_FOCUS);
	            pb.setBounds(100, 5, this.buttonSize - 10, this.buttonSize - 10);
	            pb.setImage(PaintbrushIcon.getImage());
	            pb.setToolTipText("nastaven\u00ed tisku");
	            pb.addSelectionListener(new PrintSettingsListener(this));
	            pb.addKeyListener(new PrintSettingsButtonKeyForwarder(this));
	        }
	
	        // With buttonSize 32 the print, fit-window and fit-width buttons sit at x 124, 158 and
	        // 182, and the zoom combo at 206.
	        pb = new org.eclipse.swt.widgets.Button(this.toolbarRow, SWT.NO_FOCUS);
	        pb.setBounds(100 + this.buttonSize - 8, 5, this.buttonSize - 10, this.buttonSize - 10);
	        pb.setImage(ClockIcon.getIcon());
	        pb.setToolTipText("tisk");
	        pb.addSelectionListener(new PrintButtonListener(this));
	        pb.addKeyListener(new PrintButtonKeyForwarder(this));
	
	        pb = new org.eclipse.swt.widgets.Button(this.toolbarRow, SWT.NO_FOCUS);
	        pb.setBounds(110 + 2 * (this.buttonSize - 8), 5, this.buttonSize - 10, this.buttonSize - 10);
	        pb.setImage(WindowIcon.getIcon());
	        pb.setToolTipText("zv\u011bt\u0161en\u00ed do okna");
	        pb.addSelectionListener(new FitWindowListener(this));
	        pb.addKeyListener(new FitWindowButtonKeyForwarder(this));
	
	        pb = new org.eclipse.swt.widgets.Button(this.toolbarRow, SWT.NO_FOCUS);
	        pb.setBounds(110 + 3 * (this.buttonSize - 8), 5, this.buttonSize - 10, this.buttonSize - 10);
	        pb.setImage(FrameIcon.getIcon());
	        pb.setToolTipText("zv\u011bt\u0161en\u00ed na \u0161\u00ed\u0159ku okna");
	        pb.addSelectionListener(new FitWidthListener(this));
	        pb.addKeyListener(new FitWidthButtonKeyForwarder(this));
	
	        this.zoomCombo = new org.eclipse.swt.widgets.Combo(this.toolbarRow, SWT.CENTER | SWT.NO_FOCUS);
	        this.zoomCombo.setSize(LocalisedUi.scaleByCharWidth(60), 200);
	        // Centres the combo vertically within a row buttonSize pixels high.
	        this.zoomCombo.setLocation(110 + 4 * (this.buttonSize - 8), 1 + (this.buttonSize - this.zoomCombo.getSize().y) / 2);
	        this.zoomCombo.setToolTipText("zv\u011bt\u0161en\u00ed");
	        this.zoomCombo.setItems(this.zoomLevels);
	        this.zoomCombo.setText("100%");
	        this.zoomCombo.setVisibleItemCount(10);
	        this.zoomCombo.addSelectionListener(new FocusRestoreListener(this));
	        this.zoomCombo.addFocusListener(new ZoomTextListener(this));
	        this.zoomCombo.addKeyListener(new ZoomComboKeyForwarder(this));
	
	        // page selection panel
	        org.eclipse.swt.graphics.Rectangle bounds = this.sheetComposite.getItemBounds(0);
	        bounds.height = LocalisedUi.measureCharWidth();
	        bounds.x = bounds.y = bounds.height / 10;
	        bounds.height = bounds.height - (2 * bounds.y - 1);
	
	        this.pageBar = new org.eclipse.swt.widgets.Composite(this.sheetComposite, SWT.NO_FOCUS);
	        // The bar is wide enough for the label, the four buttons and the two-unit-wide page
	        // field (six bar heights) plus the total label.
	        this.pageBar.setBounds(bounds.x, bounds.y, LocalisedUi.scaleByCharWidth(112) + 6 * bounds.height, bounds.height);
	
	        org.eclipse.swt.widgets.Label label = new org.eclipse.swt.widgets.Label(this.pageBar, SWT.NONE);
	        label.setText("Str\u00e1nka:");
	        label.setBounds(2, 2, LocalisedUi.scaleByCharWidth(47), bounds.height);
	        this.pageLabel = new org.eclipse.swt.widgets.Label(this.pageBar, SWT.NONE);
	        this.pageLabel.setBounds(LocalisedUi.scaleByCharWidth(55) + 6 * bounds.height, 2, LocalisedUi.scaleByCharWidth(57), bounds.height);
	
	        this.firstButton = new org.eclipse.swt.widgets.Button(this.pageBar, SWT.NONE);
	        this.firstButton.setBounds(LocalisedUi.scaleByCharWidth(50), 0, bounds.height, bounds.height);
	        org.eclipse.swt.graphics.Image image = ArcLeftIcon.getImage();
	        image.setBackground(this.firstButton.getBackground());
	        this.firstButton.setImage(image);
	        this.firstButton.setToolTipText("prvn\u00ed str\u00e1nka");
	        this.firstButton.addSelectionListener(new FirstSheetListener(this));
	        this.firstButton.addKeyListener(new FirstButtonKeyForwarder(this));
	        this.previousButton = new org.eclipse.swt.widgets.Button(this.pageBar, SWT.NONE);
	        this.previousButton.setBounds(LocalisedUi.scaleByCharWidth(50) + bounds.height, 0, bounds.height, bounds.height);
	        image = BracketLeftIcon.getImage();
	        image.setBackground(this.previousButton.getBackground());
	        this.previousButton.setImage(image);
	        this.previousButton.setToolTipText("p\u0159edchoz\u00ed str\u00e1nka");
	        this.previousButton.addSelectionListener(new PreviousSheetListener(this));
	        this.previousButton.addKeyListener(new PreviousButtonKeyForwarder(this));
	        this.nextButton = new org.eclipse.swt.widgets.Button(this.pageBar, SWT.NONE);
	        this.nextButton.setBounds(LocalisedUi.scaleByCharWidth(50) + 4 * bounds.height, 0, bounds.height, bounds.height);
	        image = BracketRightIcon.getImage();
	        image.setBackground(this.nextButton.getBackground());
	        this.nextButton.setImage(image);
	        this.nextButton.setToolTipText("dal\u0161\u00ed str\u00e1nka");
	        this.nextButton.addSelectionListener(new NextSheetListener(this));
	        this.nextButton.addKeyListener(new NextButtonKeyForwarder(this));
	        this.lastButton = new org.eclipse.swt.widgets.Button(this.pageBar, SWT.NONE);
	        this.lastButton.setBounds(LocalisedUi.scaleByCharWidth(50) + 5 * bounds.height, 0, bounds.height, bounds.height);
	        image = ArcRightIcon.getImage();
	        // The last button's image takes its background colour from the first button.
	        image.setBackground(this.firstButton.getBackground());
	        this.lastButton.setImage(image);
	        this.lastButton.setToolTipText("posledn\u00ed str\u00e1nka");
	        this.lastButton.addSelectionListener(new LastSheetListener(this));
	        this.lastButton.addKeyListener(new LastButtonKeyForwarder(this));
	        this.pageField = new org.eclipse.swt.widgets.Text(this.pageBar, SWT.CENTER | SWT.BORDER);
	        this.pageField.setBounds(LocalisedUi.scaleByCharWidth(50) + 2 * bounds.height, 0, 2 * bounds.height, bounds.height);
	        this.pageField.setToolTipText("str\u00e1nka");
	        // Six characters are enough for any sheet number the bar displays.
	        this.pageField.setTextLimit(6);
	        this.pageField.addFocusListener(new ValueReaderHandler(this));
	        this.pageField.addVerifyListener(new TextVerifyListener(this));
	        this.pageField.addSelectionListener(new PageFieldEnterListener(this));
	        this.pageField.addKeyListener(new PageFieldKeyForwarder(this));
	
	        // The toolbar row is packed before the cool item is sized to 200 by buttonSize.
	        org.eclipse.swt.widgets.CoolItem ci = new org.eclipse.swt.widgets.CoolItem(this.toolbar, SWT.DROP_DOWN);
	        ci.setControl(this.toolbarRow);
	        this.toolbarRow.pack();
	        ci.setSize(200, this.buttonSize);
	
	        // toolbar panel layout
	        this.toolbarLayout = new org.eclipse.swt.layout.FormData();
	        this.toolbarLayout.left = new org.eclipse.swt.layout.FormAttachment(0);
	        this.toolbarLayout.right = new org.eclipse.swt.layout.FormAttachment(100);
	        this.toolbarLayout.top = new org.eclipse.swt.layout.FormAttachment(0);
	        this.toolbar.setLayoutData(this.toolbarLayout);
	        this.toolbar.addListener(SWT.Resize, new PreviewBarResizeListener(this));
	
	        // dialog body (scrolled panel)
	
	        this.scrollArea = new org.eclipse.swt.widgets.Canvas(this.shell, SWT.NO_REDRAW_RESIZE | SWT.NO_BACKGROUND | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
	        formData = new org.eclipse.swt.layout.FormData();
	        formData.left = new org.eclipse.swt.layout.FormAttachment(0);
	        formData.right = new org.eclipse.swt.layout.FormAttachment(100);
	        formData.top = new org.eclipse.swt.layout.FormAttachment(this.toolbar);
	        formData.bottom = new org.eclipse.swt.layout.FormAttachment(this.sheetComposite);
	        this.scrollArea.setLayoutData(formData);
	
	        this.pageCanvas = new org.eclipse.swt.widgets.Composite(this.scrollArea, SWT.NO_BACKGROUND);
	        // fitWidth and fitWindow subtract 60 pixels plus one from the client area, which
	        // leaves this 30-pixel offset free on both sides.
	        this.pageCanvas.setLocation(30, 30);
	        this.pageCanvas.addListener(SWT.Resize, new PageResizeNotifier(this));
	        this.pageCanvas.addKeyListener(new SheetEventForwarder(this));
	        this.pageCanvas.addPaintListener(new SheetPaintListener(this));
	        this.pageCanvas.addMouseListener(new PageClickListener(this));
	
	        this.horizontalBar = this.scrollArea.getHorizontalBar();
	        // Ten-pixel arrow steps and 200-pixel page steps for both scroll bars.
	        this.horizontalBar.setIncrement(10);
	        this.horizontalBar.setPageIncrement(200);
	        this.horizontalBar.addListener(SWT.Selection, new HorizontalScrollListener(this));
	
	        this.verticalBar = this.scrollArea.getVerticalBar();
	        this.verticalBar.setIncrement(10);
	        this.verticalBar.setPageIncrement(200);
	        this.verticalBar.addListener(SWT.Selection, new VerticalScrollListener(this));
	
	        this.scrollArea.addListener(SWT.Resize, new CanvasResizeListener(this));
	        this.scrollArea.addMouseListener(new ScrollAreaClickListener(this));
	        this.scrollArea.addPaintListener(new CanvasPaintListener(this));
	
	        try {
	            LocalisedUi.showWaitCursor();
	
	            String maximized = AppConfig.settings.getString("FormMaximized", null);
	
	            // Restores the maximised state only when the stored preference is exactly "1".
	            if (maximized != null && maximized.compareTo("1") == 0) {
	            	this.shell.setMaximized(true);
	            }
	
	            // show shell
	
	        	this.preparePrintLayout(); // prepare preview content
	
	            // The layout is prepared before the shell opens, but fitWindow needs the real
	            // client area of the open shell, so the body stays hidden until the zoom has been
	            // fitted.
	            this.scrollArea.setVisible(false);
	            this.shell.open();
	
	            this.fitWindow(); // scale to window
	
	            this.scrollArea.setVisible(true);
	
	        } finally {
	            // The wait cursor is removed even when building or laying out the window fails.
	            LocalisedUi.hideWaitCursor();
	        }
	        
	        // event loop until the shell is disposed
		    while (!this.shell.isDisposed()) {
		    	// An exception during dispatch counts as dispatched, so the loop carries on
		    	// without sleeping; it sleeps only when no event was waiting.
		    	boolean dispatched = true;
		    	org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getDefault();
		    	try {
		    		dispatched = display.readAndDispatch();
		    	} catch (Exception err) {
		    		dispatched = true;
		    	}
		        if (!dispatched) {
		        	try {
		        		display.sleep();
		        	} catch (Exception err) {
		        	}
		        }
		    }
    	} catch (Exception err) {
    		LocalisedUi.showError(err, this.shell, "FormWindow#open");
    	}

    	// dispose memory
    	this.shell.dispose();
	    
    	// Clearing the document makes a later open call return at once.
    	this.document = null; // no longer needed pointer
    	
        System.gc();
    }

    /**
     * Keys act only in print preview: Escape closes, Ctrl+P prints, Ctrl with keypad plus or minus
     * doubles or halves the zoom within setZoom's limits (1.5 doubled is capped at 2), and Page Up
     * or Page Down moves one sheet when one exists in that direction.
     */
    void previewKeyHandler(org.eclipse.swt.events.KeyEvent event) {
        try {
            if (this.viewMode != 3) {
                return;
            }
            // Escape closes the preview
            if (event.stateMask == 0 && event.keyCode == SWT.ESC) {
                this.shell.close();
            }
            // Ctrl+P prints
            if (event.keyCode == 'p' && event.stateMask == SWT.CTRL) {
                this.printDocument();
            }
            // Ctrl with keypad plus / minus changes the zoom
            if (event.keyCode == SWT.KEYPAD_ADD && event.stateMask == SWT.CTRL) {
                this.setZoom(this.zoom * 2.0);
            }
            if (event.keyCode == SWT.KEYPAD_SUBTRACT && event.stateMask == SWT.CTRL) {
                this.setZoom(this.zoom / 2.0);
            }
            // Page Up / Page Down move between sheets
            if (event.stateMask == 0 && event.keyCode == SWT.PAGE_UP && this.currentSheet > 1) {
                this.showSheet(this.currentSheet - 1);
            }
            if (event.stateMask == 0 && event.keyCode == SWT.PAGE_DOWN && this.currentSheet < this.sheetCount) {
                this.showSheet(this.currentSheet + 1);
            }
        } catch (Exception err) {
            LocalisedUi.showError(err, this.shell, "FormWindow#PreviewKeyHandler");
        }
    }

}
