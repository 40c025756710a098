/*
 * Holds one print job's settings and the state that PrintThread, ProgressUpdater and
 * StopButtonListener share through package fields. runPrintJob reads the document margins, opens a
 * modal progress dialog, creates the Printer and starts PrintThread. It then pumps SWT events
 * while ProgressUpdater polls every 100 ms, until the updater closes the dialog after finished is
 * set. fillPageLabels refreshes data-source labels for each printed sheet. The static helpers
 * check numeric input, look up text normalizers by reflection, probe a URL's content length and
 * raise SWT drag-and-drop errors.
 */
package cz.jalrofen.formwindow;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.dialog.Setting;
import cz.jalrofen.text.ReflectiveConverter;
import cz.jalrofen.text.ReflectiveInstanceConverter;
import cz.jalrofen.text.Transformer;
import cz.jalrofen.update.ContentLengthProbe;
import cz.jalrofen.model.ElementFactory;
import cz.jalrofen.model.TreeNode;
import cz.jalrofen.icons.ClockIcon;
import cz.jalrofen.icons.ErrorIcon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class PrintProgress {

    /** Print status: 1 pokud je tisk provedený. */
    int status = 0;

    /** Celkový počet stran k tisku. */
    int totalPages = 0;

    /** Počet vytištěných stran. */
    int printedCount = 0;

    /** Tisk byl zrušený. */
    boolean cancelled = false;

    /** Tisk skončil. */
    boolean finished = false;

    /**
     * Nadřazené shell-okno.
     */
    private Shell parentShell = null;

    /**
     * Okno indikátoru průběhu tisku.
     */
    Shell progressShell = null;

    /**
     * Instance Printer.
     */
    Printer printer = null;

    /**
     * runPrintJob reads these from the document; while painting, PrintThread overwrites them with
     * each page's marginLeft, marginTop, rightEdge and bottomEdge, which then place the white
     * border strips.
     */
    double marginLeft = 0;
    double marginRight = 0;
    double marginTop = 0;
    double marginBottom = 0;

    /**
     * Tlačítko Storno.
     */
    private Button stopButton = null;

    /**
     * Progress bar.
     */
    org.eclipse.swt.widgets.ProgressBar progressBar = null;

    /**
     * Rozvrh stran.
     */
    ElementFactory document = null;

    /** Chyba tisku. */
    Throwable error = null;

    /** Parametry tiskárny. */
    public PrinterData printerData = null;

    /**
     * rangeMode 2 prints only sheets fromPage to toPage, and other values print all sheets; copies
     * repeats each sheet that many times in a row before moving to the next sheet.
     */
    public int rangeMode;
    public int fromPage;
    public int toPage;
    public int copies;
    private int pendingCount = 0;

    /**
     * printBackground drives both check boxes and backgrounds on every page, printLines drives the
     * page lines, and fitToPage is passed to pagination.
     */
    public boolean printBackground;
    public boolean printHeader = false;
    public boolean printLines = false;
    public boolean fitToPage = false;

	/**
	 * Gives N in the "Stránka n/N" label; PrintThread sets it to the paginated count times the
	 * column count.
	 */
	int pageCount;			// Počet stran z listu.

	/**
	 * By default every page is printed once with backgrounds; PrintThread clamps toPage 9999 to
	 * the real sheet count.
	 */
	public PrintProgress(Shell parent, ElementFactory doc)
	{
		rangeMode = 1;
		fromPage = 1;
		toPage = 9999;
		copies = 1;
		printBackground = true;
		pageCount = 1;
		parentShell = parent;
		document = doc;
	}

	/**
	 * Leaves every field at its Java default, so copies is 0 and document and parentShell are
	 * null.
	 */
	public PrintProgress() { }

	/**
	 * For each child of element that has a data source, copies the text of the parent's child
	 * whose name matches that source into child.data and the child's text entry. Type-1 elements
	 * fill each child once and then mark it dirty. Other types clear dirty first, so they refresh
	 * on every call. Every exception is swallowed, and the result is always false.
	 */
	public final boolean fillPageLabels(TreeNode element, TreeNode parent)
	{
		try {
			int type = 1;
			try {
				type = Setting.getIntValueOr(element.findEntry("type"), 1);
			} catch (Exception exc) { }

			for (int n=0; n<element.children.size(); n++) {

				TreeNode filteredElement = null;
				String dataSource = "";
				String dataSourceText = "";

				TreeNode child = (TreeNode)(element.children.get(n));

				if (FormWindow.hasDataSource(child)) {

					filteredElement = null;
					dataSource = child.findEntry("data source").stringValue;
					if (dataSource == null) dataSource = "";
					if (type != 1) child.dirty = false;

					if (!child.dirty && !dataSource.isEmpty()) {
						try {
							// With a null parent, child.data keeps its value, yet the child is
							// still marked dirty below.
							if (parent != null) {
								for (int k=0; k<parent.children.size(); k++) {
									// The first matching sibling wins; with no match, child.data
									// becomes the empty string.
									if (((TreeNode)parent.children.get(k)).findEntry("name").stringValue.equals(dataSource)) {
										filteredElement = ((TreeNode)parent.children.get(k));
										break;
									}
								}

								if (filteredElement != null) dataSourceText = filteredElement.findEntry("text").stringValue;
								child.data = dataSourceText;

							}
						} catch (Exception ex) {
							// A failed lookup stores the message in braces, e.g. "boom" gives
							// "{boom}".
							child.data = "{" + ex.getMessage() + "}";
						}

						child.dirty = true;
					}

					// Example: element.index 3 and pageCount 12 give "Stránka 3/12", which
					// overrides any value set above.
					if (dataSource.equals("Stranka_PAGE/PAGES()")) child.data = "Stránka " + element.index + "/" + pageCount;

					try { child.findEntry("text").stringValue = child.data.toString(); } catch (Exception ex) { }
		    	}
		    }
		} catch (Exception ex) { }
		return false;
    }

	/**
	 * Blocks until the dialog is disposed and returns status, which PrintThread sets to 1 after
	 * endJob; a reported error forces 0.
	 */
	public final int runPrintJob()
	{
		try { marginLeft  = document.document.findEntry("margin left"  ).doubleValue; } catch (Exception exc) { }
		try { marginRight = document.document.findEntry("margin right" ).doubleValue; } catch (Exception exc) { }
		try { marginTop   = document.document.findEntry("margin top"   ).doubleValue; } catch (Exception exc) { }
		try { marginBottom= document.document.findEntry("margin bottom").doubleValue; } catch (Exception exc) { }

		// Zobrazí dialog ukazatele průběhu tisku.
		if (parentShell == null) {
			progressShell = new Shell(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		} else {
			progressShell = new Shell(parentShell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

		}
		progressShell.setSize(new Point(300, 106));
		if (parentShell != null) {
			Rectangle bounds = parentShell.getBounds();
			Rectangle ownBounds = progressShell.getBounds();
			// Centres on the parent: parent x 100, parent width 800 and dialog width 300 give x =
			// 100 + 400 − 150 = 350.
			progressShell.setLocation(bounds.x + bounds.width / 2 - ownBounds.width / 2, bounds.y + bounds.height / 2 - ownBounds.height / 2);
		}
		progressShell.setText("Čekejte prosím ...");
		progressShell.setImage(ClockIcon.getIcon());

		stopButton  = new Button(progressShell, SWT.NONE);
		progressBar = new org.eclipse.swt.widgets.ProgressBar(progressShell, SWT.NONE);

		stopButton.setBounds(new Rectangle(105, 48, 86, 24));
		stopButton.setImage(ErrorIcon.getIcon());
		stopButton.setText("Storno");
		progressBar.setBounds(new Rectangle(8, 14, 280, 21));

		// Esc cannot close the dialog; Storno only sets cancelled, and PrintThread checks that
		// flag before each sheet and then cancels the job.
		progressShell.addTraverseListener(new CancelKeyListener(this));

		stopButton.addSelectionListener(new StopButtonListener(this));
		progressShell.open();



		// Získá printer.
		if (printerData != null) printer = new Printer(printerData);
		else printer = new Printer(LocalisedUi.printer);

		// Provede tisk.
		final Thread printThread = new PrintThread(this, "Printing");
		printThread.start();

		// Updatuje ukazatel průběhu tisku.
		final Display display = Display.getDefault();
		// The one-element array lets the updater reschedule itself through runnables[0], because
		// it needs a reference to itself.
		final Runnable[] runnables = new Runnable[1];
		runnables[0] = new ProgressUpdater(this, display, runnables);
		display.timerExec(100, runnables[0]);

		// Pumps events so the dialog stays responsive; the loop ends once the shell is disposed,
		// normally after ProgressUpdater closes it.
		while (!progressShell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}

		// Waits for the thread before the printer it uses is disposed; a failed join is ignored.
		try { printThread.join(); } catch (Exception ex) { }
		printer.dispose();
		progressShell.dispose();
		// An error stored by PrintThread is shown and forces status to 0.
		if (error != null) {
			LocalisedUi.showError(error, parentShell, "Chyba tisku");
			status = 0;
		}
		return status;
	}

	/**
	 * Checks the text as it would read after the edit. A negative value or unparsable text clears
	 * event.doit. Minimum and maximum are checked only when maximum is non-null.
	 */
	public static void validateDecimal(VerifyEvent event, boolean allowEmpty, boolean maxControl, double minimum, Double maximum)
	{
		String editText = null;
		org.eclipse.swt.widgets.Text edit = null;
		org.eclipse.swt.widgets.Combo comboBox = null;
		if (event.widget instanceof org.eclipse.swt.widgets.Text) edit = (org.eclipse.swt.widgets.Text)event.widget;
		else comboBox = (org.eclipse.swt.widgets.Combo)event.widget;
		try {
			editText  = ((edit != null)? edit.getText() : comboBox.getText());
			// For example, "12" with event.start = event.end = 2 and event.text = "5" gives "125".
			String newText = editText.substring(0, event.start) + event.text + editText.substring(event.end);
			// Empty text passes when allowEmpty is set, or when event.character is neither SWT.BS nor
			// SWT.DEL; otherwise parsing "" fails.
			if (newText.isEmpty()) {
				if (allowEmpty) return;
				if ( (event.character != SWT.BS) && (event.character != SWT.DEL) ) return;
			}

			// Converts value to double.
			double value = Double.parseDouble(newText);

			// For positive values only...
			if (value < 0) event.doit = false;
			// Checks range.
			if ( (maximum != null) && ( (value < minimum) || (value > maximum) ) ) event.doit = false;
		}
		catch (Exception ex) { event.doit = false; }

		// When an edit on an empty field that may not stay empty is rejected, the minimum is
		// inserted instead, e.g. typing "x" with minimum 1.0 inserts "1.0".
		try {
			if (!event.doit && editText.isEmpty() && !allowEmpty) {
				event.text = String.valueOf(minimum);
				event.doit = true;
			}
		} catch (Exception ex) { }
	}

	public static void validateInteger(VerifyEvent event, boolean allowEmpty, boolean maxControl, int minimum, Integer maximum)
	{
		// Parametry allowEmpty a maxControl se neuplatňují.
		boolean emptyAllowed = true;
		// Both flags are fixed, so empty text is always accepted, a lone "-" is not completed, and
		// negatives are rejected.
		boolean positiveOnly = true;
		String editText = null;
		org.eclipse.swt.widgets.Text edit = null;
		org.eclipse.swt.widgets.Combo comboBox = null;
		if (event.widget instanceof org.eclipse.swt.widgets.Text) edit = (org.eclipse.swt.widgets.Text)event.widget;
		else comboBox = (org.eclipse.swt.widgets.Combo)event.widget;
		try {
			editText  = ((edit != null)? edit.getText() : comboBox.getText());
			String newText = editText.substring(0, event.start) + event.text + editText.substring(event.end);
			if (newText.length() == 0 && emptyAllowed) return;
			// A lone "+" is read as 0, and a leading "+" is stripped before parsing, e.g. "+12"
			// gives 12.
			if (newText.equals("+")) newText += "0";
			if (!positiveOnly && newText.equals("-")) newText += "0";
			if (newText.startsWith("+")) newText = newText.substring(1);

			// Converts value to int.
			int value = Integer.parseInt(newText);

			// For positive values only...
			if (positiveOnly && (value < 0)) event.doit = false;
			// Checks range.
			if ( (maximum != null) && ( (value < minimum) || (value > maximum) ) ) event.doit = false;
		}
		catch (Exception ex) { event.doit = false; }
	}

	/**
	 * Creates a text normalizer.
	 */
	public static Transformer createTextNormalizer() throws ClassNotFoundException
	{
		// Tries ReflectiveInstanceConverter first and falls back to ReflectiveConverter; if both
		// constructors throw an Exception, a ClassNotFoundException is thrown.
		Transformer converter = null;

		try {
			converter = new ReflectiveInstanceConverter();
		} catch(Exception exc) {
			try {
				converter = new ReflectiveConverter();
			} catch(Exception exc2) {
				throw new ClassNotFoundException("Text normalizer not found");
			}
		}

		return converter;
	}

	public static Method findNormalizeMethod() throws ClassNotFoundException
	{
		Class normalizer = Class.forName("java.text.Normalizer");
		Method[] methodList = normalizer.getMethods();

		for (int n=0; n<methodList.length; n++) {
			if (methodList[n].getName().equals("normalize")) {
				return methodList[n];
			}
		}

		return null;
	}

	/**
	 * Reads the static NFD constant of Normalizer.Form by reflection, or returns null if no field
	 * has that name.
	 */
	public static Object findNfdForm() throws ClassNotFoundException, IllegalAccessException
	{
		Class normalizerForm = Class.forName("java.text.Normalizer$Form");
		Object normalizerFormInstance = null;
		Field[] formList = normalizerForm.getDeclaredFields();

		for (Field field: formList) {
			if (field.getName().equals("NFD")) normalizerFormInstance = field.get(null);
		}

		return normalizerFormInstance;
	}

	/**
	 * Returns the first public decompose method with three parameters, or null; Class.forName
	 * throws ClassNotFoundException if the class is absent.
	 */
	public static Method findDecomposeMethod() throws ClassNotFoundException
	{
		Class normalizer = Class.forName("sun.text.Normalizer");
		Method[] methodList = normalizer.getMethods();

		for (int n=0; n<methodList.length; n++) {
			if (methodList[n].getName().equals("decompose")) {
				if (methodList[n].getGenericParameterTypes().length == 3) return methodList[n];
			}
		}

		return null;
	}

	/**
	 * Runs a ContentLengthProbe thread and waits at most 2000 ms; any failure is rethrown
	 * unchecked through sneakyThrow.
	 */
	public static int fetchContentLength(String remoteFileName, int timeout)
	{
		// Časový limit je pevně 2000 ms.
		URL url = null;
		// The result in index 0 starts at -1 and stays -1 unless the probe writes it in time;
		// index 1 holds 2000.
		int[] piResultCode = { -1, 2000 };
		ContentLengthProbe contentLength = null;
		try {
			url = new URL(remoteFileName);
			contentLength = new ContentLengthProbe(url, piResultCode);
			try {
				contentLength.start();
				try { contentLength.join(2000L); }
				catch (Exception exc) { }
			} finally {
				// Interrupts in every case, so a probe still running after the wait is asked to
				// stop.
				try { contentLength.interrupt(); }
				catch (Exception exc) { }
			};
			if (contentLength.error != null) throw(contentLength.error);
			return piResultCode[0];
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Codes 2000 to 2003 throw with their own messages, and every other code goes to SWT.error.
	 */
	public static void dragAndDropError(int code)
	{
		switch (code) {
			case 2000:
				throw new SWTError(code, "Cannot initialize Drag");
			case 2001:
				throw new SWTError(code, "Cannot initialize Drop");
			case 2002:
				throw new SWTError(code, "Cannot set data in clipboard");
			case 2003:
				throw new SWTException(code, "Data does not have correct format for type");
			default:
				SWT.error(code);
		}
	}

	/** Vyhodí výjimku bez nutnosti ji deklarovat. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased, so a checked Throwable passes through unchanged without a
		// throws clause; the RuntimeException return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
