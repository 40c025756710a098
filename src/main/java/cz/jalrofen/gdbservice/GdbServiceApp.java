/*
 * Starts the application and builds its main window. start runs init (settings, log, proxy,
 * databases, native library), then shows the registration dialog until licenseStatus is 0 or the
 * dialog returns 0; it then runs openMainWindow and the SWT event loop, and calls close at the end
 * on every path. Window state lives in static fields that the listener classes read and change.
 * updateTrack is the central step: it copies trackPoints, routes each consecutive pair with
 * pathFinder, fills itineraryRows and the map, and then sets which controls are enabled.
 * optimizeTrack reorders trackPoints by a best-first search, and importTrack and exportTrack read
 * and write one point per line.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.address.ProgressDialog;
import cz.jalrofen.address.ProgressState;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.gdbservice.address.DatabasePathDialog;
import cz.jalrofen.gdbservice.address.PreferencesDialog;
import cz.jalrofen.gdbservice.address.RegistrationDialog;
import cz.jalrofen.geo.Address;
import cz.jalrofen.geo.Point;
import cz.jalrofen.icons2.*;
import cz.jalrofen.log.FileLogger;
import cz.jalrofen.log.Level;
import cz.jalrofen.update.AppUpdater;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Authenticator;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Start programu a hlavni okno: mapa, trasa a itinerar.
 */
public final class GdbServiceApp {

	// HLAVNI OKNO -----------------------------------------------------------------------------------------------------------------
	public static Shell shell;
	public static SashForm mainSash;
	/**
	 * Package-private so listeners here can reach the map, as CoordinateStatusListener does for
	 * scale and coordinate conversion.
	 */
	static MapCanvasAdapter mapView;
	public static StatusBar statusBar;
	public static DateField dateField;
	/** Nejdrivejsi povolene datum trasy (dnesek). */
	public static Date cutoffDate;
	public static Combo profileCombo;
	public static Table trackTable;
	public static Table itineraryTable;

	public static MenuItem homeItem, importTrackItem, exportTrackItem, reverseRouteItem, removeFromRouteItem, insertItem,
			helpItem, refreshItem, addressBookSearchItem, findAddressItem, deleteRouteItem, addToRouteItem, fulltextSearchItem;

	/** Polozky povolene jen s bodem trasy, resp. s vybranym bodem trasy. */
	private static final List<Widget> trackControls = new ArrayList<Widget>(), selectionControls = new ArrayList<Widget>();

	/** Filtry klavesnice displeje (odebiraji se pri dalsim otevreni okna). */
	private static KeyboardShortcutListener keyDownFilter;
	/**
	 * Kept together with keyDownFilter so openMainWindow can remove both from the display before
	 * adding new ones.
	 */
	private static ModeResetListener keyUpFilter;

	/** Aktivni hlavni okno (klavesove zkratky). */
	public static boolean mainWindowActive;
	/** Mapova knihovna inicializovana. */
	public static boolean initialized;

	// DATA ------------------------------------------------------------------------------------------------------------------------
	public static final List<Address> trackPoints = new ArrayList<Address>();
	/**
	 * Cleared and refilled by each updateTrack, with one row per route segment.
	 */
	public static final List<ItineraryRow> itineraryRows = new ArrayList<ItineraryRow>();
	/**
	 * null when no pair of points could be routed; otherwise all routed legs joined into one
	 * Route.
	 */
	public static Route currentRoute;
	/**
	 * Replaced by loadProfiles in openMainWindow; getSelectedProfile searches it by the combo's
	 * text.
	 */
	public static ArrayList optimizationProfiles = new ArrayList();
	/**
	 * Parallel arrays filled by loadCities: cityIds[i] is the ID of the city named cityLabels[i],
	 * in name-then-region order.
	 */
	public static int[] cityIds;
	public static String[] cityLabels;
	/**
	 * One instance shared by updateTrack and optimizeTrack.
	 */
	private static final PathFinder pathFinder = new PathFinder();

	public static WorkingDatabase workingDatabase;
	public static SystemDatabase systemDatabase;
	/**
	 * Same object as workingDatabase; both are assigned together in init.
	 */
	public static WorkingDatabase closuresDb;
	/**
	 * mapDb and registerDb are the same object as systemDatabase; all three are assigned in one
	 * statement in init.
	 */
	public static SystemDatabase mapDb;
	public static SystemDatabase registerDb;
	public static String systemDbPath;

	/**
	 * Created only when automatic updates are on; close runs its installer when AppConfig.enabled
	 * has become false.
	 */
	public static UpdateChecker updateThread;
	/** Stav licence z nativni knihovny, 0 = registrovano. */
	public static int licenseStatus = -1;

	public static final NumberFormat distanceFormat = NumberFormat.getNumberInstance();
	public static final NumberFormat integerFormat = NumberFormat.getIntegerInstance();
	public static final NumberFormat priceFormat = NumberFormat.getNumberInstance();
	public static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

	static {
		// The distance format always shows one decimal and the price format two, e.g. 12.345 shows
		// as 12.3 and 5 as 5.00, with the default locale's separators.
		distanceFormat.setMinimumFractionDigits(1);
		distanceFormat.setMaximumFractionDigits(1);
		priceFormat.setMinimumFractionDigits(2);
		priceFormat.setMaximumFractionDigits(2);
	}

	/**
	 * Private constructor: every member is static, so there are no instances.
	 */
	private GdbServiceApp() {
	}

	// START -----------------------------------------------------------------------------------------------------------------------
	/**
	 * Start programu: nastaveni, databaze, knihovna, registrace, hlavni okno a smycka udalosti.
	 * @param args parametry prikazove radky (nepouzivaji se)
	 */
	public static void start(String[] args) {
		// Must come before init, which builds the settings from AppConfig.getName().
		AppConfig.setName("GdbService");
		Client.setLanguage("CZ");
		try {
			init();
			Display display = Display.getDefault();

			// registrace: bez platne licence se hlavni okno neotevre
			while (licenseStatus != 0) {
				// A dialog result of 0 ends start here, and the finally block still calls close.
				if (new RegistrationDialog(null, null).show() == 0)
					return;
			}

			// vlakno se spousti samo v konstruktoru AppUpdater
			if (AppConfig.settings.getInt("other.automatic.update", 1) != 0)
				updateThread = new UpdateChecker(true);

			// The loop below dispatches events and sleeps when the queue is empty, until the main
			// shell is disposed.
			openMainWindow();
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		}
		catch (Throwable x) {
			// Catches Errors as well as exceptions; both are logged and shown to the user before
			// close runs.
			AppConfig.logger.error("application failed", x);
			LocalisedUi.showError(x);
		}
		finally {
			// Runs after a normal exit, a cancelled registration and any failure, so close tests
			// for objects that may never have been created.
			close();
		}
	}

	/**
	 * Vse, co start pripravi pred kontrolou registrace: nastaveni, log, proxy, napoveda, databaze a knihovna.
	 */
	static void init() throws Exception {
		// Settings come first because the data directory, log path, proxy values and database
		// paths below are all read from them.
		AppConfig.settings = new cz.jalrofen.config.AppConfig(AppConfig.getName());
		String dataDir = cz.jalrofen.config.AppConfig.resolveAppDataDir(AppConfig.settings.appKey);
		// Logs go to a hidden folder named after the app key under the user's home directory.
		AppConfig.logger = new FileLogger(System.getProperty("user.home") + File.separator + "." + AppConfig.settings.appKey
				+ File.separator + "log" + File.separator, Level.INFO, GdbServiceApp.class);
		MapView.setLogger(AppConfig.logger);
		AppConfig.logger.info(LocalisedUi.localise("APP_FULLNAMEBUILD") + " start");

		// proxy
		String[] proxyKeys = { "http.proxyHost", "http.proxyPort", "http.proxyUser", "http.proxyPassword" };
		// Only non-empty settings become system properties, so an empty value leaves any existing
		// property in place.
		for (String key : proxyKeys) {
			String value = AppConfig.settings.getString(key, "");
			if (value.length() > 0)
				System.setProperty(key, value);
		}
		Authenticator.setDefault(new ProxyAuthenticator());

		// A help viewer failure is only logged, and startup goes on without help.
		try {
			Client.initHelpViewer();
		}
		catch (Throwable x) {
			AppConfig.logger.error("help viewer init failed", x);
		}

		// systemova databaze adresnich mist (jen pro cteni)
		systemDbPath = dataDir + File.separator + "system.db";
		systemDatabase = mapDb = registerDb = new SystemDatabase(AppConfig.logger);
		// Loops until the database opens and passes verify. Each failure closes it and asks for a
		// new path through DatabasePathDialog; a result of 0 rethrows the last error and ends
		// start.
		while (true) {
			try {
				// system.db.url takes precedence; without it, the URL is built from
				// system.db.path, which defaults to system.db in the data directory.
				systemDatabase.configure("org.sqlite.JDBC", AppConfig.settings.getString("system.db.url",
						"jdbc:sqlite:" + AppConfig.settings.getString("system.db.path", systemDbPath)), null, null);
				systemDatabase.open();
				systemDatabase.verify();
				break;
			}
			catch (Exception x) {
				AppConfig.logger.error("system db open failed", x);
				systemDatabase.close(1000);
				if (new DatabasePathDialog(null).open() == 0)
					throw x;
			}
		}

		// pracovni databaze
		workingDatabase = closuresDb = new WorkingDatabase(AppConfig.logger);
		// The working database has no retry loop, so a failure to open it ends init with that
		// exception.
		workingDatabase.configure("org.sqlite.JDBC", "jdbc:sqlite:" + dataDir + File.separator + "working.db", null, null);
		workingDatabase.open();

		// Sets licenseStatus, which start checks right after init returns.
		initLibrary(true);
	}

	/**
	 * Uklid pri ukonceni: ulozeni nastaveni, zavreni napovedy, mapy, knihovny a databazi, pripadne instalace aktualizace.
	 */
	static void close() {
		// The settings, help, map, library and update steps each catch their own errors, so a
		// failure in one does not skip the later steps.
		try {
			if (AppConfig.settings != null)
				AppConfig.settings.save();
		} catch (Exception x) {
			AppConfig.logger.error("settings save failed", x);
		}
		try { Client.closeHelpViewer(); } catch (Throwable x) {}
		try { if (mapView != null) mapView.closeGdb(); } catch (Throwable x) {}
		try { Client.deinitMapacz(); } catch (Throwable x) {}
		if (workingDatabase != null) workingDatabase.close(1000);
		if (systemDatabase != null) systemDatabase.close(1000);
		try {
			if (updateThread != null) {
				// AppConfig.enabled je false, kdyz uzivatel instalaci aktualizace prijal (UpdateCheckTask)
				boolean install = !AppConfig.enabled;
				AppConfig.enabled = false; // konec vlakna aktualizaci
				if (install)
					updateThread.runInstaller();
			}
		} catch (Exception x) {
			AppConfig.logger.error("update install failed", x);
		}
	}

	// HLAVNI OKNO -----------------------------------------------------------------------------------------------------------------
	/**
	 * Vytvori a otevre hlavni okno. Start ji vola az po uspesne kontrole registrace.
	 */
	public static void openMainWindow() throws Exception {
		Display display = Display.getDefault();
		// Profiles and cities are loaded before any widget is built; refreshOptimizationList below
		// reads optimizationProfiles.
		optimizationProfiles = RoutingProfile.loadProfiles(null);
		loadCities();
		// Clearing the lists and removing the previous display filters lets this method run again
		// without duplicate entries or duplicate key filters.
		trackControls.clear();
		selectionControls.clear();
		if (keyDownFilter != null) {
			display.removeFilter(SWT.KeyDown, keyDownFilter);
			display.removeFilter(SWT.KeyUp, keyUpFilter);
		}

		shell = new Shell(display, SWT.SHELL_TRIM);
		shell.setText(LocalisedUi.localise("APP_FULLNAME"));
		shell.setImages(GlobeIcons.getImage());
		shell.setLayout(new GridLayout(1, false));

		// menu a nastrojova lista
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		Menu trackMenu = menu(bar, "&Trasa"), mapMenu = menu(bar, "&Mapa"), toolsMenu = menu(bar, "&Nástroje"), helpMenu = menu(bar, "N&ápověda");
		ToolBar tools = new ToolBar(shell, SWT.FLAT | SWT.RIGHT | SWT.WRAP);
		tools.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Menu homeMenu = new Menu(shell, SWT.POP_UP);
		homeMenu.setDefaultItem(homeItem = item(homeMenu, "Načíst domovský výřez\tCtrl+H", new LoadHomeTask()));
		item(homeMenu, "Uložit domovský výřez", new SaveHomeTask());
		tool(tools, SWT.DROP_DOWN, HomeIcons.getIcon(16), "Domů", new ToolItemMenuListener(homeMenu));

		Menu placeMenu = new Menu(shell, SWT.POP_UP);
		// addToRouteItem and insertItem refer to the same default menu item.
		placeMenu.setDefaultItem(addToRouteItem = insertItem = item(placeMenu, "Adresa...\tIns", new TrackAddAddressListener()));
		findAddressItem = item(placeMenu, "Adresní bod...\tF6", new TrackAddIdListener());
		addressBookSearchItem = item(placeMenu, "Z adresáře...\tF5", new AddressBookSearchListener());
		fulltextSearchItem = item(placeMenu, "Vyhledat adresu...\tF4", new AddressFulltextSearchListener());
		tool(tools, SWT.DROP_DOWN, AddIcons.getIcon(16), "Přidat", new PlaceMenuListener(placeMenu));

		Menu printMenu = new Menu(shell, SWT.POP_UP);
		printMenu.setDefaultItem(item(printMenu, "Mapa s itinerářem...\tCtrl+P", new PrintTrackAction()));
		item(printMenu, "Itinerář...\tCtrl+I", new PrintMapAction());
		// Controls added to trackControls are disabled by refreshControls while the track has no
		// points.
		trackControls.add(tool(tools, SWT.DROP_DOWN, PrintIcons.getIcon(16), "Tisk", new PrintMenuListener(printMenu)));
		new ToolItem(tools, SWT.SEPARATOR);

		SelectionListener l;
		// Each menu item and its toolbar button share one listener object through l.
		importTrackItem = item(trackMenu, "Načíst trasu...\tCtrl+O", l = new ImportTrackAction());
		tool(tools, SWT.PUSH, OpenIcons.getOpen(16), "Načíst", l);
		trackControls.add(exportTrackItem = item(trackMenu, "Uložit trasu...\tCtrl+S", l = new ExportTrackAction()));
		trackControls.add(tool(tools, SWT.PUSH, SaveIcons.getIcon(16), "Uložit", l));
		new MenuItem(trackMenu, SWT.SEPARATOR);
		new ToolItem(tools, SWT.SEPARATOR);
		trackControls.add(reverseRouteItem = item(trackMenu, "Obrátit trasu\tCtrl+R", l = new TrackSwapListener()));
		trackControls.add(tool(tools, SWT.PUSH, SwapIcons.getIcon(16), "Obrátit", l));
		// Controls added to selectionControls also need a selected track row before they are
		// enabled.
		selectionControls.add(removeFromRouteItem = item(trackMenu, "Odebrat bod\tDel", l = new TrackRemoveListener()));
		selectionControls.add(tool(tools, SWT.PUSH, RemoveIcons.getIcon(16), "Odebrat", l));
		selectionControls.add(item(trackMenu, "Zkopírovat bod na konec", l = new CopyTrackPointToEnd()));
		selectionControls.add(tool(tools, SWT.PUSH, CopyIcons.getIcon(16), "Na konec", l));
		trackControls.add(deleteRouteItem = item(trackMenu, "Smazat trasu\tF8", l = new ClearTrackAction()));
		trackControls.add(tool(tools, SWT.PUSH, ClearIcons.getIcon(16), "Smazat", l));
		trackControls.add(item(trackMenu, "Optimalizovat pořadí", l = new OptimizeTrackAction()));
		trackControls.add(tool(tools, SWT.PUSH, OptimizeIcons.getOptimize(16), "Optimalizovat", l));
		trackControls.add(item(mapMenu, "Zaměřit trasu", l = new FocusTrackAction()));
		trackControls.add(tool(tools, SWT.PUSH, JumpIcons.getJump(16), "Zaměřit", l));
		refreshItem = item(mapMenu, "Obnovit\tF3", l = new RefreshListener());
		tool(tools, SWT.PUSH, RefreshIcons.getIcon(16), "Obnovit", l);
		new ToolItem(tools, SWT.SEPARATOR);
		item(toolsMenu, "Adresář...", l = new AddressBookListener());
		tool(tools, SWT.PUSH, AddressBookIcons.getIcon(16), "Adresář", l);
		item(toolsMenu, "Nastavení...", l = new PreferencesListener());
		tool(tools, SWT.PUSH, PreferencesIcons.getPreference(16), "Nastavení", l);
		helpItem = item(helpMenu, "Nápověda\tF1", l = new HelpListener());
		tool(tools, SWT.PUSH, HelpIcons.getIcon(16), "Nápověda", l);
		item(helpMenu, "O aplikaci...", l = new AboutListener());
		tool(tools, SWT.PUSH, InformationIcons.getInformation(16), "O aplikaci", l);

		// mapa | trasa a itinerar
		mainSash = new SashForm(shell, SWT.HORIZONTAL);
		mainSash.setLayoutData(new GridData(GridData.FILL_BOTH));
		mapView = new MapCanvasAdapter(mainSash, SWT.BORDER);
		mapView.addMouseMoveListener(new CoordinateStatusListener());
		mapView.addControlListener(new WeightSaveListener());

		Composite panel = new Composite(mainSash, SWT.NONE);
		panel.setLayout(new GridLayout(2, false));
		new Label(panel, SWT.NONE).setText("Datum:");
		dateField = new DateField(panel, SWT.BORDER);
		dateField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The new DateField holds today at midnight, so cutoffDate makes DateChangeListener reject
		// any earlier day.
		cutoffDate = dateField.getDate();
		// Added after the constructor's setDate, so building the field does not trigger a route
		// update.
		dateField.addModifyListener(new DateChangeListener());
		new Label(panel, SWT.NONE).setText("Profil:");
		profileCombo = new Combo(panel, SWT.READ_ONLY);
		profileCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Filled before ProfileChangeListener is attached.
		refreshOptimizationList();
		profileCombo.addSelectionListener(new ProfileChangeListener());

		// Virtual tables are filled row by row through their SetData listeners, so updateTrack
		// only sets the item count and clears the cached rows.
		trackTable = table(panel, SWT.VIRTUAL | SWT.MULTI, "shell.track.column.", new String[] { "Adresa", "Název", "ID" }, new int[] { 200, 120, 60 });
		trackTable.addListener(SWT.SetData, new TableItemListener());
		trackTable.addSelectionListener(new TrackPointEditHandler());
		// Track rows move or copy as text by drag and drop within or into the track table.
		DragSource dragSource = new DragSource(trackTable, DND.DROP_MOVE | DND.DROP_COPY);
		dragSource.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		dragSource.addDragListener(new TrackPointDragSource());
		DropTarget dropTarget = new DropTarget(trackTable, DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_DEFAULT);
		dropTarget.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		dropTarget.addDropListener(new TrackPointDropTarget());

		Composite buttons = new Composite(panel, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		buttons.setLayout(new GridLayout(6, true));
		button(buttons, "Přidat", new RelaySelectionToAddToRouteItem());
		button(buttons, "Bod", new RelaySelectionToFindAddressItem());
		button(buttons, "Hledat", new RelaySelectionToFulltextSearchItem());
		// The edit and remove buttons need a selection; the clear button only needs a track.
		selectionControls.add(button(buttons, "Upravit", new RelaySelectionToTrackTable()));
		selectionControls.add(button(buttons, "Odebrat", new RelaySelectionToRemoveFromRouteItem()));
		trackControls.add(button(buttons, "Smazat", new RelaySelectionToDeleteRouteItem()));

		// With display.path.cost set, a fifth Cost column appears and the step column is labelled
		// in metres instead of kilometres. In both cases the first widths are used in order, so
		// four columns ignore the last width.
		boolean cost = AppConfig.settings.getInt("display.path.cost", 0) != 0;
		itineraryTable = table(panel, SWT.VIRTUAL, "shell.itinerary.column.",
				cost ? new String[] { "Ujeto [km]", "Čas", "Popis", "Úsek [m]", "Cena" } : new String[] { "Ujeto [km]", "Čas", "Popis", "Úsek [km]" },
				new int[] { 70, 60, 200, 70, 60 });
		itineraryTable.addListener(SWT.SetData, new PathTableTextProvider());
		itineraryTable.addSelectionListener(new MarkerSelectListener());
		itineraryTable.addKeyListener(new TableCopyListener());
		// Without saved weights, the sash splits 65 to 35 between map and panel.
		mainSash.setWeights(new int[] { AppConfig.settings.getInt("shell.weight.h0", 65), AppConfig.settings.getInt("shell.weight.h1", 35) });

		statusBar = new StatusBar(shell, SWT.NONE);
		statusBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// stav okna a klavesnice
		shell.addControlListener(new ShellSizeListener());
		shell.addShellListener(new MainShellListener());
		shell.addTraverseListener(new KeyTraverseListener());
		// Display filters see key events for every shell, which is why the references are kept for
		// removal.
		display.addFilter(SWT.KeyDown, keyDownFilter = new KeyboardShortcutListener());
		display.addFilter(SWT.KeyUp, keyUpFilter = new ModeResetListener());

		// mapa
		if (PreferencesDialog.getDataSourceType() == 1)
			mapView.loadMap("", AppConfig.settings.getString("map.gdb.path", ""), false);
		else
			mapView.loadMap(AppConfig.settings.getString("map.wms.url", ""), "", false);
		// A saved scale restores the view together with the saved map.x and map.y point.
		String scale = AppConfig.settings.getString("map.scale", null);
		if (scale != null)
			mapView.setScale(Double.parseDouble(scale), new org.eclipse.swt.graphics.Point(AppConfig.settings.getInt("map.x", 0),
					AppConfig.settings.getInt("map.y", 0)), false);
		mapView.setMode(MapMode.MOVE);

		// velikost az po otevreni (s menu), nactena pred nim, protoze ShellSizeListener ji pri otevreni prepise
		int width = AppConfig.settings.getInt("shell.size.x", 1200), height = AppConfig.settings.getInt("shell.size.y", 800);
		boolean maximized = AppConfig.settings.getInt("shell.maximized", 0) != 0;
		shell.open();
		shell.setSize(width, height);
		shell.setMaximized(maximized);
		// With map.home.start set to "1", the home view is loaded as if its menu item had been
		// chosen.
		if ("1".equals(AppConfig.settings.getString("map.home.start", "0")))
			new LoadHomeTask().widgetSelected(null);
		// Fills both tables and sets control states for whatever trackPoints already holds.
		updateTrack(false);
	}

	/**
	 * Adds a cascade header to the bar and returns its drop-down menu, ready to receive items.
	 */
	private static Menu menu(Menu bar, String text) {
		MenuItem header = new MenuItem(bar, SWT.CASCADE);
		header.setText(text);
		Menu menu = new Menu(shell, SWT.DROP_DOWN);
		header.setMenu(menu);
		return menu;
	}

	private static MenuItem item(Menu menu, String text, SelectionListener listener) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(text);
		item.addSelectionListener(listener);
		return item;
	}

	/**
	 * The tip text serves as both the button label and its tooltip.
	 */
	private static ToolItem tool(ToolBar bar, int style, Image image, String tip, SelectionListener listener) {
		ToolItem item = new ToolItem(bar, style);
		item.setImage(image);
		item.setText(tip);
		item.setToolTipText(tip);
		item.addSelectionListener(listener);
		return item;
	}

	private static Button button(Composite parent, String text, SelectionListener listener) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		button.addSelectionListener(listener);
		return button;
	}

	/**
	 * Column widths come from settings keyed widthKey plus the column index, e.g.
	 * shell.track.column.0, and fall back to widths[i].
	 */
	private static Table table(Composite parent, int style, String widthKey, String[] titles, int[] widths) {
		Table table = new Table(parent, style | SWT.FULL_SELECTION | SWT.BORDER);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		table.setHeaderVisible(true);
		for (int i = 0; i < titles.length; i++) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(titles[i]);
			column.setWidth(AppConfig.settings.getInt(widthKey + i, widths[i]));
		}
		return table;
	}

	/**
	 * Nacte obce pro zadavani adres, serazene podle nazvu a kraje.
	 */
	private static void loadCities() throws Exception {
		// A city without a region is stored with an empty string, so the comparator never receives
		// a null region.
		Hashtable names = new Hashtable(), regions = new Hashtable();
		ResultSet rs = systemDatabase.executeQuery("SELECT OBEC.ID, OBEC.NAZEV, KRAJ.NAZEV FROM OBEC LEFT JOIN KRAJ ON (OBEC.KRAJ_ID = KRAJ.ID)");
		try {
			while (rs.next()) {
				Integer id = Integer.valueOf(rs.getInt(1));
				names.put(id, rs.getString(2));
				regions.put(id, rs.getString(3) != null ? rs.getString(3) : "");
			}
		} finally {
			// Closed in finally so a read error still releases the result set.
			rs.close();
		}
		// CityComparator orders the IDs by name, and by region when two names compare equal.
		Integer[] ids = (Integer[]) names.keySet().toArray(new Integer[0]);
		Arrays.sort(ids, new CityComparator(names, regions));
		cityIds = new int[ids.length];
		cityLabels = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			cityIds[i] = ids[i].intValue();
			cityLabels[i] = (String) names.get(ids[i]);
		}
	}

	// TRASA -----------------------------------------------------------------------------------------------------------------------
	/**
	 * Prepocita trasu po dvojicich bodu, vykresli ji a naplni itinerar.
	 * @param fit prizpusobit mapu trase
	 */
	public static void updateTrack(boolean fit) {
		Address[] points;
		// Works on a copy taken under the trackPoints lock, so list changes during routing do not
		// affect this pass.
		synchronized (trackPoints) {
			points = trackPoints.toArray(new Address[0]);
		}
		trackTable.setItemCount(points.length);
		trackTable.clearAll();
		itineraryRows.clear();
		currentRoute = null;
		statusBar.setStatus(0, "");

		RoutingProfile profile = getSelectedProfile();
		long time = getTrackCalendar().getTimeInMillis();
		// Without a selected profile, the velocities of a default RoutingProfile are used.
		int[] velocities = (profile != null ? profile.velocities : new RoutingProfile(null).velocities);
		ArrayList<Point> waypoints = new ArrayList<Point>(), routePoints = new ArrayList<Point>();
		ArrayList segments = new ArrayList();
		long length = 0, seconds = 0;
		double weight = 0;
		// Only points that can be located become map waypoints, but every point still takes part
		// in routing below.
		for (Address point : points) {
			Point location = point.locate(systemDatabase);
			if (location != null)
				waypoints.add(location);
		}
		// Routes each consecutive pair, so n points give n-1 legs. A failed leg is logged, shown
		// in the status bar and skipped.
		for (int i = 0; i + 1 < points.length; i++) {
			Route route;
			try {
				route = pathFinder.findPath(points[i], points[i + 1], profile, time);
			} catch (Exception x) {
				AppConfig.logger.error("path find failed", x);
				statusBar.setStatus(0, x.getMessage());
				continue;
			}
			routePoints.addAll(Arrays.asList(route.points));
			weight += route.weight;
			for (int k = 0; k < route.segments.size(); k++) {
				Properties segment = (Properties) route.segments.get(k);
				segments.add(segment);
				ItineraryRow row = new ItineraryRow();
				double step = Double.parseDouble(segment.getProperty("_LENGTH", "0"));
				double velocity;
				try {
					// TYPE indexes velocities; a missing, non-numeric or out-of-range TYPE falls
					// back to velocities[6].
					velocity = velocities[Integer.parseInt(segment.getProperty("TYPE"))];
				} catch (Exception x) {
					velocity = velocities[6];
				}
				// length and seconds run across all legs, so each row holds cumulative values.
				// Time adds step * 3.6 / velocity rounded to whole seconds, e.g. a step of 1000 at
				// velocity 50 adds 72.
				length += (long) step;
				seconds += (long) ((step * 3.6) / velocity + 0.5);
				row.seconds = (int) seconds;
				row.distance = length;
				row.step = step;
				row.name = segment.getProperty("_LABEL", "");
				// Cost is step / 1000 times _WEIGHT, which defaults to 1; e.g. a step of 2500 with
				// weight 2 gives 5.0.
				row.cost = step / 1000 * Double.parseDouble(segment.getProperty("_WEIGHT", "1"));
				// bod useku na mape: konec useku
				if (route.points.length > 0) {
					// Spreads the segments evenly over the route points: segment k of s takes
					// index (k+1)(p-1)/s. For example, with p=11 and s=4, k=0 gives 2 and k=3
					// gives 10, the last point.
					Point end = route.points[((k + 1) * (route.points.length - 1)) / route.segments.size()];
					row.easting = end.easting;
					row.northing = end.northing;
				}
				itineraryRows.add(row);
			}
		}
		// Set only if some leg was routed; from and to are still the first and last track points
		// even if end legs failed.
		if (!routePoints.isEmpty())
			currentRoute = new Route(points[0], points[points.length - 1], profile, time, routePoints.toArray(new Point[0]), segments, length, weight);
		// The map always gets the new tracks, which are empty arrays when nothing was routed.
		mapView.setTracks(routePoints.toArray(new Point[0]), waypoints.toArray(new Point[0]), fit);
		itineraryTable.setItemCount(itineraryRows.size());
		itineraryTable.clearAll();
		refreshControls();
	}

	/**
	 * Vlozi bod za vybrany radek trasy (bez vyberu na konec) a prepocita trasu.
	 * @param address bod trasy
	 * @param fit prizpusobit mapu trase
	 */
	public static void addTrackPoint(Address address, boolean fit) {
		int index;
		synchronized (trackPoints) {
			// Inserts after the selected row, or at the end when no row is validly selected; e.g.
			// with row 1 of 3 selected, the point goes to index 2.
			index = trackTable.getSelectionIndex();
			index = (index < 0 || index >= trackPoints.size()) ? trackPoints.size() : index + 1;
			trackPoints.add(index, address);
			trackTable.setItemCount(trackPoints.size());
			trackTable.clearAll();
		}
		// Selecting the new point makes repeated adds follow one another in order.
		trackTable.setSelection(index);
		updateTrack(fit);
	}

	/**
	 * Povoli polozky podle trasy a vyberu.
	 */
	public static void refreshControls() {
		// Track controls need at least one point; selection controls also need a selected row.
		boolean track = !trackPoints.isEmpty();
		boolean selection = track && trackTable.getSelectionCount() > 0;
		for (Widget w : trackControls)
			enable(w, track);
		for (Widget w : selectionControls)
			enable(w, selection);
	}

	/**
	 * Any widget that is neither a MenuItem nor a ToolItem is cast to Button; openMainWindow adds
	 * only these three types to the lists.
	 */
	private static void enable(Widget w, boolean enabled) {
		if (w instanceof MenuItem)
			((MenuItem) w).setEnabled(enabled);
		else if (w instanceof ToolItem)
			((ToolItem) w).setEnabled(enabled);
		else
			((Button) w).setEnabled(enabled);
	}

	/**
	 * @return zacatek trasy: datum z dateField, cas ted
	 */
	public static Calendar getTrackCalendar() {
		// Combines the chosen day, or today while dateField is null, with the current hour and
		// minute. Seconds and milliseconds come from the source date, e.g. a chosen day at 00:00
		// viewed at 14:35:20 gives 14:35:00.000.
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateField != null ? dateField.getDate() : now.getTime());
		cal.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
		return cal;
	}

	public static ItineraryRow[] getItineraryRows() {
		// Returns a new array, so callers cannot change itineraryRows through it.
		return itineraryRows.toArray(new ItineraryRow[0]);
	}

	/**
	 * Naplni nabidku profilu a ponecha vybrany profil.
	 */
	public static void refreshOptimizationList() {
		// Keeps the previous choice by name; when that name is no longer present, the first
		// profile is selected.
		String selected = profileCombo.getText();
		List profiles = RoutingProfile.sortProfiles(optimizationProfiles);
		String[] names = new String[profiles.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = profiles.get(i).toString();
		profileCombo.setItems(names);
		int index = Arrays.asList(names).indexOf(selected);
		profileCombo.select(index < 0 ? 0 : index);
	}

	public static RoutingProfile getSelectedProfile() {
		// Looks up the profile by the normalised combo text; returns null while the combo has not
		// been created.
		return profileCombo == null ? null : RoutingProfile.findProfile(optimizationProfiles, RoutingProfile.normalizeId(profileCombo.getText()));
	}

	/**
	 * Seradi body trasy (prvni zustava) tak, aby soucet delek cest byl nejmensi: hledani od nejlevnejsi
	 * rozpracovane cesty (PathNode). Pri chybe nabidne opakovani (RetryPromptTask), zrusenim konci.
	 */
	public static void optimizeTrack(RoutingProfile profile, long time, ProgressState state) throws Exception {
		Address[] points;
		synchronized (trackPoints) {
			points = trackPoints.toArray(new Address[0]);
		}
		// With the first point fixed, two points have only one order, so nothing is done below
		// three.
		if (points.length < 3)
			return;
		state.maximum = 0;
		// flags holds each point's 1-based index, and from = flags - 1 maps it back to a costs
		// row.
		for (int i = 0; i < points.length; i++)
			points[i].flags = i + 1;
		// costs caches path lengths between indices, where -1 means not yet fetched, so each pair
		// is asked of pathFinder only until it succeeds.
		long[][] costs = new long[points.length][points.length];
		for (long[] row : costs)
			Arrays.fill(row, -1);

		PriorityQueue<PathNode> open = new PriorityQueue<PathNode>();
		HashSet<Long> closed = new HashSet<Long>();
		open.add(new PathNode(points[0]));
		PathNode best = null;
		while (!open.isEmpty() && !state.cancelled) {
			PathNode node = open.poll();
			// The first polled node that covers every point ends the search and becomes best.
			if (node.depth == points.length) {
				best = node;
				break;
			}
			// stejna mnozina navstivenych bodu se stejnym koncem uz byla rozvinuta levneji
			long visited = node.location.flags;
			for (PathNode n = node; n != null; n = n.parent)
				visited |= 1L << (n.location.flags + 4);
			if (!closed.add(visited))
				continue;
			// Starts at 1 because the first point is always the start and is never appended.
			for (int i = 1; i < points.length; i++) {
				if (node.containsLocation(points[i]))
					continue;
				int from = node.location.flags - 1;
				// Retries a failed length until it succeeds or the user cancels. RetryPromptTask
				// runs on the UI thread through syncExec, which blocks this thread until it
				// returns.
				while (costs[from][i] < 0 && !state.cancelled) {
					try {
						costs[from][i] = pathFinder.getPathLength(points[from], points[i], profile, time);
					} catch (Exception x) {
						String[] message = { x.getMessage(), "?" };
						Display.getDefault().syncExec(new RetryPromptTask(message, state));
					}
				}
				// Cancelling stops this expansion; the outer loop then ends with best still null,
				// so trackPoints stays unchanged.
				if (state.cancelled)
					break;
				open.add(new PathNode(node, points[i], costs[from][i]));
			}
		}
		if (best == null)
			return;
		// Walks back from best and places each location at depth-1, so order[0] is the fixed first
		// point.
		Address[] order = new Address[points.length];
		for (PathNode node = best; node != null; node = node.parent)
			order[node.depth - 1] = node.location;
		// updateTrack is not called here, so the tables and map keep showing the old order until
		// it runs.
		synchronized (trackPoints) {
			trackPoints.clear();
			trackPoints.addAll(Arrays.asList(order));
		}
	}

	public static ImageData getMapImage() {
		return mapView.renderMapData();
	}

	// SOUBOR TRASY *.tra ----------------------------------------------------------------------------------------------------------
	/**
	 * Nacte trasu: radek na bod, polozky oddelene '|' v poradi ulozeni (viz exportTrack).
	 */
	public static void importTrack(String fileName) throws Exception {
		ArrayList<Address> points = new ArrayList<Address>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped. Any other line must have exactly 13 fields, or the
				// import fails with trackPoints unchanged.
				if (line.trim().isEmpty())
					continue;
				// The -1 limit keeps trailing empty fields, e.g. a line ending in "||" still
				// yields 13 fields.
				String[] f = line.split("\\|", -1);
				if (f.length != 13)
					throw new Exception("Neplatný soubor trasy: " + fileName);
				// The first four fields must be integers; empty text fields and empty coordinates
				// become null.
				Address a = new Address(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]),
						text(f[4]), text(f[5]), text(f[6]), text(f[7]), text(f[8]), text(f[9]),
						f[10].isEmpty() ? null : Double.valueOf(f[10]), f[11].isEmpty() ? null : Double.valueOf(f[11]));
				a.prefix = text(f[12]);
				points.add(a);
			}
		} finally {
			// Closed in finally so a parse error still releases the file.
			reader.close();
		}
		// trackPoints is replaced only after the whole file has parsed.
		synchronized (trackPoints) {
			trackPoints.clear();
			trackPoints.addAll(points);
		}
		// true fits the map to the loaded track.
		updateTrack(true);
	}

	/**
	 * Ulozi trasu jako text UTF-8: radek na bod, polozky oddelene '|': recordId, typeCode, sectorCode, zoneCode, name,
	 * municipality, district, street, houseNumber, orientationNumber, longitude, latitude, prefix (null = prazdne).
	 */
	public static void exportTrack(String fileName) throws Exception {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
		try {
			// Holds the trackPoints lock so code that also locks it cannot change the list while
			// the file is written.
			synchronized (trackPoints) {
				for (Address a : trackPoints) {
					Object[] f = { a.recordId, a.typeCode, a.sectorCode, a.zoneCode, a.name, a.municipality, a.district, a.street,
							a.houseNumber, a.orientationNumber, a.longitude, a.latitude, a.prefix };
					StringBuilder line = new StringBuilder();
					for (int i = 0; i < f.length; i++)
						line.append(i > 0 ? "|" : "").append(f[i] == null ? "" : String.valueOf(f[i]).replace('|', '/').replace('\n', ' '));
					// Writes "\n" explicitly, so line ends are the same on every platform.
					writer.print(line + "\n");
				}
			}
		} finally {
			writer.close();
		}
	}

	/**
	 * The inverse of exportTrack writing null as an empty field.
	 */
	private static String text(String field) {
		return field.isEmpty() ? null : field;
	}

	// UZAVIRKY, MAPA, LICENCE -----------------------------------------------------------------------------------------------------
	/**
	 * Stahne a naimportuje uzavirky, je-li na serveru novejsi soubor nez posledni nacteny.
	 */
	public static void initClosures(Shell owner) throws Exception {
		// The fetcher runs on its own thread, but join waits for it, so this call blocks until it
		// ends; any error it records is rethrown here.
		ClosuresFetcher fetcher = new ClosuresFetcher();
		fetcher.start();
		fetcher.join();
		if (fetcher.error != null)
			throw fetcher.error;
		// Nothing is downloaded when the server names no file, or names the same file as
		// closures.last.name in the working database.
		if (fetcher.closureLine == null || fetcher.closureLine.equals(workingDatabase.getServerProperty("closures.last.name")))
			return;
		// The download goes to a temporary file, which is deleted if the download fails.
		File file = File.createTempFile("closures", ".txt");
		ProgressDialog download = new ProgressDialog(owner, "Probíhá stahování uzavírek...");
		download.state.maximum = 0;
		download.runWithProgress(new DownloadTask(file.getAbsolutePath(), "http://www.routeinfo.example/" + AppUpdater.site + "/" + fetcher.closureLine, download));
		if (download.failure != null) {
			file.delete();
			throw download.failure;
		}
		ProgressDialog importer = new ProgressDialog(owner, "Probíhá načítání uzavírek...");
		// The import progress maximum is the file size in bytes.
		importer.state.maximum = (int) file.length();
		// A one-element array lets the importer pass back the number of imported closures.
		int[] count = new int[1];
		importer.runWithProgress(new ClosuresImporter(file.getAbsolutePath(), importer, count, fetcher, importer));
		if (importer.failure != null)
			throw importer.failure;
		AppConfig.logger.info("closures imported: " + count[0]);
	}

	public static void closeMap(boolean update) {
		mapView.closeGdb();
		// With initialized false, CoordinateStatusListener shows raw map coordinates instead of
		// converted ones.
		initialized = false;
		if (update)
			mapView.redraw();
	}

	public static void reopenMap(boolean update) {
		// Re-initialises the native library, then reloads the map from the current data source
		// setting.
		initLibrary(false);
		if (PreferencesDialog.getDataSourceType() == 1)
			mapView.loadMap("", AppConfig.settings.getString("map.gdb.path", ""), update);
		else
			mapView.loadMap(AppConfig.settings.getString("map.wms.url", ""), "", update);
	}

	/**
	 * Inicializuje nativni knihovnu s licencnim souborem a nastavi licenseStatus (0 = registrovano).
	 * @param startup prvni inicializace pri startu
	 */
	public static void initLibrary(boolean startup) {
		// At startup the deinit step is skipped; later calls release the library first and ignore
		// any error from doing so.
		if (!startup) {
			try {
				Client.deinitMapacz();
			} catch (Throwable x) {}
		}
		licenseStatus = Client.initMapacz(getConfigFilePath());
		// Set to true whatever licenseStatus the library returns.
		initialized = true;
		AppConfig.logger.info("license status: " + licenseStatus);
	}

	/**
	 * @return licencni soubor (key=...) ve slozce dat aplikace
	 */
	public static String getConfigFilePath() {
		return cz.jalrofen.config.AppConfig.resolveAppDataDir(AppConfig.settings.appKey) + File.separator + "license.cfg";
	}

	/**
	 * @return kod instalace, ktery uzivatel posila distributorovi (z registru, jinak prazdny)
	 */
	public static String getBuildCode() {
		// A missing secret yields an empty string, never null.
		String code = Client.readSecret(RegistrationDialog.keyD);
		return code != null ? code : "";
	}

	public static int[] getCityIds() {
		// Returns the array loaded by loadCities itself, not a copy.
		return cityIds;
	}

	public static String[] getCityNames() {
		return cityLabels;
	}
}
