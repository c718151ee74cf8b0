// Stand-in for RevenueCat (a billing service, not rebuilt here): the user's entitlements.
package com.revenuecat.purchases;

import android.net.Uri;

import java.util.Set;

public class PurchaserInfo {

    private final Set<String> activeEntitlements;
    private final Uri managementURL;

    PurchaserInfo(Set<String> activeEntitlements, Uri managementURL) {
        this.activeEntitlements = activeEntitlements;
        this.managementURL = managementURL;
    }

    public EntitlementInfos getEntitlements() {
        return new EntitlementInfos(activeEntitlements);
    }

    public Uri getManagementURL() {
        return managementURL;
    }
}
