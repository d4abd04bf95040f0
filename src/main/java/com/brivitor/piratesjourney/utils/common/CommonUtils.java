package com.brivitor.piratesjourney.utils.common;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.R;
import com.brivitor.piratesjourney.google.gcm.GcmHandler;
import com.brivitor.piratesjourney.utils.data.AppDataManager;
import com.brivitor.piratesjourney.utils.system.DeviceInfo;
import com.brivitor.piratesjourney.utils.system.Logger;

import java.security.MessageDigest;

/**
 * Common JNI interfaces
 */
public class CommonUtils
{
    /**
     * Add flurry event
     */
    public static void AddFlurryEvent(String event, String params)
    {
        // Params come first, matching the FlurryEventTask constructor order. The event is logged
        // later on the UI thread.
        GameActivity.instance.runOnUiThread(new FlurryEventTask(params, event));
    }


    public static native void NotifySNS(String param);

    public static void ShareWeibo(String text) {
        GameActivity.instance.runOnUiThread(new ShareWeiboTask(text));
    }

    public static void ShareWeixin(String text) {
    }

    /**
     * md5 hex string
     */
    public static String md5Hex(String strSource)
    {
        // Returns a 32-character uppercase hex string, or "" if MD5 is not available. A null
        // strSource throws.
        MessageDigest messageDigest = null;

        try
        {
            messageDigest = MessageDigest.getInstance("MD5");
        }
        catch (Exception e)
        {
            Logger.logException("CommonUtils", e);

            return "";
        }

        char[] strSourceChar = strSource.toCharArray();
        byte[] byteSource = new byte[strSourceChar.length];
        for (int i = 0; i < strSourceChar.length; i++)
        {
            // Each char keeps only its low 8 bits. The digest matches the MD5 of the text's bytes
            // only for characters up to U+00FF.
            byteSource[i] = (byte) strSourceChar[i];
        }

        byte[] byteDigest = messageDigest.digest(byteSource);
        StringBuffer strDigest = new StringBuffer();
        for (int i = 0; i < byteDigest.length; i++)
        {
            int v = byteDigest[i] & 0xFF;
            // This pads single-digit bytes, so 0x0A becomes "0A" and every byte takes two
            // characters.
            if (v < 16)
            {
                strDigest.append("0");
            }
            strDigest.append(Integer.toHexString(v));
        }

        return strDigest.toString().toUpperCase();
    }

    /**
     * Initialize native
     */
    public static void initializeNative()
    {
        initJNI();
    }

    /**
     * To make specified url http prefix.
     * @param url may or may not containing http://
     * @return http://...
     */
    private static String toHttpUrl(String url)
    {
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("market://"))
        {
            url = String.format("http://%s", url);
        }
        
        return url;
    }

    /*
     * Exit app
     */
    public static void exitApp()
    {
        // This ends the process at once, with no activity lifecycle callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /*
     * On resume
     */
    public static void onResume()
    {
        // Lua natives run on the renderer's thread, not the UI thread.
        GameActivity.instance.glView.queueEvent(new LuaResumeTask());
    }

    /*
     * Call lua handle WebView URL
     */
    public static native void callLuaHandleWebViewURL(String url);

    /*
     * Call lua on alert view canceled
     */
    static native void callLuaOnAlertViewCanceled(int cancelID);

    /*
     * Call lua on back pressed
     */
    public static native int callLuaOnBackPressed();

    /*
     * Call lua on pause
     */
    static native void callLuaOnPause();

    /*
     * Call lua on resume
     */
    static native void callLuaOnResume();

    /**
     * Create web view from specified html.
     */
    public static boolean createWebview(String html, int x, int y, int w, int h)
    {
        // Do UI logic.
        GameActivity.instance.runOnUiThread(new CreateWebViewTask(html, x, y, w, h));
        // This always returns true. The view is created later on the UI thread, so true does not
        // mean it exists yet.
        return true;
    }

    /*
     * On pause
     */
    public static void onPause()
    {
        GameActivity.instance.glView.queueEvent(new LuaPauseTask());
    }

    /**
     * Destroy host web view now.
     */
    public static void destroyWebview()
    {
        // Remove host web view.
        GameActivity.instance.runOnUiThread(new DestroyWebViewTask());
    }

    /**
     * Disable or enable idle timer
     * @param disabled True will disable idle timer, false will enable it.
     */
    public static void disableIdleTimer(boolean disabled)
    {
        if (disabled)
        {
            // The messages go to the game handler, which does the actual change.
            GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_ACQUIRE_WAKE_LOCK);
        }
        else
        {
            GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_RELEASE_WAKE_LOCK);
        }
    }

    /**
     * On destroy
     */
    public static void onDestroy()
    {
        // Release native side in renderer thread.
        GameActivity.instance.glView.queueEvent(new NativeReleaseTask());
    }

    /**
     * On back pressed
     */
    public static void onBackPressed()
    {
        GameActivity.instance.glView.queueEvent(new BackPressedTask());
    }

    /**
     * Get app version
     * @return The app version name.
     */
    public static String getAppVersion()
    {
        return DeviceInfo.getVersionName();
    }

    /**
     * Gets the device's bundle identifier with which the app is built.
     * @return The app package name.
     */
    public static String getBundleIdentifier()
    {
        return DeviceInfo.getPackageName();
    }

    /**
     * Get the device language
     * @return The device language.
     */
    public static String getDeviceLanguage()
    {
        return DeviceInfo.getLanguage();
    }

    /*
     * Get device token.
     */
    public static String getDeviceToken()
    {
        return GcmHandler.deviceToken;
    }

    /**
     * Get device version
     * @return The device information.
     */
    public static String getDeviceVersion()
    {
        return DeviceInfo.getDeviceModel();
    }

    /**
     * Get drag pixes
     * @return The pixes required for mobile drag and drop.
     */
    public static int getDragPixes()
    {
        DisplayMetrics dm = new DisplayMetrics();
        GameActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 6 pixels per 132 dpi of vertical density. For example, a ydpi of 264 gives 12.
        return (int)(dm.ydpi * 6 / 132);
    }

    /**
     * Get game name
     * @return The game name.
     */
    public static String getGameName()
    {
        return DeviceInfo.getAppName();
    }

    /**
     * Get mac address
     * @return The mac address.
     */
    public static String getMacAddress()
    {
        return DeviceInfo.getMacAddress();
    }

    /**
     * Get OS version
     * @return The OS version.
     */
    public static String getOSVersion()
    {
        return DeviceInfo.getOsVersion();
    }

    public static String getTimeZone()
    {
        return DeviceInfo.getTimeZone();
    }

    /**
     * Get UDID
     * @return The UDID.
     */
    public static String getUDID()
    {
        return DeviceInfo.getUdid();
    }

    /**
     * 隐藏或显示WebView UI元素
     * @param hidden 如果值为true，隐藏WebView，否则显示WebView
     */    
    public static void hideWebview(boolean hidden)
    {
        GameActivity.instance.runOnUiThread(new HideWebViewTask(hidden));
    }

    /**
     * Initialize JNI
     */
    private static native void initJNI();

    /**
     * Is net connected ?
     * @return 1 if connected by mobile network or WIFI, otherwise 0.
     */
    public static int isNetConnected()
    {
        // Mobile is checked first, then Wi-Fi. The int result is 1 or 0.
        boolean netConnected = false;

        // Check mobile network
        if (ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_MOBILE))
        {
            NetworkInfo networkInfo = DeviceInfo.getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null)
            {
                netConnected = networkInfo.isConnected();
            }
        }

        // For WIFI
        if (!netConnected)
        {
            if (ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))
            {
                NetworkInfo networkInfo = DeviceInfo.getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null)
                {
                    netConnected = networkInfo.isConnected();

                    if (netConnected)
                    {
                        return 1;
                    }
                }
            }
        }

        // Connected by mobile network
        if (netConnected)
            return 1;
        else
            return 0;
    }

    /**
     * Is net reachable by Wifi ?
     * @return 1 if WIFI is connected, otherwise 0.
     */
    public static int isReachableWifi()
    {
        boolean wifiReachable = false;

        // For WIFI
        if (ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))
        {
            // Returns 1 only when Wi-Fi itself is connected; mobile data is not counted.
            NetworkInfo networkInfo = DeviceInfo.getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null)
            {
                wifiReachable = networkInfo.isConnected();
                
                if (wifiReachable)
                {
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Move web view to specified position.
     */
    public static void moveWebview(int x, int y)
    {
        GameActivity.instance.runOnUiThread(new MoveWebViewTask(x, y));
    }

    /**
     * Open the specified url with system browser.
     */
    public static void openURL(String url)
    {
        // Translate url to http url
        url = toHttpUrl(url);

        // Do UI logic
        GameActivity.gameHandler.post(new UrlOpenTask(url));
    }

    /**
     * Release JNI
     */
    static native void releaseJNI();

    /**
     * Send mail
     */
    public static boolean sendMail(String mailAddr, String subject, String content)
    {
        // This always returns true once the chooser is started. Whether mail is actually sent is
        // unknown here.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mailAddr });
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
        GameActivity.instance.startActivity(Intent.createChooser(intent, GameActivity.instance.getString(R.string.send_mail_tip)));

        return true;
    }

    /**
     * Set the user set locale.
     */
    public static void setLocale(Activity currentAct, String localeCode)
    {
        // Only store the user set language. Do not set current activity locale.
        
        if (!localeCode.equals(AppDataManager.getUserLanguage()))
        {
            // Write to local config
            AppDataManager.saveString("KEY_USER_SET_LANGUAGE", localeCode);
        }
    }

    /**
     * The code is converted with LanguageUtils.toLocaleCode. It is written only when it differs
     * from the stored user language. The app's own locale is not changed.
     */
    public static void setLocale(String localeCode)
    {
        setLocale(GameActivity.instance, LanguageUtils.toLocaleCode(localeCode));
    }

    /**
     * 执行UI相关方法，显示提示对话框
     * @param text 要显示的提示字符串
     * @param styleID 对话框样式
     */
    public static void showAlertView(String text, int styleID)
    {
        // Null text is shown as an empty message by AlertDialogTask.
        GameActivity.instance.runOnUiThread(new AlertDialogTask(styleID, text));
    }

}
