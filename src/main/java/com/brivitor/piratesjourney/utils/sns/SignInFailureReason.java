package com.brivitor.piratesjourney.utils.sns;

/**
 * An object that represents the reason for sign-in failure: a service error
 * code and, optionally, an activity result code.
 */
public class SignInFailureReason {
	int serviceErrorCode = 0;
    // -100 means no activity result code was given
    int activityResultCode = -100;

    public int getServiceErrorCode() {
        return serviceErrorCode;
    }

    public int getActivityResultCode() {
        return activityResultCode;
    }

    public SignInFailureReason(int serviceErrorCode) {
        // Delegates with the -100 sentinel, so toString leaves out the activity result part.
        this(serviceErrorCode, -100);
    }

    public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
        this.serviceErrorCode = serviceErrorCode;
        this.activityResultCode = activityResultCode;
    }

    @Override
    public String toString() {
        // Passing -100 explicitly to the two-argument constructor also gives this short form.
        return "SignInFailureReason(serviceErrorCode:"
                + SNSErrorStrings.serviceErrorCodeToString(serviceErrorCode)
                + ((activityResultCode == -100) ?
                        ")" : (",activityResultCode:" + SNSErrorStrings.activityResultCodeToString(activityResultCode) + ")"));
    }
}
