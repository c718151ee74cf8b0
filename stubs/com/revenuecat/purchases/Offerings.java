// Stand-in for RevenueCat (a billing service, not rebuilt here): the offerings by identifier.
package com.revenuecat.purchases;

import java.util.Map;

public class Offerings {

    private final Map<String, Offering> all;

    Offerings(Map<String, Offering> all) {
        this.all = all;
    }

    public Map<String, Offering> getAll() {
        return all;
    }
}
