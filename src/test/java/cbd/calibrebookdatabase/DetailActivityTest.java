package cbd.calibrebookdatabase;

import static android.app.Activity.RESULT_OK;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric tests of the book detail screen. Before each test the Duna folder of the library
 * gets the launcher icon copied in as cover.jpg. The tests check the fields shown for a book and
 * the area that a tapped author, series or tag hands back. They also check the web look-ups built
 * from a long-pressed author or from the title, the Xtrance page with login and search filled in,
 * opening or sharing a format file, and the screens for the whole comment and the full-screen
 * cover. Helpers open a book by id, read a list's rows, run SQL on the library database and fake a
 * long-press on a list row.
 */
public class DetailActivityTest extends KnihovnaTest {
    private File slozkaDuny;

    @Before
    public void pripravSoubory() throws IOException {
        // The detail finds the cover in the book's folder under the author, so the PNG is saved
        // there as cover.jpg.
        slozkaDuny = new File(cesta, "Frank Herbert/Duna (1)");
        slozkaDuny.mkdirs();
        Files.copy(Paths.get("src/main/res/drawable/ic_launcher.png"), new File(slozkaDuny, "cover.jpg").toPath());
    }

    private DetailActivity otevri(String kniha) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("hledane", kniha).putExtra("database_cesta", cesta);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static List<String> seznam(DetailActivity d, int listId) {
        // Every detail list binds its text into the auth_list view, so one helper reads them all.
        return radky(d.findViewById(listId), R.id.auth_list);
    }

    private void sql(String prikaz) {
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE, which the INSERT and DELETE statements need.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(cesta + "metadata.db", null, 0);
        db.execSQL(prikaz);
        db.close();
    }

    /** The context menu item itemId as a long-press on the list row at position picks it. */
    private static RoboMenuItem dlouhyStisk(int itemId, int position) {
        return new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // position is the row the activity treats as long-pressed when it picks the author
                // or format.
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
    }

    @Test
    public void detailShowsTheWholeBook() {
        DetailActivity d = otevri("1");

        assertEquals("Duna", text(d, R.id.detTit));
        assertNotNull(((BitmapDrawable) ((ImageView) d.findViewById(R.id.cover)).getDrawable()).getBitmap());
        assertEquals(asList("Frank Herbert"), seznam(d, R.id.auth_dt_list));
        assertEquals(asList("Duna (1)"), seznam(d, R.id.serie_det_list));
        assertEquals(asList("Baronet (2001)"), seznam(d, R.id.nakl_det_list));
        assertEquals(asList("sci-fi"), seznam(d, R.id.tag_det_list));
        // Formats come out in uppercase, one row each.
        assertEquals(asList("EPUB", "LRF"), seznam(d, R.id.format_det_list));
        assertEquals("Na pouštní planetě Arrakis se těží koření.", text(d, R.id.det_webv).trim());

        // With no data rows for book 4 the format list is empty, and opening the detail does not
        // fail.
        sql("DELETE FROM data WHERE book = 4");
        assertEquals(0, ((ListView) otevri("4").findViewById(R.id.format_det_list)).getAdapter().getCount());
    }

    @Test
    public void tappingAuthorSeriesOrTagHandsBackItsArea() {
        int[] seznamy = {R.id.auth_dt_list, R.id.serie_det_list, R.id.tag_det_list};
        // Each list hands back a different kind of value: the author's sort form, the series name
        // and the tag.
        String[] hledane = {"Herbert, Frank", "Duna", "sci-fi klasika"};
        for (int i = 0; i < seznamy.length; i++) {
            DetailActivity d = otevri("3");
            ((ListView) d.findViewById(seznamy[i])).performItemClick(null, 0, 0);

            assertTrue(d.isFinishing());
            assertEquals(RESULT_OK, shadowOf(d).getResultCode());
            assertEquals(hledane[i], shadowOf(d).getResultIntent().getStringExtra("hledany_autor"));
            // The area code follows the order of seznamy: 1 author, 2 series, 3 tag.
            assertEquals(i + 1, shadowOf(d).getResultIntent().getIntExtra("oblast_hledani", 0));
        }
    }

    /** Keeps every script that a WebView evaluates, not only the last one. */
    @Implements(WebView.class)
    public static class ZaznamSkriptu extends ShadowWebView {
        /**
         * Static, so it collects scripts across WebView instances; tests must clear it themselves.
         */
        static final List<String> skripty = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // super is not called, so the scripts are only recorded.
            skripty.add(script);
        }
    }

    @Test
    @Config(shadows = ZaznamSkriptu.class)
    public void webLookUpOfAuthorOrTitleAndXtranceFillsLoginAndSearch() {
        // Stores the Xtrance login that WebActivity fills into the page.
        RuntimeEnvironment.getApplication().getSharedPreferences("DKCPreferences", 0).edit()
                .putString("xt_jmeno", "karel").putString("xt_heslo", "tajne").commit();
        // A second author for book 1 puts Brian Herbert at row 1, after Frank Herbert.
        sql("INSERT INTO authors VALUES (4, 'Brian Herbert', 'Herbert, Brian')");
        sql("INSERT INTO books_authors_link VALUES (6, 1, 4)");
        DetailActivity d = otevri("1");

        d.onContextItemSelected(dlouhyStisk(R.id.googread, 1));
        // The author's display name goes into the query with spaces as "+", and the search field
        // is author.
        assertEquals("https://www.goodreads.com/search?utf8=\u2713&q=Brian+Herbert&search_type=books&search%5Bfield%5D=author",
                shadowOf(d).getNextStartedActivity().getStringExtra("adresa"));
        // Title look-ups need no list row, so a plain menu item is enough.
        d.onContextItemSelected(new RoboMenuItem(R.id.googread_tit));
        assertEquals("https://www.goodreads.com/search?utf8=\u2713&q=Duna&search_type=books&search%5Bfield%5D=title",
                shadowOf(d).getNextStartedActivity().getStringExtra("adresa"));
        d.onContextItemSelected(new RoboMenuItem(R.id.databazeknih_tit));
        assertEquals("http://www.databazeknih.cz/search?q=Duna&in=books",
                shadowOf(d).getNextStartedActivity().getStringExtra("adresa"));

        d.onContextItemSelected(dlouhyStisk(R.id.xtrance, 0));
        Intent xtrance = shadowOf(d).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), xtrance.getComponent().getClassName());
        WebActivity w = Robolectric.buildActivity(WebActivity.class, xtrance).setup().get();
        WebView web = w.findViewById(R.id.webv);
        // The Xtrance look-up first loads the search page; the author is filled in once a book
        // page finishes.
        assertEquals("http://xtrance.info/new/?mainpage=hld&subpage=pub", shadowOf(web).getLastLoadedUrl());

        // The history gives the back button something to go back to.
        shadowOf(web).pushEntryToHistory("http://xtrance.info/new/?mainpage=hld&subpage=pub");
        shadowOf(web).pushEntryToHistory("http://xtrance.info/new/?mainpage=kniha");
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://xtrance.info/new/?mainpage=kniha");
        String skripty = String.join("\n", ZaznamSkriptu.skripty);
        // The login comes from the stored preferences.
        assertTrue(skripty.contains("document.getElementsByName('login_name')[0].value =\"karel\";"));
        assertTrue(skripty.contains("document.getElementsByName('login_password')[0].value =\"tajne\";"));
        assertTrue(skripty.contains("document.getElementsByName('all_txt')[0].value =\"Frank Herbert\";"));
        // Another site gets no login.
        ZaznamSkriptu.skripty.clear();
        // The login is filled only on the Xtrance site.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://jinde.cz/login");
        assertFalse(String.join("\n", ZaznamSkriptu.skripty).contains("tajne"));

        assertEquals(View.VISIBLE, w.findViewById(R.id.fab).getVisibility());
        w.findViewById(R.id.fab).performClick();
        // The floating button goes back one page in the WebView.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    private void instalujCtecku() {
        // Fakes an installed Moon+ Reader with a launcher entry, so that the reader intent can
        // resolve.
        ComponentName ctecka = new ComponentName("com.flyersoft.moonreader", "com.flyersoft.moonreader.Ctecka");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(ctecka);
        IntentFilter spousteni = new IntentFilter(Intent.ACTION_MAIN);
        spousteni.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(ctecka, spousteni);
    }

    @Test
    public void tappedFormatOpensInTheReaderAndLongPressSharesIt() throws IOException {
        File epub = new File(slozkaDuny, "Duna - Frank Herbert.epub");
        epub.createNewFile();
        File lrf = new File(slozkaDuny, "Duna - Frank Herbert.lrf");
        lrf.createNewFile();
        instalujCtecku();
        DetailActivity d = otevri("1");

        ((ListView) d.findViewById(R.id.format_det_list)).performItemClick(null, 0, 0);
        Intent cteni = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, cteni.getAction());
        assertEquals("com.flyersoft.moonreader", cteni.getComponent().getPackageName());
        // Row 0 is EPUB, which opens the epub file next to the cover, by its file Uri.
        assertEquals(Uri.fromFile(epub), cteni.getData());

        d.onContextItemSelected(dlouhyStisk(R.id.sdilet, 1));
        Intent sdileni = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sdileni.getAction());
        // The share intent carries the lrf file of row 1 as EXTRA_STREAM.
        assertEquals(Uri.fromFile(lrf), sdileni.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void formatWithoutReaderOpensItsStorePageAndUnsupportedFormatToasts() throws IOException {
        new File(slozkaDuny, "Duna - Frank Herbert.epub").createNewFile();
        new File(slozkaDuny, "Duna - Frank Herbert.lrf").createNewFile();
        DetailActivity d = otevri("1");
        ListView formaty = d.findViewById(R.id.format_det_list);

        formaty.performItemClick(null, 0, 0);
        // With no reader installed, the EPUB row opens the reader's store page instead.
        assertEquals("market://details?id=com.flyersoft.moonreader", shadowOf(d).getNextStartedActivity().getDataString());

        formaty.performItemClick(null, 1, 0);
        // The LRF row only toasts that it is not supported.
        assertEquals(d.getString(R.string.nepodporovano), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedCommentShowsWholeAndTappedCoverShowsFullscreenUntilTapped() {
        DetailActivity d = otevri("1");

        d.findViewById(R.id.det_webv).performClick();
        KomentarActivity k = Robolectric.buildActivity(KomentarActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        // The full-comment screen shows the same text as the detail.
        assertEquals(text(d, R.id.det_webv), text(k, R.id.komentar_velky));

        d.findViewById(R.id.cover).performClick();
        ImageFullscreen f = Robolectric.buildActivity(ImageFullscreen.class, shadowOf(d).getNextStartedActivity()).setup().get();
        assertNotNull(((BitmapDrawable) ((ImageView) f.findViewById(R.id.fullscreeniv)).getDrawable()).getBitmap());
        // Tapping the full-screen cover closes it.
        f.findViewById(R.id.fullscreeniv).performClick();
        assertTrue(f.isFinishing());
    }
}
