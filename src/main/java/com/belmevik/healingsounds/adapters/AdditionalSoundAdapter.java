/*
 * Shows the sounds layered into a mix as cards, each with an icon, a remove button and a volume
 * bar. The constructor drops premium sounds from the shared list when the stored PREMIUM flag is
 * false. After that, the same list is both the adapter's data and the set that the close button
 * edits. Removing a card stops its looping player and calls back through AddSoundInterface, so the
 * host can show or hide its add-sound control, divider line and mix button.
 */
package com.belmevik.healingsounds.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.dialogs.AddSoundInterface;
import com.belmevik.healingsounds.model.AdditionalSound;
import com.belmevik.healingsounds.players.SoundsCollection;
import com.belmevik.healingsounds.utils.AppPreferences;

import java.util.ArrayList;

public class AdditionalSoundAdapter extends RecyclerView.Adapter<AdditionalSoundAdapter.CardViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so removals in the constructor and on close
     * change what the caller sees too.
     */
    private ArrayList<AdditionalSound> additionalSounds;
    private AddSoundInterface addSoundInterface;
    boolean isPremium;

    public AdditionalSoundAdapter(ArrayList<AdditionalSound> sounds, AddSoundInterface addSoundInterface, Context context) {
        this.addSoundInterface = addSoundInterface;
        this.additionalSounds = sounds;
        // The loop iterates a copy so that removing from additionalSounds inside it does not
        // disturb the iteration.
        ArrayList<AdditionalSound> filteredSounds = new ArrayList<AdditionalSound>(additionalSounds);
        isPremium = AppPreferences.getBoolean(context, "PREMIUM");
        // drop premium sounds for users without a subscription
        for (AdditionalSound s: filteredSounds) {
            if (!isPremium && SoundsCollection.premiumList.get(s.getSoundID())) {
                additionalSounds.remove(s);
            }
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.additional_sound_card, parent, false);
        return new CardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        final AdditionalSound sound = additionalSounds.get(position);
        holder.soundImage.setImageResource(sound.getIcon());

        // This runs on each bind, so the mix button is shown again whenever a card is drawn.
        if (!additionalSounds.isEmpty()) {
            addSoundInterface.showMixButton();
        } else {
            addSoundInterface.hideMixButton();
        }

        holder.close.setOnClickListener(v -> {
            // Reads the list at the row's position at click time; a row already removed does
            // nothing.
            int current = holder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION) {
                return;
            }
            // The looping player is stopped before the entry is dropped, because after removal
            // this adapter no longer holds it.
            if (additionalSounds.get(current).getLoopMediaPlayer() != null) {
                additionalSounds.get(current).getLoopMediaPlayer().stop();
            }
            additionalSounds.remove(current);
            notifyItemRemoved(current);
            // Rebinds the rows after the removed one so their positions match the shortened list.
            notifyItemRangeChanged(current, additionalSounds.size());
            // With more than four sounds left the add-sound control stays hidden. For example,
            // removing one of six leaves five and it stays hidden, while removing one of five
            // leaves four and shows it.
            if (additionalSounds.size() > 4) {
                addSoundInterface.addSoundGone();
            } else {
                addSoundInterface.addSoundVisible();
            }
            // Once the last card goes, the divider line and the mix button are hidden.
            if (additionalSounds.isEmpty()) {
                addSoundInterface.lineGone();
                addSoundInterface.hideMixButton();
            } else {
                addSoundInterface.lineVisible();
                addSoundInterface.showMixButton();
            }
        });

        // The seek bar works on the same scale as the player's volume, which is cut to an int
        // here. The listener of an earlier bind is dropped first, so it cannot set another sound.
        holder.seekBar.setOnSeekBarChangeListener(null);
        holder.seekBar.setProgress((int) sound.getLoopMediaPlayer().getVolume());
        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called on every change after binding.
                sound.getLoopMediaPlayer().setSoundVolume(progress);
                sound.getLoopMediaPlayer().setDecreaseRate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    @Override
    public int getItemCount() {
        return additionalSounds.size();
    }

    /**
     * Holds the card's icon, close button and volume bar, looked up once when the card view is
     * created.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        private ImageView soundImage, close;
        private SeekBar seekBar;

        CardViewHolder(@NonNull View itemView) {
            super(itemView);
            soundImage = itemView.findViewById(R.id.additional_sound_icon);
            close = itemView.findViewById(R.id.additional_sound_close);
            seekBar = itemView.findViewById(R.id.additional_sound_seekBar);
        }
    }
}
