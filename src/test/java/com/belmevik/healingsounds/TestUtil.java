package com.belmevik.healingsounds;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helpers for the tests: run the main looper, and bind one row of a list as the list would.
 */
public class TestUtil {

    public static void idle() {
        // Runs every task due on the main looper, but does not advance its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; work such as filtering runs on threads. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        // At most 500 rounds of 10 ms sleep, about 5 seconds, then one last run and check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** Runs the main looper until the background tasks queued so far, and those their results queue, are done. */
    public static void finishBackgroundTasks() {
        // The first round waits for the tasks queued so far, the second for those their results
        // queued.
        for (int round = 0; round < 2; round++) {
            java.util.concurrent.atomic.AtomicBoolean reached = new java.util.concurrent.atomic.AtomicBoolean();
            // the app's tasks run one after another, so this one runs after those before it
            android.os.AsyncTask.execute(() -> reached.set(true));
            waitFor(reached::get);
        }
    }

    /** The network callbacks the screens have registered so far. */
    public static java.util.Set<android.net.ConnectivityManager.NetworkCallback> networkCallbacks() {
        android.net.ConnectivityManager cm = org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class);
        // A copy, so later registrations do not change a set kept as "earlier".
        return new java.util.HashSet<>(shadowOf(cm).getNetworkCallbacks());
    }

    /** The network comes up for the screens opened since; screens opened before keep theirs. */
    public static void networkUp(java.util.Set<android.net.ConnectivityManager.NetworkCallback> earlier) {
        for (android.net.ConnectivityManager.NetworkCallback callback : networkCallbacks()) {
            // Only callbacks missing from the earlier snapshot are told.
            if (!earlier.contains(callback)) {
                callback.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(1));
            }
        }
    }

    /** Whether a view on the activity's screen shows exactly this text (a Snackbar's too). */
    public static boolean shows(android.app.Activity activity, String text) {
        return findText((android.view.ViewGroup) activity.getWindow().getDecorView(), text) != null;
    }

    private static android.widget.TextView findText(android.view.ViewGroup group, String text) {
        // Depth-first, and the first match in child order wins. Only the activity's window is
        // searched, not a dialog's own window.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && ((android.widget.TextView) child).getText().toString().equals(text)) {
                return (android.widget.TextView) child;
            }
            if (child instanceof android.view.ViewGroup) {
                android.widget.TextView found = findText((android.view.ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks a number of minutes in the open duration dialog and submits it. */
    public static void chooseMinutes(int minutes) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.NumberPicker picker = dialog.findViewById(R.id.minutes_duration);
        picker.setValue(minutes);
        // setValue does not notify the listener, so it is called by hand, with 1 given as the old
        // value.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, minutes);
        dialog.findViewById(R.id.submit_duration).performClick();
        idle();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder outside the list's layout, so any position binds whether or not it is on
        // screen. It is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
