/*
 * Provides an SWT canvas that shows a map built from two layers, an image downloaded from a WMS
 * server and a raster drawn from an opened GDB file, with tracks, waypoints, a selected point, a
 * selected address and an address layer painted over them. loadMap stores the WMS base URL and GDB
 * file name and opens the file; renderMap then turns the current centre and scale into a WMS
 * request and a GDB rendering and keeps both as images that drawOverlay paints. The view state
 * lives in centerX/centerY, scale and the derived pixels-per-unit factors; setScale updates them,
 * and onResize derives the scale limits from the viewport and map boundary. screenToMap and
 * mapToScreen convert between pixels and map units using that shared state. Many methods
 * synchronize on the instance, while renderLock guards the render counter and the WMS download
 * check.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.gdbservice.address.RoadRecord;
import cz.jalrofen.icons.ArrowIcon;
import cz.jalrofen.icons.CursorIcon;
import cz.jalrofen.icons.OutlineBubbleIcon;
import cz.jalrofen.icons.SpeechBubbleIcon;
import cz.jalrofen.icons2.CursorYellowIcons;
import cz.jalrofen.icons2.FlagBlueIcons;
import cz.jalrofen.icons2.StarOfLifeIcons;
import cz.jalrofen.icons2.StartIcons;
import cz.jalrofen.icons2.StopIcons;
import cz.jalrofen.icons2.ZoomInIcons;
import cz.jalrofen.icons2.ZoomOutIcons;
import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.address.ProgressDialog;
import cz.jalrofen.geo.Point;
import cz.jalrofen.log.Logger;
import cz.jalrofen.log.NullLogger;
import cz.jalrofen.log.PrefixedLogger;
import cz.jalrofen.text.Strings;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

/**
 * GDB / WMS map view with tracks, selection and address layer.
 */
public class MapView extends org.eclipse.swt.widgets.Canvas {

    /** logger */
    static Logger log = new NullLogger();

    /**
     * Wraps the given logger so messages carry this class as prefix; until it is called, the
     * static log is a NullLogger shared by all instances.
     */
    public static void setLogger(Logger logger) {
        log = new PrefixedLogger(logger, MapView.class);
    }

    // cursors:
    private static org.eclipse.swt.graphics.Cursor cursorMove = null, cursorZoomIn = null, cursorZoomOut = null, cursorDefault = null, cursorPickAddress = null;

    /**
     * Marker images are static and created in the first constructor call together with the
     * cursors, so all map views share them.
     */
    private static org.eclipse.swt.graphics.Image startMarker = null, endMarker = null, waypointMarker = null, selectionMarker = null;

    /**
     * Red system colour used for tracks and the address selection cross when renderMapData draws.
     */
    static Color systemColor = null;

    /** zoom slider */
    org.eclipse.swt.widgets.Scale zoomSlider = null;

    /** drag mode toggle button */
    org.eclipse.swt.widgets.Button moveButton = null;

    /** zoom in button */
    org.eclipse.swt.widgets.Button zoomInButton = null;

    /** zoom out button */
    org.eclipse.swt.widgets.Button zoomOutButton = null;

    /** map source credit */
    org.eclipse.swt.widgets.Link copyrightLabel = null;

    /** current Ui mode */
    int mode = MapMode.NONE;

    /** [0] pending render requests, [1] checked before starting a WMS download */
    final int[] renderLock = {0, 0};

    /** mouse drag state */
    int dragState, dragMouseX, dragMouseY, dragStartX, dragStartY;

    /** canvas viewport width */
    int viewWidth;

    /** canvas viewport height */
    int viewHeight;

    /** screen DPI */
    org.eclipse.swt.graphics.Point screenDpi;

    /** viewport center X coordinate */
    int centerX;

    /** viewport center Y coordinate */
    int centerY;

    /** current scale and its allowed range */
    double scale = -1.0;
    /**
     * Both limits stay at the extremes of double until onResize derives them from the viewport and
     * map boundary; maxScale is then 1000 times minScale.
     */
    public double minScale = Double.MIN_VALUE, maxScale = Double.MAX_VALUE;

    /** prepocitany pocet pixelu na meter (podle aktualniho DPI obrazovky) */
    private double xPixelsPerUnit, yPixelsPerUnit;

    /** mapView boundary to detect map edge */
    int minMapX = 292850, maxMapX = 778418, minMapY = 5378778, maxMapY = 5656284;

    /**
     * The rendering buffer is sized once to the display client area, capped at 4096 pixels per
     * side; each render uses only the part matching the current viewport.
     */
    private final int maxBufferWidth = Math.min(getDisplay().getClientArea().width, 4096), maxBufferHeight = Math.min(getDisplay().getClientArea().height, 4096);

    /** last occurred error */
    private String errorMessage = null;

    /** buffer pro renderovani GDB mapy */
    private final org.eclipse.swt.graphics.ImageData mapBuffer = new org.eclipse.swt.graphics.ImageData(maxBufferWidth, maxBufferHeight, 24,
            new org.eclipse.swt.graphics.PaletteData(0xFF0000, 0x00FF00, 0x0000FF));

    /** last loaded data from GDB file */
    private org.eclipse.swt.graphics.Image gdbImage = null;

    /** podkladova barva mapoveho komponentu */
    private Color backgroundColor = org.eclipse.swt.widgets.Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

    /**
     * A handle of 0 means no GDB file is open; loadMap checks this before reading layer
     * descriptions.
     */
    private final GdbSession gdbHandle = new GdbSession();

    /** buffer pro ulozeni naposled stazene mapy ze serveru */
    org.eclipse.swt.graphics.ImageData wmsBuffer = null;

    /** last loaded data from WMS service */
    private org.eclipse.swt.graphics.Image wmsImage = null;

    /** last WMS URL */
    URL wmsUrl = null;

    /** custom map source WMS URL, without BBOX parameter */
    private String wmsUrlBase = "";

    /** aktualne otevreny GDB soubor */
    private String gdbFileName = "";

    /** sledovane body */
    Point[] trackPoints = new Point[0];
    /**
     * Only the entries between the first and last waypoint are drawn as flags, and null entries
     * are skipped.
     */
    Point[] waypoints = new Point[0];

    /**
     * Line width in pixels shared by all instances for tracks and the selection cross.
     */
    static int lineWidth = 4;

    /** vybrany/oznaceny bod - zadany jako UTM X,Y souradnice */
    private int selectedUtmX = 0, selectedUtmY = 0;

    /** currently selected address or null */
    public RoadRecord selectedAddress = null;

    /** true pokud ma byt vrstva s adresami zobrazena */
    public boolean showAddresses = false;

    /** adress points layer */
    final AddressMarker[] addressPoints = new AddressMarker[1024];

    /**
     * Number of valid entries in addressPoints; drawAddressLayer resets it to 0 and recounts on
     * every call, so it describes the last painted address layer.
     */
    volatile int addressCount = 0;

    /**
     * Hook called at the end of every setScale; exceptions thrown from an override are shown to
     * the user rather than propagated.
     */
    protected void onViewChanged() {
        // to be implemented
    }

    /**
     * Hook called from setScale whenever a new centre is given, before the new scale is stored.
     */
    protected void onCenterChanged(int centerX, int centerY) {
        // to be implemented
    }

    /**
     * Set track points and waypoints.
     * @param trackPoints null
     * @param waypoints null
     * @param update true pokud ma byt mapa ihned prizpusobena trase
     */
    public synchronized final void setTracks(Point[] trackPoints, Point[] waypoints, boolean update) {

        // Null inputs become empty arrays so drawing and fitting code can read length without null
        // checks.
        if (trackPoints == null) trackPoints = new Point[0];
        this.trackPoints = trackPoints;

        if (waypoints == null) waypoints = new Point[0];
        this.waypoints = waypoints;

        // Clears the selected point; 0 in both coordinates means no selection in drawTracks.
        this.selectedUtmX = this.selectedUtmY = 0;

        if (update) {

            // Fits the view to the new track, which re-renders the map through setScale.
            zoomToTracks();
        } else {

            // Without update the view keeps its centre and scale and only repaints with the new
            // tracks.
            redraw();
        }
    }

    /**
     * Set selected point (select with flag).
     * @param utmX
     * @param utmY
     */
    public synchronized final void setSelectedPoint(int utmX, int utmY, boolean update) {

        // drawTracks shows this point only while at least one track point is loaded and both
        // coordinates are non-zero.
        this.selectedUtmX = utmX;
        this.selectedUtmY = utmY;

        redraw();
    }

    /**
     * Canvas zoom and center to fit the track and waypoints in the client area.
     * @param centerFactor (0..1)
     */
    private synchronized void fitTracks(double centerFactor) {

        try {

            // With no track there is nothing to fit; the view keeps its scale and is only
            // repainted.
            if (trackPoints == null || trackPoints.length <= 0) {

                redraw();
                return;
            }

            // center starts at the current centre, but computeFitScale replaces it with the middle
            // of the track's bounding box.
            org.eclipse.swt.graphics.Point center = new org.eclipse.swt.graphics.Point(centerX, centerY);
            double scale = computeFitScale(trackPoints, center);

            // A centerFactor below 1 zooms out a little; with 0.95 the track fills 95 percent of
            // the fitted size, leaving a margin. setScale clamps the result and re-renders.
            setScale(scale * centerFactor, center, true);

        } catch (Exception e) {
            // ignored
        }
    }

    /** Zoom and center the tracks and waypoints in the client area. */
    public synchronized final void zoomToTracks() {
        fitTracks(0.95);
    }

    /**
     * Draw tracks and waypoints.
     * @param gc
     * @param trackPoints null
     * @param lineColor null
     * @param lineWidth &gt;1
     */
    synchronized void drawTracks(org.eclipse.swt.graphics.GC gc, Point[] trackPoints, Color lineColor, int lineWidth) {

        // Tracks are skipped while a drag is in progress (dragState non-zero) and when the array
        // is null.
        if (trackPoints != null && dragState == 0) {

            Color savedForeground = gc.getForeground();
            Color savedBackground = gc.getBackground();

            try {
                gc.setForeground(lineColor);
                gc.setBackground(lineColor);
                gc.setLineWidth(lineWidth);

                org.eclipse.swt.graphics.Point screenPoint;
                int lastX = 0, lastY = 0;

                for (int i = 0; i < trackPoints.length; i++) {

                    screenPoint = mapToScreen(trackPoints[i].easting, trackPoints[i].northing);

                    // Each point after the first is joined to the previous one, so n points give
                    // n-1 segments.
                    if (i > 0) gc.drawLine(lastX, lastY, screenPoint.x, screenPoint.y);

                    lastX = screenPoint.x;
                    lastY = screenPoint.y;
                }

                if (trackPoints.length > 0) {

                    screenPoint = mapToScreen(trackPoints[0].easting, trackPoints[0].northing);
                    // The 16-pixel marker is shifted by 8 in each direction so its centre lies on
                    // the first point.
                    gc.drawImage(startMarker, screenPoint.x - 8, screenPoint.y - 8);
                }

                // The end marker needs at least two points, so a single-point track shows only the
                // start marker.
                if (trackPoints.length > 1) {

                    screenPoint = mapToScreen(trackPoints[trackPoints.length-1].easting, trackPoints[trackPoints.length-1].northing);
                    gc.drawImage(endMarker, screenPoint.x - 8, screenPoint.y - 8);
                }

                if (waypoints.length > 1) {

                    // Indices 1 to length-2 only: with 4 waypoints, entries 1 and 2 get flags and
                    // the first and last are not drawn.
                    for (int i = 1; i < (waypoints.length-1); i++) {

                        if (waypoints[i] != null) {

                            try {
                                screenPoint = mapToScreen(waypoints[i].easting, waypoints[i].northing);
                                // The flag is drawn 16 pixels above the point, so its lower left
                                // corner rests on the waypoint.
                                gc.drawImage(waypointMarker, screenPoint.x, screenPoint.y - 16);

                            } catch (Exception e) {
                                log.warn("track points error", e);
                            }
                        }
                    }
                }

                // The 32-pixel cursor icon is drawn with its top left corner on the selected
                // point; drawing errors are swallowed so the rest of the layer is kept.
                if (trackPoints.length > 0 && selectedUtmX != 0 && selectedUtmY != 0) {

                    try {
                        screenPoint = mapToScreen(selectedUtmX, selectedUtmY);
                        gc.drawImage(selectionMarker, screenPoint.x, screenPoint.y);

                    } catch (Exception e) {
                        // ignored
                    }
                }

            } finally {

                // Colours are restored even if drawing fails; the line width set above is left on
                // the GC.
                gc.setForeground(savedForeground);
                gc.setBackground(savedBackground);
            }
        }
    }

    /**
     * Draw already selected Address.
     * @param gc
     * @param lineColor null
     * @param lineWidth &gt;1
     */
    synchronized void drawSelection(org.eclipse.swt.graphics.GC gc, Color lineColor, int lineWidth) {

        // Nothing is drawn without a selected address or while dragging.
        if (selectedAddress != null && dragState == 0) {

            Color savedForeground = gc.getForeground();
            Color savedBackground = gc.getBackground();

            try {
                gc.setForeground(lineColor);
                gc.setBackground(lineColor);
                gc.setLineWidth(lineWidth);

                org.eclipse.swt.graphics.Point screenPoint = mapToScreen(selectedAddress.utmX, selectedAddress.utmY);

                // Two diagonals from -11 to +11 pixels form a 22-pixel X centred on the address.
                gc.drawLine(screenPoint.x - 11, screenPoint.y - 11, screenPoint.x + 11, screenPoint.y + 11);
                gc.drawLine(screenPoint.x + 11, screenPoint.y - 11, screenPoint.x - 11, screenPoint.y + 11);

            } finally {

                gc.setForeground(savedForeground);
                gc.setBackground(savedBackground);
            }
        }
    }

    /** Inicializace UTM souradnic adres, ktere je jeste nemaji. */
    public final void initAddressCoordinates() {

        try {

            // Any exception from these connection checks lands in the outer handler and skips the
            // whole initialisation.
            GdbServiceApp.workingDatabase.isConnected();
            GdbServiceApp.systemDatabase.isConnected();

            // -1 survives when the count query fails, so the initialisation task still runs; only
            // an explicit count of 0 skips it.
            int addressUtmCount = -1;

            try {
                addressUtmCount = Integer.parseInt(GdbServiceApp.workingDatabase.queryString("SELECT count(*)" +
                        " FROM TBL_ADRESY WHERE (ADRESA_UTMX <= 0) AND (ADRESA_UTMY <= 0);", null));

            } catch (Exception e) {
                log.warn("init address UTM coordinates query error", e);
            }

            if (addressUtmCount == 0) return;

            log.info("init address UTM coordinates [" + addressUtmCount + "]");

            // The coordinate work is handed to AddressCoordinateInitTask and run through a
            // progress dialog attached to this view.
            ProgressDialog progress = new ProgressDialog(this, "Probíhá příprava adres...");
            progress.state.maximum = -1;

            progress.runWithProgress(new AddressCoordinateInitTask(this));

        } catch (Exception e) {

            log.error("map view address init failure", e);
        }
    }

    /**
     * Draw layer with addresses.
     * @param gc
     */
    synchronized void drawAddressLayer(org.eclipse.swt.graphics.GC gc) {

        // addressCount is cleared up front, so when the layer is hidden, the scale is below
        // 0.00001 or a drag is running, no stale markers remain.
        final int addressSize = 16;
        addressCount = 0;

        if (showAddresses && !(scale < 0.00001) && dragState == 0) {

            ResultSet rs = null;

            try {

                org.eclipse.swt.graphics.Image sourceImage;
                sourceImage = StarOfLifeIcons.getIcon(addressSize);

                // Half the icon width, 8 for the 16-pixel icon, centres each icon on its address.
                int radius = sourceImage.getBounds().width / 2;

                // With y inverted, lt carries the north-west corner and rb the south-east. That is
                // why the query bounds UTMY from above by lt.y and from below by rb.y.
                org.eclipse.swt.graphics.Point lt = screenToMap(0, 0), rb = screenToMap(viewWidth, viewHeight);

                // The condition (FLAGS - (FLAGS/2)*2) = 1 keeps rows whose FLAGS value is odd,
                // together with TYP = 3; the bounds are strict, so addresses exactly on the view
                // edge are left out.
                String query = "SELECT ADRESA_UTMX, ADRESA_UTMY, ID"
                        + " FROM TBL_ADRESY"
                        + " WHERE (((ADRESA_UTMX > " + lt.x + ") AND (ADRESA_UTMY < " + lt.y + "))"
                        + " AND((ADRESA_UTMX < " + rb.x + ") AND (ADRESA_UTMY > " + rb.y + ")) AND((TYP = 3) AND ((FLAGS - (FLAGS/2)*2) = 1)));";

                int screenX = 0, screenY = 0;
                org.eclipse.swt.graphics.Point screenPos;
                AddressMarker marker;

                rs = GdbServiceApp.workingDatabase.executeQuery(query);

                // At most addressPoints.length (1024) markers are filled; further rows are
                // ignored, so a dense view shows only the first 1024 rows returned.
                while (rs.next() && addressCount < addressPoints.length) {

                    screenPos = mapToScreen(rs.getInt(1), rs.getInt(2));

                    // Markers are preallocated in the constructor and reused, so this loop only
                    // overwrites their fields.
                    marker = addressPoints[addressCount++];
                    // The AddressMarker fields hold the screen x and y and the address ID.
                    marker.x = screenX = screenPos.x;
                    marker.y = screenY = screenPos.y;

                    gc.drawImage(sourceImage, screenX - radius, screenY - radius);

                    // ID trasy pouzit primo pro ID adresy
                    marker.id = rs.getLong(3);
                }

            } catch (Exception e) {
                log.warn("address layer drawing error", e);

            } finally {

                try {
                    // The result set is closed on every path, and close errors are discarded.
                    if (rs != null) rs.close();
                } catch (Exception e2) {
                    // discard exception
                }
            }
        }
    }

    /**
     * Constructor builds all UI elements.
     * This component paints itself and handles the mouse drag, wheel and buttons.
     *
     * @param parent parent gui container
     * @param style SWT style bits, no-background style is always added
     */
    public MapView(org.eclipse.swt.widgets.Composite parent, int style) {
        // With NO_BACKGROUND SWT does not fill the canvas before paint events, leaving every pixel
        // to the paint handler.
        super(parent, style | SWT.NO_BACKGROUND);

        setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));

        // Screen DPI is read once; every pixels-per-metre value in this class is derived from it.
        screenDpi = getDisplay().getDPI();

        // Cursors, the red colour and markers are static; only the first instance creates them,
        // detected by cursorMove still being null.
        if (cursorMove == null) {

            cursorMove = new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getDefault(), ArrowIcon.getImage().getImageData(), 0, 0);
            cursorZoomIn = new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getDefault(), SpeechBubbleIcon.getImage().getImageData(), 7, 6);
            cursorZoomOut = new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getDefault(), OutlineBubbleIcon.getImage().getImageData(), 7, 6);
            cursorPickAddress = new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getDefault(), SWT.CURSOR_CROSS);
            cursorDefault = new org.eclipse.swt.graphics.Cursor(org.eclipse.swt.widgets.Display.getDefault(), SWT.CURSOR_ARROW);

            systemColor = org.eclipse.swt.widgets.Display.getDefault().getSystemColor(SWT.COLOR_RED);

            startMarker = StartIcons.getIcon(16);
            endMarker = StopIcons.getIcon(16);
            waypointMarker = FlagBlueIcons.getIcon(16);
            selectionMarker = CursorYellowIcons.getIcon(32);
        }

        // All 1024 address markers are allocated up front so drawAddressLayer can fill them
        // without creating objects.
        for (int i = 0; i < addressPoints.length; i++) {
            addressPoints[i] = new AddressMarker(this);
        }

        // Buttons and slider are sized from a character width: square buttons of that size and a
        // slider ten times as tall.
        int buttonSize = LocalisedUi.measureCharWidth();

        zoomSlider = new org.eclipse.swt.widgets.Scale(this, SWT.VERTICAL);
        zoomSlider.setToolTipText("měřítko");
        zoomSlider.setSize(buttonSize, buttonSize * 10);
        zoomSlider.setMaximum(100);
        zoomSlider.setMinimum(0);
        zoomSlider.setIncrement(1);
        zoomSlider.setPageIncrement(10);
        zoomSlider.setCursor(cursorDefault);
        // LogZoomListener reacts to slider moves, while setScale keeps the slider in step on a
        // logarithmic scale.
        zoomSlider.addListener(SWT.Selection, new LogZoomListener(this));

        moveButton = new org.eclipse.swt.widgets.Button(this, SWT.TOGGLE);
        // The move toggle is created hidden but is still positioned in onResize and kept in step
        // by setMode.
        moveButton.setVisible(false);
        moveButton.setImage(CursorIcon.getIcon());
        moveButton.setToolTipText("move");
        moveButton.setSize(buttonSize, buttonSize);
        moveButton.setCursor(cursorDefault);
        moveButton.addListener(SWT.Selection, new ToggleModeListener(this));

        zoomInButton = new org.eclipse.swt.widgets.Button(this, SWT.PUSH);
        zoomInButton.setImage(ZoomInIcons.getIcon(16));
        zoomInButton.setToolTipText("zvětšit (PgUp)");
        zoomInButton.setSize(buttonSize, buttonSize);
        zoomInButton.setCursor(cursorDefault);
        zoomInButton.addListener(SWT.Selection, new ZoomInListener(this));

        zoomOutButton = new org.eclipse.swt.widgets.Button(this, SWT.PUSH);
        zoomOutButton.setImage(ZoomOutIcons.getIcon(16));
        zoomOutButton.setToolTipText("zmenšit (PgDown)");
        zoomOutButton.setSize(buttonSize, buttonSize);
        zoomOutButton.setCursor(cursorDefault);
        zoomOutButton.addListener(SWT.Selection, new ZoomOutListener(this));

        copyrightLabel = new org.eclipse.swt.widgets.Link(this, SWT.CENTER);
        copyrightLabel.setCursor(cursorDefault);
        copyrightLabel.addSelectionListener(new CopyrightLinkListener(this));

        // rozmery a pozici elementu prenastavime ihned po resize
        this.addControlListener(new MapResizeListener(this));

        // workaround pro key focus - keyListener navesime i na potomky
        // a na vsechny elementy uvnitr rodicovskeho shellu

        this.addPaintListener(new PaintHandler(this));
        this.addMouseListener(new MapMouseHandler(this));
        this.addMouseWheelListener(new MapWheelListener(this));
        this.addMouseMoveListener(new MapHoverListener(this));

        // One MapKeyListener is shared by the canvas, its child controls, a parent SashForm, the
        // sash's other children and their direct children, so key presses there are handled by the
        // same listener.
        MapKeyListener keyListener = new MapKeyListener(this);

        this.addKeyListener(keyListener);

        // getChildren here returns the slider, buttons and label created above.
        for (org.eclipse.swt.widgets.Control c : this.getChildren()) {

            c.addKeyListener(keyListener);
        }

        if (parent instanceof org.eclipse.swt.custom.SashForm) {

            org.eclipse.swt.custom.SashForm sashForm = (org.eclipse.swt.custom.SashForm)parent;

            sashForm.addKeyListener(keyListener);

            for (org.eclipse.swt.widgets.Control c : sashForm.getChildren()) {

                // The map itself is skipped, since its listener was added above.
                if (c == this) continue;

                c.addKeyListener(keyListener);

                if (org.eclipse.swt.widgets.Composite.class.isInstance(c)) {

                    // Only one level of nesting below the sash's children is covered.
                    for (org.eclipse.swt.widgets.Control cc : ((org.eclipse.swt.widgets.Composite)c).getChildren()) {

                        cc.addKeyListener(keyListener);
                    }
                }
            }
        }

        // At dispose the last map images and the map file are released.
        this.addDisposeListener(new org.eclipse.swt.events.DisposeListener() {
            @Override
            public void widgetDisposed(org.eclipse.swt.events.DisposeEvent e) {
                // Both images hold native resources and are disposed here; the static cursors and
                // markers are not released.
                if (wmsImage != null) wmsImage.dispose();
                if (gdbImage != null) gdbImage.dispose();
                closeGdb();
            }
        });

        // Address coordinate initialisation runs as the last step of construction, after all
        // controls exist.
        initAddressCoordinates();
    }

    /**
     * Load GDB map and copyright label.
     * @param wmsUrl null?
     * @param gdbFileName null?
     * @param update
     */
    public final void loadMap(String wmsUrl, String gdbFileName, boolean update) {

        // Null arguments are stored as empty strings; an empty WMS URL disables the WMS layer in
        // renderMap and an empty file name leaves the GDB closed.
        if (wmsUrl == null) wmsUrl = "";
        if (gdbFileName == null) gdbFileName = "";

        this.wmsUrlBase = wmsUrl;
        this.gdbFileName = gdbFileName;

        openGdb();

        if (this.gdbHandle.handle != 0L) {

            String copyrightText = "";

            for (int layerIndex = 0; layerIndex < Client.GdbGetLayerCount(this.gdbHandle.handle); layerIndex++) {

                String copyrightLine = Strings.nullToEmpty(Client.GdbGetLayerDescription(this.gdbHandle.handle, layerIndex));

                if (copyrightLine.indexOf('\n') >= 0) copyrightLine = copyrightLine.substring(0, copyrightLine.indexOf('\n'));
                copyrightLine = Strings.replaceAll(copyrightLine, "(c)", "©");

                if (copyrightLine.startsWith("Copyright") || copyrightLine.startsWith("© ")) {

                    // A line already contained in the text is skipped, so several layers with the
                    // same credit add it once; kept lines are joined by newlines and padded with a
                    // space on each side.
                    if (!copyrightText.contains(copyrightLine)) {

                        if (!copyrightText.isEmpty()) copyrightText += "\n";

                        copyrightText += (" " + copyrightLine.trim() + " ");
                    }
                }
            }

            // update the label text and center it at the bottom edge
            if (copyrightLabel != null && !copyrightLabel.getText().equals(copyrightText)) {

                // Repacking and relocating happen only when the text differs; onResize repositions
                // the label on every size change.
                copyrightLabel.setText(copyrightText);
                copyrightLabel.pack();

                org.eclipse.swt.graphics.Point labelSize = copyrightLabel.getSize();
                copyrightLabel.setLocation((viewWidth - labelSize.x) / 2, viewHeight - labelSize.y - 5);
            }

            // The label is shown whenever a GDB file is open, even when no credit line matched and
            // its text is empty.
            copyrightLabel.setVisible(true);

        } else {

            copyrightLabel.setVisible(false);
        }

        if (update) {

            renderMap();
        }
    }

    /**
     * Open or switch GDB file.
     */
    public final void openGdb() {

        // Any previously open file is closed first, so an empty name leaves the view with no GDB
        // file.
        closeGdb();

        if (this.gdbFileName == null || this.gdbFileName.isEmpty()) return;

        try {

            if (!this.gdbFileName.isEmpty()) {

                String fileName = this.gdbFileName;

                if (fileName == null) throw new NullPointerException("FileName is null");
                if (fileName.isEmpty()) throw new IllegalArgumentException("FileName is empty");

                this.gdbHandle.close();
                // The new handle replaces the old one in the shared gdbHandle that renderMap draws
                // from.
                this.gdbHandle.handle = Client.GdbOpen(fileName, "", 1);

                try {
                    File file = new File(fileName);
                    file.getCanonicalPath();

                } catch (Exception e) {
                    // ignored
                }
            }

        } catch (Exception e) {

            // The message is kept for drawOverlay, which prints it at the top left until the next
            // renderMap clears it, besides being logged and shown in a dialog.
            this.errorMessage = e.getMessage();

            AppConfig.logger.error("gdb not opened", e);
            LocalisedUi.showError(e, getShell());
        }
    }

    /**
     * Close GDB file.
     */
    public final void closeGdb() {

        try {

            // Close failures are only logged, so openGdb and the dispose listener go on
            // regardless.
            this.gdbHandle.close();

        } catch (Exception e) {

            AppConfig.logger.warn("gdb close failure", e);
        }
    }

    /**
     * Load JPEG image from WMS service having given corner coordinate parameters.
     * @param westX
     * @param southY
     * @param eastX
     * @param northY
     * @param width
     * @param height
     * @throws MalformedURLException
     */
    private synchronized void loadWmsImage(double westX, double southY, double eastX, double northY, int width, int height) throws MalformedURLException {

        // URL building and the check of renderLock[1] run under the same lock that renderMap uses
        // for its counter.
        synchronized (renderLock) {

            // Without a base URL no download happens and the message is left in errorMessage for
            // display.
            if (this.wmsUrlBase == null || this.wmsUrlBase.isEmpty()) {

                this.errorMessage = "Zadejte WMS URL!";
                return;
            }

            // Parameters are appended with "&", so the base must already carry the service address
            // and a query part. BBOX is west,south,east,north. If the base already names a FORMAT
            // (checked case-insensitively) only "&" is added, otherwise image/jpeg is requested;
            // an 800x600 view gives WIDTH=800&HEIGHT=600.
            this.wmsUrl = new URL(this.wmsUrlBase + "&VERSION=1.1.1&REQUEST=GetMap&STYLES=&SRS=EPSG:32633" +
                    String.format("&BBOX=%s,%s,%s,%s", westX, southY, eastX, northY) +
                    String.format("&WIDTH=%d&HEIGHT=%d", width, height) +
                    (this.wmsUrlBase.toUpperCase().contains("&FORMAT=") ? "&" : "&FORMAT=image/jpeg&"));

            // When renderLock[1] is positive the URL is updated but nothing is downloaded and no
            // redraw is requested.
            if (renderLock[1] > 0) return;
        }

        ProgressDialog progress = new ProgressDialog(this, "Probíhá stahování mapového podkladu...");
        progress.state.maximum = -1;

        // WmsImageLoader runs under the progress dialog; renderMap reads wmsBuffer afterwards to
        // build the image.
        progress.runWithProgress(new WmsImageLoader(this, progress));

        redraw();

        log.debug("redraw()");
    }

    /**
     * Set the mouse control operation mode.
     * @param mode
     */
    public final void setMode(int mode) {

        org.eclipse.swt.graphics.Cursor cursor = null;

        // Modes other than the four listed get a null cursor, which in SWT restores the control's
        // default cursor.
        if (mode == MapMode.MOVE) cursor = cursorMove;
        else if (mode == MapMode.AREA_MOVE) cursor = cursorZoomIn;
        else if (mode == MapMode.SELECTION) cursor = cursorZoomOut;
        else if (mode == MapMode.PICK_ADDRESS) cursor = cursorPickAddress;

        this.setCursor(cursor);

        // Toggle states mirror the mode; renderMap calls setMode again in its finally block to
        // replace the wait cursor.
        moveButton.setSelection(mode == MapMode.MOVE);
        zoomInButton.setSelection(mode == MapMode.AREA_MOVE);
        zoomOutButton.setSelection(mode == MapMode.SELECTION);

        this.mode = mode;
    }

    /**
     * Convert screen pixel position to map data units.
     * @param x left = 0, ..
     * @param y up = 0, ..
     * @return [easting metres; northing meters]
     */
    public synchronized final org.eclipse.swt.graphics.Point screenToMap(int x, int y) {

        // Offsets are taken from the view centre; >> 1 halves the size, so for an 800x600 view the
        // pixel 0,0 becomes -400,-300.
        x -= viewWidth >> 1;
        y -= viewHeight >> 1;

        // With centre 500000,5500000 and 0.08 pixels per unit (y factor -0.08): -400/0.08 = -5000
        // gives easting 495000 and -300/-0.08 = 3750 gives northing 5503750, so the top left pixel
        // is the north-west corner. Adding 0.5 before the int cast rounds positive values to the
        // nearest unit.
        return new org.eclipse.swt.graphics.Point((int)(centerX + x / xPixelsPerUnit + 0.5), (int)(centerY + y / yPixelsPerUnit + 0.5));
    }

    /**
     * Convert map data unit to screen pixel position.
     * @param x
     * @param y
     * @return [screen x pixels; screen y pixels]
     */
    private synchronized org.eclipse.swt.graphics.Point mapToScreen(int x, int y) {

        // Inverse of screenToMap: with the same numbers, easting 495000 gives 0.08*(-5000)+400 = 0
        // and northing 5503750 gives -0.08*3750+300 = 0. The negative y factor moves larger
        // northings up the screen.
        return new org.eclipse.swt.graphics.Point((int)(xPixelsPerUnit * (x - centerX) + (viewWidth >> 1) + 0.5), (int)(yPixelsPerUnit * (y - centerY) + (viewHeight >> 1) + 0.5));
    }

    /**
     * Get view centre position in map data units.
     * @return [easting metres; northing meters]
     */
    public synchronized final org.eclipse.swt.graphics.Point getCenter() {

        // A new Point is returned each time, so callers cannot move the view by changing it.
        return new org.eclipse.swt.graphics.Point(centerX, centerY);
    }

    /**
     * Get scale.
     * @return current scale, negative before first layout
     */
    public synchronized final double getScale() {

        return this.scale;
    }

    /**
     * Set scale on the map position to the middle of visible screen portion.
     * @param scale clamped to [minScale..maxScale]
     * @param screenCenter if given set map view center to this [easting metres; northing meters], if null do not change
     * @param update true map is to be immediately re-rendered
     */
    public synchronized final void setScale(double scale, org.eclipse.swt.graphics.Point screenCenter, boolean update) {

        // Below minScale the scale is clamped and the centre reset to the middle of the map
        // boundary; a non-null screenCenter below still overrides that centre.
        if (scale < this.minScale) {

            scale = minScale;
            this.centerX = this.minMapX + ((this.maxMapX - this.minMapX) >> 1);
            this.centerY = this.minMapY + ((this.maxMapY - this.minMapY) >> 1);
        }
        if (scale > this.maxScale) scale = maxScale;

        // onCenterChanged runs before the new scale and pixel factors are stored, so an override
        // reading them sees the previous values.
        if (screenCenter != null) {

            this.centerX = screenCenter.x;
            this.centerY = screenCenter.y;

            try {

                this.onCenterChanged(this.centerX, this.centerY);

            } catch (Exception e1) {

                LocalisedUi.showError(e1);
            }
        }

        this.scale = scale;

        // 1000 * DPI / 25.4 is the number of screen pixels per metre of screen, about 3779.5 at 96
        // DPI; multiplied by scale it gives pixels per map unit, so scale 0.0001 yields about
        // 0.378 pixels per unit.
        double pixelsPerMeterX = 1000.0 * this.screenDpi.x / 25.4;
        double pixelsPerMeterY = 1000.0 * this.screenDpi.y / 25.4;
        // y je obracene
        this.xPixelsPerUnit = this.scale * pixelsPerMeterX;
        this.yPixelsPerUnit = -this.scale * pixelsPerMeterY;

        // slider position on a logarithmic scale between minScale and maxScale
        double logScale = java.lang.Math.log(scale);
        double logMinScale = java.lang.Math.log(minScale);
        double logMaxScale = java.lang.Math.log(maxScale);

        // Maps log(scale) onto 0..1 between the limits and inverts it on the slider, so minScale
        // sits at 100 and maxScale at 0. With maxScale = 1000 * minScale, a scale of about 31.6 *
        // minScale gives 0.5 and slider position 50.
        double linearScale = (logScale - logMinScale) / (logMaxScale - logMinScale);
        double linearZoom = zoomSlider.getMaximum() - (linearScale *  (zoomSlider.getMaximum() - zoomSlider.getMinimum()));

        // Clamping and rounding keep the slider position within its 0..100 range.
        if (linearZoom < zoomSlider.getMinimum()) linearZoom = zoomSlider.getMinimum();
        if (linearZoom > zoomSlider.getMaximum()) linearZoom = zoomSlider.getMaximum();

        this.zoomSlider.setSelection((int)(linearZoom + 0.5));

        if (update) {

            // Rendering happens before onViewChanged, so the hook runs after the new images exist.
            renderMap();
        }

        try {
            this.onViewChanged();

        } catch (Exception e) {
            LocalisedUi.showError(e);
        }
    }

    /**
     * Compute scale for canvas to fit Track points.
     * @param track null
     * @param center receives the track center [easting; northing]
     * @return fitting scale
     */
    private double computeFitScale(Point[] track, org.eclipse.swt.graphics.Point center) {

        // Without points the current scale is returned and center is left untouched.
        if (track == null || track.length <= 0) return this.scale;

        try {

            // Bounding box: westX and eastX receive the smallest and largest easting, northY the
            // smallest and southY the largest northing.
            int westX = Integer.MAX_VALUE, eastX = 0;
            int northY = Integer.MAX_VALUE, southY = 0;
            int dataX, dataY;

            for (int i = 0; i < track.length; i++) {

                dataX = track[i].easting;
                dataY = track[i].northing;

                if (westX > dataX) westX = dataX;
                if (eastX < dataX) eastX = dataX;
                if (northY > dataY) northY = dataY;
                if (southY < dataY) southY = dataY;
            }

            int trackWidth = eastX - westX;
            int trackHeight = southY - northY;

            // center receives the box middle even when the box turns out to be degenerate below.
            center.x = westX + (trackWidth >> 1);
            center.y = northY + (trackHeight >> 1);

            double pixelsPerMeterX = 1000.0 * this.screenDpi.x / 25.4;
            double pixelsPerMeterY = 1000.0 * this.screenDpi.y / 25.4;

            // 8 pixels are taken off each dimension as margin; a tiny or zero viewport still
            // counts as at least 1 pixel.
            int clientWidth = this.viewWidth - 8;
            if (clientWidth <= 0) clientWidth = 1;
            int clientHeight = this.viewHeight - 8;
            if (clientHeight <= 0) clientHeight = 1;

            // scaleX and scaleY are the usable view size in screen metres; dividing by the track
            // extent gives the scale at which the track exactly fills that side.
            double scaleX = clientWidth / pixelsPerMeterX;
            double scaleY = clientHeight / pixelsPerMeterY;

            // A zero width or height, such as a single point or a purely north-south line, keeps
            // the current scale instead of dividing by zero.
            if (trackWidth == 0 || trackHeight == 0) {

                return this.scale;
            }

            // The smaller ratio makes both sides fit. At 96 DPI with an 808x608 view, 800/3779.5 ≈
            // 0.2117 and 600/3779.5 ≈ 0.1588; a 10000 by 5000 box gives 2.12e-5 and 3.18e-5, so
            // 2.12e-5 is used and the 10000 units span 800 pixels.
            return java.lang.Math.min(scaleX / trackWidth, scaleY / trackHeight);

        } catch (Throwable e) {

        }

        // Any exception during the computation also falls back to the current scale.
        return this.scale;
    }

    /**
     * Draw overlay with dragged map data.
     * @param gc
     */
    synchronized void drawOverlay(org.eclipse.swt.graphics.GC gc) {

        // With neither image the whole view is filled with the GC's current background colour.
        if (this.gdbImage == null && this.wmsImage == null) {

            gc.fillRectangle(0, 0, this.viewWidth, this.viewHeight);

        } else {

            int startX = 0, startY = 0;

            // dragState 1 selects drag drawing; the mode minus one indexes ModeIndexMap.indexMap
            // to pick the case below.
            if (this.dragState == 1) {

                int deltaX = this.dragMouseX - this.dragStartX;
                int deltaY = this.dragMouseY - this.dragStartY;

                switch (ModeIndexMap.indexMap[this.mode - 1]) {

                    // Case 1 shifts both images by the mouse delta and fills the strips they no
                    // longer cover; dragging 30 pixels right fills the 30-pixel column at the left
                    // edge.
                    case 1:

                        // map is dragged - fill the uncovered border
                        gc.setBackground(this.backgroundColor);

                        if (deltaX > 0) {
                            gc.fillRectangle(0, 0, deltaX, this.viewHeight);
                        } else {
                            gc.fillRectangle(this.viewWidth + deltaX, 0, this.viewWidth, this.viewHeight);
                        }

                        if (deltaY > 0) {
                            gc.fillRectangle(0, 0, this.viewWidth, deltaY);
                        } else {
                            gc.fillRectangle(0, this.viewHeight + deltaY, this.viewWidth, this.viewHeight);
                        }

                        startX += deltaX;
                        startY += deltaY;
                        break;

                    // Cases 2 and 3 keep the images in place and draw a rectangle from the drag
                    // start to the mouse, normalised so w and h are never negative.
                    case 2:
                    case 3:
                    {
                        if (this.wmsImage != null) {
                            gc.drawImage(this.wmsImage, 0, 0);
                        }

                        if (this.gdbImage != null) {
                            gc.drawImage(this.gdbImage, 0, 0);
                        }

                        // selection rectangle
                        int x = (deltaX > 0) ? this.dragStartX : this.dragMouseX;
                        int y = (deltaY > 0) ? this.dragStartY : this.dragMouseY;
                        int w = Math.abs(deltaX);
                        int h = Math.abs(deltaY);

                        gc.drawRectangle(x, y, w, h);

                        // Background-coloured outlines just outside and just inside the rectangle
                        // set it off from the map colours.
                        gc.setForeground(this.backgroundColor);

                        gc.drawRectangle(x - 1, y - 1, w + 2, h + 2);
                        gc.drawRectangle(x + 1, y + 1, w - 2, h - 2);
                        // Returning here skips the error message during a rectangle drag.
                        return;
                    }

                    default:
                        break;
                }
            }

            // The WMS image is drawn first and the GDB image on top; renderMap makes the GDB
            // background transparent when a WMS image exists.
            if (this.wmsImage != null) {

                gc.drawImage(this.wmsImage, startX, startY);
            }

            if (this.gdbImage != null) {

                gc.drawImage(this.gdbImage, startX, startY);
            }
        }

        // Any stored error is drawn last, at 10,10, over the map.
        if (this.errorMessage != null) {

            gc.drawText(this.errorMessage, 10, 10, false);
        }
    }

    /**
     * Get the current map rendering with all layers as image data.
     * @return [ image ]
     */
    public final org.eclipse.swt.graphics.ImageData renderMapData() {

        // The snapshot size is the buffer limit cut down to the smallest existing image, so
        // smaller images get no empty border.
        int storeRenderingBufferWidth = this.maxBufferWidth, storeRenderingBufferHeight = this.maxBufferHeight;

        if (this.wmsImage != null && storeRenderingBufferWidth > this.wmsImage.getBounds().width) storeRenderingBufferWidth = this.wmsImage.getBounds().width;
        if (this.wmsImage != null && storeRenderingBufferHeight > this.wmsImage.getBounds().height) storeRenderingBufferHeight = this.wmsImage.getBounds().height;
        if (this.gdbImage != null && storeRenderingBufferWidth > this.gdbImage.getBounds().width) storeRenderingBufferWidth = this.gdbImage.getBounds().width;
        if (this.gdbImage != null && storeRenderingBufferHeight > this.gdbImage.getBounds().height) storeRenderingBufferHeight = this.gdbImage.getBounds().height;

        org.eclipse.swt.graphics.Image storeRenderingBuffer = new org.eclipse.swt.graphics.Image(getDisplay(),
                new org.eclipse.swt.graphics.Rectangle(0, 0, storeRenderingBufferWidth, storeRenderingBufferHeight));
        org.eclipse.swt.graphics.GC gc = new org.eclipse.swt.graphics.GC(storeRenderingBuffer);

        try {

            // Layers are drawn as on screen: map images, addresses, tracks, then the address
            // selection. drawAddressLayer also refills addressPoints here, as it does for a screen
            // paint.
            drawOverlay(gc);
            drawAddressLayer(gc);

            drawTracks(gc, this.trackPoints, systemColor, lineWidth);
            drawSelection(gc, systemColor, lineWidth);

            // getImageData returns a separate copy, so the image and GC can be disposed in the
            // finally block.
            return storeRenderingBuffer.getImageData();

        } finally {

            gc.dispose();
            storeRenderingBuffer.dispose();
        }
    }

    /**
     * Reload the WMS and GDB map images for the current view and repaint.
     */
    public synchronized final void renderMap() {

        try {

            // renderLock[0] counts renders in progress and is decremented in the finally block on
            // every path.
            synchronized (this.renderLock) {

                // number of pending map rendering requests
                this.renderLock[0]++;
            }

            // The wait cursor stays until setMode restores the mode cursor in the finally block.
            setCursor(LocalisedUi.getWaitCursor());

            // Old images are disposed before new ones are built; if rendering then fails the view
            // is left without them.
            if (this.wmsImage != null) {

                this.wmsImage.dispose();
                this.wmsImage = null;
            }

            if (this.gdbImage != null) {

                this.gdbImage.dispose();
                this.gdbImage = null;
            }

            // Clearing the error first means only errors from this render are shown.
            errorMessage = null;

            if (this.backgroundColor != this.gdbHandle.getBackgroundColor()) {

                this.backgroundColor = this.gdbHandle.getBackgroundColor();

                this.copyrightLabel.setBackground(this.backgroundColor);

                this.setBackground(this.backgroundColor);
            }

            // Clipped to the maximum buffer size. For example, with depth 24 and scanline pad 4, a width of
            // 999 gives 2997 bytes, padded to 3000.
            mapBuffer.width = viewWidth < this.maxBufferWidth ? viewWidth : this.maxBufferWidth;
            mapBuffer.height = viewHeight < this.maxBufferHeight ? viewHeight : this.maxBufferHeight;
            // bytes per scanline, padded to the scanline pad
            mapBuffer.bytesPerLine = ((((mapBuffer.width * mapBuffer.depth + 7) / 8) + (mapBuffer.scanlinePad - 1)) / mapBuffer.scanlinePad) * mapBuffer.scanlinePad;

            if (this.wmsUrlBase != null && !this.wmsUrlBase.isEmpty()) {

                try {
                    // The view corners give the WMS box: top left supplies west and north, bottom
                    // right east and south.
                    org.eclipse.swt.graphics.Point worldLT = screenToMap(0, 0), worldRB = screenToMap(viewWidth, viewHeight);
                    loadWmsImage(worldLT.x, worldRB.y, worldRB.x, worldLT.y, viewWidth, viewHeight);

                    // The WMS image is built only when a buffer exists and loading stored no
                    // error.
                    if (this.wmsBuffer != null && this.errorMessage == null) {

                        this.wmsImage = new org.eclipse.swt.graphics.Image(getDisplay(), this.wmsBuffer);
                    }

                } catch (Throwable e) {

                    log.error("WMS map loading failed", e);

                    // The message tells the user that a click into the map may reload the map,
                    // followed by the exception text; the URL and buffer are then cleared.
                    this.errorMessage = "Nepodařilo se načíst mapový podklad. Je-li problém způsoben výpadkem spojení s WMS serverem,\n" +
                            "můžete se pokusit o jeho opakované načtení 'klikem' myši do mapy.\n\n" + e.toString();

                    this.wmsUrl = null;

                    if (this.wmsBuffer != null) this.wmsBuffer = null;
                }
            }

            if (this.gdbFileName != null && !this.gdbFileName.isEmpty()) {

                try {

                    // The GDB map is rendered into mapBuffer's pixel array at the current centre
                    // and pixels per unit, using the width, height and bytesPerLine set above.
                    Client.GdbDrawMap(this.gdbHandle.handle, null, mapBuffer.data, mapBuffer.width, mapBuffer.height, mapBuffer.bytesPerLine,
                            this.centerX, this.centerY, this.xPixelsPerUnit, this.yPixelsPerUnit, 5);

                    // background becomes transparent over the WMS image
                    if (this.wmsImage != null) {
                        // Packs the background colour into a 24-bit pixel matching the palette
                        // masks; white gives 0xFFFFFF, so white GDB pixels become see-through over
                        // the WMS image, while -1 turns transparency off.
                        mapBuffer.transparentPixel = (this.backgroundColor.getRed() << 16) | (this.backgroundColor.getGreen() << 8) | this.backgroundColor.getBlue();
                    } else {
                        mapBuffer.transparentPixel = -1;
                    }

                    // The Image copies the buffer contents, so mapBuffer can be reused on the next
                    // render.
                    this.gdbImage = new org.eclipse.swt.graphics.Image(getDisplay(), mapBuffer);

                } catch (Throwable e) {

                    log.error("GDB map rendering failed", e);
                    this.errorMessage = e.toString();
                }
            }

            redraw();

        } finally {

            // Restores the cursor of the current mode after the wait cursor, even when rendering
            // threw.
            setMode(this.mode);

            synchronized (this.renderLock) {

                this.renderLock[0]--;
            }
        }
    }

    /**
     * Recompute viewport size, scale limits and control positions after resize.
     * Called by the resize listener.
     */
    void onResize() {

        synchronized (this) {

            org.eclipse.swt.graphics.Rectangle clientArea = getClientArea();

            // An unchanged size returns early without re-rendering; sizes below 1 are raised to 1
            // so later divisions and halving stay defined.
            if (this.viewWidth == clientArea.width && this.viewHeight == clientArea.height) return;

            this.viewWidth = clientArea.width;
            if (this.viewWidth <= 0) this.viewWidth = 1;

            this.viewHeight = clientArea.height;
            if (this.viewHeight <= 0) this.viewHeight = 1;
        }

        // minimal scale fits the whole map boundary
        org.eclipse.swt.graphics.Point mapCenter = new org.eclipse.swt.graphics.Point(0, 0);

        // minScale is the scale at which the whole map boundary fits the viewport less an 8-pixel
        // margin, worked out as in computeFitScale; maxScale allows 1000 times closer zoom.
        int mapWidth = this.maxMapX - this.minMapX;
        int mapHeight = this.maxMapY - this.minMapY;

        mapCenter.x = this.minMapX + (mapWidth >> 1);
        mapCenter.y = this.minMapY + (mapHeight >> 1);

        double pixelsPerMeterX = 1000.0 * this.screenDpi.x / 25.4;
        double pixelsPerMeterY = 1000.0 * this.screenDpi.y / 25.4;

        int clientWidth = this.viewWidth - 8;
        if (clientWidth <= 0) clientWidth = 1;
        int clientHeight = this.viewHeight - 8;
        if (clientHeight <= 0) clientHeight = 1;

        this.minScale = Math.min(clientWidth / pixelsPerMeterX / mapWidth, clientHeight / pixelsPerMeterY / mapHeight);
        this.maxScale = this.minScale * 1000.0;

        // A negative scale marks the first layout: the view starts fully zoomed out and centred on
        // the boundary. Later resizes keep the scale and centre, and setScale clamps the scale to
        // the new limits.
        if (this.scale < 0.0) {

            this.scale = this.minScale;
            setScale(this.scale, mapCenter, false);
        } else {

            setScale(this.scale, null, false);
        }

        // The map is re-rendered for the new size before the controls are moved.
        renderMap();

        // buttons and slider are stacked at the right edge
        org.eclipse.swt.graphics.Point moveSize = this.moveButton.getSize();
        // Controls stack down from the top right corner: move, zoom in, zoom out, a gap of one
        // button height, then the slider.
        this.moveButton.setLocation(this.viewWidth - moveSize.x, 0);
        int top = moveSize.y;

        org.eclipse.swt.graphics.Point zoomInSize = this.zoomInButton.getSize();
        this.zoomInButton.setLocation(this.viewWidth - zoomInSize.x, top);
        top += zoomInSize.y;

        org.eclipse.swt.graphics.Point zoomOutSize = this.zoomOutButton.getSize();
        this.zoomOutButton.setLocation(this.viewWidth - zoomOutSize.x, top);
        top += zoomOutSize.y;

        // one button height gap above the slider
        top += zoomOutSize.y;

        org.eclipse.swt.graphics.Point sliderSize = this.zoomSlider.getSize();
        this.zoomSlider.setLocation(this.viewWidth - sliderSize.x, top);

        org.eclipse.swt.graphics.Point labelSize = this.copyrightLabel.getSize();
        this.copyrightLabel.setLocation((this.viewWidth - labelSize.x) / 2, this.viewHeight - labelSize.y - 5);
    }

}
