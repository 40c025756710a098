package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.InputDialog;
import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.gdbservice.RoutingProfile;
import cz.jalrofen.icons2.NewDocumentIcons;
import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

/**
 * Listen to create new profile
 */
final class NewProfileListener implements A
{
    /** parent dialog */
    private PreferencesDialog owner;
    
    /**
     * Construct new profile listener
     * @param owner parent dialog
     */
    NewProfileListener(final PreferencesDialog owner)
    {
        this.owner = owner;
    }
    
    /**
     * Add a new profile
     */
    @Override
    public final void a(final z e)
    {
        try {
            // prompt for profile name
            InputDialog d = new InputDialog(owner.shell,
                NewDocumentIcons.getNewDocuments(),
                "Nový profil", "Název", "", false);
            String name = d.open();
            if (name == null) {
                return; // user canceled dialog
            }
            RoutingProfile newProfile =
                new RoutingProfile(name);
            for (RoutingProfile p : owner.profiles) {
                if (p.getId().equals(newProfile.getId())) {
                    throw new Exception(
                        name + "\n\n" +
                        "Profil nelze vložit - název koliduje " +
                        "s názvem již existujícího profilu");
                }
            }
            // flush unsaved data
            PreferencesDialog.flushPendingEdits(owner);
            // store a new profile
            owner.profiles.add(newProfile);
            // sort profiles
            RoutingProfile.sortProfiles(owner.profiles);
            // update profile combo
            owner.selectedProfile = -1;
            owner.profile = null;
            owner.profileCombo.g();
            owner.profileCombo.a(owner.profiles.toArray(), false);
            // select a new profile
            for (int i = 0; i < owner.profileCombo.m_(); ++i) {
                if (name.equals(owner.profileCombo.a(i))) {
                    owner.profileCombo.b_(i);
                }
            }
        }
        catch (Exception err) {
            LocalisedUi.showError(err, owner.shell);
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
