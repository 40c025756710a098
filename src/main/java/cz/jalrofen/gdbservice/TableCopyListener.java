/*
 * Copies the whole itinerary table to the clipboard as tab-separated text when Ctrl+C is pressed
 * in it.
 */
package cz.jalrofen.gdbservice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.TableItem;

final class TableCopyListener implements KeyListener
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final void keyPressed(KeyEvent e)
    {
        // Control-C copy operation
        if (e.character=='\003' && (e.stateMask & SWT.CTRL)!=0)
        {
            String out="";
            for (TableItem item:GdbServiceApp.itineraryTable.getItems())
            {
                // Every cell, including the last in a row, is followed by a tab, so each row ends
                // with a tab and then a newline.
                for (int ii=0;ii<GdbServiceApp.itineraryTable.getColumnCount();ii++)
                    out+=item.getText(ii)+"\t";
                out+="\n";
            }
            // The text is empty only when the table has no rows, and in that case the clipboard is
            // left untouched.
            if (out.length()>0)
            {
                Clipboard clipboard=new Clipboard(GdbServiceApp.itineraryTable.getDisplay());
                clipboard.setContents(new Object[]{out},new Transfer[] { TextTransfer.getInstance() },DND.CLIPBOARD);
                clipboard.dispose();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void keyReleased(KeyEvent event)
    {
    }
}
