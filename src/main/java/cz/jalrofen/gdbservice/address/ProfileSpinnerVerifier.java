package cz.jalrofen.gdbservice.address;

import cz.jalrofen.gdbservice.RoutingProfile;
import org.eclipse.swt.d.p;
import org.eclipse.swt.d.q;
import org.eclipse.swt.widgets.R;

/**
 * Keep only digits in spinner
 */
final class ProfileSpinnerVerifier implements q
{
    /** parent dialog */
    private PreferencesDialog owner;
    
    /**
     * Construct profile spinner verifier
     * @param owner parent dialog
     */
    ProfileSpinnerVerifier(final PreferencesDialog owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void a(final p e)
    {
        R spinner = (R)e.widget;
        // remove all non digits
        try {
            String oldValue = spinner.B();
            String newValue = "";
            for (char c : oldValue.toCharArray()) {
                if (c >= '0' && c <= '9') {
                    newValue += String.valueOf(c);
                }
            }
            if (newValue.isEmpty()) {
                newValue = "0";
            }
            if (!oldValue.equals(newValue)) {
                spinner.a(newValue);
            }
        }
        catch (Exception ignore) {}
        //  update weights on velocity change
        if (owner.profile != null &&
            RoutingProfile.isFastest(owner.profile.getId())) {
            RoutingProfile velocity =
                new RoutingProfile(owner.profile.profileId);
            for (int i = 0; i < 7; ++i) {
                try {
                    velocity.velocities[i] =
                        Integer.parseInt(owner.roadSpinners[i].B());
                }
                catch (Throwable err) {
                    // use default value
                    velocity.velocities[i] =
                        RoutingProfile.defaultVelocity(i);
                }
            }
            // recalc weights using these velocities
            velocity.recomputeWeights();
            for (int i = 0; i < 7; ++i) {
                owner.weightSpinners[i].a(
                    PreferencesDialog.numberFormat.format(
                    velocity.weights[i]));
            }
        }
    }
}
