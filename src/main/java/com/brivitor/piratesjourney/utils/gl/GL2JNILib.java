/*
 * Bridges Java and the native game library by declaring the native entry points, alongside static
 * helpers and view-setting fields used by other Java classes. setViewSettings writes the five
 * fields that EglConfigChooser reads after calling getViewSettings, and setCurrentContext relies
 * on the view made by createView.
 */
package com.brivitor.piratesjourney.utils.gl;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.utils.system.DeviceInfo;
import com.brivitor.piratesjourney.utils.system.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GL2JNILib {

    public static native void step();
    public static native void resize(int width, int height);
    public static native void initGL();
    public static native void stateChanged(boolean running);
    public static native int getNumExtraContext();
    public static native void setNumExtraContext(int count);
    public static native void touchEvent(int eventType, int x, int y, int pointerID);
    public static native void getViewSettings();
    public static native void setPaths(String codePath, String docPath);
    public static native void accelerometerEvent(float x, float y, float z);
    
    /**
     * Stores the new view in GameActivity.glView, which setCurrentContext depends on.
     */
    public static void createView() {
    	// Start gl surface
        GameActivity.instance.glView = new NativeGLView(GameActivity.instance, false);
        GameActivity.instance.getGameLayout().addView(GameActivity.instance.glView);
    }
    
    
    public static void setupPaths() {
    	// Get code and doc paths
        String codePath = DeviceInfo.getAppPath();
        String docPath = DeviceInfo.getDocPath();
        setPaths(codePath, docPath);
    }
    
    
    public static boolean setCurrentContext(int index) {
        // A negative index releases the calling thread's current context; 0 is the main context
        // and higher values are the extras, and an index past the created contexts returns false.
        return GameActivity.instance.glView.makeCurrentContext(index);
    }
    
    public static byte[] getResource( String resourcePath ) {
        byte[] buf = null;
        try {
        	String path = resourcePath;
        	// A leading dot is dropped, so "./data/a.bin" becomes "/data/a.bin", which
        	// getResourceAsStream resolves from the classpath root; a path without a leading slash
        	// resolves relative to this class's package.
        	if (path.startsWith(".")) path = path.substring(1);
            InputStream resourceStream = GL2JNILib.class.getResourceAsStream(path);
            if( resourceStream != null ) {
                DataInputStream dataStream = new DataInputStream(resourceStream);
            	System.out.print("getResource "+path+": "+dataStream.available()+" bytes");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                // Reads to the end of the stream in 4096-byte chunks; available() is only logged,
                // never used as the size.
                while ((n = dataStream.read(chunk)) != -1) {
                    bytes.write(chunk, 0, n);
                }
                buf = bytes.toByteArray();
                dataStream.close();
            }
        } catch( IOException ex ) {
        	Logger.logException("GL2JNILib", ex);
        }
        // Null when the resource is missing or a read fails.
        return buf;
    }
    
    public static void enableAccelerometer(boolean enable, float sensitivity)
    {
    	GameActivity.instance.enableAccelerometer(enable, sensitivity);
    }
    
    /**
     * Defaults until setViewSettings runs: 16-bit color, which the config chooser maps to 5/6/5,
     * 16-bit depth, no stencil and no coverage samples. useMultisample turns multisampling on only
     * when it equals 1.
     */
    public static int colorDepth = 16;
    public static int depthSize = 16;
    public static int stencilSize = 0;
    public static int coverageSamples = 0;
    public static int useMultisample = 0;
    
    public static void setViewSettings(int colorDep, int depthSiz, int stencilSiz, int coverageSamp, int useMultisam)
    {
    	colorDepth = colorDep;
    	depthSize = depthSiz;
    	stencilSize = stencilSiz;
    	coverageSamples = coverageSamp;
    	useMultisample = useMultisam;
    }
}
