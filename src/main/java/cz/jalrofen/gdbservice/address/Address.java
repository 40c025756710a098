package cz.jalrofen.gdbservice.address;

import cz.jalrofen.text.Strings;

/**
 * Jeden záznam adresáře.
 */
public final class Address {
    /**
     * ID.
     */
    public int id;

    /**
     * FLAGS.
     */
    public int flags;

    /**
     * TYP.
     */
    public int type;

    /**
     * Adresa uživatelem vybraná?
     */
    public boolean selected;

    /**
     * JMENO.
     */
    public String name;

    /**
     * AREAL.
     */
    public String area;

    /**
     * MISTO.
     */
    public String place;


    /**
     * FLOOR.
     */
    public String floor;

    /**
     * PHONE.
     */
    public String phone;

    /**
     * NS (účetní středisko).
     */
    public String ns;

    /**
     * Odbornost.
     */
    public String specialization;

    /**
     * IČP.
     */
    public String icp;

    /**
     * ADRESA_ID.
     */
    public int addressId;

    /**
     * ADRESA_ULICE_ID.
     */
    public int streetId;

    /**
     * ADRESA_COBCE_ID.
     */
    public int districtId;

    /**
     * ADRESA_OBEC_ID.
     */
    public int villageId;

    /**
     * ADRESA.
     */
    public String fullAddress;

    /**
     * ADRESA_OBEC.
     */
    public String village;

    /**
     * ADRESA_COBCE.
     */
    public String cityPart;

    /**
     * ADRESA_PSC.
     */
    public String postalCode;

    /**
     * ADRESA_ULICE.
     */
    public String street;

    /**
     * ADRESA_POPISNE.
     */
    public String houseNumber;

    /**
     * ADRESA_ORIENTACNI.
     */
    public String orientationNumber;

    /**
     * ADRESA_X.
     */
    public Double longitude;

    /**
     * ADRESA_Y.
     */
    public Double latitude;

    /**
     * Vrátit dodatek k lokaci adresy.
     *
     * @param addressId ID adresy
     * @param longitude souřadnice X
     * @param latitude  souřadnice Y
     * @return dodatek
     */
    public static String describeLocation(int addressId, Double longitude, Double latitude) {
        // Returns null when the coordinates are incomplete and addressId is not positive. Example:
        // ID 12 with X 14.42 and Y 50.08 gives "ID=12, X=14.42, Y=50.08"; ID 0 without coordinates
        // gives null.
        String description = null;
        // Both coordinates are required; one of them alone is ignored.
        if (longitude != null && latitude != null) {
            description = (addressId > 0
                    ? "ID=" + addressId + ", "
                    : "") + "X=" + longitude + ", Y=" + latitude;
        } else if (addressId > 0) {
            description = "ID=" + addressId;
        }
        return description;
    }

    /**
     * Vrátit formátovanou adresu.
     *
     * @param postalCode        PSČ
     * @param village           obec
     * @param cityPart          část obce
     * @param street            ulice
     * @param houseNumber       číslo popisné
     * @param orientationNumber orientační číslo
     * @param longitude         X
     * @param latitude          Y
     * @return vytvořený řetězec
     */
    public static String formatAddress(
            final String postalCode,
            final String village,
            final String cityPart,
            final String street,
            final String houseNumber,
            final String orientationNumber,
            final Double longitude,
            final Double latitude
    ) {
        // A class of the same name in another package, hence the fully qualified name.
        return cz.jalrofen.geo.Address.formatLabel(
                postalCode,
                village,
                cityPart,
                street,
                houseNumber,
                orientationNumber,
                longitude,
                latitude,
                true
        );
    }

    /**
     * Vrátit adresu jako řádek.
     *
     * @return adresa
     */
    public final String getAddressLine() {
        // Falls back to the city part when the street is empty. street, cityPart, houseNumber and
        // orientationNumber must be non-null, or length() throws.
        String address = (this.street.length() > 0 ? this.street : this.cityPart) + " " + this.houseNumber;
        address = address.trim();
        if (this.orientationNumber.length() > 0) {
            // Example: street "Main", house number "5" and orientation number "3" give "Main 5/3".
            address += this.houseNumber.length() > 0
                    ? '/' + this.orientationNumber
                    : ' ' + this.orientationNumber;
        }
        return address;
    }

    /**
     * Testuje, zda vyhovuje zadanému filtru.
     *
     * @param filterFlags  Číslo filtru (0 = bez filtru).
     * @param searchTerms  Hledané řetězce.
     * @return             Vyhovuje filtru?
     */
    public final boolean matchesFilter(
            final int filterFlags,
            final String[] searchTerms
    ) {
        // Filter numbers other than 1 to 7, including 0, leave match true. Filters 1 and 6 need
        // area and icp to be non-null.
        boolean match = true;

        /* Filtrovat */
        switch (filterFlags) {
            case 1:
                /* Pouze s areálem? */
                match = !this.area.isEmpty();
                break;
            // Filters 2, 3, 4 and 7 select TYP 1, 2, 3 and 4, the same order as the type combo in
            // AddressDialog.
            case 2:
                /* Pouze typ 1 (čerpací stanice)? */
                match = this.type == 1;
                break;
            case 3:
                /* Pouze typ 2 (firma)? */
                match = this.type == 2;
                break;
            case 4:
                /* Pouze typ 3 (zdravotnické pracoviště)? */
                match = this.type == 3;
                break;
            // Bit 1 of flags is the same bit AddressDialog uses to lock the record.
            case 5:
                /* Pouze uzamčené pro úpravy? */
                match = (this.flags & 1) != 0;
                break;
            case 6:
                /* Máme IČP? */
                match = this.icp.length() > 0;
                break;
            case 7:
                /* Pouze typ 4 (ostatní)? */
                match = this.type == 4;
                break;
            default:
                /* žádný filtr */
        }

        /* Prohledat? */
        if (!match || searchTerms.length == 0) {
            // Reached when the filter failed or there are no terms; searchTerms itself must not be
            // null.
            return match;
        }

        /* Očistit */
        final String enhancedName =
                Strings.toPlainAscii(
                        (this.name + ' ' + this.area + ' ' + this.place + ' ' + this.icp + ' ' + this.fullAddress)
                                .toLowerCase());

        /* Testovat */
        for (final String searchTerm : searchTerms) {
            // Every term must occur. Only the text was lowercased and passed through
            // Strings.toPlainAscii, so callers must pass terms already in that form.
            if (!enhancedName.contains(searchTerm)) {
                match = false;
                break;
            }
        }
        return match;
    }
}
