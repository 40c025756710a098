/*
 * Asks the user in a modal yes/no box whether to retry path finding, and records a refusal in a
 * shared ProgressState. It reads the text from message[0] and always clears message[1] when it
 * ends.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.address.ProgressState;

import org.eclipse.swt.SWT;

final class RetryPromptTask implements Runnable
{

    /**
     * The caller passes a two-slot array: slot 0 holds the text shown to the user, and slot 1 is
     * set to an empty string when the prompt ends.
     */
    private String[] message;

    private ProgressState state;

    RetryPromptTask(String[] message, ProgressState state)
    {
        this.message = message;
        this.state = state;
    }

    @Override
    public final void run()
    {
        try
        {
            org.eclipse.swt.widgets.Shell dialogShell = org.eclipse.swt.widgets.Display.getDefault().getActiveShell();
            // The box is parented to the active shell when there is one, falling back to the main
            // application shell.
            if (dialogShell == null) dialogShell = GdbServiceApp.shell;
            org.eclipse.swt.widgets.MessageBox question = new org.eclipse.swt.widgets.MessageBox(dialogShell, SWT.APPLICATION_MODAL | SWT.ICON_QUESTION | SWT.YES | SWT.NO);
            question.setText(LocalisedUi.localise("APP_FULLNAME"));
            // A fixed Czech question about retrying is appended after a blank line.
            question.setMessage(this.message[0] + "\n\n" + "Chcete pokus o nalezení cesty zopakovat? Zadáte-li 'Ne',\n" + "bude úloha ukončena bez nalezení optimální trasy.");
            int response = question.open();
            // Any answer other than YES, including closing the box, sets cancelled; a YES leaves
            // the flag as it was.
            if (SWT.YES != response) this.state.cancelled = true;
        }
        finally
        {
            // Runs even if opening the box throws, so slot 1 is always cleared.
            this.message[1] = "";
        }
    }

}
