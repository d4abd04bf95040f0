/*
 * Runs on the GL view's queue and tells the game that SNSFacebook.friends has been rebuilt.
 */
package com.brivitor.piratesjourney.utils.sns;

class GetFriendsCallbackRunnable implements Runnable {
    final GetFriendsCallback owner;

    GetFriendsCallbackRunnable(GetFriendsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SNSFacebook.callLuaGetFriendsCallback();
    }
}
