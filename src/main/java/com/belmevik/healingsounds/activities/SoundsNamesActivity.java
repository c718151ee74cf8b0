/*
 * Builds the screen for one sound category: each subcategory gets a heading and a RecyclerView
 * filled from the local database, and non-premium users also see native ads between some sections.
 * onCreate reads the category and its position from the intent, chooses the local and cloud table
 * names, counts the cached cloud rows and passes that count to checkConnection. A network callback
 * then does one of two things. It downloads the language's Firestore collection into the cloud
 * table through signIn and addFromFireStore, or it compares Remote Config action values with
 * stored preferences to decide between clearing and re-downloading or just rendering. Every
 * rendering path ends in addViews, which merges subcategory names and calls populateList.
 */
package com.belmevik.healingsounds.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.ads.AdsController;
import com.belmevik.healingsounds.database.DatabaseAccess;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.populators.ListPopulator;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.CollectionsArrays;
import com.belmevik.healingsounds.utils.LanguageController;
import com.belmevik.healingsounds.utils.SalesUtils;
import com.belmevik.healingsounds.utils.Utils;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

/**
 * Acts as its own click listener so that the sale button can open the subscription screen.
 */
public class SoundsNamesActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout list_linear;
    ImageView catIcon;
    String category;
    TextView sounds_category_name;
    ProgressBar progress_bar;
    DatabaseAccess databaseAccess;
    /**
     * Number of sections populateList draws; addViews resets it and then sets it from
     * countSubCategories on tableName, not from the length of subs.
     */
    int count = 0;
    /**
     * Latest action values from Remote Config, or from preferences when the fetch fails;
     * fetchRemoteConfig compares them with stored values to detect a change.
     */
    String catDB, action = "", actionSounds = "", awsAction = "";
    /**
     * Headings shown for each section; in both branches of addViews subs and subsDB end up
     * pointing to the same array, so a swap reorders both.
     */
    String[] subs;
    String[] subsDB;
    MaterialButton sale_button_sounds;
    AdsController adsController;
    int icon;
    /**
     * "MEDITATION" or "SOUNDS"; used to count sections and to read sound descriptions in
     * populateList.
     */
    String tableName;
    private FirebaseAuth mAuth;
    FirebaseFirestore firestore;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Set in onCreate to the cloud table and Firestore collection prefix for the chosen category;
     * addFromFireStore appends "_" plus the language.
     */
    String tableNameCloud = "", language, firestoreCollection = "";
    /**
     * Cached row counts of the cloud table for the current language; position indexes
     * CollectionsArrays.categoriesDB.
     */
    int countBin, countMed, position;
    /**
     * Replaced with a fresh list on every Firestore result before the documents are added.
     */
    ArrayList<SoundDescription> sounds = new ArrayList<>();
    SalesUtils salesUtils;
    /**
     * Held in a field so onDestroy can unregister the same instance.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private static final String TAG ="SoundsNamesActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setLanguage(this);

        setContentView(R.layout.activity_sounds_names);

        sale_button_sounds = findViewById(R.id.sale_button_sounds);
        sale_button_sounds.setOnClickListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar_names);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        language = LanguageController.getLanguage(this);

        databaseAccess = DatabaseAccess.getInstance(this);

        adsController = AdsController.getInstance(this, this);

        CollectionsArrays.updateCategoriesDB(this);

        // The category is a localized display string, and it is compared with the localized
        // meditation string to pick the tables.
        category = getIntent().getStringExtra("categoryname");

        position = getIntent().getIntExtra("position", 0);

        // For example, if the intent carries the meditation string, counts and descriptions come
        // from "MEDITATION"; any other category reads "SOUNDS".
        tableName = category.equals(getString(R.string.meditation))? "MEDITATION" : "SOUNDS";

        //Analytics
        Bundle params = new Bundle();
        params.putString("category_name", category);
        FirebaseAnalytics.getInstance(this).logEvent("selected_category", params);

        // setViews must run before the branches below, because they use progress_bar.
        setStatusBar();
        setViews();

        salesUtils = new SalesUtils(this, sale_button_sounds);
        mAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        if(category.equals(getString(R.string.meditation))) {
            progress_bar.setVisibility(View.VISIBLE);

            // The result of this fetch is not used here; fetchRemoteConfig issues its own fetch
            // with a zero minimum interval.
            mFirebaseRemoteConfig.fetch(0);

            tableNameCloud = "MEDITATION";
            firestoreCollection = "meditation";
            databaseAccess.open();
            countMed = databaseAccess.countTable(tableNameCloud, language);
            databaseAccess.close();
            checkConnection(countMed);
        }
        else {
            progress_bar.setVisibility(View.VISIBLE);
            tableNameCloud = "SOUNDS_CLOUD";
            firestoreCollection = "sounds_cloud";
            databaseAccess.open();
            // A newly created table leaves countBin at 0, so checkConnection treats the cache as
            // empty and forces a download once online.
            if (!databaseAccess.isTableExists(tableNameCloud)){
                databaseAccess.createSoundsTable();
            }
            else {
                countBin = databaseAccess.countTable(tableNameCloud, language);
            }
            databaseAccess.close();
            checkConnection(countBin);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsController.preLoadInterstitial();
        // A stored SALE_STATE of 0 hides the sale button; setSaleTimer then lets SalesUtils check
        // the sale again.
        if (AppPreferences.getIntValueZero(this, "SALE_STATE") == 0){
            sale_button_sounds.setVisibility(View.GONE);
        }
        setSaleTimer();
    }

    /**
     * Offline with an empty cache shows an error; offline with cached rows renders from the cache.
     * In both cases the callback below is still registered, so the screen can load later when a
     * network appears.
     */
    private void checkConnection(int count){
        if (!Utils.isConnected(this)){
            if (count == 0){
                makeSnackBarMessageError(getString(R.string.no_internet));
            }
            else {
                addViews();
            }
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest networkRequest = new NetworkRequest.Builder().build();
        // kept, so that onDestroy can unregister it
        networkCallback = new ConnectivityManager.NetworkCallback(){
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);

                // Missing storage credentials or an empty local table require a fresh download
                if (AppPreferences.getValue(SoundsNamesActivity.this, "BUCKET_NAME").trim().isEmpty()
                        || AppPreferences.getValue(SoundsNamesActivity.this, "AWS_S_KEY").trim().isEmpty()
                        || AppPreferences.getValue(SoundsNamesActivity.this, "AWS_KEY").trim().isEmpty()
                        || count == 0) {
                    signIn();
                }
                else {
                    fetchRemoteConfig();
                }
            }

            @Override
            public void onLost(@NonNull Network network) {
                super.onLost(network);
                // Only a message is shown; views already drawn stay in place.
                makeSnackBarMessageError(getString(R.string.network_lost));
            }
        };
        cm.registerNetworkCallback(networkRequest, networkCallback);
    }

    /**
     * On success, activates the config and reads the keys. On failure, it copies the stored
     * preference values instead, so every comparison below finds no change and the method falls
     * through to addViews. With language "en", the remote key is MEDITATION_ACTION_EN while the
     * stored key is MEDITATION_DB_ACTION_EN.
     */
    private void fetchRemoteConfig(){
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()){
                mFirebaseRemoteConfig.activate();
                if (category.equals(getString(R.string.meditation))) {
                    action = mFirebaseRemoteConfig.getString("MEDITATION_ACTION_" + LanguageController.getLanguage(this).toUpperCase());
                }
                else {
                    actionSounds = mFirebaseRemoteConfig.getString("SOUNDS_CLOUD_ACTION_");
                }
                awsAction = mFirebaseRemoteConfig.getString("AWS_KEY_UPDATE");
            }
            else {
                if (category.equals(getString(R.string.meditation))) {
                    action = AppPreferences.getValue(this, "MEDITATION_DB_ACTION_" + LanguageController.getLanguage(this).toUpperCase());
                }
                else {
                    actionSounds = AppPreferences.getValue(this, "SOUNDS_CLOUD_ACTION_");
                }
                awsAction = AppPreferences.getValue(this, "AWS_KEY_UPDATE_APP_PREFS");
            }

            // A changed AWS_KEY_UPDATE value is saved first and then triggers a new read of the
            // bucket and key preferences from Firestore.
            if (!awsAction.equals(AppPreferences.getValue(this, "AWS_KEY_UPDATE_APP_PREFS"))){
                AppPreferences.saveString(this, "AWS_KEY_UPDATE_APP_PREFS", awsAction);
                fetchAwsKey();
            }

            // A changed meditation action is saved, every cached meditation row is deleted, and
            // signIn downloads the collection again.
            if (category.equals(getString(R.string.meditation))
                    && !action.equals(AppPreferences.getValue(this, "MEDITATION_DB_ACTION_" + LanguageController.getLanguage(this).toUpperCase()))) {
                AppPreferences.saveString(this, "MEDITATION_DB_ACTION_" + LanguageController.getLanguage(this).toUpperCase(), action);
                databaseAccess.open();
                databaseAccess.deleteAllMeditation();
                databaseAccess.close();
                signIn();
            }
            else if (!category.equals(getString(R.string.meditation)) && !actionSounds.equals(AppPreferences.getValue(SoundsNamesActivity.this, "SOUNDS_CLOUD_ACTION_"))) {
                AppPreferences.saveString(this, "SOUNDS_CLOUD_ACTION_",actionSounds );
                databaseAccess.open();
                databaseAccess.deleteAllSoundsCloud();
                databaseAccess.close();
                signIn();
            }
            else {
                addViews();
            }
        });
    }

    /**
     * Posts to the UI thread because it is called from ConnectivityManager callbacks, which do not
     * run on the main thread; the "x" action dismisses the bar early.
     */
    private void makeSnackBarMessageError(String message){
        runOnUiThread(() -> {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.gnt_red));
            snackbar.setTextColor(ContextCompat.getColor(this, R.color.white));
            snackbar.show();
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.setAction("x", view -> snackbar.dismiss());
        });
    }

    /**
     * Reads every document in aws_cred, and each one overwrites the same three preferences, so
     * with several documents the last one wins. An empty result or a failed task leaves the stored
     * values unchanged.
     */
    private void fetchAwsKey(){
        firestore.collection("aws_cred").get().addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                for (QueryDocumentSnapshot document : task.getResult()){
                    AppPreferences.saveString(this, "BUCKET_NAME", document.getString("aws_bucket"));
                    AppPreferences.saveString(this, "AWS_KEY", document.getString("aws_key"));
                    AppPreferences.saveString(this, "AWS_S_KEY", document.getString("aws_secret_key"));
                }
            }
        });
    }

    /**
     * Signs in anonymously only when there is no current user, then downloads the collection. It
     * also fetches the bucket and key values when any of the three is blank. A failed sign-in
     * shows check_internet and loads nothing.
     */
    private void signIn(){
        if (mAuth.getCurrentUser() == null) {
            mAuth.signInAnonymously().addOnCompleteListener(this, task -> {
                if (task.isSuccessful()){
                    addFromFireStore();
                    if (AppPreferences.getValue(this, "BUCKET_NAME").trim().isEmpty()
                    || AppPreferences.getValue(this, "AWS_S_KEY").trim().isEmpty()
                    || AppPreferences.getValue(this, "AWS_KEY").trim().isEmpty()) {
                        fetchAwsKey();
                    }
                }
                else {
                    makeSnackBarMessageError(getString(R.string.check_internet));
                }
            });
        }
        else {
            addFromFireStore();
            if (AppPreferences.getValue(this, "BUCKET_NAME").trim().isEmpty()
                    || AppPreferences.getValue(this, "AWS_S_KEY").trim().isEmpty()
                    || AppPreferences.getValue(this, "AWS_KEY").trim().isEmpty()) {
                fetchAwsKey();
            }
        }
    }

    /**
     * With firestoreCollection "meditation" and language "en", this reads "meditation_en", maps
     * each document to SoundDescription and inserts all of them into tableNameCloud before
     * rendering. On failure, not_retrieved is shown and the progress bar stays visible, because
     * only addViews hides it.
     */
    private void addFromFireStore(){
        firestore.collection(firestoreCollection + "_" + language).get().addOnCompleteListener(task -> {
            sounds = new ArrayList<>();
            if (task.isSuccessful()){
                for (QueryDocumentSnapshot document : task.getResult()){
                    SoundDescription sound = document.toObject(SoundDescription.class);
                    sounds.add(sound);
                }
                    databaseAccess.open();
                    databaseAccess.insertToDB(sounds, tableNameCloud);
                    databaseAccess.close();
                addViews();
            }
            else {
                makeSnackBarMessageError(getString(R.string.not_retrieved));
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Looks up the fixed views, shows the category name and maps the stored ICON_ON_TOP drawable
     * id to the matching small icon; an id that matches none keeps the layout's icon.
     */
    private void setViews(){
        list_linear = findViewById(R.id.linear_list_layout);
        catIcon = findViewById(R.id.sounds_icon);
        sounds_category_name = findViewById(R.id.sounds_category_name);
        progress_bar = findViewById(R.id.progress_bar);
        sounds_category_name.setText(category);
        icon = AppPreferences.getIntValue(this, "ICON_ON_TOP");
        if (icon == R.drawable.ic_card_instrumental_big) {
            catIcon.setImageResource(R.drawable.ic_sounds_instrumental);
        } else if (icon == R.drawable.ic_card_brain_big) {
            catIcon.setImageResource(R.drawable.ic_sounds_brain);
        } else if (icon == R.drawable.ic_card_meditation_big) {
            catIcon.setImageResource(R.drawable.ic_sounds_meditation);
        } else if (icon == R.drawable.ic_noise_therapy_big) {
            catIcon.setImageResource(R.drawable.ic_sounds_noise);
        } else if (icon == R.drawable.ic_card_chakry_big) {
            catIcon.setImageResource(R.drawable.ic_sounds_solfegio);
        }
    }

    /**
     * Rebuilds the subcategory list and redraws the screen; it can run more than once, for example
     * after a download or after a config check.
     */
    public void addViews() {
        count = 0;
        if (category.equals(getString(R.string.meditation))){
            databaseAccess.open();
            // Meditation subcategories come only from the cloud table, after the English and
            // local-language entries are swapped.
            subsDB = subs = databaseAccess.getSubCategoriesFromCloud(tableNameCloud, language, getString(R.string.meditation));
            swapEnglishLocal();
            databaseAccess.close();
        }
        else {
            databaseAccess.open();
            String[] subsLocal = databaseAccess.getSubCategories(language, CollectionsArrays.categoriesDB.get(position), this);
            String[] subsCloud = databaseAccess.getSubCategoriesFromCloud(tableNameCloud, language, CollectionsArrays.categoriesDB.get(position));
            // Local names come first and cloud names are appended, so with local [A, B] and cloud
            // [C] subs becomes [A, B, C].
            subs = new String[subsLocal.length + subsCloud.length];
            System.arraycopy(subsLocal, 0, subs, 0, subsLocal.length);
            System.arraycopy(subsCloud, 0, subs, subsLocal.length, subsCloud.length);
            // For binaural and solfeggio, with subs [A, B, C, D] the swap gives [A, D, C, B]; a
            // single-entry array is left unchanged.
            if (category.equals(getString(R.string.binaural))
                    || category.equals(getString(R.string.solfeggio))){
                // Move the last subcategory into second place
                if (subs.length > 1) {
                    String temp = subs[subs.length - 1];
                    subs[subs.length - 1] = subs[1];
                    subs[1] = temp;
                }
            }
            subsDB = subs;
            databaseAccess.close();
        }
        catDB = CollectionsArrays.categoriesDB.get(position);
        databaseAccess.open();
        // The section count comes from tableName, not from the merged array, and populateList
        // reads subs and subsDB only up to this count.
        count = databaseAccess.countSubCategories(language, CollectionsArrays.categoriesDB.get(position), tableName);
        databaseAccess.close();
        populateList();
        progress_bar.setVisibility(View.GONE);
    }

    // Swaps the English and the local-language subcategories when both are present
    private void swapEnglishLocal(){
        boolean english = false, local = false;
        int englishIndex = 0, localIndex = 0;
        for (int i = 0; i < subsDB.length; i++){
            if (subsDB[i].contains(getString(R.string.in_english))){
                english = true;
                englishIndex = i;
            }
            if (subsDB[i].contains(getString(R.string.in_other))){
                local = true;
                localIndex = i;
            }
        }
        if (english && local){
            String temp = subsDB[englishIndex];
            subsDB[englishIndex] = subsDB[localIndex];
            subsDB[localIndex] = temp;
        }
    }

    private void setSaleTimer() {
        salesUtils.checkSale();
    }

    /**
     * Clears earlier views first so that repeated addViews calls do not stack sections. The
     * database stays open for the whole loop because every section queries its descriptions.
     */
    private void populateList() {
        databaseAccess.open();
        list_linear.removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView catTitle = createTextView(subs[i]);
            list_linear.addView(catTitle);
            RecyclerView listView = createRecycleView();
            list_linear.addView(listView);
            // With count 4, dividers follow sections 0, 1 and 2 but not 3.
            if (i != count - 1) {
                View line = createLine();
                list_linear.addView(line);
            }
            if (!AppPreferences.getBoolean(this, "PREMIUM")) {
                // For non-premium users, an ad frame and a hidden divider follow the second and
                // third sections, after that section's normal divider; loadNativeAdmob receives
                // both views.
                if (i == 1 || i == 2) {
                    View line = createLine();
                    line.setVisibility(View.GONE);
                    FrameLayout frameLayout = createFrameLayout();
                    list_linear.addView(frameLayout);
                    adsController.loadNativeAdmob(frameLayout, line);
                    list_linear.addView(line);
                }
            }
            // Each list shows the descriptions for catDB and this section's subsDB name read from
            // tableName.
            ListPopulator.populateSoundsList(listView, this, databaseAccess
                    .getSoundDescriptions(language, catDB, subsDB[i], tableName), this);
        }
        databaseAccess.close();
    }

    /**
     * Ad container with 16dp side margins and 8dp top and bottom margins.
     */
    private FrameLayout createFrameLayout(){
        FrameLayout frameLayout = new FrameLayout(this);
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.setMargins(Utils.convertDipToPixels(16, this),
                Utils.convertDipToPixels(8, this),
                Utils.convertDipToPixels(16, this),
                Utils.convertDipToPixels(8, this));
        frameLayout.setLayoutParams(frameLayoutParams);
        return frameLayout;
    }

    /**
     * Builds a NativeAdLayout with the same size and margins as createFrameLayout.
     */
    private NativeAdLayout createNativeAdLayout(){
        NativeAdLayout nativeAdLayout = new NativeAdLayout(this);
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.setMargins(Utils.convertDipToPixels(16, this),
                Utils.convertDipToPixels(8, this),
                Utils.convertDipToPixels(16, this),
                Utils.convertDipToPixels(8, this));
        nativeAdLayout.setLayoutParams(frameLayoutParams);
        return nativeAdLayout;
    }

    private TextView createTextView(String name) {
        TextView textView = new TextView(this);
        textView.setText(name);
        textView.setTextSize(13.5f);
        // If the font cannot be loaded, the error is logged and the default typeface stays.
        try {
            textView.setTypeface(ResourcesCompat.getFont(this, R.font.nunito_sans));
        }
        catch (Exception e){
            Log.e(TAG, "Font Resource not found");
        }
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_bg));
        textView.setGravity(4);
        LinearLayout.LayoutParams param = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(Utils.convertDipToPixels(18, this),
                Utils.convertDipToPixels(8, this),
                0,
                Utils.convertDipToPixels(4, this));
        textView.setLayoutParams(param);
        return textView;
    }

    /**
     * A 2dp-high divider with 16dp of space above and below.
     */
    private View createLine() {
        View view = new View(this);
        LinearLayout.LayoutParams param = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDipToPixels(2, this));
        param.setMargins(0, Utils.convertDipToPixels(16, this), 0, Utils.convertDipToPixels(16, this));
        view.setLayoutParams(param);
        view.setBackground(ContextCompat.getDrawable(this, R.drawable.line));
        return view;
    }

    private RecyclerView createRecycleView() {
        RecyclerView listView = new RecyclerView(this);
        LinearLayout.LayoutParams parameter = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parameter.setMargins(0, (Utils.convertDipToPixels(8, this)), 0, 0);
        // The 16dp right padding, together with clipToPadding false, lets items scroll into the
        // padded area instead of being cut off at it.
        listView.setPadding(0, 0, Utils.convertDipToPixels(16, this), 0);
        listView.setLayoutParams(parameter);
        listView.setClipToPadding(false);
        return listView;
    }

    /**
     * Below API 21 nothing is changed. From API 23 the light-status-bar flag is added as well, so
     * status bar icons are drawn dark over the transparent bar.
     */
    private void setStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The translucent flag is cleared so that the transparent color set next is applied.
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sets or clears the given bits in the window flags; for example, on false with bits 0x04 only
     * that bit is cleared, and the other flags are kept.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The sale timer stops while the screen is hidden; onResume starts the check again through
        // setSaleTimer.
        salesUtils.disposeTimer();
    }

    @Override
    protected void onDestroy() {
        // Also releases the native ad and unregisters the network callback, so that no callback
        // reaches this activity after it is destroyed.
        super.onDestroy();
        salesUtils.disposeTimer();
        adsController.destroyNative();
        ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
    }

    @Override
    public void onClick(View v) {
        // Only the sale button opens the subscription screen.
        if (v == sale_button_sounds){
            Intent intent = new Intent(this, SubscriptionActivity.class);
            startActivity(intent);
        }
    }
}
