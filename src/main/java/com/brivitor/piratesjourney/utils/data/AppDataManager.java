package com.brivitor.piratesjourney.utils.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Message;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.utils.common.LanguageUtils;
import com.brivitor.piratesjourney.utils.system.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class is retrieving local stored user data.
 */
public class AppDataManager
{
    // App data path
    public static final String appDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/brivitor/piratesjourney/AppData";

    // App version code
    static int appVersionCode = 0;

    // Preference
    private static SharedPreferences prefs;

    // Preference editor
    private static SharedPreferences.Editor prefsEditor;

    // First time run flag
    private static boolean firstRun = false;

    // Preference key
    private static final String KEY_CURRENT_VERSION_CODE = "KEY_CURRENT_VERSION_CODE";
    /**
     * The literal strings "KEY_HAS_UNZIP_DATA" and "KEY_CURRENT_VERSION_CODE" are also written out
     * in DataUnzipThread, and "KEY_USER_SET_LANGUAGE" in CommonUtils.setLocale. A key renamed here
     * must be renamed there too.
     */
    private static final String KEY_HAS_UNZIP_DATA = "KEY_HAS_UNZIP_DATA";
    private static final String KEY_USER_SET_LANGUAGE = "KEY_USER_SET_LANGUAGE";

    /**
     * Get preference
     * @return
     */
    public static SharedPreferences getPreferences()
    {
        // This is null until init() has loaded the preferences, and null again after
        // clearPreferences().
        return prefs;
    }

    /**
     * Format file size
     * @param size
     * @return Formatted size string
     */
    public static String formatFileSize(long size)
    {
        return formatFileSizeWithPrecision(size, false);
    }

    /**
     * Format file size with specified precision
     * @param size
     * @return Formatted size string
     */
    public static String formatFileSizeWithPrecision(long size, boolean highPrecision)
    {
        // Each step divides by 1024 once the value passes 900, so no unit shows more than 900. For
        // example, 1,000,000 bytes is 976.56 KB, which becomes 0.95 MB and prints as "0.95MB".
        float formatSize = size;

        String unit = "B";

        if (formatSize > 900.0f)
        {
            unit = "KB";
            formatSize /= 1024.0f;
        }

        if (formatSize > 900.0f)
        {
            unit = "MB";
            formatSize /= 1024.0f;
        }

        if (formatSize > 900.0f)
        {
            unit = "GB";
            formatSize /= 1024.0f;
        }

        if (formatSize > 900.0f)
        {
            unit = "TB";
            formatSize /= 1024.0f;
        }

        // Nothing comes after PB, so anything larger stays in PB and can show more than 900.
        if (formatSize > 900.0f)
        {
            unit = "PB";
            formatSize /= 1024.0f;
        }

        // String.format uses the default locale, so the decimal separator can be a comma.
        String formatStr = null;

        // Values under 1 come from a unit change, from zero or from a negative size. For example,
        // 0 gives "0.00B" and -5 gives "-5.00B".
        if (formatSize < 1.0f)
        {
            formatStr = String.format("%.2f", formatSize);
        }
        else if (formatSize < 10.0f)
        {
            // With highPrecision, values under 10 get one decimal and values from 10 to 100 get
            // none. Without it, both ranges get two decimals.
            if (highPrecision)
            {
                formatStr = String.format("%.1f", formatSize);
            }
            else
            {
                formatStr = String.format("%.2f", formatSize);
            }
        }
        else if (formatSize < 100.0f)
        {
            if (highPrecision)
            {
                formatStr = String.format("%.0f", formatSize);
            }
            else
            {
                formatStr = String.format("%.2f", formatSize);
            }
        }
        else
        {
            // From 100 up, no decimals are shown whatever the flag.
            formatStr = String.format("%.0f", formatSize);
        }

        formatStr += unit;

        return formatStr;
    }

    /**
     * Unzip data
     * @param zipFile
     * @param targetDir
     * @param overwrite Overwrite flag
     * @throws IOException
     */
    public static void unzipAssets(Context context, String zipFile, String targetDir, boolean overwrite) throws IOException
    {
        // Create target dir
        File zipDir = new File(targetDir);
        if (!zipDir.exists())
        {
            zipDir.mkdirs();
        }

        // Get asset
        AssetManager assetMgr = context.getAssets();
        // The asset stream passes through an Adler32 checksum, a buffer and the zip reader.
        // Closing zipInput at the end closes the whole chain.
        InputStream inputStream = assetMgr.open(zipFile);
        CheckedInputStream checkedInput = new CheckedInputStream(inputStream, new Adler32());
        BufferedInputStream bufferedInput = new BufferedInputStream(checkedInput);
        ZipInputStream zipInput = new ZipInputStream(bufferedInput);

        // Unzip
        ZipEntry zipEntry = null;
        // This is a 20480-byte read buffer, reused for every entry.
        byte[] buffer = new byte[8 * 2560];
        int readBytes = 0;
        float totalBytesRead = 0;
        // This is a fixed denominator for progress. totalBytesRead adds up bytes across all
        // entries, so 26,606,165 bytes read gives 50. If the archive holds more than this,
        // progress goes past 100.
        float expectedTotalBytes = 5.321233E7f;

        // Last progress
        int lastProgress = 0;
        int progress = 0;

        // Entries are handled in archive order. Directories use mkdir and files create no parents,
        // so each file's parent directory must already exist or come from an earlier entry.
        try
        {
            while ((zipEntry = zipInput.getNextEntry()) != null)
            {
                if (zipEntry.isDirectory())
                {
                    File dir = new File(targetDir + File.separator + zipEntry.getName());
                    // If overwrite is false, an existing entry is skipped. getNextEntry then skips its
                    // data, so those bytes never count toward progress.
                    if (!overwrite && dir.exists())
                    {
                        // Ignore the entry if no overwrite flag
                        continue;
                    }

                    dir.mkdir();
                }
                else
                {
                    File entry = new File(targetDir + File.separator + zipEntry.getName());

                    if (!overwrite && entry.exists())
                    {
                        // Ignore the entry if no overwrite flag
                        continue;
                    }

                    // createNewFile does nothing for an existing file. FileOutputStream still
                    // truncates it before writing.
                    entry.createNewFile();
                    FileOutputStream outputStream = new FileOutputStream(entry);
                    CheckedOutputStream checkedOutput = new CheckedOutputStream(outputStream, new Adler32());
                    BufferedOutputStream bufferedOutput = new BufferedOutputStream(checkedOutput);
                    try
                    {
                        while ((readBytes = zipInput.read(buffer)) > 0)
                        {
                            bufferedOutput.write(buffer, 0, readBytes);
                            totalBytesRead += readBytes;
                            progress = (int)((100.0f * totalBytesRead) / expectedTotalBytes);

                            // A message goes out only when the whole percent changes, so there is at most
                            // one per percent.
                            if (lastProgress != progress)
                            {
                                // Send progress message
                                Message progressUpdated = GameActivity.gameHandler.obtainMessage(GameActivity.MSG_SET_UNZIP_PROGRESS, progress, 0);
                                GameActivity.gameHandler.sendMessage(progressUpdated);
                                lastProgress = progress;
                            }
                        }
                    }
                    finally
                    {
                        bufferedOutput.close();
                    }
                }
            }
        }
        finally
        {
            zipInput.close();
        }
    }

    /**
     * Delete file recursively.
     * @param path The file or directory to delete.
     */
    private static void deleteRecursively(String path)
    {
        File file = new File(path);
        if (file.exists())
        {
            if (file.isDirectory())
            {
                File[] children = file.listFiles();
                if (children.length == 0)
                {
                    file.delete();
                    return;
                }

                for (int i = 0; i < children.length; ++i)
                {
                    deleteRecursively(children[i].getAbsolutePath());
                }
                file.delete();
            }
            else
            {
                file.delete();
            }
        }
        else
        {
            Logger.logDebug("DataUtils", "delete file does not exist: " + path);
        }
    }

    /**
     * Save integer value by specified key
     * @param key
     * @param value
     */
    public static void saveInt(String key, int value)
    {
        // Each save commits synchronously on the calling thread. init() must have run first,
        // otherwise prefsEditor is null.
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    /**
     * Save string value by specified key and value
     * @param key
     * @param value
     */
    public static void saveString(String key, String value)
    {
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    /**
     * Save boolean value by specified key
     * @param key
     * @param value
     */
    public static void saveBoolean(String key, boolean value)
    {
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    /**
     * Delete app data from external storage.
     */
    public static void deleteAppData(boolean cleanDocuments)
    {
        // Delete app data
        String extStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // This is the same path as appDataPath. Documents is removed only when cleanDocuments is
        // true. Any exception is logged and not rethrown, so callers carry on.
        try
        {
            // Clean app data
            String appPath = extStoragePath + "/brivitor/piratesjourney/AppData";
            deleteRecursively(appPath);

            // Clean cache if specified.
            if (cleanDocuments)
            {
                String docPath = extStoragePath + "/brivitor/piratesjourney/Documents";
                deleteRecursively(docPath);
            }
        }
        catch (Exception e)
        {
            Logger.logException("DataUtils", e);
        }
    }

    /**
     * Load preferences synchronously.
     */
    public static void init()
    {
        // Load pref
        loadPreferences();

        // Check first run value
        int currentVersionCode = getPreferences().getInt(KEY_CURRENT_VERSION_CODE, -1);
        // firstRun is only ever set here and never cleared.
        if (currentVersionCode == -1)
        {
            firstRun = true;
        }

        // Unzip data flag
        boolean hasUnzipData = prefs.getBoolean(KEY_HAS_UNZIP_DATA, false);

        // Save user set language on installation time.
        if (!hasUnzipData)
        {
            // This runs on every start until an unpack has finished and set the flag. Until then,
            // any stored language is replaced by the system language.
            prefsEditor.putString(KEY_USER_SET_LANGUAGE, getSystemLanguage());
            prefsEditor.commit();
        }
    }

    /**
     * Is external storage mounted?
     * @return True if external storage mounted, otherwise return false.
     */
    public static boolean isExternalStorageMounted()
    {
        // compareTo returning 0 means the state string equals MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().compareTo(Environment.MEDIA_MOUNTED) == 0)
            return true;
        else
            return false;
    }

    /**
     * Is version upgraded?
     * @return True indicates that version upgraded or first run, otherwise return false.
     */
    public static boolean isVersionUpgraded()
    {
        boolean upgradedOrFirstRun = false;

        // Get app version code
        PackageManager pm = GameActivity.instance.getPackageManager();

        try
        {
            // Save app version code
            PackageInfo pi = pm.getPackageInfo(GameActivity.instance.getPackageName(), 0);
            // appVersionCode is what DataUnzipThread later saves. This method must run before
            // unzipDataInBackground, or 0 is stored.
            appVersionCode = pi.versionCode;
        }
        catch (NameNotFoundException e)
        {
            // If the lookup fails, appVersionCode keeps its previous value, which starts at 0.
            Logger.logException("DataUtils", e);
        }

        // Get preferences
        SharedPreferences prefs = AppDataManager.getPreferences();

        int currentVersionCode = prefs.getInt(KEY_CURRENT_VERSION_CODE, -1);

        // With no stored code (-1), this is true even when appVersionCode is 0. An equal or lower
        // installed code returns false.
        if (currentVersionCode < appVersionCode)
        {
            upgradedOrFirstRun = true;
        }

        return upgradedOrFirstRun;
    }

    /**
     * Unzip data since app upgraded.
     */
    public static void unzipDataInBackground()
    {
        // Clear unzip flag until the new data has been unpacked.
        AppDataManager.saveBoolean(KEY_HAS_UNZIP_DATA, false);

        // Start unzip data thread.
        new DataUnzipThread().start();
    }

    /**
     * Return the system language name.
     * @return
     */
    public static String getSystemLanguage()
    {
        return LanguageUtils.getLanguageName(Locale.getDefault().getLanguage());
    }

    /**
     * Return the language set by the user.
     * @return
     */
    public static String getUserLanguage()
    {
        SharedPreferences prefs = AppDataManager.getPreferences();

        // If the user has set no language, the system language is returned.
        return prefs.getString(KEY_USER_SET_LANGUAGE, getSystemLanguage());
    }

    public static void clearPreferences()
    {
        // After this, the save methods and getPreferences fail until init() is called again.
        prefs = null;
        prefsEditor = null;
    }

    // Preference name
    static final String PREF_NAME = "piratesjourney_config";

    private static void loadPreferences()
    {
        // Get preference
        prefs = GameActivity.instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A single editor is shared by all the save methods.
        prefsEditor = prefs.edit();
    }

}
