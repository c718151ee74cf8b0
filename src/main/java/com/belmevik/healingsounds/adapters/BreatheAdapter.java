/*
 * Binds breathing exercises to course cards showing the name, keywords and an image. A lock icon
 * appears on premium exercises when the stored PREMIUM flag is false. A tap picks the breathing or
 * subscription screen by that same check and records the exercise id in preferences and in the
 * intent. It then hands the intent to AdsController.loadInterstitial rather than starting it
 * directly.
 */
package com.belmevik.healingsounds.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.BreathingActivity;
import com.belmevik.healingsounds.activities.SubscriptionActivity;
import com.belmevik.healingsounds.ads.AdsController;
import com.belmevik.healingsounds.model.BreatheModel;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.CollectionsArrays;
import com.belmevik.healingsounds.utils.Utils;

import java.util.List;

/**
 * Adapter class for recycler view that displays the list of breathing exercises.
 * When user clicks a card, BreathingActivity opens, where the breathe exercise
 * will be displayed and animated.
 * If user clicks a premium exercise and he has no active subscription, SubscriptionActivity will open.
 */

public class BreatheAdapter extends RecyclerView.Adapter<BreatheAdapter.CardViewHolder> {

    private List<BreatheModel> breatheList;
    private Context context;
    AdsController adsController;
    public BreatheAdapter(Context context, Activity activity, List<BreatheModel> breatheList) {
        this.context = context;
        this.breatheList = breatheList;
        // The controller is obtained through getInstance, given this adapter's context and
        // activity.
        adsController = AdsController.getInstance(context, activity);
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_card, parent, false);
        return new CardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        final BreatheModel item = breatheList.get(position);
        holder.courseName.setText(item.getName());
        // Turns the stored comma list into readable text: "calm,sleep" becomes "calm, sleep",
        // splits into "calm" and " sleep", and joins back as "calm sleep" with no commas.
        String keywordsRegex = item.getKeywords().replace(",", ", ");
        String[] keywordsList = keywordsRegex.split(",");
        StringBuilder sb = new StringBuilder();
        for (String s : keywordsList) {
            sb.append(s);
        }
        holder.keywords.setText(sb.toString());
        // This layout's duration field is not used for breathing exercises.
        holder.duration.setVisibility(View.GONE);

        // Premium is stored as an int, where 1 marks a premium exercise. The lock shows only when
        // the user also lacks the PREMIUM preference.
        if (item.getPremium()==1 && !AppPreferences.getBoolean(context, "PREMIUM")) {
            holder.premium_icon.setVisibility(View.VISIBLE);
        } else {
            holder.premium_icon.setVisibility(View.GONE);
        }

        holder.course_card_layout.setOnClickListener(v -> {
            Intent intent;
            // This is the same check as the lock icon, read again at tap time, so a subscription
            // gained since binding opens the exercise directly.
            if (item.getPremium() == 1 && !AppPreferences.getBoolean(context, "PREMIUM")) {
                intent = new Intent(context, SubscriptionActivity.class);
            } else {
                intent = new Intent(context, BreathingActivity.class);
            }
            // The id goes both into the intent and into the BREATH_ID preference, so the value is
            // also available without the intent.
            intent.putExtra("breathe_id", item.getId());
            AppPreferences.saveString(context, "BREATH_ID", item.getId());
            // The intent is not started here; it is passed to the ads controller along with its
            // interstitial loading.
            adsController.loadInterstitial(intent);
        });

        //load card image via Glide
        Glide
                .with(context)
                .load(CollectionsArrays.breatheToImage.get(item.getId()))
                .override(Utils.convertDipToPixels(160, context), Utils.convertDipToPixels(80, context))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.course_card_image2);
    }

    @Override
    public int getItemCount() {
        return breatheList.size();
    }

    /**
     * Holds the course card's views. The duration view is looked up but hidden on every bind.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {

        ImageView course_card_image2, premium_icon;
        TextView courseName;
        TextView keywords;
        TextView duration;
        RelativeLayout course_card_layout;

        CardViewHolder(@NonNull View itemView) {
            super(itemView);
            courseName = itemView.findViewById(R.id.course_name);
            keywords = itemView.findViewById(R.id.course_keywords);
            duration = itemView.findViewById(R.id.course_duration);
            course_card_image2 = itemView.findViewById(R.id.course_card_image2);
            course_card_layout = itemView.findViewById(R.id.course_card_layout);
            premium_icon = itemView.findViewById(R.id.course_premium_icon);
        }
    }
}
