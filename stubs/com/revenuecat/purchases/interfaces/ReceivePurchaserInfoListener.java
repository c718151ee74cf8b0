// Stand-in for RevenueCat (a billing service, not rebuilt here).
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;

public interface ReceivePurchaserInfoListener {

    void onReceived(PurchaserInfo purchaserInfo);

    void onError(PurchasesError error);
}
