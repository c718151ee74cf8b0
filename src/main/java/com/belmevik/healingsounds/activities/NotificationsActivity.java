/*
 * Shows the stored alarms in a list and lets the user add, retime, edit, switch and delete them,
 * keeping three things in step: the in-memory alarmList, the Room database behind RoomDBHandler,
 * and the system schedule each Alarm sets or cancels itself. Alarms load on a background thread,
 * and the adapter is built only when they arrive, so adapter stays null until then. Adding takes
 * two steps: the time picker stores the chosen time in hours and minutes, then the notification
 * dialog calls back into setNotification, which builds the alarm from those fields. The adapter
 * and the dialogs reach back into this activity through INotification, mostly by list position.
 */
package com.belmevik.healingsounds.activities;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.adapters.AlarmAdapter;
import com.belmevik.healingsounds.database.Alarm;
import com.belmevik.healingsounds.database.RoomDBHandler;
import com.belmevik.healingsounds.dialogs.DialogsController;
import com.belmevik.healingsounds.utils.Utils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotificationsActivity extends AppCompatActivity implements View.OnClickListener , INotification{

    /**
     * Time chosen in showHourPicker, kept here because setNotification runs later from the dialog
     * and reads these two values to build the new alarm.
     */
    int hours = 0; int minutes = 0;
    FloatingActionButton addAlarm;
    RoomDBHandler roomDBHandler;
    RecyclerView recyclerView;
    /**
     * Replaced by the stored list once loading ends; positions passed in by the adapter index into
     * this list, so it must hold the same items the adapter shows.
     */
    private List<Alarm> alarmList;
    AlarmAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLanguage(this);
        setContentView(R.layout.activity_notifications);

        Toolbar toolbar = findViewById(R.id.toolbar_notifications);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        recyclerView = findViewById(R.id.alarm_recycle);
        addAlarm = findViewById(R.id.add_alarm);
        addAlarm.setOnClickListener(this);

        roomDBHandler = new RoomDBHandler(this);
        alarmList = new ArrayList<>();

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        getAlarms();

    }

    public void getAlarms(){
        // The query runs off the main thread, and only the list swap and the adapter creation are
        // posted back to it. The adapter gets this list object itself, so later add, set and
        // remove calls on alarmList show up after notifyDataSetChanged.
        AsyncTask.execute(() -> {
            List<Alarm> stored = roomDBHandler.getInternalDataBase().getInternalDao().getAllAlarms();
            runOnUiThread(() -> {
                alarmList = stored;
                adapter = new AlarmAdapter(alarmList, this, recyclerView, this);
                recyclerView.setAdapter(adapter);
            });
        });
    }

    @Override
    public void onClick(View view){
        if(view == addAlarm){
            showHourPicker();
        }
    }

    public void showHourPicker(){
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener timePickerListener =
                (timePicker, selectedHour, selectedMinute) -> {
                    // The chosen time is used only while the picker view is shown; otherwise the
                    // callback does nothing.
                    if(timePicker.isShown()){

                        // time was set
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);

                        hours = selectedHour;
                        minutes = selectedMinute;

                        // The dialog later calls setNotification, which reads the hours and
                        // minutes stored just above.
                        DialogsController.showNotificationDialog(this, this);
                    }
                };

        // Create TimePickerDialog:
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                timePickerListener, hour, minute, true);
        timePickerDialog.show();

    }

    @Override
    public void setNotification(int id, String message, boolean reentry){

        // Seven comma-separated flags: all 0 for an alarm that does not repeat, all 1 when reentry
        // is set.
        String reentryMode = "0,0,0,0,0,0,0";
        if(reentry){
            reentryMode = "1,1,1,1,1,1,1";
        }
        Alarm alarm = new Alarm(hours, minutes, id, message, reentry, true, reentryMode);

        // The list and adapter change first, then the row is inserted, so schedule is called with
        // false to skip a second database write.
        alarmList.add(alarm);
        adapter.notifyDataSetChanged();
        roomDBHandler.insertAlarm(alarm);
        schedule(alarm, false);
    }

    @Override
    public void deleteItem(int position){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
                .setMessage(R.string.delete_notification)
                .setTitle(R.string.delete)
                .setPositiveButton(R.string.delete, ((dialogInterface, i) -> deleteAlarm(position)))
                .setNegativeButton(R.string.cancel, null)
                .setBackground(ContextCompat.getDrawable(this, R.drawable.dialog_shape));

        AlertDialog dialog = builder.show();
        // Buttons exist only once the dialog is shown, so the all-caps change must come after
        // show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    }

    @Override
    public void updateItem(Alarm alarm){
        // The alarm carries its days, so a change of days is scheduled again
        if(alarm.isOn()){
            alarm.schedule(this);
        }
        // Saved whether the alarm is on or off, so a switched-off alarm keeps its changes.
        updateAlarm(alarm);
    }

    private void deleteAlarm(int position){
        // The system alarm is cancelled while the entry is still at position; cancelAlarm also
        // writes the alarm back before the delete below.
        cancelAlarm(alarmList.get(position));
        AsyncTask.execute(() ->
                runOnUiThread(() -> {
                    // The alarm is read at position again when this runs, so position must still
                    // point at the same item then.
                    roomDBHandler.getInternalDataBase().getInternalDao().delete(alarmList.get(position));
                    alarmList.remove(position);
                    adapter.notifyDataSetChanged();
                }));
    }

    public void updateAlarm(Alarm alarm){
        AsyncTask.execute(() -> runOnUiThread(() -> roomDBHandler.getInternalDataBase().getInternalDao().update(alarm)));
    }

    @Override
    public void changeTime(int position){
        final Calendar calendar = Calendar.getInstance();
        // The picker opens at the alarm's own time, not the current clock.
        int hour = alarmList.get(position).getHours();
        int minute = alarmList.get(position).getMinutes();

        TimePickerDialog.OnTimeSetListener timePickerListener =
                (timePicker, selectedHour, selectedMinute) -> {
                    if(timePicker.isShown()){
                        // time was set
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);

                        alarmList.get(position).setHours(selectedHour);
                        alarmList.get(position).setMinutes(selectedMinute);

                        // The old schedule is cancelled before the new time is set, and schedule
                        // with true saves the new hours and minutes.
                        cancelAlarm(alarmList.get(position));
                        schedule(alarmList.get(position), true);
                        adapter.notifyDataSetChanged();
                    }

                };

        // Create TimePickerDialog:
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                timePickerListener, hour, minute, true);
        timePickerDialog.show();
    }

    @Override
    public void updateNotificationAttributes(Alarm alarm, int position){
        // The edited alarm replaces the entry at position, then goes through the same cancel,
        // schedule and save as a time change.
        alarmList.set(position, alarm);
        cancelAlarm(alarmList.get(position));
        schedule(alarmList.get(position), true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void callUpdateNotificationDialog(int position){
        // Same dialog as when adding, called with the alarm at position and that position.
        DialogsController.showNotificationDialog(this, this, true, alarmList.get(position), position);
    }

    @Override
    public void schedule(Alarm alarm, boolean update){
        alarm.schedule(this);
        if(update){
            updateAlarm(alarm);
        }
    }

    @Override
    public void cancelAlarm(Alarm alarm){
        alarm.cancelAlarm(this);
        updateAlarm(alarm);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar back arrow set up in onCreate arrives as the home item and acts like the
            // back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
