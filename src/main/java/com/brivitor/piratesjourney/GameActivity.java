/*
 * Hosts the game. onCreate builds a splash layout, sets up analytics, billing, push registration
 * and social clients, then either starts the game at once or waits while the bundled data is
 * unzipped in the background. Unzip progress, failure and success arrive as messages on the static
 * gameHandler, which calls back into the static instance; success leads to startGame, which brings
 * up the native systems and drops the splash bitmap. Lifecycle callbacks treat a non-null glView
 * as the sign that the game has started and skip game-side work until then. A screen-dim wake lock
 * covers the splash phase, and wakeLockHeld lets onPause and onResume drop and retake it.
 */
package com.brivitor.piratesjourney;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.chartboost.sdk.Chartboost;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.mobileapptracker.MobileAppTracker;
import com.brivitor.piratesjourney.market.StoreDetector;
import com.brivitor.piratesjourney.market.StoreType;
import com.brivitor.piratesjourney.google.billing.BillingHelper;
import com.brivitor.piratesjourney.google.gcm.GcmHandler;
import com.brivitor.piratesjourney.utils.audio.AudioEngine;
import com.brivitor.piratesjourney.utils.data.AppDataManager;
import com.brivitor.piratesjourney.utils.common.CommonUtils;
import com.brivitor.piratesjourney.utils.gl.GL2JNILib;
import com.brivitor.piratesjourney.utils.gl.NativeGLView;
import com.brivitor.piratesjourney.utils.keyboard.TextObject;
import com.brivitor.piratesjourney.utils.notification.NotificationUtils;
import com.brivitor.piratesjourney.utils.sns.SNSFacebook;
import com.brivitor.piratesjourney.utils.sns.SNSGoogleplus;
import com.brivitor.piratesjourney.utils.store.StoreUtils;
import com.brivitor.piratesjourney.utils.system.DeviceInfo;
import com.brivitor.piratesjourney.utils.system.Logger;
import com.brivitor.piratesjourney.utils.view.MyRelativeLayout;
import com.brivitor.piratesjourney.utils.weibo.ActivityBridge;
import com.tapjoy.TapjoyConnect;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

public class GameActivity extends Activity {
    private static final String TAG = "GameActivity";

    /**
     * Ids passed to showDialog and resolved in onCreateDialog; the two DIALOG_GCM_ERROR ids also
     * tell GcmSettingsClickListener which settings screen to open.
     */
    public static final int DIALOG_QUIT = 1;
    public static final int DIALOG_NEED_MOUNT_SD = 2;
    public static final int DIALOG_SD_CARD_SPACE_NOT_ENOUGH = 3;
    public static final int DIALOG_UNZIP_FAILED = 4;
    public static final int DIALOG_CANNOT_CONNECT_TO_BILLING_SERVICE = 5;
    public static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 6;
    public static final int DIALOG_PURCHASE_IN_PROGRESS_ID = 7;
    public static final int DIALOG_PAY_PURCHASED_ID = 8;
    public static final int DIALOG_GCM_ERROR_ACCOUNT_MISSING = 9;
    public static final int DIALOG_GCM_ERROR_AUTHENTICATION_FAILED = 10;
    public static final int DIALOG_UNZIP_PROGRESS = 11;

    /**
     * Codes read from msg.what by GameMessageHandler; MSG_SET_UNZIP_PROGRESS carries the
     * percentage in arg1.
     */
    public static final int MSG_SHOW_UNZIP_DIALOG = 1000;
    public static final int MSG_ON_UNZIP_FAILED = 1001;
    public static final int MSG_SET_UNZIP_PROGRESS = 1002;
    public static final int MSG_ON_UNZIP_SUCCESS = 1003;
    public static final int MSG_ACQUIRE_WAKE_LOCK = 1004;
    public static final int MSG_RELEASE_WAKE_LOCK = 1005;

    /**
     * This class only ever clears it; onPause, onResume, onStop and onDestroy do game-side work
     * only while it is non-null.
     */
    public NativeGLView glView = null;
    private Chartboost chartboost;

    private MyRelativeLayout gameLayout = null;
    /**
     * Splash image scaled to the display; startGame detaches it from the layout, recycles it and
     * sets the field to null.
     */
    private Bitmap background = null;

    /**
     * Non-null only between showUnzipDialog and dismissUnzipDialog; setUnzipProgress does nothing
     * while it is null.
     */
    private ProgressDialog progressDialog = null;
    private PowerManager.WakeLock wakeLock = null;
    private boolean wakeLockHeld = false;
    private ScreenOffReceiver screenOffReceiver = null;

    static {
        // Loads the native library before any native call can be made, and creates gameHandler
        // once per class load rather than once per activity.
        System.loadLibrary("piratesjourney");
        GameActivity.gameHandler = new GameMessageHandler();
    }
    
    /**
     * Creates appTracker and chartboost, which onStart, onStop, onBackPressed and onDestroy use
     * without null checks, so this has to run in onCreate; location reporting is turned off for
     * Flurry.
     */
    private void initAnalytics() {
        initMobileAppTracker();
        initChartboost();
        initTapjoy();
        FlurryAgent.setReportLocation(false);
    }
    
    private void initTapjoy() {
        TapjoyConnect.requestTapjoyConnect(this.getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
    }
    
    private void initChartboost() {
        chartboost = Chartboost.sharedChartboost();
        chartboost.onCreate(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE", null);
    }

    private void initMobileAppTracker() {
        String advertiser_id = "YOUR_MAT_ADVERTISER_ID";
        String conversion_key = "YOUR_MAT_CONVERSION_KEY";
        boolean shouldBeDisabledByDefault = false;
        boolean doesContainThirdPartyPlugins = true;
        // The two booleans are passed by position: tracking is not disabled by default, and
        // third-party plugins are present. An install is reported on every onCreate.
        this.appTracker = new MobileAppTracker(this, advertiser_id, conversion_key, shouldBeDisabledByDefault, doesContainThirdPartyPlugins);
        this.appTracker.trackInstall();
    }

    /**
     * Sets the static instance first, because GameMessageHandler and the GCM runnables reach the
     * activity only through it.
     */
    private void initGameLayout() {
        GameActivity.instance = this;
        gameLayout = findViewById(R.id.gameLayout);

        Display display = GameActivity.instance.getWindowManager()
                .getDefaultDisplay();
        Resources res = getResources();
        Bitmap bitmapOrg = BitmapFactory.decodeResource(res,
                R.drawable.brivitor_default);
        // Scales the splash resource to the display's full pixel size and recycles the unscaled
        // original, so only the scaled copy is kept.
        background = Bitmap.createScaledBitmap(bitmapOrg, display.getWidth(),
                display.getHeight(), true);
        bitmapOrg.recycle();
        gameLayout.setBackgroundDrawable(new BitmapDrawable(res, background));

        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Screen-dim lock that keeps the screen lit briefly after release; it is not
        // reference-counted, as acquireWakeLock describes.
        wakeLock = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE), "MyWakeTag");
        wakeLock.setReferenceCounted(false);

        // Held through the splash and unzip phase; startGame releases it.
        acquireWakeLock();

        // Runs before isDataReady, which reads storage state and preferences from AppDataManager.
        AppDataManager.init();
    }

    /**
     * The wake lock is not reference-counted: one release ends any number of acquires, and a
     * release while it is not held does nothing. wakeLockHeld records whether this class wants it.
     */
    final void acquireWakeLock() {
        if (wakeLock != null) {
            wakeLockHeld = true;
            wakeLock.acquire();
        }
    }

    final void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLockHeld = false;
            wakeLock.release();
        }
    }

    /**
     * Error dialog whose only button finishes the activity; it is not cancelable, so the back key
     * cannot dismiss it.
     */
    private AlertDialog buildErrorDialog(int resId) {
        return new AlertDialog.Builder(this)
                .setTitle(R.string.sorry)
                .setIcon(android.R.drawable.stat_notify_sdcard_usb)
                .setMessage(resId)
                .setPositiveButton(R.string.ok, createExitListener())
                .setCancelable(false).create();
    }

    private DialogInterface.OnClickListener createExitListener() {
        return new ExitClickListener(GameActivity.this);
    }

    /**
     * Returns true only when external storage is mounted, the version has not changed, the
     * KEY_HAS_UNZIP_DATA preference is set and the data directory exists. If storage is unmounted,
     * DIALOG_NEED_MOUNT_SD is shown and its button exits. If any data check fails, unzipping
     * starts in the background and false is returned, so startGame is left to
     * MSG_ON_UNZIP_SUCCESS.
     */
    private boolean isDataReady() {
        boolean canStartGame = false;
        if (!AppDataManager.isExternalStorageMounted()) {
            showDialog(DIALOG_NEED_MOUNT_SD);
        } else {
            canStartGame = true;
            final File dataDir = new File(AppDataManager.appDataPath);

            if (AppDataManager.isVersionUpgraded()
                    || !AppDataManager.getPreferences().getBoolean(
                            "KEY_HAS_UNZIP_DATA", false)
                    || !dataDir.exists()) {
                AppDataManager.unzipDataInBackground();
                canStartGame = false;
            }
        }

        return canStartGame;
    }

    /**
     * Spinner for DIALOG_UNZIP_PROGRESS; showUnzipDialog builds its own ProgressDialog and does
     * not go through this one.
     */
    private Dialog createUnzipProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Run on MSG_SHOW_UNZIP_DIALOG. progressDialog is assigned before setUnzipProgress(0), so the
     * message starts at 0 percent rather than being skipped.
     */
    final void showUnzipDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(R.string.dialog_title_unzipping_file);

        setUnzipProgress(0);
        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    final void dismissUnzipDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Formats the percent into the dialog_msg_unzipping_file text; calls that arrive after
     * dismissUnzipDialog are ignored because the field is null.
     */
    final void setUnzipProgress(int percent) {
        if (progressDialog != null) {
            progressDialog.setMessage(String.format(
                    getString(R.string.dialog_msg_unzipping_file), percent));
        }
    }

    /**
     * Reached directly from onCreate or from MSG_ON_UNZIP_SUCCESS. Native systems are initialised
     * before GL2JNILib.createView. The accelerometer is only looked up here; it is registered
     * later by resumeGame or enableAccelerometer. The splash drawable is removed from the layout
     * before the bitmap is recycled, so the layout never holds a recycled bitmap.
     */
    final void startGame() {
        Logger.logDebug(TAG, "startGame");

        initGameSystems();
        GL2JNILib.createView();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        enableHardwareAcceleration();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new AccelerometerListener(this);
        
        registerScreenOffReceiver();
        releaseWakeLock();

        gameLayout.setBackgroundDrawable(null);
        gameLayout.setBackgroundColor(Color.BLACK);

        background.recycle();
        background = null;
        System.gc();
    }

    private void initGameSystems() {
        DeviceInfo.init();
        CommonUtils.initializeNative();
        NotificationUtils.init();
        AudioEngine.init();
        TextObject.initialize();
        SNSFacebook.init();
        SNSGoogleplus.init();
        StoreUtils.init();
    }

    private void initGcm() {
        GcmHandler.register(this);
    }

    /**
     * Only Google Play installs get a BillingHelper with signature checks on; for other stores
     * billingHelper stays null, which onActivityResult and onDestroy check for.
     */
    private void initBilling() {
        if (StoreDetector.getStore().equals(StoreType.GooglePlay)) {
            boolean needVerifyingSignature = true;
            String encodedPublicKey = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
            this.billingHelper = new BillingHelper(this, encodedPublicKey);
            this.billingHelper.setVerifySignature(needVerifyingSignature);
            StoreUtils.initProducts();
        }
    }

    private void initWeibo() {
        ActivityBridge.init();
    }

    /**
     * Reads FLAG_HARDWARE_ACCELERATED by reflection, and only on Honeycomb or later. If the lookup
     * throws, the flag stays -1 and the window is left unchanged.
     */
    private void enableHardwareAcceleration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int acceleratedFlag = -1;

            // equals to WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            try {
                final Field acceleratedField = WindowManager.LayoutParams.class
                        .getField("FLAG_HARDWARE_ACCELERATED");
                acceleratedFlag = acceleratedField.getInt(null);
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }

            if (acceleratedFlag != -1) {
                Logger.logWarning(TAG,
                        "Enabled Hardware Acceleration, acceleratedFlag: "
                                + acceleratedFlag);
                getWindow().setFlags(acceleratedFlag, acceleratedFlag);
            }
        }
    }

    /**
     * Called from onResume once glView is set. Stopping the local push service and clearing
     * localPushServiceStarted lets the next screen-off or onStop start it again. The accelerometer
     * comes back only if the game last enabled it.
     */
    private void resumeGame() {
        localPushServiceStarted = false;
        NotificationUtils.stopLocalPushService();

        AudioEngine.resume();
        glView.onResume();
        CommonUtils.onResume();

        updateAccelerometer(true);
    }

    /**
     * Starts the local push service at most once until resumeGame clears the flag;
     * ScreenOffReceiver and onStop both call it.
     */
    final void handleScreenOff() {
        if (!localPushServiceStarted) {
            localPushServiceStarted = true;
            NotificationUtils.startLocalPushService();
        }
    }

    /**
     * Called from onDestroy only when glView is non-null. It unregisters the screen-off receiver,
     * releases the subsystems, clears the statics instance and gameHandler, and empties the
     * content root so the view tree can be collected.
     */
    private void releaseResources() {
        if (wakeLock != null) {
            wakeLock = null;
        }

        unregisterScreenOffReceiver();

        sensorListener = null;
        sensorManager = null;
        accelerometer = null;

        GcmHandler.onDestroy();
        AudioEngine.release();
        TextObject.releaseAll();
        DeviceInfo.release();

        AppDataManager.clearPreferences();
        CommonUtils.onDestroy();
        NotificationUtils.release();
        StoreUtils.release();

        appTracker = null;
        GameActivity.instance = null;
        glView = null;
        gameHandler = null;
        gameLayout = null;

        // The decor view's first child is taken as the content root.
        ViewGroup contentRoot = (ViewGroup) ((ViewGroup) GameActivity.this.getWindow().getDecorView()).getChildAt(0);
        contentRoot.destroyDrawingCache();
        contentRoot.removeAllViews();

        System.gc();
    }

    /**
     * Registered in startGame and removed in releaseResources; the field is nulled after
     * unregistering, so a second unregister call does nothing.
     */
    private void registerScreenOffReceiver() {
        screenOffReceiver = new ScreenOffReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    private void unregisterScreenOffReceiver() {
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }

    public MyRelativeLayout getGameLayout() {
        return gameLayout;
    }

    // Accelerometer
    protected void setAccelerometerListening(boolean enabled) {
        sensorManager.unregisterListener(this.sensorListener);
        
        if (enabled) {
            sensorManager.registerListener(this.sensorListener,
                    this.accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * updatesPerSecond is only logged; the rate is always SENSOR_DELAY_GAME. The choice is stored
     * so that updateAccelerometer can restore it on resume.
     */
    public void enableAccelerometer(boolean enabled, float updatesPerSecond) {
        Logger.logDebug(TAG, "enableAccelerometer " + enabled + ": "
                + updatesPerSecond + " Hz");

        setAccelerometerListening(enabled);
        this.accelerometerEnabled = enabled;
    }
    
    /**
     * Pausing always stops listening; resuming restores the last choice from enableAccelerometer,
     * which is false until it is called.
     */
    protected void updateAccelerometer(boolean active) {
        if (active) {
            setAccelerometerListening(accelerometerEnabled);
        } else {
            setAccelerometerListening(false);
        }
    }

    // Chartboost gets the first chance to handle the back key
    @Override
    public void onBackPressed() {
        if(!chartboost.onBackPressed())
            CommonUtils.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Billing, set up only for Google Play installs, gets the result first, and super runs
        // only if billing did not consume it.
        // Facebook, Google+ and the bridge see every result regardless.
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) { // google billing
            super.onActivityResult(requestCode, resultCode, data);
        }

        Session activeSession = Session.getActiveSession();
        if(activeSession != null) {
            activeSession.onActivityResult(this, requestCode, resultCode, data); // facebook
        }
        SNSGoogleplus.onActivityResult(requestCode, resultCode, data); // googleplus
        ActivityBridge.handleAuthResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.logWarning(TAG, "GameActivity onConfigurationChanged");

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initGameLayout runs first because it sets instance and calls AppDataManager.init before
        // isDataReady reads AppDataManager. initAnalytics creates chartboost and appTracker, which
        // onStart uses.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_layout);
        initGameLayout();
        initAnalytics();
        initBilling();
        initGcm();
        SNSGoogleplus.initClient(); // google plus
        initWeibo();

        // When data must be unzipped first, startGame runs later from GameMessageHandler instead.
        if (isDataReady()) {
            Logger.logWarning(TAG, "canStartGame");
            startGame();
        }
        
        // facebook
        Session activeSession = Session.getActiveSession();
        if(activeSession == null) {
            if(savedInstanceState != null) {
                activeSession = Session.restoreSession(this, null, SNSFacebook.statusCallback, savedInstanceState);
            }
            if(activeSession == null) {
                activeSession = new Session(this);
            }
            Session.setActiveSession(activeSession);
            activeSession.addCallback(SNSFacebook.statusCallback);
            AppEventsLogger.activateApp(this);
        }
    }

    /**
     * The framework calls this the first time an id is shown through showDialog and then reuses
     * the cached dialog; unknown ids fall back to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;

        switch (id) {
        case DIALOG_UNZIP_FAILED:
            dialog = buildErrorDialog(R.string.dialog_msg_unzip_failed);
            break;

        // Quit confirmation: yes finishes the activity, and no only closes the dialog.
        case DIALOG_QUIT:
            dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_msg_exit_game)
                    .setPositiveButton(R.string.yes, createExitListener())
                    .setNegativeButton(R.string.no, null).create();
            break;
        case DIALOG_NEED_MOUNT_SD:
            dialog = buildErrorDialog(R.string.dialog_msg_need_mount_sd);
            break;

        case DIALOG_SD_CARD_SPACE_NOT_ENOUGH:
            dialog = buildErrorDialog(R.string.dialog_msg_sd_space_not_enough);
            break;
        case DIALOG_CANNOT_CONNECT_TO_BILLING_SERVICE:
            dialog = buildAlertDialog(R.string.dialog_title_cannot_connect,
                    R.string.dialog_msg_cannot_connect);
            break;

        case DIALOG_BILLING_NOT_SUPPORTED_ID:
            dialog = buildAlertDialog(R.string.dialog_title_billing_not_supported,
                    R.string.dialog_msg_billing_not_supported);
            break;

        case DIALOG_PURCHASE_IN_PROGRESS_ID:
            dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_msg_billing_inprogress)
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(false).create();
            break;

        case DIALOG_PAY_PURCHASED_ID:
            dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_msg_payment_purchased)
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(false).create();
            break;

        case DIALOG_GCM_ERROR_ACCOUNT_MISSING:
            dialog = buildGcmErrorDialog(DIALOG_GCM_ERROR_ACCOUNT_MISSING,
                    R.string.dialog_msg_gcm_error_account_missing);
            break;

        case DIALOG_GCM_ERROR_AUTHENTICATION_FAILED:
            dialog = buildGcmErrorDialog(
                    DIALOG_GCM_ERROR_AUTHENTICATION_FAILED,
                    R.string.dialog_msg_gcm_error_authentication_failed);
            break;

        case DIALOG_UNZIP_PROGRESS:
            dialog = createUnzipProgressDialog();
            break;

        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }

        return dialog;
    }

    /**
     * Billing problem dialog: OK closes it, and learn more opens the locale-filled billing help
     * URL through ACTION_VIEW.
     */
    private AlertDialog buildAlertDialog(int titleId, int messageId) {
        return new AlertDialog.Builder(this) //
                .setTitle(titleId) //
                .setIcon(android.R.drawable.stat_sys_warning) //
                .setMessage(messageId) //
                .setCancelable(false) //
                .setPositiveButton(R.string.ok, null) //
                .setNegativeButton(R.string.learn_more, createBillingHelpListener()) //
                .create();
    }

    private DialogInterface.OnClickListener createBillingHelpListener() {
        String urlString = getString(R.string.google_billing_help_url);
        urlString = replaceLocalePlaceholders(urlString);
        return new OpenUrlClickListener(this, Uri.parse(urlString));
    }

    /**
     * Fills %lang% and %region% from the default locale in lower case, and a locale with no
     * country uses the language for the region. Example: "de_DE" turns "%lang%-%region%" into
     * "de-de", while "en" with no country gives "en-en". A URL with neither placeholder is
     * returned unchanged.
     */
    private String replaceLocalePlaceholders(String urlString) {
        if (urlString.contains("%lang%") || urlString.contains("%region%")) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage().toLowerCase();
            String country = locale.getCountry().toLowerCase();

            urlString = urlString.replace("%lang%", language);

            if (country.length() == 0)
                country = language;

            urlString = urlString.replace("%region%", country);
        }
        return urlString;
    }

    /**
     * GCM error dialog: OK opens the settings screen that matches errorId, and remind me later
     * sets GCMIntentService.sDisabled.
     */
    private AlertDialog buildGcmErrorDialog(int errorId, int resId) {
        return new AlertDialog.Builder(this) //
                .setTitle(R.string.dialog_title_gcm_error) //
                .setMessage(resId) //
                .setPositiveButton(R.string.ok,
                        createGcmSettingsListener(errorId)) //
                .setNegativeButton(R.string.remind_me_later,
                        createRemindLaterListener()) //
                .setCancelable(false) //
                .create();
    }

    private DialogInterface.OnClickListener createGcmSettingsListener(int errorId) {
        return new GcmSettingsClickListener(this, errorId);
    }

    private DialogInterface.OnClickListener createRemindLaterListener() {
        return new GcmErrorDismissListener(this);
    }

    @Override
    protected void onDestroy() {
        // Releases game resources, once startGame has made them, before the framework teardown.
        // CommonUtils.exitApp runs last, after billing has been disposed.
        if (glView != null) {
            releaseResources();
        }

        super.onDestroy();

        // chartboost is set in onCreate and used here without a null check.
        chartboost.onDestroy(this);

        // google billing
        if (this.billingHelper != null) {
            // The field is cleared before dispose is called on a local copy.
            BillingHelper helper = this.billingHelper;
            this.billingHelper = null;
            helper.dispose();
        }
        this.billingHelper = null;

        CommonUtils.exitApp();
    }

    /**
     * Replaces the stored intent, so onResume checks the newest launch intent for the notification
     * link.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        // The lock is released without clearing wakeLockHeld, so onResume can acquire it again.
        if (wakeLockHeld) {
            wakeLock.release();
        }

        // While glView is null only the wake lock is handled, and the game-side pause is
        // skipped.
        if (glView != null) {
            AudioEngine.pause();
            CommonUtils.onPause();
            glView.onPause();
            
            updateAccelerometer(false);
        }
        
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Takes the lock again only if this class still wants it, since onPause leaves
        // wakeLockHeld true, and it is not already held.
        if (wakeLockHeld && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        if (glView != null) {
            resumeGame();
        }

        // the intent is cleared once the notification link has been handled
        Intent intent = getIntent();
        Uri data = intent != null ? intent.getData() : null;
        // Example: a data URI whose query has ref=notif calls SNSFacebook.GetRequest once for an
        // open session, because the intent is cleared before the call. Other ref values, or no
        // data, do nothing.
        if (data != null && "notif".equals(data.getQueryParameter("ref"))) {
            setIntent(null);
            
            // facebook
            Session activeSession = Session.getActiveSession();
            if(activeSession != null && activeSession.isOpened()) {
                SNSFacebook.GetRequest();
            }
        }

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // facebook
        Session activeSession = Session.getActiveSession();
        if(activeSession != null) {
            Session.saveSession(activeSession, outState);
        }
    }

    @Override
    protected void onStart() {
        // Relies on initAnalytics having run in onCreate, because appTracker and chartboost are
        // not null-checked.
        chartboost.startSession();
        chartboost.onStart(this);

        this.appTracker.trackAction("open");

        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        
        // google plus
        SNSGoogleplus.connect();
        
        // facebook
        Session activeSession = Session.getActiveSession();
        if(activeSession != null) {
            activeSession.addCallback(SNSFacebook.statusCallback);
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
    	chartboost.onStop(this);
    	
        FlurryAgent.onEndSession(this);
        
        // google plus
        SNSGoogleplus.disconnect();
        
        // facebook
        Session activeSession = Session.getActiveSession();
        if(activeSession != null) {
            activeSession.removeCallback(SNSFacebook.statusCallback);
        }
        
        // Leaving the foreground counts the same as the screen turning off for local
        // notifications, once startGame has set them up.
        if (glView != null) {
            handleScreenOff();
        }

        super.onStop();
    }

    /**
     * Set by handleScreenOff and cleared by resumeGame, so the local push service starts once per
     * spell in the background.
     */
    public boolean localPushServiceStarted = false;
    public BillingHelper billingHelper = null;
    public MobileAppTracker appTracker = null; // Let's track installs!
    /**
     * Set in startGame and nulled in releaseResources; setAccelerometerListening needs
     * sensorListener, sensorManager and accelerometer to be set.
     */
    private SensorEventListener sensorListener;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Last choice from enableAccelerometer, restored by updateAccelerometer(true).
     */
    private boolean accelerometerEnabled;

    /**
     * Static link to the live activity for GameMessageHandler and the GCM runnables; set in
     * initGameLayout and cleared in releaseResources.
     */
    public static GameActivity instance = null;
    /**
     * Created in the static initializer as a GameMessageHandler and nulled in releaseResources.
     */
    public static Handler gameHandler;
}
