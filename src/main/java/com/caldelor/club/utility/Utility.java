/*
 * The content feed's address and the loading dialog that both fragments show while they load.
 */
package com.caldelor.club.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class Utility {

    /**
     * On the portal's host unless the system property content.url points it elsewhere.
     */
    public static String CONTENT_URL = System.getProperty("content.url", "https://sdk.portal.example/API/SDK4/Content/");

    public static Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    public static void removeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
