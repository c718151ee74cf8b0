/*
 * Counts a duration in seconds down with CountDownTimer and keeps the remaining time as text. The
 * text reads "H:MM:SS" when at least one hour is left and "MM:SS" otherwise. The timer field holds
 * the remaining seconds, so resumeTimerBreathe can start a new countdown from where stopCountDown
 * left off. startTimer only updates durationText for getDurationText. The breathe and
 * setDurationTextView methods also write to the TextView, so they need the constructor that takes
 * one.
 */
package com.belmevik.healingsounds.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.belmevik.healingsounds.dialogs.IDuration;

public class TimerManager {

    /**
     * Remaining seconds, updated on each tick of a running countdown.
     */
    private int timer = 0;
    private int seconds = 0;
    private int minutes = 0;
    private int hours = 0;

    CountDownTimer countDownTimer;

    TextView timer_text;
    private String durationText = "";

    public TimerManager(){

    }

    public TimerManager(TextView timerTxt){
        timer_text = timerTxt;
    }

    public void startTimer(int duration){
        setTimer(duration);
        // timer * 1000 is int arithmetic, so durations above about 2,147,483 seconds overflow.
        countDownTimer = new CountDownTimer(timer*1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Milliseconds are truncated to whole seconds. For 3725: hours = 1, minutes =
                // (3725 - 3600) / 60 = 2, seconds = 5, giving "1:02:05". For 125 the result is
                // "02:05".
                timer = (int)(millisUntilFinished/1000);
                hours = timer / (60*60);
                minutes = (timer - (hours * 60*60)) / 60;
                seconds = timer % 60;
                durationText = (hours < 1 ? "" : hours + ":") +
                        (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
            }

            public void onFinish() {

            }
        }.start();
    }

    public void startTimerBreathe(int duration, IDuration durationInterface){
        setTimer(duration);
        countDownTimer = new CountDownTimer(timer*1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Storing the remaining seconds here is what lets resumeTimerBreathe continue
                // after stopCountDown.
                timer = (int)(millisUntilFinished/1000);
                hours = timer / (60*60);
                minutes = (timer - (hours * 60*60)) / 60;
                seconds = timer % 60;
                durationText = (hours < 1 ? "" : hours + ":") +
                        (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
                timer_text.setText(durationText);
                setTimer(timer);
            }

            public void onFinish() {
                // Tells the caller the breathe countdown reached zero.
                durationInterface.stopAnimation();
            }
        }.start();
    }

    /**
     * Starts from the stored remaining seconds and does not cancel an earlier countdown, so
     * stopCountDown should be called first.
     */
    public void resumeTimerBreathe(){
        countDownTimer = new CountDownTimer(timer*1000, 1000) {
            public void onTick(long millisUntilFinished) {
                timer = (int)(millisUntilFinished/1000);
                hours = timer / (60*60);
                minutes = (timer - (hours * 60*60)) / 60;
                seconds = timer % 60;
                durationText = (hours < 1 ? "" : hours + ":") +
                        (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
                timer_text.setText(durationText);
                setTimer(timer);
            }

            public void onFinish() {
            }
        }.start();
    }

    public String getDurationText() {
        return durationText;
    }

    /**
     * Formats a time in seconds without touching the timer field, the countdown or the view, for
     * example 59 gives "00:59".
     */
    public void setDurationText(int time) {
        int seconds = time;
        int hours = seconds / (60*60);
        int minutes;
        minutes = (seconds - (hours * 60*60)) / 60;
        seconds = seconds % 60;

        durationText = (hours < 1 ? "" : hours + ":") +
                (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    /**
     * Formats a time like setDurationText and then shows it, so timer_text must have been set by
     * the constructor.
     */
    public void setDurationTextView(int time) {
        int seconds = time;
        int hours = seconds / (60*60);
        int minutes;
        minutes = (seconds - (hours * 60*60)) / 60;
        seconds = seconds % 60;

        durationText = (hours < 1 ? "" : hours + ":") +
                (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
        timer_text.setText(durationText);
    }

    public void startTimerNull(){
        // A one-second countdown with empty callbacks that leaves countDownTimer non-null.
        countDownTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

            }
        }.start();
    }

    /**
     * Cancels without clearing timer, which keeps the last remaining seconds.
     */
    public void stopCountDown(){ if (countDownTimer != null) countDownTimer.cancel(); }

    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public void setCountDownTimer(CountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }
}
