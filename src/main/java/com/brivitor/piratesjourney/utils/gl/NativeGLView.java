/*
 * A GLSurfaceView that installs the custom context factory, window surface factory, config chooser
 * and renderer. It keeps the EGL handles those factories fill in, so makeCurrentContext can switch
 * the calling thread between the main and extra contexts. Touch input becomes native touch events,
 * and checkEglError drains and logs pending EGL errors for the other classes in the package.
 */
package com.brivitor.piratesjourney.utils.gl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class NativeGLView extends GLSurfaceView {
	
	public NativeGLView(Context context, boolean translucent) {
	    super(context);
	
	    setPreserveEGLContextOnPause(true);
	    configureEgl(translucent);
	}
	
	private void configureEgl(boolean translucent)
	{
	    if (translucent)
	    {
	        getHolder().setFormat(PixelFormat.TRANSLUCENT);
	    }
	    
	    setEGLContextFactory(new EglContextFactory(this));
	    setEGLWindowSurfaceFactory(new WindowSurfaceFactory(this));
	    setEGLConfigChooser(new EglConfigChooser());
	    
	    // setRenderer must come after the factories and chooser, because GLSurfaceView rejects
	    // those setters once a renderer is set.
	    setRenderer(new NativeRenderer(this));
	}
    
    static String LOG_TAG = "GL2JNIView";
    
    /**
     * Filled by EglContextFactory when a context is created and reset to null when it is
     * destroyed; index 0 of both arrays is the main context.
     */
    EGL10 egl = null;
    EGLDisplay eglDisplay = null;
    EGLSurface eglSurface = null;
    EGLContext[] extraContexts = null;
    EGLSurface[] extraSurfaces = null;
    boolean eglInitialized = false;

    static int coverageBuffersNV = 12512; // EGL_COVERAGE_BUFFERS_NV
    static int coverageSamplesNV = 12513; // EGL_COVERAGE_SAMPLES_NV
    static int depthEncodingNV = 12514; // EGL_DEPTH_ENCODING_NV
    static int depthEncodingNonlinearNV = 12515; // EGL_DEPTH_ENCODING_NONLINEAR_NV
    static int es2RenderableBit = 0x0004;//EGL14.EGL_OPENGL_ES2_BIT;
    static int contextClientVersion = 0x3098;//EGL14.EGL_CONTEXT_CLIENT_VERSION;
    
    /**
     * Attribute list for the 1x1 pbuffer surface that each extra context is bound to.
     */
    static int pbufferAttribs[] = {
			EGL10.EGL_WIDTH, 1,
			EGL10.EGL_HEIGHT, 1,
			EGL10.EGL_NONE
		};
    
    GLSurfaceView.Renderer renderer = null;
    
    
    /**
     * Returns false on failure, including an index past the arrays or a call while egl is null,
     * because those throw and are caught below.
     */
    public boolean makeCurrentContext(int num) {
		try {
			boolean success = true;
			
		    if (num < 0) {
		    	success = egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT); // unset current context
		    }
		    else {
		    	success = egl.eglMakeCurrent(eglDisplay, extraSurfaces[num], extraSurfaces[num], extraContexts[num]);
		    	checkEglError("setCurrentContext("+num+")", egl);
		    	if (!success) {
					Log.e(LOG_TAG, "setCurrentContext("+num+") failed");
		    	}
		    }
			return success;
		}
		catch (Exception e)
		{
			Log.e(LOG_TAG, "exception caught in setCurrentContext:");
			Log.e(LOG_TAG, Log.getStackTraceString(e));
		}
		return false;
	}
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
    	
    	int eventType = 0;
    	
    	int action = event.getAction();
    	int actionMasked = action & MotionEvent.ACTION_MASK; 
    	int count = event.getPointerCount();
    	
    	// Example: a second finger going down reports index 1 in these bits, so its coordinates
    	// and id are read from pointer 1.
    	int pointerIndex = (action  & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT; 
    	event.getEventTime();
    	// Moves are forwarded for every pointer with type 2, and a cancel releases every pointer
    	// with type 0. Native pointer ids are the Android ids plus one, so the first finger is 1.
    	if (action == MotionEvent.ACTION_MOVE || actionMasked == MotionEvent.ACTION_CANCEL) // these carry every active pointer
    	{
            for (int i = 0; i < count; i+=1) 
            {
            	int id = event.getPointerId(i);
            	float x = event.getX(i); 
            	float y = event.getY(i); 
            	GL2JNILib.touchEvent(actionMasked == MotionEvent.ACTION_CANCEL ? 0 : 2, (int)x, (int)y, id+1);            	
            }  
    	}
        else 
        {
        	if (action == MotionEvent.ACTION_DOWN)
        	{
        		eventType = 1; // PRESSED
        	}
        	else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN)
        	{
        		eventType = 1; // PRESSED
        	}
        	else if (actionMasked != MotionEvent.ACTION_POINTER_UP && actionMasked != MotionEvent.ACTION_UP)
        	{
        		return true;
        	}
        	float x = event.getX(pointerIndex); 
        	float y = event.getY(pointerIndex); 
        	int pointerId = event.getPointerId(pointerIndex);
        	GL2JNILib.touchEvent(eventType, (int)x, (int)y, pointerId+1);
        }
        return true;
    }
    
    private static int eglErrorCount = 0;
    /**
     * Returns true when no error was pending. Every queued error is drained and logged; after more
     * than 100 in one call it stops and returns true. The counter then stays above zero, so the
     * next call skips the query entirely, resets the counter and also returns true.
     */
    static boolean checkEglError(String prompt, EGL10 egl) {
        int error;
        boolean success = true;
        if (eglErrorCount == 0) {
	        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
	            Log.e(LOG_TAG, String.format("%s: EGL error: 0x%x", prompt, error));
	            eglErrorCount++;
	            if (eglErrorCount > 100) {
	            	Log.e(LOG_TAG, "eglGetError() bug detected! Further calls will be ignored (forced success)");
	            	return true;
	            }
	            success = false;
	        }
        }
        eglErrorCount = 0;
        return success;
    }
	
}
