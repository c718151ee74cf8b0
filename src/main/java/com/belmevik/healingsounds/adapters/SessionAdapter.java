/*
 * Shows past listening sessions as cards with the sound ID, a formatted start time, a duration in
 * hours:minutes:seconds and an image. The image is bundled when the session's image link is "l",
 * looked up through soundIdList at the same position. Otherwise it is loaded from a signed URL
 * with Glide. sessionList and soundIdList are read with the same index, so they must stay in the
 * same order.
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
import com.belmevik.healingsounds.database.UserSession;
import com.belmevik.healingsounds.misc.GlideNoTokenUrl;
import com.belmevik.healingsounds.utils.CollectionsArrays;
import com.belmevik.healingsounds.utils.GeneratePresignedURL;
import com.belmevik.healingsounds.utils.Utils;

import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.CardViewHolder>{
    Context context;
    List<UserSession> sessionList;
    /**
     * Indexed by adapter position alongside sessionList, and read only for sessions with a bundled
     * image.
     */
    List<String> soundIdList;

    static class CardViewHolder extends RecyclerView.ViewHolder{
        TextView soundName;
        TextView date;
        TextView duration;
        ImageView session_card_image;

        CardViewHolder(View v){
            super(v);
            soundName = v.findViewById(R.id.session_name);
            date = v.findViewById(R.id.session_date);
            duration = v.findViewById(R.id.session_duration);
            session_card_image = v.findViewById(R.id.session_card_image);
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_card, parent, false);
        return new CardViewHolder(v);
    }

    public SessionAdapter(Context context, List<UserSession> sessionList, List<String> soundIdList){
        this.context = context;
        this.sessionList = sessionList;
        this.soundIdList = soundIdList;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position){
        UserSession session = sessionList.get(position);
        // The timestamp is taken as milliseconds, and the calendar uses the locale from the
        // current configuration.
        Calendar cal = Calendar.getInstance(context.getResources().getConfiguration().locale);
        cal.setTimeInMillis(session.getTimestamp());
        // A 12-hour clock with an AM/PM marker; the day, hour and minute are zero-padded to two
        // digits.
        String date = DateFormat.format("MMM dd, yyyy hh:mm a", cal).toString();
        holder.soundName.setText(session.getSoundID());
        // "l" marks a session whose image is bundled with the app
        if(session.getImageLink().equals("l"))
            holder.session_card_image.setImageResource(CollectionsArrays.soundToImage.get(soundIdList.get(position)));
        else{
            GeneratePresignedURL generatePresignedURL = new GeneratePresignedURL(session.getImageLink(), context);
            try {
                // A failed signed URL or a malformed URL clears the recycled view's old image.
                Uri uri = Uri.parse( generatePresignedURL.getPreSignedURL());
                URL url = new URL(uri.toString());
                GlideNoTokenUrl noTokenUrl = new GlideNoTokenUrl(url);
                // Same 60dp center-cropped load as the mixes list, with only the transformed
                // result cached on disk.
                Glide.with(context).load(noTokenUrl).override(Utils.convertDipToPixels(60, context), Utils.convertDipToPixels(60, context)).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.session_card_image);
            } catch (IOException e) {
                e.printStackTrace();
                Glide.with(context).clear(holder.session_card_image);
            }
        }
        holder.date.setText(context.getString(R.string.session_date) + " " + date);
        // The duration is split as seconds: 3725 gives 3725/3600 = 1 hour, (3725%3600)/60 = 2
        // minutes and 3725%60 = 5 seconds, shown as 01:02:05. Hours do not wrap, so 90000 shows as
        // 25:00:00.
        holder.duration.setText(context.getString(R.string.session_duration) + " " + String.format("%02d:%02d:%02d",
                session.getDuration() / 3600,
                (session.getDuration() % 3600) / 60,
                session.getDuration() % 60));
    }

    @Override
    public int getItemCount(){
        return sessionList.size();
    }
}
