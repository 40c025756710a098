package cz.jalrofen.gdbservice.address;

import cz.jalrofen.formwindow.PrintProgress;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Allow only numbers between 0.01 to 9.99 in spinner
 */
final class WeightVerifyListener implements VerifyListener
{
    /**
     * Construct decimal range verifier
     * @param owner parent dialog
     */
    WeightVerifyListener(final PreferencesDialog owner)
    {
    }
    
    @Override
    public final void verifyText(final VerifyEvent e)
    {
        PrintProgress.validateDecimal(e, false, true, 0.01, 9.99);
    }
}
