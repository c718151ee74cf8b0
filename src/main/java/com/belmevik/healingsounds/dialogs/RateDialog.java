/*
 * Shows a three-button rating prompt and stores the answer in AppPreferences under "RATE_STATE".
 * Yes and no both store true, later stores false, and each choice closes the dialog. Yes also
 * opens the app's store listing, trying a market: URI first and a web URL second.
 */
package com.belmevik.healingsounds.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.utils.AppPreferences;

public class RateDialog extends Dialog implements View.OnClickListener {
    private Button yes_button;
    private Button no_button;
    private Button later_button;
    private Context context;


    public RateDialog(Context context) {
        super(context);
        this.context = context;
        // The layout is set here so that the findViewById calls in onCreate can find the three
        // buttons; without it those lookups return null.
        setContentView(R.layout.rate_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        yes_button = findViewById(R.id.rate_yes);
        no_button = findViewById(R.id.rate_no);
        later_button = findViewById(R.id.rate_later);

        yes_button.setOnClickListener(this);
        no_button.setOnClickListener(this);
        later_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The clicked view is matched by identity against the button fields filled in onCreate.
        if (v == yes_button) {
            AppPreferences.saveBoolean(context,"RATE_STATE",true);
            String packageName = context.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // NEW_TASK lets startActivity launch from a Context that may not be an Activity.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // Reached when no installed app handles market: URIs; the same package id is
                // opened as a web page instead.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
            dismiss();
        }
        else if (v == no_button){
            AppPreferences.saveBoolean(context,"RATE_STATE",true);
            dismiss();
        }
        else if (v == later_button){
            AppPreferences.saveBoolean(context,"RATE_STATE",false);
            dismiss();
        }
    }
}
