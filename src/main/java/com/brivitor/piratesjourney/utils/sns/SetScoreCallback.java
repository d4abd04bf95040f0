/*
 * Logs whether a score submission succeeded; on failure it includes the Graph error message, and
 * nothing is retried.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Request;
import com.facebook.Response;
import com.brivitor.piratesjourney.utils.system.Logger;

final class SetScoreCallback implements Request.Callback {
    @Override
    public void onCompleted (Response response) {
        if (response.getError() == null) {
            Logger.logInfo("SNSFacebook", "setscore successful");
        } else {
            Logger.logError("SNSFacebook", "setscore failed:" + response.getError().getErrorMessage());
        }
    }
}
