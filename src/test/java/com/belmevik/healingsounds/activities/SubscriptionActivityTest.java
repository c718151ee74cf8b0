/*
 * Robolectric tests of the subscription screen check the prices it shows for the offerings, which
 * card starts out chosen, that Start sends an anonymous user to sign-in, and that a purchase
 * grants premium only once Purchases.payForTests is set. open() builds MainActivity first, then
 * the subscription screen, and idles so the offerings are shown before the views are read.
 */
package com.belmevik.healingsounds.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.belmevik.healingsounds.AppTestCase;
import com.belmevik.healingsounds.MainActivity;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.TestUtil;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.google.firebase.auth.FirebaseAuth;
import com.revenuecat.purchases.Purchases;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubscriptionActivityTest extends AppTestCase {

    SubscriptionActivity open() {
        Robolectric.buildActivity(MainActivity.class).setup();
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        TestUtil.idle();
        return activity;
    }

    @Test
    public void showsThePricesOfTheOfferings() {
        SubscriptionActivity activity = open();
        assertEquals("$3.99/" + activity.getString(R.string.month), ((TextView) activity.findViewById(R.id.monthly_text2)).getText().toString());
        String annual = ((TextView) activity.findViewById(R.id.annual_text2)).getText().toString();
        // The six-month card shows a per-month price first and ends with the whole charge: 6 ×
        // $2.99 = $17.94.
        assertTrue(annual, annual.startsWith("$2.99/") && annual.endsWith("$17.94"));
        // Only checks that a 7 appears somewhere in the monthly card's heading.
        assertTrue(((TextView) activity.findViewById(R.id.monthly_text1)).getText().toString().contains("7"));
        // the six-month card, which Start buys, opens as the chosen one
        int chosen = activity.getColor(R.color.white);
        // The chosen card's heading is white, and the monthly card's heading has some other color.
        assertEquals(chosen, ((TextView) activity.findViewById(R.id.annual_text1)).getCurrentTextColor());
        assertNotEquals(chosen, ((TextView) activity.findViewById(R.id.monthly_text1)).getCurrentTextColor());
    }

    @Test
    public void startWhileAnonymousOpensSignIn() {
        // An anonymous sign-in before opening makes Start go to the sign-in screen instead of
        // buying.
        FirebaseAuth.getInstance().signInAnonymously();
        SubscriptionActivity activity = open();
        activity.findViewById(R.id.start_subscription).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchaseIsUnpaidUnlessTheBillingStandInPays() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("fay@example.com", "secret1");
        // SALE_STATE 1 is set up front so the successful purchase below can be seen resetting it
        // to 0.
        AppPreferences.saveInt(app, "SALE_STATE", 1);
        SubscriptionActivity activity = open();
        activity.findViewById(R.id.start_subscription).performClick();
        TestUtil.idle();
        // Without payForTests the purchase fails: PREMIUM stays false, the purchase_error text
        // shows and the screen stays open.
        assertFalse(AppPreferences.getBoolean(app, "PREMIUM"));
        assertTrue(TestUtil.shows(activity, activity.getString(R.string.purchase_error)));
        assertFalse(activity.isFinishing());

        // Once payForTests is set, the same click succeeds: it stores PREMIUM, clears SALE_STATE
        // and finishes the screen.
        Purchases.payForTests = true;
        activity.findViewById(R.id.start_subscription).performClick();
        TestUtil.idle();
        assertTrue(AppPreferences.getBoolean(app, "PREMIUM"));
        assertEquals(0, (int) AppPreferences.getIntValueZero(app, "SALE_STATE"));
        assertTrue(activity.isFinishing());
    }
}
