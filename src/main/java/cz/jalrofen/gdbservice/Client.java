package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.text.Strings;
import cz.jalrofen.address.HelpViewer;
import cz.jalrofen.icons2.GlobeIcons;
import lombok.SneakyThrows;

import java.awt.Frame;
import java.awt.Insets;
import java.net.URL;

/**
 * Native entry points with a shared library load, registry access and a help window.
 */
public class Client {

    static {
        try {
            // Every native method below needs this library, so the process exits if loading fails.
            System.loadLibrary("mapacz");
        }
        catch (UnsatisfiedLinkError x) {
            LocalisedUi.showError(
                    new Exception("Knihovna mapacz.dll nebyla nalezena!"));
            System.exit(-553);
        }
        catch (Throwable x) {
            LocalisedUi.showError(x);
            System.exit(-553);
        } // catch
    } // static
    
	// PODPROGRAMY NATIVNI KNIHOVNY ------------------------------------------------------------------------------------------------
   	/**
	 * Otevre mapovy podklad GDB.
	 */
	public static final native long GdbOpen(final String pLib, final String pOptions, final int pLoadMode);

	/**
	 * Zavre mapovy podklad GDB.
	 */
	public static final native void GdbClose(final long pHandle);
	
	/**
	 * Vykresli mapu do pole pixelu.
	 */
	public static final native void GdbDrawMap(final long pHandle, final String pLayers, final byte[] pData, 
			final int pX, final int pY, final int pWidth, final int pHeight, final int pStride, 
			final double pResolution, final double pSpace, final int pBackground);
	
	/**
	 * Barva pozadi.
	 */
	public static final native int GdbGetBackgroundColor(final long pHandle);
	
	/**
	 * Pocet vrstev.
	 */
	public static final native int GdbGetLayerCount(final long pHandle);
	
	/**
	 * Popis vrstvy.
	 */
	public static final native String GdbGetLayerDescription(final long pHandle, final int pIndex);
	
	/**
	 * Vraci delku trasy.
	 */
	public static final native int GetPathLength(
            final double[] x, final int nodeCount, final int pStartNode, final int pEndNode, final int pMapacType, final int pMapacSubtype,
            final int pMapacState, final int pAverageSpeed, final int pHighwaysMode, final int pRestrictionsMode, final double pStartX, final double pStartY,
            final int zLayer, final double pEndX, final double pEndY, final long graph, final int mappedLonLat);

	/**
	 * Vypocte trasu.
	 */
	public static final native int GetPathEx1(final double[] x, final int nodeCount, final int pStartNode, final int pEndNode, final int pRequestType,
            final int pMapacType, final int pMapacSubtype, final int pMapacState, final int pAverageSpeed, final int pHighwaysMode, final double pStartX,
            final double pStartY, final int zLayer, final double pEndX, final double pEndY, final byte[] pBuf, final long graph, final int mappedLonLat);
	
	/**
	 * InitKLM: inicializace knihoven
	 */
	private static final native int InitKLM(final String userPath);
	/**
	 * DeinitKLM: deinicializace knihoven
	 */
	private static final native void DeinitKLM();
	/**
	 * Prevede souradnice UTM 33N na WGS84 (x v hornich 32 bitech, y v dolnich).
	 */
	public static final native long GdbUtm33N2Wgs84(final long pXY);

	/**
	 * Cte hodnotu z registru Windows.
	 */
	public static final native byte[] ReadKey(final int iniKeyId, final byte[] rootDir, final byte[] iniKeyLabel);

    /** Cesta k aplikacnimu klici v registru */
    private static byte[] keyBytes;

    /**
     * Adds a terminating NUL and encodes with the platform default charset, e.g. "ab" becomes
     * {'a','b',0}.
     */
    private static byte[] toKeyBytes(String keyName) {
		return (keyName + "\0").getBytes();
	} // toKeyBytes
    
	/**
	 * Inizializace pouzivaneho mapove podkladu.
	 * @param pPath cesta k podkladu
	 * @return navratova hodnota funkce
	 */
	public static int initMapacz(String pPath) {       
		// A null path is passed on as "".
		int rValue = 0;
		if (pPath == null) {
			pPath = "";
		}
		rValue = InitKLM(pPath);
		
		// Paths starting with "::" are not logged.
		if (!pPath.startsWith("::")) {
			AppConfig.logger.debug(new StringBuilder("initMapaczLib(").append(pPath).append(") = ").append(rValue).toString());
		}
		return rValue;
	} // initMapacz

	/**
	 * Deinizializace pouzivaneho mapove podkladu.
	 */
	public static void deinitMapacz() {
		AppConfig.logger.info("deinitMapaczLib()");
		DeinitKLM();		
	} // deinitMapacz

    static { 
		// Built once, before any readSecret call can run.
		String iniKeyDir = "SOFTWARE";
		String iniKeyVendor = "JalroFen";
		String iniKeyProduct = "Sanitka.info";
		String iniKeyRoot = iniKeyDir + '\\' + iniKeyVendor;
		String iniKeyPath = iniKeyRoot + '\\' + iniKeyProduct;
		keyBytes = toKeyBytes(iniKeyPath);
    }
    
	/**
     * Cte hodnotu z registru, nejprve z HKEY_CURRENT_USER, pak z HKEY_LOCAL_MACHINE.
     * Jmena zacinajici '_' se ctou jen z HKEY_LOCAL_MACHINE.
     * @param pName jmeno hodnoty
     * @return hodnota nebo null
     */
	public static String readSecret(final String pName) {
        // pName must be non-empty, as charAt(0) throws on "".
        byte[] key = null;
        if (pName.charAt(0) != '_') {
        	// Tried first; names starting with '_' skip it and go straight to the second lookup.
        	key = ReadKey(Integer.MIN_VALUE + 1, keyBytes, toKeyBytes(pName));
        }
        if (key == null) {
        	key = ReadKey(Integer.MIN_VALUE + 2, keyBytes, toKeyBytes(pName));
        }
        // One trailing NUL is dropped, e.g. {'a','b',0} gives "ab"; data without it is decoded in
        // full.
        String rValue = key == null ? null :
            (key[key.length - 1] == 0 ? new String(key, 0, key.length - 1) : new String(key));
        return rValue;
    } // readSecret

	public static void main(final String[] pArgs) {
		GdbServiceApp.start(pArgs);
	}

	public static void setLanguage(String pLanguage) {
        if ("EN".equals(pLanguage)) {
            LocalisedUi.initStrings("EN", null);
        }
        else {
            // Any language other than "EN", null included, loads the CZ translations.
            LocalisedUi.initStrings("CZ", Translations.TRANSLATIONS);
        }
    }

    // NAPOVEDA --------------------------------------------------------------------------------------------------------------------
	private static HelpViewer helpViewer = null;
	
	/**
	 * Vytvori okno napovedy.
	 */
	@SneakyThrows
	public static void initHelpViewer() {
		try {
			// Any failure is rethrown as a checked Exception; @SneakyThrows lets it pass without a
			// throws clause.
			helpViewer = new HelpViewer(null, "HelpViewer", GlobeIcons.getIcon(32), AppConfig.settings);
			helpViewer.setAlwaysOnTop(true);
			
			// Half a character width as the margin on all four sides.
			int margin = LocalisedUi.measureCharWidth() / 2;
			Insets insets = helpViewer.editorPane.getInsets();
			insets.left = margin;
			insets.top = margin;
			insets.right = margin;
			insets.bottom = margin;
			helpViewer.editorPane.setMargin(insets);
		}
		catch (Throwable x) {
			throw new Exception("Help viewer initialisation failed", x);
		}
	} // initHelpViewer

	/**
	 * Uzavre okno napovedy.
	 */
	public static void closeHelpViewer() {
		if (helpViewer != null) {
			helpViewer.dispose();
		}
		helpViewer = null;
	} // closeHelpViewer

	/**
	 * Je okno napovedy zobrazeno?
	 * @return true je viditelne
	 */
	public static boolean isHelpVisible() {
		// Needs initHelpViewer to have run, with no closeHelpViewer call since.
		return helpViewer.isVisible();
	} // isHelpVisible

    /**
	 * Pro jazyk urci vraci pro URL jazyk, pro ktery je URL k dispozici. V pripade chybejici URL, vraci ruzne URL nez pozadovane, 
	 * aby se nejaky URL zobrazil.
	 * @param pLocalBaseUrl requested URL
	 * @return actual URL
	 */
	public static URL localizedUrl(String pLocalBaseUrl) {
		URL actualPage = null;
		// Example: country "SK" tries help/sk/..., then cz, then en; any other code tries itself,
		// then en, then cz.
		String languageCode = AppConfig.getCountry().toLowerCase();

		actualPage = Client.class.getResource(Strings.replaceAll(pLocalBaseUrl, "%LANGUAGE%", languageCode));
		// Without the %LANGUAGE% placeholder there is no fallback, and null is returned if the
		// resource is missing.
		if (actualPage == null && pLocalBaseUrl.contains("%LANGUAGE%")) {
			String alternatives[] = 
					(languageCode.equals("sk") ? new String[] {"cz", "en"} : new String[] {"en", "cz"});
			for (String alternative : alternatives) {
				actualPage = Client.class.getResource(Strings.replaceAll(pLocalBaseUrl, "%LANGUAGE%", alternative));
				if (actualPage != null) {
					break;
				}
			}
		}
		return actualPage;
	}
	
	/**
	 * Zobrazi okno napovedy.
	 * @param pUrl URL napovedy
	 */
	public static void showHelp(URL pUrl) {
		try {
			helpViewer.setTitle("N\u00e1pov\u011bda");
			if (pUrl != null) {
				// The index page is set as home only for .html targets; others get no home page.
				if (pUrl.toString().endsWith(".html")) {
					helpViewer.setHomePage(localizedUrl("help/index.html"));
				}
				else {
					helpViewer.setHomePage(null);
				}
				helpViewer.loadPage(pUrl, true);
			}

			helpViewer.backButton.setText(LocalisedUi.localise("Back"));
			// pomocne okno pro ziskani fokusu
			helpViewer.focusHelper.setLocation(helpViewer.getLocation());
			helpViewer.focusHelper.setVisible(true);
			helpViewer.focusHelper.requestFocus();
			helpViewer.setVisible(true);
			helpViewer.requestFocus();
			helpViewer.focusHelper.setVisible(false);
			// obnoveni minimalizovaneho okna
			if ((helpViewer.getExtendedState() & Frame.ICONIFIED) != 0) {
				helpViewer.setExtendedState(Frame.NORMAL);
			}
		}
		catch (Exception x) {
			// Errors are logged only; nothing reaches the caller.
			if (pUrl != null) {
				AppConfig.logger.error("Help viewer open failed [" + pUrl + "]", x);
			}
			else {
				AppConfig.logger.error("Help viewer open failed [null]", x);
			}
		} // catch
	} // showHelp
	
}
