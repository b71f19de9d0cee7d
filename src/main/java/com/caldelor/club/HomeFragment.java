/*
 * Hosts a WebView that opens a portal page with a POST request, keeps link navigation inside
 * itself, and passes file downloads to the system DownloadManager. Downloads go ahead only when
 * storage write permission is granted; otherwise, on Android M and later, the permission is
 * requested and that download is dropped. WebViewController shows a loading dialog on the first
 * page start only. It removes that dialog on a background timer after each page finishes, through
 * the shared started flag and dialog field. Lifecycle callbacks forward resume and pause to Adjust
 * and the WebView, and destroy blanks the page.
 */
package com.caldelor.club;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;
import com.mob.sdk.objects.MA_Dialogs;
import com.mob.sdk.utilities.Logcat;
import com.mob.sdk.utilities.MA_Utility;
import com.caldelor.club.utility.Utility;

public class HomeFragment extends Fragment {

    public static final String tag = "HomeFragment";
    private View mView;
    private Context mContext;
    private WebView webView;
    private LinearLayout mLayoutError;
    /**
     * True until the first page starts; after that it stays false, so the dialog is created only
     * once per fragment instance.
     */
    private boolean started = true;
    private Dialog dialog;
    /**
     * Request code passed with the storage permission request made from the download listener.
     */
    private final int REQUEST_WRITE_EXTERNAL_STORAGE = 9877;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_home, container, false);

        mContext = getActivity();

        Log.e(tag, "onCreateView");

        initWebView();

        return mView;
    }

    public void initWebView() {
        webView = mView.findViewById(R.id.webview_portal);
        mLayoutError = mView.findViewById(R.id.layout_error);
        // Accepting cookies lets the download listener read the session cookie for a URL and
        // forward it to DownloadManager.
        CookieManager.getInstance().setAcceptCookie(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient());

        if (MA_Utility.isOnline(mContext)) {
            mLayoutError.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The POST body comes from MA_Dialogs.getRedirectionUrl; the request is made only when
            // online.
            webView.postUrl("https://sdk.portal.example/API/SDK4/ContentRedirection/", MA_Dialogs.getRedirectionUrl(mContext));
            webView.setWebViewClient(new WebViewController());
            webView.setDownloadListener(new DownloadListener() {
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Without permission this download is not queued and not retried; the user has
                    // to start it again after granting access.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.setMimeType(mimetype);
                        // Copying the WebView's cookie and user agent onto the request lets
                        // DownloadManager fetch the file with the same session the page used.
                        String cookie = CookieManager.getInstance().getCookie(url);
                        request.addRequestHeader("cookie", cookie);
                        request.addRequestHeader("User-Agent", userAgent);
                        request.setDescription("Downloading file...");
                        // The same guessed name is used for the notification title and the file
                        // saved in the public Downloads folder.
                        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                    } else {
                        // Below Android M no runtime request is possible, so a denied check simply
                        // does nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                }
            });
        } else {
            mLayoutError.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        Adjust.onResume();
        super.onResume();
        // Resumes the WebView's timers and rendering paused in onPause.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Adjust.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading a blank page stops whatever the portal page is still running when the fragment
        // is destroyed.
        webView.loadUrl("about:blank");
    }

    public class WebViewController extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this view and returning true keeps every link inside the WebView
            // instead of handing it to an external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only the first page start creates a dialog; later navigations show none.
            if (started) {
                dialog = Utility.createDialog(mContext);
                dialog.show();
                started = false;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Skipped until a page has started, so a finish with no matching start never tries to
            // remove a dialog.
            if (!started) {
                try {
                    new Thread() {
                        @Override
                        public void run() {
                            int wait = 0;

                            try {
                                // With wait starting at 0 and checked with <=, the loop sleeps at
                                // 0, 100, 200 and 300, giving about 400 ms before removal.
                                while (wait <= 300) {
                                    sleep(100);
                                    wait += 100;
                                }
                            } catch (InterruptedException e) {
                                // the dialog is dismissed below either way
                            } finally {
                                try {
                                    // Dismissal has to happen on the UI thread; if the fragment is
                                    // detached, getActivity returns null and the resulting
                                    // exception is caught and ignored.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utility.removeDialog(dialog);
                                        }
                                    });
                                } catch (Exception e) {
                                }
                            }
                        }
                    }.start();
                } catch (Exception e) {
                    // Only reached if starting the thread itself throws; the dialog is then
                    // removed at once.
                    Utility.removeDialog(dialog);
                    Logcat.e(tag, e.getMessage());
                }
            }
        }
    }
}
