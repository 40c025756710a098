/*
 * Fills a virtual table row when the table asks for it: it finds the row's index, takes the
 * address at the same index in owner.addresses, and sets the check mark, thirteen column texts and
 * an icon chosen by the lowest flag bit.
 */
package cz.jalrofen.gdbservice.address;

/**
 * Posluchač, který naplní položku tabulky údaji příslušné adresy.
 */
final class ListRowFiller implements org.eclipse.swt.widgets.Listener {
    private AddressList owner;
    private org.eclipse.swt.graphics.Image highlightImage;
    private org.eclipse.swt.graphics.Image plainImage;

    ListRowFiller(AddressList owner, org.eclipse.swt.graphics.Image highlightImage, org.eclipse.swt.graphics.Image plainImage) {
        this.owner = owner;
        this.highlightImage = highlightImage;
        this.plainImage = plainImage;
    }

    @Override
    public void handleEvent(org.eclipse.swt.widgets.Event event) {
        // Any exception while filling, such as an index past the end of the list, is swallowed and
        // leaves the row unfilled.
        try {
            org.eclipse.swt.widgets.TableItem item = (org.eclipse.swt.widgets.TableItem) event.item;
            // Table rows and owner.addresses must stay in the same order, because this index is
            // the only link between them.
            int idx = owner.table.indexOf(item);
            Address addr = owner.addresses.get(idx);
            item.setChecked(addr.selected);
            // Null longitude or latitude is shown as empty text instead of "null".
            item.setText(new String[] {
                addr.icp,
                addr.area,
                addr.name,
                addr.place,
                addr.floor,
                addr.village,
                addr.getAddressLine(),
                addr.postalCode,
                addr.specialization,
                addr.phone,
                String.valueOf(addr.addressId),
                addr.longitude != null ? String.valueOf(addr.longitude) : "",
                addr.latitude != null ? String.valueOf(addr.latitude) : ""
            });
            item.setImage((addr.flags & 1) != 0 ? highlightImage : plainImage);
        } catch (Exception ex) { }
    }
}
