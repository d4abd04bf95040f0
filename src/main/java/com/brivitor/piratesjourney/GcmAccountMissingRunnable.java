/*
 * Runnable that shows the GCM account-missing dialog through the static GameActivity.instance,
 * which must be non-null when it runs.
 */
package com.brivitor.piratesjourney;

class GcmAccountMissingRunnable implements Runnable {
    
    private final GCMIntentService service;

    GcmAccountMissingRunnable(GCMIntentService service) {
        this.service = service;
    }

    @Override
    public void run() {
        GameActivity.instance.showDialog(GameActivity.DIALOG_GCM_ERROR_ACCOUNT_MISSING);
    }
}
