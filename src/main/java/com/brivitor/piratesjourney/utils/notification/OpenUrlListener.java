/*
 * A dialog button listener that, when clicked, starts a VIEW activity for the stored URL using the
 * stored context. Any exception from starting it, such as no activity being able to handle the
 * URL, is logged and not rethrown.
 */
package com.brivitor.piratesjourney.utils.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brivitor.piratesjourney.utils.system.Logger;

    /**
     * Opens the provided URL.
     */
    final class OpenUrlListener implements DialogInterface.OnClickListener {

        final String url;
        final Context context;

        OpenUrlListener(final String url, final Context context) {
            this.url = url;
            this.context = context;
        }

        public void onClick(DialogInterface dialog, int which) {
            final Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
            try {
                // Both the dialog and the button id are ignored.
                context.startActivity(urlIntent);
            } catch (Exception e) {
                Logger.logException("NotificationUtils", e);
            }
        }
    }
