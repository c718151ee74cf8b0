package com.belmevik.healingsounds.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.belmevik.healingsounds.AppTestCase;
import com.belmevik.healingsounds.BridgedTransportControls;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.ServiceBinding;
import com.belmevik.healingsounds.TestUtil;
import com.belmevik.healingsounds.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@Config(shadows = BridgedTransportControls.class)
public class SoundPlayerActivityTest extends AppTestCase {

    /** A meditation's player, opened from its category as the list does. */
    Intent meditation() {
        SoundsNamesActivity category = SoundsNamesActivityTest.open("Meditation", 4);
        SoundsNamesActivityTest.row(category, "Morning calm").findViewById(R.id.sound_card_layout).performClick();
        Intent started = shadowOf(category).getNextStartedActivity();
        assertEquals(SoundPlayerActivity.class.getName(), started.getComponent().getClassName());
        ServiceBinding.install(app);
        return started;
    }

    @Test
    public void onMobileDataTheScreenAsksFirstAndStoresTheAnswer() {
        Intent intent = meditation();
        SoundPlayerActivity player = Robolectric.buildActivity(SoundPlayerActivity.class, intent).setup().get();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(AppPreferences.getBoolean(app, "MOBILE_USE"));

        player.findViewById(R.id.play_pause).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        assertTrue(AppPreferences.getBoolean(app, "MOBILE_USE"));
    }

    @Test
    public void withoutANetworkItSaysSo() {
        Intent intent = meditation();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo info = cm.getNetworkInfo(network);
            shadowOf(cm).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        SoundPlayerActivity player = Robolectric.buildActivity(SoundPlayerActivity.class, intent).setup().get();
        TestUtil.idle();
        assertTrue(TestUtil.shows(player, player.getString(R.string.check_internet)));
    }
}
