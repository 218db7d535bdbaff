/*
 * Lists a Dropbox folder on a background thread and passes the names to a Handler in a message
 * bundle under the key "data". Folder names get a trailing "/" so that the receiver can tell them
 * from files. onPostExecute runs on the UI thread, so the handler gets the message there.
 */
package cbd.calibrebookdatabase;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.util.ArrayList;

//Asynchronicke nacteni obsahu adresare, slozky konci "/"
public class Dropbox_list extends AsyncTask<Void, Long, ArrayList<String>> {
    private DropboxAPI<?> dropboxApi;
    private String path;

    private Handler handler;

    public Dropbox_list(DropboxAPI<?> dropboxApi, String path, Handler handler) {
        super();
        this.dropboxApi = dropboxApi;
        this.path = path;
        this.handler = handler;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> files = new ArrayList<>();
        try {
            // With list set to true, metadata fills contents with the folder's children, up to
            // 1000 entries.
            DropboxAPI.Entry directory = dropboxApi.metadata(path, 1000, null, true, null);
            for (DropboxAPI.Entry entry : directory.contents) {
                files.add(entry.isDir ? entry.fileName() + "/" : entry.fileName());
            }
        } catch (DropboxException e) {

            // On a Dropbox error the loop never runs, so the handler still gets a message,
            // carrying an empty list.
            e.printStackTrace();
        }
        return files;
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        // Message to calling activity
        android.os.Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        // The receiver must read the list under the same "data" key.
        b.putStringArrayList("data", result);
        msg.setData(b);
        handler.sendMessage(msg);
    }
}
