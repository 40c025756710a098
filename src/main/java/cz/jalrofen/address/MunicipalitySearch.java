/*
 * Opens a modal dialog in which each edit of the name field reruns a prefix search over city parts
 * joined to their municipality and fills a two-column table. Confirming a row copies its city part
 * id and municipality id into the public fields, closes the dialog, and makes showDialog return 1.
 * The found list is cleared and filled together with the table, so a table selection index is also
 * an index into found. The public ids are only meaningful after showDialog has returned 1.
 */
package cz.jalrofen.address;

import cz.jalrofen.dialog.LocalisedUi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.eclipse.swt.SWT;

/**
 * Vyhledání obce podle názvu její části.
 */
final class MunicipalitySearch {

	/** Id obce vybrané části. */
	public int municipalityId;

	/** Id vybrané části obce. */
	public int cityPartId;

	/** Rodičovské okno. */
	private final org.eclipse.swt.widgets.Shell parentShell;

	/** Spojení na databázi adres. */
	private final Connection connection;

	/** Okno dialogu. */
	private org.eclipse.swt.widgets.Shell dialogShell;

	/** Nalezené části obcí: pole {id části, id obce}. */
	private final ArrayList<int[]> found = new ArrayList<int[]>();

	/** Výsledek dialogu. */
	private int result = 0;

	/**
	 * Konstruktor třídy.
	 * @param parentShell rodičovské okno
	 * @param connection spojení na databázi adres
	 */
	MunicipalitySearch(final org.eclipse.swt.widgets.Shell parentShell, final Connection connection) {
		this.parentShell = parentShell;
		this.connection = connection;
	}

	/**
	 * Otevře dialog a čeká na jeho zavření.
	 * @return 1 při potvrzení výběru, jinak 0
	 */
	int showDialog() {
		// APPLICATION_MODAL blocks input to the application's other shells until this one is
		// disposed.
		dialogShell = new org.eclipse.swt.widgets.Shell(parentShell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		dialogShell.setText(LocalisedUi.localise("Vyhledání podle části obce"));
		dialogShell.setLayout(new org.eclipse.swt.layout.GridLayout(2, false));

		org.eclipse.swt.widgets.Label label = new org.eclipse.swt.widgets.Label(dialogShell, SWT.NONE);
		label.setText("Část obce:");
		final org.eclipse.swt.widgets.Text nameField = new org.eclipse.swt.widgets.Text(dialogShell, SWT.BORDER | SWT.SINGLE);
		nameField.setLayoutData(new org.eclipse.swt.layout.GridData(org.eclipse.swt.layout.GridData.FILL_HORIZONTAL));

		final org.eclipse.swt.widgets.Table table = new org.eclipse.swt.widgets.Table(dialogShell, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		org.eclipse.swt.layout.GridData tableData = new org.eclipse.swt.layout.GridData(org.eclipse.swt.layout.GridData.FILL_BOTH);
		tableData.horizontalSpan = 2;
		// Reserves room for about ten rows before the first search fills anything.
		tableData.heightHint = 10 * table.getItemHeight();
		table.setLayoutData(tableData);
		new org.eclipse.swt.widgets.TableColumn(table, SWT.NONE).setText("Část obce");
		new org.eclipse.swt.widgets.TableColumn(table, SWT.NONE).setText("Obec");
		for (org.eclipse.swt.widgets.TableColumn column : table.getColumns()) {
			column.setWidth(LocalisedUi.scaleByCharWidth(180));
		}

		org.eclipse.swt.widgets.Composite buttons = new org.eclipse.swt.widgets.Composite(dialogShell, SWT.NONE);
		buttons.setLayout(new org.eclipse.swt.layout.FillLayout());
		org.eclipse.swt.layout.GridData buttonsData = new org.eclipse.swt.layout.GridData(org.eclipse.swt.layout.GridData.HORIZONTAL_ALIGN_END);
		buttonsData.horizontalSpan = 2;
		buttons.setLayoutData(buttonsData);
		org.eclipse.swt.widgets.Button okButton = new org.eclipse.swt.widgets.Button(buttons, SWT.PUSH);
		okButton.setText("&OK");
		org.eclipse.swt.widgets.Button cancelButton = new org.eclipse.swt.widgets.Button(buttons, SWT.PUSH);
		cancelButton.setText("&Cancel");

		// Every keystroke runs a new database query, and that query also replaces the table
		// contents.
		nameField.addModifyListener(e -> search(table, nameField.getText()));
		// With no row selected nothing happens and the dialog stays open, so the ids keep their
		// previous values and result stays 0.
		org.eclipse.swt.widgets.Listener confirm = e -> {
			int index = table.getSelectionIndex();
			if (index >= 0) {
				cityPartId = found.get(index)[0];
				municipalityId = found.get(index)[1];
				result = 1;
				dialogShell.close();
			}
		};
		okButton.addListener(SWT.Selection, confirm);
		// DefaultSelection, a double-click or Enter on a row, confirms the same way as OK.
		table.addListener(SWT.DefaultSelection, confirm);
		// Cancel, like closing the window from its title bar, leaves result at 0.
		cancelButton.addListener(SWT.Selection, e -> dialogShell.close());
		dialogShell.setDefaultButton(okButton);

		dialogShell.pack();
		LocalisedUi.localiseWidget(dialogShell);
		dialogShell.open();
		org.eclipse.swt.widgets.Display display = dialogShell.getDisplay();
		// Nested event loop: showDialog blocks here until the shell is disposed by confirm, Cancel
		// or the window close.
		while (!dialogShell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// 1 only if confirm ran; otherwise the initial 0.
		return result;
	}

	/**
	 * Naplní tabulku částmi obcí, jejichž název začíná zadaným textem.
	 */
	private void search(final org.eclipse.swt.widgets.Table table, final String name) {
		table.removeAll();
		found.clear();
		// Blank or whitespace-only text leaves the table and found empty and sends no query.
		if (name.trim().isEmpty()) {
			return;
		}
		try (PreparedStatement statement = connection.prepareStatement(
			"SELECT COBCE.ID, COBCE.OBEC_ID, COBCE.NAZEV, OBEC.NAZEV AS OBEC_NAZEV FROM COBCE, OBEC"
			+ " WHERE (OBEC.ID = COBCE.OBEC_ID) AND (COBCE.NAZEV LIKE ?) ORDER BY COBCE.NAZEV, OBEC.NAZEV")) {
			// Trimmed prefix match: typing " Nov" binds "Nov%". A '%' or '_' typed by the user
			// also acts as a LIKE wildcard.
			statement.setString(1, name.trim() + "%");
			try (ResultSet resultSet = statement.executeQuery()) {
				while (resultSet.next()) {
					// found and the table rows grow in the same step, which keeps their indices
					// aligned. If reading fails part way, the rows read so far stay and the error
					// is shown.
					found.add(new int[] { resultSet.getInt("ID"), resultSet.getInt("OBEC_ID") });
					new org.eclipse.swt.widgets.TableItem(table, SWT.NONE).setText(new String[] {
						resultSet.getString("NAZEV"), resultSet.getString("OBEC_NAZEV") });
				}
			}
		} catch (Exception ex) {
			LocalisedUi.showError(ex, dialogShell);
		}
		// Preselecting the first match lets OK or Enter confirm it without clicking the table.
		if (table.getItemCount() > 0) {
			table.setSelection(0);
		}
	}
}
