/*
 * Presents a six-month and a monthly subscription plan, fills in their prices and free-trial
 * lengths from RevenueCat offerings, and buys the chosen one. onCreate binds the views and reads
 * whether a sale is active. onResume refreshes the sign-in state, configures Purchases if needed,
 * then fills the plan texts through setPlans and the feature list through setList. Tapping a card
 * restyles both cards and sets isSemiAnnual. The start button runs getSubscribed, which sends
 * users who aren't signed in to sign-in and otherwise buys from the matching offering.
 */
package com.belmevik.healingsounds.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.adapters.SubscriptionAdapter;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.SalesUtils;
import com.belmevik.healingsounds.utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.PurchasesErrorCode;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.UninitializedPropertyAccessException;

public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener {

    View mParentLayout;

    RecyclerView recyclerView;
    List<String> list;
    RelativeLayout subscription_layout_1;
    LinearLayout subscription_layout_2;
    TextView monthly_text1, monthly_text2, annual_text1, annual_text2, annual_text_offer, subsc_disclaimer;
    ExtendedFloatingActionButton start_subscription;
    MaterialButton best_value;


    FirebaseAuth mAuth;
    /**
     * isSemiAnnual starts true, so the six-month plan stays selected until the user taps the
     * monthly card. isSignedIn is refreshed on every resume by verifySignedIn.
     */
    boolean isSignedIn, isSale, isSemiAnnual = true;
    /**
     * Reassigned in getSubscribed to the name that matches the chosen plan.
     */
    String entitlements = "semiannual";

    /**
     * Looked up by identifier in setPlans: monthly from "default", semi from "semiannual" and
     * semi_discount_20 from "sale". current is the six-month offering being shown or bought,
     * either the sale one or the regular one.
     */
    Offering monthly, semi, semi_discount_20, current;

    SalesUtils salesUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setLanguage(this);
        setContentView(R.layout.activity_subscription);
        mAuth = FirebaseAuth.getInstance();

        Toolbar toolbar = findViewById(R.id.toolbar_subscription);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        mParentLayout = findViewById(android.R.id.content);
        recyclerView = findViewById(R.id.recycle_subscription);

        monthly_text1 = findViewById(R.id.monthly_text1);
        monthly_text2 = findViewById(R.id.monthly_text2);

        annual_text1 = findViewById(R.id.annual_text1);
        annual_text2 = findViewById(R.id.annual_text2);
        annual_text_offer = findViewById(R.id.annual_text_offer);
        start_subscription = findViewById(R.id.start_subscription);

        subsc_disclaimer = findViewById(R.id.subsc_disclaimer);
        best_value = findViewById(R.id.best_value);

        subscription_layout_1 = findViewById(R.id.subscription_layout_1);
        subscription_layout_2 = findViewById(R.id.subscription_layout_2);

        subscription_layout_1.setOnClickListener(this);
        subscription_layout_2.setOnClickListener(this);
        start_subscription.setOnClickListener(this);

        salesUtils =  new SalesUtils(this, best_value);

        // A stored SALE_STATE of 1 or 2 means the discounted six-month offering is shown and
        // bought; any other value uses the regular one.
        isSale = AppPreferences.getIntValueZero(this, "SALE_STATE") == 1 || AppPreferences.getIntValueZero(this, "SALE_STATE") == 2;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so returning from SignInActivity updates isSignedIn.
        verifySignedIn();

        // getSharedInstance throws UninitializedPropertyAccessException while Purchases isn't
        // configured. The handler then configures it, using the Firebase uid as the app user ID
        // for a non-anonymous user and no user ID otherwise, and retries.
        try {
            setPlans();
        } catch (UninitializedPropertyAccessException u) {
            if(mAuth.getCurrentUser() != null && !mAuth.getCurrentUser().isAnonymous()) {
                    String userID = mAuth.getCurrentUser().getUid();
                    Purchases.configure(this, getString(R.string.public_sdk_key_purchases), userID);
                } else {
                    Purchases.configure(this, getString(R.string.public_sdk_key_purchases));
            }
            setPlans();
        }

        setList();

    }

    /**
     * Fetches the offerings asynchronously and fills the plan cards and the disclaimer from the
     * first package of each offering. Nothing changes on error.
     */
    private void setPlans(){
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {
                if(offerings.getAll() != null) {
                    monthly = offerings.getAll().get("default");
                    semi = offerings.getAll().get("semiannual");
                    semi_discount_20 = offerings.getAll().get("sale");

                    // During a sale the discounted offering's price and trial appear on the
                    // six-month card, while semi is still passed below as the struck-through
                    // original price.
                    current = isSale ? semi_discount_20 : semi;

                    if(isSale) {
                        setSemiDiscountText(semi, semi_discount_20);
                        best_value.setTextSize(10);
                        salesUtils.checkSale();
                    }

                    String price1 = monthly.getAvailablePackages().get(0).getProduct().getPrice();
                    String price2 = current.getAvailablePackages().get(0).getProduct().getPrice();

                    // The trial period string is stripped of every non-digit, so a period such as
                    // P7D yields 7.
                    monthly_text1.setText(getString(R.string.monthly) + " " + getString(R.string.first) + " " +
                            monthly.getAvailablePackages().get(0).getProduct().getFreeTrialPeriod().replaceAll("\\D+", "") +
                            " " + getString(R.string.days_free));
                    monthly_text2.setText(price1 + "/" + getString(R.string.month));

                    annual_text1.setText(getString(R.string.semi_annual) + " " + getString(R.string.first) + " " +
                            current.getAvailablePackages().get(0).getProduct().getFreeTrialPeriod().replaceAll("\\D+", "") +
                            " " + getString(R.string.days_free));

                    // Micro-units divided by 6,000,000 give the six-month price per month. For
                    // example, 29,990,000 micros gives 4.998..., which the #.## format rounds to
                    // 5.
                    float money = (float)current.getAvailablePackages().get(0).getProduct().getPriceAmountMicros()/6000000;
                    DecimalFormat newFormat = new DecimalFormat("#.##");
                    String yearPrice1 = newFormat.format(money);

                    // The currency symbol is whatever remains of the formatted price after dots,
                    // commas and digits are removed, so "$29.99" leaves "$".
                    String symbol = price2.replaceAll("[.]", "").replaceAll("[,]", "").replaceAll("[0-9]", "");


                    annual_text2.setText(symbol + yearPrice1 + "/"  + getString(R.string.month) + " " + getString(R.string.billed_six_month) + " " + price2);
                    subsc_disclaimer.setText(getString(R.string.subsc_disclaimer_1) + " " + price1 + " " + getString(R.string.subsc_disclaimer_2) +
                            " " + price2 + " " + getString(R.string.subsc_disclaimer_3));

                }
            }

            @Override
            public void onError(@NonNull PurchasesError error) {

            }
        });
    }

    /**
     * Feeds the five feature strings to the list. It is called on each resume, so the adapter is
     * rebuilt each time.
     */
    private void setList() {
        list = new ArrayList<>();
        list.add(getString(R.string.subsc_text_1));
        list.add(getString(R.string.subsc_text_2));
        list.add(getString(R.string.subsc_text_3));
        list.add(getString(R.string.subsc_text_4));
        list.add(getString(R.string.subsc_text_5));

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        SubscriptionAdapter adapter = new SubscriptionAdapter(list);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // subscription_layout_1 is the six-month card and subscription_layout_2 is the monthly
        // one. The style methods also set isSemiAnnual, which getSubscribed reads.
        if(v == subscription_layout_1) {
            setSemiAnnualStyle();
        } else if( v == subscription_layout_2) {
            setMonthlyStyle();
        } else if(v == start_subscription) {
            getSubscribed();
        }
    }

    /**
     * Shows the sale banner: the regular six-month price is struck through and followed by the
     * discounted price.
     */
    private void setSemiDiscountText(Offering semi, Offering semi_discount_20) {
        annual_text_offer.setVisibility(View.VISIBLE);
        String text1 = getString(R.string.limited_offer) + " ";
        String text2 = semi.getAvailablePackages().get(0).getProduct().getPrice();
        String text3 = " " + getString(R.string.now_at) + " " + semi_discount_20.getAvailablePackages().get(0).getProduct().getPrice() + "  " ;

        StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text1);
        spannableStringBuilder.append(text2);
        // The span covers exactly the characters of text2 that were just appended, ending at the
        // builder's current length.
        spannableStringBuilder.setSpan(STRIKE_THROUGH_SPAN, spannableStringBuilder.length() - text2.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(text3);

        annual_text_offer.setText(spannableStringBuilder, TextView.BufferType.EDITABLE);
    }

    private void setMonthlyStyle() {
        subscription_layout_1.setBackground(ContextCompat.getDrawable(this, R.drawable.card_subscription_unselected));
        subscription_layout_2.setBackground(ContextCompat.getDrawable(this, R.drawable.card_shape_color));
        isSemiAnnual = false;

        monthly_text1.setTextColor(ContextCompat.getColor(this, R.color.white));
        monthly_text2.setTextColor(ContextCompat.getColor(this, R.color.white));

        annual_text1.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
        annual_text2.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
        annual_text_offer.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
    }

    private void setSemiAnnualStyle() {
        subscription_layout_1.setBackground(ContextCompat.getDrawable(this, R.drawable.card_shape_color));
        subscription_layout_2.setBackground(ContextCompat.getDrawable(this, R.drawable.card_subscription_unselected));

        monthly_text1.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
        monthly_text2.setTextColor(ContextCompat.getColor(this, R.color.textcolor));

        annual_text1.setTextColor(ContextCompat.getColor(this, R.color.white));
        annual_text2.setTextColor(ContextCompat.getColor(this, R.color.white));
        annual_text_offer.setTextColor(ContextCompat.getColor(this, R.color.white));

        isSemiAnnual = true;

    }

    /**
     * Users who aren't signed in, or who are anonymous, go to SignInActivity instead of buying.
     */
    private void getSubscribed() {
        if(!isSignedIn) {
            startActivity(new Intent(this, SignInActivity.class));
        } else {

            // Picks the offering and entitlement name from the selected card and the sale state.
            // Six-month with a sale gives semi_discount_20 and "semiannual_discount_20", six-month
            // without a sale gives semi and "semiannual", and monthly gives the monthly offering
            // and "healing_sounds_subscription".
            current = isSemiAnnual ? isSale ? semi_discount_20 : semi : monthly;
            entitlements = isSemiAnnual ? isSale ? "semiannual_discount_20" : "semiannual" : "healing_sounds_subscription";

            // current is null if setPlans hasn't received the offerings yet or the identifier was
            // missing; in that case the tap does nothing.
            if (current != null) {
                Purchases.getSharedInstance().purchasePackage(this, current.getAvailablePackages().get(0), new MakePurchaseListener() {
                    @Override
                    public void onError(@NonNull PurchasesError error, boolean userCancelled) {
                        // A few error codes get their own messages. Every other error, including a
                        // user cancellation, shows the generic purchase error.
                        if (error.getCode() == PurchasesErrorCode.NetworkError) {
                            makeSnackBarMessage(getString(R.string.network_lost), R.color.pause_button);
                        } else if (error.getCode() == PurchasesErrorCode.OperationAlreadyInProgressError) {
                            makeSnackBarMessage(getString(R.string.in_progress), R.color.play_button);
                        } else if (error.getCode() == PurchasesErrorCode.PaymentPendingError) {
                            makeSnackBarMessage(getString(R.string.pending), R.color.pause_button);
                        } else {
                            makeSnackBarMessage(getString(R.string.purchase_error), R.color.pause_button);
                        }
                    }

                    @Override
                    public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {
                        // Marks the user as premium locally and clears the sale state so the
                        // discount is no longer shown, then closes the screen.
                        AppPreferences.saveBoolean(SubscriptionActivity.this, "PREMIUM", true);
                        AppPreferences.saveInt(SubscriptionActivity.this, "SALE_STATE", 0);
                        finish();
                    }
                });
            }
        }
    }

    private void makeSnackBarMessage(String snackMessage, int color) {
        Snackbar snack = Snackbar.make(mParentLayout, snackMessage, Snackbar.LENGTH_SHORT);
        snack.setBackgroundTint(ContextCompat.getColor(this, color));
        snack.setTextColor(ContextCompat.getColor(this, R.color.white));
        // The 700 ms duration replaces the LENGTH_SHORT set when the snackbar was made.
        snack.setDuration(700);
        snack.show();
        snack.setActionTextColor(Color.WHITE);
        snack.setAction("x", view -> snack.dismiss());
    }

    private void verifySignedIn() {
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if(currentUser == null) {
            isSignedIn = false;
        } else {
            // Anonymous Firebase users count as not signed in.
            isSignedIn = !currentUser.isAnonymous();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls disposeTimer on the SalesUtils created in onCreate, so its timer ends with the
        // activity.
        salesUtils.disposeTimer();
    }

}
