/*
 * Lets the user view and change a saved name and password kept in the DKCPreferences file under
 * xt_jmeno and xt_heslo. WebActivity reads the same keys to fill a site's login form. onCreate
 * copies the values into two fields; uloz_set writes the fields back and closes, while kon_set
 * closes without saving.
 */
package cbd.calibrebookdatabase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

public class SettingsActivity extends AppCompatActivity {
    private SharedPreferences sharedPref = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        sharedPref = getApplicationContext().getSharedPreferences(
                "DKCPreferences", Context.MODE_PRIVATE);

        // The empty defaults leave the fields blank until something has been saved.
        String xt_jmeno = sharedPref.getString("xt_jmeno", "");
        String  xt_heslo  = sharedPref.getString("xt_heslo", "");
        EditText xj = (EditText) findViewById(R.id.st13);
        EditText xh = (EditText) findViewById(R.id.st15);
        xj.setText(xt_jmeno );
        xh.setText(xt_heslo);

    }

    public void kon_set(View view) {
        finish();
    }

    public void uloz_set(View view) {
        EditText xj = (EditText) findViewById(R.id.st13);
        EditText xh = (EditText) findViewById(R.id.st15);
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
                "DKCPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putString("xt_jmeno", xj.getText().toString());
        editor.putString("xt_heslo", xh.getText().toString());
        // commit writes synchronously, so WebActivity sees the new values as soon as this screen
        // closes.
        editor.commit();


        finish();

    }


}
