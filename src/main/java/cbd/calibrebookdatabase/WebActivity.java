/*
 * Opens the page from the 'adresa' extra in a WebView with JavaScript, a progress bar and pinch
 * zoom, and hands any download link to an outside app. After each page finishes loading, it hides
 * the page's first 'mnu' element. On one host only, it fills the login fields with the credentials
 * that SettingsActivity saved. It also copies the 'hledane' search text into the 'all_txt' field.
 * A floating button, shown only when there is history, calls dozadu to go back one page.
 */
package cbd.calibrebookdatabase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.json.JSONObject;

public class WebActivity extends AppCompatActivity  {
    public Context context=null;
    /**
     * Search text from the caller. onPageFinished reads it on every load, so each page with an
     * all_txt field receives it.
     */
    public String hledane="";
    private SharedPreferences sharedPref = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        context = getApplicationContext();
        Bundle extras = getIntent().getExtras();
        //Získání jména z předešlé aktivity
        String jmeno=extras.getString("jmeno");
        String heslo=extras.getString("heslo");
        hledane=extras.getString("hledane");
        String adresa=extras.getString("adresa");
        final WebView web = (WebView) findViewById(R.id.webv);

        sharedPref = getApplicationContext().getSharedPreferences(
                "DKCPreferences", Context.MODE_PRIVATE);

        String xt_jmeno = sharedPref.getString("xt_jmeno", "");
        String  xt_heslo  = sharedPref.getString("xt_heslo", "");

        web.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        web.getSettings().setDisplayZoomControls(false);

        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setProgress(progress);
                // The bar hides at 100 and reappears as soon as a new load reports less.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The WebView does not download anything itself; the URL goes to whichever app
                // handles ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        // Needed for the javascript: URL and the evaluateJavascript calls in onPageFinished to
        // run.
        web.getSettings().setJavaScriptEnabled(true);



        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
                WebView webView = (WebView) findViewById(R.id.webv);
                // The back button is visible only when goBack can move, which ties it to dozadu.
                if (webView.canGoBack()) {fab.setVisibility(View.VISIBLE);} else {fab.setVisibility(View.GONE);};
                //Tady zkusit Javascript
                String xt_jmeno = sharedPref.getString("xt_jmeno", "");
                String xt_heslo = sharedPref.getString("xt_heslo", "");

                //Nastaveni přihlašováni, jen na stránkách xtrance
                web.loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('mnu')[0].style.display='none'; })()");
                if ("xtrance.info".equals(Uri.parse(url).getHost())) {
                    view.evaluateJavascript(
                            "javascript: {" +
                                    "document.getElementsByName('login_name')[0].value =" + JSONObject.quote(xt_jmeno) + ";" +
                                    "};", new ValueCallback<String>() {
                                // The script's result is not used; the callback is needed only to
                                // satisfy the call.
                                @Override
                                public void onReceiveValue(String s) {
                                }
                            });

                    view.evaluateJavascript(
                            "javascript: {" +
                                    "document.getElementsByName('login_password')[0].value =" + JSONObject.quote(xt_heslo) + ";" +
                                    "};", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                }
                            });
                }

                //Hledane prenos
                view.evaluateJavascript(
                        "javascript: {" +
                                "document.getElementsByName('all_txt')[0].value =" + JSONObject.quote(hledane) + ";" +
                                "};", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
            }
        });
        // Loading starts after all clients are set, so the first page already gets the progress
        // and onPageFinished callbacks.
        web.loadUrl(adresa);
    }
    public void dozadu (View view){
        try {
            WebView web = (WebView) findViewById(R.id.webv);

            // Exceptions are only printed, so a failure leaves the current page in place.
            web.goBack();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }


}
