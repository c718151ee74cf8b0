/*
 * Shows the catalogue of extra sounds as icons in a picker dialog. If the tapped sound is premium
 * and the stored PREMIUM flag is false, the dialog is asked to show its premium notice. Otherwise
 * the sound's player is prepared, the sound is appended to the added list shared with the caller,
 * and the dialog closes.
 */
package com.belmevik.healingsounds.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.dialogs.ChooseSoundDialog;
import com.belmevik.healingsounds.model.AdditionalSound;
import com.belmevik.healingsounds.players.SoundsCollection;
import com.belmevik.healingsounds.utils.AppPreferences;

import java.util.ArrayList;

public class ChooseSoundAdapter extends RecyclerView.Adapter<ChooseSoundAdapter.CardViewHolder> {

    ArrayList<AdditionalSound> additionalSounds;
    /**
     * This list belongs to the caller; a picked sound is appended here, which is how the choice
     * reaches it.
     */
    ArrayList<AdditionalSound> addedSounds;
    ChooseSoundDialog chooseSoundDialog;
    Context context;
    boolean isPremium;

    public ChooseSoundAdapter(ArrayList<AdditionalSound> sounds,
                              ArrayList<AdditionalSound> addedSounds,
                              ChooseSoundDialog chooseSoundDialog,
                              Context context) {
        this.additionalSounds = sounds;
        this.addedSounds = addedSounds;
        this.chooseSoundDialog = chooseSoundDialog;
        this.context = context;
        // Read once at construction, so a subscription change shows up only in a new adapter.
        isPremium = AppPreferences.getBoolean(context, "PREMIUM");
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_sound_card, parent, false);
        return new CardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        final AdditionalSound sound = additionalSounds.get(position);
        holder.soundImage.setImageResource(sound.getIcon());
        holder.soundImage.setContentDescription(sound.getContentDescription());

        holder.soundImage.setOnClickListener(v -> {
            // Premium sounds stay listed here and are blocked at tap time, rather than filtered
            // out as AdditionalSoundAdapter does.
            if (!isPremium && SoundsCollection.premiumList.get(sound.getSoundID())) {
                chooseSoundDialog.setPremiumText(true);
            } else {
                chooseSoundDialog.setPremiumText(false);
                // The player is created before the sound joins the added list, so code that reads
                // the list finds it ready.
                sound.setPlayer(context);
                addedSounds.add(sound);
                chooseSoundDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return additionalSounds.size();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {

        private ImageView soundImage;

        CardViewHolder(@NonNull View itemView) {
            super(itemView);
            soundImage = itemView.findViewById(R.id.choose_sound_image);
        }
    }
}
