/*
 * Fills the games grid: each cell shows its game's name.
 */
package com.caldelor.club.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldelor.club.R;
import com.caldelor.club.models.GamesList;

import java.util.ArrayList;

/**
 * Holds the caller's list itself, not a copy, so each bind and getItemCount reads that list as it
 * stands at that moment.
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {

    private final ArrayList<GamesList> gamesLists;
    private final Context mContext;

    public ContentAdapter(ArrayList<GamesList> gamesLists, Context context) {
        this.gamesLists = gamesLists;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item_game layout's root must be a TextView, or this cast throws. attachToRoot is
        // false because RecyclerView adds the cell itself, while the parent still supplies the
        // layout params.
        return new ViewHolder((TextView) LayoutInflater.from(mContext).inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the list directly, so cell 0 shows the first game's name.
        holder.mTextViewName.setText(gamesLists.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return gamesLists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView mTextViewName;

        ViewHolder(TextView textView) {
            super(textView);
            mTextViewName = textView;
        }
    }
}
