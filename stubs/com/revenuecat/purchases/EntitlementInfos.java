// Stand-in for RevenueCat (a billing service, not rebuilt here): entitlements by identifier.
package com.revenuecat.purchases;

import java.util.Set;

public class EntitlementInfos {

    private final Set<String> active;

    EntitlementInfos(Set<String> active) {
        this.active = active;
    }

    /**
     * Only active ones; RevenueCat also returns inactive entitlements.
     */
    public EntitlementInfo get(String identifier) {
        return active.contains(identifier) ? new EntitlementInfo(true) : null;
    }
}
