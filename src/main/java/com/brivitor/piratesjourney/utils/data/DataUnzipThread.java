package com.brivitor.piratesjourney.utils.data;

import android.os.Environment;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.utils.system.Logger;

/**
 * This class is used for unzipping data.
 */
final class DataUnzipThread extends Thread
{
    /**
     * Thread override.
     */
    public void run()
    {
        // The order is: start message, delete AppData, then unpack the archive over the external
        // storage root, overwriting existing files.
        try
        {
            // Send process start message
            GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_SHOW_UNZIP_DIALOG);

            // Delete app data
            AppDataManager.deleteAppData(false);

            // Unzip brivitor.zip from assets to external storage directory
            AppDataManager.unzipAssets(GameActivity.instance, "brivitor.zip", Environment.getExternalStorageDirectory().getAbsolutePath(), true);
        }
        catch (Exception e)
        {
            // On failure, MSG_ON_UNZIP_FAILED is sent and the flags are not written. The stored version
            // code stays old, so isVersionUpgraded still reports an upgrade on the next start.
            Logger.logException("DataUtils", e);
            GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_ON_UNZIP_FAILED);
            return;
        }

        // Write flag: has unzip data
        AppDataManager.saveBoolean("KEY_HAS_UNZIP_DATA", true);

        // Write current version code
        AppDataManager.saveInt("KEY_CURRENT_VERSION_CODE", AppDataManager.appVersionCode);

        // Send process complete message
        GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_ON_UNZIP_SUCCESS);
    }
}
