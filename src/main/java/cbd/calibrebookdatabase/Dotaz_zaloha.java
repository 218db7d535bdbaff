/*
 * Copies a bundled metadata.db asset into the app's databases folder and runs read-only queries
 * against it. createDataBase must run before any query so that the file exists. Each query method
 * then opens its own read-only connection on that path, runs one parameterised SELECT and returns
 * the Cursor, which the caller owns and must close. The queries read a book library schema: books,
 * authors, comments, series, publishers and tags, joined through link tables by book id.
 */
package cbd.calibrebookdatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Dotaz_zaloha extends SQLiteOpenHelper {
    // The Android's default system path of your application database.
    private String DB_PATH;

    private static final String DB_NAME = "metadata.db";

    private final Context context;

    public Dotaz_zaloha(Context context) {

        // Version 1 is passed to the helper, so onUpgrade runs only if a higher number is passed
        // here.
        super(context, DB_NAME, null, 1);
        this.context = context;
        DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
    }


    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * The database is copied from the assets every time.
     */
    public void createDataBase() {
        checkDataBase();
        boolean dbExist = false;
        if (!dbExist) {
            // Opening the database makes the helper create the file and its databases directory,
            // so the FileOutputStream in copyDataBase has a folder to write into.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // A failed copy becomes an Error, which catch (Exception) blocks do not catch, so
                // startup stops rather than going on without a database.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist.
     *  true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        // Reports only whether the file is present, not whether it holds the expected tables.
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring ByteStream.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = context.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        // Copies in 1 KB chunks. read returns -1 at the end of the asset, which ends the loop.
        // write uses length, so a final partial chunk of, for example, 300 bytes is written
        // without the stale tail of the buffer.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // The output is flushed and closed before returning, so the file is complete when a query
        // opens it.
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * s picks the sort: 1 is newest timestamp first, 2 is oldest first, 3 is by author_sort and 4
     * is by title. Any other value leaves st empty. filtr must not be null, and an empty filtr
     * lists all books.
     */
    public Cursor getData(Integer s,String filtr) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        String st="";
        String[] args = null;
        if (filtr.isEmpty()) {
            if (s == 1) {
                // id is renamed _id because Android's CursorAdapter requires a column of that
                // name; every query here does the same.
                st = "SELECT  id as '_id', title, author_sort, timestamp FROM books ORDER BY timestamp DESC";
            }
            if (s == 2) {
                st = "SELECT  id as '_id',   title, author_sort, timestamp FROM books ORDER BY timestamp";
            }
            if (s == 3) {
                st = "SELECT   id as '_id',  title, author_sort, timestamp FROM books ORDER BY author_sort";
            }
            if (s == 4) {
                st = "SELECT   id as '_id',  title, author_sort, timestamp FROM books ORDER BY title";
            }

        }
        else {
            // The filter is wrapped in % wildcards and bound as a parameter, so 'Cap' becomes
            // '%Cap%' and matches anywhere in author_sort. Only the author column is searched, not
            // the title.
            args = new String[]{"%" + filtr + "%"};
            if (s == 1) {
                st = "SELECT  id as '_id', title, author_sort, timestamp FROM books WHERE author_sort LIKE ? ORDER BY timestamp DESC";
            }
            if (s == 2) {
                st = "SELECT  id as '_id',   title, author_sort, timestamp FROM books WHERE author_sort LIKE ? ORDER BY timestamp";
            }
            if (s == 3) {
                st = "SELECT   id as '_id',  title, author_sort, timestamp FROM books WHERE author_sort LIKE ? ORDER BY author_sort";
            }
            if (s == 4) {
                st = "SELECT   id as '_id',  title, author_sort, timestamp FROM books WHERE author_sort LIKE ? ORDER BY title";
            }
        }
        // args stays null in the unfiltered branch, which matches those queries because they have
        // no ? placeholder.
        Cursor c = db.rawQuery(st, args);
        return c;
    }
    /**
     * Returns at most one row, the book whose id equals s, with its dates, series_index and isbn.
     */
    public Cursor detail_kniha (String s)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String st = "SELECT  id as '_id', title, timestamp, pubdate, series_index, isbn  FROM books WHERE id = ?";
        Cursor c = db.rawQuery(st, new String[]{s});
        return c;

    }

    /**
     * Returns one row per author linked to book s; the author column holds ids to look up with
     * autor.
     */
    public Cursor aut_link (String s)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String st = "SELECT  id as '_id', author  FROM books_authors_link WHERE book = ?";
        Cursor c = db.rawQuery(st, new String[]{s});
        return c;
    }

    /**
     * Looks up one author's name by id, for example an id taken from aut_link.
     */
    public Cursor autor (String s)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String st = "SELECT  id as '_id', name FROM authors WHERE id= ?";
        Cursor c = db.rawQuery(st, new String[]{s});
        return c;
    }

    /**
     * Returns the comments rows whose book column equals s.
     */
    public Cursor komentar (String s)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String st = "SELECT  id as '_id', text FROM comments WHERE book=?";
        Cursor c = db.rawQuery(st, new String[]{s});
        return c;
    }

    public Cursor autori(String s)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        // The LEFT JOIN keeps a link row even when its author id has no authors row, giving a null
        // name instead of dropping the row. This does the work of aut_link plus autor in one
        // query.
        String st = "SELECT  books_authors_link.id as '_id', author, name  FROM books_authors_link LEFT JOIN authors ON author= authors.id WHERE book = ?";
        Cursor c = db.rawQuery(st, new String[]{s});
        return c;

    }

    public Cursor serie(String s)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        // books is joined to fetch series_index, the book's position in the series, beside the
        // series name from series.
        String st = "SELECT  books_series_link.id as '_id', book, name, books.series_index FROM books_series_link LEFT JOIN books ON book = books.id LEFT JOIN series ON series= series.id WHERE book = ?";
        Cursor c = db.rawQuery(st, new String[]{s});
        return c;

    }

    public Cursor vydavatel(String s)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        // Same pattern as autori: publisher ids linked to book s, with the publisher name or null.
        String st = "SELECT  books_publishers_link.id as '_id', publisher, name  FROM books_publishers_link LEFT JOIN publishers ON publisher= publishers.id WHERE book = ?";
        Cursor c = db.rawQuery(st, new String[]{s});
        return c;

    }

    public Cursor stitek(String s)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        // Same pattern for tags: one row per tag linked to book s, with its name.
        String st = "SELECT  books_tags_link.id as '_id', tag, name  FROM books_tags_link LEFT JOIN tags ON tag= tags.id WHERE book =  ?";
        Cursor c = db.rawQuery(st, new String[]{s});
        return c;

    }


    @Override
    // Вызывается при создании БД
    public void onCreate(SQLiteDatabase db) {
    }
    /**
     * An empty override replaces the default behaviour, which throws when the stored version is
     * higher than 1.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Выводим в логах сообщение что мы обновили бд
        Log.w(Dotaz_zaloha.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        //Удаляем таблицу
        db.execSQL("DROP TABLE IF EXISTS MyEmployees");
        onCreate(db);
    }

}
