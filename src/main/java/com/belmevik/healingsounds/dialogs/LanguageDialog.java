/*
 * Lets the user pick an app language from a list of radio buttons, previews it immediately and
 * stores it only when Save is pressed. onCreate binds the views, gathers the radio buttons into
 * langButtons, checks the one matching the stored code and applies that code. Each radio click
 * calls changeLanguage, which records the code in lang, switches the default Locale and the
 * context's resource configuration, and reloads the dialog's own labels. Save hands lang to
 * LanguageController and calls settingsUpdate. Cancel applies the stored code again.
 */
package com.belmevik.healingsounds.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.ui.SettingsUpdate;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.LanguageController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class LanguageDialog extends Dialog implements View.OnClickListener {
    private Button positiveButton, negativeButton;
    private RadioButton english, russian, french, indonesian;
    private RadioButton spanish, portuguese, italian, german, polish;
    TextView textViewLanguage;
    private ArrayList<RadioButton> langButtons = new ArrayList<>();
    /**
     * Code that Save stores; onCreate replaces "EN" with the stored code, so saving without
     * clicking a button keeps the current language.
     */
    private String lang = "EN";
    Context context;
    private SettingsUpdate settingsUpdate;

    public LanguageDialog(Context context, SettingsUpdate settingsUpdate) {
        super(context);
        this.context = context;
        this.settingsUpdate = settingsUpdate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_layout);
        positiveButton = findViewById(R.id.submit_language);
        negativeButton = findViewById(R.id.cancel_language);
        english = findViewById(R.id.radio_english);
        russian = findViewById(R.id.radio_russian);
        french = findViewById(R.id.radio_french);
        spanish = findViewById(R.id.radio_spanish);
        portuguese = findViewById(R.id.radio_portuguese);
        italian = findViewById(R.id.radio_italian);
        german = findViewById(R.id.radio_german);
        polish = findViewById(R.id.radio_polish);
        indonesian = findViewById(R.id.radio_indonesian);
        textViewLanguage = findViewById(R.id.choose_language);

        // Order here fixes the indices setCheckButtons uses: 0 English, 1 Russian, 2 Spanish, 3
        // Portuguese, 4 French, 5 Italian, 6 German, 7 Polish, 8 Indonesian. It differs from the
        // field declaration order, so the numbers in the chain below must change with it.
        langButtons.addAll(Arrays.asList(english, russian, spanish, portuguese, french, italian, german, polish, indonesian));

        // Maps the stored code to its index in langButtons, e.g. "PT" checks index 3 (Portuguese);
        // any code not listed, "EN" included, checks index 0 (English).
        if (AppPreferences.getLanguageValue(context).equals("DE")) {
            setCheckButtons(6);
        }
        else if (AppPreferences.getLanguageValue(context).equals("RU")) {
            setCheckButtons(1);
            changeLanguage(AppPreferences.getLanguageValue(context));
        }
        else if(AppPreferences.getLanguageValue(context).equals("ES")) {
            setCheckButtons(2);
        }
        else if(AppPreferences.getLanguageValue(context).equals("PT")){
            setCheckButtons(3);
        }
        else if(AppPreferences.getLanguageValue(context).equals("FR")){
            setCheckButtons(4);
        }
        else if(AppPreferences.getLanguageValue(context).equals("IT")){
            setCheckButtons(5);
        }
        else if(AppPreferences.getLanguageValue(context).equals("PL")){
            setCheckButtons(7);
        }
        else if(AppPreferences.getLanguageValue(context).equals("IN")){
            setCheckButtons(8);
        }
        else {
            setCheckButtons(0);
        }

        // Applying the stored code here puts the labels in that language and sets lang before any
        // click.
        changeLanguage(AppPreferences.getLanguageValue(context));

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        for (RadioButton rbtn : langButtons)
            rbtn.setOnClickListener(this);
    }


    private void changeLanguage(String lang) {
        this.lang = lang;
        // The code is lowercased into a language-only Locale, e.g. "DE" becomes "de"; both the JVM
        // default and the context's resources change, so the switch reaches beyond this dialog.
        Locale locale = new Locale(this.lang.toLowerCase());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updates the shared resources of the passed context, so the preview affects the rest of
        // the app too until the dialog is saved or cancelled.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

        // Reloading the three labels from their resource ids after the configuration update shows
        // them in the new language at once.
        textViewLanguage.setText(R.string.choose_language);
        positiveButton.setText(R.string.save);
        negativeButton.setText(R.string.cancel);
    }


    @Override
    public void onClick(View v) {
        if (v == positiveButton) {
            // Only this branch stores lang; radio clicks just preview it.
            LanguageController.setLang(context, lang);
            settingsUpdate.updateLanguage();
            dismiss();
        } else if (v == negativeButton) {
            // the stored language comes back in place of a previewed one
            changeLanguage(AppPreferences.getLanguageValue(context));
            dismiss();
        } else if (v == english) {
            changeLanguage("EN");
        } else if (v == russian) {
            changeLanguage("RU");
        } else if (v == french) {
            changeLanguage("FR");
        } else if (v == portuguese) {
            changeLanguage("PT");
        } else if (v == spanish) {
            changeLanguage("ES");
        } else if (v == italian) {
            changeLanguage("IT");
        } else if (v == german) {
            changeLanguage("DE");
        } else if(v == polish) {
            changeLanguage("PL");
        } else if(v == indonesian) {
            changeLanguage("IN");
        }
    }

    /**
     * Unchecks every button, then checks one, so exactly one is marked; index must be 0 to 8 or
     * ArrayList.get throws IndexOutOfBoundsException.
     */
    private void setCheckButtons(int index) {
        for (RadioButton rbtn : langButtons)
            rbtn.setChecked(false);
        langButtons.get(index).setChecked(true);
    }
}
