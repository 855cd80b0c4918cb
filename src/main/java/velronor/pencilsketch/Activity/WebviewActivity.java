/*
 * Shows the page at SketchResources.blogUrl in a WebView with JavaScript turned on. Load errors
 * appear as a toast with the WebView's description, and links whose scheme is not http or https go
 * to another app instead.
 */
package velronor.pencilsketch.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.SketchResources;

public class WebviewActivity extends AppCompatActivity {

    private WebView webView;
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = (WebView) findViewById(R.id.wvPrivacyPolicy);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // The description text supplied by the WebView is shown as it is.
                Toast.makeText(WebviewActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with a scheme other than http or https, such as mailto:, are handed to
                // another app, or a toast says none can open them. Returning false lets the
                // WebView load http and https pages itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(WebviewActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true tells the WebView not to load the link itself, whether or not
                    // an app opened it.
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(SketchResources.blogUrl);
    }
}
