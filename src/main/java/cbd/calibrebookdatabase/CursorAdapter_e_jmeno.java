/*
 * Binds one column of the cursor into the auth_list text view of each detail row, so one row
 * layout serves authors, formats and other single values; subclasses pick the column through the
 * protected constructor.
 */
package cbd.calibrebookdatabase;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

//cast detailu knihy - jeden sloupec, jmeno nebo napr format

public class CursorAdapter_e_jmeno extends CursorAdapter_d_jmeno_datum
{
    private final String sloupec;

    public CursorAdapter_e_jmeno (Context context, Cursor c)
    {
        // The public constructor fixes the column to "name".
        this (context, c, "name");
    }

    protected CursorAdapter_e_jmeno (Context context, Cursor c, String sloupec)
    {
        super (context, c);
        this.sloupec = sloupec;
    }

    //bindne data z kurzoru
    @Override
    public void bindView (View view, Context context, Cursor cursor)
    {
        TextView aut = (TextView) view.findViewById (R.id.auth_list);
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no such
        // column, so every query fed to this adapter must select it.
        aut.setText (cursor.getString (cursor.getColumnIndexOrThrow (sloupec)));
    }
}
