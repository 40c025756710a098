package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.address.ProgressState;

final class RetryPromptTask implements Runnable
{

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
            org.eclipse.swt.widgets.J dialogShell = org.eclipse.swt.widgets.l.s().p();
            if (dialogShell == null) dialogShell = GdbServiceApp.shell;
            org.eclipse.swt.widgets.B question = new org.eclipse.swt.widgets.B(dialogShell, 65732);
            question.a(LocalisedUi.localise("APP_FULLNAME"));
            question.b(this.message[0] + "\n\n" + "Chcete pokus o nalezení cesty zopakovat? Zadáte-li 'Ne',\n" + "bude úloha ukončena bez nalezení optimální trasy.");
            int response = question.b();
            // 64 is the "Yes" answer
            if (64 != response) this.state.cancelled = true;
        }
        finally
        {
            this.message[1] = "";
        }
    }

}
