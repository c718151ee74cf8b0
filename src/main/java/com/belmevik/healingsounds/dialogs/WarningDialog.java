/*
 * Shows a warning with a "don't show" checkbox bound to the boolean preference under
 * Constants.WARNING_SHOW, and a button that only dismisses the dialog. The checkbox starts from
 * the stored value, and every toggle is saved at once, with no need to press the button.
 */
package com.belmevik.healingsounds.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.metadata.Constants;
import com.belmevik.healingsounds.utils.AppPreferences;

public class WarningDialog extends Dialog implements View.OnClickListener{
    private Button submit_warning;
    private Context context;
    CheckBox checkbox;


    public WarningDialog(Context context){
        super(context);
        setContentView(R.layout.warning_dialog);

        submit_warning = findViewById(R.id.submit_warning);
        checkbox = findViewById(R.id.checkbox_dont_show);

        submit_warning.setOnClickListener(this);

        this.context = context;
        // The stored value is applied before the listener is attached, so loading it does not
        // trigger a save.
        checkbox.setChecked(AppPreferences.getBoolean(context, Constants.WARNING_SHOW));

        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> AppPreferences.saveBoolean(context, Constants.WARNING_SHOW, isChecked));

    }


    @Override
    public void onClick(View view) {
        if (view == submit_warning){
            dismiss();
        }
    }
}
