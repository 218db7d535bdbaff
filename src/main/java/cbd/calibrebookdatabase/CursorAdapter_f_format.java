package cbd.calibrebookdatabase;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

//cast detailu knihy - format souboru

public class CursorAdapter_f_format extends CursorAdapter_e_jmeno
{
    public CursorAdapter_f_format (Context context, Cursor c)
    {
        super (context, c);
    }

    //bindne data z kurzoru
    @Override
    public void bindView (View view, Context context, Cursor cursor)
    {
        TextView aut = (TextView) view.findViewById (R.id.auth_list);
        aut.setText (cursor.getString (cursor.getColumnIndexOrThrow ("format")));
    }
}
