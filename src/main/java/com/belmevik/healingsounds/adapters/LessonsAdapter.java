/*
 * Lists the sessions of one course; each card combines a LessonCard with the SoundDescription at
 * the same position. Binding shows the numbered name, the length in minutes and a progress bar.
 * The picture comes either from a presigned remote link or, when the sound has no link, from a
 * bundled drawable. A tap saves the category's background and top icon in preferences and picks a
 * player screen. It then packs the sound, course, position and remaining time into an intent and
 * hands it to the ads controller rather than starting it directly.
 */
package com.belmevik.healingsounds.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belmevik.healingsounds.MyApplication;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.BinauralPlayerActivity;
import com.belmevik.healingsounds.activities.SoundPlayerActivity;
import com.belmevik.healingsounds.ads.AdsController;
import com.belmevik.healingsounds.database.Course;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.model.LessonCard;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.CollectionsArrays;
import com.belmevik.healingsounds.utils.GeneratePresignedURL;
import com.belmevik.healingsounds.utils.MainScreenPopulator;
import com.belmevik.healingsounds.utils.Utils;

import java.io.IOException;
import java.util.List;

public class LessonsAdapter extends RecyclerView.Adapter<LessonsAdapter.CardViewHolder> {

    private Context context;
    private List<LessonCard> lessonCardList;
    private Course course;
    /**
     * This list runs parallel to lessonCardList: entry i describes lesson i, so it must be at
     * least as long as lessonCardList.
     */
    List<SoundDescription> soundDescriptionList;
    private AdsController adsController;

    public LessonsAdapter(List<LessonCard> lessonCardList, Context context, List<SoundDescription> soundDescriptionList, Course course, Activity activity) {
        this.lessonCardList = lessonCardList;
        this.context = context;
        this.course = course;
        this.soundDescriptionList = soundDescriptionList;
        this.adsController = AdsController.getInstance(context, activity);
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView lessonName, duration;
        ImageView lesson_card_image;
        ProgressBar progress;
        RelativeLayout lesson_layout;

        CardViewHolder(View itemView) {
            super(itemView);
            lessonName = itemView.findViewById(R.id.lesson_name);
            duration = itemView.findViewById(R.id.lesson_duration);
            lesson_card_image = itemView.findViewById(R.id.lesson_card_image);
            progress = itemView.findViewById(R.id.lesson_card_progress);
            lesson_layout = itemView.findViewById(R.id.lesson_layout);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lesson_card, viewGroup, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        GeneratePresignedURL generatePresignedURL;
        LessonCard lessonCard = lessonCardList.get(position);
        SoundDescription soundDescription = soundDescriptionList.get(position);
        // The duration text is parsed as a float here and as an int for the label and the timer,
        // so it must be a whole-number string; "900.5" would make parseInt throw
        // NumberFormatException.
        float duration = Float.parseFloat(lessonCard.getDuration());
        float currentProgress = lessonCard.getProgress();
        boolean noSoundLink = false;

        // A null or empty sound link sets this flag, and the flag decides both where the picture
        // comes from and which player opens.
        if(soundDescription.getSoundLink() == null || soundDescription.getSoundLink().isEmpty()){
            noSoundLink = true;
        }

        // Numbering starts at 1: position 0 shows as "1. " followed by the name.
        holder.lessonName.setText(position + 1 + ". " + lessonCard.getName());


        // Integer division drops the remainder and %2d pads to two columns: "900" shows "15" and
        // "330" shows " 5".
        holder.duration.setText(context.getString(R.string.session_duration) +" "+
                String.format("%2d", Integer.parseInt(lessonCard.getDuration()) / 60)+" "+context.getString(R.string.minutes));

        if(!noSoundLink){
            generatePresignedURL = new GeneratePresignedURL(soundDescription.getImageLink(), context);
            try {
                Uri uri = Uri.parse(generatePresignedURL.getPreSignedURL());

                Glide.with(context)
                        .load(uri.toString())
                        .override(Utils.convertDipToPixels(60, context), Utils.convertDipToPixels(60, context))
                        .centerCrop()
                        .into(holder.lesson_card_image);

            } catch (IOException e) {
                e.printStackTrace();
                // no image rather than the one of the lesson bound here before
                Glide.with(context).clear(holder.lesson_card_image);
            }

        } else {
            // The lesson id must be a key of soundToImage, because the result is unboxed to an
            // int. A load still pending for the lesson bound here before is cancelled first.
            Glide.with(context).clear(holder.lesson_card_image);
            holder.lesson_card_image.setImageResource(CollectionsArrays.soundToImage.get(lessonCard.getId()));
        }

        // This is the share already played, in percent: a progress of 450 out of a duration of 900
        // gives 50. The float division keeps fractions until the final cast truncates them.
        holder.progress.setProgress((int) ( currentProgress / duration * 100f));

        // The lambda can only capture effectively final variables, and noSoundLink is reassigned
        // above, so it needs this copy.
        boolean finalNoSoundLink = noSoundLink;
        holder.lesson_layout.setOnClickListener(view ->  {
            Intent intent;

            // Categories are compared with string resources, so a stored category must equal the
            // resource text exactly. An unmatched category skips the preference writes and leaves
            // the BACKGROUND and ICON_ON_TOP saved earlier in place.
            if (soundDescription.getCategory().equals(context.getString(R.string.solfeggio))) {

                // Each category maps to a fixed row of imagesArrayList: binaural 0, solfeggio 1,
                // instrumental 2, noise 3, meditation 4. Element 0 of the row is saved as
                // BACKGROUND and element 2 as ICON_ON_TOP.
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(1)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(1)[2]);

                // In every branch except meditation, a sound with a link opens SoundPlayerActivity
                // and one without a link opens BinauralPlayerActivity.
                if (!finalNoSoundLink) {
                    intent = new Intent(context, SoundPlayerActivity.class);

                } else {
                    intent = new Intent(context, BinauralPlayerActivity.class);
                }
            } else if (soundDescription.getCategory().equals(context.getString(R.string.binaural))) {
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(0)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(0)[2]);

                if (!finalNoSoundLink) {
                    intent = new Intent(context, SoundPlayerActivity.class);

                } else {
                    intent = new Intent(context, BinauralPlayerActivity.class);
                }
            } else if (soundDescription.getCategory().equals(context.getString(R.string.instrumental))) {
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(2)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(2)[2]);

                if (!finalNoSoundLink) {
                    intent = new Intent(context, SoundPlayerActivity.class);

                } else {
                    intent = new Intent(context, BinauralPlayerActivity.class);
                }
            } else if (soundDescription.getCategory().equals(context.getString(R.string.noise))) {
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(3)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(3)[2]);

                if (!finalNoSoundLink) {
                    intent = new Intent(context, SoundPlayerActivity.class);

                } else {
                    intent = new Intent(context, BinauralPlayerActivity.class);
                }
            } else if (soundDescription.getCategory().equals(context.getString(R.string.meditation))) {
                AppPreferences.saveInt(context, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(4)[0]);
                AppPreferences.saveInt(context, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(4)[2]);
                // Meditation opens SoundPlayerActivity whether or not the sound has a link.
                intent = new Intent(context, SoundPlayerActivity.class);
            } else {
                if (!finalNoSoundLink) {
                    intent = new Intent(context, SoundPlayerActivity.class);

                } else {
                    intent = new Intent(context, BinauralPlayerActivity.class);
                }
            }

            intent.putExtra("isLesson", true);

            // When the progress, turned into text, reads exactly like the duration text (for
            // example both "900"), the lesson counts as finished and is reset to 0 first. The
            // timer below then gets the full 900 instead of 0. A partly played lesson keeps its
            // progress: 300 of 900 sends 600.
            if(lessonCard.getDuration().equals("" + lessonCard.getProgress())) {
                lessonCard.setProgress(0);
            }

            // The same sound is also put into the intent and saved to preferences below, all
            // before the intent leaves the adapter.
            MyApplication.getInstance().setSoundDescription(soundDescription);


//            Click on the element, which is partly completed   -  remaining time

            intent.putExtra("timer", Integer.parseInt(lessonCard.getDuration()) - lessonCard.getProgress()); // remaining time
            intent.putExtra("sound", soundDescription);
            intent.putExtra("course", course);
            // This is the position captured when the card was bound.
            intent.putExtra("position", position);

            AppPreferences.saveSound(context, soundDescription);
            // The adapter never calls startActivity here; launching the prepared intent is left to
            // loadInterstitial.
            adsController.loadInterstitial(intent);
        });
    }

    @Override
    public int getItemCount() {
        return lessonCardList.size();
    }
}
