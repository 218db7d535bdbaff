/*
 * Test helper: a device with mounted storage and a library folder whose metadata.db is built from
 * stubs/library.sql, the stand-in for the desktop library manager's output.
 */
package cbd.calibrebookdatabase;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public abstract class KnihovnaTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /** The library folder with a trailing separator, as an import stores it. */
    String cesta;

    @Before
    public void pripravKnihovnu() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cesta = vytvorKnihovnu(tmp.newFolder("knihovna")) + "/";
    }

    static File vytvorKnihovnu(File slozka) throws IOException {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(slozka, "metadata.db"), null);
        String skript = new String(Files.readAllBytes(Paths.get("stubs/library.sql")), StandardCharsets.UTF_8);
        for (String prikaz : skript.split(";\n")) {
            if (!prikaz.trim().isEmpty()) {
                db.execSQL(prikaz);
            }
        }
        db.close();
        return slozka;
    }

    /** Starts the main screen on the library stored as ul_cesta. */
    CbdActivity spust(String ulCesta) {
        RuntimeEnvironment.getApplication().getSharedPreferences("nastaveni", 0).edit()
                .putString("ul_cesta", ulCesta).commit();
        return Robolectric.buildActivity(CbdActivity.class).setup().get();
    }

    /** The text that each row of the list shows in the TextView textId. */
    static List<String> radky(ListView lv, int textId) {
        List<String> texty = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            texty.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(textId)).getText().toString());
        }
        return texty;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String zpravaDialogu() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }
}
