/*
 * Opens the address-book dialogs over a fresh SQLite working database and the sample register, and
 * drives them from inside their own modal loops. Each dialog test queues its checks with whileOpen
 * before calling open, because open blocks until the dialog closes. The checks run once the
 * dialog's shell is visible; a failure is stored in failure, closes the dialog, and is rethrown
 * after open returns. The three table rows are rewritten before every test, so edits, ticks and
 * imports do not carry over, and the static main shell is the parent of every dialog. The last
 * tests call the filter, sort, CSV export and import code directly, without a window.
 */
package cz.jalrofen.gdbservice.address;

import static org.junit.jupiter.api.Assertions.*;

import cz.jalrofen.address.ProgressState;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.gdbservice.GdbServiceApp;
import cz.jalrofen.gdbservice.Translations;
import cz.jalrofen.gdbservice.WorkingDatabase;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Address book, pick from the book, RÚIAN code entry, full-text search and About, opened the way the main window's
 * listeners open them, over a fresh working DB and the sample register (stubs/sql/system.sql).
 */
class AddressBookTest {

  /**
   * Shared by all tests: it holds user.home, the settings and working.db, and the CSV files the
   * later tests write.
   */
  @TempDir static Path dir;
  static Shell main;
  static Throwable failure;

  interface Step { void run() throws Exception; }

  /** Runs the step inside the modal loop of the dialog opened next, once its shell is visible; a failure closes it. */
  static void whileOpen(java.util.function.Supplier<Shell> shell, Step step) {
    // Re-arms itself every 100 ms until the supplier yields a visible shell. Then asyncExec runs
    // the step once the current event is done, which happens inside the dialog's own
    // readAndDispatch loop. Closing the shell on failure lets open return so the test can rethrow;
    // if the shell never shows, polling goes on indefinitely.
    Display.getDefault().timerExec(100, () -> {
      if (shell.get() == null || !shell.get().isVisible()) { whileOpen(shell, step); return; }
      Display.getDefault().asyncExec(() -> {
        try { step.run(); } catch (Throwable t) { failure = t; if (!shell.get().isDisposed()) shell.get().close(); }
      });
    });
  }

  /**
   * A Selection event without detail, as a click sends. It leaves the widget's state alone, so
   * tests call setSelection first wherever that state matters.
   */
  static void click(org.eclipse.swt.widgets.Widget c) { c.notifyListeners(SWT.Selection, new Event()); }

  /**
   * Searches only the shell's direct children and returns the first one of the given type whose
   * text matches, or the first of that type when text is null. Pass a non-null text only for
   * Button or Text, since every other control is cast to Text.
   */
  static Control child(Shell shell, Class<?> type, String text) {
    for (Control c : shell.getChildren())
      if (type.isInstance(c) && (text == null || text.equals(c instanceof Button ? ((Button) c).getText() : ((Text) c).getText())))
        return c;
    return null;
  }

  /**
   * Settings must exist before the strings and databases are set up, and the working database is
   * configured on a file in dir before it is opened.
   */
  @BeforeAll static void open() throws Exception {
    System.setProperty("user.home", dir.toString());
    AppConfig.settings = new cz.jalrofen.config.AppConfig("gaa-test");
    LocalisedUi.initStrings("CZ", Translations.TRANSLATIONS);
    GdbServiceApp.systemDatabase = cz.jalrofen.address.SampleRegister.open();
    GdbServiceApp.workingDatabase = new WorkingDatabase(AppConfig.logger);
    GdbServiceApp.workingDatabase.configure("org.sqlite.JDBC", "jdbc:sqlite:" + dir.resolve("working.db"), null, null);
    GdbServiceApp.workingDatabase.open();
    main = new Shell(Display.getDefault());
    main.setBounds(0, 0, 1200, 900);
    main.open();
  }

  /** Three entries: a health workplace (locked, ICP), a company, a petrol station (selected). */
  @BeforeEach void rows() throws Exception {
    failure = null;
    // Removing every row and re-inserting fixed IDs 1 to 3 gives each test the same starting data.
    GdbServiceApp.workingDatabase.executeUpdate("DELETE FROM TBL_ADRESY");
    Object[][] rows = {
      { 1, 3, 1, 0, "Ordinace Novák", "Nemocnice", "12345678", 1003, "Tyršova", "220", "5", "Benešov", "25601", 14.6889, 49.7801 },
      { 2, 2, 0, 0, "Firma Beta", "", "", 2001, "Nádražní", "10", "3", "Čerčany", "25722", 14.703, 49.8531 },
      { 3, 1, 0, 1, "Pumpa Alfa", "", "", 0, "", "", "", "", "", null, null } };
    // Values bind in the listed column order; ADRESA is always ''. Row 1 has FLAGS 1 and row 3 has
    // VYBRANE 1 and no coordinates.
    for (Object[] r : rows)
      GdbServiceApp.workingDatabase.executeUpdate("INSERT INTO TBL_ADRESY (ID, TYP, FLAGS, VYBRANE, JMENO, AREAL, ICP, ADRESA_ID, "
          + "ADRESA_ULICE, ADRESA_POPISNE, ADRESA_ORIENTACNI, ADRESA_OBEC, ADRESA_PSC, ADRESA_X, ADRESA_Y, ADRESA) "
          + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '')", r);
  }

  @Test void addressBook() throws Throwable {
    AddressList list = new AddressList(main);
    whileOpen(() -> list.shell, () -> {
      assertEquals(3, list.table.getItemCount());
      assertEquals("Ordinace Novák", list.table.getItem(0).getText(2)); // no sort column: ICP descending
      // search
      ((Text) child(list.shell, Text.class, null)).setText("novak");
      assertEquals(1, list.table.getItemCount());
      assertEquals("Nemocnice", list.table.getItem(0).getText(1));
      ((Text) child(list.shell, Text.class, null)).setText("");
      // filter combo: petrol stations
      list.filterCombo.select(2);
      assertEquals(1, list.table.getItemCount());
      assertEquals("Pumpa Alfa", list.table.getItem(0).getText(2));
      list.filterCombo.select(0);
      // sort by every column, both directions
      for (TableColumn col : list.table.getColumns()) {
        click(col);
        click(col);
        assertEquals(3, list.table.getItemCount(), col.getText());
      }
      click(list.table.getColumn(10)); // ID ascending: 0, 1003, 2001
      assertEquals("Pumpa Alfa", list.table.getItem(0).getText(2));
      assertEquals("2001", list.table.getItem(2).getText(10));
      // mark the company selected through its check box, then show selected only
      list.table.setSelection(2);
      // Ticking the box is imitated by setChecked plus a Selection event whose detail is SWT.CHECK
      // and whose item is the row. After the ascending ID sort, row 2 is ID 2001, the company with
      // ID 2, whose VYBRANE is checked after the dialog closes.
      Event check = new Event();
      check.detail = SWT.CHECK;
      check.item = list.table.getItem(2);
      list.table.getItem(2).setChecked(true);
      list.table.notifyListeners(SWT.Selection, check);
      list.selectedOnlyCheck.setSelection(true);
      click(list.selectedOnlyCheck);
      // Showing selected entries only leaves two rows, the petrol station with VYBRANE 1 and the
      // newly ticked company, and the choice is saved as "1".
      assertEquals(2, list.table.getItemCount());
      assertEquals("1", AppConfig.settings.getString("address.list.ShowSelectedOnly", null));
      list.selectedOnlyCheck.setSelection(false);
      click(list.selectedOnlyCheck);
      click(child(list.shell, Button.class, LocalisedUi.localise("&Close")));
    });
    // Closing with the Close button makes open return 0.
    assertEquals(0, list.open());
    if (failure != null) throw failure;
    assertEquals("1", GdbServiceApp.workingDatabase.queryString("SELECT VYBRANE FROM TBL_ADRESY WHERE ID = 2", null));
  }

  /** The type mask and the sort column passed to the dialog: bit 2 lists type 3 only, sorted by column 2. */
  @Test void typeMaskAndSortColumn() throws Throwable {
    // Mask 4 is 1 << 2, which selects type 3, the health workplace only; sort column 2 becomes the
    // table's sort column.
    AddressList list = new AddressList(main, false, 4, 2, true, null);
    whileOpen(() -> list.shell, () -> {
      assertEquals(1, list.table.getItemCount());
      assertEquals("Ordinace Novák", list.table.getItem(0).getText(2));
      assertEquals(list.table.getColumn(2), list.table.getSortColumn());
      list.shell.close();
    });
    list.open();
    if (failure != null) throw failure;
    // a negative mask preselects that entry of the filter combo: 2 = petrol stations
    AddressList petrol = new AddressList(main, false, -2, -1, true, null);
    whileOpen(() -> petrol.shell, () -> {
      assertEquals(2, petrol.filterCombo.getSelectionIndex());
      assertEquals(1, petrol.table.getItemCount());
      assertEquals("Pumpa Alfa", petrol.table.getItem(0).getText(2));
      petrol.shell.close();
    });
    petrol.open();
    if (failure != null) throw failure;
  }

  /** Edit, with "change address" through the picker: Nádražní 10/3 becomes Nádražní 12 (RÚIAN 2002). */
  @Test void editInAddressEditor() throws Throwable {
    // Gives the picker its town list and gives row 2 the street, part and town IDs that the picker
    // starts from.
    GdbServiceApp.cityIds = new int[] { 1, 2 };
    GdbServiceApp.cityLabels = new String[] { "Benešov", "Čerčany" };
    GdbServiceApp.workingDatabase.executeUpdate("UPDATE TBL_ADRESY SET ADRESA_ULICE_ID = 201, ADRESA_COBCE_ID = 21, ADRESA_OBEC_ID = 2, ADRESA_COBCE = 'Čerčany' WHERE ID = 2");
    AddressList list = new AddressList(main);
    list.shell = main;
    AddressDialog dlg = new AddressDialog(list, main, 2);
    whileOpen(() -> dlg.dialog, () -> {
      assertEquals("Firma Beta", dlg.nameText.getText());
      assertEquals(1, dlg.typeCombo.getSelectionIndex());
      dlg.nameText.setText("Firma Gama");
      dlg.phoneText.setText("123456");
      Shell[] picker = new Shell[1];
      // Registered before changeAddressButton is clicked, because that click opens the picker's
      // own modal loop and returns only after the picker closes. The picker is the visible shell
      // whose parent is the address dialog. The fifth AutoCompleteCombo gets house number 12, the
      // orientation number is cleared, and OK confirms.
      whileOpen(() -> { for (Shell s : main.getDisplay().getShells()) if (s.getParent() == dlg.dialog && s.isVisible()) picker[0] = s; return picker[0]; }, () -> {
        List<Control> k = java.util.Arrays.asList(picker[0].getChildren());
        ((cz.jalrofen.address.AutoCompleteCombo) k.stream().filter(c -> c instanceof cz.jalrofen.address.AutoCompleteCombo).skip(4).findFirst().get()).setText("12");
        ((Text) k.stream().filter(c -> c instanceof Text).findFirst().get()).setText(""); // orientation number
        click(k.stream().filter(c -> c instanceof Button && "&OK".equals(((Button) c).getText())).findFirst().get());
      });
      click(dlg.changeAddressButton);
      // The register resolves Nádražní 12 in Čerčany to RÚIAN 2002, which is saved in ADRESA_ID
      // once OK is pressed.
      assertEquals("Nádražní 12, 25722 Čerčany", dlg.addressText.getText());
      click(dlg.okButton);
    });
    // OK makes open return 1, after which the changed name, phone, ID and address line are read
    // back as one string.
    assertEquals(1, dlg.open());
    if (failure != null) throw failure;
    assertEquals("Firma Gama|123456|2002|Nádražní 12, 25722 Čerčany", GdbServiceApp.workingDatabase.queryString(
        "SELECT JMENO || '|' || PHONE || '|' || ADRESA_ID || '|' || ADRESA FROM TBL_ADRESY WHERE ID = 2", null));
  }

  @Test void pickFromBookInSelectMode() throws Throwable {
    AddressList book = new AddressList(main, true, 0, -1, true, null);
    whileOpen(() -> book.shell, () -> {
      book.table.setSelection(0);
      book.table.notifyListeners(SWT.Selection, new Event());
      assertTrue(book.okButton.isEnabled());
      // A default selection acts as OK: open returns 1, and selectedEntry is the first row in
      // default ICP-descending order, the workplace at register address 1003.
      book.table.notifyListeners(SWT.DefaultSelection, new Event()); // double click = OK
    });
    assertEquals(1, book.open());
    if (failure != null) throw failure;
    assertEquals(1003, book.selectedEntry.addressId);
    assertEquals(14.6889, book.selectedEntry.longitude);
  }

  @Test void ruianCodeEntry() throws Throwable {
    AddressPointDialog d = new AddressPointDialog(main, GdbServiceApp.systemDatabase);
    whileOpen(() -> d.shell, () -> {
      // A non-numeric code keeps OK disabled; a purely numeric one enables it.
      d.idField.setText("12a");
      assertFalse(d.okButton.isEnabled());
      d.idField.setText("1003");
      assertTrue(d.okButton.isEnabled());
      click(d.okButton);
    });
    assertEquals(1, d.showDialog());
    if (failure != null) throw failure;
    // loadAddress reads the entered ID from the register. ID 999 is not in the sample register, so
    // it throws with the code in brackets.
    cz.jalrofen.geo.Address a = d.loadAddress();
    assertEquals("Tyršova 220/5, 25601 Benešov", a.formatLine(true));
    d.addressId = 999;
    Exception x = assertThrows(Exception.class, d::loadAddress);
    assertEquals("Neplatný RÚIAN kód [999]", x.getMessage());
  }

  @Test void fulltextSearch() throws Throwable {
    AddressSearchDialog s = new AddressSearchDialog(main);
    whileOpen(() -> s.dialogShell, () -> {
      Text text = (Text) child(s.dialogShell, Text.class, null);
      // Every word must match, so "cercany nadr" finds both Nádražní points in Čerčany, 10/3 and
      // 12, while "Tyršova 220" narrows the results to one.
      text.setText("cercany nadr");
      assertEquals(2, s.resultTable.getItemCount());
      text.setText("Tyršova 220");
      assertEquals(1, s.resultTable.getItemCount());
      assertEquals("Tyršova 220/5, Benešov, Benešov, 25601", s.resultTable.getItem(0).getText());
      assertFalse(s.okButton.isEnabled());
      s.resultTable.setSelection(0);
      s.resultTable.notifyListeners(SWT.DefaultSelection, new Event()); // Enter / double click
    });
    assertEquals(1, s.open());
    if (failure != null) throw failure;
    // totalAddresses is static and, after a search of the sample register, holds 9.
    assertEquals(9, AddressSearchDialog.totalAddresses);
    AddressSelection a = s.selection;
    assertEquals(1003, a.recordId);
    assertEquals("Tyršova", a.street);
    assertEquals("Benešov", a.name);
    assertEquals(14.6889, a.longitude);
    assertEquals(49.7801, a.latitude);
  }

  /** Full-text results are listed by label in ascending order. */
  @Test void fulltextResultsAscending() throws Throwable {
    AddressSearchDialog s = new AddressSearchDialog(main);
    whileOpen(() -> s.dialogShell, () -> {
      ((Text) child(s.dialogShell, Text.class, null)).setText("cercany nadr");
      assertEquals(2, s.resultTable.getItemCount());
      assertEquals("Nádražní 10/3, Čerčany, Čerčany, 25722", s.resultTable.getItem(0).getText());
      assertEquals("Nádražní 12, Čerčany, Čerčany, 25722", s.resultTable.getItem(1).getText());
      s.dialogShell.close();
    });
    s.open();
    if (failure != null) throw failure;
  }

  @Test void about() throws Throwable {
    AboutDialog about = new AboutDialog(main);
    whileOpen(() -> about.aboutShell, () -> {
      assertNotNull(about.canvas);
      click(child(about.aboutShell, Button.class, "&OK"));
    });
    assertEquals(0, about.open());
    if (failure != null) throw failure;
    // Pressing OK makes open return 0 and leaves the shell disposed.
    assertTrue(about.aboutShell.isDisposed());
  }

  /** Filter numbers 0-7 and search terms (all must occur, in plain lowercase ASCII). */
  @Test void filterFlags() {
    Address a = new Address();
    a.type = 3; a.flags = 1; a.name = "Ordinace Novák"; a.area = "Nemocnice"; a.place = ""; a.icp = "1234"; a.fullAddress = "Tyršova 220";
    boolean[] expected = { true, true, false, false, true, true, true, false };
    for (int f = 0; f < 8; f++) assertEquals(expected[f], a.matchesFilter(f, new String[0]), "filter " + f);
    // Every term must occur somewhere in the entry: "novak" in the name and "tyrsova" in the
    // address. No field holds "benesov", since place is empty. A failing filter number rejects the
    // entry even when its terms match.
    assertTrue(a.matchesFilter(4, new String[] { "novak", "tyrsova" }));
    assertFalse(a.matchesFilter(4, new String[] { "novak", "benesov" }));
    assertFalse(a.matchesFilter(2, new String[] { "novak" }));
  }

  /** Each column's descending order is the reverse of its ascending one; matching rows always lead. */
  @Test void sortOrders() throws Exception {
    AddressList list = new AddressList(main);
    List<Address> rows = new java.util.ArrayList<Address>();
    for (int i = 0; i < 3; i++) {
      Address a = new Address();
      String v = String.valueOf((char) ('a' + i));
      // Rows a, b and c increase in every text field, ID, coordinate and type, while the remaining
      // fields are equal and empty. Row a is therefore first in any ascending order.
      a.icp = a.area = a.name = a.place = a.floor = a.village = a.street = a.postalCode = a.specialization = a.phone = v;
      a.cityPart = a.houseNumber = a.orientationNumber = a.fullAddress = "";
      a.addressId = i + 1; a.longitude = 10.0 + i; a.latitude = 50.0 + i; a.type = i + 1;
      rows.add(a);
    }
    assertEquals(13, list.sortComparators.length);
    assertEquals(13, list.reverseSortComparators.length);
    for (int c = 0; c < 13; c++) {
      List<Address> up = new java.util.ArrayList<Address>(rows), down = new java.util.ArrayList<Address>(rows);
      java.util.Collections.sort(up, list.sortComparators[c]);
      java.util.Collections.sort(down, list.reverseSortComparators[c]);
      java.util.Collections.reverse(down);
      // Reversing a descending sort must reproduce the ascending one exactly, for each of the 13
      // columns.
      assertEquals(up, down, "column " + c);
      assertEquals(rows.get(0), up.get(0), "column " + c);
    }
    list.filterFlags = 2; // type 1 (row "a") matches and leads every order
    for (int c = 0; c < 13; c++) {
      List<Address> down = new java.util.ArrayList<Address>(rows);
      java.util.Collections.sort(down, list.reverseSortComparators[c]);
      assertEquals(rows.get(0), down.get(0), "column " + c);
    }
  }

  /** Export writes unlocked rows as 22 fields in CP1250 and counts them; importing the file gives the same rows back. */
  @Test void csvExportImportRoundTrip() throws Exception {
    File f = dir.resolve("export.csv").toFile();
    ProgressState p = new ProgressState();
    // ProgressState.value counts the exported rows. The second export passes null, which
    // exportFile also accepts.
    AddressList.exportFile(f.getPath(), p);
    assertEquals(2, p.value); // the locked row (FLAGS 1) is not exported
    List<String> lines = Files.readAllLines(f.toPath(), Charset.forName("CP1250"));
    assertEquals(2, lines.size());
    // Lines are compared as a set, since export order is not part of the check. The company row
    // carries its ID, coordinates, town, postcode, street, numbers and name in ';'-separated
    // fields.
    assertTrue(lines.contains("2001;14.703;49.8531;;;;;;;;;2;Čerčany;;25722;Nádražní;10;3;0;0;0;Firma Beta"), lines.toString());
    GdbServiceApp.workingDatabase.executeUpdate("DELETE FROM TBL_ADRESY");
    // After an empty table is imported into and exported again, the same lines must come back.
    importTask(f);
    File again = dir.resolve("again.csv").toFile();
    AddressList.exportFile(again.getPath(), null);
    assertEquals(new java.util.HashSet<String>(lines), new java.util.HashSet<String>(Files.readAllLines(again.toPath(), Charset.forName("CP1250"))));
  }

  /** Runs the import as the import button does once the file is chosen. */
  static void importTask(File f) throws Exception {
    // run() works on the calling thread and holds errors in task.failure instead of throwing them,
    // so they are rethrown here.
    cz.jalrofen.address.ProgressDialog task = new cz.jalrofen.address.ProgressDialog(main, "import");
    new AddressImportTask(null, f.getPath(), task).run();
    if (task.failure != null) throw task.failure;
  }

  /** The address matching of both import formats against the register. */
  @Test void addressMatching() throws Exception {
    File f = dir.resolve("short.csv").toFile();
    // 10-field layout: a known RÚIAN ID takes the register's address, an unknown one keeps the file's text
    Files.write(f.toPath(), ("1003;x;14.1;49.1;x;Ordinace;Tyršova 220;x;x;Areal\n"
        + "777;x;14.2;49.2;x;Sklad;Za humny 1;x;x;Areal\n").getBytes("CP1250"));
    // Only this first import starts from an empty table. The ICP import below adds to the 10-field
    // rows.
    GdbServiceApp.workingDatabase.executeUpdate("DELETE FROM TBL_ADRESY");
    importTask(f);
    assertEquals("Tyršova 220/5, 25601 Benešov", GdbServiceApp.workingDatabase.queryString("SELECT ADRESA FROM TBL_ADRESY WHERE JMENO = 'Ordinace'", null));
    assertEquals("Za humny 1", GdbServiceApp.workingDatabase.queryString("SELECT ADRESA FROM TBL_ADRESY WHERE JMENO = 'Sklad'", null));
    // ICP layout: town + street + PSČ + č.p. find the ADRESA ID; every line of an area gets the area's known coordinates
    Files.write(f.toPath(), ("ICP;ODN_Z;NAZEV_ICZ;NAZEV_ICP;PORADI;UL_ICP;OBEC_ICP;PSC_ICP;C_POP;C_ORIENT\n"
        + "11111111;1;Areal;Prvni;1;Nádražní;Čerčany;25722;12;\n"
        + "22222222;2;Areal;Druha;2;Tyršova;Benešov;25601;221;\n").getBytes("CP1250"));
    importTask(f); // the header selects the ICP layout
    assertEquals("2002", GdbServiceApp.workingDatabase.queryString("SELECT ADRESA_ID FROM TBL_ADRESY WHERE JMENO = 'Prvni'", null));
    assertEquals("1004", GdbServiceApp.workingDatabase.queryString("SELECT ADRESA_ID FROM TBL_ADRESY WHERE JMENO = 'Druha'", null));
    // The ICP file has no coordinates, so Druha's 14.2 can only come from the area Areal rows
    // already imported from the 10-field file.
    assertEquals("14.2", GdbServiceApp.workingDatabase.queryString("SELECT ADRESA_X FROM TBL_ADRESY WHERE JMENO = 'Druha'", null));
  }
}
