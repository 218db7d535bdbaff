/*
 * Lets the user browse external storage from its root and hands the full path of a chosen
 * metadata.db back to the caller as the "fileName" extra with RESULT_OK. Each folder is listed as
 * sorted names, with folders marked by a trailing "/". Tapping a folder goes into it, and back
 * climbs one level until the root, where it closes the activity without a result. currentPath is
 * the state shared by all these steps.
 */
package cbd.calibrebookdatabase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

//vyber metadata.db z mistniho uloziste, slozky konci "/"
public class OpenFileActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * The root and every currentPath end with "/", which onBackPressed and onItemClick rely on
     * when cutting and joining paths.
     */
    private final String rootPath = Environment.getExternalStorageDirectory().getPath() + "/";
    String currentPath = rootPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_file);
        setTitle(R.string.title_activity_open_file);
        ListView lv = (ListView) findViewById(R.id.file_list);
        lv.setOnItemClickListener(this);
        setCurrentPath(rootPath);
    }

    @Override
    public void onBackPressed() {
        if (!currentPath.equals(rootPath)) {
            // Drops the trailing slash, then keeps everything up to the previous one:
            // "/x/knihy/stare/" becomes "/x/knihy/stare" and then "/x/knihy/".
            currentPath = currentPath.substring(0, currentPath.length() - 1);
            setCurrentPath(currentPath.substring(0, currentPath.lastIndexOf("/") + 1));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String i = (String) parent.getItemAtPosition(position);

        // The listed name already ends with "/", so appending it keeps the trailing-slash rule.
        if (i.endsWith("/")) {
            this.setCurrentPath(currentPath + i);
        } else if (i.equals("metadata.db")) {
            // Create intent to "return" path to source component
            Intent intent = new Intent();
            intent.putExtra("fileName", currentPath + i);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Any other file is not accepted; its name is only shown in the title.
            setTitle(getResources().getString(R.string.title_activity_open_file) + "[" + i + "]");
        }
    }

    //vypise obsah adresare path
    void setCurrentPath(String path) {
        currentPath = path;
        ArrayList<String> result = new ArrayList<>();
        File[] files = new File(path).listFiles();
        // listFiles returns null for a missing or unreadable folder, and the list is then shown
        // empty.
        if (files != null) {
            for (File f : files) {
                result.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
        // Plain String order, so names starting with capitals come before lowercase ones.
        Collections.sort(result);
        ListView lv = (ListView) findViewById(R.id.file_list);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, result));
    }
}
