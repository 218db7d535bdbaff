package cbd.calibrebookdatabase;

import static android.app.Activity.RESULT_CANCELED;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric tests of loading a library from another place. One test picks metadata.db in the
 * local file browser, another backs out of the browser without a choice, and two pick it from a
 * cloud folder that is downloaded to a second storage volume. A successful import reloads the
 * list, and a fresh main activity opens it again. A failure toasts and keeps the library already
 * in use.
 */
public class ImportTest extends KnihovnaTest {

    /** Plays a device with a second storage volume, the SD card that the code writes to. */
    @Implements(className = "android.app.ContextImpl")
    public static class DruhySvazek extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            File prvni = super.getExternalFilesDirs(type)[0];
            File druhy = new File(prvni.getParentFile(), "sd");
            druhy.mkdirs();
            return new File[]{prvni, druhy};
        }
    }

    private static List<String> polozky(ListView lv) {
        List<String> polozky = new ArrayList<>();
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The browsers fill their adapters with plain String names.
            polozky.add((String) adapter.getItem(i));
        }
        return polozky;
    }

    private static void klepni(ListView lv, String polozka) {
        lv.performItemClick(null, polozky(lv).indexOf(polozka), 0);
        // Idles the main looper so that posted list updates and the messages of the background
        // listing are handled before the next check.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void importFromLocalFileReloadsTheListAndIsOpenedAtNextStart() throws IOException {
        File sd = Environment.getExternalStorageDirectory();
        File knihy = new File(sd, "knihy");
        knihy.mkdirs();
        // The library sits in storage/knihy/, where the browser can reach it from the root.
        vytvorKnihovnu(knihy);
        CbdActivity a = Robolectric.buildActivity(CbdActivity.class).setup().get();

        shadowOf(a).clickMenuItem(R.id.action_import);
        IntentForResult volba = shadowOf(a).getNextStartedActivityForResult();
        // Request code 123 marks the local import result.
        assertEquals(123, volba.requestCode);
        OpenFileActivity o = Robolectric.buildActivity(OpenFileActivity.class, volba.intent).setup().get();
        ListView lv = o.findViewById(R.id.file_list);
        klepni(lv, "knihy/");
        assertEquals(asList("metadata.db"), polozky(lv));
        klepni(lv, "metadata.db");
        assertTrue(o.isFinishing());

        shadowOf(a).receiveResult(volba.intent, shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());
        // The new library folder, with its trailing "/", is shown in the title bar.
        assertEquals(sd.getPath() + "/knihy/", text(a, R.id.action_bar_title1));
        assertEquals(5, a.lv.getAdapter().getCount());
        // A fresh start opens the imported library without a path being given.
        CbdActivity dalsi = Robolectric.buildActivity(CbdActivity.class).setup().get();
        assertEquals(5, dalsi.lv.getAdapter().getCount());
    }

    @Test
    public void openFileBackGoesUpThenLeavesWithNoChoice() throws IOException {
        new File(Environment.getExternalStorageDirectory(), "knihy/stare").mkdirs();
        CbdActivity a = spust(cesta);
        shadowOf(a).clickMenuItem(R.id.action_import);
        IntentForResult volba = shadowOf(a).getNextStartedActivityForResult();
        OpenFileActivity o = Robolectric.buildActivity(OpenFileActivity.class, volba.intent).setup().get();
        ListView lv = o.findViewById(R.id.file_list);
        klepni(lv, "knihy/");
        klepni(lv, "stare/");

        o.onBackPressed();
        // Back from stare/ shows knihy/, whose only entry is stare/.
        assertEquals(asList("stare/"), polozky(lv));
        o.onBackPressed();
        assertTrue(polozky(lv).contains("knihy/"));
        o.onBackPressed();
        // Back at the root closes the browser without a result.
        assertTrue(o.isFinishing());

        shadowOf(a).receiveResult(volba.intent, shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());
        // No result toasts an error and leaves the library path as it was.
        assertEquals(a.getString(R.string.zprava_soubor_neok), ShadowToast.getTextOfLatestToast());
        assertEquals(cesta, text(a, R.id.action_bar_title1));
    }

    /**
     * Set by klepniVMraku so that the tests can deliver the cloud result to the main activity.
     */
    private CbdActivity hlavni;
    private IntentForResult doMraku;

    /** From the main screen: signs in to the cloud folder, opens sub/ and taps its metadata.db. */
    private DropListActivity klepniVMraku() throws IOException {
        File mrak = tmp.newFolder("mrak");
        File sub = new File(mrak, "sub");
        sub.mkdirs();
        vytvorKnihovnu(sub);
        // Points the cbd.dropbox.dir property at the new folder, whose listing then shows sub/.
        System.setProperty("cbd.dropbox.dir", mrak.getPath());
        // Runs each AsyncTask on the calling thread, so the folder listing is done before the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        hlavni = Robolectric.buildActivity(CbdActivity.class).setup().get();

        shadowOf(hlavni).clickMenuItem(R.id.action_dropbox);
        doMraku = shadowOf(hlavni).getNextStartedActivityForResult();
        // Request code 425 marks the cloud import result.
        assertEquals(425, doMraku.requestCode);
        ActivityController<DropListActivity> obrazovka = Robolectric.buildActivity(DropListActivity.class, doMraku.intent).setup();
        DropListActivity d = obrazovka.get();
        // The first button starts the sign-in.
        d.findViewById(R.id.dl_but1).performClick();
        // Back from the sign-in, as from the service's own screen.
        obrazovka.pause().resume();
        shadowOf(getMainLooper()).idle();
        ListView lv = d.findViewById(R.id.drop_list);
        assertEquals(asList("sub/"), polozky(lv));
        klepni(lv, "sub/");
        assertEquals(asList("metadata.db"), polozky(lv));
        klepni(lv, "metadata.db");
        return d;
    }

    @Test
    @Config(shadows = DruhySvazek.class)
    public void importFromCloudFolderDownloadsToTheSecondVolumeAndReloads() throws IOException {
        DropListActivity d = klepniVMraku();
        assertTrue(d.isFinishing());
        // The sign-in is kept as the user's token, not the app's key.
        assertNotEquals("YOUR_APP_KEY", d.getSharedPreferences("DROPBOX", 0).getString("APP_KEY", null));

        shadowOf(hlavni).receiveResult(doMraku.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        // Index 1 is the second volume from DruhySvazek, where the download is saved.
        File svazek = ContextCompat.getExternalFilesDirs(hlavni, null)[1];
        assertTrue(new File(svazek, "metadata.db").exists());
        assertEquals(svazek.getPath() + "/", text(hlavni, R.id.action_bar_title1));
        assertEquals(5, hlavni.lv.getAdapter().getCount());
    }

    @Test
    public void cloudDownloadWithoutSecondVolumeFailsAndReturnsNoLibrary() throws IOException {
        DropListActivity d = klepniVMraku();
        // Without a second volume the download fails with a toast and the browser stays open.
        assertEquals(hlavni.getString(R.string.drop_chyba_stazeni), ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());

        d.onBackPressed();
        // The first back leaves sub/ and the second closes the browser with RESULT_CANCELED.
        d.onBackPressed();
        assertEquals(RESULT_CANCELED, shadowOf(d).getResultCode());
        shadowOf(hlavni).receiveResult(doMraku.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        // The main activity then shows the same error toast as for a cancelled local import.
        assertEquals(hlavni.getString(R.string.zprava_soubor_neok), ShadowToast.getTextOfLatestToast());
    }
}
