/*
 * Holds a fixed English-to-Czech table of user interface texts in a single Properties object,
 * which a static initializer fills once when the class is loaded. Keys are the English texts
 * exactly as written, including any & mnemonic marker, trailing colon, question mark or line
 * break, so a lookup must pass the identical string. Values are the Czech counterparts.
 */
package cz.jalrofen.gdbservice;

import java.util.Properties;

/**
 * Translations class
 * <p>Simple translation objects without external properties file.</p>
 */
public final class Translations
{
    /**
     * The table is public, static and mutable, so every caller shares it and any entry stored into
     * it later is visible to all of them.
     */
    public static final Properties TRANSLATIONS=new Properties();
    static
    {
        // Unlike the other keys, this one is a symbolic identifier rather than English text.
        TRANSLATIONS.setProperty("APP_AUTHOR","Karel Novák");
        // Maps the unaccented spelling of the same name to its accented form.
        TRANSLATIONS.setProperty("Karel Novak","Karel Novák");
        TRANSLATIONS.setProperty("All rights reserved","Všechna práva vyhrazena");
        TRANSLATIONS.setProperty("Version","Verze");
        TRANSLATIONS.setProperty("Cancel","Storno");
        // The & form and the plain form are separate keys; the mnemonic marker is kept in the
        // Czech value, so each form of a label needs its own entry.
        TRANSLATIONS.setProperty("&Cancel","&Storno");
        TRANSLATIONS.setProperty("Save","Uložit");
        TRANSLATIONS.setProperty("&Save","&Uložit");
        TRANSLATIONS.setProperty("Close","Zavřít");
        TRANSLATIONS.setProperty("&Close","&Zavřít");
        TRANSLATIONS.setProperty("close window","zavřít okno");
        TRANSLATIONS.setProperty("&Exit","&Konec");
        TRANSLATIONS.setProperty("Error","Chyba");
        TRANSLATIONS.setProperty("Back","Zpět");
        TRANSLATIONS.setProperty("Next","Další");
        TRANSLATIONS.setProperty("Finish","Dokončit");
        TRANSLATIONS.setProperty("Index","Obsah");
        TRANSLATIONS.setProperty("Add","Přidat");
        TRANSLATIONS.setProperty("Delete","Odstranit");
        TRANSLATIONS.setProperty("&Clone","&Klonovat");
        TRANSLATIONS.setProperty("&Up","&Nahoru");
        TRANSLATIONS.setProperty("&Down","&Dolů");
        TRANSLATIONS.setProperty("&Itinerary","&Itinerář");
        TRANSLATIONS.setProperty("Printer settings","Nastavení tiskárny");
        // The %PAR1% token appears unchanged in both texts, so the placeholder survives
        // translation; the Czech value also adds a line break before its second sentence.
        TRANSLATIONS.setProperty("New update from %PAR1% available.\n\nDo you want install new update? If you select 'No', installation will be offered later.","Je k dispozici nová aktualizace aplikace ze dne %PAR1%\n\nChcete aktualizaci nainstalovat?\nZadáte-li 'Ne', bude Vám instalace znovu nabídnuta později.");
        TRANSLATIONS.setProperty("Addresses","Adresy");
        TRANSLATIONS.setProperty("Address","Adresa");
        TRANSLATIONS.setProperty("Workplace","Pracoviště");
        TRANSLATIONS.setProperty("Floor","Patro");
        TRANSLATIONS.setProperty("List of addresses:","Seznam adres:");
        TRANSLATIONS.setProperty("Cost center:","Nákl. středisko:");
        // Singular and plural keys can share one Czech value, as these two do.
        TRANSLATIONS.setProperty("petrol station","čerpací stanice PHM");
        TRANSLATIONS.setProperty("petrol stations","čerpací stanice PHM");
        TRANSLATIONS.setProperty("company","firma");
        TRANSLATIONS.setProperty("companies","firmy");
        TRANSLATIONS.setProperty("health services","zdravotnictví (ZZ + ZP)");
        TRANSLATIONS.setProperty("health institution","zdravotnické zařízení");
        TRANSLATIONS.setProperty("health institutions","zdravotnická zařízení");
        TRANSLATIONS.setProperty("health workplace","zdravotnické pracoviště");
        TRANSLATIONS.setProperty("health workplaces","zdravotnická pracoviště");
        TRANSLATIONS.setProperty("Other","Ostatní");
        TRANSLATIONS.setProperty("other","ostatní");
        TRANSLATIONS.setProperty("selected","vybrané");
        TRANSLATIONS.setProperty("selected address?","vybraná adresa?");
        TRANSLATIONS.setProperty("new address","nová adresa");
        TRANSLATIONS.setProperty("edit address","upravit adresu");
        TRANSLATIONS.setProperty("delete address","odstranit adresu");
        TRANSLATIONS.setProperty("change address","změna adresy");
        TRANSLATIONS.setProperty("building number","číslo popisné");
        TRANSLATIONS.setProperty("orientation number","číslo orientační");
        TRANSLATIONS.setProperty("Coordinate","Souřadnice");
        TRANSLATIONS.setProperty("Address not found!","Adresa nebyla nalezena!");
        TRANSLATIONS.setProperty("An error occured while saving the address:\n\n","Došlo k chybě při ukládání adresy:\n\n");
        TRANSLATIONS.setProperty("Do you want to delete selected address from list?","Chcete ze seznamu odstranit vybranou adresu?");
        TRANSLATIONS.setProperty("Do you want to delete selected addresses from list?","Chcete ze seznamu odstranit vybrané adresy?");
        // The Czech value wraps onto two lines with an embedded newline that the English key does
        // not have.
        TRANSLATIONS.setProperty("Custom coordinates (optional) are preferred.","Souřadnice jsou nepovinné - pokud jsou zadané,\npoužijí se přednostně.");
        TRANSLATIONS.setProperty("An error occured while import addresses","Došlo k chybě při importu adres");
        TRANSLATIONS.setProperty("An error occured while export addresses","Došlo k chybě při exportu adres");
        TRANSLATIONS.setProperty("Import address list","Import seznamu adres");
        TRANSLATIONS.setProperty("Export address list","Export seznamu adres");
        TRANSLATIONS.setProperty("Addresses import is in progress...","Probíhá import adres...");
        TRANSLATIONS.setProperty("Addresses export is in progress...","Probíhá export adres...");
        TRANSLATIONS.setProperty("Address list","Seznam adres");
        TRANSLATIONS.setProperty("Select address","Vyberte adresu");
        TRANSLATIONS.setProperty("Filter:","Filtr:");
        TRANSLATIONS.setProperty("Type:","Typ:");
        TRANSLATIONS.setProperty("Name:","Název:");
        TRANSLATIONS.setProperty("Name","Název");
        TRANSLATIONS.setProperty("Area:","Areál:");
        TRANSLATIONS.setProperty("Area","Areál");
        TRANSLATIONS.setProperty("area","areál");
        TRANSLATIONS.setProperty("areas","areály");
        TRANSLATIONS.setProperty("Town:","Obec:");
        TRANSLATIONS.setProperty("Town","Obec");
        TRANSLATIONS.setProperty("Section:","Část obce:");
        TRANSLATIONS.setProperty("Section","Část obce");
        TRANSLATIONS.setProperty("Post ID:","PSČ:");
        TRANSLATIONS.setProperty("Post ID","PSČ");
        TRANSLATIONS.setProperty("Street:","Ulice:");
        TRANSLATIONS.setProperty("Street","Ulice");
        // Properties keeps one value per key, so this repeated call replaces the earlier entry
        // with the same text; the last call for any key decides its value.
        TRANSLATIONS.setProperty("Area:","Areál:");
        TRANSLATIONS.setProperty("Area","Areál");
        TRANSLATIONS.setProperty("Workplace:","Pracoviště:");
        TRANSLATIONS.setProperty("Workplace","Pracoviště");
        TRANSLATIONS.setProperty("Location:","Místo:");
        TRANSLATIONS.setProperty("Location","Místo");
        TRANSLATIONS.setProperty("Floor:","Patro:");
        TRANSLATIONS.setProperty("Floor","Patro");
        TRANSLATIONS.setProperty("Qualification:","Odbornost:");
        TRANSLATIONS.setProperty("Qualification","Odbornost");
        TRANSLATIONS.setProperty("Phone:","Telefon:");
        TRANSLATIONS.setProperty("Phone","Telefon");
        // Keys are case-sensitive, so capitalised and lower-case words are separate entries.
        TRANSLATIONS.setProperty("No","Ne");
        TRANSLATIONS.setProperty("no","ne");
        TRANSLATIONS.setProperty("Yes","Ano");
        TRANSLATIONS.setProperty("yes","ano");
        TRANSLATIONS.setProperty("all","vše");
    }
}
