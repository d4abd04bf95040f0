/*
 * Runnable that shows the GCM authentication-failed dialog through the static
 * GameActivity.instance, which must be non-null when it runs.
 */
package com.brivitor.piratesjourney;

class GcmAuthFailedRunnable implements Runnable {
    private final GCMIntentService service;

    GcmAuthFailedRunnable(GCMIntentService service) {
        this.service = service;
    }

    @Override
    public void run() {
        GameActivity.instance.showDialog(GameActivity.DIALOG_GCM_ERROR_AUTHENTICATION_FAILED);
    }
}
