/*
 * Stores alarms in alarm_table, and each alarm can put itself on the system AlarmManager or take
 * itself off. The constructor copies its arguments and draws a random id. That id is both the Room
 * primary key and the PendingIntent request code, so schedule and cancelAlarm reach the same
 * pending broadcast only while alarmId stays unchanged. schedule packs the alarm's data into
 * extras for AlarmBroadcastReceiver and sets the next trigger time. Both schedule and cancelAlarm
 * change isOn in memory only, so the object must be written back through the DAO to keep that
 * change.
 */
package com.belmevik.healingsounds.database;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.belmevik.healingsounds.notifications.AlarmBroadcastReceiver;
import com.belmevik.healingsounds.utils.MainScreenPopulator;

import java.util.Calendar;
import java.util.Random;

@Entity(tableName = "alarm_table")
public class Alarm {

    @PrimaryKey(autoGenerate = true)
    private int alarmId;

    @ColumnInfo(name = "hours")
    private int hours;

    @ColumnInfo(name = "minutes")
    private int minutes;

    /**
     * Used as an index into MainScreenPopulator.categoryNames and sent as the ICON extra, so it
     * must be a valid index into that array or schedule throws ArrayIndexOutOfBoundsException.
     */
    @ColumnInfo(name = "category")
    private int category;

    @ColumnInfo(name = "message")
    private String message;

    @ColumnInfo(name = "isRepeat")
    private boolean isRepeat;

    @ColumnInfo(name = "isOn")
    private boolean isOn;

    /**
     * Stored as given and only handed to the receiver in the DAYS extra; schedule itself does not
     * read it when it picks the trigger time.
     */
    @ColumnInfo(name = "days")
    private String days;

    public Alarm(int hours, int minutes, int category, String message, boolean isRepeat, boolean isOn, String days) {
        this.hours = hours;
        this.minutes = minutes;
        this.category = category;
        this.message = message;
        this.isRepeat = isRepeat;
        this.isOn = isOn;
        this.days = days;

        createId();
    }

    /**
     * Mixes a random int with the message hash: for nextInt 10 and message "a" (hash 97) the sum
     * is 310 + 97 = 407. The multiplication can wrap past the int range, and Math.abs then turns a
     * negative sum positive. Room only generates a key for a zero id, so this value is the one
     * that gets stored.
     */
    private void createId(){
        Random random = new Random();
        int randomGen = 31 * random.nextInt(Integer.MAX_VALUE);
        randomGen = randomGen + (message == null ? 0 : message.hashCode());
        this.alarmId = Math.abs(randomGen);
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void schedule(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmBroadcastReceiver.class);
        alarmIntent.putExtra("RECURRING", isRepeat);
        alarmIntent.putExtra("DAYS", days);
        alarmIntent.putExtra("TITLE", MainScreenPopulator.categoryNames(context)[getCategory()]);
        alarmIntent.putExtra("MESSAGE", getMessage());
        alarmIntent.putExtra("ICON", getCategory());
        // FLAG_UPDATE_CURRENT swaps in new extras when a pending broadcast with the same request
        // code and intent already exists, so rescheduling an edited alarm updates what the
        // receiver gets.
        PendingIntent operation = PendingIntent.getBroadcast(context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar alarmCalendar = Calendar.getInstance();
        // Today's date at hours:minutes with seconds and milliseconds cleared, so the trigger
        // lands exactly on the minute.
        alarmCalendar.setTimeInMillis(System.currentTimeMillis());
        alarmCalendar.set(Calendar.HOUR_OF_DAY, hours);
        alarmCalendar.set(Calendar.MINUTE, minutes);
        alarmCalendar.set(Calendar.SECOND, 0);
        alarmCalendar.set(Calendar.MILLISECOND, 0);

        /* Schedule for the next day if scheduled time is already passed for today */
        if(alarmCalendar.getTimeInMillis() <= System.currentTimeMillis()){
            // Example: at 14:30, an alarm for 09:15 becomes tomorrow at 09:15, and an alarm for
            // the current minute also moves a day because equality counts as passed. Calendar is
            // lenient, so day 31 plus one rolls into the next month.
            alarmCalendar.set(Calendar.DATE, alarmCalendar.get(Calendar.DATE) + 1);
        }

        if(!isRepeat()){
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), operation);
        }else {
            // Fires every INTERVAL_DAY from the first trigger; the days string plays no part here.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY ,operation);
        }
        setOn(true);
    }



    public void cancelAlarm(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        // The intent carries no extras, but PendingIntent matching ignores extras, so with the
        // same receiver class and alarmId this finds the broadcast that schedule set.
        PendingIntent operation = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(operation);
        setOn(false);
    }
}
