package cz.jalrofen.gdbservice;

import org.eclipse.swt.c.C;
import org.eclipse.swt.c.D;
import org.eclipse.swt.c.b;
import org.eclipse.swt.d.l;
import org.eclipse.swt.d.m;
import org.eclipse.swt.widgets.P;

/**
 * Copies the itinerary table as tab-separated text on Control-C.
 */
final class TableCopyListener implements m
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final void a(l e)
    {
        // Control-C copy operation (0x40000 is the Ctrl modifier mask)
        if (e.a=='\003' && (e.d & 0x40000)!=0)
        {
            String out="";
            for (P item:GdbServiceApp.itineraryTable.G())
            {
                // Each value is followed by a tab, so every line ends in a tab before its newline.
                for (int ii=0;ii<GdbServiceApp.itineraryTable.y();ii++)
                    out+=item.h(ii)+"\t";
                out+="\n";
                // Runs once per item, with all text gathered so far.
                b clipboard=new b(GdbServiceApp.itineraryTable.getDisplay());
                clipboard.a(new Object[]{out},new D[] { C.b() },1);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void b(l event)
    {
    }
}
