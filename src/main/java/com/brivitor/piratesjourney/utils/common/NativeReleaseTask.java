package com.brivitor.piratesjourney.utils.common;

/**
 * 释放SDK JNI
 */
final class NativeReleaseTask implements Runnable
{
    /**
     * Queued by CommonUtils.onDestroy, so the release runs on the renderer's thread.
     */
    public void run()
    {
        // Release SDK's JNI.
        CommonUtils.releaseJNI();
    }
}
