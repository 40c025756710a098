package cz.jalrofen.formwindow;

import static org.junit.jupiter.api.Assertions.*;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.dialog.Setting;
import cz.jalrofen.model.ElementFactory;
import cz.jalrofen.model.TreeNode;
import cz.jalrofen.text.Strings;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The print preview as the report builders open it, driven on screen under Xvfb. */
class FormWindowTest {

	static Display display;
	static Shell parent;
	Throwable failure;

	@BeforeAll
	static void start() throws Exception {
		display = Display.getDefault();
		parent = new Shell(display);
		// settings as the start makes them before any window opens, the test's own in a temporary home
		System.setProperty("user.home", java.nio.file.Files.createTempDirectory("fwtest").toString());
		AppConfig.settings = new cz.jalrofen.config.AppConfig("fwtest");
	}

	/** A document of three 150 mm body sheets and a footer with the page counter. */
	static ElementFactory document() {
		ElementFactory doc = new ElementFactory();
		doc.title = "test";
		doc.document = new TreeNode();
		ElementFactory.setStringValue(doc.document, "class", "Form");
		ElementFactory.setDoubleValue(doc.document, "width", 160.0);
		ElementFactory.setDoubleValue(doc.document, "margin left", 15.0);
		ElementFactory.setDoubleValue(doc.document, "margin top", 15.0);
		ElementFactory.setDoubleValue(doc.document, "margin right", 15.0);
		ElementFactory.setDoubleValue(doc.document, "margin bottom", 7.0);
		ElementFactory.setIntValue(doc.document, "print orientation", 1);
		for (int i = 1; i <= 3; i++) {
			TreeNode sheet = doc.createSheet(doc.getElementCount() + 1);
			sheet.findEntry("height").doubleValue = 150.0;
			TreeNode label = ElementFactory.addChildElement(sheet, 0, doc.createLabel());
			label.findEntry("text").stringValue = "Oddíl " + i;
		}
		TreeNode footer = doc.createSheet(doc.getElementCount() + 1);
		footer.findEntry("type").intValue = 2;
		footer.findEntry("height").doubleValue = 10.0;
		TreeNode counter = ElementFactory.addChildElement(footer, 0, doc.createLabel());
		ElementFactory.setStringValue(counter, "data source", "Stranka_PAGE/PAGES()");
		return doc;
	}

	/** Opens the preview as ReportBuilder does and runs the checks while its event loop spins. */
	FormWindow openPreview(ElementFactory doc, java.util.function.Consumer<FormWindow> checks) throws Throwable {
		FormWindow preview = new FormWindow(doc, parent);
		preview.showPrintSettings = true;
		preview.showBorders = true;
		failure = null;
		Runnable[] run = new Runnable[1];
		run[0] = () -> {
			// open() is done once it has fitted the page and shown the scroll area
			if (preview.scrollArea == null || !preview.scrollArea.getVisible()) { display.timerExec(100, run[0]); return; }
			try {
				checks.accept(preview);
			} catch (Throwable t) {
				failure = t;
			} finally {
				if (!preview.shell.isDisposed()) preview.shell.close();
			}
		};
		display.timerExec(100, run[0]);
		preview.open();
		if (failure != null) throw failure;
		return preview;
	}

	static Control find(Composite root, String tooltip) {
		for (Control c : root.getChildren()) {
			if (tooltip.equals(c.getToolTipText())) return c;
			if (c instanceof Composite) {
				Control found = find((Composite) c, tooltip);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void fire(Control c, int type) {
		Event e = new Event();
		e.widget = c;
		c.notifyListeners(type, e);
		while (display.readAndDispatch()) { }
	}

	@Test
	void previewBrowsesZoomsAndClosesOnEscape() throws Throwable {
		openPreview(document(), p -> {
			assertEquals("Náhled tisku", p.shell.getText());
			assertTrue(p.sheetCount >= 2, "pages: " + p.sheetCount);
			assertEquals(1, p.currentSheet);
			fire(find(p.shell, "další stránka"), SWT.Selection);
			assertEquals(2, p.currentSheet);
			assertEquals("2", p.pageField.getText());
			fire(find(p.shell, "poslední stránka"), SWT.Selection);
			assertEquals(p.sheetCount, p.currentSheet);
			assertFalse(find(p.shell, "další stránka").getEnabled());
			fire(find(p.shell, "předchozí stránka"), SWT.Selection);
			assertEquals(p.sheetCount - 1, p.currentSheet);
			fire(find(p.shell, "první stránka"), SWT.Selection);
			assertEquals(1, p.currentSheet);
			// page field: Enter moves to the typed page; text that is no number keeps the page
			p.pageField.setText("2");
			fire(p.pageField, SWT.DefaultSelection);
			assertEquals(2, p.currentSheet);
			p.pageField.setText("x");
			fire(p.pageField, SWT.DefaultSelection);
			assertEquals(2, p.currentSheet);
			// zoom combo: "50%" gives half size; unreadable text keeps the zoom
			p.zoomCombo.setText("50%");
			fire(p.zoomCombo, SWT.FocusOut);
			assertEquals(0.5, p.zoom, 0.001);
			p.zoomCombo.setText("abc");
			fire(p.zoomCombo, SWT.FocusOut);
			assertEquals(0.5, p.zoom, 0.001);
			fire(find(p.shell, "zvětšení na šířku okna"), SWT.Selection);
			assertEquals('w', p.fitMode);
			double widthZoom = p.zoom;
			fire(find(p.shell, "zvětšení do okna"), SWT.Selection);
			assertEquals('n', p.fitMode);
			assertTrue(p.zoom < widthZoom);
			// Esc on the page closes the preview
			Event esc = new Event();
			esc.keyCode = SWT.ESC;
			p.pageCanvas.notifyListeners(SWT.KeyDown, esc);
			assertTrue(p.shell.isDisposed());
		});
	}

	/** Presses Enter in the focused window (a message box once it is up) every half second until done. */
	static void pressEnterUntil(boolean[] done) {
		display.timerExec(500, () -> {
			if (done[0]) return;
			for (int type : new int[] {SWT.KeyDown, SWT.KeyUp}) {
				Event e = new Event();
				e.type = type;
				e.keyCode = SWT.CR;
				e.character = SWT.CR;
				display.post(e);
			}
			pressEnterUntil(done);
		});
	}

	/** The stand-in print dialog answers with GTK's default file of the "Print to File" printer. */
	static final File PDF = new File(System.getProperty("user.dir"), "output.pdf");

	/** Renders the printed PDF with pdftoppm and returns its pages (PNG files). */
	static File[] pdfPages() throws Exception {
		File dir = java.nio.file.Files.createTempDirectory("fwpdf").toFile();
		new ProcessBuilder("pdftoppm", "-r", "30", "-gray", PDF.getPath(), dir + "/p").inheritIO().start().waitFor();
		File[] pages = dir.listFiles();
		java.util.Arrays.sort(pages);
		return pages;
	}

	/** Leftmost dark column of a rendered page, -1 when the page is blank. */
	static int leftmostInk(File page) {
		ImageData data = new ImageData(page.getPath());
		for (int x = 0; x < data.width; x++)
			for (int y = 0; y < data.height; y++) if (data.palette.getRGB(data.getPixel(x, y)).red < 128) return x;
		return -1;
	}

	/** Presses Storno in the progress window as soon as it shows. */
	static void stornoWhenShown() {
		display.timerExec(5, () -> {
			for (Shell s : display.getShells()) {
				if (!s.isDisposed() && "Čekejte prosím ...".equals(s.getText())) {
					for (Control c : s.getChildren()) if (c instanceof Button) fire(c, SWT.Selection);
					return;
				}
			}
			stornoWhenShown();
		});
	}

	@Test
	void printWritesPdfThroughPrintToFileAndStornoCancels() throws Throwable {
		PDF.delete();
		openPreview(document(), p -> {
			// Storno: the job is cancelled and no file is written
			stornoWhenShown();
			fire(find(p.shell, "tisk"), SWT.Selection);
			assertFalse(PDF.exists());
			fire(find(p.shell, "tisk"), SWT.Selection);
			try {
				File[] pages = pdfPages();
				assertEquals(p.sheetCount, pages.length);
				for (File page : pages) assertTrue(leftmostInk(page) >= 0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		PDF.delete();
	}

	@Test
	void printPassesRangeToJobAppliesCalibrationAndReportsRangeError() throws Throwable {
		// the range the print dialog is opened with comes back from it and reaches the job
		LocalisedUi.printer.scope = 1;
		LocalisedUi.printer.startPage = LocalisedUi.printer.endPage = 2;
		String dx = "printer." + Strings.toIdentifier("Print to File_P").toLowerCase() + ".dx";
		int[] ink = new int[2];
		try {
			openPreview(document(), p -> {
				for (int i = 0; i < 2; i++) {
					// then with a calibration of this printer in portrait: 20 mm to the right
					AppConfig.settings.setString(dx, i == 0 ? null : "20");
					PDF.delete();
					fire(find(p.shell, "tisk"), SWT.Selection);
					try {
						File[] pages = pdfPages();
						assertEquals(1, pages.length);
						ink[i] = leftmostInk(pages[0]);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
			assertEquals(20 / 25.4 * 30, ink[1] - ink[0], 2);
			// a range beyond the last page: the job reports it (on the UI thread) and prints nothing
			LocalisedUi.printer.startPage = LocalisedUi.printer.endPage = 9;
			PDF.delete();
			openPreview(document(), p -> {
				boolean[] done = {false};
				pressEnterUntil(done);
				fire(find(p.shell, "tisk"), SWT.Selection);
				done[0] = true;
				assertFalse(PDF.exists());
			});
		} finally {
			AppConfig.settings.setString(dx, null);
			AppConfig.settings.save();
			LocalisedUi.printer.scope = 0;
			LocalisedUi.printer.startPage = LocalisedUi.printer.endPage = 1;
			PDF.delete();
		}
	}

	@Test
	void printerSettingsAnswerThroughStandInAndRepaginate() throws Throwable {
		ElementFactory doc = document();
		openPreview(doc, p -> {
			assertTrue(p.pageCanvas.getSize().x < p.pageCanvas.getSize().y);
			int portraitSheets = p.sheetCount;
			// the document now asks for landscape: the dialog answers with the portrait the code
			// passed in, so the preview warns and then re-paginates in landscape
			doc.document.findEntry("print orientation").intValue = 2;
			boolean[] done = {false};
			pressEnterUntil(done);
			fire(find(p.shell, "nastavení tisku"), SWT.Selection);
			done[0] = true;
			assertTrue(p.pageCanvas.getSize().x > p.pageCanvas.getSize().y);
			assertTrue(p.sheetCount > portraitSheets, portraitSheets + " -> " + p.sheetCount);
		});
	}

	@Test
	void settingPairsKeepTheirOrderAndVisibleIsStored() {
		Setting s = new Setting("image location", 0);
		s.setSetting("FILENAME", "");
		s.setSetting("LOCALIZE", "1");
		s.setSetting("FILENAME", "logo.png");
		assertEquals("`LOCALIZE=1`FILENAME=logo.png", s.settings);
		s.setVisible(true);
		assertEquals("`LOCALIZE=1`FILENAME=logo.png`VISIBLE=1", s.settings);
	}

	@Test
	void paintLeavesTheEventGcToTheToolkit() throws Throwable {
		openPreview(document(), p -> {
			// the graphics context of a paint event belongs to the toolkit: the preview's paint
			// listeners draw with it and leave it usable for the listeners after them
			for (Control c : new Control[] {p.scrollArea, p.pageCanvas}) {
				Event e = new Event();
				e.gc = new org.eclipse.swt.graphics.GC(c);
				e.width = c.getSize().x;
				e.height = c.getSize().y;
				c.notifyListeners(SWT.Paint, e);
				assertFalse(e.gc.isDisposed(), c.toString());
				e.gc.dispose();
			}
		});
	}

	@Test
	void relayoutKeepsThePageNumberAndEndsWithoutSheets() throws Throwable {
		openPreview(document(), p -> {
			// the page that page design and form view draw stays the chosen one
			p.pageNumber = 2;
			p.setZoom(p.zoom);
			assertEquals(2, p.pageNumber);
			// a pagination that gave no sheet still lays out (and shows page 1)
			p.sheetCount = 0;
			p.setZoom(p.zoom);
			assertEquals(1, p.currentSheet);
		});
	}

	/** Text of one page of the printed PDF. */
	static String pdfText(int page) throws Exception {
		Process p = new ProcessBuilder("pdftotext", "-f", "" + page, "-l", "" + page, PDF.getPath(), "-").start();
		String text = new String(p.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		p.waitFor();
		return text;
	}

	@Test
	void printShowsBackgroundsAndFillsHeaderOnEveryColumnSheet() throws Throwable {
		// two 100 mm sheets of a 400 mm wide document: each prints as several column sheets
		ElementFactory doc = document();
		doc.document.children.clear();
		doc.document.findEntry("width").doubleValue = 400.0;
		TreeNode header = doc.createSheet(1);
		header.findEntry("type").intValue = 0;
		header.findEntry("height").doubleValue = 10.0;
		TreeNode linked = ElementFactory.addChildElement(header, 0, doc.createLabel());
		ElementFactory.setStringValue(linked, "data source", "nazev");
		linked.findEntry("left").doubleValue = 200.0;   // on the second column
		String[] names = {"ALFA", "BETA"};
		for (int i = 0; i < 2; i++) {
			TreeNode sheet = doc.createSheet(doc.getElementCount() + 1);
			sheet.findEntry("height").doubleValue = 100.0;
			sheet.findEntry("new page").intValue = 1;
			sheet.findEntry("background color").intValue = i == 0 ? 0x000000 : 0xffffff;
			TreeNode label = ElementFactory.addChildElement(sheet, 0, doc.createLabel());
			label.findEntry("name").stringValue = "nazev";
			label.findEntry("text").stringValue = names[i];
		}
		PDF.delete();
		try {
			openPreview(doc, p -> {
				fire(find(p.shell, "tisk"), SWT.Selection);
				try {
					File[] pages = pdfPages();
					assertEquals(p.sheetCount, pages.length);
					// the black background of the first sheet is printed
					ImageData first = new ImageData(pages[0].getPath());
					assertTrue(first.palette.getRGB(first.getPixel(first.width / 2, first.height / 4)).red < 128);
					// sheet 3 is the first sheet's second column: its header reads the first sheet
					assertTrue(pdfText(3).contains("ALFA"), pdfText(3));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} finally {
			PDF.delete();
		}
	}
}
