package cz.jalrofen.gdbservice.address;

import cz.jalrofen.formwindow.PrintProgress;
import org.eclipse.swt.d.J;
import org.eclipse.swt.d.K;

/**
 * Allow only numbers between 0.01 to 9.99 in spinner
 */
final class SpinnerRangeSetter implements K
{
    /**
     * Construct decimal range verifier
     * @param owner parent dialog
     */
    SpinnerRangeSetter(final PreferencesDialog owner)
    {
    }
    
    @Override
    public final void a(final J e)
    {
        PrintProgress.validateDecimal(e, false, true, 0.01, 9.99);
    }
}
