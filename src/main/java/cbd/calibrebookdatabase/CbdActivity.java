/*
 * Main screen that lists books from a metadata.db database. It lets the user search, sort, switch
 * the search field between author and title, and pick the database from a local file or a Dropbox
 * download. Every list refresh goes through nactilist, which builds a Dotaz for the current
 * database_cesta, picks a query by oblast_hledani, nazev_autor and razeni, and hands the cursor to
 * CursorAdapter_a_list; info then rewrites the count and mode line in the toolbar. Choices persist
 * in the nastaveni preferences (ul_cesta, mi, n_a) and are read back in onCreate and the menu
 * callbacks. Results from the scanner, file picker, Dropbox list and DetailActivity arrive in
 * onActivityResult by request code, and a detail result switches the list into a restricted mode
 * where typed text refines pod_filtr.
 */
package cbd.calibrebookdatabase;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

import java.io.File;

public class CbdActivity extends AppCompatActivity {


    /**
     * Sort code passed to Dotaz. The stored preference mi uses 1, 2, 3 for time, title, author,
     * and onCreate maps these to 1, 4, 3 here.
     */
    public int razeni = 1; //1 čas, 3 autor, 4 název
    public String filtr = "";
    public String pod_filtr = "";
    /**
     * Cursor currently shown, shared by nactilist and info.
     */
    public Cursor c; //akt.cursor
    public ListView lv;
    public String contents = "";
    /**
     * Chooses between getData (1) and getData_meno (2) for the plain book list and is passed on to
     * the detail-restricted queries; persisted as preference n_a.
     */
    public int nazev_autor = 1;  //1 je autor, 2 je název
    public SharedPreferences prefs;
    /**
     * Set from DetailActivity's result: values 1 to 3 route nactilist to the detail-restricted
     * queries, and 0 routes it to the plain list.
     */
    public int oblast_hledani = 0;  // 0 je knihy, 1 je autor, 2 je serie, 3 je štíek
    public String info_razeni = "";
    public String info_hledani = "";
    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";    //dropbox
    private static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET"; //dropbox

    DropboxAPI<AndroidAuthSession> mDBApi;                     //dropbox

    /**
     * When true, typed search text goes into pod_filtr so it narrows the detail-restricted result
     * instead of replacing filtr; nactilist sets it for oblast_hledani 1 to 3, and Back or closing
     * the search clears it.
     */
    public boolean navrat = false;
    /**
     * Set after a detail result and cleared by vymazhledani or by the sort, import, Dropbox or
     * scan menu actions; while true, the series area uses its first-load query and info takes the
     * sort label from oblast_hledani.
     */
    public boolean prvni_navrat = false;
    /**
     * Largest row count seen since the database was last chosen, shown as the total in the status
     * line; e.g. a full list of 340 followed by a search returning 12 shows 12/340.
     */
    public int celkovy_poc_knih = 0;
    /**
     * Directory holding metadata.db, normally with a trailing separator; while empty, Dotaz keeps
     * its own DB_PATH.
     */
    public String database_cesta = "";

    private String DROPBOX_TOKEN = null;//dropbox

    /**
     * Back never reaches super, so it never closes the activity. It drops all filters and reloads
     * the full book list, or only shows the missing-database dialog when there is no database.
     */
    @Override
    public void onBackPressed() {
        if (databaseexist()) {
            navrat = false;
            filtr = "";
            pod_filtr = "";
            oblast_hledani = 0;
            nactilist("", "");
            SearchView hledej_vstup = (SearchView) findViewById(R.id.hledej);
            hledej_vstup.setQuery("", false);
        }
    }

    /**
     * Dispatches by request code: 55 barcode scan, 123 file picker, 425 Dropbox list, 321
     * DetailActivity; any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) { //zde budu rozpoznavat výsledky z jednotlivých aktivit
            case 55:  //scan vzbícovi
                if (resultCode == RESULT_OK) {
                    contents = data.getStringExtra("SCAN_RESULT");

                    // vyhledávací případ
                    Dotaz nacti2 = new Dotaz(this);
                    // An empty path keeps Dotaz's default DB_PATH; nactilist repeats the same
                    // check.
                    if (database_cesta != ""){nacti2.DB_PATH=database_cesta;}

                    // Walks every ISBN row in order and opens the first book whose value matches,
                    // so duplicates resolve to the earliest row.
                    Cursor c = nacti2.isbn("");
                    c.moveToFirst();

                    while (!c.isAfterLast()) {
                        // Drops the first three characters and the last one of the scanned code
                        // before matching; e.g. 9788012345678 gives 801234567, which matches a
                        // stored 80-1234-567-X once its hyphens are removed.
                        String hledani = contents.substring(3, contents.length() - 1);
                        String pole1 = c.getString(c.getColumnIndexOrThrow("val"));
                        if (pole1.replaceAll("-", "").contains(hledani)) {
                            String pole2 = c.getString(c.getColumnIndexOrThrow("book"));
                            Intent in = new Intent(CbdActivity.this, DetailActivity.class);
                            in.putExtra("hledane", pole2);
                            in.putExtra("database_cesta", database_cesta);
                            startActivity(in);
                            c.close();
                             // Returning here skips the not-found dialog below.
                             return;
                        }
                        c.moveToNext();
                    }
                    c.close();
                    //kniha nenalezena - nabídne se hledání na webu dk

                    AlertDialog.Builder dialog = new AlertDialog.Builder(CbdActivity.this, R.style.AlertDialogTheme);
                    // Locks the current orientation while the dialog is up so a rotation cannot
                    // recreate the activity underneath it; each button sets it back to
                    // UNSPECIFIED.
                    int orientation = this.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    else {
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    // Not cancelable, so the orientation lock is always released through one of
                    // the two buttons.
                    dialog.setTitle(R.string.Chyba)
                            .setIcon(R.drawable.ic_launcher)
                            .setMessage(R.string.Chyba_scan)
                            .setCancelable(false)
                            .setPositiveButton(R.string.storno,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            CbdActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                                        }
                                    })
                            .setNeutralButton(R.string.chyba_hledat_dk, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CbdActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                                    Intent web = new Intent(getBaseContext(), WebActivity.class);
                                    // The untrimmed scanned code, not hledani, is sent as the web
                                    // search term.
                                    String adresa = "http://www.databazeknih.cz/search?q=" + CbdActivity.this.contents + "&stranka=search";
                                    web.putExtra("adresa", adresa);
                                    startActivity(web);

                                }
                            })
                            .show();
                } else if (resultCode == RESULT_CANCELED) {
                    // Handle cancel

                    AlertDialog.Builder dialog = new AlertDialog.Builder(CbdActivity.this, R.style.AlertDialogTheme);
                    // Same orientation lock as the not-found dialog, here for a cancelled scan.
                    int orientation = this.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    else {
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    dialog.setTitle(R.string.Chyba)
                            .setIcon(R.drawable.ic_launcher)
                            .setMessage(R.string.chyba_scan_2)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            CbdActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                                        }
                                    })
                            .show();


                }
                break;
            case 123:
                //metadata.db v cestě
                if (resultCode == RESULT_OK) {
                    String pathtoDB = data.getStringExtra("fileName");
                    // odříznutí "metadata.db" z konce cesty
                    database_cesta = pathtoDB.substring(0, pathtoDB.length() - 11);
                    // Persisting ul_cesta lets onCreate reopen the same database on the next
                    // start.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("ul_cesta", database_cesta);
                    editor.apply();

                    // Resetting the total lets the next nactilist record the new database's count.
                    celkovy_poc_knih = 0;

                    TextView nadpis1 = (TextView) findViewById(R.id.action_bar_title1);
                    nadpis1.setText(database_cesta);

                    Toast.makeText(this, getString(R.string.zprava_soubor_ok) + " " + pathtoDB, Toast.LENGTH_SHORT).show();
                    // Reloads with the current filters against the new database.
                    nactilist(filtr, pod_filtr);
                } else {
                    Toast.makeText(this, getString(R.string.zprava_soubor_neok), Toast.LENGTH_SHORT).show();
                }
                break;
            case 425:
                //databáze z dropboxu
                if (resultCode == RESULT_OK) {
                    // Checks for metadata.db in this app's files directory on the second storage
                    // volume returned; the database path switches there only if that volume and
                    // file exist.
                    File[] svazky = ContextCompat.getExternalFilesDirs(this, null);
                    File path1 = svazky.length > 1 ? svazky[1] : null;
                    String pathSD = String.valueOf(path1);

                    String testfilepath = pathSD + "/" + "metadata.db";
                    File file = new File(testfilepath);
                    if (path1 != null && file.exists()) {
                        database_cesta = pathSD + "/";
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("ul_cesta", database_cesta);
                        editor.apply();
                        editor.commit();

                        celkovy_poc_knih = 0;

                        TextView nadpis1 = (TextView) findViewById(R.id.action_bar_title1);
                        nadpis1.setText(database_cesta);

                        Toast.makeText(this, getString(R.string.zprava_soubor_ok) + " " + testfilepath, Toast.LENGTH_SHORT).show();
                        nactilist(filtr, pod_filtr);
                    } else{
                        Toast.makeText(this, getString(R.string.zprava_soubor_neok), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, getString(R.string.zprava_soubor_neok), Toast.LENGTH_SHORT).show();
                }
                break;
            // Detail result: hledany_autor becomes the main filter, and oblast_hledani selects
            // which detail-restricted query nactilist runs.
            case 321: //výsledek z detailu
                if (resultCode == RESULT_OK) {
                    filtr = data.getStringExtra("hledany_autor");
                    oblast_hledani = data.getIntExtra("oblast_hledani", 0);

                    // navrat is set before the search box is cleared. prvni_navrat is set after
                    // vymazhledani because that method resets it to false.
                    navrat = true;
                    vymazhledani();
                    prvni_navrat = true;
                    nactilist(filtr, pod_filtr);
                }
                break;
        }

    }

    /**
     * Order matters here: permissions are requested before the layout is set, prefs must be loaded
     * before the title and list use database_cesta, and lv must be found before the initial
     * nactilist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        testopr();

        setContentView(R.layout.activity_cbd);

        // Without mounted external storage the user may exit or continue; continuing simply
        // proceeds with setup.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new AlertDialog.Builder(this, R.style.AlertDialogTheme).setTitle(R.string.Chyba)
                    .setIcon(R.drawable.ic_launcher)
                    .setMessage(R.string.test_karty)
                    .setNegativeButton(R.string.konec,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish(); // makes user exit program
                                }
                            })
                    .setPositiveButton(R.string.pokracuj, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

        }


        // A missing ul_cesta keeps the empty default path.
        prefs = getApplicationContext().getSharedPreferences("nastaveni", Context.MODE_PRIVATE);
        database_cesta = prefs.getString("ul_cesta", database_cesta);      //Cesta k databázi
        nazev_autor = prefs.getInt("n_a", 1);
        // Maps the stored sort choice to a razeni code; any other stored value leaves razeni at
        // its default of 1.
        Integer check = prefs.getInt("mi", 1);
        if (check == 1) {
            razeni = 1;
        }
        if (check == 2) {
            razeni = 4;
        }
        if (check == 3) {
            razeni = 3;
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Replaces the default title with the titlebar layout, whose three text views show the app
        // name, the database path and the status line.
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.titlebar);


        TextView nadpis = (TextView) findViewById(R.id.action_bar_title);
        nadpis.setText(getString(R.string.app_name));
        TextView nadpis1 = (TextView) findViewById(R.id.action_bar_title1);
        nadpis1.setText(database_cesta);


        // Init search icon
        SearchView hledej_vstup = (SearchView) findViewById(R.id.hledej);
        // Closing the search box resets to the full list like Back; returning true overrides the
        // SearchView's own close handling.
        hledej_vstup.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                if (databaseexist()) {
                    navrat = false;
                    filtr = "";
                    pod_filtr = "";
                    oblast_hledani = 0;
                    nactilist("", "");
                }
                return true;
            }
        });
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        hledej_vstup.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));

        // Each keystroke reloads the list. While navrat is set, the text refines pod_filtr;
        // otherwise it replaces filtr.
        hledej_vstup.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (databaseexist()) {
                    if (navrat == true) {
                        pod_filtr = newText;
                    } else {
                        filtr = newText;
                    }

                    nactilist(filtr, pod_filtr);
                }
                return true;
            }


            @Override
            public boolean onQueryTextSubmit(String query) {
                if (databaseexist()) {
                    // Submit stores the query as typing does, in pod_filtr while navrat is set.
                    if (navrat) pod_filtr = query; else filtr = query;
                    nactilist(filtr, pod_filtr);
                }
                return true;
            }
        });

        //zobrazit defaultní soupis knih
        lv = (ListView) findViewById(R.id.hlavni);

        // Column 0 of the clicked row is sent to DetailActivity as the book key, and the result
        // comes back under code 321.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
                String pole = cursor.getString(0);

                Intent in = new Intent(CbdActivity.this, DetailActivity.class);
                in.putExtra("hledane", pole);
                in.putExtra("database_cesta", database_cesta);
                in.putExtra("nazev_autor", nazev_autor);
                CbdActivity.this.startActivityForResult(in, 321);

            }
        });

        // With no database at start, databaseexist shows its dialog and the list stays empty until
        // a file is chosen.
        if (databaseexist()) {
            nactilist(filtr, pod_filtr);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cbd, menu);

        //uložit se sem  musí
        Integer check = prefs.getInt("mi", 1);
        // Check marks follow the stored mi and n_a values; values outside their ranges leave the
        // marks from the menu resource.
        if (check == 1) {
            menu.findItem(R.id.radit_cas).setChecked(true);
            menu.findItem(R.id.radit_nazev).setChecked(false);
            menu.findItem(R.id.radit_autor).setChecked(false);
        }
        if (check == 2) {
            menu.findItem(R.id.radit_cas).setChecked(false);
            menu.findItem(R.id.radit_nazev).setChecked(true);
            menu.findItem(R.id.radit_autor).setChecked(false);
        }
        if (check == 3) {
            menu.findItem(R.id.radit_cas).setChecked(false);
            menu.findItem(R.id.radit_nazev).setChecked(false);
            menu.findItem(R.id.radit_autor).setChecked(true);
        }

        Integer check1 = prefs.getInt("n_a", 1);
        if (check1 == 1) {
            menu.findItem(R.id.hledat_autor).setChecked(true);
            menu.findItem(R.id.hledat_nazev).setChecked(false);
        }
        if (check1 == 2) {
            menu.findItem(R.id.hledat_autor).setChecked(false);
            menu.findItem(R.id.hledat_nazev).setChecked(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        SharedPreferences.Editor editor = prefs.edit();
        // Sort items update razeni and reload at once, but the info call inside nactilist still
        // reads the old mi, so the edits are applied below and info runs again.
        if (id == R.id.radit_cas) {
            razeni = 1;
            // reload content of list with new sort order
            nactilist(filtr, pod_filtr);
            editor.putInt("mi", 1);
            prvni_navrat = false;
        }
        if (id == R.id.radit_nazev) {
            razeni = 4;
            // reload content of list with new sort order
            nactilist(filtr, pod_filtr);
            editor.putInt("mi", 2);
            prvni_navrat = false;
        }
        if (id == R.id.radit_autor) {
            razeni = 3;
            // reload content of list with new sort order
            nactilist(filtr, pod_filtr);
            editor.putInt("mi", 3);
            prvni_navrat = false;
        }

        // Switches the plain-list query between author and title, then reloads.
        if (id == R.id.hledat_autor) {
            nazev_autor = 1;
            // reload content of list with new search field
            nactilist(filtr, pod_filtr);
            editor.putInt("n_a", 1);

        }
        if (id == R.id.hledat_nazev) {
            nazev_autor = 2;
            // reload content of list with new search field
            nactilist(filtr, pod_filtr);
            editor.putInt("n_a", 2);
        }
        editor.apply();
        editor.commit();

        // Runs after apply so the status line reads the newly stored mi and n_a.
        info();

        // The file picker returns its choice under code 123, handled in onActivityResult.
        if (id == R.id.action_import) {
            Intent open = new Intent(this, OpenFileActivity.class);
            startActivityForResult(open, 123);
            prvni_navrat = false;

        }

        if (id == R.id.action_dropbox) {
            /* dropbox soubor*/
            Intent in = new Intent(getApplicationContext(), DropListActivity.class);
            startActivityForResult(in, 425);

            prvni_navrat = false;
        }
        if (id == R.id.mam_knihu) {
            /*nadefinuji volání čtečky*/
            try {
                // If no app handles the SCAN action, startActivityForResult throws
                // ActivityNotFoundException, and the catch opens the store page for the scanner
                // app.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
                startActivityForResult(intent, 55);
                prvni_navrat = false;
            } catch (Exception e) {
                // čtečka není nainstalovaná - otevře se obchod
                Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
            }

        }

        if (id == R.id.action_settings) {
            Intent set = new Intent(getBaseContext(), SettingsActivity.class);
            startActivity(set);
        }

        editor.apply();
        editor.commit();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Repeats the check-mark sync before each showing so the marks follow selections made since
     * the menu was created.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Integer check = prefs.getInt("mi", 1);
        if (check == 1) {
            menu.findItem(R.id.radit_cas).setChecked(true);
            menu.findItem(R.id.radit_nazev).setChecked(false);
            menu.findItem(R.id.radit_autor).setChecked(false);
        }
        if (check == 2) {
            menu.findItem(R.id.radit_cas).setChecked(false);
            menu.findItem(R.id.radit_nazev).setChecked(true);
            menu.findItem(R.id.radit_autor).setChecked(false);
        }
        if (check == 3) {
            menu.findItem(R.id.radit_cas).setChecked(false);
            menu.findItem(R.id.radit_nazev).setChecked(false);
            menu.findItem(R.id.radit_autor).setChecked(true);
        }

        Integer check1 = prefs.getInt("n_a", 1);
        if (check1 == 1) {
            menu.findItem(R.id.hledat_autor).setChecked(true);
            menu.findItem(R.id.hledat_nazev).setChecked(false);
        }
        if (check1 == 2) {
            menu.findItem(R.id.hledat_autor).setChecked(false);
            menu.findItem(R.id.hledat_nazev).setChecked(true);
        }

        return true;
    }

    //Metoda na načítání dat pro zobrazení
    private void nactilist(String filtr, String pod_filtr) {

        // Rebuilds the list from scratch: a new Dotaz on every call, one query picked by
        // oblast_hledani, then the adapter is swapped and the replaced cursor closed. The
        // parameters shadow the fields, so callers pass the filters explicitly. An oblast_hledani
        // outside 0 to 3 leaves c unchanged and shows the previous cursor again.
        Cursor predchozi = c;
        Dotaz nacti1 = new Dotaz(this);
        if (database_cesta != ""){nacti1.DB_PATH=database_cesta;}

        switch (oblast_hledani) {
            case 0:
                if (nazev_autor == 1) {
                    c = nacti1.getData(razeni, filtr);
                } else {
                    c = nacti1.getData_meno(razeni, filtr);
                }
                break;
            // Detail-restricted modes set navrat so that later typing refines pod_filtr within
            // that result.
            case 1:
                c = nacti1.zpet_detail_autor(razeni, filtr, pod_filtr, nazev_autor);
                navrat = true;
                break;
            case 2:

                // The series area uses its first-load query while prvni_navrat is true, which
                // lasts from a detail result until a clearing menu action.
                if (prvni_navrat) {
                    c = nacti1.zpet_detail_serie_prvni(razeni, filtr, pod_filtr, nazev_autor);

                } else {
                    c = nacti1.zpet_detail_serie(razeni, filtr, pod_filtr, nazev_autor);
                }
                navrat = true;
                break;
            case 3:
                c = nacti1.zpet_detail_stitek(razeni, filtr, pod_filtr, nazev_autor);
                navrat = true;
                break;
        }

        // A null cursor leaves the old adapter in place and shows the database error.
        if (c == null) {
            /*zobrazení chyby*/
            new AlertDialog.Builder(this, R.style.AlertDialogTheme).setTitle(R.string.Chyba)
                    .setIcon(R.drawable.ic_launcher)
                    .setMessage(R.string.Chyba_database)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } else {
            c.moveToFirst();

            // Keeps the largest count seen, so the unfiltered list usually sets the total that
            // info shows.
            if (c.getCount() > celkovy_poc_knih) {
                celkovy_poc_knih = c.getCount();
            }
            // info must run after c is assigned, since it reads c's count.
            info();

            lv.setAdapter(null);
            CursorAdapter_a_list adapter = new CursorAdapter_a_list(this, c);
            lv.setAdapter(adapter);
            if (predchozi != null && predchozi != c) predchozi.close();
        }

    }

    /**
     * Requests storage write permission under request code 3 when it is not granted, using the
     * same request whether or not a rationale is due; when already granted it only shows a toast.
     * The request is asynchronous, so onCreate carries on at once.
     */
    private void testopr() {

        //test oprávnění
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
        } else {
            Toast.makeText(this, "Přístup je povolen.", Toast.LENGTH_SHORT).show();
        }

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

        }


    }

    /**
     * Tests for metadata.db under database_cesta and shows a dialog every time it returns false,
     * so callers such as the query listener raise one per keystroke while no database is found.
     */
    private boolean databaseexist() {
        File databaze = new File(database_cesta + "/metadata.db");
        if (databaze.exists()) {
            return true;
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            String titl = getResources().getString(R.string.dialog_testtdat_titl);
            String txt = getResources().getString(R.string.dialog_testtdat_text);
            alertDialog.setTitle(titl);
            alertDialog.setMessage(txt);
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
        return false;
    }

    /**
     * Empties and collapses the search box and clears prvni_navrat; a caller that needs
     * prvni_navrat set must set it afterwards, as the detail result does.
     */
    private void vymazhledani() {
        //metoda na vymazání hledání
        SearchView sv = (SearchView) this.findViewById(R.id.hledej);

        sv.setQuery("", false);
        sv.clearFocus();
        prvni_navrat = false;
        sv.onActionViewCollapsed();
    }

    /**
     * Rebuilds the status line as shown/total followed by the sort and search labels; e.g. 12 rows
     * out of 340 gives 12/340 then the labels. Normally the labels come from mi and n_a. After a
     * detail result the sort label comes from oblast_hledani instead (1 title, 2 series, 3 keeps
     * the previous label), and the search label is left as it was.
     */
    public void info() {

        if (!prvni_navrat) {
            Integer check = prefs.getInt("mi", 1);
            if (check == 1)
                info_razeni = this.getResources().getString(R.string.info_cas);
            if (check == 2)
                info_razeni = this.getResources().getString(R.string.info_nazev);
            if (check == 3)
                info_razeni = this.getResources().getString(R.string.info_autor);
            Integer check1 = prefs.getInt("n_a", 1);
            if (check1 == 1)
                info_hledani = this.getResources().getString(R.string.info_autor);
            if (check1 == 2)
                info_hledani = this.getResources().getString(R.string.info_nazev);

        } else {
            switch (oblast_hledani) {
                case 1:
                    info_razeni = this.getResources().getString(R.string.info_nazev);
                    break;
                case 2:
                    info_razeni = this.getResources().getString(R.string.info_serie);
                    break;
            }
        }

        String info_all = " " + this.getResources().getString(R.string.info_rad) + info_razeni + "/" + this.getResources().getString(R.string.info_hledej) + info_hledani;

        // Before any successful load c is null, and the shown count is 0.
        if (c != null) {
            String pocet = String.valueOf(c.getCount());

            TextView nadpis1 = (TextView) findViewById(R.id.action_bar_title2);
            nadpis1.setText(pocet + "/" + String.valueOf(celkovy_poc_knih) + info_all);
        } else {
            TextView nadpis1 = (TextView) findViewById(R.id.action_bar_title2);
            nadpis1.setText("0/" + String.valueOf(celkovy_poc_knih) + info_all);

        }

    }


}
