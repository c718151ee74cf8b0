/*
 * Lists sounds for search, filters them by a typed query, and on tap opens a player, or the
 * subscription screen for locked items. Two lists are kept. soundDescriptionList is the caller's
 * list, displayed and rewritten by each filter result. soundDescriptionListFull is a copy taken in
 * the constructor, and every query searches it. searchFilter builds the matches, and
 * publishResults swaps them into the displayed list, refreshes the view and reports the count to
 * SearchFragmentUpdate. On tap, unlocked items set the shared sound state and hand their intent to
 * AdsController.loadInterstitial rather than starting it here.
 */
package com.belmevik.healingsounds.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belmevik.healingsounds.MyApplication;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.BinauralPlayerActivity;
import com.belmevik.healingsounds.activities.SoundPlayerActivity;
import com.belmevik.healingsounds.activities.SubscriptionActivity;
import com.belmevik.healingsounds.ads.AdsController;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.ui.SearchFragmentUpdate;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.CollectionsArrays;
import com.belmevik.healingsounds.utils.GeneratePresignedURL;
import com.belmevik.healingsounds.utils.MainScreenPopulator;
import com.belmevik.healingsounds.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchItemAdapter extends RecyclerView.Adapter<SearchItemAdapter.CardViewHolder> implements Filterable {
    /**
     * Told the number of matches after every filter pass.
     */
    SearchFragmentUpdate searchFragmentUpdate;
    private Context context;
    private Activity activity;
    /**
     * The caller's own list object; publishResults clears and refills it, so the caller sees every
     * filter result in it.
     */
    List<SoundDescription> soundDescriptionList;
    /**
     * Snapshot from construction; items added to the caller's list afterwards are never searched.
     */
    List<SoundDescription> soundDescriptionListFull;
    private AdsController adsController;

    @Override
    public Filter getFilter(){
        return searchFilter;
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the main thread, so
     * only publishResults touches the displayed list and the adapter.
     */
    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence){
            List<SoundDescription> filteredList = new ArrayList<>();
            // A null or empty query restores the full snapshot. A query of only spaces is not
            // empty: it trims to "", which every name contains, so it returns all items too.
            if(charSequence == null || charSequence.length() == 0){
                filteredList.addAll(soundDescriptionListFull);
            }else{
                // Example: "  Rain " becomes "rain" and matches a sound named "Heavy Rain" or one
                // with keywords "storm,rain".
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for(SoundDescription item : soundDescriptionListFull){
                    // The match ignores case and looks in keywords, when there are any, and the
                    // sound name. A null name throws here.
                    if((item.getKeywords() != null && item.getKeywords().toLowerCase().contains(filterPattern)) || item.getSoundName().toLowerCase().contains(filterPattern) ){
                        filteredList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results){
            soundDescriptionList.clear();
            // The raw List cast is unchecked; results.values always holds the list built in
            // performFiltering.
            soundDescriptionList.addAll((List) results.values);
            notifyDataSetChanged();
            // Runs after the notify, so the fragment receives the new size, zero when nothing
            // matched.
            searchFragmentUpdate.updateEmptyIcons(soundDescriptionList.size());
        }

    };

    /**
     * Caches the views of one inflated search_card_item, so rebinding only sets values.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder{
        TextView searchText;
        TextView searchKeyword;
        ImageView searchIcon;
        RelativeLayout searchcard_layout;
        ImageView forward_image;

        CardViewHolder(View v){
            super(v);
            searchText = v.findViewById(R.id.search_card_text);
            searchKeyword = v.findViewById(R.id.search_card_keywords);
            searchIcon = v.findViewById(R.id.search_card_image);
            searchcard_layout = v.findViewById(R.id.searchcard_layout);
            forward_image = v.findViewById(R.id.forward_image);
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_card_item, parent, false);
        return new CardViewHolder(v);
    }

    public SearchItemAdapter(Context context, List<SoundDescription> soundDescriptionList, SearchFragmentUpdate searchFragmentUpdate, Activity activity

    ) {
        this.context = context;
        this.activity = activity;
        this.soundDescriptionList = soundDescriptionList;
        // Copied before any filtering, so the snapshot holds the full list as it was passed in.
        soundDescriptionListFull = new ArrayList<>(soundDescriptionList);
        adsController = AdsController.getInstance(context, this.activity);
        this.searchFragmentUpdate = searchFragmentUpdate;
    }

    /**
     * hasSoundLink is true only when there is a non-empty sound link, the opposite of
     * MixesAdapter's noSoundLink.
     */
    public void onBindViewHolder(CardViewHolder holder, int position ){
        SoundDescription soundDescription = soundDescriptionList.get(position);
        holder.searchText.setText(soundDescription.getSoundName());
        boolean hasSoundLink;
        if(soundDescription.getSoundLink() != null && !soundDescription.getSoundLink().isEmpty()){
            hasSoundLink = true;
        }else{
            hasSoundLink = false;
        }
        if(soundDescription.getKeywords() != null){
            // Shown with two spaces after each comma: "rain,sleep" becomes "rain,  sleep".
            holder.searchKeyword.setText(soundDescription.getKeywords().replace(",", ",  "));
        }

        // The icon source depends on the sound link, not the image link: with a sound link the
        // image link is signed and loaded, otherwise a bundled drawable is looked up by sound ID.
        if(hasSoundLink) {
            GeneratePresignedURL generatePresignedURL = new GeneratePresignedURL(soundDescription.getImageLink(), context);
            // If signing throws an IOException, it is printed and the icon keeps what it showed
            // before.
            try {
                Uri uri = Uri.parse(generatePresignedURL.getPreSignedURL());
                Glide.with(context).load(uri.toString()).override(Utils.convertDipToPixels(60, context), Utils.convertDipToPixels(60, context)).centerCrop().into(holder.searchIcon);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            holder.searchIcon.setImageResource(CollectionsArrays.soundToImage.get(soundDescription.getSoundID()));
        }
        // An item is locked when it is premium and the PREMIUM preference is false; the click
        // handler below repeats the same test.
        if(soundDescription.getIsPremium() && !AppPreferences.getBoolean(context,"PREMIUM")){
            holder.forward_image.setImageResource(R.drawable.ic_lock);
        }else{
            holder.forward_image.setImageResource(R.drawable.forward_icon);
        }
        holder.searchcard_layout.setOnClickListener(v -> {
            Intent intent;
            // Locked items open SubscriptionActivity and skip the category settings below.
            if(soundDescription.getIsPremium() && !AppPreferences.getBoolean(context,"PREMIUM")){
                intent = new Intent(context, SubscriptionActivity.class);
            }else if(soundDescription.getCategory().equals(context.getString(R.string.solfeggio))) {
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(1)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(1)[2]);
                if(hasSoundLink)
                    intent = new Intent(context, SoundPlayerActivity.class);
                else
                    intent = new Intent(context, BinauralPlayerActivity.class);
            }else if(soundDescription.getCategory().equals(context.getString(R.string.binaural))){
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(0)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(0)[2]);
                if(hasSoundLink)
                    intent = new Intent(context, SoundPlayerActivity.class);
                else
                    intent = new Intent(context, BinauralPlayerActivity.class);
            }else if(soundDescription.getCategory().equals(context.getString(R.string.instrumental))){
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(2)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(2)[2]);
                if(hasSoundLink)
                    intent = new Intent(context, SoundPlayerActivity.class);
                else
                    intent = new Intent(context, BinauralPlayerActivity.class);
            }else if(soundDescription.getCategory().equals(context.getString(R.string.noise))){
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(3)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(3)[2]);
                if(hasSoundLink)
                    intent = new Intent(context, SoundPlayerActivity.class);
                else
                    intent = new Intent(context, BinauralPlayerActivity.class);
            }else if(soundDescription.getCategory().equals(context.getString(R.string.meditation))){
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(4)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(4)[2]);
                // Meditation always opens SoundPlayerActivity whatever hasSoundLink says.
                intent = new Intent(context, SoundPlayerActivity.class);
            }
            else {
                // Other categories save no BACKGROUND or ICON_ON_TOP; the sound extra and saved
                // sound are set again after the branch.
                if (hasSoundLink)
                    intent = new Intent(context, SoundPlayerActivity.class);
                else
                    intent = new Intent(context, BinauralPlayerActivity.class);

                intent.putExtra("sound", soundDescription);
                AppPreferences.saveSound(context, soundDescription);
            }

            // The locked path starts the subscription intent at once, with no interstitial, and
            // does not set the app-wide sound.
            if(soundDescription.getIsPremium() && !AppPreferences.getBoolean(context,"PREMIUM")){
                intent.putExtra("sound", soundDescription);
                AppPreferences.saveSound(context, soundDescription);
                context.startActivity(intent);
            }else {
                // On the open path the shared sound is set first; this adapter never calls
                // startActivity here, the intent is handed to loadInterstitial instead.
                MyApplication.getInstance().setSoundDescription(soundDescription);
                intent.putExtra("sound", soundDescription);
                AppPreferences.saveSound(context, soundDescription);
                adsController.loadInterstitial(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return soundDescriptionList.size();
    }
}
