/*
 * Shows the text passed in the 'txt' extra in one large TextView; without extras the layout
 * appears unchanged.
 */
package cbd.calibrebookdatabase;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class KomentarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.komentar1);
        Bundle extras = getIntent().getExtras();
        if(extras!=null) {
            String txt= extras.getString("txt");
            TextView t =(TextView) findViewById(R.id.komentar_velky);
            t.setText(txt);


        }
    }

}
