/*
 * Handles the reply to the fetch of the user's app requests. For each entry whose application id
 * matches the active session's, it queues a GetRequestCallbackRunnable on
 * GameActivity.instance.glView carrying the sender, message, data and creation time. It also adds
 * a DELETE for that request to one shared batch. The batch is sent once, after the whole list has
 * been walked.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.utils.system.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AppRequestsCallback implements Request.Callback {
    final FetchAppRequestsRunnable runnableOwner;

    AppRequestsCallback(FetchAppRequestsRunnable owner) {
        runnableOwner = owner;
    }
    @Override
    public void onCompleted(Response response) {
        if (response.getError() == null) {
            Session activeSession = Session.getActiveSession();
            if (activeSession != null) {
                Map<String, Object> responseMap = response.getGraphObject().asMap();
                RequestBatch batch = new RequestBatch();
                // The request list sits under "data"; the cast assumes the Graph reply holds it as
                // a JSONArray.
                JSONArray result = (JSONArray) responseMap.get("data");
                for (int index = 0; index < result.length(); ++index) {
                    JSONObject jsonObject = result.optJSONObject(index);
                    try {
                        String requestId = jsonObject.getString("id");
                        String appId = jsonObject.getJSONObject("application").getString("id");
                        // Entries for other applications are skipped entirely, so they are neither
                        // passed on nor deleted.
                        if (appId.equals(activeSession.getApplicationId())) {
                            JSONObject fromObj = jsonObject.getJSONObject("from");
                            String requesterId = fromObj.getString("id");
                            String requesterName = fromObj.getString("name");
                            String message = jsonObject.getString("message");
                            String data = jsonObject.getString("data");
                            // created_time arrives as a number because the fetch asked for
                            // date_format "U", so getLong works and the value becomes a decimal
                            // string of seconds.
                            String createdTime = Long.toString(jsonObject.getLong("created_time"));
                            GameActivity.instance.glView.queueEvent(new GetRequestCallbackRunnable(this, requesterId, requesterName, message, data, createdTime));
                            Logger.logInfo("SNSFacebook", "request from " + requesterId + ", Name " + requesterName + ", [" + message + "] at " + createdTime);
                            // The delete is built only after every field parsed, so an entry that
                            // fails parsing stays on the server.
                            Request delReq = new Request(activeSession, requestId, null, HttpMethod.DELETE);
                            delReq.setCallback(new DeleteRequestCallback(this));
                            batch.add(delReq);
                        }
                    } catch (Exception e) {
                        Logger.logException("SNSFacebook", e);
                    }
                }
                // With no matching entries the batch is empty and no network call is made.
                if (batch.size() > 0) {
                    batch.executeAsync();
                }
            }
        } else {
            // On error nothing is queued for the game; the failure is only logged.
            Logger.logInfo("SNSFacebook", "apprequests error:" + response.getError().getErrorMessage());
        }
    }
}
