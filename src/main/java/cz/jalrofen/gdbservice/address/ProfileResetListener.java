package cz.jalrofen.gdbservice.address;

import cz.jalrofen.gdbservice.RoutingProfile;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen to reset current profile
 */
final class ProfileResetListener implements SelectionListener
{
    /** parent dialog */
    private PreferencesDialog owner;
    
    /**
     * Construct reset profile listener
     * @param owner parent dialog
     */
    ProfileResetListener(final PreferencesDialog owner)
    {
        this.owner = owner;
    }
    
    /**
     * Reset to default values
     */
    @Override
    public final void widgetSelected(final SelectionEvent e)
    {
        try {
            // assign default speed limits and multiplications
            for (int i = 0; i < owner.roadSpinners.length; ++i) {
                owner.roadSpinners[i].setText(
                    String.valueOf(
                    RoutingProfile.defaultVelocity(i)));
            }
            for (int i = 0; i < owner.weightSpinners.length; ++i) {
                owner.weightSpinners[i].setText(
                    PreferencesDialog.numberFormat.format(RoutingProfile.
                        defaultWeight(i)));
            }
            // throws when no profile is selected
            owner.profiles.get(owner.selectedProfile);
            owner.preferFastCheck.setSelection(false);
        }
        catch (Exception err) {
        }
    }

    /**
     * Ignored
     */
    @Override
    public final void widgetDefaultSelected(final SelectionEvent e)
    {
        // do nothing
    }
}
