package com.belmevik.healingsounds.activities;

import com.belmevik.healingsounds.database.Alarm;

/**
 * Callbacks an alarm or notification screen supplies to its dialogs and list items.
 */
public interface INotification {
    void setNotification(int id, String timeText, boolean amPm);
    void schedule(Alarm alarm, boolean showToast);
    void cancelAlarm(Alarm alarm);
    void updateItem(Alarm obj);
    void deleteItem(int id);
    void changeTime(int time);
    void callUpdateNotificatioDialog(int position);
    void updateNotificationAttributes(Alarm obj, int position);
}
