/*
 * Presents two four-column grids of extra sounds, nature and music, from which the user picks
 * loops to add. Construction inflates the layout, finds the views and builds both catalogs. It
 * then attaches one ChooseSoundAdapter per grid, each given the same currentPlayingSounds list
 * passed in by the caller. The premium flag is read once while the catalogs are built, so its
 * state at construction fixes which icons appear.
 */
package com.belmevik.healingsounds.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.adapters.ChooseSoundAdapter;
import com.belmevik.healingsounds.model.AdditionalSound;
import com.belmevik.healingsounds.utils.AppPreferences;

import java.util.ArrayList;

public class ChooseSoundDialog extends Dialog implements View.OnClickListener {

  private TextView premium_text;
  private RecyclerView recycleMusic, recycleNature;
  private ImageView close_choose_sound;
  private ArrayList<AdditionalSound> natureArray, musicArray, currentPlayingSounds;
  private Context context;

  public ChooseSoundDialog(Context context, ArrayList<AdditionalSound> additionalSounds) {
    super(context);
    setContentView(R.layout.sound_choose_dialog);
    this.context = context;
    // Held by reference, not copied; the caller reads this same list when the dialog is dismissed.
    currentPlayingSounds = additionalSounds;
    recycleNature = findViewById(R.id.nature_recycle);
    recycleMusic = findViewById(R.id.music_recycle);
    close_choose_sound = findViewById(R.id.close_choose_sound);
    premium_text = findViewById(R.id.premium_text);
    close_choose_sound.setOnClickListener(this);
    populateSounds();
    setRecycleList();
  }

  /**
   * INVISIBLE rather than GONE keeps the label's space in the layout, so the grids do not shift
   * when it toggles.
   */
  public void setPremiumText(boolean visible) {
    premium_text.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  private void populateSounds() {

    natureArray = new ArrayList<>();
    musicArray = new ArrayList<>();
    // Without premium, five music entries (Second Guitar, Second Piano, Second Flute, Second
    // Violin, Harp) get a locked icon; their sound keys and names stay the same, so only the
    // picture differs.
    boolean isPremium = AppPreferences.getBoolean(context, "PREMIUM");
    // Each entry holds an icon, a sound key and a display name; nature keys start with n_ and
    // music keys with i_.
    natureArray.add(new AdditionalSound(R.drawable.ic_drop, "n_6", "Rain"));
    natureArray.add(new AdditionalSound(R.drawable.ic_firewood, "n_12", "Bonfire"));
    natureArray.add(new AdditionalSound(R.drawable.ic_bird, "n_16", "Birds"));
    natureArray.add(new AdditionalSound(R.drawable.ic_grass, "n_17", "Nature"));
    natureArray.add(new AdditionalSound(R.drawable.ic_river, "n_3", "River"));
    natureArray.add(new AdditionalSound(R.drawable.ic_wind, "n_13", "Wind"));
    natureArray.add(new AdditionalSound(R.drawable.ic_wave, "n_37", "Wave"));
    natureArray.add(new AdditionalSound(R.drawable.ic_forest, "n_1", "Forest"));

    musicArray.add(new AdditionalSound(R.drawable.ic_dram_additional, "i_12", "Drum"));
    musicArray.add(new AdditionalSound(R.drawable.ic_kalimba_additional, "i_28", "Kalimba"));
    musicArray.add(new AdditionalSound(R.drawable.ic_bowl_additional, "i_4", "Bowl"));
    musicArray.add(new AdditionalSound(R.drawable.ic_chimes_additional, "i_40", "Chimes"));
    musicArray.add(new AdditionalSound(R.drawable.ic_guitar_1, "i_45", "Guitar"));
    musicArray.add(new AdditionalSound(isPremium ? R.drawable.ic_guitar_2 : R.drawable.ic_guitar_locked, "i_47",
        "Second Guitar"));
    musicArray.add(new AdditionalSound(R.drawable.ic_piano_1, "i_46", "Piano"));
    musicArray.add(new AdditionalSound(isPremium ? R.drawable.ic_piano_2 : R.drawable.ic_piano_locked, "i_51",
        "Second Piano"));
    musicArray.add(new AdditionalSound(R.drawable.ic_flute_1, "i_48", "Flute"));
    musicArray.add(new AdditionalSound(isPremium ? R.drawable.ic_flute_2 : R.drawable.ic_flute_locked, "i_49",
        "Second Flute"));
    musicArray.add(new AdditionalSound(R.drawable.ic_violin_1, "i_53", "Violin"));
    musicArray.add(new AdditionalSound(isPremium ? R.drawable.ic_violin_2 : R.drawable.ic_violin_locked, "i_52",
        "Second Violin"));
    musicArray.add(new AdditionalSound(isPremium ? R.drawable.ic_harp : R.drawable.ic_harp_locked, "i_50",
        "Harp"));
  }

  private void setRecycleList() {
    GridLayoutManager gridLayoutManagerNature = new GridLayoutManager(context, 4);
    recycleNature.setLayoutManager(gridLayoutManagerNature);
    // Both adapters receive the same currentPlayingSounds list, so the two grids work on one
    // shared collection.
    ChooseSoundAdapter adapter = new ChooseSoundAdapter(natureArray, currentPlayingSounds,
        this, context);
    recycleNature.setAdapter(adapter);
    GridLayoutManager gridLayoutManagerMusic = new GridLayoutManager(context, 4);
    recycleMusic.setLayoutManager(gridLayoutManagerMusic);
    ChooseSoundAdapter adapterMusic = new ChooseSoundAdapter(musicArray, currentPlayingSounds,
        this, context);
    recycleMusic.setAdapter(adapterMusic);
  }

  @Override
  public void onClick(View v) {
    if (v == close_choose_sound) {
      this.dismiss();
    }
  }
}
