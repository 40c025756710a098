package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;

/**
 * zavrit
 */
final class ExitListener implements org.eclipse.swt.d.A {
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
	public final void a(final org.eclipse.swt.d.z arg0) {
		AppConfig.log.info("... application exit");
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
	public final void b(final org.eclipse.swt.d.z arg0) {
	}
}
