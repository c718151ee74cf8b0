/*
 * Handles two kinds of broadcasts. After a device reboot it reads every stored alarm from the
 * database on a background thread and schedules again the ones switched on. Any other broadcast is
 * treated as a fired alarm and starts AlarmService with its title, message and icon. A one-time
 * alarm always starts the service, while a recurring one starts it only when its DAYS extra marks
 * the current weekday.
 */
package com.belmevik.healingsounds.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.belmevik.healingsounds.database.Alarm;
import com.belmevik.healingsounds.database.InternalDataBase;
import com.belmevik.healingsounds.services.AlarmService;
import com.belmevik.healingsounds.services.RescheduleAlarmsService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    InternalDataBase internalDataBase;
    List<Boolean> dayList = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A boot intent carries no alarm extras, so the schedules are rebuilt from the database,
        // because the system drops AlarmManager alarms on reboot.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            //reschedule all ON alarms to the user's device if returning from a reboot.
            internalDataBase = InternalDataBase.getInstance(context);
            // The database read runs off the main thread, which is where onReceive is called.
            AsyncTask.execute(() -> {
                AsyncTask.execute(() -> {
                    List<Alarm> alarms = internalDataBase.getInternalDao().getAllAlarms();
                    for (Alarm alarm : alarms) {
                        if (alarm.isOn()) {
                            alarm.schedule(context);
                        }
                    }
                });
            });

        } else {
            // A missing RECURRING extra reads as false, so the alarm counts as one-time and fires
            // unconditionally.
            if (!intent.getBooleanExtra("RECURRING", false)) {
                startAlarmService(context, intent);
            }
            else if (alarmIsToday(intent)) {
                startAlarmService(context, intent);
            }
        }
    }

    private boolean alarmIsToday(Intent intent) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int today = calendar.get(Calendar.DAY_OF_WEEK);

        // DAYS is a comma-separated list read by position, from index 0 for Sunday to index 6 for
        // Saturday, and only the exact string "1" marks a day as on. For "0,1,0,0,0,1,0" on a
        // Monday, index 1 is true and the method returns true; on a Sunday, index 0 is false.
        String[] days = intent.getStringExtra("DAYS").split(",");
        for (String day : days) {
            if (day.equals("1")) {
                dayList.add(true);
            } else {
                dayList.add(false);
            }
        }

        // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so each case reads the list
        // entry one below its constant.
        switch (today) {
            case Calendar.SUNDAY:
                if (dayList.get(0)) {
                    return true;
                } else {
                    return false;
                }
            case Calendar.MONDAY:
                if (dayList.get(1)) {
                    return true;
                } else {
                    return false;
                }
            case Calendar.TUESDAY:
                if (dayList.get(2)) {
                    return true;
                } else {
                    return false;
                }
            case Calendar.WEDNESDAY:
                if (dayList.get(3)) {
                    return true;
                } else {
                    return false;
                }
            case Calendar.THURSDAY:
                if (dayList.get(4)) {
                    return true;
                } else {
                    return false;
                }
            case Calendar.FRIDAY:
                if (dayList.get(5)) {
                    return true;
                } else {
                    return false;
                }
            case Calendar.SATURDAY:
                if (dayList.get(6)) {
                    return true;
                } else {
                    return false;
                }
        }
        return false;
    }

    private void startAlarmService(Context context, Intent alarmIntent) {
        Intent intent = new Intent(context, AlarmService.class);
        intent.putExtra("TITLE", alarmIntent.getStringExtra("TITLE"));
        intent.putExtra("MESSAGE", alarmIntent.getStringExtra("MESSAGE"));
        intent.putExtra("ICON", alarmIntent.getIntExtra("ICON", 0));
        // From Android O, background apps cannot start a plain service, so a foreground service is
        // requested, and the service must then call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Uses the same version split as startAlarmService but passes no extras.
     */
    private void startRescheduleAlarmsService(Context context) {
        Intent intent = new Intent(context, RescheduleAlarmsService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

}
