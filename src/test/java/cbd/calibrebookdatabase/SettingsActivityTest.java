/*
 * Saves a name and password through the settings screen, then reopens it to check that the name
 * comes back, edits the name and cancels. The saved values must survive the cancel in the
 * DKCPreferences store. Buttons are clicked by their label, so the test depends on those exact
 * texts.
 */
package cbd.calibrebookdatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Searches the whole window for views whose text contains tlacitko, ignoring case, and clicks
     * the first one; if nothing matches, get(0) throws IndexOutOfBoundsException.
     */
    private static void klepni(Activity activity, String tlacitko) {
        ArrayList<View> nalezene = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(nalezene, tlacitko, View.FIND_VIEWS_WITH_TEXT);
        nalezene.get(0).performClick();
    }

    @Test
    public void saveKeepsTheXtranceLoginAndCancelLeavesIt() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) s.findViewById(R.id.st13)).setText("karel");
        ((EditText) s.findViewById(R.id.st15)).setText("tajne");
        klepni(s, "Uložit");
        assertTrue(s.isFinishing());

        SettingsActivity znovu = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("karel", ((EditText) znovu.findViewById(R.id.st13)).getText().toString());
        ((EditText) znovu.findViewById(R.id.st13)).setText("jiny");
        klepni(znovu, "Zrušit");
        assertTrue(znovu.isFinishing());

        // Read after the cancel, so still seeing karel shows that Zrušit did not store the edited
        // value jiny.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("DKCPreferences", 0);
        assertEquals("karel", prefs.getString("xt_jmeno", ""));
        assertEquals("tajne", prefs.getString("xt_heslo", ""));
    }
}
