package cz.jalrofen.gdbservice.address;

import cz.jalrofen.gdbservice.RoutingProfile;
import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

/**
 * Listen to profile selection
 */
final class ProfileSelectionListener implements A
{
    /** parent dialog */
    private PreferencesDialog owner;
    
    /**
     * Listen to profile selection
     * @param owner parent dialog
     */
    ProfileSelectionListener(final PreferencesDialog owner)
    {
        this.owner = owner;
    }
    
    /**
     * Assign currently selected profile to edited spinner values
     */
    @Override
    public final void a(final z e)
    {
        // flush existing unsaved profile
        PreferencesDialog.flushPendingEdits(owner);
        owner.selectedProfile = owner.profileCombo.p_();
        if (owner.selectedProfile < 0 ||
            owner.selectedProfile >= owner.profiles.size()) {
            return; // profile was not selected
        }
        // assign speed limits and multiplications
        RoutingProfile p = owner.profiles.get(owner.selectedProfile);
        owner.profile = null;
        // disable edit for ambulance, fastest and shortest path
        boolean die = RoutingProfile.isAmbulance(p.getId()) ||
            RoutingProfile.isFastest(p.getId()) ||
            RoutingProfile.isShortest(p.getId());
        
        // assign original values to spinners
        for (int i = 0; i < 7; ++i) {
            owner.roadSpinners[i].a(
                String.valueOf(
                p.velocities[i]));
            // weights are editable only for the other profiles
            owner.weightSpinners[i].a(PreferencesDialog.numberFormat.format(
                p.weights[i]));
            owner.weightSpinners[i].setEnabled(!die);
        }
        // remember the edited profile
        owner.profile = p;
        // prefer fast roads when the profile has penalties
        owner.preferFastCheck.d_(owner.profile.penalties != 0);
        owner.preferFastCheck.setEnabled(!die);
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
