// Stand-in for RevenueCat (a billing service, not rebuilt here): one offering and its packages.
package com.revenuecat.purchases;

import java.util.List;

public class Offering {

    private final String identifier;
    private final List<Package> availablePackages;

    Offering(String identifier, List<Package> availablePackages) {
        this.identifier = identifier;
        this.availablePackages = availablePackages;
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }
}
