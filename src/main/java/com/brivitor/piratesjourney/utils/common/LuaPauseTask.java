package com.brivitor.piratesjourney.utils.common;

/**
 * Lua pause task
 */
final class LuaPauseTask implements Runnable
{
    /**
     * Call lua on pause in renderer thread.
     */
    public void run()
    {
        // Queued by CommonUtils.onPause, so Lua is called on the renderer's thread.
        CommonUtils.callLuaOnPause();
    }
}
