/*
 * UI tests for the address dialog against a sample SQLite register. Each test opens a dialog on a
 * shared parent shell and schedules a Runnable on a timer. That Runnable drives the widgets while
 * the modal open call runs its event loop, records what it sees in seen, and then confirms or
 * closes the dialog. The tests then check the code open returned and compare seen against the
 * expected list: 1 after the OK path, 0 after close or cancel.
 */
package cz.jalrofen.address;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cz.jalrofen.gdbservice.SystemDatabase;
import cz.jalrofen.geo.Address;

class AddressDialogTest {

	/**
	 * Opened once for all tests and closed in close().
	 */
	static SystemDatabase db;
	static Shell parent;
	/**
	 * JUnit creates a new instance for each test method by default, so each test starts with an
	 * empty list.
	 */
	final List<Object> seen = new ArrayList<Object>();

	@BeforeAll
	static void openRegister() throws Exception {
		db = SampleRegister.open();
		parent = new Shell(Display.getDefault());
		parent.setBounds(0, 0, 800, 600);
		// An open, sized parent gives the modal dialog a visible owner to centre on.
		parent.open();
	}

	@AfterAll
	static void close() {
		parent.dispose();
		db.close(1000);
	}

	/** Opens the dialog as TrackAddAddressListener does and runs the steps while it is open. */
	private int open(AddressDialog d, Address address, Runnable steps) {
		// The steps must be scheduled before open, because open blocks until the dialog closes;
		// the 300 ms delay lets the dialog appear first.
		parent.getDisplay().timerExec(300, steps);
		return d.open(null, address);
	}

	private static AddressDialog dialog() {
		// Ids 1 and 2 pair by index with the two names, so select(0) picks Benešov and select(1)
		// picks Čerčany.
		return new AddressDialog(parent, new int[] { 1, 2 }, new String[] { "Benešov", "Čerčany" }, db);
	}

	private static void press(Button button) {
		// Fires the Selection listeners directly, without real mouse input.
		button.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void choosingMunicipalityPartStreetAndNumberResolvesTheAddress() {
		AddressDialog d = dialog();
		int result = open(d, null, () -> {
			// Choosing a municipality fills its parts and the streets of the whole municipality,
			// with an empty first item. Choosing part 0 then sets postal code 25601, drops Zámecká
			// from the streets and lists that part's house numbers, E15 included.
			d.municipalityCombo.select(0);
			seen.add(d.cityPartCombo.getItems());
			seen.add(d.streetCombo.getItems());
			d.cityPartCombo.select(0);
			seen.add(d.postalCodeCombo.getText());
			seen.add(d.streetCombo.getItems());
			seen.add(d.houseNumberCombo.getItems());
			// Index 2 counts the empty first item, so this selects Tyršova and narrows the house
			// numbers to 220 and 221.
			d.streetCombo.select(2);
			seen.add(d.houseNumberCombo.getItems());
			d.houseNumberCombo.select(0);
			// Picking house 220 fills its orientation number 5 from the register.
			seen.add(d.orientationNumberField.getText());
			press(d.okButton);
		});
		assertEquals(1, result);
		assertArrayEquals(new Object[] { new String[] { "Benešov", "Konopiště" },
			new String[] { "", "Masarykovo náměstí", "Tyršova", "Zámecká" }, "25601",
			new String[] { "", "Masarykovo náměstí", "Tyršova" }, new String[] { "E15", "100", "101", "220", "221" },
			new String[] { "220", "221" }, "5" }, seen.toArray());
		// toRecord returns the address that OK resolved, with its record id and codes taken from
		// the register.
		Address a = d.toRecord();
		assertEquals(1003, a.recordId);
		assertEquals(102, a.typeCode);
		assertEquals(11, a.sectorCode);
		assertEquals(1, a.zoneCode);
		assertEquals("Tyršova", a.street);
		assertEquals("220", a.houseNumber);
		assertEquals("5", a.orientationNumber);
	}

	@Test
	void singlePartAndStreetAreChosenAndAnEvidenceNumberResolves() {
		// Čerčany has one part and one street: both are chosen at once.
		AddressDialog d = dialog();
		assertEquals(1, open(d, null, () -> {
			// Čerčany has a single part and street, so selecting the municipality alone fills both
			// and the postal code. House index 1 is 12, which has no orientation number but still
			// resolves to 2002.
			d.municipalityCombo.select(1);
			seen.add(d.cityPartCombo.getText());
			seen.add(d.streetCombo.getText());
			seen.add(d.postalCodeCombo.getText());
			seen.add(d.houseNumberCombo.getItems());
			d.houseNumberCombo.select(1);
			seen.add(d.orientationNumberField.getText());
			press(d.okButton);
		}));
		assertArrayEquals(new Object[] { "Čerčany", "Nádražní", "25722", new String[] { "10", "12" }, "" }, seen.toArray());
		assertEquals(2002, d.addressId);
		// An "E" house number of a part without a street is looked up as orientation "0E".
		AddressDialog e = dialog();
		// A given address with zone, name, sector and house number E15 but no street resolves on
		// OK alone, without touching any widget.
		Address given = new Address();
		given.zoneCode = 1;
		given.name = "Benešov";
		given.sectorCode = 11;
		given.municipality = "Benešov";
		given.houseNumber = "E15";
		assertEquals(1, open(e, given, () -> press(e.okButton)));
		assertEquals(1005, e.addressId);
	}

	@Test
	void typingCompletesTheMunicipalityAndAKnownMunicipalityListsItsStreets() {
		AddressDialog d = dialog();
		assertEquals(0, open(d, null, () -> {
			Event key = new Event();
			key.character = 'b';
			// KeyDown, the text change and KeyUp mimic one keystroke. The id recorded between them
			// is still 0, so completion happens on KeyUp, which turns "b" into Benešov with id 1
			// and lists its parts.
			d.municipalityCombo.text.notifyListeners(SWT.KeyDown, key);
			d.municipalityCombo.text.setText("b");
			d.municipalityCombo.text.setSelection(1);
			seen.add(d.municipalityId);
			d.municipalityCombo.text.notifyListeners(SWT.KeyUp, key);
			seen.add(d.municipalityCombo.getText());
			seen.add(d.municipalityId);
			seen.add(d.cityPartCombo.getItems());
			// Closing the shell instead of pressing OK makes open return 0.
			d.dialogShell.close();
		}));
		// opened with a municipality and no part, the streets of the whole municipality are offered
		AddressDialog e = dialog();
		Address given = new Address();
		given.zoneCode = 1;
		given.name = "Benešov";
		assertEquals(0, open(e, given, () -> {
			seen.add(e.streetCombo.getItems());
			e.dialogShell.close();
		}));
		assertArrayEquals(new Object[] { 0, "Benešov", 1, new String[] { "Benešov", "Konopiště" },
			new String[] { "", "Masarykovo náměstí", "Tyršova", "Zámecká" } }, seen.toArray());
	}

	@Test
	void searchByCityPartChoosesTheMunicipalityAndPart() {
		AddressDialog d = dialog();
		assertEquals(0, open(d, null, () -> {
			// Must be scheduled before pressing search, because that press opens a modal search
			// window and blocks until it closes. The timer types "Kono" into that window and
			// presses its first button.
			parent.getDisplay().timerExec(500, () -> {
				for (Shell s : parent.getDisplay().getShells())
					if (s.getText().startsWith("Vyhled")) {
						((org.eclipse.swt.widgets.Text) s.getChildren()[1]).setText("Kono");
						press((Button) ((org.eclipse.swt.widgets.Composite) s.getChildren()[3]).getChildren()[0]);
					}
			});
			// The search button is taken as the shell's last child, so this lookup depends on the
			// order in which children are created.
			Button search = (Button) d.dialogShell.getChildren()[d.dialogShell.getChildren().length - 1];
			press(search);
			// After the search window closes, the municipality and part come from the found city
			// part, and the streets narrow to that part's only street.
			seen.add(d.municipalityCombo.getText());
			seen.add(d.cityPartCombo.getText());
			seen.add(d.streetCombo.getItems());
			d.dialogShell.close();
		}));
		assertArrayEquals(new Object[] { "Benešov", "Konopiště", new String[] { "", "Zámecká" } }, seen.toArray());
	}

	@Test
	void cancelReturnsZeroAndKeepsTheAddress() {
		AddressDialog d = dialog();
		assertEquals(0, open(d, null, () -> {
			d.municipalityCombo.select(0);
			// Cancel is found as the second-to-last child of the OK button's parent, so the test
			// depends on button order.
			press((Button) d.okButton.getParent().getChildren()[d.okButton.getParent().getChildren().length - 2]);
		}));
		// Cancelling leaves addressId at 0 even though a municipality was chosen.
		assertEquals(0, d.addressId);
	}

	@Test
	void okWithoutMunicipalityAndCoordinatesWarns() {
		AddressDialog d = dialog();
		assertEquals(1, open(d, null, () -> {
			d.houseNumberCombo.setText("12");
			// the warning asks whether to go on editing: answer No (Escape) once it shows
			parent.getDisplay().timerExec(500, () -> {
				seen.add("warned");
				// Display.post sends real key events that reach the message box, whereas
				// notifyListeners only reaches SWT widget listeners.
				postKey(SWT.ESC);
			});
			press(d.okButton);
			// Recorded after press returns, that is after the warning closed: the dialog is
			// already disposed, and open still returns 1.
			seen.add(d.dialogShell.isDisposed());
		}));
		assertArrayEquals(new Object[] { "warned", true }, seen.toArray());
	}

	private static void postKey(int key) {
		// The same Event is posted twice, with only its type changed, to give a full press and
		// release.
		Event e = new Event();
		e.type = SWT.KeyDown;
		e.keyCode = key;
		Display.getDefault().post(e);
		e.type = SWT.KeyUp;
		Display.getDefault().post(e);
	}

	@Test
	void theComboIsNamedByItsLabel() {
		AddressDialog d = dialog();
		assertEquals(0, open(d, null, () -> {
			d.municipalityCombo.select(0);
			// The event's source is the combo, and getName fills result with the text of the
			// combo's label.
			org.eclipse.swt.accessibility.AccessibleEvent e = new org.eclipse.swt.accessibility.AccessibleEvent(d.municipalityCombo);
			new ComboAccessibleAdapter(d.municipalityCombo).getName(e);
			seen.add(e.result);
			d.dialogShell.close();
		}));
		assertArrayEquals(new Object[] { "Obec:" }, seen.toArray());
	}
}
