package cz.jalrofen.gdbservice.address;

/**
 * Posluchač, který naplní položku tabulky údaji příslušné adresy.
 */
final class RowSelectionListener implements org.eclipse.swt.widgets.y {
    private AddressList owner;
    private org.eclipse.swt.e.l highlightImage;
    private org.eclipse.swt.e.l plainImage;

    RowSelectionListener(AddressList owner, org.eclipse.swt.e.l highlightImage, org.eclipse.swt.e.l plainImage) {
        this.owner = owner;
        this.highlightImage = highlightImage;
        this.plainImage = plainImage;
    }

    @Override
    public void a(org.eclipse.swt.widgets.n event) {
        try {
            org.eclipse.swt.widgets.P item = (org.eclipse.swt.widgets.P) event.x;
            // The row index is used directly as a position in addresses, so the list must be kept
            // in the table's display order.
            int idx = owner.table.a(item);
            Address addr = (Address) owner.addresses.get(idx);
            item.a(addr.selected);
            // The order of these strings must match the column order of the table.
            item.a(new String[] {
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
                addr.x != null ? String.valueOf(addr.x) : "",
                addr.y != null ? String.valueOf(addr.y) : ""
            });
            // Flag bit 1 picks the highlight image, the same bit the priority sort uses.
            item.a((addr.flags & 1) != 0 ? highlightImage : plainImage);
        } catch (Exception ex) { }
    }
}
