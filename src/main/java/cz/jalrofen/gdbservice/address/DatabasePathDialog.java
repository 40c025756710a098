/*
 * Modal SWT dialog for choosing where the address-point database file lives, with an option to
 * fetch it fresh from the internet. The constructor asks the server for the archive size. open()
 * builds the form, attaches BrowseDbListener, ConfirmPathListener and CancelListener, which work
 * through its package-visible fields, and then runs its own event loop until the shell is
 * disposed. ConfirmPathListener may call downloadDatabase, which runs SystemDbDownloader and then
 * SystemDbUnzipper under progress dialogs, and then sets result to 1. open() returns that result.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.address.ProgressDialog;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.formwindow.PrintProgress;
import cz.jalrofen.gdbservice.GdbServiceApp;
import cz.jalrofen.icons2.CancelIcons;
import cz.jalrofen.icons2.OkIcons;
import cz.jalrofen.icons2.PreferencesIcons;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Modalni dialogove okno pro zmenu umisteni databaze adresnich mist.
 */
public final class DatabasePathDialog
{
    /**
     * Value returned by open(). It stays 0 unless ConfirmPathListener sets it to 1 after the path
     * was confirmed.
     */
    int result = 0;
    /**
     * The constructor assigns null here whatever shell it is given, so open() creates a top-level
     * shell and skips centring it over a parent.
     */
    private Shell parentShell = null;
    Shell shell = null;
    Text pathField;

    private Button okButton;
    private Button cancelButton;
    Button downloadButton;

    /** Velikost souboru databaze adresnich mist ke stazeni. */
    public int dbSize = -1;

    public DatabasePathDialog(Shell parentShell)
    {
        // dialog se otevira bez rodicovskeho okna
        this.parentShell = null;
        // Asks for the archive size with a timeout argument of 2000. Any failure leaves dbSize at
        // -1, which hides the size in the checkbox label and turns off byte counting in the
        // downloader and the unzipper.
        try {
            String url = "http://downloads.example/system.db.zip";
            dbSize =
                PrintProgress.fetchContentLength( url, 2000);
        }
        catch ( Exception ex) {
        }

        AppConfig.logger.debug( "system.db.zip size: " + dbSize + " B");
    }

    /**
     * Stahne a rozbali databazi adresnich mist.
     */
    public final void downloadDatabase( Shell shell,
                                        String downloadPath)
    {
        // The download and the unzip run one after the other, each under its own ProgressDialog.
        // The unzipper reads the downloadPath + ".zip" file the downloader wrote, and that archive
        // is deleted afterwards. Both dialogs use the packed size as their maximum.
        SystemDbDownloader downloader;
        ProgressDialog downloadProgress;
        ProgressDialog unzipProgress;

        // stahnout pomoci Java
        downloadProgress = new ProgressDialog( shell, "Probíhá stahování souboru system.db...");
        downloadProgress.state.maximum = dbSize;
        downloader = new SystemDbDownloader( this, downloadPath, downloadProgress);
        downloadProgress.runWithProgress( downloader);

        AppConfig.logger.info( "system.db.zip downloaded");

        // rozbalit archiv
        unzipProgress = new ProgressDialog( shell, "Probíhá ukládání souboru system.db...");
        unzipProgress.state.maximum = dbSize;
        SystemDbUnzipper unzipper = new SystemDbUnzipper( this, downloadPath, unzipProgress, downloadProgress);
        unzipProgress.runWithProgress( unzipper);

        try {
            // File.delete reports failure by returning false rather than throwing, so a file that
            // could not be removed goes unnoticed here.
            new File( downloadPath + ".zip").delete();
        }
        catch ( Exception ignored) {
        }

        AppConfig.logger.info( "system.db unzipped");

        // ulozit velikost balicku "system.db"
        AppConfig.settings.setInt( "system.database.packed.size", dbSize);
    }

    public final int open()
    {
        // w is the width of one character, and it serves as the unit for the widths, heights and
        // gaps in the layout below.
        int w = LocalisedUi.measureCharWidth();
        if ( parentShell == null)
            shell = new Shell( SWT.DIALOG_TRIM | SWT.ON_TOP | SWT.APPLICATION_MODAL);
        else
            shell = new Shell( parentShell, SWT.DIALOG_TRIM | SWT.ON_TOP | SWT.APPLICATION_MODAL);
        // This starting size is replaced once pack() below sizes the shell to fit the laid-out
        // controls.
        shell.setSize( new Point( 360, 5*w));
        shell.setImages( PreferencesIcons.getPreferences());
        shell.setText( "maps.example");
        FormLayout layout = new FormLayout();
        shell.setLayout( layout);
        layout.marginLeft = 15;
        layout.marginWidth = 15;
        layout.marginHeight = 15;
        layout.marginTop = 15;

        Label label = new Label( shell, SWT.NONE);
        label.setText( "Umístění databáze adresních míst:");
        pathField = new Text( shell, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
        // Shows the stored path, with GdbServiceApp.systemDbPath passed as the default value.
        pathField.setText( AppConfig.settings.getString( "system.db.path", GdbServiceApp.systemDbPath));

        Button browse = new Button( shell, SWT.PUSH);
        browse.setText( "...");

        // The browse button is pinned to the right edge and stretched to the path field's top and
        // bottom. The field's right side is attached to the button, so the field takes up the
        // remaining width.
        FormData data = new FormData();
        browse.setLayoutData( data);
        data.width = w;
        data.right = new FormAttachment( 100);
        data.top = new FormAttachment( pathField, 0, SWT.TOP);
        data.bottom = new FormAttachment( pathField, 0, SWT.BOTTOM);

        data = new FormData();
        label.setLayoutData( data);
        data.left = new FormAttachment( 0);
        data.width = 500;
        data.top = new FormAttachment( 0);

        data = new FormData();
        pathField.setLayoutData( data);
        data.left = new FormAttachment( 0);
        data.top = new FormAttachment( label, 5);
        data.right = new FormAttachment( browse, -5);

        browse.addSelectionListener( new BrowseDbListener( this));

        downloadButton = new Button( shell, SWT.CHECK);
        String msg = "stáhnout aktuální verzi z internetu";
        // Rounds bytes to whole megabytes. For example, 5,767,168 B is 5.5 MB; adding 0.5 gives
        // 6.0, which truncates to 6 MB. The size is left out when the size request failed.
        if ( dbSize > 0)
            msg += " (" + (int) (dbSize/1024.0/1024.0 + 0.5) + " MB)";
        downloadButton.setText( msg);
        // The box starts ticked, so pressing OK fetches and unpacks the database unless the user
        // unticks it.
        downloadButton.setSelection( true);

        data = new FormData();
        downloadButton.setLayoutData( data);
        data.left = new FormAttachment( pathField, 0, SWT.LEFT);
        data.top = new FormAttachment( pathField, w/2);

        okButton = new Button( shell, SWT.PUSH);
        okButton.setText( "&OK");
        okButton.setImage( OkIcons.getOk( 16));
        okButton.setFocus();
        okButton.addSelectionListener( new ConfirmPathListener( this));

        data = new FormData();
        okButton.setLayoutData( data);
        // OK ends 10 px left of the centre line and Cancel starts 10 px right of it. Both are 5*w
        // wide, so the pair sits centred.
        data.right = new FormAttachment( 50, -10);
        data.width = 5*w;
        data.top = new FormAttachment( downloadButton, 2*w/3);

        cancelButton = new Button( shell, SWT.PUSH | SWT.CANCEL);
        // FormLayout replaces these bounds when it lays out the shell using the FormData below.
        cancelButton.setBounds( new Rectangle( 190, 6*w - 8, 90, w));
        cancelButton.setText( "&Cancel");
        cancelButton.setImage( CancelIcons.getIcon( 16));
        cancelButton.addSelectionListener( new CancelListener( this));

        data = new FormData();
        cancelButton.setLayoutData( data);
        data.left = new FormAttachment( 50, 10);
        data.width = 5*w;
        data.top = new FormAttachment( okButton, 0, SWT.TOP);

        // Texts are localised before layout and pack(), so the computed size fits the translated
        // labels.
        LocalisedUi.localiseWidget( shell);

        shell.layout();
        shell.pack();

        // Centres the dialog on the parent's bounds. For example, a 1000-wide parent at x=0 and a
        // 400-wide dialog give x = 0 + 500 - 200 = 300.
        if ( parentShell != null) {
            Rectangle parentBounds = parentShell.getBounds();
            Rectangle dialogBounds = shell.getBounds();
            int x = parentBounds.x + parentBounds.width/2 - dialogBounds.width/2;
            int y = parentBounds.y + parentBounds.height/2 - dialogBounds.height/2;

            shell.setLocation( x, y);
        }

        shell.open();

        // Local event loop on the default display, which runs until a listener closes the shell.
        // Exceptions from dispatching or sleeping are swallowed, so the loop keeps running.
        while ( !shell.isDisposed()) {
            boolean b = true;
            Display d = Display.getDefault();
            try {
                b = d.readAndDispatch();
            }
            catch ( Exception ignored) {

            }
            if ( !b) {
                try {
                    d.sleep();
                }
                catch ( Exception ignored) {

                }
            }
        }
        shell.dispose();
        return result;
    }
}
