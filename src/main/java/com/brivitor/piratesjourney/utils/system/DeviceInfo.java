/*
 * Collects device, app, locale, memory, screen and storage-path facts once into a single static
 * instance and serves them through static getters. init builds the instance from
 * GameActivity.instance. The constructor fetches the system managers and then runs the init steps
 * in a fixed order, each filling fields and logging them. Screen setup picks a design resolution
 * from the aspect ratio and derives the scale factors. release drops the instance.
 */
package com.brivitor.piratesjourney.utils.system;

import static com.brivitor.piratesjourney.utils.system.Logger.logDebug;
import static com.brivitor.piratesjourney.utils.system.Logger.logException;
import static com.brivitor.piratesjourney.utils.system.Logger.logInfo;
import static com.brivitor.piratesjourney.utils.system.Logger.logVerbose;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.Display;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.R;
import com.brivitor.piratesjourney.utils.data.AppDataManager;
import com.brivitor.piratesjourney.utils.common.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device information
 */
public class DeviceInfo {
	/**
	 * Kept for initMemoryInfo and cleared by release.
	 */
	private ActivityManager activityManager = null;
	private ConnectivityManager connectivityManager = null;
	/**
	 * Set by init and cleared by release. Every getter except the screen-size pair dereferences it
	 * without a null check, so init has to run first.
	 */
	private static DeviceInfo instance = null;
	/**
	 * Defaults that initScreen always replaces with one of three design resolutions.
	 */
	private float designWidth = 960f;
	private float designHeight = 640f;
	private int screenWidth;
	private int screenHeight;
	private String osVersion = "";
	private String deviceModel = "";
	/**
	 * Maximum CPU frequency read from the cpufreq file, or 0 when it can't be read or parsed.
	 */
	private long cpuMaxFreq = 0;
	private String macAddress = "";
	private String androidId = "";
	/**
	 * Hash of the Android ID joined with the serial, built by readUdid through CommonUtils.md5Hex.
	 */
	private String udid = "";
	/**
	 * Total RAM in bytes: the kB figure from /proc/meminfo times 1024.
	 */
	private long totalMemory = 0;
	/**
	 * Per-app heap limit in megabytes, from ActivityManager.getMemoryClass.
	 */
	private int heapSizeMb = 0;
	private long availableMemory = 0;
	private long memoryThreshold = 0;
	/**
	 * Ratio of actual screen pixels to the chosen design size, one value per axis.
	 */
	private float heightScale = 1f;
	private float widthScale = 1f;

    private String language = null;
	private String country = null;
	private String timeZone = null;
	
	private String packageName = "";
	private String versionName = "";
	private int versionCode = 0;
	private String appName = "";
	
	private String docPath = null;
	private String appPath = null;
	private String homePath = null;
	private String tempPath = null;
	
	/**
	 * Constructor
	 */
	public DeviceInfo(Activity activity) {
		// The managers are set before initAll because initMemoryInfo reads activityManager.
		// GameActivity.instance must already be set, since most init steps use it.
		activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		
		connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		initAll();
	}

	/**
	 * Locale info
	 */
	private void initLocale() {
		// Language comes from AppDataManager; country and time zone come from the JVM default
		// locale and zone.
		language = AppDataManager.getSystemLanguage();
		country = Locale.getDefault().getCountry();
		timeZone = TimeZone.getDefault().getID();
		
		logVerbose("DeviceInfo", "Language: " + language);
		logVerbose("DeviceInfo", "Country: " + country);
		logVerbose("DeviceInfo", "TimeZone: " + timeZone);
	}
	
	/**
	 * App information
	 */
	private void initAppInfo() {
		appName = GameActivity.instance.getString(R.string.app_name);
	    packageName = GameActivity.instance.getPackageName();
	    PackageManager packageManager = GameActivity.instance.getPackageManager();

	    try {
	        // Flag 0 asks for basic package info. On NameNotFoundException, versionName stays
	        // empty and versionCode stays 0.
	        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
	        versionName = packageInfo.versionName;
	        versionCode = packageInfo.versionCode;
	    }catch (PackageManager.NameNotFoundException e) {
	    	logException("DeviceInfo", e);
	    }

	    logVerbose("DeviceInfo", String.format("VersionName: %s, versionCode: %d", versionName, versionCode));
	}
	
	/**
	 * Paths information
	 */
	private void initPaths() {
		// Two folders go on external storage; home and temp use the app's private files and cache
		// directories.
		File root = Environment.getExternalStorageDirectory();
		
		appPath = root.getAbsolutePath() + "/brivitor/piratesjourney/AppData";
		
		docPath = root.getAbsolutePath() + "/brivitor/piratesjourney/Documents";
		
		homePath = GameActivity.instance.getFilesDir().getAbsolutePath();
		
		tempPath = GameActivity.instance.getCacheDir().getAbsolutePath();
		
		createDir(appPath);
		
		createDir(docPath);
		
		createDir(homePath);
		
		createDir(tempPath);
		
		logInfo("DeviceInfo", String.format("appPath: %s\ndocPath: %s\nhomePath: %s\ntempPath: %s", appPath, docPath, homePath, tempPath));
	}
	
	/**
	 * GameActivity.instance has to be set first. Calling this again replaces the instance and
	 * repeats all the probing.
	 */
	public static void init() {
		instance = new DeviceInfo(GameActivity.instance);
	}
	
	/**
	 * mkdirs creates missing parents and returns false when the folder already exists. The result
	 * is ignored, so only a thrown exception is logged.
	 */
	private void createDir(String path) {
		try {
			File dir = new File(path);
			dir.mkdirs();
		}catch(Exception e) {
			logException("DeviceInfo", e);
		}
	}
	
	public static String getDocPath() {
		return instance.docPath;
	}

	public static String getAppPath() {
		return instance.appPath;
	}
	
	public static float getWidthScale() {
		return instance.widthScale;
	}
	
	public static float getHeightScale() {
		return instance.heightScale;
	}
	
	/**
	 * The only getters that accept a missing instance; they return 0 before init or after release.
	 */
	public static int getScreenWidth() {
		return instance != null ? instance.screenWidth : 0;
	}
	
	public static int getScreenHeight() {
		return instance != null ? instance.screenHeight : 0;
	}
	
	public static String getLanguage() {
		return instance.language;
	}
	
	public static String getTimeZone() {
		return instance.timeZone;
	}
	
	public static String getOsVersion() {
		return instance.osVersion;
	}
	
	public static String getDeviceModel() {
		return instance.deviceModel;
	}
	
	public static String getMacAddress() {
		return instance.macAddress;
	}
	
	public static String getUdid() {
		return instance.udid;
	}
	
	public static String getAppName() {
		return instance.appName;
	}
	
	public static String getPackageName() {
		return instance.packageName;
	}
	
	public static String getVersionName() {
		return instance.versionName;
	}
	
	public static ConnectivityManager getConnectivityManager() {
		return instance.connectivityManager;
	}
	
	/**
	 * A second call does nothing. Afterwards, every getter except the screen-size pair throws
	 * NullPointerException.
	 */
	public static void release() {
		if(instance != null) {
			instance.activityManager = null;
			instance = null;
		}
	}
	
	/**
	 * initMemoryInfo needs activityManager from the constructor; the other steps read
	 * GameActivity.instance.
	 */
	private void initAll() {
		initBuildInfo();
		
		initMemoryInfo();
		
		initScreen();
		
		initLocale();
		
		initAppInfo();
		
		initPaths();
	}
	
	private void initBuildInfo() {
		osVersion = Build.VERSION.RELEASE;
		// Brand, model and product joined with underscores.
		deviceModel = String.format("%s_%s_%s", Build.BRAND, Build.MODEL, Build.PRODUCT);
		cpuMaxFreq = readCpuMaxFreq();

		macAddress = readMacAddress();
		
		udid = readUdid();

		logVerbose("DeviceInfo", String.format("osVersion: %s", osVersion));
		logVerbose("DeviceInfo", String.format("deviceVersion: %s", deviceModel));
		logVerbose("DeviceInfo", String.format("CPU max frequence: %d", cpuMaxFreq));
		logVerbose("DeviceInfo", String.format("Mac Address: %s", macAddress));
		logVerbose("DeviceInfo", String.format("UDID: %s", udid));
		logVerbose("DeviceInfo", String.format("CPU_ABI: %s", Build.CPU_ABI));
		logVerbose("DeviceInfo", String.format("CPU_ABI2: %s", Build.CPU_ABI2));
	}
	
	private long readTotalMemory() {
		long totalMemory = 0;

		try {
			String meminfoFilePath = "/proc/meminfo";
			String firstLine;
			BufferedReader reader = new BufferedReader(new FileReader(meminfoFilePath), 2048);
			firstLine = reader.readLine(); // meminfo
			// The first meminfo line holds the total, for example "MemTotal: 2048000 kB". The text
			// after the colon is trimmed to "2048000 kB", cut before " kB" and parsed as 2048000.
			String totals = firstLine.substring(firstLine.indexOf(":") + 1).trim();
			totalMemory = Long.valueOf(totals.substring(0, totals.indexOf(" kB")));
			reader.close();
		}catch (IOException e) {
			logException("DeviceInfo", e);
		}

		// Returns kB, or 0 after an IOException.
		return totalMemory;
	}
	
	private long readCpuMaxFreq() {
		long freq = 0;
		
		String freqValue = "";
		
		try {
			// Reads the cpufreq maximum for cpu0 by running cat as a child process; the kernel
			// reports this value in kHz.
			String[] cmdArr = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
			
			ProcessBuilder pb = new ProcessBuilder(cmdArr);
			
			Process p = pb.start();
			
			InputStream is = p.getInputStream();
			
			byte[] bs = new byte[24];
			
			// Each chunk decodes the whole 24-byte buffer, so unused bytes become NUL characters,
			// which trim removes before parsing.
			while(is.read(bs) != -1) {
				freqValue += new String(bs);
			}
			
			is.close();
			p.destroy();
		}catch(IOException e) {
			logException("DeviceInfo", e);
			
			freqValue = "";
		}
		
		if(!freqValue.equals("")) {
			try {
				// For example, "1512000" followed by a newline parses to 1512000; a parse failure
				// is logged and leaves 0.
				freq = Long.valueOf(freqValue.trim());
			}catch(Exception e) {
				logException("DeviceInfo", e);
			}
		}
		
		return freq;
	}
	
	private String readMacAddress() {
		WifiManager wifiManager = (WifiManager)GameActivity.instance.getSystemService(Context.WIFI_SERVICE);
		
		String macAddr = "";
	
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		
		// Returns an empty string when the Wi-Fi info or its MAC is missing, and logs which one
		// was missing.
		if(wifiInfo != null && wifiInfo.getMacAddress() != null) {
			macAddr = wifiInfo.getMacAddress();
		}else {
			logDebug("DeviceInfo", String.format("wifiInfo == null? %s, wifiInfo.getMacAddress() == null? %s", wifiInfo == null, wifiInfo == null || wifiInfo.getMacAddress() == null));
		}
		
		return macAddr;
	}
	
	private String readUdid() {
		String serialNo = "";
		
		// This also fills the androidId field as a side effect.
		androidId = Settings.Secure.getString(GameActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		logDebug("DeviceInfo", String.format("AndroidID: %s", androidId));

		// The serial is read through reflection and only above FROYO. A failure is logged and
		// leaves the serial empty, so the hash then covers only the Android ID.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
		   try {
			   serialNo = android.os.Build.class.getField("SERIAL").get(null).toString();
			   logDebug("DeviceInfo", "Serial: " + serialNo);
		   }catch(Exception e) {
			   logException("DeviceInfo", e);
		   }
		}
		
		// By Java string rules, a null Android ID is concatenated as the text "null".
		return CommonUtils.md5Hex(androidId + serialNo);
	}
	
	private void initMemoryInfo() {
		// Converts kB to bytes; for example, 2048000 kB becomes 2097152000.
		totalMemory = readTotalMemory() * 1024;
		
		heapSizeMb = activityManager.getMemoryClass();
	
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		// Takes one snapshot of free memory, the low-memory threshold and the low-memory flag;
		// none of them is refreshed later.
		activityManager.getMemoryInfo(memInfo);

		availableMemory = memInfo.availMem;
		
		memoryThreshold = memInfo.threshold;

		logVerbose("DeviceInfo", String.format("Total memory: %s", AppDataManager.formatFileSize(totalMemory)));

		logVerbose("DeviceInfo", String.format("Heapsize per app: %dMB", heapSizeMb));

		logVerbose("DeviceInfo", String.format("Current available memory: %s", AppDataManager.formatFileSize(availableMemory)));

		logVerbose("DeviceInfo", String.format("Threshold of available memory: %s", AppDataManager.formatFileSize(memoryThreshold)));

		logVerbose("DeviceInfo", "Is current state low memory: " + memInfo.lowMemory);
	}
	
	private void initScreen() {
		Display display = GameActivity.instance.getWindowManager().getDefaultDisplay();
		
		// A square screen counts as portrait.
		boolean isLandscape = display.getWidth() > display.getHeight();
		
		screenWidth = display.getWidth();
		
		screenHeight = display.getHeight();
		
		// The ratio is always the long side over the short side; for example, 1280x720 gives 1.778
		// and 2048x1536 gives 1.333.
		float ratio = isLandscape ? (float)screenWidth / screenHeight : (float)screenHeight / screenWidth;
		
		// 1280x720 is above the upper bound, so the design is 1136x640. 2048x1536 is below the
		// lower bound and gets 1024x768. Ratios in between get 960x640, or 640x960 in portrait.
		if(ratio > 1.63888888888f) {
			designWidth = isLandscape ? 1136f : 640f;
			designHeight = isLandscape ? 640f : 1136f;
		}else if(ratio < 1.4166667f) {
			designWidth = isLandscape ? 1024f : 768f;
			designHeight = isLandscape ? 768f : 1024f;
		}else {
			designWidth = isLandscape ? 960f : 640f;
			designHeight = isLandscape ? 640f : 960f;
		}
		
		// Float division: 1280/1136 ≈ 1.127 and 720/640 = 1.125, while 2048x1536 against 1024x768
		// gives 2.0 on both axes.
		widthScale = screenWidth / designWidth;
		
		heightScale = screenHeight / designHeight;
		
		logVerbose("DeviceInfo", String.format("Screen size: %d x %d, widthScale: %f, heightScale: %f", screenWidth, screenHeight, widthScale, heightScale));
	}
}
