// Stand-in for RevenueCat (a billing service, not rebuilt here): the error codes the app tells
// apart, and the ones the stand-in answers with.
package com.revenuecat.purchases;

public enum PurchasesErrorCode {
    UnknownError,
    PurchaseCancelledError,
    NetworkError,
    OperationAlreadyInProgressError,
    PaymentPendingError
}
