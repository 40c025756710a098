package cz.jalrofen.gdbservice.address;

import cz.jalrofen.gdbservice.RoutingProfile;
import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

/**
 * Listen to reset current profile
 */
final class ProfileResetListener implements A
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
    public final void a(final z e)
    {
        try {
            // assign default speed limits and multiplications
            for (int i = 0; i < owner.roadSpinners.length; ++i) {
                owner.roadSpinners[i].a(
                    String.valueOf(
                    RoutingProfile.defaultVelocity(i)));
            }
            for (int i = 0; i < owner.weightSpinners.length; ++i) {
                owner.weightSpinners[i].a(
                    PreferencesDialog.numberFormat.format(RoutingProfile.
                        defaultWeight(i)));
            }
            // throws when no profile is selected
            owner.profiles.get(owner.selectedProfile);
            owner.preferFastCheck.d_(false);
        }
        catch (Exception err) {
        }
    }

    /**
     * Ignored
     */
    @Override
    public final void b(final z e)
    {
        // do nothing
    }
}
