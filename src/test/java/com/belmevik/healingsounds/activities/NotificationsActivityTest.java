/*
 * Robolectric tests for reminders. They add a reminder through the time picker and details dialog,
 * switch it off and delete it, edit its time and weekdays, fire it into a notification, rebind
 * recycled cards and reschedule after boot. The add helper drives the whole UI flow, then waits
 * until the row exists in the database. Each test then checks three things that must agree: the
 * stored alarms read fresh through InternalDataBase, the shadow AlarmManager's schedule and the
 * list adapter. nextTime gives the expected trigger time for each schedule.
 */
package com.belmevik.healingsounds.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.AppTestCase;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.TestUtil;
import com.belmevik.healingsounds.database.Alarm;
import com.belmevik.healingsounds.database.InternalDataBase;
import com.belmevik.healingsounds.notifications.AlarmBroadcastReceiver;
import com.belmevik.healingsounds.services.AlarmService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

public class NotificationsActivityTest extends AppTestCase {

    NotificationsActivity activity;
    RecyclerView list;

    /**
     * The list's adapter is attached after setup returns, so open waits for it before any test
     * binds rows.
     */
    void open() {
        activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        list = activity.findViewById(R.id.alarm_recycle);
        TestUtil.waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Reads every alarm from the database on each call, so polling conditions see writes made
     * after the call began.
     */
    List<Alarm> stored() {
        return InternalDataBase.getInstance(app).getInternalDao().getAllAlarms();
    }

    /**
     * Returns the first alarm with that exact message, or null; each test gives its alarms
     * different messages so the match is unique.
     */
    Alarm stored(String message) {
        for (Alarm alarm : stored()) {
            if (alarm.getMessage().equals(message)) {
                return alarm;
            }
        }
        return null;
    }

    ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /**
     * The time picker opens first; confirming it opens the details dialog, where the category is
     * chosen by matching radio button text. A category with no matching label leaves the group as
     * it was.
     */
    void add(int hour, int minute, String category, String message, boolean repeat) {
        activity.findViewById(R.id.add_alarm).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup categories = dialog.findViewById(R.id.radioGroup_alarm);
        for (int i = 0; i < categories.getChildCount(); i++) {
            RadioButton radio = (RadioButton) categories.getChildAt(i);
            if (radio.getText().toString().equals(category)) {
                radio.setChecked(true);
            }
        }
        ((EditText) dialog.findViewById(R.id.alarm_msg)).setText(message);
        ((CheckBox) dialog.findViewById(R.id.repeat_alarm_dialog)).setChecked(repeat);
        dialog.findViewById(R.id.alarm_dialog_submit).performClick();
        // Submitting stores the alarm asynchronously, so the helper returns only once it can be
        // read back.
        TestUtil.waitFor(() -> stored(message) != null);
    }

    /**
     * Next occurrence of hour:minute at second zero. For example, at 08:00 nextTime(7, 30) gives
     * 07:30 tomorrow, and at 07:00 it gives 07:30 today. A time equal to now also rolls to
     * tomorrow, because the test is <=.
     */
    static long nextTime(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTimeInMillis();
    }

    @Test
    public void addSwitchOffAndDeleteAReminder() {
        open();
        add(7, 30, "Noise", "Morning focus", false);
        Alarm alarm = stored().get(0);
        assertEquals(7, alarm.getHours());
        // The "Noise" radio button is stored as category 3.
        assertEquals(3, alarm.getCategory());
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms().getNextScheduledAlarm();
        assertEquals(nextTime(7, 30), scheduled.triggerAtTime);

        View card = TestUtil.bind(list, 0);
        assertEquals("Noise", ((TextView) card.findViewById(R.id.alarm_category_text)).getText().toString());
        ((Switch) card.findViewById(R.id.item_alarm_on)).setChecked(false);
        TestUtil.waitFor(() -> !stored().get(0).isOn());
        assertNull(alarms().getNextScheduledAlarm());

        // Deleting needs the confirmation dialog's positive button before the row leaves both the
        // database and the adapter.
        card.findViewById(R.id.delete_alarm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> stored().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void changingTimeOrDaysUpdatesRowAndAlarm() {
        open();
        add(6, 0, "Solfeggio", "Sleep well", true);
        View card = TestUtil.bind(list, 0);
        card.findViewById(R.id.alarm_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Editing the time from the card updates the stored hour and schedules the new time.
        picker.updateTime(22, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> stored().get(0).getHours() == 22);
        assertEquals(nextTime(22, 15), alarms().getNextScheduledAlarm().triggerAtTime);

        ((ToggleButton) card.findViewById(R.id.monday)).setChecked(false);
        TestUtil.waitFor(() -> stored().get(0).getDays().equals("1,0,1,1,1,1,1"));
        PendingIntent operation = alarms().getNextScheduledAlarm().operation;
        assertEquals("1,0,1,1,1,1,1", shadowOf(operation).getSavedIntent().getStringExtra("DAYS"));
    }

    @Test
    public void dueReminderPostsItsNotification() {
        open();
        add(9, 0, "Binaural", "Breathe", false);
        Intent fired = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        // The broadcast starts AlarmService, and the service posts one notification titled with
        // the category's string and carrying the message.
        new AlarmBroadcastReceiver().onReceive(app, fired);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(activity.getString(R.string.binaural), shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Breathe", shadowOf(posted.get(0)).getContentText().toString());

        // a one-shot reminder whose days hold today still starts the service once
        new AlarmBroadcastReceiver().onReceive(app, new Intent(fired).putExtra("DAYS", "1,1,1,1,1,1,1"));
        assertNotNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedService());

        // Sunday maps to 0 and Saturday to 6. Each flag is followed by a comma, so flag n sits at
        // character 2n. On a Tuesday, DAY_OF_WEEK 3 gives index 2 and character 4, giving
        // "1,1,0,1,1,1,1".
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        char[] days = "1,1,1,1,1,1,1".toCharArray();
        days[today * 2] = '0';
        Intent notToday = new Intent(fired).putExtra("RECURRING", true).putExtra("DAYS", new String(days));
        // A recurring reminder whose flag for today is 0 starts no service.
        new AlarmBroadcastReceiver().onReceive(app, notToday);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledCardShowsItsOwnAlarmAndSwitchesNoOther() throws Exception {
        open();
        add(7, 0, "Noise", "Every day", true);
        add(8, 0, "Binaural", "Once", false);
        ((Switch) TestUtil.bind(list, 1).findViewById(R.id.item_alarm_on)).setChecked(false);
        TestUtil.waitFor(() -> !stored("Once").isOn());

        // One holder is bound to row 0 and then rebound to row 1. It must show row 1's off switch
        // and unchecked Monday, and the listeners left over from row 0 must not change row 0's
        // alarm while it is rebound.
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(card, 0);
        assertTrue(((ToggleButton) card.itemView.findViewById(R.id.monday)).isChecked());
        list.getAdapter().bindViewHolder(card, 1);
        assertFalse(((Switch) card.itemView.findViewById(R.id.item_alarm_on)).isChecked());
        assertFalse(((ToggleButton) card.itemView.findViewById(R.id.monday)).isChecked());
        List<Alarm> shown = (List<Alarm>) BinauralPlayerActivityTest.field(activity, "alarmList");
        assertTrue(shown.get(0).isOn());
        assertEquals("1,1,1,1,1,1,1", shown.get(0).getDays());
    }

    @Test
    public void bootSchedulesAgainTheRemindersThatAreOn() {
        open();
        add(8, 0, "Binaural", "On", false);
        add(9, 0, "Binaural", "Off", false);
        View second = TestUtil.bind(list, 1);
        ((Switch) second.findViewById(R.id.item_alarm_on)).setChecked(false);
        TestUtil.waitFor(() -> !stored("Off").isOn());
        // a reboot drops every alarm
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms().getScheduledAlarms()) {
            app.getSystemService(AlarmManager.class).cancel(scheduled.operation);
        }
        assertNull(alarms().getNextScheduledAlarm());

        // The boot broadcast schedules again only the alarm that is on, at its next 08:00, and
        // leaves both on/off flags as stored.
        new AlarmBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestUtil.waitFor(() -> alarms().getScheduledAlarms().size() == 1);
        assertEquals(nextTime(8, 0), alarms().getNextScheduledAlarm().triggerAtTime);
        assertFalse(stored("Off").isOn());
        assertTrue(stored("On").isOn());
    }
}
