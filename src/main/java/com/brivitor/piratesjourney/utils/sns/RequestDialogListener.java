/*
 * Receives the outcome of a Facebook requests dialog and only logs it. An error is logged as
 * either a cancellation or a network failure. A completion without error counts as sent only when
 * the result bundle holds a request id.
 */
package com.brivitor.piratesjourney.utils.sns;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog.OnCompleteListener;
import com.brivitor.piratesjourney.utils.system.Logger;

/**
 * Simple listener for a request dialog that logs whether a request was
 * sent, cancelled or failed.
 */
class RequestDialogListener implements OnCompleteListener {
	
	final SendRequestRunnable request;
	
	RequestDialogListener(SendRequestRunnable request) {
		this.request = request;
	}
    
    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (error != null) {
            // A user cancel arrives as this exception subtype, so it is logged as info rather than
            // as an error.
            if (error instanceof FacebookOperationCanceledException) {                
            	Logger.logInfo("SNSFacebook", "request cancelled");       
            } else {
            	Logger.logError("SNSFacebook", "Network Error" + error.getMessage());
            }
        } else {
            // A completion with no error but no request id is also logged as cancelled.
            final String requestId = values.getString("request");
            if (requestId != null) {
            	// real request
            	Logger.logInfo("SNSFacebook", "request sent");
            } else {
            	Logger.logInfo("SNSFacebook", "request cancelled");
            }
        }
    }     
}
