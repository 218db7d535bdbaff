/*
 * Starts the app in its host here, Robolectric, on the library folder given as -Dlibrary=DIR
 * (see the README): the folder is stored as the preference ul_cesta, as an import stores it,
 * CbdActivity is launched as the launcher does, and what its screen shows is printed.
 * Not a test: surefire's default names leave it out of the plain test run.
 */
package cbd.calibrebookdatabase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String library = new File(System.getProperty("library", ".")).getAbsolutePath() + "/";
        RuntimeEnvironment.getApplication().getSharedPreferences("nastaveni", 0).edit()
                .putString("ul_cesta", library).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), CbdActivity.class);
        CbdActivity activity = Robolectric.buildActivity(CbdActivity.class, launcher).setup().get();

        for (int id : new int[]{R.id.action_bar_title, R.id.action_bar_title1, R.id.action_bar_title2}) {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[" + ((TextView) dialog.findViewById(android.R.id.message)).getText() + "]");
        }
        ListAdapter rows = activity.lv.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            View row = rows.getView(i, null, activity.lv);
            System.out.println("- " + ((TextView) row.findViewById(R.id.tvBody)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.auth)).getText()
                    + ((TextView) row.findViewById(R.id.serie)).getText());
        }
    }
}
