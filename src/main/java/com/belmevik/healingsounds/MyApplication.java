/*
 * Holds playback state that several screens share in one process: the current sound description,
 * the list of extra sounds layered over it, a volume that starts at 50 and a readiness flag.
 * onCreate stores the running object in a static field so getInstance hands it back, and registers
 * the notification channel. attachBaseContext runs before onCreate and wraps the base context
 * through LocaleHelper.
 */
package com.belmevik.healingsounds;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.model.AdditionalSound;
import com.belmevik.healingsounds.utils.LocaleHelper;

import java.util.ArrayList;

public class MyApplication extends Application{

    private static final String TAG = "MyApplication";

    private SoundDescription soundDescription;
    /**
     * Set in onCreate; getInstance builds a fresh object only while this is still null.
     */
    private static MyApplication mInstance;

    private ArrayList<AdditionalSound> additionalSounds = new ArrayList<>();
    private int volume = 50;
    private boolean isExoReady = false;


    /**
     * Returns the application object, stored when it is created; plain construction is left only
     * for a process with none yet.
     */
    public static MyApplication getInstance(){
        if (mInstance == null){
            mInstance = new MyApplication();
        }
        return mInstance;
    }

    /**
     * Id of the channel created in createNotificationChannel.
     */
    public static final String CHANNEL_ID = "NOTIFICATION_SERVICE_CHANNEL";

    @Override
    public void onCreate(){
        super.onCreate();
        mInstance = this;
        createNotificationChannel();
    }

    public ArrayList<AdditionalSound> getAdditionalSounds() {
        return additionalSounds;
    }

    public void addItemToSoundsList(AdditionalSound additionalSound){
        additionalSounds.add(additionalSound);
    }

    /**
     * Only an empty list is skipped; any other position goes straight to ArrayList.remove, so the
     * caller must pass an index inside the list.
     */
    public void removeItemFromSoundsList(int position){
        if (!additionalSounds.isEmpty()){
            additionalSounds.remove(position);
        }
    }

    private void createNotificationChannel(){
        // Notification channels exist only from Android O (API 26); on older versions nothing is
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel serviceChannel =new NotificationChannel(
                    CHANNEL_ID, "Notification Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    public void setAdditionalSounds(ArrayList<AdditionalSound> additionalSounds) {
        // Replaces the list reference itself, so a list obtained earlier from getAdditionalSounds
        // no longer sees later changes.
        this.additionalSounds = additionalSounds;
    }

    public SoundDescription getSoundDescription() {
        return soundDescription;
    }

    public void setSoundDescription(SoundDescription soundDescription) {
        this.soundDescription = soundDescription;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isExoReady() {
        return isExoReady;
    }

    public void setExoReady(boolean exoReady) {
        isExoReady = exoReady;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
