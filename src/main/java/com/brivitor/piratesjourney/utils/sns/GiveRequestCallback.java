/*
 * Logs the result of sending a request to another user: success at info level, failure at error
 * level with the Graph error message.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Request;
import com.facebook.Response;
import com.brivitor.piratesjourney.utils.system.Logger;

final class GiveRequestCallback implements Request.Callback {
    @Override
    public void onCompleted (Response response) {
        if (response.getError() == null) {
            Logger.logInfo("SNSFacebook", "give requeset successful");
        } else {
            Logger.logError("SNSFacebook", "give request failed:" + response.getError().getErrorMessage());
        }
    }
}
