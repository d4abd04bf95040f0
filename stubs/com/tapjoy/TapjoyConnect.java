package com.tapjoy;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tapjoy SDK's connect call: it connects to nothing and logs the request.
 */
public final class TapjoyConnect {
    private TapjoyConnect() {
    }

    /**
     * Only appId is logged; secretKey is ignored.
     */
    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        Log.d("Tapjoy", "requestTapjoyConnect(" + appId + ")");
    }
}
