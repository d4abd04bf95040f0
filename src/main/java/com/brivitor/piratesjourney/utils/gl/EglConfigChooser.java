/*
 * Picks the EGL configuration for the game's GL surface from view settings held in GL2JNILib.
 * chooseConfig runs two native calls and logs the EGL vendor, version and extensions. It then
 * turns the settings into required channel, depth and stencil sizes stored in fields, asks EGL for
 * matching configs and hands them to selectBestConfig. selectBestConfig filters on those fields
 * and ranks the survivors by coverage samples, so it depends on chooseConfig having filled the
 * fields first.
 */
package com.brivitor.piratesjourney.utils.gl;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.StringTokenizer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

	/**
	 * Asks for at least 4 bits per color channel and the ES 2 renderable bit, plus the depth
	 * encoding attribute set to its nonlinear value; tried first when multisampling is requested.
	 */
	private static int[] configSpecWithCoverage = {
		EGL10.EGL_RED_SIZE, 			4,
		EGL10.EGL_GREEN_SIZE, 			4,
		EGL10.EGL_BLUE_SIZE, 			4,
		EGL10.EGL_RENDERABLE_TYPE, 		NativeGLView.es2RenderableBit,
		NativeGLView.depthEncodingNV, 	NativeGLView.depthEncodingNonlinearNV,
		EGL10.EGL_NONE
	};
	
	/**
	 * Fallback spec with the same color minimums and renderable bit, but without the depth
	 * encoding pair.
	 */
	private static int[] configSpec = {
			EGL10.EGL_RED_SIZE, 			4,
			EGL10.EGL_GREEN_SIZE, 			4,
			EGL10.EGL_BLUE_SIZE, 			4,
			EGL10.EGL_RENDERABLE_TYPE, 		NativeGLView.es2RenderableBit,
			EGL10.EGL_NONE
		};
    
    /**
     * Parallel to attributeNames: the name at each index describes the attribute at the same
     * index, so entries must be added or removed in both arrays together.
     */
    private static final int[] allAttributes = {
		EGL10.EGL_BUFFER_SIZE,
		EGL10.EGL_ALPHA_SIZE,
		EGL10.EGL_BLUE_SIZE,
		EGL10.EGL_GREEN_SIZE,
		EGL10.EGL_RED_SIZE,
		EGL10.EGL_DEPTH_SIZE,
		EGL10.EGL_STENCIL_SIZE,
		EGL10.EGL_CONFIG_CAVEAT,
		EGL10.EGL_CONFIG_ID,
		EGL10.EGL_LEVEL,
		EGL10.EGL_MAX_PBUFFER_HEIGHT,
		EGL10.EGL_MAX_PBUFFER_PIXELS,
		EGL10.EGL_MAX_PBUFFER_WIDTH,
		EGL10.EGL_NATIVE_RENDERABLE,
		EGL10.EGL_NATIVE_VISUAL_ID,
		EGL10.EGL_NATIVE_VISUAL_TYPE,
		12336,
		EGL10.EGL_SAMPLES,
		EGL10.EGL_SAMPLE_BUFFERS,
		EGL10.EGL_SURFACE_TYPE,
		EGL10.EGL_TRANSPARENT_TYPE,
		EGL10.EGL_TRANSPARENT_RED_VALUE,
		EGL10.EGL_TRANSPARENT_GREEN_VALUE,
		EGL10.EGL_TRANSPARENT_BLUE_VALUE,
		12345,
		12346,
		12347,
		12348,
		EGL10.EGL_LUMINANCE_SIZE,
		EGL10.EGL_ALPHA_MASK_SIZE,
		EGL10.EGL_COLOR_BUFFER_TYPE,
		EGL10.EGL_RENDERABLE_TYPE,
		12354,
		NativeGLView.coverageBuffersNV,
		NativeGLView.coverageSamplesNV
    };
    
    private static final String[] attributeNames = {
		"EGL_BUFFER_SIZE",
		"EGL_ALPHA_SIZE",
		"EGL_BLUE_SIZE",
		"EGL_GREEN_SIZE",
		"EGL_RED_SIZE",
		"EGL_DEPTH_SIZE",
		"EGL_STENCIL_SIZE",
		"EGL_CONFIG_CAVEAT",
		"EGL_CONFIG_ID",
		"EGL_LEVEL",
		"EGL_MAX_PBUFFER_HEIGHT",
		"EGL_MAX_PBUFFER_PIXELS",
		"EGL_MAX_PBUFFER_WIDTH",
		"EGL_NATIVE_RENDERABLE",
		"EGL_NATIVE_VISUAL_ID",
		"EGL_NATIVE_VISUAL_TYPE",
		"EGL_PRESERVED_RESOURCES",
		"EGL_SAMPLES",
		"EGL_SAMPLE_BUFFERS",
		"EGL_SURFACE_TYPE",
		"EGL_TRANSPARENT_TYPE",
		"EGL_TRANSPARENT_RED_VALUE",
		"EGL_TRANSPARENT_GREEN_VALUE",
		"EGL_TRANSPARENT_BLUE_VALUE",
		"EGL_BIND_TO_TEXTURE_RGB",
		"EGL_BIND_TO_TEXTURE_RGBA",
		"EGL_MIN_SWAP_INTERVAL",
		"EGL_MAX_SWAP_INTERVAL",
		"EGL_LUMINANCE_SIZE",
		"EGL_ALPHA_MASK_SIZE",
		"EGL_COLOR_BUFFER_TYPE",
		"EGL_RENDERABLE_TYPE",
		"EGL_CONFORMANT",
		"EGL_COVERAGE_BUFFERS_NV",
		"EGL_COVERAGE_SAMPLES_NV"
    };


    /**
     * Required sizes written by chooseConfig; selectBestConfig needs exact color and alpha matches
     * but treats depth and stencil as minimums.
     */
    protected int redSize;
    protected int greenSize;
    protected int blueSize;
    protected int alphaSize;
    protected int depthSize;
    protected int stencilSize;
    protected int coverageSamples;
    /**
     * One-element output buffer shared by every getConfigAttrib call, so each result must be read
     * before the next query.
     */
    private int[] scratchValue = new int[1];

    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
        // Falls back to defaultValue when EGL reports the query failed; callers below pass 0, so a
        // failed size query reads as zero bits.
        if (egl.eglGetConfigAttrib(display, config, attribute, scratchValue)) {
            return scratchValue[0];
        }
        return defaultValue;
    }

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

        // The GL2JNILib size fields used below are read only after these native calls return.
        GL2JNILib.initGL();
        GL2JNILib.getViewSettings();
		
        Log.w(NativeGLView.LOG_TAG, "EGL Vendor" + egl.eglQueryString(display, EGL10.EGL_VENDOR));
        Log.w(NativeGLView.LOG_TAG, "EGL Version: " + egl.eglQueryString(display, EGL10.EGL_VERSION));
        String extensions = egl.eglQueryString(display, EGL10.EGL_EXTENSIONS);
        Log.w(NativeGLView.LOG_TAG, "EGL Extensions:");
        StringTokenizer st = new StringTokenizer(extensions);
        boolean useCoverage = false;
        while (st.hasMoreTokens()) {
        	String extension = st.nextToken();
            Log.w(NativeGLView.LOG_TAG, "\t" + extension);
            // Only an exact token match enables coverage-based ranking in selectBestConfig.
            if (extension.equals("EGL_NV_coverage_sample")) useCoverage = true;
        }

        NativeGLView.checkEglError("chooseConfig (init)", egl);
        
		// Examples: 32 gives 8/8/8/8, 24 gives 8/8/8 with no alpha, and any other value, such as
		// the default 16, gives 5/6/5.
		switch (GL2JNILib.colorDepth)
		{
		case 32:
			redSize = 8;
			greenSize = 8;
			blueSize = 8;
			alphaSize = 8;
			break;
		case 24:
			redSize = 8;
			greenSize = 8;
			blueSize = 8;
			alphaSize = 0;
			break;
		default:
			redSize = 5;
			greenSize = 6;
			blueSize = 5;
			alphaSize = 0;
		}
		
		depthSize = GL2JNILib.depthSize;
        stencilSize = GL2JNILib.stencilSize;
        coverageSamples = GL2JNILib.coverageSamples;
        boolean useMultisample = GL2JNILib.useMultisample==1;

    	int[] num_config = new int[1];
    	EGLConfig[] configurations = null;
    	int numConfigs = 0;
        EGLConfig best_config = null;
    	
        // A null array with size 0 makes EGL only report the number of matches in num_config.
        egl.eglChooseConfig(display, configSpecWithCoverage, configurations, 0, num_config);
        NativeGLView.checkEglError("chooseConfig (get)", egl);
        numConfigs = num_config[0];
        
        // The plain spec is used when multisampling is off or the coverage spec matched nothing;
        // useMultisample is cleared so that the list step below uses the same spec as the count.
        if (!(numConfigs > 0 && useMultisample)) { // try to use standard config as fallback
        	useMultisample = false;
            egl.eglChooseConfig(display, configSpec, configurations, 0, num_config);
            NativeGLView.checkEglError("chooseConfig (get)", egl);
            numConfigs = num_config[0];
        }
    	        
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        
        // Get all the configurations that match
        configurations = new EGLConfig[numConfigs];
        
        // The list must come from the spec that was counted, or the number of returned configs
        // could differ from the array size.
        if (useMultisample)
        	egl.eglChooseConfig(display, configSpecWithCoverage, configurations, numConfigs, num_config);
        else
        	egl.eglChooseConfig(display, configSpec, configurations, numConfigs, num_config);
        
        NativeGLView.checkEglError("chooseConfig (list)", egl);
        
        // May return null if no listed config has exactly the required color sizes.
        best_config = selectBestConfig(egl, display, configurations, useCoverage);
        
        NativeGLView.checkEglError("chooseConfig (end)", egl);
        return best_config;
	}
	
	
	
	   /**
	    * Returns null when no config passes the filter. Among the candidates, an exact coverage
	    * match returns at once; otherwise the positive coverage product closest to coverageSamples
	    * wins, and candidates[0] is kept when none is positive. Example: coverageSamples 4 with
	    * products 0, 2, 8 skips 0, takes 2 (distance 2) and rejects 8 (distance 4).
	    */
	   public EGLConfig selectBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configurations, boolean hasCoverage) {
		   EGLConfig bestConfig = null;
		   int bestValue = Integer.MAX_VALUE;
		   
		   EGLConfig[] candidates = new EGLConfig[configurations.length];
		   int numCandidates = 0;
		   	   
		   for (EGLConfig config : configurations) {
	            int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
	            int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
	            // Depth and stencil are minimums; the four color sizes below must be equal, not
	            // just large enough.
	            if ((d >= depthSize) && (s >= stencilSize)) {
	                int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
	                int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
	                int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
	                int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
	                if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
	                	candidates[numCandidates++] = config;
	                }
	            }
		   }
		   
		   if (numCandidates != 0) {
			   bestConfig = candidates[0];
			   for (int i = 0; i < numCandidates; i++) {
				   EGLConfig config = candidates[i];
				   int value = 0;
				   // Without the coverage extension, value stays 0, so coverageSamples 0 returns
				   // the first candidate and any other setting leaves candidates[0] as the result.
				   if (hasCoverage) {
					   int coverageBuffers = getConfigAttrib(egl, display, config, NativeGLView.coverageBuffersNV, 0);
					   int samplesPerBuffer = getConfigAttrib(egl, display, config, NativeGLView.coverageSamplesNV, 0);
					   value = coverageBuffers*samplesPerBuffer;
				   }
				   if (coverageSamples == value) {
					   return config;
				   }
				   else 
				   if (value > 0 && Math.abs(value - coverageSamples) < bestValue) {
					   bestConfig = config;
					   bestValue = Math.abs(value - coverageSamples);
				   }
			   }
		   }
		   
		   return bestConfig;
	    }
	
}
