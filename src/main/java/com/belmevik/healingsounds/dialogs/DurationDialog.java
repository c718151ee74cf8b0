/*
 * Lets the user pick a timer length with hour and minute number pickers, and reports it in seconds
 * through IDuration.updateTimer. Views are looked up only in onCreate, so the pickers exist after
 * the dialog is first shown, not after construction. The chosen values live in the minutes and
 * hours fields, which the pickers update only when their value changes.
 */
package com.belmevik.healingsounds.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.belmevik.healingsounds.R;

public class DurationDialog extends Dialog implements View.OnClickListener {

  private NumberPicker minutesPicker, hoursPicker;
  private Button cancel_duration, submit_duration;
  private Context context;
  /**
   * Both start at 0 and change only when a picker moves, so an untouched picker leaves its field
   * at 0.
   */
  private int minutes = 0, hours = 0;
  IDuration iDuration;

  public DurationDialog(Context context, IDuration iDuration) {
    super(context);
    this.context = context;
    this.iDuration = iDuration;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.duration_dialog);
    minutesPicker = findViewById(R.id.minutes_duration);
    hoursPicker = findViewById(R.id.hours_duration);
    cancel_duration = findViewById(R.id.cancel_duration);
    submit_duration = findViewById(R.id.submit_duration);
    // With these ranges the longest timer is 11 hours and 60 minutes, which is 43,200 seconds.
    minutesPicker.setMinValue(1);
    minutesPicker.setMaxValue(60);
    hoursPicker.setMinValue(0);
    hoursPicker.setMaxValue(11);
    setFormat();
    setListeners();
  }

  private void setListeners() {
    cancel_duration.setOnClickListener(this);
    submit_duration.setOnClickListener(this);
    minutesPicker.setOnValueChangedListener((picker, oldVal, newVal) -> minutes = picker.getValue());
    hoursPicker.setOnValueChangedListener((picker, oldVal, newVal) -> hours = picker.getValue());
  }

  private void setFormat() {
    minutesPicker.setFormatter(value -> value + " " + context.getString(R.string.minutes));
    hoursPicker.setFormatter(value -> value + " " + context.getString(R.string.hours));
  }

  @Override
  public void onClick(View v) {
    if (v == cancel_duration) {
      this.cancel();
    } else if (v == submit_duration) {
      // An untouched minutes picker shows 1 but leaves minutes at 0, so 0 is mapped to that shown
      // value.
      if (minutes == 0) {
        minutes = 1;
      }
      // For example, 2 hours and 30 minutes give 2*3600 + 30*60 = 9000 seconds.
      iDuration.updateTimer(hours * 3600 + minutes * 60);
      this.dismiss();
    }
  }
}
