/*
 * Builds and edits a document model of TreeNode elements whose properties are Setting entries
 * looked up by name. The static set helpers add a new Setting when the name is missing and
 * otherwise update the existing one, adjusting its type code; doubles are also capped by a MAXVAL
 * value kept in the setting's text. Factory methods assemble sheets, labels, lines, rectangles,
 * pictures and text fields with default properties, and most instance factories read the default
 * colour and font from the root node held in the document field. Sheets are inserted under that
 * root at a 1-based position, while the other elements are returned detached until addChildElement
 * links them to a parent. Both insertion paths end in ensureUniqueName, which turns the element's
 * name into an identifier that no sibling shares.
 */
package cz.jalrofen.model;

import cz.jalrofen.dialog.Setting;
import cz.jalrofen.text.Strings;

import java.io.File;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.FontData;

/**
 * An instance works on one document root; the static members work on any node, so property edits
 * and createPicture need no instance.
 */
public final class ElementFactory {
	/**
	 * Root of the open document, or null when none is open. Its children are the top-level
	 * elements that getElementCount and getElement expose, and its "default color" and "default
	 * font" entries feed the defaults of new elements.
	 */
	public TreeNode document = null;
	public String title;

	/**
	 * Returns the bare file name without ".fe" only when the path names an existing regular file
	 * ending in ".fe", so an existing "/docs/report.fe" gives "report". Any other input, including
	 * a path to a missing file, comes back unchanged.
	 */
	public static String stripExtension(String name) {
		try {
			File file = new File(name);
			if ((!file.isFile()) || (!name.endsWith(".fe")))
				return name;
			String value = file.getName();
			// getName drops the directory part, so only the last path segment is trimmed, by the
			// three characters of ".fe".
			if (value.endsWith(".fe"))
				value = value.substring(0, value.length() - 3);
			return value;
		} catch (Exception e) {
			// Any exception, such as a null name failing in the File constructor, returns the
			// input as it was.
			return name;
		}
	}

	public final boolean hasDocument() {
		return document != null;
	}

	/**
	 * Positions are 1-based, so index 1 reads children.get(0). This needs a loaded document and an
	 * index from 1 to getElementCount().
	 */
	public final TreeNode getElement(int index) {
		return (TreeNode) document.children.get(index - 1);
	}

	/**
	 * With no document the count is 0, so a loop from 1 to the count never calls getElement.
	 */
	public final int getElementCount() {
		return document == null ? 0 : document.children.size();
	}

	/**
	 * Creates the entry from the int when the name is missing; otherwise it overwrites intValue
	 * and may retype the entry.
	 */
	public static void setIntValue(TreeNode node, String id, int value) {
		Setting setting;
		if ((setting = node.findEntry(id)) == null) {
			node.putEntry(id, new Setting(id, value));
		} else {
			setting.intValue = value;
			// Entries already typed 6 (the combo-box entries given COMBOTEXTS below) or 5 (the
			// colour entries) keep their type, so updating a choice or a colour does not turn it
			// into a plain integer; any other entry becomes type 3.
			if (setting.type != 6)
				if (setting.type != 5)
					setting.type = 3;
		}
	}

	/**
	 * A new entry stores the value as given. Only an update of an existing entry goes through the
	 * MAXVAL cap and may be retyped.
	 */
	public static void setDoubleValue(TreeNode node, String id, double value) {
		Setting setting;
		if ((setting = node.findEntry(id)) == null) {
			node.putEntry(id, new Setting(id, value));
		} else {
			// the value is capped by the optional MAXVAL entry of the setting
			String key = "MAXVAL";
			String result = "";
			int index;
			// The settings text is searched for a backtick, MAXVAL and "=", and the value runs to
			// the next backtick. With "`MAXVAL=2`..." the result is "2", so a later update of 5.0
			// is stored as 2.0.
			if ((setting.settings != null)
					&& ((index = setting.settings.indexOf("`" + key + "=")) >= 0)) {
				result = setting.settings.substring(index + ("`" + key + "=").length());
				if ((index = result.indexOf("`")) > 0)
					result = result.substring(0, index);
			}
			if (result.length() > 0) {
				// If the text after "=" does not parse as a double, this large default stays, so
				// in practice no cap applies.
				double cap = 9999999999.0d;
				try {
					cap = Double.parseDouble(result);
				} catch (Exception e) {
				}
				if (value > cap)
					value = cap;
			}
			setting.doubleValue = value;
			// Entries typed 7 (the positions, sizes and widths the factories mark) stay 7; any
			// other entry becomes type 4.
			if (setting.type != 7)
				setting.type = 4;
		}
	}

	/**
	 * A missing entry is created from the date; an existing entry only has its type code set to 1.
	 */
	public static void setDateValue(TreeNode node, String id, Date value) {
		Setting entry;
		if ((entry = node.findEntry(id)) == null) {
			node.putEntry(id, new Setting(id, value));
		} else {
			entry.type = 1;
		}
	}

	/**
	 * Creates the entry from the string when the name is missing. An update stores the value and
	 * sets type 2, and an update of "name" also runs the value through ensureUniqueName.
	 */
	public static void setStringValue(TreeNode node, String id, String value) {
		Setting entry;
		if ((entry = node.findEntry(id)) == null) {
			node.putEntry(id, new Setting(id, value));
		} else {
			entry.stringValue = value;
			entry.type = 2;
			if (id.compareTo("name") == 0) {
				// ensureUniqueName ends by writing the name entry in every path, so this
				// placeholder never stays; the value passed on is the caller's string.
				entry.stringValue = "_Z99";
				ensureUniqueName(node, value);
			}
		}
	}

	/**
	 * Creates the entry with an int value of 0 when it is missing, then marks it type 8, clears
	 * its handle and records the file name under FILENAME.
	 */
	private static void setImage(TreeNode node, String id, ImageData image,
			String filename) {
		Setting setting;
		if ((setting = node.findEntry(id)) == null) {
			setting = new Setting(id, 0);
			node.putEntry(id, setting);
		}
		setting.type = 8;
		Setting.setHandle(setting, null);
		setting.setSetting("FILENAME", filename);
	}

	/**
	 * Returns null when the node has no entry with this name; callers that read stringValue
	 * directly rely on a catch for that case.
	 */
	public static Setting getProperty(TreeNode node, String id) {
		return node.findEntry(id);
	}

	// Builds an identifier from the name (or the class name) and appends a number
	// until no sibling carries the same name.
	private static void ensureUniqueName(TreeNode node, String name) {
		// Stays empty until a candidate is found unique. If an exception ends the work early, the
		// empty string is still written to the name entry at the end.
		String value = "";
		try {
			if (name == null)
				name = "";
			try {
				// An empty name falls back to the class entry, for example "Sheet". If the node
				// has no class entry, the exception is swallowed and the name stays empty.
				if (name.length() == 0)
					name = node.findEntry("class").stringValue;
			} catch (Exception e) {
			}
			// Spaces become underscores, then each listed accented letter becomes its plain ASCII
			// letter, so "Čára 2" turns into "Cara_2". Characters not listed are kept as they are.
			name = Strings.replaceAll(name, " ", "_");
			name = Strings.replaceAll(name, "\u00e1", "a");
			name = Strings.replaceAll(name, "\u00ed", "i");
			name = Strings.replaceAll(name, "\u00e9", "e");
			name = Strings.replaceAll(name, "\u011b", "e");
			name = Strings.replaceAll(name, "\u0161", "s");
			name = Strings.replaceAll(name, "\u010d", "c");
			name = Strings.replaceAll(name, "\u00fd", "y");
			name = Strings.replaceAll(name, "\u0159", "r");
			name = Strings.replaceAll(name, "\u017e", "z");
			name = Strings.replaceAll(name, "\u00fa", "u");
			name = Strings.replaceAll(name, "\u00c1", "A");
			name = Strings.replaceAll(name, "\u010c", "C");
			name = Strings.replaceAll(name, "\u010e", "D");
			name = Strings.replaceAll(name, "\u010f", "d");
			name = Strings.replaceAll(name, "\u00c9", "E");
			name = Strings.replaceAll(name, "\u011a", "E");
			name = Strings.replaceAll(name, "\u00cd", "I");
			name = Strings.replaceAll(name, "\u0147", "N");
			name = Strings.replaceAll(name, "\u0148", "n");
			name = Strings.replaceAll(name, "\u00d3", "O");
			name = Strings.replaceAll(name, "\u00f3", "o");
			name = Strings.replaceAll(name, "\u0158", "R");
			name = Strings.replaceAll(name, "\u0160", "S");
			name = Strings.replaceAll(name, "\u0164", "T");
			name = Strings.replaceAll(name, "\u0165", "t");
			name = Strings.replaceAll(name, "\u016e", "U");
			name = Strings.replaceAll(name, "\u00da", "U");
			name = Strings.replaceAll(name, "\u016f", "u");
			name = Strings.replaceAll(name, "\u00dd", "Y");
			name = Strings.replaceAll(name, "\u017d", "Z");
			// An empty name makes charAt throw here; the outer catch leaves value empty, so the
			// element ends up with an empty name.
			char first = name.charAt(0);
			// A name whose first character is not an ASCII letter or an underscore
			// gets a leading underscore, so "2 page" becomes "_2_page". This also keeps the digit
			// stripping below from ever emptying the name: "123" becomes "_123", then "_", then
			// "_1".
			if (( 'a' > first || first > 'z') && ( 'A' > first || first > 'Z') && first != '_')
				name = "_" + name;
			// The node must already be linked to its parent, because siblings are read from
			// parent.children. With a null parent the exception is caught and the name is left
			// empty.
			TreeNode parent = node.parent;
			int number = 0;
			// Each pass tries the base name, then the base name plus 1, 2, and so on. If "Label3"
			// is taken, the first pass fails, the digits are stripped to "Label", and the next
			// pass tries "Label1".
			while (value.length() <= 0) {
				String newName = name;
				boolean unique = true;
				if (number > 0)
					newName = newName + number;
				number++;
				// The comparison is exact and case-sensitive. The node itself is skipped so its
				// own current name never blocks it, and a sibling with no name entry counts as "".
				for (int j = 0; j < parent.children.size(); j++) {
					TreeNode sibling = (TreeNode) parent.children.get(j);
					String siblingName = "";
					try {
						siblingName = getProperty(sibling, "name").stringValue;
					} catch (Exception exception) {
					}
					if ((sibling != node) && (newName.compareTo(siblingName) == 0)) {
						unique = false;
						break;
					}
				}
				if (unique)
					value = newName;

				// drop trailing digits so that the number is appended to the base name
				try {
					while (name.endsWith("0") || name.endsWith("1") || name.endsWith("2") || name.endsWith("3")
							|| name.endsWith("4") || name.endsWith("5") || name.endsWith("6") || name.endsWith("7")
							|| name.endsWith("8") || name.endsWith("9"))
						name = name.substring(0, name.length() - 1);
				} catch (Exception exception1) {
				}
			}
		} catch (Exception e) {
		}
		// The name entry must exist on the node; the factories and insertion paths always create
		// it before this is reached.
		node.findEntry("name").stringValue = value;
	}

	/**
	 * Positions are 1-based: i = 1 inserts at the front and i = 3 inserts before the current third
	 * element, while 0 or a negative i also goes to the front. An i above the count plus 1 is out
	 * of range for the list.
	 */
	private TreeNode insertElement(int i, TreeNode treenode) {
		// The parent is set and the node added before ensureUniqueName runs, because that method
		// scans the parent's children and skips the node itself.
		treenode.parent = document;
		if (i > 0)
			document.children.add(i - 1, treenode);
		else
			document.children.add(0, treenode);
		ensureUniqueName(treenode, treenode.findEntry("name").stringValue);
		return treenode;
	}

	/**
	 * Builds a sheet node with its default properties and inserts it into the document at 1-based
	 * position i, so a document must already be loaded.
	 */
	public final TreeNode createSheet(int i) {
		TreeNode treenode = new TreeNode();
		setStringValue(treenode, "class", "Sheet");
		treenode.findEntry("class").setVisible(false);
		// The empty name makes ensureUniqueName fall back to the class, so the first sheet becomes
		// "Sheet" and the next "Sheet1".
		setStringValue(treenode, "name", "");
		setImage(treenode, "image", null, "");
		setIntValue(treenode, "image location", 0);
		treenode.findEntry("image location").type = 6;
		treenode.findEntry("image location").setSetting("COMBOTEXTS", "centre;tile;stretch");
		treenode.findEntry("image location").setSetting("LOCALIZE", "1");
		setDoubleValue(treenode, "image zoom", 1D);
		setStringValue(treenode, "description", "");
		setDoubleValue(treenode, "left", 0D);
		treenode.findEntry("left").type = 7;
		setDoubleValue(treenode, "top", 0D);
		treenode.findEntry("top").type = 7;
		// A sheet carries a height but no width entry, unlike the other elements.
		setDoubleValue(treenode, "height", 297D);
		treenode.findEntry("height").type = 7;
		setIntValue(treenode, "fit width", 0);
		treenode.findEntry("fit width").type = 6;
		treenode.findEntry("fit width").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("fit width").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "shrink", 0);
		treenode.findEntry("shrink").type = 6;
		treenode.findEntry("shrink").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("shrink").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "stretch", 0);
		treenode.findEntry("stretch").type = 6;
		treenode.findEntry("stretch").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("stretch").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "keep together", 0);
		treenode.findEntry("keep together").type = 6;
		treenode.findEntry("keep together").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("keep together").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "new page", 0);
		treenode.findEntry("new page").type = 6;
		treenode.findEntry("new page").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("new page").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "background color", 16777215);
		treenode.findEntry("background color").type = 5;
		// Combo values index into COMBOTEXTS, so 1 selects "page body".
		setIntValue(treenode, "type", 1);
		treenode.findEntry("type").type = 6;
		treenode.findEntry("type").setSetting("COMBOTEXTS", "page header;page body;page footer");
		treenode.findEntry("type").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "enable center", 0);
		treenode.findEntry("enable center").type = 6;
		// The texts are in "yes;no" order here, so the default 0 means "yes", the opposite of the
		// "no;yes" entries elsewhere.
		treenode.findEntry("enable center").setSetting("COMBOTEXTS", "yes;no");
		treenode.findEntry("enable center").setSetting("LOCALIZE", "1");
		return insertElement(i, treenode);
	}

	// Appends the element at the end of the parent's children; the index is not used.
	public static TreeNode addChildElement(TreeNode parent, int index, TreeNode child) {
		child.parent = parent;
		// While the list holds fewer than 1879048191 children the position becomes size + 1, so
		// the child goes in at index size; with 4 children that is index 4.
		int position = 1879048191;
		if (1879048191 > parent.children.size())
			position = parent.children.size() + 1;

		parent.children.add(position - 1, child);
		// The child's name entry must exist; an empty name becomes its class name, made unique
		// among the new siblings.
		ensureUniqueName(child, child.findEntry("name").stringValue);
		return child;
	}

	/**
	 * Any failure, such as no document or no "default color" entry, gives 0.
	 */
	private int getDefaultColor() {
		int i = 0;
		try {
			i = document.findEntry("default color").intValue;
		} catch (Exception exception) {
		}

		return i;
	}

	private FontData[] getDefaultFonts() {
		try {
			// If the entry exists but holds no options, this returns null rather than the
			// fallback, since no exception is thrown.
			return document.findEntry("default font").options;
		} catch (Exception exception) {
		}

		// A single Arial 10-point font in normal style.
		FontData fonts[] = new FontData[1];
		fonts[0] = new FontData("Arial", 10, SWT.NORMAL);
		return fonts;
	}

	/**
	 * This index selects a font in the array from getDefaultFonts; it falls back to 0 when the
	 * document or the entry is missing.
	 */
	private int getDefaultFontIndex() {
		int i = 0;
		try {
			i = document.findEntry("default font").intValue;
		} catch (Exception exception) {
		}

		return i;
	}

	/**
	 * The label is returned without a parent and with an empty name; addChildElement is what links
	 * it and gives it a unique name.
	 */
	public final TreeNode createLabel() {
		TreeNode treenode = new TreeNode();
		setStringValue(treenode, "class", "Label");
		treenode.findEntry("class").setVisible(false);
		setStringValue(treenode, "name", "");
		setStringValue(treenode, "description", "");
		setDoubleValue(treenode, "left", 0D);
		treenode.findEntry("left").type = 7;
		setDoubleValue(treenode, "top", 0D);
		treenode.findEntry("top").type = 7;
		setDoubleValue(treenode, "height", 10D);
		treenode.findEntry("height").type = 7;
		setDoubleValue(treenode, "width", 50D);
		treenode.findEntry("width").type = 7;
		setIntValue(treenode, "keep together", 1);
		treenode.findEntry("keep together").type = 6;
		treenode.findEntry("keep together").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("keep together").setSetting("LOCALIZE", "1");
		// Background and border colour start at -1 and carry the TRANSPARENT flag.
		setIntValue(treenode, "background color", -1);
		treenode.findEntry("background color").type = 5;
		treenode.findEntry("background color").setSetting("TRANSPARENT", "1");
		setIntValue(treenode, "border color", -1);
		treenode.findEntry("border color").type = 5;
		treenode.findEntry("border color").setSetting("TRANSPARENT", "1");
		setDoubleValue(treenode, "border width", 0.2D);
		treenode.findEntry("border width").type = 7;
		// This cap only affects later setDoubleValue updates, so the border width can be edited up
		// to 2.
		treenode.findEntry("border width").setSetting("MAXVAL", "2");
		setIntValue(treenode, "border style", 0);
		treenode.findEntry("border style").type = 6;
		treenode.findEntry("border style")
				.setSetting("COMBOTEXTS", "solid line;dashs;dots;dash-dot;dash-dot-dot");
		treenode.findEntry("border style").setSetting("LOCALIZE", "1");
		setStringValue(treenode, "text", "");
		treenode.findEntry("text").setSetting("MULTILINE", "1");
		setIntValue(treenode, "text color", getDefaultColor());
		treenode.findEntry("text color").type = 5;
		// The font entry holds an index in intValue and the font list in options, so the index is
		// read from the same document entry as the list.
		setIntValue(treenode, "font", getDefaultFontIndex());
		treenode.findEntry("font").type = 9;
		treenode.findEntry("font").options = getDefaultFonts();
		// COLORNAME links the font to the "text color" entry by that entry's name, so renaming
		// either key breaks the link.
		treenode.findEntry("font").setSetting("COLORNAME", "text color");
		// EMPTYVAL records which stored number stands for an empty field: -1 here and for line
		// distance, 0 for character spacing.
		setDoubleValue(treenode, "font outline", -1D);
		treenode.findEntry("font outline").setSetting("EMPTYVAL", "-1");
		setIntValue(treenode, "text align", 0);
		treenode.findEntry("text align").type = 6;
		treenode.findEntry("text align")
				.setSetting("COMBOTEXTS", "left;centre;right;justify");
		treenode.findEntry("text align").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "vertical text align", 0);
		treenode.findEntry("vertical text align").type = 6;
		treenode
				.findEntry("vertical text align").setSetting(
						"COMBOTEXTS", "top;centre;bottom");
		treenode.findEntry("vertical text align").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "shrink", 0);
		treenode.findEntry("shrink").type = 6;
		treenode.findEntry("shrink").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("shrink").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "stretch", 0);
		treenode.findEntry("stretch").type = 6;
		treenode.findEntry("stretch").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("stretch").setSetting("LOCALIZE", "1");
		// The value 1 selects "lines" in "no;lines;words".
		setIntValue(treenode, "break", 1);
		treenode.findEntry("break").type = 6;
		treenode.findEntry("break").setSetting("COMBOTEXTS", "no;lines;words");
		treenode.findEntry("break").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "decoration", 0);
		treenode.findEntry("decoration").type = 6;
		treenode.findEntry("decoration")
				.setSetting("COMBOTEXTS", "all;single words");
		treenode.findEntry("decoration").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "fit width", 0);
		treenode.findEntry("fit width").type = 6;
		treenode.findEntry("fit width").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("fit width").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "visible", 0);
		treenode.findEntry("visible").type = 6;
		treenode.findEntry("visible")
				.setSetting("COMBOTEXTS", "always;screen only;print only");
		treenode.findEntry("visible").setSetting("LOCALIZE", "1");
		setDoubleValue(treenode, "indentation", 1D);
		treenode.findEntry("indentation").type = 7;
		setDoubleValue(treenode, "character spacing", 0D);
		treenode.findEntry("character spacing").setSetting("EMPTYVAL", "0");
		setDoubleValue(treenode, "line distance", -1D);
		treenode.findEntry("line distance").setSetting("EMPTYVAL", "-1");
		return treenode;
	}

	/**
	 * Builds a detached line node; its colour defaults to the document's default colour.
	 */
	public final TreeNode createLine() {
		TreeNode treenode = new TreeNode();
		setStringValue(treenode, "class", "Line");
		treenode.findEntry("class").setVisible(false);
		setStringValue(treenode, "name", "");
		setStringValue(treenode, "description", "");
		setDoubleValue(treenode, "left", 0D);
		treenode.findEntry("left").type = 7;
		setDoubleValue(treenode, "top", 0D);
		treenode.findEntry("top").type = 7;
		setDoubleValue(treenode, "height", 10D);
		treenode.findEntry("height").type = 7;
		setDoubleValue(treenode, "width", 50D);
		treenode.findEntry("width").type = 7;
		setIntValue(treenode, "keep together", 1);
		treenode.findEntry("keep together").type = 6;
		treenode.findEntry("keep together").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("keep together").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "line color", getDefaultColor());
		treenode.findEntry("line color").type = 5;
		setIntValue(treenode, "line slope", 0);
		treenode.findEntry("line slope").type = 6;
		// The combo texts are a backslash and a slash, and they get no LOCALIZE flag, unlike the
		// worded choices.
		treenode.findEntry("line slope").setSetting("COMBOTEXTS", "\\;/");
		setDoubleValue(treenode, "line width", 0.2D);
		treenode.findEntry("line width").type = 7;
		// Line width may be raised to 10 by later updates, while label and picture borders are
		// capped at 2.
		treenode.findEntry("line width").setSetting("MAXVAL", "10");
		setIntValue(treenode, "line style", 0);
		treenode.findEntry("line style").type = 6;
		treenode.findEntry("line style")
				.setSetting("COMBOTEXTS", "solid line;dashs;dots;dash-dot;dash-dot-dot");
		treenode.findEntry("line style").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "visible", 0);
		treenode.findEntry("visible").type = 6;
		treenode.findEntry("visible")
				.setSetting("COMBOTEXTS", "always;screen only;print only");
		treenode.findEntry("visible").setSetting("LOCALIZE", "1");
		return treenode;
	}

	/**
	 * Builds a detached rectangle node whose background takes the document's default colour.
	 */
	public final TreeNode createRectangle() {
		TreeNode treenode = new TreeNode();
		setStringValue(treenode, "class", "Rectangle");
		treenode.findEntry("class").setVisible(false);
		setStringValue(treenode, "name", "");
		setStringValue(treenode, "description", "");
		setDoubleValue(treenode, "left", 0D);
		treenode.findEntry("left").type = 7;
		setDoubleValue(treenode, "top", 0D);
		treenode.findEntry("top").type = 7;
		setDoubleValue(treenode, "height", 10D);
		treenode.findEntry("height").type = 7;
		setDoubleValue(treenode, "width", 50D);
		treenode.findEntry("width").type = 7;
		setIntValue(treenode, "keep together", 1);
		treenode.findEntry("keep together").type = 6;
		treenode.findEntry("keep together").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("keep together").setSetting("LOCALIZE", "1");
		// Unlike the label, the background starts at the default colour rather than -1, yet it
		// still carries the TRANSPARENT flag.
		setIntValue(treenode, "background color", getDefaultColor());
		treenode.findEntry("background color").type = 5;
		treenode.findEntry("background color").setSetting("TRANSPARENT", "1");
		setIntValue(treenode, "border color", -1);
		treenode.findEntry("border color").type = 5;
		treenode.findEntry("border color").setSetting("TRANSPARENT", "1");
		setDoubleValue(treenode, "border width", 0.2D);
		treenode.findEntry("border width").type = 7;
		// Rectangle borders share the line's cap of 10.
		treenode.findEntry("border width").setSetting("MAXVAL", "10");
		setIntValue(treenode, "border style", 0);
		treenode.findEntry("border style").type = 6;
		treenode.findEntry("border style")
				.setSetting("COMBOTEXTS", "solid line;dashs;dots;dash-dot;dash-dot-dot");
		treenode.findEntry("border style").setSetting("LOCALIZE", "1");
		setDoubleValue(treenode, "arc height", 0D);
		treenode.findEntry("arc height").type = 7;
		setDoubleValue(treenode, "arc width", 0D);
		treenode.findEntry("arc width").type = 7;
		setIntValue(treenode, "visible", 0);
		treenode.findEntry("visible").type = 6;
		treenode.findEntry("visible")
				.setSetting("COMBOTEXTS", "always;screen only;print only");
		treenode.findEntry("visible").setSetting("LOCALIZE", "1");
		return treenode;
	}

	/**
	 * Static because, unlike the other element factories, it reads no colour or font defaults from
	 * the document.
	 */
	public static TreeNode createPicture() {
		TreeNode treenode = new TreeNode();
		setStringValue(treenode, "class", "Picture");
		treenode.findEntry("class").setVisible(false);
		setStringValue(treenode, "name", "");
		setStringValue(treenode, "description", "");
		setDoubleValue(treenode, "left", 0D);
		treenode.findEntry("left").type = 7;
		setDoubleValue(treenode, "top", 0D);
		treenode.findEntry("top").type = 7;
		setDoubleValue(treenode, "height", 10D);
		treenode.findEntry("height").type = 7;
		setDoubleValue(treenode, "width", 50D);
		treenode.findEntry("width").type = 7;
		setIntValue(treenode, "keep together", 1);
		treenode.findEntry("keep together").type = 6;
		treenode.findEntry("keep together").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("keep together").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "background color", -1);
		treenode.findEntry("background color").type = 5;
		treenode.findEntry("background color").setSetting("TRANSPARENT", "1");
		// The border colour starts at 0 rather than -1 but is still flagged TRANSPARENT.
		setIntValue(treenode, "border color", 0);
		treenode.findEntry("border color").type = 5;
		treenode.findEntry("border color").setSetting("TRANSPARENT", "1");
		setDoubleValue(treenode, "border width", 0.2D);
		treenode.findEntry("border width").type = 7;
		treenode.findEntry("border width").setSetting("MAXVAL", "2");
		setIntValue(treenode, "border style", 0);
		treenode.findEntry("border style").type = 6;
		treenode.findEntry("border style")
				.setSetting("COMBOTEXTS", "solid line;dashs;dots;dash-dot;dash-dot-dot");
		treenode.findEntry("border style").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "fit width", 0);
		treenode.findEntry("fit width").type = 6;
		treenode.findEntry("fit width").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("fit width").setSetting("LOCALIZE", "1");
		// Adds an image entry with an empty file name, laid out through "image location" and
		// "image zoom" below.
		setImage(treenode, "image", null, "");
		setIntValue(treenode, "image location", 0);
		treenode.findEntry("image location").type = 6;
		treenode.findEntry("image location").setSetting("COMBOTEXTS", "centre;tile;stretch");
		treenode.findEntry("image location").setSetting("LOCALIZE", "1");
		setDoubleValue(treenode, "image zoom", 1D);
		setIntValue(treenode, "visible", 0);
		treenode.findEntry("visible").type = 6;
		treenode.findEntry("visible")
				.setSetting("COMBOTEXTS", "always;screen only;print only");
		treenode.findEntry("visible").setSetting("LOCALIZE", "1");
		return treenode;
	}

	/**
	 * Builds a detached text field: the label's text properties plus input settings such as
	 * scrollbar, type, length limits, data source, format and enabled.
	 */
	public final TreeNode createTextField() {
		TreeNode treenode = new TreeNode();
		setStringValue(treenode, "class", "Text field");
		treenode.findEntry("class").setVisible(false);
		setStringValue(treenode, "name", "");
		setStringValue(treenode, "description", "");
		setDoubleValue(treenode, "left", 0D);
		treenode.findEntry("left").type = 7;
		setDoubleValue(treenode, "top", 0D);
		treenode.findEntry("top").type = 7;
		setDoubleValue(treenode, "height", 10D);
		treenode.findEntry("height").type = 7;
		setDoubleValue(treenode, "width", 50D);
		treenode.findEntry("width").type = 7;
		setIntValue(treenode, "keep together", 1);
		treenode.findEntry("keep together").type = 6;
		treenode.findEntry("keep together").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("keep together").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "background color", -1);
		treenode.findEntry("background color").type = 5;
		treenode.findEntry("background color").setSetting("TRANSPARENT", "1");
		setIntValue(treenode, "border color", -1);
		treenode.findEntry("border color").type = 5;
		treenode.findEntry("border color").setSetting("TRANSPARENT", "1");
		setDoubleValue(treenode, "border width", 0.2D);
		treenode.findEntry("border width").type = 7;
		treenode.findEntry("border width").setSetting("MAXVAL", "2");
		setIntValue(treenode, "border style", 0);
		treenode.findEntry("border style").type = 6;
		treenode.findEntry("border style")
				.setSetting("COMBOTEXTS", "solid line;dashs;dots;dash-dot;dash-dot-dot");
		treenode.findEntry("border style").setSetting("LOCALIZE", "1");
		setStringValue(treenode, "text", "");
		treenode.findEntry("text").setSetting("MULTILINE", "1");
		setIntValue(treenode, "text color", getDefaultColor());
		treenode.findEntry("text color").type = 5;
		setIntValue(treenode, "font", getDefaultFontIndex());
		treenode.findEntry("font").type = 9;
		treenode.findEntry("font").options = getDefaultFonts();
		treenode.findEntry("font").setSetting("COLORNAME", "text color");
		setIntValue(treenode, "text align", 0);
		treenode.findEntry("text align").type = 6;
		treenode.findEntry("text align")
				.setSetting("COMBOTEXTS", "left;centre;right;justify");
		treenode.findEntry("text align").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "vertical text align", 0);
		treenode.findEntry("vertical text align").type = 6;
		treenode
				.findEntry("vertical text align").setSetting(
						"COMBOTEXTS", "top;centre;bottom");
		treenode.findEntry("vertical text align").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "shrink", 0);
		treenode.findEntry("shrink").type = 6;
		treenode.findEntry("shrink").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("shrink").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "stretch", 0);
		treenode.findEntry("stretch").type = 6;
		treenode.findEntry("stretch").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("stretch").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "break", 1);
		treenode.findEntry("break").type = 6;
		treenode.findEntry("break").setSetting("COMBOTEXTS", "no;lines;words");
		treenode.findEntry("break").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "decoration", 0);
		treenode.findEntry("decoration").type = 6;
		treenode.findEntry("decoration")
				.setSetting("COMBOTEXTS", "all;single words");
		treenode.findEntry("decoration").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "fit width", 0);
		treenode.findEntry("fit width").type = 6;
		treenode.findEntry("fit width").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("fit width").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "visible", 0);
		treenode.findEntry("visible").type = 6;
		treenode.findEntry("visible")
				.setSetting("COMBOTEXTS", "always;screen only;print only");
		treenode.findEntry("visible").setSetting("LOCALIZE", "1");
		setIntValue(treenode, "scrollbar", 0);
		treenode.findEntry("scrollbar").type = 6;
		treenode.findEntry("scrollbar")
				.setSetting("COMBOTEXTS", "none;vertical");
		treenode.findEntry("scrollbar").setSetting("LOCALIZE", "1");
		// The value 0 selects "single line" in "single line;multi line;password".
		setIntValue(treenode, "type", 0);
		treenode.findEntry("type").type = 6;
		treenode.findEntry("type").setSetting("COMBOTEXTS", "single line;multi line;password");
		treenode.findEntry("type").setSetting("LOCALIZE", "1");
		// The entry is created as an int and then retyped to 3 with -1, which EMPTYVAL marks as
		// empty, so no limit is set by default.
		setIntValue(treenode, "characters per line", 0);
		treenode.findEntry("characters per line").type = 3;
		treenode.findEntry("characters per line").intValue = -1;
		treenode.findEntry("characters per line").setSetting("EMPTYVAL", "-1");
		setIntValue(treenode, "number of characters", 0);
		treenode.findEntry("number of characters").type = 3;
		treenode.findEntry("number of characters").intValue = -1;
		treenode.findEntry("number of characters").setSetting("EMPTYVAL", "-1");
		setStringValue(treenode, "data source", "");
		treenode.findEntry("data source").setSetting("MULTILINE", "1");
		setStringValue(treenode, "format", "");
		treenode.findEntry("format").setSetting("MULTILINE", "1");
		// The value 1 selects "yes" in "no;yes", so new fields start enabled.
		setIntValue(treenode, "enabled", 1);
		treenode.findEntry("enabled").type = 6;
		treenode.findEntry("enabled").setSetting("COMBOTEXTS", "no;yes");
		treenode.findEntry("enabled").setSetting("LOCALIZE", "1");
		setDoubleValue(treenode, "indentation", 1D);
		treenode.findEntry("indentation").type = 7;
		setDoubleValue(treenode, "character spacing", 0D);
		treenode.findEntry("character spacing").setSetting("EMPTYVAL", "0");
		setDoubleValue(treenode, "line distance", -1D);
		treenode.findEntry("line distance").setSetting("EMPTYVAL", "-1");
		return treenode;
	}

}
