package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.geo.Address;
import org.eclipse.swt.SWT;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Modalni dialog pro zadani RUIAN kodu adresniho bodu
 *
 */
public final class AddressPointDialog
{
	/**
	 * stores result code
	 */
	int result = 0;

	/**
	 * rodicovsky shell
	 */
	private org.eclipse.swt.widgets.Shell parentShell = null;

	/**
	 * shell okna
	 */
	org.eclipse.swt.widgets.Shell shell = null;

	/**
	 * id field
	 */
	org.eclipse.swt.widgets.Text idField;

	/**
	 * ok button
	 */
	org.eclipse.swt.widgets.Button okButton;
	
	/**
	 * cancel button
	 */
	private org.eclipse.swt.widgets.Button cancelButton;

	/**
	 * spojeni do databaze
	 */
	private Connection connection;

	/**
	 * zadany RUIAN kod adresniho bodu
	 */
	int addressId;

	/**
	 * Vytvori instanci okna
	 *
	 * @param parent rodicovsky shell
	 * @param db databaze
	 */
	public AddressPointDialog(org.eclipse.swt.widgets.Shell parent, cz.jalrofen.database.Database db)
	{
		// The connection is taken once here and used by every query of this dialog.
		super();

		parentShell = parent;		// ulozi rodicovsky shell

		// setup database link
		connection = db.getConnection();
	}

	/**
	 * Executes a SQL SELECT
	 *
	 * @param sql SQL select statement
	 *
	 * @return vraci navratovou mnozinu dat dotazu
	 *
	 * @exception java.lang.Exception pri chybe v databazi
	 */
	private ResultSet runQuery(String sql)
		throws IllegalAccessException, InvocationTargetException, SQLException
	{
		// look for a wrapper query method
		Method meth = null;
		// If the connection class has a public executeQuery(String), its result is returned as is.
		// Otherwise a prepared statement is used. Any lookup failure counts as the method being
		// absent.
		try
		{
			// some database wrappers contains run query method
			meth = connection.getClass().getMethod("executeQuery", String.class);
		}
		catch(Exception dbErr)
		{
			// method not found
		}

		if(meth != null)
		{
			// uses SQL wrapper for dbaccess
			return((ResultSet)meth.invoke(connection, sql));
		}

		// uses standard jdbc
		return(runPreparedQuery(sql, null));
	}

	/**
	 * Executes a prepared SQL statement without values
	 *
	 * <p>
	 * If execution fails it closes the statement, checks the connection and
	 * throws the error into calling routine.
	 * </p>
	 *
	 * @param sql SQL select statement
	 * @param val nepouzivano
	 *
	 * @return vraci navratovou mnozinu dat dotazu
	 *
	 * @exception java.sql.SQLException pri chybe v databazi
	 */
	private ResultSet runPreparedQuery(String sql, Object val[])
		throws SQLException
	{
		// val is ignored and no parameters are bound. On failure the statement is closed and the
		// connection checked before rethrowing. The rethrow compiles under "throws SQLException"
		// because the try block can throw only SQLException or unchecked exceptions. On success
		// the statement stays open behind the wrapper.
		PreparedStatement stmt = null;
		ResultSet lresults;

		// runs operation
		try
		{
			lresults = (stmt = connection.prepareStatement(sql)).executeQuery();
		}
		catch(Exception queryErr)
		{
			// close statement on error
			try
			{
				if(stmt != null) stmt.close();
			}
			catch(Exception dropErr)
			{
				// intentionaly ignored
			}

			// check connection state
			verifyConnection();

			// throws recorded error
			throw queryErr;
		}

		return(new cz.jalrofen.database.ResultSetWrapper(lresults));
	}

	/**
	 * Check connection state if supported.
	 *
	 * <p>
	 * Calls checkConnection method of the connection if the connection
	 * provides it.
	 * </p>
	 */
	private void verifyConnection()
	{
		// checkConnection() is optional. Its absence, and any exception it throws, are ignored.
		try
		{
			// locates connection verify method and runs it if supported
			Method connectionVerify = connection.getClass().getMethod("checkConnection");
			connectionVerify.invoke(connection);
		}
		catch(Exception error)
		{
			// method not found
		}
	}

	/**
	 * Loads searched address complete data
	 *
	 * @return complete data
	 */
	public final Address loadAddress()
	{
		// Reads the ADRESA row first, then COBCE, ULICEGJ and OBEC. An unknown code throws.
		// Missing rows in the other tables leave their names empty and ids as read.
		try
		{
			int villageID = 0;
			String villageName = "";
			String districtName = "";
			String streetName = "";
			String houseNumber, orientationNumber, psc;
			int streetID, districtID;

			// loads address data using recordset
			ResultSet adresy = null;
			try
			{
				// select address point
				verifyConnection();
				// The connection is checked once, before the first query only.
				adresy = runQuery("SELECT * FROM ADRESA WHERE (ID = " + addressId + ")");
				if(adresy.next())
				{
					houseNumber = adresy.getString("CPOPISNE");
					orientationNumber = adresy.getString("CORIENTACNI");
					// An orientation number of "0" is turned into an empty string.
					if("0".equals(orientationNumber)) orientationNumber = "";

					psc = adresy.getString("PSC");
					streetID = adresy.getInt("ULICEGJ_ID");
					districtID = adresy.getInt("COBCE_ID");

					// cast obce
					adresy.close();
					// Each result set is closed before the variable is reassigned. The finally
					// block closes only the last one.
					adresy = runQuery("SELECT * FROM COBCE WHERE (ID = " + districtID + ")");
					if(adresy.next())
					{
						districtName = adresy.getString("NAZEV");
						villageID = adresy.getInt("OBEC_ID");
					}

					// ulice
					adresy.close();
					adresy = runQuery("SELECT * FROM ULICEGJ WHERE (ID = " + streetID + ")");
					if(adresy.next())
					{
						streetName = adresy.getString("NAZEV");

						// obec
						if(villageID <= 0) villageID = adresy.getInt("OBEC_ID");
					}

					adresy.close();
					adresy = runQuery("SELECT * FROM OBEC WHERE (ID = " + villageID + ")");
					if(adresy.next()) villageName = adresy.getString("NAZEV");
				}
				else
				{
					// no address found
					throw new Exception("Neplatný RÚIAN kód [" + addressId + "]");
				}
			}
			finally
			{
				// close query
				try
				{
					// Close errors are ignored so they cannot hide an error from the queries.
					if(adresy != null) adresy.close();
				}
				catch(Exception ee)
				{
					// intentionaly omitted
				}
			}

			// construct address object
			return(new Address(addressId,
									streetID, districtID, villageID,
									villageName, districtName, psc,
									streetName, houseNumber, orientationNumber,
									null, null));
		}
		catch(Exception error)
		{
			// passes the error to the caller unchanged
			throw throwUnchecked(error);
		}
	}

	/**
	 * Zobrazi okno modalne a ceka na jeho zavreni.
	 *
	 * @return 1 pri potvrzeni, jinak 0
	 */
	public final int showDialog()
	{
		// vytvori shell komponentu
		if(parentShell == null)
		{
			// okno bez rodicovskeho shellu
			shell = new org.eclipse.swt.widgets.Shell(SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
		}
		else
		{
			// okno s rodicovskym shellem
			shell = new org.eclipse.swt.widgets.Shell(parentShell, SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
		}

		// nastavi titulek
		shell.setText("Adresní bod");

		// instaluje listener pro klavesy
		shell.addTraverseListener(new AddressTraverseListener(this));

		//
		// layout okna
		//
		int fontWidth = LocalisedUi.measureCharWidth();
		// Margins are 1.5 character widths; for example, width 8 gives 12.
		org.eclipse.swt.layout.FormLayout layout;
		shell.setLayout(layout = new org.eclipse.swt.layout.FormLayout());
		layout.marginLeft = fontWidth * 3 / 2;
		layout.marginWidth = layout.marginLeft;
		layout.marginHeight = layout.marginWidth;
		layout.marginTop = layout.marginLeft;

		// prompt label
		org.eclipse.swt.widgets.Label promptLabel;
		{
			(promptLabel = new org.eclipse.swt.widgets.Label(shell, SWT.NONE)).setText("Zadejte RÚIAN kód:");
		}

		// pole pro RUIAN kod
		idField = new org.eclipse.swt.widgets.Text(shell, SWT.SINGLE | SWT.BORDER);
		idField.addModifyListener(new AddressTextListener(this));
		{
			org.eclipse.swt.layout.FormData gdata;
			promptLabel.setLayoutData(gdata = new org.eclipse.swt.layout.FormData());
			gdata.left = new org.eclipse.swt.layout.FormAttachment(0);
			gdata.top = new org.eclipse.swt.layout.FormAttachment(idField, 0, SWT.CENTER);
		}

		{
			org.eclipse.swt.layout.FormData gdata;
			idField.setLayoutData(gdata = new org.eclipse.swt.layout.FormData());
			// The field starts at 40 % of the dialog width.
			gdata.left = new org.eclipse.swt.layout.FormAttachment(40);
			gdata.width = LocalisedUi.scaleByCharWidth(150);
			gdata.top = new org.eclipse.swt.layout.FormAttachment(0);
		}

		// ok button
		okButton = new org.eclipse.swt.widgets.Button(shell, SWT.PUSH);
		okButton.setBounds(new org.eclipse.swt.graphics.Rectangle(60, fontWidth * 9 - 24, 90, fontWidth));
		okButton.setText("&OK");
		okButton.setImage(cz.jalrofen.icons2.OkIcons.getOk(16));
		// OK starts disabled. AddressTextListener enables it only while the field holds digits.
		okButton.setEnabled(false);
		okButton.addSelectionListener(new AddressOkListener(this));
		{
			org.eclipse.swt.layout.FormData gdata;
			okButton.setLayoutData(gdata = new org.eclipse.swt.layout.FormData());
			// OK ends 10 px left of centre and Storno starts 10 px right of it, leaving a 20 px
			// gap.
			gdata.right = new org.eclipse.swt.layout.FormAttachment(50, -10);
			gdata.width = LocalisedUi.scaleByCharWidth(90);
			gdata.top = new org.eclipse.swt.layout.FormAttachment(promptLabel, fontWidth * 1);
		}

		// cancel button
		cancelButton = new org.eclipse.swt.widgets.Button(shell, SWT.PUSH | SWT.CANCEL);
		cancelButton.setText("&Storno");
		cancelButton.setImage(cz.jalrofen.icons2.CancelIcons.getIcon(16));
		cancelButton.addSelectionListener(new AddressCancelListener(this));
		{
			org.eclipse.swt.layout.FormData gdata;
			cancelButton.setLayoutData(gdata = new org.eclipse.swt.layout.FormData());
			gdata.left = new org.eclipse.swt.layout.FormAttachment(50, 10);
			gdata.width = LocalisedUi.scaleByCharWidth(90);
			gdata.top = new org.eclipse.swt.layout.FormAttachment(okButton, 0, SWT.TOP);
		}

		// rozlozi komponenty
		shell.layout();
		// pack() sizes the shell to its content before centring, so centring uses the packed size.
		shell.pack();

		// posune podle velikosti rodice
		if(parentShell != null)
		{
			org.eclipse.swt.graphics.Rectangle parentRectangle = parentShell.getBounds();	// rozmery rodice
			org.eclipse.swt.graphics.Rectangle windowRectangle = shell.getBounds();

			shell.setLocation(parentRectangle.x + parentRectangle.width / 2 - (windowRectangle.width / 2), parentRectangle.y + parentRectangle.height / 2 - (windowRectangle.height / 2));
		}

		shell.setImages(cz.jalrofen.icons2.HomeIcons.getImage());
		
		// zobrazi shell
		shell.open();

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
			}
		}

		// free allocated memory and shell
		shell.dispose();

		// return result (0 = cancel, 1 = ok)
		return(result);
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
		// The cast is erased, so checked exceptions propagate undeclared. loadAddress relies on
		// this to pass errors through unchanged.
		throw (T)thrown;
	}
}
