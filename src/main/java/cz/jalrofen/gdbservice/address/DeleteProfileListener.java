package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import org.eclipse.swt.d.A;
import org.eclipse.swt.d.z;

/**
 * Listen to delete current profile
 */
final class DeleteProfileListener implements A
{
    /** parent dialog */
    private PreferencesDialog owner;
    
    /**
     * Construct delete profile listener
     * @param owner parent dialog
     */
    DeleteProfileListener(final PreferencesDialog owner)
    {
        this.owner = owner;
    }
    
    /**
     * Remove current profile
     */
    @Override
    public final void a(final z e)
    {
        try {
            // allow delete only when 2 (or more) profiles exist
            if (owner.profiles.size() <= 1) {
                throw new Exception(
                    "Profil nelze odstranit - " +
                    "přinejmenším jeden musí zůstat definovaný!");
            }
            // remove profile
            owner.profiles.remove(owner.selectedProfile);
            // update profile combo
            owner.selectedProfile = -1;
            owner.profile = null;
            owner.profileCombo.g();
            owner.profileCombo.a(owner.profiles.toArray(), false);
            // select the first profile
            owner.profileCombo.b_(0);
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
