/*
 * Follows one MediaControllerCompat at a time: metadata changes set the maximum, and releasing the
 * thumb seeks to the chosen position. Both constructors install the listener through super.
 * isTracking reports whether a drag is in progress.
 */
package com.belmevik.healingsounds.players;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar that takes its length from the media controller's metadata and seeks through the
 * controller's transport controls when the user lets go of it.
 */
public class MediaSeekBar extends AppCompatSeekBar {

    private MediaControllerCompat mMediaController;
    private boolean mIsTracking = false;

    private final MediaControllerCompat.Callback mControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Null metadata or a zero duration leaves the current maximum. For example, a 180000
            // ms track sets the max to 180000, so progress and seek positions share the duration's
            // unit.
            long duration = metadata != null ? metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) : 0;
            if (duration > 0) {
                setMax((int) duration);
            }
        }
    };

    private final OnSeekBarChangeListener mOnSeekBarChangeListener = new OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mIsTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mMediaController != null) {
                // Seeks only on release, not on each progress change, so one drag sends a single
                // seek.
                mMediaController.getTransportControls().seekTo(getProgress());
            }
            mIsTracking = false;
        }
    };

    public MediaSeekBar(Context context) {
        super(context);
        super.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    public void setMediaController(MediaControllerCompat mediaController) {
        // The old controller's callback is removed before the new one is registered, so only one
        // controller drives the bar; passing null just detaches it.
        if (mMediaController != null) {
            mMediaController.unregisterCallback(mControllerCallback);
        }
        if (mediaController != null) {
            mediaController.registerCallback(mControllerCallback);
        }
        mMediaController = mediaController;
    }

    public boolean isTracking() {
        return mIsTracking;
    }
}
