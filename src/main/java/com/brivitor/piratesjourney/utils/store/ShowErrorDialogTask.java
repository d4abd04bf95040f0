package com.brivitor.piratesjourney.utils.store;

import com.brivitor.piratesjourney.GameActivity;

/**
 * Shows dialog 6 on the UI thread when billing is unavailable.
 */
final class ShowErrorDialogTask implements Runnable {
    @Override
    public void run() {
        GameActivity.instance.showDialog(6);
    }
}
