package com.brivitor.piratesjourney.utils.common;

import android.content.Intent;
import android.net.Uri;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.R;
import com.brivitor.piratesjourney.utils.system.Logger;

/**
 * Url open UI logic
 */
final class UrlOpenTask implements Runnable
{
    final String url;

    UrlOpenTask(String url)
    {
        this.url = url;
    }

    /**
     * Actual open url by specified with browser
     */
    public void run()
    {
        // market URLs open directly without a chooser. Every other URL goes through a chooser.
        try
        {
            // Open the url with full system browser
            // Create a Intent 
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    
            // If the intent is a navigation to google play, run it without chooser.
            if (url.indexOf("market://") != -1)
            {
                // Open Google Play
                GameActivity.instance.startActivity(intent);
            }
            else
            {
                // If this intent not able to start an Activity, startActivity() will throw ActivityNotFoundException
                GameActivity.instance.startActivity(Intent.createChooser(intent, GameActivity.instance.getString(R.string.open_url_tip)));
            }
        }
        catch (Exception e)
        {
            if (url.indexOf("market://") != -1)
            {
                // Fall back to the Google Play web page
                String newUrl = "http://play.google.com/store/apps/" + url.substring(url.indexOf("market://") + "market://".length());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
                GameActivity.instance.startActivity(Intent.createChooser(intent, GameActivity.instance.getString(R.string.open_url_tip)));
            }
            else
            {
                Logger.logException("CommonUtils", e);
            }
        }
    }
}
