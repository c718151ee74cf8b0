/*
 * Collects an alarm category, a message and a repeat flag and passes them to INotification, either
 * creating an alarm or editing an existing Alarm. The two-argument constructor is for creating.
 * The five-argument one with isUpdate true fills the form from item, and on submit writes the
 * message and category back into that same object before passing it on with its position.
 * positionChecked carries the index of the checked radio button and becomes the category.
 */
package com.belmevik.healingsounds.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.INotification;
import com.belmevik.healingsounds.database.Alarm;
import com.google.android.material.textfield.TextInputEditText;

public class NotificationDialog extends Dialog implements View.OnClickListener {
    private boolean isUpdate = false;
    private CheckBox check;
    private INotification iNotification;
    private RadioGroup radioGroup;
    private TextInputEditText message;
    private Button negativeButton, positiveButton;
    private Alarm item;
    private int position;
    /**
     * Stays 0 until the listener or the update path sets it, so submitting without choosing
     * reports category 0.
     */
    private int positionChecked = 0;

    NotificationDialog(Context context, INotification iNotification) {
        super(context);
        this.iNotification = iNotification;
    }

    /**
     * position is only stored and handed back to updateNotificationAttributes unchanged.
     */
    NotificationDialog(Context context, INotification iNotification, boolean isUpdate, Alarm item, int position) {
        super(context);
        this.iNotification = iNotification;
        this.isUpdate = isUpdate;
        this.item = item;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_dialog);

        negativeButton = findViewById(R.id.alarm_dialog_cancel);
        positiveButton = findViewById(R.id.alarm_dialog_submit);
        message = findViewById(R.id.alarm_msg);
        check = findViewById(R.id.repeat_alarm_dialog);

        radioGroup = findViewById(R.id.radioGroup_alarm);

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // get selected radio button from radioGroup
            View radioButton = group.findViewById(group.getCheckedRadioButtonId());
            // remember the position of the selected button within the group
            positionChecked = radioGroup.indexOfChild(radioButton);
        });

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        if (isUpdate) {
            positiveButton.setText(R.string.update);
            // The category doubles as a child index in radioGroup, e.g. category 2 checks the
            // third radio button.
            message.setText(item.getMessage());
            ((RadioButton) radioGroup.getChildAt(item.getCategory())).setChecked(true);
            check.setVisibility(View.GONE); // when updating alarms hide checkbox
            // Set directly to the stored category, so submitting an update without changing the
            // selection keeps it.
            positionChecked = item.getCategory();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == negativeButton) {
            dismiss();
        } else if (v == positiveButton) {

            if (isUpdate) {
                item.setMessage(message.getText().toString());
                item.setCategory(positionChecked);

                iNotification.updateNotificationAttributes(item, position);
            } else {
                // The repeat checkbox is read only when creating, since the update path hides it.
                iNotification.setNotification(positionChecked, message.getText().toString(), check.isChecked());
            }
            dismiss();
        }
    }

}
