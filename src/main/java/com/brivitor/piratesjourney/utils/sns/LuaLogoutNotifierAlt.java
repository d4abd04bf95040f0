package com.brivitor.piratesjourney.utils.sns;

/**
 * Behaves exactly like LuaLogoutNotifier; both only invoke the Lua logout callback.
 */
final class LuaLogoutNotifierAlt implements Runnable {
    @Override
    public void run() {
        SNSFacebook.callLuaLogoutCallback();
    }
}
