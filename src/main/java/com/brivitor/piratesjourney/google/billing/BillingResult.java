/*
 * Every billing listener receives one of these; isSuccess compares against
 * BillingHelper.RESULT_OK, so any nonzero code, whether from the service or the helper, is a
 * failure. toString gives, for example, "Purchase made (response 0)".
 */
package com.brivitor.piratesjourney.google.billing;

/**
 * A response code and a message. The codes are the billing service's (0 is success); negative
 * ones are BillingHelper's own.
 */
public class BillingResult {
    final int response;
    final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
