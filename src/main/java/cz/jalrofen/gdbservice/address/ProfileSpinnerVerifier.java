/*
 * Modify listener for the profile number fields that keeps only digits, putting "0" in place of an
 * empty result. While the edited profile is the fastest-route one, it also rebuilds all seven
 * weights from the current velocity fields. The weights are computed on a temporary profile and
 * written into the weight fields.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.gdbservice.RoutingProfile;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Keep only digits in spinner
 */
final class ProfileSpinnerVerifier implements ModifyListener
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
    public final void modifyText(final ModifyEvent e)
    {
        // Assumes the listener is attached only to Text widgets, since any other widget fails this
        // cast.
        Text spinner = (Text)e.widget;
        // remove all non digits
        try {
            String oldValue = spinner.getText();
            String newValue = "";
            for (char c : oldValue.toCharArray()) {
                // For example "1a2" becomes "12" and "abc" becomes "0".
                if (c >= '0' && c <= '9') {
                    newValue += String.valueOf(c);
                }
            }
            if (newValue.isEmpty()) {
                newValue = "0";
            }
            // Setting the text fires this listener again, and the second pass finds nothing to
            // change, which stops the recursion.
            if (!oldValue.equals(newValue)) {
                spinner.setText(newValue);
            }
        }
        catch (Exception ignore) {}
        //  update weights on velocity change
        if (owner.profile != null &&
            RoutingProfile.isFastest(owner.profile.getId())) {
            // A temporary profile with the same id is used, so the edited profile's stored values
            // are not changed here.
            RoutingProfile fastest =
                new RoutingProfile(owner.profile.profileId);
            for (int i = 0; i < 7; ++i) {
                try {
                    // A value too large for int, such as "99999999999", fails to parse and gets
                    // the default velocity instead.
                    fastest.velocities[i] =
                        Integer.parseInt(owner.roadSpinners[i].getText());
                }
                catch (Throwable err) {
                    // use default value
                    fastest.velocities[i] =
                        RoutingProfile.defaultVelocity(i);
                }
            }
            // recalc weights using these velocities
            fastest.recomputeWeights();
            for (int i = 0; i < 7; ++i) {
                // The recomputed weights are formatted with the dialog's shared number format, the
                // same one used when profiles are loaded.
                owner.weightSpinners[i].setText(
                    PreferencesDialog.numberFormat.format(
                    fastest.weights[i]));
            }
        }
    }
}
