/*
 * Shows a 24-hour sale countdown on a button for users without the "PREMIUM" flag, driven by
 * values in AppPreferences. SALE_STATE goes from 0 to 1 when TIME_ENTERED is exactly 5 or 27. It
 * moves to 2 once the start and end times are saved, and returns to 0 when the end time has passed
 * or the countdown finishes. checkSale decides whether to start, resume or end a sale.
 * disposeTimer cancels the running countdown.
 */
package com.belmevik.healingsounds.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SalesUtils {

    private Context context;
    private CountDownTimer countDownTimer;

    // sales section
    MaterialButton salesTimer;


    public SalesUtils(Context context, MaterialButton salesTimer){
        this.context = context;
        this.salesTimer = salesTimer;
    }

    public void checkSale(){
        boolean needSale = false;
        if(!AppPreferences.getBoolean(context, "PREMIUM")) {
            // The trigger fires only at the exact counts 5 or 27 and only from state 0, so a sale
            // already in state 2 is not restarted.
            if ((AppPreferences.getIntValueZero(context, "TIME_ENTERED") == 5
                    || AppPreferences.getIntValueZero(context, "TIME_ENTERED") == 27) && AppPreferences.getIntValueZero(context, "SALE_STATE") == 0) {
                needSale = true;
            }
        }

        if(needSale){
            AppPreferences.saveInt(context, "SALE_STATE", 1);
        }

        // check for sale
        if(AppPreferences.getIntValueZero(context, "SALE_STATE") == 1) {
            // State 2 is saved before the countdown starts, so the next checkSale resumes against
            // the stored end time instead of starting a new 24 hours.
            AppPreferences.saveInt(context, "SALE_STATE", 2);

            // save sale start and end time
            AppPreferences.saveLong(context, "SALE_START_TIME", System.currentTimeMillis());
            AppPreferences.saveLong(context, "SALE_END_TIME", calcSaleEndTime());

            if(AppPreferences.getIntValueZero(context, "TIME_ENTERED") == 27){
                // After the 27 trigger the count is moved back to 6, the same value onFinish
                // writes.
                AppPreferences.saveInt(context, "TIME_ENTERED", 6);
            }

            // start sale
            startSale();
        }else if(AppPreferences.getIntValueZero(context, "SALE_STATE") == 2){
            // A resumed sale shows only the time left: a sale that started 20 hours ago resumes
            // with about 4 hours.
            if(checkIfStillSale()) {
                startSale();
            }else{
                AppPreferences.saveInt(context, "SALE_STATE", 0);
            }
        }
    }

    private void startSale(){
        salesTimer.setVisibility(View.VISIBLE);
        // Remaining milliseconds until the saved end, at most 24 hours when called right after the
        // times are saved.
        long timeMillis = AppPreferences.getValueLong(context, "SALE_END_TIME") - System.currentTimeMillis();
        countDownTimer = new CountDownTimer(timeMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into parts: 5,025,000 ms gives 1 hour, then 1,425,000
                // ms gives 23 minutes, then 45 seconds, shown as "1:23:45".
                long hour = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                millisUntilFinished -= TimeUnit.HOURS.toMillis(hour);
                long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                millisUntilFinished -= TimeUnit.MINUTES.toMillis(min);
                long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                salesTimer.setText(String.format("%d:%02d:%02d", hour, min, sec));
            }

            public void onFinish() {
                salesTimer.setVisibility(View.GONE);
                // Ends the sale by hiding the button and resetting the state to 0 and the count to
                // 6.
                AppPreferences.saveInt(context, "SALE_STATE", 0);
                AppPreferences.saveInt(context, "TIME_ENTERED", 6);
            }

        }.start();
    }

    private long calcSaleEndTime(){
        Calendar calendar = Calendar.getInstance();
        // Adds 24 hours to the current time, so the end is the start plus 86,400,000 ms.
        calendar.add(Calendar.HOUR, 24);
        long timeAfter24 = calendar.getTimeInMillis();
        return timeAfter24;
    }

    private boolean checkIfStillSale(){
        // Compares the saved end with the current time; an end equal to now counts as over.
        if(AppPreferences.getValueLong(context, "SALE_END_TIME") > System.currentTimeMillis()){
            return true;
        }
        return false;
    }

    public void disposeTimer(){
        // Does nothing when no countdown was started.
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

}
