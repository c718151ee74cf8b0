/*
 * Shows a text panel describing a sound in the user's chosen language. The text holds the sound's
 * own description, a general description of its subcategory unless it is a meditation, and a
 * disclaimer. The constructor switches the app locale first, so the localized meditation label
 * used in the comparison matches the language passed to the database lookups. The database is
 * opened only while the text is assembled and is closed right after.
 */
package com.belmevik.healingsounds.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.database.DatabaseAccess;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.utils.LanguageController;

import java.util.Locale;

public class InfoDialog extends Dialog implements View.OnClickListener {

    private ImageView close_info;
    private TextView content_info;
    private SoundDescription soundDesc;
    private DatabaseAccess databaseAccess;
    Context context;


    public InfoDialog(Context context, SoundDescription soundDesc) {
        super(context);
        this.soundDesc = soundDesc;
        setContentView(R.layout.info_dialog);
        close_info = findViewById(R.id.close_info);
        content_info = findViewById(R.id.content_info);
        close_info.setOnClickListener(this);
        this.context = context;
        setLanguage();
        databaseAccess = DatabaseAccess.getInstance(context);

        setContent();
    }

    private void setLanguage() {
        // Sets the default locale and the resources' configuration app-wide, not just for this
        // dialog, so later string lookups elsewhere also use this language.
        String lang = LanguageController.getLanguage(context).toLowerCase();
        Locale locale = new Locale(lang.toLowerCase());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    private void setContent() {
        String description = soundDesc.getDescription();
        databaseAccess.open();
        // The category is compared with the localized meditation label, which is why the locale is
        // set before this runs.
        if (!soundDesc.getCategory().equals(context.getString(R.string.meditation))) {
            if (!soundDesc.getCategory().equals(context.getString(R.string.meditation))) {
                String soundGeneralDescription = databaseAccess
                        .getSoundGeneralDescription(LanguageController.getLanguage(context),
                                soundDesc.getSubCategory());
                description = description + "\n\n" + soundGeneralDescription;
            }
        }
        String disclaimer = databaseAccess.getDisclaimer(LanguageController.getLanguage(context));
        description = description + "\n\n" + disclaimer;
        // Removes every literal null, so a missing description or lookup result joined into the
        // text does not show up as that word.
        description = description.replace("null", "");
        content_info.setText(description);
        databaseAccess.close();
    }

    @Override
    public void onClick(View v) {
        if (v == close_info) {
            this.dismiss();
        }
    }
}
