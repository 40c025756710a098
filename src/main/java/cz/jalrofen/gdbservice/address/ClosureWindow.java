package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.core.config.ConfigStore;
import cz.jalrofen.log.Logger;
import cz.jalrofen.log.PrefixedLogger;
import cz.jalrofen.gdbservice.MapView;
import cz.jalrofen.gdbservice.MapMode;
import org.eclipse.swt.SWT;

/**
 * Modal window showing one RoadRecord on a map centred on its UTM point. The shell and map exist
 * only once show() runs. ClosureShellListener saves the last view and window size, and the next
 * show() reads them back.
 */
public class ClosureWindow
{
	private final Logger log = new PrefixedLogger(AppConfig.logger, ClosureWindow.class);

	/**
	 * stav okna (nepouzivano)
	 */
	private int state = 0;

	/**
	 * rodicovsky shell
	 */
	private org.eclipse.swt.widgets.Shell parentShell = null;

	/**
	 * shell okna
	 */
	org.eclipse.swt.widgets.Shell shell = null;

	/**
	 * mapova komponenta
	 */
	MapView map = null;

	/**
	 * data zobrazovaneho zaznamu
	 */
	private final RoadRecord data;

	/**
	 * Vytvori instanci okna
	 *
	 * <p>
	 * Konstruktor pouze ulozi parametry. Okno se vytvori a zobrazi az
	 * v metode show().
	 * </p>
	 *
	 * @param parent rodicovsky shell nebo null
	 * @param data zaznam pro zobrazeni
	 */
	public ClosureWindow(org.eclipse.swt.widgets.Shell parent, RoadRecord data)
	{
		super();

		parentShell = parent;		// ulozi rodicovsky shell

		// initialize address data
		this.data = data;
	}

	/**
	 * Nacte ulozene nastaveni pohledu
	 *
	 * @param props konfigurace
	 *
	 * @param errorIfNone nepouzivano
	 *
	 * @return true pokud se podarilo nacist konfiguraci
	 */
	private boolean loadViewState(ConfigStore props, boolean errorIfNone)
	{
		// Any parse error, such as a non-numeric stored coordinate, is logged and turns into
		// false, so a damaged configuration never stops the window from opening. The map scale is
		// set before the shell keys are parsed, so a bad shell value still leaves the restored
		// scale in place.
		try
		{
			String sx = props.getString("CLOSURE_VIEW_X", null);
			// X, Y and scale are all required. If any one is missing, neither the map nor the
			// shell is touched.
			if(sx == null)
			{
				// jde o prvni spusteni nebo nemame ulozene konfiguracni parametry
				return(false);
			}

			String sy = props.getString("CLOSURE_VIEW_Y", null);
			if(sy == null) return(false);
			String ssc = props.getString("CLOSURE_VIEW_SCALE", null);
			if(ssc == null) return(false);

			// nastavi mapu
			map.setScale(Double.parseDouble(ssc), new org.eclipse.swt.graphics.Point(Integer.parseInt(sx), Integer.parseInt(sy)), false);

			// doplni parametry shellu
			String shellX = props.getString("CLOSURE_VIEW_SHELLX", null);
			// The size is applied only when both values are present. The listener writes them only
			// for a non-maximized window.
			String shellY = props.getString("CLOSURE_VIEW_SHELLY", null);
			String shellmax = props.getString("CLOSURE_VIEW_SHELLMAX", null);
			if((shellX != null) && (shellY != null)) shell.setSize(Integer.parseInt(shellX), Integer.parseInt(shellY));
			// Only the exact text "1" maximizes. The listener always writes "1" or "0".
			if((shellmax != null) && (shellmax.compareTo("1") == 0)) shell.setMaximized(true);

			return(true);
		}
		catch(Exception error)
		{
			// chyba nacteni konfigurace
			log.error("closure view configuration loading failed", error);
			return(false);
		}
	}

	/**
	 * Zobrazi okno modalne a ceka na jeho zavreni
	 *
	 * @return vzdy 0
	 */
	public final int show()
	{
		// check data
		log.info("Show closure: " + data);
		// Records with a non-positive utmX or utmY are rejected before any widget is created. The
		// checked Exception leaves through throwUnchecked without being declared.
		if((data.utmX <= 0) || (data.utmY <= 0)) throw throwUnchecked(new Exception("closure without position: " + data));

		// The finally block restores the cursor even if building the window fails. The event loop
		// runs outside this block, so the cursor is normal while the window is open.
		try
		{
			// zobrazi presypaci hodiny
			LocalisedUi.showWaitCursor();

			// measure character width
			int fontWidth = LocalisedUi.measureCharWidth();

			// vytvori shell
			if(parentShell == null)
			{
				// okno bez rodicovskeho shellu
				shell = new org.eclipse.swt.widgets.Shell(SWT.SHELL_TRIM | SWT.APPLICATION_MODAL);
			}
			else
			{
				// okno s rodicovskym shellem
				shell = new org.eclipse.swt.widgets.Shell(parentShell, SWT.SHELL_TRIM | SWT.APPLICATION_MODAL);
			}

			// nastavi velikost shellu
			shell.setSize(760, 565);

			// posune podle velikosti rodice
			if(parentShell != null)
			{
				// First centring uses the fixed size. Example: a parent at x=100 with width 1000
				// gives x = 100 + 500 - 380 = 220.
				org.eclipse.swt.graphics.Rectangle parentBounds = parentShell.getBounds();	// rozmery rodice
				org.eclipse.swt.graphics.Rectangle shellBounds = shell.getBounds();

				shell.setLocation(parentBounds.x + parentBounds.width / 2 - (shellBounds.width / 2), parentBounds.y + parentBounds.height / 2 - (shellBounds.height / 2));
			}

			// nastavi titulek
			{
				String caption = data.note;
				if(caption == null || caption.isEmpty())
				{
					caption = data.name;
				}

				this.shell.setText(caption);
			}

			// instaluje listener pro klavesy
			shell.addTraverseListener(new ClosureTraverseListener(this));

			// listener shellu, uklada nastaveni pohledu
			shell.addShellListener(new ClosureShellListener(this));

			// layout okna
			{
				org.eclipse.swt.layout.FormLayout entryLayout;
				shell.setLayout(entryLayout = new org.eclipse.swt.layout.FormLayout());
				entryLayout.marginLeft = fontWidth / 2;
				entryLayout.marginHeight = entryLayout.marginWidth = entryLayout.marginLeft;
				entryLayout.marginTop = entryLayout.marginLeft;
			}

			// bottom close button
			org.eclipse.swt.widgets.Button closeButton = new org.eclipse.swt.widgets.Button(shell, SWT.PUSH | SWT.CANCEL);
			// The map is created after closeButton because its bottom attachment refers to the
			// button object.
			map = new MapView(shell, SWT.BORDER);
			map.setMode(MapMode.VIEW);
			{
				org.eclipse.swt.layout.FormData mapData;
				map.setLayoutData(mapData = new org.eclipse.swt.layout.FormData());
				mapData.left = new org.eclipse.swt.layout.FormAttachment(0);
				mapData.right = new org.eclipse.swt.layout.FormAttachment(100);
				mapData.top = new org.eclipse.swt.layout.FormAttachment(0);
				// The map ends 10 px above the close button.
				mapData.bottom = new org.eclipse.swt.layout.FormAttachment(closeButton, (-10));
			}

			closeButton.setText("&Zavřít");
			closeButton.setToolTipText("zavřít okno");
			closeButton.setImage(cz.jalrofen.icons.GlobeIcon.getIcon());
			closeButton.addSelectionListener(new ClosureCloseListener(this));
			{
				org.eclipse.swt.layout.FormData closeButtonData;
				closeButton.setLayoutData(closeButtonData = new org.eclipse.swt.layout.FormData());
				closeButtonData.right = new org.eclipse.swt.layout.FormAttachment(100, (-fontWidth / 2));
				closeButtonData.width = LocalisedUi.scaleByCharWidth(90);  // width
				closeButtonData.height = LocalisedUi.measureCharWidth(); // height
				closeButtonData.bottom = new org.eclipse.swt.layout.FormAttachment(100);
			}


			// load last known desktop configuration
			loadViewState(AppConfig.settings, false);

			// ikona okna
			shell.setImage(cz.jalrofen.icons2.SearchIcons.getIcon(16));

			// set localised texts
			LocalisedUi.localiseWidget(shell);

			// rozlozi komponenty
			shell.layout();

			// centrovani
			if(parentShell != null)
			{
				// Centres again using the size that the restored configuration may have changed.
				org.eclipse.swt.graphics.Rectangle parentBounds = parentShell.getBounds();	// rozmery rodice
				org.eclipse.swt.graphics.Rectangle shellBounds = shell.getBounds();

				shell.setLocation(parentBounds.x + parentBounds.width / 2 - (shellBounds.width / 2), parentBounds.y + parentBounds.height / 2 - (shellBounds.height / 2));
			}

			// zobrazi shell
			shell.open();

			// nacte mapu podle typu zdroje dat z konfigurace
			if(PreferencesDialog.getDataSourceType() == 1)
			{
				// mapa z GDB souboru
				map.loadMap("", AppConfig.settings.getString("map.gdb.path", ""), false);
			}
			else
			{
				// mapa z WMS sluzby
				map.loadMap(AppConfig.settings.getString("map.wms.url", ""), "", false);
			}

			// visualises selected address
			map.selectedAddress = data;
			// This replaces the restored centre with the record's position. The scale is (min +
			// max) / 8; for example, min 1000 and max 50000 give 6375.
			map.setScale((map.minScale + map.maxScale) / 8.0, new org.eclipse.swt.graphics.Point(data.utmX, data.utmY), true);
		}
		finally
		{
			// hidden wait cursor
			LocalisedUi.hideWaitCursor();
		}

		// run standard event loop
		while(!shell.isDisposed())
		{
			// process event
			boolean processed = true;
			org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getDefault();

			try
			{
				if(!(processed = display.readAndDispatch()))
				{
					// no more events to process
					display.sleep();
				}
			}
			catch(Exception eventErr)
			{
				// non-fatal error
				log.error("closure window event failure", eventErr);
			}
		}

		// free allocated memory and shell
		shell.dispose();

		// okno je zavreno
		return(0);
	}

	/**
	 * Vyhodi vyjimku bez jeji deklarace v hlavicce metody
	 *
	 * @param thrown vyhazovana vyjimka
	 *
	 * @return nikdy se nevraci
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown)
		throws T
	{
		// The cast is erased, so any Throwable, checked or not, propagates unchanged. The
		// RuntimeException return type lets callers write "throw throwUnchecked(...)" so the
		// compiler sees control end there.
		throw (T)thrown;
	}
}
