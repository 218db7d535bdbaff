package cbd.calibrebookdatabase;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tests the query class straight against the library folder: author sort, title filtering with a
 * quote in the text, the queries that narrow by author, tag or series with a second filter, and
 * series order on the first load. sloupec drains a cursor into the values of one column.
 */
public class DotazTest extends KnihovnaTest {
    private Dotaz dotaz;

    @Before
    public void otevri() {
        dotaz = new Dotaz(RuntimeEnvironment.getApplication());
        // DB_PATH is set after construction, so each query opens the library of this test.
        dotaz.DB_PATH = cesta;
    }

    private static List<String> sloupec(Cursor c, String nazev) {
        List<String> hodnoty = new ArrayList<>();
        while (c.moveToNext()) {
            hodnoty.add(c.getString(c.getColumnIndexOrThrow(nazev)));
        }
        return hodnoty;
    }

    @Test
    public void sortByAuthorOrByTitleWithTheFilterOnTitle() {
        assertEquals(asList("Herbert, Frank", "Herbert, Frank", "Herbert, Frank", "Jirotka, Zdeněk", "Tolkien, J. R. R."),
                sloupec(dotaz.getData(3, ""), "author_sort"));
        assertEquals(asList("Děti Duny", "Spasitel Duny"), sloupec(dotaz.getData_meno(4, "Duny"), "title"));
        // A quote in the typed text is matched literally.
        assertEquals(0, dotaz.getData_meno(1, "O'Brien").getCount());
    }

    @Test
    public void detailQueriesNarrowBySubFilterOnAuthorOrTitle() {
        // The last argument picks the field of the second filter: with 2 "Spas" is matched against
        // titles and finds a book, with 1 against authors and finds none.
        assertEquals(asList("Spasitel Duny"), sloupec(dotaz.zpet_detail_autor(4, "Herbert", "Spas", 2), "title"));
        assertEquals(0, dotaz.zpet_detail_autor(4, "Herbert", "Spas", 1).getCount());
        // Tag "sci-fi" together with title "Spas" leaves one book.
        assertEquals(asList("Spasitel Duny"), sloupec(dotaz.zpet_detail_stitek(1, "sci-fi", "Spas", 2), "title"));
        assertEquals(asList("Děti Duny"), sloupec(dotaz.zpet_detail_serie(3, "Duna", "Děti", 2), "title"));
    }

    @Test
    public void seriesFirstLoadIsInSeriesOrderAndLaterLoadsFollowTheSort() {
        // The first series load keeps series order, 1 to 3, while the later query follows the
        // passed sort code instead.
        assertEquals(asList("Duna", "Spasitel Duny", "Děti Duny"), sloupec(dotaz.zpet_detail_serie_prvni(1, "Duna", "", 1), "title"));
        assertEquals(asList("Děti Duny", "Duna", "Spasitel Duny"), sloupec(dotaz.zpet_detail_serie(1, "Duna", "", 1), "title"));
    }
}
