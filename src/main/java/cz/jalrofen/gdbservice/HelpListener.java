/*
 * Opens the help window at the localised help index page when its widget is selected, ignoring any
 * exception.
 */
package cz.jalrofen.gdbservice;

final class HelpListener implements org.eclipse.swt.events.SelectionListener {
	@Override
    public final void widgetSelected(org.eclipse.swt.events.SelectionEvent pEvent) {
		try {
			Client.showHelp(Client.localizedUrl("help/index.html"));
		}
		catch (Exception x) {
			;
		} // catch
    }

	@Override
    public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent pEvent) {
    }
}
