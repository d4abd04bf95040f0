package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.Random;

/**
 * Stand-in for the Facebook SDK's web dialog. Nothing is shown: the dialog is logged and completes
 * on the main thread as the requests dialog does when the player sends, with a new request id.
 */
public class WebDialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class RequestsDialogBuilder {
        private final Bundle parameters;
        private OnCompleteListener listener;

        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.parameters = parameters;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(parameters, listener);
        }
    }

    private final Bundle parameters;
    private final OnCompleteListener listener;

    WebDialog(Bundle parameters, OnCompleteListener listener) {
        this.parameters = parameters;
        this.listener = listener;
    }

    /**
     * The SDK shows a web page where the player may pick friends or cancel; here the dialog never
     * cancels or fails and always answers a random request id.
     */
    public void show() {
        Log.i("Facebook", "apprequests dialog " + parameters);
        final Bundle values = new Bundle();
        values.putString("request", Long.toString(new Random().nextLong() & Long.MAX_VALUE));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values, null);
            }
        });
    }
}
