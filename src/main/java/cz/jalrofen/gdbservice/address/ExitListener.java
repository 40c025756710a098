package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;

/**
 * zavrit
 */
final class ExitListener implements org.eclipse.swt.events.SelectionListener {
	/**
	 * constructor
	 * 
	 * @param dialog rodic dialog
	 */
	ExitListener(RegistrationDialog dialog) {
	}

	// BUTTONS: --------------------------------------------------------------
	/**
	 * zvolen button
	 * 
	 * @param arg0
	 *            ev
	 */
	@Override
	public final void widgetSelected(final org.eclipse.swt.events.SelectionEvent arg0) {
		AppConfig.logger.info("... application exit");
		// Ends the JVM directly, so show() never returns and nothing after it runs.
		System.exit(0);
	}

	/**
	 * widget dispose
	 * 
	 * @param arg0
	 *            widget ev
	 */
	@Override
	public final void widgetDefaultSelected(final org.eclipse.swt.events.SelectionEvent arg0) {
	}
}
