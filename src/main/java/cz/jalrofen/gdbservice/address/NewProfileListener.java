/*
 * Adds a routing profile under a name the user enters, and rejects it when its id equals the id of
 * an existing profile. The pending edits of the current profile are saved first. The new profile
 * is then appended, the list is sorted and the combo is rebuilt. Finally the new entry is selected
 * by its name. Errors, including the name clash, are shown to the user in an error box.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.InputDialog;
import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.gdbservice.RoutingProfile;
import cz.jalrofen.icons2.NewDocumentIcons;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen to create new profile
 */
final class NewProfileListener implements SelectionListener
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
    public final void widgetSelected(final SelectionEvent e)
    {
        try {
            // prompt for profile name
            InputDialog d = new InputDialog(owner.shell,
                NewDocumentIcons.getNewDocuments(),
                "Nový profil", "Název", "", false);
            // Returns null when the dialog is cancelled, and then nothing changes.
            String name = d.open();
            if (name == null) {
                return; // user canceled dialog
            }
            RoutingProfile newProfile =
                new RoutingProfile(name);
            // Ids built by RoutingProfile from the names are compared instead of the raw names, so
            // any two names that give the same id clash.
            for (RoutingProfile p : owner.profiles) {
                if (p.getId().equals(newProfile.getId())) {
                    // Thrown before anything is stored, so the list and the combo stay as they
                    // were.
                    throw new Exception(
                        name + "\n\n" +
                        "Profil nelze vložit - název koliduje " +
                        "s názvem již existujícího profilu");
                }
            }
            // flush unsaved data
            PreferencesDialog.storeProfile(owner);
            // store a new profile
            owner.profiles.add(newProfile);
            // sort profiles
            RoutingProfile.sortProfiles(owner.profiles);
            // update profile combo
            owner.selectedProfile = -1;
            // Index and profile are cleared because after the insert and the sort the old index
            // may point at a different profile.
            owner.profile = null;
            owner.profileCombo.removeAll();
            // The combo items come from the sorted list, so item positions follow the list order.
            owner.profileCombo.setItems(owner.profiles.toArray(), false);
            // select a new profile
            for (int i = 0; i < owner.profileCombo.getItemCount(); ++i) {
                // The new entry is found by comparing the combo text with the typed name, so a
                // selection happens only when the item text equals that name.
                if (name.equals(owner.profileCombo.getItem(i))) {
                    owner.profileCombo.select(i);
                }
            }
        }
        catch (Exception err) {
            // The error box uses the dialog shell as its parent.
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
