/*
 * The first test reaches WebviewActivity from the home screen's privacy button and reads the URL
 * the WebView last loaded; the second builds the page directly and calls its WebViewClient by
 * hand.
 */
package velronor.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import velronor.pencilsketch.Activity.MainActivity;
import velronor.pencilsketch.Activity.WebviewActivity;
import velronor.pencilsketch.View.SketchResources;

/**
 * The privacy page: it loads the blog address, keeps web links, hands other links to another app,
 * shows load errors in a toast and closes on back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

    @Test
    public void privacyButtonLoadsTheBlog() throws Exception {
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.btn_Privacy).performClick();
        WebviewActivity page = AppFlow.open(home, WebviewActivity.class);
        WebView view = page.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(SketchResources.blogUrl, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void linksErrorsAndBack() {
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        WebView view = page.findViewById(R.id.wvPrivacyPolicy);
        WebViewClient client = shadowOf(view).getWebViewClient();

        // Returning false leaves http and https links to the WebView itself, so no intent is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://example.org/a"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.org/b"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // mailto returns true and is handed on as an ACTION_VIEW intent carrying the link as its
        // data.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:someone@example.org"));
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:someone@example.org", mail.getDataString());
        // With checkActivities on, an intent nothing resolves throws ActivityNotFoundException;
        // the client must still return true, show a toast and leave the page open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no mail app
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:someone@example.org"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // The error description itself becomes the toast text.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                SketchResources.blogUrl);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
