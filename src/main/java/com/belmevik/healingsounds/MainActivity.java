/*
 * Sets up the main screen. It configures the Purchases SDK and wires the bottom navigation so each
 * tab tap swaps a fresh fragment into one container. On a fresh start it also shows Home and
 * counts the launch. Taps go through fragmentFor, which maps a menu id to a new fragment, and then
 * through showFragment, which replaces whatever the container holds.
 */
package com.belmevik.healingsounds;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.belmevik.healingsounds.database.RoomDBHandler;
import com.belmevik.healingsounds.dialogs.DialogsController;
import com.belmevik.healingsounds.ui.CoursesFragment;
import com.belmevik.healingsounds.ui.FavouritesFragment;
import com.belmevik.healingsounds.ui.HomeFragment;
import com.belmevik.healingsounds.ui.SearchFragment;
import com.belmevik.healingsounds.ui.SettingsFragment;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.revenuecat.purchases.Purchases;

import kotlin.UninitializedPropertyAccessException;

/**
 * The start: a toolbar and the five tabs of the bottom navigation, Home first.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Runs before the listener is wired and the first fragment is added.
        configurePurchases();

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Returning true marks the tapped item as selected. Each tap builds a new fragment, so a
        // tab's state is not kept when the user switches away and back.
        navView.setOnNavigationItemSelectedListener(item -> {
            showFragment(fragmentFor(item.getItemId()));
            return true;
        });
        // After a recreation the fragment manager restores the shown fragment, so Home is added
        // and TIME_ENTERED is raised only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
            AppPreferences.saveInt(this, "TIME_ENTERED", AppPreferences.getIntValueZero(this, "TIME_ENTERED") + 1);
        }

        // Both of these run on every onCreate, recreations included.
        DialogsController.showRateDialog(this);
        new RoomDBHandler(this).countCourses();
    }

    private Fragment fragmentFor(int itemId) {
        if (itemId == R.id.navigation_search) {
            return new SearchFragment();
        } else if (itemId == R.id.navigation_courses) {
            return new CoursesFragment();
        } else if (itemId == R.id.navigation_favourites) {
            return new FavouritesFragment();
        } else if (itemId == R.id.navigation_settings) {
            return new SettingsFragment();
        }
        // Any other id falls back to Home, the Home item included.
        return new HomeFragment();
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_host_fragment, fragment)
                .commit();
    }

    /**
     * Configures Purchases once, as SubscriptionActivity does, for the screens that use it
     * without configuring.
     */
    private void configurePurchases() {
        try {
            // Throws UninitializedPropertyAccessException while Purchases is unconfigured; that is
            // the only case in which configure is called here.
            Purchases.getSharedInstance();
        } catch (UninitializedPropertyAccessException u) {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            // A signed-in, non-anonymous user is configured with the Firebase uid as app user id;
            // otherwise the SDK is configured without one.
            if (auth.getCurrentUser() != null && !auth.getCurrentUser().isAnonymous()) {
                Purchases.configure(this, getString(R.string.public_sdk_key_purchases), auth.getCurrentUser().getUid());
            } else {
                Purchases.configure(this, getString(R.string.public_sdk_key_purchases));
            }
        }
    }
}
