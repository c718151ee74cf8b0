/*
 * Lists stored alarms as cards that expand one at a time to show extra controls. Each edit on a
 * card becomes a change on the Alarm object plus a callback to INotification. Toggling the switch
 * schedules or cancels the alarm, while the seven day buttons and the repeat box rewrite the
 * alarm's comma-separated day flags. Tapping the time, category or body asks the host to edit or
 * delete by position. The adapter keeps only the list and which card is expanded; saving,
 * scheduling and deletion are left to the INotification host.
 */
package com.belmevik.healingsounds.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.INotification;
import com.belmevik.healingsounds.database.Alarm;
import com.belmevik.healingsounds.utils.MainScreenPopulator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.CardViewHolder> {

    private List<Alarm> alarmList;
    RecyclerView recyclerView;
    INotification iNotification;
    private Context context;
    View itemView;
    /**
     * Index of the one expanded card, or -1 when all cards are collapsed.
     */
    int mExpandedPosition = -1;

    /**
     * Category icons are indexed by alarm.getCategory(), so a category must lie in 0 to 4 to match
     * these five entries.
     */
    int[] icons = {R.drawable.ic_brain_bw,
            R.drawable.ic_hands_bw,
            R.drawable.ic_bow_bw,
            R.drawable.ic_tree_bw,
            R.drawable.ic_meditation};

    public AlarmAdapter(List<Alarm> alarmList, Context context, RecyclerView recyclerView, INotification notification) {
        this.alarmList = alarmList;
        this.context = context;
        this.recyclerView = recyclerView;
        iNotification = notification;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_alarm, parent, false);
        return new CardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        Alarm alarm = alarmList.get(position);
        final boolean isExpanded = position == mExpandedPosition;
        String date = getDateString(alarm.getHours(), alarm.getMinutes());

        holder.relativeLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.deleteText.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.deleteButton.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.itemView.setActivated(isExpanded);
        holder.expandButton.setImageResource(isExpanded ? R.drawable.icon_shrink : R.drawable.icon_expand);

        // Tapping the expanded card collapses it, and tapping another card expands that one
        // instead. The full rebind lets the old card collapse while TransitionManager animates the
        // layout change.
        holder.expandButton.setOnClickListener(view -> {
            mExpandedPosition = isExpanded ? -1 : position;
            TransitionManager.beginDelayedTransition(recyclerView);
            notifyDataSetChanged();
        });

        // These listeners capture the position from this bind, so the host receives the index the
        // card had when it was last bound.
        holder.deleteButton.setOnClickListener(view -> iNotification.deleteItem(position));
        holder.deleteText.setOnClickListener(view -> iNotification.deleteItem(position));

        holder.repeat.setChecked(alarm.isRepeat());
        // This uses a click listener rather than a checked-change listener, so the setChecked call
        // during binding does not reset the days.
        holder.repeat.setOnClickListener(view -> checkUncheckWeekDaysButtons(holder.toggleButtons, position, holder.repeat.isChecked()));
        holder.messageText.setText(alarm.getMessage());

        // The category index picks both the localized name and the icon, so it must be valid for
        // both arrays.
        String category = MainScreenPopulator.categoryNames(context)[alarm.getCategory()];
        holder.categoryText.setText(category);
        holder.categoryIcon.setImageResource(icons[alarm.getCategory()]);
        // The listener of an earlier bind is dropped first, so binding cannot switch another alarm.
        holder.alarmOn.setOnCheckedChangeListener(null);
        holder.alarmOn.setChecked(alarm.isOn());

        // date string is "time;am/pm"
        holder.alarm_time.setText(date.split(";")[0]);
        // In 12-hour mode, 7:05 pm formats to "07:05; PM", which splits into "07:05" and " PM". In
        // 24-hour mode the second part is a single space.
        holder.alarm_ampm.setText(date.split(";")[1]);
        holder.alarm_time.setOnClickListener(view -> iNotification.changeTime(position));

        for (ToggleButton b : holder.toggleButtons) {
            // These listeners are attached before setWeekDaysButtons runs below, so any button
            // whose state changes during binding also rewrites the days and calls updateItem.
            b.setOnCheckedChangeListener((buttonView, isChecked) -> setWeekDaysState(holder.toggleButtons, position, holder.repeat));
        }
        setWeekDaysButtons(holder.toggleButtons, alarm);

        // The switch state is bound before this new listener is attached.
        holder.alarmOn.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                iNotification.schedule(alarmList.get(position), true);
            } else {
                iNotification.cancelAlarm(alarmList.get(position));
            }
            alarmList.get(position).setOn(isChecked);
        });

        holder.relativeLayout.setOnClickListener(view -> iNotification.callUpdateNotificationDialog(position));
        holder.categoryText.setOnClickListener(view -> iNotification.callUpdateNotificationDialog(position));
        holder.categoryIcon.setOnClickListener(view -> iNotification.callUpdateNotificationDialog(position));
    }

    /**
     * Formats the given hour and minute, on today's calendar date, into "time;suffix". The suffix
     * is the am/pm marker, or a space in 24-hour mode.
     */
    private String getDateString(int hours, int minutes) {
        SimpleDateFormat df;
        if (DateFormat.is24HourFormat(context)) {
            df = new SimpleDateFormat("HH:mm; ");
        } else {
            df = new SimpleDateFormat("hh:mm; aa");
        }
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY takes 0-23, so hours=19 gives 07 in the 12-hour pattern with a PM marker.
        c.set(Calendar.HOUR_OF_DAY, hours);
        c.set(Calendar.MINUTE, minutes);
        return df.format(c.getTime());
    }

    // stores the checked days as a "1,0,..." string and marks the alarm as repeating if any day is set
    private void setWeekDaysState(ToggleButton[] buttons, int position, CheckBox checkBox) {
        StringBuilder builder = new StringBuilder();
        for (ToggleButton b : buttons) {
            builder.append(b.isChecked() ? "1" : "0").append(",");
        }
        // Drops the trailing comma. For example, with Sunday and Monday checked the result is
        // "1,1,0,0,0,0,0", so repeat becomes true.
        builder = new StringBuilder(builder.substring(0, builder.length() - 1));
        alarmList.get(position).setRepeat(builder.toString().contains("1"));

        alarmList.get(position).setDays(builder.toString());
        // Keeps the repeat box in step with the days, so unchecking the last day also unchecks it.
        checkBox.setChecked(alarmList.get(position).isRepeat());
        iNotification.updateItem(alarmList.get(position));
    }

    private void setWeekDaysButtons(ToggleButton[] buttons, Alarm alarm) {
        // "1" entries check a button and the others uncheck it, so a recycled holder keeps no days
        // from an earlier alarm. More than seven flags would overflow the seven buttons.
        String[] flags = alarm.getDays().split(",");
        int index = 0;
        for (String f : flags) {
            buttons[index].setChecked(f.equals("1"));
            index++;
        }
    }

    /**
     * Called when the repeat box is clicked: checking it selects all seven days, and unchecking
     * clears them all. Each button that changes state also fires its own listener and
     * setWeekDaysState. As a result, the days string and repeat flag pass through partial states,
     * and updateItem is called for each of them. The final setDays and setRepeat here then settle
     * the alarm, followed by one more updateItem.
     */
    private void checkUncheckWeekDaysButtons(ToggleButton[] buttons, int position, boolean flag) {
        if (!flag) {
            for (ToggleButton b : buttons) {
                b.setChecked(false);
                alarmList.get(position).setDays("0,0,0,0,0,0,0");
            }
        } else {
            for (ToggleButton b : buttons) {
                b.setChecked(true);
                alarmList.get(position).setDays("1,1,1,1,1,1,1");
            }
        }
        alarmList.get(position).setRepeat(flag);
        iNotification.updateItem(alarmList.get(position));
    }

    @Override
    public int getItemCount() {
        return alarmList.size();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView alarm_time, categoryText, repeatText, messageText, deleteText, alarm_ampm;
        ImageView expandButton, deleteButton, categoryIcon;
        /**
         * Index 0 is Sunday through 6 for Saturday, which is the order of the flags in an alarm's
         * days string.
         */
        ToggleButton[] toggleButtons = new ToggleButton[7];
        LinearLayout buttons;
        Switch alarmOn;
        RelativeLayout relativeLayout;
        View line;
        CheckBox repeat;

        CardViewHolder(@NonNull View itemView) {
            super(itemView);
            expandButton = itemView.findViewById(R.id.expand_button);
            deleteButton = itemView.findViewById(R.id.delete_alarm);
            repeat = itemView.findViewById(R.id.alarm_icon_repeat);
            categoryIcon = itemView.findViewById(R.id.alarm_icon_category);
            alarm_time = itemView.findViewById(R.id.alarm_time);
            deleteText = itemView.findViewById(R.id.delete_text);
            alarmOn = itemView.findViewById(R.id.item_alarm_on);
            categoryText = itemView.findViewById(R.id.alarm_category_text);
            repeatText = itemView.findViewById(R.id.alarm_repeat_text);
            messageText = itemView.findViewById(R.id.alarm_message_text);
            line = itemView.findViewById(R.id.line);
            buttons = itemView.findViewById(R.id.days_layout);
            relativeLayout = itemView.findViewById(R.id.rel_layout_alarm);
            alarm_ampm = itemView.findViewById(R.id.alarm_ampm);

            toggleButtons[0] = itemView.findViewById(R.id.sunday);
            toggleButtons[1] = itemView.findViewById(R.id.monday);
            toggleButtons[2] = itemView.findViewById(R.id.tuesday);
            toggleButtons[3] = itemView.findViewById(R.id.wednesday);
            toggleButtons[4] = itemView.findViewById(R.id.thursday);
            toggleButtons[5] = itemView.findViewById(R.id.friday);
            toggleButtons[6] = itemView.findViewById(R.id.saturday);
        }

    }
}
