package com.brivitor.piratesjourney.utils.sns;

/**
 * Carries one app request's fields, all as strings, to the Lua callback; createdTime is decimal
 * text.
 */
class GetRequestCallbackRunnable implements Runnable {
    final AppRequestsCallback owner;
    final String requesterId;
    final String requesterName;
    final String message;
    final String data;
    final String createdTime;

    GetRequestCallbackRunnable(AppRequestsCallback o, String id, String n, String m, String d, String c) {
        owner = o;
        requesterId = id;
        requesterName = n;
        message = m;
        data = d;
        createdTime = c;
    }
    @Override
    public void run() {
        SNSFacebook.callLuaGetRequestCallback(requesterId, requesterName, message, data, createdTime);
    }
}
