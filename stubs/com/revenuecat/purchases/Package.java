// Stand-in for RevenueCat (a billing service, not rebuilt here): a package and its product.
package com.revenuecat.purchases;

import com.android.billingclient.api.SkuDetails;

public class Package {

    private final SkuDetails product;

    Package(SkuDetails product) {
        this.product = product;
    }

    public SkuDetails getProduct() {
        return product;
    }
}
