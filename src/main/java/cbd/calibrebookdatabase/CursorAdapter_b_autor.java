/*
 * Shows an author name in the book detail by reusing the one-column adapter with its default
 * "name" column.
 */
package cbd.calibrebookdatabase;

import android.content.Context;
import android.database.Cursor;

//cast detailu knihy - jmeno autora

public class CursorAdapter_b_autor extends CursorAdapter_e_jmeno
{
    public CursorAdapter_b_autor (Context context, Cursor c)
    {
        super (context, c);
    }
}
