/*
 * Shows one card per sound category with its name, background, icon and up to seven keyword chips.
 * Tapping a card saves the category's background and large icon under the same preference keys
 * that LessonsAdapter writes. It then passes an intent for the category's sound list, carrying the
 * category name and position, to the ads controller.
 */
package com.belmevik.healingsounds.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.SoundsNamesActivity;
import com.belmevik.healingsounds.ads.AdsController;
import com.belmevik.healingsounds.model.MainCardModel;
import com.belmevik.healingsounds.utils.AppPreferences;

import java.util.ArrayList;

public class MainScreenAdapter extends RecyclerView.Adapter<MainScreenAdapter.CardViewHolder> {

    private Context context;
    private ArrayList<MainCardModel> mainCardModelArrayList;
    private Activity activity;
    private AdsController adsController;

    public MainScreenAdapter(ArrayList<MainCardModel> mainCardModelArrayList, Context context, Activity activity) {
        this.mainCardModelArrayList = mainCardModelArrayList;
        this.context = context;
        this.activity = activity;
        this.adsController = AdsController.getInstance(context, activity);
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;
        ImageView categoryBackground, categoryIcon;
        CardView mainCard;
        /**
         * There are exactly seven chip slots, so a category with more than seven keywords would
         * index past this array in onBindViewHolder.
         */
        TextView[] keywords = new TextView[7];

        CardViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.category_name);
            categoryBackground = itemView.findViewById(R.id.category_card_bg);
            categoryIcon = itemView.findViewById(R.id.category_icon);
            mainCard = itemView.findViewById(R.id.main_card);

            // The slot order does not follow the chip numbering: keywords 0 to 3 fill chips 4 to
            // 7, and keywords 4 to 6 fill chips 1 to 3.
            keywords[0] = itemView.findViewById(R.id.chip4);
            keywords[1] = itemView.findViewById(R.id.chip5);
            keywords[2] = itemView.findViewById(R.id.chip6);
            keywords[3] = itemView.findViewById(R.id.chip7);
            keywords[4] = itemView.findViewById(R.id.chip1);
            keywords[5] = itemView.findViewById(R.id.chip2);
            keywords[6] = itemView.findViewById(R.id.chip3);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_card, viewGroup, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        MainCardModel mainCardModel = mainCardModelArrayList.get(position);
        int keywordsNumber = mainCardModel.getKeywords().size();

        holder.categoryName.setText(mainCardModel.getCategoryName());
        holder.categoryBackground.setImageResource(mainCardModel.getCategoryBackground());
        holder.categoryIcon.setImageResource(mainCardModel.getCategoryIcon());

        for (int i = 0; i < keywordsNumber; i++) {
            if (mainCardModel.getKeywords().get(i).isEmpty()){
                // INVISIBLE rather than GONE keeps the empty chip's space, so the other chips stay
                // where they are.
                holder.keywords[i].setVisibility(View.INVISIBLE);
            } else {
                holder.keywords[i].setVisibility(View.VISIBLE);
                holder.keywords[i].setText(mainCardModel.getKeywords().get(i));
            }
        }
        holder.mainCard.setOnClickListener(view -> {
            Intent intent = new Intent(context, SoundsNamesActivity.class);
            AppPreferences.saveInt(context, "BACKGROUND", mainCardModel.getCategoryBackground());
            // The large icon, not the small card icon, is saved as ICON_ON_TOP.
            AppPreferences.saveInt(context, "ICON_ON_TOP", mainCardModel.getCategoryBigIcon());
            intent.putExtra("categoryname", mainCardModel.getCategoryName());
            intent.putExtra("position", position);
            // No activity is started here; launching the intent is left to loadInterstitial.
            adsController.loadInterstitial(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mainCardModelArrayList.size();
    }
}
