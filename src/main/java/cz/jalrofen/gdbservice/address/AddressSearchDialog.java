/*
 * Runs a modal address-search window and reports whether an address was chosen. open() counts the
 * addresses while the static total is still 0, builds the widgets, then loops over display events
 * until the shell is disposed and returns result. The listener objects it creates each receive
 * this dialog and work on its package-private fields. search() turns searchWords into one
 * full-text query, refills results and refreshes the table, OK button and count label, so it works
 * only after open() has built them.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.address.ProgressDialog;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.log.Logger;
import cz.jalrofen.log.PrefixedLogger;
import cz.jalrofen.text.Strings;
import cz.jalrofen.gdbservice.GdbServiceApp;
import cz.jalrofen.icons2.CancelIcons;
import cz.jalrofen.icons2.FindIcons;
import cz.jalrofen.icons2.OkIcons;
import org.eclipse.swt.SWT;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Full-text address search over the register's ADRESA_FT (docid = ADRESA.ID, one column ADRESA
 * with the address line). Every typed word must start a word of the address; OK loads the chosen
 * address point into selection.
 */
public final class AddressSearchDialog {

  /**
   * Number of addresses in the full-text table, counted once by DocsizeCountTask.
   */
  static int totalAddresses = 0;

  /**
   * At most this many matches are listed.
   */
  private static final int MAX_RESULTS = 1000;

  /**
   * Used by search() to record a failed full-text query together with its match expression.
   */
  final Logger logger = new PrefixedLogger(AppConfig.logger, AddressSearchDialog.class);

  /**
   * The chosen address, set by AddressLoader when OK is pressed.
   */
  public AddressSelection selection = null;

  /**
   * AddressEntry objects listed in resultTable, sorted by LabelComparator.
   */
  ArrayList<AddressEntry> results = new ArrayList<AddressEntry>();

  /**
   * Lowercased plain-ASCII words of the search text, set by SearchTextHandler.
   */
  String[] searchWords = new String[0];

  private org.eclipse.swt.widgets.Shell parentShell = null;
  /**
   * These stay null until open() creates the widgets; the listeners made in open() reach
   * dialogShell, resultTable and okButton directly.
   */
  org.eclipse.swt.widgets.Shell dialogShell = null;
  org.eclipse.swt.widgets.Table resultTable = null;
  org.eclipse.swt.widgets.Button okButton = null;
  private org.eclipse.swt.widgets.Label countLabel = null;

  /**
   * Returned by open(); setResult(1) sets it when an address was chosen.
   */
  private int result = 0;

  /**
   * The parent may be null: open() then makes a top-level shell and skips centring.
   */
  public AddressSearchDialog(org.eclipse.swt.widgets.Shell parent) {
    this.parentShell = parent;
  }

  /**
   * Sets the value open() returns once the shell is gone; without a call it stays 0, as after
   * Cancel or closing the window.
   */
  final void setResult(int n) {
    result = n;
  }

  /**
   * Lists the addresses that contain every search word as the start of a word.
   */
  final void search() {
    results.clear();
    // Builds the MATCH expression: every non-empty word gets a trailing * so it matches as a word
    // prefix, and words are joined by spaces, so {"nova", "", "12"} gives "nova* 12*".
    String match = "";
    for (String word : searchWords) {
      if (!word.isEmpty()) {
        match += (match.isEmpty() ? "" : " ") + word + "*";
      }
    }
    // With no usable word no query runs, so the table below is emptied and the count shows 0.
    if (!match.isEmpty()) {
      ResultSet rs = null;
      try {
        GdbServiceApp.systemDatabase.verifyConnection();
        // The match expression is bound as a parameter; only the constant limit is joined into the
        // SQL, capping the list at 1000 rows.
        rs = GdbServiceApp.systemDatabase.executeQuery("SELECT docid, ADRESA FROM ADRESA_FT WHERE ADRESA_FT MATCH ? LIMIT " + MAX_RESULTS, new Object[]{match});
        while (rs.next()) {
          AddressEntry entry = new AddressEntry();
          // docid is the address ID and the second column is the address line shown in the table.
          entry.addressId = rs.getInt(1);
          entry.label = rs.getString(2);
          results.add(entry);
        }
      } catch (Exception ex) {
        // A word the full-text syntax rejects gives no matches.
        logger.warn("fulltext search failure: " + match, ex);
      } finally {
        try {
          if (rs != null) {
            rs.close();
          }
        } catch (Exception ex) {
        }
      }
      Collections.sort(results, new LabelComparator(this));
    }
    // The table is virtual: setItemCount sets the row count and clearAll drops cached rows, so
    // each row is refilled through the SetData listener from the new results.
    resultTable.setItemCount(results.size());
    resultTable.clearAll();
    okButton.setEnabled(resultTable.getSelectionIndex() >= 0);
    // Shows found against total, for example "37 / 1200"; no more than 1000 can be found.
    countLabel.setText(results.size() + " / " + totalAddresses);
  }

  /**
   * Builds the dialog and blocks in its own event loop until the shell is disposed, then returns
   * 1 when an address was chosen, else 0.
   */
  public final int open() {
    // The count is static, so it runs once for all dialogs; it repeats on each open only while the
    // total is still 0.
    if (totalAddresses == 0) {
      ProgressDialog progress = new ProgressDialog(parentShell, "Addresses");
      progress.runWithProgress(new DocsizeCountTask(this, progress));
    }
    int textHeight = LocalisedUi.measureCharWidth();
    if (parentShell == null) {
      dialogShell = new org.eclipse.swt.widgets.Shell(SWT.SHELL_TRIM | SWT.APPLICATION_MODAL);
    }
    else {
      dialogShell = new org.eclipse.swt.widgets.Shell(parentShell, SWT.SHELL_TRIM | SWT.APPLICATION_MODAL);
    }
    org.eclipse.swt.layout.FormLayout layout = new org.eclipse.swt.layout.FormLayout();
    layout.marginWidth = layout.marginHeight = 10;
    dialogShell.setLayout(layout);
    // A saved size is used only when both settings exist, else the window is 640 by 480; a value
    // that is not an integer makes parseInt throw.
    String sizeX = AppConfig.settings.getString("address.fulltext.SizeX", null);
    String sizeY = AppConfig.settings.getString("address.fulltext.SizeY", null);
    if ((sizeX != null) && (sizeY != null)) {
      dialogShell.setSize(Integer.parseInt(sizeX), Integer.parseInt(sizeY));
    }
    else {
      dialogShell.setSize(640, 480);
    }
    // centre the window over its parent
    if (parentShell != null) {
      // Centres the dialog on the parent: a parent at x 100 and 1000 wide with a 640-wide dialog
      // gives x = 100 + 500 - 320 = 280, and y is worked out the same way.
      org.eclipse.swt.graphics.Rectangle parentRectangle = parentShell.getBounds();
      org.eclipse.swt.graphics.Rectangle windowRectangle = dialogShell.getBounds();
      dialogShell.setLocation(parentRectangle.x + parentRectangle.width / 2 - windowRectangle.width / 2, parentRectangle.y + parentRectangle.height / 2 - windowRectangle.height / 2);
    }
    dialogShell.setText("Select address");
    dialogShell.addTraverseListener(new KeyTraverseHandler(this));
    dialogShell.addShellListener(new SearchColumnWidthSaver(this));

    org.eclipse.swt.widgets.Label searchLabel = new org.eclipse.swt.widgets.Label(dialogShell, SWT.NONE);
    searchLabel.setText("Vyhledej:");
    org.eclipse.swt.widgets.Text searchText = new org.eclipse.swt.widgets.Text(dialogShell, SWT.SINGLE | SWT.BORDER);
    org.eclipse.swt.layout.FormData data;
    searchLabel.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.left = new org.eclipse.swt.layout.FormAttachment(0);
    data.top = new org.eclipse.swt.layout.FormAttachment(searchText, 0, SWT.CENTER);
    searchText.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.left = new org.eclipse.swt.layout.FormAttachment(searchLabel, 10);
    data.right = new org.eclipse.swt.layout.FormAttachment(100);

    // With VIRTUAL, rows are not created up front; each row asks the SetData listener for its text
    // when it is shown.
    resultTable = new org.eclipse.swt.widgets.Table(dialogShell, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.VIRTUAL);
    org.eclipse.swt.widgets.TableColumn column = new org.eclipse.swt.widgets.TableColumn(resultTable, SWT.LEFT);
    column.setData(Strings.toIdentifier("Address"));
    resultTable.addListener(SWT.SetData, new ResultRowFiller(this));
    resultTable.addSelectionListener(new ButtonStateHandler(this));
    resultTable.addFocusListener(new FirstItemSelector(this));

    okButton = new org.eclipse.swt.widgets.Button(dialogShell, SWT.PUSH);
    okButton.setText("&OK");
    okButton.setImage(OkIcons.getOk(16));
    okButton.setEnabled(false);
    okButton.addSelectionListener(new AddressLoader(this));
    org.eclipse.swt.widgets.Button cancelButton = new org.eclipse.swt.widgets.Button(dialogShell, SWT.PUSH);
    cancelButton.setText("&Cancel");
    cancelButton.setImage(CancelIcons.getIcon(16));
    cancelButton.addSelectionListener(new AddressSearchCancelListener(this));
    countLabel = new org.eclipse.swt.widgets.Label(dialogShell, SWT.NONE);

    // The table fills the space between the search field and the buttons; Cancel sits at the
    // bottom right, OK to its left, and the count label fills the rest of that row.
    resultTable.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.left = new org.eclipse.swt.layout.FormAttachment(0);
    data.right = new org.eclipse.swt.layout.FormAttachment(100);
    data.top = new org.eclipse.swt.layout.FormAttachment(searchText, 5);
    data.bottom = new org.eclipse.swt.layout.FormAttachment(cancelButton, -10);
    cancelButton.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.right = new org.eclipse.swt.layout.FormAttachment(100);
    data.bottom = new org.eclipse.swt.layout.FormAttachment(100);
    data.width = 110;
    data.height = (textHeight + 1);
    okButton.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.right = new org.eclipse.swt.layout.FormAttachment(cancelButton, -10);
    data.bottom = new org.eclipse.swt.layout.FormAttachment(100);
    data.width = 110;
    data.height = (textHeight + 1);
    countLabel.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.left = new org.eclipse.swt.layout.FormAttachment(0);
    data.right = new org.eclipse.swt.layout.FormAttachment(okButton, -10);
    data.top = new org.eclipse.swt.layout.FormAttachment(okButton, 0, SWT.CENTER);
    countLabel.setText("0 / " + totalAddresses);

    searchText.addModifyListener(new SearchTextHandler(this));
    dialogShell.addControlListener(new ResizeHandler(this));
    dialogShell.setImage(FindIcons.getIcon(16));

    LocalisedUi.localiseWidget(dialogShell);
    dialogShell.layout();
    // Only after layout() is the table's client area known, so the single column is then made as
    // wide as the table.
    resultTable.getColumn(0).setWidth(resultTable.getClientArea().width);
    dialogShell.open();
    searchText.setFocus();
    // Dispatch exceptions are swallowed so a failing handler does not end the dialog.
    while (!dialogShell.isDisposed()) {
      boolean consumed = true;
      org.eclipse.swt.widgets.Display disp = org.eclipse.swt.widgets.Display.getDefault();
      try {
        consumed = disp.readAndDispatch();
      }
      catch (Exception ex) {
      }
      // readAndDispatch returns false when no event was waiting; the thread then sleeps until one
      // arrives instead of spinning.
      if (!consumed) {
        try {
          disp.sleep();
        }
        catch (Exception ex2) {
        }
      }
    }
    return result;
  }
}
