/*
 * Builds and runs a modal SWT settings window with four tabs: map source, routing profiles, road
 * closures and HTTP proxy plus update options. The constructor reads stored settings into public
 * fields and loads the routing profiles. open() then builds every widget and hands the dialog to
 * small listener objects that share its package-private fields. It restores the saved size and
 * tab, runs its own event loop until the shell is gone and returns the changed flag. The static
 * helpers work on a dialog passed in: storeProfile copies edited values back into a profile, and
 * loadClosures queries two databases into the closures list, trims overlaps and sorts by name.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.address.AutoCompleteCombo;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.log.Logger;
import cz.jalrofen.log.PrefixedLogger;
import cz.jalrofen.text.Strings;
import cz.jalrofen.gdbservice.GdbServiceApp;
import cz.jalrofen.gdbservice.RoutingProfile;
import cz.jalrofen.icons.SearchIcon;
import cz.jalrofen.icons2.AddIcons;
import cz.jalrofen.icons2.CancelIcons;
import cz.jalrofen.icons2.OkIcons;
import cz.jalrofen.icons2.PreferencesIcons;
import cz.jalrofen.icons2.RemoveIcons;
import cz.jalrofen.icons2.SaveIcons;
import cz.jalrofen.icons2.SearchIcons;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeoutException;

/**
 * Holds both the widgets and the edited values, so the listener classes built in open() read and
 * write its fields directly instead of going through accessors.
 */
public class PreferencesDialog {
	/**
	 * Log output from this class goes through the application logger with a class-specific prefix.
	 */
	final Logger log = new PrefixedLogger(AppConfig.logger, PreferencesDialog.class);

	/**
	 * Filled from the stored settings in the constructor; the saved values are read again when the
	 * Map tab is built.
	 */
	public String wmsUrl;
	public String gdbPath;
	public boolean homeStart;
	public boolean autoUpdate;

	/**
	 * Routing profiles in the order handed to profileCombo, so a combo index is also an index into
	 * this list.
	 */
	public final ArrayList<RoutingProfile> profiles;
	/**
	 * Index of the profile whose values the widgets show; -1 means none, and storeProfile then
	 * does nothing.
	 */
	public int selectedProfile = -1;
	RoutingProfile profile = null;
	/**
	 * Raw list of RoadRecord objects, rebuilt by loadClosures for the closures table.
	 */
	final ArrayList closures = new ArrayList();

	/**
	 * Returned by open(); it stays 0 unless markChanged sets it to 1.
	 */
	int changed = 0;
	private Shell parentShell = null;
	Shell shell = null;
	private Button okButton;
	private Button cancelButton;
	Button autoUpdateCheck = null;
	Button homeStartCheck = null;
	AutoCompleteCombo profileCombo;
	/**
	 * Speed fields indexed 0..6 in the same road-class order as the labels built in open();
	 * storeProfile reads exactly these seven entries.
	 */
	Text[] roadSpinners = new Text[7];
	/**
	 * Weight fields sharing the speed fields' indices, so index i of both arrays belongs to one
	 * road class.
	 */
	Text[] weightSpinners = new Text[7];
	Button preferFastCheck = null;
	TabFolder tabFolder = null;
	TabItem closuresTab = null;
	Label closuresLabel = null;
	Table closuresTable = null;
	Button showButton = null;

	Button wmsRadio = null;
	Button gdbRadio = null;
	/**
	 * Starts true; setLoaded is the only shown code that changes it, and it always sets false.
	 */
	boolean loaded = true;
	/**
	 * The English locale gives a dot as the decimal separator, and the static block fixes output
	 * to exactly two fraction digits, so 3.5 formats as "3.50".
	 */
	public static final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
	/**
	 * Day.month.year pattern; the static block sets it to UTC so formatting does not shift with
	 * the local time zone.
	 */
	static final SimpleDateFormat dateFormat = new SimpleDateFormat("d.M.yyyy");
	private Calendar cal;
	/**
	 * Upper bound on a closure's end time in loadClosures; closures ending later are dropped.
	 */
	static long farFuture;
	static {
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The deprecated Date constructor adds 1900 to the year and counts months from 0, so this
		// is a timestamp many millennia ahead.
		farFuture = (new Date(15000, 1, 1)).getTime();
	}

	public PreferencesDialog() {
		this(null);
	}

	/**
	 * A null parent gives a top-level shell in open() and skips centring. Only the exact string
	 * "1" turns on homeStart (default "0") or autoUpdate (default "1").
	 */
	public PreferencesDialog(Shell parentShell) {
		wmsUrl = AppConfig.settings.getString("map.wms.url", "");
		gdbPath = defaultGdbPath();
		homeStart = AppConfig.settings.getString("map.home.start", "0").equals("1");
		autoUpdate = AppConfig.settings.getString("other.automatic.update", "1").equals("1");

		this.parentShell = parentShell;
		// Keeps the calendar whose date heads the closures tab.
		cal = GdbServiceApp.getTrackCalendar();

		profiles = RoutingProfile.loadProfiles(null);
	}

	/**
	 * The first call, with no stored path, picks the mapacz.gdb file in the application folder if
	 * it exists and otherwise the same name in the per-user data folder. It stores and saves that
	 * choice, so later calls return the stored value unchanged. Failures are swallowed. If
	 * getAppPath throws, the result is null; if only the data-folder lookup throws, the
	 * application-folder path is returned but not stored.
	 */
	private static String defaultGdbPath() {
		String path;
		if ((path = AppConfig.settings.getString("map.gdb.path", null)) == null) {
			try {
				path = AppConfig.getAppPath() + File.separator + "mapacz.gdb";
				if (!(new File(path)).exists())
					path = cz.jalrofen.config.AppConfig.resolveAppDataDir(AppConfig.settings.appKey) + File.separator + "mapacz.gdb";

				AppConfig.settings.setString("map.gdb.path", path);
				AppConfig.settings.save();
			}
			catch (Exception e) {}
		}
		return path;
	}

	/**
	 * Returns 0 for WMS or 1 for GDB as used by the radio buttons. A stored non-negative map.opt
	 * wins as is. A missing or negative value leads to a guess: 1 when the default GDB file
	 * exists, otherwise 0. That guess may store map.gdb.path as a side effect. A null path makes
	 * new File throw, and the catch leaves the result at 0.
	 */
	public static int getDataSourceType() {
		int n;
		if ((n = AppConfig.settings.getInt("map.opt", -1)) < 0) {
			// try to guess preferred map source by checking for existence of a GDB file
			try {
				if ((new File(defaultGdbPath())).exists())
					n = 1;
			}
			catch (Exception e) {}
		}
		if (n < 0)
			n = 0;
		return n;
	}

	/**
	 * Blocks until the shell is disposed, so the caller gets the changed flag only after the
	 * dialog closes. Widgets are created in visual order because FormAttachments to other controls
	 * need those controls to exist first.
	 */
	public final int open() {
		// APPLICATION_MODAL blocks input to the application's other windows while this one is
		// open.
		if (parentShell == null)
			shell = new Shell(SWT.TITLE | SWT.CLOSE | SWT.RESIZE | SWT.APPLICATION_MODAL);
		else
			shell = new Shell(parentShell, SWT.TITLE | SWT.CLOSE | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shell.setText("Nastavení");
		// Each listener receives this dialog and works through its fields; the closing listeners
		// store window state and table column widths.
		shell.addTraverseListener(new ShellTraverseListener(this));
		shell.addControlListener(new WindowStateSaver(this));
		shell.addShellListener(new ColumnWidthSaver(this));

		// The character width serves as the layout unit for gaps, button widths and the minimum
		// height, so the dialog scales with the font.
		final int charWidth = LocalisedUi.measureCharWidth();

		FormData data;

		final FormLayout shellLayout = new FormLayout();
		shellLayout.marginLeft = shellLayout.marginWidth = shellLayout.marginHeight = shellLayout.marginTop = 15;
		shell.setLayout(shellLayout);

		tabFolder = new TabFolder(shell, SWT.NONE);
		tabFolder.setLayoutData(data = new FormData());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(0);
		// The tab folder stops two character widths above the bottom edge to leave room for the OK
		// and Cancel row.
		data.bottom = new FormAttachment(100, - 2 * charWidth);
		tabFolder.addFocusListener(new TabFocusListener(this));

// tab - Mapa

		final TabItem displayTab;
		(displayTab = new TabItem(tabFolder, SWT.NONE)).setText("Mapa");

		final Composite displayComposite = new Composite(tabFolder, SWT.NONE);
		displayTab.setControl(displayComposite);

		final Group sourceGroup;

		// This one FormLayout instance is set on the source group and on every tab composite, so
		// changing its margins changes all of them.
		final FormLayout tabLayout = new FormLayout();
		tabLayout.marginWidth = tabLayout.marginHeight = tabLayout.marginLeft = tabLayout.marginTop = 10;
		displayComposite.setLayout(tabLayout);

		(sourceGroup = new Group(displayComposite, SWT.NONE)).setText("Zdroj mapového podkladu:");
		FormData sourceData;
		sourceGroup.setLayoutData(sourceData = new FormData());
		sourceData.left = new FormAttachment(0);
		sourceData.right = new FormAttachment(100);
		sourceData.top = new FormAttachment(0, 10);
		sourceGroup.setLayout(tabLayout);

		wmsRadio = new Button(sourceGroup, SWT.RADIO);
		wmsRadio.setText("webová mapová služba (WMS):");
		// Exactly one radio starts selected when the source type is 0 or 1; a stored map.opt of 2
		// or more leaves both unselected.
		wmsRadio.setSelection(getDataSourceType() == 0);
		wmsRadio.setLayoutData(data = new FormData());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(0);

		final Label urlLabel;
		(urlLabel = new Label(sourceGroup, SWT.NONE)).setText("&URL:");

		final Text urlField;
		(urlField = new Text(sourceGroup, SWT.BORDER | SWT.SINGLE)).setText(wmsUrl);
		// The listener is notified on every change of the URL text, not only when editing ends.
		urlField.addModifyListener(new SelectWmsSourceListener(this));
		urlField.setLayoutData(data = new FormData());
		data.left = new FormAttachment(urlLabel, 10);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(wmsRadio, 2);

		FormData urlLabelData;
		urlLabel.setLayoutData(urlLabelData = new FormData());
		urlLabelData.left = new FormAttachment(0, 15);
		// Centring the label on the field's vertical centre keeps the two aligned whatever the
		// field height.
		urlLabelData.top = new FormAttachment(urlField, 0, SWT.CENTER);

		gdbRadio = new Button(sourceGroup, SWT.RADIO);
		gdbRadio.setText("geografická databáze (GDB):");
		gdbRadio.setSelection(getDataSourceType() == 1);
		gdbRadio.setLayoutData(data = new FormData());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(urlField, 10);

		final Label fileLabel;
		(fileLabel = new Label(sourceGroup, SWT.NONE)).setText("&Soubor:");

		final Text fileField;
		fileField = new Text(sourceGroup, SWT.BORDER | SWT.SINGLE);
		// gdbPath can be null when defaultGdbPath failed before assigning a path, so the field is
		// left empty then.
		if (gdbPath != null)
			fileField.setText(gdbPath);
		fileField.addModifyListener(new SelectGdbSourceListener(this));

		final Button fileButton;
		(fileButton = new Button(sourceGroup, SWT.CENTER)).setText("...");
		fileButton.setToolTipText("vyhledat soubor geografické databáze");
		// The chooser and download listeners receive the file field itself because it is a local
		// variable, not a dialog field.
		fileButton.addSelectionListener(new GdbFileChooserListener(this, fileField));

		final Button downloadButton;
		(downloadButton = new Button(sourceGroup, SWT.CENTER)).setImage(SaveIcons.getIcon(16));
		downloadButton.setText("Stáhnout geografickou databázi z internetu");
		downloadButton.addSelectionListener(new GdbDownloadListener(this, fileField));

		fileField.setLayoutData(data = new FormData());
		data.left = new FormAttachment(fileLabel, 10);
		data.right = new FormAttachment(fileButton, -5);
		data.top = new FormAttachment(gdbRadio, 2);

		FormData fileLabelData;
		fileLabel.setLayoutData(fileLabelData = new FormData());
		fileLabelData.left = new FormAttachment(0, 15);
		fileLabelData.top = new FormAttachment(fileField, 0, SWT.CENTER);

		final FormData fileButtonData;
		fileButton.setLayoutData(fileButtonData = new FormData());
		// One character width plus 4 pixels, just wide enough for the "..." label; top and bottom
		// attach to the file field so both share its height.
		fileButtonData.width = LocalisedUi.measureCharWidth() + 4;
		fileButtonData.right = new FormAttachment(100);
		fileButtonData.top = new FormAttachment(fileField, 0, SWT.TOP);
		fileButtonData.bottom = new FormAttachment(fileField, 0, SWT.BOTTOM);

		FormData downloadData;
		downloadButton.setLayoutData(downloadData = new FormData());
		// The right and left attachments to the file field override this width, so the button
		// spans the field's width below it.
		downloadData.width = LocalisedUi.measureCharWidth() + 4;
		downloadData.top = new FormAttachment(fileField, 5);
		downloadData.left = new FormAttachment(fileField, 0, SWT.LEFT);
		downloadData.right = new FormAttachment(fileField, 0, SWT.RIGHT);

		// Packing lets the group take its preferred height before the home-start checkbox is
		// attached below it.
		sourceGroup.pack();

		homeStartCheck = new Button(displayComposite, SWT.CHECK);
		homeStartCheck.setText("nastavit Domovský výřez při startu programu " + AppConfig.getName());
		homeStartCheck.setLayoutData(data = new FormData());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(sourceGroup, 10);
		homeStartCheck.setSelection(homeStart);

// tab - Optimalizace

		final TabItem optimizationTab;
		(optimizationTab = new TabItem(tabFolder, SWT.NONE)).setText("Optimalizace");

		final Composite optimizationComposite = new Composite(tabFolder, SWT.NONE);
		optimizationTab.setControl(optimizationComposite);
		optimizationComposite.setLayout(tabLayout);

		final Label profileLabel;
		(profileLabel = new Label(optimizationComposite, SWT.NONE)).setText("Profil:");

		// READ_ONLY stops free typing; list colours are applied to the text part so it still looks
		// like an input field.
		profileCombo = new AutoCompleteCombo(optimizationComposite, SWT.BORDER | SWT.READ_ONLY);
		profileCombo.getTextControl().setBackground(profileCombo.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		profileCombo.getTextControl().setForeground(profileCombo.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		// Items are the profile objects themselves, in list order, which keeps combo indices equal
		// to profiles indices.
		profileCombo.setItems(profiles.toArray(), false);
		profileCombo.addSelectionListener(new ProfileSelectionListener(this));
		profileCombo.addTraverseListener(new ProfileComboTraverseListener(this));

		final Button addButton;
		(addButton = new Button(optimizationComposite, SWT.PUSH)).setImage(AddIcons.getIcon(16));
		addButton.setToolTipText("přidat nový profil");
		addButton.addSelectionListener(new NewProfileListener(this));

		final Button delButton;
		delButton = new Button(optimizationComposite, SWT.PUSH);
		delButton.setImage(RemoveIcons.getIcon(16));
		delButton.setToolTipText("odstranit aktuální profil");
		delButton.addSelectionListener(new DeleteProfileListener(this));

		final FormData delButtonData;
		delButton.setLayoutData(delButtonData = new FormData());
		delButtonData.width = LocalisedUi.measureCharWidth();
		delButtonData.right = new FormAttachment(100);
		delButtonData.top = new FormAttachment(profileCombo, 0, SWT.TOP);
		delButtonData.bottom = new FormAttachment(profileCombo, 0, SWT.BOTTOM);

		final FormData addButtonData;
		addButton.setLayoutData(addButtonData = new FormData());
		addButtonData.width = LocalisedUi.measureCharWidth();
		// Attaching to the delete button's left edge chains the two buttons from the right margin,
		// so the combo's right edge follows them.
		addButtonData.right = new FormAttachment(delButton);
		addButtonData.top = new FormAttachment(profileCombo, 0, SWT.TOP);
		addButtonData.bottom = new FormAttachment(profileCombo, 0, SWT.BOTTOM);

		final FormData profileComboData;
		profileCombo.setLayoutData(profileComboData = new FormData());
		// The 0–40% band holds labels, 40–60% holds speeds and 70–90% holds weights; the combo and
		// both columns start at the 40% line.
		profileComboData.left = new FormAttachment(40);
		profileComboData.right = new FormAttachment(addButton, -5);
		profileComboData.top = new FormAttachment(0, 10);

		FormData profileLabelData;
		profileLabel.setLayoutData(profileLabelData = new FormData());
		profileLabelData.left = new FormAttachment(0);
		profileLabelData.top = new FormAttachment(profileCombo, 0, SWT.CENTER);

		final Label speedLabel;
		(speedLabel = new Label(optimizationComposite, SWT.NONE)).setText("Rychlosti [km/h]");

		FormData speedLabelData;
		speedLabel.setLayoutData(speedLabelData = new FormData());
		speedLabelData.left = new FormAttachment(40, 5);
		speedLabelData.top = new FormAttachment(profileCombo, 10);

		final Label weightLabel;
		(weightLabel = new Label(optimizationComposite, SWT.NONE)).setText("Váhy");

		FormData weightLabelData;
		weightLabel.setLayoutData(weightLabelData = new FormData());
		weightLabelData.left = new FormAttachment(70, 5);
		weightLabelData.top = new FormAttachment(profileCombo, 10);

		FormData		 motorwaySpeedData,		 trunkSpeedData,		 primarySpeedData,		 secondarySpeedData,		 otherSpeedData,		 localSpeedData,		 pavedSpeedData;

		// The limit of 3 characters caps speeds at three digits, for example 130.
		roadSpinners[0] = new Text(optimizationComposite, SWT.BORDER);
		roadSpinners[0].setTextLimit(3);
		roadSpinners[0].setLayoutData(motorwaySpeedData = new FormData());
		motorwaySpeedData.left = new FormAttachment(40);
		motorwaySpeedData.right = new FormAttachment(60);
		// The first speed field hangs below the weight header because both headers share the same
		// top, so both columns start on the same row.
		motorwaySpeedData.top = new FormAttachment(weightLabel, 5);
		roadSpinners[1] = new Text(optimizationComposite, SWT.BORDER);
		roadSpinners[1].setTextLimit(3);
		roadSpinners[1].setLayoutData(trunkSpeedData = new FormData());
		trunkSpeedData.left = new FormAttachment(40);
		trunkSpeedData.right = new FormAttachment(60);
		trunkSpeedData.top = new FormAttachment(roadSpinners[0], 5);
		roadSpinners[2] = new Text(optimizationComposite, SWT.BORDER);
		roadSpinners[2].setTextLimit(3);
		roadSpinners[2].setLayoutData(primarySpeedData = new FormData());
		primarySpeedData.left = new FormAttachment(40);
		primarySpeedData.right = new FormAttachment(60);
		primarySpeedData.top = new FormAttachment(roadSpinners[1], 5);
		roadSpinners[3] = new Text(optimizationComposite, SWT.BORDER);
		roadSpinners[3].setTextLimit(3);
		roadSpinners[3].setLayoutData(secondarySpeedData = new FormData());
		secondarySpeedData.left = new FormAttachment(40);
		secondarySpeedData.right = new FormAttachment(60);
		secondarySpeedData.top = new FormAttachment(roadSpinners[2], 5);
		roadSpinners[4] = new Text(optimizationComposite, SWT.BORDER);
		roadSpinners[4].setTextLimit(3);
		roadSpinners[4].setLayoutData(otherSpeedData = new FormData());
		otherSpeedData.left = new FormAttachment(40);
		otherSpeedData.right = new FormAttachment(60);
		otherSpeedData.top = new FormAttachment(roadSpinners[3], 5);
		roadSpinners[5] = new Text(optimizationComposite, SWT.BORDER);
		roadSpinners[5].setTextLimit(3);
		roadSpinners[5].setLayoutData(localSpeedData = new FormData());
		localSpeedData.left = new FormAttachment(40);
		localSpeedData.right = new FormAttachment(60);
		localSpeedData.top = new FormAttachment(roadSpinners[4], 5);
		roadSpinners[6] = new Text(optimizationComposite, SWT.BORDER);
		roadSpinners[6].setTextLimit(3);
		roadSpinners[6].setLayoutData(pavedSpeedData = new FormData());
		pavedSpeedData.left = new FormAttachment(40);
		pavedSpeedData.right = new FormAttachment(60);
		pavedSpeedData.top = new FormAttachment(roadSpinners[5], 5);

		FormData		 motorwayWeightData,		 trunkWeightData,		 primaryWeightData,		 secondaryWeightData,		 otherWeightData,		 localWeightData,		 pavedWeightData;

		// The limit of 4 characters allows weights such as 1.25 or 0.5 including the dot.
		weightSpinners[0] = new Text(optimizationComposite, SWT.BORDER);
		weightSpinners[0].setTextLimit(4);
		weightSpinners[0].setLayoutData(motorwayWeightData = new FormData());
		motorwayWeightData.left = new FormAttachment(70);
		motorwayWeightData.right = new FormAttachment(90);
		motorwayWeightData.top = new FormAttachment(weightLabel, 5);
		weightSpinners[1] = new Text(optimizationComposite, SWT.BORDER);
		weightSpinners[1].setTextLimit(4);
		weightSpinners[1].setLayoutData(trunkWeightData = new FormData());
		trunkWeightData.left = new FormAttachment(70);
		trunkWeightData.right = new FormAttachment(90);
		trunkWeightData.top = new FormAttachment(weightSpinners[0], 5);
		weightSpinners[2] = new Text(optimizationComposite, SWT.BORDER);
		weightSpinners[2].setTextLimit(4);
		weightSpinners[2].setLayoutData(primaryWeightData = new FormData());
		primaryWeightData.left = new FormAttachment(70);
		primaryWeightData.right = new FormAttachment(90);
		primaryWeightData.top = new FormAttachment(weightSpinners[1], 5);
		weightSpinners[3] = new Text(optimizationComposite, SWT.BORDER);
		weightSpinners[3].setTextLimit(4);
		weightSpinners[3].setLayoutData(secondaryWeightData = new FormData());
		secondaryWeightData.left = new FormAttachment(70);
		secondaryWeightData.right = new FormAttachment(90);
		secondaryWeightData.top = new FormAttachment(weightSpinners[2], 5);
		weightSpinners[4] = new Text(optimizationComposite, SWT.BORDER);
		weightSpinners[4].setTextLimit(4);
		weightSpinners[4].setLayoutData(otherWeightData = new FormData());
		otherWeightData.left = new FormAttachment(70);
		otherWeightData.right = new FormAttachment(90);
		otherWeightData.top = new FormAttachment(weightSpinners[3], 5);
		weightSpinners[5] = new Text(optimizationComposite, SWT.BORDER);
		weightSpinners[5].setTextLimit(4);
		weightSpinners[5].setLayoutData(localWeightData = new FormData());
		localWeightData.left = new FormAttachment(70);
		localWeightData.right = new FormAttachment(90);
		localWeightData.top = new FormAttachment(weightSpinners[4], 5);
		weightSpinners[6] = new Text(optimizationComposite, SWT.BORDER);
		weightSpinners[6].setTextLimit(4);
		weightSpinners[6].setLayoutData(pavedWeightData = new FormData());
		pavedWeightData.left = new FormAttachment(70);
		pavedWeightData.right = new FormAttachment(90);
		pavedWeightData.top = new FormAttachment(weightSpinners[5], 5);

		final Label motorwayLabel;
		(motorwayLabel = new Label(optimizationComposite, SWT.NONE)).setText("Dálnice/rychlostní komunikace:");

		FormData motorwayLabelData;
		motorwayLabel.setLayoutData(motorwayLabelData = new FormData());
		motorwayLabelData.left = new FormAttachment(0);
		// Each label is centred on the speed field of the same index, which ties label text to
		// array index.
		motorwayLabelData.top = new FormAttachment(roadSpinners[0], 0, SWT.CENTER);

		final Label trunkLabel;
		(trunkLabel = new Label(optimizationComposite, SWT.NONE)).setText("Hlavní tranzitní komunikace:");

		FormData trunkLabelData;
		trunkLabel.setLayoutData(trunkLabelData = new FormData());
		trunkLabelData.left = new FormAttachment(0);
		trunkLabelData.top = new FormAttachment(roadSpinners[1], 0, SWT.CENTER);

		final Label primaryLabel;
		(primaryLabel = new Label(optimizationComposite, SWT.NONE)).setText("Hlavní komunikace:");

		FormData primaryLabelData;
		primaryLabel.setLayoutData(primaryLabelData = new FormData());
		primaryLabelData.left = new FormAttachment(0);
		primaryLabelData.top = new FormAttachment(roadSpinners[2], 0, SWT.CENTER);

		final Label secondaryLabel;
		(secondaryLabel = new Label(optimizationComposite, SWT.NONE)).setText("Vedlejší komunikace:");

		FormData secondaryLabelData;
		secondaryLabel.setLayoutData(secondaryLabelData = new FormData());
		secondaryLabelData.left = new FormAttachment(0);
		secondaryLabelData.top = new FormAttachment(roadSpinners[3], 0, SWT.CENTER);

		final Label otherRoadLabel;
		(otherRoadLabel = new Label(optimizationComposite, SWT.NONE)).setText("Ostatní komunikace:");

		FormData otherRoadLabelData;
		otherRoadLabel.setLayoutData(otherRoadLabelData = new FormData());
		otherRoadLabelData.left = new FormAttachment(0);
		otherRoadLabelData.top = new FormAttachment(roadSpinners[4], 0, SWT.CENTER);

		final Label localRoadLabel;
		(localRoadLabel = new Label(optimizationComposite, SWT.NONE)).setText("Místní/městské komunikace:");

		FormData localRoadLabelData;
		localRoadLabel.setLayoutData(localRoadLabelData = new FormData());
		localRoadLabelData.left = new FormAttachment(0);
		localRoadLabelData.top = new FormAttachment(roadSpinners[5], 0, SWT.CENTER);

		final Label pavedRoadLabel;
		(pavedRoadLabel = new Label(optimizationComposite, SWT.NONE)).setText("Účelové se zpev. povrchem:");

		FormData pavedRoadLabelData;
		pavedRoadLabel.setLayoutData(pavedRoadLabelData = new FormData());
		pavedRoadLabelData.left = new FormAttachment(0);
		pavedRoadLabelData.top = new FormAttachment(roadSpinners[6], 0, SWT.CENTER);

		// Both arrays have seven entries, so this length also bounds roadSpinners. Speeds are
		// checked after each change, while weights are checked before the text changes.
		for (int i = 0; i < weightSpinners.length; ++i) {
			roadSpinners[i].addModifyListener(new ProfileSpinnerVerifier(this));
			weightSpinners[i].addVerifyListener(new WeightVerifyListener(this));
		}

		preferFastCheck = new Button(optimizationComposite, SWT.CHECK);
		preferFastCheck.setText("provozně nejvýhodnější trasa");
		preferFastCheck.setToolTipText("preferuje komunikace vyšší třídy a další optimalizace");
		preferFastCheck.setLayoutData(data = new FormData());
		data.left = new FormAttachment(40);
		data.right = new FormAttachment(100);
		// A 13 pixel gap below the last weight field separates the checkbox from the grid;
		// storeProfile reads its state into penalties.
		data.top = new FormAttachment(weightSpinners[6], 13);

		final Button defaultButton;
		(defaultButton = new Button(optimizationComposite, SWT.PUSH)).setText(LocalisedUi.localise("Nastavit výchozí hodnoty profilu"));
		// Packing first gives the natural width used below.
		defaultButton.pack();
		data = new FormData();
		defaultButton.setLayoutData(data);
		data.width = defaultButton.getSize().x + 20;
		// Centring: the left edge sits at 50% minus half the width, so a packed width of 180 gives
		// width 200 and an offset of -100.
		data.left = new FormAttachment(50, - data.width / 2);
		data.bottom = new FormAttachment(100, -10);
		defaultButton.addSelectionListener(new ProfileResetListener(this));

		final Button helpButton;
		helpButton = new Button(optimizationComposite, SWT.PUSH);
		helpButton.setToolTipText("nápověda");
		helpButton.setImage(SearchIcon.getIcon());
		data = new FormData();
		helpButton.setLayoutData(data);
		data.right = new FormAttachment(100, -10);
		data.bottom = new FormAttachment(100, -10);
		data.width = charWidth + 2;
		helpButton.addSelectionListener(new HelpListener(this));

		// Selects the first profile when the dialog opens.
		profileCombo.select(0);

// tab - Uzavírky

		closuresTab = new TabItem(tabFolder, SWT.NONE);
		closuresTab.setText("Uzavírky");

		final Composite closuresComposite = new Composite(tabFolder, SWT.NONE);
		closuresTab.setControl(closuresComposite);
		closuresComposite.setLayout(tabLayout);

		final Label closuresDateLabel;
		(closuresDateLabel = new Label(closuresComposite, SWT.NONE)).setText("Uzavírky pro den " + GdbServiceApp.dateFormat.format(cal.getTime()) + ":");

		FormData closuresDateLabelData;
		closuresDateLabel.setLayoutData(closuresDateLabelData = new FormData());
		closuresDateLabelData.left = new FormAttachment(0);
		closuresDateLabelData.right = new FormAttachment(100);
		closuresDateLabelData.top = new FormAttachment(0);

		closuresLabel = new Label(closuresComposite, SWT.NONE);
		// Disabled styling greys the text of the list-date label that loadClosures fills in.
		closuresLabel.setEnabled(false);

		FormData closuresLabelData;
		closuresLabel.setLayoutData(closuresLabelData = new FormData());
		closuresLabelData.left = new FormAttachment(0);
		// Stops five character widths from the right, the space the show button fills next to it.
		closuresLabelData.right = new FormAttachment(100, - 5 * charWidth);

		// VIRTUAL means rows are created on demand; the SetData listener fills each row's cells
		// when SWT asks for them.
		closuresTable = new Table(closuresComposite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
		closuresTable.setHeaderVisible(true);

		FormData closuresTableData;
		closuresTable.setLayoutData(closuresTableData = new FormData());
		closuresTableData.left = new FormAttachment(0);
		closuresTableData.right = new FormAttachment(100);
		closuresTableData.top = new FormAttachment(closuresDateLabel, 5);

		showButton = new Button(closuresComposite, SWT.PUSH);
		showButton.setText("Zobrazit");
		showButton.setImage(SearchIcons.getIcon(16));
		// Starts disabled; a selection listener on the table gets the dialog and can change it.
		showButton.setEnabled(false);

		FormData closuresButtonData;
		showButton.setLayoutData(closuresButtonData = new FormData());
		closuresButtonData.left = new FormAttachment(closuresLabel);
		closuresButtonData.right = new FormAttachment(100);
		closuresButtonData.height = charWidth;
		closuresButtonData.bottom = new FormAttachment(100);
		showButton.addSelectionListener(new ShowClosureListener(this));

		// These two attachments are set here because they refer to the show button, which did not
		// exist when the data objects were made.
		closuresLabelData.top = new FormAttachment(showButton, 0, SWT.CENTER);
		closuresTableData.bottom = new FormAttachment(showButton, -5);

		TableColumn column;

		(column = new TableColumn(closuresTable, SWT.LEFT)).setText("Úsek");
		column.setWidth(150);

		(column = new TableColumn(closuresTable, SWT.LEFT)).setText("Od");
		column.setToolTipText("začátek platnosti (včetně)");
		column.setWidth(80);

		(column = new TableColumn(closuresTable, SWT.LEFT)).setText("Do");
		column.setToolTipText("konec platnosti (včetně)");
		column.setWidth(80);

		(column = new TableColumn(closuresTable, SWT.LEFT)).setText("Typ uzavírky");
		column.setWidth(120);

		(column = new TableColumn(closuresTable, SWT.LEFT)).setText("Poznámka");
		column.setWidth(130);

		closuresTable.addListener(SWT.SetData, new TableRowFiller(this));
		closuresTable.addSelectionListener(new ButtonStateListener(this));

		final ColumnSortListener closureSortListener = new ColumnSortListener(this);
		// Per column: a click sorts, the data key becomes an identifier made from the header text,
		// and a stored positive width replaces the default. An exception here only skips the rest
		// of that column's setup, so a bad stored width leaves the default in place.
		for (TableColumn columns: closuresTable.getColumns()) {
			try {
				columns.addListener(SWT.Selection, closureSortListener);
				columns.setData(Strings.toIdentifier(columns.getText()));

				columns.setResizable(true);
				String s;
				int w;
				// Reads key closures.list.COLUMN.WIDTH.<identifier>; a missing key gives -1 and
				// zero or negative values are ignored, so only a positive number sets the width.
				if ((w = ((s = AppConfig.settings.getString("closures.list.COLUMN.WIDTH." + columns.getData(), null)) != null)? Integer.parseInt(s): -1) > 0)
					columns.setWidth(w);
			}
			catch (Exception e) {}
		}

// tab - Other

		final TabItem otherTab;
		(otherTab = new TabItem(tabFolder, SWT.NONE)).setText("Ostatní");

		final Composite otherComposite = new Composite(tabFolder, SWT.NONE);
		otherTab.setControl(otherComposite);
		otherComposite.setLayout(tabLayout);

		final Group proxyGroup;
		(proxyGroup = new Group(otherComposite, SWT.NONE)).setText("HTTP proxy:");

		final FormData proxyGroupData;
		proxyGroup.setLayoutData(proxyGroupData = new FormData());
		proxyGroupData.top = new FormAttachment(0);
		proxyGroupData.left = new FormAttachment(0);
		proxyGroupData.right = new FormAttachment(100);

		final FormLayout proxyLayout;

		proxyLayout = new FormLayout();
		proxyLayout.marginWidth = 10;
		proxyLayout.marginHeight = 10;
		proxyLayout.marginLeft = 10;
		proxyLayout.marginTop = 10;
		proxyGroup.setLayout(proxyLayout);

		final Text hostField;

		(hostField = new Text(proxyGroup, SWT.BORDER)).setText(
		 AppConfig.settings.getString("http.proxyHost", "")
		);
		 FormData proxyHostData;
		hostField.setLayoutData(proxyHostData = new FormData());
		proxyHostData.left = new FormAttachment(30);
		proxyHostData.right = new FormAttachment(60);
		proxyHostData.top = new FormAttachment(0);

		final Label hostLabel;
		(hostLabel = new Label(proxyGroup, SWT.NONE)).setText("Server:");

		FormData proxyLabelData;
		hostLabel.setLayoutData(proxyLabelData = new FormData());
		proxyLabelData.left = new FormAttachment(0);
		proxyLabelData.top = new FormAttachment(hostField, 0, SWT.CENTER);

		final Text portField;

		(portField = new Text(proxyGroup, SWT.BORDER)).setText(
		 AppConfig.settings.getString("http.proxyPort", "80")
		);
		 FormData proxyPortData;
		portField.setLayoutData(proxyPortData = new FormData());
		proxyPortData.left = new FormAttachment(hostField, 0, SWT.LEFT);
		proxyPortData.right = new FormAttachment(60);
		proxyPortData.top = new FormAttachment(hostField, 5);
		portField.addVerifyListener(new PortVerifyListener(this));

		final Label portLabel;
		(portLabel = new Label(proxyGroup, SWT.NONE)).setText("Port:");

		proxyLabelData = new FormData();
		portLabel.setLayoutData(proxyLabelData);
		proxyLabelData.left = new FormAttachment(0);
		proxyLabelData.top = new FormAttachment(portField, 0, SWT.CENTER);

		final Text usernameField;

		(usernameField = new Text(proxyGroup, SWT.BORDER)).setText(
		 AppConfig.settings.getString("http.proxyUser", "")
		);
		proxyHostData = new FormData();
		usernameField.setLayoutData(proxyHostData);
		proxyHostData.left = new FormAttachment(hostField, 0, SWT.LEFT);
		proxyHostData.right = new FormAttachment(60);
		proxyHostData.top = new FormAttachment(portField, 5);

		final Label usernameLabel;
		(usernameLabel = new Label(proxyGroup, SWT.NONE)).setText("Uživatel:");

		proxyLabelData = new FormData();
		usernameLabel.setLayoutData(proxyLabelData);
		proxyLabelData.left = new FormAttachment(0);
		proxyLabelData.top = new FormAttachment(usernameField, 0, SWT.CENTER);

		final Text passwordField;

		(passwordField = new Text(proxyGroup, SWT.BORDER | SWT.PASSWORD)).setText(
		 AppConfig.settings.getString("http.proxyPassword", "")
		);
		proxyHostData = new FormData();
		passwordField.setLayoutData(proxyHostData);
		proxyHostData.left = new FormAttachment(hostField, 0, SWT.LEFT);
		proxyHostData.right = new FormAttachment(60);
		proxyHostData.top = new FormAttachment(usernameField, 5);

		final Label passwordLabel;
		(passwordLabel = new Label(proxyGroup, SWT.NONE)).setText("Heslo:");

		proxyLabelData = new FormData();
		passwordLabel.setLayoutData(proxyLabelData);
		proxyLabelData.left = new FormAttachment(0);
		proxyLabelData.top = new FormAttachment(passwordField, 0, SWT.CENTER);

		autoUpdateCheck = new Button(otherComposite, SWT.CHECK);
		autoUpdateCheck.setText("automatická aktualizace programu " + AppConfig.getName());
		autoUpdateCheck.setLayoutData(data = new FormData());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(proxyGroup, 10);
		autoUpdateCheck.setSelection(autoUpdate);

// OK / Cancel

		okButton = new Button(shell, SWT.PUSH);
		okButton.setText("&OK");
		okButton.setImage(OkIcons.getOk(16));
		// The OK listener receives the text fields directly because they are locals here; it is
		// the only shown place that gets their edited values.
		okButton.addSelectionListener(new SaveSettingsListener(this, urlField, fileField, hostField, portField, usernameField, passwordField));

		final FormData buttonData;
		okButton.setLayoutData(buttonData = new FormData());
		// Both buttons are five character widths wide and placed 10 pixels either side of the
		// centre line, so a 20 pixel gap separates them.
		buttonData.right = new FormAttachment(50, -10);
		buttonData.width = 5 * charWidth;
		// Two thirds of a character width below the tab folder, inside the strip the folder's
		// bottom attachment leaves free.
		buttonData.top = new FormAttachment(tabFolder, 2 * charWidth / 3);

		cancelButton = new Button(shell, SWT.PUSH | SWT.CANCEL);
		cancelButton.setText("&Cancel");
		cancelButton.setImage(CancelIcons.getIcon(16));
		cancelButton.addSelectionListener(new PreferencesCancelListener(this));

		FormData cancelButtonData;
		cancelButton.setLayoutData(cancelButtonData = new FormData());
		cancelButtonData.left = new FormAttachment(50, 10);
		cancelButtonData.width = 5 * charWidth;
		cancelButtonData.top = new FormAttachment(okButton, 0, SWT.TOP);

		// Restores the tab index saved under preferences.last.tab, or the first tab by default;
		// the tab listener is added afterwards, so this call does not trigger it.
		tabFolder.setSelection(AppConfig.settings.getInt("preferences.last.tab", 0));
		tabFolder.addSelectionListener(new PreferencesTabListener(this));

		// Width 650 and height of 20 character widths are both the minimum and the default size
		// used when no size is stored.
		shell.setMinimumSize(650, 20 * charWidth);

		String sizeX = AppConfig.settings.getString("preference.size.x", null);
		String sizeY = AppConfig.settings.getString("preference.size.y", null);
		String maximized = AppConfig.settings.getString("preference.maximized", null);
		if (sizeX != null && sizeY != null)
			shell.setSize(Integer.parseInt(sizeX), Integer.parseInt(sizeY));
		else
			shell.setSize(650, 20 * charWidth);
		// compareTo returning 0 means the stored string is exactly "1".
		if (maximized != null && maximized.compareTo("1") == 0)
			shell.setMaximized(true);

		shell.setImages(PreferencesIcons.getPreferences());
		// Runs after every widget exists so localisation can reach all of them.
		LocalisedUi.localiseWidget(shell);

		// Layout is done before reading bounds so centring uses the real size. Example: parent x
		// 100, width 800 and shell width 650 give x = 100 + 400 - 325 = 175.
		shell.layout();
		// center over the parent window, if there is one
		if (parentShell != null) {
			final Rectangle parentBounds = parentShell.getBounds();
			final Rectangle shellBounds = shell.getBounds();
			shell.setLocation(
			 parentBounds.x + parentBounds.width / 2 - shellBounds.width / 2,
			 parentBounds.y + parentBounds.height / 2 - shellBounds.height / 2
			);
		}
		shell.open();

		// On GTK opening the shell posts a Selection for the restored tab; it is dispatched here first,
		// so its closures download is over before the one fired by hand below.
		while (shell.getDisplay().readAndDispatch()) { }
		// Fires a Selection event on the tab folder once by hand, so its listeners run for the tab
		// restored from "preferences.last.tab" without the user clicking it.
		Event evt; (evt = new Event()).widget = shell;
		tabFolder.notifyListeners(SWT.Selection, evt);

		// Runs the dialog's own event loop until the shell is disposed. Exceptions from either
		// display call are swallowed, so a failing event does not end the dialog. If readAndDispatch() throws,
		// ev stays true and sleep() is skipped for that pass.
		while (!shell.isDisposed()) {
			boolean ev = true;
			Display display = Display.getDefault();
			try { ev = display.readAndDispatch(); }
			catch (Exception e) {}
			if (!ev) try { display.sleep(); }
			catch (Exception e) {}
		}
		shell.dispose();
		// 1 if markChanged ran during the dialog's life, otherwise 0.
		return changed;
	}

	/**
	 * Writes the seven speed and weight fields back into the profile at selectedProfile and does
	 * nothing for an index outside the combo's item range, such as -1. Text that does not parse
	 * falls back to that class's default, so "abc" or an empty speed field becomes
	 * defaultVelocity(i).
	 */
	static void storeProfile(PreferencesDialog dialog) {
		if (dialog.selectedProfile >= 0 && dialog.selectedProfile < dialog.profileCombo.getItemCount()) {
			RoutingProfile current = dialog.profiles.get(dialog.selectedProfile);
			for (int i = 0; i < 7; i++) {
				try {
					current.velocities[i] = Integer.parseInt(dialog.roadSpinners[i].getText());
				}
				catch (Throwable e) {
					current.velocities[i] = RoutingProfile.defaultVelocity(i);
				}
				try {
					current.weights[i] = Double.parseDouble(dialog.weightSpinners[i].getText());
				}
				catch (Throwable e) {
					current.weights[i] = RoutingProfile.defaultWeight(i);
				}
				// penalties is 1 when the prefer-fast checkbox is ticked and 0 otherwise; the same
				// value is written on every pass.
				current.penalties = dialog.preferFastCheck.getSelection() ? 1 : 0;
			}
		}
	}

	/**
	 * Sets the dialog's changed flag to 1 and always returns 1.
	 */
	static int markChanged(PreferencesDialog dialog, int value) {
		dialog.changed = 1;
		return 1;
	}

	/**
	 * Sets the dialog's loaded flag to false and always returns false.
	 */
	static boolean setLoaded(PreferencesDialog dialog, boolean value) {
		dialog.loaded = false;
		return false;
	}

	/**
	 * Fills the dialog's closures list with closures active at the track calendar's instant.
	 * Database and SQL errors are rethrown after cleanup, so callers must handle them. Both
	 * databases are locked and opened for the whole load and unlocked on both the success and the
	 * failure path. Must run on the UI thread because it sets the label text and the wait cursor.
	 */
	static void loadClosures(PreferencesDialog dialog) throws SQLException, TimeoutException {
		String[] parts;
		// The stored last-name property must split on dots into exactly three parts; otherwise the
		// label is left unchanged.
		if ((parts = Strings.split(Strings.nullToEmpty(GdbServiceApp.closuresDb.getServerProperty("closures.last.name")), ".")).length == 3) {
			try {
				// Reads characters 0–3 of the middle part as year, 4–5 as month and 6–7 as day.
				// parseInt drops leading zeros, so a month "03" shows as 3. A middle part shorter
				// than eight characters throws, which is logged.
				dialog.closuresLabel.setText("Seznam uzavírek ze dne: "
				 + Integer.parseInt(parts[1].substring(6, 8)) + "."
				 + Integer.parseInt(parts[1].substring(4, 6)) + "."
				 + Integer.parseInt(parts[1].substring(0, 4)));
			}
			catch (Exception e) {
				AppConfig.logger.error(e);
			}
		}

		ResultSet set = null;
		PreparedStatement statement = null;
		try {
			LocalisedUi.showWaitCursor();
			Calendar calendar = GdbServiceApp.getTrackCalendar();
			dialog.log.debug("try load closures for: " + GdbServiceApp.dateFormat.format(calendar.getTime()));
			// Clearing first means that, after a failure, the list holds only the records read
			// before the error.
			dialog.closures.clear();
			// Locks are taken closures database first, then map database, and released in that
			// same order in both cleanup paths.
			GdbServiceApp.closuresDb.lock();
			GdbServiceApp.closuresDb.open();
			GdbServiceApp.mapDb.lock();
			GdbServiceApp.mapDb.open();
			// Both placeholders get the same millisecond value, selecting closures whose start is
			// at or before it and whose end is strictly after it.
			set = GdbServiceApp.closuresDb.executeQuery("select ROAD_ID, ODKDY, DOKDY, ORIENTATION, NAME, NOTE, ULICE_ID, UTMX, UTMY from TBL_UZAVIRKY where (ODKDY <= ?) AND (? < DOKDY)",
			 new Object[] { Long.valueOf(calendar.getTimeInMillis()), Long.valueOf(calendar.getTimeInMillis()) });
			// Prepared once and reused for every row, with only the street id parameter changing.
			statement = GdbServiceApp.mapDb.prepareStatement("select OBEC.NAZEV from ULICEGJ, OBEC WHERE (OBEC.ID = ULICEGJ.OBEC_ID) AND (ULICEGJ.ID = ?)");
			while (set.next()) {
				ResultSet cityRows = null;
				RoadRecord closure;
				(closure = new RoadRecord()).roadId = set.getInt(1);
				closure.orientation = set.getInt(4);
				closure.startTime = set.getLong(2);
				closure.endTime = set.getLong(3);
				closure.name = set.getString(5);
				closure.note = set.getString(6);
				closure.utmX = set.getInt(8);
				closure.utmY = set.getInt(9);
				int streetId;
				// JDBC getInt returns 0 for SQL NULL, so rows with no street id skip the
				// municipality lookup.
				if ((streetId = set.getInt(7)) > 0) {
					// append the name of the municipality the street belongs to
					try {
						statement.setInt(1, streetId);
						if ((cityRows = statement.executeQuery()).next()) {
							if (!closure.name.isEmpty())
								closure.name = closure.name + ", ";
							// Example: name "Main" and municipality "Town" give "Main, Town"; an
							// empty name gives just "Town", with no leading comma.
							closure.name = closure.name + cityRows.getString(1);
						}
					}
					finally {
						try {
							if (cityRows != null)
								cityRows.close();
						}
						catch (Exception e) {}
					}
				}
				// The road id is always appended. Trimming removes the leading space when the name
				// is empty, so road 42 with no name becomes "(#42)".
				closure.name = (closure.name + " (#" + closure.roadId + ")").trim();
				// Only orientations 0 to 3 and end times up to farFuture are kept; other rows are
				// read and then discarded.
				if (closure.orientation >= 0 && closure.orientation <= 3 && closure.endTime <= farFuture)
					dialog.closures.add(closure);
			}
		}
		catch (Throwable e) {
			try {
				if (set != null)
					set.close();
			}
			catch (Exception e2) {}
			try {
				if (statement != null)
					statement.close();
			}
			catch (Exception e2) {}
			try {
				GdbServiceApp.closuresDb.unlock();
			}
			catch (Exception e2) {}
			try {
				GdbServiceApp.mapDb.unlock();
			}
			catch (Exception e2) {}
			LocalisedUi.hideWaitCursor();
			throw e;
		}
		try {
			// On this success path executeQuery has returned, so set is expected to hold the
			// result set.
			set.close();
		}
		catch (Exception e) {}
		try {
			if (statement != null)
				statement.close();
		}
		catch (Exception e) {}
		try {
			GdbServiceApp.closuresDb.unlock();
		}
		catch (Exception e) {}
		try {
			GdbServiceApp.mapDb.unlock();
		}
		catch (Exception e) {}
		LocalisedUi.hideWaitCursor();

		// overlapping closures of the same road: the earlier one ends the day before the next one starts
		Collections.sort(dialog.closures, new RoadIdComparator(dialog));
		// The sort by road id that comes first puts closures of one road next to each other, which
		// the pairwise pass below depends on.
		ArrayList obsolete = new ArrayList();
		// Only neighbours are compared, so only overlaps that RoadIdComparator places next to
		// each other get trimmed. Obsolete entries are collected and removed after the loop so the
		// indices stay valid while iterating.
		for (int i = 1; i < dialog.closures.size(); i++) {
			RoadRecord previous = (RoadRecord)dialog.closures.get(i - 1);
			RoadRecord next = (RoadRecord)dialog.closures.get(i);
			if (previous.roadId == next.roadId && previous.endTime >= next.startTime) {
				// Trims the earlier of two overlapping closures of one road so it ends one day
				// (86400000 ms) before the later one starts. Example: previous runs from day 10 to
				// day 20 and next starts on day 15, so previous now ends on day 14. If both start
				// on the same day, previous.endTime falls below previous.startTime and previous is dropped.
				previous.endTime = next.startTime - 86400000L;
				if (previous.endTime <= previous.startTime)
					obsolete.add(previous);
			}
		}
		// Removal happens in one step after the loop, so removing entries cannot shift the indices
		// the loop is still using.
		dialog.closures.removeAll(obsolete);
		// The final order is by name for display in the table; the road id order was needed only
		// for trimming.
		Collections.sort(dialog.closures, new RoadNameComparator(dialog));
	}
}
