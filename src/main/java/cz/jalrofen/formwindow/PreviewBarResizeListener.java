/*
 * Lays out the whole shell again when the preview bar is resized, so the shell's children are
 * placed around the bar's new size. Layout errors are shown in a localised dialog.
 */
package cz.jalrofen.formwindow;

import cz.jalrofen.dialog.LocalisedUi;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PreviewBarResizeListener implements Listener {
    private FormWindow form;

    PreviewBarResizeListener(FormWindow form) {
        this.form = form;
    }

    @Override
    public final void handleEvent(Event event) {
        try {
            form.shell.layout();
        } catch (Exception e) {
            LocalisedUi.showError(e, form.shell, "FormWindow#coolPreviewBar.Resize");
        }
    }
}
