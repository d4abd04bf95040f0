/*
 * Logs whether one batched DELETE of a handled app request succeeded or failed. It only logs:
 * nothing is retried and the game is not told the outcome.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Request;
import com.facebook.Response;
import com.brivitor.piratesjourney.utils.system.Logger;

class DeleteRequestCallback implements Request.Callback {
    final AppRequestsCallback appRequestsCallback;

    DeleteRequestCallback(AppRequestsCallback owner) {
        appRequestsCallback = owner;
    }

    @Override
    public void onCompleted(Response response) {
        if (response.getError() == null) {
            Logger.logInfo("SNSFacebook", "delete requeset successful");
        } else {
            Logger.logInfo("SNSFacebook", "delete request failed");
        }
    }
}
