package com.brivitor.piratesjourney.utils.sns;

class GetFriendsCallbackRunnable implements Runnable {
    final GetFriendsCallback owner;

    GetFriendsCallbackRunnable(GetFriendsCallback o) {
        owner = o;
    }

    @Override
    public void run() {
        // Takes no arguments; the parsed list stays in SNSFacebook.friends.
        SNSFacebook.callLuaGetFriendsCallback();
    }
}
