/*
 * Downloads one Dropbox file off the main thread into metadata.db in the app's folder on the
 * second external storage volume, then reports back. doInBackground does the transfer and returns
 * whether it worked. onPostExecute runs on the main thread, shows a toast and, only on success,
 * sends handler1 a message carrying the Dropbox path.
 */
package cbd.calibrebookdatabase;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//Asynchronicke stazeni souboru
public class Dropbox_getfile extends AsyncTask<Void, Long, Boolean> {
    private DropboxAPI<?> dropboxApi;
    private String path;

    private Context context;

    private Handler handler1;

    public Dropbox_getfile(Context context, DropboxAPI<?>dropboxApi,
                           String path,  Handler handler1 ) {
        super();
        // The application context is kept so that the running task does not hold on to the calling
        // activity.
        this.context = context.getApplicationContext();
        this.dropboxApi = dropboxApi;
        this.path = path;
        this.handler1=handler1;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            //Ulozit do adresare aplikace na SD karte, bez karty se nestahuje
            File[] svazky = ContextCompat.getExternalFilesDirs(context, null);
            // Index 0 is the primary storage. Without a second volume, or when that entry is null
            // because it is unavailable, nothing is downloaded and the task reports failure.
            if (svazky.length < 2 || svazky[1] == null) return false;
            String pathSD= svazky[1].toString();
            // The name is fixed, so each download replaces the previous one whatever the file is
            // called on Dropbox.
            File file = new File(pathSD + "/metadata.db");
            FileOutputStream outputStream = new FileOutputStream(file);
            DropboxAPI.DropboxFileInfo info = dropboxApi.getFile(path, null, outputStream, null);
            outputStream.close();
            Log.i("DbExampleLog", "The file's rev is: " + info.getMetadata().rev);
            return true;

        } catch (IOException e) {

            e.printStackTrace();
        } catch (DropboxException e) {

            e.printStackTrace();
        }
        // Reached after either exception, so every failure ends in the error toast and no message
        // is sent.
        return false;

    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {

            Toast toast =Toast.makeText(context,  R.string.drop_ok_stazeni, Toast.LENGTH_LONG);
            toast.show();


            // Message to calling activity

            android.os.Message msg1 = handler1.obtainMessage();
            Bundle b = new Bundle();
            b.putString("path", path);
            msg1.setData(b);
            handler1.sendMessage(msg1);
        } else {
            Toast toast =Toast.makeText(context,  R.string.drop_chyba_stazeni, Toast.LENGTH_LONG);
            toast.show();
        }
    }


}
