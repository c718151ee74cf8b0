/*
 * Lists past listening sessions as cards showing the sound's ID, the last-session time, the total
 * duration and how many times the sound was used. Each card's image comes from a local drawable
 * when the session's image link is the marker "l". Otherwise it comes from a presigned remote URL
 * loaded with Glide. The session list and the sound-ID list are read at the same position, so both
 * must be parallel and the ID list at least as long as the session list.
 */
package com.belmevik.healingsounds.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.database.SoundSession;
import com.belmevik.healingsounds.misc.GlideNoTokenUrl;
import com.belmevik.healingsounds.utils.CollectionsArrays;
import com.belmevik.healingsounds.utils.GeneratePresignedURL;
import com.belmevik.healingsounds.utils.Utils;

import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

public class SoundSessionAdapter extends RecyclerView.Adapter<SoundSessionAdapter.CardViewHolder> {

    Context context;
    List<SoundSession> sessionList;
    /**
     * Parallel to sessionList: entry i is the key used to look up the bundled drawable for session
     * i.
     */
    List<String> soundIdList;

    public SoundSessionAdapter(Context context, List<SoundSession> sessionList, List<String> soundIdList) {
        this.context = context;
        this.sessionList = sessionList;
        this.soundIdList = soundIdList;
    }

    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sound_session_card, parent, false);
        return new CardViewHolder(view);
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {

        TextView soundName, date, duration, used;
        ImageView session_card_image;

        CardViewHolder(View itemView) {
            super(itemView);

            soundName = itemView.findViewById(R.id.sound_session_name);
            date = itemView.findViewById(R.id.sound_session_date);
            duration = itemView.findViewById(R.id.sound_session_duration);
            session_card_image = itemView.findViewById(R.id.sound_session_card_image);
            used = itemView.findViewById(R.id.sound_session_used);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {

        SoundSession soundSession = sessionList.get(position);

        // Uses the app's configured locale, so month names and the AM/PM marker in the formatted
        // date follow the UI language.
        Calendar cal = Calendar.getInstance(context.getResources().getConfiguration().locale);

        cal.setTimeInMillis(soundSession.getLastSession());
        // Pattern gives a short month name, a two-digit day, a four-digit year and a 12-hour time
        // with an AM/PM marker.
        String date = DateFormat.format("MMM dd, yyyy hh:mm a", cal).toString();

        holder.soundName.setText(soundSession.getSoundID());

        // "l" selects a bundled image; any other value is handed to GeneratePresignedURL to build
        // a downloadable address.
        if (soundSession.getImageLink().equals("l")) {
            holder.session_card_image.setImageResource(CollectionsArrays.soundToImage.get(soundIdList.get(position)));
        } else {

            GeneratePresignedURL generatePresignedURL = new GeneratePresignedURL(soundSession.getImageLink(), context);

            try {

                Uri imageURI = Uri.parse(generatePresignedURL.getPreSignedURL());
                URL url = new URL(imageURI.toString());
                GlideNoTokenUrl glideUrl = new GlideNoTokenUrl(url);

                // Decodes at 60dp square, center-crops, and caches the resized resource on disk,
                // so later binds of the same image reuse it.
                Glide.with(context).load(glideUrl).override(Utils.convertDipToPixels(60, context), Utils.convertDipToPixels(60, context)).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.session_card_image);
            } catch (IOException e) {
                // On a malformed or failed URL the error is only logged and the image view is left
                // as it was.
                e.printStackTrace();
            }
        }
        holder.date.setText(context.getString(R.string.last_visit) + date);
        // Duration is treated as seconds and split into hours, minutes and seconds. For example,
        // 3725 gives 3725/3600 = 1, (3725/60)%60 = 2 and 3725%60 = 5, shown as 01:02:05. Hours are
        // not wrapped, so 360000 shows as 100:00:00.
        holder.duration.setText(context.getString(R.string.duration) + String.format("%02d:%02d:%02d",
                soundSession.getDuration() / 3600,
                (soundSession.getDuration() / 60) % 60,
                soundSession.getDuration() % 60));
        holder.used.setText(context.getString(R.string.overall_listened) + soundSession.getTimesUSed());
    }

    @Override
    public int getItemCount() {
        return sessionList.size();
    }
}
