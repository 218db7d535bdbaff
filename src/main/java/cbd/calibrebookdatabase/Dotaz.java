/*
 * Runs read-only SELECT queries against an existing SQLite file named metadata.db in the app's
 * databases directory and returns the results as Cursors. The list queries join books to series
 * (or to tags) and filter with LIKE patterns built from escaped user text, in an order picked by
 * an integer code. The detail queries take a book id as text and fetch that book's row, authors,
 * comment, series, publisher, formats and tags. Each query method opens its own read-only
 * connection from DB_PATH and DB_NAME at call time and returns the cursor, or null if rawQuery
 * throws. The helper's own onCreate builds no tables, so the file must already be in place before
 * any query runs.
 */
package cbd.calibrebookdatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

/**
 * The query methods open the file with SQLiteDatabase.openDatabase and never call
 * getReadableDatabase or getWritableDatabase. Because of that, the onCreate, onUpgrade and
 * onDowngrade hooks below are not triggered by any query in this class.
 */
public class Dotaz extends SQLiteOpenHelper {
    /**
     * The same name is passed to the helper constructor and appended to DB_PATH, so the helper and
     * the direct opens point at one file.
     */
    private static final String DB_NAME = "metadata.db";
    private String Basic_DB_PATH;
    private final Context context;
    public String DB_PATH;

    public Dotaz(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
        // For the package cbd.calibrebookdatabase this gives
        // /data/data/cbd.calibrebookdatabase/databases/, and the queries then open
        // /data/data/cbd.calibrebookdatabase/databases/metadata.db. The field is public and every
        // query reads it at call time, so a caller that changes it redirects all later queries.
        DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
    }


    // kontrola existuje databaze v zarizeni

    private boolean checkDataBase() {
        // The result is true only when the file exists at the full path. Nothing here checks that
        // it is a valid SQLite database.
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    /**
     * An empty override replaces SQLiteOpenHelper's default onDowngrade, which throws when the
     * stored version is higher than 1.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This runs only through the helper's own open path, when the file's stored version is
        // below the version 1 given in the constructor.
        Log.w(Dotaz.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS keeps the statement from failing when no such table is present, and onCreate
        // then adds nothing back.
        db.execSQL("DROP TABLE IF EXISTS MyEmployees");
        onCreate(db);
    }

    /**
     * Lists books whose author_sort contains filtr. LEFT JOIN keeps books that have no series,
     * with series_index and name coming back NULL. The column is aliased to _id because Android's
     * CursorAdapter needs a column with that name. A book linked to several series would produce
     * one row per link.
     */
    public Cursor getData(Integer razeni, String filtr) {
        String myPath = DB_PATH + DB_NAME;
        String st= "";
        Cursor c=null;
        // The open happens outside the try block, so a missing or unreadable file throws out of
        // the method instead of returning null. The razeni comparisons below unbox the Integer, so
        // a null razeni throws NullPointerException.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);


        // Codes 1 to 4 order by timestamp newest first, timestamp oldest first, author_sort, and
        // title. Any other value leaves st empty.
        if (razeni ==1) {
        // sqlEscapeString doubles single quotes and wraps the text in quotes. For filtr O'Brien
        // the clause becomes author_sort LIKE '%O''Brien%'. An empty filtr gives '%%', which
        // matches every non-NULL author_sort. A null filtr is concatenated as the text null,
        // giving '%null%'.
        st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " ORDER BY timestamp DESC";
        }
        if (razeni == 2) {
            st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + "  ORDER BY timestamp";
        }
        if (razeni == 3) {
            st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + "  ORDER BY author_sort";
        }
        if (razeni == 4) {
            st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " ORDER BY title";
        }

        // A failing query is logged and swallowed, so callers must be ready for a null cursor.
        try {
            c = db.rawQuery(st, null);
    } catch (Exception e) {
        e.printStackTrace();
    }
    return c;
}

    /**
     * Works the same way as getData and uses the same four order codes, but the LIKE filter is
     * applied to the book title instead of author_sort.
     */
    public Cursor getData_meno(Integer razeni, String filtr) {
        String myPath = DB_PATH + DB_NAME;
        String st= "";
        Cursor c=null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);


        if (razeni ==1) {
        // For filtr war the clause is title LIKE '%war%'. SQLite's LIKE ignores case for ASCII
        // letters, so this also matches a title such as War and Peace.
        st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE title LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " ORDER BY timestamp DESC";
        }
        if (razeni == 2) {
            st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE title LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + "  ORDER BY timestamp";
        }
        if (razeni == 3) {
            st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE title LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + "  ORDER BY author_sort";
        }
        if (razeni == 4) {
            st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE title LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " ORDER BY title";
        }

        try {
            c = db.rawQuery(st, null);
    } catch (Exception e) {
        e.printStackTrace();
    }
    return c;
}

    /**
     * Narrows an author list: author_sort must contain filtr, and a second pattern pod_filtr is
     * tested against author_sort when hledat_autor is 1, or against title otherwise. Both
     * conditions must hold.
     */
    public Cursor zpet_detail_autor(final Integer razeni, final String filtr, final String pod_filtr, final Integer hledat_autor) {
        String myPath = DB_PATH + DB_NAME;
        String st = "";
        Cursor c = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        // Switching on a null Integer throws NullPointerException. Only codes 1, 3 and 4 assign
        // st, and any other value leaves it empty.
        switch (razeni) {
            case 1:
                // case 1  by Timestamp desc
                if (hledat_autor == 1) {
                    // Both patterns test the same column. For example, filtr Smith and pod_filtr
                    // John keep only rows whose author_sort contains both substrings, in either
                    // order.
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ")  ORDER BY timestamp DESC";
                } else {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND title LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ")  ORDER BY timestamp DESC";
                }
                break;
            case 3:
                // case 3  by Author
                if (hledat_autor == 1) {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ")  ORDER BY author_sort";
                } else {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND title LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ")  ORDER BY author_sort";
                }
                break;
            case 4:

                // case 4  by Title
                if (hledat_autor == 1) {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ")  ORDER BY title";
                } else {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND title LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ")  ORDER BY title";
                }
                break;

        }


        try {
            c = db.rawQuery(st, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }


    /**
     * Same two-pattern filter as zpet_detail_serie, with the first pattern matched against the
     * series name. This method orders by series_index no matter what razeni holds, so a series
     * comes out in reading order.
     */
    public Cursor zpet_detail_serie_prvni(Integer razeni, String filtr, String pod_filtr, Integer hledat_autor) {
        String myPath = DB_PATH + DB_NAME;
        String st = "";
        Cursor c = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        // Books without a series have a NULL name, and NULL LIKE never matches, so they are left
        // out even when filtr is empty.
        if (hledat_autor == 1) {
            // sub-filter on author
            st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (name LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY series_index";
        } else {
            // sub-filter on title
            st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (name LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND title LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY series_index";
        }
        try {
            c = db.rawQuery(st, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Series version of zpet_detail_autor: filtr is matched against series name with LIKE,
     * pod_filtr against author_sort or title depending on hledat_autor, and razeni picks the ORDER
     * BY as codes 1, 3 and 4 do there.
     */
    public Cursor zpet_detail_serie(final Integer razeni, final String filtr, final String pod_filtr, final Integer hledat_autor) {
        String myPath = DB_PATH + DB_NAME;
        String st = "";
        Cursor c = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        switch (razeni) {
            case 1:
                // case 1  by Timestamp desc
                if (hledat_autor == 1) {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (name LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY timestamp DESC";
                } else {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (name LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND title LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY timestamp DESC";
                }
                break;
            case 3:
                // case 3  by Author
                if (hledat_autor == 1) {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (name LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY author_sort";
                } else {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (name LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND title LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY author_sort";
                }
                break;
            case 4:

                // case 4  by Title
                if (hledat_autor == 1) {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (name LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY title";
                } else {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, name  FROM books LEFT JOIN books_series_link ON books.id = books_series_link.book LEFT JOIN series ON books_series_link.series = series.id WHERE (name LIKE " + DatabaseUtils.sqlEscapeString("%" + filtr + "%") + " AND title LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY title";
                }
                break;

        }


        try {
            c = db.rawQuery(st, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Tag version of the two-pattern lists. It joins books to tags instead of series, and filtr
     * must equal a tag name exactly rather than appear inside it. The selected name column is
     * tags.name, and series_index still comes from books.
     */
    public Cursor zpet_detail_stitek(final Integer razeni, final String filtr, final String pod_filtr, final Integer hledat_autor) {
        String myPath = DB_PATH + DB_NAME;
        String st = "";
        Cursor c = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        switch (razeni) {
            case 1:
                // case 1  by Timestamp desc
                if (hledat_autor == 1) {
                    // String.valueOf turns a null filtr into the text null, so the equality then
                    // looks for a tag literally named null. Tag names are compared with =, which
                    // in SQLite is case-sensitive by default.
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, tags.name  FROM books LEFT JOIN books_tags_link ON books.id = books_tags_link.book LEFT JOIN tags ON books_tags_link.tag = tags.id WHERE (name = " + DatabaseUtils.sqlEscapeString(String.valueOf(filtr)) + " AND author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY timestamp DESC";
                } else {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, tags.name   FROM books LEFT JOIN books_tags_link ON books.id = books_tags_link.book LEFT JOIN tags ON books_tags_link.tag = tags.id WHERE (name = " + DatabaseUtils.sqlEscapeString(String.valueOf(filtr)) + " AND title LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY timestamp DESC";
                }
                break;
            case 3:
                // case 3  by Author
                if (hledat_autor == 1) {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, tags.name  FROM books LEFT JOIN books_tags_link ON books.id = books_tags_link.book LEFT JOIN tags ON books_tags_link.tag = tags.id WHERE (name = " + DatabaseUtils.sqlEscapeString(String.valueOf(filtr)) + " AND author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY author_sort";
                } else {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, tags.name   FROM books LEFT JOIN books_tags_link ON books.id = books_tags_link.book LEFT JOIN tags ON books_tags_link.tag = tags.id WHERE (name = " + DatabaseUtils.sqlEscapeString(String.valueOf(filtr)) + " AND title LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY author_sort";
                }
                break;
            case 4:
                if (hledat_autor == 1) {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, tags.name  FROM books LEFT JOIN books_tags_link ON books.id = books_tags_link.book LEFT JOIN tags ON books_tags_link.tag = tags.id WHERE (name = " + DatabaseUtils.sqlEscapeString(String.valueOf(filtr)) + " AND author_sort LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY title";
                } else {
                    st = "SELECT  books.id as '_id', title, author_sort, timestamp, path, series_index, tags.name   FROM books LEFT JOIN books_tags_link ON books.id = books_tags_link.book LEFT JOIN tags ON books_tags_link.tag = tags.id WHERE (name = " + DatabaseUtils.sqlEscapeString(String.valueOf(filtr)) + " AND title LIKE " + DatabaseUtils.sqlEscapeString("%" + pod_filtr + "%") + ") ORDER BY title";
                }
                break;
        }


        try {
            c = db.rawQuery(st, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Fetches the single book row for one id. The id text is placed into the SQL as-is, so it must
     * be a bare number such as 42, which yields WHERE id = 42.
     */
    public Cursor detail_kniha(String book) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String st = "SELECT  id as '_id', title, timestamp, pubdate, path, series_index, isbn  FROM books WHERE id = " + book;
        Cursor c = null;
        try {
            c = db.rawQuery(st, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Returns one row per author link of the book. The author column holds an author id that can
     * be passed to autor() to get the name.
     */
    public Cursor aut_link(String book) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String st = "SELECT  id as '_id', author  FROM books_authors_link WHERE book = " + book;
        Cursor c = null;
        try {
            c = db.rawQuery(st, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Looks up one author's name by id, for use with the author column returned by aut_link. An
     * unknown id gives an empty cursor.
     */
    public Cursor autor(String aut_link) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String st = "SELECT  id as '_id', name FROM authors WHERE id= " + aut_link;
        Cursor c = null;
        try {
            c = db.rawQuery(st, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Returns the book's row from comments, whose text column holds the description. A book
     * without a comment gives an empty cursor.
     */
    public Cursor komentar(String comm) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String st = "SELECT  id as '_id', text FROM comments WHERE book=" + comm;
        Cursor c = null;
        try {

            c = db.rawQuery(st, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Does in one LEFT JOIN what aut_link plus autor do in two calls, returning each linked
     * author's id, display name and sort name.
     */
    public Cursor autori(String detail_autori) {
        Cursor c = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String st = "SELECT  books_authors_link.id as '_id', author, name, sort  FROM books_authors_link LEFT JOIN authors ON author= authors.id WHERE book = " + detail_autori;
        try {

            c = db.rawQuery(st, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * A book with no series link gives an empty cursor. Otherwise each row carries the series name
     * and the book's series_index, which is read from books, not from the link table.
     */
    public Cursor serie(String detail_kn) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String st = "SELECT  books_series_link.id as '_id', book, name, books.series_index FROM books_series_link LEFT JOIN books ON book = books.id LEFT JOIN series ON series= series.id WHERE book = " + detail_kn;
        Cursor c = null;
        try {
            c = db.rawQuery(st, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Returns the publisher name from publishers together with pubdate from the book's own row. A
     * book with no publisher link gives an empty cursor.
     */
    public Cursor vydavatel(String detail_vyd) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String st = "SELECT  books_publishers_link.id as '_id', publisher, name, pubdate  FROM books_publishers_link LEFT JOIN publishers ON publisher= publishers.id LEFT JOIN books ON book= books.id WHERE book = " + detail_vyd;
        Cursor c = null;
        try {
            c = db.rawQuery(st, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Returns one row per stored file of the book, with its format and name from data and the
     * folder path from books. The extra alias id repeats books.id beside _id, which holds data.id.
     */
    public Cursor format(String detail_knih) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String st = "SELECT  data.id as '_id', book, format, name, path, books.id as id FROM  data LEFT JOIN books ON book = books.id  WHERE book = " + detail_knih;
        Cursor c = null;
        try {
            c = db.rawQuery(st, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Returns one row per tag linked to the book, with the tag id and name. A book with no tags
     * gives an empty cursor.
     */
    public Cursor stitek(String detail_s)                     {
    SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
    String st = "SELECT  books_tags_link.id as '_id', tag, name  FROM books_tags_link LEFT JOIN tags ON tag= tags.id WHERE book =  " + detail_s;
    Cursor c = null;
    try {
        c = db.rawQuery(st, null);
    } catch (Exception e) {
        e.printStackTrace();
    }
    return c;
}

    public Cursor isbn(String s) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        // The query has no WHERE clause, so the cursor holds identifier rows for all books, and a
        // caller needing one book's values must match the book column itself.
        String st = "SELECT id as _id, book, val FROM identifiers";
        Cursor c = null;
        try {
            c = db.rawQuery(st, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
}
}
