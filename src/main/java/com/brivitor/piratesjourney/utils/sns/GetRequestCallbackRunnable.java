/*
 * Carries one app request's sender id, sender name, message, data and creation time from the
 * network callback to the GL view's queue, then passes them to
 * SNSFacebook.callLuaGetRequestCallback. The values are copied into final fields when the object
 * is built, so the next loop entry cannot change them.
 */
package com.brivitor.piratesjourney.utils.sns;

class GetRequestCallbackRunnable implements Runnable {
    final AppRequestsCallback owner;
    final String requesterId;
    final String requesterName;
    final String message;
    final String data;
    /**
     * Unix seconds as a decimal string, taken from created_time.
     */
    final String createdTime;

    GetRequestCallbackRunnable(AppRequestsCallback owner, String requesterId, String requesterName, String message, String data, String createdTime) {
        this.owner = owner;
        this.requesterId = requesterId;
        this.requesterName = requesterName;
        this.message = message;
        this.data = data;
        this.createdTime = createdTime;
    }
    @Override
    public void run() {
        SNSFacebook.callLuaGetRequestCallback(requesterId, requesterName, message, data, createdTime);
    }
}
