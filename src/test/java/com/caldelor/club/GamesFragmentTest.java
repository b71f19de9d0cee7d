/*
 * Drives the Games screen against a local HTTP server. Each case writes a feed to a temp file,
 * serves it, points the content URL at it and clicks Games, then checks the grid or the message.
 * The cases cover a two-game feed, feeds that are empty, keyless or not JSON, an unreachable
 * server, and no network at all.
 */
package com.caldelor.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldelor.club.utility.Utility;
import com.sun.net.httpserver.HttpServer;

import feed.FeedServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GamesFragmentTest {

    private MainActivity openGames(String feed, boolean serve) throws Exception {
        Path file = Files.createTempFile("feed", ".json");
        Files.writeString(file, feed);
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer server = FeedServer.start(file, 0);
        // CONTENT_URL is a mutable static, so it must be redirected before the click starts
        // loading.
        Utility.CONTENT_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // With serve false the server stops before the click, so the request fails and the error
        // path runs.
        if (!serve)
            server.stop(0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.button_games).performClick();
        Host.settle();
        server.stop(0);
        return activity;
    }

    @Test
    public void showsTheFeedsGames() throws Exception {
        RecyclerView grid = openGames("{\"Content\":[{\"Games\":[{\"Name\":\"Star Runner\"},{\"Name\":\"Tower Dash\"}]}]}", true).findViewById(R.id.list_free);
        assertEquals(2, grid.getChildCount());
        assertEquals("Star Runner", ((TextView) grid.getChildAt(0)).getText().toString());
        assertEquals("Tower Dash", ((TextView) grid.getChildAt(1)).getText().toString());
    }

    @Test
    public void showsNoListFoundForEmptyMissingOrUnreadableFeeds() throws Exception {
        String[] feeds = {"{\"Content\":[{\"Games\":[]}]}", "{}", "not json"};
        for (String feed : feeds) {
            TextView message = openGames(feed, true).findViewById(R.id.textview_message);
            // The feed is the failure message, so a failing case names its input.
            assertEquals(feed, "No list found", message.getText().toString());
        }
        TextView message = openGames("{}", false).findViewById(R.id.textview_message);
        assertEquals("No list found", message.getText().toString());
    }

    @Test
    public void offlineShowsNoInternetWithoutRequest() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.button_games).performClick();
        Host.settle();
        assertEquals(activity.getString(R.string.no_internet), ((TextView) activity.findViewById(R.id.textview_message)).getText().toString());
        // Being offline is met without any loading dialog being shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
