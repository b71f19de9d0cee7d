/*
 * Shows a three-column grid of games loaded from a remote content feed, or an error panel in its
 * place. onCreateView inflates the layout and calls initGamesList, which wires the views and
 * either starts GetCaldeLorList or shows the no-internet message at once. The task shows a
 * progress dialog and fetches JSON off the main thread. Back on the main thread it dismisses the
 * dialog and turns the first Content entry's Games array into the adapter's data. A null response,
 * a missing or empty array, or any thrown exception all end in the same "No list found" panel.
 */
package com.caldelor.club;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.mob.sdk.utilities.MA_Utility;
import com.caldelor.club.adapter.ContentAdapter;
import com.caldelor.club.models.GamesList;
import com.caldelor.club.utility.JSONParser;
import com.caldelor.club.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GamesFragment extends Fragment {

    public static final String tag = "GamesFragment";
    private View mView;
    private Context mContext;
    private RecyclerView mRecyclerViewFreeList;
    private ArrayList<GamesList> gamesLists;
    /**
     * Static, so it holds the adapter from the latest successful load across every instance of
     * this fragment, and each successful load replaces it.
     */
    public static ContentAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private LinearLayout mLayoutError;
    private TextView mTextViewError;
    /**
     * Shared between the task's onPreExecute, which creates it, and onPostExecute, which dismisses
     * it.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_games, container, false);

        // The activity context is used by the layout manager, the dialog, the JSON parser and the
        // adapter, so it is set before initGamesList runs.
        mContext = getActivity();

        Log.e(tag, "onCreateView");

        initGamesList();

        return mView;
    }

    private void initGamesList() {
        // Needs mView to be inflated already, which is why initGamesList is called from
        // onCreateView after the inflate.
        mLayoutError = mView.findViewById(R.id.layout_error);

        //get recycler view instance
        mRecyclerViewFreeList = mView.findViewById(R.id.list_free);

        //set layout manager
        mLayoutManager = new GridLayoutManager(mContext, 3);

        mRecyclerViewFreeList.setLayoutManager(mLayoutManager);

        mTextViewError = mView.findViewById(R.id.textview_message);

        // Without a connection no request is made; the error panel replaces the grid straight
        // away.
        if (MA_Utility.isOnline(mContext))
            new GetCaldeLorList().execute();
        else {
            mTextViewError.setText(R.string.no_internet);
            mLayoutError.setVisibility(View.VISIBLE);
            mRecyclerViewFreeList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class GetCaldeLorList extends AsyncTask<Void, Integer, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the background work starts, so the dialog is visible
            // for the whole fetch.
            dialog = Utility.createDialog(mContext);
            dialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... none) {
            try {
                JSONParser jsonParser = new JSONParser(mContext);
                // Any exception from the parser or the request is swallowed here and becomes a
                // null result, which onPostExecute handles as the error state.
                return jsonParser.getJSONFromUrl(Utility.CONTENT_URL, 1, null);
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            try {
                if (dialog != null)
                    Utility.removeDialog(dialog);

                if (response != null) {
                    // Only the first Content element is read; with two entries, the second is
                    // ignored.
                    if (response.has("Content") && response.getJSONArray("Content").length() > 0) {
                        JSONObject jsonContent = response.getJSONArray("Content").getJSONObject(0);
                        // Games must be present, non-null and non-empty; an empty array is shown
                        // as an error, not as an empty grid.
                        if (jsonContent.has("Games") && !jsonContent.isNull("Games") && jsonContent.getJSONArray("Games").length() > 0) {
                            JSONArray arrayGames = jsonContent.getJSONArray("Games");

                            //fetch all the games and place them in gamesLists
                            gamesLists = GamesList.getGameList(arrayGames);

                            //array of games
                            mAdapter = new ContentAdapter(gamesLists, mContext);
                            mRecyclerViewFreeList.setAdapter(mAdapter);

                            //adapter notifies any of the changes in it
                            mAdapter.notifyDataSetChanged();

                            // The error panel and the grid are always toggled together so exactly
                            // one of them is visible.
                            mLayoutError.setVisibility(View.GONE);
                            mRecyclerViewFreeList.setVisibility(View.VISIBLE);
                        } else {
                            mTextViewError.setText("No list found");
                            mLayoutError.setVisibility(View.VISIBLE);
                            mRecyclerViewFreeList.setVisibility(View.GONE);
                        }
                    } else {
                        mTextViewError.setText("No list found");
                        mLayoutError.setVisibility(View.VISIBLE);
                        mRecyclerViewFreeList.setVisibility(View.GONE);
                    }
                } else {
                    mTextViewError.setText("No list found");
                    mLayoutError.setVisibility(View.VISIBLE);
                    mRecyclerViewFreeList.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // JSON exceptions thrown by getJSONArray or getJSONObject while parsing land here
                // and show the same message as the other failure branches.
                mTextViewError.setText("No list found");
                mLayoutError.setVisibility(View.VISIBLE);
                mRecyclerViewFreeList.setVisibility(View.GONE);
            }
        }
    }
}
