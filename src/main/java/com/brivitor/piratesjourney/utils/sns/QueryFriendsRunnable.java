/*
 * Wraps the call to SNSFacebook.queryFriends as a Runnable that any executor or handler can run.
 */
package com.brivitor.piratesjourney.utils.sns;

final class QueryFriendsRunnable implements Runnable {
    @Override
    public void run() {
        // Queries friends unconditionally, regardless of friendsFetched.
        SNSFacebook.queryFriends();
    }
}
