/*
 * Application subclass that installs itself as the process-wide handler for uncaught exceptions
 * and chains to the handler that was active before. On a crash it logs the thread and stack trace,
 * runs CommonUtils.exitApp, passes the exception on and ends the process with status 10. The
 * lifecycle overrides only call through to super.
 */
package com.brivitor.piratesjourney.utils.system;

import static com.brivitor.piratesjourney.utils.system.Logger.logError;
import static com.brivitor.piratesjourney.utils.system.Logger.logWarning;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.brivitor.piratesjourney.utils.common.CommonUtils;

/**
 * Game Application
 */
public class GameApplication extends Application implements Thread.UncaughtExceptionHandler {

	// Handler that was installed before this one
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Captured before it is replaced, so uncaughtException can still delegate to it; it is
		// null when no handler was set.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);	
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override  
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		if(!shouldIgnore(e)) {
			logError("GameApplication", String.format("Application crashed on thread: %s\nwith uncaught exception: %s", thread.getName(), Log.getStackTraceString(e)));
			
			// exitApp runs before delegating, because the previous handler may end the process
			// without returning.
			exitApp();
			
			if(defaultHandler != null) {
				defaultHandler.uncaughtException(thread, e);
			}
			
			// Reached when the previous handler returns or is null, so the process still ends.
			System.exit(10);
		}else {
			logWarning("GameApplication", String.format("Ignoring on thread: %s\n,exception: %s", thread.getName(), Log.getStackTraceString(e)));
		}
	}

	private void exitApp() {
		CommonUtils.exitApp();
	}

    private boolean shouldIgnore(Throwable e) {
        return false;
    }
}
