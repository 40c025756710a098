/*
 * Static helpers for an SWT user interface: a string dictionary filled by initStrings and read by
 * localise, a recursive pass that replaces widget, item and menu texts and tooltips with their
 * translations, pixel measurements cached in static fields, a counted wait cursor, and an error
 * dialog. Until initStrings has run, localise finds nothing and returns every key unchanged.
 * localiseWidget saves each untranslated text as widget data on its first visit, so later passes
 * translate from that saved original rather than from text already translated. All state is static
 * and shared, and the methods create SWT widgets and resources, so they belong on the UI thread.
 */
package cz.jalrofen.dialog;

import cz.jalrofen.address.TextComposite;
import cz.jalrofen.address.TitleBarGroup;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.text.Strings;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Ui část localise.
 */

public final class LocalisedUi {
    private static boolean initialised = false;
    /**
     * Výchozí data tiskárny.
     */
    public static PrinterData printer = defaultPrinter();

    /**
     * The default printer, or the first one listed when there is no default (GTK often has only
     * "Print to File").
     */
    private static PrinterData defaultPrinter() {
        // Printer.getDefaultPrinterData() gives null when no default printer is set, which is why
        // the printer list is consulted as well.
        PrinterData data = Printer.getDefaultPrinterData();
        PrinterData[] list = Printer.getPrinterList();
        // With no default and a non-empty list the first listed printer is used; with no default
        // and an empty list the result is null, so the public printer field can be null.
        return (data == null && list.length > 0) ? list[0] : data;
    }
    /**
     * Cached scale in pixels, where 0 means not yet measured; packToWidth stores a control height
     * here, and measureCharWidth stores the average height of a button and a text field.
     */
    private static int charWidth = 0;
    /**
     * Cached vertical scrollbar width; 0 means not yet measured.
     */
    private static int scrollBarWidth = 0;
    /**
     * Shared GC for renderTextCached, created on its first call and then reused.
     */
    private static GC textRenderer = null;
    /**
     * Shared wait cursor, created by whichever of getWaitCursor, showWaitCursor or setWaitCursorOn
     * runs first.
     */
    private static org.eclipse.swt.graphics.Cursor waitCursor = null;
    /**
     * Nesting depth of showWaitCursor calls not yet matched by hideWaitCursor.
     */
    private static int waitDepth = 0;

    /**
     * Dictionary that maps original texts and APP_ keys to the strings that are displayed.
     */
    private static final Properties strings = new Properties();

    /**
     * Start and end years for APP_COPYRIGHT; when they are equal a single year is printed,
     * otherwise a range such as 2013-2022.
     */
    private static int licenseStartYear = 2022;
    private static int licenseEndYear = 2022;

    /**
     * Zabalí prvek a jeho výšku uloží jako měřítko písma.
     *
     * @param control Prvek k zabalení.
     */
    public static void packToWidth(Control control) {
        // pack(true) makes the control recompute its preferred size, so the height read next
        // matches its current font and text.
        control.pack(true);
        Point pt = control.getSize();
        // The height becomes the cached scale, so measureCharWidth and scaleByCharWidth use it and
        // never measure on their own.
        charWidth = pt.y;
    }

    /**
     * @return Průměrná výška jednořádkových prvků s výchozím fontem.
     */
    public static int measureCharWidth() {
        // Measures only while nothing positive is cached, so a value stored by packToWidth is
        // never replaced.
        if (charWidth <= 0) {
            // neznam je, zmerim je
            Shell shell = new Shell(Display.getDefault());
            org.eclipse.swt.widgets.Button widget = new org.eclipse.swt.widgets.Button(shell, SWT.BORDER);
            widget.setText("jX");
            Text t = new Text(shell, SWT.BORDER);
            t.setText("jX");
            // Average of the two preferred heights; for example a 25 px button and a 21 px text
            // field give (25 + 21) / 2 = 23.
            charWidth = (widget.computeSize(SWT.DEFAULT, SWT.DEFAULT).y + t.computeSize(SWT.DEFAULT, SWT.DEFAULT).y) / 2;
            // Disposing the shell also disposes the button and text created on it.
            shell.dispose();
        }
        return charWidth;
    }

    /**
     * Přepočte velikost podle měřítka písma (vztaženo k 21 px), nikdy ji nezmenší.
     *
     * @param velikost Puvodni velikost.
     * @return Upravena pomeru k aktualni sirce fontu.
     */
    public static int scaleByCharWidth(int velikost) {
        // Example: velikost 100 with a measured 28 gives 100 * 28 / 21 = 133.3, truncated to 133;
        // with a measured 18 the product is 85.7, so Math.max keeps 100.
        return Math.max(velikost, (int) ((double) velikost * measureCharWidth() / 21d));
    }

    /**
     * @return Šířka svislého posuvníku.
     */
    public static int measureScrollBarWidth() {
        // Returns the cached width without creating any widgets.
        if (scrollBarWidth > 0) {
            return scrollBarWidth;
        }
        Shell shell = new Shell(Display.getDefault());
        // A text field created with SWT.V_SCROLL has a vertical bar, and pack() gives it a size
        // whose x is the width.
        Text t = new Text(shell, SWT.V_SCROLL);
        t.pack();
        scrollBarWidth = t.getVerticalBar().getSize().x;
        // Disposing the shell also disposes the sample text field.
        shell.dispose();
        return scrollBarWidth;
    }

    /**
     * A new instance is made for every call, and dispose() is called on both the normal path and the
     * failure path. Failures from dispose() are swallowed, so the original throwable or the extent is
     * what reaches the caller.
     */
    public static Point renderText(Drawable drawable, String text) {
        GC tr = null;
        Point extent;
        try {
            // If the GC constructor throws, tr stays null and the failure path skips dispose().
            tr = new GC(drawable);
            extent = tr.textExtent(text);
        } catch (Throwable x) {
            try {
                if (tr != null) {
                    tr.dispose();
                }
            } catch (Exception x2) {
                // eat
            }
            // Rethrown unchanged; the catch clause only runs the cleanup above.
            throw x;
        }
        try {
            tr.dispose();
        } catch (Exception x2) {
            // eat
        }
        // The extent is a Point measured before the GC was disposed, so it stays usable
        // afterwards.
        return extent;
    }

    /**
     * One shared instance is created lazily and reused. The font is applied before every measurement
     * because the previous caller may have applied another one.
     */
    public static Point renderTextCached(org.eclipse.swt.graphics.Font font, String text) {
        if (textRenderer == null) {
            // The 10x10 image only serves as a drawable for the GC; its size does not affect text
            // measurement.
            textRenderer = new GC(new org.eclipse.swt.graphics.Image(Display.getDefault(), 10, 10));
        }
        textRenderer.setFont(font);
        return textRenderer.textExtent(text);
    }

    /**
     * @return Kurzor čekání (vytvoří se jen jednou).
     */
    public static org.eclipse.swt.graphics.Cursor getWaitCursor() {
        if (waitCursor == null) {
            // Display.getCurrent() is the display of the calling thread, so the first call has to
            // come from the UI thread.
            waitCursor = new org.eclipse.swt.graphics.Cursor(Display.getCurrent(), SWT.CURSOR_WAIT);
        }
        return waitCursor;
    }

    /**
     * Volat párově s hideWaitCursor().
     */
    public static void showWaitCursor() {
        // Only the outermost call, where the depth goes from 0 to 1, changes cursors; nested calls
        // just count. For example show, show, hide, hide sets the cursor on the first show and
        // clears it on the second hide.
        waitDepth++;
        if (waitDepth != 1) {
            return;
        }
        if (waitCursor == null) {
            waitCursor = new org.eclipse.swt.graphics.Cursor(Display.getCurrent(), SWT.CURSOR_WAIT);
        }
        // Only shells open at this moment get the wait cursor; a shell opened later keeps its own
        // cursor.
        Shell[] shells = Display.getDefault().getShells();
        for (int i = 0; i < shells.length; i++) {
            shells[i].setCursor(waitCursor);
        }
    }

    /**
     * Volání se počítají, kurzor se zruší až posledním z nich.
     *
     * @see #showWaitCursor()
     */
    public static void hideWaitCursor() {
        // Extra hide calls at depth 0 do nothing, which keeps the counter from going negative.
        if (waitDepth <= 0) {
            return;
        }
        waitDepth--;
        // Returns while an outer showWaitCursor call is still unmatched.
        if (waitDepth > 0) {
            return;
        }
        // A null cursor returns each shell to its default cursor.
        Shell[] shells = Display.getDefault().getShells();
        for (int i = 0; i < shells.length; i++) {
            shells[i].setCursor(null);
        }
    }

    /**
     * Nastaví kurzor čekání oknu i všem jeho rodičům.
     *
     * @param aWnd Okno, odkud vyjit.
     */
    public static void setWaitCursorOn(Shell aWnd) {
        // Does not use waitDepth, so it is independent of showWaitCursor and hideWaitCursor.
        if (waitCursor == null) {
            waitCursor = new org.eclipse.swt.graphics.Cursor(Display.getCurrent(), SWT.CURSOR_WAIT);
        }
        // Walks from the given shell up through its parents and stops at a null or disposed one.
        while ((aWnd != null) && (!aWnd.isDisposed())) {
            aWnd.setCursor(waitCursor);
            aWnd = (Shell) aWnd.getParent();
        }
    }

    /**
     * Zrusi kurzor.
     *
     * @see #setWaitCursorOn(Shell)
     */
    public static void clearWaitCursorOn(Shell aWnd) {
        // Same upward walk as setWaitCursorOn, resetting each cursor to the default; waitDepth is
        // not touched.
        while ((aWnd != null) && (!aWnd.isDisposed())) {
            aWnd.setCursor(null);
            aWnd = (Shell) aWnd.getParent();
        }
    }

    /**
     * Zobrazí výjimku v chybovém dialogu.
     *
     * @param ex Zobrazovaná výjimka.
     * @param parentIn Rodičovské okno. Je-li null, použije se první shell displeje, případně dočasný shell.
     * @param message Doplneni textu do titulku, null zadne.
     */
    public static void showError(Throwable ex, Shell parentIn, String message) {
        // Remembered so that a shell created only for this dialog can be disposed after it closes.
        Shell tempShell = null;
        try {
            Shell parent = parentIn;
            if (parent == null) {
                try {
                    // When the display has no shells, shells[0] throws, the catch below swallows
                    // it and parent stays null.
                    Shell[] shells = Display.getDefault().getShells();
                    parent = shells[0];
                } catch (Exception exx) {
                    // zadny shell
                }
            }
            if (parent == null) {
                // Used only when no parent was passed and no shell exists.
                tempShell = new Shell();
                parent = tempShell;
            }

            // Application-modal error box with a single OK button.
            MessageBox mb = new MessageBox(parent, SWT.PRIMARY_MODAL | SWT.OK | SWT.ICON_ERROR);
            // Example: message "Saving" gives the title localise("Error") followed by " (Saving)";
            // with a null message only the localised "Error" is shown.
            mb.setText(localise("Error") + ((message != null) ? " (" + message + ")" : ""));
            // A null exception gives an empty text; otherwise the class name and message are
            // joined, for example "java.io.IOException: Disk full".
            String s = ex != null ? ex.getClass().getName() + ": " + ex.getMessage() : "";
            if (s == null) {
                s = ex.toString();
            }
            // 21 is the length of "java.lang.Exception: ", so new Exception("Disk full") is shown
            // as just "Disk full"; subclasses keep their class-name prefix.
            if (s.startsWith("java.lang.Exception: ")) {
                s = s.substring(21); // bez prefixu java.lang.Exception
            }
            mb.setMessage(s);
            // open() returns after the user closes the box.
            mb.open();
        } catch (Throwable ex2) {
            // chybu pri zobrazeni ignorovat
        }
        // Outside the try, so the temporary shell is disposed even when showing the dialog failed.
        if (tempShell != null) {
            try {
                tempShell.dispose();
            } catch (Exception exx) {
                // ignorovat
            }
        }
    }

    /**
     * @see #showError(Throwable, Shell, String)
     */
    public static void showError(Throwable ex, Shell parentIn) {
        // Same dialog with no extra title text.
        showError(ex, parentIn, null);
    }

    /**
     * @see #showError(Throwable, Shell, String)
     */
    public static void showError(Throwable ex) {
        // Same dialog with an automatically chosen parent and no extra title text.
        showError(ex, null, null);
    }

    /**
     * Parametr se nepoužívá, počáteční rok licence je pevný.
     */
    public static void setLicenseStartYear(int licenseYear) {
        licenseStartYear = 2013;
    }

    /**
     * Inicializuje slovník.
     *
     * @param codeBase Kód jazyka ("CZ" pro češtinu).
     * @param aAdditionalStrings Doplňující texty, může být null.
     */
    public static void initStrings(String codeBase, Properties aAdditionalStrings) {

        // Passes the language code on to AppConfig before the dictionary is rebuilt.
        AppConfig.initLocale(codeBase);

        // Clearing first means entries from an earlier call, for example another language, do not
        // remain.
        strings.clear();
        strings.setProperty("APP_NAME", AppConfig.getName());
        strings.setProperty("APP_VERSION", AppConfig.getVersion());
        strings.setProperty("APP_BUILD", AppConfig.getBuildDate());

        // Only the "CZ" code gets the built-in Czech texts; for any other code these keys are
        // missing and localise returns the keys themselves.
        if ("CZ".equals(codeBase)) {
            strings.setProperty("APP_AUTHOR", AppConfig.getAuthor());
            strings.setProperty("Index", "Obsah");
            strings.setProperty("Back", "Zpět");
            strings.setProperty("Today", "Dnes");
        } else {
            // For any code other than "CZ" the author name is passed through Strings.toPlainAscii
            // before it is stored.
            strings.setProperty("APP_AUTHOR",
                    Strings.toPlainAscii(AppConfig.getAuthor()));
        }

        if (aAdditionalStrings != null) {
            // Added after the built-in entries, so any key given here, including APP_ keys,
            // replaces the built-in value.
            strings.putAll(aAdditionalStrings);
        }

        strings.setProperty("APP_COPYRIGHT", Strings.replaceAll(
                // Az po doplneni, protoze pouziva APP_AUTHOR
                Strings.replaceAll(
                        "Copyright © APP_LICENSE_YEARS APP_AUTHOR", "APP_AUTHOR",
                        localise("APP_AUTHOR")), "APP_LICENSE_YEARS", licenseStartYear
                        + ((licenseStartYear != licenseEndYear) ? "-" + licenseEndYear : "")));
        // Example: name N and version 1.2 give "N 1.2".
        strings.setProperty("APP_FULLNAME",
                localise("APP_NAME") + " " + localise("APP_VERSION"));
        // Reads the APP_FULLNAME set just above, so the order of these two steps matters; for
        // example "N 1.2 (B)" for build B.
        strings.setProperty("APP_FULLNAMEBUILD",
                localise("APP_FULLNAME") + " (" + localise("APP_BUILD") + ")");
    }

    /**
     * Vrati prekladatelny text.
     * Neni-li prelozen, vraci original.
     * U klíčů APP_ se nalezená hodnota ještě jednou přeloží.
     *
     * @param aTag Klíč textu.
     * @return To, co se ma skutecne zobrazit.
     */
    public static String localise(String aTag) {
        if (aTag == null) {
            // A null key gives null back, not an empty string.
            return aTag; // null NEVRACI prazdny string
        }
        try {
            // Properties.getProperty returns null for a missing key.
            String s = strings.getProperty(aTag);
            if (s != null)
                if (aTag.startsWith("APP_")) {
                    String ss = strings.getProperty(s);
                    if (ss != null) {
                        s = ss;
                    }
                }
            if (s == null) {
                // A missing key is displayed as is, so untranslated texts still show their
                // original wording.
                return aTag;
            } else
                return s;
        } catch (Exception ex) {
            // Any failure during lookup falls back to the key itself.
            return aTag;
        }
    }

    /**
     * Pro menu.
     */
    private static void localiseMenu(Menu menu) {
        // Runs for each item of the menu, and for cascading items also through their submenus.
        MenuItem[] items = menu.getItems();

        for (int i = 0, ni = items.length; i < ni; i++) {
            MenuItem item = items[i];
            // The untranslated text is saved on the first visit; later passes, for example after
            // initStrings with another language, translate from this saved original and not from
            // the current display text.
            String original = (String) item.getData("LOCALISATION_KEY1");
            if (original == null) {
                original = item.getText();
                item.setData("LOCALISATION_KEY1", original);
            }
            String translated = localise(original);
            if (translated == null) {
                translated = original;
            }
            if (translated != null) {
                item.setText(translated);
            }

            Menu submenu = item.getMenu();
            if (submenu != null) {
                // Recurses into cascading submenus, so nested menus of any depth are translated.
                localiseMenu(submenu);
            }
        }
    }

    /**
     * Přeloží texty prvku a všech jeho potomků.
     *
     * @param aWdg Vstup.
     */
    public static void localiseWidget(Control aWdg) {
        // Called recursively for children and tab item controls, so a null control here is a
        // normal end case.
        if (aWdg == null) {
            return;
        }
        String original;

        // A shell's title and menu bar are translated here, and then the shell goes on through the
        // common steps below.
        if (aWdg instanceof Shell) {

            original = (String) aWdg.getData("LOCALISATION_KEY1");
            if (original == null) {
                original = ((Shell) aWdg).getText();
                aWdg.setData("LOCALISATION_KEY1", original);
            }
            String translated = localise(original);
            if (translated == null) {
                translated = original;
            }
            if (translated != null) {
                ((Shell) aWdg).setText(translated);
            }

            Menu menu = ((Shell) aWdg).getMenuBar();
            if (menu != null) {
                localiseMenu(menu);
            }
        }

        // Pop-up menu of any control, shells included.
        Menu menu = aWdg.getMenu();
        if (menu != null) {
            localiseMenu(menu);
        }

        // Tooltips are saved under a second key so that a control's text and its tooltip each keep
        // their own original.
        original = (String) aWdg.getData("LOCALISATION_KEY2");
        if (original == null) {
            original = aWdg.getToolTipText();
            aWdg.setData("LOCALISATION_KEY2", original);
        }
        // With no tooltip, localise(null) returns null and setToolTipText below is skipped.
        String translated = localise(original);
        if (translated == null) {
            translated = original;
        }
        if (translated != null) {
            aWdg.setToolTipText(translated);
        }

        // Children are visited before this control's own text is handled, for every Composite,
        // including groups, tab folders, tables and tool bars.
        if (aWdg instanceof Composite) {
            Control[] children = ((Composite) aWdg).getChildren();
            for (int i = 0, ni = children.length; i < ni; i++) {
                Control child = children[i];
                localiseWidget(child);
            }
        }

        // The contents of a text field or combo are user data, not translated; the current value
        // is only saved under OLDVALUE.
        if (aWdg instanceof Text) {
            original = ((Text) aWdg).getText();
            aWdg.setData("OLDVALUE", original);
            return;
        }
        if (aWdg instanceof Combo) {
            original = ((Combo) aWdg).getText();
            aWdg.setData("OLDVALUE", original);
            return;
        }

        // A label that shows an image has its text left untouched; it matches none of the branches
        // below either.
        if (aWdg instanceof Label && ((Label) aWdg).getImage() == null) {
            original = (String) aWdg.getData("LOCALISATION_KEY1");
            if (original == null) {
                original = ((Label) aWdg).getText();
                aWdg.setData("LOCALISATION_KEY1", original);
            }
            translated = localise(original);
            if (translated == null) {
                translated = original;
            }
            if (translated != null) {
                ((Label) aWdg).setText(translated);
            }
            return;
        }
        // Button text is translated from its saved original, in the same way as labels.
        if (aWdg instanceof org.eclipse.swt.widgets.Button) {
            original = (String) aWdg.getData("LOCALISATION_KEY1");
            if (original == null) {
                original = ((org.eclipse.swt.widgets.Button) aWdg).getText();
                aWdg.setData("LOCALISATION_KEY1", original);
            }
            translated = localise(original);
            if (translated == null) {
                translated = original;
            }
            if (translated != null) {
                ((org.eclipse.swt.widgets.Button) aWdg).setText(translated);
            }
            return;
        }
        // Reads the public text field of TextComposite for the original and writes back through
        // setText.
        if (aWdg instanceof TextComposite) {
            original = (String) aWdg.getData("LOCALISATION_KEY1");
            if (original == null) {
                original = ((TextComposite) aWdg).text;
                aWdg.setData("LOCALISATION_KEY1", original);
            }
            translated = localise(original);
            if (translated == null) {
                translated = original;
            }
            if (translated != null) {
                ((TextComposite) aWdg).setText(translated);
            }
            return;
        }
        // Group captions are translated here; the group's children were already handled above.
        if (aWdg instanceof Group) {
            original = (String) aWdg.getData("LOCALISATION_KEY1");
            if (original == null) {
                original = ((Group) aWdg).getText();
                aWdg.setData("LOCALISATION_KEY1", original);
            }
            translated = localise(original);
            if (translated == null) {
                translated = original;
            }
            if (translated != null) {
                ((Group) aWdg).setText(translated);
            }
            return;
        }

        // For each tab, the title, its tooltip and the control shown on that page are handled;
        // those controls are children of the folder, so they were already visited above, and
        // because the saved keys are reused the second pass gives the same texts.
        if (aWdg instanceof TabFolder) {
            TabItem[] tt = ((TabFolder) aWdg).getItems();
            for (int i = 0, ni = tt.length; i < ni; i++) {
                TabItem ti = tt[i];
                original = (String) ti.getData("LOCALISATION_KEY1");
                if (original == null) {
                    original = ti.getText();
                    ti.setData("LOCALISATION_KEY1", original);
                }
                translated = localise(original);
                if (translated == null) {
                    translated = original;
                }
                if (translated != null) {
                    ti.setText(translated);
                }

                original = (String) ti.getData("LOCALISATION_KEY2");
                if (original == null) {
                    original = ti.getToolTipText();
                    ti.setData("LOCALISATION_KEY2", original);
                }
                translated = localise(original);
                if (translated == null) {
                    translated = original;
                }
                if (translated != null) {
                    ti.setToolTipText(translated);
                }

                // obsah polozky
                Control itemControl = tt[i].getControl();
                // Tabs without a control pass null, which localiseWidget returns from at once.
                localiseWidget(itemControl);
            }
            return;
        }
        if (aWdg instanceof org.eclipse.swt.custom.CTabFolder)
        {
            org.eclipse.swt.custom.CTabFolder fo = ((org.eclipse.swt.custom.CTabFolder) aWdg);
            // pracuje se s kopii pole polozek
            CTabItem[] tt = new CTabItem[fo.getItems().length];
            System.arraycopy(fo.getItems(), 0, tt, 0, fo.getItems().length);
            // Same per-item handling as TabFolder, applied to the copied array of custom tab
            // items.
            for (int i = 0, ni = tt.length; i < ni; i++) {
                CTabItem ti = tt[i];
                original = (String) ti.getData("LOCALISATION_KEY1");
                if (original == null) {
                    original = ti.getText();
                    ti.setData("LOCALISATION_KEY1", original);
                }
                translated = localise(original);
                if (translated == null) {
                    translated = original;
                }
                if (translated != null) {
                    ti.setText(translated);
                }

                original = (String) ti.getData("LOCALISATION_KEY2");
                if (original == null) {
                    original = ti.getToolTipText();
                    ti.setData("LOCALISATION_KEY2", original);
                }
                translated = localise(original);
                if (translated == null) {
                    translated = original;
                }
                if (translated != null) {
                    ti.setToolTipText(translated);
                }

                // obsah polozky
                Control itemControl = tt[i].getControl();
                localiseWidget(itemControl);
            }
            return;
        }
        // Only column headers and their tooltips are translated; cell contents are left as they
        // are.
        if (aWdg instanceof Table) {
            TableColumn[] tt = ((Table) aWdg).getColumns();
            for (int i = 0, ni = tt.length; i < ni; i++) {
                TableColumn ti = tt[i];
                original = (String) ti.getData("LOCALISATION_KEY1");
                if (original == null) {
                    original = ti.getText();
                    ti.setData("LOCALISATION_KEY1", original);
                }
                translated = localise(original);
                if (translated == null) {
                    translated = original;
                }
                if (translated != null) {
                    ti.setText(translated);
                }

                original = (String) ti.getData("LOCALISATION_KEY2");
                if (original == null) {
                    original = ti.getToolTipText();
                    ti.setData("LOCALISATION_KEY2", original);
                }
                translated = localise(original);
                if (translated == null) {
                    translated = original;
                }
                if (translated != null) {
                    ti.setToolTipText(translated);
                }
            }
            return;
        }

        // Same handling as Table, for tree column headers and their tooltips.
        if (aWdg instanceof Tree) {
            TreeColumn[] tt = ((Tree) aWdg).getColumns();
            for (int i = 0, ni = tt.length; i < ni; i++) {
                TreeColumn ti = tt[i];
                original = (String) ti.getData("LOCALISATION_KEY1");
                if (original == null) {
                    original = ti.getText();
                    ti.setData("LOCALISATION_KEY1", original);
                }
                translated = localise(original);
                if (translated == null) {
                    translated = original;
                }
                if (translated != null) {
                    ti.setText(translated);
                }

                original = (String) ti.getData("LOCALISATION_KEY2");
                if (original == null) {
                    original = ti.getToolTipText();
                    ti.setData("LOCALISATION_KEY2", original);
                }
                translated = localise(original);
                if (translated == null) {
                    translated = original;
                }
                if (translated != null) {
                    ti.setToolTipText(translated);
                }
            }
            return;
        }

        // Each tool item's text and tooltip are translated from their saved originals.
        if (aWdg instanceof ToolBar) {
            ToolItem[] t = ((ToolBar) aWdg).getItems();
            for (int i = 0, ni = t.length; i < ni; i++) {
                ToolItem tt = t[i];
                original = (String) tt.getData("LOCALISATION_KEY1");
                if (original == null) {
                    original = tt.getText();
                    tt.setData("LOCALISATION_KEY1", original);
                }
                translated = localise(original);
                if (translated == null) {
                    translated = original;
                }
                if (translated != null) {
                    tt.setText(translated);
                }

                original = (String) tt.getData("LOCALISATION_KEY2");
                if (original == null) {
                    original = tt.getToolTipText();
                    tt.setData("LOCALISATION_KEY2", original);
                }
                translated = localise(original);
                if (translated == null) {
                    translated = original;
                }
                if (translated != null) {
                    tt.setToolTipText(translated);
                }
            }
            return;
        }
        // Title text uses getTitle and setTitle rather than getText and setText.
        if (aWdg instanceof TitleBarGroup) {
            original = (String) aWdg.getData("LOCALISATION_KEY1");
            if (original == null) {
                original = ((TitleBarGroup) aWdg).getTitle();
                aWdg.setData("LOCALISATION_KEY1", original);
            }
            translated = localise(original);
            if (translated == null) {
                translated = original;
            }
            if (translated != null) {
                ((TitleBarGroup) aWdg).setTitle(translated);
            }
            return;
        }
    }

}
