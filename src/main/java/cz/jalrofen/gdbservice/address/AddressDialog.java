/*
 * Shows one address-book row in a modal SWT dialog. The constructor reads the row with the given
 * ID from TBL_ADRESY into the `address` field. `open()` then builds the widgets, copies the row's
 * values into them, locks most widgets when flag bit 1 is set, and runs its own event loop until
 * the shell is disposed. The helper listeners are given this dialog, so the package-visible
 * widgets, `address` and `result` are the state they share with it. The constructor must therefore
 * finish before `open()`, and `open()` returns whatever `result` holds once the shell is gone.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.address.AutoCompleteCombo;
import cz.jalrofen.gdbservice.GdbServiceApp;
import cz.jalrofen.icons2.CancelIcons;
import cz.jalrofen.icons2.CopyIcons;
import cz.jalrofen.icons2.HomeIcons;
import cz.jalrofen.icons2.OkIcons;
import org.eclipse.swt.SWT;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.TimeoutException;

/**
 * Dialogové okno se zobrazením položky adresáře.
 */
final class AddressDialog {
    /**
     * Výsledek.
     */
    int result;

    /**
     * Adresa načtená z databáze.
     */
    public final Address address;


    /**
     * Parent dialogu.
     */
    private org.eclipse.swt.widgets.Shell parentShell;


    /**
     * Okno dialogu.
     */
    org.eclipse.swt.widgets.Shell dialog;


    /**
     * Znovu použít již existující adresu.
     */
    org.eclipse.swt.widgets.Button reuseButton;

    /**
     * Potvrzení dialogu.
     */
    org.eclipse.swt.widgets.Button okButton;

    /**
     * Zrušení dialogu.
     */
    private org.eclipse.swt.widgets.Button cancelButton;

    /**
     * Vybrané?
     */
    org.eclipse.swt.widgets.Button selectedButton;

    /**
     * Změnit adresu.
     */
    org.eclipse.swt.widgets.Button changeAddressButton;

    /**
     * Label oblasti.
     */
    org.eclipse.swt.widgets.Label areaLabel;

    /**
     * Label lokace.
     */
    org.eclipse.swt.widgets.Label locationLabel;

    /**
     * Label IČP.
     */
    org.eclipse.swt.widgets.Label icpLabel;

    /**
     * Label odbornosti.
     */
    org.eclipse.swt.widgets.Label specializationLabel;

    /**
     * Label účetního střediska.
     */
    org.eclipse.swt.widgets.Label costCenterLabel;

    /**
     * Jméno.
     */
    org.eclipse.swt.widgets.Text nameText;

    /**
     * Adresa.
     */
    org.eclipse.swt.widgets.Text addressText;

    /**
     * Místo.
     */
    org.eclipse.swt.widgets.Text locationText;

    /**
     * FLOOR.
     */
    org.eclipse.swt.widgets.Text floorText;

    /**
     * IČP.
     */
    org.eclipse.swt.widgets.Text icpText;

    /**
     * Typ.
     */
    AutoCompleteCombo typeCombo;

    /**
     * Oblast.
     */
    AutoCompleteCombo areaText;

    /**
     * Odbornost.
     */
    AutoCompleteCombo specializationText;

    /**
     * Účetní středisko.
     */
    AutoCompleteCombo costCenterText;

    /**
     * Telefon.
     */
    org.eclipse.swt.widgets.Text phoneText;

    /**
     * Okno vlastníka.
     */
    final AddressList owner;

    /**
     * Známé oblasti.
     */
    private String[] areas;

    /**
     * Stavový příznak.
     */
    private boolean loaded;

    /**
     * Konstruktor.
     *
     * @param owner     seznam adres
     * @param parent    parent, nebo null
     * @param addressId ID adresy
     * @throws SQLException     selhalo čtení z databáze
     * @throws TimeoutException operace nebyla ukončena v daném časovém limitu a byla zrušena.
     */
    public AddressDialog(
            final AddressList owner,
            final org.eclipse.swt.widgets.Shell parent,
            final int addressId
    ) throws SQLException, TimeoutException {
        /* Převzít výchozí hodnoty. */
        this.owner = owner;
        // `result` starts at 0, and `open()` returns 0 unless something holding this dialog
        // changes it before the shell is disposed.
        result = 0;
        // The Address is created before the query runs. If no row has this ID, every field keeps
        // its Java default: ints 0, boolean false, and Strings and Doubles null.
        address = new Address();
        parentShell = null;
        dialog = null;
        loaded = false;
        parentShell = parent;

        /* Zdroje dotazu. */
        ResultSet rs = null;
        // Both resources are declared outside the try so the finally block can close whatever was
        // obtained, even when the query throws partway through.
        Statement stat = null;
        try {
            /* Načíst data. */
            GdbServiceApp.workingDatabase.verifyConnection();
            // The numeric ID is concatenated into the text. For example, ID 42 gives `SELECT *
            // FROM TBL_ADRESY WHERE (ID = 42);`.
            final String sql = "SELECT * FROM TBL_ADRESY WHERE (ID = " + addressId + ");";
            rs = GdbServiceApp.workingDatabase.executeQuery(sql);
            // `executeQuery` hands back only the ResultSet, so its Statement is taken from it here
            // in order to close that as well afterwards.
            stat = rs.getStatement();

            /* Převzít hodnoty. */
            if (rs.next()) {
                /* Základní informace. */
                this.address.id = rs.getInt("ID");
                // Only the first row is copied; any further rows are not read.
                this.address.flags = rs.getInt("FLAGS");
                this.address.type = rs.getInt("TYP");
                // VYBRANE is read as an int, and any non-zero value counts as selected.
                this.address.selected = rs.getInt("VYBRANE") != 0;
                // String columns are copied as returned, so a SQL NULL becomes a Java null.
                this.address.name = rs.getString("JMENO");
                this.address.area = rs.getString("AREAL");
                this.address.place = rs.getString("MISTO");
                this.address.floor = rs.getString("FLOOR");
                this.address.phone = rs.getString("PHONE");
                this.address.ns = rs.getString("NS");
                this.address.specialization = rs.getString("ODBORNOST");
                this.address.icp = rs.getString("ICP");

                /* Rozšířená informace adresy. */
                this.address.addressId = rs.getInt("ADRESA_ID");
                // `getInt` gives 0 for a SQL NULL. An ID of 0 or less is treated as absent by
                // `Address.describeLocation`.
                this.address.streetId = rs.getInt("ADRESA_ULICE_ID");
                this.address.districtId = rs.getInt("ADRESA_COBCE_ID");
                this.address.villageId = rs.getInt("ADRESA_OBEC_ID");
                this.address.fullAddress = rs.getString("ADRESA");
                this.address.village = rs.getString("ADRESA_OBEC");
                this.address.cityPart = rs.getString("ADRESA_COBCE");
                this.address.postalCode = rs.getString("ADRESA_PSC");
                this.address.street = rs.getString("ADRESA_ULICE");
                this.address.houseNumber = rs.getString("ADRESA_POPISNE");
                this.address.orientationNumber = rs.getString("ADRESA_ORIENTACNI");
                // `getDouble` would turn a SQL NULL into 0.0, so the column is first read as a
                // string to tell NULL apart from a real zero. For example, a NULL ADRESA_X leaves
                // longitude null, and the tooltip then shows at most "ID=…" with no coordinates.
                this.address.longitude = rs.getString("ADRESA_X") != null ? rs.getDouble("ADRESA_X") : null;
                this.address.latitude = rs.getString("ADRESA_Y") != null ? rs.getDouble("ADRESA_Y") : null;
            }
        } finally {
            /* Odstranit zdroje. */
            try {
                // Each close has its own try, so a failure closing the result set does not skip
                // closing the statement. Because close errors are swallowed, an exception thrown
                // by the query itself still reaches the caller.
                if (rs != null) {
                    rs.close();
                }
            } catch (final Exception e) {
                // Lze ignorovat.
            }
            try {
                if (stat != null) {
                    stat.close();
                }
            } catch (final Exception e) {
                // Lze ignorovat.
            }
        }
    }

    /**
     * Načíst oblasti ze seznamu.
     */
    private void loadAreas() {
        /* Zjistit. */
        final Properties orgUnits = new Properties();
        // Collects the distinct non-empty area names from the owner's loaded addresses, skipping
        // null entries. The Properties object serves only as a set of keys, so the values are
        // empty strings. For example, areas "B", "A", "B" and "" yield {"A", "B"}.
        for (final Address a : this.owner.addresses) {
            if (a == null) {
                continue;
            }
            if (a.area != null && !a.area.isEmpty()) {
                orgUnits.put(a.area, "");
            }
        }

        /* Seřadit. */
        this.areas = orgUnits.keySet().toArray(new String[0]);
        // Properties keeps its keys in no defined order, so the array is sorted with the combo's
        // own item comparator before it is shown.
        Arrays.sort(this.areas, AutoCompleteCombo.ITEM_COMPARATOR);

        /* Zpřístupnit */
        this.areaText.setItems(this.areas);
        this.areaText.setProposals(true, this.areas, false);
    }

    /**
     * Otevřít dialog.
     *
     * @return výsledek
     */
    public final int open() {
        /* Připravit základní rozměry. */
        final int em = LocalisedUi.measureCharWidth();

        /* Připravit okno. */
        if (this.parentShell == null) {
            // Without a parent the dialog is a top-level shell; otherwise it is a child of the
            // parent. The APPLICATION_MODAL style blocks input to the application's other windows
            // while the dialog is open.
            this.dialog = new org.eclipse.swt.widgets.Shell(SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
        } else {
            this.dialog = new org.eclipse.swt.widgets.Shell(this.parentShell, SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
        }
        // This starting size is replaced once `pack()` sizes the shell to its preferred size
        // before it is shown.
        this.dialog.setSize(new org.eclipse.swt.graphics.Point(640, 450));
        this.dialog.setText("Address");
        // On the shell, Enter moves focus to the next control and skips controls carrying
        // SKIP_TRAVERSE_TAB_NEXT data. When a push button has focus, nothing is changed.
        this.dialog.addTraverseListener(new AddressTabListener(this));

        /* Vytvořit layout */
        org.eclipse.swt.layout.FormLayout formLayout;
        this.dialog.setLayout(formLayout = new org.eclipse.swt.layout.FormLayout());
        // The margins are two-thirds of a character width, using integer division. For example, em
        // = 9 gives 6 pixels.
        formLayout.marginHeight = formLayout.marginTop = formLayout.marginLeft = formLayout.marginWidth = 2 * em / 3;
        org.eclipse.swt.widgets.Label label;

        /* Zobrazit komponentu typu adresy. */
        (label = new org.eclipse.swt.widgets.Label(this.dialog, SWT.NONE)).setText("Type:");
        // This combo is read-only, so the type can only be chosen from the four items added below.
        this.typeCombo = new AutoCompleteCombo(this.dialog, SWT.BORDER | SWT.READ_ONLY);
        org.eclipse.swt.layout.FormData layoutData;
        label.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(0);
        layoutData.width = em * 7;
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.typeCombo, 0, SWT.CENTER);
        this.typeCombo.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(label, 5);
        // The right edge sits at 65 % of the form width. The rows below reuse this combo's left
        // edge, so all input fields line up.
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(65);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(0);
        this.typeCombo.addChangeListener(new TypeChangeListener(this));
        // The order of these items matters: combo index i stands for stored type i + 1, matching
        // the type numbers tested in `Address.matchesFilter`.
        this.typeCombo.add(LocalisedUi.localise("petrol station"));
        this.typeCombo.add(LocalisedUi.localise("company"));
        this.typeCombo.add(LocalisedUi.localise("health workplace"));
        this.typeCombo.add(LocalisedUi.localise("other"));

        /* Zobrazit vybrané */
        this.selectedButton = new org.eclipse.swt.widgets.Button(this.dialog, SWT.CHECK);
        this.selectedButton.setText("selected");
        this.selectedButton.setToolTipText("selected address?");
        this.selectedButton.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        // The checkbox sits at 96 % of the width, on the same row as the type combo and vertically
        // centred on it.
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(96);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.typeCombo, 0, SWT.CENTER);
        this.selectedButton.addSelectionListener(new CheckboxSyncListener(this));

        /* Zobrazit komponentu pro položku jméno. */
        (label = new org.eclipse.swt.widgets.Label(this.dialog, SWT.NONE)).setText("Name:");
        this.nameText = new org.eclipse.swt.widgets.Text(this.dialog, SWT.BORDER);
        this.nameText.setTextLimit(88);
        label.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(0);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.nameText, 0, SWT.CENTER);
        this.nameText.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(this.typeCombo, 0, SWT.LEFT);
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(100);
        // Each row hangs 10 pixels below the previous one: type, name, area, location, address,
        // floor, ICP, cost center, then the buttons. Moving a row means re-pointing the next row's
        // top attachment.
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.typeCombo, 10);
        this.nameText.addModifyListener(new NameSyncListener(this));

        /* Zobrazit komponentu pro položku oblast. */
        this.areaLabel = new org.eclipse.swt.widgets.Label(this.dialog, SWT.NONE);
        this.areaLabel.setText("Area:");
        // Unlike the type combo, this one has no READ_ONLY style, so a new area can be typed. Its
        // item list is filled by `loadAreas()`.
        this.areaText = new AutoCompleteCombo(this.dialog, SWT.BORDER | SWT.VIRTUAL);
        this.areaText.setVisibleItemCount(48);
        this.areaLabel.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(0);
        layoutData.width = 5 * em;
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.areaText, 0, SWT.CENTER);
        this.areaText.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(this.typeCombo, 0, SWT.LEFT);
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(100);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.nameText, 10);
        this.areaText.addChangeListener(new AreaSyncListener(this));

        /* Zobrazit komponentu pro položku místo. */
        this.locationLabel = new org.eclipse.swt.widgets.Label(this.dialog, SWT.NONE);
        this.locationLabel.setText("Location:");
        this.locationText = new org.eclipse.swt.widgets.Text(this.dialog, SWT.BORDER);
        this.locationText.setTextLimit(40);
        this.locationLabel.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(0);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.locationText, 0, SWT.CENTER);
        this.locationText.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(this.areaText, 0, SWT.LEFT);
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(100);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.areaText, 10);
        this.locationText.addModifyListener(new LocationSyncListener(this));
        this.locationText.addTraverseListener(new FocusTraverseListener(this));

        /* Zobrazit komponentu pro položku adresa. */
        (label = new org.eclipse.swt.widgets.Label(this.dialog, SWT.NONE)).setText(LocalisedUi.localise("Address") + ":");
        this.addressText = new org.eclipse.swt.widgets.Text(this.dialog, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER);
        // Only a non-null value is needed here. With it, Enter traversal steps past this read-only
        // field instead of stopping on it.
        this.addressText.setData("SKIP_TRAVERSE_TAB_NEXT", "SKIP_TRAVERSE_TAB_NEXT");
        this.changeAddressButton = new org.eclipse.swt.widgets.Button(this.dialog, SWT.CENTER);
        this.changeAddressButton.setText("...");
        this.changeAddressButton.setToolTipText("change address");
        this.changeAddressButton.addSelectionListener(new ChangeAddressListener(this));
        label.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(0);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.addressText, 0, SWT.CENTER);
        this.addressText.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(this.areaText, 0, SWT.LEFT);
        // The address field stretches up to the "..." button, which is pinned to the right edge
        // with a width of one character.
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(this.changeAddressButton);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.locationText, 10);
        this.changeAddressButton.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(100);
        layoutData.width = em;
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.addressText, 0, SWT.CENTER);

        /* Zobrazit komponentu pro položku FLOOR. */
        (label = new org.eclipse.swt.widgets.Label(this.dialog, SWT.NONE)).setText("Floor:");
        this.floorText = new org.eclipse.swt.widgets.Text(this.dialog, SWT.BORDER);
        this.floorText.setTextLimit(4);
        label.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(0);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.floorText, 0, SWT.CENTER);
        this.floorText.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(this.addressText, 0, SWT.LEFT);
        // The width is the x extent of a sample string rendered in floorText's font, so it scales
        // with the font rather than being a fixed pixel count.
        layoutData.width = LocalisedUi.renderText(this.floorText, "8888i").x;
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.addressText, 10);
        this.floorText.addModifyListener(new FloorSyncListener(this));

        /* Telefon. */
        (label = new org.eclipse.swt.widgets.Label(this.dialog, SWT.NONE)).setText("Phone:");
        this.phoneText = new org.eclipse.swt.widgets.Text(this.dialog, SWT.BORDER);
        label.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        // A negative offset places the label's right edge 10 pixels left of the phone field. The
        // field is right-aligned with the location field, on the same row as the floor field.
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(this.phoneText, -10);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.phoneText, 0, SWT.CENTER);
        this.phoneText.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(this.locationText, 0, SWT.RIGHT);
        layoutData.width = em * 6;
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.addressText, 10);
        this.phoneText.addModifyListener(new PhoneSyncListener(this));
        this.phoneText.setTextLimit(16);
        this.phoneText.addVerifyListener(new NumericVerifyListener(this));

        /* IČP. */
        this.icpLabel = new org.eclipse.swt.widgets.Label(this.dialog, SWT.NONE);
        this.icpLabel.setText("I\u010cP:");
        this.icpText = new org.eclipse.swt.widgets.Text(this.dialog, SWT.SINGLE | SWT.BORDER);
        this.icpText.setTextLimit(8);
        this.icpLabel.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(0);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.icpText, 0, SWT.CENTER);
        this.icpText.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(this.floorText, 0, SWT.LEFT);
        // The ICP width is also measured with floorText as the reference control, using a longer
        // sample string.
        layoutData.width = LocalisedUi.renderText(this.floorText, "88888888i").x;
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.floorText, 10);
        this.icpText.addModifyListener(new IcpSyncListener(this));

        /* Odbornost. */
        this.specializationLabel = new org.eclipse.swt.widgets.Label(this.dialog, SWT.RIGHT);
        this.specializationLabel.setText("Odbornost:");
        this.specializationText = new AutoCompleteCombo(this.dialog, SWT.BORDER | SWT.VIRTUAL);
        this.specializationText.setVisibleItemCount(3);
        this.specializationLabel.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        // The specialization widgets share the ICP row, because both attach 10 pixels below the
        // floor field, and this one is pinned to the right edge.
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(this.specializationText, -10);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.specializationText, 0, SWT.CENTER);
        this.specializationText.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(100);
        layoutData.width = LocalisedUi.renderText(this.floorText, "888i").x + em;
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.floorText, 10);
        // The drop-down column widths are the rendered width of a short sample string for the
        // first column and 550 pixels for the second.
        this.specializationText.setColumnWidths(new int[]{LocalisedUi.renderText(this.specializationText, "W000").x, 550});
        this.specializationText.addChangeListener(new SpecializationSyncListener(this));

        /* Účetní středisko. */
        this.costCenterLabel = new org.eclipse.swt.widgets.Label(this.dialog, SWT.NONE);
        this.costCenterLabel.setText("Cost center:");
        this.costCenterText = new AutoCompleteCombo(this.dialog, SWT.BORDER | SWT.READ_ONLY | SWT.VIRTUAL);
        this.costCenterText.setVisibleItemCount(4);
        this.costCenterLabel.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(0);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.costCenterText, 0, SWT.CENTER);
        this.costCenterText.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(this.floorText, 0, SWT.LEFT);
        layoutData.width = LocalisedUi.renderText(this.floorText, "8888i").x + em;
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.icpText, 10);
        this.costCenterText.setColumnWidths(new int[]{LocalisedUi.renderText(this.costCenterText, "W0000").x, 550});
        this.costCenterText.addChangeListener(new CostCenterSyncListener(this));

        /* Reuse button. */
        this.reuseButton = new org.eclipse.swt.widgets.Button(this.dialog, SWT.PUSH);
        this.reuseButton.setText("Vložit");
        this.reuseButton.setToolTipText("vložit data z již existující adresy");
        this.reuseButton.setImage(CopyIcons.getIcon(16));
        // The reuse button is also marked, so Enter traversal skips it just as it skips the
        // address field.
        this.reuseButton.setData("SKIP_TRAVERSE_TAB_NEXT", "SKIP_TRAVERSE_TAB_NEXT");
        this.reuseButton.addSelectionListener(new AddressLoadListener(this));

        /* Připravit tlačítka. */
        this.okButton = new org.eclipse.swt.widgets.Button(this.dialog, SWT.PUSH);
        this.okButton.setText("&OK");
        this.okButton.setImage(OkIcons.getOk(16));
        this.okButton.addSelectionListener(new AddressSaveListener(this));

        this.cancelButton = new org.eclipse.swt.widgets.Button(this.dialog, SWT.PUSH | SWT.CANCEL);
        this.cancelButton.setText("&Cancel");
        this.cancelButton.setImage(CancelIcons.getIcon(16));
        this.cancelButton.addSelectionListener(new CloseListener(this));

        /* Rozestavit tlačítka. */
        this.reuseButton.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(0);
        layoutData.width = 5 * em;
        // The reuse and cancel buttons align their tops with the OK button. The OK button alone is
        // attached below the cost center row, so the whole button row follows it.
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.okButton, 0, SWT.TOP);
        this.cancelButton.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(100);
        layoutData.width = 5 * em;
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.okButton, 0, SWT.TOP);
        this.okButton.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(this.cancelButton, -10);
        layoutData.width = 5 * em;
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(this.costCenterText, 2 * em / 3);

        /* Nastavit */
        this.loadAreas();
        // Stored types 1 to 4 map to combo indexes 0 to 3.
        this.typeCombo.select(this.address.type - 1);
        this.selectedButton.setSelection(this.address.selected);
        this.nameText.setText(this.address.name);
        this.addressText.setText(this.address.fullAddress);
        this.areaText.setText(this.address.area);
        this.locationText.setText(this.address.place);
        this.floorText.setText(this.address.floor);
        this.phoneText.setText(this.address.phone);
        this.icpText.setText(this.address.icp);
        this.specializationText.setText(this.address.specialization);
        try {
            // The stored cost center is looked up from index 0 among the combo's items. Any
            // exception from the lookup or the selection is swallowed, which leaves the combo
            // without the stored value.
            this.costCenterText.select(this.costCenterText.indexOf(this.address.ns, 0));
        } catch (final Exception e) {
            // Nezíská se.
        }

        /* Popisek s polohou. */
        this.addressText.setToolTipText(
                Address.describeLocation(
                        this.address.addressId,
                        this.address.longitude,
                        this.address.latitude
                )
        );

        /* Uzamknout pro úpravy. */
        if ((this.address.flags & 1) != 0) {
            // Flag bit 1 locks the record; it is the same bit that `matchesFilter` tests for its
            // locked-only filter. Only the shell's direct children are visited, and OK, Cancel,
            // the area combo and the selected checkbox stay usable.
            for (org.eclipse.swt.widgets.Control child : this.dialog.getChildren()) {
                if (child != this.cancelButton
                        && child != this.okButton
                        && child != this.areaText
                        && child != this.selectedButton) {
                    // Labels are skipped so they are not greyed out; only input controls are
                    // disabled.
                    if (child instanceof org.eclipse.swt.widgets.Label) {
                        continue;
                    }
                    child.setEnabled(false);
                }
            }
        }

        /* Ikona. */
        this.dialog.setImage(HomeIcons.getIcon(16));

        /* Přeložit. */
        LocalisedUi.localiseWidget(this.dialog);

        /* Připravit okno. */
        this.dialog.layout();
        // The shell is sized to the preferred size of its laid-out contents.
        this.dialog.pack();
        if (this.parentShell != null) {
            /* Vystředit nad rodičem. */
            final org.eclipse.swt.graphics.Rectangle parentRectangle = this.parentShell.getBounds();
            final org.eclipse.swt.graphics.Rectangle windowRectangle = this.dialog.getBounds();
            // The dialog is centred over the parent. For example, a parent at x = 100 with width
            // 800 and a dialog 400 wide gives x = 100 + 400 − 200 = 300. Without a parent, the
            // shell keeps the position the platform gives it.
            this.dialog.setLocation(
                    parentRectangle.x + parentRectangle.width / 2 - windowRectangle.width / 2,
                    parentRectangle.y + parentRectangle.height / 2 - windowRectangle.height / 2
            );
        }

        /* Zobrazit okno. */
        this.dialog.open();

        /* Událostní smyčka */
        while (!this.dialog.isDisposed()) {
            // `work` starts as true, so if `readAndDispatch` throws, the loop skips sleeping and
            // polls again at once.
            boolean work = true;
            final org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getDefault();
            try {
                // `readAndDispatch` returns false when no event is pending; the display then
                // sleeps until the next one arrives. Exceptions thrown from event handlers are
                // swallowed, so the dialog stays open.
                work = display.readAndDispatch();
            } catch (final Exception e) {
                // Can be safely ignored.
            }
            if (!work) {
                try {
                    display.sleep();
                } catch (final Exception e) {
                    // Can be safely ignored.
                }
            }
        }
        this.dialog.dispose();
        // `result` is returned as it stood when the shell was disposed, and is still 0 if nothing
        // assigned it.
        return this.result;
    }
}
