/*
 * Takes the fetched profile and stores its id and display name in SNSFacebook. It then queues the
 * login report on the GL view and starts the friend query if it has not run yet. A null user does
 * nothing, so no login is reported.
 */
package com.brivitor.piratesjourney.utils.sns;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.brivitor.piratesjourney.GameActivity;

final class UserInfoCallback implements Request.GraphUserCallback {
    @Override
    public void onCompleted (GraphUser user, Response response) {
        if (user != null) {
            SNSFacebook.pendingLoginId = user.getId();
            // The name is chosen in this order: email, then username, then name. If none is
            // present, pendingLoginName keeps its earlier value.
            if (user.asMap().get("email") != null)
            {
                SNSFacebook.pendingLoginName = user.asMap().get("email").toString();
            } else if (user.asMap().get("username") != null) {
                SNSFacebook.pendingLoginName = user.asMap().get("username").toString();
            } else if (user.asMap().get("name") != null) {
                SNSFacebook.pendingLoginName = user.asMap().get("name").toString();
            }
            GameActivity.instance.glView.queueEvent(new LoginCallbackRunnable(this));
            if (!(SNSFacebook.friendsFetched)) {
                SNSFacebook.queryFriends();
            }
        }
    }
}
