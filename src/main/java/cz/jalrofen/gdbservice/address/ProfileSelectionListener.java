package cz.jalrofen.gdbservice.address;

import cz.jalrofen.gdbservice.RoutingProfile;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen to profile selection
 */
final class ProfileSelectionListener implements SelectionListener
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
    public final void widgetSelected(final SelectionEvent e)
    {
        // flush existing unsaved profile
        PreferencesDialog.storeProfile(owner);
        owner.selectedProfile = owner.profileCombo.getSelectionIndex();
        if (owner.selectedProfile < 0 ||
            owner.selectedProfile >= owner.profiles.size()) {
            return; // profile was not selected
        }
        // assign speed limits and multiplications
        RoutingProfile p = owner.profiles.get(owner.selectedProfile);
        owner.profile = null;
        // disable edit for ambulance, fastest and shortest path
        boolean builtIn = RoutingProfile.isAmbulance(p.getId()) ||
            RoutingProfile.isFastest(p.getId()) ||
            RoutingProfile.isShortest(p.getId());
        
        // assign original values to spinners
        for (int i = 0; i < 7; ++i) {
            owner.roadSpinners[i].setText(
                String.valueOf(
                p.velocities[i]));
            // weights are editable only for the other profiles
            owner.weightSpinners[i].setText(PreferencesDialog.numberFormat.format(
                p.weights[i]));
            owner.weightSpinners[i].setEnabled(!builtIn);
        }
        // remember the edited profile
        owner.profile = p;
        // prefer fast roads when the profile has penalties
        owner.preferFastCheck.setSelection(owner.profile.penalties != 0);
        owner.preferFastCheck.setEnabled(!builtIn);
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
