/*
 * Checks Home's portal WebView with Host as its shadow, so postUrl is recorded rather than sent.
 * The cases cover the portal POST's target and body, links staying inside the WebView, and the
 * loading dialog's lifetime across page starts. They also cover downloads gated on storage
 * permission and the offline error panel. Each test starts from the activity built in open().
 */
package com.caldelor.club;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mob.sdk.objects.MA_Dialogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.class)
public class HomeFragmentTest {

    private MainActivity activity;
    private WebView webView;

    @Before
    public void open() throws InterruptedException {
        // postedUrl is static and outlives each test, so it is cleared first; otherwise the last
        // test's POST could pass a null check.
        Host.postedUrl = null;
        activity = Robolectric.setupActivity(MainActivity.class);
        Host.settle();
        webView = activity.findViewById(R.id.webview_portal);
    }

    @Test
    public void postsThePortalAndKeepsLinksInside() {
        assertEquals("https://sdk.portal.example/API/SDK4/ContentRedirection/", Host.postedUrl);
        // The body must be exactly the bytes MA_Dialogs builds, which form-encode the app's
        // package name and version.
        assertArrayEquals(MA_Dialogs.getRedirectionUrl(activity), Host.postedBody);
        assertTrue(new String(Host.postedBody).contains("package=com.caldelor.club"));

        // True means the client took the URL, and the last loaded URL shows it opened in this same
        // WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://sdk.portal.example/game"));
        assertEquals("https://sdk.portal.example/game", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void showsTheDialogOnTheFirstPageStartOnly() throws InterruptedException {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "https://sdk.portal.example/", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A second page start must not open another dialog: the latest dialog is still the first
        // one.
        client.onPageStarted(webView, "https://sdk.portal.example/next", null);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        client.onPageFinished(webView, "https://sdk.portal.example/next");
        Host.settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadsOnlyWithStoragePermission() {
        String url = "https://sdk.portal.example/files/game.apk";
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);

        shadowOf(activity).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "", "application/vnd.android.package-archive", 10);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the low 16 bits are compared, because a fragment's request code reaches the
        // activity with the fragment's index packed into the upper bits.
        assertEquals(9877, request.requestCode & 0xffff);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // While the permission is denied, the download only asks for it and queues nothing.
        assertEquals(0, downloads.getRequestCount());

        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "", "application/vnd.android.package-archive", 10);
        // Once granted, the same callback queues exactly one request, for the file's URL.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(url, shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void offlineShowsTheErrorPanelAndPostsNothing() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Builds a new activity with no active network. Since open() also clears postedUrl, null
        // below means nothing was posted.
        open();
        assertNull(Host.postedUrl);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
    }
}
