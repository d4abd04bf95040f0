/*
 * Static wrappers that forward straight to native methods; the native library must be loaded
 * before any of them runs, or the call throws UnsatisfiedLinkError.
 */
package com.brivitor.piratesjourney.utils.audio;

/**
 * The native engine plays the game's audio. These calls pass the activity's lifecycle on to it.
 */
public class AudioEngine {

    private static native void initJNI();
    private static native void pauseJNI();
    private static native void resumeJNI();
    private static native void releaseJNI();

    public static void init() {
        initJNI();
    }

    public static void pause() {
        pauseJNI();
    }

    public static void resume() {
        resumeJNI();
    }

    public static void release() {
        releaseJNI();
    }
}
