package cbd.calibrebookdatabase;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

//cast detailu knihy - jmeno, napr stitek

public class CursorAdapter_e_jmeno extends CursorAdapter
{
    public CursorAdapter_e_jmeno (Context context, Cursor c)
    {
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
        TextView aut = (TextView) view.findViewById (R.id.auth_list);
        aut.setText (cursor.getString (cursor.getColumnIndexOrThrow ("name")));
    }
}
