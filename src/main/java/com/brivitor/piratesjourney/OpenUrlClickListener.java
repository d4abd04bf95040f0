/*
 * Dialog button handler that passes its fixed Uri to the system as an ACTION_VIEW intent,
 * whichever button was pressed; GameActivity uses it for the billing help link.
 */
package com.brivitor.piratesjourney;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlClickListener implements DialogInterface.OnClickListener {
    
    private final GameActivity activity;
    private final Uri uri;

    OpenUrlClickListener(GameActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }
}
