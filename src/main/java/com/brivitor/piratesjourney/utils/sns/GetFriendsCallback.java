/*
 * Rebuilds SNSFacebook.friends from a friends query reply, turning each entry into a
 * FacebookFriend with a uid and a name. It then queues GetFriendsCallbackRunnable on the GL view,
 * so the game is notified once the whole list is filled.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Request;
import com.facebook.Response;
import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.utils.system.Logger;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class GetFriendsCallback implements Request.Callback {
    @Override
    public void onCompleted(Response response) {
        if (response.getError() == null) {
            // The flag is set before parsing, so even a partly parsed list stops later logins from
            // querying again.
            SNSFacebook.friendsFetched = true;
            // A fresh list replaces the old one, so repeated replies never duplicate friends.
            SNSFacebook.friends = new ArrayList<FacebookFriend>();
            Map<String, Object> responseMap = response.getGraphObject().asMap();
            JSONArray result = (JSONArray) responseMap.get("data");
            for (int index = 0; index < result.length(); ++index) {
                JSONObject jsonObject = result.optJSONObject(index);
                try {
                    FacebookFriend newFriend = new FacebookFriend();
                    newFriend.id = jsonObject.getLong("uid");
                    newFriend.name = jsonObject.getString("name");
                    SNSFacebook.friends.add(newFriend);
                    Logger.logInfo("SNSFacebook", "friend " + newFriend.id + " name: " + newFriend.name);
                } catch (Exception e) {
                    Logger.logException("SNSFacebook", e);
                }
            }
            GameActivity.instance.glView.queueEvent(new GetFriendsCallbackRunnable(this));
        } else {
            // On error the flag and the old list stay as they were, so a later login can still
            // trigger queryFriends.
            Logger.logError("SNSFacebook", "ERROR:getfriends:" + response.getError().getErrorMessage());
        }
    }
}
