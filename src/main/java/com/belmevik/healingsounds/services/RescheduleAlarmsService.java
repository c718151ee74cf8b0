/*
 * Re-registers stored alarms each time the service is started, and then stops itself. The database
 * read runs on a background executor, and each enabled alarm schedules itself through
 * Alarm.schedule. The private schedule method turns one alarm into an AlarmManager entry: a
 * broadcast to AlarmBroadcastReceiver at the alarm's next hour and minute, firing once or daily.
 */
package com.belmevik.healingsounds.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleService;

import com.belmevik.healingsounds.database.Alarm;
import com.belmevik.healingsounds.database.InternalDataBase;
import com.belmevik.healingsounds.notifications.AlarmBroadcastReceiver;
import com.belmevik.healingsounds.utils.MainScreenPopulator;

import java.util.Calendar;
import java.util.List;

public class RescheduleAlarmsService extends LifecycleService {

    InternalDataBase internalDataBase;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        internalDataBase = InternalDataBase.getInstance(this);

        AsyncTask.execute(() -> AsyncTask.execute(() -> {
            // Disabled alarms are skipped, and stopSelf runs on the background thread only after
            // the whole list has been handled.
            List<Alarm> alarms = internalDataBase.getInternalDao().getAllAlarms();
            for(Alarm alarm : alarms) {
                if(alarm.isOn())
                    alarm.schedule(this);
            }
            stopSelf();
        }));

        // START_STICKY asks the system to restart the service if it is killed before the work
        // ends and stops it, which runs the rescheduling again.
        return START_STICKY;
    }

    private void schedule(Alarm alarm) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent intent = new Intent(this, AlarmBroadcastReceiver.class);

        intent.putExtra("RECURRING", alarm.isRepeat());
        intent.putExtra("DAYS", alarm.getDays());

        // TITLE is the category name looked up by the alarm's category index, and ICON carries
        // that same index.
        intent.putExtra("TITLE", MainScreenPopulator.categoryNames(this)[alarm.getCategory()]);
        intent.putExtra("MESSAGE", alarm.getMessage());
        intent.putExtra("ICON", alarm.getCategory());

        // The alarm id is the request code, so each alarm gets its own PendingIntent, and
        // scheduling the same alarm again replaces its earlier entry.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarm.getAlarmId(), intent, 0);

        // Set the alarm to start at a particular time
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, alarm.getHours());
        calendar.set(Calendar.MINUTE, alarm.getMinutes());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // A time already passed today moves to tomorrow
        if(calendar.getTimeInMillis()<=System.currentTimeMillis()) {
            // A time equal to now also counts as passed. For example, at 18:00 an alarm for 07:30
            // is set for 07:30 tomorrow, and the lenient Calendar rolls day 31 over into the next
            // month.
            calendar.set(Calendar.DAY_OF_MONTH, (calendar.get(Calendar.DAY_OF_MONTH) + 1));
        }

        if (!alarm.isRepeat())
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        else {
            // One Day Interval
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }

        alarm.setOn(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);

        // Binding yields no interface; all the work happens through onStartCommand.
        return null;
    }

}
