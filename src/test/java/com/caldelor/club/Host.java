/*
 * Does the host's part for the tests and the start: records the WebView's POST, which
 * Robolectric's WebView leaves out, and lets background tasks and the main looper run.
 */
package com.caldelor.club;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class Host extends ShadowWebView {

    static String postedUrl;
    static byte[] postedBody;

    @Implementation
    protected void postUrl(String url, byte[] body) {
        postedUrl = url;
        postedBody = body;
    }

    /** Runs the main looper until no loading dialog is showing, for five seconds at most. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing())
                return;
            Thread.sleep(20);
        }
    }
}
