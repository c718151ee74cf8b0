/*
 * Gives each Robolectric test a fresh start. Before every test it takes the application, sets the
 * static singleton fields of app and library classes back to null by reflection, and resets the
 * static switches for server values, offline mode and payment.
 */
package com.belmevik.healingsounds;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: each test starts with fresh singletons of the app and the stand-ins,
 * since Robolectric keeps static fields from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;

    @Before
    public void resetSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        clear("com.belmevik.healingsounds.database.DatabaseAccess", "instance");
        clear("com.belmevik.healingsounds.database.InternalDataBase", "internalDB");
        clear("com.belmevik.healingsounds.players.AudioCache", "sDownloadCache");
        clear("com.belmevik.healingsounds.ads.AdsController", "mInstance");
        clear("com.google.firebase.auth.FirebaseAuth", "instance");
        clear("com.google.firebase.remoteconfig.FirebaseRemoteConfig", "instance");
        clear("com.revenuecat.purchases.Purchases", "sharedInstance");
        clear("com.google.android.gms.auth.api.signin.GoogleSignIn", "lastAccount");
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.serverValues.clear();
        com.google.firebase.StubData.offline = false;
        com.revenuecat.purchases.Purchases.payForTests = false;
    }

    /**
     * Looks the class up by its name string. Setting with a null owner works only on a static
     * field, and a misspelt class or field name throws, which fails the test before it runs.
     */
    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected Intent intent(Class<?> activity) {
        return new Intent(app, activity);
    }
}
