/*
 * Operations for scheduling, cancelling and editing alarm notifications. List items are addressed
 * either by their Alarm object or by position.
 */
package com.belmevik.healingsounds.activities;

import com.belmevik.healingsounds.database.Alarm;

public interface INotification {
    void setNotification(int id, String message, boolean reentry);
    void schedule(Alarm alarm, boolean update);
    void cancelAlarm(Alarm alarm);
    void updateItem(Alarm alarm);
    void deleteItem(int position);
    void changeTime(int position);
    void callUpdateNotificationDialog(int position);
    void updateNotificationAttributes(Alarm alarm, int position);
}
