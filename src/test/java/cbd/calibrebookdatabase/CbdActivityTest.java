package cbd.calibrebookdatabase;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * Robolectric tests of the main book list against a five-book library. They cover the title bar
 * and rows at start, the dialog shown when no database is set, search-as-you-type by author or
 * title, sort and search-field choices kept for the next start, and ISBN scans that find a book,
 * find none, are cancelled or have no scanner app. They also cover narrowing the list from the
 * detail screen by author, series or tag. zDetailu drives a real DetailActivity and feeds its
 * result back through receiveResult, as the system would.
 */
public class CbdActivityTest extends KnihovnaTest {

    @Test
    public void startShowsTheLibrarysBooksAndTheTitleBar() {
        CbdActivity a = spust(cesta);

        assertEquals("Knihovna e-knih", text(a, R.id.action_bar_title));
        assertEquals(cesta, text(a, R.id.action_bar_title1));
        // The status line reads shown/total rows, then the sort and the search field; time and
        // author are the defaults.
        assertEquals("5/5 řadit: čas/hledat: autor", text(a, R.id.action_bar_title2));
        assertEquals(asList("Saturnin", "Děti Duny", "Duna", "Spasitel Duny", "Hobit"), radky(a.lv, R.id.tvBody));
        assertEquals("Herbert, Frank", radky(a.lv, R.id.auth).get(2));
        // Series cells are indented and give the index in brackets, in the order the rows are
        // shown; books outside a series give an empty cell.
        assertEquals(asList("", "      Duna (3) ", "      Duna (1) ", "      Duna (2) ", ""), radky(a.lv, R.id.serie));
    }

    @Test
    public void startWithNoLibraryShowsTheMissingDatabaseDialog() {
        CbdActivity a = Robolectric.buildActivity(CbdActivity.class).setup().get();

        assertEquals(a.getString(R.string.dialog_testtdat_text), zpravaDialogu());
        // Without a library no adapter is ever set on the list.
        assertNull(a.lv.getAdapter());
    }

    @Test
    public void searchAsYouTypeByAuthorAndBackReturnsTheFullList() {
        CbdActivity a = spust(cesta);
        SearchView hledej = a.findViewById(R.id.hledej);
        // The first cursor is kept to prove that a new query closes it.
        Cursor plny = a.c;

        // With submit false the text-change listener alone must filter, which is what
        // search-as-you-type means.
        hledej.setQuery("Tolk", false);
        assertEquals(asList("Hobit"), radky(a.lv, R.id.tvBody));
        assertTrue(plny.isClosed());
        assertEquals("1/5 řadit: čas/hledat: autor", text(a, R.id.action_bar_title2));

        // Back clears both the query and the filter, giving all five rows again.
        a.onBackPressed();
        assertEquals(5, a.lv.getAdapter().getCount());
        assertEquals("", hledej.getQuery().toString());
    }

    /** The options menu as the toolbar shows it. */
    private static Menu menu(CbdActivity a) {
        // Idles the main looper so that the toolbar menu is inflated and its check marks are set
        // before they are read.
        shadowOf(getMainLooper()).idle();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void sortByTitleIsKeptForTheNextStartWithItsCheckMark() {
        CbdActivity a = spust(cesta);
        shadowOf(a).clickMenuItem(R.id.radit_nazev);

        assertEquals(asList("Duna", "Děti Duny", "Hobit", "Saturnin", "Spasitel Duny"), radky(a.lv, R.id.tvBody));
        assertEquals("5/5 řadit: název/hledat: autor", text(a, R.id.action_bar_title2));

        // A fresh activity built with no path gets the same library, the same order and the
        // title-sort check mark, so both the path and the choice carry over to the next start.
        CbdActivity dalsi = Robolectric.buildActivity(CbdActivity.class).setup().get();
        assertTrue(menu(dalsi).findItem(R.id.radit_nazev).isChecked());
        assertFalse(menu(dalsi).findItem(R.id.radit_cas).isChecked());
        assertEquals(radky(a.lv, R.id.tvBody), radky(dalsi.lv, R.id.tvBody));
    }

    @Test
    public void searchFieldSwitchedToTitleIsKept() {
        CbdActivity a = spust(cesta);
        // Switching the search field to title makes "Duny" match titles instead of authors.
        shadowOf(a).clickMenuItem(R.id.hledat_nazev);
        ((SearchView) a.findViewById(R.id.hledej)).setQuery("Duny", false);

        assertEquals(asList("Děti Duny", "Spasitel Duny"), radky(a.lv, R.id.tvBody));
        assertEquals("2/5 řadit: čas/hledat: název", text(a, R.id.action_bar_title2));

        CbdActivity dalsi = Robolectric.buildActivity(CbdActivity.class).setup().get();
        assertTrue(menu(dalsi).findItem(R.id.hledat_nazev).isChecked());
        assertFalse(menu(dalsi).findItem(R.id.hledat_autor).isChecked());
    }

    @Test
    public void scannedIsbnOpensTheMatchingBook() {
        CbdActivity a = spust(cesta);
        shadowOf(a).clickMenuItem(R.id.mam_knihu);
        IntentForResult sken = shadowOf(a).getNextStartedActivityForResult();
        // Request code 55 and the ZXing scan action are what the result handler later matches.
        assertEquals(55, sken.requestCode);
        assertEquals("com.google.zxing.client.android.SCAN", sken.intent.getAction());

        // 9788072031230 is trimmed to 807203123, which the stored 80-7203-123-X holds.
        shadowOf(a).receiveResult(sken.intent, RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9788072031230"));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The found book is handed to the detail by its id as a string.
        assertEquals("4", detail.getStringExtra("hledane"));
    }

    @Test
    public void scanWithoutMatchOffersWebSearchAndCancelledScanSaysSo() {
        CbdActivity a = spust(cesta);
        shadowOf(a).clickMenuItem(R.id.mam_knihu);
        IntentForResult sken = shadowOf(a).getNextStartedActivityForResult();

        // An ISBN that no stored book holds leads to the error dialog.
        shadowOf(a).receiveResult(sken.intent, RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9781111111111"));
        assertEquals(a.getString(R.string.Chyba_scan), zpravaDialogu());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.databazeknih.cz/search?q=9781111111111&stranka=search", web.getStringExtra("adresa"));

        // A cancelled scan has its own message.
        shadowOf(a).receiveResult(sken.intent, RESULT_CANCELED, null);
        assertEquals(a.getString(R.string.chyba_scan_2), zpravaDialogu());
    }

    @Test
    public void withoutScannerAppItsStorePageOpens() {
        // Registers an activity that answers market: links, so that the store intent can resolve.
        ComponentName obchod = new ComponentName("obchod", "obchod.Obchod");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(obchod);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(obchod, market);
        CbdActivity a = spust(cesta);
        // checkActivities(true) makes starting an intent without a handler fail, as on a device
        // without the scanner, which leads to its store page instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        shadowOf(a).clickMenuItem(R.id.mam_knihu);
        assertEquals("market://details?id=com.google.zxing.client.android",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** Opens the detail of the row at position and hands back the tap on the detail list listId. */
    private void zDetailu(CbdActivity a, int position, int listId) {
        // Tapping a row opens the detail with request code 321.
        a.lv.performItemClick(null, position, 0);
        IntentForResult doDetailu = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(321, doDetailu.requestCode);
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, doDetailu.intent).setup().get();
        ((android.widget.ListView) d.findViewById(listId)).performItemClick(null, 0, 0);
        // Returns the detail's own result code and intent, as Android would on finishing.
        shadowOf(a).receiveResult(doDetailu.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
    }

    @Test
    public void seriesFromTheDetailListsItsBooksInSeriesOrderAndTypingNarrows() {
        CbdActivity a = spust(cesta);
        shadowOf(a).clickMenuItem(R.id.hledat_nazev);
        // Position 2 is Duna; tapping its series lists the whole series.
        zDetailu(a, 2, R.id.serie_det_list);

        // The first load is in series order, not by title, and the status line shows the series
        // sort.
        assertEquals(asList("Duna", "Spasitel Duny", "Děti Duny"), radky(a.lv, R.id.tvBody));
        assertEquals("3/5 řadit: série/hledat: název", text(a, R.id.action_bar_title2));

        ((SearchView) a.findViewById(R.id.hledej)).setQuery("Děti", false);
        assertEquals(asList("Děti Duny"), radky(a.lv, R.id.tvBody));
        ((SearchView) a.findViewById(R.id.hledej)).setQuery("Spas", true);
        assertEquals(asList("Spasitel Duny"), radky(a.lv, R.id.tvBody));
    }

    @Test
    public void authorAndTagFromTheDetailRestrictTheList() {
        CbdActivity a = spust(cesta);
        // Tapping the author of Duna keeps only Frank Herbert's three books, now sorted by title.
        zDetailu(a, 2, R.id.auth_dt_list);
        assertEquals(asList("Děti Duny", "Duna", "Spasitel Duny"), radky(a.lv, R.id.tvBody));
        assertEquals("3/5 řadit: název/hledat: autor", text(a, R.id.action_bar_title2));

        // The tag matches exactly: "sci-fi klasika" of Děti Duny is not "sci-fi".
        zDetailu(a, 1, R.id.tag_det_list);
        assertEquals(asList("Duna", "Spasitel Duny"), radky(a.lv, R.id.tvBody));
        assertEquals("2/5 řadit: název/hledat: autor", text(a, R.id.action_bar_title2));
    }

    @Test
    public void backAndClosingTheSearchLeaveTheDetailRestriction() {
        CbdActivity a = spust(cesta);
        SearchView hledej = a.findViewById(R.id.hledej);

        // Position 4 is Hobit, so the author restriction leaves one row.
        zDetailu(a, 4, R.id.auth_dt_list);
        assertEquals(asList("Hobit"), radky(a.lv, R.id.tvBody));
        // Closing the search view drops the detail restriction and brings back all five rows.
        hledej.setIconified(true);
        assertEquals(5, a.lv.getAdapter().getCount());
        // After closing, author search again covers the whole library.
        hledej.setQuery("Jir", false);
        assertEquals(asList("Saturnin"), radky(a.lv, R.id.tvBody));

        zDetailu(a, 0, R.id.auth_dt_list);
        // Back also leaves the author restriction, so the next search finds Tolkien's book.
        a.onBackPressed();
        hledej.setQuery("Tolk", false);
        assertEquals(asList("Hobit"), radky(a.lv, R.id.tvBody));
    }
}
