/*
 * Renders one line per cursor row with the vypis_radek1 layout, showing the name column followed
 * by series_index in brackets, e.g. Dune (2).
 */
package cbd.calibrebookdatabase;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The cursor must provide name and series_index columns, or getColumnIndexOrThrow throws when a
 * row is bound.
 */
public class CursorAdapter_c_jmeno_serie extends CursorAdapter {


    public CursorAdapter_c_jmeno_serie(Context context, Cursor cursor) {
        // Flags 0: no auto-requery or observer, so new data needs a new adapter.
        super(context, cursor, 0);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.vypis_radek1, parent, false);
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView aut = (TextView) view.findViewById(R.id.auth_list);
        // Extract properties from cursor
        String at = cursor.getString(cursor.getColumnIndexOrThrow("name"))+" (" + cursor.getString(cursor.getColumnIndexOrThrow("series_index")) + ")";
        // Populate fields with extracted properties
        aut.setText(at);


    }

}
