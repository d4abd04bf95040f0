package com.brivitor.piratesjourney.utils.store;

import com.brivitor.piratesjourney.GameActivity;

/**
 * Shows DIALOG_CANNOT_CONNECT_TO_BILLING_SERVICE on the UI thread after a failed consume.
 */
class ConsumeFailedTask implements Runnable {
    final ConsumeListener listener;

    ConsumeFailedTask(ConsumeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        GameActivity.instance.showDialog(GameActivity.DIALOG_CANNOT_CONNECT_TO_BILLING_SERVICE);
    }
}
