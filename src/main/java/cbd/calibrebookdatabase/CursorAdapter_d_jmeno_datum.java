/*
 * Fills each list row with a cursor row's name and then its publication year in parentheses; the
 * detail screen uses it for the publisher list.
 */
package cbd.calibrebookdatabase;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

//cast detailu knihy - napr nakladatelstvi

public class CursorAdapter_d_jmeno_datum extends CursorAdapter
{
    public CursorAdapter_d_jmeno_datum (Context context, Cursor c)
    {
        // Flags 0 means the adapter neither requeries nor watches the cursor, so whoever passes
        // the cursor must close it.
        super (context, c, 0);
    }

    //vrati novy view
    @Override
    public View newView (Context context, Cursor cursor, ViewGroup parent)
    {
        return LayoutInflater.from (context).inflate (R.layout.vypis_radek1, parent, false);
    }

    //bindne data z kurzoru
    @Override
    public void bindView (View view, Context context, Cursor cursor)
    {
        //nastavne hodnot pro view
        TextView aut = (TextView) view.findViewById (R.id.auth_list);
        // The year is the first four characters of pubdate, which must therefore hold at least
        // four; e.g. name "Argo" with pubdate "2005-03-01" gives "Argo (2005)".
        String at = cursor.getString (cursor.getColumnIndexOrThrow ("name")) + " (" + cursor.getString (cursor.getColumnIndexOrThrow ("pubdate")).substring (0, 4) + ")";
        aut.setText (at);
    }
}
