/*
 * Shows sound cards with a name, keywords, artwork and a lock for premium sounds, and routes taps
 * to the matching player or to the subscription screen. A tap stores the chosen sound in the
 * application singleton, in the intent extra and in AppPreferences. For known categories it also
 * saves background and top-icon resources picked from MainScreenPopulator.imagesArrayList.
 * Unlocked taps are handed to AdsController.loadInterstitial, while locked taps start the
 * subscription screen at once. When built with the bookmark constructor, cards show a delete
 * button whose confirmation calls IFavorites.
 */
package com.belmevik.healingsounds.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belmevik.healingsounds.MyApplication;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.BinauralPlayerActivity;
import com.belmevik.healingsounds.activities.SoundPlayerActivity;
import com.belmevik.healingsounds.activities.SubscriptionActivity;
import com.belmevik.healingsounds.ads.AdsController;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.misc.GlideNoTokenUrl;
import com.belmevik.healingsounds.ui.IFavorites;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.CollectionsArrays;
import com.belmevik.healingsounds.utils.GeneratePresignedURL;
import com.belmevik.healingsounds.utils.MainScreenPopulator;
import com.belmevik.healingsounds.utils.Utils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class SoundsAdapter extends RecyclerView.Adapter<SoundsAdapter.CardViewHolder> {

    /**
     * Backing data: RecyclerView position i shows element i.
     */
    private ArrayList<SoundDescription> soundDescriptionArrayList;
    private Context context;
    /**
     * Set only by the five-argument constructor; when true, each bound card makes its delete
     * button visible.
     */
    private boolean isBookmark = false;
    /**
     * Receives removals confirmed in the delete dialog; the three-argument constructor leaves it
     * unset.
     */
    private IFavorites iFavorites;
    /**
     * Obtained with both the context and the activity; each unlocked tap hands its prepared intent
     * to loadInterstitial.
     */
    private AdsController adsController;

    public SoundsAdapter(ArrayList<SoundDescription> soundDescriptionArrayList, Context context, Activity activity) {
        this.soundDescriptionArrayList = soundDescriptionArrayList;
        this.context = context;
        adsController = AdsController.getInstance(context, activity);
    }

    public SoundsAdapter(ArrayList<SoundDescription> soundDescriptionArrayList, Context context, Activity activity, boolean isBookmark, IFavorites iFavorites) {
        this.soundDescriptionArrayList = soundDescriptionArrayList;
        this.context = context;
        this.isBookmark = isBookmark;
        this.iFavorites = iFavorites;
        adsController = AdsController.getInstance(context, activity);
    }


    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sound_card, parent, false);
        return new CardViewHolder(view);
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {

        private TextView soundName;
        private ImageView card_bg;
        private TextView soundDescription;
        private ImageView premiumIcon;
        private ConstraintLayout sound_card_layout;
        ImageView delete_favorites;

        CardViewHolder(View itemView) {
            super(itemView);
            soundName = itemView.findViewById(R.id.sound_name);
            card_bg = itemView.findViewById(R.id.card_bg);
            soundDescription = itemView.findViewById(R.id.sound_description);
            premiumIcon = itemView.findViewById(R.id.premium_icon);
            sound_card_layout = itemView.findViewById(R.id.sound_card_layout);
            delete_favorites = itemView.findViewById(R.id.delete_favorites);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {

        SoundDescription soundDescription = soundDescriptionArrayList.get(position);

        holder.soundName.setText(soundDescription.getSoundName());

        // A non-empty sound link selects SoundPlayerActivity in the click handler; without one the
        // sound opens in BinauralPlayerActivity, except for meditation.
        boolean hasSoundLink = (soundDescription.getSoundLink() != null && !soundDescription.getSoundLink().isEmpty());

        // Keywords are stored comma-separated, and adding a space after each comma turns
        // "rain,forest" into "rain, forest". Null keywords clear the text so a recycled card shows
        // no stale keywords.
        if (soundDescription.getKeywords() != null)
            holder.soundDescription.setText(soundDescription.getKeywords().replace(",", ", "));
        else
            holder.soundDescription.setText("");

        // Non-meditation sounds without an image link use a bundled drawable keyed by sound ID.
        // Meditation sounds, and any sound with a link, take the remote path.
        if (!soundDescription.getCategory().equals(context.getString(R.string.meditation)) && (soundDescription.getImageLink() == null || soundDescription.getImageLink().isEmpty())){
            holder.card_bg.setImageResource(CollectionsArrays.soundToImage.get(soundDescription.getSoundID()));
        }
        else {
            GeneratePresignedURL generatePresignedURL = new GeneratePresignedURL(soundDescription.getImageLink(), context);
            try {
                Uri imageURI = Uri.parse(generatePresignedURL.getPreSignedURL());
                URL url = new URL(imageURI.toString());
                GlideNoTokenUrl glideUrl = new GlideNoTokenUrl(url);

                    // Loaded at 60dp square, center-cropped, with the resized result cached on
                    // disk.
                    Glide.with(context).load(glideUrl).override(Utils.convertDipToPixels(60, context), Utils.convertDipToPixels(60, context)).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.card_bg);
            } catch (IOException e) {
                // On failure only the stack trace is printed and the card keeps whatever image it
                // had.
                e.printStackTrace();
            }
        }

        // The lock shows only for premium sounds while the PREMIUM flag is unset; resource 0
        // clears the image on other cards, so a recycled card loses an old lock.
        if (soundDescription.getIsPremium() && !AppPreferences.getBoolean(context, "PREMIUM")) {
            holder.premiumIcon.setImageResource(R.drawable.ic_lock);
        } else holder.premiumIcon.setImageResource(0);

        holder.sound_card_layout.setOnClickListener(view -> {
            Intent intent;

            //open subscription if necessary
            if (soundDescription.getIsPremium() && !AppPreferences.getBoolean(context, "PREMIUM")) {
                intent = new Intent(context, SubscriptionActivity.class);

            } else if (soundDescription.getCategory().equals(context.getString(R.string.solfeggio))) {

                // Index 1 of imagesArrayList is used for solfeggio: element [0] is stored as the
                // player background and element [2] as the icon on top. Binaural uses index 0,
                // instrumental 2, noise 3 and meditation 4.
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(1)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(1)[2]);
                if (hasSoundLink)
                    intent = new Intent(context, SoundPlayerActivity.class);
                else intent = new Intent(context, BinauralPlayerActivity.class);

            } else if (soundDescription.getCategory().equals(context.getString(R.string.binaural))) {
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(0)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(0)[2]);
                if (hasSoundLink)
                    intent = new Intent(context, SoundPlayerActivity.class);
                else intent = new Intent(context, BinauralPlayerActivity.class);

            } else if (soundDescription.getCategory().equals(context.getString(R.string.instrumental))) {
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(2)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(2)[2]);
                if (hasSoundLink)
                    intent = new Intent(context, SoundPlayerActivity.class);
                else intent = new Intent(context, BinauralPlayerActivity.class);

            } else if (soundDescription.getCategory().equals(context.getString(R.string.noise))) {
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(3)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(3)[2]);
                if (hasSoundLink)
                    intent = new Intent(context, SoundPlayerActivity.class);
                else intent = new Intent(context, BinauralPlayerActivity.class);

            } else if (soundDescription.getCategory().equals(context.getString(R.string.meditation))) {
                // Meditation always opens SoundPlayerActivity, whatever hasSoundLink says.
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(4)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(4)[2]);
                intent = new Intent(context, SoundPlayerActivity.class);
            } else {         //open corresponding player depending on the type of the sound: binaural or story
                if (hasSoundLink)
                    intent = new Intent(context, SoundPlayerActivity.class);
                else intent = new Intent(context, BinauralPlayerActivity.class);

                // Categories matched by no branch save no background or icon, so the stored values
                // from an earlier tap stay in place.
                intent.putExtra("sound", soundDescription);
                AppPreferences.saveSound(context, soundDescription);
            }

            // The lock test is repeated to choose how the intent is started: a locked sound opens
            // the subscription screen immediately, and any other goes through the ads controller
            // with the prepared intent.
            if (soundDescription.getIsPremium() && !AppPreferences.getBoolean(context, "PREMIUM")) {
                // The sound is placed in the application singleton, the extra and AppPreferences
                // before launch, so it is available from all three.
                MyApplication.getInstance().setSoundDescription(soundDescription);
                intent.putExtra("sound", soundDescription);
                AppPreferences.saveSound(context, soundDescription);
                context.startActivity(intent);
            } else {
                MyApplication.getInstance().setSoundDescription(soundDescription);
                intent.putExtra("sound", soundDescription);
                AppPreferences.saveSound(context, soundDescription);
                adsController.loadInterstitial(intent);
            }
        });

        //if it is a bookmark fragment, show the delete button
        if (isBookmark) {
            holder.delete_favorites.setVisibility(View.VISIBLE);
        }

        //delete button listener
        holder.delete_favorites.setOnClickListener(view -> showDeleteDialog(soundDescription.getSoundID()));
    }

    //shows confirmation dialog for bookmarks deletion
    private void showDeleteDialog(String soundId) {
        // The positive button passes the sound ID to removeFromFavorites; cancel only dismisses
        // the dialog.
        AlertDialog dialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
                .setMessage(R.string.you_sure)
                .setTitle(R.string.delete_mix)
                .setPositiveButton(R.string.yes,
                        (dialogInterface, which) ->
                                iFavorites.removeFromFavorites(soundId)).setNegativeButton(R.string.cancel, null)
                .setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_shape))
                .show();
        // Dialog buttons exist only after show(), so all-caps styling is turned off here, once the
        // dialog is displayed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    }

    @Override
    public int getItemCount() {
        return soundDescriptionArrayList.size();
    }

}
