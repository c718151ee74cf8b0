/*
 * Shows the extra sounds layered over the current track and lets the user add more through
 * ChooseSoundDialog, set a volume with a seek bar and optionally save the mix. Both constructors
 * inflate the layout and wire the views in initDialog before setting the seek bar, so the listener
 * is already installed when that first value is applied. The additionalSounds list is shared by
 * reference with the list adapter and the chooser. After the chooser closes, the dialog re-reads
 * that list to refresh its controls and start loops. Volume goes either to the activity or to the
 * media service, depending on isHideSaveMix.
 */
package com.belmevik.healingsounds.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.MyApplication;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.IPlayerActivity;
import com.belmevik.healingsounds.adapters.AdditionalSoundAdapter;
import com.belmevik.healingsounds.client.MediaBrowserHelper;
import com.belmevik.healingsounds.model.AdditionalSound;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Objects;

public class AddSoundDialog extends Dialog implements View.OnClickListener, AddSoundInterface {

  private TextView add_sound_text;
  private RecyclerView recyclerView;
  private ImageView addSound, closeDialog;
  private View add_line;
  private ArrayList<AdditionalSound> additionalSounds;
  private MyApplication myApplication;
  private AdditionalSoundAdapter adapter;
  /**
   * Captured once at construction and not updated while the dialog is open; it decides whether
   * newly added loops are started when the chooser closes.
   */
  private boolean isPlaying;
  MaterialButton save_mix_btn;
  private Context context;
  private MediaBrowserHelper mediaBrowserHelper;
  IPlayerActivity iPlayerActivity;
  private SeekBar seekBar;
  /**
   * When true, volume changes go to the activity instead of the service, and the save-mix button
   * can never be shown.
   */
  private boolean isHideSaveMix = false;

  public AddSoundDialog(Context context, ArrayList<AdditionalSound> additionalSounds,
      MediaBrowserHelper mediaBrowserHelper, boolean isPlaying, IPlayerActivity iPlayerActivity) {
    super(context);
    this.context = context;
    this.additionalSounds = additionalSounds;
    this.isPlaying = isPlaying;
    this.mediaBrowserHelper = mediaBrowserHelper;
    this.iPlayerActivity = iPlayerActivity;
    setContentView(R.layout.add_sound_dialog);
    initDialog();
    // The listener is already set, so this fires onProgressChanged when the stored value differs
    // from the bar's current one, which resends that volume to the service.
    seekBar.setProgress(myApplication.getVolume());
  }

  public AddSoundDialog(Context context, ArrayList<AdditionalSound> additionalSounds,
      MediaBrowserHelper mediaBrowserHelper, boolean isPlaying, IPlayerActivity iPlayerActivity,
      boolean isHideSaveMix, int volume) {
    super(context);
    // Assigned before initDialog so that the seek bar listener, which reads this flag, already
    // routes volume to the activity when setProgress runs below.
    this.isHideSaveMix = isHideSaveMix;
    this.context = context;
    this.additionalSounds = additionalSounds;
    this.isPlaying = isPlaying;
    this.mediaBrowserHelper = mediaBrowserHelper;
    this.iPlayerActivity = iPlayerActivity;
    setContentView(R.layout.add_sound_dialog);
    initDialog();
    seekBar.setProgress(volume);
    if (isHideSaveMix) {
      hideMixButton();
    }
    // Sends 0 to the service and stores 0 as the application volume, while the seek bar keeps the
    // given value for the activity.
    sendVolumeToService(0);
  }

  private void initDialog() {
    addSound = findViewById(R.id.add_sound);
    add_sound_text = findViewById(R.id.add_sound_text);
    closeDialog = findViewById(R.id.close_add_sound);
    seekBar = findViewById(R.id.seekBar);
    add_line = findViewById(R.id.add_line);
    save_mix_btn = findViewById(R.id.save_mix_btn);
    myApplication = MyApplication.getInstance();
    recyclerView = findViewById(R.id.additional_recycle);
    addSound.setOnClickListener(this);
    closeDialog.setOnClickListener(this);
    save_mix_btn.setOnClickListener(this);
    // The save button starts hidden; the adapter is handed this dialog as its AddSoundInterface,
    // through which showMixButton can reveal it.
    hideMixButton();
    // Premium users see the button without its icon.
    if (AppPreferences.getBoolean(context, "PREMIUM")) {
      save_mix_btn.setIcon(null); // Remove the icon
    }
    populateList();
    setVolumeListenerStereo();
  }

  private void setVolumeListenerStereo() {
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (isHideSaveMix) {
          iPlayerActivity.changeVolume(progress);
        } else {
          sendVolumeToService(progress);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
  }

  /**
   * Sends the value as a SET_VOLUME custom action with the same key in the extras, then records it
   * in the application so the first constructor restores it next time.
   */
  void sendVolumeToService(int volume) {
    Bundle bundle = new Bundle();
    bundle.putInt("SET_VOLUME", volume);
    mediaBrowserHelper.getTransportControls()
        .sendCustomAction("SET_VOLUME", bundle);
    myApplication.setVolume(volume);
  }

  private void populateList() {
    recyclerView.setNestedScrollingEnabled(false);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
        RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);
    adapter = new AdditionalSoundAdapter(additionalSounds, this, context);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onClick(View v) {
    if (v == addSound) {
      Dialog dialog = new ChooseSoundDialog(context, additionalSounds);
      Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      // The chooser edits this same list, so on dismiss the adapter is refreshed and the divider,
      // the add control and playback are brought in line with the list's new contents.
      dialog.setOnDismissListener(dialogInterface -> {
        adapter.notifyDataSetChanged();
        if (additionalSounds.isEmpty()) {
          lineGone();
        } else {
          lineVisible();
        }
        // Five or more sounds hide the add control; with four it stays visible, so a fifth can
        // still be chosen.
        if (additionalSounds.size() > 4) {
          addSoundGone();
        } else {
          addSoundVisible();
        }
        // Only applies if the main track was playing at construction; loops that are already
        // running are left alone.
        if (isPlaying && !additionalSounds.isEmpty()) {
          for (AdditionalSound additionalSound : additionalSounds) {
            if (!additionalSound.getLoopMediaPlayer().isPlaying()) {
              additionalSound.getLoopMediaPlayer().start();
            }
          }
        }
      });
      dialog.show();
    } else if (v == closeDialog) {
      this.dismiss();
    } else if (v == save_mix_btn) {
      iPlayerActivity.saveMix(additionalSounds);
      this.dismiss();
    }
  }

  @Override
  public void addSoundVisible() {
    addSound.setVisibility(View.VISIBLE);
    add_sound_text.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideMixButton() {
    save_mix_btn.setVisibility(View.GONE);
  }

  @Override
  public void showMixButton() {
    // In the hidden-mix mode the button stays gone whatever the adapter asks.
    if (!isHideSaveMix) {
      save_mix_btn.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void addSoundGone() {
    addSound.setVisibility(View.GONE);
    add_sound_text.setVisibility(View.GONE);
  }

  @Override
  public void lineGone() {
    add_line.setVisibility(View.GONE);
  }

  @Override
  public void lineVisible() {
    add_line.setVisibility(View.VISIBLE);
  }
}
