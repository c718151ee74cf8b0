/*
 * Shows a list of keyword strings as tappable cards, and tapping one passes that keyword to the
 * search callback. The adapter only reads the list it is given and keeps no selection state of its
 * own.
 */
package com.belmevik.healingsounds.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.ui.SearchFragmentUpdate;

import java.util.List;

public class KeywordsAdapter extends RecyclerView.Adapter<KeywordsAdapter.CardViewHolder> {

    private SearchFragmentUpdate searchUpdate;

    /**
     * The list is read by position on every bind, so the owner must notify the adapter after
     * changing it.
     */
    List<String> keywordsList;

    public KeywordsAdapter(List<String> keywordsList, SearchFragmentUpdate searchUpdate) {
        this.keywordsList = keywordsList;
        this.searchUpdate = searchUpdate;
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        private TextView keyword;
        private RelativeLayout keyword_layout;

        CardViewHolder(View itemView) {
            super(itemView);
            keyword = itemView.findViewById(R.id.keyword_text);
            keyword_layout = itemView.findViewById(R.id.keyword_layout);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.keyword_card, viewGroup, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        String keyword = keywordsList.get(position);
        holder.keyword.setText(keyword);

        // The lambda captures the keyword string itself, not the position, so a bound card keeps
        // reporting the same keyword until it is rebound.
        holder.keyword_layout.setOnClickListener(view -> searchUpdate.updateList(keyword));
    }

    @Override
    public int getItemCount() {
        return keywordsList.size();
    }
}
