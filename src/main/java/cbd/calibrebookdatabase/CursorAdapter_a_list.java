/*
 * Renders one book row for the main list with the vypis_radek layout, showing the title, the
 * author sort name and an optional series line. The cursor must expose title, author_sort, name
 * and series_index columns, or bindView throws IllegalArgumentException from
 * getColumnIndexOrThrow.
 */
package cbd.calibrebookdatabase;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CursorAdapter_a_list extends CursorAdapter {
    private SharedPreferences prefs;

    /**
     * Flags 0 means no auto-requery and no content observer, so the list changes only when a new
     * adapter is set.
     */
    public CursorAdapter_a_list(Context context, Cursor cursor) {
        super(context, cursor, 0);


    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.vypis_radek, parent, false);
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(View view, Context context, Cursor cursor) {


        // Find fields to populate in inflated template
        TextView naz = (TextView) view.findViewById(R.id.tvBody);
        TextView aut = (TextView) view.findViewById(R.id.auth);
        TextView ser = (TextView) view.findViewById(R.id.serie);
        // Extract properties from cursor
        String nv = cursor.getString(cursor.getColumnIndexOrThrow("title")); //název knihy
        String at = cursor.getString(cursor.getColumnIndexOrThrow("author_sort")); //autor
        String ser_a = cursor.getString(cursor.getColumnIndexOrThrow("name")); //serie
        String serix_a = cursor.getString(cursor.getColumnIndexOrThrow("series_index"));//číslo série

        // Populate fields with extracted properties

        naz.setText(nv);
        aut.setText(at);

        // Row views are recycled, so both branches set the text and the height. A series name
        // shows an indented line, with the index in brackets when present, e.g. Dune (2);
        // otherwise the height is forced to 0 to hide the line.
        if (ser_a != null && !ser_a.isEmpty()) {
            String serie_text;
            if (serix_a != null && !serix_a.isEmpty()) {
                serie_text = "      " + ser_a + " (" + serix_a + ") ";
                ser.setText(serie_text);
            } else {
                serie_text = "      " + ser_a;
                ser.setText(serie_text);
            }
            ViewGroup.LayoutParams params = ser.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ser.setLayoutParams(params);
        } else {
            ser.setText("");
            ViewGroup.LayoutParams params = ser.getLayoutParams();
            params.height = 0;
            ser.setLayoutParams(params);
        }

    }

}
