/*
 * The start command's host: builds MainActivity, opens Home and then Games, and prints what each
 * screen shows. Run by the README's start command only.
 */
package com.caldelor.club;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.class)
public class Start {

    /**
     * Settles after each screen change so loading is done before printing. Home's POST line
     * appears only when the WebView posted, and each screen prints its visible text from the
     * window's root down.
     */
    @Test
    public void run() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Host.settle();
        System.out.println("== Home ==");
        if (Host.postedUrl != null)
            System.out.println("WebView POST " + Host.postedUrl + " body " + new String(Host.postedBody, StandardCharsets.UTF_8));
        print(activity.getWindow().getDecorView());
        activity.findViewById(R.id.button_games).performClick();
        Host.settle();
        System.out.println("== Games ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also needs every ancestor to be visible, so text in hidden panels is skipped.
        // Button labels print too, since Button is a TextView.
        if (view instanceof TextView && view.isShown())
            System.out.println("  " + ((TextView) view).getText());
        // Children are visited in index order, depth first, so the output follows the view tree.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
