package com.brivitor.piratesjourney.utils.common;

/**
 * Lua resume task
 */
final class LuaResumeTask implements Runnable
{
    /**
     * Call lua on resume in renderer thread.
     */
    public void run()
    {
        // Queued by CommonUtils.onResume, so Lua is called on the renderer's thread.
        CommonUtils.callLuaOnResume();
    }
}
