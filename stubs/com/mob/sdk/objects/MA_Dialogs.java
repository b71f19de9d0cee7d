/*
 * Replacement for the portal SDK's MA_Dialogs, which no registry serves: the body of the portal
 * POST, form-encoded from the app's own package name and version.
 */
package com.mob.sdk.objects;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mob.sdk.utilities.Logcat;

import java.nio.charset.StandardCharsets;

public class MA_Dialogs {

    public static byte[] getRedirectionUrl(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logcat.e("MA_Dialogs", e.getMessage());
        }
        Uri.Builder body = new Uri.Builder()
                .appendQueryParameter("package", context.getPackageName())
                .appendQueryParameter("version", version);
        return body.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
    }
}
