package com.brivitor.piratesjourney.utils.store;

import com.brivitor.piratesjourney.GameActivity;

/**
 * Shows DIALOG_BILLING_NOT_SUPPORTED_ID on the UI thread when billing is unavailable.
 */
final class ShowErrorDialogTask implements Runnable {
    @Override
    public void run() {
        GameActivity.instance.showDialog(GameActivity.DIALOG_BILLING_NOT_SUPPORTED_ID);
    }
}
