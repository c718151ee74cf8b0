/*
 * Renders the settings screen as a RecyclerView list of cards, each showing an icon, a label and
 * an optional checkbox taken from a SettingItem. The checkbox state is read from the stored
 * MOBILE_USE flag, and each toggle is passed to the SettingsUpdate callback. Most row taps also go
 * to that callback, while a few open activities directly through the context given to the
 * constructor. What a row does is fixed by its list position, so the order of the supplied list
 * must match the position checks in the click handler.
 */
package com.belmevik.healingsounds.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.HistoryActivity;
import com.belmevik.healingsounds.activities.NotificationsActivity;
import com.belmevik.healingsounds.activities.StatsActivity;
import com.belmevik.healingsounds.model.SettingItem;
import com.belmevik.healingsounds.ui.SettingsUpdate;
import com.belmevik.healingsounds.utils.AppPreferences;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.CardViewHolder> {

    /**
     * Backing list whose order decides which action each row triggers, because the click handler
     * switches on position and not on the item itself.
     */
    List<SettingItem> settingItemList;
    SettingsUpdate settingsUpdate;

    private Context context;

    public SettingsAdapter(Context context, List<SettingItem> settingItemList, SettingsUpdate settingsUpdate) {
        this.context = context;
        this.settingItemList = settingItemList;
        this.settingsUpdate = settingsUpdate;
    }


    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the card root's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_card, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {

        SettingItem setting = settingItemList.get(position);

        holder.settings_icon.setImageResource(setting.getIcon());
        holder.settings_text.setText(setting.getText());

        // The checkbox shows only on a checkbox row, also when a recycled row showed it before.
        if (setting.isCheckBox())
            holder.box.setVisibility(View.VISIBLE);
        else
            holder.box.setVisibility(View.GONE);

        // Every row's checkbox reads the same MOBILE_USE preference, so visibility is the only
        // thing that tells checkbox rows apart from the others.
        holder.box.setChecked(AppPreferences.getBoolean(context,"MOBILE_USE"));

        // Toggling forwards the new value to updateMobilePrefs; this adapter does not write the
        // preference itself.
        holder.box.setOnCheckedChangeListener((buttonView, isChecked) -> settingsUpdate.updateMobilePrefs(isChecked));

        holder.layout.setOnClickListener(view -> {
            // Positions map to actions: 0 sign in or out, 1 language dialog, 3 notifications, 4
            // subscriptions, 5 breathing, 6 clear dialog, 7 history, 8 stats. A tap on position 2,
            // or on any position above 8, does nothing here.
            if(position == 0)
                settingsUpdate.signInSignOut();
            else if(position == 1)
                settingsUpdate.showLanguageDialog();
            else if (position == 3){
                Intent intent = new Intent(context, NotificationsActivity.class);
                context.startActivity(intent);
            }
            else if (position == 4)
                settingsUpdate.subscriptionsScreen();
            else if (position == 5)
                settingsUpdate.breathScreen();
            else if (position == 6)
                settingsUpdate.showClearDialog();
            else if (position == 7){
                Intent intent = new Intent(context, HistoryActivity.class);
                context.startActivity(intent);
            }
            else if (position == 8){
                Intent intent = new Intent(context, StatsActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return settingItemList.size();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {

        TextView settings_text;
        CheckBox box;
        ImageView settings_icon;
        RelativeLayout layout;

        CardViewHolder(@NonNull View itemView) {
            super(itemView);

            settings_text = itemView.findViewById(R.id.settings_text);
            box = itemView.findViewById(R.id.checkbox_settings);
            settings_icon = itemView.findViewById(R.id.settings_icon);
            layout = itemView.findViewById(R.id.setting_card_layout);
        }
    }
}
