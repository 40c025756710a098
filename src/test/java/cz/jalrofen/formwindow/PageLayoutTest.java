package cz.jalrofen.formwindow;

import static org.junit.jupiter.api.Assertions.*;

import cz.jalrofen.model.ElementFactory;
import cz.jalrofen.model.TreeNode;

import java.time.Duration;
import java.util.ArrayList;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/** Pagination rules of PageLayout.paginate. */
class PageLayoutTest {

	static TreeNode sheet(ElementFactory doc, int type, double height) {
		TreeNode sheet = doc.createSheet(doc.getElementCount() + 1);
		sheet.findEntry("type").intValue = type;
		sheet.findEntry("height").doubleValue = height;
		return sheet;
	}

	@Test
	void paginateBreaksKeepsTogetherSplitsAndAddsHeaderFooterPerPage() {
		ElementFactory doc = new ElementFactory();
		doc.document = new TreeNode();
		ElementFactory.setDoubleValue(doc.document, "width", 160.0);
		sheet(doc, 0, 10.0);
		TreeNode a = sheet(doc, 1, 50.0);
		sheet(doc, 1, 50.0).findEntry("new page").intValue = 1;
		sheet(doc, 1, 40.0).findEntry("keep together").intValue = 1;
		TreeNode d = sheet(doc, 1, 100.0);
		sheet(doc, 2, 10.0);
		a.findEntry("new page").intValue = 1;   // ignored on an empty page

		// page 200 x 100 mm without margins: 80 mm body between a 10 mm header and footer.
		// A on page 1; B new page → 2; C does not fit after B → 3; D splits: 40 mm on 3, the rest from 40 mm on 4
		ArrayList sections = new ArrayList();
		Display display = Display.getDefault();
		assertEquals(4, PageLayout.paginate(display, sections, doc, 200, 100, 0, 0, 0, 0, false, null));
		int headers = 0, footers = 0;
		ArrayList<String> slices = new ArrayList<String>();
		for (Object o : sections) {
			PageLayout s = (PageLayout) o;
			int type = s.element.findEntry("type").intValue;
			if (type == 0) headers++;
			if (type == 2) footers++;
			if (s.element == d) slices.add(s.index + "@" + s.sliceTop);
		}
		assertEquals(4, headers);
		assertEquals(4, footers);
		assertEquals(java.util.Arrays.asList("3@0.0", "4@40.0"), slices);

		// printing portrait on a page wider than the document centres it: (200 - 160) / 2
		PageLayout.paginate(display, sections, doc, 200, 100, 0, 0, 0, 0, true, null);
		assertEquals(20.0, ((PageLayout) sections.get(0)).marginLeft, 0.001);
	}

	/** Height a stretching and shrinking label needs for its text, as paginate measures it. */
	static double neededHeight(String text) {
		ElementFactory doc = new ElementFactory();
		doc.document = new TreeNode();
		TreeNode label = ElementFactory.addChildElement(sheet(doc, 1, 50.0), 0, doc.createLabel());
		label.findEntry("text").stringValue = text;
		label.findEntry("shrink").intValue = 1;
		label.findEntry("stretch").intValue = 1;
		PageLayout.paginate(Display.getDefault(), new ArrayList(), doc, 200, 100, 0, 0, 0, 0, false, null);
		return label.height;
	}

	@Test
	void markupBodyAfterHeadIsKept() {
		// the head's content is skipped up to its closing tag, the body text after it stays
		double plain = neededHeight("<html>první<br>druhý<br>třetí");
		assertEquals(plain, neededHeight("<html><head>titulek</head>první<br>druhý<br>třetí"), 0.001);
	}

	@Test
	void paginateEndsWhenHeaderAndFooterFillThePage() {
		ElementFactory doc = new ElementFactory();
		doc.document = new TreeNode();
		sheet(doc, 0, 60.0);
		sheet(doc, 1, 50.0);
		sheet(doc, 2, 50.0);
		// a 100 mm page: header and footer leave no body height, the body still goes on page 1
		assertEquals(1, (int) assertTimeoutPreemptively(Duration.ofSeconds(20),
				() -> PageLayout.paginate(Display.getDefault(), new ArrayList(), doc, 200, 100, 0, 0, 0, 0, false, null)));
	}

	@Test
	void tiledImageTooSmallToSeeEndsThePaint() {
		ElementFactory doc = new ElementFactory();
		doc.document = new TreeNode();
		TreeNode sheet = sheet(doc, 1, 50.0);
		sheet.width = 100.0;
		sheet.height = 50.0;
		cz.jalrofen.dialog.Setting.setHandle(sheet.findEntry("image"), new ImageData(4, 4, 24, new PaletteData(0xff0000, 0xff00, 0xff)));
		sheet.findEntry("image location").intValue = 1;   // tile
		sheet.findEntry("image zoom").doubleValue = 0.001;  // the fitted tile truncates to 0 pixels
		Image canvas = new Image(Display.getDefault(), 120, 60);
		GC gc = new GC(canvas);
		PageLayout section = new PageLayout(null, sheet, 1, 0, 0, 50, 0, 0, 0, 0);
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> section.paint(gc, 0, 0, 1, 1, false));
		gc.dispose();
		canvas.dispose();
	}
}
