/*
 * Creates the main OpenGL ES 2.0 context plus a natively requested number of extra contexts that
 * share its objects, each bound to its own 1x1 pbuffer surface. All of them are recorded in the
 * owning NativeGLView, with slot 0 holding the main context. Extras whose surface, context or
 * trial bind fails are discarded, and both the arrays and the native count are shrunk to what
 * succeeded. destroyContext tears down the extras and then the main context, clears the owner's
 * EGL fields and exits the app.
 */
package com.brivitor.piratesjourney.utils.gl;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.brivitor.piratesjourney.utils.common.CommonUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class EglContextFactory implements GLSurfaceView.EGLContextFactory {
	
	final NativeGLView owner;

	EglContextFactory(NativeGLView eglView) {
		owner = eglView;
	}

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display,
			EGLConfig config) {
        Log.w(NativeGLView.LOG_TAG, "creating OpenGL ES 2.0 context(s)");
        NativeGLView.checkEglError("Before eglCreateContext", egl);
        // Main rendering context
        int glesVersion = 2;
        // Also reused for each extra context, so the extras get the same client version.
        int[] attrib_list = {NativeGLView.contextClientVersion, glesVersion, EGL10.EGL_NONE }; 
        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
        // Set before the extras are made because the trial binds below go through owner.egl and
        // owner.eglDisplay.
        owner.eglDisplay = display;
        owner.egl = egl;
        int numExtra = GL2JNILib.getNumExtraContext();
        
        // Extras are set up only when the main context was created without an EGL error.
        if (NativeGLView.checkEglError("After eglCreateContext", egl) && context != null)
        {
	        // One slot more than numExtra because index 0 is the main context; makeCurrentContext
	        // indexes these arrays directly.
	        owner.extraContexts = new EGLContext[numExtra+1];
	        owner.extraSurfaces = new EGLSurface[numExtra+1];
	        
	        owner.extraContexts[0] = context;
	        owner.extraSurfaces[0] = owner.eglSurface;
	        
			// Calculate desired config from the main config, requiring pbuffer support
	        int[] es2ConfigAttribsList = new int[] {
	        		EGL10.EGL_ALPHA_SIZE,0,
	        		EGL10.EGL_RED_SIZE,0,
	        		EGL10.EGL_GREEN_SIZE,0,
	        		EGL10.EGL_BLUE_SIZE,0,
	        		EGL10.EGL_DEPTH_SIZE,0,
	        		EGL10.EGL_STENCIL_SIZE,0,
	        		EGL10.EGL_RENDERABLE_TYPE,0,
	        		EGL10.EGL_SURFACE_TYPE,EGL10.EGL_PBUFFER_BIT,
	        		EGL10.EGL_NONE
	        };
	        int[] trialCount = new int[1];
	        int attribIndex;
	        // Copies the main config's values into the zero slots. The loop stops at
	        // EGL_SURFACE_TYPE, whose value is the non-zero pbuffer bit, leaving attribIndex on that slot.
	        for (attribIndex = 1; es2ConfigAttribsList[attribIndex] == 0; attribIndex+=2) {
	        	egl.eglGetConfigAttrib(display, config, es2ConfigAttribsList[attribIndex-1], trialCount);
	        	es2ConfigAttribsList[attribIndex] = trialCount[0];
	        }
	        // Counting pass: a null array with size 0 only writes the number of matches to
	        // trialCount.
	        egl.eglChooseConfig(display, es2ConfigAttribsList, null, 0, trialCount);
	        EGLConfig eglCfg = null;
	        
	        if (NativeGLView.checkEglError("After count config for extra", egl) && trialCount[0] > 0)
	        {
	        	EGLConfig [] eglConfigs = new EGLConfig[trialCount[0]];
	        
	        	egl.eglChooseConfig(display, es2ConfigAttribsList, eglConfigs, eglConfigs.length, trialCount);
	        	
	        	// The listing pass must return exactly as many configs as the counting pass
	        	// reported.
	        	if (!NativeGLView.checkEglError("After choose config for extra", egl) || trialCount[0]!=eglConfigs.length) {
	        		throw new RuntimeException("something is terribly wrong");
	        	}
	        	
	        	// the last filled attribute is compared as a bit mask, the ones before it exactly
	        	attribIndex -= 2;
	        	// Worked through: the copy loop stops with attribIndex at 15, the surface type
	        	// value; minus 2 gives 13, so j visits 1 to 11 (alpha through stencil, compared
	        	// exactly) and slot 13, the renderable type, is tested as a mask, while surface
	        	// type is left to eglChooseConfig.
	        	int bestFitNum = -1;
	        	// Find best matching config
	        	for (int i = 0; i < eglConfigs.length; i++) 
	        	{
	        		boolean fits = true;
	        		for (int j = 1; j < attribIndex&&fits; j+=2) {
	        			egl.eglGetConfigAttrib(display, eglConfigs[i] , es2ConfigAttribsList[j-1], trialCount);
	        			fits &= trialCount[0] == es2ConfigAttribsList[j];
	        		}
	        		if (!fits) continue;
	        		egl.eglGetConfigAttrib(display, eglConfigs[i], es2ConfigAttribsList[attribIndex-1], trialCount);
	        		fits &= (es2ConfigAttribsList[attribIndex] & trialCount[0])!=0;
	        		// The first config that fits is taken; later ones are not examined.
	        		if (fits) {
	        			bestFitNum=i;
	        			break;
	        		}
	        	}
	        	if (bestFitNum >= 0)
	        	{
	        		eglCfg = eglConfigs[bestFitNum];
	        	}
	        	else
	        	{
	        		// No listed config matches the main one, so no extra contexts are attempted.
	        		numExtra = 0;
	        	}
	        }
	        else
	        {
	        	numExtra = 0;
	        }
	
	        // i counts successes and fills slots 1 to i; each failure lowers numExtra instead, so
	        // the loop ends once the successes reach the reduced target. eglCfg is null only when
	        // numExtra is 0, and then the loop body never runs.
	        int i = 0;
	        while (i < numExtra)
	        {
	        	EGLSurface surf = egl.eglCreatePbufferSurface(display, eglCfg, NativeGLView.pbufferAttribs);
	    	    EGLContext ctx = null;
	    	    boolean fail = true;
	    		if (NativeGLView.checkEglError("After eglCreatePbufferSurface for extra " + i, egl))
	    		{
	    			if (surf != null && surf != EGL10.EGL_NO_SURFACE)
	    			{
	    				// Passing the main context as the share context lets the extras use its GL
	    				// objects.
	    				ctx = egl.eglCreateContext(display, config, context, attrib_list);
	    				if (NativeGLView.checkEglError("After eglCreateContext extra " + i, egl) && ctx != null && ctx != EGL10.EGL_NO_CONTEXT) 
	    		        {
	    		            // A trial bind proves the surface and context work together; they stay
	    		            // current until the unbind after the loop.
	    		            boolean ok = owner.egl.eglMakeCurrent(owner.eglDisplay, surf, surf, ctx);
	    		            if (NativeGLView.checkEglError("After try eglMakeCurrent for extra " + i, egl) && ok)
	    		            {
	    		            	i++;
	    		            	owner.extraContexts[i] = ctx;
	    		            	owner.extraSurfaces[i] = surf;
	    		            	fail = false;
	    		            }
	    		        }
	    			}
	    		}
	    		if (fail)
	    		{
	    			if (surf != null) egl.eglDestroySurface(display, surf);
	    			if (ctx != null) egl.eglDestroyContext(display, ctx);
	    			--numExtra;
	    		}
	        }
	        
	        // Example: 3 requested and 1 fails, so numExtra becomes 2 while the arrays hold 4
	        // slots; the first 3 slots are copied and the native side is told 2.
	        if (numExtra != (owner.extraContexts.length-1))
	        {
	        	EGLContext[] newCtx = new EGLContext[numExtra+1];
	        	EGLSurface[] newSurf = new EGLSurface[numExtra+1];
	        	System.arraycopy(owner.extraContexts, 0, newCtx, 0, numExtra+1);
	        	System.arraycopy(owner.extraSurfaces, 0, newSurf, 0, numExtra+1);
	        	owner.extraContexts = newCtx;
	        	owner.extraSurfaces = newSurf;
	        	GL2JNILib.setNumExtraContext(numExtra);
	        }
	        
	        // Leaves no context current on this thread after the trial binds.
	        owner.egl.eglMakeCurrent(owner.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        }
        Log.w(NativeGLView.LOG_TAG, String.format("created 1 main OpenGL ES 2.0 context and %d extra OpenGL ES 2.0 context(s)",numExtra));
        return context;
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display,
			EGLContext context) {

		
		// Native code is told that rendering stopped before any context is destroyed.
		GL2JNILib.stateChanged(false);
		
		// Starts at 1 because slot 0 is the main context, which is destroyed below through the
		// context argument.
		for (int i = 1; i < owner.extraContexts.length; i++) {
            Log.w(NativeGLView.LOG_TAG, String.format("destroying extra OpenGL ES 2.0 context number %d / %d",i,owner.extraContexts.length-1));
            egl.eglDestroyContext(display, owner.extraContexts[i]);
            egl.eglDestroySurface(display, owner.extraSurfaces[i]);
        }
        Log.w(NativeGLView.LOG_TAG, "destroying main OpenGL ES 2.0 context" );
        egl.eglDestroyContext(display, context);
        owner.extraContexts = null;
        owner.extraSurfaces = null;
        owner.eglDisplay = null;
        owner.egl = null;
        Log.w(NativeGLView.LOG_TAG, "Done destroying contexts" );
        
		CommonUtils.exitApp();
	}

}
