/*
 * Shows one book from a library database: its title, cover, authors, series, publisher, tags, file
 * formats and comment text. onCreate looks the book up by the identifier in the launching intent,
 * then uses the book row's _id to query each related list, keeping those cursors in fields until
 * onDestroy closes them. Tapping an author, series or tag returns that value with a search-area
 * code through setResult and finishes the screen. Tapping a format opens the file in a reader app.
 * Long-pressing the title, an author or a format opens a context menu that starts web searches in
 * WebActivity or shares the file.
 */
package cbd.calibrebookdatabase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Objects;

//vypise detail knihy - autor, popis, nazev
public class DetailActivity extends AppCompatActivity
    {
        /**
         * Authors of the book, read by position both by the list's click listener and by the
         * author context-menu cases.
         */
        private Cursor autor = null;
        /**
         * Formats of the book; the first row also supplies name and path, and rows are read by
         * position when tapped or long-pressed.
         */
        private Cursor format = null;

        private Cursor stitek = null;

        /**
         * Book folder relative to the library root, read from the book row and used to build the
         * cover path.
         */
        private String cesta="";
        /**
         * Full path of the format file most recently tapped or shared; rebuilt on each use.
         */
        private String cestaksouboru="";
        /**
         * Library root from the intent; when not empty it replaces the Dotaz default database path
         * and prefixes every file path.
         */
        private String database_cesta = "";

        private Cursor serie = null;
        private Cursor nakladatel = null;
        private String dat_vydani="";
        /**
         * name and path stay null when the book has no format rows.
         */
        private String name;
        private String path;

        //vytvoreni contetextoveho menu dle id
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            // Each registered view gets its own menu resource: author searches for the author
            // list, title searches for the title, and sharing for the format list.
            if (v.getId() == R.id.auth_dt_list) {
                super.onCreateContextMenu(menu, v, menuInfo);
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.menu_det_list, menu);
            }

            if (v.getId() == R.id.detTit) {
                super.onCreateContextMenu(menu, v, menuInfo);
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.menu_det_list_titl, menu);
            }

            if (v.getId() == R.id.format_det_list) {
                super.onCreateContextMenu(menu, v, menuInfo);
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.menu_det_list_format, menu);
            }
        }

        //reakce na vybrani polozky menu
        public boolean onContextItemSelected (MenuItem item)
        {
            String url,text1;
            boolean vr=false;
            // The title cases search for the title text currently shown, not a cursor value.
            TextView t = (TextView) findViewById(R.id.detTit);
            // The long-pressed row of a list; none for the title.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            // One WebActivity intent serves every search case; each case sets at least the
            // "adresa" URL extra before starting it.
            Intent web = new Intent(getBaseContext(), WebActivity.class);
            switch (item.getItemId())
            {
                case R.id.databazeknih:
                    // The whole name is URL-encoded, spaces as %20. It comes from the
                    // long-pressed row of the autor cursor.
                    autor.moveToPosition(info.position);
                    text1 = Uri.encode(autor.getString (autor.getColumnIndexOrThrow ("name")));
                    url = "http://www.databazeknih.cz/search?q="+text1+"&in=authors";
                    web.putExtra("adresa",url);
                    startActivity(web);
                    vr= true; break;

            case R.id.databazeknih_tit:
                // Title search on the same site as the author search, with the URL-encoded title
                // and in=books instead of in=authors.
                text1 = Uri.encode(t.getText().toString());
                url = "http://www.databazeknih.cz/search?q="+text1+"&in=books";
                web.putExtra("adresa",url);
                startActivity(web);
                vr= true; break;

            case R.id.googread:
                // Goodreads takes "+" for spaces; the rest is URL-encoded.
                autor.moveToPosition(info.position);
                // For example "Jan Novak" is encoded to "Jan%20Novak" and then becomes
                // "Jan+Novak".
                text1 = Uri.encode(autor.getString (autor.getColumnIndexOrThrow ("name"))).replace("%20","+");
                url = "https://www.goodreads.com/search?utf8=\u2713&q="+text1+"&search_type=books&search%5Bfield%5D=author";
                web.putExtra("adresa",url);
                startActivity(web);
                vr= true; break;

            case R.id.googread_tit:
                text1 = Uri.encode(t.getText().toString()).replace("%20","+");
                url = "https://www.goodreads.com/search?utf8=\u2713&q="+text1+"&search_type=books&search%5Bfield%5D=title";
                web.putExtra("adresa",url);
                startActivity(web);
                vr= true; break;

            // This site gets no query in its URL; the raw, unencoded author name goes in the
            // "hledane" extra, with the login name and password saved in preferences.
            case R.id.xtrance:
                autor.moveToPosition(info.position);
                text1 = autor.getString (autor.getColumnIndexOrThrow ("name"));
                url = "http://xtrance.info/new/?mainpage=hld&subpage=pub";

                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("DKCPreferences", Context.MODE_PRIVATE);
                // Both values default to empty strings when nothing has been saved.
                String xt_jmeno= sharedPref.getString("xt_jmeno","");
                String xt_heslo= sharedPref.getString("xt_heslo","");

                web.putExtra("jmeno",xt_jmeno);
                web.putExtra("heslo",xt_heslo);
                web.putExtra("hledane",text1);
                web.putExtra("adresa",url);
                startActivity(web);
                vr= true; break;

            case R.id.xtrance_tit:
                text1 = t.getText().toString();
                url = "http://xtrance.info/new/?mainpage=hld&top=1";
                // sharedPref is declared in the previous case and is in scope here, but since that
                // case did not run it must be assigned again.
                sharedPref = getApplicationContext().getSharedPreferences("DKCPreferences", Context.MODE_PRIVATE);
                web.putExtra("jmeno",sharedPref.getString("xt_jmeno",""));
                web.putExtra("heslo",sharedPref.getString("xt_heslo",""));
                web.putExtra("hledane",text1);
                web.putExtra("adresa",url);
                startActivity(web);
                vr= true; break;

            case R.id.sdilet:
                // info.position is the long-pressed row of the format list, which is the only list
                // with this menu.
                format.moveToPosition(info.position);
                text1 = format.getString (format.getColumnIndexOrThrow ("format")).toLowerCase();
                // The file is looked up as database_cesta + path + "/" + name + "." + lower-case
                // format. It reuses name and path from the first format row, and the extension
                // comes from the long-pressed row.
                cestaksouboru = database_cesta + path + "/" + name + "." + text1;
                File f=new File(cestaksouboru);
                if (f.exists())
                {
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(f);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The MIME type follows the format's extension, or is generic binary when
                    // unknown. If the file does not exist, nothing is sent, yet the item still
                    // counts as handled.
                    String typ = MimeTypeMap.getSingleton().getMimeTypeFromExtension(text1);
                    intent.setType(typ != null ? typ : "application/octet-stream");
                    startActivity(intent);
                }
                vr= true; break;
        }

            // Items no case handled go to the superclass.
            return vr || super.onContextItemSelected(item);
        }

        //vytvoreni aktivity
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_detail);

            //ziska extras z intentu
            Bundle bundle = getIntent().getExtras();
            // Identifier of the book to show, passed to the book query.
            String hl = bundle.getString("hledane");
            database_cesta = bundle.getString("database_cesta");

            //otevri db calibre
            Dotaz nacti1 = new Dotaz(this);
            // Only a non-empty root overrides DB_PATH, so an empty extra keeps the default
            // database location.
            if (!Objects.equals(database_cesta, ""))
                nacti1.DB_PATH=database_cesta;

            // nacti1 serves the book query alone; nacti2 serves every later list query.
            Dotaz nacti2 = new Dotaz(this);
            if (!Objects.equals(database_cesta, ""))
                nacti2.DB_PATH=database_cesta;

            //ziska a vypise nazev knihy s identifikatorem hl
            Cursor c = nacti1.detail_kniha (hl);
            if (c != null) {
                // Only the first row of the book cursor is read.
                c.moveToFirst();

                TextView tit = (TextView) findViewById(R.id.detTit);
                registerForContextMenu(tit);
                tit.setText(c.getString(c.getColumnIndexOrThrow("title")));
                cesta = c.getString(c.getColumnIndexOrThrow("path"));
                dat_vydani = c.getString(c.getColumnIndexOrThrow ("pubdate"));
                // For example root "/lib" and folder "Author/Book (1)" give "/lib/Author/Book
                // (1)/cover.jpg"; the final copy lets the click listener use it after the cursor
                // is closed.
                final String cesta1 = database_cesta+"/"+cesta + "/cover.jpg";

                File f=new File(cesta1);
                // The image and its fullscreen click are set only when the cover exists as a
                // regular file; otherwise the view stays as the layout defines it.
                if ((f.exists())&&(!f.isDirectory())) {
                    ImageView cover = (ImageView) findViewById(R.id.cover);
                    cover.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
                    // setlistener pro obrazek
                    cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intnt = new Intent(getBaseContext(), ImageFullscreen.class);
                            intnt.putExtra("cesta", cesta1);
                            startActivity(intnt);
                        }
                    });
                }
            }

            //ziska a vypise autory knihy
            hl = c != null ? c.getString(c.getColumnIndexOrThrow("_id")) : hl;
            if (c != null) c.close();
                //vypise autory
                autor = nacti2.autori(hl);
            if (autor!=null) {
                final ListView lvItems = (ListView) findViewById(R.id.auth_dt_list);
                // Registered so a long press on an author opens the author search menu.
                registerForContextMenu(lvItems);
                lvItems.setAdapter(null);
                final CursorAdapter_b_autor adapter = new CursorAdapter_b_autor(this, autor);
                lvItems.setAdapter(adapter);
                //reakce na stisk v listu - otevreni podrobnosti
                lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        autor.moveToPosition(position);
                        // The author's sort form, not the display name, is handed back as the
                        // search text.
                        String text = autor.getString(autor.getColumnIndexOrThrow ("sort"));
                        Intent intent = new Intent();
                        intent.putExtra("hledany_autor", text);
                        // oblast_hledani tells the receiver what was chosen: 1 for author, 2 for
                        // series, 3 for tag. The result only reaches a caller that started this
                        // screen for a result.
                        intent.putExtra("nazev_autor", 1);
                        intent.putExtra("oblast_hledani", 1);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }

            //ziska a vypise serii knihy
            serie = nacti2.serie (hl);
            if (serie!=null) {
                final ListView lvItems = (ListView) findViewById(R.id.serie_det_list);
                lvItems.setAdapter(null);
                final CursorAdapter_c_jmeno_serie adapter = new CursorAdapter_c_jmeno_serie(this, serie);
                lvItems.setAdapter(adapter);
                //reakce na stisk v listu - otevreni podrobnosti
                lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        serie.moveToPosition(position);
                        // A series is returned by its name, with search area 2.
                        String text = serie.getString(serie.getColumnIndexOrThrow("name"));
                        Intent intent = new Intent();
                        intent.putExtra("hledany_autor", text);
                        intent.putExtra("nazev_autor", 1);
                        intent.putExtra("oblast_hledani", 2);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }

            //ziska a vypise podrobnosti vydani knihy
            nakladatel = nacti2.vydavatel (hl);

            if (nakladatel!=null) {
                final ListView lvItems = (ListView) findViewById(R.id.nakl_det_list);
                lvItems.setAdapter(null);
                // The publisher list shows name and year only and has no click or context menu.
                final CursorAdapter_d_jmeno_datum adapter = new CursorAdapter_d_jmeno_datum(this, nakladatel);
                lvItems.setAdapter(adapter);
            }

            stitek = nacti2.stitek(hl);
            if (stitek!=null) {
                final ListView lvItems = (ListView) findViewById(R.id.tag_det_list);
                lvItems.setAdapter(null);
                final CursorAdapter_e_jmeno adapter = new CursorAdapter_e_jmeno(this, stitek);
                lvItems.setAdapter(adapter);

                lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        stitek.moveToPosition(position);
                        // A tag is returned by its name, with search area 3.
                        String text = stitek.getString(stitek.getColumnIndexOrThrow ("name"));
                        Intent intent = new Intent();
                        intent.putExtra("hledany_autor", text);
                        intent.putExtra("nazev_autor", 1);
                        intent.putExtra("oblast_hledani", 3);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }

            //ziska a plni ve formatu kde si muze vybrat zobrazeni nebo stahovani
            format = nacti2.format(hl);
            if (format!=null) {
                final ListView lvItems = (ListView) findViewById(R.id.format_det_list);
                lvItems.setAdapter(null);
                // Registered so a long press on a format offers sharing of that file.
                registerForContextMenu(lvItems);
                final CursorAdapter_f_format adapter = new CursorAdapter_f_format(this, format);
                lvItems.setAdapter(adapter);
                // name and path are taken once from the first format row, since all formats of a
                // book share the same folder and base name. A book may have no format.
                if (format.moveToFirst()) {
                    name = format.getString(format.getColumnIndexOrThrow("name"));
                    path = format.getString(format.getColumnIndexOrThrow("path"));
                }

                //reakce na stisk v listu - otevreni/nebo nabizi stahovani podrobnosti
                lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        format.moveToPosition(position);
                        String text = format.getString(format.getColumnIndexOrThrow ("format")).toLowerCase();
                        // The path joins the root directly to path with no separator; e.g. root
                        // "/lib/", path "A/B", name "B - A" and format "EPUB" give "/lib/A/B/B -
                        // A.epub".
                        cestaksouboru = database_cesta + path + "/" + name + "." + text;
                        File f=new File(cestaksouboru);
                        //push intent na mreader
                        if (f.exists() && (text.equals("mobi") || text.equals("epub") || text.equals("fb2")
                                || text.equals("pdf") || text.equals("txt"))) {
                            // The launch intent of that reader package is turned into a VIEW
                            // intent carrying a file URI; getLaunchIntentForPackage returns null
                            // when the package is not installed.
                            Intent intent = getPackageManager().getLaunchIntentForPackage("com.flyersoft.moonreader");
                            if (intent != null) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.fromFile(f));
                                startActivity(intent);
                            }
                            else
                            {
                                //pokud neni moon reader nainstalovany
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The market: URI opens the store page of the reader package so it
                                // can be installed.
                                intent.setData(Uri.parse("market://details?id=com.flyersoft.moonreader"));
                                startActivity(intent);
                            }
                        }
                         else
                            Toast.makeText(getApplicationContext(), R.string.nepodporovano, Toast.LENGTH_LONG).show();
                    }
                });
            }

            //komentar texove nez html zpracovanie !!!
            Cursor c1 = nacti2.komentar(hl);

            if (c1!= null) {
                // Only the first comment row is used.
                c1.moveToFirst();
                TextView wv = (TextView) findViewById(R.id.det_webv);
                String plain="";
                try {
                    // The stored HTML is reduced to plain text; if any step throws, the view gets
                    // an empty string.
                    plain = Html.fromHtml(c1.getString(c1.getColumnIndexOrThrow("text"))).toString();
                }
                catch(Exception e) {}
                wv.setText (plain);
                c1.close();
            }

        }

        // The lists' cursors stay open while the screen shows them.
        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Any query may have returned null, so only non-null cursors are closed; the book and
            // comment cursors were already closed in onCreate.
            for (Cursor k : new Cursor[] {autor, serie, nakladatel, stitek, format})
                if (k != null) k.close();
        }

        /**
         * Has the View-parameter form of a layout click handler and passes the plain comment text
         * now shown to KomentarActivity under "txt".
         */
        public void startkomentar(View v) {

            TextView t = (TextView) findViewById(R.id.det_webv);
            Intent im = new Intent (getBaseContext(), KomentarActivity.class);
            im.putExtra ("txt", t.getText().toString());
            startActivity(im);
        }

}
