/*
 * When an opened session exists, starts an asynchronous GET of me/apprequests whose reply is
 * parsed by AppRequestsCallback. Without an opened session the call does nothing.
 */
package com.brivitor.piratesjourney.utils.sns;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class FetchAppRequestsRunnable implements Runnable {
    @Override
    public void run() {
        Session activeSession = Session.getActiveSession();
        if (activeSession != null && activeSession.isOpened()) {
            Bundle requestParams = new Bundle();
            // "U" asks for Unix timestamps, which AppRequestsCallback reads as a long.
            requestParams.putString("date_format", "U");
            Request request = new Request(activeSession, "me/apprequests", requestParams, HttpMethod.GET);
            request.setCallback(new AppRequestsCallback(this));
            request.executeAsync();
        }
    }
}
