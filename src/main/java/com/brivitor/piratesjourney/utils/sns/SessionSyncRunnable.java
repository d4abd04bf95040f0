package com.brivitor.piratesjourney.utils.sns;

final class SessionSyncRunnable implements Runnable {
    @Override
    public void run() {
        // Queries friends unconditionally, regardless of friendsRequested.
        SNSFacebook.queryFriends();
    }
}
