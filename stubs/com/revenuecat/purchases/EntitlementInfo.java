// Stand-in for RevenueCat (a billing service, not rebuilt here): one entitlement.
package com.revenuecat.purchases;

public class EntitlementInfo {

    private final boolean isActive;

    EntitlementInfo(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isActive() {
        return isActive;
    }
}
