/*
 * Shows saved mixes as cards, each bound from one SoundDescription, and opens a player or a delete
 * dialog when tapped. onBindViewHolder sets the title from the mix name and the subtitle from the
 * category. It then loads either a remote image through a signed URL or a bundled one, and
 * attaches two click listeners. A card tap writes the category's background and top icon IDs and
 * the sound to AppPreferences, and sets the sound on MyApplication. It then starts the chosen
 * activity with the sound, its mix and isMix=true. Deleting is passed to IFavorites, and no code
 * in this adapter edits the list itself.
 */
package com.belmevik.healingsounds.adapters;

import android.content.Context;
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
import com.belmevik.healingsounds.database.Mix;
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

public class MixesAdapter extends RecyclerView.Adapter<MixesAdapter.CardViewHolder> {

    private Context context;
    /**
     * This is the caller's list itself, not a copy; binding and getItemCount read it directly, so
     * whoever edits it has to notify the adapter.
     */
    private ArrayList<SoundDescription> soundDescriptionArrayList;
    /**
     * Receives the mix to remove once the user confirms deletion.
     */
    private IFavorites iFavorites;

    /**
     * Caches the views of one inflated sound_card layout, so rebinding only sets values and does
     * no lookups.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder{
        private TextView soundName;
        private ImageView card_bg;
        private TextView soundDescription;
        private ConstraintLayout sound_card_layout;
        private ImageView delete_favorites;

        CardViewHolder(View v){
            super(v);
            soundName = v.findViewById(R.id.sound_name);
            card_bg = v.findViewById(R.id.card_bg);
            soundDescription = v.findViewById(R.id.sound_description);
            sound_card_layout = v.findViewById(R.id.sound_card_layout);
            delete_favorites = v.findViewById(R.id.delete_favorites);
        }
    }

    public MixesAdapter(ArrayList<SoundDescription> soundDescriptions, Context context, IFavorites iFavorites){
        this.soundDescriptionArrayList = soundDescriptions;
        this.context = context;
        this.iFavorites = iFavorites;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sound_card, parent, false);
        return new CardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position){
        SoundDescription soundDescription = soundDescriptionArrayList.get(position);
        holder.soundName.setText(soundDescription.getMix().getMixName());
        boolean noSoundLink;
        // Null and an empty sound link are treated the same.
        if (soundDescription.getSoundLink() == null || soundDescription.getSoundLink().isEmpty()) {
            noSoundLink = true;
        }else {
            noSoundLink = false;
        }
        holder.soundDescription.setText(soundDescription.getCategory());
        // Meditation items take the remote path even with a null or empty image link, so that link
        // is still passed to GeneratePresignedURL. Any other category needs a non-empty image
        // link, or it falls back to the bundled image below.
        if(soundDescription.getCategory().equals(context.getString(R.string.meditation)) || (soundDescription.getImageLink()!=null && !soundDescription.getImageLink().isEmpty()))
        {
            GeneratePresignedURL generatePresignedURL = new GeneratePresignedURL(soundDescription.getImageLink(), context);
            // getPreSignedURL or the URL constructor can throw an IOException,
            // MalformedURLException included; the error is printed and the ImageView keeps
            // whatever it showed before.
            try {
                Uri uri = Uri.parse( generatePresignedURL.getPreSignedURL());
                URL url = new URL(uri.toString());
                GlideNoTokenUrl noTokenUrl = new GlideNoTokenUrl(url);
                // Requests a 60dp square, center-cropped; with RESOURCE only the decoded,
                // transformed image is cached on disk.
                Glide.with(context).load(noTokenUrl).override(Utils.convertDipToPixels(60, context), Utils.convertDipToPixels(60, context)).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.card_bg);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            // The bundled drawable is looked up by sound ID in CollectionsArrays.soundToImage.
            holder.card_bg.setImageResource(CollectionsArrays.soundToImage.get(soundDescription.getSoundID()));
        }
        // The lambda captures this position's item and noSoundLink, so each rebind sets a fresh
        // listener.
        holder.sound_card_layout.setOnClickListener(v -> {
            Intent intent;
            // Each category picks one entry of MainScreenPopulator.imagesArrayList: binaural 0,
            // solfeggio 1, instrumental 2, noise 3, meditation 4. Element 0 of that entry is saved
            // as BACKGROUND and element 2 as ICON_ON_TOP. A null category throws on equals.
            if(soundDescription.getCategory().equals(context.getString(R.string.solfeggio))) {
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(1)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(1)[2]);
                // Items with no sound link open the binaural player here, the reverse of
                // SearchItemAdapter, which tests hasSoundLink.
                if(noSoundLink)
                    intent = new Intent(context, BinauralPlayerActivity.class);
                else
                    intent = new Intent(context, SoundPlayerActivity.class);
            }else if(soundDescription.getCategory().equals(context.getString(R.string.binaural))){
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(0)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(0)[2]);
                if(noSoundLink)
                    intent = new Intent(context, BinauralPlayerActivity.class);
                else
                    intent = new Intent(context, SoundPlayerActivity.class);
            }else if(soundDescription.getCategory().equals(context.getString(R.string.instrumental))){
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(2)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(2)[2]);
                if(noSoundLink)
                    intent = new Intent(context, BinauralPlayerActivity.class);
                else
                    intent = new Intent(context, SoundPlayerActivity.class);
            }else if(soundDescription.getCategory().equals(context.getString(R.string.noise))){
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(3)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(3)[2]);
                if(noSoundLink)
                    intent = new Intent(context, BinauralPlayerActivity.class);
                else
                    intent = new Intent(context, SoundPlayerActivity.class);
            }else if(soundDescription.getCategory().equals(context.getString(R.string.meditation))){
                // Meditation always opens SoundPlayerActivity whatever the sound link says, so it
                // does not test noSoundLink.
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(4)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(4)[2]);
                intent = new Intent(context, SoundPlayerActivity.class);
            }
            else {
                // Categories that match none of the above save no BACKGROUND or ICON_ON_TOP, so
                // the values stored last remain; the extras and saved sound set here are written
                // again after the branch.
                if (noSoundLink)
                    intent = new Intent(context, BinauralPlayerActivity.class);
                else
                    intent = new Intent(context, SoundPlayerActivity.class);

                intent.putExtra("sound", soundDescription);
                intent.putExtra("mix", soundDescription.getMix());
                intent.putExtra("isMix", true);
                AppPreferences.saveSound(context, soundDescription);
            }
            // The app-wide current sound and the saved sound are set before startActivity, so both
            // are in place by the time the new activity is launched.
            MyApplication.getInstance().setSoundDescription(soundDescription);
            intent.putExtra("sound", soundDescription);
            AppPreferences.saveSound(context, soundDescription);
            intent.putExtra("mix", soundDescription.getMix());
            intent.putExtra("isMix", true);
            context.startActivity(intent);
        });
        // Set on every bind, since every card in this list shows the delete icon.
        holder.delete_favorites.setVisibility(View.VISIBLE);

        // Passes the mix of the item bound here; nothing is removed unless the dialog's positive
        // button is pressed.
        holder.delete_favorites.setOnClickListener(v -> {
            showDeleteDialog(soundDescription.getMix());
        });
    }



    /**
     * Only the positive button acts, calling IFavorites.removeFromMixes; Cancel has no listener
     * and just dismisses.
     */
    private void showDeleteDialog(Mix mix) {
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
                .setMessage(R.string.you_sure)
                .setTitle(R.string.delete_mix)
                .setPositiveButton(R.string.yes, (dialog, which) ->
                {
                   this.iFavorites.removeFromMixes(mix);
                })
                .setNegativeButton(R.string.cancel, null)
                .setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_shape))
                .show();
        // AlertDialog creates its buttons when shown, so getButton comes after show();
        // setAllCaps(false) keeps the labels in their resource case.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);

    }

    @Override
    public int getItemCount() {
        // Counts the list as it stands now, so edits made by the caller show up after a notify.
        return soundDescriptionArrayList.size();
    }
}
