/*
 * Shows a book's file formats in the detail by binding the "format" column through the one-column
 * adapter.
 */
package cbd.calibrebookdatabase;

import android.content.Context;
import android.database.Cursor;

//cast detailu knihy - format souboru

public class CursorAdapter_f_format extends CursorAdapter_e_jmeno
{
    public CursorAdapter_f_format (Context context, Cursor c)
    {
        super (context, c, "format");
    }
}
