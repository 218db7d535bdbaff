/*
 * Lets the user log in to Dropbox, browse folders and pick a metadata.db file, which is downloaded
 * and reported back to the calling activity. onCreate builds the session, reusing a token pair
 * saved in the DROPBOX preferences when one exists. onResume finishes a fresh login, saves the
 * tokens and starts the first listing. Each listing is fetched by Dropbox_list and delivered to
 * handler, which fills the list and handles taps. Tapping a folder descends into it, and back
 * climbs one level. Tapping a matching file starts Dropbox_getfile, whose success message reaches
 * handler1, which returns the path and closes the activity.
 */
package cbd.calibrebookdatabase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.dropbox.client2.session.TokenPair;

import java.util.ArrayList;

public class DropListActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String APP_KEY = "YOUR_APP_KEY";
    private String APP_SECRET = "YOUR_APP_SECRET";

    final static private Session.AccessType ACCESS_TYPE = Session.AccessType.DROPBOX;

    public DropboxAPI<AndroidAuthSession> mDBApi;
    private String accessToken = null;

    private boolean isUserLoggedIn;

    private Button loginBtn;
    private Context context;

    /**
     * The API object built in onCreate; listings, downloads, login and logout all go through it.
     */
    private DropboxAPI<AndroidAuthSession> dropboxApi;
    /**
     * Always ends in '/'. It starts at the root and grows only by appending folder entries that
     * end in '/', so file names can be appended directly.
     */
    String currentPath = "/";

    String selectedFilePath = null;
    String selectedFileName = null;
    /**
     * Holds the result intent between the tap that starts a download and handler1, which returns
     * it once the download succeeds.
     */
    private Intent vysledek = null;

    //close the activity once the file is downloaded, only then the result is OK
    private final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg1) {
            setResult(RESULT_OK, vysledek);
            finish();
        }
    };
        //handle listing directory process --------------------
        private final Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                ArrayList<String> result = msg.getData().getStringArrayList("data");
                ListView lv = (ListView) findViewById(R.id.drop_list);
                ArrayAdapter<String> array = new ArrayAdapter<>(DropListActivity.this, android.R.layout.simple_list_item_1, result);
                lv.setAdapter(array);
                // A fresh listener is set for each listing. It reads the fields when clicked, so
                // it always uses the latest currentPath.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String i = (String) parent.getItemAtPosition(position);
                        if (i.endsWith("/")) {
                            // For example, "/" plus the entry "Books/" gives "/Books/", which is
                            // then listed.
                            currentPath = currentPath + i;
                            Dropbox_list list = new Dropbox_list(dropboxApi, currentPath, handler);
                            list.execute();

                        } else {
                            selectedFilePath = currentPath + i;
                            selectedFileName = i;
                            // This uses contains rather than equals, so any name holding
                            // metadata.db, such as metadata.db.bak, is also downloaded. Other
                            // files are ignored.
                            if (i.contains("metadata.db")) {
                                // Create intent to "return" path to source component
                                Intent intent = new Intent();
                                intent.putExtra("fileName", selectedFilePath);
                                intent.putExtra("shortFileName", selectedFileName);
                                vysledek = intent;
                                //Zkusit stáhnout
                                Dropbox_getfile getfile = new Dropbox_getfile(context, dropboxApi,
                                        selectedFilePath,  handler1);
                                // The download runs in the background; the result intent is
                                // returned only when handler1 gets the success message.
                                getfile.execute();

                            }
                        }
                    }
                });
            }
        };




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        //Основные настройки
        context=getApplicationContext();
        loginBtn =(Button) findViewById(R.id.dl_but1);
        // Must follow the findViewById above, because loggedIn sets the button's text.
        this.loggedIn(false);
        AndroidAuthSession web_session;
        // We create a new DropboxAPI object using the AndroidAuthSession object:
        AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
        // Ziskame access token:
        SharedPreferences settings = getSharedPreferences("DROPBOX", Context.MODE_PRIVATE);
        accessToken =  settings.getString("ACCESS_TOKEN", null);

        // try to get previously saved keys
        String singleLoginKey    = settings.getString("APP_KEY", null);
        String singleLoginSecret = settings.getString("APP_SECRET", null);

        // Both halves of the saved token pair must be present to reuse them, and the session then
        // starts already linked. Otherwise the user has to log in through prihlasit.
        if(singleLoginKey != null && singleLoginSecret != null) {
            // we have some saved keys, use them
            AccessTokenPair oldAccessToken = new AccessTokenPair(singleLoginKey, singleLoginSecret);
            web_session     = new AndroidAuthSession(appKeys, ACCESS_TYPE, oldAccessToken);
        } else {
            // no luck, create session as normal and ask user to log in
            web_session = new AndroidAuthSession(appKeys, ACCESS_TYPE);
        }

        dropboxApi = new DropboxAPI<AndroidAuthSession>(web_session);

    }

    @Override
    protected void onResume() {
        super.onResume();

        AndroidAuthSession web_session = dropboxApi.getSession();
        // True right after returning from the Dropbox login started in prihlasit. This branch is
        // the only place where the root listing first starts.
        if(web_session.authenticationSuccessful()){
            try {
                // Must run before the tokens are read, because it completes the session that
                // provides them.
                web_session.finishAuthentication();

                //Ulozit access token do sharedPrferences
                TokenPair tokens = web_session.getAccessTokenPair();

                accessToken = web_session.getOAuth2AccessToken();
                // Provide your access token for future authentication
                SharedPreferences.Editor edit = getSharedPreferences("DROPBOX", Context.MODE_PRIVATE).edit();
                edit.putString("ACCESS_TOKEN",accessToken);


                // Stored under APP_KEY and APP_SECRET, the keys that onCreate reads back to
                // rebuild the session on the next start.
                edit.putString("APP_KEY", tokens.key);
                edit.putString("APP_SECRET", tokens.secret);

                // commit writes synchronously, so the tokens are saved before the listing starts.
                edit.commit();

                this.loggedIn(true);
                Dropbox_list list = new Dropbox_list(dropboxApi, currentPath, handler);
                list.execute();
            } catch (IllegalStateException e) {
                Toast toast =Toast.makeText(this, "Error during Dropbox authentication", Toast.LENGTH_SHORT);
                toast.show();
            }

        }
    }
    @Override
    public void onBackPressed() {
        if(!currentPath.equals("/")){
            // For example, "/Books/Calibre/" loses its trailing slash to become "/Books/Calibre",
            // and then is cut after the last '/' to give "/Books/".
            currentPath = currentPath.substring(0,currentPath.length()-1);
            currentPath = currentPath.substring(0,currentPath.lastIndexOf("/")+1);
            Dropbox_list list = new Dropbox_list(dropboxApi, currentPath, handler);
            list.execute();
        }else{
            // At the root, back leaves the activity without setting a result.
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String i = (String) parent.getItemAtPosition(position);

        if(i.endsWith("/")){
            this.setCurrentPath(currentPath + i);
            Dropbox_list list = new Dropbox_list(dropboxApi, currentPath, handler);
            list.execute();

        }else{
            selectedFilePath = currentPath + i;
            selectedFileName = i;

            if (i.equals("metadata.db")){
                // Create intent to "return" path to source component
                Intent intent = new Intent();
                intent.putExtra("fileName", selectedFilePath);
                intent.putExtra("shortFileName", selectedFileName);
                setResult(RESULT_OK,  intent);
                finish();
            }

            // Also runs after finish(), since finish does not return early; the title shows the
            // tapped name.
            setTitle(getResources().getString(R.string.title_activity_open_file) + "["+i+"]");

        }


    }

    void setCurrentPath(String path){

    }

    /**
     * Keeps the flag and the button label in step; prihlasit relies on the flag to choose between
     * login and logout.
     */
    private void loggedIn(boolean userLoggedIn) {
        isUserLoggedIn = userLoggedIn;
        loginBtn.setText(isUserLoggedIn ? "Logout" : "Log in");
    }

    /**
     * Takes a View so it can act as a layout click handler. When logged in, it unlinks the
     * session. Otherwise it opens the Dropbox login, which onResume completes on return.
     */
    public void  prihlasit(View v){
        if (isUserLoggedIn) {
            dropboxApi.getSession().unlink();
            this.loggedIn(false);
        } else {
            // Start the remote authentication
            dropboxApi.getSession().startOAuth2Authentication(this);
        }
    }

}
