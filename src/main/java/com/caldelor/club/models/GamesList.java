/*
 * One game of the content feed's Games array.
 */
package com.caldelor.club.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GamesList {

    private String name;

    public String getName() {
        return name;
    }

    /**
     * Builds one GamesList per array element, in array order. An empty array gives an empty list.
     * A non-object element or a missing Name throws JSONException, so no partial list comes back.
     */
    public static ArrayList<GamesList> getGameList(JSONArray arrayGames) throws JSONException {
        ArrayList<GamesList> gamesLists = new ArrayList<>();
        for (int i = 0; i < arrayGames.length(); i++) {
            GamesList game = new GamesList();
            game.name = arrayGames.getJSONObject(i).getString("Name");
            gamesLists.add(game);
        }
        return gamesLists;
    }
}
