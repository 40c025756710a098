package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen to delete current profile
 */
final class DeleteProfileListener implements SelectionListener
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
    public final void widgetSelected(final SelectionEvent e)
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
            owner.profileCombo.removeAll();
            owner.profileCombo.setItems(owner.profiles.toArray(), false);
            // select the first profile
            owner.profileCombo.select(0);
        }
        catch (Exception err) {
            LocalisedUi.showError(err, owner.shell);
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
